/*
 * Route overlay for a driving path. addToMap draws each step either as a single line in the route
 * colour or, when colourful mode is on, as traffic segments. The two setters only change flags, so
 * they must be called before addToMap to have an effect.
 */
package com.cydanex.hgrcwandroid.map.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;

import java.util.List;

/**
 * A driving route: one line per step, coloured by traffic when setIsColorfulline(true).
 */
public class DrivingRouteOverlay extends RouteOverlay {

    private final DrivePath drivePath;
    /**
     * Defaults to drawing the start and end markers.
     */
    private boolean nodeIconVisible = true;
    /**
     * Defaults to the plain single-colour route.
     */
    private boolean colorfulLine = false;

    /**
     * @param throughPointList via points (not drawn; may be null)
     */
    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPointList) {
        super(context, amap, start, end);
        this.drivePath = path;
    }

    /**
     * Whether the start and end markers are drawn.
     */
    public void setNodeIconVisibility(boolean visible) {
        this.nodeIconVisible = visible;
    }

    public void setIsColorfulline(boolean colorful) {
        this.colorfulLine = colorful;
    }

    @Override
    public void addToMap() {
        if (drivePath == null || drivePath.getSteps() == null) {
            // Unlike the bus overlay, a missing path returns before the markers as well, so
            // nothing at all is drawn.
            return;
        }
        for (DriveStep step : drivePath.getSteps()) {
            // Traffic colours need TMC data. A step with a null or empty TMC list falls back to
            // one line in the route colour, even in colourful mode.
            if (colorfulLine && step.getTMCs() != null && !step.getTMCs().isEmpty()) {
                for (TMC tmc : step.getTMCs()) {
                    addLine(tmc.getPolyline(), trafficColor(tmc.getStatus()));
                }
            } else {
                addLine(step.getPolyline(), routeColor());
            }
        }
        if (nodeIconVisible) {
            addStartAndEndMarker();
        }
    }

    private int trafficColor(String status) {
        // Each of the four traffic status strings gets its own colour. Any other status, including
        // null, gets the route colour, because equals is called on the constant.
        if ("畅通".equals(status)) {
            return Color.parseColor("#4CAF50");
        } else if ("缓行".equals(status)) {
            return Color.parseColor("#FFC107");
        } else if ("拥堵".equals(status)) {
            return Color.parseColor("#F44336");
        } else if ("严重拥堵".equals(status)) {
            return Color.parseColor("#8E1B1B");
        }
        return routeColor();
    }
}
