/*
 * Hosts the five home tabs as router-created fragments in one container, switching them by show
 * and hide rather than replacing them. The bottom RadioGroup drives showTab, except the middle
 * publish button, which asks the server whether publishing is allowed. At start the activity also
 * starts location updates, saving each fix to preferences, and checks the app version. Finished
 * media uploads lead on to the publish screen.
 */
package com.zalrelin.contact.time.activity

import android.support.v4.app.Fragment
import android.widget.RadioGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.base.app.activity.uploadprocess.AbstractOperatorMediaOnAlibabaOSSActivity
import com.base.app.consts.BEventConsts
import com.base.app.model.UserInfo
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BARouter
import com.base.app.util.BEventBundle
import com.base.app.util.BToast
import com.google.gson.Gson
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.appbase.BaseApp
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.impl.ValidPublishReqImpl
import com.zalrelin.contact.time.sharedPerference.SPUtils
import com.zalrelin.contact.time.util.AccountUtils
import com.zalrelin.contact.time.util.PublishSelectDialog
import com.zalrelin.contact.time.util.PublishUnallowedDialog
import com.network.fraemwork.config.SchedulerProvider

/**
 * 主界面：首页、关注、发布、消息、我的五个Tab
 */
@Route(path = "/app/home/activity/main")
class MainActivity : AbstractOperatorMediaOnAlibabaOSSActivity() {

    var selectDialog: PublishSelectDialog? = null

    var unallowedDialog: PublishUnallowedDialog? = null

    private var validPublishReqImpl = ValidPublishReqImpl()

    /**
     * Tab顺序与底部按钮一致，中间的占位页对应发布按钮
     */
    private val tabRoutes = arrayOf("/app/home/fragment/index", "/app/home/fragment/attention",
            "/app/home/fragment/placeholder", "/app/home/fragment/message", "/app/home/fragment/mine")
    private val tabIds = intArrayOf(R.id.main_tab_index, R.id.main_tab_attention, R.id.main_tab_publish,
            R.id.main_tab_message, R.id.main_tab_mine)
    /**
     * Filled in tabRoutes order, so fragments[i], tabRoutes[i] and tabIds[i] all name the same
     * tab.
     */
    private val fragments = ArrayList<Fragment>()
    private var currentTab = 0

    /**
     * Saves the city when the fix has one, plus the whole fix as JSON; a null fix is ignored.
     */
    private val locationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            location ?: return
            location.city?.let { SPUtils.setCityOnLoc(this@MainActivity, it) }
            SPUtils.setLocationAll(this@MainActivity, Gson().toJson(location))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initView() {
        super.initView()
        for (route in tabRoutes) {
            fragments.add(BARouter.build(route).navigation() as Fragment)
        }
        val transaction = supportFragmentManager.beginTransaction()
        // All fragments are added hidden in one transaction, so each is created once and kept;
        // showTab(0) then reveals the first.
        for (fragment in fragments) {
            transaction.add(R.id.main_container, fragment).hide(fragment)
        }
        transaction.commit()
        showTab(0)

        findViewById<RadioGroup>(R.id.main_tabs).setOnCheckedChangeListener { group, checkedId ->
            val index = tabIds.indexOf(checkedId)
            // indexOf gives -1 for an id not in tabIds, and neither branch acts on that. Example:
            // on the message tab (3), tapping publish gives 2, so tab 3's button is checked again.
            // That fires this listener with 3, which equals currentTab, so nothing changes.
            if (index == 2) {
                // 发布按钮不切换页面：回到当前Tab，先向服务器确认能否发布
                group.check(tabIds[currentTab])
                validPublishReq()
            } else if (index >= 0 && index != currentTab) {
                showTab(index)
            }
        }
    }

    override fun initData() {
        super.initData()
        // The listener is registered before start, so it is in place for the first fix.
        BaseApp.init()?.locationService?.registerListener(locationListener)
        BaseApp.init()?.locationService?.start()
        ApiReq.connOnKotlin(this)?.checkAppVersion()?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(CheckAppVersionObserver(this, this))
    }

    private fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { i, fragment ->
            if (i == index) transaction.show(fragment) else transaction.hide(fragment)
        }
        transaction.commit()
        // 懒加载的页面在可见时才请求数据
        fragments.forEachIndexed { i, fragment -> fragment.userVisibleHint = i == index }
        // currentTab is set last, after both loops, and is the tab the publish branch restores.
        currentTab = index
    }

    private fun validPublishReq() {
        validPublishReqImpl.onValidPublish(this)
        validPublishReqImpl.setAttentionReqCallback(ValidPublishReqCallback(this))
    }

    /**
     * 发布前去绑定的手机号：保存绑定后的用户，下次发布不再去绑定
     */
    override fun onEventMainThread(event: Any) {
        super.onEventMainThread(event)
        if (event is BEventBundle && event.eventCode == BEventConsts.BIND_PHONE) {
            // The "person_info" extra must be a UserInfo; the cast throws otherwise, including
            // when the extra is absent.
            BSPUtils.setUserInfo(this, Gson().toJson(event.intent.getSerializableExtra("person_info") as UserInfo))
            AccountUtils.onLine()
        }
    }

    override fun responseUploadMediaNext(url: String?) {
        super.responseUploadMediaNext(url)
        // Once the upload finishes, the cover, the local file path and the uploaded URL go to the
        // publish screen, and the selection dialog, if any, is dismissed.
        BARouter.build("/publish/activity/publishMultimedia")
                .withString("publish_media_cover", corverUrl)
                .withString("publish_local_media_url", localMediaUrl)
                .withString("publish_media_url", url)
                .navigation()
        selectDialog?.dismiss()
    }

    override fun responseUploadMediaError(message: String) {
        super.responseUploadMediaError(message)
        BToast.show(this, message, false)
    }

    override fun onDestroy() {
        // Location updates are detached and stopped before the base teardown runs.
        BaseApp.init()?.locationService?.unregisterListener(locationListener)
        BaseApp.init()?.locationService?.stop()
        super.onDestroy()
    }
}
