/*
 * This screen lets a user deny an order refund request by entering a written reason and attaching
 * at least one picture. Intent extras are injected in findView, before initView builds the title
 * bar, the picture grid and the character counter. Pictures come from the album or camera through
 * the base photo activity. Upload results are appended to the picture adapter, and that adapter's
 * list is serialized to JSON on submit together with the trade serial and reason. On success the
 * screen posts "order_refresh" on EventBus and closes.
 */
package com.ixvinix.orders.activity.returns

import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.uploadprocess.AbstractInvokeSystemPhotoActivity
import com.base.app.adapter.PictureSelectorAdapter
import com.base.app.callback.InterfacesCallback
import com.base.app.impl.MultimediaProcessImpl
import com.base.app.util.BARouter
import com.base.app.util.BToast
import com.ixvinix.orders.R
import com.ixvinix.orders.impl.OrderReqImpl
import com.google.gson.Gson
import com.gyf.barlibrary.ImmersionBar
import com.aldenex.lib.utils.StringUtil

import kotlin.jvm.JvmField

import kr.co.namee.permissiongen.PermissionFail
import kr.co.namee.permissiongen.PermissionSuccess

import org.greenrobot.eventbus.EventBus

/**
 * 拒绝退款申请
 */
@Route(path = "/order/activity/denialRefund")
class DenialReturnsActivity : AbstractInvokeSystemPhotoActivity() {

    /**
     * ----------------------------------------------------------------------
     * 订单
     * ----------------------------------------------------------------------
     */
    @JvmField
    @Autowired(name = "order_trade_sn")
    var tradeSn: String? = null

    @JvmField
    @Autowired(name = "order_status")
    var orderStatus: String? = null

    @JvmField
    @Autowired(name = "target_user_id")
    var targetUserId: String? = null

    @JvmField
    @Autowired(name = "target_user_avatar")
    var targetUserAvatar: String? = null

    @JvmField
    @Autowired(name = "target_user_name")
    var targetUserName: String? = null

    @JvmField
    @Autowired(name = "target_user_no")
    var targetUserNo: String? = null


    /**
     * This is looked up in findView and made transparent in initView, so it stays null until
     * findView runs.
     */
    private var titlebar: LinearLayout? = null

    // 图片选择器
    private var mPictures = arrayListOf<String>()
    /**
     * The picture adapter holds at most 8 pictures. onDenialRefund checks its data list and sends
     * it as the picture payload.
     */
    private var mPicSelectorAdapter: PictureSelectorAdapter? = null

    /**
     * The same request object is reused for every submit from this screen.
     */
    private val orderReqImpl = OrderReqImpl()

    override fun getLayoutId(): Int {
        return R.layout.order_activity_denial_returns
    }

    /**
     * 重新按照状态栏对其方式
     */
    override fun initStatusBar() {
        // Dark status bar text is set so it stays readable above the light title area.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color.titlebar_bg)
                .init()
    }

    /**
     * 初始化加载布局
     */
    override fun findView() {
        super.findView()
        // Injection runs here so the intent fields are set before initView and before any submit.
        // A tradeSn that was never supplied remains null.
        BARouter.inject(this)
        titlebar = findId(R.id.titlebar) as LinearLayout?
    }

