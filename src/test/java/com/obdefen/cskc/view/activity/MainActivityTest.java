/*
 * Robolectric tests that drive MainActivity against a StubServer holding restrooms, ratings,
 * uploads and version data, with the location fix taken from the test base (HERE_LAT, HERE_LNG)
 * and places from HostGeocoder. Helpers register restrooms, send raw touches to the map or the
 * window, and read back which markers are on screen. A test calls launchWith before select,
 * because a marker can only be tapped once the first fix has loaded it. Server replies and
 * geocoding arrive asynchronously, so tests poll conditions with waitFor instead of sleeping.
 * Static state such as CommonUtils' current city and the stored login is read and written
 * directly.
 */
package com.obdefen.cskc.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.bumptech.glide.Glide;
import com.obdefen.cskc.AppTestBase;
import com.obdefen.cskc.HostGeocoder;
import com.obdefen.cskc.R;
import com.obdefen.cskc.bean.LoginCallbackData;
import com.obdefen.cskc.utils.CommonUtils;
import com.obdefen.cskc.utils.SharedPreferencesUtil;
import com.obdefen.cskc.utils.eventbus.EventMessage;
import com.obdefen.cskc.utils.eventbus.GlobalEventBus;
import com.obdefen.cskc.view.custom.CenterFinishDialog;
import com.obdefen.cskc.view.custom.MyRatingStar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class MainActivityTest extends AppTestBase {

    /**
     * Registers an all-day, free restroom at the given point and returns the server's copy, whose
     * id the marker checks use; the address is the name plus a fixed suffix, and the panel
     * assertions compare against it.
     */
    private StubServer.Restroom room(String name, double lat, double lng) {
        StubServer.Restroom r = new StubServer.Restroom();
        r.name = name;
        r.address = name + "路1号";
        r.latitude = lat;
        r.longitude = lng;
        r.isAllDay = 1;
        r.isFree = 1;
        return server.addRestroom(r);
    }

    /**
     * Reads each on-screen marker's z-index as an int; tests compare these numbers with restroom
     * ids, so a restroom counts as shown when its id is listed, and Collections.frequency on the
     * list detects duplicate markers.
     */
    private static List<Integer> ids(MainActivity main) {
        List<Integer> ids = new ArrayList<>();
        for (Marker m : main.contentMapView.getMap().getMapScreenMarkers()) {
            ids.add((int) m.getZIndex());
        }
        return ids;
    }

    /**
     * Sends one raw event with down time and event time both set to now straight to the map view,
     * so the map's own gesture handling sees it rather than a click listener.
     */
    private static void touch(MainActivity main, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        main.contentMapView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void tap(MainActivity main, float x, float y) {
        touch(main, MotionEvent.ACTION_DOWN, x, y);
        touch(main, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * A single move step from start to end is enough for the map to read a pan of (toX - x, toY -
     * y) pixels.
     */
    private static void drag(MainActivity main, float x, float y, float toX, float toY) {
        touch(main, MotionEvent.ACTION_DOWN, x, y);
        touch(main, MotionEvent.ACTION_MOVE, toX, toY);
        touch(main, MotionEvent.ACTION_UP, toX, toY);
    }

    /** A finger on the middle of the view, sent to the window as the screen sends it. */
    private void touchOn(MainActivity main, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Going through the decor view makes the window hit-test the point, so the event reaches
        // whichever view is really on top there, including rating star children that react to
        // touches rather than to performClick.
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Launches MainActivity and waits until the restroom is on the map. */
    private MainActivity launchWith(StubServer.Restroom shown) {
        MainActivity main = launch(MainActivity.class);
        waitFor("marker " + shown.id, () -> ids(main).contains(shown.id));
        return main;
    }

    /** Taps the marker of the restroom a few pixels above its point and waits for the short panel. */
    private void select(MainActivity main, StubServer.Restroom r) {
        // Projects with the current camera, so the tap follows the marker wherever the map has
        // been moved.
        Point p = main.contentMapView.getMap().getProjection().toScreenLocation(new LatLng(r.latitude, r.longitude));
        tap(main, p.x, p.y - 5);
        waitFor("short panel", () -> main.bottomRestroomSampleInfoLayout.getVisibility() == View.VISIBLE
                && main.restroomNameTv.getText().toString().equals(r.name));
    }

    /**
     * Counts child images whose drawable was created from the full-star resource; a row showing
     * grade 3 yields 3.
     */
    private static int fullStars(MyRatingStar stars) {
        int full = 0;
        for (int i = 0; i < stars.getChildCount(); i++) {
            if (shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.ic_rating_star_full) {
                full++;
            }
        }
        return full;
    }

    /** A click; ButterKnife's debouncing drops the next one until the main looper has run. */
    private void click(View view) {
        view.performClick();
        idle();
    }

    private static LatLng target(MainActivity main) {
        return main.contentMapView.getMap().getCameraPosition().target;
    }

    @Test
    public void firstFixLoadsNearbyRestroomsAndDragReloadsAroundNewCentre() {
        // 0.0005 degrees north of the fix loads on start; 0.45 degrees south is outside the first
        // load, as the assertion below checks.
        StubServer.Restroom near = room("近厕", HERE_LAT + 0.0005, HERE_LNG);
        StubServer.Restroom far = room("远厕", HERE_LAT - 0.45, HERE_LNG);
        // Makes reverse geocoding near the far restroom answer with another city, so the city
        // update after the drag is observable.
        HostGeocoder.place("湖南省湘潭市雨湖区1号", "湖南省", "湘潭市", far.latitude, far.longitude);
        MainActivity main = launchWith(near);
        assertEquals(HERE_LAT, target(main).latitude, 1e-9);
        assertEquals(HERE_LNG, target(main).longitude, 1e-9);
        assertFalse(ids(main).contains(far.id));
        // The city comes from geocoding the first fix and is set asynchronously, hence the wait;
        // the province is set along with it.
        waitFor("city", () -> "长沙市".equals(CommonUtils.CUR_LOCATION_CITY));
        assertEquals("湖南省", CommonUtils.CUR_LOCATION_PROVINCE);

        // A code move does not reload; the drag after it does.
        main.contentMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(far.latitude + 0.01, far.longitude), 12));
        idle();
        // Dragging the finger up 80 pixels is a user pan, which reloads around the new centre
        // beside the far restroom.
        drag(main, 100, 100, 100, 20);
        waitFor("far restroom after drag", () -> ids(main).contains(far.id));
        waitFor("city of new centre", () -> "湘潭市".equals(CommonUtils.CUR_LOCATION_CITY));

        // The locate button returns the camera exactly to the fix, within 1e-9 degrees.
        click(main.manualLocationBtnIv);
        assertEquals(HERE_LAT, target(main).latitude, 1e-9);
        assertEquals(HERE_LNG, target(main).longitude, 1e-9);
    }

    @Test
    public void tappingMarkerShowsShortThenDetailPanelAndMapTapClears() {
        StubServer.User user = signIn("Ann");
        StubServer.Restroom r = room("收费厕", HERE_LAT + 0.0005, HERE_LNG);
        r.isFree = 0;
        r.expenses = "1";
        r.isAllDay = 0;
        r.startTime = "08:00";
        r.endTime = "22:00";
        // The signed-in user's own rating; the assertions below expect its grades in the detail
        // rows and the submit button disabled.
        StubServer.Rating own = new StubServer.Rating();
        own.restroomId = r.id;
        own.openId = user.openId;
        own.hygiene = 2;
        own.environment = 3;
        own.smell = 4;
        server.ratings.add(own);
        MainActivity main = launchWith(r);

        select(main, r);
        assertEquals("收费", main.restroomTypeTv.getText().toString());
        // 0.0005 degrees of latitude is roughly 55 metres, shown as 55m.
        assertEquals("55m", main.distanceContentTv.getText().toString());
        assertEquals(r.address, main.addressContentTv.getText().toString());
        // The only rating's grades 2, 3 and 4 average to 3 full stars.
        assertEquals(3, fullStars(main.totalRatingContentRb));

        // Touching the short panel's stars swaps it for the detail panel.
        touchOn(main, main.totalRatingContentRb);
        assertEquals(View.GONE, main.bottomRestroomSampleInfoLayout.getVisibility());
        assertEquals(View.VISIBLE, main.bottomRestroomDetailInfoLayout.getVisibility());
        assertEquals("开放时间: 08:00-22:00", main.detailOpenTimeTv.getText().toString());
        assertEquals("收费情况: 1元/人次", main.detailChargeStatusTv.getText().toString());
        assertEquals(r.address, main.detailAddressTv.getText().toString());
        assertEquals(2, fullStars(main.detailHealthRatingMrs));
        assertEquals(3, fullStars(main.detailEnvironmentRatingMrs));
        assertEquals(4, fullStars(main.detailSmellRatingMrs));
        assertFalse(main.detailSubmitEstimateTv.isEnabled());
        // A tap on the panel's text stays on the panel.
        touchOn(main, main.detailOpenTimeTv);
        assertEquals(View.VISIBLE, main.bottomRestroomDetailInfoLayout.getVisibility());

        // A tap 20 pixels in from the map's bottom-left corner hits no marker and clears both
        // panels.
        tap(main, 20, main.contentMapView.getHeight() - 20);
        assertEquals(View.GONE, main.bottomRestroomSampleInfoLayout.getVisibility());
        assertEquals(View.GONE, main.bottomRestroomDetailInfoLayout.getVisibility());
    }

    @Test
    public void ratingNeedsSignInThenSendsTheThreeGradesAndLocksTheStars() {
        StubServer.Restroom r = room("公厕", HERE_LAT + 0.0005, HERE_LNG);
        MainActivity main = launchWith(r);
        select(main, r);
        click(main.addressContentTv);
        // Without a login the submit button starts WxLoginActivity instead of sending.
        click(main.detailSubmitEstimateTv);
        assertEquals(WxLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        StubServer.User user = signIn("Bob");
        // Touching children 1, 2 and 3 gives grades 2, 3 and 4: the star index plus one.
        touchOn(main, main.detailHealthRatingMrs.getChildAt(1));
        touchOn(main, main.detailEnvironmentRatingMrs.getChildAt(2));
        touchOn(main, main.detailSmellRatingMrs.getChildAt(3));
        click(main.detailSubmitEstimateTv);
        waitFor("rating", () -> ShadowDialog.getLatestDialog() instanceof CenterFinishDialog);
        StubServer.Rating rating = server.ratings.get(0);
        assertEquals(r.id, rating.restroomId);
        assertEquals(user.openId, rating.openId);
        assertEquals(2, rating.hygiene);
        assertEquals(3, rating.environment);
        assertEquals(4, rating.smell);
        // After the send, the button is disabled and the stars are locked: touching the first
        // smell star still leaves 4 full.
        assertFalse(main.detailSubmitEstimateTv.isEnabled());
        touchOn(main, main.detailSmellRatingMrs.getChildAt(0));
        assertEquals(4, fullStars(main.detailSmellRatingMrs));
    }

    @Test
    public void goHereOnEitherPanelOffersNavigationToTheRestroom() {
        StubServer.Restroom r = room("公厕", HERE_LAT + 0.0005, HERE_LNG);
        MainActivity main = launchWith(r);
        select(main, r);
        // Go-here on the short panel, then the name opens the detail panel and its go-here button,
        // giving two chooser intents checked in order.
        click(main.goHereBtnTv);
        click(main.restroomNameTv);
        click(main.detailGoHereTv);
        for (int i = 0; i < 2; i++) {
            Intent chooser = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent geo = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            // For example a restroom at 28.2,112.9 expects "geo:28.2,112.9?q=28.2,112.9(" plus the
            // URI-encoded address and ")".
            String position = r.latitude + "," + r.longitude;
            assertEquals("geo:" + position + "?q=" + position + "(" + Uri.encode(r.address) + ")", geo.getDataString());
        }
    }

    /** Runs the main looper and draws frames for a second, as a phone does during an animation. */
    private void frames(MainActivity main) {
        // Each of the 60 steps advances 16 ms, about 960 ms in all, and draws, so drawer
        // animations run to their end.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            main.getWindow().getDecorView().draw(canvas);
        }
    }

    private static String started(MainActivity activity) {
        // Each call consumes the next started intent, so consecutive calls see successive starts.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void drawerNeedsSignInThenShowsUserAndMenuAndBackClosesItFirst() {
        MainActivity main = launch(MainActivity.class);
        main.topSelfBtnIv.performClick();
        assertEquals(WxLoginActivity.class.getName(), started(main));

        // A real 20x20 PNG is served as head.png so Glide can fetch and decode it; its byte size
        // identifies the cached file below.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.uploads.put("head.png", png.toByteArray());
        signIn("Ann");
        Glide.tearDown(); // Glide outlives a test: start it again on this test's cache directory
        LoginCallbackData.DataBean login = CommonUtils.getRealmLoginInfo(app);
        // Points the stored login's avatar at the upload; the next launch reads it from the stored
        // data.
        login.setHeadImgUrl("http://cdn.example/head.png");
        CommonUtils.saveLoginDataToDb(app, login);
        MainActivity signedIn = launch(MainActivity.class);
        signedIn.topSelfBtnIv.performClick();
        frames(signedIn);
        assertTrue(signedIn.mDrawerLayout.isDrawerOpen(Gravity.START));
        assertEquals("Ann", signedIn.userNameTv.getText().toString());
        // Glide shows the error picture (a resource) unless the stored avatar was fetched and decoded.
        File cache = new File(app.getCacheDir(), "image_manager_disk_cache");
        // Robolectric reports -1 for a drawable not created from a resource, which rules out the
        // error picture.
        waitFor("avatar", () -> shadowOf(signedIn.userHeaderIv.getDrawable()).getCreatedFromResId() == -1
                && cache.list() != null && Arrays.stream(cache.listFiles()).anyMatch(f -> f.length() == png.size()));

        String[] texts = {"共享厕所", "推荐好友", "意见反馈", "关于"};
        Class<?>[] screens = {ShareRestroomListActivity.class, ShareActivity.class, SuggestionActivity.class, AboutActivity.class};
        assertEquals(4, signedIn.functionRv.getChildCount());
        Intent intent = null;
        // Each menu row must start its own screen; the last intent, for AboutActivity, is kept to
        // launch that screen below.
        for (int i = 0; i < 4; i++) {
            View item = signedIn.functionRv.getChildAt(i);
            assertEquals(texts[i], ((TextView) item.findViewById(R.id.tv_item_main_left_function_content)).getText().toString());
            item.performClick();
            intent = shadowOf(signedIn).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
        AboutActivity about = launch(AboutActivity.class, intent);
        assertEquals("版本 1.0.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
        assertTrue(shadowOf(about.getWindow().getDecorView()).innerText().contains("公厕地图"));

        // After the menu clicks the drawer has closed.
        frames(signedIn);
        assertFalse(signedIn.mDrawerLayout.isDrawerOpen(Gravity.START));
        signedIn.topSelfBtnIv.performClick();
        frames(signedIn);
        // The first back closes the open drawer and keeps the activity; only the second back
        // finishes it.
        signedIn.onBackPressed();
        frames(signedIn);
        assertFalse(signedIn.mDrawerLayout.isDrawerOpen(Gravity.START));
        assertFalse(signedIn.isFinishing());
        signedIn.onBackPressed();
        assertTrue(signedIn.isFinishing());
    }

    private DialogFragment updateDialog(MainActivity main) {
        // Null both when no update was offered and after the dialog is dismissed.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("AppUpdateDialog");
    }

    /** Starts MainActivity and lets both start-up replies (update check, restroom list) arrive. */
    private MainActivity start(StubServer.Restroom shown) {
        MainActivity main = launchWith(shown);
        // Waits on the wall clock, not looper time: once 300 ms have passed both replies have had
        // time to arrive, so an absent dialog means none was offered.
        long end = System.currentTimeMillis() + 300;
        waitFor("the update reply", () -> System.currentTimeMillis() > end);
        return main;
    }

    @Test
    public void newerVersionIsOfferedUntilCancelledAndOkOpensTheDownload() {
        StubServer.Restroom r = room("公厕", HERE_LAT + 0.0005, HERE_LNG);
        // Newer than the 1.0.0 that the about screen shows for the app.
        server.versionName = "1.0.1";
        server.downloadUrl = "http://cdn.example/cskc.apk";
        MainActivity main = launch(MainActivity.class);
        waitFor("update dialog", () -> updateDialog(main) != null);
        updateDialog(main).getView().findViewById(R.id.tv_app_update_okBtn).performClick();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.downloadUrl, download.getDataString());

        MainActivity second = launch(MainActivity.class);
        waitFor("update dialog again", () -> updateDialog(second) != null);
        updateDialog(second).getView().findViewById(R.id.tv_app_update_cancelBtn).performClick();
        idle();
        // Cancelling stores the declined version under ignoreVersion and dismisses without
        // finishing; a later start with that version offers nothing.
        assertEquals("1.0.1", SharedPreferencesUtil.getString(app, "ignoreVersion"));
        assertNull(updateDialog(second));
        assertFalse(second.isFinishing());
        assertNull(updateDialog(start(r)));

        server.versionName = "1.0.2";
        // With mustUpdate set to 1, cancelling finishes the activity.
        server.mustUpdate = 1;
        MainActivity forced = launch(MainActivity.class);
        waitFor("forced update dialog", () -> updateDialog(forced) != null);
        updateDialog(forced).getView().findViewById(R.id.tv_app_update_cancelBtn).performClick();
        assertTrue(forced.isFinishing());
    }

    @Test
    public void noUpdateOfferedForTheSameVersionOrWithoutUrl() {
        StubServer.Restroom r = room("公厕", HERE_LAT + 0.0005, HERE_LNG);
        // Neither the same version nor a newer one with an empty download URL opens the dialog.
        server.versionName = "1.0.0";
        server.downloadUrl = "http://cdn.example/cskc.apk";
        assertNull(updateDialog(start(r)));
        server.versionName = "1.0.1";
        server.downloadUrl = "";
        assertNull(updateDialog(start(r)));
    }

    @Test
    public void reloadsKeepOneEntryForAKnownRestroom() {
        StubServer.Restroom near = room("近厕", HERE_LAT + 0.0005, HERE_LNG);
        // 0.0454 degrees north is outside the first load, as the next assertion checks.
        StubServer.Restroom north = room("北厕", HERE_LAT + 0.0454, HERE_LNG);
        MainActivity main = launchWith(near);
        assertFalse(ids(main).contains(north.id));
        // Dragging the finger down 300 pixels moves the centre north; the reload returns the near
        // restroom again, and it must still appear only once.
        drag(main, 160, 50, 160, 350);
        waitFor("restroom north of the new centre", () -> ids(main).contains(north.id));
        assertEquals(1, Collections.frequency(ids(main), near.id));
        select(main, north);
        // A map tap redraws the map from the loaded list: each restroom once.
        tap(main, 10, 300);
        assertEquals(1, Collections.frequency(ids(main), near.id));
        assertEquals(1, Collections.frequency(ids(main), north.id));
    }

    @Test
    public void aSignInOrAddedRestroomBeforeTheFirstFixWaitsForIt() {
        StubServer.Restroom r = room("公厕", HERE_LAT + 0.0005, HERE_LNG);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = locations.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // Clearing the GPS last-known location leaves the activity without a first fix.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        MainActivity main = launch(MainActivity.class);
        signIn("Ann");
        // The sign-in event must show the user name at once, even before any fix.
        GlobalEventBus.getBus().post(new EventMessage(305));
        assertEquals("Ann", main.userNameTv.getText().toString());
        main.addRestroomBtnIv.performClick();
        ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
        // Simulates an OK result from the add screen while still waiting for the fix.
        shadowOf(main).receiveResult(add.intent, Activity.RESULT_OK, null);

        // Restores the fix and runs 5 seconds of looper time so the activity picks it up;
        // restrooms load only after that.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor("marker after the first fix", () -> ids(main).contains(r.id));
    }

    @Test
    public void addButtonNeedsSignIn() {
        MainActivity main = launch(MainActivity.class);
        main.addRestroomBtnIv.performClick();
        assertEquals(WxLoginActivity.class.getName(), started(main));
        signIn("Ann");
        main.addRestroomBtnIv.performClick();
        ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AddShareRestroomActivity.class.getName(), add.intent.getComponent().getClassName());
        // The add screen is started for a result with request code 207.
        assertEquals(207, add.requestCode);
    }

    @Test
    public void submitSendsTheGradesTheStarsShow() {
        StubServer.Restroom r = room("公厕", HERE_LAT + 0.0005, HERE_LNG);
        signIn("Ann");
        MainActivity main = launchWith(r);
        select(main, r);
        click(main.restroomTypeTv);
        // Untouched stars show 5 full, and that grade is what gets sent.
        assertEquals(5, fullStars(main.detailSmellRatingMrs));
        click(main.detailSubmitEstimateTv);
        // Waits for either outcome; no toast then means the send succeeded.
        waitFor("rating", () -> !server.ratings.isEmpty() || ShadowToast.getTextOfLatestToast() != null);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(5, server.ratings.get(0).smell);
    }
}
