/*
 * Runs a form for publishing a video with a price, postage, inventory, validity period and
 * optional market circle, on top of an upload base activity that handles camera and album
 * permissions and media upload. Routing extras are injected in initView, and an intent carrying
 * "production_detail" prefills the form for editing. Price input flows through setProductionPrice
 * into invokePrice, which stores server-format values in sellPrice, sellPostage and sellInventory.
 * onPublishMedia later reads those fields together with mediaUrl and corverUrl, which the upload
 * callbacks fill. Choices made on other screens come back as EventBus bundles handled in
 * onEventMainThread.
 */
package com.zalrelin.contact.time.activity.publish

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.uploadprocess.AbstractOperatorMediaOnAlibabaOSSActivity
import com.base.app.callback.InterfacesCallback
import com.base.app.util.BARouter
import com.base.app.util.BDialogAlertExistBtn
import com.base.app.util.BDialogMultiSelect
import com.base.app.util.BEventBundle
import com.base.app.util.BGlide
import com.base.app.util.BToast
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.impl.ValidPublishReqImpl
import com.zalrelin.contact.time.model.MarketCircleOnPublish
import com.zalrelin.contact.time.model.PublishMediaResult
import com.zalrelin.contact.time.model.PublishValidTime
import com.zalrelin.contact.time.model.PublishedTreasure
import com.zalrelin.contact.time.sharedPerference.SPUtils
import com.zalrelin.contact.time.util.AccountUtils
import com.zalrelin.contact.time.util.PriceKeyboardDialog
import com.zalrelin.contact.time.util.PublishSelectDialog
import com.zalrelin.contact.time.util.PublishUnallowedDialog
import com.zalrelin.contact.time.widget.WidgetMultimediaInsert
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel
import com.aldenex.lib.utils.StringUtil

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_publish_production.*

import kr.co.namee.permissiongen.PermissionFail
import kr.co.namee.permissiongen.PermissionSuccess

import org.greenrobot.eventbus.EventBus

@Route(path = "/publish/activity/publishMultimedia")
class PublishMultimediaActivity : AbstractOperatorMediaOnAlibabaOSSActivity(){


    override fun getLayoutId(): Int {
        return R.layout.activity_publish_production
    }

    /**
     * Read from the intent on every call rather than cached; a null result means a new publish, a
     * non-null one means the form edits that existing item.
     */
    private fun getProductionInfo() : PublishedTreasure? {
        if (intent.getSerializableExtra("production_detail")!= null) {
            return intent.getSerializableExtra("production_detail") as PublishedTreasure
        }
        return null
    }

    @Autowired(name = "publish_media_cover")
    @JvmField var mediaCoverUrl: String? = null

    @Autowired(name = "publish_media_url")
    @JvmField var mediaUrl: String? = null

    @Autowired(name = "publish_local_media_url")
    @JvmField var localVideoUrl: String? = null

    /**
     * Stays true when the extra is absent, because the injector passes the current value as the
     * default to getBooleanExtra.
     */
    @Autowired(name = "publish_is_jump")
    @JvmField var isJump: Boolean = true

    /**
     * Holds an index string into validTimeInArray; onPublishMedia sends "0" or an empty value as
     * an empty videosavetime.
     */
    @Autowired(name = "publish_valid_time_type")
    @JvmField var validTimeType: String? = null

    @Autowired(name = "market_circle_id")
    @JvmField var marketCircleId: String? = null

    @Autowired(name = "market_circle_name")
    @JvmField var marketCircleName: String? = null

    private var validTime: PublishValidTime? = null

    /**
     * Flipped by each click on publish_outdated and mirrored in that view's selected state.
     */
    private var isOutdated: Boolean = false

    /**
     * Server-format strings set only by invokePrice; onPublishMedia needs sellPrice and
     * sellInventory to parse as a Long above zero.
     */
    private var sellPrice: String? = null
    private var sellPostage: String? = null
    private var sellInventory: String? = null
    /**
     * Both selection dialogs are created on first use and reused afterwards.
     */
    private var multiDialog: BDialogMultiSelect? = null
    private var removeWarnDialog: BDialogMultiSelect? = null

    /**
     * Labels indexed by validTimeType, so its values run from "0" to "3".
     */
    val validTimeInArray = arrayOf("不限时", "15分钟", "1小时", "24小时")

