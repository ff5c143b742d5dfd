/*
 * Shows the projects passed in through the intent as a vertical pager and plays each page's video
 * with one shared AliVcMediaPlayer. Page events from the layout manager call playMedia, which
 * binds the overlay views of the first attached child, destroys the previous player, then sets up
 * the surface callback, a new player and a network receiver. Player callbacks and network changes
 * both end in setVodPlayerState, which records playState and switches the overlay. mPlayer, the
 * view fields and playState are shared state rewritten on every page change, so the old player
 * must be destroyed before a new one is built.
 */
package com.zalrelin.contact.time.activity.detail

import android.os.Environment
import android.os.Handler
import android.support.v7.widget.OrientationHelper
import android.util.Log
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alivc.player.AliVcMediaPlayer
import com.alivc.player.MediaPlayer
import com.base.app.activity.BasisLoadingActivity
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.adapter.ProjectDetailOnListAdapter
import com.zalrelin.contact.time.model.ProjectAllocation
import com.zalrelin.contact.time.util.NetChangeReceiver
import com.aldenex.lib.recyclerview.tail.utils.NetworkUtils
import com.aldenex.lib.utils.LibDevice
import com.aldenex.lib.viewpager.OnViewPagerListener
import com.aldenex.lib.viewpager.ViewPagerLayoutManager

import kotlinx.android.synthetic.main.fm_activity_project_detail_on_list.*

import java.io.File

// 项目竖滑详情
@Route(path = "/app/activity/projectDetailOnList")
class ProjectDetailOnListActivity : BasisLoadingActivity(){

    /**
     * Index into projects of the page now playing; start() reads it to pick the video URL, so
     * playMedia sets it before any playback begins.
     */
    private var position = 0
    /**
     * Vertical pager created in initView; its listener is the only source of the page events that
     * start and stop playback.
     */
    private var mLayoutManager: ViewPagerLayoutManager? = null
    private var mPlayer: AliVcMediaPlayer? = null
    /**
     * Single receiver instance reused for every page: initMediaListenToPlay registers it, and
     * destroy_2 unregisters it only while a player exists.
     */
    private val netChangeReceiver = NetChangeReceiver()

    protected var projectAllAdapter: ProjectDetailOnListAdapter? = null
    /**
     * The adapter holds this same list object, so rows appended in initData become visible to it
     * without rebinding.
     */
    protected var projects: java.util.ArrayList<ProjectAllocation> = ArrayList<ProjectAllocation>()
    
    /**
     * Returns null when there is no intent or no "production_list" extra; otherwise the extra is
     * cast to a list of ProjectAllocation.
     */
    private fun getProjectList(): java.util.ArrayList<ProjectAllocation>? {
        if (intent != null){
            return intent.getSerializableExtra("production_list") as java.util.ArrayList<ProjectAllocation>?
        }
        return null
    }

    override fun getLayoutId(): Int = 
            R.layout.fm_activity_project_detail_on_list

    /**
     * The adapter is bound to the still-empty projects list, and the page listener is installed
     * before initData fills the list.
     */
    override fun initView() {
        mLayoutManager = ViewPagerLayoutManager(this, OrientationHelper.VERTICAL)
        projectAllAdapter = ProjectDetailOnListAdapter(this, R.layout.item_project_detail_on_list, projects)
        player_list.layoutManager = mLayoutManager
        player_list.adapter = projectAllAdapter
        initManagerListener()
    }

    override fun initData() {
        // Rows are copied only for a non-null, non-empty extra; an empty list leaves the pager
        // with no pages.
        if (getProjectList() != null && (getProjectList()?.size?: 0) > 0){
            projects.addAll(getProjectList()!!)
            if (projectAllAdapter != null) this.projectAllAdapter?.run { notifyItemRangeInserted(itemCount, projects.size)}
        }
    }

    /**
     * Last value given to setVodPlayerState; CLICK_PAUSE keeps onWifi from restarting playback and
     * lets a tap resume it.
     */
    private var playState = 0
    /**
     * These view fields point into the current page's item view and are rebound on each playMedia
     * call.
     */
    private var pobj_media_surfaceview: SurfaceView? = null //视频显示
    private var pobj_media_cover: ImageView? = null //视频封面
    private var pobj_net_play_layout: LinearLayout? = null //4g网络播放布局
    private var pobj_media_net_play_label: TextView? = null //4g网络播放自动停止播放
    private var pobj_media_flow_label: TextView? = null //请关闭WiFi大流量消耗提醒
    private var pobj_media_play_btn: ImageView? = null //播放按钮

