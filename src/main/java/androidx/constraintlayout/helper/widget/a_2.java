/*
 * The program's own index-dispatch Runnable that the decompiled files place in this package.
 * 11: MainActivity's update check, three seconds after start.
 * 15: StorageCleanFragment's scan or clean timeout.
 */
package androidx.constraintlayout.helper.widget;

import app.devicedetail.StorageCleanFragment;

public final class a_2 implements Runnable {
    public final int index;
    public final Object owner;

    public a_2(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (index) {
            case 11:
                throw new UnsupportedOperationException("[main]");
            default:
                ((StorageCleanFragment) owner).onTimeout();
                break;
        }
    }
}
