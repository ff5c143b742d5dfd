/*
 * Shows one market circle: a header with the circle's creator, description and join or member
 * controls, then a two-column staggered list of its projects. The list can be filtered to the same
 * city or by newest. ARouter injects the circle id and name, and initView builds the list, the
 * header and the listeners. Every fetch goes through getMarketCircleDetail, which hands the
 * response to MarketCircleDetailObserver. Two identical tab bars, one in the header and one
 * floating, share isSelectSameCity and are restyled together by loadClickTabAnimation. Uploading
 * media from the participation button leads to the publish page, which receives this circle's id
 * and name.
 */
package com.zalrelin.contact.time.activity.detail

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.uploadprocess.AbstractOperatorMediaOnAlibabaOSSActivity
import com.base.app.callback.InterfacesCallback
import com.base.app.util.BARouter
import com.base.app.util.BGlide
import com.base.app.util.BToast
import com.base.app.widget.BasisGridDeciration
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.adapter.ProjectAllocationAdapter
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.http.ApiServiceOnKotlin
import com.zalrelin.contact.time.impl.MarketCircleReqImpl
import com.zalrelin.contact.time.impl.ValidPublishReqImpl
import com.zalrelin.contact.time.model.MarketCircleInfo
import com.zalrelin.contact.time.model.ProjectAllocation
import com.zalrelin.contact.time.model.WholeOnMarketCircleDetail
import com.zalrelin.contact.time.sharedPerference.SPUtils
import com.zalrelin.contact.time.util.AccountUtils
import com.zalrelin.contact.time.util.FMAnimUtils
import com.zalrelin.contact.time.util.PublishSelectDialog
import com.zalrelin.contact.time.util.PublishUnallowedDialog
import com.network.fraemwork.config.SchedulerProvider
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.aldenex.lib.recyclerview.tail.ExStaggeredGridLayoutManager
import com.aldenex.lib.recyclerview.tail.HeaderSpanSizeLookup
import com.aldenex.lib.recyclerview.tail.RecyclerViewTailAdapter
import com.aldenex.lib.recyclerview.tail.utils.RecyclerViewStateUtils
import com.aldenex.lib.utils.LibDevice
import com.aldenex.lib.utils.StringUtil

import java.util.ArrayList

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_market_circle_detail.*

import kr.co.namee.permissiongen.PermissionFail
import kr.co.namee.permissiongen.PermissionSuccess

/**
 * 市场详情页
 */
@Route(path = "/market/activity/marketCircleDetail")
class MarketCircleDetailActivity : AbstractOperatorMediaOnAlibabaOSSActivity() {

    @JvmField
    @Autowired(name = "market_circle_id")
    var marketCircleId: String? = null //圈子id

    /**
     * Injected from "market_circle_name" and passed on unchanged to the members page and the
     * publish page.
     */
    @JvmField
    @Autowired(name = "market_circle_name")
    var mcName: String? = null

    /**
     * The header views below stay null until addHeadView inflates the header, so every use before
     * then either skips them through ?. or fails.
     */
    private var marketCircleAvatar: ImageView? = null //圈子头像
    private var marketCircleName: TextView? = null //圈子发起人姓名
    private var marketCircleDesc: TextView? = null //圈子描述
    private var marketTabLayout: RelativeLayout? = null //获取Tab父布局的位置
    private var tabBg: TextView? = null //Tab下面的选中白色背景
    private var sameAsCity: TextView? = null //同城的文本视图
    private var newest: TextView? = null //最新的文本视图
    /**
     * Hidden elsewhere; onClickedLoadData shows it while a tab switch reloads.
     */
    var circleProductionProgressbar: ProgressBar? = null //获取数据中的圈圈视图
    private var circleGroupMemberLayout: LinearLayout? = null //圈组成员视图布局
    private var joinCircleGroup: TextView? = null //加入圈组

    var projectAllAdapter: ProjectAllocationAdapter? = null
    /**
     * The same list object is handed to the adapter, so changes to it are what the list renders.
     */
    protected var projects: ArrayList<ProjectAllocation> = ArrayList()

    /**
     * True means the same-city tab is selected, which is the starting state. It decides the
     * colours in loadClickTabAnimation and whether a city is sent in getMarketCircleDetail.
     */
    var isSelectSameCity: Boolean = true
    /**
     * Stays -1 until a tab is clicked, then holds 0 for same city or 1 for newest.
     */
    var selectTabType: Int = -1

