/*
 * Keeps the shared state of one route drawing on an AMap: the start and end points, and every
 * marker, polyline and line point that this overlay adds. A subclass's addToMap calls addLine once
 * per segment and then addStartAndEndMarker. removeFromMap takes those objects off the map and
 * empties all three lists. zoomToSpan frames start, end and every line point collected so far, so
 * it belongs after addToMap.
 */
package com.cydanex.hgrcwandroid.map.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.map.util.AMapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Common part of the route overlays: start and end markers, the route lines, removing them again
 * and fitting the camera to the route.
 */
public abstract class RouteOverlay {

    protected final Context mContext;
    protected final AMap mAMap;
    protected final LatLng startPoint;
    protected final LatLng endPoint;
    /**
     * Holds only the markers and polylines this overlay created, so removeFromMap removes these
     * and nothing else on the map.
     */
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> lines = new ArrayList<>();
    /**
     * Holds every vertex of the lines drawn so far; only zoomToSpan reads it. Points of a skipped
     * line are never added.
     */
    private final List<LatLng> allPoints = new ArrayList<>();

    protected RouteOverlay(Context context, AMap amap, LatLonPoint start, LatLonPoint end) {
        this.mContext = context;
        this.mAMap = amap;
        // The conversion reads the coordinates straight from the LatLonPoint, so start and end
        // must not be null.
        this.startPoint = AMapUtil.convertToLatLng(start);
        this.endPoint = AMapUtil.convertToLatLng(end);
    }

    /**
     * Draws the route on the map.
     */
    public abstract void addToMap();

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline line : lines) {
            line.remove();
        }
        markers.clear();
        lines.clear();
        // Once this list is cleared, a later zoomToSpan frames only the start and end points.
        allPoints.clear();
    }

    /**
     * Moves the camera so the whole route is in view.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(startPoint);
        builder.include(endPoint);
        for (LatLng point : allPoints) {
            builder.include(point);
        }
        // The second argument is the padding kept between the route bounds and the map edges.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }

    protected void addStartAndEndMarker() {
        Marker start = mAMap.addMarker(new MarkerOptions().position(startPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
        Marker end = mAMap.addMarker(new MarkerOptions().position(endPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
        // addMarker may return null. Only markers that exist are tracked, so removeFromMap never
        // calls remove on null.
        if (start != null) {
            markers.add(start);
        }
        if (end != null) {
            markers.add(end);
        }
    }

    protected void addLine(List<LatLonPoint> points, int color) {
        List<LatLng> latLngs = AMapUtil.convertToLatLngs(points);
        // A polyline needs at least two points. For example, a step with a single point is
        // skipped, and its point is also left out of the zoom bounds.
        if (latLngs.size() < 2) {
            return;
        }
        allPoints.addAll(latLngs);
        Polyline line = mAMap.addPolyline(new PolylineOptions().addAll(latLngs).color(color).width(18f));
        if (line != null) {
            lines.add(line);
        }
    }

    protected int routeColor() {
        return Color.parseColor("#537EDC");
    }

    protected int walkColor() {
        return Color.parseColor("#6DB74D");
    }
}
