/*
 * A full-screen video player screen, opened by route, that streams an online video over a cover
 * image and closes when the user lifts a finger off the screen. The router fills the annotated
 * fields, initView sizes the views and builds the player, and initData loads the cover and calls
 * start. Player events reach the activity through small listener classes that forward to the
 * matching underscore methods. Those methods resize the surface and cover, and show or hide the
 * play button and cover. The lifecycle overrides pause, resume and finally destroy the same shared
 * player.
 */
package com.zalrelin.contact.time.activity.detail

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alivc.player.AliVcMediaPlayer
import com.alivc.player.MediaPlayer
import com.base.app.activity.BasisActivity
import com.base.app.util.BARouter
import com.base.app.util.BGlide
import com.base.app.util.BToast
import com.zalrelin.contact.time.R
import com.aldenex.lib.utils.LibDevice
import java.io.File
import java.lang.ref.WeakReference
import kotlin.jvm.JvmField

/**
 * 媒体播放
 * 播放、播放播放状态
 */
@Route(path = "/media/activity/mediaPlayer2")
class MediaPlayer2Activity : BasisActivity() {

    private lateinit var mBackground: Drawable

    // 阿里云播放
    private var mPlayer: AliVcMediaPlayer ?= null

    private var mLeft = 0

    private var mTop = 0
    private var mScaleX = 1f
    private var mScaleY = 1f


    /**
     * BARouter.inject in initView writes these route extras straight into the fields, which is why
     * they are public and JvmField, and they keep their defaults of 0 or null until then.
     */
    @Autowired(name = "media_location_x")
    @JvmField
    var mLocationX = 0

    @Autowired(name = "media_location_y")
    @JvmField
    var mLocationY = 0

    @Autowired(name = "media_width")
    @JvmField
    var mWidth = 0

    @Autowired(name = "media_height")
    @JvmField
    var mHeight = 0

    @Autowired(name = "publish_local_media_url")
    @JvmField
    var loadlMediaUrl: String?= null


    // 在线视频
    @Autowired(name = "publish_media_url")
    @JvmField
    var mediaUrl: String?= null

    /**
     * A null cover is passed to the image loader as an empty string.
     */
    @Autowired(name = "publish_media_cover")
    @JvmField
    var coverUrl: String?= null


    override fun getLayoutId(): Int {
        return R.layout.activity_media_player2
    }

