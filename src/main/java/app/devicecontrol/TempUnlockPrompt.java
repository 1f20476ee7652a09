/*
 * MainActivity's in-app prompt for a child's temporary-unlock request of minutes, for childId:
 * approve or reject it (TempUnlockAnswerJob), or leave it for later.
 */
package app.devicecontrol;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;

import com.dranetor.guardian.MainActivity;

import runtime.ArgChecks;

public final class TempUnlockPrompt implements Runnable {
    public final MainActivity activity;
    public final int minutes;
    public final int index;
    public final String childId;

    public TempUnlockPrompt(MainActivity activity, int minutes, int index, String childId) {
        this.activity = activity;
        this.minutes = minutes;
        this.index = index;
        this.childId = childId;
    }

    @Override
    public void run() {
        // Approve and reject both pass to answer; the neutral button has no listener, so "稍后" only
        // closes the dialog and sends nothing.
        new AlertDialog.Builder(activity)
                .setTitle("⏰ 临时解锁申请")
                .setMessage("孩子申请临时解锁 " + minutes + " 分钟")
                .setPositiveButton("批准", (d, w) -> answer(true))
                .setNegativeButton("拒绝", (d, w) -> answer(false))
                .setNeutralButton("稍后", null)
                .show();
    }

    /**
     * Runs TempUnlockAnswerJob in the activity's lifecycle scope, so the request ends with the
     * activity; the job finds the request by childId and minutes, since this prompt holds no
     * request id, and then shows the outcome as a toast.
     */
    private void answer(boolean approve) {
        ArgChecks.launch(LifecycleOwnerKt.getLifecycleScope(activity), null,
                new TempUnlockAnswerJob(activity, childId, minutes, approve), 3);
    }
}
