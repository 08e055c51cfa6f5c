// Stand-in for the AMap 3D map SDK (com.amap.api.maps): the map's camera, markers, lines and own position, drawn by MapView.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Own position: with my-location enabled the device position is taken from the system
 * properties hgrc.lat / hgrc.lng (default 39.9042 / 116.4074) and handed to the
 * OnMyLocationChangeListener once per enabling. Camera changes are reported on the next main loop turn.
 */
public class AMap {

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private static final double DEFAULT_LAT = 39.9042;
    private static final double DEFAULT_LNG = 116.4074;

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    private LatLng target;
    private float zoom = 10;

    private OnMapLoadedListener mapLoadedListener;
    private OnMapTouchListener mapTouchListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private boolean locating;
    private Location myLocation;
    private boolean loaded;

    AMap(MapView view) {
        this.view = view;
        target = new LatLng(setting("hgrc.lat", DEFAULT_LAT), setting("hgrc.lng", DEFAULT_LNG));
    }

    /**
     * Settings are only stored in this stub: MapView draws no zoom controls and ignores the rotate
     * setting, whereas the SDK's map shows or hides these controls as set.
     */
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public CameraPosition getCameraPosition() {
        // Tilt and bearing are always 0, since this stub neither tilts nor rotates the map; the
        // SDK reports the camera's actual tilt and bearing.
        return new CameraPosition(target, zoom, 0, 0);
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        view.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Sends one fixed position per enabling, on the next main loop turn; the SDK keeps sending
     * fresh device fixes while my-location stays on.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled && !locating) {
            locating = true;
            main.post(new Runnable() {
                @Override
                public void run() {
                    locating = false;
                    deliverMyLocation();
                }
            });
        }
        view.invalidate();
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            LatLng sw = update.bounds.southwest;
            LatLng ne = update.bounds.northeast;
            target = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            double base = projection.worldSize(0);
            double spanX = Math.max(1e-9, Projection.worldX(ne.longitude, base) - Projection.worldX(sw.longitude, base));
            double spanY = Math.max(1e-9, Projection.worldY(sw.latitude, base) - Projection.worldY(ne.latitude, base));
            double fit = Math.min((viewWidth() - 2.0 * update.padding) / spanX,
                    (viewHeight() - 2.0 * update.padding) / spanY);
            zoom = (float) Math.max(3, Math.min(19, Math.log(Math.max(fit, 1e-9)) / Math.log(2)));
        }
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = Math.max(3, Math.min(20, update.zoom));
        }
        view.invalidate();
        reportCamera(true);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, projection, view, markers);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, view, polylines);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    /** Removes markers and lines; the own position stays. */
    public void clear() {
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    // ---- used by MapView and Projection

    LatLng target() {
        return target;
    }

    float zoom() {
        return zoom;
    }

    float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    int viewWidth() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    int viewHeight() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }

    void onLaidOut() {
        if (!loaded) {
            loaded = true;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (mapLoadedListener != null) {
                        mapLoadedListener.onMapLoaded();
                    }
                }
            });
        }
    }

    void onTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
    }

    /** Moves the camera so the map follows a drag of dx, dy pixels. */
    void panBy(float dx, float dy) {
        double size = projection.worldSize(zoom);
        double x = Projection.worldX(target.longitude, size) - dx;
        double y = Projection.worldY(target.latitude, size) - dy;
        target = new LatLng(Projection.latitudeAt(y, size), x / size * 360 - 180);
        view.invalidate();
        reportCamera(false);
    }

    void endPan() {
        reportCamera(true);
    }

    void release() {
        main.removeCallbacksAndMessages(null);
        myLocationEnabled = false;
    }

    private void reportCamera(final boolean finished) {
        final CameraPosition position = getCameraPosition();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(position);
                    if (finished) {
                        cameraChangeListener.onCameraChangeFinish(position);
                    }
                }
            }
        });
    }

    private void deliverMyLocation() {
        if (!myLocationEnabled) {
            return;
        }
        Location location = new Location("hgrc");
        location.setLatitude(setting("hgrc.lat", DEFAULT_LAT));
        location.setLongitude(setting("hgrc.lng", DEFAULT_LNG));
        location.setAccuracy(30);
        location.setTime(System.currentTimeMillis());
        myLocation = location;
        if (myLocationStyle == null || myLocationStyle.getMyLocationType() != MyLocationStyle.LOCATION_TYPE_SHOW) {
            moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
        view.invalidate();
        if (myLocationChangeListener != null) {
            myLocationChangeListener.onMyLocationChange(location);
        }
    }

    private static double setting(String key, double fallback) {
        String value = System.getProperty(key);
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
