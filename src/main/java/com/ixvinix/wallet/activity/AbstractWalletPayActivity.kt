/*
 * Runs a wallet payment in three steps: check that the user has a pay password, collect it in a
 * dialog, then verify it before handing off to a subclass. verifyPayPwd fetches the current user's
 * info and then either calls onGenerateOrder or routes the user to the pay-password screen.
 * inputPayPwd shows DialogInputPayPwd, DES-encrypts the entered password with the shared key,
 * keeps the result in payPwdEncrypt and passes it to onVertifyPayPwd. A successful check calls
 * onPayOrder. onGenerateOrder, onBalancesPayCancel and onPayOrder are empty hooks for subclasses,
 * and the same position value is passed through every step.
 */
package com.ixvinix.wallet.activity

import android.content.DialogInterface
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.activity.BasisActivity
import com.base.app.callback.InterfacesCallback
import com.base.app.desencrypt.DES
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BToast
import com.ixvinix.wallet.R
import com.ixvinix.wallet.entity.WalletUserInfoParent
import com.ixvinix.wallet.impl.PayPwdVertifyImpl
import com.ixvinix.wallet.impl.UserInfoParseImpl
import com.ixvinix.wallet.widget.DialogInputPayPwd
import com.aldenex.lib.utils.StringUtil

abstract class AbstractWalletPayActivity : BasisActivity() {

    companion object {
        /**
         * DES key for the pay password
         */
        private const val WALLET_PAY_PWD_SECRET_KEY = "PAY_PWD_SECRET_KEY_PLACEHOLDER"
    }

    /**
     * One verifier instance serves every attempt. Each call to onVertifyPayPwd sets a new callback
     * on it.
     */
    private val vertifyPayPwd = PayPwdVertifyImpl()

    private val mUserInfoParseImpl = UserInfoParseImpl()

    /**
     * 支付密码验证加密码
     */
    protected var payPwdEncrypt : String? = null

    /**
     * 验证是否设置支付密码
     */
    protected fun verifyPayPwd(position: Int, isShowLoading : Boolean){
        // The user id comes from stored user data and falls back to an empty id when no user is
        // stored. Results arrive through the callback set next.
        mUserInfoParseImpl.onUserInfoParse(this, BSPUtils.getUser(this)?.id?:"")
        mUserInfoParseImpl.setUserInfoParseCallback(object : InterfacesCallback<WalletUserInfoParent>(){

            // The caller's isShowLoading flag decides whether the request shows a loading
            // indicator.
            override fun _showLoading(): Boolean {
                return isShowLoading
            }

            override fun _onError(message: String) {
                super._onError(message)
                BToast.show(this@AbstractWalletPayActivity, message, false)
            }

            override fun _onNext(data: WalletUserInfoParent?) {
                super._onNext(data)
                // userPwdExistType reports whether a pay password exists. When StringUtil.isTrue
                // accepts it, order generation goes ahead with the same position. Otherwise the
                // user is told and routed to set a password.
                if(StringUtil.isTrue(data?.userPwdExistType)){
                    onGenerateOrder(position)
                }else{
                    BToast.show(this@AbstractWalletPayActivity, R.string.wallet_account_safe)
                    // Status "0" is sent here and "1" from the forgot-password link, so the
                    // ModifyPayPwd screen can tell which path opened it.
                    ARouter.getInstance().build("/wallet/activity/ModifyPayPwd")
                            .withString("user_id", BSPUtils.getUser(this@AbstractWalletPayActivity)?.id)
                            .withString("user_phone", BSPUtils.getUser(this@AbstractWalletPayActivity)?.userCellphone)
                            .withString("wallet_set_pay_pwd_status", "0")
                            .navigation()
                }
            }
        })
    }


    open fun onGenerateOrder(position: Int){
        // .....生成订单
    }


    /**
     * 输入支付密码
     */
    protected fun inputPayPwd(position: Int, tradeSn: String?){
        val payPwdDialog = DialogInputPayPwd(this@AbstractWalletPayActivity)
        payPwdDialog.show()
        // Any dismissal of the dialog reports a cancel for this tradeSn through
        // onBalancesPayCancel.
        payPwdDialog.setOnDismissListener(object : DialogInterface.OnDismissListener{
            override fun onDismiss(dialog: DialogInterface) {
                onBalancesPayCancel(tradeSn)
            }
        })

        payPwdDialog.setOnInputListener(object : DialogInputPayPwd.OnInputListener {
            override fun onInputFinish(view: View?, pwd: String?) {
                try {
                    // The encrypted password is kept in payPwdEncrypt for subclasses and also sent
                    // for verification. If encryption throws, the exception is only printed and no
                    // verification starts.
                    payPwdEncrypt = DES.encryptDES(pwd, WALLET_PAY_PWD_SECRET_KEY)
                    onVertifyPayPwd(position, DES.encryptDES(pwd, WALLET_PAY_PWD_SECRET_KEY), payPwdDialog)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onForgetPwd(v: View?) {
                ARouter.getInstance().build("/wallet/activity/ModifyPayPwd")
                        .withString("user_id", BSPUtils.getUser(this@AbstractWalletPayActivity)?.id)
                        .withString("user_phone", BSPUtils.getUser(this@AbstractWalletPayActivity)?.userCellphone)
                        .withString("wallet_set_pay_pwd_status", "1")
                        .navigation()
            }
        })
    }


    // 取消支付
    open fun onBalancesPayCancel(tradeSn: String?) {

    }

    /**
     * 验证密码
     */
    private fun onVertifyPayPwd(position: Int, payPwdByEnctypt: String, payPwdDialog: DialogInputPayPwd?){
        // The request carries the stored user id, the encrypted password and the key. The outcome
        // comes back through the callback set next.
        vertifyPayPwd.onPayPwdVertify(this, BSPUtils.getUser(this)?.id?:"", payPwdByEnctypt, WALLET_PAY_PWD_SECRET_KEY)
        vertifyPayPwd.setPayPwdVertifyCallback(object : InterfacesCallback<String>(){

            override fun _onError(message: String) {
                super._onError(message)
                BToast.show(this@AbstractWalletPayActivity, message, false)
                // On a failed check the message is shown. If the dialog is still open, its entry
                // is cleared so the user can type the password again.
                if(payPwdDialog!=null && payPwdDialog.isShowing){
                    payPwdDialog.clearPassword()
                }
            }

            override fun _onNext(data: String?) {
                super._onNext(data)
                // On success, the encrypted password, the key and the dialog go to onPayOrder.
                // This code does not close the dialog.
                onPayOrder(position, payPwdByEnctypt, WALLET_PAY_PWD_SECRET_KEY, payPwdDialog)
            }
        })
    }

    /**
     * Hook for the final payment call. It does nothing by default.
     */
    open fun onPayOrder(position: Int, payPwdByEnctypt: String, secretKey: String, payPwdDialog: DialogInputPayPwd?) {

    }


}
