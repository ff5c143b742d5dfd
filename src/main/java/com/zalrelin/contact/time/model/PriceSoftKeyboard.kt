package com.zalrelin.contact.time.model

import java.io.Serializable

// 数字软键盘选中的价格
class PriceSoftKeyboard : Serializable {
    // 下标
    var position = 0

    // 选中的价格
    var num = "0"

    // 清空图标
    var clearIcon = 0
}
