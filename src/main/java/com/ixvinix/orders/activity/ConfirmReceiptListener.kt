package com.ixvinix.orders.activity

import com.base.app.util.BDialogAlertExistBtn

/**
 * 确认收货弹窗按钮，交给 OrderDetaiFragmentConfirmReceiptListener 处理
 */
class ConfirmReceiptListener(listener: OrderDetailViewClickListener) :
    BDialogAlertExistBtn.AlertClickListener by OrderDetaiFragmentConfirmReceiptListener(listener.fragment)
