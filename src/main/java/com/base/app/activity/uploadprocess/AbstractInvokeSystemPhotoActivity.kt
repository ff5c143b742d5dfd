/*
 * Lets a screen take a photo or pick one from the album, optionally compress it, and upload each
 * resulting file to an OSS bucket, reporting progress and the resulting URL. PermissionGen request
 * codes gate the camera and album actions, and the activity result is forwarded to
 * PhotoSelectUtils. Its onFinish hands the file either straight to compressImageFinish (crop mode)
 * or through compressImage first. Uploads run one after another on a background executor, and
 * every status change returns through singleUploadHandler as a message code that drives
 * loadingDialog and the overridable responseUploadNext and responseUploadError hooks. initView
 * must run before the request methods, since photoSelector stays null until then.
 */
package com.base.app.activity.uploadprocess

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.util.Log
import android.widget.Toast

import com.base.app.R
import com.base.app.impl.MultimediaProcessImpl
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BToast
import com.aldenex.lib.utils.Executors
import com.aldenex.lib.utils.StringUtil
import com.aldenex.lib.utils.image.select.PhotoSelectUtils

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

import java.io.File
import java.util.Random

import kr.co.namee.permissiongen.PermissionFail
import kr.co.namee.permissiongen.PermissionGen
import kr.co.namee.permissiongen.PermissionSuccess

import top.zibin.luban.OnCompressListener

abstract class AbstractInvokeSystemPhotoActivity : AbstractUploadPictureActivity() {
    private var photoSelector: PhotoSelectUtils? = null
    protected var resultBitmap: Bitmap? = null
    private var picSaveName: String? = null
    private var picSavePath: String? = null
    private var inputImageUri: Uri? = null
    private var imageUri: Uri? = null
    private var path: String? = null

    /**
     * Holds the first URL of the most recent finished upload batch, set by the handler just before
     * responseUploadNext is called.
     */
    var uploadUrl: String? = null

    open fun responseUploadError(message: String) {

    }

    open fun responseUploadNext(url: String?) {

    }

    /**
     * Decides both the PhotoSelectUtils crop mode and whether a picked file skips compression; it
     * is read in initView and again for each result.
     */
    open fun isCrop(): Boolean {
        return true
    }

    /**
     * Request code 10001 routes the outcome to actionCamera on success or to
     * showCameraPermissionTip on failure, through the annotations below.
     */
    fun applyRequestCarema() {
        PermissionGen.with(this@AbstractInvokeSystemPhotoActivity)
                .addRequestCode(10001)
                .permissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request()
    }

