/*
 * The sign-in screen against the stand-in server: register, log in (and a later start with the
 * stored token), the agreement and privacy pages, and the form's and the server's error messages.
 */
package com.dranetor.guardian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.google.gson.JsonElement;
import java.util.function.BooleanSupplier;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import api.ApiClient;
import prefs.AppPrefs;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * A fresh server for each test, started in start and shut down in stop.
     */
    private final StandInServer server = new StandInServer();

    @Before public void start() throws Exception {
        server.start();
        // Points the API client at this server before any screen is built, so every request the
        // tests trigger reaches it.
        ApiClient.baseUrl = server.url();
    }

    @After public void stop() throws Exception { server.shutdown(); }

    @Test
    public void startsOnTheSignInForm() {
        // setup() takes the activity through create, start and resume.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.usernameInput).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.passwordInput).getVisibility());
        // The confirm-password field stays hidden until the register tab is chosen.
        assertEquals(View.GONE, activity.findViewById(R.id.confirmPasswordInput).getVisibility());
        assertEquals("登录", ((TextView) activity.findViewById(R.id.loginTab)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.submitButton).getVisibility());
    }

    @Test
    public void registersANewAccount() {
        LoginActivity activity = register("xiaohong", "secret1", "secret1", true);
        await(activity::isFinishing);
        assertMainStarted(activity);
        // The stored token comes from the server, and the test expects it to start with "t-".
        assertTrue(AppPrefs.prefs.getString("token", "").startsWith("t-"));
        assertEquals("xiaohong", AppPrefs.prefs.getString("username", null));
        assertEquals("红红妈妈", AppPrefs.prefs.getString("nickname", null));
        assertEquals("13800000001", AppPrefs.prefs.getString("phone", null));
        boolean held = false;
        // Looks through the server's parents for the new username holding the same id the app
        // stored. One match is enough to set held.
        for (JsonElement p : server.state.getAsJsonArray("parents"))
            held |= p.getAsJsonObject().get("username").getAsString().equals("xiaohong")
                    && p.getAsJsonObject().get("id").getAsString().equals(AppPrefs.prefs.getString("parentId", null));
        assertTrue(held);
    }

    @Test
    public void logsInWithTheNewAccountAndALaterStartSkipsTheForm() {
        await(register("xiaohong", "secret1", "secret1", true)::isFinishing);
        // Clearing the stored token and profile makes the next start show the form instead of
        // skipping it.
        AppPrefs.prefs.edit().clear().commit();

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(activity, "xiaohong", "secret1");
        activity.binding.submitButton.performClick();
        // The reply can come back before the click returns; the login has then already ended.
        assertTrue(activity.isFinishing() || !activity.binding.submitButton.isEnabled());
        await(activity::isFinishing);
        assertMainStarted(activity);
        assertEquals("红红妈妈", AppPrefs.prefs.getString("nickname", null));

        // The token from this login is now stored, so a new start finishes during setup without
        // building its form, and binding stays null.
        LoginActivity later = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(later.isFinishing());
        assertNull(later.binding);
        assertMainStarted(later);
    }

    @Test
    public void opensTheAgreementAndPrivacyPages() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String base = server.url().substring(0, server.url().lastIndexOf('/'));
        String[][] pages = {{"/agreement", "用户协议"}, {"/privacy", "隐私政策"}};
        TextView[] links = {activity.binding.agreementLink, activity.binding.privacyLink};
        for (int i = 0; i < 2; i++) {
            // Each link opens a dialog that holds a WebView.
            links[i].performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            WebView web = findWebView(dialog.getWindow().getDecorView());
            // The WebView must have loaded the page path on that root address.
            assertEquals(base + pages[i][0], shadowOf(web).getLastLoadedUrl());
            // Fetches the same address directly to check that the server answers 200 with the
            // page's title. Try-with-resources closes the response.
            try (Response r = new OkHttpClient().newCall(new Request.Builder().url(base + pages[i][0]).build()).execute()) {
                assertEquals(200, r.code());
                assertTrue(r.body().string().contains(pages[i][1]));
            }
            // Dismissed so that the next link's dialog is the latest one.
            dialog.dismiss();
        }
    }

    @Test
    public void badFormsAndRefusalsShowTheirMessage() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(activity, "parent", "");
        // With an empty password, the form refuses before anything is sent.
        activity.binding.submitButton.performClick();
        assertEquals("请输入用户名和密码", activity.binding.errorText.getText().toString());

        activity = register("xiaohong", "secret1", "secret2", true);
        assertEquals("两次输入的密码不一致", activity.binding.errorText.getText().toString());
        activity = register("xiaohong", "secret1", "secret1", false);
        assertEquals("请先阅读并同意用户协议和隐私政策", activity.binding.errorText.getText().toString());
        // A refusal by the form leaves the submit button usable.
        assertTrue(activity.binding.submitButton.isEnabled());

        LoginActivity refused = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(refused, "parent", "wrong");
        refused.binding.submitButton.performClick();
        // The server's refusal arrives asynchronously, so the wait ends once any error text is
        // set.
        await(() -> refused.binding.errorText.length() > 0);
        assertEquals("用户名或密码错误", refused.binding.errorText.getText().toString());
        assertTrue(refused.binding.submitButton.isEnabled());
        assertFalse(refused.isFinishing());
        // A refused login stores no token.
        assertNull(AppPrefs.prefs.getString("token", null));
    }

    /** Starts the screen, fills the register form and submits it. */
    private LoginActivity register(String user, String password, String confirm, boolean agree) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switching to register must reveal the confirm field, which is checked before the form is
        // filled.
        activity.binding.registerTab.performClick();
        assertEquals(View.VISIBLE, activity.binding.confirmPasswordInput.getVisibility());
        fill(activity, user, password);
        activity.binding.confirmPasswordInput.setText(confirm);
        activity.binding.nicknameInput.setText("红红妈妈");
        activity.binding.phoneInput.setText("13800000001");
        activity.binding.agreementCheckBox.setChecked(agree);
        // Returns without waiting; callers either wait for the result or check the form's error
        // themselves.
        activity.binding.submitButton.performClick();
        return activity;
    }

    private static void fill(LoginActivity activity, String user, String password) {
        activity.binding.usernameInput.setText(user);
        activity.binding.passwordInput.setText(password);
    }

    private static void assertMainStarted(LoginActivity activity) {
        // Takes the next started intent from the shadow's queue, so each call consumes one intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    private static WebView findWebView(View v) {
        // Searches the view tree depth-first. The first WebView found is returned, or null if
        // there is none.
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        return null;
    }

    /** Polls (idling the main looper) until done holds, for at most five seconds. */
    private static void await(BooleanSupplier done) {
        // The deadline is on the wall clock, because network replies arrive on other threads in
        // real time.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            // The deadline is checked only while the condition is false, so a condition that
            // already holds passes at once.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Sleeping lets background threads make progress, and idling then runs whatever they
            // posted to the main looper.
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
