/*
 * Handles a dialog's confirm button by sending an unlock request for the device whose id the
 * hosting DeviceDetailActivity supplies. Both modes take one path and differ only in the flag
 * passed to SocketManager.unlockScreen and in the success text. A failed send shows a
 * not-connected message and leaves the fragment locked; success clears owner.locked and redraws
 * the lock button.
 */
package app.devicedetail;

import android.content.DialogInterface;

import api.SocketManager;

import app.devicecontrol.DetailNavigation;

import com.dranetor.guardian.DeviceDetailActivity;

import support.ArgChecks;

// Sends an unlock command; mode 0 restarts today's usage timer, any other mode lifts today's limits.
public final class UnlockConfirmListener implements DialogInterface.OnClickListener {

  public final int mode; public final DeviceSettingsFragment owner;
  public UnlockConfirmListener(DeviceSettingsFragment owner, int mode) { this.owner = owner; this.mode = mode; }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    switch (mode) {

      case 0: {
        SocketManager socketManager = SocketManager.INSTANCE;
        DetailNavigation nav = owner.nav;
        // A null navigation always ends in an exception, so nothing is sent before the fragment's
        // navigation is set.
        if (nav == null) {
          ArgChecks.throwUninitialized("nav");
          throw null;
        }
        boolean unlockSecurity = false;
        // navigation must be a DeviceDetailActivity or the cast fails; the supplier's result is
        // cast to String and used as the device id.
        String deviceId = (String) ((DeviceDetailActivity) nav).deviceIdSupplier().invoke();
        boolean unlocked = socketManager.unlockScreen(deviceId, unlockSecurity);
        // Only a true return from unlockScreen changes the fragment's lock state.
        if (!unlocked) {
          DetailNavigation nav2 = owner.nav;
          if (nav2 == null) {
            ArgChecks.throwUninitialized("nav");
            throw null;
          }
          ((DeviceDetailActivity) nav2).showMessage("没连上服务器，解锁指令没发出去，请稍后重试");
          break;
        } else {
          DetailNavigation nav3 = owner.nav;
          if (nav3 == null) {
            ArgChecks.throwUninitialized("nav");
            throw null;
          }
          ((DeviceDetailActivity) nav3).showMessage("已解锁，今日使用时间重新计时（重新玩满额度后会再次锁屏）");
          // Cleared before updateLockButton so the button is drawn from the new value.
          owner.locked = false;
          owner.updateLockButton();
          break;
        }
      }

      default: {
        SocketManager socketManager = SocketManager.INSTANCE;
        DetailNavigation nav = owner.nav;
        if (nav == null) {
          ArgChecks.throwUninitialized("nav");
          throw null;
        }
        // Apart from the success text, this true flag is the only difference from mode 0.
        boolean unlockSecurity = true;
        String deviceId = (String) ((DeviceDetailActivity) nav).deviceIdSupplier().invoke();
        boolean unlocked = socketManager.unlockScreen(deviceId, unlockSecurity);
        if (!unlocked) {
          DetailNavigation nav2 = owner.nav;
          if (nav2 == null) {
            ArgChecks.throwUninitialized("nav");
            throw null;
          }
          ((DeviceDetailActivity) nav2).showMessage("没连上服务器，解锁指令没发出去，请稍后重试");
          break;
        } else {
          DetailNavigation nav3 = owner.nav;
          if (nav3 == null) {
            ArgChecks.throwUninitialized("nav");
            throw null;
          }
          ((DeviceDetailActivity) nav3).showMessage("已解锁，今天时段与限额全部放开，明日自动恢复");
          owner.locked = false;
          owner.updateLockButton();
          break;
        }
      }
    }
  }
}
