/*
 * Lets a subclass activity pick or shoot one video, pass it through a compression step and upload
 * the result. A permission request is routed by its request code to the annotated success or fail
 * method, which opens the camera or album through the media selector, and onActivityResult hands
 * the selector its result. The chosen path goes through selectMediaCallback to compressMedia,
 * which resets the counters and runs compressVideoResouce on an executor thread. That method posts
 * its outcome to compressVideoHandler, which counts finished files and starts compressMediaFinish
 * when the count reaches the total. Upload results come back through the overridable
 * responseUploadMediaNext and responseUploadMediaError hooks.
 */
package com.base.app.activity.uploadprocess

import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.widget.Toast

import com.base.app.R
import com.base.app.callback.InterfacesCallback
import com.base.app.util.BDialogAlertsSinglebtn
import com.base.app.util.BToast
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder
import com.aldenex.lib.utils.Executors
import com.aldenex.lib.utils.StringUtil
import com.aldenex.lib.utils.media.select.MediaSelectUtils

import java.io.File
import java.util.Locale

import kr.co.namee.permissiongen.PermissionFail
import kr.co.namee.permissiongen.PermissionGen
import kr.co.namee.permissiongen.PermissionSuccess

/**
 * 视频选择，视频压缩，本地视频路径获取，服务器视频路径获取
 * 压缩回调监控，压缩开始执行，压缩结束与否与压缩进度通知处理
 */
abstract class AbstractOperatorMediaOnSiliCompressorActivity : AbstractInvokeSystemPhotoActivity() {

    private var mediaSelector: MediaSelectUtils? = null //多媒体选择器
    private var alertDialog: BDialogAlertsSinglebtn? = null //弹框

    /**
     * Set in the handler to the path of the most recently finished file, so with several files it
     * keeps only the last one.
     */
    var localMediaUrl: String? = null //需要上传媒体资源文件的本地地址
    var uploadMediaUrl: String? = null //上传媒体资源文件后的服务器地址
    /**
     * Copy of the paths passed to the latest compressMedia call, cleared at the start of every
     * call.
     */
    var compressPaths = ArrayList<String>() //压缩集合

    var mFilesSize: Int = 0 //压缩总数
        set(value) { //设置值
            field = value
        }

    var compressorCount: Int = 0 //压缩进度
        set(value) { //设置值
            field = value
        }

    private var mediaSavePath: String? = null //压缩文件夹路径
    private var mediaSaveName: String? = null //压缩文件名称
    /**
     * Computed once in initData as the cache folder plus a name made of the current milliseconds,
     * such as ".../CacheDir/media/<millis>.mp4".
     */
    private var mediaPath: String? = null //压缩后输出的路径
    /**
     * Overwritten on every compressVideoResouce call with a new time-stamped name under the
     * "fiveminute" folder of external storage.
     */
    private var outputVideoPath: String = ""

    /**
     * Files reported finished by handler message 1; this is the list handed to
     * compressMediaFinish.
     */
    var compressFiles = ArrayList<File>() //压缩集合
    override fun initView() {//初始化试图
        super.initView()
        // The selector is only created here, so the permission handlers and onActivityResult do
        // nothing through it until initView has run.
        mediaSelector = MediaSelectUtils(this, object : MediaSelectUtils.MediaSelectListener {//多媒体选择回调
            // Wraps the single selected path in a list so it goes through the same list-based
            // compression path.
            override fun onFinish(selectMediaUrl: String) {//多媒体选择结束
                val fileList = ArrayList<String>()
                fileList.add(selectMediaUrl)
                selectMediaCallback(fileList)
            }

            override fun onSelectOverTime(selectMediaUrl: String) {//选择超过时长
                // The alert dialog is created lazily on first use and then reused by all three
                // error callbacks.
                if (alertDialog == null) {
                    alertDialog = BDialogAlertsSinglebtn.getAlertDialog(this@AbstractOperatorMediaOnSiliCompressorActivity)
                }
                val netswitch = alertDialog?.shows()
                if (netswitch != null) {
                    netswitch.setCancel()?.setTitles(getString(R.string.base_limit_short_media))
                }
            }

            override fun onSelectOverSize(sselectMediaUrl: String?) {//选择超过大小
                if (alertDialog == null) {
                    alertDialog = BDialogAlertsSinglebtn.getAlertDialog(this@AbstractOperatorMediaOnSiliCompressorActivity)
                }
                val netswitch = alertDialog?.shows()
                if (netswitch != null) {
                    netswitch.setCancel()?.setTitles(getString(R.string.base_limit_size_media))
                }
            }

            override fun onSelectMediaError(message: String?) {//选择错误
                if (alertDialog == null) {
                    alertDialog = BDialogAlertsSinglebtn.getAlertDialog(this@AbstractOperatorMediaOnSiliCompressorActivity)
                }
                val netswitch = alertDialog?.shows()
                if (netswitch != null) {
                    // A null message shows an empty title rather than failing.
                    netswitch.setCancel()?.setTitles(message ?: "")
                }
            }
        })
    }

