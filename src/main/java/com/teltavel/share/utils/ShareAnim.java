/*
 * Builds the layout animation for the share grid: each child fades in and slides from 20% of its
 * width to the right and a full height below into place, over 200 ms. With a delay of 0.5, each
 * child starts half a duration (100 ms) after the one before it, in normal order.
 */
package com.teltavel.share.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

public class ShareAnim {
    public static LayoutAnimationController getOneByOneEnterAnim() {
        AnimationSet set = new AnimationSet(true);
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(200);
        set.addAnimation(anim);
        anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.2f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        anim.setDuration(200);
        set.addAnimation(anim);
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }
}