    /**
     * Values stored in playState; setVodPlayerState chooses the overlay from them.
     */
    companion object {
        const val PLAYING = 1 //播放中
        const val WIFI = 2 // wifi
        const val NET = 3 // net
        const val NET_ERROR = 4 // net_error
        const val PLAY_ERROR = 5 // play_error
        const val PLAY_COMPLETE = 6 // play_complete
        const val CLICK_PAUSE = 7 // click_pause
        const val AUTO_PAUSE = 8 // auto_pause
    }

    private fun initManagerListener() {
        mLayoutManager?.run {
            setOnViewPagerListener(object : OnViewPagerListener {
                // Starts the first page, index 0, without a selection event.
                override fun onInitComplete() {
                    playMedia(0)
                }
                override fun onPageRelease(isNext: Boolean, position: kotlin.Int) {
                    Log.e("onPageRelease", "释放位置:" + position + " 下一页:" + isNext)
                    // Paging forward releases the first attached child (index 0) and paging back
                    // releases the second (index 1); either way destroy_2() stops and tears down the
                    // one shared mPlayer, and playMedia builds a new one for the next page.
                    val index: kotlin.Int = if (isNext) 0 else 1
                    releaseMedia(index)
                }
                // Every selected page gets a fresh player through playMedia.
                override fun onPageSelected(position: kotlin.Int, isBottom: Boolean) {
                    playMedia(position)
                }
            })
        }
    }

    /**
     * Overlay views are looked up in child 0 of player_list, so this assumes the selected page is
     * the first attached child.
     */
    private fun playMedia(position: kotlin.Int) {
        this.position = position
        player_list.getChildAt(0).run {
            pobj_media_surfaceview = findViewById(R.id.pobj_media_surfaceview)
            pobj_media_cover = findViewById(R.id.pobj_media_cover)
            pobj_net_play_layout = findViewById(R.id.pobj_net_play_layout)
            pobj_media_net_play_label = findViewById(R.id.pobj_media_net_play_label)
            pobj_media_flow_label = findViewById(R.id.pobj_media_flow_label)
            pobj_media_play_btn = findViewById(R.id.pobj_media_play_btn)
        }
        // A page selected with no release before it still tears down the last page's player.
        destroy_2()
        // The surface callback is added before the player exists; because surfaceCreated reads
        // mPlayer when it fires, it binds whichever player is current then.
        initSurfaceView()
        initVodMediaPlayer()
        // Comes last because currentNetPlayer needs a non-null mPlayer to decide whether to start
        // playback.
        initMediaListenToPlay()
    }

    /**
     * Releases the player and, through destroy_2, the network receiver when the screen goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        destroy_2()
    }

    /**
     * Whatever index is given, the single shared player is destroyed.
     */
    private fun releaseMedia(index: kotlin.Int) {
        player_list.getChildAt(index)
        destroy_2()
    }

    // ////////////////////////////////////////// SurfaceView Init SurfaceView Init ////////////////////////////////////////////
    private fun initSurfaceView() {
        // With no surface view found on the page, no callback is added and the player is never
        // given a surface from here.
        pobj_media_surfaceview?.run {
            this.holder?.run {
                addCallback(object : SurfaceHolder.Callback {
                    override fun surfaceCreated(holder: SurfaceHolder) {
                        holder.setKeepScreenOn(true)
                        Log.e("lfj0930", "surfaceCreated ")
                        // 将Surface绑定到播放器
                        if (mPlayer != null)
                            mPlayer?.setVideoSurface(holder.surface)
                    }

                    override fun surfaceChanged(holder: SurfaceHolder, format: kotlin.Int, w: kotlin.Int, h: kotlin.Int) {
                        Log.e("lfj0930", "surfaceChanged ")
                        if (mPlayer != null)
                            mPlayer?.setSurfaceChanged()
                    }

                    override fun surfaceDestroyed(holder: SurfaceHolder) {
                        Log.e("lfj0930", "surfaceDestroyed ")
                    }
                })
            }
        }
    }

