package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for PhotoPicker (me.iwf.photopicker): only the members this app calls. A small working
 * replacement: start() opens the system image picker (ACTION_GET_CONTENT for image/*, several
 * allowed when the photo count is above 1) with startActivityForResult. The result is the system
 * picker's: the picked Uri in getData(), or several in getClipData().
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

        /** The system picker has no camera tile; kept for the call chain. */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        /** The system picker shows every image type; kept for the call chain. */
        public PhotoPickerBuilder setShowGif(boolean showGif) {
            return this;
        }

        /** The system picker has no preview step; kept for the call chain. */
        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, photoCount > 1);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
