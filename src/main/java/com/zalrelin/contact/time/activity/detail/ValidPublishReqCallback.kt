/*
 * Handles a publish-permission answer for MarketCircleDetailActivity. When StringUtil.isTrue
 * accepts the String, a PublishSelectDialog is created once, kept in selectDialog and shown, with
 * handlers for shooting, album media and circle creation. Any other answer shows the cached
 * PublishUnallowedDialog. Each handler needs AccountUtils.line() and a non-empty cellphone on the
 * current user. Without a phone it routes to the modify-phone screen in binding mode, and errors
 * become a toast.
 */
package com.zalrelin.contact.time.activity.detail

import android.text.TextUtils
import android.view.View
import com.base.app.callback.InterfacesCallback
import com.base.app.util.BARouter
import com.base.app.util.BToast
import com.zalrelin.contact.time.util.AccountUtils
import com.zalrelin.contact.time.util.PublishSelectDialog
import com.zalrelin.contact.time.util.PublishUnallowedDialog
import com.aldenex.lib.utils.StringUtil

class ValidPublishReqCallback(private val detailActivity: MarketCircleDetailActivity):InterfacesCallback<String>(){
    override fun _onNext(data: String?) {
        super._onNext(data)
        if(StringUtil.isTrue(data)){
            // The activity holds the dialog, so repeated answers reuse one instance while the
            // listener is replaced after every show().
            if(detailActivity.selectDialog==null)
                detailActivity.selectDialog= PublishSelectDialog(detailActivity)
            detailActivity.selectDialog?.show()
            detailActivity.selectDialog?.setOnViewClickListener(object : PublishSelectDialog.OnViewClickListener{
                override fun onShoot(view: View) {
                    // The else below binds to the inner phone check, so a false
                    // AccountUtils.line() leaves the click with no effect.
                    if (AccountUtils.line())
                        if(!TextUtils.isEmpty(AccountUtils.getUser()?.userCellphone))
                            detailActivity.applyRequestShoot()
                        else{
                            // Sends the current user id, which is null when getUser() returns
                            // null, plus is_bind_phone true.
                            BARouter.build("/wallet/activity/modifyPhone")
                                .withString("user_id", AccountUtils.getUser()?.id)
                                .withBoolean("is_bind_phone", true)
                                .navigation()
                        }
                }

                override fun onMediaSelect(view: View) {
                    if (AccountUtils.line())
                        if(!TextUtils.isEmpty(AccountUtils.getUser()?.userCellphone))
                            detailActivity.applyRequestAlbumMedia()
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
                            // Circle creation navigates straight to its route, while shoot and
                            // media go through the activity's request methods.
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
            // Built lazily and reused, so the unallowed dialog is never duplicated on repeat
            // answers.
            if(detailActivity.unallowedDialog==null)
                detailActivity.unallowedDialog= PublishUnallowedDialog(detailActivity)
            detailActivity.unallowedDialog?.show()
        }
    }

    override fun _onError(message: String) {
        super._onError(message)
        // The error message is shown as a toast on the detail activity after the base handling.
        BToast.show(detailActivity, message, false)
    }
}