    // ////////////////////////////////////////// Init SaasPlayer Init SaasPlayer ////////////////////////////////////////////////
    private fun initVodMediaPlayer() {
        // 创建播放器
        mPlayer = AliVcMediaPlayer(this, pobj_media_surfaceview)
        // The cache folder sits on external storage and is created when missing.
        val storeDirectory = Environment.getExternalStorageDirectory()
        val sdDir = storeDirectory.absolutePath + "/media_play_save_cache"

        /**
         * 播放缓存文件设置
         */
        val file = File(sdDir)
        if (!file.exists())
            file.mkdirs()

        mPlayer?.setPlayingCache(true, sdDir, 60 * 60, 300)

        mPlayer?.setCirclePlay(true) //循环播放
        // Fills the surface and crops the video rather than letting it appear in letterbox bars.
        mPlayer?.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
        //设置事件回调信息, 准备完成监听 ,监听视频PCM数据回调 ,监听一次循环播放开始 ,监听视频播放过程中的信息回调 ,监听播放出错 ,监听视频播放完成
        mPlayer?.setPreparedListener(MyPrepareListener())
        mPlayer?.setPcmDataListener(MyPcmDataListener())
        mPlayer?.setCircleStartListener(MyCircleStartListener())
        mPlayer?.setInfoListener(MyInfoListener())
        mPlayer?.setErrorListener(MyErrorListener())
        mPlayer?.setCompletedListener(MyCompletedListener())

        // 设置Refer
        mPlayer?.setRefer("http://aliyun.com")

        //打印log
        mPlayer?.enableNativeLog()
    }

    private inner class MyPrepareListener : MediaPlayer.MediaPlayerPreparedListener {
        override fun onPrepared() {
            _onPrepared()
        }
    }

    /**
     * Starts playback, then sizes surface and cover to screen width with height scaled by the
     * video's aspect; e.g. a 1280x720 video on a 1080-wide screen gets height 1080*720/1280 = 607.
     */
    private fun _onPrepared() {
        mPlayer?.play()

        //展示宽高
        val videoWidth: kotlin.Int = if (mPlayer != null) mPlayer?.videoWidth ?: LibDevice.getScreenWidth(this@ProjectDetailOnListActivity) else LibDevice.getScreenWidth(this@ProjectDetailOnListActivity)
        // If the player reports no height, height falls back to
        // screenHeight*screenWidth/videoWidth; with no player at all both fall back to the
        // screen's own width and height.
        var videoHeight: kotlin.Int = if (mPlayer != null) mPlayer?.videoHeight ?: ((LibDevice.getScreenHeight(this@ProjectDetailOnListActivity) * LibDevice.getScreenWidth(this@ProjectDetailOnListActivity)) / (mPlayer?.videoWidth ?: LibDevice.getScreenWidth(this@ProjectDetailOnListActivity))) else (LibDevice.getScreenHeight(this@ProjectDetailOnListActivity) * LibDevice.getScreenWidth(this@ProjectDetailOnListActivity)) / (mPlayer?.videoWidth ?: LibDevice.getScreenWidth(this@ProjectDetailOnListActivity))
        var mVideoWidth = videoWidth

        //处理宽高
        if (mPlayer != null && mPlayer?.rotation?.toInt() == 90 || mPlayer != null && mPlayer?.rotation?.toInt() == 270){
            val temp: kotlin.Int = mVideoWidth
            mVideoWidth = videoHeight
            videoHeight = temp
        }
        // Multiplying before dividing keeps integer precision; the division happens only after the
        // zero check below.
        var mVideoHeight = LibDevice.getScreenWidth(this@ProjectDetailOnListActivity) * videoHeight
        // A reported width of 0 is treated as 1 so the division cannot throw.
        if (mVideoWidth == 0)
            mVideoWidth = 1
        mVideoHeight /= mVideoWidth
        val layoutParams = pobj_media_surfaceview?.layoutParams
        layoutParams?.width = LibDevice.getScreenWidth(this@ProjectDetailOnListActivity)
        layoutParams?.height = mVideoHeight
        pobj_media_surfaceview?.layoutParams = layoutParams
        val layoutParams_1 = pobj_media_cover?.layoutParams
        layoutParams_1?.width = LibDevice.getScreenWidth(this@ProjectDetailOnListActivity)
        layoutParams_1?.height = mVideoHeight
        pobj_media_cover?.layoutParams = layoutParams_1
    }
    
    private inner class MyPcmDataListener : MediaPlayer.MediaPlayerPcmDataListener {
        override fun onPcmData(pcmData: ByteArray, size: kotlin.Int) {
            _onPcmData(pcmData, size)
        }
    }