    override fun initView() {
        super.initView()
        // Has to run before the @Autowired fields are read further down in this method.
        BARouter.inject(this)
        val title = getString(R.string.app_publish)
        setBaseTitle(title)
        // A null validTimeType falls back to "0" and shows the first label; "2" shows the third.
        business_time_label.text = validTimeInArray[StringUtil.emptyExtra(validTimeType,"0").toInt()]
        circle_name.text = marketCircleName

        // Hands the local file path to the base class, which onPlayMedia then passes to the
        // player.
        localMediaUrl = localVideoUrl
        publish_outdated.isSelected = isOutdated
        publish_outdated.setOnClickListener {
            isOutdated = !isOutdated
            publish_outdated.isSelected = isOutdated
        }
        // A tag of "0" marks "no price set"; invokePrice checks it to choose the icon and
        // background.
        setting_price.tag = "0"
        // When editing, the stored server prices are converted back by StringUtil and shown in the
        // price field.
        if (getProductionInfo() != null) {
            setProductionPrice(StringUtil.exePriceByServerInt(getProductionInfo()?.videoPrice ?: "0"),
                StringUtil.exePriceByServerInt(getProductionInfo()?.videoFreight ?: "0"),
                getProductionInfo()?.inventory)
        }
        setting_price.setOnClickListener {
            setPrice() }
        // Passes the current validTime so the selection screen can show it; the result comes back
        // as the "publish_valid_time" event.
        business_time_layout?.setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("publish_valid_time", validTime)
            BARouter.build("/publish/activity/selectValidTime").with(bundle).navigation()
        }
        // The chosen circle comes back as the "publish_select_market_circle" event.
        circle_layout?.setOnClickListener {
            BARouter.build("/publish/activity/searchMarketCircle").navigation()
        }

        media_insert.setOnViewClickListener(object:WidgetMultimediaInsert.OnViewClickListener{
            override fun onCoverSelect(view: View) {
                if (multiDialog == null) {
                    multiDialog = BDialogMultiSelect.getAlertDialog(this@PublishMultimediaActivity)
                }
                // Positions go to onOperatorSelected: 0 is the camera, 1 the album, and the third
                // item is not handled there.
                multiDialog?.setSelectTexts(listOf("拍摄","从手机相册选择","取消"))?.shows()
                multiDialog?.setOnMultiClickListener(object: BDialogMultiSelect.OnMultiClickListener {
                    override fun onSelected(position: Int) {
                        onOperatorSelected(position)
                    }
                })
            }

            // Picking a video first asks the server whether this user may publish.
            override fun onMediaSelect(view: View) {
                validPublishReq()
            }

            override fun onMediaDelete(view: View) {
                if (removeWarnDialog == null) {
                    removeWarnDialog = BDialogMultiSelect.getAlertDialog(this@PublishMultimediaActivity)
                }
                removeWarnDialog?.setSelectTexts(listOf("确认移除视频?","取消"))?.shows()
                removeWarnDialog?.setOnMultiClickListener(object:BDialogMultiSelect.OnMultiClickListener {
                    override fun onSelected(position: Int) {
                        // Only position 0, the confirm item, removes the video.
                        if (position == 0) {
                            removeMedia()
                        }
                    }
                })
            }

            override fun onPlayMedia(view: View) {
                // The cover's screen position and size are passed so the player can start from the
                // same spot; withTransition(0,0) turns off the default activity animations.
                val location =  intArrayOf(0,0)
                media_insert.getCoverImageView().getLocationOnScreen(location)
                BARouter.build("/media/activity/mediaPlayer3").withInt("media_location_x",location[0])
                    .withInt("media_location_y",location[1])
                    .withInt("media_width",media_insert.getCoverImageView().width)
                    .withInt("media_height",media_insert.getCoverImageView().height)
                    .withString("publish_local_media_url", localMediaUrl)
                    .withString("publish_media_url",mediaUrl)
                    .withString("publish_media_cover",corverUrl).withTransition(0,0).navigation()
            }
        })

