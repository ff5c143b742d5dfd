/*
 * Fades a view's alpha over 200 ms, from 0 to 1 when isRestore is true and from 1 to 0 otherwise.
 */
package com.ixvinix.im.util

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

class IMAnimUtils {
    companion object{
        @JvmStatic fun alphaOfConversationSuspensionNotice(view: View?, isRestore: Boolean){
            val animatorSet = AnimatorSet()
            // Starts from a fixed value rather than the current alpha, so a fade that is
            // interrupted jumps before it animates.
            animatorSet.play(ObjectAnimator.ofFloat(view, "alpha", if (isRestore) 0f else 1f,if (!isRestore) 0f else 1f))
            animatorSet.duration = 200
            animatorSet.start()
        }
    }
}