    override fun initData() {//初始化数据
        super.initData()
        // Creates the cache folder before any path inside it is built; mkdirs also creates missing
        // parent folders.
        val file = File(Environment.getExternalStorageDirectory(), MEDIA_CACHEDIR)
        if (!file.exists()) {
            file.mkdirs()
        }
        mediaSavePath = Environment.getExternalStorageDirectory().toString() + "/" + MEDIA_CACHEDIR + "/"
        mediaSaveName = System.currentTimeMillis().toString() + ".mp4"
        mediaPath = mediaSavePath + mediaSaveName
    }

    /**
     * Request code 20001 links this request to actionMediaShoot on success and
     * showCameraMediaPermissionTip on refusal.
     */
    fun applyRequestShoot() {//请求获取拍照与读写权限
        PermissionGen.with(this).addRequestCode(20001)
                .permissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .request()
    }

    /**
     * Request code 20002 links this request to actionAlbumMedia on success and
     * showAlbumMediaPermissionTip on refusal.
     */
    fun applyRequestAlbumMedia() {//请求获取读写权限
        PermissionGen.needPermission(this, 20002, arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ))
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
        // Forwards the result to the selector, which then fires onFinish or one of the over-limit
        // or error callbacks in initView.
        mediaSelector?.attachToActivityForResult(requestCode, resultCode, data)
    }

    private val locale: Locale
        get() {
            val configuration = resources.configuration
            // Configuration.getLocales exists only from Android N, so older versions fall back to
            // the deprecated single locale field.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                getSystemLocale(configuration)
            } else {
                getSystemLocaleLegacy(configuration)
            }
        }

    /**
     * Subclasses can override this to handle the selected paths differently; by default every
     * selection goes to compression.
     */
    protected open fun selectMediaCallback(filePaths: ArrayList<String>) {
        compressMedia(filePaths)
    }

    private fun compressMedia(files: ArrayList<String>) {
        // Resets the counter, collected files and total before starting, so results from an
        // earlier selection are not counted toward this one.
        compressorCount = 0
        compressFiles.clear()
        mFilesSize = files.size
        compressPaths.clear()
        compressPaths.addAll(files)
        //初始化压缩
        if (files.size > 0) {
            // Compression runs off the main thread; its results reach the UI only through
            // compressVideoHandler messages.
            val executors = Executors.create()
            executors.execute(Runnable { compressVideoResouce(this@AbstractOperatorMediaOnSiliCompressorActivity, files[0]) })
        }
    }

    /**
     * Called once the handler has counted as many finished files as were requested.
     */
    protected fun compressMediaFinish(files: ArrayList<File>) {
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
        }
        getMultimediaUploadImpl().onUploadMedia(this, files)
        // The callback is registered after onUploadMedia has been called; on success only the
        // first returned URL is stored and passed on, and a null or empty list calls neither hook.
        getMultimediaUploadImpl().setUploadMediaCallback(object : InterfacesCallback<ArrayList<String>>() {
            override fun _onNext(data: ArrayList<String>?) {
                super._onNext(data)
                if (data != null && data.size > 0) {
                    uploadMediaUrl = data[0]
                    responseUploadMediaNext(uploadMediaUrl)
                }
            }

            override fun _onError(message: String) {
                super._onError(message)
                responseUploadMediaError(message)
            }
        })
    }


    /**
     * The Handler is created with the looper of the thread that builds the activity, so
     * handleMessage runs there rather than on the executor thread. Message codes are: -1 close the
     * dialog, 0 failure with an error code in arg1, 1 one file done with its path in obj, 2
     * progress in obj.
     */
    private var compressVideoHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                -1 -> if (loadingDialog != null) {
                    loadingDialog?.dismiss()
                }
                0 -> {
                    if (loadingDialog != null) {
                        loadingDialog?.dismiss()
                    }
                    BToast.show(this@AbstractOperatorMediaOnSiliCompressorActivity, getString(R.string.base_compress_fail_by_reason, "错误码:  ${msg?.arg1}"), false)
                }
                1 -> {
                    // 单个文件处理完成，全部完成后开始上传
                    localMediaUrl = msg?.obj.toString()
                    compressFiles.add(File(msg?.obj.toString()))
                    // With mFilesSize 1, the first message 1 raises the count from 0 to 1, which
                    // equals the total and starts the upload.
                    compressorCount++
                    if (compressorCount == mFilesSize) {
                        if (loadingDialog != null) {
                            loadingDialog?.dismiss()
                        }
                        compressMediaFinish(compressFiles)
                    }
                }
                2 -> {
                    if (loadingDialog != null) { //压缩进度加载框
                        // An empty progress value is read as "0"; a value such as "0.5" is shown
                        // formatted and the dialog stays open, while text that is not numeric
                        // throws NumberFormatException.
                        loadingDialog?.show(getString(R.string.base_compressing_process, StringUtil.formatNumber(StringUtil.emptyExtra(msg?.obj.toString(), "0").toDouble().toString())))
                    }
                    // Progress 1.0 times 100 gives 100.0, so the dialog closes only at exactly
                    // full progress.
                    if (StringUtil.emptyExtra(msg?.obj.toString(), "0").toDouble() * 100 == 100.0) {
                        if (loadingDialog != null) {
                            loadingDialog?.dismiss()
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Empty hook that subclasses override to receive the uploaded server URL.
     */
    open fun responseUploadMediaNext(url: String?) {}

    /**
     * Empty hook that subclasses override to receive the upload error message.
     */
    open fun responseUploadMediaError(message: String) {}

    /**
     * Nine levels, indexed 0 to 8 by getEncodingBitrateLevel; for example, index 2 gives 1000 *
     * 1000 = 1000000.
     */
    val ENCODING_BITRATE_LEVEL_ARRAY = intArrayOf(//编码码率档位
            500 * 1000,
            800 * 1000,
            1000 * 1000,
            1200 * 1000,
            1600 * 1000,
            2000 * 1000,
            2500 * 1000,
            4000 * 1000,
            8000 * 1000
    )


    fun getSystemLocaleLegacy(config: Configuration): Locale {
        return config.locale
    }

    @TargetApi(Build.VERSION_CODES.N)
    fun getSystemLocale(config: Configuration): Locale {
        //N是7.0的api，getLocales()在更低版本上不存在
        return config.locales.get(0)
    }

    /**
     * Runs on the executor thread started by compressMedia. An empty or null path returns before
     * any message is posted, so compressorCount never reaches the total for that run.
     */
    fun compressVideoResouce(mContext: Context, filepath: String) {
        if (TextUtils.isEmpty(filepath)) {
            BToast.show(this@AbstractOperatorMediaOnSiliCompressorActivity, "请先选择转码文件！", false)
            return
        }
        val externalStorageDirectory = Environment.getExternalStorageDirectory()
        outputVideoPath = externalStorageDirectory.absolutePath + "/fiveminute/compressedVideo_" + System.currentTimeMillis() + ".mp4"

        //创建视频压缩对象
        val mShortVideoTranscoder = PLShortVideoTranscoder(
                mContext, filepath, outputVideoPath)

        val mediaMetadataRetriever = MediaMetadataRetriever()
        mediaMetadataRetriever.setDataSource(filepath)
        val originalHeight = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
        val originalWidth = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
        val originalRotation = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
        mediaMetadataRetriever.release()

        // Message 1 carries the input path, which the handler records as a finished file and
        // counts toward mFilesSize.
        compressVideoHandler.obtainMessage(1, filepath).sendToTarget()
    }

    /**
     * An index outside 0 to 8 throws ArrayIndexOutOfBoundsException.
     */
    private fun getEncodingBitrateLevel(position: Int): Int {
        return ENCODING_BITRATE_LEVEL_ARRAY[position]
    }

    companion object {
        /**
         * Relative to the external storage root; initData creates it and builds mediaSavePath from
         * it.
         */
        val MEDIA_CACHEDIR = "CacheDir/media" //多媒体读写本地路径
    }

}
