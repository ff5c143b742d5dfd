/*
 * Plays a local or remote video full screen in a SuperPlayer view and closes when the screen is
 * tapped. initView injects the routed intent values, and initMediaPlayer then builds the player,
 * sizes the containers to the screen and starts playback, preferring the local path. Meanwhile
 * mediaRetriever reads the video's rotation and size in an executor task and posts them to
 * mediaHandler. mediaHandler resizes the player frame to the screen width and a scaled height.
 * Back, tap and finish all go through onBackPressed, which tears the player down once.
 */
package com.zalrelin.contact.time.activity.detail

import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisActivity
import com.base.app.util.BARouter
import com.base.app.util.BToast
import com.zalrelin.contact.time.R
import com.superplayer.library.SuperPlayer
import com.aldenex.lib.utils.Executors
import com.aldenex.lib.utils.LibDevice

import kotlin.jvm.JvmField

@Route(path = "/media/activity/mediaPlayer")
class MediaPlayerActivity : BasisActivity() {
    /**
     * Size and position extras from the router; the injector leaves them at 0 when the intent
     * lacks them.
     */
    @Autowired(name = "media_width")
    @JvmField
    var mWidth = 0
    @Autowired(name = "media_height")
    @JvmField
    var mHeight = 0
    @Autowired(name = "media_location_x")
    @JvmField
    var mLocationX = 0
    @Autowired(name = "media_location_y")
    @JvmField
    var mLocationY = 0
    private var player: SuperPlayer? = null
    @Autowired(name = "publish_local_media_url")
    @JvmField
    var loadlMediaUrl: String? = null
    @Autowired(name = "publish_media_url")
    @JvmField
    var mediaUrl: String? = null

    /**
     * Start offset and scale for the enter and exit animations: the enter animation runs from
     * these values to identity, and the exit animation runs back to them.
     */
    private var mLeft = 0
    private var mTop = 0
    private var mScaleX = 0f
    private var mScaleY: Float = 0.toFloat()

