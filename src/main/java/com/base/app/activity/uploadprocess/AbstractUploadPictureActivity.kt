/*
 * Base activity for screens that upload media. onCreate builds an OSS client, which subclasses use
 * together with bucketName and the uploadImageUrl format to upload directly and form access URLs.
 * Photos picked with PhotoPicker go another way: onActivityResult hands them to a lazily created
 * MultimediaUploadImpl, whose callback passes the resulting URL list to uploadFinish or shows the
 * error as a toast. Because oss is assigned in onCreate, it is null before super.onCreate has run.
 */
package com.base.app.activity.uploadprocess

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.base.app.activity.BasisLoadingActivity
import com.base.app.callback.InterfacesCallback
import com.base.app.impl.MultimediaUploadImpl
import com.base.app.util.BToast
import me.iwf.photopicker.PhotoPicker
import java.io.File

/**
 * 上传基类：阿里云OSS客户端（图片、视频直传），以及多图选择后经服务器上传
 */
abstract class AbstractUploadPictureActivity : BasisLoadingActivity() {

    /**
     * OSS访问域名，设置app.oss.endpoint时以它为准
     */
    private val endpoint = System.getProperty("app.oss.endpoint", "http://oss-cn-hangzhou.aliyuncs.com")

    /**
     * Besides naming the bucket, this value is used in onCreate as the prefix of the Host header.
     */
    val bucketName = "contact-time"

    /**
     * 上传后的访问地址：bucket、对象名
     */
    val uploadImageUrl = "$endpoint/%s/%s"

    var objectKey: String? = null

    var totalSize: Int = 0

    /**
     * The setter is private and only onCreate assigns it, so subclasses read oss but cannot
     * replace it.
     */
    var oss: OSS? = null
        private set

    private var multimediaUploadImpl: MultimediaUploadImpl? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 访问域名是IP时，SDK直连该IP，以bucket.IP作为Host
        val conf = ClientConfiguration()
        // The Host becomes bucketName, then a dot, then the endpoint's authority, including a port
        // if the endpoint has one. For an endpoint with host h, this gives contact-time.h.
        conf.ipWithHeader = bucketName + "." + Uri.parse(endpoint).authority
        oss = OSSClient(applicationContext, endpoint, OSSPlainTextAKSKCredentialProvider("YOUR_OSS_ACCESS_KEY_ID", "YOUR_OSS_ACCESS_KEY_SECRET"), conf)
    }

    /**
     * The instance is created on the first call and reused for the rest of the activity's
     * lifetime.
     */
    fun getMultimediaUploadImpl(): MultimediaUploadImpl {
        if (multimediaUploadImpl == null) multimediaUploadImpl = MultimediaUploadImpl()
        return multimediaUploadImpl!!
    }

    /**
     * 多图选择（PhotoPicker）上传完成，返回全部地址
     */
    open fun uploadFinish(imgs: ArrayList<String>) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // data is null when the picker is cancelled or returns nothing, and photos is then null.
        val photos = data?.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS)
        // The upload runs only for the picker's request code, a RESULT_OK result and at least one
        // selected path. Any other result is ignored here after super has handled it.
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == Activity.RESULT_OK && photos != null && photos.size > 0) {
            getMultimediaUploadImpl().setUploadImageCallback(object : InterfacesCallback<ArrayList<String>>() {
                override fun _onNext(data: ArrayList<String>?) {
                    // A null result is turned into an empty list, so uploadFinish always receives
                    // a non-null list.
                    uploadFinish(data ?: ArrayList())
                }

                override fun _onError(message: String) {
                    BToast.show(this@AbstractUploadPictureActivity, message, false)
                }
            })
            // Each selected path becomes a File, keeping the order in which the picker returned
            // them.
            getMultimediaUploadImpl().onUploadImage(this, photos.map { File(it) })
        }
    }
}
