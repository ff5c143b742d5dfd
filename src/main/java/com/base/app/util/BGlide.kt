package com.base.app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.base.app.R
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.zalrelin.contact.time.util.ColorDrawableUtil
import java.util.Random

/**
 * 图片加载库：Glide
 * 封装方法：
 * loadImage：简单加载加载
 * 缓存：ALL
 * 默认占位图：系统默认动态到的占位图
 */
class BGlide {
    /**
     * 图片裁剪规则
     */
    companion object {
        private var mInstance: BGlide? = null

        /**
         * Width 0 adds no resize parameter, so the link comes back unchanged.
         */
        fun intercept(url: String): String {
            return intercept(url, 0)
        }

        /**
         * 通过预设的规则，按宽裁剪图片
         *
         * @param url   图片链接
         * @param width 宽度
         * @return 处理后的图片链接
         */
        fun intercept(url: String, width: Int): String {
            // Only a positive width adds the resize parameter: ("a.jpg", 300) gives
            // "a.jpg?x-oss-process=image/resize,w_300". Zero or a negative width returns the link
            // as is. The parameter starts with "?", so the link should not already have a query
            // string.
            return url + (if (width > 0) "?x-oss-process=image/resize,w_$width" else "")
        }

        /**
         * 通过预设的规则，按高裁剪图片
         *
         * @param url    图片链接
         * @param height 高度
         * @return 处理后的图片链接
         */
        fun intercept(url: String, width: Int, height: Int): String {
            // Only height shapes the result: height 200 gives
            // "?x-oss-process=image/resize,w_0,h_200". Zero or a negative height returns the link
            // unchanged.
            return url + if (height > 0) "?x-oss-process=image/resize,w_0,h_$height" else ""
        }

        /**
         * 预设的规则，截取 视频 第一秒 作遮罩图片
         */
        fun interceptMediaFrame(url: String): String {
            // The snapshot is taken at t_1000, the first second as the doc says. It is returned as
            // a JPG 1000 wide in fast mode.
            return url + "?x-oss-process=video/snapshot,t_" + 1000 +
                    ",f_jpg,w_1000,m_fast"
        }

        /**
         * 预设的规则，截取视频 某时刻画面 作遮罩图片
         *
         * @param url   资源链接地址
         * @param time  时间
         * @return
         */
        fun interceptMediaFrame(url: String, time: Long): String {
            // Time is added as given, so 5000 gives "t_5000". The frame is an 800x600 JPG.
            return url + "?x-oss-process=video/snapshot,t_" + time +
                    ",f_jpg,w_800,h_600,m_fast"
        }

        /**
         * 使用单例模式获取Glide
         *
         * @return Glide
         */
        fun getInstance() = mInstance
            ?: synchronized(BGlide::class.java) {
                // The second check inside the lock stops threads that both passed the outer null
                // test from each creating an instance.
                mInstance
                    ?: BGlide().also { mInstance = it }
            }
    }

    /**
     * Glide 加载图片，直接加载 图片链接，没有经过 阿里云 服务加持
     *
     * @param context
     * @param imageView
     * @param imgUrl    图片链接  可以使用 glide.intercept(url, int)快速截取图片
     */
    fun loadImageNonIntercept(context: Context, imageView: ImageView, imgUrl: String) {
        // The link is loaded as given, with no resize parameter.
        Glide.with(context)
            .load(imgUrl)
            .centerCrop()//设置裁剪类型
            .dontAnimate()//禁用加载动画
            .priority(Priority.IMMEDIATE) //值越高越优先
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    /**
     * 加载图片
     * 直接圆角变形
     * @param context                   上下文参数
     * @param imageView                 图片组件
     * @param imgUrl                    图片链接
     * @param bitmapTransformations     变形规则，圆形或圆角
     */
    fun loadImage(context: Context, imageView: ImageView, imgUrl: String, vararg bitmapTransformations: Transformation<Bitmap>) {
        // intercept(imgUrl) uses width 0, so the full-size image is requested.
        Glide.with(context)
                .load(intercept(imgUrl))
                .priority(Priority.NORMAL) //值越高越优先
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false) // 是否讲图片缓存到内存
                .dontAnimate()
                .centerCrop()
                .bitmapTransform(*bitmapTransformations)
                .into(imageView)
    }

