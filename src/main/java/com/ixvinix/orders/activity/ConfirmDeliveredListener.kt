package com.ixvinix.orders.activity

import com.base.app.util.BDialogMultiSelect

/**
 * 发货选择，交给 OrderDetaiFragmentConfirmDeliveredListener 处理
 */
class ConfirmDeliveredListener(listener: OrderDetailViewClickListener) :
    BDialogMultiSelect.OnMultiClickListener by OrderDetaiFragmentConfirmDeliveredListener(listener.fragment)
