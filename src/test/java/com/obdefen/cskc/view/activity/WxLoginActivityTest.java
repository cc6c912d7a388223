package com.obdefen.cskc.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdefen.cskc.AppTestBase;
import com.obdefen.cskc.utils.CommonUtils;
import com.obdefen.cskc.utils.eventbus.EventMessage;
import com.obdefen.cskc.utils.eventbus.GlobalEventBus;
import com.obdefen.cskc.wxapi.WXEntryActivity;
import com.obdefen.cskc.wxapi.WXTokenInfoBean;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class WxLoginActivityTest extends AppTestBase {

    /** What WxLoginActivity's WeChat user-info step posts. */
    private void weChatUserInfo(WxLoginActivity login) {
        WXTokenInfoBean info = new WXTokenInfoBean();
        info.setOpenId("wx-open-1");
        info.setNickname("小明");
        info.setHeadimgurl("http://cdn.example/wx.png");
        EventMessage message = new EventMessage(302);
        message.setContent(info);
        GlobalEventBus.getBus().post(message);
        waitFor("sign-in", login::isFinishing);
    }

    @Test
    public void weChatUserInfoSignsInStoresTheLoginAndRefreshesMainActivity() {
        MainActivity main = launch(MainActivity.class);
        main.topSelfBtnIv.performClick();
        WxLoginActivity login = launchStarted(main, WxLoginActivity.class);

        weChatUserInfo(login);
        StubServer.User user = server.users.get("wx-open-1");
        assertEquals("小明", user.nickName);
        assertEquals("http://cdn.example/wx.png", user.headImgUrl);
        assertEquals(user.token, CommonUtils.LAST_LOGIN_TOKEN_CONTENT);
        assertEquals(user.token, CommonUtils.getLoginToken(app));
        assertEquals("小明", CommonUtils.getRealmLoginInfo(app).getNickName());
        assertEquals("小明", main.userNameTv.getText().toString());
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
        assertTrue(!login.isFinishing());
    }
}
