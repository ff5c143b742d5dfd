/*
 * Lets the user withdraw a typed amount to the Alipay account stored as selected for userId. The
 * withdraw button requires a non-empty amount above zero. inputPayPwd then requires a selected
 * account and opens the pay-password dialog. The password is DES-encrypted and checked by
 * PayPwdVertifyImpl before onWithdrawal posts the amount, account, encrypted password and key to
 * the withdrawal API. checkCurrentAliAccount redraws the account row from stored preferences in
 * initData and again when the account-selection event arrives.
 */
package com.ixvinix.wallet.activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.activity.BasisLoadingActivity
import com.base.app.callback.InterfacesCallback
import com.base.app.desencrypt.DES
import com.base.app.util.BARouter
import com.base.app.util.BDialogAlertExistBtn
import com.base.app.util.BToast
import com.base.app.widget.BasisWidgetMenuRow
import com.ixvinix.wallet.R
import com.ixvinix.wallet.http.WalletApiReq
import com.ixvinix.wallet.impl.PayPwdVertifyImpl
import com.ixvinix.wallet.sharedperf.WalletSPUtils
import com.ixvinix.wallet.widget.DialogInputPayPwd
import com.dravovio.shougong.util.kotlin.WalletEventBundle
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel
import com.aldenex.lib.utils.Displays
import com.aldenex.lib.utils.InputUtils
import com.aldenex.lib.utils.LibDevice
import com.aldenex.lib.utils.StringUtil
import com.aldenex.lib.utils.inputfilter.CashierInputFilter
import com.aldenex.lib.utils.inputfilter.DecimalsMaxInputFilter

import java.util.HashMap

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.EventBus

/**
 * 提现
 * */
@Route(path = "/wallet/activity/Withdrawal")
class WalletWithdrawalActivity : BasisLoadingActivity() {
    /**
     * Filled from the "user_id" extra by the inject call in initView. It keys the stored account
     * lookups and is sent with each navigation and request.
     */
    @Autowired(name = "user_id")
    @JvmField
    var userId:String = ""

    @Autowired(name = "user_phone")
    @JvmField
    var userPhone:String = ""

    /**
     * One verifier serves the activity's whole life. Each password attempt reuses it and installs
     * a new callback.
     */
    private var vertifyPayPwd: PayPwdVertifyImpl = PayPwdVertifyImpl()

    override fun getLayoutId(): Int {
        return R.layout.wallet_activity_withdrawal
    }

