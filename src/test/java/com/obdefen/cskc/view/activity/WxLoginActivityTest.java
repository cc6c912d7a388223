/*
 * Checks WeChat sign-in against stub WeChat and app servers. The shared sign-in helper taps the
 * login button on MainActivity. It then feeds WXEntryActivity a successful SendAuth answer
 * carrying a code issued by the WeChat stub, and waits for the login screen to finish. It then
 * checks the server user, the saved token and login, and the refreshed drawer name. One variant
 * clears WeChat's access tokens as soon as the app has one, to force the refresh path. A denied
 * answer must only toast and close the entry screen.
 */
package com.obdefen.cskc.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdefen.cskc.AppTestBase;
import com.obdefen.cskc.utils.CommonUtils;
import com.obdefen.cskc.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.WeChatServer;

public class WxLoginActivityTest extends AppTestBase {

    /**
     * Signs in from MainActivity as WeChat user 张三: the login button, then WeChat's answer with the
     * code that WeChat issued, as the SDK hands it to WXEntryActivity. With expire, the access token
     * has ended by the time the app checks it.
     */
    private void signInWithWeChat(boolean expire) throws InterruptedException {
        WeChatServer.User wx = new WeChatServer.User();
        wx.openid = "wx-open-1";
        wx.nickname = "张三";
        wx.headimgurl = "http://cdn.example/wx.png";
        weChat.users.put(wx.openid, wx);
        MainActivity main = launch(MainActivity.class);
        main.topSelfBtnIv.performClick();
        WxLoginActivity login = launchStarted(main, WxLoginActivity.class);
        login.loginBtnTv.performClick();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // A code the WeChat stub issued for this openid, so the app can exchange it for an access
        // token.
        resp.code = weChat.authCode(wx.openid);
        launch(WXEntryActivity.class).onResp(resp);
        // The token check waits for the main looper, which runs only when the test idles it.
        long end = System.nanoTime() + 15_000_000_000L;
        while (expire) {
            synchronized (weChat) {
                // The app has received an access token; clearing the stub's tokens under the
                // weChat object's lock makes that token unknown when the app checks it, so the app
                // must refresh it.
                if (!weChat.accessTokens.isEmpty()) {
                    weChat.accessTokens.clear();
                    break;
                }
            }
            // Fails the test after 15 seconds instead of waiting forever for a token that never
            // comes.
            assertTrue("timed out waiting for the access token", System.nanoTime() < end);
            Thread.sleep(20);
        }
        waitFor("sign-in", login::isFinishing);

        StubServer.User user = server.users.get("wx-open-1");
        assertEquals("张三", user.nickName);
        assertEquals("http://cdn.example/wx.png", user.headImgUrl);
        // The static token and the stored token must both hold the token the server issued to this
        // user.
        assertEquals(user.token, CommonUtils.LAST_LOGIN_TOKEN_CONTENT);
        assertEquals(user.token, CommonUtils.getLoginToken(app));
        assertEquals("张三", CommonUtils.getRealmLoginInfo(app).getNickName());
        // The MainActivity opened before sign-in shows the new nickname without being relaunched.
        assertEquals("张三", main.userNameTv.getText().toString());
    }

    @Test
    public void weChatSignInSavesTheLoginAndRefreshesMainActivity() throws InterruptedException {
        signInWithWeChat(false);
    }

    @Test
    public void anExpiredAccessTokenIsRefreshedAndTheSignInGoesOn() throws InterruptedException {
        signInWithWeChat(true);
    }

    @Test
    public void refusedWeChatAnswerShowsAToast() {
        WxLoginActivity login = launch(WxLoginActivity.class);
        WXEntryActivity entry = launch(WXEntryActivity.class);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        entry.onResp(resp);
        idle();
        assertEquals("微信授权失败，请重试！", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        // Only the entry screen closes on a denied answer; the login screen stays open so the user
        // can retry.
        assertTrue(!login.isFinishing());
    }
}
