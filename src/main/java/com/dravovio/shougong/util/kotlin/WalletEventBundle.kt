/*
 * Pairs an event code string with an Intent to carry both together.
 */
package com.dravovio.shougong.util.kotlin

import android.content.Intent

class WalletEventBundle(var eventCode: String, var intent:Intent) {
}
