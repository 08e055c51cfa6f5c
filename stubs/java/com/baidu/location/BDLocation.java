// Stand-in for Baidu location (com.baidu.location): one position report.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final double latitude;
    private final double longitude;
    private final Address address;
    private final String time;

    BDLocation(double latitude, double longitude, Address address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Address getAddress() {
        return address;
    }

    public String getAddrStr() {
        return address != null ? address.address : null;
    }

    public String getTime() {
        return time;
    }

    /**
     * Always a network fix in this stub, with fixed figures below and no POIs; the Baidu SDK
     * reports the actual fix or error type and measured values.
     */
    public int getLocType() {
        return TypeNetWorkLocation;
    }

    public float getRadius() {
        return 30f;
    }

    public float getSpeed() {
        return 0f;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public double getAltitude() {
        return 0;
    }

    public float getDirection() {
        return 0f;
    }

    public int getOperators() {
        return 0;
    }

    public String getLocationDescribe() {
        return address != null ? "在" + address.city + "附近" : null;
    }

    public List<Poi> getPoiList() {
        return new ArrayList<>();
    }
}
