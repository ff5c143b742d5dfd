/*
 * Finishes registering a user who arrives with a phone number. It collects a password of at least
 * six characters, an optional nickname and an optional avatar that the base photo activity
 * uploads. The profile is submitted, and on success the returned user is stored and marked online.
 * The app home screen opens, and a dialog offers to read the address book. If the user agrees and
 * grants permission, ContactsUtil posts the contacts to contactHandler. inviteFriends sends them
 * to the server and opens the contact list screen with the result. Every branch of the contact
 * flow ends by finishing this activity.
 */
package com.zalrelin.contact.time.activity.operator

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.activity.uploadprocess.AbstractInvokeSystemPhotoActivity
import com.base.app.callback.InterfacesCallback
import com.base.app.consts.BConsts
import com.base.app.model.UserInfo
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BARouter
import com.base.app.util.BDialogAlertExistBtn
import com.base.app.util.BDialogMultiSelect
import com.base.app.util.BGlide
import com.base.app.util.BToast
import com.base.app.widget.BaseWidgetOperatorInput
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.impl.ContactReqImpl
import com.zalrelin.contact.time.model.UserAttention
import com.zalrelin.contact.time.util.AccountUtils
import com.zalrelin.contact.time.util.ContactsUtil
import com.google.gson.Gson
import com.gyf.barlibrary.ImmersionBar
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisMeasureListContainer
import com.network.fraemwork.model.NFBasisModel
import com.aldenex.lib.utils.EncryUtils
import com.aldenex.lib.utils.InputUtils
import com.aldenex.lib.utils.LibDevice
import com.aldenex.lib.utils.StringUtil
import com.aldenex.lib.widget.AngleImageView

import java.io.Serializable

import kotlin.jvm.JvmField

import kr.co.namee.permissiongen.PermissionFail
import kr.co.namee.permissiongen.PermissionGen
import kr.co.namee.permissiongen.PermissionSuccess

import org.greenrobot.eventbus.EventBus

@Route(path = "/operator/activity/completePerson")
class CompletePersonInfoActivity : AbstractInvokeSystemPhotoActivity() {