    /**
     * Request code 10002 routes the outcome to actionAlbum or to showAlbumPermissionTip.
     */
    fun applyRequestAlbum() {
        PermissionGen.needPermission(this@AbstractInvokeSystemPhotoActivity,
                10002, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
    }

    /**
     * 拍照权限获取成功后拍照
     */
    @PermissionSuccess(requestCode = 10001)
    protected open fun actionCamera() {
        // Does nothing if initView has not yet created the selector.
        if (photoSelector != null) {
            photoSelector!!.takePhoto()
        }
    }

    /**
     * 回调执行方法
     */
    @PermissionSuccess(requestCode = 10002)
    protected open fun actionAlbum() {
        photoSelector?.selectPhoto()
    }

    /**
     * 回调执行方法
     */
    @PermissionFail(requestCode = 10001)
    protected open fun showCameraPermissionTip() {
        Toast.makeText(applicationContext, "请打开拍照权限", Toast.LENGTH_SHORT).show()
    }

    @PermissionFail(requestCode = 10002)
    protected open fun showAlbumPermissionTip() {
        Toast.makeText(applicationContext, "请打开文件读写权限", Toast.LENGTH_SHORT).show()
    }

    override fun initView() {
        photoSelector = PhotoSelectUtils(this, object : PhotoSelectUtils.PhotoSelectListener {
            override fun onFinish(outputFile: File?, outputUri: Uri?) {
                // With cropping on, the file goes to upload as it is; without it, the file is
                // compressed first and compressImage forwards the result.
                if (isCrop()){

                    val imgs = ArrayList<File>()
                    imgs.add(outputFile!!)
                    if (imgs!!.size > 0) {
                        this@AbstractInvokeSystemPhotoActivity.compressImageFinish(imgs)
                    }
                }else{
                    val imgs = ArrayList<File>()
                    imgs.add(outputFile!!)
                    this@AbstractInvokeSystemPhotoActivity.compressImage(imgs)
                }
            }

        }, isCrop())
    }

    override fun initData() {
        // Makes sure the image cache folder under external storage exists before anything is saved
        // there.
        val tf = File(Environment.getExternalStorageDirectory(), IMAGE_CACHEDIR)
        if (!tf.exists()) {
            tf.mkdirs()
        }

        picSavePath = Environment.getExternalStorageDirectory().toString() + "/" + IMAGE_CACHEDIR + "/"
        // The file name is the current time in milliseconds plus .jpg.
        picSaveName = System.currentTimeMillis().toString() + ".jpg"
        path = picSavePath + picSaveName
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Forwarding is required, because without it PermissionGen never calls the annotated
        // success or failure methods.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Lets PhotoSelectUtils handle camera, album or crop results and then call onFinish.
        photoSelector?.attachToActivityForResult(requestCode, resultCode, data)
    }


    /**
     * Compresses each file asynchronously and counts the successes in cmiImaeFiles; the list is
     * uploaded only when that count equals the input size. Example: with two inputs, the first
     * success dismisses the dialog and the second calls compressImageFinish. An empty list does
     * nothing, and after any failed file the count never reaches the total.
     */
    protected fun compressImage(img: ArrayList<File>) {
        val cmiImaeFiles = ArrayList<File>()
        val cmiImaeFilesSize = img.size
        if (img.size > 0) {
            val impl = MultimediaProcessImpl.init()
            impl?.compressImage(this, img, object : OnCompressListener {
                override fun onSuccess(file: File) {
                    cmiImaeFiles.add(file)
                    if (cmiImaeFilesSize == cmiImaeFiles.size && cmiImaeFiles.size > 0) {
                        this@AbstractInvokeSystemPhotoActivity.compressImageFinish(cmiImaeFiles)
                    } else {
                        loadingDialog?.dismiss()
                    }
                }

                override fun onError(e: Throwable) {
                    BToast.show(this@AbstractInvokeSystemPhotoActivity, "图片解析失败", false)
                    loadingDialog?.dismiss()

                }

                override fun onStart() {
                    loadingDialog?.show("正在解析...", false)
                }
            })
        }
    }

    protected fun compressImageFinish(cmiImaeFiles: ArrayList<File>) {

        // Expects at least one file, since index 0 is read here.
        Log.e("Home", "解析=====>" + cmiImaeFiles[0])

        // Runs uploads off the main thread because waitUntilFinished blocks until each request
        // ends.
        Executors.create().execute(object : Runnable {
            override fun run() {

                // Reports zero progress so the dialog appears before the first byte is sent.
                singleUploadHandler.obtainMessage(2, "0").sendToTarget()
                // Kept for the success callback, which compares the number of finished URLs
                // against it.
                totalSize = cmiImaeFiles.size
                val uploadResultImgs = ArrayList<String>()
                for (i in 0 until cmiImaeFiles.size) {
                    // 对象名：时间戳 + 用户id + 随机数 + 原文件扩展名
                    objectKey = System.currentTimeMillis().toString() + BSPUtils.getUser(this@AbstractInvokeSystemPhotoActivity)?.id + Random().nextInt(1024) + "." + cmiImaeFiles[i].absolutePath.split(".")[cmiImaeFiles[i].absolutePath.split(".").size - 1]
                    // The extension is the text after the last dot of the full path, e.g.
                    // /a/b.photo.jpg gives jpg; a path with no dot yields the whole path.
                    val put = PutObjectRequest(bucketName, objectKey, cmiImaeFiles[i].absolutePath)

// 异步上传时可以设置进度回调。
                    put.progressCallback = OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
                        Log.d("PutObject", "currentSize: $currentSize totalSize: $totalSize")
                        val total = totalSize.toFloat()
                        // Progress is sent as a fraction in text form, with a zero total treated
                        // as 1 so there is no division by zero. Example: 512 of 2048 bytes sends
                        // 0.25.
                        singleUploadHandler.obtainMessage(2, (currentSize / (if (total == 0f) 1f else total)).toString()).sendToTarget()
                    }

                    val task = oss?.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                        override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                            Log.d("PutObject", "UploadSuccess")

                            Log.d("ETag", result.eTag)
                            Log.d("RequestId", result.requestId)
                            val resultBody = java.lang.String.format(uploadImageUrl, bucketName, objectKey)
                            Log.d("ResultBody", resultBody)

                            val url = java.lang.String.format(uploadImageUrl, bucketName, objectKey)
                            // Once the number of URLs reaches totalSize, the whole list goes to
                            // the handler as message 1.
                            uploadResultImgs.add(url)
                            if (uploadResultImgs.size == totalSize) {
                                singleUploadHandler.obtainMessage(1, uploadResultImgs).sendToTarget()
                            }
                        }

                        override fun onFailure(request: PutObjectRequest, clientExcepion: ClientException?, serviceException: ServiceException?) {
                            // 请求异常。
                            clientExcepion?.printStackTrace()
                            if (serviceException != null) {
                                // 服务异常。
                                Log.e("ErrorCode", serviceException.errorCode)
                                Log.e("RequestId", serviceException.requestId)
                                Log.e("HostId", serviceException.hostId)
                                Log.e("RawMessage", serviceException.rawMessage)

                            }
                            // Message 0 reports the failure, and the loop still goes on to the
                            // next file.
                            singleUploadHandler.obtainMessage(0).sendToTarget()
                        }
                    })
                    // Blocks this worker thread so files upload one at a time, which keeps
                    // objectKey holding this file's key when onSuccess formats its URL.
                    task?.waitUntilFinished()

                }
            }
        })
    }

    protected override fun onDestroy() {
        super.onDestroy()
        // Frees the bitmap's pixel memory once the screen goes away.
        if (resultBitmap != null) {
            resultBitmap!!.recycle()
            resultBitmap = null
        }
    }


    /**
     * Built on the main thread, so handleMessage runs there and may touch the dialog. Codes: 1 is
     * the finished list of URLs, 2 is a progress fraction as text, 0 is a failure, and -1 only
     * closes the dialog.
     */
    val singleUploadHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                1 -> {
                    loadingDialog?.dismiss()
                    if (msg?.obj != null && (msg.obj as java.util.ArrayList<*>).size > 0) {
                        // Only the first URL is passed on, even when several files were uploaded.
                        uploadUrl = msg.obj.let { (it as java.util.ArrayList<*>)!![0] as String }
                        responseUploadNext(uploadUrl)
                    }
                }
                2 -> {
                    if (loadingDialog != null) {
                        // The fraction is multiplied by 100 before being formatted into the
                        // progress text, e.g. 0.25 becomes 25.0.
                        loadingDialog?.show(getString(R.string.base_compressing_process, StringUtil.formatNumber((StringUtil.emptyExtra(msg?.obj.toString(), "0").toDouble() * 100).toString())))
                    }
                    // The dialog closes when progress reaches exactly 100 percent, that is, a
                    // fraction of 1.0.
                    if (StringUtil.emptyExtra(msg?.obj.toString(), "0").toDouble() * 100 == 100.0) {
                        loadingDialog?.dismiss()
                    }

                }
                0 -> {
                    loadingDialog?.dismiss()
                    responseUploadError(getString(R.string.base_compress_fail))
                }
                -1 -> {
                    loadingDialog?.dismiss()
                }
            }
        }
    }

    companion object {

        /**
         * Permission sets for the album and for the camera, respectively.
         */
        val PERMISSION_PIC = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

        val PERMISSION_CAM = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)


        val CHOOSE_PHOTO = 1001//相册
        val TAKE_PHOTO = 1002//拍照
        val CROP_PHOTO = 1003//裁剪

        /**
         * Relative to the external storage root; initData builds picSavePath from it.
         */
        val IMAGE_CACHEDIR = "CacheDir/image"
    }
}
