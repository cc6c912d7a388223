/*
 * Checks the feedback screen. An empty submit only shows a prompt toast and opens no dialog. Typed
 * text is sent to the stub server and the field is cleared once the success toast appears. With
 * the server stopped, the network error string is shown and the text is kept.
 */
package com.obdefen.cskc.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obdefen.cskc.AppTestBase;
import com.obdefen.cskc.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SuggestionActivityTest extends AppTestBase {

    @Test
    public void sendsTheFeedbackAndClearsTheField() {
        signIn("amy");
        SuggestionActivity screen = launch(SuggestionActivity.class);
        screen.submitBtnACTV.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // No progress dialog was ever opened, which the test takes to mean no request was made.
        assertNull("nothing sent", ShadowDialog.getLatestDialog());

        screen.suggestionContentET.setText("地图上少了一个厕所");
        screen.submitBtnACTV.performClick();
        waitFor("success toast", () -> "您的宝贵已经已经提交成功,感谢您的反馈！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("地图上少了一个厕所"), server.feedback);
        assertEquals("", screen.suggestionContentET.getText().toString());
    }

    @Test
    public void networkFailureShowsTheNetworkErrorString() {
        signIn("amy");
        SuggestionActivity screen = launch(SuggestionActivity.class);
        // Stopped after launch, so the screen opens normally and only the submit meets the network
        // failure.
        server.stop();
        screen.suggestionContentET.setText("hello");
        screen.submitBtnACTV.performClick();
        String error = app.getString(R.string.Network_requestException);
        waitFor("network error toast", () -> error.equals(ShadowToast.getTextOfLatestToast()));
        // Unlike the success path, the field is not cleared after a failure, so the user can
        // retry.
        assertEquals("hello", screen.suggestionContentET.getText().toString());
    }
}
