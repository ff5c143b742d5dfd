/*
 * Shows the wallet balance and puts a pay-password check in front of the withdrawal and recharge
 * screens. initData loads the balance once, and an event-bus string reloads it later. Tapping
 * withdrawal or recharge stores the target route and calls verifyPayPwd. That method either reuses
 * the cached password flag or fetches user info through UserInfoParseImpl. vertifyJump then opens
 * the target, or the pay-password screen when no password is set. When the password-set event
 * arrives, the cached flag and the stored user are updated and the pending route is tried again.
 */
package com.ixvinix.wallet.activity

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.activity.BasisActivity
import com.base.app.callback.InterfacesCallback
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BARouter
import com.base.app.util.BToast
import com.base.app.widget.BasisWidgetHorizontalMenu
import com.ixvinix.wallet.R
import com.ixvinix.wallet.entity.WalletUserInfoParent
import com.ixvinix.wallet.http.WalletApiReq
import com.ixvinix.wallet.impl.UserInfoParseImpl
import com.google.gson.Gson
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel
import com.aldenex.lib.utils.StringUtil

import java.text.DecimalFormat

@Route(path = "/wallet/activity/funds")
class WalletFundsActivity : BasisActivity() {

    /**
     * Set true only when the user-info request completes, and false on its error. While true,
     * verifyPayPwd skips the request and routes from existPayPwd.
     */
    private var isVertifySuccess = false
    private var mUserInfoParseImpl = UserInfoParseImpl()
    /**
     * Holds the last userPwdExistType seen by the user-info callback, or "1" after the
     * password-set event. vertifyJump tests it with StringUtil.isTrue.
     */
    private var existPayPwd = ""
    /**
     * Route of the last withdrawal or recharge tap, kept so the password-set event can resume it.
     * The fund-detail item never sets it.
     */
    private var currentClickRouteJump = ""

    override fun getLayoutId(): Int {
        return R.layout.wallet_activity_funds
    }

    override fun initView() {
        setBaseTitle(getString(R.string.wallet_mine))
        findViewById<BasisWidgetHorizontalMenu>(R.id.wallet_withdrawl).setOnViewClickListener(object : BasisWidgetHorizontalMenu.OnViewClickListener {
            override fun onViewClicked(view: View) {
                currentClickRouteJump = "/wallet/activity/Withdrawal"
                verifyPayPwd("/wallet/activity/Withdrawal", true)
            }

        })
        findViewById<BasisWidgetHorizontalMenu>(R.id.wallet_recharge).setOnViewClickListener(object : BasisWidgetHorizontalMenu.OnViewClickListener {
            override fun onViewClicked(view: View) {
                currentClickRouteJump = "/wallet/activity/Recharge"
                verifyPayPwd("/wallet/activity/Recharge", true)
            }

        })
        findViewById<BasisWidgetHorizontalMenu>(R.id.wallet_fund_detail).setOnViewClickListener(object : BasisWidgetHorizontalMenu.OnViewClickListener {
            override fun onViewClicked(view: View) {
                // Fund detail opens directly, with no pay-password check, and receives only the
                // user id.
                BARouter.build("/wallet/activity/fundDetail").withString("user_id", BSPUtils.getUser(this@WalletFundsActivity)?.id).navigation()
            }

        })

    }

    override fun initData() {
        getFunds()
    }

    private fun getFunds() {
        val service = WalletApiReq.connOnKotlin(this)
        // With no stored user, the request goes out with an empty id, and the balance loads
        // without a loading indicator.
        service?.getMyFund(BSPUtils.getUser(this)?.id ?: "")?.compose(SchedulerProvider.applySchedulers())?.subscribe(object : BaseObserver<String>(this) {
            override fun isShowLoading(): Boolean {
                return false
            }

            override fun onSuccees(t: NFBasisModel<String>) {
                    // The server value, or "0" when data is null, goes through
                    // StringUtil.exePriceByServer and is shown with grouping and two decimals: a
                    // converted 1234.5 shows as 1,234.50.
                    findViewById<TextView>(R.id.my_funds_balance).text = DecimalFormat(",##0.00").format(StringUtil.exePriceByServer(t.data ?: "0").toDouble())
            }

            // Failures are ignored, so the balance text keeps whatever it showed before.
            override fun onFailure(message: String, isNetWorkError: Boolean) {
            }

        })
    }

