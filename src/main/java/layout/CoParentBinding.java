/*
 * View binding of the main screen (layout activity_main): the root, the bottom navigation (second)
 * and the tab container. The leading int is not used.
 */
package layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class CoParentBinding implements ViewBinding {
    public final LinearLayout root;
    public final BottomNavigationView second;
    public final FrameLayout container;

    public CoParentBinding(int kind, LinearLayout root, BottomNavigationView second, FrameLayout container) {
        this.root = root;
        this.second = second;
        this.container = container;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
