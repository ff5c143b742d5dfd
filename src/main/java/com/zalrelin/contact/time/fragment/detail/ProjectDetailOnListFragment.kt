/*
 * Shows product videos as a vertical, page-snapping list. The first page may be seeded from a
 * production_detail argument, then refreshed by a detail request, and more pages are appended from
 * a paged video-list request as the user nears the end. Each time scrolling settles, the fully
 * visible page becomes the current holder: the previous video stops, and the new one either plays
 * or waits behind a mobile-data prompt when the saved switch is on. playState, written only by
 * setPlayerState, drives the overlay on that holder and decides whether resume or a network change
 * restarts playback.
 */
package com.zalrelin.contact.time.fragment.detail

import android.content.Context
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.View
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.callback.InterfacesCallback
import com.base.app.fragment.BasisLoadingFragment
import com.base.app.sharedperfer.BSPUtils
import com.ixvinix.im.conn.IMClient
import com.ixvinix.im.model.IMChatBeforeBusiness
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.adapter.ProjectDetailOnList3Adapter
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.impl.AttentionReqImpl
import com.zalrelin.contact.time.impl.VideoListOnProjectDetailReqImpl
import com.zalrelin.contact.time.model.ProjectAllocation
import com.zalrelin.contact.time.model.ProjectDetail
import com.zalrelin.contact.time.sharedPerference.SPUtils
import com.zalrelin.contact.time.util.AccountUtils
import com.zalrelin.contact.time.util.NetChangeReceiver
import com.teltavel.share.utils.Share
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisMeasureListContainer
import com.network.fraemwork.model.NFBasisModel
import com.pili.pldroid.player.widget.PLVideoTextureView
import com.ql.media.interf.QLMediaPlayInterf
import com.aldenex.lib.recyclerview.tail.utils.NetworkUtils
import com.aldenex.lib.utils.LibDevice
import com.aldenex.lib.utils.StringUtil

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.fm_activity_project_detail_on_list.*

import org.greenrobot.eventbus.EventBus

/**產品詳情視頻顯示和全部視頻顯示（上滑）*/

@Route(path = "/app/fragment/projectDetailOnListFragment")
class ProjectDetailOnListFragment : BasisLoadingFragment(), QLMediaPlayInterf {

    @Autowired(name = "production_id")
    @JvmField
    var productionId: String? = null           //产品id

    @Autowired(name = "production_req_num")
    @JvmField
    var productionReqNum: String? = null           //产品号/视频号

    @Autowired(name = "production_logo")
    @JvmField
    var productionLogo: String = ""          //产品logo

    @Autowired(name = "production_media_url")
    @JvmField
    var productionMediaUrl: String = ""          //视频url

    @Autowired(name = "production_media_list_type")
    @JvmField
    var productionMediaListType: String? = null   //视频列表数据请求类型（默认3）

    @Autowired(name = "production_search_text")
    @JvmField
    var productionSearchText: String? = null   //搜索内容

    @Autowired(name = "circle_group_id")
    @JvmField
    var circleGroupId: String? = null   //关注组ID


    /**
     * pDetail wraps productionDetail so the passed-in production can sit at index 0 before any
     * list page arrives.
     */
    var pDetail: ProjectDetail? = null
    var productionDetail: ProjectAllocation? = null

    private var mMediaPlayListener: QLMediaPlayInterf? = null

    protected var projectAllAdapter: ProjectDetailOnList3Adapter? = null
    /**
     * The backing list is shared with the adapter, so every change to it must be followed by the
     * matching notify call, or the RecyclerView will show stale rows.
     */
    protected var projects = arrayListOf<ProjectDetail>()
    /**
     * This is the holder of the page now on screen. setPlayerState changes its overlay views, and
     * the play button and network callbacks restart its video.
     */
    private var mCurViewHolder: ProjectDetailOnList3Adapter.ViewHolder? = null

