/*
 * Handles taps on the approve and reject buttons of one temporary-unlock request shown by
 * HomeFragment. mode picks the action: 0 launches ApproveUnlockJob, and any other value launches
 * RejectUnlockJob. Each job gets the request, the context, the fragment and both buttons. Both
 * buttons are disabled before the job starts, and the job runs in the fragment's view lifecycle
 * scope.
 */
package app.guardian.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.dranetor.guardian.model.TempUnlockRequest;
import runtime.ArgChecks;

public final class TempUnlockClickListener implements View.OnClickListener {
    public final TextView approveButton;
    public final Context context;
    public final HomeFragment fragment;
    /**
     * 0 means approve; every other value falls to the reject branch.
     */
    public final int mode;
    public final TextView rejectButton;
    public final TempUnlockRequest request;

    public TempUnlockClickListener(TextView textView, TextView textView2, HomeFragment homeFragment, TempUnlockRequest tempUnlockRequest, Context context, int i) {
        this.mode = i;
        this.approveButton = textView;
        this.rejectButton = textView2;
        this.fragment = homeFragment;
        this.request = tempUnlockRequest;
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int i = this.mode;
        Context context = this.context;
        TempUnlockRequest item = this.request;
        HomeFragment this$0 = this.fragment;
        TextView btnReject = this.rejectButton;
        TextView btnApprove = this.approveButton;
        switch (i) {
            case 0:
                int defaultMode = HomeFragment.DEFAULT_MODE;
                // These checks throw if any captured value is null, before any button is touched.
                ArgChecks.checkNotNullParameter(btnApprove, "$btnApprove");
                ArgChecks.checkNotNullParameter(btnReject, "$btnReject");
                ArgChecks.checkNotNullParameter(this$0, "this$0");
                ArgChecks.checkNotNullParameter(item, "$item");
                ArgChecks.checkNotNullParameter(context, "$ctx");
                // Both buttons are disabled, not only the tapped one, so a second tap or the
                // opposite decision cannot be sent while this one runs; the job is handed both
                // buttons.
                btnApprove.setEnabled(false);
                btnReject.setEnabled(false);
                LifecycleOwner viewLifecycleOwner = this$0.getViewLifecycleOwner();
                ArgChecks.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
                // Tied to the view lifecycle, so the job is cancelled if the fragment's view is
                // destroyed before it finishes.
                ArgChecks.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), null, new ApproveUnlockJob(item, context, this$0, btnApprove, btnReject), 3);
                return;
            default:
                int defaultMode2 = HomeFragment.DEFAULT_MODE;
                ArgChecks.checkNotNullParameter(btnApprove, "$btnApprove");
                ArgChecks.checkNotNullParameter(btnReject, "$btnReject");
                ArgChecks.checkNotNullParameter(this$0, "this$0");
                ArgChecks.checkNotNullParameter(item, "$item");
                ArgChecks.checkNotNullParameter(context, "$ctx");
                // Same guard as approve: both buttons are disabled before RejectUnlockJob is
                // launched.
                btnApprove.setEnabled(false);
                btnReject.setEnabled(false);
                LifecycleOwner viewLifecycleOwner2 = this$0.getViewLifecycleOwner();
                ArgChecks.checkNotNullExpressionValue(viewLifecycleOwner2, "getViewLifecycleOwner(...)");
                // Launched on the view lifecycle scope, so rejection is also cancelled with the
                // fragment's view.
                ArgChecks.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner2), null, new RejectUnlockJob(item, context, this$0, btnApprove, btnReject), 3);
                return;
        }
    }
}
