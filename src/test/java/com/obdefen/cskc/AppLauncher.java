/*
 * AppLauncher extends AppTestBase, so startHost has already started both servers, granted the
 * permissions and set the default location and geocoder place. start then overrides those for the
 * chosen spot and adds nearby restrooms before launching. The run ends by printing the visible
 * texts, the map centre and each marker position read from the map.
 */
package com.obdefen.cskc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.obdefen.cskc.view.activity.MainActivity;
import com.obdefen.cskc.view.activity.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;

import stubserver.StubServer;

/**
 * The start (not part of the test run): does the phone's part and no more. Starts StubServer and
 * WeChatServer behind the proxy settings (AppTestBase), gives the device the location of
 * -Dlauncher.location=lat,lng, answers WelcomeActivity's permission request as a user who allows,
 * launches WelcomeActivity, runs the main looper past the hand-over to MainActivity and its first
 * location fix, and prints what the screen shows.
 * Run: mvn -q test -Dtest=AppLauncher
 */
public class AppLauncher extends AppTestBase {

    @Test
    public void start() {
        // The property falls back to HERE_LAT,HERE_LNG. It is split on the comma, so "28.1,112.9"
        // gives latitude 28.1 and longitude 112.9. A value without a comma fails when the second
        // element is read.
        String[] location = System.getProperty("launcher.location", HERE_LAT + "," + HERE_LNG).split(",");
        double latitude = Double.parseDouble(location[0]);
        double longitude = Double.parseDouble(location[1]);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // This replaces the last known GPS fix that startHost set, so the app starts from the
        // chosen location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The place from startHost stays in the geocoder list, and reverse geocoding returns the
        // nearest place. At the default location both places sit on the same point. The strict
        // comparison then keeps the earlier one, the Changsha address.
        HostGeocoder.place("设备所在位置", "", "", latitude, longitude);
        // This adds three restrooms north and west of the fix. For i = 0, 1, 2 the latitude
        // offsets are 0.0004, 0.0008 and 0.0012, and the longitude offsets are 0, -0.0004 and
        // -0.0008. Each restroom is free and open all day.
        for (int i = 0; i < 3; i++) {
            StubServer.Restroom restroom = new StubServer.Restroom();
            restroom.name = "公共厕所" + (i + 1);
            restroom.address = "设备附近" + (i + 1) * 100 + "米";
            restroom.latitude = latitude + 0.0004 * (i + 1);
            restroom.longitude = longitude - 0.0004 * i;
            restroom.isFree = 1;
            restroom.isAllDay = 1;
            server.addRestroom(restroom);
        }
        // startHost granted these permissions. Denying them again makes WelcomeActivity find them
        // missing, so a permission request is recorded for the next steps to answer.
        shadowOf(app).denyPermissions(PERMISSIONS);

        WelcomeActivity welcome = launch(WelcomeActivity.class);
        String[] asked = shadowOf(welcome).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        // A fresh int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED. So every
        // requested permission is reported as granted.
        int[] granted = new int[asked.length];
        welcome.onRequestPermissionsResult(shadowOf(welcome).getLastRequestedPermission().requestCode, asked, granted);
        // This advances the looper's virtual clock by 1100 ms so work posted with a delay up to
        // that point runs. If the start of MainActivity came later than that, launchStarted would
        // fail its assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        MainActivity main = launchStarted(welcome, MainActivity.class);
        TextureMapView mapView = main.findViewById(R.id.mv_main_mapContent);
        // More than one marker means the centre pin plus at least one restroom marker.
        waitFor("restroom markers", () -> mapView.getMap().getMapScreenMarkers().size() > 1);

        System.out.println("Screen: " + main.getClass().getSimpleName());
        printTexts(main.getWindow().getDecorView());
        LatLng centre = mapView.getMap().getCameraPosition().target;
        System.out.println("Map centre: " + centre.latitude + "," + centre.longitude);
        for (Marker marker : mapView.getMap().getMapScreenMarkers()) {
            // The marker's z-index is read as its id. A z-index of 0 is printed as the centre pin,
            // and any other value as that restroom number. The cast drops any fraction.
            int id = (int) marker.getZIndex();
            LatLng position = marker.getPosition();
            System.out.println((id == 0 ? "Centre pin" : "Restroom marker " + id) + " at " + position.latitude + "," + position.longitude);
        }
    }

    /**
     * This walks the view tree depth first. A hidden view is skipped together with its whole
     * subtree. Only TextViews with non-empty text are printed, and that includes buttons and edit
     * fields because they extend TextView.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
