/*
 * Companion helpers wrap a string or a file in an OkHttp RequestBody with a fixed media type;
 * MultimediaUtils builds its image and video bodies through them.
 */
package com.network.fraemwork.util

import java.io.File

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 参数合成图片-->上传map
 */
class RxPartMapUtils {
    companion object {
        /**
         * 文本-->RequestBody
         */
        fun requestBodyToText(value: String): RequestBody {
            return RequestBody.create(MediaType.parse("text/plain"), value)
        }

        /**
         * 图片-->RequestBody
         */
        fun requestBodyToImage(pFile: File): RequestBody {
            return RequestBody.create(MediaType.parse("image/*"), pFile)
        }

        /**
         * 媒体文件-->RequestBody
         */
        fun requestBodyToMedia(vFile: File): RequestBody {
            // Video files are labelled multipart/form-data rather than with a video type.
            return RequestBody.create(MediaType.parse("multipart/form-data"), vFile)
        }
    }
}
