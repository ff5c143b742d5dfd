/*
 * Static bitmap helpers for device storage. They write a bitmap as a quality-100 JPEG either into
 * a "first_frame" folder under the external storage root with a caller-given name, or into a
 * random-UUID file under a fixed sdcard path or app-internal path. They also read a file's EXIF
 * rotation and rotate a bitmap. The degree from readPictureDegree can be passed straight to
 * rotaingImageView to turn a decoded image upright. The only shared state is the two constant path
 * strings.
 */
package com.base.app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Environment
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

class BPictureOperatorUtil {
    companion object {
        private val SD_PATH: String = "/sdcard/mediaframe/pic/"
        private val IN_PATH: String = "/mediaframe/pic/"

        /**
         * 保存图片到本地
         */
        fun savePicture(bmp: Bitmap, saveFileName: String): File {
            // mkdir creates just this one folder and its result is not checked.
            val sdCard = Environment.getExternalStorageDirectory()
            val firstPicturePath = File(sdCard, "first_frame")
            if (!firstPicturePath.exists()) {
                firstPicturePath.mkdir()
            }
            val file = File(firstPicturePath, saveFileName)
            // Open and write failures are only printed, so the returned File may be missing or
            // incomplete, and callers cannot tell from the return value.
            try {
                FileOutputStream(file).use { out ->
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)   //以100质量压缩为JPEG
                    out.flush()
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return file
        }

        /**
         * 根据路径读取图片的旋转角度
         */
        fun readPictureDegree(path: String): Int {
            var degree = 0
            try {
                val exifInterface = ExifInterface(path)
                val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                // Only the three pure rotations map to a degree, for example
                // ORIENTATION_ROTATE_270 gives 270. Mirrored orientations, a missing tag and
                // normal orientation all stay 0.
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return degree
        }

        /**
         * 旋转图片
         */
        fun rotaingImageView(angle: Int, bitmap: Bitmap): Bitmap {
            //旋转图片 动作
            val matrix = Matrix()
            matrix.postRotate(angle.toFloat())    // 图片旋转角度
            // 创建新的图片
            var resizedBitmap: Bitmap? = null
            try {
                // The rotated copy is filtered for smoothness. If it runs out of memory, the
                // original bitmap is returned unrotated.
                resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.width, bitmap.height, matrix, true)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            }
            if (resizedBitmap == null) {
                resizedBitmap = bitmap
            }
            // The input is recycled only when a distinct bitmap came back, so after a successful
            // rotation the caller's original must not be drawn again. With angle 0, createBitmap
            // can return the same object, and this check keeps it alive.
            if (bitmap != resizedBitmap) {
                bitmap.recycle()
            }
            return resizedBitmap
        }

        /**
         * 生成图片文件名
         */
        private fun generateFileName(): String {
            return UUID.randomUUID().toString()
        }

        /**
         * 保存图片到本地
         */
        fun saveBitmap(context: Context, mBitmap: Bitmap): String? {
            var filePath = ""
            val sdStatus = Environment.getExternalStorageState()
            // When storage is mounted the fixed "/sdcard/mediaframe/pic/" is used. Otherwise
            // filesDir gets "/mediaframe/pic/" appended, e.g.
            // "<filesDir>/mediaframe/pic/<uuid>.jpg".
            if (sdStatus == Environment.MEDIA_MOUNTED) /* 检测sd是否可用 */ {
                filePath = SD_PATH
            } else {
                filePath = context.applicationContext.filesDir.absolutePath + IN_PATH
            }

            try {
                val file = File(filePath + generateFileName() + ".jpg")
                // A fresh UUID name means the file normally does not exist yet. The parent folders
                // are created first, and neither result is checked.
                if (!file.exists()) {
                    file.parentFile.mkdirs()
                    file.createNewFile()
                }

                FileOutputStream(file).use { fos ->
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    fos.flush()
                }
                return file.absolutePath
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return null
        }
    }
}
