package com.obdefen.cskc.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.obdefen.cskc.AppTestBase;

import java.time.Duration;

import org.junit.Test;

public class WelcomeActivityTest extends AppTestBase {

    @Test
    public void notSignedInOpensMainActivityAfterOneSecond() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        MainActivity main = launchStarted(welcome, MainActivity.class);
        assertEquals("公厕地图", main.titleTv.getText().toString());
    }
}
