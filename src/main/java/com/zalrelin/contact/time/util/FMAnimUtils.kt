/*
 * Runs short view animations for several screens. Each method starts a ViewPropertyAnimator or an
 * ObjectAnimator and returns at once. Every method that takes a nullable view does nothing for
 * null.
 */
package com.zalrelin.contact.time.util

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * 界面上的小动画
 */
object FMAnimUtils {

    private const val DURATION = 200L

    /**
     * 关注按钮：缩小到消失后隐藏（缩放复原，下次显示时为原大小）
     */
    fun shrikAnimation(view: View?) {
        view ?: return
        view.animate().scaleX(0f).scaleY(0f).setDuration(DURATION).withEndAction {
            view.visibility = View.GONE
            view.scaleX = 1f
            view.scaleY = 1f
        }.start()
    }

    /**
     * 按钮先缩小再弹回原大小
     */
    fun shrikAfterStretchAnimation(view: TextView?) {
        view ?: return
        // The three keyframes are spread evenly over 400 ms: about 200 ms down to 0.8, then 200 ms
        // back to 1.
        ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.8f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.8f, 1f))
                .setDuration(DURATION * 2)
                .start()
    }

    /**
     * 邮费和位置栏：isTranslation为true时上移distance像素（补上淡出的信息栏），false时回到原位
     */
    fun translationOfLocation(view: View, isTranslation: Boolean, distance: Int = 0) {
        // translationY is an offset from the laid-out position, so 0 returns the view home. With
        // the default distance of 0, true moves nothing.
        view.animate().translationY(if (isTranslation) -distance.toFloat() else 0f).setDuration(DURATION).start()
    }

    /**
     * Tab选中背景（占一半宽）：isRight为true时移到右边的Tab下，false时回到左边
     */
    fun translationOfMarketTab(view: View?, isRight: Boolean) {
        view ?: return
        // Shifts by the view's own width; before layout the width is 0 and nothing moves.
        view.animate().translationX(if (isRight) view.width.toFloat() else 0f).setDuration(DURATION).start()
    }

    /**
     * 视频封面：isShow为false时淡出，true时恢复不透明
     */
    fun alphaOfMediaCover(view: ImageView?, isShow: Boolean) {
        view ?: return
        // Only alpha changes; the cover stays VISIBLE while transparent.
        view.animate().alpha(if (isShow) 1f else 0f).setDuration(DURATION).start()
    }
}
