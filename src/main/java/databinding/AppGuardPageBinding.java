/*
 * View binding of the app-guard page (layout fragment_app_guard, root LinearLayout), written by
 * hand: inflate finds every view AppGuardFragment reads and names the first one the layout lacks.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranetor.guardian.R;

/**
 * Every field is non-null once the binding exists, because inflate throws before calling the
 * constructor if any of the eight ids is absent from the layout.
 */
public final class AppGuardPageBinding implements ViewBinding {
    public final LinearLayout root;
    public final Button btnAddRule;
    public final Button btnFeedTasks;
    public final TextView chipAll;
    public final TextView chipBlock;
    public final TextView chipLimit;
    public final TextView chipAllow;
    public final TextView tvEmpty;
    public final RecyclerView ruleList;

    /**
     * views must be in the same order as the ids array in inflate (index 0 is btnAddRule, index 7
     * is ruleList), so reordering only one of them casts the wrong view or throws
     * ClassCastException.
     */
    private AppGuardPageBinding(LinearLayout root, View[] views) {
        this.root = root;
        this.btnAddRule = (Button) views[0];
        this.btnFeedTasks = (Button) views[1];
        this.chipAll = (TextView) views[2];
        this.chipBlock = (TextView) views[3];
        this.chipLimit = (TextView) views[4];
        this.chipAllow = (TextView) views[5];
        this.tvEmpty = (TextView) views[6];
        this.ruleList = (RecyclerView) views[7];
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * The layout is inflated with parent but not attached, so its LayoutParams come from parent,
     * and it is added to parent only when attachToParent is true; a null parent with true throws
     * at addView.
     */
    public static AppGuardPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_app_guard, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        int[] ids = {R.id.btnAddRule, R.id.btnFeedTasks, R.id.chipAll, R.id.chipBlock, R.id.chipLimit,
                R.id.chipAllow, R.id.tvEmpty, R.id.ruleList};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Lookups run in array order, and the first absent id stops the loop with its resource
            // name, e.g. a layout without chipLimit fails with "Missing required view with ID:
            // com.dranetor.guardian:id/chipLimit".
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException(
                        "Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
            }
        }
        // The cast relies on the layout's root being a LinearLayout; any other root throws
        // ClassCastException here.
        return new AppGuardPageBinding((LinearLayout) view, views);
    }
}
