/*
 * Lets the user set or change a six-character wallet payment password for the user given by the
 * "user_id" route extra. The submit button checks both inputs, encrypts the new password with DES
 * and posts it through WalletApiReq. On success, the "wallet_set_pay_pwd_status" extra decides
 * whether a set or a modified message is shown, and then an EventBus string is posted and the
 * screen closes. On failure, the server message is shown and the screen stays open.
 */
package com.ixvinix.wallet.activity

import android.view.WindowManager
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.activity.BasisLoadingActivity
import com.base.app.desencrypt.DES
import com.base.app.util.BToast
import com.base.app.widget.BaseWidgetOperatorInput
import com.ixvinix.wallet.R
import com.ixvinix.wallet.http.WalletApiReq
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel
import com.aldenex.lib.utils.StringUtil
import org.greenrobot.eventbus.EventBus

@Route(path = "/wallet/activity/SettingPassword")
class WalletSettingPasswordActivity : BasisLoadingActivity() {

    @Autowired(name = "user_id")
    @JvmField
    var userId: String? = ""

    @Autowired(name = "wallet_set_pay_pwd_status")
    @JvmField
    var payPwdSetStatus: String = ""

    override fun setSoftInputMode() {
        // When the keyboard opens, the window pans instead of resizing, so the focused input stays
        // visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun getLayoutId(): Int {
        return R.layout.wallet_activity_setting_password
    }

    override fun initView() {
        // This injects the route extras before any click can reach onSettingPayPwd, which reads
        // userId and payPwdSetStatus.
        ARouter.getInstance().inject(this)
        setBaseTitle(getString(R.string.wallet_setting_pay_pwd))
        findViewById<TextView>(R.id.wallet_setting_pwd).setOnClickListener {
            onSettingPayPwd()
        }
    }

    private fun onSettingPayPwd() {
        // Only the length is checked: both fields must be exactly six characters, so 5 or 7
        // characters in either field shows the six-length toast and stops.
        if (findViewById<BaseWidgetOperatorInput>(R.id.password_new).inputText.toString().length != 6
                || findViewById<BaseWidgetOperatorInput>(R.id.password_confirm).inputText.toString().length != 6) {
            BToast.show(this, R.string.wallet_pay_pwd_six_length, false)
            return
        }

        // This runs after the length check, so the mismatch message only appears when both inputs
        // have six characters.
        if (!findViewById<BaseWidgetOperatorInput>(R.id.password_new).inputText.toString().equals(findViewById<BaseWidgetOperatorInput>(R.id.password_confirm).inputText.toString())) {
            BToast.show(this, R.string.wallet_pay_pwd_not_same_as, false)
            return
        }

        // The request body uses the keys userid, newpassword and newkey, and a null userId is sent
        // as an empty string.
        val map = HashMap<String, String>()
        map["userid"] = userId ?: ""
        // Only the new-password field is encrypted and sent; the confirm field serves just for the
        // comparison above.
        map["newpassword"] = DES.encryptDES(findViewById<BaseWidgetOperatorInput>(R.id.password_new).inputText.toString(), "YOUR_DES_KEY")
        map["newkey"] = "YOUR_DES_KEY"
        WalletApiReq.connOnKotlin(this)?.onSettingPayPwd(map)
                ?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(object : BaseObserver<String>(this) {
                    override fun onSuccees(t: NFBasisModel<String>) {
                        //修改支付密码
                        BToast.show(this@WalletSettingPasswordActivity, this@WalletSettingPasswordActivity.getString(if (StringUtil.isTrue(payPwdSetStatus)) R.string.wallet_pay_pwd_modify_success else R.string.wallet_pay_pwd_set_success))
                        // Other screens can subscribe on the default EventBus for this exact
                        // string to react to the change.
                        EventBus.getDefault().post("wallet_setting_pay_pwd")
                        finish()
                    }

                    // On failure the screen and the typed values are kept, so the user can submit
                    // again.
                    override fun onFailure(message: String, isNetWorkError: Boolean) {
                        BToast.show(this@WalletSettingPasswordActivity, message, false)
                    }
                })
    }

    override fun initData() {
    }


}
