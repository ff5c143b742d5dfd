/*
 * Gathers static device helpers that read app version data from PackageManager, convert between dp
 * and px, measure screen and status bar, show or hide the soft keyboard and check process
 * importance. getPackageInfo, metrics and getBarHeight accept a null Context. Version lookups then
 * give their empty values, and the size helpers fall back to the system Resources.
 */
package com.aldenex.lib.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

/**
 * 设备相关工具：版本、尺寸换算、屏幕、状态栏、软键盘、前后台
 */
public class LibDevice {

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Missing package info or version name gives "" rather than null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package info cannot be read, so any positive remote code compares as newer.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * True when the remote version is newer: a higher version code, or the same code with a
     * higher dotted version name ("1.2.10" is above "1.2.9").
     */
    public static boolean compareToUpdate(String versionName, int versionCode, String remoteName, int remoteCode) {
        // The code decides first; names are compared only when codes are equal.
        if (remoteCode != versionCode) {
            return remoteCode > versionCode;
        }
        // With local "1.2.9" and remote "1.2.10", both code 5, the parts compare 1=1, 2=2, then 10
        // > 9, so the result is 1 and an update is reported.
        return compareVersionName(remoteName, versionName) > 0;
    }

    private static int compareVersionName(String a, String b) {
        String[] as = StringUtil.emptyExtra(a, "0").split("\\.");
        String[] bs = StringUtil.emptyExtra(b, "0").split("\\.");
        // The shorter name counts missing parts as 0, so "1.2" equals "1.2.0".
        int len = Math.max(as.length, bs.length);
        for (int i = 0; i < len; i++) {
            int x = i < as.length ? parsePart(as[i]) : 0;
            int y = i < bs.length ? parsePart(bs[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static int parsePart(String part) {
        // Only the leading digits count, so "3-beta" reads as 3.
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        // At most nine digits are parsed so the value stays below int's limit; "1234567890" reads
        // as 123456789, and a part with no leading digit reads as 0.
        return end == 0 ? 0 : Integer.parseInt(part.substring(0, Math.min(end, 9)));
    }

    private static DisplayMetrics metrics(Context context) {
        return context == null ? Resources.getSystem().getDisplayMetrics()
                : context.getResources().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 is 27.5, giving 28
        // px.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static float px2dp(float px) {
        // Always uses the system density, not a context's.
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * 状态栏高度，取不到时为0
     */
    public static int getBarHeight(Context context) {
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such dimen exists, hence the 0 fallback.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static void showSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        // showSoftInput acts on the focused view, so focus is requested first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        hideKeyboard(view.getContext(), view.getWindowToken());
    }

    public static void hideKeyboard(Context context, IBinder token) {
        if (context == null || token == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 软键盘是否弹出：窗口可见区域比根视图矮出五分之一以上时视为弹出
     */
    public static boolean isShowSoftware(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        View root = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        root.getWindowVisibleDisplayFrame(rect);
        int height = root.getHeight();
        // With root height 2000 and visible bottom 1200, 800 > 400, so the keyboard counts as
        // shown; a height of 0 before layout gives false.
        return height > 0 && height - rect.bottom > height / 5;
    }

    /**
     * True when the focused view is an EditText and the touch falls outside it.
     */
    public static boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch on the field's border counts as outside; the
            // bounds are window positions from getLocationInWindow.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 应用是否在后台运行
     */
    public static boolean isBackgroundRun(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            // Without the service, the process list or a matching entry, the app is reported as in
            // the background.
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                // Only IMPORTANCE_FOREGROUND counts as foreground; any other importance, such as a
                // visible but unfocused one, reads as background.
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }
}
