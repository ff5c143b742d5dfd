package com.zalrelin.contact.time.impl

import android.content.Context

import com.base.app.callback.InterfacesCallback
import com.ixvinix.wallet.requests.ApiReq
import com.zalrelin.contact.time.interfaces.MultimediaUploadInterf
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel
import com.network.fraemwork.util.RxPartMapUtils

import java.io.File

import okhttp3.MultipartBody
import okhttp3.RequestBody

class MultimediaUploadImpl : MultimediaUploadInterf {

    /**
     * Receives the list of strings the server returns for image uploads, or its error message.
     */
    private var uploadImageCallback : InterfacesCallback<ArrayList<String>>? = null
    /**
     * Same role for non-image media uploads.
     */
    private var uploadMediaCallback : InterfacesCallback<ArrayList<String>>? = null

    fun setUploadImageCallback(uploadImageCallback : InterfacesCallback<ArrayList<String>>?) {
        this.uploadImageCallback = uploadImageCallback
    }

    fun setUploadMediaCallback(uploadMediaCallback : InterfacesCallback<ArrayList<String>>?) {
        this.uploadMediaCallback = uploadMediaCallback
    }

    /**
     * 上传图片
     */
    override fun onUploadImage(context: Context, files: List<File>) {
        // Takes the extension after the last dot, e.g. "photo.png" gives "png"; a name without a
        // dot keeps the whole name.
        var fileType = files[0].getName()
        fileType = fileType.substring(fileType.lastIndexOf(".") + 1)

        // The match is case-sensitive, so "JPG" does not pass; any other type returns without
        // uploading or calling a callback.
        if (fileType == "png" || fileType == "jpg") {
            val requestBody = RxPartMapUtils.requestBodyToImage(files[0])

            val map = HashMap<String, RequestBody>()

            map.put("image" + Integer.toString(0) + "\"; filename=\"img.jpg", requestBody)

            // Form field "image0" carries the file under its own name.
            val multipartData = MultipartBody.Part
                .createFormData("image" + Integer.toString(0),
                    files[0].getName(),
                    requestBody)

            // If connOnKotlin returns null the chain stays null, nothing is subscribed and no
            // callback fires.
            val observable = ApiReq.connOnKotlin(context)
                ?.uploadMultimedia(RxPartMapUtils.requestBodyToText("0"), multipartData)
                ?.compose(SchedulerProvider.applySchedulers())

            observable?.subscribe(object : BaseObserver<ArrayList<String>>(context, "正在上传...") {
                override fun onSuccees(t: NFBasisModel<ArrayList<String>>) {
                    uploadImageCallback?._onNext(t.data)
                }

                override fun onFailure(message: String, isNetWorkError: Boolean) {
                    // Network and server failures arrive here the same way; the isNetWorkError
                    // flag is not passed on.
                    uploadImageCallback?._onError(message)
                }
            })
        }
    }

    /**
     * 上传媒体资源
     */
    override fun onUploadMedia(context: Context, files: List<File>) {
        // No extension check here; any file is sent as a media body.
        val requestBody = RxPartMapUtils.requestBodyToMedia(files[0])

        // Uses the same field name as images; only the "1" text part below marks this as media.
        val multipartData = MultipartBody.Part
            .createFormData("image" + Integer.toString(0),
                files[0].getName(),
                requestBody)

        // Same request path as image uploads, differing only in the type value and the request
        // body built from the file.
        val observable = ApiReq.connOnKotlin(context)
            ?.uploadMultimedia(RxPartMapUtils.requestBodyToText("1"), multipartData)
            ?.compose(SchedulerProvider.applySchedulers())

        observable?.subscribe(object : BaseObserver<ArrayList<String>>(context, "正在上传...") {
            override fun onSuccees(t: NFBasisModel<ArrayList<String>>) {
                uploadMediaCallback?._onNext(t.data)
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
                uploadMediaCallback?._onError(message)
            }
        })
    }
}
