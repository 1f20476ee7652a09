/*
 * View binding of the home tab (layout fragment_home, root SwipeRefreshLayout): the pending
 * co-parent and temporary-unlock sections with their lists, the device cards, the empty state and
 * the button that scans a device's QR code.
 */
package app.guardian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.dranetor.guardian.R;

public final class FragmentHomeBinding implements ViewBinding {
    public final SwipeRefreshLayout root;
    public final SwipeRefreshLayout swipeRefresh;
    public final LinearLayout pendingBindingsSection;
    public final LinearLayout pendingBindingsList;
    public final LinearLayout unlockRequestSection;
    public final LinearLayout unlockRequestList;
    public final RecyclerView recyclerDevices;
    public final LinearLayout emptyState;
    public final TextView emptyHint;
    public final Button btnScanDevice;

    public FragmentHomeBinding(SwipeRefreshLayout root, LinearLayout pendingBindingsSection,
            LinearLayout pendingBindingsList, LinearLayout unlockRequestSection, LinearLayout unlockRequestList,
            RecyclerView recyclerDevices, LinearLayout emptyState, TextView emptyHint, Button btnScanDevice) {
        this.root = root;
        this.swipeRefresh = root;
        this.pendingBindingsSection = pendingBindingsSection;
        this.pendingBindingsList = pendingBindingsList;
        this.unlockRequestSection = unlockRequestSection;
        this.unlockRequestList = unlockRequestList;
        this.recyclerDevices = recyclerDevices;
        this.emptyState = emptyState;
        this.emptyHint = emptyHint;
        this.btnScanDevice = btnScanDevice;
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        SwipeRefreshLayout root = (SwipeRefreshLayout) inflater.inflate(R.layout.fragment_home, parent, attachToParent);
        LinearLayout pendingBindingsSection = root.findViewById(R.id.pendingBindingsSection);
        LinearLayout emptyState = root.findViewById(R.id.emptyState);
        // The layout has no list of its own for the device cards: it is made here, just above the
        // empty state. The pending co-parent rows go straight into their section.
        RecyclerView recyclerDevices = new RecyclerView(root.getContext());
        recyclerDevices.setNestedScrollingEnabled(false);
        LinearLayout content = (LinearLayout) emptyState.getParent();
        content.addView(recyclerDevices, content.indexOfChild(emptyState),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FragmentHomeBinding(root, pendingBindingsSection, pendingBindingsSection,
                root.findViewById(R.id.unlockRequestSection), root.findViewById(R.id.unlockRequestList),
                recyclerDevices, emptyState, root.findViewById(R.id.emptyHint), root.findViewById(R.id.btnScanDevice));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
