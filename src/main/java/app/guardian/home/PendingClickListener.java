/*
 * Handles the approve and reject buttons for one PendingBinding shown by HomeFragment. mode 0
 * launches ApproveBindingJob and any other value launches RejectBindingJob, both in the fragment's
 * view lifecycle scope. Both buttons are disabled before a job starts and are passed to it. A
 * request without an id is ignored: no job starts and the buttons stay enabled.
 */
package app.guardian.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.dranetor.guardian.model.PendingBinding;
import runtime.ArgChecks;

public final class PendingClickListener implements View.OnClickListener {
    public final TextView approveButton;
    public final Context context;
    public final HomeFragment fragment;
    /**
     * 0 approves; any other value rejects.
     */
    public final int mode;
    public final PendingBinding request;
    public final TextView rejectButton;

    public PendingClickListener(PendingBinding pendingBinding, TextView textView, TextView textView2, HomeFragment homeFragment, Context context, int i) {
        this.mode = i;
        this.request = pendingBinding;
        this.approveButton = textView;
        this.rejectButton = textView2;
        this.fragment = homeFragment;
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int i = this.mode;
        Context context = this.context;
        HomeFragment this$0 = this.fragment;
        TextView btnReject = this.rejectButton;
        TextView btnApprove = this.approveButton;
        PendingBinding request = this.request;
        switch (i) {
            case 0:
                int defaultMode = HomeFragment.DEFAULT_MODE;
                ArgChecks.checkNotNullParameter(request, "$item");
                ArgChecks.checkNotNullParameter(btnApprove, "$btnApprove");
                ArgChecks.checkNotNullParameter(btnReject, "$btnReject");
                ArgChecks.checkNotNullParameter(this$0, "this$0");
                ArgChecks.checkNotNullParameter(context, "$ctx");
                // The id is read before anything is disabled, so a tap on a request with a null id
                // leaves the row unchanged and can be repeated.
                String id = request.getId();
                if (id != null) {
                    btnApprove.setEnabled(false);
                    btnReject.setEnabled(false);
                    LifecycleOwner viewLifecycleOwner = this$0.getViewLifecycleOwner();
                    ArgChecks.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
                    // Approval gets the whole request as well as its id, while rejection below is
                    // given only the id.
                    ArgChecks.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), null, new ApproveBindingJob(id, context, request, this$0, btnApprove, btnReject), 3);
                    return;
                }
                // A null id ends the click here with no visible effect.
                return;
            default:
                int defaultMode2 = HomeFragment.DEFAULT_MODE;
                ArgChecks.checkNotNullParameter(request, "$item");
                ArgChecks.checkNotNullParameter(btnApprove, "$btnApprove");
                ArgChecks.checkNotNullParameter(btnReject, "$btnReject");
                ArgChecks.checkNotNullParameter(this$0, "this$0");
                ArgChecks.checkNotNullParameter(context, "$ctx");
                String id2 = request.getId();
                if (id2 != null) {
                    // Both buttons are disabled before the reject job starts so no second decision
                    // can be sent; the job receives them.
                    btnApprove.setEnabled(false);
                    btnReject.setEnabled(false);
                    LifecycleOwner viewLifecycleOwner2 = this$0.getViewLifecycleOwner();
                    ArgChecks.checkNotNullExpressionValue(viewLifecycleOwner2, "getViewLifecycleOwner(...)");
                    // Launched on the view lifecycle scope, so it is cancelled along with the
                    // fragment's view.
                    ArgChecks.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner2), null, new RejectBindingJob(id2, context, this$0, btnApprove, btnReject), 3);
                    return;
                }
                return;
        }
    }
}
