/*
 * Declares two upload requests, one for image files, one for media files.
 */
package com.zalrelin.contact.time.interfaces

import android.content.Context

import java.io.File

/**
 * 上传图片、视频
 */
interface MultimediaUploadInterf {
    fun onUploadImage(context: Context, files: List<File>)

    fun onUploadMedia(context: Context, files: List<File>)
}
