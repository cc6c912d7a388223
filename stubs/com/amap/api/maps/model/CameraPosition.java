// Stand-in for the AMap SDK's CameraPosition: the map camera's target and zoom level (tilt and
// bearing are accepted and ignored, the stand-in map is always flat and north-up).
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
    }
}
