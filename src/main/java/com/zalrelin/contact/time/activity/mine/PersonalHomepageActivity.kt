/*
 * Shows one user's homepage as a single scrolling list made of stacked sections: a profile header,
 * a two-column grid of suspended items, a staggered two-column grid of that user's productions,
 * and a load-more footer. The user comes from the routed "person_uid" extra, or from the logged-in
 * account when it is absent. Pull-to-refresh resets the paging state and requests the profile,
 * while scrolling to the list's tail requests further production pages. Results come back through
 * separate callback and observer objects that call loadFinish or loadFail here. Each section's
 * bind step stores its latest view holder in a field, so click wiring and footer updates can reach
 * those views later.
 */
package com.zalrelin.contact.time.activity.mine

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper
import com.base.app.activity.BasisLoadingActivity
import com.base.app.callback.InterfacesCallback
import com.base.app.holder.BasisViewHolder
import com.base.app.model.UserInfo
import com.base.app.util.BARouter
import com.base.app.util.BLoading
import com.base.app.util.CreditGradeAlerts
import com.base.app.widget.BasisWidgetHorizontalMenu
import com.base.app.widget.BasisWidgetLoading
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.adapter.LoadingMoreViewAdapter
import com.zalrelin.contact.time.adapter.PersonalProductionVlayoutAdapter
import com.zalrelin.contact.time.adapter.PersonalSuspensionProductionAdapter
import com.zalrelin.contact.time.adapter.PersonalSuspensionVlayoutAdapter
import com.zalrelin.contact.time.adapter.VLayoutBaseAdapterViewAdapter
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.http.ApiServiceOnKotlin
import com.zalrelin.contact.time.impl.AttentionReqImpl
import com.zalrelin.contact.time.interfaces.UserInfoReqImpl
import com.zalrelin.contact.time.model.ProjectAllocation
import com.zalrelin.contact.time.util.AccountUtils
import com.zalrelin.contact.time.util.FMAnimUtils
import com.zalrelin.contact.time.util.GradeUtils
import com.zalrelin.contact.time.widget.WidgetLoadMore
import com.teltavel.share.utils.Share
import com.network.fraemwork.config.SchedulerProvider
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.aldenex.lib.recyclerview.tail.RecyclerViewTailOnScrollListener
import com.aldenex.lib.utils.LibDevice
import com.aldenex.lib.utils.StringUtil

import java.util.ArrayList
import java.util.LinkedList

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.EventBus

@Route(path = "/mine/activity/homepage")
class PersonalHomepageActivity : BasisLoadingActivity() {

    /**
     * Used only by loadFail, which turns it into a warning view with a reload button.
     */
    var bloading: BasisWidgetLoading? = null

    /**
     * Read by the follow button, the credit dialog and the share menu. The follow button and share
     * menu do nothing while it is null, and the credit dialog falls back to "0.0".
     */
    var personInfo: UserInfo? = null

    private var recyclerView: RecyclerView? = null
    private var delegateAdapter: DelegateAdapter? = null
    private var userInfoAdapter:VLayoutBaseAdapterViewAdapter?=null
    private var listOnVLayoutViewAdapter:PersonalSuspensionVlayoutAdapter?=null
    var suspendTreasureAdapter:PersonalSuspensionProductionAdapter ?=null

    /**
     * Null when the page is opened without "person_uid". Both load requests then fall back to the
     * logged-in user's id, but the fans, attention and circle screens receive this value
     * unchanged.
     */
    @Autowired(name = "person_uid")
    @JvmField
    var userId: String? = null

    var refreshLayout: SmartRefreshLayout? = null
    /**
     * These three holders stay null until their section is first bound. Every use goes through ?.,
     * so calls made before binding are silently skipped.
     */
    var userInfoViewHolder: BasisViewHolder? = null
    var suspendViewHolder:BasisViewHolder?=null
    var loadMoreViewHolder: BasisViewHolder? = null

    /**
     * The suspension grid's adapter is built over this same list, so its contents are what that
     * grid shows.
     */
    private var suspendTreasures = ArrayList<ProjectAllocation>()
    /**
     * The productions adapter is built over this same list, so appending to it and notifying that
     * adapter updates the staggered grid.
     */
    var personalProducations = ArrayList<ProjectAllocation>()
    var personalProductionAdapter: PersonalProductionVlayoutAdapter?=null

    private var personRespImpl = UserInfoReqImpl()
    private var attentionImpl = AttentionReqImpl()

    override fun getLayoutId(): Int {
        return R.layout.base_list_include_titlebar
    }

