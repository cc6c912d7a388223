// Stand-in for the AMap SDK's AMap: the map controller of a MapView. It keeps the camera (target,
// zoom), the markers in draw order, the listeners and the my-location layer, whose fixes come from
// the device (an AMapLocationClient). Callbacks run on the main looper.
package com.amap.api.maps;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    final MapView view;
    final Handler handler = new Handler(Looper.getMainLooper());
    LatLng target = new LatLng(39.90923, 116.397428);
    float zoom = 10;
    // Draw order: the last one is drawn on top and hit first.
    final List<Marker> markers = new ArrayList<>();
    private final Projection projection = new Projection(this);
    private final UiSettings uiSettings = new UiSettings();
    private boolean showBuildings = true;

    OnMapClickListener mapClickListener;
    OnMarkerClickListener markerClickListener;
    AMapGestureListener gestureListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private OnCameraChangeListener cameraChangeListener;

    // onMapLoaded: the view has been laid out with a size; the callback has been posted.
    private boolean laidOut;
    private boolean loadedPosted;

    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private AMapLocationClient myLocationClient;
    private AMapLocationClientOption myLocationOption;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public void showBuildings(boolean show) {
        this.showBuildings = show;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom, 0, 0);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        view.invalidate();
        reportCameraChange();
        reportCameraChangeFinish();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, projection, view);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /**
     * moveToCenter is ignored in this stub, whereas the AMap SDK moves the camera to show the
     * added markers when it is true.
     */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> optionsList, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        for (MarkerOptions options : optionsList) {
            added.add(addMarker(options));
        }
        return added;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setAMapGestureListener(AMapGestureListener listener) {
        this.gestureListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.myLocationChangeListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.mapLoadedListener = listener;
        postMapLoaded();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
        if (myLocationOption != null) {
            myLocationOption.setInterval(style.getInterval());
        }
    }

    /** true: a fix at once, then one every style interval; false stops them. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && myLocationClient == null) {
            myLocationOption = new AMapLocationClientOption();
            myLocationOption.setInterval(myLocationStyle.getInterval());
            myLocationClient = new AMapLocationClient(view.getContext());
            myLocationClient.setLocationOption(myLocationOption);
            myLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    onMyLocationFix(location);
                }
            });
            myLocationClient.startLocation();
        } else if (!enabled && myLocationClient != null) {
            myLocationClient.onDestroy();
            myLocationClient = null;
            myLocationOption = null;
        }
    }

    private void onMyLocationFix(AMapLocation location) {
        Bundle extras = location.getExtras();
        boolean success = extras != null && extras.getInt(MyLocationStyle.ERROR_CODE) == 0;
        // Only the rotate-location type moves the camera here, whereas in the AMap SDK the follow
        // and locate types also centre the map on the fix.
        if (success && myLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE) {
            moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
        if (myLocationChangeListener != null) {
            myLocationChangeListener.onMyLocationChange(location);
        }
    }

    // Called by MapView once it has been laid out with a non-zero size.
    void onLaidOut() {
        laidOut = true;
        postMapLoaded();
    }

    private void postMapLoaded() {
        if (!laidOut || loadedPosted || mapLoadedListener == null) {
            return;
        }
        loadedPosted = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mapLoadedListener != null) {
                    mapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    // A finger drag moved the content by (dx, dy) pixels: the camera moves the other way.
    void scrollBy(float dx, float dy) {
        target = projection.latLngAt(view.getWidth() / 2.0 - dx, view.getHeight() / 2.0 - dy);
        view.invalidate();
        reportCameraChange();
    }

    void reportCameraChange() {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(getCameraPosition());
        }
    }

    void reportCameraChangeFinish() {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinish(getCameraPosition());
        }
    }
}
