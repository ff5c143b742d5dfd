/*
 * Handles a pick in a cancel-order multi-select dialog. Any entry but the last sends the chosen
 * reason, the trade number, the request type and the other party's id, avatar, name and number to
 * the fragment's onCancelOrderCallback.
 */
package com.ixvinix.orders.activity

import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BDialogMultiSelect

import kotlin.jvm.internal.Ref

/**
 * The dialog and the request type sit in shared Ref holders, so they are read at click time;
 * orderReqType must then hold a String or the cast throws.
 */
class OrderDetaiFragmentCancelOrderListener1 internal constructor(private val fragment: OrderDetaiFragment, private val dialogSelect: Ref.ObjectRef<Any?>, private val orderReqType: Ref.ObjectRef<Any?>) : BDialogMultiSelect.OnMultiClickListener {
    /**
     * With four entries, getSelectTextSize() - 1 is 3, so cursors 0 to 2 send a reason and cursor
     * 3 returns; a null orderDetail yields null party fields and an empty trade number, and
     * Kotlin's nullable equals treats two null ids as equal, so the buyer's fields are chosen.
     */
    override fun onSelected(cursor: Int) {
        // the last entry "取消" only closes the dialog
        if (cursor >= (dialogSelect.element as BDialogMultiSelect).getSelectTextSize() - 1) return

        // The other party: the buyer when the current user is the seller, otherwise the seller
        fragment.onCancelOrderCallback(
            if (BSPUtils.getUser(fragment.context!!)?.id.equals(fragment.orderDetail?.sellerUserId)) fragment.orderDetail?.userId else fragment.orderDetail?.sellerUserId,
            if (BSPUtils.getUser(fragment.context!!)?.id.equals(fragment.orderDetail?.sellerUserId)) fragment.orderDetail?.userAvatar else fragment.orderDetail?.sellerUserAvatar,
            if (BSPUtils.getUser(fragment.context!!)?.id.equals(fragment.orderDetail?.sellerUserId)) fragment.orderDetail?.userName else fragment.orderDetail?.sellerUsername,
            if (BSPUtils.getUser(fragment.context!!)?.id.equals(fragment.orderDetail?.sellerUserId)) fragment.orderDetail?.userNo else fragment.orderDetail?.sellerUserNo,
            fragment.orderDetail?.tradeSn ?: "",
            (dialogSelect.element as BDialogMultiSelect).getTextOnPosition(cursor) ?: "",
            orderReqType.element as String)
    }

}
