/*
 * Makes an activity's status bar translucent and tints the system bars, doing nothing below
 * KitKat. Each apply method sets FLAG_TRANSLUCENT_STATUS through setTranslucentStatus and creates
 * a SystemBarTintManager for the activity. It then enables status and navigation bar tint, sets
 * one tint color and finishes with StatusBarLightModel.transparencyBar. The apply methods differ
 * mainly in where the color comes from.
 */
package com.aldenex.lib.utils;

import android.R;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * @className: SystemBarUtils
 * @description: 系统状态栏设置工具类
 */

@TargetApi(Build.VERSION_CODES.KITKAT)
public class SystemBarUtils {

    /**
     * R is android.R, so white is the framework color. This method creates the tint manager before
     * the version check, while the other apply methods create it inside it.
     */
    public static void applyKitKatTranslucency(Activity _activity) {
        SystemBarTintManager mTintManager = new SystemBarTintManager(_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true, _activity);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setNavigationBarTintEnabled(true);
            mTintManager.setTintColor(
                    _activity.getResources().getColor(R.color.white));
            StatusBarLightModel.transparencyBar(_activity, _activity.getResources().getColor(R.color.white), true);
        }
    }

    /**
     * Transparent variant: the tint alpha is 0 and the color transparent, and Color.TRANSPARENT
     * goes to transparencyBar. The translucent-status flag is set both by setTranslucentStatus and
     * by addFlags.
     */
    public static void applyKitKatTranslucencyOfHideStatus(Activity _activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true, _activity);
            SystemBarTintManager mTintManager;// 状态栏和导航栏颜色设置
            mTintManager = new SystemBarTintManager(_activity);
            _activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mTintManager.setTintAlpha(0);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setNavigationBarTintEnabled(true);
            mTintManager.setTintColor(
                    _activity.getResources().getColor(R.color.transparent));
            StatusBarLightModel.transparencyBar(_activity, Color.TRANSPARENT, true);
        }
    }

    /**
     * _color is a color resource id resolved through getResources().getColor, not an ARGB value.
     */
    public static void applyKitKatTranslucency(Activity _activity, int _color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true, _activity);
            SystemBarTintManager mTintManager = new SystemBarTintManager(_activity);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setNavigationBarTintEnabled(true);
            mTintManager.setTintColor(_activity.getResources().getColor(_color));
            StatusBarLightModel.transparencyBar(_activity, true);

        }
    }

    /**
     * _color is parsed by Color.parseColor, for example "#FF0000"; unrecognised text throws
     * IllegalArgumentException.
     */
    public static void applyKitKatTranslucency(Activity _activity, String _color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true, _activity);
            SystemBarTintManager mTintManager = new SystemBarTintManager(_activity);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setNavigationBarTintEnabled(true);
            mTintManager.setTintColor(Color.parseColor(_color));
            StatusBarLightModel.transparencyBar(_activity, true);

        }
    }


    /**
     * Changes only the translucent-status bit and keeps the other window flags. The params are
     * written back with setAttributes so the window applies the change.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatus(boolean on, Activity _activity) {
        Window win = _activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
