/*
 * Answers the buttons of a confirm-receipt alert for an order detail fragment: the left one does
 * nothing, and the right one passes the other party's details and the trade serial to the
 * fragment's confirm callback.
 */
package com.ixvinix.orders.activity

import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BDialogAlertExistBtn

/**
 * Keeps the fragment so order details and context are read when the button is tapped, not when the
 * listener is built.
 */
class OrderDetaiFragmentConfirmReceiptListener(private val fragment: OrderDetaiFragment) : BDialogAlertExistBtn.AlertClickListener{
    /**
     * Left button has no action here.
     */
    override fun alertLeft() {
    }

    /**
     * requireContext throws if the fragment is detached; when both the stored user id and seller
     * id are null, they compare equal and buyer fields are sent, and a missing trade serial
     * becomes an empty string.
     */
    override fun alertRight() {
        // Pass the counterparty's details: the buyer when the current user is the seller, otherwise the seller
        fragment.onConfirmOrderCallback(
            if (BSPUtils.getUser(fragment.requireContext())?.id == fragment.orderDetail?.sellerUserId) fragment.orderDetail?.userId else fragment.orderDetail?.sellerUserId,
            if (BSPUtils.getUser(fragment.requireContext())?.id == fragment.orderDetail?.sellerUserId) fragment.orderDetail?.userAvatar else fragment.orderDetail?.sellerUserAvatar,
            if (BSPUtils.getUser(fragment.requireContext())?.id == fragment.orderDetail?.sellerUserId) fragment.orderDetail?.userName else fragment.orderDetail?.sellerUsername,
            if (BSPUtils.getUser(fragment.requireContext())?.id == fragment.orderDetail?.sellerUserId) fragment.orderDetail?.userNo else fragment.orderDetail?.sellerUserNo,
            fragment.orderDetail?.tradeSn ?: ""
        )
    }
}
