/*
 * Lets the user bind a phone number or change the current one, confirmed with a verification code.
 * The mode comes from the is_bind_phone extra. BARouter.inject fills it in at the start of
 * initView, and it then picks the title, the button text and, on tap, onBindPhone or
 * onModifyPhone. Each request sends the user id, the typed phone and the code. On success it posts
 * a BEventBundle carrying this activity's intent with the result added, then finishes. On failure
 * it shows the server message.
 */
package com.ixvinix.wallet.activity

import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisLoadingActivity
import com.base.app.model.UserInfo
import com.base.app.util.BARouter
import com.base.app.util.BEventBundle
import com.base.app.util.BToast
import com.base.app.widget.BaseWidgetOperatorInput
import com.ixvinix.wallet.R
import com.ixvinix.wallet.entity.WalletSingleObjectResult
import com.ixvinix.wallet.http.WalletApiReq
import com.ixvinix.wallet.impl.VertifyCodeImpl
import com.gyf.barlibrary.ImmersionBar
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel
import com.aldenex.lib.utils.InputUtils

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.EventBus

@Route(path = "/wallet/activity/modifyPhone")
class WalletModifyPhoneActivity : BasisLoadingActivity() {

    private var vertifyCodeImpl = VertifyCodeImpl()
    /**
     * Filled from intent extras by the generated injector. userId goes to both requests, as an
     * empty string when null.
     */
    @Autowired(name = "user_id")
    @JvmField
    var userId: String? = ""
    @Autowired(name = "user_phone")
    @JvmField
    var userPhone: String? = ""
    /**
     * Chooses bind mode when true and modify mode when false; it stays false when the extra is
     * absent.
     */
    @Autowired(name = "is_bind_phone")
    @JvmField
    var isBindPhone: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.wallet_activity_modify_phone
    }

    override fun initView() {
        // Must run before isBindPhone is read below, or the screen always starts in modify mode.
        BARouter.inject(this)
        setShowTitlebarDivider(true)
        setNavigation(R.drawable.base_back, true)
        setBaseTitle(getString(if (isBindPhone) R.string.wallet_bind_phone else R.string.wallet_modify_phone), R.color.deep_black)
        titlebar?.setBackgroundColor(Color.WHITE)
        InputUtils().checkInputEmpty(3, findViewById<TextView>(R.id.reset) as TextView,
                findViewById<BaseWidgetOperatorInput>(R.id.phone).inputWidget,
                findViewById<BaseWidgetOperatorInput>(R.id.vertification).inputWidget)
        // The button label follows the mode, just as the title does.
        findViewById<TextView>(R.id.reset).text = if (isBindPhone) "确定" else "重置"
        findViewById<BaseWidgetOperatorInput>(R.id.vertification)?.setOnViewClickListener(object : BaseWidgetOperatorInput.OnViewClickListener {
            override fun onSendCode(view: View) {
                // Reads the phone field at tap time, so the code is requested for whatever number
                // is typed at that moment.
                vertifyCodeImpl.onSend(this@WalletModifyPhoneActivity, findViewById<BaseWidgetOperatorInput>(R.id.vertification).vertificationTextView, findViewById<BaseWidgetOperatorInput>(R.id.phone).inputText.toString())
            }

        })
        findViewById<TextView>(R.id.reset).setOnClickListener {
            if (isBindPhone) {
                onBindPhone()
            } else {
                onModifyPhone()
            }
        }
    }


    private fun onModifyPhone() {
        // Locks the phone field while the request runs, and onComplete unlocks it.
        findViewById<BaseWidgetOperatorInput>(R.id.phone).isEnabled = false
        val service = WalletApiReq.connOnKotlin(this)
        service?.onModifyPhone(userId ?: "",
                findViewById<BaseWidgetOperatorInput>(R.id.phone).inputText.toString(),
                findViewById<BaseWidgetOperatorInput>(R.id.vertification).inputText.toString())
                ?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(object : BaseObserver<WalletSingleObjectResult>(this) {
                    override fun onSuccees(t: NFBasisModel<WalletSingleObjectResult>) {
                        BToast.show(this@WalletModifyPhoneActivity, R.string.wallet_modify_phone_success)
                        // The new number rides on this activity's own intent under person_phone,
                        // so the posted modify_phone bundle carries it.
                        intent.putExtra("person_phone", findViewById<BaseWidgetOperatorInput>(R.id.phone).inputText.toString())
                        EventBus.getDefault().post(BEventBundle("modify_phone", intent))
                        finish()
                    }

                    override fun onFailure(message: String, isNetWorkError: Boolean) {
                        BToast.show(this@WalletModifyPhoneActivity, message, false)
                    }

                    override fun onComplete() {
                        super.onComplete()
                        findViewById<BaseWidgetOperatorInput>(R.id.phone).isEnabled = true
                    }
                })
    }


    private fun onBindPhone() {
        val service = WalletApiReq.connOnKotlin(this)
        // Unlike onModifyPhone, this request leaves the phone field editable.
        service?.onBindPhone(userId ?: "",
                findViewById<BaseWidgetOperatorInput>(R.id.phone).inputText.toString(),
                findViewById<BaseWidgetOperatorInput>(R.id.vertification).inputText.toString())
                ?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(object : BaseObserver<UserInfo>(this) {
                    override fun onComplete() {
                        super.onComplete()
                    }

                    override fun onSuccees(t: NFBasisModel<UserInfo>) {
                        BToast.show(this@WalletModifyPhoneActivity, R.string.wallet_bind_phone_success)
                        // The server's UserInfo goes into the intent as person_info and is posted
                        // under bind_phone.
                        intent.putExtra("person_info", t.data)
                        EventBus.getDefault().post(BEventBundle("bind_phone", intent))
                        finish()
                    }

                    override fun onFailure(message: String, isNetWorkError: Boolean) {
                        BToast.show(this@WalletModifyPhoneActivity, message, false)
                    }
                })
    }


    override fun initStatusBar() {
        // Sets dark status-bar text, with a separate font color for Flyme OS.
        ImmersionBar.with(this).statusBarDarkFont(true).flymeOSStatusBarFontColor(R.color.titlebar_bg).init()
    }


    /**
     * Nothing is loaded here; all input comes from the extras.
     */
    override fun initData() {
    }

    override fun setSoftInputMode() {
        // The window pans rather than resizes when the keyboard opens, which keeps the focused
        // input visible.
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    /**
     * Set in findView; initView colors it white through a null-safe call.
     */
    private var titlebar: LinearLayout? = null
    override fun findView() {
        super.findView()
        titlebar = findId(R.id.titlebar) as LinearLayout
    }

}
