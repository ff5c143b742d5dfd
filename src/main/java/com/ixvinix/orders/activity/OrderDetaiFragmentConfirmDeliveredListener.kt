/*
 * Responds to a selection in a confirm-delivery dialog without reading the chosen position. When
 * StringUtil.isTrue accepts the order's businessType, it routes to the delivery screen with the
 * trade number. Otherwise it opens an alert that explains a virtual-business order, and the
 * alert's right button sends the other party's details and the trade number to the fragment's
 * onVirtualBusinessOrderCallback. The left button does nothing.
 */
package com.ixvinix.orders.activity

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BARouter
import com.base.app.util.BDialogAlertExistBtn
import com.base.app.util.BDialogMultiSelect
import com.ixvinix.orders.R
import com.aldenex.lib.utils.LibDevice
import com.aldenex.lib.utils.StringUtil

class OrderDetaiFragmentConfirmDeliveredListener internal constructor(private val fragment: OrderDetaiFragment) : BDialogMultiSelect.OnMultiClickListener {
    override fun onSelected(position: Int) {

        if(StringUtil.isTrue(fragment.orderDetail?.businessType)){
            // The trade number goes under "order_trade_sn", the same key the fragment's own
            // injector reads.
            BARouter.build("/order/activity/delivery")
                .withString("order_trade_sn", fragment.orderDetail?.tradeSn)
                .navigation()
        }else{
            val alertDialog = BDialogAlertExistBtn.getAlertDialog(fragment.context!!)
                                // shows() is called before the text and listener are set, so the
                                // setters below act on a dialog that has already been asked to
                                // show.
                                alertDialog.shows()
                                // The info text is the "before" string followed by the desc string
                                // formatted with the button label; the span below assumes the
                                // label sits at the very start of that formatted part.
                                val str =
                                        fragment.getString(R.string.order_virtual_business_desc_before) + fragment.getString(R.string.order_virtual_business_desc, fragment.getString(R.string.order_virtual_business_desc_btn))
                                val builder = SpannableString(str)
                                val youColor =
                                        fragment.context!!.resources.getColor(R.color.blue_leak)
                                // Colours the label's length starting at the end of the "before"
                                // string. For example, a 5-character prefix and a 2-character
                                // label give the range 5 to 7. SPAN_EXCLUSIVE_INCLUSIVE also
                                // colours text inserted at the span's end.
                                builder.setSpan(
                                    ForegroundColorSpan(youColor),
                                    fragment.getString(R.string.order_virtual_business_desc_before).length,
                                    fragment.getString(R.string.order_virtual_business_desc_before).length + fragment.getString(
                                            R.string.order_virtual_business_desc_btn
                                    ).length,
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                                )
                                // Both top and bottom padding are 30 dp, converted to pixels for
                                // the current density.
                                alertDialog.setAlertLayoutPaddingTB(
                                    LibDevice.dp2px(
                                        fragment.context,
                                        30f
                                    ), LibDevice.dp2px(fragment.context, 30f)
                                )
                                alertDialog.setMessage(fragment.getString(R.string.order_virtual_business_remain))
                                alertDialog.setRight("继续")
                                alertDialog.setMessageTextSize(18f)
                                // setInfo runs only when setInfoVisible returns non-null, because
                                // of the safe call.
                                alertDialog.setInfoVisible(true)?.setInfo(builder)
                                alertDialog.setAlertClickListener(object : BDialogAlertExistBtn.AlertClickListener {
                                    // The counterpart is chosen the same way as in the cancel
                                    // listeners: if the current user's id equals sellerUserId (or
                                    // both are null), the buyer's fields are sent, otherwise the
                                    // seller's.
                                    override fun alertRight() {

                                        // The other party: the buyer when the current user is the seller, otherwise the seller
                                        fragment.onVirtualBusinessOrderCallback(
                                            if (BSPUtils.getUser(fragment.context!!)?.id.equals(fragment.orderDetail?.sellerUserId)) fragment.orderDetail?.userId else fragment.orderDetail?.sellerUserId,
                                            if (BSPUtils.getUser(fragment.context!!)?.id.equals(fragment.orderDetail?.sellerUserId)) fragment.orderDetail?.userAvatar else fragment.orderDetail?.sellerUserAvatar,
                                            if (BSPUtils.getUser(fragment.context!!)?.id.equals(fragment.orderDetail?.sellerUserId)) fragment.orderDetail?.userName else fragment.orderDetail?.sellerUsername,
                                            if (BSPUtils.getUser(fragment.context!!)?.id.equals(fragment.orderDetail?.sellerUserId)) fragment.orderDetail?.userNo else fragment.orderDetail?.sellerUserNo,
                                            fragment.orderDetail?.tradeSn ?: ""
                                        )
                                    }

                                    override fun alertLeft() {
                                    }
                                })
        }


    }

}
