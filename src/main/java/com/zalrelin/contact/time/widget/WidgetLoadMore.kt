/*
 * Drives a list footer's loading states through a holder's views: spinner, label icon, text and
 * click listener. The companion keeps one instance, which init creates on the first call; later
 * calls return it and ignore their context. Each state method posts its updates 200 ms later on a
 * Handler tied to the calling thread's Looper. It also calls showLoad, which posts again, so
 * loading_view turns visible about 400 ms after the call.
 */
package com.zalrelin.contact.time.widget

import android.content.Context
import android.os.Handler
import android.view.View

import com.base.app.holder.BasisViewHolder
import com.zalrelin.contact.time.R

class WidgetLoadMore(context: Context) {

    var context: Context? = context

    companion object {
        @JvmStatic
        @Synchronized
        fun init(context: Context): WidgetLoadMore? {
            // Synchronized, so concurrent first calls still create only one instance.
            if (loadMore == null) {
                loadMore =
                    WidgetLoadMore(
                        context
                    )
            }
            return loadMore
        }

        var loadMore: WidgetLoadMore? = null
    }

    fun showLoad(loadMoreViewHolder: BasisViewHolder?) {
        Handler().postDelayed({
            loadMoreViewHolder?.setVisible(R.id.loading_view, true)
        }, 200)
    }

    fun hiddenLoad(loadMoreViewHolder: BasisViewHolder?) {
        Handler().postDelayed({
            loadMoreViewHolder?.setVisible(R.id.loading_view, false)
        }, 200)
    }

    /**
     * Shows the spinner with the loading text and hides the label, though the label's image is
     * still set to the success icon.
     */
    fun loadInit(loadMoreViewHolder: BasisViewHolder?) {
        Handler().postDelayed({
            loadMoreViewHolder?.run {
                showLoad(this)
                setVisible(R.id.loading_progress, true)
                setVisible(R.id.loading_label, false)
                setImageResource(R.id.loading_label, R.drawable.tail_footer_success)
                // With a null context the text falls back to empty, and loadFinish and loadFail
                // use the same fallback.
                val loadingText = (this@WidgetLoadMore.context?.getString(R.string.list_footer_loading) ?: "")
                setText(R.id.loading_text, loadingText)
                setOnClickListener(null)
            }
        }, 200)
    }

    fun loadFinish(
        loadMoreViewHolder: BasisViewHolder?
    ) {
        Handler().postDelayed({
            loadMoreViewHolder?.run {
                showLoad(this)
                setVisible(R.id.loading_progress, false)
                setVisible(R.id.loading_label, true)
                setImageResource(R.id.loading_label, R.drawable.tail_footer_success)
                val loadedText = (this@WidgetLoadMore.context?.getString(R.string.list_footer_end) ?: "")
                setText(
                    R.id.loading_text, loadedText
                )
                setOnClickListener(null)
            }
        }, 200)
    }

    fun loadFail(loadMoreViewHolder: BasisViewHolder?) {
        loadFail(loadMoreViewHolder, null)
    }

    fun loadFail(
        loadMoreViewHolder: BasisViewHolder?,
        clickListener: View.OnClickListener?
    ) {
        Handler().postDelayed({
            loadMoreViewHolder?.run {
                showLoad(this)
                setVisible(R.id.loading_progress, false)
                setVisible(R.id.loading_label, true)
                setImageResource(R.id.loading_label, R.drawable.tail_footer_error)
                val errText = (this@WidgetLoadMore.context?.getString(R.string.list_footer_network_error) ?: "")
                setText(R.id.loading_text, errText)
                // With no listener, setOnClickListener is never called here, so any listener the
                // holder already had stays in place.
                clickListener?.apply {
                    setOnClickListener(this)
                }
            }
        }, 200)
    }

    /**
     * logo goes straight to setImageResource as the label icon, and a null msg is shown as empty
     * text.
     */
    fun loadFinishDefine(
        loadMoreViewHolder: BasisViewHolder?,
        logo: Int,
        msg: String?
    ) {

        Handler().postDelayed({
            loadMoreViewHolder?.run {
                showLoad(this)
                setVisible(R.id.loading_progress, false)
                setVisible(R.id.loading_label, true)
                setImageResource(R.id.loading_label, logo)
                setText(
                    R.id.loading_text,
                    msg ?: ""
                )
                setOnClickListener(null)
            }
        }, 200)
    }
}
