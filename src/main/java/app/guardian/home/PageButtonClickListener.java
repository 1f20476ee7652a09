/*
 * Buttons that start a page's load or action, chosen by index.
 * 5: ChildDevicesFragment's refresh button. 7: ShortVideoFragment's retry button.
 * 12: StorageCleanFragment's clean button.
 */
package app.guardian.home;

import android.view.View;

import app.devicedetail.StorageCleanFragment;

public final class PageButtonClickListener implements View.OnClickListener {
    public final int index;
    public final Object owner;

    public PageButtonClickListener(int index, Object owner) {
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
