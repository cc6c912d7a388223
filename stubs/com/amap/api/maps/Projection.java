// Stand-in for the AMap SDK's Projection: converts between LatLng and screen pixels of the map
// view, Web Mercator with a world 256 * 2^zoom pixels wide, the camera target at the view centre.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public final class Projection {
    private static final double MAX_LATITUDE = 85.05112878;

    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    /**
     * Flat, north-up math; the SDK's projection also accounts for tilt and bearing.
     */
    public Point toScreenLocation(LatLng latLng) {
        double size = worldSize(map.zoom);
        double x = worldX(latLng.longitude, size) - worldX(map.target.longitude, size) + map.view.getWidth() / 2.0;
        double y = worldY(latLng.latitude, size) - worldY(map.target.latitude, size) + map.view.getHeight() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        return latLngAt(point.x, point.y);
    }

    LatLng latLngAt(double screenX, double screenY) {
        double size = worldSize(map.zoom);
        double x = worldX(map.target.longitude, size) + screenX - map.view.getWidth() / 2.0;
        double y = worldY(map.target.latitude, size) + screenY - map.view.getHeight() / 2.0;
        double longitude = x / size * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(latitude, longitude);
    }

    private static double worldSize(float zoom) {
        return 256.0 * Math.pow(2, zoom);
    }

    private static double worldX(double longitude, double size) {
        return (longitude + 180.0) / 360.0 * size;
    }

    private static double worldY(double latitude, double size) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }
}
