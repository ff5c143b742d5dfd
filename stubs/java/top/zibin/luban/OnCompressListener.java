package top.zibin.luban;

import java.io.File;

/**
 * Stand-in for Luban's OnCompressListener. All calls arrive on the main thread: onStart once, then
 * onSuccess or onError once per loaded file.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
