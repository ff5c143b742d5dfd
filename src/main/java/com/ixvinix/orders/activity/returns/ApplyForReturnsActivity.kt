/*
 * Collects a refund request for one order (amount, service type, reason, description and up to
 * eight pictures) and submits it through OrderReqImpl. Order and counterpart details arrive as
 * router extras injected in findView. initView then wires the inputs and turns the incoming
 * orderStatus into the status code that is submitted, which the service dialog may change later.
 * onAppliedRefund validates the fields in a fixed order, builds a SubmitAppliedRefund, and on
 * success posts a refresh event, sends an order message over IMClient and closes. Picture picking
 * and uploading come from the base class, whose upload callbacks add URLs to the picture adapter.
 */
package com.ixvinix.orders.activity.returns

import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.uploadprocess.AbstractInvokeSystemPhotoActivity
import com.base.app.adapter.PictureSelectorAdapter
import com.base.app.callback.InterfacesCallback
import com.base.app.impl.MultimediaProcessImpl
import com.base.app.util.BARouter
import com.base.app.util.BDialogMultiSelect
import com.base.app.util.BToast
import com.ixvinix.im.conn.IMClient
import com.ixvinix.orders.R
import com.ixvinix.orders.impl.OrderReqImpl
import com.ixvinix.orders.model.SubmitAppliedRefund
import com.google.gson.Gson
import com.gyf.barlibrary.ImmersionBar
import com.aldenex.lib.utils.StringUtil
import com.aldenex.lib.utils.inputfilter.CashierInputFilter
import com.aldenex.lib.utils.inputfilter.DecimalsMaxInputFilter

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.order_activity_apply_for_returns.*

import kr.co.namee.permissiongen.PermissionFail
import kr.co.namee.permissiongen.PermissionSuccess

import org.greenrobot.eventbus.EventBus

// status  :  6.2  6.3.1  6.3.2
@Route(path = "/order/activity/appliedRefund")
class ApplyForReturnsActivity : AbstractInvokeSystemPhotoActivity() {

    /**
     * Looked up in findView and made transparent in initView.
     */
    private var titlebar: LinearLayout? = null

    @Autowired(name = "order_trade_sn")
    @JvmField
    var tradeSn: String? = null//订单号

    /**
     * Works as both input and output. initView rewrites "3.2" to "6.3.2" and "2.1" to "6.2", and
     * any other value passes through unchanged. The service dialog may then switch it to "6.3.2"
     * or "6.3.1", and the final value is both submitted and sent in the IM message.
     */
    @Autowired(name = "order_status")
    @JvmField
    var orderStatus: String? = null

    @Autowired(name = "target_user_id")
    @JvmField
    var targetUserId: String? = null

    @Autowired(name = "target_user_avatar")
    @JvmField
    var targetUserAvatar: String? = null

    @Autowired(name = "target_user_name")
    @JvmField
    var targetUserName: String? = null

    @Autowired(name = "target_user_no")
    @JvmField
    var targetUserNo: String? = null

    /**
     * Used only through StringUtil.exePriceByServer, with null replaced by "0" first, to build the
     * amount hint and ceiling.
     */
    @Autowired(name = "order_price")
    @JvmField
    var orderPrice: String? = null


    private var mPicSelectorAdapter: PictureSelectorAdapter? = null
    /**
     * Handed to the adapter at construction, and its size is passed to the album picker as the
     * number already chosen.
     */
    private var mPictures = ArrayList<String>()

    /**
     * Replaced on every row tap, so the listeners read back whichever dialog was created last.
     */
    internal var mDialog: BDialogMultiSelect? = null

    private var orderReqImpl = OrderReqImpl()

    override fun getLayoutId(): Int = R.layout.order_activity_apply_for_returns

