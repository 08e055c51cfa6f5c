/*
 * Route overlay for a public transport path. addToMap walks each step and draws its walking
 * segments and then its bus lines through the base class, using walkColor and routeColor. It
 * finishes with the start and end markers.
 */
package com.cydanex.hgrcwandroid.map.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.WalkStep;

/**
 * A public transport route: walking legs and bus / metro legs in their own colours, with start and
 * end markers.
 */
public class BusRouteOverlay extends RouteOverlay {

    private final BusPath busPath;

    public BusRouteOverlay(Context context, AMap amap, BusPath path, LatLonPoint start, LatLonPoint end) {
        super(context, amap, start, end);
        this.busPath = path;
    }

    @Override
    public void addToMap() {
        // A null path or step list draws no lines, but markers are still added below.
        if (busPath != null && busPath.getSteps() != null) {
            for (BusStep step : busPath.getSteps()) {
                // A step may have no walking part, or no bus part; each is checked on its own.
                if (step.getWalk() != null && step.getWalk().getSteps() != null) {
                    for (WalkStep walkStep : step.getWalk().getSteps()) {
                        addLine(walkStep.getPolyline(), walkColor());
                    }
                }
                if (step.getBusLines() != null) {
                    for (RouteBusLineItem line : step.getBusLines()) {
                        addLine(line.getPolyline(), routeColor());
                    }
                }
            }
        }
        // Markers are added last, so they sit above the lines.
        addStartAndEndMarker();
    }
}
