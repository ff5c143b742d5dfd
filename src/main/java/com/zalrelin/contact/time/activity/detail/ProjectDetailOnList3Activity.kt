/*
 * Shows a full-screen, vertically paged list of video items and autoplays the item that settles
 * fully on screen. Items arrive three ways: an optional serialized item from the intent fills slot
 * 0, getFirstProductionDetail replaces slot 0 with fetched detail, and videoListRespCallback
 * appends pages, clearing the list first when isFirstPage() is true. Scroll-idle and posted
 * callbacks call startCurVideoView, which binds mCurViewHolder and either starts playback or shows
 * the mobile-network prompt, depending on the stored net-play switch. Within this class playState
 * is written only by setPlayerState, and the click handlers, onActivityResume and the network
 * receiver read it to decide whether to resume, restart or stay paused. Lifecycle callbacks reach
 * the adapter through mMediaPlayListener, which onStart sets to this activity.
 */
package com.zalrelin.contact.time.activity.detail

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.activity.BasisLoadingActivity
import com.base.app.callback.InterfacesCallback
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BARouter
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

@Route(path = "/app/activity/projectDetailOnList3")
class ProjectDetailOnList3Activity : BasisLoadingActivity(), QLMediaPlayInterf {
    /**
     * These route extras are filled by the ARouter inject call in initView and keep their initial
     * values until then; an absent extra is stored as null, even for fields that start as an empty
     * string.
     */
    @Autowired(name = "production_id")
    @JvmField var productionId: String? = null
    @Autowired(name = "production_req_num")
    @JvmField var productionReqNum: String? = null
    @Autowired(name = "production_logo")
    @JvmField var productionLogo: String? = ""
    @Autowired(name = "production_media_list_type")
    @JvmField var productionMediaListType: String? = null
    @Autowired(name = "production_media_url")
    @JvmField var productionMediaUrl: String? = ""
    @Autowired(name = "production_search_text")
    @JvmField var productionSearchText: String? = null
    @Autowired(name = "circle_group_id")
    @JvmField var circleGroupId: String? = null
    //参数
    protected var projectAllAdapter: ProjectDetailOnList3Adapter? = null
    /**
     * Backing list shared with the adapter, which receives this same reference in initView; every
     * change below is followed by a notify call covering the changed range.
     */
    protected var projects = ArrayList<ProjectDetail>()
    /**
     * Built in initGesture and fed from dispatchTouchEvent; it stays null until initView runs, and
     * the ?. calls skip it until then.
     */
    private var gestureDetector: GestureDetector? = null

    private var onSlideGestureListener: GestureDetector.OnGestureListener? = null

    /**
     * Gates the first posted startCurVideoView in initManagerListener and is cleared once that
     * post runs; onFragmentResume sets it back to true when there is no adapter yet.
     */
    @Volatile
    private var mShouldPlay = true
    /**
     * Adapter position of the item now bound for playback; -1 means none. startCurVideoView
     * returns early when the settled position equals this, so a repeated idle event doesn't
     * restart the same video.
     */
    private var mCurrentPosition = -1
    /**
     * 媒体播放监听器
     */
    private var mMediaPlayListener: QLMediaPlayInterf? = null

    /**
     * Holder of the playing item, also handed to the adapter; it is null until startCurVideoView
     * first binds one, so every ?. use on it does nothing before that.
     */
    private var mCurViewHolder: ProjectDetailOnList3Adapter.ViewHolder? = null

    /**
     * The item on screen, set by startCurVideoView; share and fling read it.
     */
    private var pos = 0

    private var netChangeReceiver = NetChangeReceiver()

    /**
     * Counts network callbacks received. onMobile turns the net-play prompt switch on only when
     * this is above zero, so a first callback of onMobile (count 0) leaves the switch as stored
     * and raises the count to 1.
     */
    private var invokeNetReceiverCount = 0

    var productionDetail: ProjectAllocation? = null
    var pDetail: ProjectDetail? = null
    private var videoListImpl = VideoListOnProjectDetailReqImpl()

