/*
 * Lets the user shoot or pick media, transcodes it to a smaller MP4 and hands the result to an
 * uploader. A permission request routes through PermissionGen to MediaSelectUtils, whose result
 * comes back through onActivityResult to selectMediaCallback. compressMedia runs the transcoder on
 * a background executor, and compressVideoHandler posts its progress and outcome to the main
 * thread. When the success count matches mFilesSize, the files go to getMultimediaUploadImpl(),
 * and the first returned URL reaches the overridable response hooks. initView must run before any
 * request so that mediaSelector exists; otherwise every request is a silent no-op.
 */
package com.base.app.activity.uploadprocess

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
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener
import com.aldenex.lib.utils.Executors
import com.aldenex.lib.utils.StringUtil
import com.aldenex.lib.utils.media.select.MediaSelectUtils
import java.io.File
import java.util.Locale
import kr.co.namee.permissiongen.PermissionFail
import kr.co.namee.permissiongen.PermissionGen
import kr.co.namee.permissiongen.PermissionSuccess

/**
 * 功能描述：用于公用的选择多媒体、上传多媒体处理操作
 * 1、先调用initView()方法初始化界面
 * 2、在选择Activity回调中调用selectMediaCallback进行选择多媒体资源压缩
 * 3、在想上传多媒体资源时，进行getMultimediaUploadImpl().onUploadMedia(Context,List<File>)
 *    进行资源上传处理
 */
abstract class AbstractOperatorMediaActivity : AbstractInvokeSystemPhotoActivity() {

    companion object{
        /**
         * A relative path, joined to the external storage root both when the folder is created and
         * when mediaSavePath is built.
         */
        val MEDIA_CACHEDIR="CacheDir/media"
    }

    /**
     * Created lazily by the first selection warning and then reused by all three warning
     * callbacks, so only one dialog instance ever exists.
     */
    private var alertDialog:BDialogAlertsSinglebtn? = null

