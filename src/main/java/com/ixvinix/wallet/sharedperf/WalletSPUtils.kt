/*
 * Stores, reads and clears one string per user in a preference store named ALIPAY_ACCOUNT_SELECTED
 * followed by the user id, under the key ALIPAY_ACCOUNT_SELECTED_PARAMS. For user id 42 the store
 * name is alipay_account_selected42, so each user's choice is kept apart.
 */
package com.ixvinix.wallet.sharedperf

import android.content.Context

import com.base.app.sharedperfer.BasisSPUtils

class WalletSPUtils {

    companion object {

        fun saveAlipayAccountSelected(context: Context, userId: String, accountSelect: String) {
            BasisSPUtils.getEdt(context, WalletSPConstants.ALIPAY_ACCOUNT_SELECTED
                    + userId).putString(WalletSPConstants.ALIPAY_ACCOUNT_SELECTED_PARAMS,
                    accountSelect).commit()
        }

        fun getAlipayAccountSelected(context: Context, userId: String): String? {
            // Yields an empty string when getSp returns null and also when the key was never
            // saved, so callers get "" rather than null in those cases.
            return if (BasisSPUtils.getSp(context, WalletSPConstants.ALIPAY_ACCOUNT_SELECTED
                            + userId) == null) {
                ""
            } else BasisSPUtils.getSp(context, WalletSPConstants.ALIPAY_ACCOUNT_SELECTED
                    + userId)?.getString(WalletSPConstants.ALIPAY_ACCOUNT_SELECTED_PARAMS, "")
        }

        fun clearAlipayAccountSelected(context: Context, userId: String) {
            // Clears every key in this user's store, not only the selected account value.
            BasisSPUtils.getEdt(context, WalletSPConstants.ALIPAY_ACCOUNT_SELECTED
                    + userId).clear().commit()
        }

    }

}
