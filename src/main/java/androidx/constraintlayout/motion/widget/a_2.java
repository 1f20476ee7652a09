/*
 * The program's own index-dispatch Runnable that the decompiled files place in this package.
 * 8: MainActivity's answer to a "tempUnlock:handled" push (json), run on the UI thread.
 */
package androidx.constraintlayout.motion.widget;

import com.dranetor.guardian.MainActivity;

import org.json.JSONObject;

public final class a_2 implements Runnable {
    public final int index;
    public final MainActivity activity;
    public final JSONObject json;

    public a_2(int index, MainActivity activity, JSONObject json) {
        this.index = index;
        this.activity = activity;
        this.json = json;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("[main]");
    }
}
