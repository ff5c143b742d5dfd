/*
 * Sends images or media to the server as one multipart request and passes the returned strings to
 * a callback. Both upload methods post through uploadMultimedias with a text type flag, "0" for
 * images and "1" for media. Each reports to its own callback, held in a field. A callback must be
 * set before the upload finishes to receive its result; a null callback drops the result.
 */
package com.base.app.impl

import android.content.Context
import com.base.app.callback.InterfacesCallback
import com.base.app.http.BApiReq
import com.base.app.interfaces.MultimediaUploadInterf
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel
import com.network.fraemwork.util.MultimediaUtils
import com.network.fraemwork.util.RxPartMapUtils
import okhttp3.MultipartBody
import java.io.File

class MultimediaUploadImpl : MultimediaUploadInterf {

    private var uploadImageCallback: InterfacesCallback<ArrayList<String>>? = null

    fun setUploadImageCallback(uploadImageCallback: InterfacesCallback<ArrayList<String>>?) {
        this.uploadImageCallback = uploadImageCallback
    }

    private var uploadMediaCallback: InterfacesCallback<ArrayList<String>>? = null

    fun setUploadMediaCallback(uploadMediaCallback: InterfacesCallback<ArrayList<String>>?) {
        this.uploadMediaCallback = uploadMediaCallback
    }

    override fun onUploadImage(context: Context, files: List<File>) {
        // files must not be empty, since its first element is read before the request is built.
        val requestFile = RxPartMapUtils.requestBodyToImage(files[0])
        val partFiles = MultipartBody.Part.createFormData("image0", files[0].name, requestFile)
        // If connOnKotlin returns null, the safe-call chain stops, nothing is sent and no callback
        // fires.
        BApiReq.connOnKotlin(context)?.uploadMultimedias(RxPartMapUtils.requestBodyToText("0"), MultimediaUtils.imagesToPartsList(files))
                ?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(object : BaseObserver<ArrayList<String>>(context, "正在上传...") {
                    override fun onSuccees(t: NFBasisModel<ArrayList<String>>) {
                        uploadImageCallback?._onNext(t.data)
                    }

                    // The network-error flag is dropped, so the callback gets only the message
                    // text.
                    override fun onFailure(message: String, isNetWorkError: Boolean) {
                        uploadImageCallback?._onError(message)
                    }

                })
    }

    override fun onUploadMedia(context: Context, files: List<File>) {
        val requestFile = RxPartMapUtils.requestBodyToMedia(files[0])
        val partFiles = MultipartBody.Part.createFormData("image0", files[0].name, requestFile)
        // Same flow as onUploadImage, except for the media part conversion, the "1" flag and the
        // media callback.
        BApiReq.connOnKotlin(context)?.uploadMultimedias(RxPartMapUtils.requestBodyToText("1"), MultimediaUtils.mediasToPartsList(files))
                ?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(object : BaseObserver<ArrayList<String>>(context, "正在上传...") {
                    override fun onSuccees(t: NFBasisModel<ArrayList<String>>) {
                        uploadMediaCallback?._onNext(t.data)
                    }

                    override fun onFailure(message: String, isNetWorkError: Boolean) {
                        uploadMediaCallback?._onError(message)
                    }

                })
    }


}
