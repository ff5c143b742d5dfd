/*
 * Builds the personal settings screen. Each menu row either opens another screen through BARouter,
 * passing user fields read from stored preferences, or runs a local action: logout, cache cleanup
 * or contact import. Contact import runs as a chain: applyRequestContact asks for READ_CONTACTS,
 * PermissionGen routes the answer to actionContact or showContactPermissionTip, ContactsUtil
 * reports back through contactHandler, and a non-empty list goes to inviteFriends, which sends it
 * through ContactReqImpl and opens the contact list screen with the returned rows. onResume
 * refreshes the cache-size text each time the screen comes back into view.
 */
package com.zalrelin.contact.time.activity.mine

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisLoadingActivity
import com.base.app.callback.InterfacesCallback
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BARouter
import com.base.app.util.BGlide
import com.base.app.util.BToast
import com.base.app.widget.BasisWidgetHorizontalMenu
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.impl.ContactReqImpl
import com.zalrelin.contact.time.model.UserAttention
import com.zalrelin.contact.time.util.AccountUtils
import com.zalrelin.contact.time.util.ContactsUtil
import com.google.gson.Gson
import com.network.fraemwork.model.NFBasisMeasureListContainer
import com.aldenex.lib.utils.DataCleanManager

import java.io.Serializable

import kr.co.namee.permissiongen.PermissionFail
import kr.co.namee.permissiongen.PermissionGen
import kr.co.namee.permissiongen.PermissionSuccess

import com.base.app.util.BDialogMultiSelect
import com.ixvinix.im.conn.IMClient
import org.greenrobot.eventbus.EventBus

@Route(path = "/mine/activity/setting")
class SettingActivity : BasisLoadingActivity() {
    /**
     * One request object serves every invite; each inviteFriends call replaces its callback
     * through setContactReqCallback.
     */
    private var contactImpl = ContactReqImpl()

