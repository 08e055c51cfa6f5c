// Stand-in for the AMap 3D map SDK (com.amap.api.maps): draws the map (a plain tiled background, lines, markers, own position) and pans on drag.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;

public class MapView extends FrameLayout {

    private AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        getMap();
    }

    /**
     * Empty in this stub; the SDK's MapView resumes drawing the map here.
     */
    public void onResume() {
    }

    /**
     * Empty in this stub; the SDK's MapView pauses drawing the map here.
     */
    public void onPause() {
    }

    /**
     * Writes nothing to outState, unlike the SDK's MapView, which saves its map state in the
     * bundle.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        if (map != null) {
            map.release();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getWidth() > 0 && getHeight() > 0) {
            getMap().onLaidOut();
        }
    }

    /**
     * Here only a one-finger drag pans, and every event is consumed; pinch zoom, double-tap zoom
     * and rotation, which the SDK's map handles, are not supported.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AMap amap = getMap();
        amap.onTouch(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                amap.panBy(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                amap.endPan();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        AMap amap = getMap();
        Projection projection = amap.getProjection();
        // A plain background with tile border lines stands in for the map tiles the SDK draws.
        canvas.drawColor(0xFFF2EFE9);
        drawTiles(canvas, amap, projection);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline line : new ArrayList<>(amap.polylines)) {
            Path path = new Path();
            boolean first = true;
            for (LatLng point : line.getPoints()) {
                Point p = projection.toScreenLocation(point);
                if (first) {
                    path.moveTo(p.x, p.y);
                    first = false;
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);

        if (amap.isMyLocationEnabled() && amap.getMyLocation() != null) {
            Point p = projection.toScreenLocation(new LatLng(amap.getMyLocation().getLatitude(),
                    amap.getMyLocation().getLongitude()));
            Bitmap icon = amap.getMyLocationStyle() != null && amap.getMyLocationStyle().getMyLocationIcon() != null
                    ? amap.getMyLocationStyle().getMyLocationIcon().getBitmap(getContext()) : null;
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, paint);
            } else {
                float r = 7 * getResources().getDisplayMetrics().density;
                paint.setColor(0xFFFFFFFF);
                canvas.drawCircle(p.x, p.y, r * 1.4f, paint);
                paint.setColor(0xFF3A8BFF);
                canvas.drawCircle(p.x, p.y, r, paint);
            }
        }

        for (Marker marker : new ArrayList<>(amap.markers)) {
            LatLng position = marker.getPosition();
            if (position == null) {
                continue;
            }
            Point p = projection.toScreenLocation(position);
            Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap(getContext()) : null;
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - marker.getAnchorU() * icon.getWidth(),
                        p.y - marker.getAnchorV() * icon.getHeight(), paint);
            } else {
                float r = 8 * getResources().getDisplayMetrics().density;
                paint.setColor(0xFFE5483D);
                canvas.drawCircle(p.x, p.y - r * 2, r, paint);
                canvas.drawRect(p.x - r / 4, p.y - r * 2, p.x + r / 4, p.y, paint);
            }
        }
    }

    /** Faint lines on the tile borders, so that panning and zooming show. */
    private void drawTiles(Canvas canvas, AMap amap, Projection projection) {
        double tile = 256 * getResources().getDisplayMetrics().density;
        double size = projection.worldSize(amap.zoom());
        double left = Projection.worldX(amap.target().longitude, size) - getWidth() / 2.0;
        double top = Projection.worldY(amap.target().latitude, size) - getHeight() / 2.0;
        paint.setColor(0xFFE1DCD2);
        paint.setStrokeWidth(1);
        for (double x = -mod(left, tile); x < getWidth(); x += tile) {
            canvas.drawLine((float) x, 0, (float) x, getHeight(), paint);
        }
        for (double y = -mod(top, tile); y < getHeight(); y += tile) {
            canvas.drawLine(0, (float) y, getWidth(), (float) y, paint);
        }
    }

    private static double mod(double value, double m) {
        double r = value % m;
        return r < 0 ? r + m : r;
    }
}
