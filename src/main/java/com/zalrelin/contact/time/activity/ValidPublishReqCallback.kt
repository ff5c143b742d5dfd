/*
 * Handles a publish-permission answer for MainActivity. When StringUtil.isTrue accepts the String,
 * a PublishSelectDialog is created once, kept in selectDialog and shown, with a listener for
 * shooting, picking album media or creating a circle. Otherwise the cached PublishUnallowedDialog
 * is shown. Each action needs AccountUtils.line() and a non-empty cellphone on the current user.
 * Without a phone, the user is routed to the phone-binding screen with is_bind_phone set.
 */
package com.zalrelin.contact.time.activity

import android.text.TextUtils
import android.view.View
import com.base.app.callback.InterfacesCallback
import com.base.app.util.BARouter
import com.base.app.util.BToast
import com.zalrelin.contact.time.util.AccountUtils
import com.zalrelin.contact.time.util.PublishSelectDialog
import com.zalrelin.contact.time.util.PublishUnallowedDialog
import com.aldenex.lib.utils.StringUtil

class ValidPublishReqCallback(private val mainActivity: MainActivity):InterfacesCallback<String>(){
    override fun _onNext(data: String?) {
        super._onNext(data)
        if(StringUtil.isTrue(data)){
            // Storing the dialog on the activity keeps one instance across repeated checks. The
            // listener is set again after show() on every answer.
            if(mainActivity.selectDialog==null)
                mainActivity.selectDialog=PublishSelectDialog(mainActivity)
            mainActivity.selectDialog?.show()
            mainActivity.selectDialog?.setOnViewClickListener(object : PublishSelectDialog.OnViewClickListener{
                override fun onShoot(view: View) {
                    // The else below pairs with the inner phone check, so when AccountUtils.line()
                    // is false the click does nothing.
                    if (AccountUtils.line())
                        if(!TextUtils.isEmpty(AccountUtils.getUser()?.userCellphone))
                            mainActivity.applyRequestShoot()
                        else{
                            // Passes the current user id, which is null when getUser() returns
                            // null, along with is_bind_phone true.
                            BARouter.build("/wallet/activity/modifyPhone")
                                .withString("user_id", AccountUtils.getUser()?.id)
                                .withBoolean("is_bind_phone", true)
                                .navigation()
                        }
                }

                override fun onMediaSelect(view: View) {
                    if (AccountUtils.line())
                        if(!TextUtils.isEmpty(AccountUtils.getUser()?.userCellphone))
                            mainActivity.applyRequestAlbumMedia()
                        else{
                            BARouter.build("/wallet/activity/modifyPhone")
                                .withString("user_id", AccountUtils.getUser()?.id)
                                .withBoolean("is_bind_phone", true)
                                .navigation()
                        }
                }

                override fun onCreateCircleGroup(view: View) {
                    if (AccountUtils.line())
                        if(!TextUtils.isEmpty(AccountUtils.getUser()?.userCellphone))
                            // Creating a circle opens its route directly instead of going through
                            // an activity permission request like the other two actions.
                            BARouter.build("/publish/activity/createMarketCircle").navigation()
                        else{
                            BARouter.build("/wallet/activity/modifyPhone")
                                .withString("user_id", AccountUtils.getUser()?.id)
                                .withBoolean("is_bind_phone", true)
                                .navigation()
                        }
                }
            })
        }else{
            // The unallowed dialog is also built lazily and reused, so showing it again does not
            // create a second instance.
            if(mainActivity.unallowedDialog==null)
                mainActivity.unallowedDialog= PublishUnallowedDialog(mainActivity)
            mainActivity.unallowedDialog?.show()
        }
    }

    override fun _onError(message: String) {
        super._onError(message)
        // After the base handling, the error text is shown as a toast on the activity.
        BToast.show(mainActivity,message,false)
    }
}