    /**
     * Receives the contact results handed to ContactsUtil in actionContact. A message with what 0
     * shows the loading dialog, and what 1 dismisses it and carries the contact list in obj. Other
     * what values, and a null message, fall through the when and do nothing.
     */
    private val contactHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                0 -> loadingDialog?.show(getString(R.string.app_getting))
                1 -> {
                    loadingDialog?.dismiss()
                    // The cast assumes obj holds an ArrayList of string maps, one map per contact.
                    val contactList = msg?.obj as ArrayList<HashMap<String, String>>
                    Log.e("Home", "=====>${Gson().toJson(contactList)}")
                    // An empty list sends nothing to the server and only shows a toast, so the
                    // invite screen never opens without contacts.
                    if (contactList.size > 0) {
                        inviteFriends(contactList)
                    } else {
                        BToast.show(this@SettingActivity, getString(R.string.app_non_contact_list))
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {
        // header
        setBaseTitle(this.getString(R.string.app_person_setting))
        // operates
        findViewById<BasisWidgetHorizontalMenu>(R.id.setting_pay_pwd_manage)?.setOnViewClickListener(object : BasisWidgetHorizontalMenu.OnViewClickListener {
            override fun onViewClicked(v: View) {
                // The user is read from BSPUtils once per extra; if no user is stored, each extra
                // is null and the target screen gets no id, phone or pay-password status.
                BARouter.build("/wallet/activity/ModifyPayPwd")
                        .withString("user_id", BSPUtils.getUser(this@SettingActivity)?.id)
                        .withString("user_phone", BSPUtils.getUser(this@SettingActivity)?.userCellphone)
                        .withString("wallet_set_pay_pwd_status", BSPUtils.getUser(this@SettingActivity)?.userPwdExistType)
                        .navigation()
            }
        })

        findViewById<BasisWidgetHorizontalMenu>(R.id.setting_address_manage).setOnViewClickListener(object : BasisWidgetHorizontalMenu.OnViewClickListener {
            override fun onViewClicked(v: View) {
                BARouter.build("/address/activity/manageAddress")
                        .withString("user_id", BSPUtils.getUser(this@SettingActivity)?.id)
                        .navigation()
            }
        })

        findViewById<BasisWidgetHorizontalMenu>(R.id.setting_account_safe_manage).setOnViewClickListener(object : BasisWidgetHorizontalMenu.OnViewClickListener {
            override fun onViewClicked(v: View) {
                BARouter.build("/mine/activity/accountSafeManage")
                        .withString("user_id", BSPUtils.getUser(this@SettingActivity)?.id)
                        .navigation()
            }
        })

        // Logout asks for confirmation first: only position 0, the first text in the list, logs
        // out, and any other choice leaves the screen as it is.
        findViewById<TextView>(R.id.setting_loginout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val dialog = BDialogMultiSelect.getAlertDialog(this@SettingActivity)
                dialog.setSelectTexts(listOf("退出登录", "取消")).shows()
                dialog.setOnMultiClickListener(object : BDialogMultiSelect.OnMultiClickListener {
                    override fun onSelected(position: Int) {
                        if (position == 0) {
                            // Marks the account offline, posts the "line_status" event to EventBus
                            // subscribers, disconnects the IM client and then closes this screen,
                            // in that order.
                            AccountUtils.offLine()
                            EventBus.getDefault().post("line_status")
                            IMClient.init(this@SettingActivity)?.disconn()
                            finish()
                        }
                    }
                })
            }
        })

        findViewById<BasisWidgetHorizontalMenu>(R.id.setting_about_app).setOnViewClickListener(object : BasisWidgetHorizontalMenu.OnViewClickListener {
            override fun onViewClicked(v: View) {
                BARouter.build("/mine/activity/aboutApp").navigation()
            }
        })

        findViewById<BasisWidgetHorizontalMenu>(R.id.setting_user_agreement).setOnViewClickListener(object : BasisWidgetHorizontalMenu.OnViewClickListener {
            override fun onViewClicked(v: View) {
                BARouter.build("/web/activity/loadWebHtml")
                        .withString("web_title", getString(R.string.app_setting_user_agreement))
                        .withString("web_link", "http://www.app-site.example/cx/synopsis.html")
                        .navigation()
            }
        })

        findViewById<BasisWidgetHorizontalMenu>(R.id.setting_feedback_problem).setOnViewClickListener(object : BasisWidgetHorizontalMenu.OnViewClickListener {
            override fun onViewClicked(v: View) {
                BARouter.build("/mine/activity/feedback").navigation()
            }
        })

        findViewById<BasisWidgetHorizontalMenu>(R.id.setting_add_communication_friends).setOnViewClickListener(object : BasisWidgetHorizontalMenu.OnViewClickListener {
            override fun onViewClicked(v: View) {
                applyRequestContact()
            }
        })

        findViewById<BasisWidgetHorizontalMenu>(R.id.setting_clear_cache).setOnViewClickListener(object : BasisWidgetHorizontalMenu.OnViewClickListener {
            override fun onViewClicked(v: View) {
                try {
                    // cleanApplicationData runs on the UI thread before the delayed post, so the
                    // dialog stays up for the cleanup plus a fixed 1500 ms, then the row shows its
                    // cleaned text.
                    loadingDialog?.show("清理中", false)
                    DataCleanManager.cleanApplicationData(this@SettingActivity)
                    Handler().postDelayed({
                        loadingDialog?.dismiss()
                        findViewById<BasisWidgetHorizontalMenu>(R.id.setting_clear_cache).setContent("已清理至最佳状态")
                    }, 1500)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun initData() {
        // load user avatar
        BGlide.getInstance().loadImageAtHead(this, findViewById(R.id.person_default_avatar), AccountUtils.getUser()?.userAvatar ?: "")
    }

    /**
     * Verification access user address book permission
     */
    fun applyRequestContact() {
        // The request code ties this request to the methods annotated with CONTACT_REQ_CODE, so
        // actionContact or showContactPermissionTip runs once the user answers.
        PermissionGen.with(this)
                .addRequestCode(CONTACT_REQ_CODE)
                .permissions(
                        Manifest.permission.READ_CONTACTS
                ).request()
    }

    /**
     * Without this forwarding, neither annotated method would be called after the system
     * permission dialog closes.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // PermissionGen calls the annotated success or fail method for the answer
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    /**
     * Access user address book permission authorization completed
     */
    @PermissionSuccess(requestCode = CONTACT_REQ_CODE)
    public fun actionContact() {
        // ContactsUtil.init() may return null, in which case the safe call skips the read and no
        // message reaches contactHandler.
        val contactUtil = ContactsUtil.init()
        contactUtil?.getAllContactInfo(this, contactHandler)
    }

    /**
     * Access user address book permission authorization failed
     */
    @PermissionFail(requestCode = CONTACT_REQ_CODE)
    public fun showContactPermissionTip() {
        // The toast uses the application context, so it still shows if the activity is closing.
        Toast.makeText(applicationContext, "请打开访问通讯录权限", Toast.LENGTH_SHORT).show()
    }

    /**
     * @param list 收集到的通讯录
     */
    private fun inviteFriends(list: ArrayList<HashMap<String, String>>) {
        // Sends the user id, or an empty string when no user is stored, together with the
        // collected contacts.
        contactImpl.onInviteFriends(this, AccountUtils.getUser()?.id ?: "", list)
        contactImpl.setContactReqCallback(object : InterfacesCallback<NFBasisMeasureListContainer<UserAttention>>() {
            override fun _onNext(t: NFBasisMeasureListContainer<UserAttention>?) {
                super._onNext(t)
                val bundle = Bundle()
                // Only the rows of the response are passed on; a null response puts null under
                // "mine_contact_list", and the contact list screen still opens.
                bundle.putSerializable("mine_contact_list", t?.rows as Serializable?)
                BARouter.build("/mine/activity/contactList").with(bundle).navigation()
            }

            override fun _onError(message: String) {
                super._onError(message)
                // Shows the server or network error message in a toast; no screen opens on error.
                BToast.show(this@SettingActivity, message, false)
            }
        })
    }

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()
        try {
            // The cache size is computed again on every resume, so it shows the new size after
            // leaving and returning; if reading it throws, the row shows the cleaned text instead.
            findViewById<BasisWidgetHorizontalMenu>(R.id.setting_clear_cache).setContent(DataCleanManager.getCacheSize(this))
        } catch (e: Exception) {
            findViewById<BasisWidgetHorizontalMenu>(R.id.setting_clear_cache).setContent("已清理至最佳状态")
        }
    }

    companion object {
        /**
         * The binary literal 0b1 equals 1; the same constant must appear in addRequestCode and in
         * both annotations for PermissionGen to match the answer.
         */
        public const val CONTACT_REQ_CODE = 0b1
    }
}
