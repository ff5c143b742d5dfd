package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's IWXAPI: only the members this app calls.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    /** Hands a request to the WeChat client; false when it is not sent. */
    boolean sendReq(BaseReq req);

    /** Reads a WeChat answer from an intent; false when the intent carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
