/*
 * Asks the user to prove they hold the current phone number by entering a code sent to it, then
 * hands off to the phone-modify route. userId and userPhone arrive as router extras, injected at
 * the start of initView, and initData shows the phone. The send button passes the phone to
 * VertifyCodeImpl. The next button runs onVertifyPhone, which checks the code field and calls the
 * verify API. On success it opens modifyPhone with the same two extras and closes this screen.
 */
package com.ixvinix.wallet.activity

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisLoadingActivity
import com.base.app.util.BARouter
import com.base.app.util.BToast
import com.ixvinix.wallet.R
import com.ixvinix.wallet.entity.WalletSingleObjectResult
import com.ixvinix.wallet.http.WalletApiReq
import com.ixvinix.wallet.impl.VertifyCodeImpl
import com.gyf.barlibrary.ImmersionBar
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel
import com.aldenex.lib.widget.ImmBackEditText

import kotlin.jvm.JvmField

/**
 * 验证当前电话号码
 * */
@Route(path = "/wallet/activity/vertifyPhone")
class WalletVertifyPhoneActivity : BasisLoadingActivity() {

    private var titlebar: LinearLayout? = null
    override fun findView(){
        super.findView()
        // Kept so initView can paint the title bar white; the safe call there skips painting while
        // this is null.
        titlebar = findId(R.id.titlebar) as LinearLayout?
    }
    @Autowired(name = "user_id")
    @JvmField
    var userId:String? = ""

    @Autowired(name = "user_phone")
    @JvmField
    var userPhone:String? = ""

    private var vertifyCodeImpl:VertifyCodeImpl = VertifyCodeImpl()

    override fun setSoftInputMode() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    override fun initStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).flymeOSStatusBarFontColor(R.color.titlebar_bg).init()
    }

    override fun getLayoutId(): Int {
        return R.layout.wallet_activity_vertify_phone
    }

    override fun initView() {
        // Fills userId and userPhone from the intent extras before the click handlers below can
        // read them.
        BARouter.inject(this)
        setShowTitlebarDivider(true)
        setNavigation(R.drawable.base_back,true)
        setBaseTitle(getString(R.string.wallet_vertify_current_phone),R.color.deep_black)
        titlebar?.setBackgroundColor(Color.WHITE)

        findViewById<TextView>(R.id.wallet_send_code).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View) {
                // The phone is read when the button is clicked, and a null userPhone is sent as an
                // empty string.
                vertifyCodeImpl.onSend(this@WalletVertifyPhoneActivity, findViewById<TextView>(R.id.wallet_send_code),userPhone?:"")
            }
        })

        findViewById<TextView>(R.id.wallet_next).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                onVertifyPhone()
            }

        })
    }

    override fun initData() {
        findViewById<TextView>(R.id.wallet_input_unit).text = userPhone?:""
    }

    private fun onVertifyPhone(){
        // A blank code stops here with a prompt, and no request is made. The code is not checked
        // for length or digits.
        if(TextUtils.isEmpty(findViewById<ImmBackEditText>(R.id.wallet_vertification_code).text.toString())){
            BToast.show(this,R.string.wallet_input_vertify,false)
            return
        }
        val networkConnection = WalletApiReq.connOnKotlin(this)
        networkConnection?.onVertifyPhone(userPhone?:"",findViewById<ImmBackEditText>(R.id.wallet_vertification_code).text.toString())
            ?.compose(SchedulerProvider.applySchedulers())
            ?.subscribe(object : BaseObserver<WalletSingleObjectResult >(this){
                // The modify-phone screen receives the same user_id and user_phone. This screen
                // then finishes, so back navigation skips it.
                override fun onSuccees(t: NFBasisModel<WalletSingleObjectResult>) {
                    BARouter.build("/wallet/activity/modifyPhone")
                        .withString("user_id", userId)
                        .withString("user_phone", userPhone)
                        .navigation()
                    finish()
                }

                // The server or network message is shown as it is, and the screen stays open so
                // the user can try again.
                override fun onFailure(message: String, isNetWorkError: Boolean) {
                    BToast.show(this@WalletVertifyPhoneActivity,message,false)
                }

            })
    }
}
