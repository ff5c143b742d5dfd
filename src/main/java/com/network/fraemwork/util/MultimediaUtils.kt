/*
 * Turns lists of files into multipart upload pieces, either as maps from part key to body or as
 * lists of form-data parts. Each method filters on the text after the last dot, keeping png or jpg
 * for images and mp4 for video, and builds bodies through RxPartMapUtils. Files that fail the
 * check are skipped, so results can be shorter than the input.
 */
package com.network.fraemwork.util

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

class MultimediaUtils {
    companion object {
        /**
         * 图片-->Map
         */
        @Deprecated(message = "可能会导致crash")
        fun imagesToMap(files: List<File>): HashMap<String, RequestBody> {
            val map = HashMap<String, RequestBody>()
            // Counts only kept images, so keys stay consecutive: for [a.txt, b.jpg] the key starts
            // with image0.
            var i = 0
            for (file in files) {
                val tempFileName = file.name
                // lastIndexOf gives -1 when there is no dot, so the whole name is compared; the
                // check is case-sensitive, so photo.PNG is skipped.
                val endsWithPng =
                    tempFileName.substring(file.name.lastIndexOf(".") + 1) == "png"
                val endsWithJpg =
                    tempFileName.substring(file.name.lastIndexOf(".") + 1) == "jpg"
                if (endsWithPng || endsWithJpg) {
                    val requestBody = RxPartMapUtils.requestBodyToImage(file)
                    // The key closes the quoted name and adds a filename attribute, e.g. image0";
                    // filename="b.jpg" for the first kept image.
                    map["image" + i + "\"; filename=\"" + file.name] = requestBody
                    i++
                }
            }
            return map
        }

        @Deprecated(message = "可能会导致crash")
        fun mediasToMap(files: List<File>): HashMap<String, RequestBody> {
            val map = HashMap<String, RequestBody>()
            for (vFile in files) {
                val endsWithMp4 =
                    vFile.name.substring(vFile.name.lastIndexOf(".") + 1) == "mp4"
                if (endsWithMp4) {
                    val requestBody: RequestBody = RxPartMapUtils.requestBodyToMedia(vFile)
                    map["video\"; filename=\"" + vFile.name] = requestBody
                }
            }
            return map
        }

        fun imagesToPartsList(files: List<File>): ArrayList<MultipartBody.Part> {
            // Capacity is the input size, an upper bound since skipped files add no part.
            val partList = ArrayList<MultipartBody.Part>(files.size)
            for (i in files.indices) {
                val endsWithPng = files[i].name.substring(
                    files[i].name.lastIndexOf(".") + 1
                ) == "png"
                val endsWithJpg = files[i].name.substring(
                    files[i].name.lastIndexOf(".") + 1
                ) == "jpg"
                if (endsWithPng || endsWithJpg) {
                    val requestBody = RxPartMapUtils.requestBodyToImage(files[i])
                    // The part name uses the list position, so skipped files leave gaps: for
                    // [a.txt, b.jpg] the part is image1.
                    val part = MultipartBody.Part.createFormData(
                        "image$i", files[i].name, requestBody
                    )
                    partList.add(part)
                }
            }
            return partList
        }

        fun mediasToPartsList(files: List<File>): ArrayList<MultipartBody.Part> {
            val partList =
                ArrayList<MultipartBody.Part>(files.size)

            for (i in files.indices) {
                val endsWithMp4 = files[i].name.substring(
                    files[i].name.lastIndexOf(".") + 1
                ) == "mp4"
                if (endsWithMp4) {
                    val requestBody = RxPartMapUtils.requestBodyToMedia(files[i])
                    // Video parts are also named image plus the list position.
                    val part = MultipartBody.Part.createFormData(
                        "image$i", files[i].name, requestBody
                    )
                    partList.add(part)
                }
            }
            return partList
        }
    }
}
