// Stand-in for the AMap SDK's Marker: an icon drawn by the map at a LatLng (or, after
// setPositionByPixels, at a fixed screen point), hit-tested by its icon bounds.
package com.amap.api.maps.model;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.animation.Animation;

import java.util.List;

public final class Marker {
    private final MarkerOptions options;
    // The map's markers in draw order (last is on top); this marker is in it while it is shown.
    private final List<Marker> drawList;
    private final Projection projection;
    private final View mapView;
    // Set by setPositionByPixels: the screen point the marker stays at, and the LatLng it had then.
    private Point pinnedPoint;
    private LatLng pinnedPosition;
    private Animation animation;

    /** Made by AMap.addMarker. */
    public Marker(MarkerOptions options, List<Marker> drawList, Projection projection, View mapView) {
        this.options = options;
        this.drawList = drawList;
        this.projection = projection;
        this.mapView = mapView;
    }

    public LatLng getPosition() {
        return pinnedPoint != null ? pinnedPosition : options.getPosition();
    }

    public float getZIndex() {
        return options.getZIndex();
    }

    /** The options the marker was added with (the same object, not a copy). */
    public MarkerOptions getOptions() {
        return options;
    }

    public void remove() {
        drawList.remove(this);
        mapView.invalidate();
    }

    public void setToTop() {
        if (drawList.remove(this)) {
            drawList.add(this);
            mapView.invalidate();
        }
    }

    public void setPositionByPixels(int x, int y) {
        pinnedPoint = new Point(x, y);
        pinnedPosition = projection.fromScreenLocation(pinnedPoint);
        mapView.invalidate();
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void startAnimation() {
        // A renderer effect: the stand-in map draws the marker where it is.
    }

    /** Screen bounds of the icon (placed by its anchor at the marker's point), or null if not drawn. */
    public Rect iconBounds() {
        BitmapDescriptor icon = options.getIcon();
        Point point = pinnedPoint;
        if (point == null && options.getPosition() != null) {
            point = projection.toScreenLocation(options.getPosition());
        }
        if (icon == null || point == null) {
            return null;
        }
        int left = Math.round(point.x - options.anchorU * icon.getWidth());
        int top = Math.round(point.y - options.anchorV * icon.getHeight());
        return new Rect(left, top, left + icon.getWidth(), top + icon.getHeight());
    }
}
