/*
 * The system picker is given no count limit, so items past EXTRA_MAX_COUNT are dropped afterwards
 * without telling the user, whereas the library's own grid stops selection at the limit.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PhotoPicker's picking screen: a small working replacement. It asks the system image
 * picker for up to EXTRA_MAX_COUNT pictures, copies the picked ones into the cache and answers the
 * activity that started it with their file paths in {@link PhotoPicker#KEY_SELECTED_PHOTOS}.
 */
public class PhotoPickerActivity extends Activity {

    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX_COUNT, 9) > 1);
        startActivityForResult(intent, PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) return;
        List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        ArrayList<String> paths = new ArrayList<>();
        File dir = new File(getCacheDir(), "photopicker");
        dir.mkdirs();
        int max = getIntent().getIntExtra(EXTRA_MAX_COUNT, 9);
        for (Uri uri : uris.subList(0, Math.min(max, uris.size()))) {
            String name = uri.getLastPathSegment() == null ? "" : uri.getLastPathSegment();
            String ext = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
            File file = new File(dir, System.currentTimeMillis() + "_" + paths.size() + ext);
            try (InputStream in = getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; in != null && (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                paths.add(file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths));
        }
        finish();
    }
}
