/*
 * Shows the sign-in screen unless a non-empty "token" is already stored in AppPrefs.prefs, in
 * which case it forwards straight to MainActivity and closes itself. Otherwise onCreate inflates
 * the layout, looks up every required child view, bundles them into a LoginBinding and wires the
 * tab, submit and protocol-link listeners. The listeners receive this activity plus an index.
 * setRegisterMode and the other binding users depend on onCreate having assigned binding, so they
 * must not run on the early-return path. showWebDialog loads a URL into a WebView inside a dialog.
 */
package com.dranetor.guardian;

import strings.StringUtils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBindings;

import app.devicecontrol.LoginClickListener;
import app.devicecontrol.ProtocolClickListener;

import prefs.AppPrefs;

import databinding.LoginBinding;

import api.ApiClient;

public final class LoginActivity extends AppCompatActivity {

    /**
     * Stays null when onCreate exits early because a token exists; assigned only after all
     * required views are found.
     */
    public LoginBinding binding;
    /**
     * Tracks which form is shown; updated only through setRegisterMode, and starts in sign-in
     * mode.
     */
    public boolean registerMode = false;

    /* 显示协议弹窗（内嵌 WebView） */
    public final void showWebDialog(String title, String url) {
        // A new WebView is built on each call, so nothing is kept between dialogs; the dialog only
        // closes through its button, which has no extra action.
        WebView wv = new WebView(this);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.loadUrl(url);

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(wv)
                .setPositiveButton("关闭", null)
                .show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = AppPrefs.prefs;
        // A missing prefs object and an empty token are both treated as not signed in, so the
        // screen is shown in either case.
        String token = prefs != null ? prefs.getString("token", null) : null;
        if (token != null && !token.isEmpty()) {
            startActivity(new Intent(this, MainActivity.class));
            // finish() followed by return keeps the sign-in layout from ever being built for a
            // user who already has a token.
            finish();
            return;
        }

        // 手动绑定布局，缺少必需控件时抛出异常
        View root = getLayoutInflater().inflate(2131427357, null, false);
        Button submitButton = requireView(root, 2131230858);
        TextView loginTab = requireView(root, 2131230859);
        TextView registerTab = requireView(root, 2131230860);
        CheckBox agreementCheckBox = requireView(root, 2131230877);
        EditText confirmPasswordInput = requireView(root, 2131230962);
        EditText nicknameInput = requireView(root, 2131230965);
        EditText passwordInput = requireView(root, 2131230966);
        EditText phoneInput = requireView(root, 2131230967);
        EditText usernameInput = requireView(root, 2131230969);
        requireView(root, 2131230993);
        LinearLayout registerExtraLayout = requireView(root, 2131232258);
        TextView agreementLink = requireView(root, 2131232576);
        TextView errorText = requireView(root, 2131232588);
        TextView privacyLink = requireView(root, 2131232613);
        ScrollView scrollRoot = (ScrollView) root;
        // The binding is assembled only after every lookup has passed, so a missing view aborts
        // with an exception before any listener is attached.
        binding = new LoginBinding(scrollRoot, submitButton, loginTab, registerTab, agreementCheckBox,
                confirmPasswordInput, nicknameInput, passwordInput, phoneInput, usernameInput,
                registerExtraLayout, agreementLink, errorText, privacyLink);
        setContentView(scrollRoot);

        // 切换登录/注册
        binding.loginTab.setOnClickListener(new LoginClickListener(this, 0));
        binding.registerTab.setOnClickListener(new LoginClickListener(this, 1));

        // 提交
        binding.submitButton.setOnClickListener(new LoginClickListener(this, 2));

        // 协议链接 - 服务器地址
        String serverBase = StringUtils.substringBeforeLast(ApiClient.baseUrl, '/');
        String serverBaseFinal = serverBase;
        // OR-ing in the underline flag keeps the paint flags already set on each link.
        binding.agreementLink.setPaintFlags(binding.agreementLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.privacyLink.setPaintFlags(binding.privacyLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Both links get the same base value and differ only by index, 0 for the agreement and 1
        // for privacy.
        binding.agreementLink.setOnClickListener(new ProtocolClickListener(this, serverBaseFinal, 0));
        binding.privacyLink.setOnClickListener(new ProtocolClickListener(this, serverBaseFinal, 1));
    }

    /* 查找必需的子 View，缺失时抛出异常 */
    private static <T extends View> T requireView(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            // The message uses the resource name rather than the raw ID; getResourceName itself
            // throws if the ID is unknown.
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

    /**
     * Switches between the two forms. For example, true makes the confirm-password, nickname,
     * phone and extra layout fields VISIBLE, sets the button to "注册" and gives the register tab
     * the selected background and card_white text. false hides those fields with GONE so they take
     * no space, and reverses the tab styling.
     */
    public final void setRegisterMode(boolean isRegister) {
        registerMode = isRegister;
        int vis = isRegister ? View.VISIBLE : View.GONE;
        binding.confirmPasswordInput.setVisibility(vis);
        binding.nicknameInput.setVisibility(vis);
        binding.phoneInput.setVisibility(vis);
        binding.registerExtraLayout.setVisibility(vis);

        binding.submitButton.setText(isRegister ? "注册" : "登录");

        binding.loginTab.setTextColor(getColor(isRegister ? R.color.text_secondary : R.color.card_white));
        binding.registerTab.setTextColor(getColor(isRegister ? R.color.card_white : R.color.text_secondary));
        binding.loginTab.setBackgroundResource(isRegister ? android.R.color.transparent : R.drawable.tab_bg_selected);
        binding.registerTab.setBackgroundResource(isRegister ? R.drawable.tab_bg_selected : android.R.color.transparent);

        // Clears any leftover error so a message from one form does not carry over to the other.
        binding.errorText.setText("");
    }
}
