/*
 * Lets an activity shoot or pick a video, save a cover frame from it, and upload the video to an
 * object storage bucket in 128 KB parts. A selection from MediaSelectUtils goes to compressMedia,
 * which keeps the path in compressPaths and extracts a cover frame on a background executor.
 * saveBitmapHandler then passes that frame to the inherited compressImageFinish on the main
 * thread. When the superclass reports an upload through responseUploadNext, the kept path is
 * uploaded part by part. videoHandler turns the worker's progress, success and failure messages
 * into dialog updates, toasts and the responseUploadMediaNext hook. objectKey and uploadId are
 * written once per upload and read by every later request of that upload.
 */
package com.base.app.activity.uploadprocess

import android.annotation.TargetApi
import android.content.Intent
import android.content.res.Configuration
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import com.alibaba.sdk.android.oss.model.AbortMultipartUploadRequest
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadRequest
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadRequest
import com.alibaba.sdk.android.oss.model.PartETag
import com.alibaba.sdk.android.oss.model.UploadPartRequest
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.utils.IOUtils
import com.base.app.R
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BDialogAlertsSinglebtn
import com.base.app.util.BPictureOperatorUtil
import com.base.app.util.BToast
import com.aldenex.lib.utils.Executors
import com.aldenex.lib.utils.PictureInsertToSystem
import com.aldenex.lib.utils.StringUtil
import com.aldenex.lib.utils.media.select.MediaSelectUtils

import java.io.File
import java.io.FileInputStream
import java.util.Locale
import java.util.Random

import kr.co.namee.permissiongen.PermissionFail
import kr.co.namee.permissiongen.PermissionGen
import kr.co.namee.permissiongen.PermissionSuccess

/**
 * Subclasses start the flow with applyRequestShoot or applyRequestAlbumMedia, and override
 * responseUploadMediaNext to receive the location of the finished upload.
 */
abstract class AbstractOperatorMediaOnAlibabaOSSActivity : AbstractInvokeSystemPhotoActivity() {

    /**
     * Holds the last path delivered by the media selector.
     */
    var localMediaUrl: String? = null
    var uploadMediaUrl: String? = null
    /**
     * Set by initMultipartUpload and reused by every part request and by the completion request of
     * the same upload, so it must be set before the part loop starts.
     */
    var uploadId: String? = null
    /**
     * Receives the url that the superclass passes to responseUploadNext, which this code treats as
     * the cover image.
     */
    var corverUrl: String? = null
    /**
     * compressMedia resets this, compressorCount and compressFiles for each new selection.
     */
    var mFilesSize = 0
    var compressorCount = 0
    var compressFiles = ArrayList<File>()
    var compressPaths = ArrayList<String>()

    /**
     * These codes are matched against arg1 in the error branch of videoHandler, and each picks its
     * own toast text.
     */
    private var ERROR_UNAUTHORIZED = 8
    private var ERROR_NO_VIDEO_TRACK = 13
    private var ERROR_SRC_DST_SAME_FILE_PATH = 14
    private var ERROR_LOW_MEMORY = 15
    private var mediaSelector: MediaSelectUtils? = null
    private var outputVideoPath: String? = null
    private var alertDialog: BDialogAlertsSinglebtn? = null

