/*
 * View binding of a child device row (layout item_child_device). The trailing int is not used.
 */
package app.shape;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of one device row and nothing else: it inflates nothing and sets no text, so the
 * adapter that builds it fills every field.
 */
public final class ChildItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout statsBoxPrimary;
    public final LinearLayout statsBoxSecondary;
    public final LinearLayout statsContainer;
    /**
     * The status dot is a plain View, so only its background or visibility can show a state.
     */
    public final View statusDot;
    public final TextView textAdminCount;
    public final TextView textCurrentApp;
    public final TextView textModel;
    public final TextView textStatPrimary;
    public final TextView textStatSecondary;
    public final TextView textName;
    public final TextView textStatus;

    /**
     * The arguments become the fields in the order they are declared, root first. Many of them are
     * TextViews next to each other, so a swapped pair still compiles but puts each text in the
     * other's place.
     */
    public ChildItemBinding(LinearLayout root, LinearLayout statsBoxPrimary, LinearLayout statsBoxSecondary,
            LinearLayout statsContainer, View statusDot, TextView textAdminCount, TextView textCurrentApp,
            TextView textModel, TextView textStatPrimary, TextView textStatSecondary, TextView textName,
            TextView textStatus, int kind) {
        this.root = root;
        this.statsBoxPrimary = statsBoxPrimary;
        this.statsBoxSecondary = statsBoxSecondary;
        this.statsContainer = statsContainer;
        this.statusDot = statusDot;
        this.textAdminCount = textAdminCount;
        this.textCurrentApp = textCurrentApp;
        this.textModel = textModel;
        this.textStatPrimary = textStatPrimary;
        this.textStatSecondary = textStatSecondary;
        this.textName = textName;
        this.textStatus = textStatus;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
