/*
 * View binding of the devices tab (layout fragment_child_devices), whose root is itself the
 * SwipeRefreshLayout. The trailing int is not used.
 */
package bindings;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

public final class ChildListBinding implements ViewBinding {
    public final SwipeRefreshLayout root;
    public final Button btnRefresh;
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView recyclerChildren;

    public ChildListBinding(SwipeRefreshLayout root, Button btnRefresh, SwipeRefreshLayout swipeRefresh,
            RecyclerView recyclerChildren, int kind) {
        this.root = root;
        this.btnRefresh = btnRefresh;
        this.swipeRefresh = swipeRefresh;
        this.recyclerChildren = recyclerChildren;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
