/*
 * The main screen against the stand-in server: the home, devices, profile and short-video tabs,
 * live alerts from the socket, the app update and the device check by a scanned serial (the test
 * stands in for the scanner app and hands the serial back); then the rules and error paths.
 */
package com.dranetor.guardian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kwad.sdk.api.KsContentPage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import okhttp3.mockwebserver.RecordedRequest;
import ads.AdManager;
import api.ApiClient;
import api.SocketManager;
import app.guardian.home.ChildDevicesFragment;
import app.guardian.home.HomeFragment;
import app.guardian.home.ProfileFragment;
import app.guardian.home.ShortVideoFragment;
import prefs.AppPrefs;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final StandInServer server = new StandInServer();
    /**
     * The controller of the screen opened last. Each open replaces it, and stop tears it down.
     */
    private ActivityController<MainActivity> controller;

    @Before public void start() throws Exception {
        // The socket's handlers live as long as the process: earlier screens' handlers are dropped.
        Field handlers = SocketManager.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        ((Map<?, ?>) handlers.get(SocketManager.INSTANCE)).clear();
        server.start();
        ApiClient.baseUrl = server.url();
        // A stored token makes the screen start signed in, and the tests below act as parent p1
        // with it.
        AppPrefs.prefs.edit().putString("token", "seed-token-parent").commit();
        // Lets the app post notifications, which the background-alerts test reads back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After public void stop() throws Exception {
        // Only the screen opened last is torn down here. Tests that open a second screen destroy
        // the first one themselves.
        if (controller != null) controller.pause().stop().destroy();
        server.shutdown();
    }

    // ---- main paths ----

    @Test
    public void homeListsDevicesApprovesRequestsAndOpensADevice() {
        // Without a tab extra, the home tab is shown.
        MainActivity activity = open(null);
        HomeFragment home = (HomeFragment) tab(activity);
        // Both request sections become visible once their loads finish, alongside the two devices.
        await(() -> home.devices.size() == 2 && home.binding.unlockRequestSection.getVisibility() == View.VISIBLE
                && home.binding.pendingBindingsSection.getVisibility() == View.VISIBLE);
        assertNotNull(find(home.binding.unlockRequestList, "小明 申请临时解锁"));

        assertNotNull(find(home.binding.pendingBindingsList, "奶奶 申请共同管理「小明」"));
        // Approving the only pending binding request empties its list, so its section hides.
        find(home.binding.pendingBindingsList, "通过").performClick();
        await(() -> home.binding.pendingBindingsSection.getVisibility() == View.GONE);
        assertEquals("approved", item(server.state, "pendingBindings", "pb1").get("status").getAsString());
        find(home.binding.unlockRequestList, "批准").performClick();
        await(() -> home.binding.unlockRequestSection.getVisibility() == View.GONE);
        // Unlock request "1" on c1 is now approved in the server's state.
        assertEquals("approved", item(device("c1"), "tempUnlockRequests", "1").get("status").getAsString());

        // Tapping the first device opens its detail screen for c1.
        row(home.binding.recyclerDevices, 0).performClick();
        assertDetailOpened(activity, "c1");
    }

    @Test
    public void homeAnswersPushesWithAToastAndReloadsWhatTheyChange() throws Exception {
        HomeFragment home = (HomeFragment) tab(open(null));
        await(() -> find(home.binding.pendingBindingsList, "奶奶 申请共同管理「小明」") != null);
        awaitSocket();
        JsonObject request = new JsonObject();
        request.addProperty("id", "pb2");
        request.addProperty("parentId", "p2");
        request.addProperty("childId", "c1");
        request.addProperty("status", "pending");
        // The second request is added to the server's state under the server object's lock before
        // the push, so the reload the push causes finds it.
        synchronized (server) { server.state.getAsJsonArray("pendingBindings").add(request); }
        server.push("binding:request", "{\"applicantName\":\"小明妈妈\",\"deviceName\":\"小明\"}");
        await(() -> find(home.binding.pendingBindingsList, "小明妈妈 申请共同管理「小明」") != null);
        // showedToast checks every toast shown so far, not only the latest one.
        assertTrue(ShadowToast.showedToast("🔔 小明妈妈 申请共同管理设备「小明」，请及时审核"));
        server.push("alert:violation", "{\"childId\":\"c1\",\"appName\":\"王者荣耀\"}");
        await(() -> ShadowToast.showedToast("⚠️ 检测到管控违规"));
        server.push("location", "{\"childId\":\"c1\",\"latitude\":31.2,\"longitude\":121.4}");
        await(() -> ShadowToast.showedToast("📍 已更新位置"));
    }

    @Test
    public void devicesTabListsDevicesAndReloadsOnAStatusPush() throws Exception {
        MainActivity activity = open("devices");
        ChildDevicesFragment devices = (ChildDevicesFragment) tab(activity);
        RecyclerView list = devices.binding.recyclerChildren;
        await(() -> devices.devices.size() == 2);
        assertNotNull(find(row(list, 0), "2 位管理员"));
        // The second device starts out offline.
        assertNotNull(find(row(list, 1), "离线"));

        awaitSocket();
        server.push("appStatus:update", new JSONObject().put("childId", "c2").put("online", true));
        // The push first starts a reload, which the loading flag shows.
        await(() -> devices.loading);
        // Advances the main looper three seconds, so delayed work from the reload runs.
        idleFor(3);
        await(() -> find(row(list, 1), "在线") != null);

        row(list, 0).performClick();
        assertDetailOpened(activity, "c1");

        // A tab left behind no longer answers the push.
        ((BottomNavigationView) activity.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.profile);
        server.push("appStatus:update", new JSONObject().put("childId", "c2").put("online", false));
        // The unlock prompt that follows shows that pushes still reach the activity after the tab
        // switch.
        server.push("tempUnlock:request", new JSONObject().put("childId", "c1").put("minutes", 15));
        await(() -> message(ShadowDialog.getLatestDialog()).equals("孩子申请临时解锁 15 分钟"));
    }

    @Test
    public void profileShowsTheAccountSavesItsEditsChangesThePasswordAndSignsOut() {
        MainActivity activity = open("profile");
        ProfileFragment profile = (ProfileFragment) tab(activity);
        await(() -> "小明爸爸".equals(profile._binding.displayNameText.getText().toString()));
        assertEquals("13800000001", profile._binding.phoneText.getText().toString());

        profile._binding.editProfileButton.performClick();
        // The fields come in layout order, with the nickname first and the phone second.
        List<EditText> fields = fields(ShadowDialog.getLatestDialog());
        fields.get(0).setText("阿明爸爸");
        // An empty phone removes the phone from the server's record, as checked below.
        fields.get(1).setText("");
        press(AlertDialog.BUTTON_POSITIVE);
        await(() -> "已保存".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("阿明爸爸", profile._binding.nicknameText.getText().toString());
        assertEquals("阿明爸爸", item(server.state, "parents", "p1").get("nickname").getAsString());
        assertFalse(item(server.state, "parents", "p1").has("phone"));

        profile._binding.passwordRow.performClick();
        fields = fields(ShadowDialog.getLatestDialog());
        // The current password, which is the seeded one, then the new password and its
        // confirmation.
        fields.get(0).setText("123456");
        fields.get(1).setText("654321");
        fields.get(2).setText("654321");
        press(AlertDialog.BUTTON_POSITIVE);
        // A successful change clears the stored token and leads back to sign-in.
        await(() -> AppPrefs.prefs.getString("token", null) == null);
        assertEquals("654321", item(server.state, "parents", "p1").get("password").getAsString());
        assertSignedOut(activity);

        // Signing out through the profile button also starts sign-in with a cleared back stack.
        profile._binding.logoutButton.performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertSignedOut(activity);
    }

    @Test
    public void shortVideoTabShowsTheContentPageAndBackLeavesThroughIt() {
        MainActivity activity = open("short_video");
        ShortVideoFragment video = (ShortVideoFragment) tab(activity);
        // Waits until the content page exists and the loading container is hidden.
        await(() -> video.contentPage != null && video.binding.container.getVisibility() == View.GONE);
        Fragment page = video.getChildFragmentManager().findFragmentById(R.id.contentContainer);
        // The tab hosts the content page's fragment in its own child container.
        assertTrue(page instanceof KsContentPage.ContentFragment);
        assertNotNull(find(page.getView(), "内容页"));

        activity.getOnBackPressedDispatcher().onBackPressed();
        // Back from the short-video tab finishes the main screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void liveAlertsBecomePromptsInTheAppAndNotificationsOutsideIt() throws Exception {
        MainActivity activity = open(null);
        awaitSocket();
        // requestId 7 becomes record "7" on c1, which is looked up below.
        server.push("tempUnlock:request", new JSONObject().put("childId", "c1").put("requestId", 7).put("minutes", 15));
        await(() -> message(ShadowDialog.getLatestDialog()).equals("孩子申请临时解锁 15 分钟"));
        // Approving from the prompt updates the request on the server, and then a toast confirms
        // it.
        press(AlertDialog.BUTTON_POSITIVE);
        await(() -> "approved".equals(item(device("c1"), "tempUnlockRequests", "7").get("status").getAsString()));
        await(() -> ShadowToast.showedToast("临时解锁申请已批准"));

        server.push("pendingApps:updated", new JSONObject().put("childId", "c1")
                .put("newApps", new JSONArray().put(new JSONObject().put("packageName", "com.x.game").put("appName", "小游戏"))));
        // A new-app push opens a prompt, and accepting it opens c1's detail screen.
        await(() -> message(ShadowDialog.getLatestDialog()).equals("孩子安装了新应用：小游戏，等待您审核"));
        press(AlertDialog.BUTTON_POSITIVE);
        assertDetailOpened(activity, "c1");

        // With the screen stopped, the same kinds of alert are posted as notifications instead,
        // and each is matched by its title.
        controller.pause().stop();
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        String[][] alerts = {{"tempUnlock:request", "{\"childId\":\"c1\",\"minutes\":20}", "⏰ 临时解锁申请"},
                {"alert:violation", "{\"childId\":\"c1\",\"appName\":\"王者荣耀\"}", "⚠️ 检测到管控违规"},
                {"binding:request", "{}", "📨 新的绑定申请"}};
        for (String[] alert : alerts) {
            server.push(alert[0], alert[1]);
            await(() -> titles(nm).contains(alert[2]));
        }
        // Brought back to resumed, the state that teardown in stop starts from.
        controller.start().resume();
    }

    @Test
    public void aNewerVersionIsDownloadedAndInstalled() {
        MainActivity activity = open(null);
        Dialog offer = awaitUpdateOffer();
        press(AlertDialog.BUTTON_POSITIVE);
        // Waits for the download to finish and for the activity to ask for the install-sources
        // setting, because the package manager does not allow installs yet.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        // The download is kept in the app's files under update/update.apk.
        File apk = new File(activity.getFilesDir(), "update/update.apk");
        assertTrue(apk.length() > 0);
        // The offer closes once it is accepted.
        assertFalse(offer.isShowing());

        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // Returning from settings with installs now allowed leads straight to the install intent.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at the downloaded file and carries the package-archive type.
        assertTrue(install.getData().toString().endsWith("update/update.apk"));
    }

    @Test
    public void aScannedSerialIsCheckedAndTheDeviceShown() {
        MainActivity activity = open(null);
        HomeFragment home = (HomeFragment) tab(activity);
        scan(activity, home, "SN-C1-0001");
        // A serial bound to this account shows the device's name and serial, with a note that it
        // is bound.
        await(() -> message(ShadowDialog.getLatestDialog()).equals("小明（SN-C1-0001）\n已绑定到您的账号"));

        scan(activity, home, "SN-NONE");
        // An unknown serial ends in a toast carrying the server's answer.
        await(() -> "设备不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- rules and error paths ----

    @Test
    public void aMainScreenCreatedAnewAnswersAPushOnce() throws Exception {
        open(null);
        // The first screen is destroyed before a second one opens, so only the second screen's
        // handlers should answer.
        controller.pause().stop().destroy();
        open(null);
        awaitSocket();
        server.push("tempUnlock:request", new JSONObject().put("childId", "c1").put("minutes", 15));
        await(() -> message(ShadowDialog.getLatestDialog()).equals("孩子申请临时解锁 15 分钟"));
        // One more second gives a duplicate prompt time to appear, if any leftover handler still
        // reacts.
        idleFor(1);
        // Counts every dialog shown with that message; the test passes only with exactly one.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> message(d).equals("孩子申请临时解锁 15 分钟")).count());
    }

    @Test
    public void afterSigningInAsAnotherAccountTheSocketCarriesItsToken() {
        ProfileFragment profile = (ProfileFragment) tab(open("profile"));
        awaitSocket();
        profile._binding.logoutButton.performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        // The old screen is destroyed before signing in again.
        controller.pause().stop().destroy();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Signs in as a different account that exists on the server.
        login.binding.usernameInput.setText("mama");
        login.binding.passwordInput.setText("123456");
        login.binding.submitButton.performClick();
        await(login::isFinishing);
        String token = AppPrefs.prefs.getString("token", null);
        // The new login stored a token of its own.
        assertNotEquals("seed-token-parent", token);
        open(null);
        // Two socket upgrades must be recorded: one from the first screen and one from the screen
        // opened after the new login.
        await(() -> server.requests.stream().filter(r -> r.getPath().endsWith("/socket")).count() == 2);
        // reduce keeps the last match, which is the newest upgrade request.
        RecordedRequest upgrade = server.requests.stream().filter(r -> r.getPath().endsWith("/socket")).reduce((a, b) -> b).get();
        assertEquals("Bearer " + token, upgrade.getHeader("Authorization"));
    }

    @Test
    public void aShortOrUnconfirmedNewPasswordIsRefusedOnTheSpot() {
        ProfileFragment profile = (ProfileFragment) tab(open("profile"));
        // Each row holds a new password, its confirmation and the toast expected.
        String[][] tries = {{"12345", "12345", "新密码至少6位"}, {"654321", "654320", "两次输入的新密码不一致"}};
        for (String[] t : tries) {
            profile._binding.passwordRow.performClick();
            List<EditText> fields = fields(ShadowDialog.getLatestDialog());
            fields.get(0).setText("123456");
            fields.get(1).setText(t[0]);
            fields.get(2).setText(t[1]);
            press(AlertDialog.BUTTON_POSITIVE);
            // Read at once after the press, because the form refuses without calling the server.
            assertEquals(t[2], ShadowToast.getTextOfLatestToast());
        }
        assertEquals("123456", item(server.state, "parents", "p1").get("password").getAsString());
        // Neither refusal touched the server's password or the stored token.
        assertEquals("seed-token-parent", AppPrefs.prefs.getString("token", null));
    }

    @Test
    public void aFailedShortVideoLoadShowsTheErrorAndRetryLoadsIt() {
        Context app = AdManager.INSTANCE.getContext();
        // With no context, the short-video load fails; the original context is saved so it can be
        // restored.
        AdManager.INSTANCE.setContext(null);
        ShortVideoFragment video = (ShortVideoFragment) tab(open("short_video"));
        await(() -> video.binding.retryButton.getVisibility() == View.VISIBLE);
        assertEquals("短视频加载失败，请稍后重试", video.binding.statusText.getText().toString());

        AdManager.INSTANCE.setContext(app);
        video.binding.retryButton.performClick();
        // Retry hides its button at once, before the load finishes.
        assertEquals(View.GONE, video.binding.retryButton.getVisibility());
        await(() -> video.contentPage != null && video.binding.container.getVisibility() == View.GONE);
    }

    @Test
    public void aSkippedVersionIsNotOfferedAgain() throws Exception {
        MainActivity activity = open(null);
        awaitUpdateOffer();
        press(AlertDialog.BUTTON_NEGATIVE);
        // Declining stores the offered version code, 2, in app_prefs.
        assertEquals(2, activity.getSharedPreferences("app_prefs", 0).getInt("update_skip_version_code", 0));
        // A later check then offers nothing.
        assertFalse(activity.updateInstaller.checkUpdate());
    }

    // ---- helpers ----

    /** Starts the main screen (with the "tab" extra when given) and returns it. */
    private MainActivity open(String tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (tab != null) intent.putExtra("tab", tab);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    private static Fragment tab(MainActivity activity) {
        // Returns the current tab's fragment in the main container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Stands in for the scanner app: takes the scan request the tab sent and answers it with serial. */
    private static void scan(MainActivity activity, HomeFragment home, String serial) {
        home.binding.btnScanDevice.performClick();
        // Takes the scan request the click started. receiveResult then answers it as if a scanner
        // had returned the serial under SCAN_RESULT.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", serial));
    }

    /** Lets the three seconds pass after the start and waits for the version offer. */
    private static Dialog awaitUpdateOffer() {
        idleFor(3);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        // The offer's message is the text the server sends with its version.
        assertEquals("替身服务器的测试版本", message(offer));
        return offer;
    }

    /** Waits until the socket is open at both ends (a frame sent has arrived). */
    private void awaitSocket() {
        // emit is retried until it reports success, and then the server must have recorded the
        // same event.
        await(() -> SocketManager.INSTANCE.emit("test:ping", new JSONObject()));
        await(() -> server.events.stream().anyMatch(e -> e.get("event").getAsString().equals("test:ping")));
    }

    private static void assertDetailOpened(Activity activity, String childId) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(childId, started.getStringExtra("childId"));
    }

    private static void assertSignedOut(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // Exactly these two flags are set, so sign-in starts on a cleared back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
    }

    private JsonObject device(String id) {
        return item(server.state, "devices", id);
    }

    private static JsonObject item(JsonObject holder, String list, String id) {
        // Matches on each entry's "id" and fails with the list and id named when nothing matches.
        for (JsonElement x : holder.getAsJsonArray(list))
            if (x.getAsJsonObject().get("id").getAsString().equals(id)) return x.getAsJsonObject();
        throw new AssertionError(list + " has no " + id);
    }

    /** The row at position, laid out. */
    private static View row(RecyclerView list, int position) {
        // The list is measured at 1080 wide and up to 4000 high, then laid out, so it creates its
        // holders. A position that was not laid out gives null and fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Presses a button of the dialog on top (its listener runs on the main looper). */
    private static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> titles(NotificationManager nm) {
        List<String> titles = new ArrayList<>();
        // Collects the content titles of every posted notification.
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) titles.add(shadowOf(n).getContentTitle().toString());
        return titles;
    }

    private static String message(Dialog dialog) {
        // Returns an empty string when there is no dialog or no message view, so waits can compare
        // with equals.
        TextView text = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return text == null ? "" : text.getText().toString();
    }

    private static List<EditText> fields(Dialog dialog) {
        List<EditText> out = new ArrayList<>();
        // Walks the tree depth-first from the decor view, so the fields come in layout order.
        collect(dialog.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The first view under v showing exactly text, or null. */
    private static TextView find(View v, String text) {
        // Matches the exact text, depth-first, and the first hit wins.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    private static void idleFor(int seconds) {
        // Moves the main looper's clock ahead and runs the delayed tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Polls (idling the main looper) until done holds, for at most five seconds. */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        // Polls the same way as in the sign-in tests: the deadline is checked only while the
        // condition is false, with a sleep and then an idle each round.
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
