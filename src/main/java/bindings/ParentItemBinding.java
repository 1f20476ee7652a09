/*
 * View binding of a co-parent row (layout item_co_parent): remove action, name, role badge and
 * subtitle.
 */
package bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Only holds the views of one co-parent row; each constructor argument becomes the field of the
 * same name.
 */
public final class ParentItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView btnAction;
    public final TextView textName;
    public final TextView textRole;
    public final TextView textSubtitle;

    /**
     * The four TextViews follow the root in field order, and a swapped pair still compiles.
     */
    public ParentItemBinding(LinearLayout root, TextView btnAction, TextView textName, TextView textRole,
            TextView textSubtitle) {
        this.root = root;
        this.btnAction = btnAction;
        this.textName = textName;
        this.textRole = textRole;
        this.textSubtitle = textSubtitle;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
