/*
 * The program's own index-dispatch listener that the decompiled files place in this package.
 * 6: MainActivity's bottom navigation, showing the chosen tab's fragment in the container.
 * 7: ChildDevicesFragment's pull to refresh.
 */
package androidx.constraintlayout.core.state;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranetor.guardian.MainActivity;
import com.google.android.material.navigation.NavigationBarView;

import app.guardian.home.ChildDevicesFragment;
import app.guardian.home.HomeFragment;
import app.guardian.home.ProfileFragment;
import app.guardian.home.ShortVideoFragment;

public final class a_2 implements NavigationBarView.OnItemSelectedListener, SwipeRefreshLayout.OnRefreshListener {
    public final int index;
    public final Object owner;

    public a_2(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        MainActivity activity = (MainActivity) owner;
        Fragment fragment;
        switch (item.getItemId()) {
            case 2131232351:
                fragment = new ChildDevicesFragment();
                break;
            case 2131232353:
                fragment = new ProfileFragment();
                break;
            case 2131232354:
                fragment = new ShortVideoFragment();
                break;
            default:
                fragment = new HomeFragment();
                break;
        }
        activity.getSupportFragmentManager().beginTransaction().replace(2131230994, fragment).commit();
        return true;
    }

    @Override
    public void onRefresh() {
        ((ChildDevicesFragment) owner).loadDevices();
    }
}
