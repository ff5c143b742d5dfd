/*
 * Shows a recharge screen where the user types an amount. Tapping next checks the amount and opens
 * a payment-method dialog. Choosing Alipay or WeChat builds a parameter object from userId and the
 * amount converted by StringUtil.toServerPrice, and hands it to WalletPayImpl. Success can arrive
 * by three routes: the Alipay listener, a WeChat broadcast registered in initView and unregistered
 * in onDestroy, or an EventBus string. Each route posts "wallet_refresh_balances" and closes the
 * screen.
 */
package com.ixvinix.wallet.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.InputFilter
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.activity.BasisLoadingActivity
import com.base.app.callback.InterfacesCallback
import com.base.app.consts.BConsts
import com.base.app.util.BToast
import com.ixvinix.wallet.R
import com.ixvinix.wallet.entity.WalletAliPay
import com.ixvinix.wallet.entity.WalletWechatPay
import com.ixvinix.wallet.impl.WalletPayImpl
import com.ixvinix.wallet.widget.DialogPayMethod
import com.pay.utils.alipay.AlipayUtils
import com.aldenex.lib.utils.IPAddressUtils
import com.aldenex.lib.utils.InputUtils
import com.aldenex.lib.utils.StringUtil
import com.aldenex.lib.utils.inputfilter.CashierInputFilter
import com.aldenex.lib.utils.inputfilter.DecimalsMaxInputFilter

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.EventBus

/**
 * ARouter opens this screen by this path, and the user_id and user_phone extras sent with it fill
 * the two Autowired fields below.
 */
@Route(path = "/wallet/activity/Recharge")
class WalletRechargeActivity : BasisLoadingActivity() {


    /**
     * Holds the WeChat-pay broadcast filter from initView until onDestroy clears it.
     */
    protected var filter: IntentFilter? = null

    //充值信息
    @Autowired(name = "user_id")
    @JvmField
    var userId: String = ""
    @Autowired(name = "user_phone")
    @JvmField
    var userPhone: String = ""
    //支付对话框
    var mDialogPayMethod: DialogPayMethod? = null
    /**
     * One WalletPayImpl instance serves both payment paths for the life of the screen.
     */
    private var payImpl = WalletPayImpl()

    override fun getLayoutId(): Int {
        return R.layout.wallet_activity_recharge
    }

    override fun initData() {

    }