    private fun _onPcmData(pcmData: ByteArray, size: kotlin.Int) {
    }

    private inner class MyCircleStartListener : MediaPlayer.MediaPlayerCircleStartListener {
        override fun onCircleStart() {
            _onCircleStart()
        }
    }

    private fun _onCircleStart() {
        Log.d("lfj0929", "MediaPlayerCircleStartListener onCircleStart  ")
    }

    private inner class MyInfoListener : MediaPlayer.MediaPlayerInfoListener {
        override fun onInfo(what: kotlin.Int, extra: kotlin.Int) {
            _onInfoListener(what, extra)
        }
    }

    /**
     * Only info code 3 installs the tap control and hides the cover after a 300 ms delay; all
     * other codes are ignored.
     */
    private fun _onInfoListener(what: kotlin.Int, extra: kotlin.Int) {
        if (what == 3) {
            setMediaControll()
            Handler().postDelayed({pobj_media_cover?.visibility = View.GONE}, 300)
        }
    }


    private inner class MyErrorListener : MediaPlayer.MediaPlayerErrorListener {
        override fun onError(errorCode: kotlin.Int, msg: String) {
            _onError(errorCode, msg)
        }
    }

    /**
     * Pauses first, then shows the error overlay only if the player reports it is not playing.
     */
    private fun _onError(errorCode: kotlin.Int, msg: String) {
        pause()
        mPlayer?.run {
            if (!isPlaying)
                setVodPlayerState(PLAY_ERROR)
        }
    }

    private inner class MyCompletedListener : MediaPlayer.MediaPlayerCompletedListener {
        override fun onCompleted() {
            _onCompleted()
        }
    }

    /**
     * Shows the play button over a transparent overlay; labels keep whatever they last showed.
     */
    private fun _onCompleted() {
        setVodPlayerState(PLAY_COMPLETE)
    }

    /**
     * A player at position 0 or at its end is prepared again with the page's URL, and a null URL
     * becomes ""; any other position just resumes. projects[position] throws if the list is
     * shorter than the selected page.
     */
    private fun start() {
        Log.e("Home", "===========>"+position)
        if (mPlayer != null && (mPlayer?.currentPosition == 0 || mPlayer?.currentPosition == mPlayer?.duration)) {
            val videoUrl = projects[position].videoUrl ?: ""
            mPlayer?.prepareToPlay(videoUrl)
        }
        mPlayer?.play()
    }

    private fun pause() {
        mPlayer?.pause()
    }

    private fun stop() {
        mPlayer?.stop()
    }

    private fun resume() {
        mPlayer?.play()
    }

    /**
     * Calling this again with mPlayer already null does nothing, so page release followed by page
     * selection does not unregister twice.
     */
    private fun destroy_2() {
        // The network receiver is registered with each page's player, so it goes with it.
        if (mPlayer != null) netChangeReceiver.unregisterNetReceiver(this)
        mPlayer?.stop()
        mPlayer?.destroy()
        mPlayer = null
    }

    /**
     * Stops, then start() decides from the current position whether to prepare the URL again.
     */
    private fun replay() {
        stop()
        start()
    }
// ///////////////////////////////////////////////////////////////////////////// Saas Player ///////////////////////////////////////////////////////////////////////////////////

    private fun savePlayerState() {
        // Pauses only a playing player; a paused or missing one is left as it is.
        mPlayer?.run {
            if (isPlaying)
                pause()
        }
    }
    /**
     * The present network is checked once first, and the listener then reacts to later changes.
     */
    private fun initMediaListenToPlay() {
        currentNetPlayer()
        netChangeReceiver.registerNetReceiver(this)
        netChangeReceiver.setOnNetChangeListener(object : NetChangeReceiver.OnNetChangeListener {
            override fun onWifi() {
                // Wi-Fi restarts playback unless the user paused by tapping; looping is turned on
                // in either case.
                if (playState != CLICK_PAUSE) {
                    setVodPlayerState(WIFI)
                    start()
                }
                mPlayer?.setCirclePlay(true)
            }

            // Mobile data always pauses and shows the data-use overlay; looping is turned off so
            // the video does not repeat over mobile data.
            override fun onMobile() {
                mPlayer?.setCirclePlay(false)
                mPlayer?.pause()
                setVodPlayerState(NET)
            }

            // The error overlay appears only if nothing has played yet, meaning stopped at
            // position 0; a paused video keeps its frame.
            override fun onDisConnect() {
                mPlayer?.setCirclePlay(false)
                mPlayer?.run {
                    if (!isPlaying) {
                        if (currentPosition == 0)
                            setVodPlayerState(NET_ERROR)
                    }
                }
            }

            override fun onNoAvailable() {
                mPlayer?.setCirclePlay(false)
                mPlayer?.run {
                    if (!isPlaying) {
                        if (currentPosition == 0)
                            setVodPlayerState(NET_ERROR)
                    }
                }
            }
        })
    }

