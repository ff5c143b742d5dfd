/*
 * Runs ShareSDK authorization plus a profile request for one Platform and hands the outcome to one
 * app-side listener. authorize installs an SDK listener on the platform. Each result it reports,
 * like a null platform, is posted to the main thread through mainHandler before mListener is
 * called. A success calls login and then onSuccess in the same main-thread task.
 */
package com.teltavel.share.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

/**
 * 第三方授权登录（ShareSDK）：授权并取得用户资料，结果在主线程回调。
 * The listener is read when the result arrives, so it may be set after authorize().
 */
public class ThirdAuthLogin {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener mListener;

    /**
     * The context is not kept; ShareSDK has its own.
     */
    public ThirdAuthLogin(Context context) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.mListener = listener;
    }

    /**
     * Asks the platform for authorization plus the user's profile (showUser). Single sign-on
     * through the platform's app is used when it is installed.
     */
    public void authorize(Platform platform) {
        // A null platform goes through the same posted onError path as an SDK error, so the
        // listener is not called from inside authorize itself.
        if (platform == null) {
            postError();
            return;
        }
        // The SDK listener is set before showUser starts the request, so it is in place before any
        // result can arrive.
        platform.setPlatformActionListener(new cn.sharesdk.framework.PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, final HashMap<String, Object> res) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.login();
                            // A null result map is passed on as an empty map, so onSuccess never
                            // receives null.
                            mListener.onSuccess(res == null ? new HashMap<String, Object>() : res);
                        }
                    }
                });
            }

            @Override
            public void onError(Platform p, int action, Throwable throwable) {
                if (throwable != null) {
                    // The error is only printed; the app-side onError takes no arguments and gets
                    // no detail.
                    throwable.printStackTrace();
                }
                postError();
            }

            @Override
            public void onCancel(Platform p, int action) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onCancel();
                        }
                    }
                });
            }
        });
        platform.SSOSetting(false);
        platform.showUser(null);
    }

    private void postError() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError();
                }
            }
        });
    }

    public interface PlatformActionListener {
        /**
         * 授权完成、即将回调用户资料
         */
        void login();

        /**
         * @param res 平台返回的用户资料
         */
        void onSuccess(HashMap<String, Object> res);

        void onError();

        void onCancel();
    }
}
