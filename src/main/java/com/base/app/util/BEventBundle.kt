/*
 * Pairs an event code string with an Intent; both can be replaced after construction.
 */
package com.base.app.util

import android.content.Intent

class BEventBundle(eventCode: String, intent: Intent) {
    var eventCode:String=eventCode
        set(value) {
            field = value
        }
        get() = field
    var intent: Intent= intent
        set(value) {
            field = value
        }
        get() = field

}
