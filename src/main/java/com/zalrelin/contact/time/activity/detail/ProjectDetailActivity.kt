/*
 * Shows one production: a video player at the top, the seller's header, price, postage and
 * description below, and a buy button whose state comes from the server's sell type. Header data
 * is first drawn from the ProjectAllocation passed in the intent, then redrawn when
 * getProductionDetail_2 returns a ProjectDetail; pDetail and productionDetail hold those two
 * results and gate most click handlers. Playback follows the network: on Wi-Fi it auto-plays and
 * loops, and on mobile data it pauses behind an overlay until the play button is tapped. Lifecycle
 * callbacks pause, resume, destroy and move the player between the inline and fullscreen
 * containers.
 */
package com.zalrelin.contact.time.activity.detail

import android.content.res.Configuration
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.activity.BasisLoadingActivity
import com.base.app.callback.InterfacesCallback
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BARouter
import com.base.app.util.BGlide
import com.base.app.util.BToast
import com.base.app.util.CreditGradeAlerts
import com.ixvinix.im.conn.IMClient
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.impl.AttentionReqImpl
import com.zalrelin.contact.time.model.ProjectAllocation
import com.zalrelin.contact.time.model.ProjectDetail
import com.zalrelin.contact.time.util.AccountUtils
import com.zalrelin.contact.time.util.FMAnimUtils
import com.zalrelin.contact.time.util.GradeUtils
import com.zalrelin.contact.time.util.NetChangeReceiver
import com.gyf.barlibrary.ImmersionBar
import com.teltavel.share.utils.Share
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel
import com.superplayer.library.SuperPlayer
import com.aldenex.lib.recyclerview.tail.utils.NetworkUtils
import com.aldenex.lib.utils.Executors
import com.aldenex.lib.utils.LibDevice
import com.aldenex.lib.utils.StringUtil
import com.aldenex.lib.utils.ViewUtils
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.fm_activity_project_detail.*
import org.greenrobot.eventbus.EventBus

/**
 * 作品关注、交易、私信
 * */
@Route(path = "/app/detail/activity/projectDetail")
class ProjectDetailActivity : BasisLoadingActivity() {
    /**
     * Filled from the "production_id" extra by the ARouter syringe; used as the detail request key
     * (null sent as "") and in the share link.
     */
    @JvmField
    @Autowired(name = "production_id")
    var productionId: String? = null
    /**
     * Sent unchanged as the third argument of the detail request.
     */
    @JvmField
    @Autowired(name = "production_req_num")
    var productionReqNum: String = ""

    /**
     * Used both as the player's cover image in initData and as the share image.
     */
    @JvmField
    @Autowired(name = "production_logo")
    var productionLogo: String = ""

    /**
     * The single source for both playback in playerMedia and metadata in mediaRetriever.
     */
    @JvmField
    @Autowired(name = "production_media_url")
    var productionMediaUrl: String = ""

    /**
     * Starts as the intent's "production_detail" extra and is replaced by the server's
     * videoSource; while null, playerMedia and the avatar and name clicks do nothing.
     */
    var productionDetail: ProjectAllocation? = null

    private var player: SuperPlayer? = null

