/*
 * Draws a walking path as one walk-coloured line per step, then adds the start and end markers.
 */
package com.cydanex.hgrcwandroid.map.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

/**
 * A walking route: one line per step, with start and end markers.
 */
public class WalkRouteOverlay extends RouteOverlay {

    private final WalkPath walkPath;

    public WalkRouteOverlay(Context context, AMap amap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(context, amap, start, end);
        this.walkPath = path;
    }

    @Override
    public void addToMap() {
        // When the path or its step list is null, no lines are drawn, but the start and end
        // markers are still placed.
        if (walkPath != null && walkPath.getSteps() != null) {
            for (WalkStep step : walkPath.getSteps()) {
                addLine(step.getPolyline(), walkColor());
            }
        }
        addStartAndEndMarker();
    }
}
