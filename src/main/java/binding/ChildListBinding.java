/*
 * View binding of a phone list row (layout item_phone_entry): number, optional name and the delete
 * action. The trailing int is not used.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ChildListBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView actionView;
    public final TextView nameView;
    public final TextView phoneView;

    public ChildListBinding(LinearLayout root, TextView actionView, TextView nameView, TextView phoneView, int kind) {
        this.root = root;
        this.actionView = actionView;
        this.nameView = nameView;
        this.phoneView = phoneView;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
