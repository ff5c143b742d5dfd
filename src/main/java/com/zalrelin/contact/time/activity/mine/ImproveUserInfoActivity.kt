/*
 * Edits the logged-in user's name, signature and avatar. initData fills the fields from
 * AccountUtils.getUser() and seeds the inherited uploadUrl with the current avatar. A new avatar
 * is chosen from a camera/album dialog and goes through the inherited upload flow.
 * onUpdateUserInfo sends the name, the signature and whatever uploadUrl holds. On success it
 * stores the returned user as JSON, marks the account online, posts "line_status" on EventBus and
 * closes the screen.
 */
package com.zalrelin.contact.time.activity.mine

import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.uploadprocess.AbstractInvokeSystemPhotoActivity
import com.base.app.model.UserInfo
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BARouter
import com.base.app.util.BGlide
import com.base.app.util.BToast
import com.base.app.util.BDialogMultiSelect
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.model.UpdataUserInfoParams
import com.zalrelin.contact.time.util.AccountUtils
import com.google.gson.Gson
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel
import com.aldenex.lib.utils.InputUtils

import java.util.Arrays

import kotlinx.android.synthetic.main.activity_improve_user_info.*

import kr.co.namee.permissiongen.PermissionFail
import kr.co.namee.permissiongen.PermissionSuccess

import org.greenrobot.eventbus.EventBus

@Route(path = "/operator/activity/updateUserInfo")
class ImproveUserInfoActivity : AbstractInvokeSystemPhotoActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_improve_user_info
    }

    override fun initData() {
        super.initData()

        // Starts from the stored avatar, so saving without a new upload sends the existing one
        // back as headimg.
        uploadUrl = AccountUtils.getUser()?.userAvatar

        BGlide.getInstance().loadImageAtHead(this, person_avatar, uploadUrl ?: "")
        userinfo_name.setText(AccountUtils.getUser()?.userName)
        userinfo_signal.setText(AccountUtils.getUser()?.userSignal)
        // Puts the cursor after the prefilled text; for "abc", count() gives 3.
        userinfo_name.setSelection(userinfo_name.text.toString().count())
        userinfo_signal.setSelection(userinfo_signal.text.toString().count())
    }


    override fun initView() {
        super.initView()
        // Runs after super.initView() so router-injected fields are set before the listeners below
        // are wired.
        BARouter.inject(this@ImproveUserInfoActivity)
        setBaseTitle(getString(R.string.app_person_data))

        InputUtils().checkInputEmpty(2, confirm, userinfo_name)
        confirm.setOnClickListener { onUpdateUserInfo() }
        //上传头像
        person_upload_layout.setOnClickListener {
            val dialog = BDialogMultiSelect.getAlertDialog(this)
            // The order of these options matters: onOperatorSelected maps position 0 to the camera
            // and 1 to the album. "取消" is position 2, which no branch handles.
            dialog.setSelectTexts(Arrays.asList("拍摄", "从手机相册选择", "取消"))
                    .shows()
            dialog.setOnMultiClickListener(object : BDialogMultiSelect.OnMultiClickListener {
                override fun onSelected(position: Int) {
                    onOperatorSelected(position)
                }
            })
        }
    }

    private fun onUpdateUserInfo() {

        val updateuser = UpdataUserInfoParams()
        // Phone and user id come from the stored user and stay null if there is none.
        updateuser.phone = AccountUtils.getUser()?.userCellphone
        updateuser.userid = AccountUtils.getUser()?.id
        updateuser.username = userinfo_name.text.toString().trim()
        updateuser.autograph = userinfo_signal.text.toString().trim()
        updateuser.headimg = uploadUrl

        ApiReq.connOnKotlin(this)?.onUploadUserInfo(updateuser.mapParams)
                ?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(object : BaseObserver<UserInfo>(this@ImproveUserInfoActivity) {
                    override fun onSuccees(t: NFBasisModel<UserInfo>) {
                        // The returned user replaces the stored user info before
                        // AccountUtils.onLine() runs and the event is posted.
                        val json = Gson().toJson(t.data)
                        BSPUtils.setUserInfo(this@ImproveUserInfoActivity, json)
                        AccountUtils.onLine()
                        // The event is a plain String, so only subscribers that accept String
                        // events see it.
                        EventBus.getDefault().post("line_status")
                        finish()
                    }

                    override fun onFailure(message: String, isNetWorkError: Boolean) {
                        BToast.show(this@ImproveUserInfoActivity, message, false)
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
    override fun showCameraPermissionTip() {
        super.showCameraPermissionTip()
    }

    @PermissionFail(requestCode = 10002)
    override fun showAlbumPermissionTip() {
        super.showAlbumPermissionTip()
    }

    fun onOperatorSelected(position: Int) {
        // Any other position, such as the cancel entry, does nothing here.
        when (position) {
            0 -> this@ImproveUserInfoActivity.applyRequestCarema()
            1 -> this@ImproveUserInfoActivity.applyRequestAlbum()
        }
    }

    override fun responseUploadNext(url: String?) {
        super.responseUploadNext(url)
        // Shows the uploaded avatar at once from its url, with null turned into an empty string.
        BGlide.getInstance().loadImageAtHead(this@ImproveUserInfoActivity, person_avatar, url ?: "")
        BToast.show(this@ImproveUserInfoActivity, "上传头像成功")
    }

    override fun responseUploadError(message: String) {
        // On error the image view is not changed, so it keeps showing the previous avatar.
        super.responseUploadError(message)
        BToast.show(this@ImproveUserInfoActivity, message, false)
    }
}
