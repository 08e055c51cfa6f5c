// Stand-in for the AMap 3D map SDK (com.amap.api.maps): turns map positions into screen pixels and back (Web Mercator).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public final class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    /**
     * Only the camera target, zoom and view size place a point here; the AMap SDK's projection
     * also accounts for the camera's tilt and bearing, which this stub ignores.
     */
    public Point toScreenLocation(LatLng position) {
        double size = worldSize(map.zoom());
        LatLng target = map.target();
        double x = worldX(position.longitude, size) - worldX(target.longitude, size) + map.viewWidth() / 2.0;
        double y = worldY(position.latitude, size) - worldY(target.latitude, size) + map.viewHeight() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize(map.zoom());
        LatLng target = map.target();
        double x = point.x - map.viewWidth() / 2.0 + worldX(target.longitude, size);
        double y = point.y - map.viewHeight() / 2.0 + worldY(target.latitude, size);
        return new LatLng(latitudeAt(y, size), x / size * 360 - 180);
    }

    double worldSize(float zoom) {
        return 256 * map.density() * Math.pow(2, zoom);
    }

    static double worldX(double longitude, double size) {
        return (longitude + 180) / 360 * size;
    }

    static double worldY(double latitude, double size) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    static double latitudeAt(double y, double size) {
        double n = Math.PI - 2 * Math.PI * y / size;
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