    /**
     * Player state codes passed to setPlayerState and compared against playState; only their
     * distinctness matters here.
     */
    companion object {
        const val PLAYING = 0x01
        const val WIFI = 0x02
        const val NET = 0x03
        const val NET_ERROR = 0x04
        const val PLAY_ERROR = 0x05
        const val PLAY_COMPLETE = 0x06
        const val CLICK_PAUSE = 0x07
        const val AUTO_PAUSE = 0x08
    }

    /**
     * Starts at 0, which matches no state code, so setPlayerState's else branch covers it.
     */
    var playState = 0

    /**
     * isLoading blocks scroll-triggered page loads while a request is in flight; isPullLoadMore
     * marks a load started by the pull-up gesture so the list is nudged after the rows are
     * inserted.
     */
    internal var isLoading = false
    internal var isPullLoadMore = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature has to run before any content is added to the window, so it comes
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId() = R.layout.fm_activity_project_detail_on_list

    override fun initView() {
        window.setFlags(  //设置全屏
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Must run before anything reads the route fields; initData and the share listener use
        // productionId and the other extras.
        ARouter.getInstance().inject(this)
        this.initGesture()
        // Only load-more is enabled: this list appends pages and never refreshes from the top.
        refreshLayout?.setEnableRefresh(false)
        refreshLayout?.setEnableLoadMore(true)
        setRefreshViewLayout(refreshLayout)
        setRecyclerview(player_list)
        titlebar_back?.let {
            it.setOnClickListener {
                finish()
            }
        }
        val layout = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        player_list.layoutManager = layout

        // PagerSnapHelper settles the list on one item per page, so after scrolling stops exactly
        // one item is fully visible, which startCurVideoView relies on.
        player_list.setHasFixedSize(true)
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(player_list)

        projectAllAdapter = ProjectDetailOnList3Adapter(this, projects)
        player_list.adapter = projectAllAdapter

        player_list?.addOnScrollListener(mOnScrollListener)

        projectAllAdapter?.setOnViewClickedListener(object : ProjectDetailOnList3Adapter.OnViewClickedListener {
            override fun onAttention(view: View, position: Int) {
                attentionCallback(position)
            }

            override fun onChat(view: View, position: Int) {
                onChat(view, position, false)
            }

            override fun onChat(view: View, position: Int, showNotice: Boolean) {
                // Opens a private chat with the item's owner only when AccountUtils.line() is
                // true; otherwise the tap does nothing. Price and freight fall back to "0" when
                // empty.
                if (AccountUtils.line()) {
                    val infoBean = IMChatBeforeBusiness()
                    infoBean.belongToUid = projects[position]?.videoSource?.userId
                    infoBean.goodsId = projects[position]?.videoSource?.id
                    infoBean.goodsImage = projects[position]?.videoSource?.videoSurface
                    infoBean.title = projects[position]?.videoSource?.desc
                    infoBean.price = StringUtil.emptyExtra(projects[position]?.videoSource?.videoPrice, "0")
                    infoBean.freight = StringUtil.emptyExtra(projects[position]?.videoSource?.videoFreight, "0")
                    infoBean.isShowSuppensionNotice = showNotice
                    IMClient.init(this@ProjectDetailOnList3Activity)?.startPrivateChat(
                            projects[position]?.videoSource?.userId,
                            projects[position]?.userHead,
                            projects[position]?.userName,
                            projects[position]?.userNumberId,
                            infoBean)
                }
            }

            override fun onShare(view: View, position: Int) {
                // The share is built from the item at pos, the one on screen, with the description
                // falling back to the default text when empty.
                projects[pos]?.let {
                    Share()
                            .setTitle(getString(R.string.share_default_detail_title, projects[pos]?.userName))
                            .setImageUrl(projects[pos]?.videoSource?.videoSurface)
                            .setText(if (!TextUtils.isEmpty(projects[pos]?.videoSource?.desc))
                                projects[pos]?.videoSource?.desc else getString(R.string.share_default_detail_text))
                            .setTargetUrl(String.format("http://m.shop.example/wfz/good_detail.html?id=%s", projects[pos]?.videoSource?.id))
                            .share(this@ProjectDetailOnList3Activity)
                }
            }
        })

        projectAllAdapter?.setOnMediaPlayListener(object : ProjectDetailOnList3Adapter.OnMediaPlayListener {
            // Toggles pause on the overlay layout. When the video isn't playing and the state
            // isn't CLICK_PAUSE, for example while the NET prompt shows, this tap does nothing.
            override fun onClickNetLayoutPlay(videoView: PLVideoTextureView) {
                if (videoView.isPlaying) {
                    videoView.pause()
                    onPlayerPause(true)
                } else if (playState == CLICK_PAUSE) {
                    videoView.start()
                    onPlayerPause(false)
                }

            }

            // When not playing, a user pause is resumed in place. In any other state, for example
            // NET, the net-play switch is cleared so the prompt stays off, and the video is
            // reloaded from its path and started; both end in PLAYING.
            override fun onClickBtnPlay(videoView: PLVideoTextureView) {
                if (videoView.isPlaying) {
                    videoView.pause()
                    onPlayerPause(true)
                } else {
                    if (playState == CLICK_PAUSE) {
                        videoView.start()
                    } else {
                        SPUtils.switchMediaNetPlay(this@ProjectDetailOnList3Activity, false)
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

            override fun onError(errorCode: Int) {
                setPlayerState(PLAY_ERROR)
            }
        })
        // The title-bar share button is hidden; its listener uses the route's logo and production
        // id rather than the item's own image and id.
        titlebar_share.visibility = View.GONE
        titlebar_share.setOnClickListener {
            projects[pos]?.let {
                Share()
                        .setTitle(getString(R.string.share_default_detail_title, projects[pos]?.userName))
                        .setImageUrl(productionLogo)
                        .setText(if (!TextUtils.isEmpty(projects[pos]?.videoSource?.desc))
                            projects[pos]?.videoSource?.desc else getString(R.string.share_default_detail_text))
                        .setTargetUrl(String.format("http://m.shop.example/wfz/good_detail.html?id=%s", productionId))
                        .share(this@ProjectDetailOnList3Activity)
            }
        }
        refreshLayout?.run {
            // Marks the load as pull-started so _onNext scrolls the list back once the new page is
            // in.
            setOnLoadMoreListener {
                isPullLoadMore = true
                videoListRespCallback()
            }
        }
    }

    /**
     * c is the number of attached child views and l the total item count. On idle, a page loads
     * when the last visible position is within four of the end: with l = 10 the threshold is 6, so
     * positions 6 to 9 trigger it unless a load is running. Every idle then posts
     * startCurVideoView so it reads the settled layout.
     */
    override fun toScrollStateChanged(recyclerView: RecyclerView?, newState: Int, lastVisibleItemPosition: Int) {
        super.toScrollStateChanged(recyclerView, newState, lastVisibleItemPosition)
        var c = recyclerView?.layoutManager?.childCount ?: 0
        var l = recyclerView?.layoutManager?.itemCount ?: 0
        if (!(0 >= c)) {//监听时项目里面存着数据的话
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (lastVisibleItemPosition >= l - 1 - 3) {//提前四个引起加载
                    if (!isLoading)
                        videoListRespCallback()
                }
            }
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            player_list.post {
                startCurVideoView()
            }
        }
    }

    override fun initData() {
        // An item passed with the intent is shown at once as slot 0, wrapped in a ProjectDetail,
        // until the fetched detail replaces it.
        productionDetail = intent.getSerializableExtra("production_detail") as ProjectAllocation?
        if (productionDetail != null) {
            pDetail = ProjectDetail()
            pDetail?.videoSource = productionDetail
            projects.add(pDetail!!)
            projectAllAdapter?.notifyItemRangeInserted(projectAllAdapter?.itemCount ?: 0, projects.size)
        }

        // Order matters: the first play is posted before any request, so it runs after the first
        // layout pass. When the list response counts as a first page, all current items are
        // removed, including slot 0, before the rows are appended.
        initManagerListener()
        getFirstProductionDetail()
        videoListRespCallback()
    }

    /**
     * 初始化管理器
     */
    private fun initManagerListener() {
        // Posted so it runs after layout, when the first item's view exists.
        if (mShouldPlay) {
            player_list.post {
                startCurVideoView()
                mShouldPlay = false
            }
        }
        rigisterNetReceiver()
    }

    /**
     * 开始展示和自动播放，首先必须让可见item播放
     */
    internal fun startCurVideoView() {
        // This local shadows the field; it is copied into this.pos below so share and fling use
        // the same item.
        val pos = (player_list.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()

        if (pos >= 0) {
            if (mCurrentPosition == pos) {
                return
            }
            // Stops the previous item before switching, so only one video plays.
            projectAllAdapter?.stopCurVideoView()
            mCurrentPosition = pos
            this.pos = pos

            // Item views are found by a tag equal to their adapter position; with no matching view
            // the method stops without binding a holder.
            val rootView = player_list.findViewWithTag<View>(mCurrentPosition) ?: return

            mCurViewHolder = player_list.getChildViewHolder(rootView) as ProjectDetailOnList3Adapter.ViewHolder
            projectAllAdapter?.mCurViewHolder = mCurViewHolder

            // Switch off: the adapter starts the video and state becomes PLAYING. Switch on:
            // nothing plays, and NET shows the mobile-network prompt and play button.
            if (SPUtils.getMediaNetPlaySwitch(this) == false) {
                projectAllAdapter?.startCurVideoView()
                setPlayerState(PLAYING)
            } else {
                setPlayerState(NET)
            }
        }
    }

    /**
     * 设置媒体播放监听
     */
    override fun onStart() {
        // Pointing mMediaPlayListener at this activity is what lets onResume, onPause and
        // onDestroy forward to the QLMediaPlayInterf methods below; before the first onStart those
        // forwards do nothing.
        super.onStart()
        mMediaPlayListener = this
    }

    /**
     * 管理播放
     */
    override fun onResume() {
        super.onResume()
        mMediaPlayListener?.onActivityResume()
    }

    /**
     * 管理停止
     */
    override fun onPause() {
        super.onPause()
        mMediaPlayListener?.onActivityPause()
    }

    /**
     * 管理销毁
     */
    override fun onDestroy() {
        super.onDestroy()
        mMediaPlayListener?.onActivityDestroy()
    }

    /**
     * fragment停止
     */
    override fun onFragmentPause() {
        if (projectAllAdapter != null) {
            projectAllAdapter?.pauseCurVideoView()
        }
    }

    /**
     * fragment播放
     */
    override fun onFragmentResume() {
        if (projectAllAdapter != null) {
            projectAllAdapter?.resumeCurVideoView()
        } else {
            mShouldPlay = true
        }
    }

    /**
     * activity停止
     */
    override fun onActivityPause() {
        if (projectAllAdapter != null) {
            projectAllAdapter?.pauseCurVideoView()
        }
    }

    /**
     * activity播放
     */
    override fun onActivityResume() {
        // Resumes only when no prompt or error overlay is shown, so returning to the activity
        // during the mobile-network prompt or after an error doesn't start playback behind it.
        if (projectAllAdapter != null && playState != NET && playState != PLAY_ERROR && playState != NET_ERROR) {
            projectAllAdapter?.resumeCurVideoView()
        }
    }

    /**
     * activity销毁
     */
    override fun onActivityDestroy() {
        // The network receiver is unregistered only here, and only when the adapter exists.
        if (projectAllAdapter != null) {
            projectAllAdapter?.stopCurVideoView()
            unrigisterNetReceiver()
        }
    }

    /**
     * Registers the receiver and sets its listener; initManagerListener calls this once per
     * initData.
     */
    fun rigisterNetReceiver() {
        netChangeReceiver.registerNetReceiver(this)
        netChangeReceiver.setOnNetChangeListener(object : NetChangeReceiver.OnNetChangeListener {
            // Wi-Fi clears the prompt switch and restarts the current video from its path, unless
            // the user paused it.
            override fun onWifi() {
                Log.e("NetReceiver", "=======>onWifi")
                SPUtils.switchMediaNetPlay(this@ProjectDetailOnList3Activity, false)
                invokeNetReceiverCount++
                if (playState != CLICK_PAUSE) {
                    mCurViewHolder?.videoView?.stopPlayback()
                    mCurViewHolder?.videoView?.setVideoPath(mCurViewHolder?.videoPath)
                    mCurViewHolder?.videoView?.start()
                    setPlayerState(WIFI)
                }
            }

            // Mobile data pauses the video and shows the NET prompt; from the second network
            // callback on, it also stores the switch so later items show the prompt.
            override fun onMobile() {
                Log.e("NetReceiver", "=======>onMobile")
                if (invokeNetReceiverCount > 0) {
                    SPUtils.switchMediaNetPlay(this@ProjectDetailOnList3Activity, true)
                }
                invokeNetReceiverCount++
                mCurViewHolder?.videoView?.pause()
                setPlayerState(NET)
            }

            // A disconnect only clears the switch and logs the position; playback isn't touched.
            override fun onDisConnect() {
                SPUtils.switchMediaNetPlay(this@ProjectDetailOnList3Activity, false)
                invokeNetReceiverCount++
                Log.e("Home", "=====>onDisConnect: " + mCurViewHolder?.videoView?.currentPosition)
            }

            // Clears the switch and tells the user the network is down.
            override fun onNoAvailable() {
                SPUtils.switchMediaNetPlay(this@ProjectDetailOnList3Activity, false)
                Toast.makeText(this@ProjectDetailOnList3Activity, "网络已断开，请检查网络连接设置", Toast.LENGTH_SHORT).show()
                Log.e("Home", "=====>onNoAvailable: " + mCurViewHolder?.videoView?.currentPosition)
            }
        })
    }

    private fun unrigisterNetReceiver() {
        // Any exception from unregistering is printed and swallowed, so onDestroy continues.
        try {
            netChangeReceiver.unregisterNetReceiver(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 状态
     * @param ps int
     */
    fun setPlayerState(ps: Int) {
        // The state is stored even without a holder; the overlay is updated only once one is
        // bound. PLAY_ERROR picks its message by current connectivity, CLICK_PAUSE and
        // PLAY_COMPLETE leave the labels as they are and only show the play button, and AUTO_PAUSE
        // or 0 change nothing on screen.
        playState = ps
        mCurViewHolder?.let {
            when (ps) {
                PLAYING, WIFI -> {
                    it.setBackgroundColor(R.id.pobj_net_play_layout, resources.getColor(R.color.transparent))
                    it.setVisible(R.id.pobj_media_net_play_label, false)
                    it.setVisible(R.id.pobj_media_flow_label, false)
                    it.setVisible(R.id.pobj_media_play_button, false)
                }
                NET -> {
                    it.coverImage?.visibility = View.VISIBLE
                    it.setBackgroundColor(R.id.pobj_net_play_layout, resources.getColor(R.color.black_main_instruct_content_bg))
                    it.setText(R.id.pobj_media_net_play_label, getString(R.string.app_media_play_net))
                    it.setVisible(R.id.pobj_media_net_play_label, true)
                    it.setVisible(R.id.pobj_media_flow_label, true)
                    it.setVisible(R.id.pobj_media_play_button, true)
                }
                NET_ERROR -> {
                    it.coverImage?.visibility = View.VISIBLE
                    it.setBackgroundColor(R.id.pobj_net_play_layout, resources.getColor(R.color.black_main_instruct_content_bg))
                    it.setText(R.id.pobj_media_net_play_label, getString(R.string.app_media_play_net_error))
                    it.setVisible(R.id.pobj_media_net_play_label, true)
                    it.setVisible(R.id.pobj_media_flow_label, false)
                    it.setVisible(R.id.pobj_media_play_button, false)
                }
                PLAY_ERROR -> {
                    it.coverImage?.visibility = View.VISIBLE
                    it.setBackgroundColor(R.id.pobj_net_play_layout, resources.getColor(R.color.black_main_instruct_content_bg))
                    it.setText(R.id.pobj_media_net_play_label, getString(if (NetworkUtils.isNetAvailable(this)) R.string.app_media_play_error else R.string.app_media_play_net_error))
                    it.setVisible(R.id.pobj_media_net_play_label, true)
                    it.setVisible(R.id.pobj_media_flow_label, false)
                    it.setVisible(R.id.pobj_media_play_button, true)
                }
                CLICK_PAUSE, PLAY_COMPLETE -> {
                    it.setBackgroundColor(R.id.pobj_net_play_layout, resources.getColor(R.color.transparent))
                    it.setVisible(R.id.pobj_media_play_button, true)
                }
                else -> {}
            }
        }
    }

    private fun getFirstProductionDetail() {
        // Sends the user id and productionId, or "" when absent. On success slot 0 is replaced, or
        // added to an empty list, and updated with the "first_item" payload; 200 ms later
        // startCurVideoView runs on the new layout. A failure is ignored and leaves the list as it
        // was.
        ApiReq.connOnKotlin(this)
                ?.getProductionDetail(BSPUtils.getUser(this)?.id ?: "", productionId ?: "", productionReqNum)
                ?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(object : BaseObserver<ProjectDetail>(this) {
                    override fun onSuccees(t: NFBasisModel<ProjectDetail>) {
                        t.data?.let {
                            if (projects.size > 0) {
                                projects[0] = it
                            } else {
                                projects.add(it)
                            }
                            projectAllAdapter?.notifyItemChanged(0, "first_item")
                            player_list.postDelayed({
                                startCurVideoView()
                            }, 200)
                        }
                    }

                    override fun isShowLoading(): Boolean {
                        return false
                    }

                    override fun onFailure(message: String, isNetWorkError: Boolean) {
                    }
                })
    }

    private fun attentionCallback(position: Int) {
        // On success the item at position is marked as followed with "1", and the string
        // "attention" is posted on the default EventBus for other subscribers.
        val attentionImpl = AttentionReqImpl()
        attentionImpl.setAttentionReqCallback(object : InterfacesCallback<String>() {
            override fun _onNext(data: String?) {
                super._onNext(data)
                projects[position]?.attention = "1"
                EventBus.getDefault().post("attention")
            }

            override fun _onError(message: String) {
                super._onError(message)
            }

            override fun _showLoading(): Boolean {
                return false
            }
        })
        // The followee is the owner of the item at position. An empty string is sent when it is
        // absent.
        attentionImpl.onAttention(this,
                AccountUtils.getUser()?.id ?: "",
                projects[position]?.videoSource?.userId ?: "",
                1)
    }

    private fun videoListRespCallback() {
        // Set before the request and cleared in _onNext, _onError and _onComplete, so scroll loads
        // resume whichever way the call ends.
        isLoading = true
        videoListImpl.videoListOnProjectDetailCallback = object : InterfacesCallback<NFBasisMeasureListContainer<ProjectDetail>>() {
            override fun _onComplete() {
                super._onComplete()
                isLoading = false
            }

            override fun _onNext(data: NFBasisMeasureListContainer<ProjectDetail>?) {
                super._onNext(data)
                isLoading = false
                // A response without rows ends paging.
                if (data?.rows != null) {
                    if (isFirstPage()) {
                        val removed = projects.size
                        projects.clear()
                        projectAllAdapter?.notifyItemRangeRemoved(0, removed)
                    }
                    // The start index is taken before addAll so the insert range matches the new
                    // rows.
                    val insertStart = projects.size
                    projects.addAll(data?.rows!!)
                    projectAllAdapter?.notifyItemRangeInserted(insertStart, data.rows?.size ?: 0)
                    refreshLayout?.finishLoadMore()
                    // Paging ends when the list reaches the server total or a page comes back
                    // empty: with a total of 25, the page that brings the list to 25 items sets
                    // no-more-data.
                    if (data!!.total.toInt() == projects.size || data.rows?.size == 0) {
                        refreshLayout?.finishLoadMore()
                        refreshLayout?.setNoMoreData(true)
                    }
                    // After 500 ms, for a later page started by the pull gesture, the list scrolls
                    // back by 40 dp and the flag is cleared.
                    Handler().postDelayed(Runnable {
                        if (!isFirstPage()) {
                            if (isPullLoadMore) {
                                isPullLoadMore = false
                                player_list.scrollBy(0, -LibDevice.dp2px(this@ProjectDetailOnList3Activity, 40f))
                            }
                        }
                    }, 500)
                } else {
                    refreshLayout?.setNoMoreData(true)
                }
            }
            override fun _onError(message: String) {
                super._onError(message)
                refreshLayout?.finishLoadMore()
                isLoading = false
            }

            override fun _showLoading(): Boolean {
                return false
            }
        }
        // The list type defaults to "3" and the other missing values to empty strings; the page
        // number comes from pagePlus().
        videoListImpl.onVideoList(this,
                productionId ?: "",
                productionReqNum ?: "",
                AccountUtils.getUser()?.id ?: "",
                productionMediaListType ?: "3",
                productionSearchText ?: "",
                circleGroupId ?: "",
                pagePlus())
    }

    private fun initGesture() {
        onSlideGestureListener = OnSlideGestureListener()
        gestureDetector = GestureDetector(this, onSlideGestureListener)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return gestureDetector?.onTouchEvent(event) ?: false
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every event goes to the detector before the views, so a swipe is seen even when the
        // RecyclerView consumes it.
        gestureDetector?.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    inner class OnSlideGestureListener : GestureDetector.OnGestureListener {
        //用户按下屏幕就会触发；
        override fun onShowPress(e: MotionEvent?) {
            Log.e("OnSlideGestureListener", "===>onShowPress")
        }

        //用户（轻触触摸屏后）松开会触发；
        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            Log.e("OnSlideGestureListener", "===>onSingleTapUp")
            return false
        }

        //用户长按触摸屏，并且移动时触发；
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            Log.e("OnSlideGestureListener", "===>onScroll")
            return false
        }

        //手指轻轻的点击一下触屏就会触发；由1个MotionEvent ACTION_DOWN触发
        override fun onDown(e: MotionEvent?): Boolean {
            Log.e("OnSlideGestureListener", "===>onDown")
            return false
        }

        //用户按下触摸屏，并拖动，由1个MotionEvent ACTION_DOWN, 多个ACTION_MOVE触发
        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            // A mostly horizontal swipe with vertical drift under 40 px, moving left by more than
            // 100 px at a speed above 100, opens the homepage of the owner of the item at pos.
            // Example: from (500, 300) to (350, 320), the drift is 20 and the travel is 150, so it
            // navigates when |velocityX| > 100. It always returns false, so the event is never
            // consumed here.
            Log.e("OnSlideGestureListener", "===>onFling")
            e1 ?: return false
            e2 ?: return false
            if (Math.abs(e1.getY() - e2.getY()) < 40) {
                if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 100 && pos < projects.size) {
                    BARouter.build("/mine/activity/homepage")
                            .withString("person_uid", projects[pos]?.videoSource?.userId ?: "")
                            .navigation()
                } else if (e2.getX() - e1.getX() > 100) {

                }
            }
            return false
        }

        //用户长按触摸屏，超过一定时长，就会触发这个事件；
        override fun onLongPress(e: MotionEvent?) {
            Log.e("OnSlideGestureListener", "===>onLongPress")
        }

    }
}
