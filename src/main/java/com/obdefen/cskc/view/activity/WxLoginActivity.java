/*
 * Runs WeChat sign-in. A tap sends an OAuth request with the userinfo scope, and the token result
 * comes back as an EventMessage of type 300. The static MyHandler then chains NetworkUtil calls,
 * tagged 2, 3 and 4, to check the access token, refresh it when it is invalid, and fetch the
 * profile. The profile comes back as a type-302 event, which calls the presenter's userlogin, and
 * statusChange saves the login and closes the screen on success. Token values live in static
 * fields shared by the activity and the handler, so init must run before any click or event.
 */
package com.obdefen.cskc.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdefen.cskc.R;
import com.obdefen.cskc.base.BaseActivity;
import com.obdefen.cskc.bean.BaseCallbackData;
import com.obdefen.cskc.bean.LoginCallbackData;
import com.obdefen.cskc.mvp.IViewCallback;
import com.obdefen.cskc.mvp.presenter.RestroomJumpPresentImpl;
import com.obdefen.cskc.utils.CommonUtils;
import com.obdefen.cskc.utils.LogUtil;
import com.obdefen.cskc.utils.eventbus.EventMessage;
import com.obdefen.cskc.utils.eventbus.GlobalEventBus;
import com.obdefen.cskc.utils.statusbar.QMUIStatusBarHelper;
import com.obdefen.cskc.utils.wechat.NetworkUtil;
import com.obdefen.cskc.wxapi.WXTokenInfoBean;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IViewCallback so the presenter can report userlogin results through statusChange and
 * network failures through showNetworkError.
 */
public class WxLoginActivity extends BaseActivity<IViewCallback, RestroomJumpPresentImpl> implements IViewCallback {

    @BindView(R.id.view_wx_login_loginBtnBg) View loginBtnBgView;
    @BindView(R.id.tv_wx_login_loginBtn) TextView loginBtnTv;

