/*
 * Base fragment for order screens that runs the shared order actions (cancelling, confirming
 * receipt, marking a virtual order done) and payment by Alipay, WeChat or balance. Each order
 * action calls an OrderReqImpl request, then installs a callback that shows a toast, sends an
 * order message to the counterpart through IMClient with a status string, and posts
 * "order_refresh" on EventBus. Payment starts in showPayMethodDialog; onPaid copies the trade
 * number into the params object for the chosen method and hands off to subclass hooks or to
 * verifyPayPwd. The WeChat result comes back as a broadcast, so the receiver is registered in
 * onActivityCreated and unregistered in onDestroy.
 */
package com.ixvinix.orders.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import com.base.app.callback.InterfacesCallback
import com.base.app.consts.BConsts
import com.base.app.util.BARouter
import com.base.app.util.BPayCallbackConsts
import com.base.app.util.BToast
import com.ixvinix.im.conn.IMClient
import com.ixvinix.orders.R
import com.ixvinix.orders.impl.OrderPayImpl
import com.ixvinix.orders.impl.OrderReqImpl
import com.ixvinix.orders.model.OrderAliPayParams
import com.ixvinix.orders.model.OrderBalancesPayParams
import com.ixvinix.orders.model.OrderWechatPayParams
import com.ixvinix.orders.widget.PayMethodDialog
import com.ixvinix.wallet.fragment.AbstractWalletPayFragment
import com.pay.utils.alipay.AlipayUtils
import com.pay.utils.wepay.WePayUtils
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * fragment 订单公共控制栏
 */
abstract class AbstractOrderControllerFragment : AbstractWalletPayFragment() {
    /**
     * onPaid writes the trade number into outtradeno here, but onBalancesPayInSystem works from
     * the params object passed to it, not from this field.
     */
    protected var balancesPayParams: OrderBalancesPayParams = OrderBalancesPayParams()
    /**
     * The broadcast receiver reads tradeNo from here on success, so it must hold the trade number
     * of the WeChat payment in progress.
     */
    protected var wechatPayParams: OrderWechatPayParams = OrderWechatPayParams()
    /**
     * aliPayParams.tradeNo is the trade number reported to paySuccessCallback when the Alipay SDK
     * reports success.
     */
    protected var aliPayParams: OrderAliPayParams = OrderAliPayParams()
    protected var orderReqImpl: OrderReqImpl =
        OrderReqImpl()
    protected var orderPayImpl: OrderPayImpl =
        OrderPayImpl()
    /**
     * Created in onActivityCreated with the WeChat pay action only, and set back to null in
     * onDestroy.
     */
    protected var filter: IntentFilter? = null
    /**
     * Built once on first use and reused for later payments.
     */
    private var paymethodDialog: PayMethodDialog? = null

