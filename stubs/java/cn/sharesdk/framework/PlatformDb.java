package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's PlatformDb: the stored authorization of a platform. Nothing is ever
 * authorized here, so every value is empty.
 */
public class PlatformDb {

    public String getToken() {
        return "";
    }
}
