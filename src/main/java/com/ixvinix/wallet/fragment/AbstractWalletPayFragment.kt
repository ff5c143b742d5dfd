/*
 * Checks the user's pay password before an order is paid. verifyPayPwd first fetches the current
 * user's wallet info to see whether a pay password exists. If one exists it opens the
 * password-entry dialog; otherwise it routes to the password-setup screen. Entered digits are
 * DES-encrypted, stored in payPwdEncrypt and sent for verification, and on success the encrypted
 * value goes to onPayOrder, which subclasses override to submit the payment. The position argument
 * travels unchanged through the chain so the subclass knows which item is being paid.
 */
package com.ixvinix.wallet.fragment

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.callback.InterfacesCallback
import com.base.app.desencrypt.DES
import com.base.app.fragment.BasisLoadingFragment
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BToast
import com.ixvinix.wallet.R
import com.ixvinix.wallet.entity.WalletUserInfoParent
import com.ixvinix.wallet.impl.PayPwdVertifyImpl
import com.ixvinix.wallet.impl.UserInfoParseImpl
import com.ixvinix.wallet.widget.DialogInputPayPwd
import com.aldenex.lib.utils.StringUtil

abstract class AbstractWalletPayFragment : BasisLoadingFragment() {

    /**
     * Both request helpers are single instances held for the fragment's life, and each
     * verification call registers a fresh callback on them.
     */
    private val vertifyPayPwd = PayPwdVertifyImpl()
    /**
     * Keeps the most recently entered password in encrypted form so subclasses can read it after
     * onPayOrder.
     */
    protected var payPwdEncrypt: String? = null
    private val mUserInfoParseImpl = UserInfoParseImpl()

    /**
     * 验证支付密码
     */
    protected fun verifyPayPwd(position: Int, isShowLoading: Boolean) {
        // When no stored user exists, an empty string is sent as the user id.
        this.mUserInfoParseImpl.onUserInfoParse(getContext()!!, BSPUtils.getUser(getContext()!!)?.id ?: "")
        this.mUserInfoParseImpl.setUserInfoParseCallback(object : InterfacesCallback<WalletUserInfoParent>() {
            override fun _showLoading(): Boolean {
                // The loading indicator appears only when the caller passed isShowLoading as true.
                return isShowLoading
            }

            override fun _onComplete() {
                super._onComplete()
            }

            override fun _onNext(data: WalletUserInfoParent?) {
                super._onNext(data)
                if (data == null) throw NullPointerException()
                // A set password, as judged by StringUtil.isTrue on userPwdExistType, leads to the
                // entry dialog; otherwise the user is told to secure the account and sent to set
                // one.
                if (StringUtil.isTrue(data.userPwdExistType)) {
                    inputPayPwd(position)
                } else {
                    BToast.show(getContext()!!, R.string.wallet_account_safe)
                    ARouter.getInstance().build("/wallet/activity/ModifyPayPwd")
                            .withString("user_id", BSPUtils.getUser(getContext()!!)?.id)
                            .withString("user_phone", BSPUtils.getUser(getContext()!!)?.userCellphone)
                            .withString("wallet_set_pay_pwd_status", "0")// 0 未设置支付密码、1忘记支付密码
                            .navigation()
                }
            }

            override fun _onError(message: String) {
                super._onError(message)
                // Request failures are shown to the user as a toast with the server or network
                // message.
                BToast.show(getContext()!!, message, false)
            }
        })
    }

    /**
     * 支付密码
     */
    private fun inputPayPwd(position: Int) {
        val payPwdDialog = DialogInputPayPwd(getContext()!!)
        payPwdDialog.show()
        payPwdDialog.setOnInputListener(object : DialogInputPayPwd.OnInputListener {

            override fun onInputFinish(view: View?, pwd: String?) {
                try {
                    // The raw digits are encrypted with the same fixed key string that is later
                    // passed to verification and to onPayOrder; an exception here is only printed
                    // and leaves the dialog open.
                    payPwdEncrypt = DES.encryptDES(pwd, "PAY_PWD_DES_KEY")
                    onVertifyPayPwd(position, DES.encryptDES(pwd, "PAY_PWD_DES_KEY"), payPwdDialog)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // The forget-password link opens the same screen as setup, but with status "1".
            override fun onForgetPwd(view: View?) {
                ARouter.getInstance().build("/wallet/activity/ModifyPayPwd")
                        .withString("user_id", BSPUtils.getUser(getContext()!!)?.id)
                        .withString("user_phone", BSPUtils.getUser(getContext()!!)?.userCellphone)
                        .withString("wallet_set_pay_pwd_status", "1")
                        .navigation()
            }
        })
    }

    /**
     * 验证密码是否合法，正确
     */
    private fun onVertifyPayPwd(position: Int, payPwdByEnctypt: String, payPwdDialog: DialogInputPayPwd?) {
        vertifyPayPwd.onPayPwdVertify(getContext()!!, BSPUtils.getUser(getContext()!!)?.id ?: "", payPwdByEnctypt, "PAY_PWD_DES_KEY")
        vertifyPayPwd.setPayPwdVertifyCallback(object : InterfacesCallback<String>() {

            override fun _onNext(data: String?) {
                super._onNext(data)
                // On success the encrypted password, the key string and the dialog are handed on,
                // leaving it to the subclass to dismiss the dialog.
                onPayOrder(position, payPwdByEnctypt, "PAY_PWD_DES_KEY", payPwdDialog)
            }

            override fun _onError(message: String) {
                super._onError(message);
                BToast.show(getContext()!!, message, false)
                // On failure the entered digits are cleared only while the dialog is still
                // showing, so the user can retry without reopening it.
                if (payPwdDialog != null && payPwdDialog.isShowing()) {
                    payPwdDialog.clearPassword()
                }
            }
        })
    }

    /**
     * Does nothing by default; a subclass must override it for a verified password to lead to any
     * payment.
     */
    open fun onPayOrder(position: Int, payPwdByEnctypt: String, secretKey: String, payPwdDialog: DialogInputPayPwd?) {

    }
}
