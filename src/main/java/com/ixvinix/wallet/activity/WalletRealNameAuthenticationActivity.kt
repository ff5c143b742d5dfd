/*
 * Collects a name, ID card number and phone number and submits them as the logged-in user's
 * real-name authentication. initView attaches the input helpers and sends confirm clicks to
 * onAuthentication. That method checks in order for a logged-in user, a valid ID card and a valid
 * phone, then sends the request on the schedulers from SchedulerProvider. Success closes the
 * screen; failure keeps it open.
 */
package com.ixvinix.wallet.activity

import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.activity.BasisActivity
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BToast
import com.ixvinix.wallet.R
import com.ixvinix.wallet.http.WalletApiReq
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel
import com.aldenex.lib.utils.A2bigA
import com.aldenex.lib.utils.InputUtils
import com.aldenex.lib.utils.ValidateUtil
import kotlinx.android.synthetic.main.wallet_activity_real_name_authentication.*

/**
 * Name:WalletRealNameAuthenticationActivity
 * Description:钱包实名认证界面。
 */
@Route(path = "/wallet/activity/realNameAuthrientication")
class WalletRealNameAuthenticationActivity : BasisActivity() {

    override fun getLayoutId(): Int {
        return R.layout.wallet_activity_real_name_authentication
    }

    override fun initView() {
        setBaseTitle(getString(R.string.wallet_real_name_authentication))

        InputUtils().checkInputEmpty(2, auth_confirm, auth_name, auth_id_card, auth_phone)
        auth_confirm.setOnClickListener {
            onAuthentication()
        }

        // A TransformationMethod changes only how the text is displayed, so auth_id_card.text
        // still holds what the user typed, and the checks below read that text.
        auth_id_card.transformationMethod = A2bigA()
    }

    override fun initData() {
    }

    /**
     * 请求实名认证
     */
    private fun onAuthentication() {
        // With no stored user id, no request is sent; the user is routed to the operator page
        // instead.
        if (TextUtils.isEmpty(BSPUtils.getUser(this)?.id)) {
            ARouter.getInstance().build("/operator/activity/page").navigation()
            return
        }
        // The ID card is checked before the phone, so only the first failing field gets a toast;
        // the name is not format-checked here.
        if (!ValidateUtil.matchIdCard(auth_id_card.text.toString())) {
            BToast.show(this, this.getString(R.string.base_valid_id_card), false)
            return
        }
        if (!ValidateUtil.matchPhone(auth_phone.text.toString())) {
            BToast.show(this, this.getString(R.string.base_valid_phone), false)
            return
        }
        // A null connection ends the method silently, with no toast.
        val conn = WalletApiReq.connOnKotlin(this) ?: return
        // The empty-string fallback only satisfies the nullable type, since an empty id already
        // returned above.
        conn.onAuthentication(BSPUtils.getUser(this)?.id
                ?: "", auth_name.text.toString().trim(), auth_id_card.text.toString().trim(), auth_phone.text.toString().trim())
                ?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(object : BaseObserver<String>(this) {
                    override fun onSuccees(t: NFBasisModel<String>) {
                        BToast.show(this@WalletRealNameAuthenticationActivity, getString(R.string.wallet_auth_success))
                        finish()
                    }

                    // The screen stays open, so the user can correct the fields and confirm again.
                    override fun onFailure(message: String, isNetWorkError: Boolean) {
                        BToast.show(this@WalletRealNameAuthenticationActivity, "验证失败", message, false)
                    }
                })
    }

}
