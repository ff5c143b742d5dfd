/*
 * Takes a photo with the camera or picks one from the gallery, can pass it through the system
 * crop, and reports the final file and its content uri to a listener. takePhoto and selectPhoto
 * launch other apps. The host must route onActivityResult into attachToActivityForResult, which
 * chooses the next step by request code. The photo and crop fields carry state from launch to
 * result, so a fresh instance at result time has null fields and drops a camera result. Files are
 * jpgs named by timestamp in a photo folder under the cache directory, shared through a
 * FileProvider authority built from the package name.
 */
package com.aldenex.lib.utils.image.select;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 拍照、相册选图（可裁剪），结果以文件回调。
 * 文件放在应用缓存目录的 photo/ 下，通过 PhotoProvider（authority 为 包名 + ".photo.provider"）共享给相机与裁剪程序。
 */
public class PhotoSelectUtils {
    /**
     * These codes tell the three launches apart in attachToActivityForResult. They must not clash
     * with other request codes the host activity handles.
     */
    public static final int REQ_TAKE_PHOTO = 10101;
    public static final int REQ_SELECT_PHOTO = 10102;
    public static final int REQ_ZOOM_PHOTO = 10103;

    /**
     * The crop asks for a 480 by 480 px square output.
     */
    private static final int CROP_SIZE = 480;

    private final Activity mActivity;
    private final PhotoSelectListener mListener;
    private final boolean mShouldCrop;

    /**
     * Set by takePhoto and read when the camera result arrives.
     */
    private File mPhotoFile;
    private Uri mPhotoUri;
    /**
     * Set by cropPhoto and read on REQ_ZOOM_PHOTO.
     */
    private File mCropFile;
    private Uri mCropUri;

    public PhotoSelectUtils(Activity activity, PhotoSelectListener listener, boolean shouldCrop) {
        this.mActivity = activity;
        this.mListener = listener;
        this.mShouldCrop = shouldCrop;
    }

    /**
     * This authority must match the provider declared in the manifest, or getUriForFile fails.
     */
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".photo.provider";
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        mPhotoFile = newPhotoFile();
        // The camera writes into this content uri. The read and write grant flags on the intent
        // let it do so.
        mPhotoUri = FileProvider.getUriForFile(mActivity, getAuthority(mActivity), mPhotoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQ_TAKE_PHOTO);
    }

    /**
     * 从相册选择
     */
    public void selectPhoto() {
        // ACTION_PICK on the images collection returns the chosen item as data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(intent, REQ_SELECT_PHOTO);
    }

    /**
     * Call from the activity's onActivityResult. Other request codes and cancelled results are
     * ignored.
     */
    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_TAKE_PHOTO:
                // The field is null when the result reaches an instance that did not call
                // takePhoto.
                if (mPhotoFile == null) {
                    return;
                }
                // If cropping is wanted and a crop app starts, the file arrives later under
                // REQ_ZOOM_PHOTO. If no crop app can start, the uncropped photo is delivered now.
                if (mShouldCrop && cropPhoto(mPhotoUri)) {
                    return;
                }
                finish(mPhotoFile, mPhotoUri);
                break;
            case REQ_SELECT_PHOTO:
                Uri uri = data == null ? null : data.getData();
                if (uri == null) {
                    return;
                }
                // The picked image is copied into our cache first, so the listener always gets a
                // readable file and the crop program gets a uri we can grant.
                File copy = copyToCache(uri);
                if (copy == null) {
                    Toast.makeText(mActivity, "图片读取失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Uri copyUri = FileProvider.getUriForFile(mActivity, getAuthority(mActivity), copy);
                if (mShouldCrop && cropPhoto(copyUri)) {
                    return;
                }
                finish(copy, copyUri);
                break;
            case REQ_ZOOM_PHOTO:
                // A missing file or a length of 0 means the crop app wrote nothing, so the
                // listener is not called.
                if (mCropFile != null && mCropFile.length() > 0) {
                    finish(mCropFile, mCropUri);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts the system crop; false when no crop program is installed.
     */
    private boolean cropPhoto(Uri source) {
        // Each crop gets a new output file, which replaces any earlier crop target in the fields.
        mCropFile = newPhotoFile();
        mCropUri = FileProvider.getUriForFile(mActivity, getAuthority(mActivity), mCropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        // With return-data false, the crop writes its image to EXTRA_OUTPUT instead of returning a
        // bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);
        int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        intent.addFlags(flags);
        // An empty match list returns false, and the caller then delivers the uncropped image.
        List<ResolveInfo> infos = mActivity.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (infos == null || infos.isEmpty()) {
            return false;
        }
        // Every matching package gets explicit grants on both the source and the output uri,
        // whichever one handles the intent.
        for (ResolveInfo info : infos) {
            String pkg = info.activityInfo.packageName;
            mActivity.grantUriPermission(pkg, source, flags);
            mActivity.grantUriPermission(pkg, mCropUri, flags);
        }
        try {
            mActivity.startActivityForResult(intent, REQ_ZOOM_PHOTO);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private void start(Intent intent, int requestCode) {
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mActivity, "未找到可用的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With no listener, results are dropped.
     */
    private void finish(File file, Uri uri) {
        if (mListener != null) {
            mListener.onFinish(file, uri);
        }
    }

    private File newPhotoFile() {
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache is the fallback.
        File base = mActivity.getExternalCacheDir();
        if (base == null) {
            base = mActivity.getCacheDir();
        }
        File dir = new File(base, "photo");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the current millisecond plus .jpg. takePhoto and cropPhoto each call this,
        // so the photo and the crop get separate files.
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }

    private File copyToCache(Uri uri) {
        File target = newPhotoFile();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = mActivity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return target;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Both streams are closed on every return path, including the early null return.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Receives the file that was taken, picked or cropped, together with its content uri.
     */
    public interface PhotoSelectListener {
        /**
         * @param outputFile 拍摄、选择或裁剪后的图片文件
         * @param outputUri  该文件的 content uri
         */
        void onFinish(File outputFile, Uri outputUri);
    }
}
