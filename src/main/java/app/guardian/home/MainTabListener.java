/*
 * The main screen's tab listeners, chosen by index.
 * 6: MainActivity's bottom navigation, showing the chosen tab's fragment in the container.
 * 7: ChildDevicesFragment's pull to refresh.
 */
package app.guardian.home;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranetor.guardian.MainActivity;
import com.dranetor.guardian.R;
import com.google.android.material.navigation.NavigationBarView;

/**
 * Which method runs decides how owner is read: item selection casts it to MainActivity and refresh
 * casts it to ChildDevicesFragment, so each instance must be registered only where its owner fits.
 * The index field is stored, but neither method reads it.
 */
public final class MainTabListener implements NavigationBarView.OnItemSelectedListener, SwipeRefreshLayout.OnRefreshListener {
    public final int index;
    public final Object owner;

    public MainTabListener(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        MainActivity activity = (MainActivity) owner;
        Fragment fragment;
        // Any item id other than devices, profile and short_video falls to the default case and
        // shows a HomeFragment.
        switch (item.getItemId()) {
            case R.id.devices:
                fragment = new ChildDevicesFragment();
                break;
            case R.id.profile:
                fragment = new ProfileFragment();
                break;
            case R.id.short_video:
                fragment = new ShortVideoFragment();
                break;
            default:
                fragment = new HomeFragment();
                break;
        }
        // replace removes the fragment shown before and adds no back stack entry, so each tap
        // builds a new fragment instance. Returning true shows the item as selected.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
        return true;
    }

    /**
     * Pull to refresh on the devices tab reloads its child list.
     */
    @Override
    public void onRefresh() {
        ((ChildDevicesFragment) owner).loadDevices();
    }
}