    /**
     * Black drawable whose alpha the enter and exit animations fade between 0 and 255.
     */
    private var mBackground: Drawable? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_media_player
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The no-title feature must be requested before any content is added to the window, so it
        // comes ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        mBackground = ColorDrawable(Color.BLACK)
        // Injection has to run before initMediaPlayer, which reads loadlMediaUrl and mediaUrl to
        // choose what to play.
        BARouter.inject(this@MediaPlayerActivity)
        initMediaPlayer()
    }

    /**
     * 初始化播放器
     */
    private fun initMediaPlayer() {
        player = SuperPlayer(this)
        player?.setHideControl(true)
        player?.setCanDoubleClick(false)
        player?.setNetChangeListener(false)
        player?.setTitle("Media")
        player?.setScaleType("fillParent")
        // The outer container is forced to the full screen size; the inner media_player frame is
        // resized later by mediaHandler once the video size is known.
        val layoutParams = findViewById<FrameLayout>(R.id.media_player_parcel).layoutParams
        layoutParams.width = LibDevice.getScreenWidth(this@MediaPlayerActivity)
        layoutParams.height = LibDevice.getScreenHeight(this@MediaPlayerActivity)
        findViewById<FrameLayout>(R.id.media_player_parcel).layoutParams = layoutParams // 设置media_player_parcel宽高
        player?.setShowTopControl(false)?.setSupportGesture(false)
        findViewById<FrameLayout>(R.id.media_player).removeAllViews()
        findViewById<FrameLayout>(R.id.media_player).addView(player)
        // The local path wins over the network URL. The play button is hidden either way and
        // reappears only from onComplete, after which a tap replays with the same choice.
        if (!TextUtils.isEmpty(loadlMediaUrl)) {
            findViewById<ImageView>(R.id.pobj_media_play_btn).visibility = View.GONE
            player?.play(loadlMediaUrl)
        } else {
            findViewById<ImageView>(R.id.pobj_media_play_btn).visibility = View.GONE
            player?.play(mediaUrl)
        }
        mediaRetriever(mediaUrl)
        findViewById<ImageView>(R.id.pobj_media_play_btn)?.setOnClickListener {
            if (!TextUtils.isEmpty(loadlMediaUrl)) {
                findViewById<ImageView>(R.id.pobj_media_play_btn).visibility = View.GONE
                player?.play(loadlMediaUrl)
            } else {
                findViewById<ImageView>(R.id.pobj_media_play_btn).visibility = View.GONE
                player?.play(mediaUrl)
            }
        }
        // Returning true consumes ACTION_DOWN, which Android requires for this listener to receive
        // the later ACTION_UP that closes the screen.
        findViewById<FrameLayout>(R.id.media_player_controller).setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    finish()
                }
            }
            true
        }
        player?.onError({ what, exta -> //错误回调
            BToast.show(this@MediaPlayerActivity, "视频播放错误")
        }) // 错误回调
        player?.onComplete { findViewById<ImageView>(R.id.pobj_media_play_btn).visibility = View.VISIBLE }
    }

    /**
     * playerView进入动画
     */
    private fun activityEnterAnim() {

        // Pivot at the top-left corner so that, after scaling, the translation equals the view's
        // on-screen offset. The view jumps to the stored start state and grows to full size over
        // 300 ms while the background fades in. For example, mScaleX 0.5 and mLeft 100 start the
        // view at half width, 100 px from the left.
        player?.pivotX = 0f
        player?.pivotY = 0f
        player?.scaleX = mScaleX
        player?.scaleY = mScaleY
        player?.translationX = mLeft.toFloat()
        player?.translationY = mTop.toFloat()
        player?.animate()?.scaleX(1.0f)?.scaleY(1.0f)?.translationX(0.0f)?.translationY(0.0f)?.setDuration(300)?.setInterpolator(DecelerateInterpolator())?.start()
        val drawableAlpha = ObjectAnimator.ofInt(mBackground, "alpha", 0, 255)
        drawableAlpha.interpolator = DecelerateInterpolator()
        drawableAlpha.duration = 300
        drawableAlpha.start()
    }

    /**
     * playerView退出动画
     * @param action action
     */
    private fun activityExitAnim(action: Runnable) {
        // Reverse of the enter animation: scales back to the stored start state and fades the
        // background out, then runs action once the view animation ends.
        player?.pivotX = 0f
        player?.pivotY = 0f
        player?.animate()?.scaleX(mScaleX)?.scaleY(mScaleY)?.translationX(mLeft.toFloat())?.translationY(mTop.toFloat())?.withEndAction(action)?.setDuration(300)?.setInterpolator(DecelerateInterpolator())?.start()
        val drawableAlpha = ObjectAnimator.ofInt(mBackground, "alpha", 255, 0)
        drawableAlpha.interpolator = DecelerateInterpolator()
        drawableAlpha.duration = 300
        drawableAlpha.start()
    }

    override fun initData() {

    }

    override fun onBackPressed() {
        // Stops, releases and destroys the player, then nulls it, so the later lifecycle callbacks
        // skip it. It calls super.finish directly because this class's finish calls onBackPressed,
        // and calling it here would recurse.
        if (this.player != null) {
            this.player?.stop()
            this.player?.release()
            this.player?.onDestroy()
            this.player = null
        }
        super.finish()
    }

    override fun finish() {
        onBackPressed()
    }

    /**
     * A Handler made without a Looper binds to the thread that creates it, here the activity's
     * thread, so messages posted from the metadata task are handled where views may be touched.
     */
    private val mediaHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // obj is the map built by mediaRetriever; only its height entry, already scaled to the
            // screen width, is used here.
            val data: Map<String, String> = msg?.obj as HashMap<String, String>
            val layoutParams = findViewById<FrameLayout>(R.id.media_player).layoutParams
            layoutParams.width = LibDevice.getScreenWidth(this@MediaPlayerActivity)
            // The height is capped at the screen height. For example, a 1080x1920 portrait video
            // on a 1080x1800 screen gives 1920, which is cut to 1800. A missing entry gives 0.
            layoutParams.height = if (Integer.parseInt(data["height"] ?: "0") > LibDevice.getScreenHeight(this@MediaPlayerActivity)) LibDevice.getScreenHeight(this@MediaPlayerActivity) else Integer.parseInt(data["height"] ?: "0")
            findViewById<FrameLayout>(R.id.media_player).layoutParams = layoutParams // 设置media_player宽高
            // The player gets the same width and capped height so its video area matches the
            // resized frame.
            player?.setPlayerWH(LibDevice.getScreenWidth(this@MediaPlayerActivity), layoutParams.height)?.setShowTopControl(false)?.setSupportGesture(false)
        }
    }

    /**
     * 后台自动解析视频的宽或者高
     * @param videoUrl mediaUrl
     */
    private fun mediaRetriever(videoUrl: String?) {
        // Metadata is read inside the executor task, and results reach the views only through
        // mediaHandler.
        Executors.create().execute {
            val mmr = MediaMetadataRetriever()
            val data: MutableMap<String, String?> = HashMap()
            try {
                // The header map goes along with the URL, so a remote source is requested with
                // this User-Agent.
                mmr.setDataSource(videoUrl, object : HashMap<String, String>() {
                    init {
                        put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1")
                    }
                })
                val rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                val duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                val width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                val height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                val newLayoutWidth: Int = LibDevice.getScreenWidth(this@MediaPlayerActivity)
                // Scales the video to the screen width, for example a 1920x1080 video on a
                // 1080px-wide screen gives 1080*1080/1920 = 607. A 90 or 270 degree rotation swaps
                // the displayed width and height. Missing metadata or a zero dimension
                // throws here, and no resize happens.
                val rotated = rotation == "90" || rotation == "270"
                val newLayoutHeight: Int = if (rotated) newLayoutWidth * width!!.toInt() / height!!.toInt() else newLayoutWidth * height!!.toInt() / width!!.toInt()
                // Rotation, duration and raw width are stored as read, while height holds the
                // scaled layout height.
                data["rotation"] = rotation
                data["duration"] = duration
                data["width"] = width
                data["height"] = newLayoutHeight.toString()
                mediaHandler.obtainMessage(0, data).sendToTarget()
            } catch (ex: Exception) {
                // On any failure no message is sent, and the frame keeps its full-screen size.
                Log.e("IJKPlayer", "MediaMetadataRetriever exception $ex")
            } finally {
                mmr.release()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (player != null) {
            player?.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (player != null) {
            // The != true test skips a null player and does not resume one that is already
            // playing.
            if (player?.isPlaying != true) {
                player?.onResume()
            }
        }
    }

    override fun onDestroy() {
        // The player is destroyed here only if onBackPressed has not already nulled it.
        super.onDestroy()
        if (player != null) {
            player?.onDestroy()
            player = null
        }
    }
}
