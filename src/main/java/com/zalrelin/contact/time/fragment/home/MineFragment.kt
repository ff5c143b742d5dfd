/*
 * Shows the user's profile header and a four-row menu on the "mine" home tab, and sends clicks to
 * other screens through ARouter paths. initViewOnKotlin builds the menu and the header listeners.
 * lazyLoad and a "line_status" string event both call onUserInfo. When AccountUtils.isLine() is
 * true, onUserInfo fetches the user record, saves it as JSON through BSPUtils, calls
 * AccountUtils.onLine() and repaints the header; otherwise it only repaints. onResume repaints the
 * header from AccountUtils.getUser() every time, and the event binding made at init is undone in
 * onDestroy.
 */
package com.zalrelin.contact.time.fragment.home

import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.callback.InterfacesCallback
import com.base.app.fragment.BasisLoadingFragment
import com.base.app.model.UserInfo
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BARouter
import com.base.app.widget.BasisWidgetHorizontalMenu
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.interfaces.UserInfoReqImpl
import com.zalrelin.contact.time.util.AccountUtils
import com.zalrelin.contact.time.widget.WidgetPersonInfoMerge
import com.google.gson.Gson
import com.aldenex.lib.utils.StringUtil
import kotlinx.android.synthetic.main.fragment_mine.*

@Route(path = "/app/home/fragment/mine")
class MineFragment : BasisLoadingFragment() {
    // A single request helper serves the whole fragment, and onUserInfo sets a new callback on it
    // before each request.
    private val userInfoReqImpl = UserInfoReqImpl()
    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun findView() {
        super.findView()
    }

    override fun initViewOnKotlin() {
        super.initViewOnKotlin()
        // Paired with unBindEvent in onDestroy.
        bindEvent()
        setBaseTitle(resources.getString(R.string.app_home_tab_mine))
        initMenu()
        person_info_merge.setOnViewClickListener(object :
            WidgetPersonInfoMerge.OnViewClickListener {
            override fun onLogin(view: View?) {
                ARouter.getInstance().build("/operator/activity/page").navigation()
            }

            override fun onPersonInfo(view: View?) {
                ARouter.getInstance().build("/operator/activity/updateUserInfo").navigation()
            }
        })
    }

    override fun lazyLoad() {
        super.lazyLoad()
        onUserInfo()
    }

    private fun initMenu(){
        // Clearing first keeps the child count at four if initMenu runs again, which the index
        // lookups in getMenuChild rely on.
        person_menu.removeAllViews()
        // The loop index fixes the row order, and the click handlers below look the rows up by
        // these same positions 0 to 3.
        for (i in 0..3){
            val menu = BasisWidgetHorizontalMenu(context)
            when(i){
                0 ->{//我的主页
                    menu.setLogo(R.drawable.fm_person_main)
                    menu.setLabel(getString(R.string.app_person_main))
                }
                1 ->{//我的发布
                    menu.setLogo(R.drawable.fm_person_publish)
                    menu.setLabel(getString(R.string.app_person_publish))
                }
                2 ->{//我的圈子
                    menu.setLogo(R.drawable.fm_person_circle_groupp)
                    menu.setLabel(getString(R.string.app_person_circle_group))
                }
                3 ->{//我的设置
                    menu.setLogo(R.drawable.fm_person_setting)
                    menu.setLabel(getString(R.string.app_person_setting))
                    // Only the last row gets a zero left margin on its divider.
                    menu.setDividerMarginLeft(0f)
                }
            }
            person_menu.addView(menu)
        }

        //我的主页
        getMenuChild(0).setOnViewClickListener(object :
            BasisWidgetHorizontalMenu.OnViewClickListener {
            override fun onViewClicked(view: View) {
                // Each menu click navigates only when AccountUtils.line() returns true; otherwise
                // the click does nothing here.
                if (AccountUtils.line()){
                    // The current user's id goes in as person_uid, and it is null when getUser()
                    // returns null.
                    BARouter.build("/mine/activity/homepage")
                        .withString("person_uid",AccountUtils.getUser()?.id)
                        .navigation()
                }
            }
        })

        //我的发布
        getMenuChild(1).setOnViewClickListener(object :
            BasisWidgetHorizontalMenu.OnViewClickListener {
            override fun onViewClicked(view: View) {
                if (AccountUtils.line()){
                    BARouter.build("/mine/activity/publishedTreasure")
                        .withString("person_uid",AccountUtils.getUser()?.id)
                        .navigation()
                }
            }
        })

        //我的圈子
        getMenuChild(2).setOnViewClickListener(object :
            BasisWidgetHorizontalMenu.OnViewClickListener {
            override fun onViewClicked(view: View) {
                if (AccountUtils.line()){
                    BARouter.build("/mine/activity/circleGroup")
                        .withString("person_uid",AccountUtils.getUser()?.id)
                        .navigation()
                }
            }
        })

        //我的设置
        getMenuChild(3).setOnViewClickListener(object :
            BasisWidgetHorizontalMenu.OnViewClickListener {
            override fun onViewClicked(view: View) {
                if (AccountUtils.line()){
                    // Unlike the other three rows, the settings route carries no person_uid extra.
                    BARouter.build("/mine/activity/setting")
                        .navigation()
                }
            }
        })
    }

