package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for ImmersionBar 2.x: only the members this app calls. A small working replacement:
 * init() makes the status bar transparent with the content laid out under it (the app's layouts
 * keep a status_bar placeholder view), sets dark or light status bar icons and the keyboard mode.
 */
public class ImmersionBar {

    private final Activity activity;
    private boolean darkFont;
    private int keyboardMode = -1;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        darkFont = isDarkFont;
        return this;
    }

    /** Icon colour on Flyme only; other systems use the dark/light icon flag. */
    public ImmersionBar flymeOSStatusBarFontColor(int colorRes) {
        return this;
    }

    /** A WindowManager.LayoutParams.SOFT_INPUT_* mode. */
    public ImmersionBar keyboardMode(int softInputMode) {
        keyboardMode = softInputMode;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            View decor = window.getDecorView();
            int kept = decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(kept | flags);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (keyboardMode != -1) {
            window.setSoftInputMode(keyboardMode);
        }
    }

    /** Nothing is held per activity, so there is nothing to release. */
    public void destroy() {
    }
}
