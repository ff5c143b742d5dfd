/*
 * Handles the action buttons of an order detail screen by reading the order held in the owning
 * fragment and acting on it. Each handler calls the base handler first. Most handlers then return
 * early while fragment.orderDetail is null. They then either open a routed screen with string
 * extras, send an order message through IMClient, or show a dialog whose choice is handled by a
 * separate listener that is given this object. Several handlers work out who the other party is by
 * comparing the logged-in user's id with the order's sellerUserId.
 */
package com.ixvinix.orders.activity

import android.view.View

import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BARouter
import com.base.app.util.BDialogAlertExistBtn
import com.base.app.util.BDialogMultiSelect
import com.base.app.util.BToast
import com.ixvinix.im.conn.IMClient
import com.ixvinix.orders.R
import com.ixvinix.orders.WidgetDetailOrderControllerView
import com.aldenex.lib.utils.StringUtil

import java.util.Arrays

/**
 * The fragment is the only shared state: handlers read its orderDetail, its dialogs and its
 * multiDialog field, and listeners reach it back through this object.
 */
class OrderDetailViewClickListener(
    val fragment: OrderDetaiFragment
) : WidgetDetailOrderControllerView.OnViewClickListener() {

    override fun onModifyPrice(view: View, position: Int) {
        super.onModifyPrice(view, position)
        // The price sent is the goods part only: payment minus postFee, both parsed as Long, with
        // "0" passed as the fallback for either. For example, payment "1500" and postFee "200"
        // give "1300". toLong accepts only whole-number text, so a value like "12.5" throws
        // NumberFormatException.
        BARouter.build("/order/activity/modifyPrice")
            .withString("order_trade_sn", fragment.orderDetail?.tradeSn)
            .withString("order_price",(StringUtil.emptyExtra(fragment.orderDetail?.payment, "0").toLong() - StringUtil.emptyExtra(fragment.orderDetail?.postFee, "0").toLong()).toString())
            .withString("order_postage",fragment.orderDetail?.postFee)
            .navigation()
    }

    override fun onConfirmPay(view: View, position: Int) {
        super.onConfirmPay(view, position)
        if (fragment.orderDetail == null) {
            return
        }
        // The leading 0 is passed as-is to the fragment's pay-method dialog together with the
        // trade number.
        fragment.showPayMethodDialog(0, fragment.orderDetail?.tradeSn)
    }

    override fun onScanFund(view: View, position: Int) {
        super.onScanFund(view, position)
        // This needs no order data, so there is no null check on orderDetail here.
        BARouter.build("/wallet/activity/fundDetail")
            .navigation()
    }

    override fun onCancelOrder(view: View, position: Int) {
        super.onCancelOrder(view, position)
        if (fragment.orderDetail == null) {
            return
        }
        val multiDialog = BDialogMultiSelect.getAlertDialog(fragment.requireContext())
        // The role is kept as the string "1" (seller) or "0" (buyer) because it is handed on to
        // the reason listener. The match uses equals on nullable values, so a missing user id and
        // a missing sellerUserId also count as seller.
        val isSellerRole = if (BSPUtils.getUser(fragment.requireContext())?.id.equals(fragment.orderDetail?.sellerUserId)) "1" else "0"
        when(isSellerRole){
            "0" -> { //买家取消订单
                // There are four choices: three reason strings and a literal last entry. The
                // listener decides what each index means.
                multiDialog.setSelectTexts(Arrays.asList(fragment.getString(R.string.order_cancel_reason_do_not_want_to_buy_by_buyer),
                    fragment.getString(
                        R.string.order_cancel_reason_buy_wrong_by_buyer
                    ),fragment.getString(R.string.order_cancel_reason_other),"取消"))
                    .shows()

                // The dialog is shown before the listener is attached. Both steps run in the same
                // call, so a choice can only arrive after the listener is set.
                multiDialog.setOnMultiClickListener(CancelBuyerReasonListener(this, multiDialog, isSellerRole))
            }
            "1" -> { //卖家取消订单
                multiDialog.setSelectTexts(Arrays.asList(fragment.getString(R.string.order_cancel_reason_do_not_want_to_sell_by_seller),
                    fragment.getString(
                        R.string.order_cancel_reason_sold_elsewhere_by_seller
                    ),fragment.getString(R.string.order_cancel_reason_other),"取消"))
                    .shows()

                // The seller path uses a different listener class. It gets the same dialog and
                // role string, so each side can act on its own reason list.
                multiDialog.setOnMultiClickListener(CancelSellerReasonListener(this, multiDialog, isSellerRole))
            }
        }
    }

    override fun onScanRefundDetail(view: View, position: Int) {
        super.onScanRefundDetail(view, position)
        if (fragment.orderDetail == null) {
            return
        }
        // Each target_user_* extra describes the other party. If the current user is the seller,
        // it is the buyer's userId, avatar, name and number. Otherwise it is the seller's fields.
        // The user is read again from BSPUtils for each extra.
        BARouter.build("/order/activity/refundDetail")
            .withString("order_status", fragment.orderDetail?.orderStatus)
            .withString("order_trade_sn", fragment.orderDetail?.tradeSn)
            .withString("order_business_type",fragment.orderDetail?.businessType)
            .withString("target_user_id", if (BSPUtils.getUser(fragment.requireContext())?.id.equals(fragment.orderDetail?.sellerUserId)) fragment.orderDetail?.userId else fragment.orderDetail?.sellerUserId)
            .withString("target_user_avatar", if (BSPUtils.getUser(fragment.requireContext())?.id.equals(fragment.orderDetail?.sellerUserId)) fragment.orderDetail?.userAvatar else fragment.orderDetail?.sellerUserAvatar)
            .withString("target_user_name", if (BSPUtils.getUser(fragment.requireContext())?.id.equals(fragment.orderDetail?.sellerUserId)) fragment.orderDetail?.userName else fragment.orderDetail?.sellerUsername)
            .withString("target_user_no", if (BSPUtils.getUser(fragment.requireContext())?.id.equals(fragment.orderDetail?.sellerUserId)) fragment.orderDetail?.userNo else fragment.orderDetail?.sellerUserNo)
            .navigation()
    }

    override fun onAppliedRefund(view: View, position: Int) {
        super.onAppliedRefund(view, position)
        if (fragment.orderDetail == null) {
            return
        }
        // Unlike onModifyPrice, order_price here is the full payment, with no postage taken off.
        BARouter.build("/order/activity/appliedRefund")
            .withString("order_status", fragment.orderDetail?.orderStatus)
            .withString("order_trade_sn", fragment.orderDetail?.tradeSn)
            .withString("order_price", fragment.orderDetail?.payment)
            .withString("target_user_id", if (BSPUtils.getUser(fragment.requireContext())?.id.equals(fragment.orderDetail?.sellerUserId)) fragment.orderDetail?.userId else fragment.orderDetail?.sellerUserId)
            .withString("target_user_avatar", if (BSPUtils.getUser(fragment.requireContext())?.id.equals(fragment.orderDetail?.sellerUserId)) fragment.orderDetail?.userAvatar else fragment.orderDetail?.sellerUserAvatar)
            .withString("target_user_name", if (BSPUtils.getUser(fragment.requireContext())?.id.equals(fragment.orderDetail?.sellerUserId)) fragment.orderDetail?.userName else fragment.orderDetail?.sellerUsername)
            .withString("target_user_no", if (BSPUtils.getUser(fragment.requireContext())?.id.equals(fragment.orderDetail?.sellerUserId)) fragment.orderDetail?.userNo else fragment.orderDetail?.sellerUserNo)
            .navigation()
    }

    override fun onRemindDelivery(view: View, position: Int) {
        super.onRemindDelivery(view, position)
        if (fragment.orderDetail == null) {
            return
        }
        // IMClient.init may yield null, in which case no message is sent. The toast below still
        // appears either way.
        IMClient.init(fragment.context)?.run {
            // The message goes to the other party, chosen with the same seller check as the refund
            // screens. It carries the trade number and current order status.
            sendOrderMessage(if (BSPUtils.getUser(fragment.requireContext())?.id.equals(fragment.orderDetail?.sellerUserId)) fragment.orderDetail?.userId else fragment.orderDetail?.sellerUserId,
                if (BSPUtils.getUser(fragment.requireContext())?.id.equals(fragment.orderDetail?.sellerUserId)) fragment.orderDetail?.userAvatar else fragment.orderDetail?.sellerUserAvatar,
                if (BSPUtils.getUser(fragment.requireContext())?.id.equals(fragment.orderDetail?.sellerUserId)) fragment.orderDetail?.userName else fragment.orderDetail?.sellerUsername,
                if (BSPUtils.getUser(fragment.requireContext())?.id.equals(fragment.orderDetail?.sellerUserId)) fragment.orderDetail?.userNo else fragment.orderDetail?.sellerUserNo,
                fragment.orderDetail?.tradeSn,
                fragment.orderDetail?.orderStatus)
        }
        // This toast text is the same whatever role the current user has.
        BToast.show(fragment.requireContext(), fragment.getString(R.string.order_remain_seller_delivery))
    }

    override fun onRemindBuyerReceiptGoods(view: View, position: Int) {
        super.onRemindBuyerReceiptGoods(view, position)
        if (fragment.orderDetail == null) {
            return
        }
        IMClient.init(fragment.context)?.run {
            // This builds the same counterpart message as onRemindDelivery. Only the toast that
            // follows is different.
            sendOrderMessage(if (BSPUtils.getUser(fragment.requireContext())?.id.equals(fragment.orderDetail?.sellerUserId)) fragment.orderDetail?.userId else fragment.orderDetail?.sellerUserId,
                if (BSPUtils.getUser(fragment.requireContext())?.id.equals(fragment.orderDetail?.sellerUserId)) fragment.orderDetail?.userAvatar else fragment.orderDetail?.sellerUserAvatar,
                if (BSPUtils.getUser(fragment.requireContext())?.id.equals(fragment.orderDetail?.sellerUserId)) fragment.orderDetail?.userName else fragment.orderDetail?.sellerUsername,
                if (BSPUtils.getUser(fragment.requireContext())?.id.equals(fragment.orderDetail?.sellerUserId)) fragment.orderDetail?.userNo else fragment.orderDetail?.sellerUserNo,
                fragment.orderDetail?.tradeSn,
                fragment.orderDetail?.orderStatus)
        }
        BToast.show(fragment.requireContext(), fragment.getString(R.string.order_remain_buyer_receipt_goods))
    }

    override fun onConfirmReceiptGoods(view: View, position: Int) {
        super.onConfirmReceiptGoods(view, position)
        if (fragment.orderDetail == null) {
            return
        }
        // Nothing changes here. Confirming receipt is left to ConfirmReceiptListener, which runs
        // only if the user accepts this alert.
        val dialog = BDialogAlertExistBtn.getAlertDialog(fragment.requireContext())
        dialog.shows()
        dialog.setMessage("请先确认已收到物品，\n是否继续?")
        dialog.setAlertClickListener(ConfirmReceiptListener(this))
    }

    override fun onDiscuss(view: View, position: Int) {
        super.onDiscuss(view, position)
        if (fragment.orderDetail == null) {
            return
        }
        // The evaluation screen gets the other party's avatar and name, so a seller rates the
        // buyer and a buyer rates the seller.
        BARouter.build("/order/activity/businessEvalute")
            .withString("order_trade_sn", fragment.orderDetail?.tradeSn)
            .withString("person_avatar", if (BSPUtils.getUser(fragment.requireContext())?.id.equals(fragment.orderDetail?.sellerUserId)) fragment.orderDetail?.userAvatar else fragment.orderDetail?.sellerUserAvatar)
            .withString("person_username", if (BSPUtils.getUser(fragment.requireContext())?.id.equals(fragment.orderDetail?.sellerUserId)) fragment.orderDetail?.userName else fragment.orderDetail?.sellerUsername)
            .navigation()
    }

    override fun onConfirmDelivered(view: View, position: Int) {
        super.onConfirmDelivered(view, position)
        if (fragment.orderDetail == null) {
            return
        }
        // The single option text depends on businessType: when StringUtil.isTrue accepts it, the
        // fast-delivery string is used, otherwise the virtual-business string.
        val deliveredContent = fragment.getString(if(StringUtil.isTrue(fragment.orderDetail?.businessType)) R.string.order_delivered_fast else R.string.order_virtual_business)
        // The multi-select dialog is created once and stored on the fragment, so later clicks
        // reuse the same instance. Its option list is replaced each time.
        if (fragment.multiDialog == null) {
            fragment.multiDialog = BDialogMultiSelect.getAlertDialog(fragment.requireContext())
        }
        fragment.multiDialog
            ?.setSelectTexts(Arrays.asList(deliveredContent))
            ?.shows()
        // A new ConfirmDeliveredListener replaces any earlier one on the reused dialog, so only
        // the latest click's listener handles the choice.
        fragment.multiDialog?.setOnMultiClickListener(ConfirmDeliveredListener(this))
    }

}
