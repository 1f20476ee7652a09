/*
 * MainActivity's answer to a "tempUnlock:handled" push (json), run on the UI thread: a short
 * note of the decision, whoever made it.
 */
package app.devicecontrol;

import android.widget.Toast;

import com.dranetor.guardian.MainActivity;

import org.json.JSONObject;

public final class UnlockHandledNotice implements Runnable {
    public final int index;
    public final MainActivity activity;
    public final JSONObject json;

    public UnlockHandledNotice(int index, MainActivity activity, JSONObject json) {
        this.index = index;
        this.activity = activity;
        this.json = json;
    }

    @Override
    public void run() {
        String text = json.optBoolean("approved") ? "临时解锁申请已批准" : "临时解锁申请已拒绝";
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