        publish_media.setOnClickListener { onPublishMedia() }
    }

    /**
     * First shows the injected cover, then, when editing, replaces mediaUrl, cover, description
     * and price values with the production's. invokePrice is called directly here, so the price
     * label and tag keep what initView set.
     */
    private fun initMediaUI() {
        if (!StringUtil.isEmpty(mediaCoverUrl)) {
            this@PublishMultimediaActivity.media_insert.setCoverImage(mediaCoverUrl ?: "",mediaUrl ?: "")
            corverUrl = mediaCoverUrl
        }
        if (getProductionInfo() != null) {
            this@PublishMultimediaActivity.mediaUrl = getProductionInfo()?.videoUrl
            // Uses videoSurface, with a frame taken from the video by BGlide.interceptMediaFrame
            // as the fallback given to emptyExtra.
            val realCover = StringUtil.emptyExtra(getProductionInfo()?.videoSurface,BGlide.interceptMediaFrame(mediaUrl ?: ""))

            corverUrl = realCover
            this@PublishMultimediaActivity.media_insert.setCoverImage(corverUrl ?: "",mediaUrl ?: "")
            this@PublishMultimediaActivity.media_desc.setText(getProductionInfo()?.desc)
            invokePrice(StringUtil.exePriceByServer(getProductionInfo()?.videoPrice ?: "0"),
                StringUtil.exePriceByServer(getProductionInfo()?.videoFreight ?: "0"),
                StringUtil.emptyExtra(getProductionInfo()?.inventory ?: "0"))
        }
    }

    override fun initData() {
        super.initData()
        initMediaUI()
    }

    private var priceInputDialog : PriceKeyboardDialog? = null

    var selectDialog : PublishSelectDialog ?= null
    var unallowedDialog : PublishUnallowedDialog ?= null

    private val validPublishReqImpl: ValidPublishReqImpl = ValidPublishReqImpl()
    /**
     * The request is started before its callback is attached. A result that StringUtil.isTrue
     * accepts opens the chooser for shooting, picking from the album or creating a circle; any
     * other result opens the "not allowed" dialog; errors are shown as a toast.
     */
    fun validPublishReq() {
        validPublishReqImpl.onValidPublish(this)
        validPublishReqImpl.setAttentionReqCallback(object: InterfacesCallback<String>() {
            override fun _onNext(data: String?) {
                super._onNext(data)
                if (StringUtil.isTrue(data)) {
                    if (selectDialog == null) {
                        selectDialog = PublishSelectDialog(this@PublishMultimediaActivity)
                    }
                    selectDialog?.show()
                    selectDialog?.setOnViewClickListener(object: PublishSelectDialog.OnViewClickListener {
                        override fun onShoot(view: View) {
                            applyRequestShoot()
                        }

                        override fun onMediaSelect(view: View) {
                            applyRequestAlbumMedia()
                        }

                        override fun onCreateCircleGroup(view: View) {
                            BARouter.build("/publish/activity/createMarketCircle").navigation()
                        }
                    })
                } else {
                    if (unallowedDialog == null) {
                        unallowedDialog = PublishUnallowedDialog(this@PublishMultimediaActivity)
                    }
                    unallowedDialog?.show()
                }
            }

            override fun _onError(message: String) {
                super._onError(message)
                BToast.show(this@PublishMultimediaActivity,message,false)
            }
        })
    }

    /**
     * When editing, the dialog is refilled from the production's stored values each time it opens,
     * not from the last input.
     */
    private fun setPrice() {
        if (priceInputDialog == null) {
            priceInputDialog = PriceKeyboardDialog(this)
        }
        priceInputDialog?.show()
        if (getProductionInfo() != null) {
            priceInputDialog?.setSellPrice(StringUtil.exePriceByServerInt(getProductionInfo()?.videoPrice ?: "0"))
            priceInputDialog?.setPostage(StringUtil.exePriceByServerInt(getProductionInfo()?.videoFreight ?: "0"))
            priceInputDialog?.setInventory(StringUtil.emptyExtra(getProductionInfo()?.inventory ?: ""))
        }

        priceInputDialog?.setOnInputListener( object: PriceKeyboardDialog.OnInputListener {
            override fun onInputFinish(v: View?,
                                       price: String?,
                                       postage: String?,
                                       inventory: String?) {
                    // Confirmed input goes through setProductionPrice, so the label, the tag and
                    // the stored server values change together.
                    setProductionPrice(price,postage,inventory)
                    priceInputDialog?.dismiss()
            }
        })

        priceInputDialog?.setOnDismissListener(object: DialogInterface.OnDismissListener {
            override fun onDismiss(di: DialogInterface?) {

            }
        })
    }
    /**
     * A non-empty price sets the label to "¥ " plus the formatted number and stores that number in
     * the tag; an empty price resets the label and sets the tag to "0". The tag, not the raw
     * input, is what reaches invokePrice.
     */
    private fun setProductionPrice(price : String?, postage: String?, inventory: String?) {
        if (!StringUtil.isEmpty(price)) {
            setting_price.text = "¥ ${StringUtil.formatNumber(price)}"
            setting_price.tag = StringUtil.formatNumber(price)
        } else {
            setting_price.text = "开价"
            setting_price.tag = "0"
        }
        invokePrice(StringUtil.emptyExtra(setting_price.tag.toString(),"0"),postage,inventory)
    }

    /**
     * Empty postage and empty inventory both become "0". For example, postage null is stored as
     * toServerPrice("0") and inventory null as "0".
     */
    fun invokePrice(price : String?, postage: String?, inventory: String?) {
        sellPrice = StringUtil.toServerPrice(price)
        sellPostage = StringUtil.toServerPrice(StringUtil.emptyExtra(postage,"0"))
        sellInventory = StringUtil.emptyExtra(inventory,"0")

        // The open-price icon and background appear only while the tag is "0", that is, while no
        // price is set.
        setting_price.setCompoundDrawablesWithIntrinsicBounds(if ("0".equals(setting_price.tag.toString())) R.drawable.fm_price_open_white else 0,0,0,0)
        setting_price.setBackgroundResource(if ("0".equals(setting_price.tag.toString())) R.drawable.app_shape_pobj_open_price_bg else R.drawable.app_shape_pobj_exist_price_bg)
    }

    /**
     * Only positions 0 and 1 do anything; every other position is ignored.
     */
    fun onOperatorSelected(position: Int) {
        when(position) {
            0-> applyRequestCarema()
            1-> applyRequestAlbum()
        }
    }

    /**
     * PermissionGen routes permission results to these methods through the request codes in the
     * annotations: 10001 and 10002 for photo camera and album, 20001 and 20002 for video. The
     * overrides exist so the annotations sit on this class.
     */
    @PermissionSuccess(requestCode = 10001)
    override fun actionCamera() {
        super.actionCamera()
    }

    @PermissionSuccess(requestCode = 10002)
    override fun actionAlbum() {
        super.actionAlbum()
    }

    @PermissionFail(requestCode = 10001)
    override fun showCameraPermissionTip() {
        super.showCameraPermissionTip()
    }

    @PermissionFail(requestCode = 10002)
    override fun showAlbumPermissionTip() {
        super.showAlbumPermissionTip()
    }

    /**
     * Redraws the preview with the uploaded image as cover and the current video URL.
     */
    override fun responseUploadNext(url: String?) {
        super.responseUploadNext(url)
        media_insert.setCoverImage(url ?: "",mediaUrl ?: "")
    }

    override fun responseUploadError(message: String) {
        super.responseUploadError(message)
        BToast.show(this,message,false)
    }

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
     * Sets mediaUrl and redraws only the media, with the cover that responseUploadNext uploaded
     * for this video; the rest of the form stays. Then it closes the chooser.
     */
    override fun responseUploadMediaNext(url: String?) {
        super.responseUploadMediaNext(url)
        mediaUrl = url
        media_insert.setCoverImage(corverUrl ?: "", mediaUrl ?: "")
        selectDialog?.dismiss()
    }

    override fun responseUploadMediaError(message: String) {
        super.responseUploadMediaError(message)
        BToast.show(this,message,false)
    }

    /**
     * split on a non-null URL always returns at least one element, so the guard returns only when
     * mediaUrl is null. For example, "a/b/c.mp4" sends "c.mp4".
     */
    fun removeMedia() {
        // the server identifies the media by the last path segment of its url
        val mediaName = mediaUrl?.split("/")
        if ((mediaName?.size ?: 0) <= 0) {
            return
        }
        val apiServiceOnKotlin = ApiReq.connOnKotlin(this)
        apiServiceOnKotlin?.onRemoveMedia(mediaName?.last() ?: "")
            ?.compose(SchedulerProvider.applySchedulers())
            ?.subscribe(object: BaseObserver<String>(this) {
                // After the server confirms, all three URLs are cleared so a later publish does
                // not send the removed video or its cover.
                override fun onSuccees(t: NFBasisModel<String>) {
                    mediaCoverUrl = ""
                    corverUrl = ""
                    mediaUrl = ""
                    media_insert.emptyMedia()
                }

                override fun onFailure(message: String, isNetWorkError: Boolean) {
                    BToast.show(this@PublishMultimediaActivity,message,false)
                }
            })
    }

    /**
     * Returns silently when AccountUtils.line() is false. A missing or zero price or inventory
     * stops with a toast before any request is sent.
     */
    private fun onPublishMedia() {
        if (!AccountUtils.line()) {
            return
        }
        if (StringUtil.emptyExtra(sellPrice,"0").toLong() <= 0 || StringUtil.emptyExtra(sellInventory,"0").toLong() <= 0) {
            BToast.show(this,getString(R.string.app_complete_publish_info),false)
            return
        }
        val params: HashMap<String, String> = HashMap<String, String>()
        params["userid"] = AccountUtils.getUser()?.id ?: ""
        params["usercity"] = SPUtils.getCityOnLoc(this)
        params["videodetails"] = "${media_desc?.text}"
        params["videofreight"] = sellPostage ?: "0"
        params["videoprice"] = sellPrice ?: "0"
        params["videourl"] = mediaUrl ?: ""
        // If no cover is set, a frame taken from the video URL is sent instead.
        params["videosurface"] = StringUtil.emptyExtra(corverUrl,BGlide.interceptMediaFrame(mediaUrl ?: ""))
        params["videoid"] = getProductionInfo()?.id ?: ""
        // Index "0" and an empty value both send an empty save time; any other index is sent as it
        // is.
        if (!TextUtils.isEmpty(validTimeType) && !validTimeType!!.equals("0")) {
            params["videosavetime"] = validTimeType ?: ""
        } else {
            params["videosavetime"] = ""
        }
        // circleid is left out entirely when no circle was chosen.
        if (!TextUtils.isEmpty(marketCircleId)) {
            params["circleid"] = marketCircleId!!
        }
        params["inventory"] = sellInventory ?: "1"
        // Without a stored location, both coordinates are sent as "0".
        params["longitude"] = "${if (SPUtils.getLocationAll(this) != null) SPUtils.getLocationAll(this)!!.longitude else 0}"
        params["latitude"] = "${if (SPUtils.getLocationAll(this) != null) SPUtils.getLocationAll(this)!!.latitude else 0}"

        val apiServiceOnKotlin = ApiReq.connOnKotlin(this)
        apiServiceOnKotlin?.onPublishMedia(params)
            ?.compose(SchedulerProvider.applySchedulers())
            ?.subscribe(object: BaseObserver<PublishMediaResult>(this) {
                override fun onSuccees(t: NFBasisModel<PublishMediaResult>) {
                    // Posts the plain string "treasure_operator" so subscribers listening for it
                    // learn that an item changed.
                    EventBus.getDefault().post("treasure_operator")
                    BToast.show(this@PublishMultimediaActivity,getString(R.string.app_publish_success))
                    // When isJump is false, the screen just closes; otherwise the result object is
                    // passed on to the success screen first.
                    if (isJump) {
                        val bundle = Bundle()
                        bundle.putSerializable("publish_media_result",t.data)
                        BARouter.build("/publish/activity/publishMultimediaSuccess").with(bundle).navigation()
                    }
                    finish()
                }

                override fun onFailure(message: String, isNetWorkError: Boolean) {
                    BToast.show(this@PublishMultimediaActivity,message,false)
                }
            })

    }

    /**
     * Both cases write back to validTimeType or marketCircleId, which onPublishMedia reads, so a
     * later publish sends the new choice.
     */
    override fun onEventMainThread(event: Any) {
        super.onEventMainThread(event)
        if (event is BEventBundle) {
            when(event.eventCode){
                "publish_valid_time"-> {
                    val valid_time = event.intent.getSerializableExtra("publish_valid_time") as PublishValidTime?
                    if (valid_time != null) {
                        validTimeType = valid_time.timeStampType
                        validTime = valid_time
                        business_time_label.text = validTime?.timeTitle
                    }
                }
                "publish_select_market_circle"-> {
                    val marketCircleOnPublish = event.intent.getParcelableExtra("publish_market_circle_info") as MarketCircleOnPublish?
                    if (marketCircleOnPublish != null) {
                        circle_name.text = marketCircleOnPublish.xuTitle
                        // A null id becomes "", which onPublishMedia treats as "no circle".
                        marketCircleId = marketCircleOnPublish.marketCircleId ?: ""
                        marketCircleName = marketCircleOnPublish.xuTitle ?: ""
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (sellPrice != null) {
            sellPrice = null
        }
        if (sellPostage != null) {
            sellPostage = null
        }
    }

     /**
      * Only the right button finishes the activity; the left button's handler does nothing.
      */
     override fun setNavigationClick() {
        val dialog = BDialogAlertExistBtn.getAlertDialog(this)
        dialog?.shows()
        dialog?.setMessage(getString(R.string.app_exit_publish))
        dialog?.setAlertClickListener(object: BDialogAlertExistBtn.AlertClickListener {
            override fun alertRight() {
                finish()
            }
            override fun alertLeft() {

            }
        })
    }

    /**
     * Back goes through the confirmation dialog instead of super, so the back key alone never
     * closes the form.
     */
    override fun onBackPressed() {
        setNavigationClick()
    }
}
