package com.aldenex.lib.widget.guidePager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 景深翻页效果：左滑出的页面正常平移，右侧进入的页面从缩小、透明渐变到正常
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        if (position < -1) {
            // Off screen to the left.
            page.setAlpha(0f);
        } else if (position <= 0) {
            // The page moving out to the left keeps the default slide.
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else if (position <= 1) {
            // The page coming in from the right stays in place while it fades and grows.
            page.setAlpha(1 - position);
            page.setTranslationX(pageWidth * -position);
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else {
            // Off screen to the right.
            page.setAlpha(0f);
        }
    }
}
