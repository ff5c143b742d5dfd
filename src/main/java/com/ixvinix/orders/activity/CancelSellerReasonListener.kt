package com.ixvinix.orders.activity

import com.base.app.util.BDialogMultiSelect

import kotlin.jvm.internal.Ref

/**
 * 卖家取消订单原因选择，交给 OrderDetaiFragmentCancelOrderListener2 处理
 */
class CancelSellerReasonListener(listener: OrderDetailViewClickListener, dialogSelect: BDialogMultiSelect, orderReqType: String) :
    BDialogMultiSelect.OnMultiClickListener by OrderDetaiFragmentCancelOrderListener2(listener.fragment,
        Ref.ObjectRef<Any?>().apply { element = dialogSelect }, Ref.ObjectRef<Any?>().apply { element = orderReqType })
