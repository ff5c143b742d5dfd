/*
 * Shows refund controls for an order inside the order_status_controller container. The controls
 * depend on a status string and the viewer's role. setStatus stores the status and calls
 * setStatusView, which picks a handler. The handler inflates a layout through findView, replacing
 * what the container held, and wires that layout's buttons to the registered OnViewClickListener.
 * The role is read only when setStatus or setStatusView runs, so call setUserType first. The
 * listener is looked up at click time, so it can be set before or after.
 */
package com.ixvinix.orders

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

class WidgetOrderRefundControllerView : FrameLayout {
    /**
     * With no primary constructor, the field initializers run before this body, so inflateView
     * sees an empty status and a BUYER role.
     */
    constructor(context: Context?, attr: AttributeSet?) : super(context, attr) {
        inflateView(context, attr)
    }

    constructor(context: Context?) : this(context, null)

    private var mListener: OnViewClickListener? = null
    private fun inflateView(context: Context?, attr: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.order_detail_widget_status_controller, this)
        // An empty status matches no branch in setStatusView, so construction adds no inner
        // layout.
        setStatus(currentStatus)
    }

    /**
     * Clears the container, then inflates layoutRes against this view for layout params without
     * attaching it. If the container id is absent, the view is still returned but never added.
     */
    private fun findView(layoutRes: Int): View {
        findViewById<FrameLayout>(R.id.order_status_controller)?.removeAllViews()
        val view = LayoutInflater.from(context).inflate(layoutRes, this, false)
        findViewById<FrameLayout>(R.id.order_status_controller)?.addView(view)
        return view
    }

    /**
     * Returns null when view is null or has no child with resId.
     */
    private fun findId(view: View?, resId: Int): View? {
        return view?.findViewById(resId)
    }

    private var currentStatus = ""

    enum class UserType {
        BUYER, SELLS
    }

    private var currentUserType: UserType = UserType.BUYER

    fun setUserType(currentUserType: UserType) {
        this.currentUserType = currentUserType
    }

    fun setStatus(status: String) {
        this.currentStatus = status
        setStatusView()
    }

    fun setStatusView() {
        // Matching is on the exact string. An unmatched status, or a handler that inflates nothing
        // for the current role, leaves the container's existing content in place.
        when (currentStatus) {
            "6.2" -> { // 已付款，但是未发货
                onAppliedRefundOnUnDelivered()
            }
            "6.3.1", "6.3.2" -> {
                onAppliedRefund()
            }
            "6.3.2.1" -> {
                onAgreeRefund()
            }
            else -> {
            }
        }
    }

    /**
     * 已申请退款,并支持已发货时（退货申请）
     */
    private fun onAppliedRefundOnUnDelivered() {
        when (currentUserType) {
            UserType.BUYER -> {
                // just show the status Text

            }
            UserType.SELLS -> {
                var mView =
                    findView(R.layout.order_refund_detail_widget_agree_applied_refund_on_undelivered)
                (findId(mView, R.id.refund_agree) as TextView).setOnClickListener {
                    mListener?.onAgreeRefund(it, 0)
                }
                findId(mView, R.id.delivered)?.apply {
                    setOnClickListener {
                        mListener?.onAlreadyDelivered(it, 0)
                    }
                }
            }
        }
    }

    /**
     * 已申请退款
     */
    private fun onAppliedRefund() {
        // Both role branches assign mView, so the platform-help wiring below applies to whichever
        // layout was inflated.
        var mView: View? = null
        when (currentUserType) {
            UserType.BUYER -> {
                mView =
                    findView(R.layout.order_refund_detail_widget_applied_refund_on_delivered_by_buyer)
            }
            UserType.SELLS -> {
                mView = findView(R.layout.order_refund_detail_widget_applied_refund)
                findId(mView, R.id.refund_denial)?.apply {
                    (this as TextView).setOnClickListener {
                        mListener?.onDenialRefund(it, 0)
                    }
                }
                findId(mView, R.id.refund_agree)?.apply {
                    (this as TextView).setOnClickListener {
                        mListener?.onAgreeRefund(it, 0)
                    }
                }
            }
        }

        // This is wired for both roles, but only if the inflated layout contains
        // applied_platform_help.
        findId(mView, R.id.applied_platform_help)?.apply {
            (this as TextView).setOnClickListener {
                mListener?.onAppliedPlatformHelp(it, 0)
            }
        }
    }


    /**
     * 卖家同意退货申请
     */
    private fun onAgreeRefund() {
        when (currentUserType) {
            UserType.BUYER -> { // should-do nothing

            }
            UserType.SELLS -> {
                var mView =
                    findView(R.layout.order_refund_detail_widget_agree_applied_refund)
                findId(mView, R.id.refund_confirm)?.apply {
                    (this as TextView).setOnClickListener {
                        mListener?.onConfirmRefund(it, 0)
                    }
                }
                findId(mView, R.id.applied_platform_help)?.apply {
                    (this as TextView).setOnClickListener {
                        mListener?.onAppliedPlatformHelp(it, 0)
                    }
                }
            }
        }

    }

    fun setOnViewClickListener(mListener: OnViewClickListener?) {
        this.mListener = mListener
    }

    /**
     * Every callback has an empty default, so callers override only the ones they need. This view
     * always passes 0 as the position.
     */
    abstract class OnViewClickListener {
        open fun onAgreeRefund(view: View?, position: Int) {
        }

        open fun onDenialRefund(view: View?, position: Int) {
        }

        open fun onConfirmRefund(view: View?, position: Int) {
        }

        open fun onAppliedPlatformHelp(view: View?, position: Int) {
        }

        open fun onAlreadyDelivered(view: View?, position: Int) {
        }
    }

}
