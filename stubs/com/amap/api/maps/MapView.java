// Stand-in for the AMap SDK's MapView: a plain view holding one AMap. It draws the markers (no
// map tiles), reports onMapLoaded once laid out, and turns finger drags and taps into camera moves,
// gesture callbacks and marker / map clicks.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {
    private final AMap map;
    private final int touchSlop;
    // The current touch: where it went down, the last point, and whether it became a drag.
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BitmapDescriptorFactory.keepContext(context);
        map = new AMap(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Empty in this stub, as are the lifecycle calls below, while the SDK's MapView needs them
     * forwarded to set up and run its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Only turns off my-location here; the SDK's onDestroy also releases the whole map.
     */
    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getWidth() > 0 && getHeight() > 0) {
            map.onLaidOut();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Marker marker : map.markers) {
            Rect bounds = marker.iconBounds();
            if (bounds == null) {
                continue;
            }
            Bitmap bitmap = marker.getOptions().getIcon().getBitmap();
            if (!bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, bounds.left, bounds.top, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Handles only single-finger drags and taps: unlike the SDK, there is no pinch zoom,
        // fling, double tap or long press, so onSingleTap and the like never fire.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                dragging = false;
                if (map.gestureListener != null) {
                    map.gestureListener.onDown(x, y);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    float dx = x - lastX;
                    float dy = y - lastY;
                    lastX = x;
                    lastY = y;
                    map.scrollBy(dx, dy);
                    if (map.gestureListener != null) {
                        map.gestureListener.onScroll(dx, dy);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (map.gestureListener != null) {
                    map.gestureListener.onUp(x, y);
                }
                if (dragging) {
                    if (map.gestureListener != null) {
                        map.gestureListener.onMapStable();
                    }
                    map.reportCameraChangeFinish();
                } else {
                    tap(x, y);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    // The topmost marker whose icon contains the point gets the click, else the map does.
    private void tap(float x, float y) {
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker marker = map.markers.get(i);
            Rect bounds = marker.iconBounds();
            if (bounds != null && bounds.contains((int) x, (int) y)) {
                if (map.markerClickListener != null) {
                    map.markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (map.mapClickListener != null) {
            map.mapClickListener.onMapClick(map.getProjection().latLngAt(x, y));
        }
    }
}
