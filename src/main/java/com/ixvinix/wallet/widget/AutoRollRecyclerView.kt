/*
 * Makes a RecyclerView scroll by itself. startRoll posts an AutoRollTask that scrolls down 2
 * pixels and then reposts itself every 16 ms, about 125 pixels a second. The loop runs until
 * stopRoll removes the task from the view's queue.
 */
package com.ixvinix.wallet.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

import java.lang.ref.WeakReference

class AutoRollRecyclerView(context: Context?, attrs: AttributeSet?) : RecyclerView(context!!, attrs) {

    companion object {
        const val TIME_AUTO_ROOL = 16L
        class AutoRollTask(autoRollRecyclerView: AutoRollRecyclerView) : Runnable {
            /**
             * A weak reference, so the queued task does not keep the view alive. Once the view is
             * collected, run does nothing and the chain stops.
             */
            private var autoReferences : WeakReference<AutoRollRecyclerView>? = null
            init {
                autoReferences = WeakReference(autoRollRecyclerView)
            }
            override fun run() {
                val view: AutoRollRecyclerView? = autoReferences?.get()
                view?.scrollBy(0, 2)
                view?.postDelayed(view.autoTask, TIME_AUTO_ROOL)
            }
        }
    }

    private var isCanRoll = false
    private var isRolling = false
    private var autoTask : AutoRollTask? = AutoRollTask(this)

    fun startRoll() {
        // Removing any pending task first leaves a single repost chain. Two chains would double
        // the scroll speed.
        if (isRolling) stopRoll()
        isCanRoll = true;
        isRolling = true;
        postDelayed(autoTask, TIME_AUTO_ROOL)
    }

    fun stopRoll() {
        isCanRoll = false
        removeCallbacks(autoTask)
    }

}
