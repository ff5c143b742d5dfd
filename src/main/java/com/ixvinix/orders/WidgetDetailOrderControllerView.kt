/*
 * Shows the action buttons for one order in an order detail screen. It picks a sub-layout from the
 * order status string and the user type, then sends button clicks to a listener. The constructor
 * inflates an outer layout that must hold a FrameLayout with id order_status_controller. setStatus
 * stores the status and calls setStatusView, which empties that container and, for a known status,
 * inflates a single sub-layout through findView and wires its buttons through findId. setUserType
 * only stores the type, so it must be called before setStatus to take effect.
 */
package com.ixvinix.orders

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 带详细的组合交互订单item
 */

class WidgetDetailOrderControllerView : FrameLayout {

    //当前状态
    private var currentStatus: String = ""
    //当前用户身份
    private var currentUserType: WidgetDetailOrderControllerView.UserType = WidgetDetailOrderControllerView.UserType.BUYER
    /**
     * The listener is read inside each click lambda when the click happens, so it can be set
     * before or after setStatus. While it is null, clicks do nothing.
     */
    private var mListener: OnViewClickListener? = null

    /**
     * Passes null attributes to the two-argument constructor, which does all of the inflation.
     */
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attr: AttributeSet?) : super(context, attr) {
        inflateView(context, attr)
    }

    private fun inflateView(context: Context?, attr: AttributeSet?) {
        // Attaches the outer layout directly to this view. If it has no order_status_controller
        // FrameLayout, every later ?. lookup is skipped and no buttons appear.
        LayoutInflater.from(context).inflate(R.layout.order_detail_widget_status_controller, this as ViewGroup)
        // The initial status matches none of the cases in setStatusView, so the container stays
        // empty until a caller passes a real status.
        setStatus(currentStatus)
    }

    /**
     * Clears the container, then inflates layoutRes with this as the parent for layout params but
     * unattached, and adds it to the container. The inflated view is returned even when the
     * container is missing.
     */
    private fun findView(layoutRes: Int): View {
        findViewById<FrameLayout>(R.id.order_status_controller)?.removeAllViews()
        val view = LayoutInflater.from(context).inflate(layoutRes, this, false)
        findViewById<FrameLayout>(R.id.order_status_controller)?.addView(view)
        return view
    }

    /**
     * Returns null for a null view or an id missing from the sub-layout, so callers chain with ?.
     * and skip those buttons.
     */
    private fun findId(view: View?, res: Int): View? {
        return view?.findViewById<View>(res)
    }

    enum class UserType {
        BUYER,
        SELLS
    }

    /**
     * Does not redraw. Calling setUserType(SELLS) after setStatus("1.0") leaves the buyer buttons
     * showing until setStatus or setStatusView runs again.
     */
    fun setUserType(currentUserType: WidgetDetailOrderControllerView.UserType) {
        this.currentUserType = currentUserType
    }

    fun setStatus(status: String) {
        currentStatus = status
        setStatusView()
    }

    /**
     * The container is emptied before matching. An unlisted status such as "5.0" therefore leaves
     * no buttons at all.
     */
    fun setStatusView() {
        findViewById<FrameLayout>(R.id.order_status_controller)?.removeAllViews()
        when (currentStatus) {
            "1.0" -> {
                //未付款
                onUnpayView()
            }
            "2.1" -> {
                //已付款,待发货
                onPaidView()
            }
            "3.2" -> {
                //已经发货,待收货
                onDeliveredView()
            }
            "4.3" -> {
                //交易成功
                onBusinessSuccessView()
            }
            "6.2", "6.3.1", "6.3.2", "6.3.2.1" -> {
                // All four refund statuses share one layout, whatever the user type.
                onAppliedRefundView()
            }
            "7.6" -> {
                // Only a buyer gets buttons here. For a seller the container was already cleared,
                // so it stays empty.
                onBusinessCloseView()
            }
        }
    }

    private fun onUnpayView() {
        // The view stays nullable because the cancel button below is wired after the when, using
        // whichever layout the branch inflated.
        var view: View? = null
        when (currentUserType) {
            WidgetDetailOrderControllerView.UserType.BUYER -> {
                view = findView(R.layout.order_detail_widget_unpay_controller_by_buyer)
                findId(view, R.id.order_pay)?.setOnClickListener {
                    mListener?.onConfirmPay(it, 0)
                }
            }
            WidgetDetailOrderControllerView.UserType.SELLS -> {
                view = findView(R.layout.order_detail_widget_unpay_controller_by_seller)
                //修改单价
                findId(view, R.id.order_modify_price)?.setOnClickListener {
                    mListener?.onModifyPrice(it, 0)
                }
            }
        }
        // Both the buyer and seller unpaid layouts can supply order_cancel, and both route it to
        // onCancelOrder.
        findId(view, R.id.order_cancel)?.setOnClickListener {
            mListener?.onCancelOrder(it, 0)
        }
    }

    private fun onPaidView() {
        when (currentUserType) {
            WidgetDetailOrderControllerView.UserType.BUYER -> {
                //买家付款
                val view = findView(R.layout.order_detail_widget_paid_controller_by_buyer)
                //申请退款
                findId(view, R.id.order_reply_refund)?.setOnClickListener {
                    mListener?.onAppliedRefund(it, 0)
                }
                //提醒发货
                findId(view, R.id.order_remind_delivery)?.setOnClickListener {
                    mListener?.onRemindDelivery(it, 0)
                }
            }
            WidgetDetailOrderControllerView.UserType.SELLS -> {
                val view = findView(R.layout.order_detail_widget_paid_controller_by_seller)
                //发货
                findId(view, R.id.order_delivery)?.setOnClickListener {
                    mListener?.onConfirmDelivered(it, 0)
                }
                //取消订单
                findId(view, R.id.order_cancel)?.setOnClickListener {
                    mListener?.onCancelOrder(it, 0)
                }
            }
        }
    }

    private fun onDeliveredView() {
        when (currentUserType) {
            WidgetDetailOrderControllerView.UserType.BUYER -> {
                val view = findView(R.layout.order_detail_widget_delivered_controller_by_buyer)
                //申请退款
                findId(view, R.id.order_reply_refund)?.setOnClickListener {
                    mListener?.onAppliedRefund(it, 0)
                }
                //确定收货
                findId(view, R.id.order_receipt_goods)?.setOnClickListener {
                    mListener?.onConfirmReceiptGoods(it, 0)
                }
            }
            WidgetDetailOrderControllerView.UserType.SELLS -> {
                val view = findView(R.layout.order_detail_widget_delivered_controller_by_seller)
                //提醒收货
                findId(view, R.id.order_remind_receipt_goods)?.setOnClickListener {
                    mListener?.onRemindBuyerReceiptGoods(it, 0)
                }
            }
        }
    }

    /**
     * Both user types get the same layout here, since there is no user-type check.
     */
    private fun onBusinessSuccessView() {
        val view = findView(R.layout.order_detail_widget_business_success_controller_by_buyer)
        //对账
        findId(view, R.id.order_scan_fund)?.setOnClickListener {
            mListener?.onScanFund(it, 0)
        }
        findId(view, R.id.order_discuss)?.setOnClickListener {
            mListener?.onDiscuss(it, 0)
        }
    }

    private fun onBusinessCloseView() {
        when (currentUserType) {
            WidgetDetailOrderControllerView.UserType.BUYER -> {
                val view = findView(R.layout.order_detail_widget_business_close_controller)
                //对账
                findId(view, R.id.order_scan_fund)?.setOnClickListener {
                    mListener?.onScanFund(it, 0)
                }
            }
            else -> {}
        }
    }

    private fun onAppliedRefundView() {
        val view = findView(R.layout.order_detail_widget_refund_controller)
        //退款明细
        findId(view, R.id.order_scan_fund)?.setOnClickListener {
            mListener?.onScanRefundDetail(it, 0)
        }
    }

    fun setOnViewClickListener(mListener: OnViewClickListener?) {
        this.mListener = mListener
    }

    /**
     * Every callback is an empty open method, so a caller overrides only the buttons it handles.
     * This view always passes position 0.
     */
    abstract class OnViewClickListener {
        open fun onConfirmPay(view: View, position: Int) {}
        open fun onModifyPrice(view: View, position: Int) {}
        open fun onCancelOrder(view: View, position: Int) {}
        open fun onAppliedRefund(view: View, position: Int) {}
        open fun onRemindDelivery(view: View, position: Int) {}
        open fun onConfirmDelivered(view: View, position: Int) {}
        open fun onRemindBuyerReceiptGoods(view: View, position: Int) {}
        open fun onConfirmReceiptGoods(view: View, position: Int) {}
        open fun onScanFund(view: View, position: Int) {}
        open fun onDiscuss(view: View, position: Int) {}
        open fun onScanRefundDetail(view: View, position: Int) {}
    }
}