    /**
     * Gates the one-time autoplay posted by initManagerListener, which clears it after it runs.
     * onFragmentResume re-arms it when the adapter has not been built yet.
     */
    @Volatile
    private var mShouldPlay = true
    /**
     * Starts at -1 so the first fully visible page, even index 0, counts as a change in
     * startCurVideoView.
     */
    private var mCurrentPosition = -1
    /**
     * Holds one of the companion constants. 0 means no state has been set yet, so no resume check
     * rejects it.
     */
    var playState: Int = 0

    private var netChangeReceiver = NetChangeReceiver()
    /**
     * Counts network callbacks received since registering, so that onMobile can treat the very
     * first callback differently.
     */
    private var invokeNetReceiverCount: Int = 0

    private var videoListImpl = VideoListOnProjectDetailReqImpl()

    /**
     * Index of the page on screen. Both share actions read the item from this rather than from the
     * tapped position.
     */
    private var pos: Int = 0


    private var gestureDetector: GestureDetector? = null
    private var onSlideGestureListener: GestureDetector.OnGestureListener? = null

    override fun getLayoutId() = R.layout.fm_activity_project_detail_on_list

    override fun initViewOnKotlin() {
        super.initViewOnKotlin()
        setLazyLoad(false)
        // Must run before anything reads the @Autowired fields. initDataOnKotlin and the request
        // builders rely on them being set.
        ARouter.getInstance().inject(this@ProjectDetailOnListFragment)

        initGesture()

        // Pull-down refresh is off and only load-more is enabled, so the list only grows at its
        // end, except when a first page replaces it.
        refreshLayout?.setEnableRefresh(false)
        refreshLayout?.setEnableLoadMore(true)
        setRefreshViewLayout(refreshLayout)
        setRecyclerview(player_list)

        titlebar_back?.setOnClickListener {
            mActivity?.finish()
        }
        //设置 Adapter
        val linearLayoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        player_list.layoutManager = linearLayoutManager
        player_list.setHasFixedSize(true)
        // Snapping makes every fling settle on exactly one page. That lets startCurVideoView use
        // the last completely visible position as the current page.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(player_list)

        // The adapter receives the same projects list instance, not a copy made here.
        projectAllAdapter = ProjectDetailOnList3Adapter(context!!, projects)
        player_list.adapter = projectAllAdapter
        player_list?.addOnScrollListener(this!!.mOnScrollListener!!)

        projectAllAdapter?.setOnViewClickedListener(object : ProjectDetailOnList3Adapter.OnViewClickedListener {
            override fun onAttention(view: View, position: Int) {
                attentionCallback(position)
            }

            // Shares the page at pos, using the video cover as the image, the video description or
            // a default text, and the video id in the link.
            override fun onShare(view: View, position: Int) {
                if (projects[pos] != null) {
                    Share()
                            .setTitle(getString(R.string.share_default_detail_title, projects[pos].userName))
                            .setImageUrl(projects[pos].videoSource?.videoSurface)
                            .setText(if (!TextUtils.isEmpty(projects[pos].videoSource?.desc)) projects[pos].videoSource?.desc else getString(R.string.share_default_detail_text))
                            .setTargetUrl(String.format("http://m.mall.example/wfz/good_detail.html?id=%s", projects[pos].videoSource?.id))
                            .share(context)
                }
            }

            override fun onChat(view: View, position: Int) {
                onChat(view, position, false)
            }

            // Opens a chat only when AccountUtils.line() is true. The seller, title and prices
            // come from the item at position, while the goods id and image come from this
            // fragment's arguments.
            override fun onChat(view: View, position: Int, isShowSuppensionNotice: Boolean) {
                // 检测登录状态
                if (AccountUtils.line()) {
                    val businessBefore = IMChatBeforeBusiness()
                    businessBefore.belongToUid = projects[position].videoSource?.userId
                    businessBefore.goodsId = productionId
                    businessBefore.goodsImage = productionLogo
                    businessBefore.title = projects[position].videoSource?.desc
                    businessBefore.price = (StringUtil.emptyExtra(projects[position].videoSource?.videoPrice, "0"))
                    businessBefore.freight = (StringUtil.emptyExtra(projects[position].videoSource?.videoFreight, "0"))
                    businessBefore.isShowSuppensionNotice = isShowSuppensionNotice
                    val imClient = IMClient.init(mActivity)
                    imClient?.startPrivateChat(
                            projects[position].videoSource?.userId,
                            projects[position].userHead,
                            projects[position].userName,
                            projects[position].userNumberId, businessBefore
                    )
                }
            }
        })

        projectAllAdapter?.setOnMediaPlayListener(object : ProjectDetailOnList3Adapter.OnMediaPlayListener {
            // A tap on the overlay pauses a playing video. When nothing is playing it resumes only
            // after a tap-pause (CLICK_PAUSE), so states such as NET or PLAY_ERROR ignore the tap.
            override fun onClickNetLayoutPlay(videoView: PLVideoTextureView) {
                if (videoView.isPlaying) {
                    videoView.pause()
                    onPlayerPause(true)
                } else {
                    if (playState == CLICK_PAUSE) {
                        videoView.start()
                        onPlayerPause(false)
                    }
                }
            }

            // Unlike the overlay tap, the play button in any state other than CLICK_PAUSE clears
            // the saved mobile-data switch and reloads the holder's path from scratch. Pressing
            // play on the data prompt therefore accepts playback over mobile data.
            override fun onClickBtnPlay(videoView: PLVideoTextureView) {
                if (videoView.isPlaying) {
                    videoView.pause()
                    onPlayerPause(true)
                } else {
                    if (playState == CLICK_PAUSE) {
                        videoView.start()
                    } else {
                        SPUtils.switchMediaNetPlay(context!!, false)

                        mCurViewHolder?.videoView?.stopPlayback()
                        mCurViewHolder?.videoView?.setVideoPath(mCurViewHolder?.videoPath)
                        mCurViewHolder?.videoView?.start()
                    }
                    onPlayerPause(false)
                }
            }

            override fun onPlayerPause(isPause: Boolean) {
                if (isPause) {
                    setPlayerState(CLICK_PAUSE)
                } else {
                    setPlayerState(PLAYING)
                }
            }

            // Any adapter-reported error becomes PLAY_ERROR, which onActivityResume refuses to
            // auto-resume.
            override fun onError(errorCode: Int) {
                setPlayerState(PLAY_ERROR)
            }

        })
        // The title-bar share button is hidden but still wired. It uses the argument logo and
        // productionId rather than the current item's video.
        titlebar_share.visibility = View.GONE
        titlebar_share.setOnClickListener {
            if (projects[pos] != null) {
                Share()
                        .setTitle(getString(R.string.share_default_detail_title, projects[pos].userName))
                        .setImageUrl(productionLogo)
                        .setText(if (!TextUtils.isEmpty(projects[pos].videoSource?.desc)) projects[pos].videoSource?.desc else getString(R.string.share_default_detail_text))
                        .setTargetUrl(String.format("http://m.mall.example/wfz/good_detail.html?id=%s", productionId))
                        .share(mActivity)
            }
        }

        // Marks the request as coming from a pull-up, so that after the page arrives the list is
        // nudged back by 40dp.
        refreshLayout?.setOnLoadMoreListener { refreshLayout ->
            isPullLoadMore = true
            videoListRespCallback()
        }
    }

