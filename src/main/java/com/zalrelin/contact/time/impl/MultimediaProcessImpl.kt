/*
 * Wraps picking images with PhotoPicker, checking their format and compressing them with Luban,
 * all through one shared instance returned by init. Every selectImg overload ends in the
 * three-argument version. That version starts the picker with request code 233, so the calling
 * Activity must handle that code to receive the chosen paths. Those paths can then go to
 * isCorrectImg, which reads only the file header, and to compressImage. compressImage reports each
 * result through the caller's OnCompressListener.
 */
package com.zalrelin.contact.time.impl

import android.app.Activity
import android.graphics.BitmapFactory

import java.io.File

import me.iwf.photopicker.PhotoPicker

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 时空 多媒体处理接口
 */
class MultimediaProcessImpl {

    companion object {
        /**
         * Single shared instance, created lazily by init and kept for the life of the process.
         */
        private var multimediaProcess : MultimediaProcessImpl? = null

        /**
         * Creates the instance on the first call under a lock on the class object, then keeps
         * returning that same instance.
         */
        fun init() : MultimediaProcessImpl? {
            if (null == multimediaProcess) {
                synchronized(MultimediaProcessImpl::class.java) {
                    multimediaProcess = MultimediaProcessImpl()
                }
            }
            return multimediaProcess
        }
    }

    /**
     * 选择图片处理
     */
    fun selectImg(
        activity: Activity,
        maxSize: Int,
        selectedSize: Int
    ) {
        // Sets how many more images the picker allows, e.g. a limit of 9 with 4 already chosen
        // gives 5.
        val photoCount = maxSize - selectedSize

        PhotoPicker.builder()
            .setPhotoCount(photoCount)
            .setShowCamera(false)
            .setShowGif(true)
            .setPreviewEnabled(false)
            .start(activity, 233) // 选择结果的请求码
    }

    /**
     * 选择图片处理
     */
    fun selectImg(activity: Activity, selectedSize: Int) {
        // Uses a total limit of 9 images.
        selectImg(activity, 9, selectedSize)
    }

    /**
     * 选择图片处理
     */
    fun selectImgSingle(activity: Activity) {
        // Limit of 1 with none counted as chosen, so exactly one image can be picked.
        selectImg(activity, 1, 0)
    }

    /**
     * 判断选择的图片格式是否正确
     * @return 是否支持该格式图片
     */
    fun isCorrectImg(imgUrl: String) : Boolean {
        val op = BitmapFactory.Options()
        // Reads only the header, so no pixel memory is allocated; decodeFile returns null but
        // outMimeType is still filled in.
        op.inJustDecodeBounds = true

        BitmapFactory.decodeFile(imgUrl, op) // 获取图片的属性

        // Accepts only jpg, jpeg and png; a file the decoder can't read leaves outMimeType null
        // and gives false.
        return when {
            op.outMimeType == "image/jpg" -> {
                true
            }
            op.outMimeType == "image/jpeg" -> {
                true
            }
            op.outMimeType == "image/png" -> {
                true
            }
            else -> false
        }
    }

    /**
     * 压缩图片
     */
    fun compressImage(activity: Activity, files: List<File>, compressListener : OnCompressListener) {
        // An empty list starts no compression, so the listener is never called.
        if (files.size > 0) {
            val filePaths = ArrayList<String>()

            for (i in 0 until files.size) {
                filePaths.add(files[i].getPath())
            }

            Luban.with(activity)
                .load(filePaths)
                .ignoreBy(200) // 不压缩小于200KB的图片
                .setCompressListener(compressListener)
                .launch()
        }
    }

    /**
     * 压缩媒体资源
     */
    fun compressMedia(activity: Activity, files: List<File>) {

    }
}