    fun getMenuChild(position: Int): BasisWidgetHorizontalMenu{
        // For an index outside 0..3, getChildAt returns null and the cast to a non-null type
        // throws.
        return person_menu.getChildAt(position) as BasisWidgetHorizontalMenu
    }

    //登陆状态下请求用户信息
    private fun onUserInfo() {
        if (AccountUtils.isLine()) {
            userInfoReqImpl.setUserInfoCallback(object : InterfacesCallback<UserInfo>() {
                override fun _onNext(t: UserInfo?) {
                    super._onNext(t)
                    // The steps run in order: the fetched user is stored first, then onLine() is
                    // called, then the header is repainted.
                    BSPUtils.setUserInfo(context!!, Gson().toJson(t))
                    AccountUtils.onLine()
                    refreshUserInfoView()
                }
                override fun _showLoading(): Boolean {
                    return false
                }
            })
            // The same id is passed for both arguments, and a missing user sends empty strings.
            userInfoReqImpl.onUserInfo(
                context!!,
                AccountUtils.getUser()?.id ?: "",
                AccountUtils.getUser()?.id ?: ""
            )
        } else {
            // When isLine() is false, no request is made and the header just shows the UNLOGINED
            // state.
            refreshUserInfoView()
        }
    }

    private fun refreshUserInfoView(){
        person_info_merge.setStatus(if (AccountUtils.isLine()) WidgetPersonInfoMerge.LoginType.LOGINED else WidgetPersonInfoMerge.LoginType.UNLOGINED)
        if (AccountUtils.isLine()){
            person_info_merge.setUserAvatar(AccountUtils.getUser()?.userAvatar?:"")
            // A null or empty userName is shown as "", while userId is passed through unchanged.
            person_info_merge.setUserName(AccountUtils.getUser()?.userId,if (StringUtil.isEmpty(AccountUtils.getUser()?.userName))"" else AccountUtils.getUser()?.userName)
            person_info_merge.setUserSignal(AccountUtils.getUser()?.userSignal)
        }
    }

    override fun onEventMainThread(event: Any) {
        super.onEventMainThread(event)
        // Only the exact string "line_status" triggers a refetch; any other event is ignored here.
        if (event is String && event == "line_status") {
            onUserInfo()
        }
    }

    override fun onResume() {
        super.onResume()
        // Repaints from stored state without refetching, so coming back from a routed screen shows
        // the current user data.
        refreshUserInfoView()
    }

    override fun onDestroy() {
        super.onDestroy()
        unBindEvent()
    }

}