    /**
     * Injected from the "person_uid" extra... no: injected from the "person_phone" extra by
     * ARouter in initView. It is sent as the account phone and passed to StringUtil.emptyExtra
     * with the nickname.
     */
    @JvmField @Autowired(name = "person_phone") var phone: String? = null
    private var titlebar: LinearLayout? = null

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .flymeOSStatusBarFontColor(R.color.titlebar_bg)
            .init()
    }
    override fun findView() {
        super.findView()
        titlebar = findId(R.id.titlebar) as LinearLayout?
    }
    override fun initView() { super.initView()
        // Fills phone before any click handler can read it.
        ARouter.getInstance().inject(this)
        setShowTitlebarDivider(true)
        setNavigation(R.drawable.base_back, true)
        setBaseTitle(getString(R.string.app_person_complete_title), R.color.deep_black)
        titlebar?.setBackgroundColor(Color.TRANSPARENT)
        InputUtils().checkInputEmpty(3, findViewById<TextView>(R.id.operator_complete), (findViewById<BaseWidgetOperatorInput>(R.id.person_pwd)).inputWidget)
        findViewById<LinearLayout>(R.id.person_upload_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view : View){
                val alertDialog = BDialogMultiSelect.getAlertDialog(this@CompletePersonInfoActivity)
                // Positions 0 and 1 map to camera and album in onOperatorSelected. Position 2,
                // cancel, matches no branch there and does nothing.
                alertDialog.setSelectTexts(mutableListOf("拍摄","从手机相册选择","取消"))
                        .shows()
                alertDialog.setOnMultiClickListener(object : BDialogMultiSelect.OnMultiClickListener {
                    override fun onSelected(position : Int) {
                        onOperatorSelected(position)
                    }
                })
            }
        })
        findViewById<TextView>(R.id.operator_complete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view : View){
                onCompletePerson()
            }
        })
    }
    override fun initData() { super.initData()
    }

    /**
     * The length check reads the raw password. The request then sends the MD5 of the password
     * followed by BConsts.MD5_ENCRPTION_CHECK, never the plain text.
     */
    private fun onCompletePerson(){
        var pwd = findViewById<BaseWidgetOperatorInput>(R.id.person_pwd).inputText.toString()
        // For example, a five-character entry only shows a toast and sends no request.
        if(pwd.length < 6){
            BToast.show(this,getString(R.string.app_input_valid_pwd),false)
            return
        }
        val api = ApiReq.connOnKotlin(this)
        // uploadUrl comes from the base upload flow. orEmpty sends an empty string when no avatar
        // was uploaded. The request runs through SchedulerProvider's schedulers and reports back
        // through BaseObserver.
        api?.onCompletePerson(phone.orEmpty(),
                                StringUtil.emptyExtra(findViewById<BaseWidgetOperatorInput>(R.id.person_nickname).inputText.toString(),phone),
                        EncryUtils.stringToMD5(findViewById<BaseWidgetOperatorInput>(R.id.person_pwd).inputText.toString()+BConsts.MD5_ENCRPTION_CHECK), uploadUrl.orEmpty())
                        ?.compose(SchedulerProvider.applySchedulers())
                        ?.subscribe(object : BaseObserver<UserInfo>(this@CompletePersonInfoActivity){
                            override fun onSuccees(t: NFBasisModel<UserInfo>) {
                                // The user is saved as JSON before AccountUtils.onLine and the
                                // "line_status" event, so code reacting to them can read it.
                                BSPUtils.setUserInfo(this@CompletePersonInfoActivity, Gson().toJson(t.data))
                                AccountUtils.onLine()
                                EventBus.getDefault().post("line_status")
                                ARouter.getInstance().build("/app/home/activity/main").navigation()
                                // The home screen is launched, but this activity stays alive so
                                // the dialog's choice can drive the contact flow.
                                val alertDialog: BDialogAlertExistBtn = BDialogAlertExistBtn.getAlertDialog(this@CompletePersonInfoActivity)
                                alertDialog.shows()
                                alertDialog.setAlertLayoutPaddingTB(LibDevice.dp2px(this@CompletePersonInfoActivity, 30.0f), LibDevice.dp2px(this@CompletePersonInfoActivity, 30.0f))
                                alertDialog.setMessage("提示")
                                alertDialog.setMessageTextSize(18.0f)
                                val showInfoView: BDialogAlertExistBtn? = alertDialog.setInfoVisible(true)
                                showInfoView?.setInfo(getString(R.string.app_complete_userinfo_notice))
                                alertDialog.setLeft("否")
                                alertDialog.setRight("是")
                                alertDialog.setAlertClickListener(object : BDialogAlertExistBtn.AlertClickListener {
                                    // "否" (no) ends the flow without touching contacts.
                                    override fun alertLeft() { finish()
                                    }
                                    // "是" (yes) asks for READ_CONTACTS. The result arrives at
                                    // actionContact or showContactPermissionTip.
                                    override fun alertRight() { applyRequestContact()
                                    }
                                })
                            }
                            override fun onFailure(message: String, isNetWorkError: Boolean) {
                                // On failure the server or network message is shown, and the user
                                // stays on the form to retry.
                                BToast.show(this@CompletePersonInfoActivity, message, false) }
                        })
    }

    /**
     * Called from the picker dialog. Any position other than 0 or 1 is ignored.
     */
    fun onOperatorSelected(position : Int){
        when(position){
            0 -> applyRequestCarema()
            1 -> applyRequestAlbum()
        }
    }

    fun applyRequestContact(){
        PermissionGen.with(this)
                .addRequestCode(CONTACT_REQ_CODE)
                .permissions(Manifest.permission.READ_CONTACTS)
                .request()
    }
    /**
     * PermissionGen matches results by request code, so this runs only after READ_CONTACTS is
     * granted under CONTACT_REQ_CODE.
     */
    @PermissionSuccess(requestCode = CONTACT_REQ_CODE)
    fun actionContact(){
        // Contacts are delivered asynchronously through contactHandler, not returned here.
        ContactsUtil.init()?.getAllContactInfo(this, contactHandler)
    }
    @PermissionFail(requestCode = CONTACT_REQ_CODE)
    fun showContactPermissionTip(){ Toast.makeText(applicationContext,"请打开访问通讯录权限",Toast.LENGTH_SHORT).show() }

    companion object {
        /**
         * This must be a compile-time constant because it is used as an annotation argument.
         */
        const val CONTACT_REQ_CODE = 1
    }

    /**
     * These overrides only attach PermissionGen's result annotations for codes 10001 and 10002 and
     * delegate to the base class. A grant or denial under those codes reaches the matching base
     * method.
     */
    @PermissionSuccess(requestCode = 10001)
    override fun actionCamera() { super.actionCamera() }
    @PermissionSuccess(requestCode = 10002)
    override fun actionAlbum() { super.actionAlbum() }
    @PermissionFail(requestCode = 10001)
    override fun showCameraPermissionTip() { super.showCameraPermissionTip() }
    @PermissionFail(requestCode = 10002)
    override fun showAlbumPermissionTip() { super.showAlbumPermissionTip() }

    /**
     * Runs after a successful avatar upload and shows the returned URL in the avatar view. A null
     * URL is loaded as an empty string.
     */
    override fun responseUploadNext(url: String?) { super.responseUploadNext(url)
        BGlide.getInstance().loadImageAtHead(this,findViewById<AngleImageView>(R.id.person_avatar),url.orEmpty())
        BToast.show(this,"上传头像成功")
    }
    override fun responseUploadError(message: String) { super.responseUploadError(message)
        BToast.show(this,message,false)
    }

    /**********************************通信录 *******************************/
    private val contactImpl = ContactReqImpl()
    @SuppressLint("HandlerLeak")
    private val contactHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when(msg?.what){
                // A what value of 0 means contact reading started, so the loading dialog is shown.
                0 -> {
                    loadingDialog?.show(getString(R.string.app_getting))
                }
                1 -> {
                    loadingDialog?.dismiss()
                    // For what 1, obj must be an ArrayList of string maps. Any other type makes
                    // this cast throw.
                    val contactList : ArrayList<HashMap<String,String>> = msg?.obj as ArrayList<HashMap<String, String>>
                    // An empty address book skips the server call, shows a notice and closes the
                    // activity.
                    if(contactList.size > 0){ inviteFriends(contactList)
                    } else { BToast.show(this@CompletePersonInfoActivity,getString(R.string.app_non_contact_list));finish() }
                }
            }
        }
    }

    private fun inviteFriends(contactList: ArrayList<HashMap<String,String>>){
        // The current user's id is sent with the contacts, or an empty string when no user is
        // stored.
        contactImpl.onInviteFriends(this,AccountUtils.getUser()?.id ?: "",contactList)
        contactImpl.setContactReqCallback(object : InterfacesCallback<NFBasisMeasureListContainer<UserAttention>>(){
            override fun _onNext(data: NFBasisMeasureListContainer<UserAttention>?) { super._onNext(data)
                var mBundle = Bundle()
                // The rows are passed as a Serializable extra under "mine_contact_list" for the
                // contact list screen. Null data yields a null extra.
                mBundle.putSerializable("mine_contact_list",data?.rows as Serializable?)
                BARouter.build("/mine/activity/contactList").with(mBundle).navigation()
                // Closed after navigating, so back returns past this screen.
                finish()
            }
            override fun _onError(message: String) { super._onError(message)
                // On error the message is shown and the screen still closes, so the contact step
                // is not retried.
                BToast.show(this@CompletePersonInfoActivity,message,false)
                finish()
            }
        })
    }
    /**********************************通信录 *******************************/

    override fun getLayoutId(): Int {
        return R.layout.activity_complete_person_info
    }
}
