/*
 * A FrameLayout holding four tappable text views, each of which forwards its tap and the stored
 * `position` to an optional `OnViewClickListener`. A status value picks which of two inner linear
 * layouts is visible: ONLINE shows `treasure_line_layout` and OFFLINE shows
 * `treasure_offline_layout`. Inflation happens in the constructor and sets ONLINE, so a new view
 * starts with the online layout showing. The listener and position are read when a tap happens, so
 * callers can set or change them at any time after construction.
 */
package com.zalrelin.contact.time.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.zalrelin.contact.time.R

class WidgetPublishedTreasureControllerMerge : FrameLayout {

    enum class LoginType { ONLINE, OFFLINE }

    private var mListener: OnViewClickListener? = null
    /**
     * Passed unchanged to every callback; the owner must update it whenever the view is bound to a
     * different item.
     */
    var position: Int = 0
    private var currentStatus=LoginType.ONLINE

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attributeSet: AttributeSet?)
            : super(context, attributeSet) {
        inflateView(context, attributeSet)
    }

    private fun inflateView(context: Context?, attributeSet: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.widget_treasure_controller, this)
        // Must run after inflate, because setStatusView looks up the child layouts with
        // findViewById, and before inflation they do not exist.
        setStatus(LoginType.ONLINE)
        // The offline text view calls onSoldout and the online one calls onPutaway; with no
        // listener set, taps do nothing.
        findViewById<TextView>(R.id.treasure_offline).setOnClickListener { v ->
            mListener?.onSoldout(v, position)
        }
        findViewById<TextView>(R.id.treasure_online).setOnClickListener { v ->
            mListener?.onPutaway(v, position)
        }
        findViewById<TextView>(R.id.treasure_edit).setOnClickListener { v ->
            mListener?.onEdit(v, position)
        }
        findViewById<TextView>(R.id.treasure_delete).setOnClickListener { v ->
            mListener?.onDelete(v, position)
        }
    }

    fun setStatus(status: LoginType) {
        this.currentStatus=status
        setStatusView()
    }
    /**
     * Re-applies the stored status; setStatus is the usual entry point, since it also records the
     * new value.
     */
    fun setStatusView() {
        when (this.currentStatus) {
            LoginType.ONLINE -> {
                findViewById<LinearLayout>(R.id.treasure_line_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.treasure_offline_layout).visibility = View.GONE
            }
            LoginType.OFFLINE -> {
                findViewById<LinearLayout>(R.id.treasure_line_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.treasure_offline_layout).visibility = View.VISIBLE
            }
            else->{

            }
        }


    }

    fun setOnViewClickListener(listener: OnViewClickListener?) {
        this.mListener = listener
    }

    /**
     * The empty open defaults let a caller override only the taps it cares about; this view never
     * calls onViewClicked itself.
     */
    abstract class OnViewClickListener {

        open fun onViewClicked(v: View?, position: Int) {}

        open fun onPutaway(v: View?, position: Int) {}

        open fun onSoldout(v: View?, position: Int) {}

        open fun onEdit(v: View?, position: Int) {}

        open fun onDelete(v: View?, position: Int) {}
    }
}
