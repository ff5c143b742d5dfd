package com.aldenex.lib.utils;

import android.view.View;

/**
 * View 工具
 */
public class ViewUtils {

    /**
     * Measures the view at most screen-wide and with unbounded height, so getMeasuredWidth/Height
     * hold its natural size (wrapped text included) before it has been laid out. A null view is
     * ignored.
     */
    public static void viewMeasure(View view) {
        if (view == null) {
            return;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                LibDevice.getScreenWidth(view.getContext()), View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
    }
}
