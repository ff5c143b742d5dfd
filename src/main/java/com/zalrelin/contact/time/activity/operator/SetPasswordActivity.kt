/*
 * Second step of password recovery. The new password is checked on the device, then sent to the
 * server as a salted MD5 together with the routed uid and phone, and the screen closes on success.
 * initView injects the routed extras first, so onSetPwd, run from the confirm button, sees uid and
 * phone.
 */
package com.zalrelin.contact.time.activity.operator

import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.activity.BasisActivity
import com.base.app.consts.BConsts
import com.base.app.util.BToast
import com.base.app.widget.BaseWidgetOperatorInput
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.model.PersonalResult
import com.gyf.barlibrary.ImmersionBar
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel
import com.aldenex.lib.utils.EncryUtils
import com.aldenex.lib.utils.InputUtils

/**
 * 找回密码第二步：手机验证通过后设置新密码
 */
@Route(path = "/operator/activity/setPassword")
class SetPasswordActivity : BasisActivity() {

    /**
     * Filled from the "person_uid" and "person_phone" extras by the ARouter inject call in
     * initView.
     */
    @JvmField @Autowired(name = "person_uid") var uid: String? = null
    @JvmField @Autowired(name = "person_phone") var phone: String? = null

    private var titlebar: LinearLayout? = null

    override fun getLayoutId(): Int = R.layout.activity_set_pwd

    override fun initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color.titlebar_bg)
                .init()
    }

    override fun findView() {
        super.findView()
        // Looked up here so initView can paint the title bar white.
        titlebar = findId(R.id.titlebar) as LinearLayout?
    }

    override fun initView() {
        ARouter.getInstance().inject(this)
        setShowTitlebarDivider(true)
        setNavigation(R.drawable.base_back, true)
        setBaseTitle(getString(R.string.app_operator_set_pwd_title), R.color.deep_black)
        titlebar?.setBackgroundColor(resources.getColor(R.color.white))

        InputUtils().checkInputEmpty(2,
                findViewById<TextView>(R.id.set_pwd_confirm),
                findViewById<BaseWidgetOperatorInput>(R.id.set_pwd_new).inputWidget,
                findViewById<BaseWidgetOperatorInput>(R.id.set_pwd_again).inputWidget)

        findViewById<TextView>(R.id.set_pwd_confirm).setOnClickListener { onSetPwd() }
    }

    override fun initData() {
    }

    /**
     * uid and phone are sent as "" when they were not routed in. Only the password is hashed, with
     * BConsts.MD5_ENCRPTION_CHECK appended before MD5.
     */
    private fun onSetPwd() {
        val pwd = findViewById<BaseWidgetOperatorInput>(R.id.set_pwd_new).inputText.toString()
        // Length is checked before the match, so "abc12" is rejected as too short even when both
        // fields agree, while any six-character password passes this check.
        if (pwd.length < 6) {
            BToast.show(this, getString(R.string.app_input_valid_pwd), false)
            return
        }
        // TextUtils.equals compares the text exactly, so "abcdef" against "abcdeF" fails.
        if (!TextUtils.equals(pwd, findViewById<BaseWidgetOperatorInput>(R.id.set_pwd_again).inputText.toString())) {
            BToast.show(this, getString(R.string.app_input_pwd_differ), false)
            return
        }
        // 与注册相同：密码加盐后MD5
        ApiReq.connOnKotlin(this)?.onSetPwd(uid.orEmpty(), phone.orEmpty(), EncryUtils.stringToMD5(pwd + BConsts.MD5_ENCRPTION_CHECK))
                ?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(object : BaseObserver<PersonalResult>(this) {
                    // On success the screen closes and returns to the one that started it.
                    override fun onSuccees(t: NFBasisModel<PersonalResult>) {
                        BToast.show(this@SetPasswordActivity, getString(R.string.app_set_pwd_success))
                        finish()
                    }

                    override fun onFailure(message: String, isNetWorkError: Boolean) {
                        // On failure the message is shown and both fields keep their text for
                        // another try.
                        BToast.show(this@SetPasswordActivity, message, false)
                    }
                })
    }
}
