/*
 * Shows a system-maintenance warning on the screen's loading widget with swipe gestures turned
 * off. Closing the screen does not just finish it: it hands this activity to AppManager's AppExit.
 */
package com.zalrelin.contact.time.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisLoadingActivity
import com.base.app.util.BLoading
import com.base.app.widget.BasisWidgetLoading
import com.zalrelin.contact.time.R
import com.aldenex.lib.utils.AppManager

@Route(path = "/app/activity/systemMaintain")
class SystemMaintainActivity : BasisLoadingActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_system_maintain
    }

    override fun initView() {
        setEnableGesture(false)
        BLoading.init()?.setWarnning(findViewById<BasisWidgetLoading>(R.id.loading_warnning)
                , BasisWidgetLoading.Status.WARNNING, R.drawable.base_warnning_system_maintain
                , getString(R.string.app_system_maintain), false,null)

    }

    override fun initData() {

    }

    /**
     * Any close, including Back, goes through AppExit with this activity instead of the default
     * finish.
     */
    override fun finish() {
        AppManager.getInstance().AppExit(this)
    }

}
