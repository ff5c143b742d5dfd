/*
 * Reacts to a choice in a cancel-order multi-select dialog by passing the picked reason text, the
 * order's trade number, the request type and the counterpart's id, avatar, name and number to
 * onCancelOrderCallback; the final entry sends nothing.
 */
package com.ixvinix.orders.activity

import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BDialogMultiSelect

import kotlin.jvm.internal.Ref

/**
 * Both constructor holders are dereferenced only inside onSelected, so they must hold the dialog
 * and a String request type by the time the user taps.
 */
class OrderDetaiFragmentCancelOrderListener2 internal constructor(private val fragment: OrderDetaiFragment, private val dialogSelect: Ref.ObjectRef<Any?>, private val orderReqType: Ref.ObjectRef<Any?>) : BDialogMultiSelect.OnMultiClickListener {
    /**
     * For a five-entry dialog the bound is 4, so positions 0 to 3 reach the callback. If the
     * current user and sellerUserId are both null the comparison is true and buyer fields go out,
     * and a missing reason text becomes an empty string.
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
