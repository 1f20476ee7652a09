/*
 * Shows the child devices in a pull-to-refresh list. It reloads them when the view is created, on
 * every resume, on a swipe or button press, and when an appStatus:update socket event reaches
 * JsonCallback. The devices list is created once per fragment and handed to ChildDeviceAdapter, so
 * whatever fills that list changes what the rows show. binding exists only between onCreateView
 * and onDestroyView. Loads run in the view lifecycle scope, so they are cancelled when the view
 * goes away.
 */
package app.guardian.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import app.devicecontrol.ActionHandler;
import bindings.ChildListBinding;
import api.SocketManager;
import runtime.ArgChecks;

import java.util.ArrayList;

public final class ChildDevicesFragment extends Fragment {
    public static final int DEFAULT_MODE;
    public ChildDeviceAdapter childAdapter;
    /**
     * Null outside the view's lifetime; onViewCreated uses it without a check, relying on
     * onCreateView having just set it.
     */
    public ChildListBinding binding;
    /**
     * Reset to false each time a new view is built, so a value left by a load for an earlier view
     * does not carry over.
     */
    public boolean loading;
    /** The "appStatus:update" handler of the current view, removed with the view. */
    public JsonCallback statusHandler;
    /**
     * Created with the fragment and kept across views; the adapter holds this same instance.
     */
    public final ArrayList devices = new ArrayList<>();

    static {
        DEFAULT_MODE = 0;
    }

    public final void loadDevices() {
        // getViewLifecycleOwner throws when there is no view, so this may be called only between
        // onCreateView and onDestroyView.
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        ArgChecks.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
        // Each call launches a new RefreshLoadJob; onViewCreated and onResume both call here, so a
        // freshly shown fragment starts two loads in a row.
        ArgChecks.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), null, new RefreshLoadJob(this), 3);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        ArgChecks.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(2131427386, viewGroup, false);
        // i holds the id being looked up so the exception below names whichever view was missing.
        int i = 2131230834;
        Button btnRefresh = (Button) ViewBindings.findChildViewById(inflate, 2131230834);
        if (btnRefresh != null) {
            // The inflated root is itself the SwipeRefreshLayout, so it fills both the root and
            // swipeRefresh slots of the binding.
            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) inflate;
            RecyclerView recyclerChildren = (RecyclerView) ViewBindings.findChildViewById(inflate, 2131232442);
            if (recyclerChildren != null) {
                this.binding = new ChildListBinding(swipeRefresh, btnRefresh, swipeRefresh, recyclerChildren, 1);
                this.loading = false;
                ArgChecks.checkNotNullExpressionValue(swipeRefresh, "getRoot(...)");
                return swipeRefresh;
            }
            i = 2131232442;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the destroyed view hierarchy be collected while the fragment
        // instance stays alive.
        this.binding = null;
        SocketManager.INSTANCE.removeHandler("appStatus:update", this.statusHandler);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after the user returns from another
        // screen.
        loadDevices();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        ArgChecks.checkNotNullParameter(view, "view");
        // The adapter gets this fragment's devices list and an ActionHandler in mode 1 as its row
        // click callback.
        this.childAdapter = new ChildDeviceAdapter(this.devices, new ActionHandler(1, this));
        ((RecyclerView) this.binding.recyclerChildren).setLayoutManager(new LinearLayoutManager(requireContext()));
        ((RecyclerView) this.binding.recyclerChildren).setAdapter(this.childAdapter);
        ((SwipeRefreshLayout) this.binding.swipeRefresh).setColorSchemeColors(ContextCompat.getColor(requireContext(), 2131034946));
        ((SwipeRefreshLayout) this.binding.swipeRefresh).setOnRefreshListener(new MainTabListener(7, this));
        ((Button) this.binding.btnRefresh).setOnClickListener(new PageButtonClickListener(5, this));
        SocketManager socketManager = SocketManager.instance;
        // The handler captures this fragment and the new view, and a new one is registered each
        // time a view is created.
        SocketManager.addHandler("appStatus:update", this.statusHandler = new JsonCallback(0, this, view));
        loadDevices();
    }
}