    /**
     * 加载图片
     * 直接圆角变形
     * @param context                   上下文参数
     * @param imageView                 图片组件
     * @param imgUrl                    图片链接
     * @param bitmapTransformations     变形规则，圆形或圆角
     * 头像专用
     */
    fun loadImageAtHead(context: Context, imageView: ImageView, imgUrl: String, vararg bitmapTransformations: Transformation<Bitmap>) {
        // Avatars are asked for at 300 wide to keep downloads small.
        Glide.with(context)
                .load(intercept(imgUrl, 300))
                .error(R.drawable.base_shape_default_color)
                .placeholder(R.drawable.base_shape_default_color)
                .bitmapTransform(*bitmapTransformations)
                .priority(Priority.IMMEDIATE) //值越高越优先
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
    }

    /**
     * 加载图片
     * @param context       上下文参数
     * @param imageView     图片组件
     * @param imgUrl        图片链接
     */
    fun loadImage(context: Context, imageView: ImageView, imgUrl: String, isAnimation: Boolean) {
        // Placeholder and error each pick a random colour from the first six entries, so they can
        // differ. ColorDrawableUtil.colors must hold at least six strings that Color.parseColor
        // accepts. Otherwise building the request throws.
        val builder = Glide.with(context)
            .load(intercept(imgUrl))
            .placeholder(
                ColorDrawable(
                    Color.parseColor(
                        ColorDrawableUtil.colors[Random().nextInt(
                            6
                        )]
                    )
                )
            )
            .error(
                ColorDrawable(
                    Color.parseColor(
                        ColorDrawableUtil.colors[Random().nextInt(
                            6
                        )]
                    )
                )
            )
            .priority(Priority.NORMAL) //值越高越优先
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false) // 是否讲图片缓存到内存
        // The builder is finished once, in one branch: no animation with fitCenter, or cross-fade
        // with centerCrop.
        if (!isAnimation)
            builder.dontAnimate()
                .fitCenter()
                .into(imageView)
        else
            builder.crossFade()
                .centerCrop()
                .into(imageView)
    }

    /**
     * @param context   上下文参数
     * @param imageView 图片组件
     * @param imgUrl    图片链接
     */
    fun loadImage(context: Context, imageView: ImageView, imgUrl: String) {
        // The short form always loads with the cross-fade animation.
        loadImage(context, imageView, imgUrl, true)
    }

    /**
     * @param context   上下文参数
     * @param imageView 图片组件
     * @param imgUrl    图片链接
     */
    fun loadImages(context: Context, imageView: ImageView, imgUrl: String, defaultResId: Int) {
        // The same resource is shown while loading and on failure.
        Glide.with(context)
                .load(intercept(imgUrl))
                .placeholder(defaultResId)
                .error(defaultResId)
                .dontAnimate()
                .centerCrop()
                .priority(Priority.IMMEDIATE) //值越高越优先
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false) // 是否讲图片缓存到内存
                .into(imageView)
    }

    /**
     * 加载图片
     * @param context   上下文参数
     * @param imageView 图片组件
     * @param imgUrl    原始图片链接
     * @param width     需要截取的宽度
     * @param height    需要截取的高度
     */
    fun loadImage(context: Context, imageView: ImageView, imgUrl: String, width: Int, height: Int) {
        // The URL depends only on height.
        Glide.with(context)
                .load(intercept(imgUrl, width, height))
                .dontAnimate()
                .centerCrop()
                .priority(Priority.IMMEDIATE) //值越高越优先
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false) // 是否讲图片缓存到内存
                .into(imageView)
    }

    /**
     * 加载图片
     * @param context   上下文参数
     * @param imageView 图片组件
     * @param imgUrl    原始图片链接
     * @param width     需要截取的宽度
     * @param height    需要截取的高度
     * 加载网络图片
     */
    fun loadImages(context: Context, imageView: ImageView, imgUrl: String, width: Int, height: Int, defaultResId: Int) {
        Glide.with(context)
                .load(intercept(imgUrl, width, height))
                .dontAnimate()
                .placeholder(defaultResId)
                .error(defaultResId)
                .centerCrop()
                .priority(Priority.IMMEDIATE) //值越高越优先
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false) // 是否讲图片缓存到内存
                .into(imageView)
    }

    /**
     * 加载本地图片
     * @param context   上下文参数
     * @param imageView 图片组件
     * @param resId     本地图片id，drawable
     */
    fun loadImage(context: Context, imageView: ImageView, resId: Int) {
        // A local drawable needs no resize parameter.
        Glide.with(context)
                .load(resId)
                .dontAnimate()
                .centerCrop()
                .priority(Priority.IMMEDIATE) //值越高越优先
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false) // 是否讲图片缓存到内存
                .into(imageView)
    }

    /**
     * 加载图片
     * 此方法同时也生成了 Target<Bitmap> 对象，可用于获取该Bitmap
     *
     * @param context       上下文参数
     * @param url           图片链接
     * @param bitmapTarget  imageview替代品，用于获取bitmap
     */
    fun loadImage(context: Context, url: String, bitmapTarget: SimpleTarget<Bitmap>) {
        // The image is requested 1000 wide and handed to the target as a Bitmap, not shown in a
        // view.
        Glide.with(context)
                .load(intercept(url, 1000))
                .asBitmap()
                .centerCrop()
                .dontAnimate()
                .priority(Priority.IMMEDIATE)//值越高越优先
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(bitmapTarget)
    }

    /**
     * 加载图片
     * @param context   上下文参数
     * @param imageView 图片组件
     * @param imgUrl    原始图片链接
     * @param size      需要截取的宽度
     */
    fun loadImage(context: Context, imageView: ImageView, imgUrl: String, size: Int) {
        // size is used as the width. Zero or less loads the original image.
        Glide.with(context)
                .load(intercept(imgUrl, size))
                .centerCrop()
                .dontAnimate()
                .priority(Priority.IMMEDIATE) //值越高越优先
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
    }

    /**
     * 加载图片
     * @param context                   上下文参数
     * @param imageView                 图片组件
     * @param imgUrl                    图片链接
     * 头像专用
     */
    fun loadImageAtHead(context: Context, imageView: ImageView, imgUrl: String) {
        // The default portrait covers both loading and failure.
        Glide.with(context)
                .load(intercept(imgUrl, 300))
                .error(R.drawable.base_head_portrait)
                .placeholder(R.drawable.base_head_portrait)
                .centerCrop()
                .dontAnimate()
                .priority(Priority.IMMEDIATE) //值越高越优先
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
    }

    /**
     * 加载并过度动画，并裁剪返回指定尺寸
     * @param context       上下文参数
     * @param imageView     图片组件
     * @param imgUrl        图片链接
     * @param withSize      返回图片宽
     * @param heightSize    返回图片高
     */
    fun loadOverrideImage(context: Context, imageView: ImageView, imgUrl: String, withSize: Int, heightSize: Int) {
        // The URL is left unchanged. override fixes the decoded size to withSize x heightSize.
        Glide.with(context)
                .load(intercept(imgUrl))
                .crossFade()
                .priority(Priority.IMMEDIATE) //值越高越优先
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(withSize, heightSize)
                .into(imageView)
    }

    /**
     * 获取 BitMap
     *
     * @param context
     * @param url
     * @return Bitmap
     */
    fun loadBitmip(context: Context, url: String): Bitmap? {
        var result: Bitmap? = null
        try {
            // Integer.MIN_VALUE for both sides asks for the original size. get() blocks the
            // calling thread until the load ends.
            result = Glide.with(context)
                .load(url)
                .asBitmap() //必须，获取bitamp
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(Integer.MIN_VALUE, Integer.MIN_VALUE).get()
        } catch (e: Exception) {
            // Any failure is only printed, and the caller gets null.
            e.printStackTrace()
        }

        return result
    }

    /**
     * 在 activity onResume 方法中调用此方法，使用暂停的请求
     *
     * @param context
     */
    fun resumeRequests(context: Context) {
        // This resumes the requests that pauseRequests stopped for the same context.
        Glide.with(context).resumeRequests()

    }

    /**
     * 在 activity onPasue 方法中调用此方法，暂停请求
     *
     * @param context
     */
    fun pauseRequests(context: Context) {
        Glide.with(context).pauseRequests()
    }

    /**
     * 清除磁盘缓存, 必须在子线程中执行
     * @param context
     */
    fun clearDiskCache(context: Context) {
        // Clearing the disk cache must run off the main thread, so each call starts its own
        // thread. The method returns before the clear has finished.
        Thread(Runnable { Glide.get(context).clearDiskCache() }).start()
    }

    /**
     * 清除内存缓存， 必须在主线程中执行， 若是异步线程调用此参数会抛出异常
     * @param context
     */
    fun clearMemory(context: Context) {
        // Unlike the disk cache, memory must be cleared on the calling thread, which has to be the
        // main thread.
        Glide.get(context).clearMemory()
    }
}
