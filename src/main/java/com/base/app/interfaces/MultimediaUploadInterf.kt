/*
 * Contract for uploading image files and media files from a given context.
 */
package com.base.app.interfaces

import android.content.Context
import java.io.File

interface MultimediaUploadInterf {

    fun onUploadImage(context: Context, files: List<File>)

    fun onUploadMedia(context: Context, files: List<File>)

}
