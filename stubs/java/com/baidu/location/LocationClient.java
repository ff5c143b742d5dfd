/*
 * Answers start() with one posted fix and ignores the stored option, whereas the Baidu SDK keeps
 * sending fixes at the option's scan span when that is above 0; a stop() before the post runs
 * drops the answer.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu LocSDK's LocationClient. There is no location service behind it: start()
 * answers every registered listener once, on the main thread, with a network
 * fix (locType 161) read from the JVM system properties app.location.province, .city, .district,
 * .address, .lat and .lng; without them the fix is in Hangzhou.
 */
public class LocationClient {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        answer();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    private void answer() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = currentLocation();
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private static BDLocation currentLocation() {
        boolean defaultCity = System.getProperty("app.location.city") == null;
        BDLocation location = new BDLocation();
        location.locType = BDLocation.TypeNetWorkLocation;
        location.province = System.getProperty("app.location.province", "浙江省");
        location.city = System.getProperty("app.location.city", "杭州市");
        location.district = System.getProperty("app.location.district", defaultCity ? "西湖区" : "");
        location.street = "";
        location.addrStr = System.getProperty("app.location.address",
                "中国" + location.province + location.city + location.district);
        location.latitude = Double.parseDouble(System.getProperty("app.location.lat", "30.27415"));
        location.longitude = Double.parseDouble(System.getProperty("app.location.lng", "120.15515"));
        return location;
    }
}
