/*
 * Hosts IMChatRoomFragment in a container without a title bar. initView first fills the autowired
 * fields from the intent, then builds the fragment through the router with those values and adds
 * it. Every touch hides the fragment's suspension notice before normal dispatch. finish hides the
 * keyboard and goes through onBackPressed, which may open the main page before the activity
 * closes.
 */
package com.ixvinix.im.activity

import android.support.v4.app.FragmentTransaction
import android.view.MotionEvent

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisActivity
import com.base.app.util.BARouter
import com.ixvinix.im.R
import com.ixvinix.im.fragment.chat.IMChatRoomFragment
import com.aldenex.lib.utils.LibDevice

import kotlin.jvm.JvmField

/**
 *    desc : 聊天详情（通用）
 *
 */
@Route(path = "/im/activity/chatRoomActivity")
class IMChatRoomActivity : BasisActivity() {
    private var transaction: FragmentTransaction? = null
    /**
     * Set in initView; the safe call in dispatchTouchEvent covers touches that arrive before it is
     * set.
     */
    private var chatFragment: IMChatRoomFragment? = null
    @Autowired(name = "person_uid") @JvmField  var uid: String? = null
    @Autowired(name = "person_userid") @JvmField var userId: String? = null
    @Autowired(name = "person_chat_uid") @JvmField var chatUid: String? = null
    @Autowired(name = "person_avatar") @JvmField var userAvatar: String? = null
    @Autowired(name = "person_username") @JvmField var userName: String? = null
    @Autowired(name = "person_chat_username") @JvmField var chatName: String? = null
    @Autowired(name = "person_extra_bundle") @JvmField var existExtraBundle: Boolean = false

    override fun getLayoutId(): Int = R.layout.im_layout_container_untitlebar

    override fun initData() {
    }

    override fun initView() {
        // Must come before build, because the withString calls read the fields it fills.
        BARouter.inject(this)
        // with(intent.extras) copies every incoming extra first, then each withString writes its
        // key again with the injected field value.
        chatFragment = BARouter.build("/im/fragment/chatRoomFragment")
                .with(intent.extras)
                .withString("person_uid", uid)
                .withString("person_userid", userId)
                .withString("person_chat_uid", chatUid)
                .withString("person_avatar", userAvatar)
                .withString("person_username", userName)
                .withString("person_chat_username", chatName)
                .navigation() as IMChatRoomFragment?
        transaction = supportFragmentManager.beginTransaction()
        // The route must resolve to a fragment; a null result throws here.
        transaction?.add(R.id.container, chatFragment!!)
        transaction?.commit()
    }

    override fun isDispatchTouch(): Boolean {
        return false
    }

    override fun finish() {
        super.finish()
        // window.currentFocus may be null, in which case a null token is passed.
        LibDevice.hideKeyboard(this, window.currentFocus?.windowToken)
        // Sends programmatic finish through the same home-navigation check as the back key.
        onBackPressed()
    }

    override fun onBackPressed() {
        // Opened with an extra bundle: go back to the main page
        if(existExtraBundle){
            BARouter.build("/app/home/activity/main").navigation()
        }

        // Calls super.finish rather than finish, because finish calls onBackPressed again and
        // would loop forever.
        super.finish()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Runs for every event, including moves, before the normal dispatch.
        chatFragment?.hiddenSuspensionNotice()
        return super.dispatchTouchEvent(ev)
    }
}
