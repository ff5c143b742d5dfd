package com.zalrelin.contact.time.interfaces

import android.content.Context

/**
 * 权限验证 (是否可以发布)
 */
interface ValidPublishReqInterf {
    /**
     * 权限请求
     */
    fun onValidPublish(context: Context)
}
