/*
 * View binding of the unbind page (layout fragment_unbind, root ScrollView), written by hand: the
 * field that holds the typed confirm phrase.
 */
package databinding;

import android.widget.EditText;
import android.widget.ScrollView;

public final class ChildListBinding {
    public final ScrollView root;
    public final EditText confirmInput;

    public ChildListBinding(ScrollView root, EditText confirmInput) {
        this.root = root;
        this.confirmInput = confirmInput;
    }
}
