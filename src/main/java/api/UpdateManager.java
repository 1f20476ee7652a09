/*
 * Checks a remote version endpoint and stores the parsed JSON in updateInfo when it offers a newer
 * build with an apkUrl that the user has not skipped. checkUpdate blocks on OkHttp's execute, so
 * it must run off the main thread. installWithPermission either opens the unknown-sources settings
 * screen with request code 9001 or calls installApk, which starts the system installer through a
 * FileProvider content URI.
 * showUpdateDialog offers the version in updateInfo (update now, or skip it unless forced), and
 * download writes its APK to files/update/update.apk.
 */
package api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.content.pm.PackageInfoCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import kotlin.text.StringsKt;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用更新管理：检查版本、触发安装。
 * 使用 FileProvider 生成安装包 URI。
 */
public final class UpdateManager {
    public final OkHttpClient httpClient = new OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(120, TimeUnit.SECONDS)
        .build();
    public final Activity activity;
    public JSONObject updateInfo;
    public AlertDialog dialog;

    public UpdateManager(Activity activity) {
        this.activity = activity;
    }

    /** 调用 /api/app-version，有新版则缓存并返回 true */
    public boolean checkUpdate() throws IOException, JSONException {
        Context ctx = activity;
        String url = ApiClient.baseUrl + "/api/app-version?channel=parent";
        Request request = new Request.Builder().url(url).build();
        try (Response response = httpClient.newCall(request).execute()) {
            if (!response.isSuccessful()) return false;
            ResponseBody body = response.body();
            if (body == null) return false;
            String raw = body.string();
            if (raw == null) return false;
            JSONObject info = new JSONObject(raw);
            if (!info.optBoolean("latest", false)) return false;
            int remoteCode = info.optInt("versionCode", 0);
            long localCode;
            try {
                // Also read below API 28; any Throwable here leaves localCode at 1, so a
                // remote versionCode of 2 or more still counts as newer.
                localCode = PackageInfoCompat.getLongVersionCode(ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0));
            } catch (Throwable e) {
                // 读取本地版本失败时按版本号 1 处理
                localCode = 1L;
            }
            // A missing versionCode reads as 0 and never passes. Example: remote 42 against local
            // 41 continues; against local 42 it returns false.
            if (remoteCode <= localCode) return false;
            String apkUrl = info.optString("apkUrl", "");
            if (StringsKt.isBlank(apkUrl)) return false;
            SharedPreferences prefs = ctx.getSharedPreferences("app_prefs", 0);
            int skipVersion = prefs.getInt("update_skip_version_code", 0);
            boolean forceUpdate = info.optBoolean("forceUpdate", false);
            // A stored skip code equal to the remote code suppresses the result unless forceUpdate
            // is true: skip 42, remote 42, force false returns false.
            if (!forceUpdate && skipVersion == remoteCode) return false;
            // updateInfo is written only here, so a false result keeps whatever an earlier
            // successful call stored.
            this.updateInfo = info;
            return true;
        }
    }

    /** 弹窗提示新版本：立即更新则下载安装；跳过则记下该版本号，不再提示（强制更新不可跳过） */
    public AlertDialog showUpdateDialog() {
        JSONObject info = this.updateInfo;
        int remoteCode = info.optInt("versionCode", 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
            .setTitle("发现新版本 " + info.optString("versionName", ""))
            .setMessage(info.optString("changelog", ""))
            .setCancelable(false)
            .setPositiveButton("立即更新", (d, w) -> {
                Toast.makeText(activity, "正在下载新版本…", Toast.LENGTH_SHORT).show();
                new Thread(this::download).start();
            });
        if (!info.optBoolean("forceUpdate", false)) {
            builder.setNegativeButton("跳过此版本", (d, w) -> activity.getSharedPreferences("app_prefs", 0)
                .edit().putInt("update_skip_version_code", remoteCode).apply());
        }
        this.dialog = builder.show();
        return this.dialog;
    }

    /** 下载安装包到 files/update/update.apk，完成后回到主线程安装；阻塞，须在后台线程调用 */
    public void download() {
        File file = new File(activity.getFilesDir(), "update/update.apk");
        Request request = new Request.Builder().url(updateInfo.optString("apkUrl")).build();
        try (Response response = httpClient.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) throw new IOException("HTTP " + response.code());
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(response.body().bytes());
            }
            activity.runOnUiThread(() -> installWithPermission(file));
        } catch (IOException e) {
            Log.w("UpdateManager", "download: " + e.getMessage());
            activity.runOnUiThread(() -> Toast.makeText(activity, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show());
        }
    }

    public void installWithPermission(File file) {
        if (Build.VERSION.SDK_INT >= 26) {
            // 没有安装未知来源应用的权限时，标记安装包已就绪并跳转到系统授权页
            if (!this.activity.getPackageManager().canRequestPackageInstalls()) {
                SharedPreferences prefs = this.activity.getSharedPreferences("app_prefs", 0);
                prefs.edit().putBoolean("update_apk_ready", true).apply();
                Intent intent2 = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + this.activity.getPackageName()));
                this.activity.startActivityForResult(intent2, 9001);
                return;
            }
        }
        installApk(file);
    }

    public void installApk(File file) {
        Context ctx = this.activity;
        // The authority must match a FileProvider the app declares, and the file must lie under
        // that provider's configured paths, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent("android.intent.action.VIEW")
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(1);
        try {
            ctx.startActivity(intent);
        } catch (Throwable err) {
            Log.w("UpdateManager", "install: " + err.getMessage());
        }
    }
}