    override fun findView() {
        super.findView()
        bloading = findId(com.base.app.R.id.bloading) as BasisWidgetLoading?
        refreshLayout = findId(com.base.app.R.id.refreshLayout) as SmartRefreshLayout?
        recyclerView = findId(com.base.app.R.id.recyclerView) as RecyclerView?
    }

    private fun initVLayoutAdapter() {
        val virtualLayoutManager = VirtualLayoutManager(this)
        virtualLayoutManager.setRecycleOffset(0)
        recyclerView?.layoutManager = virtualLayoutManager

        // The cast has to come before the animator is nulled on the next line. With no item
        // animator at all, updates to a bound row do not play change or move animations.
        if(recyclerView!=null){
            (recyclerView?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            recyclerView?.itemAnimator = null
        }

        // A fresh pool for this list only. View type 0 keeps at most 3 spare views for reuse.
        val recyclerViewPool = RecyclerView.RecycledViewPool()
        recyclerView?.setRecycledViewPool(recyclerViewPool)
        recyclerViewPool.setMaxRecycledViews(0, 3)

        // The delegate adapter shares the layout manager. Each sub-adapter's LayoutHelper decides
        // how its block of rows is laid out, so initVLayoutAdapter must run before
        // initAdapterView.
        delegateAdapter = DelegateAdapter(virtualLayoutManager)
        recyclerView?.adapter = delegateAdapter
    }

    private fun initAdapterView() {
        // The order of adding to this list is the top-to-bottom order of the sections on screen.
        val adapterList = LinkedList<DelegateAdapter.Adapter<*>>()

        //人员信息-------------------------
        if(PERSON_USERINFO){
            // The header calls super first so base binding still happens. It then keeps the holder
            // so onClickUserInfo and the profile callback can reach its views.
            userInfoAdapter = object :VLayoutBaseAdapterViewAdapter(this@PersonalHomepageActivity,LinearLayoutHelper(),1){
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasisViewHolder {
                    val view = LayoutInflater.from(this@PersonalHomepageActivity).inflate(R.layout.item_vlayout_person_homepage_userinfo, parent, false)
                    return BasisViewHolder(view)
                }

                override fun onBindViewHolder(holder: BasisViewHolder, position: Int) {
                    super.onBindViewHolder(holder, position)
                    userInfoViewHolder = holder
                }
            }
            // The !! cannot fail here because the adapter was assigned just above.
            adapterList.add(userInfoAdapter!!)
        }

        //悬挂的发布数量页---------------------------------
        if(PERSON_SUSPENSION_PUBLISH_NUM){
            //悬挂的发布数量页
            listOnVLayoutViewAdapter = object :PersonalSuspensionVlayoutAdapter(this){
                override fun onBindViewHolder(holder: BasisViewHolder, position: Int) {
                    super.onBindViewHolder(holder, position)
                    suspendViewHolder = holder
                }
            }

            // Suspended items are drawn by a nested two-column grid inside this single section.
            listOnVLayoutViewAdapter?.setChildLayoutManager(GridLayoutManager(this@PersonalHomepageActivity,2))

            suspendTreasureAdapter = PersonalSuspensionProductionAdapter(this@PersonalHomepageActivity, R.layout.item_project_allocation, suspendTreasures)
            suspendTreasureAdapter?.setProductionMediaListType("5")
            listOnVLayoutViewAdapter?.setChildAdapter(suspendTreasureAdapter)

            adapterList.add(listOnVLayoutViewAdapter!!)
        }

        //个人作品----------------------
        if(PERSON_TREASURE){
            // A staggered grid with two columns. The 3dp gap and top padding are converted to
            // pixels for the device density.
            val linearLayoutHelper = StaggeredGridLayoutHelper(2)
            linearLayoutHelper.setGap(LibDevice.dp2px(this@PersonalHomepageActivity, 3f))
            linearLayoutHelper.setPaddingTop(LibDevice.dp2px(this@PersonalHomepageActivity, 3F))
            personalProductionAdapter = PersonalProductionVlayoutAdapter(this@PersonalHomepageActivity, linearLayoutHelper, personalProducations)
            personalProductionAdapter?.setProductionMediaListType("5")
            adapterList.add(personalProductionAdapter!!)
        }

        //加载中的页面-----------------------------
        if(LOAD_MORE_LAYOUT){
            // The footer exposes its holder so WidgetLoadMore can switch it between loading and
            // finished.
            adapterList.add(object :LoadingMoreViewAdapter(this,LinearLayoutHelper(),1){
                override fun onBindViewHolder(holder: BasisViewHolder, position: Int) {
                    super.onBindViewHolder(holder, position)
                    loadMoreViewHolder = holder
                }
            })
        }

        // Installs all sections at once, replacing any adapters the delegate held before.
        delegateAdapter?.setAdapters(adapterList)
    }

    override fun initView() {
        // Injection must run before any load reads userId. The first load is started later by
        // initData.
        BARouter.inject(this)
        setBaseTitle(resources.getString(R.string.app_person_homepage))

        setRefreshViewLayout(refreshLayout)

        initVLayoutAdapter()
        initAdapterView()

        // Refresh resets the paging counters before anything is requested, so the next pagePlus
        // starts again from the beginning. Only the profile is requested here.
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                //刷新初始化页数和每页总条数
                initPage()
                initCurrentAllLoadCount()

                onLoadUserInfo()
            }
        })

        // When there is no next page and loading is finished, the footer shows finished and
        // nothing is requested. In every other case the next page is requested unless a refresh is
        // in progress, including no next page while loading is not yet finished.
        recyclerView?.addOnScrollListener(object : RecyclerViewTailOnScrollListener() {
            override fun onLoadNextPage(view: View) {
                super.onLoadNextPage(view)
                if (!hasNextPage()) {
                    if(isLoadFinish()){
                        //加载完成
                        WidgetLoadMore.init(this@PersonalHomepageActivity)?.loadFinish(loadMoreViewHolder)
                        return
                    }
                }

                // A tail load is skipped while refreshing so it cannot race the paging reset. If
                // refreshLayout is null, nothing is ever loaded from here.
                if(refreshLayout!=null&&refreshLayout?.isRefreshing==false){
                    WidgetLoadMore.init(this@PersonalHomepageActivity)?.loadInit(loadMoreViewHolder)
                    this@PersonalHomepageActivity.onLoadPersonProduction()
                }
            }
        })

    }

    override fun initData() {
        // autoRefresh runs the refresh animation and fires the OnRefreshListener set in initView,
        // which performs the first load.
        refreshLayout?.autoRefresh()
    }

    private fun onLoadUserInfo() {
        // A new callback is installed on each call, replacing the previous one before the request
        // goes out.
        personRespImpl.setUserInfoCallback(PersonalHomepageActivityOnLoadUserInfoCallback(this))

        // If userId is missing, this uses the logged-in account's id, and "" when nobody is logged
        // in. onLoadPersonProduction uses the same fallback.
        personRespImpl.onUserInfo(this,userId?:AccountUtils.getUser()?.id?:"",AccountUtils.getUser()?.id?:"")
    }

    /**
     * Public so code outside this class can request further pages. pagePlus() supplies the page
     * argument, and the result is delivered on the schedulers given by SchedulerProvider.
     */
    fun onLoadPersonProduction() {
        val kotlin: ApiServiceOnKotlin? = ApiReq.connOnKotlin(this)
        kotlin?.onLoadPersonProduction(userId?:AccountUtils.getUser()?.id?:"",pagePlus())
                ?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(PersonalHomepageActivityOnLoadPersonProductionObserver(this, this))
    }

    //事件------------------------------------
    fun onClickUserInfo() {
        //关注
        userInfoViewHolder?.setOnClickListener(R.id.pobj_user_attention, View.OnClickListener {
            // Pressing follow does nothing until the profile has loaded, when the user is already
            // followed, or when no account is logged in.
            if(personInfo==null){
                return@OnClickListener
            }

            if (StringUtil.isTrue(personInfo?.isAttention)) {
                //已经关注过了不在进行关注的事件
                return@OnClickListener
            }

            if (!AccountUtils.line()) {
                //没有进行登录操作喔
                return@OnClickListener
            }

            //点击关注的效果
            FMAnimUtils.shrikAnimation(userInfoViewHolder?.getView(R.id.pobj_user_attention))
            // The response callback is registered before the request so the reply reaches it.
            attentionCallback()
            attentionImpl.onAttention(this, AccountUtils.getUser()?.id ?: "", personInfo?.id ?: "", 1)
        })

        // Both counters open their list screens for the routed userId.
        userInfoViewHolder?.setOnClickListener(R.id.person_fans,View.OnClickListener {
            BARouter
                    .build("/operator/activity/fans")
                    ?.withString("person_uid", userId)
                    ?.navigation()
        })

        userInfoViewHolder?.setOnClickListener(R.id.person_attention,View.OnClickListener {
            BARouter
                    .build("/operator/activity/attention")
                    ?.withString("person_uid", userId)
                    ?.navigation()
        })

        //云团
        val person_cloud_group = userInfoViewHolder?.getView<BasisWidgetHorizontalMenu>(R.id.person_circle_group)
        person_cloud_group?.setOnViewClickListener(object :BasisWidgetHorizontalMenu.OnViewClickListener{
            override fun onViewClicked(view: View) {
                BARouter
                        .build("/mine/activity/circleGroup")
                        ?.withString("person_uid", userId)
                        ?.navigation()
            }
        })

        //信用等级
        val person_credit = userInfoViewHolder?.getView<BasisWidgetHorizontalMenu>(R.id.person_credit)
        // An empty or null userCredit is graded as 0.0, while for example "4.5" becomes 4.5f
        // before GradeUtils.grade is called.
        person_credit?.setOnViewClickListener(object :BasisWidgetHorizontalMenu.OnViewClickListener{
            override fun onViewClicked(view: View) {
                val alertDialog = CreditGradeAlerts.getAlertDialog(this@PersonalHomepageActivity)
                alertDialog.shows()
                alertDialog.setGrade(personInfo?.userCredit)
                alertDialog.setGradeText(GradeUtils.grade((personInfo?.userCredit?.takeIf { it.isNotEmpty() }?:"0.0").toFloat(),""))
            }

        })
    }

    /**
     * The elvis binds tighter than >, so a null adapter counts as 0 items. When productions are
     * already shown the error is dropped and the content stays. Otherwise a warning replaces the
     * list, and its reload button repeats the refresh steps.
     */
    fun loadFail(message: String) {
        if (personalProductionAdapter?.itemCount?:0>0) {
            return
        }
        BLoading.init()?.setWarnning(bloading, BasisWidgetLoading.Status.WARNNING_BTN, R.drawable.base_warnning_net, message, false,
                object : BasisWidgetLoading.OnReloadClickListener() {
                    override fun onReload(view: View) {
                        //刷新初始化页数和每页总条数
                        initPage()
                        initCurrentAllLoadCount()
                        onLoadUserInfo()
                    }
                })
    }

    /**
     * Stores the server's total and the count loaded so far in the base paging state, then lets
     * isLoadFinish pick the footer's state.
     */
    fun loadFinish(total: Int, loadCount: Int) {
        allLoadCount = total
        setCurrentAllLoadCount(loadCount)
        if (!isLoadFinish()) {
            //加载中的页面
            WidgetLoadMore.init(this@PersonalHomepageActivity)?.loadInit(loadMoreViewHolder)
        } else {
            //完成的页面
            WidgetLoadMore.init(this@PersonalHomepageActivity)?.loadFinish(loadMoreViewHolder)
        }
    }

    //关注
    private fun attentionCallback() {
        // Installed again on each follow click. On success it marks personInfo as followed, which
        // the isTrue guard checks on the next click, and posts the string "attention" on the
        // default EventBus.
        attentionImpl.setAttentionReqCallback(object : InterfacesCallback<String>() {
            override fun _showLoading(): Boolean = false
            override fun _onNext(data: String?) {
                super._onNext(data)
                personInfo?.isAttention = "1"
                EventBus.getDefault().post("attention")
            }

            // On error isAttention is left unchanged, so the user can press follow again.
            override fun _onError(message: String) {
                super._onError(message)
            }
        })
    }

    //分享------------------------------
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Clearing first keeps the share item from appearing twice when the menu is rebuilt.
        menu?.clear()
        menuInflater?.inflate(R.menu.fm_menu_share_white, menu)
        return true
    }

    /**
     * Sharing happens only once the profile has loaded. The title is built from userName and the
     * target link from the user's id.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_share -> {
                if(personInfo!=null){
                    var title = getString(R.string.share_default_card_title,personInfo?.userName)
                    var text = getString(R.string.share_default_card_text)

                    Share().setTitle(title)
                            .setImageUrl(personInfo?.userAvatar)
                            .setText(text)
                            .setTargetUrl(String.format("http://m.share-host.example/wfz/user_detail.html?id=%s", personInfo?.id))
                            .share(this)
                }
            }
        }
        // The base result is always returned, so the share click is not marked as consumed here.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each flag gates one section in initAdapterView. Turning one off removes that section and
     * leaves its adapter and holder null, so later ?. calls on them do nothing.
     */
    companion object{
        private val PERSON_USERINFO = true
        private val PERSON_SUSPENSION_PUBLISH_NUM = true
        private val PERSON_TREASURE = true
        private val LOAD_MORE_LAYOUT = true
    }

}
