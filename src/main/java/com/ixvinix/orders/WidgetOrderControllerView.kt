/*
 * Shows one order's action buttons, chosen by an order status code and a user type, inside the
 * container with id order_status_controller, and sends each click to a single listener together
 * with the row position. setStatus stores the code and rebuilds the panel through setStatusView.
 * That picks a per-status builder, which inflates its layout through findView and wires listeners
 * on the child ids it finds. The user type only takes effect at the next rebuild. Position and
 * listener are read when a click happens.
 */
package com.ixvinix.orders

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

@Suppress("NAME_SHADOWING")
class WidgetOrderControllerView : FrameLayout {
    /**
     * Inflation happens only here; the one-argument constructor delegates to this one, so the
     * shell layout is inflated exactly once either way.
     */
    constructor(context: Context?, attr: AttributeSet?) : super(context, attr) { this.inflateView(context) }
    constructor(context: Context?) : this(context, null)

    /**
     * Starts empty, and an empty code matches no branch in setStatusView, so a new view shows no
     * buttons until setStatus is called.
     */
    private var currentStatus: String = ""
    /**
     * Read only while a panel is being built, so changing it through setUserType has no visible
     * effect until the next setStatus or setStatusView call.
     */
    private var currentUserType: UserType = UserType.BUYER
    /**
     * The click lambdas read this field when they run, not when they are built, so setPosition
     * alone is enough when the view is reused for another row.
     */
    private var position: Int = 0

    private fun inflateView(context: Context?) {
        LayoutInflater.from(context).inflate(R.layout.order_widget_status_controller, this)
        // Runs before any caller can set a status, so with the default empty code it adds nothing.
        setStatus(currentStatus)
    }

    /**
     * Each call empties the container first, so at most one status panel is shown at a time. The
     * panel is inflated with attachToRoot false and then added by hand. If the container id is
     * missing, the panel is still returned and wired but never shown.
     */
    private fun findView(layoutRes: Int): View {
        this.findViewById<FrameLayout?>(R.id.order_status_controller)?.removeAllViews()
        return LayoutInflater.from(this.context).inflate(layoutRes, this, false).also {
            this.findViewById<FrameLayout?>(R.id.order_status_controller)?.addView(it)
        }
    }

    /**
     * Extension on a nullable View, so callers can chain lookups without null checks; it yields
     * null when either the receiver or the id is missing.
     */
    private fun View?.findId(resId: Int): View? {
        return this?.findViewById(resId)
    }

