/*
 * Drives the share screen under Robolectric. With neither WeChat nor QQ registered, both share
 * buttons only show their not-installed toast and the screen stays open until cancel finishes it.
 * Once a package named for QQ is registered, the QQ-friend button starts an activity in that
 * package with the app name, intro text and link as extras, and the screen finishes.
 */
package com.obdefen.cskc.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.obdefen.cskc.AppTestBase;
import com.obdefen.cskc.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShareActivityTest extends AppTestBase {

    @Test
    public void withoutWeChatOrQqShowsToastsAndCancelCloses() {
        ShareActivity share = launch(ShareActivity.class);
        share.wechatBtnIV.performClick();
        assertEquals(app.getString(R.string.Share_Msg_WXUnInstall), ShadowToast.getTextOfLatestToast());
        share.qqFriendBtnIV.performClick();
        assertEquals(app.getString(R.string.Share_Msg_QQUnInstall), ShadowToast.getTextOfLatestToast());
        // Checked before cancel, so the finishing state asserted next can come only from the
        // cancel button and not from the failed share taps.
        assertTrue(!share.isFinishing());
        share.cancelBtnACTV.performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void qqFriendShareHandsTheLinkToQq() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Only the package name is filled in; the test relies on that alone to make QQ count as
        // installed.
        shadowOf(app.getPackageManager()).installPackage(qq);
        ShareActivity share = launch(ShareActivity.class);
        share.qqFriendBtnIV.performClick();
        // Robolectric records the started intent instead of opening QQ, so its package and extras
        // can be read here.
        Intent intent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", intent.getPackage());
        assertEquals(app.getString(R.string.app_name), intent.getStringExtra("title"));
        assertEquals(app.getString(R.string.AppIntro), intent.getStringExtra("summary"));
        assertEquals("http://share.example/app_intro.html", intent.getStringExtra("targetUrl"));
        assertTrue(share.isFinishing());
    }
}
