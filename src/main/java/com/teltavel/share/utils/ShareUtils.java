/*
 * Wraps an OnekeyShare builder: init creates a fresh instance holding the context, the put methods
 * fill share fields and return the same instance for chaining, and start launches the share. Empty
 * URLs fall back to string resources. start stops with a toast when no platform is set, or when
 * Sina Weibo is chosen and its client is not valid; otherwise it adds comment and site text,
 * attaches a result callback and shows the share.
 */
package com.teltavel.share.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.teltavel.share.R;

import java.util.HashMap;

public class ShareUtils {

    /**
     * Overwritten by each init call, so only the latest instance is kept here.
     */
    private static ShareUtils shareUtils;
    private Context context;
    private OnekeyShare oks;

    public static final String filter_action = "share_success_callback";

    public static ShareUtils init(Context context) {
        shareUtils = new ShareUtils(context);
        return shareUtils;
    }

    public ShareUtils(Context context) {
        this.context = context;
        oks = new OnekeyShare();
    }

    public ShareUtils putPlatform(String platform){
        oks.setPlatform(platform);
        return this;
    }
    public ShareUtils putTitle(String title) {
        oks.setTitle(title);
        return this;
    }

    public ShareUtils putText(String text){
        oks.setText(text);
        return this;
    }

    public ShareUtils putImageUrl(String imageUrl) {
        // Empty values and values containing "http" go to setImageUrl, with an empty value
        // replaced by default_image_url; anything else counts as a local file, e.g.
        // "/sdcard/a.jpg" goes to setImagePath.
        if (TextUtils.isEmpty(imageUrl) || imageUrl.contains("http"))
            oks.setImageUrl(TextUtils.isEmpty(imageUrl) ? context.getString(R.string.default_image_url) : imageUrl);
        else
            oks.setImagePath(imageUrl);

        return this;
    }

    public ShareUtils putTargetUrl(String targetUrl){
        // Title URL, URL and site URL all get the same value, which is default_target_url when
        // targetUrl is empty.
        oks.setTitleUrl(TextUtils.isEmpty(targetUrl) ? context.getString(R.string.default_target_url) : targetUrl);
        oks.setUrl(TextUtils.isEmpty(targetUrl) ? context.getString(R.string.default_target_url) : targetUrl);
        oks.setSiteUrl(TextUtils.isEmpty(targetUrl) ? context.getString(R.string.default_target_url) : targetUrl);
        return this;
    }

    public ShareUtils putImageArray(String[] imageArray){
        oks.setImageArray(imageArray);
        return this;
    }

    public void start() {
        // A set platform means a direct share to that platform; without one, no share starts.
        if (!TextUtils.isEmpty(oks.getPlatform())) {
            if (SinaWeibo.NAME.equals(oks.getPlatform())) {
                Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                if (!sinaWeibo.isClientValid()) {
                    Toast.makeText(context, context.getString(R.string.sina_weibo_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            oks.disableSSOWhenAuthorize();
            oks.setComment(context.getString(R.string.share_none_discuss));
            oks.setSite(context.getString(R.string.share_site));
            oks.setCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Log.i("Share", "onComplete: 分享成功");
                    Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent();
                    intent.setAction(filter_action);
                    // Receivers filtering on filter_action get code 1 on success; error and cancel
                    // send no broadcast.
                    intent.putExtra("code", 1);
                    context.sendBroadcast(intent);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.i("Share", "onError: 分享错误");
                    Toast.makeText(context, "分享错误：" + i, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Log.i("Share", "onCancel: 分享取消");
                    Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
                }
            });
            oks.show(context);
        } else
            Toast.makeText(context, context.getString(R.string.platform_none), Toast.LENGTH_SHORT).show();
    }
}