    /**
     * Before the first successful check, isJump false only refreshes existPayPwd and
     * isVertifySuccess. After it, the cached branch routes with existPayPwd whatever isJump is.
     */
    private fun verifyPayPwd(routeType: String, isJump: Boolean, isShowLoading: Boolean) {
        if (isVertifySuccess) {
            vertifyJump(existPayPwd, routeType)
        } else {
            mUserInfoParseImpl.onUserInfoParse(this@WalletFundsActivity, BSPUtils.getUser(this@WalletFundsActivity)?.id
                    ?: "")
            mUserInfoParseImpl.setUserInfoParseCallback(object : InterfacesCallback<WalletUserInfoParent>() {

                override fun _showLoading(): Boolean {
                    return isShowLoading
                }

                override fun _onComplete() {
                    super._onComplete()
                    isVertifySuccess = true
                }

                override fun _onNext(data: WalletUserInfoParent?) {
                    super._onNext(data)
                    //判断是否设置支付密码
                    if (isJump) {
                        // Routes from the freshly fetched flag, and only then caches it for later
                        // taps.
                        vertifyJump(data?.userPwdExistType ?: "", routeType)
                    }
                    existPayPwd = data?.userPwdExistType ?: ""
                }

                override fun _onError(message: String) {
                    super._onError(message)
                    // Clearing the flag makes the next tap request user info again.
                    isVertifySuccess = false
                    BToast.show(this@WalletFundsActivity, message, false)
                }
            })
        }
    }

    private fun verifyPayPwd(routeType: String, isJump: Boolean) {
        verifyPayPwd(routeType, isJump, true)
    }

    private fun vertifyJump(existPayPwd: String, routeType: String) {
        // An empty route opens nothing, for example when the password-set event arrives with no
        // earlier withdrawal or recharge tap.
        if (!TextUtils.isEmpty(routeType)) {
            // A flag that StringUtil.isTrue rejects sends the user to set a pay password first,
            // and the flag is passed along as wallet_set_pay_pwd_status.
            if (!StringUtil.isTrue(existPayPwd)) {
                BToast.show(this@WalletFundsActivity, R.string.wallet_account_safe)
                BARouter.build("/wallet/activity/ModifyPayPwd")
                        .withString("user_id", BSPUtils.getUser(this@WalletFundsActivity)?.id)
                        .withString("user_phone", BSPUtils.getUser(this@WalletFundsActivity)?.userCellphone)
                        .withString("wallet_set_pay_pwd_status", existPayPwd)
                        .navigation()
            } else {
                // With a password set, the tapped screen opens with the user id and phone; the
                // phone falls back to an empty string.
                ARouter.getInstance().build(routeType)
                        .withString("user_id", BSPUtils.getUser(this@WalletFundsActivity)?.id)
                        .withString("user_phone", BSPUtils.getUser(this@WalletFundsActivity)?.userCellphone
                                ?: "")
                        .withString("user_token", "")
                        .navigation()
            }
        }
    }

    override fun onEventMainThread(event: Any) {
        super.onEventMainThread(event)
        if (event is String) {
            // Only String events are handled here; any other type reaches only the superclass.
            when (event.toString()) {
                "wallet_setting_pay_pwd" -> {
                    //设置支付密码
                    existPayPwd = "1"
                    // The stored user is rewritten with the flag set, so later reads of
                    // BSPUtils.getUser see it.
                    val info = BSPUtils.getUser(this)
                    info?.userPwdExistType = "1"
                    val gson = Gson()
                    BSPUtils.setUserInfo(this, gson.toJson(info))
                    // With the cached check this goes on to the pending route, now that a
                    // password exists; the route is then dropped.
                    verifyPayPwd(currentClickRouteJump, false, false)
                    currentClickRouteJump = ""
                }
                "wallet_refresh_balances" -> getFunds()
            }

        }
    }
}
