/*
 * Records a video with the camera or picks one from the gallery, copies it into a media folder in
 * the cache when needed, checks its size and duration, and reports the result to one of four
 * listener callbacks. takeShoot and selectMedia launch other apps. The host must route
 * onActivityResult into attachToActivityForResult, which chooses the source and hands off to
 * checkInBackground. Copying and metadata reads run on a worker from Executors.create. Listener
 * calls made from the worker are posted to the main thread through mainHandler. mShootFile carries
 * the camera target from launch to result, so the same instance must receive that result.
 */
package com.aldenex.lib.utils.media.select;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import com.aldenex.lib.utils.Executors;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍摄、相册选择视频，校验时长与大小后以本地文件路径回调。
 * 文件放在应用缓存目录的 media/ 下，拍摄时通过 MediaSelectProvider（authority 为 包名 + ".media.provider"）交给相机。
 */
public class MediaSelectUtils {
    /**
     * These codes tell the two launches apart in attachToActivityForResult.
     */
    public static final int REQ_TAKE_SHOOT = 20101;
    public static final int REQ_SELECT_MEDIA = 20102;

    /**
     * 最长时长（秒）
     */
    public static final int MAX_DURATION_SECONDS = 60;
    /**
     * 最大文件大小（字节）
     */
    public static final long MAX_SIZE = 100L * 1024 * 1024;

    private final Activity mActivity;
    private final MediaSelectListener mListener;
    /**
     * This handler posts callbacks back onto the main thread from the worker.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by takeShoot and read on REQ_TAKE_SHOOT.
     */
    private File mShootFile;

    public MediaSelectUtils(Activity activity, MediaSelectListener listener) {
        this.mActivity = activity;
        this.mListener = listener;
    }

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".media.provider";
    }

    /**
     * 拍摄视频
     */
    public void takeShoot() {
        mShootFile = newMediaFile();
        Uri uri = FileProvider.getUriForFile(mActivity, getAuthority(mActivity), mShootFile);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Asks the camera to stop at 60 seconds. The duration is checked again after the result
        // regardless.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_DURATION_SECONDS);
        // Quality 1 is the high setting of EXTRA_VIDEO_QUALITY; 0 is low.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQ_TAKE_SHOOT);
    }

    /**
     * 从相册选择视频
     */
    public void selectMedia() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        start(intent, REQ_SELECT_MEDIA);
    }

    /**
     * Call from the activity's onActivityResult. Copying and checking run on a worker thread; the
     * listener is called on the main thread.
     */
    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQ_TAKE_SHOOT) {
            final File shot = mShootFile;
            // Some camera apps ignore EXTRA_OUTPUT and hand back their own uri instead.
            final Uri returned = data == null ? null : data.getData();
            // A non-empty file means the camera wrote to our uri, so no copy is needed and the
            // source is null.
            if (shot != null && shot.length() > 0) {
                checkInBackground(null, shot);
            } else if (returned != null) {
                // Otherwise the uri the camera returned is copied into a new media file.
                checkInBackground(returned, newMediaFile());
            } else {
                postError("视频拍摄失败");
            }
        } else if (requestCode == REQ_SELECT_MEDIA) {
            Uri uri = data == null ? null : data.getData();
            if (uri == null) {
                postError("视频读取失败");
                return;
            }
            // querySize gives -1 when the size is unknown, which passes this check. The copied
            // file is checked again later. The over-size callback here gets the uri string,
            // because no local file exists yet.
            long size = querySize(uri);
            if (size > MAX_SIZE) {
                if (mListener != null) {
                    mListener.onSelectOverSize(uri.toString());
                }
                return;
            }
            checkInBackground(uri, newMediaFile());
        }
    }

    /**
     * Copies source (when not null) into target, then checks size and duration.
     */
    private void checkInBackground(final Uri source, final File target) {
        Executors.create().execute(new Runnable() {
            @Override
            public void run() {
                // A null source means the target is already the video. A failed copy ends with an
                // error callback.
                if (source != null && !copy(source, target)) {
                    postError("视频读取失败");
                    return;
                }
                final String path = target.getAbsolutePath();
                // MAX_SIZE is 100 × 1024 × 1024 = 104,857,600 bytes. A file one byte larger is
                // reported as over size with its path.
                if (target.length() > MAX_SIZE) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) mListener.onSelectOverSize(path);
                        }
                    });
                    return;
                }
                long duration = readDurationMs(path);
                // An unreadable duration (-1) is let through; the upload side decides then.
                if (duration > MAX_DURATION_SECONDS * 1000L + 999) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) mListener.onSelectOverTime(path);
                        }
                    });
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onFinish(path);
                    }
                });
            }
        });
    }

    private long readDurationMs(String path) {
        // METADATA_KEY_DURATION gives milliseconds as a string. Any failure to read or parse it
        // returns -1.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? -1 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return -1;
        } finally {
            try {
                // The retriever is released on every path, and errors from release are ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private long querySize(Uri uri) {
        Cursor cursor = null;
        try {
            // Reads OpenableColumns.SIZE from the content row. A null cursor, no row, a null
            // column or a query error all leave -1.
            cursor = mActivity.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    private boolean copy(Uri source, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = mActivity.getContentResolver().openInputStream(source);
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(target);
            // Copies in 64 KB chunks until read returns -1.
            byte[] buffer = new byte[64 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private void postError(final String message) {
        // The error is posted even when called on the main thread, so the listener always hears it
        // after the current call has returned.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onSelectMediaError(message);
            }
        });
    }

    private void start(Intent intent, int requestCode) {
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // A launch with no app to handle it is reported through onSelectMediaError.
            postError("未找到可用的应用");
        }
    }

    private File newMediaFile() {
        File base = mActivity.getExternalCacheDir();
        if (base == null) {
            base = mActivity.getCacheDir();
        }
        File dir = new File(base, "media");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, System.currentTimeMillis() + ".mp4");
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * onFinish gets a local path. onSelectOverSize gets either a path or a uri string.
     * onSelectOverTime gets a path. onSelectMediaError gets a message.
     */
    public interface MediaSelectListener {
        /**
         * @param selectMediaUrl 视频的本地文件路径
         */
        void onFinish(String selectMediaUrl);

        /**
         * 超过最长时长
         */
        void onSelectOverTime(String selectMediaUrl);

        /**
         * 超过最大文件大小
         */
        void onSelectOverSize(String selectMediaUrl);

        /**
         * 读取或拍摄失败
         */
        void onSelectMediaError(String message);
    }
}
