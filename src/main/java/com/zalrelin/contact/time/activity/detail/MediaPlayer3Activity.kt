/*
 * Shows one video full screen with a cover image and a play button, using the PLDroid texture
 * player. Intent extras are injected into the fields first, then the container is sized to the
 * screen and the player listeners are wired. After that the cover is loaded and playback starts.
 * The info, error and completion listeners switch the cover and play button, which then picks
 * between resuming and restarting. Activity pause, resume and destroy are passed on to the player,
 * and lifting a finger on the controller overlay closes the screen.
 */
package com.zalrelin.contact.time.activity.detail

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisActivity
import com.base.app.util.BARouter
import com.base.app.util.BGlide
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.util.FMAnimUtils
import com.pili.pldroid.player.PLOnCompletionListener
import com.pili.pldroid.player.PLOnErrorListener
import com.pili.pldroid.player.PLOnInfoListener
import com.pili.pldroid.player.widget.PLVideoTextureView
import com.ql.media.util.PLVideoUtils
import com.aldenex.lib.utils.LibDevice

import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_media_player3.*

@Route(path = "/media/activity/mediaPlayer3")
class MediaPlayer3Activity : BasisActivity() {

    @Autowired(name = "publish_media_url")
    @JvmField
    var mediaUrl: String? = null //单个素材地址，视频

    @Autowired(name = "publish_local_media_url")
    @JvmField
    var loadlMediaUrl: String? = null //本地视频素材地址

    @Autowired(name = "publish_media_cover")
    @JvmField
    var coverUrl: String? = null //视频封面地址

    @Autowired(name = "media_width")
    @JvmField
    var mWidth: Int = 0

    @Autowired(name = "media_height")
    @JvmField
    var mHeight: Int = 0

    @Autowired(name = "media_location_x")
    @JvmField
    var mLocationX: Int = 0

    @Autowired(name = "media_location_y")
    @JvmField
    var mLocationY: Int = 0

    private var mBackground: Drawable? = null

    private var mScaleX = 0f
    private var mScaleY = 0f

    private var mLeft: Int = 0

    private var mTop: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Requested before super.onCreate, because a window feature must be requested before any
        // content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        // The inject call below fills mediaUrl and coverUrl from the intent, and initData and
        // startCurVideoView read them later.
        mBackground = ColorDrawable(Color.BLACK)
        //ARouter注册
        BARouter.inject(this)
        //初始化SurfaceView
        initSurfaceView()
        //初始化点播播放器
        initVodMediaPlayer()
        pobj_media_play_btn.setOnClickListener({
            pobj_media_play_btn?.visibility = View.GONE
            // Resumes only when playback stopped partway. Example: position 12000 and duration
            // 30000 resumes. After completion, when position equals duration, or at 0, the source
            // is set again and playback starts over.
            if ((media_player?.currentPosition ?: 0) > 0 && media_player?.currentPosition ?: 0 < media_player?.duration ?: 0) {
                resumeCurVideoView()
            } else {
                startCurVideoView()
            }
        })

        // Returning true consumes every event, including ACTION_DOWN, so this view goes on to
        // receive the ACTION_UP that closes the activity.
        media_player_controller.setOnTouchListener(View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                finish()
            }
            true
        })
    }

    override fun initData() {
        BGlide.getInstance().loadImage(this, media_player_cover, coverUrl ?: "")
        startCurVideoView()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_media_player3
    }

    /**
     * 初始化播放器分割
     */
    private fun initSurfaceView() {
        // The double bang throws if the container view is absent from the layout.
        val layoutParams = media_player_parcel!!.layoutParams
        layoutParams.width = LibDevice.getScreenWidth(this)
        layoutParams.height = LibDevice.getScreenHeight(this)
        media_player_parcel!!.layoutParams = layoutParams
    }

    /**
     * 点播播放器 初始化
     */
    private fun initVodMediaPlayer() {
        media_player?.setAVOptions(PLVideoUtils.createAVOptions())
        media_player?.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT)
        // The cover stays over the player until the first video frame is rendered.
        media_player?.setOnInfoListener(object : PLOnInfoListener {
            override fun onInfo(what: Int, extra: Int) {
                when (what) {
                    PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START -> {
                        FMAnimUtils.alphaOfMediaCover(media_player_cover, false)
                    }
                }
            }
        })
        // Shows the play button and cover again so that a tap can retry, and returns true to mark
        // the error as handled.
        media_player?.setOnErrorListener(object : PLOnErrorListener {
            override fun onError(errorCode: Int): Boolean {
                pobj_media_play_btn!!.visibility = View.VISIBLE
                media_player_cover!!.visibility = View.VISIBLE
                Toast.makeText(this@MediaPlayer3Activity, "视频播放失败", Toast.LENGTH_SHORT).show()
                return true
            }
        })
        // Brings back the button and cover; a later tap sees position equal to duration and
        // restarts from the beginning.
        media_player?.setOnCompletionListener(object : PLOnCompletionListener {
            override fun onCompletion() {
                pobj_media_play_btn!!.visibility = View.VISIBLE
                media_player_cover!!.visibility = View.VISIBLE
            }
        })
    }

    // Sets the source each time, so this always plays from the start rather than resuming.
    fun startCurVideoView() {
        media_player ?: return
        var videoUrl = mediaUrl ?: "http://"
        media_player?.setVideoPath(videoUrl)
        media_player?.start()
        pobj_media_play_btn?.visibility = View.GONE
    }

    fun resumeCurVideoView() {
        media_player ?: return
        media_player?.start()
    }

    fun pauseCurVideoView() {
        media_player ?: return
        media_player?.pause()
    }

    fun stopCurVideoView() {
        media_player ?: return
        media_player?.stopPlayback()
    }

    override fun onPause() {
        super.onPause()
        pauseCurVideoView()
    }

    override fun onResume() {
        super.onResume()
        resumeCurVideoView()
    }

    override fun onDestroy() {
        // The player is stopped before super.onDestroy, while the view still exists.
        stopCurVideoView()
        super.onDestroy()
    }
}