    override fun initView() {
        super.initView()
        // The selector is created here, so the calls that use it through ?. do nothing if they run
        // before initView.
        mediaSelector = MediaSelectUtils(this, object : MediaSelectUtils.MediaSelectListener{
            override fun onFinish(selectMediaUrl: String) {
                if (!TextUtils.isEmpty(selectMediaUrl)) {
                    // Empty results are ignored, and a real one is wrapped in a one-element list
                    // so it follows the same path as a multi-file selection.
                    localMediaUrl = selectMediaUrl
                    val selectFiles = arrayListOf<String>()
                    selectFiles.add(localMediaUrl!!)
                    selectMediaCallback(selectFiles)
                }
            }

            override fun onSelectOverTime(selectMediaUrl: String) {
                // The three limit and error callbacks share one lazily created dialog and only
                // change its title.
                if (alertDialog == null) {
                    alertDialog = BDialogAlertsSinglebtn.getAlertDialog(this@AbstractOperatorMediaOnAlibabaOSSActivity)
                }
                alertDialog?.shows()?.setCancel()?.setTitles(getString(R.string.base_limit_short_media))
            }

            override fun onSelectOverSize(sselectMediaUrl: String?) {
                if (alertDialog == null) {
                    alertDialog = BDialogAlertsSinglebtn.getAlertDialog(this@AbstractOperatorMediaOnAlibabaOSSActivity)
                }
                alertDialog?.shows()?.setCancel()?.setTitles(getString(R.string.base_limit_size_media))
            }

            override fun onSelectMediaError(message: String?) {
                if (alertDialog == null) {
                    alertDialog = BDialogAlertsSinglebtn.getAlertDialog(this@AbstractOperatorMediaOnAlibabaOSSActivity)
                }
                alertDialog?.shows()?.setCancel()?.setTitles(message ?: "")
            }
        })
    }

    override fun initData() {
        super.initData()
        // The cache folder is created under external storage before the save path is built from
        // it, so writes into that folder have a directory to land in.
        val cacheFileDir = File(Environment.getExternalStorageDirectory(), MEDIA_CACHEDIR)
        if (!cacheFileDir.exists()) {
            cacheFileDir.mkdirs()
        }
        mediaSavePath = Environment.getExternalStorageDirectory().toString() + "/" + MEDIA_CACHEDIR + "/"
        mediaSaveName = "${System.currentTimeMillis()}.mp4"
        mediaPath = mediaSavePath + mediaSaveName
    }

