/*
 * Tasks posted with a delay, chosen by index.
 * 11: MainActivity's update check, three seconds after start: UpdateManager asks off the main
 * thread, and a newer version is offered in a dialog on the main thread.
 * 15: StorageCleanFragment's scan or clean timeout.
 */
package com.dranetor.guardian;

import android.util.Log;

import api.UpdateManager;
import app.devicedetail.StorageCleanFragment;

public final class DelayedTask implements Runnable {
    public final int index;
    public final Object owner;

    public DelayedTask(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (index) {
            case 11: {
                MainActivity activity = (MainActivity) owner;
                UpdateManager manager = activity.updateInstaller;
                new Thread(() -> {
                    try {
                        if (manager.checkUpdate()) activity.runOnUiThread(() -> {
                            if (!activity.isFinishing()) activity.updateDialog = manager.showUpdateDialog();
                        });
                    } catch (Exception e) {
                        Log.w("UpdateManager", "check: " + e.getMessage());
                    }
                }).start();
                break;
            }
            default:
                ((StorageCleanFragment) owner).onTimeout();
                break;
        }
    }
}
