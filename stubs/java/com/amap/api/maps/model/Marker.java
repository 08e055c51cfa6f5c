// Stand-in for the AMap 3D map SDK (com.amap.api.maps): an icon placed on the map.
package com.amap.api.maps.model;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;
import android.view.animation.Interpolator;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;

import java.util.List;

/**
 * Sits on a map position, or on a fixed screen pixel after setPositionByPixels. A
 * TranslateAnimation moves it towards its target along the animation's interpolator.
 */
public final class Marker {
    private final Projection projection;
    private final View mapView;
    private final List<Marker> owner;
    private final BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private LatLng position;
    private Point pixel;
    private LatLng animatedPosition;
    private Animation animation;

    /** Made by AMap.addMarker. */
    public Marker(MarkerOptions options, Projection projection, View mapView, List<Marker> owner) {
        this.projection = projection;
        this.mapView = mapView;
        this.owner = owner;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        position = options.position;
    }

    /** Null until it is given a position. */
    public LatLng getPosition() {
        if (animatedPosition != null) {
            return animatedPosition;
        }
        if (pixel != null) {
            return projection.fromScreenLocation(pixel);
        }
        return position;
    }

    /** Keeps the marker on this screen pixel whatever the camera does. */
    public void setPositionByPixels(int x, int y) {
        pixel = new Point(x, y);
        mapView.invalidate();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public boolean startAnimation() {
        final LatLng from = getPosition();
        // Only a TranslateAnimation plays in this stub; any other animation type, which the SDK's
        // Marker can play, makes this return false and shows nothing.
        if (!(animation instanceof TranslateAnimation) || from == null) {
            return false;
        }
        final LatLng to = ((TranslateAnimation) animation).getTarget();
        final Interpolator interpolator = animation.getInterpolator();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animation.getDuration());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float t = valueAnimator.getAnimatedFraction();
                float f = interpolator != null ? interpolator.getInterpolation(t) : t;
                LatLng at = new LatLng(from.latitude + (to.latitude - from.latitude) * f,
                        from.longitude + (to.longitude - from.longitude) * f);
                if (t >= 1f) {
                    animatedPosition = null;
                    if (pixel == null) {
                        position = at;
                    }
                } else {
                    animatedPosition = at;
                }
                mapView.invalidate();
            }
        });
        animator.start();
        return true;
    }

    public void remove() {
        owner.remove(this);
        mapView.invalidate();
    }
}
