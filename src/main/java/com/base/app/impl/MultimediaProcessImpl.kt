/*
 * Opens a photo picker, checks image formats and batch-compresses images. Both selectImg overloads
 * and selectImgSingle end in the three-argument selectImg. Compression passes file paths to Luban,
 * which reports through the caller's listener. One shared instance comes from the companion's
 * init.
 */
package com.base.app.impl

import android.app.Activity
import android.graphics.BitmapFactory
import me.iwf.photopicker.PhotoPicker
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

class MultimediaProcessImpl {

    /**
     * With maxSize 9 and 3 already selected, up to 6 more may be picked; the results return to the
     * activity under request code 233.
     */
    fun selectImg(activity: Activity, maxSize: Int, selectedSize: Int) {
        PhotoPicker.builder()
                .setPhotoCount(maxSize - selectedSize)
                .setShowCamera(false)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(activity, 233)
    }

    fun selectImg(activity: Activity, selectedSize: Int) {
        selectImg(activity, 9, selectedSize)
    }

    fun selectImgSingle(activity: Activity) {
        selectImg(activity, 1, 0)
    }

    fun isCorrectImg(imgUrl: String): Boolean {
        val op = BitmapFactory.Options()
        // Only the header is read, so no pixels are decoded; an unreadable file leaves outMimeType
        // null and gives false, as a GIF does.
        op.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imgUrl, op)
        return op.outMimeType == "image/jpg"
                || op.outMimeType == "image/jpeg"
                || op.outMimeType == "image/png"
    }

    fun compressImage(activity: Activity, files: List<File>, compressListener: OnCompressListener) {
        // On an empty list nothing is launched and the listener is never called.
        if (files.size > 0) {
            val pathList = ArrayList<String>()
            val fSize = files.size
            for (i in 0 until fSize) {
                pathList.add(files[i].path)
            }
            // Files under 200 KB are left uncompressed.
            Luban.with(activity).load(pathList).ignoreBy(200).setCompressListener(compressListener).launch()
        }
    }

    fun compressMedia(activity: Activity, files: List<File>) {
    }

    companion object {
        private var multimediaProcess: MultimediaProcessImpl? = null

        fun init(): MultimediaProcessImpl? {
            if (multimediaProcess == null) {
                synchronized(MultimediaProcessImpl::class.java) {
                    multimediaProcess = MultimediaProcessImpl()
                }
            }
            return multimediaProcess
        }
    }
}
