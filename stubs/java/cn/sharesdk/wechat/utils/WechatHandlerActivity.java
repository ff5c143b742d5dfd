package cn.sharesdk.wechat.utils;

import android.app.Activity;

/**
 * Stand-in for ShareSDK's WechatHandlerActivity: the base of the app's WeChat callback activity.
 * No WeChat client answers here, so it adds nothing to Activity.
 */
public class WechatHandlerActivity extends Activity {
}