    // request code 20001: shooting, 20002: album
    fun applyRequestShoot() {
        // PermissionGen dispatches the result to the @PermissionSuccess or @PermissionFail method
        // whose requestCode matches, so 20001 here must match the annotations on actionMediaShoot
        // and showCameraMediaPermissionTip.
        PermissionGen.with(this@AbstractOperatorMediaOnAlibabaOSSActivity)
            .addRequestCode(20001)
            .permissions(
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .request()
    }

    fun applyRequestAlbumMedia() {
        val PERMISSIONS = arrayOf(
            //相册读写权限
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Uses request code 20002, which routes to actionAlbumMedia on success and
        // showAlbumMediaPermissionTip on failure.
        PermissionGen.needPermission(this, 20002, PERMISSIONS)
    }

    @PermissionSuccess(requestCode = 20001)
    protected open fun actionMediaShoot() {
        mediaSelector?.takeShoot()
    }

    @PermissionSuccess(requestCode = 20002)
    protected open fun actionAlbumMedia() {
        mediaSelector?.selectMedia()
    }

    @PermissionFail(requestCode = 20001)
    protected open fun showCameraMediaPermissionTip() {
        Toast.makeText(applicationContext, "请打开拍照权限", Toast.LENGTH_SHORT).show()
    }

    @PermissionFail(requestCode = 20002)
    protected open fun showAlbumMediaPermissionTip() {
        Toast.makeText(applicationContext, "请打开文件读写权限", Toast.LENGTH_SHORT).show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards camera and gallery results to the selector, which reports them through the
        // listener set in initView.
        mediaSelector?.attachToActivityForResult(requestCode, resultCode, data)
    }

    private fun getLocale(): Locale {
        val config = resources.configuration
        val sysLocale: Locale
        sysLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getSystemLocale(config)
        } else {
            getSystemLocaleLegacy(config)
        }
        return sysLocale
    }

    fun getSystemLocaleLegacy(config: Configuration): Locale {
        return config.locale
    }

    @TargetApi(Build.VERSION_CODES.N)
    fun getSystemLocale(config: Configuration): Locale {
        return config.locales[0]
    }

    protected open fun selectMediaCallback(filePaths: ArrayList<String>) {
        // Subclasses can override this to change what happens after a selection, and calling
        // compressMedia starts the cover-frame step.
        compressMedia(filePaths)
    }

    private fun getLocalMediaFirstFrame(mediaFilePath: String) {
        Executors.create().execute(object : Runnable{
            override fun run() {
                // The compressing dialog is shown first through the main-thread handler, because
                // the extraction below runs on this worker thread and cannot touch views.
                saveBitmapHandler.obtainMessage(0).sendToTarget()
                val media = MediaMetadataRetriever()
                try {
                    media.setDataSource(mediaFilePath)
                    val videoRotation = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                    val duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    val srcWidth = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                    val srcHeight = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                    // frameAtTime without arguments asks the retriever for a representative frame,
                    // and that frame is saved as the unrotated cover.
                    val coverPic = media.frameAtTime
                    val coverPath = PictureInsertToSystem.saveImage(this@AbstractOperatorMediaOnAlibabaOSSActivity, coverPic)

                    val readPictureDegree = BPictureOperatorUtil.readPictureDegree(coverPath ?: "")
                    // The frame is rotated by the degree read back from the saved file, then saved
                    // again as a second image.
                    val bitmap = BPictureOperatorUtil.rotaingImageView(readPictureDegree, coverPic!!)
                    val rotateCoverPath = PictureInsertToSystem.saveImage(this@AbstractOperatorMediaOnAlibabaOSSActivity, bitmap)

                    val saveFiles = ArrayList<File>()
                    // The rotated copy is used only for 90 or 270 degree videos; otherwise the
                    // frame as extracted is used. Both images are saved either way. A missing
                    // rotation value or null frame throws, and the catch below reports it as an
                    // error, so message 1 is not sent.
                    if (videoRotation.toInt()==90 || videoRotation.toInt()==270){
                        saveFiles.add(File(rotateCoverPath))
                    }else{
                        saveFiles.add(File(coverPath))
                    }
                    saveBitmapHandler.obtainMessage(1, saveFiles).sendToTarget()
                } catch (ex: Exception) {
                    Log.e("IJKPlayer", "MediaMetadataRetriever exception $ex")
                    // arg1 is 0 here, which matches none of the ERROR_ codes, so videoHandler
                    // falls to its else branch and shows this exception text.
                    videoHandler.obtainMessage(0, 0, 0, ex.toString()).sendToTarget()
                } finally {
                    // Releasing in finally frees the retriever on both the success and the error
                    // path.
                    media.release()
                }

            }
        })
    }

    companion object {
        val MEDIA_CACHEDIR = "CacheDir/media"
    }

    private lateinit var mediaPath: String
    private lateinit var mediaSaveName: String
    private lateinit var mediaSavePath: String
    /**
     * Created while the activity is constructed on the main thread, so messages sent from executor
     * threads are handled on the main thread: 0 shows the dialog and 1 passes the saved cover file
     * list on.
     */
    private var saveBitmapHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                0 -> loadingDialog?.show(getString(R.string.base_compressing))
                1 -> compressImageFinish(msg.obj as ArrayList<File>)
            }
        }
    }

    private fun compressMedia(files: ArrayList<String>) {
        // Counters and lists are reset so leftovers from an earlier selection cannot mix into this
        // one.
        compressorCount = 0
        compressFiles.clear()
        mFilesSize = files.size
        compressPaths.clear()
        // The paths are kept because the video upload starts later, from responseUploadNext, and
        // reads compressPaths[0] there.
        compressPaths.addAll(files)

        // Only the first file gets a cover frame; an empty list starts nothing.
        if (files.size>0){
            getLocalMediaFirstFrame(files[0])
        }
    }

    internal fun initMultipartUpload() {
        // Runs synchronously on the caller's thread, and uploadMultiPart calls it on a worker
        // thread only after objectKey has been set. uploadId stays null if oss is null.
        val request = InitiateMultipartUploadRequest(bucketName, objectKey)
        val result = oss?.initMultipartUpload(request)
        uploadId = result?.uploadId
    }

    private fun uploadMultiPart(filePath: String) {
        Executors.create().execute(object : Runnable {
            override fun run() {
                var instream: FileInputStream? = null
                try {
                    val suffix = filePath.split(".")
                    // The key joins the current millis, the user id and a random number from 0 to
                    // 1023, and ends with the text after the last dot of the path. For example
                    // "/a/b.mp4" gets the ending ".mp4", and a path with no dot gets the whole
                    // path as its ending.
                    objectKey = "${System.currentTimeMillis()}${BSPUtils.getUser(this@AbstractOperatorMediaOnAlibabaOSSActivity)?.id}${(Random().nextInt(1024))}.${suffix.last()}"
                    initMultipartUpload()

                    val currentPosition = 0L
                    var partNumber = 1
                    val file = File(filePath)
                    instream = FileInputStream(file)
                    val fileLength = file.length()
                    var uploadedLength = currentPosition
                    // 设定分片大小为128KB
                    val partSize = 128 * 1024
                    val eTags = ArrayList<PartETag>()

                    // Each pass uploads one part and advances uploadedLength by its size. A
                    // 307200-byte file gives parts 1, 2 and 3 of 131072, 131072 and 45056 bytes. A
                    // 0-byte file skips the loop and completes with an empty tag list.
                    while (uploadedLength < fileLength) {
                        val leftSize = fileLength - uploadedLength

                        //计算每个分片的大小
                        val byteCount = Math.min(partSize.toLong(), leftSize).toInt()
                        val partContent = IOUtils.readStreamAsBytesArray(instream, byteCount)
                        val uploadPartRequest = UploadPartRequest(bucketName, objectKey, uploadId, partNumber)
                        uploadPartRequest.partContent = partContent

                        uploadPartRequest.progressCallback = object : OSSProgressCallback<UploadPartRequest> {
                            override fun onProgress(request: UploadPartRequest, currentSize: Long, totalSize: Long) {
                                // Reports the share uploaded before the current part, not the
                                // callback's currentSize. During part 2 of the 307200-byte file
                                // this gives 131072/307200 ≈ 0.4267. Dividing by 1 when the length
                                // is 0 avoids a division by zero.
                                val value = uploadedLength.div(if (fileLength.toFloat() == 0.0f) 1.0f else fileLength.toFloat())
                                videoHandler.obtainMessage(2, value.toString()).sendToTarget()
                            }
                        }

                        val uploadPartResult = oss?.uploadPart(uploadPartRequest)
                        // Part numbers start at 1, and each ETag is kept in order because the
                        // completion request needs the full list.
                        eTags.add(PartETag(partNumber, uploadPartResult?.eTag))
                        uploadedLength += byteCount.toLong()
                        partNumber++

                    }
                    uploadMultiComplete(eTags)
                }catch (e: Exception){
                    e.printStackTrace()
                    // Any failure in the initiate, part or complete steps reports
                    // ERROR_UNAUTHORIZED, so the user sees the network toast whatever the cause.
                    videoHandler.obtainMessage(0, ERROR_UNAUTHORIZED, 0).sendToTarget()
                } finally {
                    try {
                        // The stream is closed in finally so the file handle is released on every
                        // path, and a failing close is only logged.
                        instream?.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Runs on the main thread and handles the upload worker's messages: -1 dismisses the dialog, 0
     * is an error whose arg1 picks the toast, 1 carries the uploaded location, and 2 carries the
     * progress as a fraction.
     */
    private var videoHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                -1-> loadingDialog?.dismiss()
                0-> {
                    loadingDialog?.dismiss()
                    // compressPaths is cleared on both failure and success, so a later
                    // responseUploadNext with no new selection uploads nothing.
                    compressPaths.clear()
                    when (msg?.arg1) {
                        ERROR_UNAUTHORIZED -> BToast.show(this@AbstractOperatorMediaOnAlibabaOSSActivity, "网络状态不佳，视频上传失败！", false)
                        ERROR_NO_VIDEO_TRACK -> BToast.show(this@AbstractOperatorMediaOnAlibabaOSSActivity, "该文件没有视频信息！", false)
                        ERROR_SRC_DST_SAME_FILE_PATH -> BToast.show(this@AbstractOperatorMediaOnAlibabaOSSActivity, "源文件路径和目标路径不能相同！", false)
                        ERROR_LOW_MEMORY -> BToast.show(this@AbstractOperatorMediaOnAlibabaOSSActivity, "手机内存不足！", false)
                        else -> BToast.show(this@AbstractOperatorMediaOnAlibabaOSSActivity, getString(R.string.base_upload_fail_by_reason, "错误信息:  ${msg?.obj}"), false)
                    }
                }
                1->{
                    loadingDialog?.dismiss()
                    compressPaths.clear()
                    if (!TextUtils.isEmpty(msg?.obj.toString())){
                        uploadMediaUrl = msg?.obj.toString()
                        responseUploadMediaNext(uploadMediaUrl)
                    }
                }
                2->{
                    // The fraction in obj is multiplied by 100 for display, so 0.4267 shows as
                    // about 42.67, and a missing value falls back to "0".
                    loadingDialog?.show(getString(R.string.base_uploading_process, StringUtil.formatNumber((StringUtil.emptyExtra(msg?.obj.toString(), "0").toDouble()*100).toString())))
                    if ((StringUtil.emptyExtra(msg?.obj.toString(), "0").toDouble()*100)==100.0){
                        loadingDialog?.dismiss()
                    }
                }
            }
        }
    }

    internal fun uploadMultiComplete(partETags: ArrayList<PartETag>){
        // Needs the same objectKey and uploadId as the part requests, and runs on the upload
        // worker thread right after the last part.
        val completeMultipartUploadRequest = CompleteMultipartUploadRequest(bucketName, objectKey, uploadId, partETags)
        val result = oss?.completeMultipartUpload(completeMultipartUploadRequest)

        Log.d("multipartUpload", "multipart upload success! Location: ${result?.location}")

        // The location is posted as message 1, which stores it in uploadMediaUrl and calls
        // responseUploadMediaNext on the main thread.
        videoHandler.obtainMessage(1, result?.location).sendToTarget()
    }

    private fun abortUploadMultiPart(){
        val abort = AbortMultipartUploadRequest(bucketName, objectKey, uploadId)
        oss?.abortMultipartUpload(abort)
    }

    private val analysisVideoHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                -1->loadingDialog?.dismiss()
                0->{
                    loadingDialog?.dismiss()
                    BToast.show(this@AbstractOperatorMediaOnAlibabaOSSActivity, getString(R.string.base_compress_fail_by_reason, "错误码:  ${msg?.arg1}"), false)
                }
                1->{
                    localMediaUrl = msg?.obj.toString()
                    compressFiles.add(File(msg?.obj.toString()))
                    compressorCount++
                    if (compressorCount==mFilesSize){
                        loadingDialog?.dismiss()
                        uploadMultiPart(compressFiles[0].absolutePath)
                    }
                }
                2->{
                    loadingDialog?.show(getString(R.string.base_compressing_process, StringUtil.formatNumber((StringUtil.emptyExtra(msg?.obj.toString(), "0").toDouble()).toString())))
                    if ((StringUtil.emptyExtra(msg?.obj.toString(), "0").toDouble()*100)==100.0){
                        loadingDialog?.dismiss()
                    }
                }
            }
        }
    }


    override fun responseUploadNext(url: String?) {
        super.responseUploadNext(url)
        // The reported url is kept as the cover url, and if a video path is still waiting, its
        // multipart upload starts with the progress dialog shown at 0.
        corverUrl = url
        if (compressPaths.size>0){
            loadingDialog?.show(getString(R.string.base_uploading_process, "0"))
            uploadMultiPart(compressPaths[0])
        }
    }

    override fun responseUploadError(message: String) {
        super.responseUploadError(message)
        // After the superclass handles the error, a generic upload-failure toast is shown.
        BToast.show(this, getString(R.string.base_upload_fail), false)
    }

    /**
     * Empty hook for subclasses, called on the main thread by videoHandler with the location of
     * the finished upload.
     */
    open fun responseUploadMediaNext(url: String?) {

    }

    /**
     * Empty hook that subclasses may override to react to an upload error message.
     */
    open fun responseUploadMediaError(message: String) {

    }

}
