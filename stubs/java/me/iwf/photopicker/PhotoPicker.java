package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for PhotoPicker (me.iwf.photopicker): only the members this app calls. A small working
 * replacement: start() opens its picking screen ({@link PhotoPickerActivity}, which asks the system
 * image picker) with startActivityForResult. The result carries the paths of the picked pictures,
 * at most the photo count, in {@link #KEY_SELECTED_PHOTOS}.
 */
public class PhotoPicker {

    public final static int REQUEST_CODE = 233;
    public final static String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int photoCount = 9;

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        /** The picking screen has no camera tile; kept for the call chain. */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        /** The picking screen shows every image type; kept for the call chain. */
        public PhotoPickerBuilder setShowGif(boolean showGif) {
            return this;
        }

        /** The picking screen has no preview step; kept for the call chain. */
        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
