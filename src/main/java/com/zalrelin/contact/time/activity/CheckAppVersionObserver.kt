/*
 * Shows an update prompt after a version check. It runs only when the response carries version
 * data and LibDevice.compareToUpdate returns true for the installed name and code against the
 * server's. The dialog's right button opens the app store listing for this package.
 */
package com.zalrelin.contact.time.activity

import android.content.Context
import android.text.TextUtils
import com.base.app.util.BDialogAlertExistBtn
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.model.AppVersion
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.model.NFBasisModel
import com.aldenex.lib.utils.AppStoreUtils
import com.aldenex.lib.utils.LibDevice

class CheckAppVersionObserver(private val activity: MainActivity,context: Context):BaseObserver<AppVersion>(context) {
    override fun onSuccees(appVersion: NFBasisModel<AppVersion>) {
        if(appVersion.data!=null) {
            val versionName=LibDevice.getVersionName(activity)
            val versionCode=LibDevice.getVersionCode(activity)

            // Blank server values fall back to "1.0" and "0", so an empty versionCode is compared
            // as 0.
            if(LibDevice.compareToUpdate(versionName,versionCode,if(TextUtils.isEmpty(appVersion.data?.versionName)) "1.0"
                    else appVersion.data?.versionName,Integer.parseInt(if(TextUtils.isEmpty(appVersion.data?.versionCode)) "0"
                    else appVersion.data?.versionCode))){
                // The message puts the server versionName into R.string.version_notice, and a null
                // updateDesc shows as empty info text.
                BDialogAlertExistBtn.getAlertDialog(activity).shows()?.setMessage(
                    activity.getString(R.string.version_notice,appVersion.data?.versionName))?.setInfoVisible(true)?.setInfo(appVersion.data?.updateDesc?:"")
                    ?.setMessageTextSize(18f)?.setLeft(activity.getString(R.string.update_cancel))?.setRight(activity.getString(R.string.update_now))?.setAlertClickListener(object : BDialogAlertExistBtn.AlertClickListener{
                        override fun alertRight() {
                            AppStoreUtils.openAppStore(activity,activity.packageName)
                        }
                        // Cancel only closes the dialog; nothing is stored, so the next successful
                        // check prompts again.
                        override fun alertLeft() {
                        }
                    })
            }
        }
    }

    /**
     * A failed check is dropped silently and shows the user nothing.
     */
    override fun onFailure(message: String, isNetWorkError: Boolean) {
    }

    override fun isShowLoading(): Boolean = false
}