    fun setUserType(currentUserType: UserType) {
        this.currentUserType = currentUserType
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    /**
     * Call this after setUserType to rebuild the panel with the new type.
     */
    fun setStatus(status: String) {
        this.currentStatus = status
        this.setStatusView()
    }

    fun setStatusView() {
        when (this.currentStatus) {
            "1.0" -> this.onUnpayView()
            "2.1" -> this.onPaidView()
            "3.2" -> this.onDeliveredView()
            "4.3" -> this.onBusinessSuccessView()
            "7.6" -> this.onBusinessCloseView()
            "7.7" -> this.onBusinessCloseOnUnpayView()
            "6.2", "6.3.1", "6.3.2", "6.3.2.1" -> this.onAppliedRefundView()
        }
    }

    private fun onUnpayView() {
        // The when below covers both enum values, so view is always assigned before the shared
        // chat and cancel wiring that follows it.
        var view: View? = null
        when (currentUserType) {
            UserType.BUYER -> {
                view = findView(R.layout.order_widget_unpay_status_controller_by_buyer)
                view.findId(R.id.order_pay)?.apply {
                    this.setOnClickListener {
                        mListener?.onConfirmPay(it, position)
                    }
                }
            }
            UserType.SELLS -> {
                view = findView(R.layout.order_widget_unpay_status_controller_by_seller)
                view.findId(R.id.order_modify_price)?.apply {
                    this.setOnClickListener {
                        mListener?.onModifyPrice(it, position)
                    }
                }
            }
        }
        // Chat and cancel are wired outside the user-type branch because both unpaid layouts may
        // hold these ids; an id a layout lacks is simply skipped.
        view.findId(R.id.chat)?.apply {
            this.setOnClickListener {
                mListener?.onChat(it, position)
            }
        }
        view.findId(R.id.order_cancel)?.apply {
            this.setOnClickListener {
                mListener?.onCancelOrder(it, position)
            }
        }
    }

    private fun onPaidView() {
        var view: View? = null
        when (currentUserType) {
            UserType.BUYER -> {
                view = findView(R.layout.order_widget_paid_status_controller_by_buyer)
                view.findId(R.id.order_reply_refund)?.apply {
                    this.setOnClickListener {
                        mListener?.onAppliedRefund(it, position)
                    }
                }
                view.findId(R.id.order_remind_delivery)?.apply {
                    this.setOnClickListener {
                        mListener?.onRemindDelivery(it, position)
                    }
                }
            }
            UserType.SELLS -> {
                // For the seller, status "2.1" uses the undelivered layout, which offers delivery
                // confirmation and cancel instead of refund and reminder buttons.
                view = findView(R.layout.order_widget_undelivery_status_controller_by_seller)
                view.findId(R.id.order_delivery)?.apply {
                    this.setOnClickListener {
                        mListener?.onConfirmDelivered(it, position)
                    }
                }
                view.findId(R.id.order_cancel)?.apply {
                    this.setOnClickListener {
                        mListener?.onCancelOrder(it, position)
                    }
                }
            }
        }
        view.findId(R.id.chat)?.setOnClickListener {
            mListener?.onChat(it, position)
        }
    }

    private fun onDeliveredView() {
        var view: View? = null
        when(currentUserType) {
            UserType.BUYER -> {
                view = findView(R.layout.order_widget_delivered_status_controller_by_buyer)
                view.findId(R.id.order_reply_refund)?.apply {
                    this.setOnClickListener {
                        mListener?.onAppliedRefund(it, position)
                    }
                }
                view.findId(R.id.order_receipt_goods)?.apply {
                    this.setOnClickListener {
                        mListener?.onConfirmReceiptGoods(it, position)
                    }
                }
            }
            UserType.SELLS -> {
                view = findView(R.layout.order_widget_delivered_status_controller_by_seller)
                view.findId(R.id.order_remind_receipt_goods)?.apply {
                    this.setOnClickListener {
                        mListener?.onRemindBuyerReceiptGoods(it, position)
                    }
                }
            }
        }
        view.findId(R.id.chat)?.apply {
            this.setOnClickListener {
                mListener?.onChat(it, position)
            }
        }
    }

    private fun onBusinessSuccessView() {
        // This and the remaining status builders ignore currentUserType, so buyer and seller get
        // the same layout for these statuses.
        val view = findView(R.layout.order_widget_business_success_status_controller_by_buyer)
        view.findId(R.id.order_scan_fund)?.apply {
            this.setOnClickListener {
                mListener?.onScanFund(it, position)
            }
        }
        view.findId(R.id.order_discuss)?.apply {
            this.setOnClickListener {
                mListener?.onDiscuss(it, position)
            }
        }
        view.findId(R.id.chat)?.apply {
            this.setOnClickListener { mListener?.onChat(it, position) }
        }
    }

    private fun onBusinessCloseView() {
        val view = findView(R.layout.order_widget_business_close_status_controller_by_buyer)
        view.findId(R.id.order_scan_fund)?.apply {
            this.setOnClickListener {
                mListener?.onScanFund(it, position)
            }
        }
        view.findId(R.id.chat)?.apply {
            this.setOnClickListener { mListener?.onChat(it, position) }
        }
    }

    private fun onBusinessCloseOnUnpayView() {
        // Status "7.7" gets a layout with only a chat button, unlike "7.6", which also offers the
        // fund view.
        val view = findView(R.layout.order_widget_chat_single_status_controller)
        view.findId(R.id.chat)?.apply {
            this.setOnClickListener {
                mListener?.onChat(it, position)
            }
        }
    }

    private fun onAppliedRefundView() {
        val view = findView(R.layout.order_widget_applied_refund_status_controller_by_buyer)
        view.findId(R.id.order_scan_refund_detail)?.apply {
            this.setOnClickListener {
                mListener?.onScanRefundDetail(it, position)
            }
        }
        view.findId(R.id.chat)?.apply {
            this.setOnClickListener {
                mListener?.onChat(it, position)
            }
        }
    }

    /**
     * Clicks use the safe-call on this field, so with no listener set they do nothing, and a
     * listener set after the panel is built still receives them.
     */
    private var mListener: OnViewClickListener? = null
    fun setOnViewClickListener(mListener: OnViewClickListener?) {
        this.mListener = mListener
    }

    enum class UserType {
        BUYER,SELLS
    }

    @Suppress("UNUSED_PARAMETER")
    abstract class OnViewClickListener {
        open fun onChat(view: View, position: Int) { }
        open fun onConfirmPay(view: View, position: Int) { }
        open fun onCancelOrder(view: View, position: Int) { }
        open fun onRemindDelivery(view: View, position: Int) { }
        open fun onAppliedRefund(view: View, position: Int) { }
        open fun onRemindBuyerReceiptGoods(view: View, position: Int) { }
        open fun onModifyPrice(view: View, position: Int) { }
        open fun onConfirmDelivered(view: View, position: Int) { }
        open fun onConfirmReceiptGoods(view: View, position: Int) { }
        open fun onScanFund(view: View, position: Int) { }
        open fun onDiscuss(view: View, position: Int) { }
        open fun onScanRefundDetail(view: View, position: Int) { }
    }
}
