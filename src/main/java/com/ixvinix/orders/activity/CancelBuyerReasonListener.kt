package com.ixvinix.orders.activity

import com.base.app.util.BDialogMultiSelect

import kotlin.jvm.internal.Ref

/**
 * 买家取消订单原因选择，交给 OrderDetaiFragmentCancelOrderListener1 处理
 */
class CancelBuyerReasonListener(listener: OrderDetailViewClickListener, dialogSelect: BDialogMultiSelect, orderReqType: String) :
    BDialogMultiSelect.OnMultiClickListener by OrderDetaiFragmentCancelOrderListener1(listener.fragment,
        Ref.ObjectRef<Any?>().apply { element = dialogSelect }, Ref.ObjectRef<Any?>().apply { element = orderReqType })
