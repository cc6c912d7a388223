/*
 * WXEntryActivity does not stay open. onCreate passes the launching intent to the WeChat API,
 * which calls onResp with the answer. onResp starts the code-for-token exchange and then finishes
 * at once. The reply arrives later on the main-looper handler, which outlives the activity. The
 * handler parses the reply and posts the outcome through the static postEvent.
 */
package com.obdefen.cskc.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obdefen.cskc.utils.LogUtil;
import com.obdefen.cskc.utils.eventbus.EventMessage;
import com.obdefen.cskc.utils.eventbus.GlobalEventBus;
import com.obdefen.cskc.utils.wechat.NetworkUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes WeChat's answer to the SendAuth request. On success the code is exchanged for the access
 * token and event 300 carries it to WxLoginActivity; a refused or cancelled answer posts 301.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * This is the message `what` that the token reply must carry so that handleMessage parses it.
     */
    private static final int GET_ACCESS_TOKEN = 1;

    /**
     * The handler is bound to the main looper, so it keeps running after finish() and still
     * handles the reply. It reads a "result" string from the message's data as the JSON reply.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == GET_ACCESS_TOKEN) {
                try {
                    JSONObject responseObject = new JSONObject(msg.getData().getString("result"));
                    WXTokenInfoBean wxTokenInfoBean = new WXTokenInfoBean();
                    // getString throws JSONException if any of these four keys is missing. So a
                    // partial or malformed reply posts 301, just as a refusal does.
                    wxTokenInfoBean.setOpenId(responseObject.getString("openid"));
                    wxTokenInfoBean.setAccessToken(responseObject.getString("access_token"));
                    wxTokenInfoBean.setRefreshToken(responseObject.getString("refresh_token"));
                    wxTokenInfoBean.setScope(responseObject.getString("scope"));
                    postEvent(300, wxTokenInfoBean);
                } catch (JSONException e) {
                    LogUtil.e("WXEntryActivity access token", e);
                    postEvent(301, null);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    /**
     * Requests sent from WeChat to the app are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a successful SendAuth response starts the exchange. Any other response type, or any
        // other error code, posts the failure event.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            String accessTokenUrl = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                    "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", ((SendAuth.Resp) baseResp).code);
            NetworkUtil.sendWxAPI(handler, accessTokenUrl, GET_ACCESS_TOKEN);
        } else {
            postEvent(301, null);
        }
        // finish() runs on both branches, right after the exchange is handed off. The result only
        // comes back through the handler.
        finish();
    }

    /**
     * This wraps the type and content in an EventMessage and posts it on the app-wide bus. The
     * content is null on every failure path.
     */
    private static void postEvent(int msgType, Object content) {
        EventMessage message = new EventMessage(msgType);
        message.setContent(content);
        GlobalEventBus.getBus().post(message);
    }
}
