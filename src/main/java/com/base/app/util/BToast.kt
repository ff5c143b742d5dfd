/*
 * Routes every toast request through one shared BToastView, turning resource-id or string
 * arguments plus an optional success flag, description and duration into one of two full show
 * methods. The short overloads only fill in defaults: duration 0, an empty or zero description,
 * and Status.SUCCESS when no flag is given. Both full methods create the view if needed, then push
 * duration, text, description and status in that order before showing. The order matters because
 * the status step reads the description to decide whether it is visible.
 */
package com.base.app.util

import android.content.Context
import com.base.app.util.BToastView.Status

class BToast {
    companion object {

        /**
         * Shared by every show call. It is created once with the first caller's application
         * Context, and later calls reuse that view and Context.
         */
        var mToast: BToastView? = null

        /**
         * Passes duration 0, which is Toast.LENGTH_SHORT, so this resolves to the duration
         * overload and gets SUCCESS styling.
         */
        @JvmStatic
        fun show(context: Context, resId: Int) {
            show(context, resId, 0)
        }

        @JvmStatic
        fun show(context: Context, text: String) {
            show(context, text, 0)
        }

        @JvmStatic
        fun show(context: Context, resId: Int, isSuccess: Boolean) {
            show(context, resId, 0, 0, if (isSuccess) Status.SUCCESS else Status.FAIL)
        }

        @JvmStatic
        fun show(context: Context, text: String, isSuccess: Boolean) {
            show(context, text, "", 0, if (isSuccess) Status.SUCCESS else Status.FAIL)
        }

        /**
         * Without a flag the toast always uses SUCCESS styling.
         */
        @JvmStatic
        fun show(context: Context, resId: Int, duration: Int) {
            show(context, resId, 0, duration, Status.SUCCESS)
        }

        @JvmStatic
        fun show(context: Context, text: String, duration: Int) {
            show(context, text, "", duration, Status.SUCCESS)
        }

        @JvmStatic
        fun show(context: Context, resId: Int, duration: Int, isSuccess: Boolean) {
            show(context, resId, 0, duration, if (isSuccess) Status.SUCCESS else Status.FAIL)
        }

        @JvmStatic
        fun show(context: Context, text: String, duration: Int, isSuccess: Boolean) {
            show(context, text, "", duration, if (isSuccess) Status.SUCCESS else Status.FAIL)
        }

        @JvmStatic
        fun show(context: Context, resId: Int, desResId: Int, duration: Int, isSuccess: Boolean) {
            show(context, resId, desResId, duration, if (isSuccess) Status.SUCCESS else Status.FAIL)
        }

        @JvmStatic
        fun show(context: Context, text: String, desc: String, duration: Int, isSuccess: Boolean) {
            show(context, text, desc, duration, if (isSuccess) Status.SUCCESS else Status.FAIL)
        }

        @JvmStatic
        fun show(context: Context, text: String, desc: String, isSuccess: Boolean) {
            show(context, text, desc, 0, if (isSuccess) Status.SUCCESS else Status.FAIL)
        }

        @JvmStatic
        fun show(
            context: Context,
            resId: Int, desResId: Int,
            duration: Int, status: Status
        ) {
            if (mToast == null) {
                mToast = BToastView(context.applicationContext)
            }
            mToast?.setDuration(duration)
            mToast?.setText(resId)
            // The description is cleared first because setDesc(Int) ignores ids of 0 or below. For
            // example, show(ctx, R.string.x, true) reaches here with desResId 0, and without this
            // line the previous call's description would remain and stay visible.
            mToast?.setDesc("")
            mToast?.setDesc(desResId)
            // Must come after the description is set, since setStatus hides the description view
            // when its text is empty.
            mToast?.setStatus(status)
            mToast?.show()
        }

        @JvmStatic
        fun show(
            context: Context,
            text: String, desc: String,
            duration: Int, status: Status
        ) {
            if (mToast == null) {
                mToast = BToastView(context.applicationContext)
            }
            mToast?.setDuration(duration)
            mToast?.setText(text)
            mToast?.setDesc(desc)
            mToast?.setStatus(status)
            mToast?.show()
        }
    }
}
