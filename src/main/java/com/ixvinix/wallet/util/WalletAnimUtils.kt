/*
 * Spins a view about its vertical axis from 0 to 540 degrees, one and a half turns, over 1200 ms.
 */
package com.ixvinix.wallet.util

import android.animation.ObjectAnimator
import android.view.View

class WalletAnimUtils {

    companion object {

        @JvmStatic
        fun coinRotationAnimation(view:View?) {
            val animator = ObjectAnimator.ofFloat(view, "rotationY", 0f, 180f, 360f, 540f)
            animator.setDuration(1200)
            animator.start()
        }

    }

}
