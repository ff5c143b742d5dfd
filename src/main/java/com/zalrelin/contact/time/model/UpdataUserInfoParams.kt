/*
 * Collects the profile fields sent when editing a user, and each property stays null until it is
 * set.
 */
package com.zalrelin.contact.time.model

import com.aldenex.lib.utils.BeanConvertToMap

//修改用户信息参数
class UpdataUserInfoParams : BeanConvertToMap() {
    var userid: String? = null
    var username: String? = null
    var phone: String? = null
    var headimg: String? = null
    var autograph: String? = null
}
