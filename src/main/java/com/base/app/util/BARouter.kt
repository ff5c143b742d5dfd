/*
 * Thin static wrappers over the ARouter singleton. init only fetches ARouter.getInstance and never
 * calls ARouter.init, so the library must already be set up before inject or build are used.
 */
package com.base.app.util

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter 调用封装
 */
class BARouter {
    companion object {
        fun init(): ARouter {
            return ARouter.getInstance()
        }

        fun inject(thiz: Any) {
            init().inject(thiz)
        }

        fun build(url: String): Postcard {
            return init().build(url)
        }

        fun build(url: String, group: String): Postcard {
            return init().build(url, group)
        }
    }
}