    /**
     * Acts only on an existing, non-playing player; Wi-Fi starts playback, mobile data shows the
     * NET overlay, and any other network state does nothing.
     */
    private fun currentNetPlayer() {
        if (mPlayer != null && !mPlayer?.isPlaying!!) {
            when {
                NetworkUtils.isWifi(this) -> {
                    mPlayer?.setCirclePlay(true)
                    playerMedia()
                }
                NetworkUtils.isMobile(this) -> {
                    mPlayer?.setCirclePlay(false)
                    if (mPlayer?.isPlaying!!)
                        pause()
                    setVodPlayerState(NET)
                }
            }
        }
    }

    /**
     * A tap (ACTION_UP) pauses a playing video as CLICK_PAUSE and resumes only from CLICK_PAUSE,
     * so NET or error pauses are not undone by a tap.
     */
    private fun setMediaControll() {
        pobj_net_play_layout?.setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_UP -> {
                    if (mPlayer != null){
                        if (mPlayer?.isPlaying!!){
                            setVodPlayerState(CLICK_PAUSE)
                            mPlayer?.pause()
                        } else {
                            if (playState == CLICK_PAUSE){
                                setVodPlayerState(PLAYING)
                                mPlayer?.play()
                            }
                        }
                    }
                }
            }
            // 消费触摸事件
            true
        };
    }

    /**
     * PLAYING is set before start so the overlay clears even when the player is already playing
     * and start is skipped.
     */
    private fun playerMedia() {
        setVodPlayerState(PLAYING)
        if (mPlayer != null && !mPlayer?.isPlaying!!) {
            start()
        }
    }

    /**
     * AUTO_PAUSE and unknown values only update playState and leave the overlay unchanged.
     */
    fun setVodPlayerState(ps: Int) {
        this.playState = ps
        when (playState) {
            WIFI, PLAYING ->{
                pobj_net_play_layout?.setBackgroundColor(resources.getColor(R.color.transparent))
                pobj_media_net_play_label?.visibility = View.GONE
                pobj_media_flow_label?.visibility = View.GONE
                pobj_media_play_btn?.visibility = View.GONE
            }

            NET -> {
                pobj_net_play_layout?.setBackgroundColor(resources.getColor(R.color.black_main_instruct_content_bg))
                pobj_media_net_play_label?.text = getString(R.string.app_media_play_net)
                pobj_media_net_play_label?.visibility = View.VISIBLE
                pobj_media_flow_label?.visibility = View.VISIBLE
                pobj_media_play_btn?.visibility = View.VISIBLE
            }
            NET_ERROR -> {
                pobj_media_net_play_label?.text = getString(R.string.app_media_play_net_error)
                pobj_net_play_layout?.setBackgroundColor(resources.getColor(R.color.black_main_instruct_content_bg))
                pobj_media_net_play_label?.visibility = View.VISIBLE
                pobj_media_flow_label?.visibility = View.GONE
                pobj_media_play_btn?.visibility = View.GONE
            }
            PLAY_ERROR -> {
                pobj_net_play_layout?.setBackgroundColor(resources.getColor(R.color.black_main_instruct_content_bg))
                pobj_media_net_play_label?.let {
                    // The message depends on the network at the moment of the error: a general
                    // play error when online, the network error text when offline.
                    it.text = getString(if (NetworkUtils.isNetAvailable(this)) R.string.app_media_play_error else R.string.app_media_play_net_error)
                }
                pobj_media_net_play_label?.visibility = View.VISIBLE
                pobj_media_flow_label?.visibility = View.GONE
                pobj_media_play_btn?.visibility = View.VISIBLE
            }

            PLAY_COMPLETE, CLICK_PAUSE ->{
                pobj_net_play_layout?.setBackgroundColor(resources.getColor(R.color.transparent))
                pobj_media_play_btn?.visibility = View.VISIBLE
            }
        }
    }
}
