package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's BaseReq: the base of requests sent with IWXAPI.sendReq.
 */
public abstract class BaseReq {

    public abstract int getType();
}
