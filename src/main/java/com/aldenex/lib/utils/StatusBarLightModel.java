package com.aldenex.lib.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色与字体深浅设置
 */
public class StatusBarLightModel {

    /**
     * Colours the status bar (API 21+) and then sets the font shade.
     *
     * @param color    colour value, not a resource id
     * @param darkFont true for dark status bar text and icons (API 23+)
     */
    public static void transparencyBar(Activity activity, int color, boolean darkFont) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
        transparencyBar(activity, darkFont);
    }

    /**
     * Only the font shade changes; the bar colour and flags stay as they are.
     */
    public static void transparencyBar(Activity activity, boolean darkFont) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int visibility = decor.getSystemUiVisibility();
        if (darkFont) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(visibility);
    }
}
