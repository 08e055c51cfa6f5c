// Stand-in for Baidu location (com.baidu.location): reports the device position taken from system properties.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * start() reports one position to every registered listener on the main thread, and again every
 * scan span (at least 1000 ms) until stop(). The position comes from the system properties
 * hgrc.lat, hgrc.lng, hgrc.city and hgrc.province (default 39.9042, 116.4074, 北京市; the province
 * defaults to the city).
 */
public class LocationClient {

    private static volatile boolean agreePrivacy;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                main.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public void start() {
        if (!started) {
            started = true;
            main.post(report);
        }
    }

    public void stop() {
        started = false;
        main.removeCallbacks(report);
    }

    private static BDLocation currentLocation() {
        double latitude = number("hgrc.lat", 39.9042);
        double longitude = number("hgrc.lng", 116.4074);
        String city = text("hgrc.city", "北京市");
        String province = text("hgrc.province", city);
        return new BDLocation(latitude, longitude, new Address(province, city));
    }

    private static String text(String key, String fallback) {
        String value = System.getProperty(key);
        return value == null || value.trim().isEmpty() ? fallback : value.trim();
    }

    private static double number(String key, double fallback) {
        try {
            return Double.parseDouble(text(key, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