    override fun initView() {
        // Must run before any handler reads userId or userPhone; until then both hold their ""
        // defaults.
        ARouter.getInstance().inject(this)
        setBaseTitle(getString(R.string.wallet_withdrawal))
        InputUtils().checkInputEmpty(2,findViewById(R.id.wallet_withdrawal),findViewById(R.id.wallet_input_money))

        findViewById<TextView>(R.id.wallet_input_label).text = getString(R.string.wallet_withdrawal_label)

        findViewById<EditText>(R.id.wallet_input_money).filters = arrayOf(CashierInputFilter (),
            DecimalsMaxInputFilter (-1, 100000.00, 2))

        // 选择支付宝账号
        findViewById<BasisWidgetMenuRow>(R.id.wallet_withdrawal_account).setOnViewClickListener(object: BasisWidgetMenuRow.OnViewClickListener(){
            override fun onViewClicked(view: View) {
                super.onViewClicked(view)
                ARouter.getInstance().build("/wallet/activity/AlipayAccount")
                    .withString("user_id", userId)
                    .navigation()
            }
        })

        findViewById<TextView>(R.id.wallet_withdrawal).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
               if(TextUtils.isEmpty(findViewById<EditText>(R.id.wallet_input_money).text.toString())
                   || findViewById<EditText>(R.id.wallet_input_money).text.toString().toDouble() <= 0){
                   BToast.show(this@WalletWithdrawalActivity,getString(R.string.wallet_input_valid_mondy),false)
                   return
               }
                // 通过校验后弹出支付密码输入框
                inputPayPwd()
            }

        })
    }

    // 录入支付密码
    private var isExistAccount = false
    /**
     * Withdrawal needs a selected Alipay account for userId. Without one, the user gets a prompt
     * and no dialog opens.
     */
    private fun inputPayPwd(){
        if(TextUtils.isEmpty(WalletSPUtils.getAlipayAccountSelected(this,userId))){
            BToast.show(this,R.string.wallet_select_withdrawal_account,false)
            return
        }
        val payPwdDialog = DialogInputPayPwd(this)
        payPwdDialog.show()
        payPwdDialog.setOnInputListener(object : DialogInputPayPwd.OnInputListener{
            override fun onForgetPwd(view: View?) {
                ARouter.getInstance().build("/wallet/activity/ModifyPayPwd")
                    .withString("user_id", userId)
                    .withString("user_phone", userPhone)
                    .withString("wallet_set_pay_pwd_status", "1")
                    .navigation()
            }

            override fun onInputFinish(view: View?, pwd: String?) {
                // Only the DES ciphertext of the password goes on to verification and the
                // withdrawal. It is made with the same literal later sent as the key parameter.
                onVertifyPayPwd(DES.encryptDES(pwd,"YOUR_KEY"),payPwdDialog)
            }

        })
    }


    override fun initData() {
        checkCurrentAliAccount()
    }

    /*
        * 检查支付宝账号
        * */
    private fun checkCurrentAliAccount(){
        // True only when a non-empty account string is stored for userId; null and "" both count
        // as no account.
        isExistAccount = WalletSPUtils.getAlipayAccountSelected(this,userId) != null && !TextUtils.isEmpty(WalletSPUtils.getAlipayAccountSelected(this,userId))
        if(isExistAccount){
            // With an account, the row shows the Alipay icon at 25dp square, the title 支付宝, no
            // hint, and the account in parentheses. For example, a stored "abc" shows as "(abc)".
            findViewById<BasisWidgetMenuRow>(R.id.wallet_withdrawal_account)?.setIconParams(LibDevice.dp2px(this,25f),LibDevice.dp2px(this,25f))
            findViewById<BasisWidgetMenuRow>(R.id.wallet_withdrawal_account)?.setMenuIcon(R.drawable.base_alipay_pay)
            findViewById<BasisWidgetMenuRow>(R.id.wallet_withdrawal_account)?.setMenuTitle("支付宝")
            findViewById<BasisWidgetMenuRow>(R.id.wallet_withdrawal_account)?.setMenuTitleHint("")
            findViewById<BasisWidgetMenuRow>(R.id.wallet_withdrawal_account)?.setMenuTitleSecond("("+(WalletSPUtils.getAlipayAccountSelected(this,userId)?:"")+")")
        }else{
            // Without an account, a 15dp plus icon and the add-account hint appear. Both titles
            // are cleared so that a previously shown account does not stay on screen.
            findViewById<BasisWidgetMenuRow>(R.id.wallet_withdrawal_account).setIconParams(Displays.dp2px(this,15f),Displays.dp2px(this,15f))
            findViewById<BasisWidgetMenuRow>(R.id.wallet_withdrawal_account).setMenuIcon(R.drawable.wallet_deep_plus)
            findViewById<BasisWidgetMenuRow>(R.id.wallet_withdrawal_account).setMenuTitle("")
            findViewById<BasisWidgetMenuRow>(R.id.wallet_withdrawal_account).setMenuTitleHint(R.string.wallet_add_withdrawal_account_hint)
            findViewById<BasisWidgetMenuRow>(R.id.wallet_withdrawal_account).setMenuTitleSecond("")
        }
    }

    /**
     * Called only after the pay password passes verification. The amount is re-checked with the
     * click handler's rule, and the map is filled only when it passes.
     */
    private fun onWithdrawal(payPwdByEncrypt:String,payPwdDialog: DialogInputPayPwd?){
        val parameters = HashMap<String,String>()
        if(!TextUtils.isEmpty(findViewById<EditText>(R.id.wallet_input_money).text.toString()) && findViewById<EditText>(R.id.wallet_input_money).text.toString().toDouble() > 0){
            parameters["userid"] = userId
            parameters["money"] = StringUtil.toServerPrice(findViewById<EditText>(R.id.wallet_input_money).text.toString())
            parameters["account"] = WalletSPUtils.getAlipayAccountSelected(this,userId)?:""
            parameters["passwrold"] = payPwdByEncrypt
            parameters["key"] = "YOUR_KEY"
        }

        val networkConnection = WalletApiReq.connOnKotlin(this)
        networkConnection?.onWithdrawal(parameters)
                ?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(object : BaseObserver<String>(this){

                    override fun onComplete() {
                        super.onComplete()
                        // The dialog is dismissed only while the activity is not finishing and the
                        // dialog is still showing.
                        if(!isFinishing && payPwdDialog != null && payPwdDialog.isShowing){
                            payPwdDialog.dismiss()
                        }
                    }

                    override fun onSuccees(t: NFBasisModel<String>) {
                        BToast.show(this@WalletWithdrawalActivity,getString(R.string.wallet_withdrawal_check))
                        // Subscribers on the default EventBus receive the plain string
                        // "wallet_refresh_balances", posted before this screen finishes.
                        EventBus.getDefault().post("wallet_refresh_balances")
                        finish()
                    }

                    override fun onFailure(message: String, isNetWorkError: Boolean) {
                        BToast.show(this@WalletWithdrawalActivity,message,false)
                        // Clears the typed password and closes the dialog, so a retry starts from
                        // the withdraw button. The message is shown even if the dialog is already
                        // gone.
                        if(!isFinishing && payPwdDialog != null && payPwdDialog.isShowing){
                            payPwdDialog.clearPassword()
                            payPwdDialog.dismiss()
                        }
                    }

                    override fun onCodeByOther(t: NFBasisModel<String>) {
                        // Only code "3" is handled here. It opens a dialog whose right button,
                        // labeled 继续, routes to real-name authentication. Other codes reaching
                        // this method are ignored.
                        if(TextUtils.equals("3",t.code)){
                            // 未认证
                            val alertDialog = BDialogAlertExistBtn.getAlertDialog(this@WalletWithdrawalActivity)
                            alertDialog?.shows()
                            alertDialog?.setMessage(getString(R.string.wallet_auth_message))
                            alertDialog?.setRight("继续")
                            alertDialog?.setAlertClickListener(object : BDialogAlertExistBtn.AlertClickListener{
                                override fun alertRight() {
                                  //跳转至认证界面
                                  BARouter.build("/wallet/activity/realNameAuthrientication").navigation()
                                }

                                override fun alertLeft() {
                                }
                            })
                        }
                    }
                })
    }


    /*
    * 校验支付密码是否正确
    * */
    private fun onVertifyPayPwd(payPwdByEnctypt:String,payPwdDialog:DialogInputPayPwd){
        // Starts the server check of the encrypted password, then installs the callback for its
        // result. On success, _onNext goes straight into onWithdrawal with the same ciphertext and
        // dialog.
        vertifyPayPwd.onPayPwdVertify(this,userId,payPwdByEnctypt,"YOUR_KEY")
        vertifyPayPwd.setPayPwdVertifyCallback(object : InterfacesCallback<String>(){
            override fun _onNext(data: String?) {
                super._onNext(data)
                onWithdrawal(payPwdByEnctypt,payPwdDialog)
            }

            override fun _onError(message: String) {
                super._onError(message)
                // On failure the dialog's input is cleared and the dialog stays open for another
                // attempt, and no withdrawal is sent.
                payPwdDialog.clearPassword()
                BToast.show(this@WalletWithdrawalActivity,message,false)
            }

        })
    }

    override fun onEventMainThread(event: Any) {
        super.onEventMainThread(event)
        if(event is WalletEventBundle){
            // Only the account-selection event is acted on, by redrawing the account row. Other
            // WalletEventBundle codes and other event types go only to the base handler.
            when(event.eventCode){
                "wallet_selected_alipay_account" -> {
                    checkCurrentAliAccount()
                }
            }
        }
    }
}
