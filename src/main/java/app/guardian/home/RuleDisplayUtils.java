/*
 * Display helpers for rule cards. They derive an uppercase initial and a palette colour from an
 * app's name or package. They also build a short status text for a device's current action, which
 * is suppressed when the device is not live or its last report is stale.
 */
package app.guardian.home;

import android.graphics.Color;

import collections.CollectionUtils;

import intrinsics.ArgChecks;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.TimeZone;

import strings.StringUtils;

/**
 * 规则卡片展示工具 —— 头像首字母、头像颜色与使用状态文本。
 */
public abstract class RuleDisplayUtils {
    /**
     * Ten colours; colorFor picks one by hash modulo the list size.
     */
    public static final List PALETTE = CollectionUtils.listOf(new String[]{"#6366F1", "#8B5CF6", "#EC4899", "#F59E0B", "#10B981", "#06B6D4", "#3B82F6", "#EF4444", "#14B8A6", "#F97316"});

    /**
     * Uses appName whenever it is non-null, even if blank, then trims it. An empty result gives
     * "?". Example: " mail " gives "M".
     */
    public static final String initialOf(String appName, String pkg) {
        String name = appName == null ? pkg : appName;
        if (name != null) {
            name = StringUtils.trim(name).toString();
        }
        if (name == null) {
            name = "";
        }
        if (name.length() == 0) {
            return "?";
        }
        String name2 = name;
        if (name2.length() == 0) {
            throw new NoSuchElementException("Char sequence is empty.");
        }
        char first = name2.charAt(0);
        String it = String.valueOf(Character.toUpperCase(first));
        return it;
    }

    /**
     * A blank app name falls back to the package. The hash is 31-based like String.hashCode, but
     * masked to 32 unsigned bits, so it is never negative and the modulo is always a valid index.
     * Example: "ab" gives 97 * 31 + 98 = 3105, and 3105 % 10 = 5, the sixth colour.
     */
    public static final int colorFor(String appName, String pkg) {
        String name = appName != null && !StringUtils.isBlank(appName) ? appName : pkg;
        if (name == null) {
            name = "";
        }
        long h = 0;
        for (int i = 0; i < name.length(); i++) {
            h = ((h * 31) + ((long) name.charAt(i))) & 4294967295L;
        }
        return Color.parseColor((String) PALETTE.get((int) (h % ((long) PALETTE.size()))));
    }

    /**
     * Returns null when the device is not live or has no action. For actions other than
     * screen_off, lock and home, a lastSeen that parses as a UTC timestamp more than 120000 ms
     * (two minutes) old also gives null. An unparseable lastSeen skips this staleness check.
     */
    public static final String usageLabel(String currentAction, String lastSeen, boolean isLive) {
        if (!isLive || currentAction == null || currentAction.length() == 0) {
            return null;
        }
        if (!ArgChecks.areEqual(currentAction, "screen_off") && !ArgChecks.areEqual(currentAction, "lock") && !ArgChecks.areEqual(currentAction, "home") && lastSeen != null && lastSeen.length() != 0) {
            Long parsed = null;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date parsed2 = sdf.parse(lastSeen);
                if (parsed2 != null) {
                    parsed = Long.valueOf(parsed2.getTime());
                }
            } catch (Exception e) {
                // 时间无法解析时不做过期判断
            }
            if (parsed != null && System.currentTimeMillis() - parsed.longValue() > 120000) {
                return null;
            }
        }
        // The switch on hashCode followed by equals maps the three special actions to fixed texts.
        // Any other action is shown after the in-use prefix.
        switch (currentAction.hashCode()) {
            case -417036516:
                if (currentAction.equals("screen_off")) {
                    return "屏幕已关闭";
                }
                break;
            case 3208415:
                if (currentAction.equals("home")) {
                    return "在桌面";
                }
                break;
            case 3327275:
                if (currentAction.equals("lock")) {
                    return "锁屏管控中";
                }
                break;
        }
        return "正在使用：" + currentAction;
    }
}
