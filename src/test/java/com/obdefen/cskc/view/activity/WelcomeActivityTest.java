/*
 * Checks the welcome screen. Without a login it opens MainActivity after about one second. With a
 * stored token it logs in against the stub server, saves the fresh login and opens MainActivity. A
 * refused token or a failed network shows its message and still moves on after the delay. Missing
 * permissions are requested with code 124, and the screen moves on only if every one is granted.
 */
package com.obdefen.cskc.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.obdefen.cskc.AppTestBase;
import com.obdefen.cskc.R;
import com.obdefen.cskc.utils.CommonUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class WelcomeActivityTest extends AppTestBase {

    /**
     * Advances the main looper's clock by the given milliseconds, running anything posted with a
     * delay that falls due in that time.
     */
    private void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void notSignedInOpensMainActivityAfterOneSecond() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        // 1100 ms is just past the one-second delay before MainActivity opens.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        MainActivity main = launchStarted(welcome, MainActivity.class);
        assertEquals("公厕地图", main.titleTv.getText().toString());
    }

    @Test
    public void storedTokenLogsInSavesTheLoginAndOpensMainActivity() {
        StubServer.User user = signIn("amy");
        // Changed only on the server, so the nickname check below proves the saved login came from
        // the server's answer and not from the earlier sign-in.
        user.nickName = "amy2";
        // Cleared so that the assertion below proves the welcome screen set it again from the
        // stored login.
        CommonUtils.LAST_LOGIN_TOKEN_CONTENT = "";
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        waitFor("MainActivity", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals("token-amy", CommonUtils.LAST_LOGIN_TOKEN_CONTENT);
        assertEquals("amy2", CommonUtils.getRealmLoginInfo(app).getNickName());
        launchStarted(welcome, MainActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void refusedTokenOrNoNetworkShowsWhyThenMainActivityAfterTheDelay() {
        // The server no longer accepts the stored token, and the test expects the server's refusal
        // text in the toast.
        signIn("amy").token = "ended";
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        waitFor("toast", () -> "please sign in again".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal does not skip the delay: MainActivity starts only after the looper is idled
        // past one second.
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        idleFor(1100);
        launchStarted(welcome, MainActivity.class);

        // Nothing answers on the proxy port: the token login fails on the network.
        System.setProperty("https.proxyPort", "1");
        WelcomeActivity offline = launch(WelcomeActivity.class);
        waitFor("network error", () -> app.getString(R.string.Network_requestException).equals(ShadowToast.getTextOfLatestToast()));
        idleFor(1100);
        launchStarted(offline, MainActivity.class);
    }

    @Test
    public void requestsMissingPermissionsAndGoesOnOnlyWhenAllAreGranted() {
        String[] missing = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};
        shadowOf(app).denyPermissions(missing);
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;

        WelcomeActivity refused = launch(WelcomeActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(refused).getLastRequestedPermission();
        // 124 is the request code for the permission request.
        assertEquals(124, request.requestCode);
        assertArrayEquals(missing, request.requestedPermissions);
        // Takes any intent already recorded as started, so the null check below sees only what the
        // permission answer led to.
        shadowOf(refused).getNextStartedActivity();
        // One of the two is denied, so the screen must stay open and not move on, even after the
        // delay.
        refused.onRequestPermissionsResult(124, missing, new int[]{granted, denied});
        assertEquals("权限请求失败请进入设置界面授权", ShadowToast.getTextOfLatestToast());
        idleFor(1100);
        assertNull(shadowOf(refused).peekNextStartedActivity());
        assertFalse(refused.isFinishing());

        WelcomeActivity allowed = launch(WelcomeActivity.class);
        shadowOf(allowed).getNextStartedActivity();
        allowed.onRequestPermissionsResult(124, missing, new int[]{granted, granted});
        idleFor(1100);
        launchStarted(allowed, MainActivity.class);
    }
}
