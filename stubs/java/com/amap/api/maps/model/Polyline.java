// Stand-in for the AMap 3D map SDK (com.amap.api.maps): a line drawn on the map.
package com.amap.api.maps.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    /**
     * Fixed once built in this stub; the SDK's Polyline can change its points, colour and width
     * later.
     */
    private final List<LatLng> points;
    private final int color;
    private final float width;
    private final View mapView;
    private final List<Polyline> owner;

    /** Made by AMap.addPolyline. */
    public Polyline(PolylineOptions options, View mapView, List<Polyline> owner) {
        points = new ArrayList<>(options.points);
        color = options.color;
        width = options.width;
        this.mapView = mapView;
        this.owner = owner;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public void remove() {
        owner.remove(this);
        mapView.invalidate();
    }
}
