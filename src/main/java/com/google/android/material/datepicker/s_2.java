/*
 * The program's own index-dispatch click listener that the decompiled files place in this package.
 * 5: ChildDevicesFragment's refresh button. 7: ShortVideoFragment's retry button.
 * 12: StorageCleanFragment's clean button.
 */
package com.google.android.material.datepicker;

import android.view.View;

import app.devicedetail.StorageCleanFragment;
import app.guardian.home.ChildDevicesFragment;
import app.guardian.home.ShortVideoFragment;

public final class s_2 implements View.OnClickListener {
    public final int index;
    public final Object owner;

    public s_2(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (index) {
            case 5:
                ((ChildDevicesFragment) owner).loadDevices();
                break;
            case 7:
                ((ShortVideoFragment) owner).loadVideos();
                break;
            default:
                ((StorageCleanFragment) owner).startClean();
                break;
        }
    }
}
