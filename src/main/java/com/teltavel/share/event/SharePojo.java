package com.teltavel.share.event;

/**
 * 分享面板中的一个平台：图标、名称和 ShareSDK 平台名
 */
public class SharePojo {
    /**
     * 图标资源id
     */
    public int logo;
    /**
     * 显示名称
     */
    public String title;
    /**
     * ShareSDK 平台名，如 "Wechat"、"QQ"
     */
    public String platform;
}
