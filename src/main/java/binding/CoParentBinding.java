/*
 * View binding of the co-parent page (layout fragment_co_parent, root ScrollView), written by hand
 * in the constructor order CoParentFragment uses; the leading number is not used.
 */
package binding;

import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CoParentBinding {
    public final ScrollView root;
    public final RecyclerView content;
    public final TextView tvEmpty;

    public CoParentBinding(int kind, ScrollView root, RecyclerView content, TextView tvEmpty) {
        this.root = root;
        this.content = content;
        this.tvEmpty = tvEmpty;
    }
}
