/*
 * Collects an account, a repeat of that account and a holder name, then checks that the two
 * account entries match. It submits them together with the routed user id. On success it posts an
 * EventBus string event and closes the screen. On failure it shows the returned message and stays
 * open so the user can try again.
 */
package com.ixvinix.wallet.activity

import android.widget.EditText
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.activity.BasisLoadingActivity
import com.base.app.util.BToast
import com.ixvinix.wallet.R
import com.ixvinix.wallet.http.WalletApiReq
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel
import com.aldenex.lib.utils.InputUtils
import com.aldenex.lib.widget.EmojiDenialEditText

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.EventBus

/**
 * userId starts as an empty string. It changes only if the ARouter injection in initView finds a
 * user_id extra.
 */
@Route(path = "/wallet/activity/AddAlipayAccount")
class WalletAddAlipayAccountActivity : BasisLoadingActivity() {
    /**用户 ID**/
    @Autowired(name = "user_id")
    @JvmField
    var userId: String = ""

    override fun getLayoutId(): Int {
        return R.layout.wallet_activity_add_withdrawal_account
    }

    override fun initView() {
        // Injection comes first so that userId holds the routed value before any submit can read
        // it.
        ARouter.getInstance().inject(this)
        setBaseTitle(getString(R.string.wallet_add_account))
        InputUtils().checkInputEmpty(2, this.findViewById<TextView>(R.id.wallet_add_confirm), this.findViewById<EmojiDenialEditText>(R.id.wallet_input_alipay_account), this.findViewById<EditText>(R.id.wallet_input_alipay_account_confirm), this.findViewById<EditText>(R.id.wallet_input_alipay_name))
        findViewById<TextView>(R.id.wallet_add_confirm).setOnClickListener {
            onAddAlipayAccounts()
        }
    }

    private fun onAddAlipayAccounts() {
        val account = findViewById<EmojiDenialEditText>(R.id.wallet_input_alipay_account).text.toString()
        val accountConfirm = findViewById<EditText>(R.id.wallet_input_alipay_account_confirm).text.toString()
        val name = findViewById<EditText>(R.id.wallet_input_alipay_name).text.toString()

        // The comparison is exact, case-sensitive and untrimmed. For example, "abc" and "abc "
        // count as different, which shows a toast and stops the request.
        if (account != accountConfirm) {
            BToast.show(this, R.string.wallet_ali_account_not_same_as, false)
            return
        }


        // If connOnKotlin returns null, the safe-call chain ends, and nothing is sent or shown.
        // Otherwise the account, its repeat and the name are sent, and the observer is bound to
        // this activity.
        WalletApiReq.connOnKotlin(this)?.onAddAlipayAccount(userId, account, accountConfirm, name)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object : BaseObserver<String>(this@WalletAddAlipayAccountActivity) {
            override fun onSuccees(t: NFBasisModel<String>) {
                BToast.show(this@WalletAddAlipayAccountActivity, R.string.wallet_withdrawal_add_success)
                // The payload is this plain string, so a subscriber has to compare against exactly
                // this text to react.
                EventBus.getDefault().post("wallet_add_alipay_account")
                this@WalletAddAlipayAccountActivity.finish()
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
                // The screen stays open with the inputs intact, so the user can correct them and
                // submit again.
                BToast.show(this@WalletAddAlipayAccountActivity, message, false)
            }

        })
    }

    /**
     * There is nothing to load here; all work starts from the confirm button.
     */
    override fun initData() {

    }
}