    override fun initView() {
        // Injection runs here, before any tap can happen, so alipay() and wechatPay() read the
        // passed userId rather than the empty default.
        ARouter.getInstance().inject(this)
        setBaseTitle(getString(R.string.wallet_recharge))

        InputUtils().checkInputEmpty(
                2,
                findViewById<TextView>(R.id.wallet_next),
                findViewById<EditText>(R.id.wallet_input_money)
        )

        findViewById<TextView>(R.id.wallet_input_label).setText(getString(R.string.wallet_recharge_label))

        val money = findViewById<EditText>(R.id.wallet_input_money)
        // Android applies these filters in array order on each edit, so DecimalsMaxInputFilter
        // sees the output of CashierInputFilter.
        money.filters = arrayOf<InputFilter>(
                CashierInputFilter(),
                DecimalsMaxInputFilter(-1, 100000.00, 2)
        )

        findViewById<TextView>(R.id.wallet_next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                val c1 = findViewById<EditText>(R.id.wallet_input_money)
                // Empty text, or a value of zero or less such as "0" or "0.00", shows a toast and
                // stops before the dialog opens.
                if (TextUtils.isEmpty(c1.text.toString())
                        || java.lang.Double.parseDouble(findViewById<EditText>(R.id.wallet_input_money).text.toString()) <= 0
                ) {
                    BToast.show(this@WalletRechargeActivity, getString(R.string.wallet_input_valid_mondy))
                    return
                }

                // The dialog is built once and reused on later taps, while its click listener is
                // set again on each tap.
                if (mDialogPayMethod == null) {
                    mDialogPayMethod = DialogPayMethod(this@WalletRechargeActivity)
                }
                mDialogPayMethod?.show()

                payImpl.setPayType(0)
                mDialogPayMethod?.setOnViewClickListener(object : DialogPayMethod.OnViewClickListener {
                    override fun onViewClick(view: View?, position: Int) {
                        //支付宝
                        //微信
                        when (position) {
                            // Position 0 is Alipay and 1 is WeChat, matching the labels above; any
                            // other position does nothing.
                            0 -> {
                                alipay()
                            }

                            1 -> {
                                wechatPay()
                            }
                        }
                    }

                })
            }
        })

        // The receiver is registered here so a WeChat payment can report back. From Android 13 on
        // it is registered as not exported, so other apps cannot send to it.
        filter = IntentFilter(BConsts.WECHAT_PAY_BROADCAST_ACTION)
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(broadcastReceiver, filter)
            }
        } catch (e: Exception) {
            // Registration failures are printed and otherwise ignored.
            e.printStackTrace()
        }
    }

    //支付宝支付

    internal fun alipay() {
        val alipayParams = WalletAliPay()
        alipayParams.userid = userId
        alipayParams.subject = getString(R.string.wallet_company)
        alipayParams.body = getString(R.string.wallet_recharge)
        // The typed amount is passed through StringUtil.toServerPrice before it is sent; the field
        // still holds the text as typed.
        alipayParams.totalamount = StringUtil.toServerPrice(findViewById<EditText>(R.id.wallet_input_money).text.toString())
        payImpl.alipay(this, alipayParams.mapParams)
        alipayCallback()
        // On success the balance refresh is announced over EventBus and the screen closes; on
        // failure the screen stays open.
        AlipayUtils.getInstance(this).setAlipayListener(object : AlipayUtils.AlipayListener {
            override fun paySuccess() {
                EventBus.getDefault().post("wallet_refresh_balances")
                finish()
            }

            override fun payFail() {

            }

            override fun getVersion(version: String) {

            }
        })
    }


    /**
     * Registers a callback for the Alipay recharge request that only logs in onNext and ignores
     * errors and completion.
     */
    private fun alipayCallback() {
        payImpl.setRechangeOnAlipayCallback(object : InterfacesCallback<String>() {
            override fun _onNext(data: String?) {
                Log.e("TAG", "---->onNext()")

            }

            override fun _onError(message: String) {

            }

            override fun _onComplete() {

            }
        })
    }

    /**
     * 微信支付
     */

    internal fun wechatPay() {

        val wechatParams = WalletWechatPay()
        wechatParams.userid = userId
        wechatParams.money = StringUtil.toServerPrice(findViewById<EditText>(R.id.wallet_input_money).text.toString())
        // The device IP from IPAddressUtils is sent with the WeChat order as spbillcreateip.
        wechatParams.spbillcreateip = IPAddressUtils.getIp(this)
        payImpl.wechatPay(this, wechatParams.mapParams)
        // The request's results are ignored here; success is seen later by broadcastReceiver or
        // onEventMainThread.
        payImpl.setRechangeOnWechatPayCallback(object : InterfacesCallback<String>() {
            override fun _onError(message: String) {}

            override fun _onComplete() {}

            override fun _onNext(data: String?) {
            }
        })
    }

    //接收微信支付返回的广播
    protected var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The !! on extras throws if the broadcast has no extras, while a missing key reads as
            // 0.
            val type = intent.extras!!.getInt("callbackType")
            val code = intent.extras!!.getInt("result")

            if (Integer.valueOf(type).equals("")) {
                var errString: String? = null
                errString = getString(code)
                BToast.show(context, errString!!, false)
            } else {
                // Only callbackType 1 with result 0 counts as success; for example, type 1 with
                // result 1 does nothing.
                if (type == 1 && code == 0) {
                    EventBus.getDefault().post("wallet_refresh_balances")
                    finish()
                }

            }
        }
    }


    /**
     * A "wallet_wechat_pay_callback" string on EventBus closes the screen the same way a
     * successful broadcast does; other events go only to the base class.
     */
    override fun onEventMainThread(messageEvent: Any) {
        super.onEventMainThread(messageEvent)
        if (messageEvent is String) {
            if (messageEvent == "wallet_wechat_pay_callback") {
                EventBus.getDefault().post("wallet_refresh_balances")
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // The try keeps onDestroy from throwing when registration failed in initView, since
            // unregistering a receiver that was never registered throws.
            unregisterReceiver(broadcastReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        filter = null
    }
}
