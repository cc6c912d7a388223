/*
 * Tests SelectAddressActivity, which reverse-geocodes the map centre into the address line and
 * returns that address and point when confirmed. One test moves the centre with a raw drag, the
 * other with a tip returned from MapSearchActivity; both end in confirm, which clicks the first
 * child of the right-hand bar and reads the result extras.
 */
package com.obdefen.cskc.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.obdefen.cskc.AppTestBase;
import com.obdefen.cskc.HostGeocoder;
import com.obdefen.cskc.utils.CommonUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class SelectAddressActivityTest extends AppTestBase {
    private static final String HERE = "湖南省长沙市岳麓区茶子山中路100号";

    /**
     * Confirming must finish with RESULT_OK; the extras hold the address under
     * selectAddressContent and the point under selectAddressLatlng.
     */
    private Bundle confirm(SelectAddressActivity select) {
        select.rightLayoutRl.getChildAt(0).performClick();
        idle();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        return shadowOf(select).getResultIntent().getExtras();
    }

    private void assertResult(Bundle result, String address, LatLng latLng) {
        assertEquals(address, result.getString("selectAddressContent"));
        LatLng returned = result.getParcelable("selectAddressLatlng");
        assertEquals(latLng.latitude, returned.latitude, 1e-9);
        assertEquals(latLng.longitude, returned.longitude, 1e-9);
    }

    private void touch(SelectAddressActivity select, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        select.mMapView.dispatchTouchEvent(event);
        // Recycles each event once it is dispatched, as MotionEvent.obtain leaves it to the
        // caller.
        event.recycle();
    }

    @Test
    public void firstFixAndDragGeocodeTheCentreAndConfirmReturnsIt() {
        SelectAddressActivity select = launch(SelectAddressActivity.class);
        AMap map = select.mMapView.getMap();
        assertEquals(HERE_LAT, map.getCameraPosition().target.latitude, 1e-9);
        // On start the centre is the fix, and its geocoded address is shown.
        assertEquals(HERE, select.addressContentTv.getText().toString());

        int x = select.mMapView.getWidth() / 2;
        int y = select.mMapView.getHeight() / 2;
        // The point a drag of (-120, -90) pixels brings to the centre, computed before the camera
        // moves.
        LatLng landing = map.getProjection().fromScreenLocation(new Point(x + 120, y + 90));
        String street = "湖南省长沙市岳麓区麓山南路932号";
        // Placed 0.00001 degrees north of the landing point so reverse geocoding of the new centre
        // finds this street.
        HostGeocoder.place(street, "湖南省", "长沙市", landing.latitude + 0.00001, landing.longitude);
        touch(select, MotionEvent.ACTION_DOWN, x, y);
        // Two move steps of half the distance each; the end point is repeated on the up event.
        touch(select, MotionEvent.ACTION_MOVE, x - 60, y - 45);
        touch(select, MotionEvent.ACTION_MOVE, x - 120, y - 90);
        touch(select, MotionEvent.ACTION_UP, x - 120, y - 90);
        idle();
        LatLng centre = map.getCameraPosition().target;
        // The looser 1e-6 tolerance allows for pixel rounding in the projection.
        assertEquals(landing.latitude, centre.latitude, 1e-6);
        assertEquals(landing.longitude, centre.longitude, 1e-6);
        assertEquals(street, select.addressContentTv.getText().toString());

        assertResult(confirm(select), street, centre);
    }

    @Test
    public void aSearchedTipMovesTheCentreThere() {
        String isle = "湖南省长沙市岳麓区橘子洲头";
        HostGeocoder.place(isle, "湖南省", "长沙市", 28.1830, 112.9600);
        // The search filters tips by this city, so it must match the registered place.
        CommonUtils.CUR_LOCATION_CITY = "长沙市";
        SelectAddressActivity select = launch(SelectAddressActivity.class);

        select.inputAddressBtnTv.performClick();
        idle();
        // Peeking keeps the request available for receiveResult below; the search is started with
        // request code 206.
        ShadowActivity.IntentForResult request = shadowOf(select).peekNextStartedActivityForResult();
        assertEquals(206, request.requestCode);
        MapSearchActivity search = launchStarted(select, MapSearchActivity.class);
        search.searchContentET.setText("橘子洲");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        search.searchResultRV.getChildAt(0).performClick();
        // Hands the search screen's result code and intent back to the select screen, as the
        // system would on return.
        shadowOf(select).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        idle();

        LatLng centre = select.mMapView.getMap().getCameraPosition().target;
        assertEquals(28.1830, centre.latitude, 1e-9);
        assertEquals(112.9600, centre.longitude, 1e-9);
        assertEquals(isle, select.addressContentTv.getText().toString());
        assertResult(confirm(select), isle, centre);
    }
}