    override fun initView() {
        super.initView()

        setShowTitlebarDivider(true)
        setNavigation(R.drawable.base_back, true)
        setBaseTitle(getString(R.string.order_detail), R.color.deep_black)
        titlebar?.setBackgroundColor(Color.TRANSPARENT)

        // Four grid columns match the adapter's setRowCount(4) below.
        findViewById<RecyclerView>(R.id.order_explain_images).layoutManager = GridLayoutManager(this@DenialReturnsActivity, 4)

        mPicSelectorAdapter = PictureSelectorAdapter(this@DenialReturnsActivity, mPictures)
        mPicSelectorAdapter?.setMaxCount(8)
        mPicSelectorAdapter?.setRowCount(4)
        mPicSelectorAdapter?.setParentMarginLR(14f)
        mPicSelectorAdapter?.setItemMarginPx(1f)

        findViewById<RecyclerView>(R.id.order_explain_images).adapter = mPicSelectorAdapter
        mPicSelectorAdapter?.setOnItemClickLitener(object : PictureSelectorAdapter.OnItemClickLitener {

            override fun onItemClick(view: View, position: Int) {
                // A selection is opened with the limit 8 and the count already in mPictures.
                MultimediaProcessImpl.init()?.selectImg(this@DenialReturnsActivity, 8, mPictures.size)
            }

            override fun onItemCamera(view: View, position: Int) {
                // The permission outcome returns through actionCamera or showCameraPermissionTip,
                // matched by request code 10001.
                applyRequestCarema()
            }
        })

        /**
         * 输入退货说明
         */
        findViewById<TextView>(R.id.order_desc_num).text = getString(R.string.order_text_number, 0, 200)

        // The counter starts at 0 of 200 and is updated after every edit using the trimmed length.
        findViewById<EditText>(R.id.order_refund_desc)?.let {
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(editable: Editable?) {
                    val s = editable.toString()
                    // Above 200 trimmed characters the counter is left at its last value, and the
                    // text itself is not shortened here.
                    if (s.trim().length > 200) {
                        return
                    } else {
                        findViewById<TextView>(R.id.order_desc_num).text = getString(R.string.order_text_number, editable.toString().trim().length, 200)
                        // The color changes only at exactly 200 characters. For example, 150
                        // characters shows 150 of 200 in grey, while 200 characters uses the
                        // edit_normal color.
                        if (editable.toString().trim().length == 200) {
                            findViewById<TextView>(R.id.order_desc_num).setTextColor(resources.getColor(R.color.base_treasure_controller_edit_normal))
                        } else {
                            findViewById<TextView>(R.id.order_desc_num).setTextColor(resources.getColor(R.color.grey))
                        }
                    }
                }
            })
        }

        // 提交申请
        findViewById<TextView>(R.id.submit)?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View?) {
                onDenialRefund()
            }
        })
    }

    override fun initData() {
        super.initData()

    }

    /**
     * 拒绝理由
     */
    fun onDenialRefund() {
        // Validation runs in order: first the reason text, then the pictures. Each failure shows a
        // toast and returns without sending a request.
        if (StringUtil.isEmpty(findViewById<EditText>(R.id.order_refund_desc).text.toString())) {
            BToast.show(this@DenialReturnsActivity, getString(R.string.order_input_denial_refund_desc), false)
            return
        }

        // A null adapter or a null list counts as zero pictures.
        if ((mPicSelectorAdapter?.getDatas()?.size ?: 0) <= 0) {
            BToast.show(this@DenialReturnsActivity, getString(R.string.order_select_least_a_picture), false)
            return
        }

        // A null tradeSn is sent as an empty string. The picture list goes out as one JSON array
        // string built by Gson.
        orderReqImpl.onDenialRefund(this@DenialReturnsActivity, tradeSn ?: "", findViewById<EditText>(R.id.order_refund_desc).text.toString(), Gson().toJson(mPicSelectorAdapter?.getDatas()))
        // The callback is registered again on each submit. Errors only show a toast, so the form
        // stays filled for a retry.
        orderReqImpl.setDenialRefundCallback(object : InterfacesCallback<String>() {

            override fun _onNext(data: String?) {
                super._onNext(data)
                BToast.show(this@DenialReturnsActivity, getString(R.string.order_denial_refund_success))
                // Other screens listening for this string event can reload their order data.
                EventBus.getDefault().post("order_refresh")
                finish()
            }

            override fun _onError(message: String) {
                super._onError(message)
                BToast.show(this@DenialReturnsActivity, message, false)
            }
        })
    }

    /**
     * 是否裁剪图片
     */
    override fun isCrop(): Boolean {
        // Picked or captured pictures are used as they are, with no crop step.
        return false
    }

    /**
     * These overrides only forward to the base class, so that the permission annotations bind
     * request code 10001 to the camera and 10002 to the album.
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
     * A finished batch is appended all at once to the pictures already shown.
     */
    override fun uploadFinish(imgs: ArrayList<String>) {
        super.uploadFinish(imgs)
        mPicSelectorAdapter?.addAll(imgs)
    }

    override fun responseUploadNext(url: String?) {
        super.responseUploadNext(url)
        // Each uploaded URL is appended as it arrives, and a null URL is added as an empty string.
        mPicSelectorAdapter?.addData(url?:"")
    }

    override fun responseUploadError(message: String) {
        super.responseUploadError(message)
        // An upload failure only shows the message, and pictures already added stay in the grid.
        BToast.show(this@DenialReturnsActivity, message, false)
    }
}
