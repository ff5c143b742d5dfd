/*
 * Shows the account-and-security screen: a phone row plus QQ, Weibo and WeChat rows that each show
 * a bind or an unbind action. initView sets each row's fixed look and click handlers, and initData
 * fills the rows from the stored user: the phone number or a bind prompt, and for each platform an
 * unbind action when its proof field is non-empty or a bind action when it is empty. A phone bind
 * or phone change arrives on the event bus, a third-party login result arrives through
 * responseLogin, and an unbind result arrives from the unbind request. Each of these replaces or
 * edits the shared userInfo field, stores it as JSON through BSPUtils.setUserInfo and calls
 * AccountUtils.onLine. responseLogin and a successful unbind then rerun initData to redraw all
 * rows, while the phone events redraw only the phone row.
 */
package com.zalrelin.contact.time.activity.mine

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.model.UserInfo
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BARouter
import com.base.app.util.BDialogMultiSelect
import com.base.app.util.BEventBundle
import com.base.app.util.BToast
import com.base.app.widget.BasisWidgetMenuRow
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.util.AccountUtils
import com.google.gson.Gson
import com.gyf.barlibrary.ImmersionBar
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel
import com.aldenex.lib.utils.LibDevice
import com.aldenex.lib.utils.StringUtil

/**
 * 功能: 账号与安全管理
 */