    protected var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The extras!! calls throw if a broadcast arrives without extras.
            val callBackType = intent.extras!!.getInt("callbackType")
            val result = intent.extras!!.getInt("result")
            val target_user_id = intent.extras!!.getString("target_user_id")
            val target_user_avatar = intent.extras!!.getString("target_user_avatar")
            val target_user_name = intent.extras!!.getString("target_user_name")
            val target_user_no = intent.extras!!.getString("target_user_no")
            if (callBackType.equals("")) {
                val string = getString(result)
                BToast.show(context, string, false)
            } else {
                // Success needs both callbackType and result to be 0; a broadcast with
                // callbackType 0 and result -2, for example, goes to payFailCallback.
                if (callBackType == 0 && result == 0) {
                    // The trade number comes from wechatPayParams because the filter only admits
                    // the WeChat pay action.
                    paySuccessCallback(
                        target_user_id, target_user_avatar, target_user_name,
                        target_user_no, wechatPayParams.tradeNo
                    )
                } else {
                    payFailCallback()
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        filter = IntentFilter()
        filter!!.addAction(BConsts.WECHAT_PAY_BROADCAST_ACTION)
        try {
            // From Android 13 (TIRAMISU) an export flag can be passed; RECEIVER_NOT_EXPORTED stops
            // other apps from delivering broadcasts to this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity!!.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                activity!!.registerReceiver(broadcastReceiver, filter)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 取消订单
     */
    fun onCancelOrderCallback(
        target_user_id: String?, target_user_avatar: String?,
        target_user_name: String?, target_user_no: String?, tradeSn: String, cancelReason: String, cancelType: String
    ) {
        // cancelType is the role ("0" buyer, "1" seller); the API's type is 1 buyer, 2 seller
        orderReqImpl.onCancelOrder(context!!, tradeSn, cancelReason, if (cancelType == "1") "2" else "1")
        // On success this shows a toast, tells the counterpart over IM, and asks order lists to
        // refresh; on error only the server message is shown.
        orderReqImpl.setCancelOrderCallback(object : InterfacesCallback<String>() {
            override fun _onNext(data: String?) {
                super._onNext(data)
                BToast.show(context!!, getString(R.string.order_cancel_success))
                val imClient =
                    IMClient.init(
                        context
                    )
                // IMClient.init can yield null, in which case no message is sent but the refresh
                // event is still posted.
                imClient?.sendOrderMessage(
                    target_user_id, target_user_avatar, target_user_name,
                    target_user_no, tradeSn, "7.7"
                )
                EventBus.getDefault().post("order_refresh")
            }

            override fun _onError(message: String) {
                super._onError(message)
                BToast.show(context!!, message, false)
            }
        })

    }

    /**
     * 确认收货
     */
    fun onConfirmOrderCallback(
        target_user_id: String?, target_user_avatar: String?,
        target_user_name: String?, target_user_no: String?, tradeSn: String
    ) {
        // Same flow as cancelling, except the IM message goes out before the toast and a different
        // status string is sent.
        orderReqImpl.onConfirmReceiptGoods(context!!, tradeSn)
        orderReqImpl.setConfirmReceiptGoodsCallback(object : InterfacesCallback<String>() {
            override fun _onNext(data: String?) {
                super._onNext(data)
                val imClient =
                    IMClient.init(
                        context
                    )
                imClient?.sendOrderMessage(
                    target_user_id, target_user_avatar, target_user_name,
                    target_user_no, tradeSn, "4.3"
                )
                BToast.show(context!!, getString(R.string.order_accept_goods_success))
                EventBus.getDefault().post("order_refresh")
            }

            override fun _onError(message: String) {
                super._onError(message)
                BToast.show(context!!, message, false)
            }
        })

    }


    /**
     * 虚拟上线
     */
    fun onVirtualBusinessOrderCallback(
        target_user_id: String?, target_user_avatar: String?,
        target_user_name: String?, target_user_no: String?, tradeSn: String
    ) {
        // Same flow as confirming receipt, using the virtual-business request and its own status
        // string.
        orderReqImpl.onVirtualBusiness(context!!, tradeSn)
        orderReqImpl.setVirtualBusinessCallback(object : InterfacesCallback<String>() {
            override fun _onNext(data: String?) {
                super._onNext(data)
                val imClient =
                    IMClient.init(
                        context
                    )
                imClient?.sendOrderMessage(
                    target_user_id, target_user_avatar, target_user_name,
                    target_user_no, tradeSn, "3.2"
                )
                BToast.show(context!!, getString(R.string.order_virtual_business_success))
                EventBus.getDefault().post("order_refresh")
            }

            override fun _onError(message: String) {
                super._onError(message)
                BToast.show(context!!, message, false)
            }
        })

    }

    /**
     * position and the trade number in data are kept only through the listener installed below; a
     * null data becomes an empty trade number.
     */
    fun showPayMethodDialog(position: Int, data: String?) {
        if (paymethodDialog == null) {
            paymethodDialog =
                PayMethodDialog.getAlertDialog(context!!)
        }
        if (paymethodDialog != null) {
            paymethodDialog!!.show()
        }
        // The listener is replaced on every call, so the reused dialog always pays for the latest
        // position and trade number.
        paymethodDialog?.setClickListener(object : PayMethodDialog.ClickListener {
            override fun onPay(method: PayMethodDialog.Method) {
                onPaid(position, method, data ?: "")
            }
        })
    }


    private fun onPaid(
        position: Int,
        paymethod: PayMethodDialog.Method,
        tradeSn: String
    ) {
        // Alipay and WeChat only store the trade number and call the overridable hooks; balance
        // payment goes to verifyPayPwd from the wallet base class with true.
        when (paymethod) {
            PayMethodDialog.Method.ALIPAY -> {
                aliPayParams.tradeNo = tradeSn
                onAlipayOrder(position)
            }
            PayMethodDialog.Method.WECHAT -> {
                wechatPayParams.tradeNo = tradeSn
                onWechatpayOrder(position)
            }
            PayMethodDialog.Method.BALANCES -> {
                balancesPayParams.outtradeno = tradeSn
                verifyPayPwd(position, true)
            }
        }

        // The dialog is closed only after the chosen payment has been started.
        if (paymethodDialog != null && paymethodDialog!!.isShowing) {
            paymethodDialog?.dismiss()
        }

    }


    /**
     * The balancesPayParams parameter shadows the field of the same name, so the request and the
     * success trade number both come from the argument.
     */
    protected fun onBalancesPayInSystem(
        targetUserId: String?, targetUserAvatar: String?, targetUserName: String?,
        targetUserNo: String?, balancesPayParams: OrderBalancesPayParams
    ) {
        orderPayImpl.onBalancesPay(context!!, balancesPayParams.mapParams)
        orderPayImpl.setBalancesPayCallback(object : InterfacesCallback<String>() {
            override fun _onNext(data: String?) {
                super._onNext(data)
                BToast.show(context!!, getString(R.string.order_pay_success))
                paySuccessCallback(
                    targetUserId, targetUserAvatar, targetUserName, targetUserNo,
                    balancesPayParams.outtradeno
                )
            }

            override fun _onError(message: String) {
                super._onError(message)
                BToast.show(context!!, message, false)
            }
        })
    }


    /**
     * Success comes in two stages: the server response is handed to the Alipay SDK as the pay
     * order, and the SDK listener then reports the outcome.
     */
    protected fun onAliPayInSystem(
        targetUserId: String?,
        targetUserAvatar: String?, targetUserName: String?, targetUserNo: String?
    ) {
        orderPayImpl.onAlipay(context!!, aliPayParams.mapParams)
        orderPayImpl.setAliPayCallback(object : InterfacesCallback<String>() {
            override fun _onNext(data: String?) {
                super._onNext(data)
                AlipayUtils.getInstance(activity).pay(data)
                // The listener is set on the same AlipayUtils instance right after pay is called
                // with the server data.
                AlipayUtils.getInstance(activity)
                    .setAlipayListener(object : AlipayUtils.AlipayListener {
                        override fun paySuccess() {
                            paySuccessCallback(
                                targetUserId, targetUserAvatar, targetUserName,
                                targetUserNo, aliPayParams.tradeNo
                            )
                        }

                        // The version report from the SDK is ignored.
                        override fun getVersion(version: String) {
                        }

                        override fun payFail() {
                            payFailCallback()
                        }
                    })
            }

            // A server error shows its message and is also treated as a failed payment, which
            // posts a refresh.
            override fun _onError(message: String) {
                super._onError(message)
                BToast.show(context!!, message, false)
                payFailCallback()
            }
        })

    }


    /**
     * The WeChat result never returns through this method; it arrives later as the broadcast
     * handled by broadcastReceiver.
     */
    protected fun onWechatPayInSystem(
        targetUserId: String?,
        targetUserAvatar: String?, targetUserName: String?, targetUserNo: String?
    ) {
        //设置支付成功回调发送消息
        BPayCallbackConsts.call_params = 0
        // Null counterpart details are stored as empty strings in BPayCallbackConsts before the
        // request is sent.
        BPayCallbackConsts.targetUid = targetUserId ?: ""
        BPayCallbackConsts.targetAvatar = targetUserAvatar ?: ""
        BPayCallbackConsts.targetName = targetUserName ?: ""
        BPayCallbackConsts.targetNo = targetUserNo ?: ""
        orderPayImpl.onWechatPay(context!!, wechatPayParams.mapParams)
        orderPayImpl.setWechatPayCallback(object : InterfacesCallback<String>() {
            override fun _onNext(data: String?) {
                super._onNext(data)
                var json_data: JSONObject? = null
                try {
                    // The response must be a JSON array whose first object is the WeChat pay
                    // request; a parse failure is only logged, so no payment starts and no failure
                    // callback runs.
                    json_data = JSONArray(data).getJSONObject(0)
                    WePayUtils.getInstance(activity).toPay(json_data)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            // Unlike the Alipay path, a server error here only shows the message and does not call
            // payFailCallback.
            override fun _onError(message: String) {
                super._onError(message)
                BToast.show(context!!, message, false)
            }
        })
    }

    /**
     * Subclasses override these hooks to start the payment, usually through the matching InSystem
     * method; left as is, choosing Alipay or WeChat does nothing beyond storing the trade number.
     */
    open fun onAlipayOrder(position: Int) {}

    open fun onWechatpayOrder(position: Int) {}


    //调用支付成功回调
    internal fun paySuccessCallback(
        targetUserId: String?,
        targetUserAvatar: String?, targetUserName: String?, targetUserNo: String?, tradeSn: String?
    ) {
        // The refresh is posted first, then the pay-success screen opens with the counterpart id,
        // name and trade number, and finally the IM message is sent with the same "2.1" status.
        EventBus.getDefault().post("order_refresh")
        BARouter.build("/order/activity/paySuccess")
            .withString("person_uid", targetUserId)
            .withString("person_username", targetUserName)
            .withString("order_trade_sn", tradeSn)
            .withString("order_status", "2.1")
            .navigation()

        val imClient =
            IMClient.init(
                context
            )
        imClient?.sendOrderMessage(
            targetUserId,
            targetUserAvatar, targetUserName, targetUserNo,
            tradeSn, "2.1"
        )
    }

    //调起支付失败回调
    internal fun payFailCallback() {
        // A failed payment only asks order lists to refresh; it shows no message of its own.
        EventBus.getDefault().post("order_refresh")
    }


    override fun onDestroy() {
        super.onDestroy()
        try {
            // Wrapped in a try because the receiver may never have been registered if registration
            // failed in onActivityCreated.
            activity!!.unregisterReceiver(broadcastReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        filter = null
    }

}