    /**
     * Prefetches near the end: with 20 items the last index is 19, so an idle state with last
     * visible position at least 15 requests the next page, unless one is already loading. The
     * current video is re-evaluated after every idle state.
     */
    override fun toScrollStateChanged(recyclerView: RecyclerView?, newState: Int, lastVisibleItemPosition: Int) {
        super.toScrollStateChanged(recyclerView, newState, lastVisibleItemPosition)
        val totalPage = (recyclerView?.layoutManager?.childCount ?: 0)
        val totalItemCount = recyclerView?.layoutManager?.itemCount ?: 0
        if (totalPage > 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
            val scrollLastItem = totalItemCount - 1
            if (lastVisibleItemPosition >= scrollLastItem - 4) {
                //加载下一页
                if (!isLoading) {
                    videoListRespCallback()
                }
            }
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            startCurVideoView()
        }
    }

    /**
     * 页面初始化数据
     */
    override fun initDataOnKotlin() {
        // The production_detail argument is optional. When present it is shown at index 0 before
        // any network reply.
        productionDetail = this.arguments?.getSerializable("production_detail") as ProjectAllocation?
        if (productionDetail != null) {
            pDetail = ProjectDetail()
            pDetail?.videoSource = productionDetail
            projects.add(pDetail!!)

            projectAllAdapter?.notifyItemRangeInserted(projectAllAdapter?.itemCount ?: 0, projects.size)
        }
        // Order matters: the autoplay is posted first, then the detail request refreshes index 0,
        // then the first list page is requested.
        initManagerListener()

        getFirstProductionDetail()
        videoListRespCallback()
    }

