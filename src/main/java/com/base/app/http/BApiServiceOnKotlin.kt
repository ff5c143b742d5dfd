/*
 * Declares Retrofit multipart POST endpoints for picture upload, each returning an RxJava
 * Observable of an NFBasisModel that wraps a list of strings.
 */
package com.base.app.http

import com.network.fraemwork.model.NFBasisModel

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

interface BApiServiceOnKotlin {

    /** 图片上传 */
    @POST("/release/uploadpicture.htm")
    @Multipart
    fun uploadMultimedia(@Part("type") type: RequestBody,
                         @PartMap images: HashMap<String, out RequestBody>): Observable<NFBasisModel<ArrayList<String>>>

    /**
     * Same endpoint as uploadMultimedia, but callers build each file part as a MultipartBody.Part
     * rather than supplying a name-keyed map.
     */
    @POST("/release/uploadpicture.htm")
    @Multipart
    fun uploadMultimedias(@Part("type") type: RequestBody,
                          @Part parts: ArrayList<MultipartBody.Part>): Observable<NFBasisModel<ArrayList<String>>>

}
