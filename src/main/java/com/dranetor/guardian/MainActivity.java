/*
 * Hosts the main screen: a bottom navigation view above a fragment container, with item selection
 * passed to a listener object. On a fresh start (no saved state) it picks the first tab from the
 * intent's "tab" extra, connects SocketManager, starts PushForegroundService, asks for
 * notification permission on API 33+. Every creation registers five socket event listeners, each with
 * this activity and its own index (removed in onDestroy), builds an UpdateManager and posts a task
 * to run three seconds later. onActivityResult installs a downloaded update, and onResume/onStop
 * keep SocketManager.currentActivity pointing at the visible instance.
 */
package com.dranetor.guardian;

import layout.CoParentBinding;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import app.guardian.home.MainTabListener;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dranetor.guardian.service.PushForegroundService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import app.devicecontrol.MainSocketHandler;

import api.UpdateManager;
import api.SocketManager;

public final class MainActivity extends AppCompatActivity {

    public CoParentBinding binding;
    public AlertDialog updateDialog;
    @androidx.annotation.Nullable
    public UpdateManager updateInstaller;
    public long lastBackPressTime = 0;
    public String pendingTab;
    private final List<Pair<String, MainSocketHandler>> socketHandlers = new ArrayList<>();

    @Override
    public final void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for request code 9001 and only once the UpdateManager exists, because its
        // context is used to reach the shared prefs and the files directory.
        if (requestCode == 9001 && updateInstaller != null) {
            Context context = updateInstaller.activity;
            android.content.SharedPreferences prefs = context.getSharedPreferences("app_prefs", MODE_PRIVATE);
            if (prefs.getBoolean("update_apk_ready", false)) {
                // The ready flag is cleared before the file and permission checks, so each flag is
                // used once. A missing APK or a denied install permission simply drops that
                // attempt.
                prefs.edit().putBoolean("update_apk_ready", false).apply();
                File newApk = new File(context.getFilesDir(), "update/update.apk");
                if (newApk.exists()) {
                    // API 26+ 需要检查安装权限
                    if (android.os.Build.VERSION.SDK_INT < 26
                            || context.getPackageManager().canRequestPackageInstalls()) {
                        updateInstaller.installApk(newApk);
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 手动绑定布局，缺少必需控件时抛出异常
        View root = getLayoutInflater().inflate(2131427358, null, false);
        BottomNavigationView navView = requireView(root, 2131230822);
        FrameLayout container = requireView(root, 2131230994);
        LinearLayout rootLayout = (LinearLayout) root;
        // The nav view is read back from the binding's second slot below, so the order of these
        // arguments matters.
        binding = new CoParentBinding(4, rootLayout, navView, container);
        setContentView(rootLayout);

        BottomNavigationView nav = (BottomNavigationView) binding.second;
        nav.setOnItemSelectedListener(new MainTabListener(6, this));

        // On recreation with saved state, the tab selection, socket connect, service start and
        // permission request are all skipped, so they happen only on the first creation.
        if (savedInstanceState == null) {
            String tab = getIntent().getStringExtra("tab");
            int defaultTab = 2131232352;
            if (tab != null) {
                // Unknown or missing "tab" values fall through and keep the default item, and a
                // null extra skips the switch entirely.
                switch (tab) {
                    case "profile":
                        defaultTab = 2131232353;
                        break;
                    case "short_video":
                        defaultTab = 2131232354;
                        break;
                    case "devices":
                        defaultTab = 2131232351;
                        break;
                }
            }
            nav.setSelectedItemId(defaultTab);
            // connect() runs before the listeners below are added, so events that arrive between
            // the two steps have no handler here.
            SocketManager.INSTANCE.connect();
            // 启动前台 Push 服务
            ContextCompat.startForegroundService(this, new Intent(this, PushForegroundService.class));

            // API 33+ 通知权限
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                if (checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The request uses code 100; this class overrides no permission-result
                    // callback, so the outcome is not acted on here.
                    requestPermissions(
                            new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 100);
                }
            }
        }

        // 全局 Socket 监听: one set per live screen, removed in onDestroy
        listen("pendingApps:updated", new MainSocketHandler(this, 0));
        listen("tempUnlock:request", new MainSocketHandler(this, 1));
        listen("alert:violation", new MainSocketHandler(this, 2));
        listen("binding:request", new MainSocketHandler(this, 3));
        listen("tempUnlock:handled", new MainSocketHandler(this, 4));

        // Created on every onCreate, including recreation, so onActivityResult always has an
        // installer after the first creation.
        updateInstaller = new UpdateManager(this);
        // The delayed task runs on the main looper 3000 ms later and holds a reference to this
        // activity.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedTask(11, this), 3000);
    }

    /* 查找必需的子 View，缺失时抛出异常 */
    private static <T extends View> T requireView(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 让 SocketManager 持有当前 Activity 引用
        SocketManager.currentActivity = this;
    }

    @Override
    public final void onStop() {
        super.onStop();
        // 清除 SocketManager 中的 Activity 引用（仅当仍为本 Activity）
        if (SocketManager.currentActivity == this) {
            SocketManager.currentActivity = null;
        }
    }

    private void listen(String event, MainSocketHandler handler) {
        SocketManager.addListener(event, handler);
        socketHandlers.add(new Pair<>(event, handler));
    }

    @Override
    public final void onDestroy() {
        for (Pair<String, MainSocketHandler> p : socketHandlers) {
            SocketManager.INSTANCE.removeHandler(p.getFirst(), p.getSecond());
        }
        super.onDestroy();
    }
}
