/*
 * Shows a full-screen system-maintenance warning: it inflates activity_system_maintain, turns off
 * swipe gestures and has BLoading draw the warning state with the maintenance icon and text.
 */
package com.zalrelin.contact.time

import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisLoadingActivity
import com.base.app.util.BLoading
import com.base.app.widget.BasisWidgetLoading
import com.aldenex.lib.utils.AppManager

@Route(path = "/app/activity/systemMaintain")
class SystemMaintainActivity : BasisLoadingActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_system_maintain
    }

    override fun initView() {
        setEnableGesture(false)
        val basisLoading = BLoading.init()
        basisLoading?.setWarnning(this.findViewById(R.id.loading_warnning), BasisWidgetLoading.Status.WARNNING, R.drawable.base_warnning_system_maintain, getString(R.string.app_system_maintain), false, null)
    }

    override fun initData() {

    }

    override fun finish() {
        // Closing this screen calls AppExit instead of the normal finish, so it never simply
        // returns to the previous screen.
        AppManager.getInstance().AppExit(this)
    }

}
