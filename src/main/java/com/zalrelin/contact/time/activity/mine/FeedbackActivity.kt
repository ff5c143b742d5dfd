/*
 * Collects feedback text, up to four pictures and a contact string, and submits them in one
 * request. Pictures chosen through the inherited camera and album flow come back in uploadFinish
 * or responseUploadNext and are appended to the adapter. mPictures is handed to that adapter as
 * its data, and feedback() checks and serializes it. The permission overrides add only the
 * annotations that route results for request codes 10001 (camera) and 10002 (album).
 */
package com.zalrelin.contact.time.activity.mine

import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.uploadprocess.AbstractInvokeSystemPhotoActivity
import com.base.app.adapter.PictureSelectorAdapter
import com.base.app.impl.MultimediaProcessImpl
import com.base.app.util.BToast
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.util.AccountUtils
import com.google.gson.Gson
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_feedback.*

import kr.co.namee.permissiongen.PermissionFail
import kr.co.namee.permissiongen.PermissionSuccess

@Route(path = "/mine/activity/feedback")
class FeedbackActivity : AbstractInvokeSystemPhotoActivity() {

    /**
     * Created in initView and null before then, so every use goes through ?.
     */
    private var mPicSelectorAdapter: PictureSelectorAdapter? = null
    /**
     * Backing list given to the adapter; feedback() requires it to be non-empty and sends it to
     * the server as a Gson JSON array string.
     */
    private var mPictures = ArrayList<String>()

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun initData() {

    }

    override fun initView() {
        super.initView()
        setBaseTitle(getString(R.string.app_feedback))
        // Four columns, matching setRowCount(4) and the cap set by setMaxCount(4) below.
        feedback_imgs.layoutManager = GridLayoutManager(this, 4)

        // The two layouts are one cell for a chosen picture and one cell for the add button.
        mPicSelectorAdapter = PictureSelectorAdapter(this, R.layout.item_feedback_picture, R.layout.item_feedback_picture_add, mPictures)

        mPicSelectorAdapter?.setMaxCount(4)

        mPicSelectorAdapter?.setRowCount(4)

        mPicSelectorAdapter?.setParentMarginLR(14F)

        mPicSelectorAdapter?.setItemMarginPx(1F)

        mPicSelectorAdapter?.setImageMarginTop(10F)
        mPicSelectorAdapter?.setImageMarginRight(1F)

        feedback_imgs.adapter = mPicSelectorAdapter
        mPicSelectorAdapter?.setOnItemClickLitener(object : PictureSelectorAdapter.OnItemClickLitener {
            override fun onItemClick(view: View, position: Int) {
                // Passes the cap of 4 and the current count, so with one picture already chosen
                // the picker gets 4 and 1.
                MultimediaProcessImpl.init()?.selectImg(this@FeedbackActivity, 4, mPictures.size)
            }

            override fun onItemCamera(view: View, position: Int) {
                // Goes through the permission request, and the annotated overrides below receive
                // the result.
                this@FeedbackActivity.applyRequestCarema()
            }
        })
        confirm?.setOnClickListener { feedback() }

    }

    /**
     * Each override only calls the base class; it exists so the annotation can attach the request
     * code to it.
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
     * A finished batch of uploads is appended to the grid in one call.
     */
    override fun uploadFinish(imgs: ArrayList<String>) {
        super.uploadFinish(imgs)
        mPicSelectorAdapter?.addAll(imgs)
    }

    override fun responseUploadNext(url: String?) {
        super.responseUploadNext(url)
        // A null url is added as an empty string rather than dropped.
        mPicSelectorAdapter?.addData(url ?: "")
    }

    override fun responseUploadError(message: String) {
        super.responseUploadError(message)
        BToast.show(this@FeedbackActivity, message, false)
    }

    /**
     * 反馈
     */
    private fun feedback() {
        // Checks run in order: content, then pictures, then contact. The first failure shows one
        // toast and stops, so later problems appear only on the next tap.
        if (TextUtils.isEmpty(feedback_content.text.toString().trim())) {
            BToast.show(this@FeedbackActivity, getString(R.string.app_input_feedback_content), false)
            return
        }
        if (mPictures.size <= 0) {
            BToast.show(this@FeedbackActivity, getString(R.string.app_select_least_a_picture), false)
            return
        }
        if (TextUtils.isEmpty(feedback_contact.text.toString().trim())) {
            BToast.show(this@FeedbackActivity, getString(R.string.app_input_contact), false)
            return
        }

        // With no logged-in user, the id and name are sent as empty strings. The text fields are
        // trimmed again here so the request matches what was validated.
        ApiReq.connOnKotlin(this@FeedbackActivity)?.onFeedBack(AccountUtils.getUser()?.id ?: "",
                AccountUtils.getUser()?.userName ?: "",
                feedback_content.text.toString().trim(),
                Gson().toJson(mPictures),
                feedback_contact.text.toString().trim())
                ?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(object : BaseObserver<String>(this@FeedbackActivity) {
                    // On success the screen closes after the toast; on failure it stays open with
                    // the input kept.
                    override fun onSuccees(t: NFBasisModel<String>) {
                        BToast.show(this@FeedbackActivity, getString(R.string.app_feedback_success),
                                1)
                        finish()
                    }

                    override fun onFailure(message: String, isNetWorkError: Boolean) {
                        BToast.show(this@FeedbackActivity, message, false)
                    }
                })

    }

}
