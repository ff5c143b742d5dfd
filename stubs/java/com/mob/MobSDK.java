package com.mob;

import android.content.Context;

/**
 * Stand-in for MobSDK: only init, which the app calls at start. Nothing is registered.
 */
public final class MobSDK {

    private MobSDK() {
    }

    public static void init(Context context, String appKey, String appSecret) {
    }
}