    override fun initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color.titlebar_bg)
                .init()
    }

    override fun findView() {
        super.findView()
        // Injection has to happen here because initView reads orderPrice and orderStatus.
        BARouter.inject(this)

        titlebar = findId(R.id.titlebar) as LinearLayout?
    }

    override fun initView() {
        super.initView()
        setShowTitlebarDivider(true)
        setNavigation(R.drawable.base_back, true)
        setBaseTitle(getString(R.string.order_detail), R.color.deep_black)

        titlebar?.setBackgroundColor(Color.TRANSPARENT)

        // The hint and the DecimalsMaxInputFilter ceiling come from the same converted price, so a
        // null orderPrice yields a ceiling built from "0".
        refund_money.hint = "最多可退" + StringUtil.exePriceByServer(StringUtil.emptyExtra(orderPrice, "0")) + "元"
        refund_money.filters = arrayOf<InputFilter>(CashierInputFilter(),
                DecimalsMaxInputFilter(-1, StringUtil.exePriceByServer(StringUtil.emptyExtra(orderPrice, "0")).toDouble(), 2))


        // Four columns match setRowCount(4), so the cap of 8 pictures fills two rows.
        order_explain_images.layoutManager = GridLayoutManager(this, 4)
        mPicSelectorAdapter = PictureSelectorAdapter(this, mPictures)
        mPicSelectorAdapter?.setMaxCount(8)//最大图片数量为 8 张
        mPicSelectorAdapter?.setRowCount(4)
        mPicSelectorAdapter?.setParentMarginLR(14f)
        mPicSelectorAdapter?.setItemMarginPx(1f)

        order_explain_images.adapter = mPicSelectorAdapter

        mPicSelectorAdapter?.setOnItemClickLitener(object : PictureSelectorAdapter.OnItemClickLitener {
            override fun onItemClick(view: View, position: Int) {
                // Passes the cap of 8 together with the current count of mPictures.
                MultimediaProcessImpl.init()?.selectImg(this@ApplyForReturnsActivity, 8, mPictures.count())
            }

            override fun onItemCamera(view: View, position: Int) {
                applyRequestCarema()
            }
        })

        // For "2.1" the service row is disabled, so its click listener does not fire and the
        // choice stays fixed.
        when (orderStatus) {
            "3.2" -> {
                refund_service_layout.isEnabled = true

                refund_service.text = getString(R.string.order_refund_both)
                orderStatus = "6.3.2"
            }
            "2.1" -> {//仅退款
                refund_service_layout.isEnabled = false

                refund_service.text = getString(R.string.order_refund_only)
                orderStatus = "6.2"
            }
        }

        // The counter starts at 0 of 200 before any text is typed.
        order_desc_num.text = getString(R.string.order_text_number, 0, 200)
        order_refund_desc?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                val s = editable.toString()

                // Counts the trimmed length, so leading and trailing spaces are ignored. The label
                // switches colour at exactly 200, and above 200 it keeps its last value.
                if (s.trim().length <= 200) {
                    order_desc_num.text = getString(R.string.order_text_number, s.trim().length, 200)
                    if (s.trim().length == 200) {
                        order_desc_num.setTextColor(resources.getColor(R.color.base_treasure_controller_edit_normal))
                    } else {
                        order_desc_num.setTextColor(resources.getColor(R.color.grey))
                    }
                }
            }
        })


        refund_service_layout?.setOnClickListener {
            // A new dialog is built on each tap instead of reusing the previous one.
            mDialog = BDialogMultiSelect.getAlertDialog(this@ApplyForReturnsActivity)
            mDialog?.setSelectTexts(mutableListOf(
                    getString(R.string.order_refund_both),
                    getString(R.string.order_refund_only)))
                    ?.shows()

            mDialog?.setOnMultiClickListener(object : BDialogMultiSelect.OnMultiClickListener {
                override fun onSelected(position: Int) {
                    refund_service.text = mDialog?.getTextOnPosition(position) ?: ""
                    // Positions follow the order of the list passed to setSelectTexts above, so
                    // reordering that list means changing this mapping too.
                    when (position) {
                        0 -> {//"退货退款"
                            orderStatus = "6.3.2"
                        }
                        1 -> {//"仅退款"
                            orderStatus = "6.3.1"
                        }
                    }
                }
            })
        }

        refund_reason_layout?.setOnClickListener {
            mDialog = BDialogMultiSelect.getAlertDialog(this@ApplyForReturnsActivity)
            // The reasons offered depend on the current orderStatus. Any other status gives the
            // dialog no texts, and in both lists the last entry is cancel.
            when (orderStatus) {
                "6.2", "6.3.1" -> {
                    mDialog?.setSelectTexts(mutableListOf(
                            getString(R.string.order_reason_delivered_slow_by_buyer),
                            getString(R.string.order_reason_negotiate_with_the_seller_by_buyer),
                            getString(R.string.order_reason_non_goods_by_buyer),
                            getString(R.string.order_reason_other_by_buyer),
                            getString(R.string.order_cancel)))
                            ?.shows()
                }
                "6.3.2" -> {
                    mDialog?.setSelectTexts(mutableListOf(
                            getString(R.string.order_reason_not_same_as_desc_by_buyer),
                            getString(R.string.order_reason_quality_problem_as_by_buyer),
                            getString(R.string.order_reason_delivered_wrong_by_buyer),
                            getString(R.string.order_reason_other_by_buyer),
                            getString(R.string.order_cancel)))
                            ?.shows()
                }
                else -> {
                }
            }

            mDialog?.setOnMultiClickListener(object : BDialogMultiSelect.OnMultiClickListener {
                override fun onSelected(position: Int) {
                    // The last index is treated as cancel; for the five-item lists, position 4
                    // leaves the previous reason in place. If the size is unavailable the limit
                    // becomes -1, which no position matches.
                    if (position != (mDialog?.getSelectTextSize() ?: 0) - 1) {//点击最后一项为取消
                        refund_reason.text = mDialog?.getTextOnPosition(position) ?: ""
                    }
                }
            })
        }

        submit?.setOnClickListener {
            onAppliedRefund()
        }
    }

    override fun initData() {
        super.initData()

    }

    fun onAppliedRefund() {
        // Checks run in order (amount, reason, description, at least one picture), and the first
        // failure shows a toast and stops. A blank amount becomes "0" and fails the first check.
        val money = StringUtil.emptyExtra(refund_money.text.toString(), "0")
        if (money.toFloat() <= 0) {
            BToast.show(this, getString(R.string.order_input_price_valid), false)
            return
        }

        if (StringUtil.isEmpty(refund_reason.text.toString())) {
            BToast.show(this, getString(R.string.order_select_refund_reason), false)
            return
        }

        if (StringUtil.isEmpty(order_refund_desc.text.toString())) {
            BToast.show(this, getString(R.string.order_input_refund_desc), false)
            return
        }

        // Counts the adapter's data, which is also what gets serialized below.
        if ((mPicSelectorAdapter?.getDatas()?.size ?: 0) <= 0) {
            BToast.show(this, getString(R.string.order_select_least_a_picture), false)
            return
        }

        var refund = SubmitAppliedRefund()
        refund.ordernum = tradeSn
        refund.status = orderStatus
        refund.refundregard = refund_reason.text.toString()
        refund.refundaccount = order_refund_desc.text.toString()
        // Converts the raw typed text with toServerPrice, while hint and ceiling use
        // exePriceByServer on orderPrice.
        refund.price = StringUtil.toServerPrice(refund_money.text.toString())
        // Picture URLs are sent as one JSON array string.
        refund.refundimages = Gson().toJson(mPicSelectorAdapter?.getDatas())
        orderReqImpl.onAppliedRefund(this, refund.mapParams)
        orderReqImpl.setAppliedRefundCallback(object : InterfacesCallback<String>() {
            override fun _onNext(data: String?) {
                super._onNext(data)
                BToast.show(this@ApplyForReturnsActivity, getString(R.string.order_applied_refund_success))
                // Other screens subscribed to this plain string event can refresh their order
                // lists.
                EventBus.getDefault().post("order_refresh")

                //发送自定义消息
                IMClient.init(this@ApplyForReturnsActivity)?.sendOrderMessage(targetUserId, targetUserAvatar, targetUserName, targetUserNo, tradeSn, orderStatus)

                // The screen closes only on success, and an error leaves every input in place.
                finish()//退款退货申请成功以后关闭当前页面
            }

            override fun _onError(message: String) {
                super._onError(message)
                BToast.show(this@ApplyForReturnsActivity, message, false)
            }
        })
    }

    @PermissionSuccess(requestCode = 10001)
    override fun actionCamera() {
        super.actionCamera()
    }

    @PermissionSuccess(requestCode = 10002)
    override fun actionAlbum() {
        super.actionAlbum()
    }

    @PermissionFail(requestCode = 10001)
    override fun showCameraPermissionTip() {//申请相机权限被拒绝
        super.showCameraPermissionTip()
    }

    @PermissionFail(requestCode = 10002)
    override fun showAlbumPermissionTip() {//申请存储权限被拒绝
        super.showAlbumPermissionTip()
    }

    /**
     * Appends a whole batch of uploaded picture paths at once.
     */
    override fun uploadFinish(imgs: ArrayList<String>) {
        super.uploadFinish(imgs)
        mPicSelectorAdapter?.addAll(imgs)
    }

    /**
     * Picked or captured pictures go to upload without a crop step.
     */
    override fun isCrop(): Boolean = false

    /**
     * Appends one uploaded URL per callback, and a null URL is added as "".
     */
    override fun responseUploadNext(url: String?) {
        super.responseUploadNext(url)
        mPicSelectorAdapter?.addData(url ?: "")
    }

    override fun responseUploadError(message: String) {
        super.responseUploadError(message)
        // The upload error is shown as a toast, and the pictures already added stay in the grid.
        BToast.show(this, message, false)
    }

}