    /**
     * Counts successful transcodes in the current batch and is reset by compressMedia; the handler
     * compares it against mFilesSize to decide when to upload.
     */
    var compressorCount:Int = 0
    private lateinit var mediaPath: String
    private lateinit var outputVideoPath: String
    private lateinit var mediaSaveName: String
    private lateinit var mediaSavePath: String
    private var mediaSelector: MediaSelectUtils? = null
    var localMediaUrl:String?=null
    var uploadMediaUrl:String?=null
    /**
     * A copy of the paths from the latest selection, cleared and refilled by each compressMedia
     * call.
     */
    var compressPaths:ArrayList<String> = ArrayList<String>()
    override fun initView() {
        super.initView()
        mediaSelector = MediaSelectUtils(this, object: MediaSelectUtils.MediaSelectListener{
            // This is the normal route for a selection: the single chosen path is wrapped in a
            // list and fed to selectMediaCallback.
            override fun onFinish(selectMediaUrl: String) {
                localMediaUrl=selectMediaUrl
                var list = ArrayList<String>()
                list.add(selectMediaUrl)
                selectMediaCallback(list)
            }

            override fun onSelectOverTime(selectMediaUrl: String) {
                if(alertDialog==null){
                    alertDialog= BDialogAlertsSinglebtn.getAlertDialog(this@AbstractOperatorMediaActivity)
                }
                alertDialog?.shows()?.setCancel()?.setTitles(getString(R.string.base_limit_short_media))
            }

            override fun onSelectOverSize(sselectMediaUrl: String?) {
                if(alertDialog==null){
                    alertDialog= BDialogAlertsSinglebtn.getAlertDialog(this@AbstractOperatorMediaActivity)
                }
                alertDialog?.shows()?.setCancel()?.setTitles(getString(R.string.base_limit_size_media))
            }

            override fun onSelectMediaError(message:String?) {
                if(alertDialog==null){
                    alertDialog= BDialogAlertsSinglebtn.getAlertDialog(this@AbstractOperatorMediaActivity)
                }
                alertDialog?.shows()?.setCancel()?.setTitles(message ?: "")
            }

        })
    }
    override fun initData() {
        super.initData()
        // Creates the cache folder before mediaSavePath points into it; mkdirs also creates any
        // missing parent folders.
        var file = File(Environment.getExternalStorageDirectory(), MEDIA_CACHEDIR)
        if (!file.exists()) {
            file.mkdirs()
        }
        mediaSavePath = "${Environment.getExternalStorageDirectory()}/${MEDIA_CACHEDIR}/"
        // The name is timestamped once when the activity's data is initialised, so mediaPath stays
        // fixed for the activity's lifetime.
        mediaSaveName = System.currentTimeMillis().toString() + ".mp4"
        mediaPath = mediaSavePath + mediaSaveName
    }
    /**
     * Request code 20001 asks for camera plus storage permissions; PermissionGen calls the method
     * annotated with the same code on success or failure.
     */
    fun applyRequestShoot(){
        PermissionGen.with(this)
                .addRequestCode(20001)
                .permissions(android.Manifest.permission.CAMERA,android.Manifest.permission.READ_EXTERNAL_STORAGE,android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request()
    }

    /**
     * Request code 20002 asks for storage permissions only and leads to actionAlbumMedia or
     * showAlbumMediaPermissionTip.
     */
    fun applyRequestAlbumMedia(){
        PermissionGen.needPermission(this, 20002,
                arrayOf(
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
        )
    }
    @PermissionSuccess(requestCode = 20001)
    protected fun actionMediaShoot(){
        mediaSelector?.takeShoot()
    }
    @PermissionSuccess(requestCode = 20002)
    protected fun actionAlbumMedia(){
        mediaSelector?.selectMedia()
    }

    @PermissionFail(requestCode = 20001)
    protected fun showCameraMediaPermissionTip(){
        Toast.makeText(applicationContext,"请打开拍照权限",Toast.LENGTH_SHORT).show()
    }
    @PermissionFail(requestCode = 20002)
    protected fun showAlbumMediaPermissionTip(){
        Toast.makeText(applicationContext,"请打开文件读写权限",Toast.LENGTH_SHORT).show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every result on, so MediaSelectUtils can act on its own request codes and call
        // back into the listener set in initView.
        mediaSelector?.attachToActivityForResult(requestCode, resultCode, data)
    }
    /**
     * Subclasses can override this to intercept the selection; an override that does not call
     * super skips compression and upload.
     */
    protected open fun selectMediaCallback(filePaths:ArrayList<String>){
        compressMedia(filePaths)

    }
    /**
     * Resets all batch state before starting, so results from an earlier selection are not counted
     * twice. Only the first path is transcoded, and that work runs off the main thread.
     */
    private fun compressMedia(files:ArrayList<String>){
        compressorCount=0
        compressFiles.clear()
        mFilesSize=files.size
        compressPaths.clear()
        compressPaths.addAll(files)
        // An empty list leaves the counters at zero and starts no work.
        if(files.size>0){
            Executors.create().execute(Runnable {
                compressVideoResouce(this,files[0])
            })
        }
    }
    var mFilesSize:Int = 0
    protected fun  compressMediaFinish(files:ArrayList<File> ){
        getLoadingDialog()?.dismiss()
        // Hands over the whole batch list. The callback below stores only the first URL in
        // uploadMediaUrl, and an empty or null result is ignored.
        getMultimediaUploadImpl().onUploadMedia(this,files)
        getMultimediaUploadImpl().setUploadMediaCallback(object: InterfacesCallback<ArrayList<String>>(){
            override fun _onNext(data: ArrayList<String>?) {
                super._onNext(data)
                if(data!=null&&data.size>0){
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

    open fun responseUploadMediaNext(url: String?){

    }
    open fun  responseUploadMediaError(message: String){

    }


/**************************************多媒体上传相关start*********************************/
  var compressFiles: ArrayList<File> = ArrayList()
  // 压缩视频
  /**
   *
   * @param mContext 上下文
   * @param filepath 原文件路径
   */
  fun compressVideoResouce( mContext:Context, filepath:String)  {
      if(TextUtils.isEmpty(filepath)){
          BToast.show(this,"请先选择转码文件！",false)
          return;
      }
      // Opens the progress dialog at 0 before transcoding begins: obj is 0, so the progress branch
      // shows 0.
      compressVideoHandler.obtainMessage(2,0).sendToTarget()
      // 转码配置项
      val externalStorageDirectory = Environment.getExternalStorageDirectory()
      // Each call writes a new timestamped file, so repeated transcodes do not overwrite each
      // other's output.
      outputVideoPath = externalStorageDirectory.getAbsolutePath()+"/fiveminute/compressedVideo_"+System.currentTimeMillis()+".mp4"
      // 转码类
      var transcoder =  PLShortVideoTranscoder(mContext, filepath, outputVideoPath); // outputVideoPath 为目标文件的完整路径

      val mediaMetadataRetriever = MediaMetadataRetriever()
      mediaMetadataRetriever.setDataSource(filepath)
     // extractMetadata returns strings or null; the !! and toInt calls below throw if the source
     // has no video dimensions.
     val height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
     val width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
      mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
      mediaMetadataRetriever.release()
        // 转码预设项
        var encodingBitrateLevel = 7; // 0 ~ 12
       // Integer division into whole megabytes. A 7,340,031-byte file gives 6, which is below 7,
       // so it gets level 9 (4,000,000 bps). Larger files keep level 7 (3,000,000 bps).
       File(filepath).length().apply {
           if(this/1024/1024<7){
               encodingBitrateLevel=9;
           }
       }
      // The output keeps the source's width and height, so only the bitrate is reduced.
      transcoder.transcode(width!!.toInt(), height!!.toInt(), getEncodingBitrateLevel(encodingBitrateLevel), false,object : PLVideoSaveListener {
          override fun onSaveVideoSuccess(sourceFilepath:String) {
              // All listener events go through the handler as messages: 1 success, 0 failure with
              // the code in arg1, -1 cancel, 2 progress.
              compressVideoHandler.obtainMessage(1,sourceFilepath).sendToTarget()
          }
          override fun onSaveVideoFailed(errorCode:Int) {
              compressVideoHandler.obtainMessage(0,errorCode,0).sendToTarget()
          }
          override fun onSaveVideoCanceled() {
              compressVideoHandler.obtainMessage(-1).sendToTarget()
          }
          override fun onProgressUpdate(percentage:Float) {
              compressVideoHandler.obtainMessage(2,percentage.toString()).sendToTarget()
          }
      });

  }


    /**
     * Built without an explicit Looper, so it binds to the thread that creates the activity and
     * runs the transcoder callbacks there.
     */
    private var compressVideoHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when(msg?.what){
                0->{ //failed
                    getLoadingDialog()?.dismiss()
                    var errorCode = msg.arg1
                    // Each recognised transcoder error code maps to its own toast. Any other code
                    // shows base_compress_fail_by_reason with the numeric code.
                    when {
                        errorCode==ERROR_UNAUTHORIZED -> BToast.show(this@AbstractOperatorMediaActivity,"网络状态不佳，视频解析失败！",false)
                        errorCode==ERROR_NO_VIDEO_TRACK -> BToast.show(this@AbstractOperatorMediaActivity,"该文件没有视频信息！",false)
                        errorCode==ERROR_SRC_DST_SAME_FILE_PATH -> BToast.show(this@AbstractOperatorMediaActivity,"源文件路径和目标路径不能相同！",false)
                        errorCode==ERROR_LOW_MEMORY -> BToast.show(this@AbstractOperatorMediaActivity,"手机内存不足！",false)
                        else -> {
                            BToast.show(this@AbstractOperatorMediaActivity,getString(R.string.base_compress_fail_by_reason,"错误码:  "+msg?.arg1),false)
                        }
                    }
                }
                1->{ //success
                    // The transcoder reports the output path, so compressFiles holds transcoded
                    // files rather than the originals.
                    compressFiles.add(File(msg?.obj.toString()))
                    compressorCount+=1;
                    // Upload starts only once every expected file has succeeded. A failure leaves
                    // the count short, so no upload happens for that batch.
                    if(compressorCount== mFilesSize){
                        getLoadingDialog()?.dismiss()
                        compressMediaFinish(compressFiles)
                    }
                }
                2->{ // progress
                    // Percentage is multiplied by 100 for display: a value of 0.5 shows 50.0 after
                    // StringUtil.formatNumber. A null or empty obj falls back to "0".
                    getLoadingDialog()?.show(getString(R.string.base_compressing_process,StringUtil.formatNumber(("${StringUtil.emptyExtra(msg?.obj.toString(),"0").toDouble()*100}")))).apply {
                        // Closes the dialog once progress reaches exactly 100.0, even if the
                        // success message has not arrived yet.
                        if(StringUtil.emptyExtra(msg?.obj.toString(),"0").toDouble()*100==100.0){
                            getLoadingDialog()?.dismiss()
                        }
                    }
                }
                -1->{ //cancel
                    getLoadingDialog()?.dismiss()
                }
            }
        }
    }
    //视频质量
    val ENCODING_BITRATE_LEVEL_ARRAY:IntArray = intArrayOf(500 * 1000, 800 * 1000, 1000 * 1000, 1200 * 1000, 1600 * 1000, 2000 * 1000, 2500 * 1000, 3000 * 1000, 3500 * 1000, 4000 * 1000, 4500 * 1000, 5000 * 1000, 8000 * 1000);
    /**
     * Position must be between 0 and 12. Anything else throws ArrayIndexOutOfBoundsException.
     */
    private fun getEncodingBitrateLevel( position:Int):Int
    {
        return ENCODING_BITRATE_LEVEL_ARRAY[position];
    }

    /**
     * Error codes compared against the transcoder's onSaveVideoFailed errorCode in the handler's
     * failure branch.
     */
    private var ERROR_UNAUTHORIZED :Int=8;
    private var ERROR_NO_VIDEO_TRACK:Int = 13;
    private var ERROR_SRC_DST_SAME_FILE_PATH:Int = 14;
    private var ERROR_LOW_MEMORY:Int = 15;

    private fun getLocale(): Locale {
        val config = getResources().getConfiguration()
        // Configuration.locales only exists from API 24, so older devices read the single locale
        // field instead.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
          getSystemLocale(
          config!!
        ) else getSystemLocaleLegacy(config!!)
    }
    fun getSystemLocaleLegacy(config: Configuration): Locale {
        return config.locale
    }

    @TargetApi(Build.VERSION_CODES.N)
    fun getSystemLocale(config: Configuration): Locale {
        // Returns the highest-priority locale in the configuration's list.
        return config.locales[0]
    }
    /**************************************多媒体上传相关end***********************************/
}