    /**
     * Android accepts requestWindowFeature only before the content view is set, so it has to come
     * ahead of super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
    }


    override fun initView() {
        mBackground = ColorDrawable(Color.BLACK)
        // Injection has to come first so that initData sees the route extras.
        BARouter.inject(this)

        // The surface callback is registered before the player exists, which is why each callback
        // checks mPlayer for null.
        initSurfaceView()
        initVodMediaPlayer()

        // The button is shown again by _onCompleted, so tapping it after the video ends hides it
        // and restarts playback.
        findViewById<ImageView>(R.id.pobj_media_play_btn).setOnClickListener {
            val mediaPaly = findViewById<ImageView>(R.id.pobj_media_play_btn)
            mediaPaly.visibility = View.GONE
            // 重新播放
            replay()
        }

        // Returning true consumes every event, including ACTION_DOWN, so the later ACTION_UP still
        // arrives here and closes the screen.
        findViewById<FrameLayout>(R.id.media_player_controller).setOnTouchListener { view, motionEvent ->
            when(motionEvent.action) {
                MotionEvent.ACTION_UP -> {
                    finish()
                }
            }
            true
        }
    }

    override fun initData() {
        // 设置封面
        BGlide.getInstance().loadImage(this, findViewById<ImageView>(R.id.media_player_cover), this.coverUrl ?: "")
        // 开始进行播放
        start()
    }


    /**
     * The outer container is forced to the screen size, while the surface inside it is sized again
     * in _onPrepared.
     */
    private fun initSurfaceView() {
        val parcel = findViewById<FrameLayout>(R.id.media_player_parcel)
        val params = parcel.layoutParams
        params.width = LibDevice.getScreenWidth(this)
        params.height = LibDevice.getScreenHeight(this)
        parcel.layoutParams = params

        val surFace = findViewById<SurfaceView>(R.id.media_player_surfaceview)
        surFace.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                holder.setKeepScreenOn(true)
                Log.e("lfj0930", "surfaceCreated ")
                if (mPlayer != null) {
                    // This hands the surface to the player, whichever of surface creation and
                    // player creation happens first.
                    mPlayer?.setVideoSurface(holder.surface)
                }
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, w: Int, h: Int) {
                Log.e("lfj0930", "surfaceChanged ")
                if (mPlayer != null) {
                    mPlayer?.setSurfaceChanged()
                }
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                Log.e("lfj0930", "surfaceDestroyed ")
            }
        })
    }

    /**
     * 阿里云音视频
     */
    private fun initVodMediaPlayer() {
        mPlayer = AliVcMediaPlayer(this, findViewById<SurfaceView>(R.id.media_player_surfaceview))
        // The cache folder lives under external storage, and mkdirs creates any missing parent
        // folders.
        val sdDir = Environment.getExternalStorageDirectory().absolutePath + "/media_play_save_cache"
        val file = File(sdDir)
        if (!file.exists()) {
            file.mkdirs()
        }
        // 设置播放缓存路径
        Thread.sleep(400)
        mPlayer?.setPlayingCache(true, sdDir, 60 * 60, 300)
        // The video is scaled to fill the surface, and crop is used instead of letterboxing.
        mPlayer?.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)

        mPlayer?.setPreparedListener(MyPrepareListener(this))

        mPlayer?.setPcmDataListener(MyPcmDataListener(this))

        mPlayer?.setCircleStartListener(MyCircleStartListener(this))

        mPlayer?.setInfoListener(MyInfoListener(this))

        mPlayer?.setErrorListener(MyErrorListener(this))

        mPlayer?.setCompletedListener(MyCompletedListener(this))

        mPlayer?.setRefer("http://aliyun.com")

        mPlayer?.enableNativeLog()
    }

    /**
     * Every listener below follows the same pattern: it holds the activity weakly and forwards the
     * callback only while that reference still resolves.
     */
    private inner class MyPrepareListener(activity: Activity) : MediaPlayer.MediaPlayerPreparedListener {

        // 使用WeakReference避免内存泄露
        private val atyWeakReference: WeakReference<Activity> = WeakReference(activity)

        override fun onPrepared() {
            val activity = atyWeakReference.get()
            if (activity != null) {
                _onPrepared()
            }
        }
    }

    /**
     * The surface is made screen-wide and its height is scaled to the video's aspect ratio. For
     * example, a 1280x720 video on a screen 1080 wide gives 1080*720/1280 = 607 in integer
     * division.
     */
    private fun _onPrepared() {
        mPlayer?.play()
        var width = mPlayer?.videoWidth ?: LibDevice.getScreenWidth(this)
        var height = mPlayer?.videoHeight ?: LibDevice.getScreenHeight(this) * LibDevice.getScreenWidth(this) / (mPlayer?.videoWidth ?: LibDevice.getScreenWidth(this))

        // A video rotated by 90 or 270 degrees has its axes swapped. The same 1280x720 clip then
        // becomes 720 wide and 1280 high, and its height works out to 1080*1280/720 = 1920.
        if (mPlayer?.rotation?.toInt() == 90 || mPlayer?.rotation?.toInt() == 270) {
            val tempo = width
            width = height
            height = tempo
        }

        height = LibDevice.getScreenWidth(this) * height / width

        val surFace = findViewById<SurfaceView>(R.id.media_player_surfaceview)
        val params = surFace.layoutParams
        params.width = LibDevice.getScreenWidth(this)
        params.height = height
        surFace.layoutParams = params


        // The cover gets the same size as the surface so that it sits exactly over the video frame
        // until _onInfoListener hides it.
        val mediaCover = findViewById<ImageView>(R.id.media_player_cover)
        val coverParams = mediaCover.layoutParams
        coverParams.width = LibDevice.getScreenWidth(this)
        coverParams.height = height
        mediaCover.layoutParams = coverParams
    }

    private inner class MyPcmDataListener (activity: Activity) : MediaPlayer.MediaPlayerPcmDataListener {

        // 使用WeakReference避免内存泄露
        private val atyWeakReference: WeakReference<Activity> = WeakReference(activity)

        override fun onPcmData(bytes: ByteArray, size: Int) {
            val activity = atyWeakReference.get()
            if (activity != null) {
                _onPcmData(bytes, size)
            }
        }
    }

    /**
     * PCM audio buffers are received but deliberately dropped.
     */
    private fun _onPcmData(bytes: ByteArray, size: Int) {
        // 不处理PCM数据
    }

    private inner class MyCircleStartListener (activity: Activity) : MediaPlayer.MediaPlayerCircleStartListener {
        // 使用WeakReference避免内存泄露
        private val atyWeakReference: WeakReference<Activity> = WeakReference(activity)

        override fun onCircleStart() {
            val activity = atyWeakReference.get()
            if (activity != null) {
                _onCircleStart()
            }
        }

    }

    private fun _onCircleStart() {
        // 循环播放开始
        Log.d("lfj0929", "MediaPlayerCircleStartListener onCircleStart  ")
    }

    private inner class MyInfoListener (activity: Activity) : MediaPlayer.MediaPlayerInfoListener {

        private val atyWeakReference: WeakReference<Activity> = WeakReference(activity)

        override fun onInfo(what: Int, extra: Int) {
            val activity = atyWeakReference.get()
            if (activity != null) {
                _onInfoListener(what, extra)
            }
        }
    }

    /**
     * what == 3 时隐藏播放按钮和封面
     */
    private fun _onInfoListener(what: Int, extra: Int) {
        // Only info code 3 is acted on. Every other what value is ignored.
        if (what == 3) {
            var mediaPaly = findViewById<ImageView>(R.id.pobj_media_play_btn)
            mediaPaly?.visibility = View.GONE
            var mediaCover = findViewById<ImageView>(R.id.media_player_cover)
            mediaCover?.visibility = View.GONE
        }
    }

    private inner class MyErrorListener (activity: Activity) : MediaPlayer.MediaPlayerErrorListener {

        private val atyWeakReference: WeakReference<Activity> = WeakReference(activity)

        override fun onError(code: Int, msg: String) {
            val activity = atyWeakReference.get()
            if (activity != null) {
                _onError(code, msg)
            }
        }
    }

    private fun _onError(code: Int, msg: String) {
        // The code and message are not shown; the user sees only a fixed toast.
        BToast.show(this, "视频播放错误", false)
    }

    private inner class MyCompletedListener (activity: Activity) : MediaPlayer.MediaPlayerCompletedListener {

        private val atyWeakReference: WeakReference<Activity> = WeakReference(activity)

        override fun onCompleted() {
            val activity = atyWeakReference.get()
            if (activity != null) {
                _onCompleted()
            }
        }
    }

    private fun _onCompleted() {
        var mediaPaly = findViewById<ImageView>(R.id.pobj_media_play_btn)
        mediaPaly?.visibility = View.VISIBLE
    }

    /**
     * Play is called on every call, but the source is prepared only when the player is at position
     * 0 (new or stopped) or when its position equals the duration (finished). Any other position
     * is simply resumed.
     */
    private fun start() {
        if (mPlayer != null) {
            // 只有在开始或是停止的时候才进行路径的设置
            if (mPlayer?.currentPosition == 0 || mPlayer?.currentPosition == mPlayer?.duration) {
                // This is the fallback source for a null mediaUrl.
                var videoUrl : String = "http://"
                mediaUrl?.let {
                    videoUrl = it
                }
                mPlayer?.prepareToPlay(videoUrl)
            }
            // 播放
            mPlayer?.play()
        }

    }

    private fun pause() {
        mPlayer?.let { it.pause() }
    }

    private fun stop() {
        mPlayer?.let { it.stop() }
    }

    private fun resume() {
        mPlayer?.let { it.play() }
    }

    /**
     * This stops the player once more and then releases it. mPlayer keeps pointing at the
     * destroyed instance afterward.
     */
    private fun destroy_2() {
        if (mPlayer != null) {
            mPlayer?.stop()
            mPlayer?.destroy()
        }
    }

    /**
     * Replay depends on stop resetting the position, so that start prepares the source again
     * instead of only resuming.
     */
    private fun replay() {
        stop()
        start()
    }

    /**
     * 保存播放状态
     */
    private fun savePlayerState() {
        // Only a player that is currently playing is paused, and nothing else about the state is
        // stored.
        if (mPlayer?.isPlaying == true) {
            pause()
        }
    }

    /**
     * 播放需要引入生命周期
     */
    override fun onPause() {
        super.onPause()
        pause()
    }

    override fun onResume() {
        super.onResume()
        // This calls play on the player every time the activity comes to the front, including the
        // first time it is shown.
        resume()
    }

    override fun onStop() {
        super.onStop()
        savePlayerState()
    }

    override fun onDestroy() {
        // The player is stopped and released before super.onDestroy tears down the views it
        // renders into.
        stop()
        destroy_2()
        super.onDestroy()
    }



}
