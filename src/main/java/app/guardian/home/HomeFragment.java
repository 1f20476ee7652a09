/*
 * The home tab: the parent's device cards, pending co-parent requests and pending
 * temporary-unlock requests, with pull to refresh and reloads on socket pushes. binding exists
 * only between onCreateView and onDestroyView; loads run in the view lifecycle scope, and the
 * socket handlers added for a view are removed with it. The page reloads on every resume. The scan
 * button checks a device by the serial of its QR code (QrScannerLauncher).
 */
package app.guardian.home;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;

import api.SocketManager;
import app.devicecontrol.QrScannerLauncher;
import app.guardian.databinding.FragmentHomeBinding;
import com.dranetor.guardian.R;
import com.dranetor.guardian.model.ChildDevice;
import com.dranetor.guardian.model.PendingBinding;
import runtime.ArgChecks;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;

public final class HomeFragment extends Fragment {
    public static final int DEFAULT_MODE = 0;
    public FragmentHomeBinding binding;
    /** Created with the fragment and kept across views; the device adapter holds this same list. */
    public final ArrayList<ChildDevice> devices = new ArrayList<>();
    public ChildDeviceAdapter deviceAdapter;
    /** Set while a reload asked for by an "appStatus:update" push waits out its delay (JsonCallback 1). */
    public boolean devicesRequested;
    /** Set while a reload asked for by fetchDevicesOnce waits out its delay (DelayedLoadingReset). */
    public boolean pendingSync;
    private final ArrayList<Pair<String, Function1<JSONObject, Unit>>> socketHandlers = new ArrayList<>();
    private final QrScannerLauncher scanner = new QrScannerLauncher(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        devicesRequested = false;
        pendingSync = false;
        return binding.root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A card tap goes to ResponseCallback 6: a pending device only shows a toast, any other opens
        // its detail screen.
        deviceAdapter = new ChildDeviceAdapter(devices, new ResponseCallback(6, this));
        binding.recyclerDevices.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerDevices.setAdapter(deviceAdapter);
        binding.swipeRefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.primary_color));
        binding.btnScanDevice.setOnClickListener(v -> scanner.launch());
        binding.swipeRefresh.setOnRefreshListener(() -> {
            loadDevices();
            refreshSummary();
        });
        listen("binding:request", new ResponseCallback(0, this));
        listen("binding:approved", new ResponseCallback(1, this));
        listen("binding:rejected", new ResponseCallback(2, this));
        listen("appStatus:update", new JsonCallback(1, this, view));
        listen("tempUnlock:request", new ResponseCallback(3, this));
        listen("tempUnlock:handled", new ResponseCallback(4, this));
        listen("tempUnlock:state", new ResponseCallback(5, this));
        listen("device:online", new ResponseCallback(7, this));
        listen("device:offline", new ResponseCallback(8, this));
        listen("location", new ResponseCallback(9, this));
        listen("screenshot:taken", new ResponseCallback(10, this));
        listen("capture:taken", new ResponseCallback(11, this));
        listen("alert:violation", new ResponseCallback(12, this));
    }

    /* Pushes reach the handlers on the main thread (SocketManager); one queued before the view went away is dropped. */
    private void listen(String event, Function1<Object, Unit> callback) {
        Function1<JSONObject, Unit> handler = json -> {
            if (binding != null && isAdded()) callback.invoke(json);
            return Unit.INSTANCE;
        };
        SocketManager.addHandler(event, handler);
        socketHandlers.add(new Pair<>(event, handler));
    }

    @Override
    public void onResume() {
        super.onResume();
        loadDevices();
        refreshSummary();
    }

    @Override
    public void onDestroyView() {
        for (Pair<String, Function1<JSONObject, Unit>> p : socketHandlers) {
            SocketManager.INSTANCE.removeHandler(p.getFirst(), p.getSecond());
        }
        socketHandlers.clear();
        super.onDestroyView();
        binding = null;
    }

    private void launch(Function1<? super Continuation<? super Unit>, ? extends Object> job) {
        // A job asked for after the view is gone (a late network answer) is dropped.
        if (binding == null) return;
        CoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner());
        ArgChecks.launch(scope, null, job, 3);
    }

    /** Devices, then their pending temporary-unlock requests (LoadErrorJob). */
    public void loadDevices() {
        launch(new LoadErrorJob(this));
    }

    /** Pending co-parent requests (ListLoadJob). */
    public void refreshSummary() {
        if (binding == null) return;
        launch(new ListLoadJob(this, binding));
    }

    public void refreshPendingSection() {
        launchPendingRequests(devices);
    }

    public void launchPendingRequests(List<ChildDevice> list) {
        launch(new PendingRequestsJob(new ArrayList<>(list), this));
    }

    /** One device reload for a burst of calls: the first waits three seconds, the rest are dropped meanwhile. */
    public void fetchDevicesOnce() {
        if (pendingSync) return;
        pendingSync = true;
        launch(new DelayedLoadingReset(this, getView()));
    }

    public void showToast(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void renderDeviceCards(List<ChildDevice> list) {
        deviceAdapter.notifyDataSetChanged();
        int empty = list.isEmpty() ? View.VISIBLE : View.GONE;
        binding.emptyState.setVisibility(empty);
        binding.emptyHint.setVisibility(empty);
    }

    /** One row per request with reject and approve (PendingClickListener 1 and 0); none hides the section. */
    public void renderPendingBindings(List<PendingBinding> list) {
        LinearLayout container = binding.pendingBindingsList;
        container.removeAllViews();
        binding.pendingBindingsSection.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        Context ctx = requireContext();
        float dp = ctx.getResources().getDisplayMetrics().density;
        for (PendingBinding item : list) {
            LinearLayout row = new LinearLayout(ctx);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setBackgroundResource(R.drawable.bg_card);
            int pad = (int) (12 * dp);
            row.setPadding(pad, pad, pad, pad);
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = (int) (10 * dp);
            row.setLayoutParams(lp);

            TextView text = new TextView(ctx);
            text.setText(item.getApplicantDisplay() + " 申请共同管理「" + item.getDeviceDisplay() + "」");
            text.setTextColor(ContextCompat.getColor(ctx, R.color.text_primary));
            text.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            TextView reject = actionButton(ctx, "拒绝", R.drawable.bg_btn_danger, dp);
            TextView approve = actionButton(ctx, "通过", R.drawable.bg_btn_primary, dp);
            LinearLayout.LayoutParams gap =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            gap.setMarginEnd((int) (10 * dp));
            reject.setLayoutParams(gap);

            row.addView(text);
            row.addView(reject);
            row.addView(approve);
            approve.setOnClickListener(new PendingClickListener(item, approve, reject, this, ctx, 0));
            reject.setOnClickListener(new PendingClickListener(item, approve, reject, this, ctx, 1));
            container.addView(row);
        }
    }

    private static TextView actionButton(Context ctx, String label, int background, float dp) {
        TextView button = new TextView(ctx);
        button.setText(label);
        button.setTextColor(ContextCompat.getColor(ctx, R.color.white));
        button.setBackgroundResource(background);
        int x = (int) (14 * dp);
        int y = (int) (6 * dp);
        button.setPadding(x, y, x, y);
        return button;
    }
}