@Route(path = "/mine/activity/accountSafeManage")
 class AccountAndSecurityActivity : AbstractThirdLoginActivity() {
    //账户多选对话框
    var phontAlertDialog: BDialogMultiSelect? = null
    /**
     * Found in findView. initView reaches it with a safe call, so if the view is missing only the
     * background change is skipped.
     */
    private var titlebar: LinearLayout? = null
    //用户信息
    private var userInfo :UserInfo?=null
    override fun initStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).flymeOSStatusBarFontColor(R.color.titlebar_bg).init()
    }

    /**
     * super.findView runs before the router injection and the titlebar lookup, so the base class's
     * view setup is done before this class adds its own.
     */
    override fun findView() {
        super.findView()
        BARouter.inject(this)
        titlebar = findId(R.id.titlebar) as LinearLayout?
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_account_and_security
    }

    override fun initView() {
        setShowTitlebarDivider(true)
        setNavigation(R.drawable.base_back, true)
        setBaseTitle(getString(R.string.wallet_account_and_security), R.color.deep_black)
        // A colour int of 0 is fully transparent, so the title bar shows whatever is behind it.
        titlebar?.setBackgroundColor(0)
        //设置菜单条目点击效果
        findViewById<BasisWidgetMenuRow>(R.id.account_phone).setBackgroundRes(R.drawable.base_click_white_to_background)
        findViewById<BasisWidgetMenuRow>(R.id.account_qq).setBackgroundRes(R.drawable.base_click_white_to_background)
        findViewById<BasisWidgetMenuRow>(R.id.account_sina).setBackgroundRes(R.drawable.base_click_white_to_background)
        findViewById<BasisWidgetMenuRow>(R.id.account_wechat).setBackgroundRes(R.drawable.base_click_white_to_background)

        findViewById<BasisWidgetMenuRow>(R.id.account_phone).setMenuTitle(getString(R.string.wallet_account_security_phone))
        findViewById<BasisWidgetMenuRow>(R.id.account_qq).setMenuTitle(getString(R.string.wallet_account_security_qq))
        findViewById<BasisWidgetMenuRow>(R.id.account_sina).setMenuTitle(getString(R.string.wallet_account_security_sina))
        findViewById<BasisWidgetMenuRow>(R.id.account_wechat).setMenuTitle(getString(R.string.wallet_account_security_wechat))
        findViewById<BasisWidgetMenuRow>(R.id.account_phone).setMenuTitleTextColor(R.color.medium_black)
        // The phone row gets 0 as its icon resource, while each of the three platform rows below
        // gets a drawable and a 21 by 21 dp icon size.
        findViewById<BasisWidgetMenuRow>(R.id.account_phone).setMenuIcon(0)

        findViewById<BasisWidgetMenuRow>(R.id.account_qq).setMenuTitleTextColor(R.color.deep_black)
        findViewById<BasisWidgetMenuRow>(R.id.account_qq).setMenuIcon(R.drawable.base_bind_qq)
        findViewById<BasisWidgetMenuRow>(R.id.account_qq).setIconParams(LibDevice.dp2px(this,21f),LibDevice.dp2px(this,21f))
        // The platform rows hide the arrow and show the operator instead, so taps go to the onBind
        // or onUnbind callbacks rather than onViewClicked.
        findViewById<BasisWidgetMenuRow>(R.id.account_qq).setArrowVisible(false)
        findViewById<BasisWidgetMenuRow>(R.id.account_qq).setOperatorVisible(true)
        findViewById<BasisWidgetMenuRow>(R.id.account_sina).setMenuTitleTextColor(R.color.deep_black)
        findViewById<BasisWidgetMenuRow>(R.id.account_sina).setMenuIcon(R.drawable.base_bind_sina)
        findViewById<BasisWidgetMenuRow>(R.id.account_sina).setIconParams(LibDevice.dp2px(this,21f),LibDevice.dp2px(this,21f))
        findViewById<BasisWidgetMenuRow>(R.id.account_sina).setArrowVisible(false)
        findViewById<BasisWidgetMenuRow>(R.id.account_sina).setOperatorVisible(true)
        findViewById<BasisWidgetMenuRow>(R.id.account_wechat).setMenuTitleTextColor(R.color.deep_black)
        findViewById<BasisWidgetMenuRow>(R.id.account_wechat).setMenuIcon(R.drawable.base_bind_wechat)
        findViewById<BasisWidgetMenuRow>(R.id.account_wechat).setIconParams(LibDevice.dp2px(this,21f),LibDevice.dp2px(this,21f))
        findViewById<BasisWidgetMenuRow>(R.id.account_wechat).setArrowVisible(false)
        findViewById<BasisWidgetMenuRow>(R.id.account_wechat).setOperatorVisible(true)

        findViewById<BasisWidgetMenuRow>(R.id.account_phone)?.setOnViewClickListener(object :BasisWidgetMenuRow.OnViewClickListener(){
            override fun onViewClicked(view: View) {
                super.onViewClicked(view)
                // The user is read fresh from BSPUtils on each click, not from the userInfo field,
                // so the choice follows whatever was stored last.
                val user = BSPUtils.getUser(this@AccountAndSecurityActivity)
                // A null or empty phone number opens the modify-phone page in bind mode, with
                // is_bind_phone set to true. Any other value opens the account dialog instead.
                if (TextUtils.isEmpty(user?.userCellphone)){//去绑定
                    BARouter.build("/wallet/activity/modifyPhone").withString("user_id",BSPUtils.getUser(this@AccountAndSecurityActivity)?.id).withBoolean("is_bind_phone",true).navigation()
                }else{//点击按钮后弹出账户管理对话框
                    // The dialog is built once and kept in the field. Each later click reuses it
                    // and sets its texts and listener again.
                    if (phontAlertDialog == null) {
                        phontAlertDialog = BDialogMultiSelect.getAlertDialog(this@AccountAndSecurityActivity)
                    }
                    // Positions 0, 1 and 2 map to these three labels in order. Position 2, the
                    // cancel label, has no branch in the when below, so nothing is started for it
                    // here.
                    val selectTexts = listOf("设置密码", "更换手机号", "取消")
                    phontAlertDialog?.setSelectTexts(selectTexts)?.shows()
                    phontAlertDialog?.setOnMultiClickListener(object : BDialogMultiSelect.OnMultiClickListener {
                        override fun onSelected(position: Int) {
                            when(position){
                                0->{//设置密码,修改密码
                                     // Passes the stored user id and phone number to the
                                     // login-password page.
                                     BARouter.build("/wallet/activity/modifyLoginPwd").withString("person_uid", BSPUtils.getUser(this@AccountAndSecurityActivity)?.id).withString("person_phone", BSPUtils.getUser(this@AccountAndSecurityActivity)?.userCellphone).navigation()
                                }
                                1->{//更换手机号
                                    // Passes the current id and phone number to the phone
                                    // verification page, which comes before a number change.
                                    BARouter.build("/wallet/activity/vertifyPhone").withString("user_id", BSPUtils.getUser(this@AccountAndSecurityActivity)?.id).withString("user_phone",BSPUtils.getUser(this@AccountAndSecurityActivity)?.userCellphone).navigation()
                                }
                            }
                        }
                    })
                }
            }
        })
        //绑定/解绑微信
        findViewById<BasisWidgetMenuRow>(R.id.account_wechat)?.setOnViewClickListener(object :BasisWidgetMenuRow.OnViewClickListener(){
            override fun onBind(view: View) {
                super.onBind(view)
                // WeChat binding goes through wechatAuth with the activity, while QQ and Weibo
                // call authorized with their ShareSDK platform.
                wechatAuth(this@AccountAndSecurityActivity)
            }
            override fun onUnbind(view: View) {
                super.onUnbind(view)
                // Unbinding for all three platforms goes through unbindPlatform, which turns the
                // platform into a server code.
                unbindPlatform(ShareSDK.getPlatform(Wechat.NAME))
            }
        })
        //绑定/解绑QQ
        findViewById<BasisWidgetMenuRow>(R.id.account_qq)?.setOnViewClickListener(object :BasisWidgetMenuRow.OnViewClickListener(){
            override fun onBind(view: View) {
                super.onBind(view)
                authorized(ShareSDK.getPlatform(QQ.NAME))
            }
            override fun onUnbind(view: View) {
                super.onUnbind(view)
                unbindPlatform(ShareSDK.getPlatform(QQ.NAME))
            }
        })
        //绑定/解绑微博
        findViewById<BasisWidgetMenuRow>(R.id.account_sina)?.setOnViewClickListener(object :BasisWidgetMenuRow.OnViewClickListener(){
            override fun onBind(view: View) {
                super.onBind(view)
                authorized(ShareSDK.getPlatform(SinaWeibo.NAME))
            }
            override fun onUnbind(view: View) {
                super.onUnbind(view)
                unbindPlatform(ShareSDK.getPlatform(SinaWeibo.NAME))
            }
        })
    }

    /**
     * Any row can be redrawn at any time by calling this method again, because it sets every value
     * it shows. responseLogin and the unbind success both rely on that.
     */
    override fun initData() {
        userInfo=BSPUtils.getUser(this)
        if (!StringUtil.isEmpty(userInfo?.userCellphone)) {
            // The Elvis fallback is never used here, because this branch runs only for a non-empty
            // number.
            findViewById<BasisWidgetMenuRow>(R.id.account_phone).setMenuContent(userInfo?.userCellphone?:"")
            findViewById<BasisWidgetMenuRow>(R.id.account_phone).setMenuContentTextColor(R.color.deep_black)
        } else {
            findViewById<BasisWidgetMenuRow>(R.id.account_phone).setMenuContent(getString(R.string.wallet_to_bind))
            findViewById<BasisWidgetMenuRow>(R.id.account_phone).setMenuContentTextColor(R.color.base_treasure_controller_active_normal)
        }
        //QQ
        findViewById<BasisWidgetMenuRow>(R.id.account_qq).setTags(userInfo?.userProofQq?:"")
        // A non-empty proof means the account is already linked, so the operator offers unbind.
        // Otherwise it offers bind. The tag set just above holds the same proof value, or an empty
        // string when it is null.
        if (!StringUtil.isEmpty(userInfo?.userProofQq)){
            findViewById<BasisWidgetMenuRow>(R.id.account_qq).setMenuOperatorBg(R.drawable.base_shape_unbind_operator_click)
            findViewById<BasisWidgetMenuRow>(R.id.account_qq).setMenuOperatorContent(getString(R.string.wallet_unbind))
            findViewById<BasisWidgetMenuRow>(R.id.account_qq).setMenuOperatorTextColors(R.color.base_unbind_operator_textcolor)
        }else{
            findViewById<BasisWidgetMenuRow>(R.id.account_qq).setMenuOperatorBg(R.drawable.base_shape_bind_operator_click)
            findViewById<BasisWidgetMenuRow>(R.id.account_qq).setMenuOperatorContent(getString(R.string.wallet_bind))
            findViewById<BasisWidgetMenuRow>(R.id.account_qq).setMenuOperatorTextColors(R.color.base_bind_operator_textcolor)
        }
        //微博
        findViewById<BasisWidgetMenuRow>(R.id.account_sina).setTags(userInfo?.userProofWeibo?:"")
        if (!StringUtil.isEmpty(userInfo?.userProofWeibo)){
            findViewById<BasisWidgetMenuRow>(R.id.account_sina).setMenuOperatorBg(R.drawable.base_shape_unbind_operator_click)
            findViewById<BasisWidgetMenuRow>(R.id.account_sina).setMenuOperatorContent(getString(R.string.wallet_unbind))
            findViewById<BasisWidgetMenuRow>(R.id.account_sina).setMenuOperatorTextColors(R.color.base_unbind_operator_textcolor)
        }else{
            findViewById<BasisWidgetMenuRow>(R.id.account_sina).setMenuOperatorBg(R.drawable.base_shape_bind_operator_click)
            findViewById<BasisWidgetMenuRow>(R.id.account_sina).setMenuOperatorContent(getString(R.string.wallet_bind))
            findViewById<BasisWidgetMenuRow>(R.id.account_sina).setMenuOperatorTextColors(R.color.base_bind_operator_textcolor)
        }
        //微信
        findViewById<BasisWidgetMenuRow>(R.id.account_wechat).setTags(userInfo?.userProofWeixin?:"")
        if (!StringUtil.isEmpty(userInfo?.userProofWeixin)){
            findViewById<BasisWidgetMenuRow>(R.id.account_wechat).setMenuOperatorBg(R.drawable.base_shape_unbind_operator_click)
            findViewById<BasisWidgetMenuRow>(R.id.account_wechat).setMenuOperatorContent(getString(R.string.wallet_unbind))
            findViewById<BasisWidgetMenuRow>(R.id.account_wechat).setMenuOperatorTextColors(R.color.base_unbind_operator_textcolor)
        }else{
            findViewById<BasisWidgetMenuRow>(R.id.account_wechat).setMenuOperatorBg(R.drawable.base_shape_bind_operator_click)
            findViewById<BasisWidgetMenuRow>(R.id.account_wechat).setMenuOperatorContent(getString(R.string.wallet_bind))
            findViewById<BasisWidgetMenuRow>(R.id.account_wechat).setMenuOperatorTextColors(R.color.base_bind_operator_textcolor)
        }
    }

    /**
     * 事件总线
     */
    override fun onEventMainThread(event: Any) {
        // Only BEventBundle events are handled. Any other event is passed to the base class and
        // nothing else happens.
        super.onEventMainThread(event)
        if (event is BEventBundle) {
            val tag = event.eventCode
            val data =event.intent
            when(tag){
                "bind_phone"->{//绑定手机号
                    // The cast is non-nullable, so a bind_phone event must carry a person_info
                    // extra that is a UserInfo. Here the whole user is replaced, not just its
                    // phone number.
                    userInfo = data.getSerializableExtra("person_info") as UserInfo
                    BSPUtils.setUserInfo(this, Gson().toJson(userInfo))
                    AccountUtils.onLine()
                }
                "modify_phone"->{//更换手机号
                    // Only the phone number is edited. If userInfo is still null, the safe call
                    // skips the assignment.
                    userInfo?.userCellphone =data.getStringExtra("person_phone")
                    BSPUtils.setUserInfo(this, Gson().toJson(userInfo))
                    AccountUtils.onLine()
                }
            }
            // Only the phone bind and phone change events rewrite the phone row.
            if (tag == "bind_phone" || tag == "modify_phone") {
                // The phone row is redrawn directly instead of through initData, so the platform
                // rows stay as they are. A null number would be shown as the text "null", because
                // toString is called on a nullable value.
                findViewById<BasisWidgetMenuRow>(R.id.account_phone).setMenuContent(userInfo?.userCellphone.toString())
                findViewById<BasisWidgetMenuRow>(R.id.account_phone).setMenuContentTextColor(R.color.deep_black)
            }
        }
    }

    /**
     * Replaces the user with the server's data, stores it, marks it online and redraws every row
     * with initData.
     */
    override fun responseLogin(t: NFBasisModel<UserInfo>) {
        userInfo=t.data
        BSPUtils.setUserInfo(this, Gson().toJson(userInfo))
        AccountUtils.onLine()
        initData()
    }

    //解绑平台用户
    private fun unbindPlatform(platform: Platform) {
        // Maps the platform to the code sent to the server: QQ is "1", WeChat is "2" and Weibo is
        // "3". The when compares by equality against ShareSDK.getPlatform for each name, and if no
        // platform matches, the name stays an empty string.
        var name=""
        when(platform){
            ShareSDK.getPlatform(Wechat.NAME)->{
                name = "2"
            }
            ShareSDK.getPlatform(QQ.NAME)->{
                name = "1"
            }
            ShareSDK.getPlatform(SinaWeibo.NAME)->{
                name = "3"
            }
        }
         // The user id comes from AccountUtils, not BSPUtils, and falls back to an empty string
         // when there is no user.
         ApiReq.connOnKotlin(this)?.onUnbindPlatforms(AccountUtils.getUser()?.id?:"",name)
                 ?.compose(SchedulerProvider.applySchedulers())
                 ?.subscribe(object:BaseObserver<UserInfo>(this){
                     // On success the server's returned user replaces the local one. The same
                     // store, mark-online and initData steps as in responseLogin turn the row back
                     // to bind.
                     override fun onSuccees(t: NFBasisModel<UserInfo>) {
                         userInfo=t.data
                         BSPUtils.setUserInfo(this@AccountAndSecurityActivity, Gson().toJson(userInfo))
                         AccountUtils.onLine()
                         initData()
                     }

                     // On failure only a toast with the message is shown. userInfo and the rows
                     // keep their previous state.
                     override fun onFailure(message: String, isNetWorkError: Boolean) {
                         BToast.show(this@AccountAndSecurityActivity,message,false)
                     }
                 })
    }
}
