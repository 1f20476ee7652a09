/*
 * Handles taps on the profile screen, with one instance for each action code set by
 * ProfileFragment. Code 0 opens a dialog to edit the nickname and phone, 1 a dialog to change the
 * password, 2 an about box, and any other code a logout confirmation. Each dialog is built in code
 * with the fragment's context and hands its confirm button to a separate listener. Cancel buttons
 * have a null listener, so they only close the dialog.
 */
package app.guardian.home;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.devicecontrol.DialogButtonListener;
import app.devicecontrol.NicknamePhoneDialogListener;
import listener.LogoutListener;
import prefs.AppPrefs;

public final class ProfileClickListener implements View.OnClickListener {
  public final int action;
  public final ProfileFragment fragment;

  public ProfileClickListener(ProfileFragment fragment, int action) { this.action = action; this.fragment = fragment; }

  @Override
  public void onClick(View v) {
    switch (action) {
      case 0: {
        Context ctx = fragment.requireContext();
        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(60, 40, 60, 0);

        EditText etNickname = new EditText(ctx);
        etNickname.setHint("昵称");
        // The fields are prefilled from the stored values; a missing value, or prefs not yet set,
        // gives an empty field.
        String currentNick = AppPrefs.prefs != null
                ? AppPrefs.prefs.getString("nickname", null) : null;
        etNickname.setText(currentNick != null ? currentNick : "");
        EditText etPhone = new EditText(ctx);
        etPhone.setHint("手机号（选填）");
        String currentPhone = AppPrefs.prefs != null
                ? AppPrefs.prefs.getString("phone", null) : null;
        etPhone.setText(currentPhone != null ? currentPhone : "");

        layout.addView(etNickname);
        layout.addView(etPhone);

        new AlertDialog.Builder(ctx)
                .setTitle("修改昵称 / 手机号")
                .setView(layout)
                .setPositiveButton("保存", new NicknamePhoneDialogListener(etNickname, etPhone, ctx, fragment))
                .setNegativeButton("取消", null)
                .show();
        break;
      }
      case 1: {
        Context ctx = fragment.requireContext();
        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(60, 40, 60, 0);

        // The three fields are read only by DialogButtonListener when confirm is pressed; nothing
        // here checks their contents.
        EditText etOld = new EditText(ctx);
        etOld.setHint("原密码");
        EditText etNew = new EditText(ctx);
        etNew.setHint("新密码（至少6位）");
        EditText etConfirm = new EditText(ctx);
        etConfirm.setHint("确认新密码");

        layout.addView(etOld);
        layout.addView(etNew);
        layout.addView(etConfirm);

        new AlertDialog.Builder(ctx)
                .setTitle("修改密码")
                .setView(layout)
                .setPositiveButton("确定", new DialogButtonListener(etOld, etNew, etConfirm, ctx, fragment, 1))
                .setNegativeButton("取消", null)
                .show();
        break;
      }
      case 2: {
        String version = "1.4.0";
        new AlertDialog.Builder(fragment.requireContext())
                .setTitle("关于安心守望")
                .setMessage("安心守望 家长端 v" + version + "\n\n家长管控端，守护孩子健康上网。")
                .setPositiveButton("知道了", null)
                .show();
        break;
      }
      // Code 3 from ProfileFragment lands here, as does any unknown code; the logout itself
      // happens only through LogoutListener after the user confirms.
      default: {
        new AlertDialog.Builder(fragment.requireContext())
                .setTitle("退出登录")
                .setMessage("确定要退出当前账号吗？")
                .setPositiveButton("退出", new LogoutListener(3, fragment))
                .setNegativeButton("取消", null)
                .show();
        break;
      }
    }
  }
}