    /**
     * Not assigned in this class; joinCircleGroup returns early and the members route sends ""
     * while it or its circle is null.
     */
    var circleDetail: WholeOnMarketCircleDetail? = null

    var selectDialog: PublishSelectDialog? = null

    var unallowedDialog: PublishUnallowedDialog? = null

    private var validPublishReqImpl = ValidPublishReqImpl()

    private var circleGroupImpl = MarketCircleReqImpl()

    override fun getLayoutId(): Int = R.layout.activity_market_circle_detail

    override fun initView() {
        super.initView()
        // Must run before anything reads marketCircleId or mcName.
        BARouter.inject(this)
        setBaseTitle("详情")

        setRefreshViewLayout(refreshLayout)

        val itemDecoration = BasisGridDeciration(LibDevice.dp2px(this, 3f), true)
        recyclerView?.addItemDecoration(itemDecoration)

        projectAllAdapter = ProjectAllocationAdapter(this, R.layout.item_project_allocation, projects)
        // Adapter setting passed as the literal "1".
        projectAllAdapter?.setProductionMediaListType("1")

        //瀑布流的方式展示
        val mLayoutManager = ExStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // The span lookup is installed only if the view already holds an adapter at this point,
        // and the cast assumes it is a RecyclerViewTailAdapter.
        if (recyclerView?.adapter != null) {
            mLayoutManager.setSpanSizeLookup(HeaderSpanSizeLookup((recyclerView?.adapter as RecyclerViewTailAdapter), mLayoutManager.spanCount))
        }
        recyclerView?.layoutManager = mLayoutManager
        setRecyclerview(recyclerView)

        initRecyclerViewTailAdapter(projectAllAdapter)
        RecyclerViewStateUtils.canLoading(this, recyclerView)

        recyclerView?.addOnScrollListener(mOnScrollListener)
        // Called after initRecyclerViewTailAdapter, so the header is added to the view that
        // already has the adapter attached.
        addHeadView()

        // Pull to refresh resets paging through initData instead of loading the next page.
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                initData()
            }
        })
        // The floating tab buttons mirror the header tabs below. Each click does nothing when its
        // tab is already selected, so repeated taps do not refetch.
        suspension_same_as_city?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                if (!isSelectSameCity) {

                    selectTabType = 0
                    isSelectSameCity = true
                    loadClickTabAnimation()
                    onClickedLoadData()
                }
            }

        })
        suspension_newest?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                if (isSelectSameCity) {

                    selectTabType = 1
                    isSelectSameCity = false
                    loadClickTabAnimation()
                    onClickedLoadData()
                }
            }

        })
        participation?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                validPublishReq()

            }

        })

    }

    /**
     * Shows the floating tab bar once the header's tab row scrolls above a threshold: the bar
     * height from LibDevice plus 45dp. For example, with 60px from getBarHeight and 45dp equal to
     * 135px, the threshold is 195. A tab row at y=180 shows the floating bar; at y=300 it hides
     * it.
     */
    override fun toScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
        super.toScrolled(recyclerView, dx, dy)

        // getLocationOnScreen writes x into index 0 and y into index 1, so a two-slot array is
        // needed.
        val location = kotlin.IntArray(2)
        marketTabLayout?.getLocationOnScreen(location)

        var top = location[1]
        if (top < LibDevice.getBarHeight(this) + LibDevice.dp2px(this, 45f)) {

            suspension_tab.visibility = View.VISIBLE

        } else {

            suspension_tab.visibility = View.GONE

        }

    }

    /**
     * Inflates the header and caches its views in the fields. It colours both tab bars for the
     * default same-city state and wires the header copies of the tab clicks.
     */
    private fun addHeadView() {

        val detailHeadView = LayoutInflater.from(this).inflate(R.layout.headview_market_circle_detail, null)
        marketCircleAvatar = detailHeadView.findId(R.id.market_circle_avatar)
        marketCircleName = detailHeadView.findId(R.id.market_circle_name)
        marketCircleDesc = detailHeadView.findId(R.id.market_circle_desc)
        marketTabLayout = detailHeadView.findId(R.id.market_tab_layout)
        tabBg = detailHeadView.findId(R.id.tab_bg)
        sameAsCity = detailHeadView.findId(R.id.same_as_city)
        newest = detailHeadView.findId(R.id.newest)
        // The ProgressBar and LinearLayout casts are explicit; a view id missing from the header
        // would make them throw.
        circleProductionProgressbar = detailHeadView.findId<View>(R.id.circle_production_progressbar) as ProgressBar
        circleGroupMemberLayout = detailHeadView.findId<View>(R.id.market_friends_layout) as LinearLayout
        joinCircleGroup = detailHeadView.findId(R.id.join_market_circle)

        recyclerView.addHeaderView(detailHeadView)

        sameAsCity?.setTextColor(resources.getColor(R.color.white))
        newest?.setTextColor(resources.getColor(R.color.app_attention_name_text))
        suspension_same_as_city?.setTextColor(resources.getColor(R.color.white))
        suspension_newest?.setTextColor(resources.getColor(R.color.app_attention_name_text))

        sameAsCity?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isSelectSameCity) {

                    selectTabType = 0
                    isSelectSameCity = true
                    loadClickTabAnimation()
                    onClickedLoadData()
                }
            }

        })
        newest?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                if (isSelectSameCity) {

                    selectTabType = 1
                    isSelectSameCity = false
                    loadClickTabAnimation()
                    onClickedLoadData()
                }
            }

        })

        circleGroupMemberLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                BARouter.build("/mine/activity/circleGroupMembers")
                        .withString("circle_group_id", marketCircleId)
                        .withString("circle_group_name", mcName)
                        .withString("target_user_id", circleDetail?.circle?.xuCreateUser ?: "")
                        .navigation()
            }

        })

        joinCircleGroup?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // The join request is made only when AccountUtils.line() returns true.
                if (AccountUtils.line()) {

                    joinCircleGroup()
                }

            }
        })
    }

    /**
     * Resets paging and the load count, then fetches the first page. It is used by pull to refresh
     * and by tab switches.
     */
    public override fun initData() {
        initPage()
        initCurrentAllLoadCount()
        getMarketCircleDetail()
    }

    /**
     * Fetches the next page without resetting paging, unlike initData.
     */
    override fun loadData() {
        super.loadData()
        getMarketCircleDetail()
    }

    /**
     * Restyles the header tabs and the floating tabs together so both show the same selection. The
     * boolean passed to FMAnimUtils is false for same city and true for newest, and it is applied
     * to both background views.
     */
    fun loadClickTabAnimation() {

        if (isSelectSameCity) {

            sameAsCity?.setTextColor(resources.getColor(R.color.white))
            newest?.setTextColor(resources.getColor(R.color.app_attention_name_text))
            suspension_same_as_city?.setTextColor(resources.getColor(R.color.white))
            suspension_newest?.setTextColor(resources.getColor(R.color.app_attention_name_text))
            FMAnimUtils.translationOfMarketTab(tabBg, false)
            FMAnimUtils.translationOfMarketTab(suspension_tab_bg, false)

        } else {

            sameAsCity?.setTextColor(resources.getColor(R.color.app_attention_name_text))
            newest?.setTextColor(resources.getColor(R.color.white))
            suspension_same_as_city?.setTextColor(resources.getColor(R.color.app_attention_name_text))
            suspension_newest?.setTextColor(resources.getColor(R.color.white))
            FMAnimUtils.translationOfMarketTab(tabBg, true)
            FMAnimUtils.translationOfMarketTab(suspension_tab_bg, true)
        }
    }

    /**
     * 切换Tab后显示加载圈并重新加载数据
     */
    private fun onClickedLoadData() {

        suspension_circle_production_progressbar?.visibility = View.VISIBLE
        circleProductionProgressbar?.visibility = View.VISIBLE
        initData()

    }

    /**
     * Sends the user id, the circle id, the city and the page to onMarketCircleDetail, with "" for
     * a missing id. The city comes from SPUtils only when same city is selected, and "" is sent
     * for newest. The Observable is scheduled by SchedulerProvider and observed by
     * MarketCircleDetailObserver, which receives this activity twice.
     */
    private fun getMarketCircleDetail() {

        val connOnKotlin: ApiServiceOnKotlin? = ApiReq.connOnKotlin(this)
        val onMarketCircleDetail = connOnKotlin?.onMarketCircleDetail(AccountUtils.getUser()?.id
                ?: "", marketCircleId
                ?: "", if (isSelectSameCity) SPUtils.getCityOnLoc(this) else "", pagePlus())
        onMarketCircleDetail?.compose(SchedulerProvider.applySchedulers())?.subscribe(MarketCircleDetailObserver(this, this))
    }

    fun fillTopInfoOnDetail(circle: MarketCircleInfo?) {
        setBaseTitle(circle?.xuTitle ?: "详情")

        // The !! throws if the header has not been inflated, so addHeadView must have run before
        // this is called.
        BGlide.getInstance().loadImageAtHead(this, marketCircleAvatar!!, circle?.xuCreateUserHead ?: "")
        marketCircleName?.text = getString(R.string.app_create_market_circle_on_person, circle?.xuCreateUserName)
        marketCircleDesc?.text = circle?.xuDetail

        // Shows the join button only when the current user is not the creator and
        // StringUtil.isTrue rejects the joinCircleGroup flag. For example, with user "a" and
        // creator "b" and the flag not true, the join button shows; if the user is the creator,
        // the members layout shows.
        if (!TextUtils.equals(AccountUtils.getUser()?.id, circle?.xuCreateUser) && !StringUtil.isTrue(circle?.joinCircleGroup)) {

            joinCircleGroup?.visibility = View.VISIBLE
            circleGroupMemberLayout?.visibility = View.GONE

        } else {

            joinCircleGroup?.visibility = View.GONE
            circleGroupMemberLayout?.visibility = View.VISIBLE

        }
    }

    /**
     * Requires the loaded circle because its creator id is sent with the join request. On success
     * the header switches from the join button to the members layout and shows a toast; on failure
     * the server message is shown as a toast.
     */
    private fun joinCircleGroup() {
        if (circleDetail?.circle == null) {
            return
        }
        circleGroupImpl?.onJoinCircleGroup(this, AccountUtils.getUser()?.id ?: "", marketCircleId ?: "", circleDetail?.circle?.xuCreateUser ?: "")
        // The callback is registered after onJoinCircleGroup is issued, on the same
        // circleGroupImpl instance.
        circleGroupImpl?.setJoinCircleGroupCallback(object : InterfacesCallback<String>() {
            override fun _onNext(data: String?) {
                super._onNext(data)

                joinCircleGroup?.visibility = View.GONE
                circleGroupMemberLayout?.visibility = View.VISIBLE
                BToast.show(this@MarketCircleDetailActivity, getString(R.string.app_join_circle_group_success))
            }

            override fun _onError(message: String) {
                super._onError(message)
                BToast.show(this@MarketCircleDetailActivity, message, false)
            }

        })
    }

    /**
     * Starts the publish permission check, then registers a ValidPublishReqCallback that holds
     * this activity.
     */
    private fun validPublishReq() {

        validPublishReqImpl.onValidPublish(this)
        validPublishReqImpl.setAttentionReqCallback(ValidPublishReqCallback(this))
    }

    /**
     * These overrides only call the base versions; they carry the PermissionGen annotations that
     * map request code 20001 to camera capture and 20002 to the album, on success and on failure.
     */
    @PermissionSuccess(requestCode = 20001)
    override fun actionMediaShoot() {
        super.actionMediaShoot()
    }

    @PermissionSuccess(requestCode = 20002)
    override fun actionAlbumMedia() {
        super.actionAlbumMedia()
    }

    @PermissionFail(requestCode = 20001)
    override fun showCameraMediaPermissionTip() {
        super.showCameraMediaPermissionTip()
    }

    @PermissionFail(requestCode = 20002)
    override fun showAlbumMediaPermissionTip() {
        super.showAlbumMediaPermissionTip()
    }

    /**
     * After the upload succeeds, opens the publish page with the cover, the local file, the
     * uploaded URL and this circle's id and name, then dismisses the selection dialog if one
     * exists.
     */
    override fun responseUploadMediaNext(url: String?) {
        super.responseUploadMediaNext(url)

        BARouter.build("/publish/activity/publishMultimedia")
                .withString("publish_media_cover", corverUrl)
                .withString("publish_local_media_url", localMediaUrl)
                .withString("publish_media_url", url)
                .withString("market_circle_id", marketCircleId)
                .withString("market_circle_name", mcName)
                .navigation()

        selectDialog?.dismiss()
    }

    /**
     * Shows the upload error message as a toast after the base handling.
     */
    override fun responseUploadMediaError(message: String) {
        super.responseUploadMediaError(message)

        BToast.show(this, message, false)
    }

}

// findViewById on the inflated header, typed by the target
private fun <T : View> View.findId(id: Int): T? = findViewById(id)
