/*
 * The program's own index-dispatch Runnable that the decompiled files place in this package.
 * 1: MainActivity's in-app prompt for a child's temporary-unlock request of minutes, for childId.
 */
package androidx.profileinstaller;

import com.dranetor.guardian.MainActivity;

public final class a_2 implements Runnable {
    public final MainActivity activity;
    public final int minutes;
    public final int index;
    public final String childId;

    public a_2(MainActivity activity, int minutes, int index, String childId) {
        this.activity = activity;
        this.minutes = minutes;
        this.index = index;
        this.childId = childId;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("[main]");
    }
}
