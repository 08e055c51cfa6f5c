package com.cydanex.hgrcwandroid.map.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Route texts and point conversions for the map screens.
 */
public class AMapUtil {

    private AMapUtil() {
    }

    /**
     * Metres as text: below 1 km in metres ("850米"), else km with one decimal ("1.2公里").
     */
    public static String getFriendlyLength(int lenMeter) {
        if (lenMeter >= 1000) {
            int km = lenMeter / 1000;
            int tenth = (lenMeter % 1000) / 100;
            return tenth == 0 ? km + "公里" : km + "." + tenth + "公里";
        }
        return lenMeter + "米";
    }

    /**
     * Seconds as text: "2小时5分钟", "25分钟", or "1分钟" at least.
     */
    public static String getFriendlyTime(int second) {
        int minutes = second / 60;
        if (second % 60 > 0 || minutes == 0) {
            minutes++;
        }
        if (minutes >= 60) {
            int hours = minutes / 60;
            int rest = minutes % 60;
            return rest == 0 ? hours + "小时" : hours + "小时" + rest + "分钟";
        }
        return minutes + "分钟";
    }

    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    public static List<LatLng> convertToLatLngs(List<LatLonPoint> points) {
        List<LatLng> list = new ArrayList<>();
        if (points != null) {
            for (LatLonPoint point : points) {
                list.add(convertToLatLng(point));
            }
        }
        return list;
    }
}
