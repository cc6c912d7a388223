/*
 * Checks the user info screen against the stub server. Picking an avatar goes through the picker
 * request and an upload, and should update the server, the stored login and the toast. Three kinds
 * of avatar failure must each close the progress dialog and say why. Logout should end the token,
 * clear the login and reset the already open MainActivity. A nickname edit goes through
 * EditUserInfoActivity and should be saved. It shows on this screen at once, but reaches the
 * drawer only when the user goes back.
 */
package com.obdefen.cskc.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdefen.cskc.AppTestBase;
import com.obdefen.cskc.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class UserInfoActivityTest extends AppTestBase {

    /**
     * Writes a real 8 by 8 red PNG into the cache directory, so the app has a decodable image to
     * upload.
     */
    private File picture() throws IOException {
        File picture = new File(app.getCacheDir(), "face.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /** Taps the avatar and picks the file in the picture picker. */
    private void pickAvatar(UserInfoActivity screen, File picture) {
        // The second and third failure cases wait for the same upload-failed text, so without this
        // reset the toast left over from the earlier pick would satisfy their wait at once.
        ShadowToast.reset();
        screen.userHeaderIv.performClick();
        idle();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // 210 is the request code the screen uses for the picture picker.
        assertEquals(210, request.requestCode);
        // Answers the picker as if the user chose the file, passing its file URI as the result
        // data.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void pickedAvatarIsUploadedAndSetOnTheServer() throws IOException {
        StubServer.User user = signIn("amy");
        UserInfoActivity screen = launch(UserInfoActivity.class);
        assertEquals("amy", screen.userNameTv.getText().toString());

        pickAvatar(screen, picture());
        waitFor("avatar saved", () -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one upload reached the server, and it was not empty.
        assertEquals(1, server.uploads.size());
        String key = server.uploads.keySet().iterator().next();
        assertTrue(server.uploads.get(key).length > 0);
        // The server's head image URL is the CDN prefix plus the upload key, so the app set the
        // URL of the file it had just uploaded.
        assertEquals("http://cdn.example/" + key, user.headImgUrl);
        // The locally stored login is updated along with the server.
        assertEquals(user.headImgUrl, CommonUtils.getRealmLoginInfo(app).getHeadImgUrl());
    }

    @Test
    public void aFailedAvatarChangeClosesTheProgressAndSaysWhy() throws IOException {
        signIn("amy");
        UserInfoActivity screen = launch(UserInfoActivity.class);
        // The token service refuses with this message, and the test expects the app to show it
        // verbatim.
        server.tokenServiceError = "no upload token";
        pickAvatar(screen, picture());
        waitFor("token refusal", () -> "no upload token".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        server.tokenServiceError = null;
        pickAvatar(screen, notAPicture());
        waitFor("decoding failure", () -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A negative lifetime hands out an upload token that is already expired, so the upload
        // itself is refused.
        server.tokenSeconds = -60;
        pickAvatar(screen, picture());
        waitFor("upload refusal", () -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Empty after all three attempts: none of the failures stored a file.
        assertTrue(server.uploads.isEmpty());
    }

    @Test
    public void logoutEndsTheTokenClearsTheLoginAndResetsMainActivity() {
        StubServer.User user = signIn("amy");
        // Opened first, so the test can check that logout resets a screen that is already open and
        // not recreated.
        MainActivity main = launch(MainActivity.class);
        assertEquals("amy", main.userNameTv.getText().toString());
        UserInfoActivity screen = launch(UserInfoActivity.class);
        screen.logoutBtnTv.performClick();
        waitFor("logout", screen::isFinishing);
        assertNull(user.token);
        // The static copy of the token is reset to an empty string, not to null.
        assertEquals("", CommonUtils.LAST_LOGIN_TOKEN_CONTENT);
        assertNull(CommonUtils.getRealmLoginInfo(app));
        // The open MainActivity's name is cleared without being relaunched.
        assertEquals("", main.userNameTv.getText().toString());
    }

    @Test
    public void editedNicknameIsSavedShownAndPassedToTheDrawer() {
        StubServer.User user = signIn("amy");
        MainActivity main = launch(MainActivity.class);
        UserInfoActivity screen = launch(UserInfoActivity.class);
        screen.userNameTv.performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // 209 is the request code for the edit screen.
        assertEquals(209, request.requestCode);
        EditUserInfoActivity edit = launch(EditUserInfoActivity.class, request.intent);
        assertEquals("amy", edit.editContentEt.getText().toString());
        RelativeLayout right = edit.rightLayoutRl;
        // The confirm button is taken as the last child of the title bar's right layout.
        View confirm = right.getChildAt(right.getChildCount() - 1);

        // Captured before the invalid confirms, so the assertSame below proves that neither of
        // them opened a new dialog.
        Dialog mainProgress = ShadowDialog.getLatestDialog();
        confirm.performClick();
        // An unchanged name, still "amy", gets the new-name prompt, while an empty field gets a
        // different prompt.
        assertEquals("请输入新名称", ShadowToast.getTextOfLatestToast());
        idle();
        edit.editContentEt.setText("");
        confirm.performClick();
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        assertSame("nothing sent", mainProgress, ShadowDialog.getLatestDialog());
        idle();

        edit.editContentEt.setText("bob");
        confirm.performClick();
        waitFor("nickname saved", edit::isFinishing);
        assertEquals("bob", user.nickName);
        assertEquals("bob", CommonUtils.getRealmLoginInfo(app).getNickName());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // Hands the edit screen's result back by hand, because it was launched separately.
        shadowOf(screen).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("bob", screen.userNameTv.getText().toString());
        // The drawer still shows the old name until this screen is left with its back button.
        assertEquals("amy", main.userNameTv.getText().toString());
        screen.backBtnIV.performClick();
        assertEquals("bob", main.userNameTv.getText().toString());
    }
}