    /**
     * Set in init and used only by wxLoginHandler, so a click before init would hit a null
     * reference.
     */
    private IWXAPI api;
    private static String TAG = "WxLoginActivity";
    /**
     * These token fields are static because the static MyHandler reads and rewrites them between
     * requests; case 3 replaces all four with the refreshed values.
     */
    private static String openId;
    private static String accessToken;
    private static String refreshToken;
    private static String scope;
    /**
     * Static so that MyHandler can pass this same handler into its own follow-up NetworkUtil
     * calls.
     */
    private static MyHandler handler;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_wx_login;
    }

    @Override
    protected void init() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // The no-argument Handler constructor binds to the looper of the thread running init, so
        // every handleMessage case runs on that thread.
        handler = new MyHandler(this);
    }

    @Override
    protected void initView() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @OnClick({R.id.view_wx_login_loginBtnBg, R.id.tv_wx_login_loginBtn})
    public void wxLoginHandler() {
        // The dialog shown here is hidden by the next event that reaches handlerWXOpenId, or by
        // statusChange or showNetworkError.
        showCenterProgressDialog(true);
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope is the one that lets the later sns/userinfo call return a
        // nickname and an avatar.
        req.scope = "snsapi_userinfo";
        req.state = "none";
        api.sendReq(req);
    }

    /**
     * Every EventMessage delivered here hides the progress dialog first, whatever its type,
     * including 302, which then starts a presenter call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerWXOpenId(EventMessage message){
        showCenterProgressDialog(false);
        if(message.getMsgType() == 300){
            WXTokenInfoBean wxTokenInfoBean = (WXTokenInfoBean) message.getContent();
            LogUtil.i("handlerWXOpenId() openid = " + wxTokenInfoBean.getOpenId());

            accessToken = wxTokenInfoBean.getAccessToken();
            openId =  wxTokenInfoBean.getOpenId();
            refreshToken = wxTokenInfoBean.getRefreshToken();
            // Stored with a "scope: " prefix here, but case 3 overwrites it with the raw value
            // from the refresh reply.
            scope = "scope: " + wxTokenInfoBean.getScope();

            // An empty openId still passes, because only null is rejected.
            if(!TextUtils.isEmpty(wxTokenInfoBean.getAccessToken()) && wxTokenInfoBean.getOpenId() != null){
                /* 检验授权凭证（access_token）是否有效 */
                String accessTokenUrl = String.format("https://api.weixin.qq.com/sns/auth?access_token=%s&openid=%s", accessToken, openId);
                // Tag 2 routes the validity reply to case 2 of MyHandler.
                NetworkUtil.sendWxAPI(handler, accessTokenUrl, 2);
            }else{
                showToast("获取Token失败，请重试！");
            }
        }else if(message.getMsgType() == 302){
            WXTokenInfoBean wxTokenInfoBean = (WXTokenInfoBean) message.getContent();
            // The openId, nickname and avatar URL were packed by handler case 4, and the login
            // result returns through statusChange.
            mPresenter.userlogin(wxTokenInfoBean.getOpenId(),wxTokenInfoBean.getNickname(),wxTokenInfoBean.getHeadimgurl());
        }else if(message.getMsgType() == 301){
            // Type 301 is posted by MyHandler when a refresh or profile reply cannot be parsed.
            showToast("微信授权失败，请重试！");
        }
    }

    /**
     * Dispatches each NetworkUtil reply by msg.what, reading the response body as the "result"
     * string in the message's data bundle.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<WxLoginActivity> wxLoginActivityWR;
        public MyHandler(WxLoginActivity activity) {
            wxLoginActivityWR = new WeakReference<WxLoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Bundle data = msg.getData();
            switch (what) {
                case 2:
                    try {
                        JSONObject responseObject = new JSONObject(data.getString("result"));
                        // A reply without an errcode key throws a JSONException here, which is
                        // only logged, so the chain stops and no failure event is posted.
                        int errcode = responseObject.getInt("errcode");
                        if (errcode == 0) {
                            /* 有效 */
                            String accessTokenUrl = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openId);
                            NetworkUtil.sendWxAPI(handler, accessTokenUrl, 4);
                        }else{
                            /* 无效，尝试刷新AccessToken */
                            String refreshTokenUrl = String.format("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s", "YOUR_WX_REFRESH_APP_ID", refreshToken);
                            // The refresh reply goes to case 3, which then requests the profile
                            // with the new token.
                            NetworkUtil.sendWxAPI(handler, refreshTokenUrl, 3);
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage());
                    }
                    break;
                case 3:
                    /* 刷新AccessToken */
                    /* 自己封装的http请求返回的数据都是字符串，需要强转成json */
                    try {
                        JSONObject responseObject = new JSONObject(data.getString("result"));
                        /* 存入新的accessToken，并再次调用获取用户信息方法 */
                        openId = responseObject.getString("openid");
                        accessToken = responseObject.getString("access_token");
                        refreshToken = responseObject.getString("refresh_token");
                        scope = responseObject.getString("scope");
                        String accessTokenUrl = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openId);
                        NetworkUtil.sendWxAPI(handler, accessTokenUrl, 4);
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage());
                        GlobalEventBus.getBus().post(new EventMessage(301));
                    }
                    break;
                case 4:
                    try {
                        JSONObject responseObject = new JSONObject(data.getString("result"));
                        String headImgUrl = responseObject.getString("headimgurl");
                        // The avatar download is started before the nickname is parsed, so it is
                        // still requested even if the nickname step fails.
                        NetworkUtil.getImage(handler, headImgUrl, 5);
                        String nickname = responseObject.getString("nickname");
                        // For an ASCII nickname like "Tom", the GB2312 round trip matches, so the
                        // bytes 54 6F 6D are decoded as UTF-8 back to "Tom". If no charset
                        // round-trips, the empty name makes getBytes throw, which is caught below
                        // and posts 301.
                        String encoding = getEncoding(nickname);
                        String decodedNickname = new String(nickname.getBytes(encoding), "utf-8");

                        WXTokenInfoBean wxTokenInfoBean =new WXTokenInfoBean();
                        wxTokenInfoBean.setOpenId(openId);
                        wxTokenInfoBean.setNickname(decodedNickname);
                        wxTokenInfoBean.setHeadimgurl(headImgUrl);

                        EventMessage message = new EventMessage();
                        message.setMsgType(302);
                        message.setContent(wxTokenInfoBean);
                        GlobalEventBus.getBus().post(message);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                        GlobalEventBus.getBus().post(new EventMessage(301));
                    }
                    break;
            }
        }

    }


    @Override
    protected RestroomJumpPresentImpl setPresenter() {
        return new RestroomJumpPresentImpl();
    }

    @Override
    public void statusChange(int statusCode, String interFaceName, Object data) {
        // Every presenter callback hides the dialog, whichever interface it reports on.
        showCenterProgressDialog(false);
        if (CommonUtils.interfaceNameIsSame("userlogin", interFaceName)) {
            // 2000 is the success code. Any other code assumes data is a BaseCallbackData and
            // shows its message.
            if (statusCode == 2000) {
                LoginCallbackData loginCallbackData = (LoginCallbackData) data;
                CommonUtils.saveLoginData(this, loginCallbackData);
                // Posting 305 lets other bus subscribers react to the completed login before this
                // screen finishes.
                GlobalEventBus.getBus().post(new EventMessage(305));
                finish();
            } else {
                showToast(((BaseCallbackData)data).getMsg());
            }
        }
    }

    @Override
    public void showNetworkError(String errorText) {
        showCenterProgressDialog(false);
        showToast(errorText);
    }

    @Override
    public boolean isActive() {
        // Reports inactive as soon as finish() has been called.
        return !this.isFinishing();
    }

    /**
     * Returns the first charset in list order whose encode-then-decode round trip reproduces the
     * text exactly, so GB2312 wins whenever it can represent every character. A charset that
     * throws is skipped, and if none matches the result is an empty string.
     */
    private static String getEncoding(String text) {
        String[] encodes = {"GB2312", "ISO-8859-1", "UTF-8", "GBK", "Big5", "UTF-16LE", "Shift_JIS", "EUC-JP"};
        for (int i = 0; i < encodes.length; i++) {
            try {
                if (text.equals(new String(text.getBytes(encodes[i]), encodes[i]))) {
                    return encodes[i];
                }
            } catch (Exception exception) {
            }
        }
        return "";
    }

}
