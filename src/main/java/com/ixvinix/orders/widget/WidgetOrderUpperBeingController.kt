/*
 * Shows an order's progress as a row of stages, each a frame, logo and label marked selected, plus
 * a progress bar, all driven by a status string. Both constructors inflate the status-flow layout
 * into this RelativeLayout and then apply the stored status, which starts at "1.0". Each later
 * setStatus call stores a new string and repaints through setStatusView.
 */
package com.ixvinix.orders.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixvinix.orders.R

class WidgetOrderUpperBeingController : RelativeLayout {

    /**
     * Status code read by setStatusView. Only "1.0", "2.1" and "3.2" change any view.
     */
    private var currentStatus = "1.0"

    /**
     * Inflation happens in this constructor, so the one-argument constructor, which delegates here
     * with null attrs, gets the same views.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        inflateView(context, attrs)
    }

    constructor(context: Context?): this(context, null)

    private fun inflateView(context: Context?, attrs: AttributeSet?){
        // Inflating with this as root attaches the layout's children to this view, which lets the
        // findViewById calls in setStatusView find them. The status is applied only after this
        // step.
        LayoutInflater.from(context).inflate(R.layout.order_detail_status_flow, this)
        setStatus(currentStatus)
    }

    /**
     * Stores the code and redraws at once, so the views follow the last value passed.
     */
    fun setStatus(status : String) {
        currentStatus = status
        setStatusView()
    }

    fun setStatusView() {
        // Each known code marks every stage up to and including its own. An unmatched string
        // leaves the views as they were. Selection is only ever set to true here, so stages marked
        // by an earlier call stay marked.
        when (currentStatus) {
            "1.0" -> {
                findViewById<FrameLayout>(R.id.order_status_unpay).isSelected = true
                findViewById<ImageView>(R.id.order_status_unpay_logo).isSelected = true
                findViewById<TextView>(R.id.order_status_unpay_label).isSelected = true

                // The bar reads 0 at the first stage, 34 at the second and 67 at the third. With
                // ProgressBar's default max of 100, each step moves about a third of the bar.
                findViewById<ProgressBar>(R.id.order_current_process).progress = 0
            }

            "2.1" -> {
                findViewById<FrameLayout>(R.id.order_status_unpay).isSelected = true
                findViewById<ImageView>(R.id.order_status_unpay_logo).isSelected = true
                findViewById<TextView>(R.id.order_status_unpay_label).isSelected = true
                findViewById<FrameLayout>(R.id.order_status_paid).isSelected = true
                findViewById<ImageView>(R.id.order_status_paid_logo).isSelected = true
                findViewById<TextView>(R.id.order_status_paid_label).isSelected = true
                findViewById<ProgressBar>(R.id.order_current_process).progress = 34
            }

            "3.2" -> {
                findViewById<FrameLayout>(R.id.order_status_unpay).isSelected = true
                findViewById<ImageView>(R.id.order_status_unpay_logo).isSelected = true
                findViewById<TextView>(R.id.order_status_unpay_label).isSelected = true
                findViewById<FrameLayout>(R.id.order_status_paid).isSelected = true
                findViewById<ImageView>(R.id.order_status_paid_logo).isSelected = true
                findViewById<TextView>(R.id.order_status_paid_label).isSelected = true
                // The third stage adds delivered on top of the two earlier stages.
                findViewById<FrameLayout>(R.id.order_status_delivered).isSelected = true
                findViewById<ImageView>(R.id.order_status_delivered_logo).isSelected = true
                findViewById<TextView>(R.id.order_status_delivered_label).isSelected = true
                findViewById<ProgressBar>(R.id.order_current_process).progress = 67
            }
        }
    }
}
