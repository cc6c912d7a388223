package com.obdefen.cskc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.obdefen.cskc.bean.LoginCallbackData;
import com.obdefen.cskc.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;

import stubserver.StubServer;
import stubserver.WeChatServer;

/**
 * Runs the app in its host with a fresh StubServer and WeChatServer behind the proxy settings, the
 * way a phone runs it: permissions, a device location and geocoder answers are the host's,
 * screens are launched from the intents that the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public abstract class AppTestBase {
    protected static final double HERE_LAT = 28.2282;
    protected static final double HERE_LNG = 112.9388;
    /** What WelcomeActivity asks for. */
    protected static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};

    protected StubServer server;
    protected WeChatServer weChat;
    protected Application app;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startHost() {
        server = StubServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        weChat = WeChatServer.start(server);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(weChat.relayPort()));
        app = RuntimeEnvironment.getApplication();
        CommonUtils.LAST_LOGIN_TOKEN_CONTENT = "";
        CommonUtils.CUR_LOCATION_PROVINCE = "";
        CommonUtils.CUR_LOCATION_CITY = "";
        HostGeocoder.PLACES.clear();
        HostGeocoder.failing = false;
        HostGeocoder.place("湖南省长沙市岳麓区茶子山中路100号", "湖南省", "长沙市", HERE_LAT, HERE_LNG);
        shadowOf(app).grantPermissions(PERMISSIONS);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(HERE_LAT);
        location.setLongitude(HERE_LNG);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @After
    public void stopHost() {
        // Runs what the test left queued, e.g. ButterKnife's reset of its click debouncing.
        idle();
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        server.stop();
        weChat.stop();
    }

    protected <T extends Activity> T launch(Class<T> activityClass) {
        return launch(activityClass, new Intent(app, activityClass));
    }

    protected <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Launches the screen that the activity started last, as Android would.
     */
    protected <T extends Activity> T launchStarted(Activity from, Class<T> activityClass) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && intent.getComponent().getClassName().equals(activityClass.getName()));
        return launch(activityClass, intent);
    }

    /**
     * A user signed in on the server and in the app, as a WeChat sign-in leaves them.
     */
    protected StubServer.User signIn(String nickName) {
        StubServer.User user = new StubServer.User();
        user.openId = "openid-" + nickName;
        user.token = "token-" + nickName;
        user.nickName = nickName;
        server.users.put(user.openId, user);
        CommonUtils.saveLoginData(app, new Gson().fromJson("{\"data\":" + new Gson().toJson(user) + "}", LoginCallbackData.class));
        return user;
    }

    /** A picked file that is no picture: as on a phone, it decodes to no bitmap. */
    protected File notAPicture() throws IOException {
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File file = new File(app.getCacheDir(), "notes.txt");
        Files.write(file.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        return file;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main looper run until the condition holds, as replies come from other threads.
     */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + 15_000_000_000L;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.nanoTime() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