    private fun initManagerListener() {
        // Autoplay runs only when a media URL argument was given. post defers it until the list
        // has laid out its children, so that the holder lookup can find a view.
        if (!TextUtils.isEmpty(productionMediaUrl) && mShouldPlay) {
            player_list.post {
                startCurVideoView()
                mShouldPlay = false
            }
        }
        rigisterNetReceiver()
    }

    private fun startCurVideoView() {
        // Does nothing when no item is fully visible (-1) or the page is unchanged, so repeated
        // idle states do not restart the same video.
        val layoutManager = player_list.layoutManager as LinearLayoutManager
        val lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()

        if (lastPosition >= 0 && mCurrentPosition != lastPosition) {
            projectAllAdapter?.stopCurVideoView()
            mCurrentPosition = lastPosition
            // share reads the page on screen from pos
            pos = lastPosition
            // Item views are found by a tag equal to their adapter position. If no view carries
            // that tag, no holder is taken and nothing plays.
            val holder = player_list.findViewWithTag<View>(mCurrentPosition)?.let {
                player_list.getChildViewHolder(it) as ProjectDetailOnList3Adapter.ViewHolder
            }
            if (holder != null) {
                mCurViewHolder = holder
                projectAllAdapter?.setCurViewHolder(holder)

                // When the saved switch is false the video starts at once. When it is true the NET
                // prompt is shown and playback waits for the play button.
                if (SPUtils.getMediaNetPlaySwitch(context!!) == false) {
                    projectAllAdapter?.startCurVideoView()
                    setPlayerState(PLAYING)
                } else {
                    setPlayerState(NET)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The fragment registers itself as the listener here, so the forwarding in onResume,
        // onPause and onDestroy reaches the on* methods below. Before the first onStart those
        // calls do nothing.
        mMediaPlayListener = this@ProjectDetailOnListFragment
    }

    override fun onResume() {
        super.onResume()
        mMediaPlayListener?.onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        mMediaPlayListener?.onActivityPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mMediaPlayListener?.onActivityDestroy()
    }

    override fun onFragmentPause() {
        projectAllAdapter?.pauseCurVideoView()
    }

    override fun onFragmentResume() {
        // If the adapter is not built yet, the resume is remembered through mShouldPlay instead of
        // being acted on.
        if (projectAllAdapter != null) {
            projectAllAdapter?.resumeCurVideoView()
        } else {
            mShouldPlay = true
        }
    }


    override fun onActivityPause() {
        projectAllAdapter?.pauseCurVideoView()
    }

    override fun onActivityResume() {
        if (projectAllAdapter != null) {
            Log.e("Home", "====>$playState")
            // Resumes only when not waiting on the data prompt or showing an error. A page left at
            // NET, PLAY_ERROR or NET_ERROR stays paused after returning to the activity.
            if (playState != NET && playState != PLAY_ERROR && playState != NET_ERROR) {
                projectAllAdapter?.resumeCurVideoView()
            }
        }
    }

    override fun onActivityDestroy() {
        // Stops the video and unregisters the receiver only when an adapter exists.
        projectAllAdapter?.let {
            projectAllAdapter?.stopCurVideoView()
            unrigisterNetReceiver()
        }
    }

    override fun onBackPressed() {
        activity?.finish()
    }

    /**
     * On wifi the switch is cleared and the video restarts unless the user paused it. On mobile
     * data the video pauses and the NET prompt shows. Disconnects clear the switch and increment
     * the counter.
     */
    fun rigisterNetReceiver() {
        netChangeReceiver.registerNetReceiver(mActivity)
        netChangeReceiver.setOnNetChangeListener(object : NetChangeReceiver.OnNetChangeListener {
            override fun onWifi() {
                //wifi状态
                Log.e("NetReceiver", "=======>onWifi")
                //wifi网络默认直接播放
                SPUtils.switchMediaNetPlay(context!!, false)

                // Counted here so that a later onMobile knows at least one callback came before
                // it.
                invokeNetReceiverCount++
                if (playState != CLICK_PAUSE) {
                    //wifi网络下重新播放
                    mCurViewHolder?.videoView?.stopPlayback()
                    mCurViewHolder?.videoView?.setVideoPath(mCurViewHolder?.videoPath)
                    mCurViewHolder?.videoView?.start()

                    setPlayerState(WIFI)
                }
            }

            override fun onMobile() {
                Log.e("NetReceiver", "=======>onMobile")
                // The first callback after registering runs with a count of 0 and leaves the
                // switch unchanged. Every later mobile callback sets it to true.
                if (invokeNetReceiverCount > 0) {
                    SPUtils.switchMediaNetPlay(context!!, true)
                }
                invokeNetReceiverCount++
                mCurViewHolder?.videoView?.pause()
                setPlayerState(NET)
            }

            // Clearing the switch means the next startCurVideoView plays directly instead of
            // showing the prompt.
            override fun onDisConnect() {
                SPUtils.switchMediaNetPlay(context!!, false)
                invokeNetReceiverCount++
                Log.e("Home", "=====>onDisConnect: " + mCurViewHolder?.videoView?.currentPosition)
            }

            override fun onNoAvailable() {

                //网络断开
                SPUtils.switchMediaNetPlay(context!!, false)

                Toast.makeText(mActivity, "网络已断开，请检查网络连接设置", Toast.LENGTH_SHORT).show()
                Log.e("Home", "=====>onNoAvailable: " + mCurViewHolder?.videoView?.currentPosition)
            }
        })
    }

    private fun unrigisterNetReceiver() {
        // A failure to unregister is printed and swallowed, so onActivityDestroy still completes.
        try {
            netChangeReceiver.unregisterNetReceiver(mActivity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The state is stored before the overlay is changed, so later checks see it even when
     * mCurViewHolder is null and no view is touched. PLAYING and WIFI draw the same overlay, as do
     * PLAY_COMPLETE and CLICK_PAUSE.
     */
    fun setPlayerState(ps: Int) {
        this.playState = ps
        when (ps) {
            PLAYING -> {
                //初始化、正在播放、wifi状态下
                mCurViewHolder?.setBackgroundColor(R.id.pobj_net_play_layout, resources.getColor(R.color.transparent))
                mCurViewHolder?.setVisible(R.id.pobj_media_net_play_label, false)
                mCurViewHolder?.setVisible(R.id.pobj_media_flow_label, false)
                mCurViewHolder?.setVisible(R.id.pobj_btn_play, false)
            }

            WIFI -> {
                //wifi状态、点击播放弹窗
                mCurViewHolder?.setBackgroundColor(R.id.pobj_net_play_layout, resources.getColor(R.color.transparent))
                mCurViewHolder?.setVisible(R.id.pobj_media_net_play_label, false)
                mCurViewHolder?.setVisible(R.id.pobj_media_flow_label, false)
                mCurViewHolder?.setVisible(R.id.pobj_btn_play, false)
            }

            NET -> {
                //2G|3G|4G数据流量状态
                mCurViewHolder?.coverImage?.setVisibility(View.VISIBLE)
                mCurViewHolder?.setBackgroundColor(R.id.pobj_net_play_layout, resources.getColor(R.color.black_main_instruct_content_bg))
                mCurViewHolder?.setText(R.id.pobj_media_net_play_label, getString(R.string.app_media_play_net))
                mCurViewHolder?.setVisible(R.id.pobj_media_net_play_label, true)
                mCurViewHolder?.setVisible(R.id.pobj_media_flow_label, true)
                mCurViewHolder?.setVisible(R.id.pobj_btn_play, true)
            }

            NET_ERROR -> {
                //播放网络错误
                mCurViewHolder?.coverImage?.setVisibility(View.VISIBLE)
                mCurViewHolder?.setBackgroundColor(R.id.pobj_net_play_layout, resources.getColor(R.color.black_main_instruct_content_bg))
                mCurViewHolder?.setText(R.id.pobj_media_net_play_label, getString(R.string.app_media_play_net_error))
                mCurViewHolder?.setVisible(R.id.pobj_media_net_play_label, true)
                mCurViewHolder?.setVisible(R.id.pobj_media_flow_label, false)
                mCurViewHolder?.setVisible(R.id.pobj_btn_play, false)
            }

            PLAY_ERROR -> {
                //视频播放错误|其它
                mCurViewHolder?.coverImage?.setVisibility(View.VISIBLE)
                mCurViewHolder?.setBackgroundColor(R.id.pobj_net_play_layout, resources.getColor(R.color.black_main_instruct_content_bg))
                // Shows the generic playback error when a network is available, and the network
                // error text otherwise.
                val message = if (NetworkUtils.isNetAvailable(mActivity)) getString(R.string.app_media_play_error) else getString(R.string.app_media_play_net_error)
                mCurViewHolder?.setText(R.id.pobj_media_net_play_label, message)
                mCurViewHolder?.setVisible(R.id.pobj_media_net_play_label, true)
                mCurViewHolder?.setVisible(R.id.pobj_media_flow_label, false)
                mCurViewHolder?.setVisible(R.id.pobj_btn_play, true)
            }

            PLAY_COMPLETE -> {
                //播放暂停时
                mCurViewHolder?.setBackgroundColor(R.id.pobj_net_play_layout, resources.getColor(R.color.transparent))
                mCurViewHolder?.setVisible(R.id.pobj_btn_play, true)
            }

            CLICK_PAUSE -> {
                //当播放视频时，点击pop_playBtn时 、视频未播放完毕，暂停播放时
                mCurViewHolder?.setBackgroundColor(R.id.pobj_net_play_layout, resources.getColor(R.color.transparent))
                mCurViewHolder?.setVisible(R.id.pobj_btn_play, true)
            }
        }
    }

    /**
     * 获取播放产品详情
     */
    private fun getFirstProductionDetail() {
        // Requests the detail with the user id or an empty string, productionId or an empty
        // string, and productionReqNum as is. No loading indicator is shown and failures are
        // ignored.
        ApiReq.connOnKotlin(context)?.getProductionDetail(
                BSPUtils.getUser(context!!)?.id ?: "",
                productionId ?: "", productionReqNum
        )?.compose(SchedulerProvider.applySchedulers())?.subscribe(object : BaseObserver<ProjectDetail>(context) {
            override fun isShowLoading(): Boolean = false

            override fun onSuccees(t: NFBasisModel<ProjectDetail>) {
                t.data?.let {
                    // Index 0 is the item seeded from the production_detail argument, or the
                    // list's first row, which starts at this production; an empty list waits for
                    // its rows. The "first_item" payload reaches onBindViewHolder as a partial
                    // update.
                    if (projects.isNotEmpty()) {
                        projects[0] = it
                        projectAllAdapter?.notifyItemChanged(0, "first_item")
                    }

                    // With no media URL no autoplay was posted, so the arrival of the detail is
                    // what starts the first video.
                    if (TextUtils.isEmpty(productionMediaUrl)) {
                        startCurVideoView()
                    }
                }
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
            }

            override fun onComplete() {
                super.onComplete()
            }
        })
    }

    /**
     * 关注回调
     */
    private fun attentionCallback(position: Int) {
        // Each tap gets its own request and callback. The followed user is the owner of the item
        // at position, or an empty id when it is absent.
        val attentionImpl = AttentionReqImpl()
        attentionImpl.setAttentionReqCallback(object : InterfacesCallback<String>() {
            override fun _onNext(data: String?) {
                super._onNext(data)
                // Only the local item's attention is set to "1". The "attention" event is posted
                // for other EventBus subscribers.
                projects[position].attention = "1"
                EventBus.getDefault().post("attention")
            }

            override fun _onError(message: String) {
                super._onError(message)
            }

            override fun _showLoading() = false
        })
        attentionImpl.onAttention(
                context!!,
                AccountUtils.getUser()?.id ?: "",
                projects[position].videoSource?.userId ?: "",
                1
        )
    }

    /**加载视频广场下一页*/
    private var isLoading = false
    /**
     * Set only by pull-up load-more and cleared once its post-load scroll runs.
     */
    private var isPullLoadMore: Boolean = false
    /**
     * Each call installs a fresh callback and requests the page given by pagePlus(). isLoading
     * stays true until success, completion or error, which blocks the scroll prefetch meanwhile.
     */
    private fun videoListRespCallback() {
        this@ProjectDetailOnListFragment.isLoading = true
        videoListImpl.videoListOnProjectDetailCallback = object : InterfacesCallback<NFBasisMeasureListContainer<ProjectDetail>>() {
            override fun _onNext(data: NFBasisMeasureListContainer<ProjectDetail>?) {
                super._onNext(data)
                this@ProjectDetailOnListFragment.isLoading = false
                val rows = data?.rows
                if (rows != null) {
                    // A first page replaces the list. For example, one seeded item is removed at 0
                    // and then 10 rows are inserted at 0.
                    if (this@ProjectDetailOnListFragment.isFirstPage()) {
                        val removed = projects.size
                        projects.clear()
                        projectAllAdapter?.notifyItemRangeRemoved(0, removed)
                    }
                    val insertStart = projects.size
                    projects.addAll(rows)
                    projectAllAdapter?.notifyItemRangeInserted(insertStart, rows.size)

                    refreshLayout.finishLoadMore()
                    // Stops loading more when the count reaches total or a page comes back empty.
                    // For example, a total of "30" with 30 items sets no-more-data.
                    if (Integer.parseInt(data!!.total) == projects.size || (rows.size == 0)) {
                        refreshLayout.finishLoadMore()
                        refreshLayout?.setNoMoreData(true)
                    }

                    // After 500 ms, and only for pages where isFirstPage() is false that came from
                    // a pull-up, the list scrolls back up by 40dp.
                    Handler().postDelayed({
                        if (!this@ProjectDetailOnListFragment.isFirstPage()) {
                            if (this@ProjectDetailOnListFragment.isPullLoadMore) {
                                this@ProjectDetailOnListFragment.isPullLoadMore = false
                                player_list.scrollBy(0, -LibDevice.dp2px(mActivity as Context, 40f))
                            }
                        }
                    }, 500)
                } else {
                    refreshLayout?.setNoMoreData(true)
                }
            }

            override fun _onComplete() {
                super._onComplete()
                this@ProjectDetailOnListFragment.isLoading = false
            }

            override fun _showLoading() = false

            override fun _onError(message: String) {
                super._onError(message)
                refreshLayout.finishLoadMore()
                this@ProjectDetailOnListFragment.isLoading = false
            }
        }
        // Missing values default to empty strings, and the list type defaults to "3".
        videoListImpl.onVideoList(context!!, productionId
                ?: "", productionReqNum ?: "", AccountUtils.getUser()?.id ?: "", productionMediaListType
                ?: "3", productionSearchText ?: "", circleGroupId ?: "", pagePlus()
        )
    }

    /**
     * These are the values playState takes. setPlayerState has a branch for each of them except
     * AUTO_PAUSE, which is only recorded.
     */
    companion object {
        const val PLAYING = 1        //初始化、正在播放、wifi状态下
        const val WIFI = 2           //wifi状态下再次播放
        const val NET = 3            //2G|3G|4G数据流量状态
        const val NET_ERROR = 4      //播放网络错误
        const val PLAY_ERROR = 5     //播放错误
        const val PLAY_COMPLETE = 6  //播放暂停完毕
        const val CLICK_PAUSE = 7    //当播放视频时，点击pause时
        const val AUTO_PAUSE = 8     //当视频播放完毕或暂停时
    }


    private fun initGesture() {
    }
}