    override fun initStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(false).init()
    }

    override fun getLayoutId(): Int {
        return R.layout.fm_activity_project_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Order matters: inject must run before any field read, and initMediaPlayer must create the
     * player before setMediaControll registers listeners on it.
     */
    override fun initView() {
        findViewById<TextView>(R.id.detail_operator_btn)?.visibility = View.GONE
        setBaseTitle(getString(R.string.app_production_detail))
        ARouter.getInstance().inject(this)

        // Yields null when the extra is absent, which leaves the buy button hidden through the
        // ProjectAllocation overload of setTransmitData.
        productionDetail = intent.getSerializableExtra("production_detail") as ProjectAllocation?

        pobj_user_credit_layout.setOnClickListener {
            // Reads pDetail, so tapping does nothing until the server detail has arrived. An empty
            // userCredit becomes "0", so the grade text is computed from 0f.
            pDetail?.let {
                val alerts = CreditGradeAlerts.getAlertDialog(this)
                alerts.shows()
                alerts.setGrade(it.userCredit)
                val userCredit = StringUtil.emptyExtra(it.userCredit,"0").toFloat()
                alerts.setGradeText(GradeUtils.grade(userCredit,""))
            }
        }

        titlebar_back.setOnClickListener {
            finish()
        }

        titlebar_share.setOnClickListener {
            pDetail?.let {
                val share = Share().setTitle(getString(R.string.share_default_detail_title, it.userName))
                    .setImageUrl(productionLogo).setText(if (!TextUtils.isEmpty(pDetail?.videoSource?.desc)) pDetail?.videoSource?.desc else getString(R.string.share_default_detail_text))
                    .setTargetUrl(String.format("http://m.shop.example/wfz/good_detail.html?id=%s", productionId))
                    .share(this)
            }
        }

        pobj_user_attention.setOnClickListener {
            pDetail?.let {
                // Only follows a user who is not yet followed and only when AccountUtils.line() is
                // true. The callback is registered before the request so its result is handled.
                if (!StringUtil.isTrue(it.attention) && AccountUtils.line()) {
                    FMAnimUtils.shrikAnimation(pobj_user_attention)
                    attentionCallback()
                    // The target is productionDetail's userId, which matches pDetail.videoSource
                    // after the server detail has been bound.
                    attentionImpl.onAttention(this, AccountUtils.getUser()?.id?:"", productionDetail?.userId?:"", 1)
                }
            }
        }

        // The avatar, the name and the repeated name all open the same homepage route with the
        // seller's userId.
        pobj_user_avatar.setOnClickListener {
            productionDetail?.let {
                BARouter.build("/mine/activity/homepage").withString("person_uid", it.userId?:"").navigation()
            }
        }

        pobj_user_name.setOnClickListener {
            productionDetail?.let {
                BARouter.build("/mine/activity/homepage").withString("person_uid", it.userId?:"").navigation()
            }
        }

        ViewUtils.viewMeasure(pobj_info)
        pobj_user_name_repeat.setOnClickListener {
            productionDetail?.let {
                BARouter.build("/mine/activity/homepage").withString("person_uid", it.userId?:"").navigation()
            }
        }

        pobj_user_chat_layout?.setOnClickListener {
            //@im: 私聊
            pDetail?.let {
                if (AccountUtils.line()) {
                    // The chat peer is pDetail.videoSource.userId, not pDetail's own fields.
                    IMClient.init(this)?.startPrivateChat(it.videoSource?.userId, it.userHead, it.userName, it.userNumberId)
                }
            }
        }

        // Fades the name and description as the page scrolls over pobj_info. For example, with a
        // 400 px info height, scrollY 200 gives 0.5 and alpha 0.5, while scrollY 500 gives 1.25,
        // which is clamped to 1 and gives alpha 0.
        scroller.setOnScrollChangeListener(View.OnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            var alphaBol = scrollY / pobj_info.measuredHeight.toFloat()
            val tagerAlpha = (alphaBol * 255).toInt()
            when {
                alphaBol == 0f -> {
                    alphaBol = 0F
                    // restoreCount and unrestoreCount count consecutive events in each zone;
                    // because each zone resets the other counter, the location animation fires
                    // only on the first event after crossing a boundary, not on every scroll tick.
                    unrestoreCount = 0; ++restoreCount
                    if (restoreCount <= 1) {
                        FMAnimUtils.translationOfLocation(pobj_postage_and_location_layout, false)
                    }
                }
                alphaBol >= 1f -> {
                    alphaBol = 1f
                    restoreCount = 0; ++unrestoreCount
                    if (unrestoreCount <= 1) {
                        // When fully scrolled past, the postage and location bar is moved by the
                        // info height minus 15 dp.
                        FMAnimUtils.translationOfLocation(pobj_postage_and_location_layout, true, pobj_info.measuredHeight -LibDevice.dp2px(this,15f))
                    }
                }
                else -> {
                    unrestoreCount = 0; ++restoreCount
                    if (restoreCount <= 1) {
                        FMAnimUtils.translationOfLocation(pobj_postage_and_location_layout, false)
                    }
                }
            }
            pobj_user_name.alpha = 1 - alphaBol
            pobj_desc.alpha = 1 - alphaBol
        })

        // The third step binds intent data immediately, before the server detail is fetched in
        // initData.
        initMediaPlayer()
        setMediaControll()
        setTransmitData(productionDetail)
    }

    /**
     * Fills the header from a ProjectAllocation, skipping the avatar and name when they are empty.
     * A null argument only hides the buy button.
     */
    private fun setTransmitData(productionDetail: ProjectAllocation?) {
        productionDetail?.let {
            if (!StringUtil.isEmpty(it.userHead)) {
                BGlide.getInstance().loadImageAtHead(this, pobj_user_avatar, it.userHead?:"")
            }
            if (!StringUtil.isEmpty(it.userName?:"")) {
                pobj_user_name.text = ("@" + it.userName)
                pobj_user_name_repeat.text = ("@" + it.userName)
            }
            pobj_publish_location.text = (getString(R.string.app_publish_city, it.userCity))
            pobj_price.text = StringUtil.exePriceByServer(it.videoPrice?:"")

            // A null or empty videoFreight becomes "0", which shows the free-postage text; "10" is
            // above zero and shows the price formatted by exePriceByServer.
            pobj_postage.text = if (StringUtil.emptyExtra(it.videoFreight?:"0","0").toDouble() > 0) "邮费" + StringUtil.exePriceByServer(StringUtil.emptyExtra(it.videoFreight?:"0","0")) + "元" else "免邮"
            pobj_desc.text = (it.desc)
            pobj_desc_repeat.text = (it.desc)
        } ?: run { findViewById<TextView>(R.id.detail_operator_btn)?.visibility = View.GONE }
    }

    /**
     * Set only from a successful detail response; the listeners check it to tell whether server
     * data has loaded.
     */
    var pDetail: ProjectDetail? = null
    /**
     * Binds the server response. It reuses the ProjectAllocation overload for the shared header
     * fields and adds the viewer-dependent controls.
     */
    private fun setTransmitData(pDetail: ProjectDetail?) {
        pDetail?.let {
            productionDetail = it.videoSource
            if (!StringUtil.isEmpty(it.userHead)) {
                BGlide.getInstance().loadImageAtHead(this, pobj_user_avatar, it.userHead?:"")
            }

            // Chat is hidden when the logged-in user owns the production.
            pobj_user_chat_layout.visibility = if (TextUtils.equals(AccountUtils.getUser()?.id, it.videoSource?.userId)) View.GONE else View.VISIBLE

            // Follow is shown only if the user is not already followed and is not the viewer.
            pobj_user_attention.visibility = if (!StringUtil.isTrue(it.attention) && !TextUtils.equals(AccountUtils.getUser()?.id, it.videoSource?.userId)) View.VISIBLE else View.GONE

            pobj_buyed_signal.visibility = if (StringUtil.isTrue(it.sellType)) View.VISIBLE else View.GONE

            // Sell type "0" is for sale: the button is enabled, but hidden for the owner. "1"
            // hides and disables it. "2" shows a disabled locked label. Any other value leaves the
            // button as it was.
            when (it.sellType) {
                "0" -> {
                    findViewById<TextView>(R.id.detail_operator_btn)?.visibility = if (TextUtils.equals(AccountUtils.getUser()?.id, it.videoSource?.userId)) View.GONE else View.VISIBLE
                    findViewById<TextView>(R.id.detail_operator_btn).text = getString(R.string.app_production_buy_imme)
                    findViewById<TextView>(R.id.detail_operator_btn).setTextColor(resources.getColor(R.color.white))
                    findViewById<TextView>(R.id.detail_operator_btn).isEnabled = true
                }
                "1" -> {
                    findViewById<TextView>(R.id.detail_operator_btn).visibility = View.GONE
                    findViewById<TextView>(R.id.detail_operator_btn).isEnabled = false
                }
                "2" -> {
                    findViewById<TextView>(R.id.detail_operator_btn).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.detail_operator_btn).text = getString(R.string.app_production_lock_label)
                    findViewById<TextView>(R.id.detail_operator_btn).setTextColor(resources.getColor(R.color.app_pobj_btn_not_enable_text))
                    findViewById<TextView>(R.id.detail_operator_btn).isEnabled = false
                }
            }

            // productionDetail was just set to videoSource, so this redraws the price, postage,
            // location and description from the server copy.
            setTransmitData(it.videoSource)

            // Runs after the overload so pDetail's userName overrides the one in videoSource.
            if (!StringUtil.isEmpty(it.userName?:"")) {
                pobj_user_name.text = ("@" + it.userName)
                pobj_user_name_repeat.text = ("@" + it.userName)
            }

            // Inside this listener, pDetail refers to this function's parameter, captured when the
            // detail was bound. Users without a cellphone are sent to bind a phone instead of to
            // order confirmation.
            detail_operator_btn.setOnClickListener {
                if (pDetail?.sellType.equals("0") && AccountUtils.line()) {
                    if (!TextUtils.isEmpty(AccountUtils.getUser()?.userCellphone)) {
                        val bundle = Bundle()
                        bundle.putSerializable("production_detail", pDetail)
                        BARouter.build("/order/activity/orderConfirm").with(bundle).withString("person_uid", AccountUtils.getUser()?.id).navigation()
                    } else {
                        BARouter.build("/wallet/activity/modifyPhone").withString("user_id", AccountUtils.getUser()?.id).withBoolean("is_bind_phone", true).navigation()
                    }
                }
            }
        }
    }

    /**
     * Throws NullPointerException unless initMediaPlayer has created the player and the player
     * exposes a cover view.
     */
    override fun initData() {
        BGlide.getInstance().loadImage(this, player!!.coverViewId?: throw NullPointerException(), productionLogo)
        getProductionDetail_2()
    }

    /**
     * Shared across taps; attentionCallback replaces its callback before each request.
     */
    private var attentionImpl = AttentionReqImpl()
    /**
     * Per-zone event counters for the scroll animation; see the scroll listener.
     */
    var restoreCount = 0
    var unrestoreCount = 0
    /**
     * No loading indicator. On success it marks pDetail as followed so later taps are ignored, and
     * broadcasts "attention" on EventBus; errors only reach the superclass handler.
     */
    private fun attentionCallback() {
        attentionImpl.setAttentionReqCallback(object : InterfacesCallback<String>() {
            override fun _showLoading(): Boolean {
                return false
            }

            override fun _onNext(data: String?) {
                super._onNext(data)
                pDetail?.attention = "1"
                EventBus.getDefault().post("attention")
            }

            override fun _onError(message: String) {
                super._onError(message)
            }
        })
    }

    /**-----------------------------------------------视频播放处理-----------------------------------------------*/
    private fun initMediaPlayer() {
        // The player fills the screen size set on pobj_media_player_parcel, with its controls, top
        // bar, double-click and gestures turned off.
        player = SuperPlayer(this)
        player!!.setHideControl(true)
        player!!.setCanDoubleClick(false)
        player!!.setNetChangeListener(false)
        player!!.setTitle("Media")
        player!!.setScaleType("fillParent")

        var mParams = pobj_media_player_parcel.layoutParams
        mParams.width = LibDevice.getScreenWidth(this)
        mParams.height = LibDevice.getScreenHeight(this)
        pobj_media_player_parcel.layoutParams = mParams

        player?.setShowTopControl(false)?.setSupportGesture(false)

        // Clearing the container first keeps only this player inside it.
        findViewById<FrameLayout>(R.id.pobj_media_player).removeAllViews()
        findViewById<FrameLayout>(R.id.pobj_media_player).addView(player)
        currentNetPlayer()

        // Registered here and unregistered in onDestroy; each network change re-reads metadata on
        // a background thread and refetches the detail if it has not arrived yet.
        netChangeReceiver.registerNetReceiver(this)
        netChangeReceiver.setOnNetChangeListener(object : NetChangeReceiver.OnNetChangeListener {
            override fun onWifi() {
                Thread {
                    mediaRetriever()
                }.start()

                // A player that is not playing and is at position 0 has never started, so it is
                // played; otherwise the overlay is cleared and playback resumes where it stopped.
                if (player?.isPlaying == false && player!!.currentPosition == 0) {
                    playerMedia()
                } else {
                    player?.coverViewId?.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.pobj_net_play_layout).setBackgroundColor(resources.getColor(R.color.transparent))
                    findViewById<TextView>(R.id.pobj_media_net_play_label).visibility = View.GONE
                    findViewById<TextView>(R.id.pobj_media_flow_label).visibility = View.GONE
                    findViewById<ImageView>(R.id.pobj_media_play_btn).visibility = View.GONE
                    player?.resume()
                }
                player?.setLooping(true)
                if (pDetail == null) {
                    getProductionDetail_2()
                }
            }

            // On mobile data playback pauses and the overlay asks for a tap on the play button,
            // which setMediaControll handles.
            override fun onMobile() {
                Thread {
                    mediaRetriever()
                }.start()
                player?.setLooping(false)
                player?.pause()

                findViewById<LinearLayout>(R.id.pobj_net_play_layout).setBackgroundColor(resources.getColor(R.color.black_main_instruct_content_bg))
                findViewById<TextView>(R.id.pobj_media_net_play_label).text = getString(R.string.app_media_play_net)
                findViewById<TextView>(R.id.pobj_media_net_play_label).visibility = View.VISIBLE
                findViewById<TextView>(R.id.pobj_media_flow_label).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.pobj_media_play_btn).visibility = View.VISIBLE

                if (pDetail == null) {
                    getProductionDetail_2()
                }
            }

            // The error overlay appears only if playback never started; a paused video keeps its
            // current screen.
            override fun onDisConnect() {
                player?.setLooping(false)
                if (player?.isPlaying == false && player!!.currentPosition == 0) {
                    findViewById<LinearLayout>(R.id.pobj_net_play_layout).setBackgroundColor(resources.getColor(R.color.black_main_instruct_content_bg))
                    findViewById<TextView>(R.id.pobj_media_net_play_label).text = getString(R.string.app_media_play_net_error)
                    findViewById<TextView>(R.id.pobj_media_net_play_label).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.pobj_media_flow_label).visibility = View.GONE
                    findViewById<ImageView>(R.id.pobj_media_play_btn).visibility = View.GONE
                }
            }

            override fun onNoAvailable() {
                player?.setLooping(false)
                if (player?.isPlaying == false && player!!.currentPosition == 0) {
                    findViewById<TextView>(R.id.pobj_media_net_play_label).text = getString(R.string.app_media_play_net_error)
                    findViewById<LinearLayout>(R.id.pobj_net_play_layout).setBackgroundColor(resources.getColor(R.color.overlay))
                    findViewById<TextView>(R.id.pobj_media_net_play_label).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.pobj_media_flow_label).visibility = View.GONE
                    findViewById<ImageView>(R.id.pobj_media_play_btn).visibility = View.GONE
                }
            }
        })

        // When the overlay is released during playback, the video pauses and the play button
        // returns. Returning true consumes every touch on the overlay.
        findViewById<LinearLayout>(R.id.pobj_net_play_layout).setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    if (player != null && player!!.isPlaying) {
                        findViewById<LinearLayout>(R.id.pobj_net_play_layout).setBackgroundColor(resources.getColor(R.color.black_main_instruct_content_bg))
                        findViewById<ImageView>(R.id.pobj_media_play_btn).visibility = View.VISIBLE
                        player?.onPause()
                    }
                }
            }
            true
        }
    }

    private var mediaHeight = 500
    /**设置视频控件事件 */
    private fun setMediaControll() {
        // A fresh player starts through playerMedia; otherwise the overlay and cover are hidden
        // before resuming.
        findViewById<ImageView>(R.id.pobj_media_play_btn).setOnClickListener {
            if (player?.isPlaying == false && player!!.currentPosition == 0) {
                playerMedia()
            } else {
                findViewById<LinearLayout>(R.id.pobj_net_play_layout).setBackgroundColor(resources.getColor(R.color.transparent))
                findViewById<TextView>(R.id.pobj_media_net_play_label).visibility = View.GONE
                findViewById<TextView>(R.id.pobj_media_flow_label).visibility = View.GONE
                findViewById<ImageView>(R.id.pobj_media_play_btn).visibility = View.GONE
                player?.coverViewId?.visibility = View.GONE
                player?.resume()
            }
        }

        // The message depends on whether any network is available; the play button stays visible
        // so the user can retry.
        player?.onError(SuperPlayer.OnErrorListener { what, exta ->
            if (player?.isPlaying == false) {
                findViewById<LinearLayout>(R.id.pobj_net_play_layout).setBackgroundColor(resources.getColor(R.color.black_main_instruct_content_bg))
                findViewById<TextView>(R.id.pobj_media_net_play_label).text = if (NetworkUtils.isNetAvailable(this)) getString(R.string.app_media_play_error) else getString(R.string.app_media_play_net_error)
                findViewById<TextView>(R.id.pobj_media_net_play_label).visibility = View.VISIBLE
                findViewById<TextView>(R.id.pobj_media_flow_label).visibility = View.GONE
                findViewById<ImageView>(R.id.pobj_media_play_btn).visibility = View.VISIBLE
            }
        })

        // The cover image is hidden once the stream is prepared.
        player?.onPrepared(SuperPlayer.OnPreparedListener {
            Log.e("Home", "=====>正在播放")
            player?.coverViewId?.visibility = View.GONE
        })

        // When playback ends without looping, the cover and play button return, and a tap resumes
        // through setMediaControll.
        player?.onComplete(Runnable {
            if (player?.isPlaying == false) {
                player?.coverViewId?.visibility = View.VISIBLE
            }
            findViewById<ImageView>(R.id.pobj_media_play_btn).visibility = View.VISIBLE
        })
    }

    /**
     * Needs productionDetail, so nothing plays until intent or server data exists; the URL always
     * comes from productionMediaUrl.
     */
    private fun playerMedia() {
        productionDetail?.let {
            findViewById<LinearLayout>(R.id.pobj_net_play_layout).setBackgroundColor(resources.getColor(R.color.transparent))
            findViewById<TextView>(R.id.pobj_media_net_play_label).visibility = View.GONE
            findViewById<TextView>(R.id.pobj_media_flow_label).visibility = View.GONE
            findViewById<ImageView>(R.id.pobj_media_play_btn).visibility = View.GONE
            if (player?.isPlaying != true) {
                player?.play(productionMediaUrl)
            }
        }
    }

    /**
     * Portrait moves the player back into the inline pobj_media_player and hides the fullscreen
     * layout. Landscape detaches the player by clearing its current parent, which also removes
     * that parent's other children, then puts it in the fullscreen layout with immersive flags.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        player?.let {
            it.onConfigurationChanged(newConfig)
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                findViewById<RelativeLayout>(R.id.pobj_media_full_screen).visibility = View.GONE
                val mShowFlags = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                findViewById<RelativeLayout>(R.id.pobj_media_full_screen).removeAllViews()
                findViewById<FrameLayout>(R.id.pobj_media_player).removeAllViews()
                (player?.parent as ViewGroup?)?.removeAllViews()
                findViewById<FrameLayout>(R.id.pobj_media_player).addView(player)
                findViewById<RelativeLayout>(R.id.pobj_media_full_screen).systemUiVisibility = mShowFlags
            } else {
                (player?.parent as ViewGroup?)?.removeAllViews()
                findViewById<RelativeLayout>(R.id.pobj_media_full_screen).addView(player)
                findViewById<RelativeLayout>(R.id.pobj_media_full_screen).visibility = View.VISIBLE
                val mHideFlags = (View.SYSTEM_UI_FLAG_LOW_PROFILE
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE)
                findViewById<RelativeLayout>(R.id.pobj_media_full_screen).systemUiVisibility = mHideFlags
            }
        } ?: run {
            findViewById<RelativeLayout>(R.id.pobj_media_full_screen).visibility = View.GONE
        }
    }

    open override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.fm_menu_share_white, menu)
        return true
    }

    /**
     * The menu's share item shows a toast and consumes the event; the share dialog is opened by
     * titlebar_share.
     */
    open override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.action_share -> {
                BToast.show(this, "分享")
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * 获取产品详情 2 版本
     */
    fun getProductionDetail_2() {
        // The user id comes from BSPUtils and falls back to "", as does a null productionId. Runs
        // without a loading indicator.
        ApiReq.connOnKotlin(this)?.getProductionDetail(BSPUtils.getUser(this)?.id
                ?: "", productionId?:"", productionReqNum)
                ?.compose(SchedulerProvider.applySchedulers())?.subscribe(object : BaseObserver<ProjectDetail>(this) {
                    override fun isShowLoading(): Boolean {
                        return false
                    }

                    override fun onComplete() {
                        super.onComplete()
                    }

                    override fun onSuccees(t: NFBasisModel<ProjectDetail>) {
                        // A response with null data is ignored, so earlier bindings stay on
                        // screen.
                        if (t.data != null) {
                            pDetail = t.data
                            setTransmitData(t.data)
                        }
                    }

                    // Failures are silent; a later network change retries only while pDetail is
                    // still null.
                    override fun onFailure(message: String, isNetWorkError: Boolean) {
                    }
                })
    }

    override fun onPause() {
        super.onPause()
        // A hidden play button marks that playback was allowed, so only then is the player paused.
        if (findViewById<ImageView>(R.id.pobj_media_play_btn).visibility == View.GONE) {
            player?.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes only if the user had allowed playback and the player is not already playing.
        if (findViewById<ImageView>(R.id.pobj_media_play_btn).visibility == View.GONE) {
            if (player?.isPlaying == false) {
                player?.onResume()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registration in initMediaPlayer, so network callbacks stop once the
        // activity is gone.
        netChangeReceiver.unregisterNetReceiver(this)
        if (player != null) {
            player?.onDestroy()
            player = null
        }
    }

    override fun onBackPressed() {
        // If the player handles back itself, the activity stays open; otherwise the player is
        // released before leaving.
        if (player != null && (player?.onBackPressed() == true)) return
        if (player != null) {
            player?.onDestroy()
            player = null
        }
        super.onBackPressed()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        //hasFocus为true，说明页面获得焦点；反之，则说明页面失去焦点
        if (hasFocus) {//获取焦点
            productionDetail?.let {
            }
        }
    }

    //未在播放时按当前网络处理视频播放，并在有网络时获取视频属性
    private fun currentNetPlayer() {
        // Acts only on an idle player: Wi-Fi loops and auto-plays, and mobile data shows the
        // overlay with the traffic notice. With no network the overlay is left unchanged.
        if (player?.isPlaying == false) {
            if (NetworkUtils.isWifi(this)) {
                player?.setLooping(true)
                playerMedia()
            } else if (NetworkUtils.isMobile(this)) {
                player?.setLooping(false)
                if (player!!.isPlaying) {
                    player?.pause()
                }

                findViewById<LinearLayout>(R.id.pobj_net_play_layout).setBackgroundColor(resources.getColor(R.color.black_main_instruct_content_bg))
                findViewById<TextView>(R.id.pobj_media_net_play_label).visibility = View.VISIBLE
                findViewById<TextView>(R.id.pobj_media_flow_label).visibility = View.VISIBLE
            }
        }

        if (NetworkUtils.isNetAvailable(this)) {
            Thread {
                mediaRetriever()
            }.start()
        }
    }

    /**
     * Built when the activity is created, so initMediaPlayer and onDestroy use the same instance.
     */
    private val netChangeReceiver: NetChangeReceiver = NetChangeReceiver()

    /**
     * 根据获取到的视频属性调整播放器的宽高
     */
    private var mediaHandler: Handler = object : Handler() {
        // Applies the metadata from mediaRetriever on the thread that created the activity, sizing
        // the player to the screen width and a clamped height.
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            val retrieverMap = msg?.obj as HashMap<String, String>

            val mLayoutParams = pobj_media_player.layoutParams
            mLayoutParams.width = LibDevice.getScreenWidth(this@ProjectDetailActivity)
            // The height is clamped to the screen height; for example, 2100 on a 1920 px screen
            // becomes 1920, and a missing height becomes 0.
            mLayoutParams.height = if ((retrieverMap["height"]?.toInt() ?: 0) > LibDevice.getScreenHeight(this@ProjectDetailActivity)) LibDevice.getScreenHeight(this@ProjectDetailActivity) else retrieverMap["height"]?.toInt() ?: 0
            findViewById<FrameLayout>(R.id.pobj_media_player).layoutParams = mLayoutParams
            mediaHeight = mLayoutParams.height
            player?.setPlayerWH(LibDevice.getScreenWidth(this@ProjectDetailActivity), mLayoutParams.height)?.setShowTopControl(false)?.setSupportGesture(false)
        }
    }

    /**
     * 获取视频属性
     */
    fun mediaRetriever() {
        // Runs on an executor because setDataSource reads the remote stream. Results reach the UI
        // only through mediaHandler.
        Executors.create().execute {
            /* 创建一个MediaMetadataRetriever对象 */
            val mmr = MediaMetadataRetriever()
            val retrieverMap = HashMap<String, String?>()
            try {
                /*
				 * 设置MediaMetadataRetriever的数据源：网络视频的链接地址。
				 */
                mmr.setDataSource(
                        productionMediaUrl,
                        HashMap<String?, String?>().apply {
                            put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1")
                        })
                // 取得视频的旋转角度
                val rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                /* 取得视频的长度(单位为毫秒) */
                val duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)

                /* 取得视频的宽度 */
                val width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                /* 取得视频的高度 */
                val height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                // Scales the video height to the screen width using integer arithmetic. For
                // example, 720 high by 1280 wide on a 1080 px screen gives 720*1080/1280 = 607.
                val demeHeight = height.toInt()*LibDevice.getScreenWidth(this) / width.toInt()

                retrieverMap["rotation"] = rotation
                retrieverMap["duration"] = duration
                retrieverMap["width"] = width
                retrieverMap["height"] = demeHeight.toString()

                // Only the scaled height is read by the handler; rotation, duration and width ride
                // along in the map.
                mediaHandler.obtainMessage(0, retrieverMap).sendToTarget()
            } catch (ex: Exception) {
                // Any failure is only logged, including a missing or zero width and an unreachable
                // URL, so no message is sent and the layout keeps its size.
                Log.e("IJKPlayer", "MediaMetadataRetriever exception $ex")
            } finally {
                // Releases the retriever on success and on failure.
                mmr.release()
            }
        }
    }

    /**
     * Refetches the detail on "order_refresh" so the sell type and button state follow a completed
     * order; other events go only to the superclass.
     */
    override fun onEventMainThread(event: Any) {
        super.onEventMainThread(event)
        if (event is String && event == "order_refresh") {
            getProductionDetail_2()
        }
    }
}
