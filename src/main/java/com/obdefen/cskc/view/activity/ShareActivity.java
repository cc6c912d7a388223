/*
 * Full-screen share picker that sends the app's introduction link, a caller-supplied link or a
 * caller-supplied bitmap to WeChat chats, WeChat Moments, QQ friends or Qzone. onCreate reads the
 * optional "shareCustomPic" and "shareCustomUrl" extras into flags, creates the WeChat and QQ SDK
 * handles and routes every button to onClick. onClick checks that the target app is installed and
 * then calls one share method. Each share method hands a request to the SDK and finishes the
 * activity. QQ results come back through onActivityResult into the SDK, which reports them to a
 * BaseUiListener.
 */
package com.obdefen.cskc.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdefen.cskc.R;
import com.obdefen.cskc.utils.CommonUtils;
import com.obdefen.cskc.utils.LogUtil;
import com.obdefen.cskc.utils.UiUtils;
import com.obdefen.cskc.utils.eventbus.EventMessage;
import com.obdefen.cskc.utils.eventbus.GlobalEventBus;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享对话框
 */
public class ShareActivity extends Activity implements View.OnClickListener {

    @BindView(R.id.iv_share_CircleOfFriend)
    ImageView circleOfFriendBtnIV;

    @BindView(R.id.iv_share_weChat)
    ImageView wechatBtnIV;

    @BindView(R.id.iv_share_qqSpace)
    ImageView qqSpaceBtnIV;

    @BindView(R.id.iv_share_qqFriend)
    ImageView qqFriendBtnIV;

    @BindView(R.id.actv_share_cancelBtn)
    AppCompatTextView cancelBtnACTV;

    private IWXAPI iwxapi;

    private ArrayList<Uri> shareUriData = new ArrayList<>();

    /**
     * Created in onCreate and used both to check for QQ and to send shares; BaseUiListener also
     * writes the returned login token into it.
     */
    private Tencent mTencent;         //qq
    /**
     * Set only in BaseUiListener.onComplete, after the token from the response has been stored on
     * mTencent.
     */
    private UserInfo mUserInfo;

    /**
     * Set in onCreate only when the extras hold a non-null bitmap; when true, WeChat shares send
     * that image instead of a link, while QQ shares ignore it.
     */
    private boolean isShareCustomPic = false;  //是否分享自定义的图片

    private Bitmap shareBitmap;  //自定义分享的图片

    /**
     * When true, every share that sends a link uses shareCustomUrl in place of the built-in
     * introduction page.
     */
    private boolean isShareCustomUrl = false;

    /**
     * Starts empty but is replaced by whatever the extras hold under "shareCustomUrl", which is
     * null when the extras exist without that key.
     */
    private String shareCustomUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android throws if a window
        // feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share_dialog);
        Window w = getWindow();
        // Stretches the window to the full screen width and height once the content is in place.
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Binding comes after setContentView because the views it looks up exist only after the
        // layout is inflated.
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // With no extras both flags stay false, so every share falls back to the built-in link.
        if (bundle != null) {
            shareBitmap = bundle.getParcelable("shareCustomPic");
            if (shareBitmap != null) {
                isShareCustomPic = true;
            }
            shareCustomUrl = bundle.getString("shareCustomUrl");
            if (!CommonUtils.isEmptyString(shareCustomUrl)) {
                isShareCustomUrl = true;
            }
        }

        // Both SDK handles are created before initView, so they are ready before any button can be
        // tapped.
        iwxapi = WXAPIFactory.createWXAPI(this, "WEIXIN_APP_ID", false);
        mTencent = Tencent.createInstance("QQ_APP_ID", this);
        initView();
    }



    private void initView() {
        circleOfFriendBtnIV.setOnClickListener(this);
        wechatBtnIV.setOnClickListener(this);
        qqFriendBtnIV.setOnClickListener(this);
        qqSpaceBtnIV.setOnClickListener(this);
        cancelBtnACTV.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // Each share branch first asks the SDK whether the target app is installed and shows a
        // toast instead of sharing when it is not; only cancel closes without sharing.
        switch (v.getId()) {
            //微信朋友圈
            case R.id.iv_share_CircleOfFriend:
                //判断微信是否已经安装
                if (iwxapi.isWXAppInstalled()) {
                    shareWXSceneTimeline();
                } else {
                    showToast(UiUtils.getString(R.string.Share_Msg_WXUnInstall));
                }
                break;
            //微信
            case R.id.iv_share_weChat:
                if (iwxapi.isWXAppInstalled()) {
                    shareWXSceneSession();
                } else {
                    showToast(UiUtils.getString(R.string.Share_Msg_WXUnInstall));
                }
                break;
            //QQ空间
            case R.id.iv_share_qqSpace:
                if (mTencent.isQQInstalled(ShareActivity.this)) {
                    qqZoneShare();
                } else {
                    showToast(UiUtils.getString(R.string.Share_Msg_QQUnInstall));
                }
                break;
            //QQ好友
            case R.id.iv_share_qqFriend:
                if (mTencent.isQQInstalled(ShareActivity.this)) {
                    qqFriendShare();
                } else {
                    showToast(UiUtils.getString(R.string.Share_Msg_QQUnInstall));
                }
                break;
            case R.id.actv_share_cancelBtn:
                finish();
                break;
        }
    }

    public void showToast(String value) {
        UiUtils.showToast(value, Toast.LENGTH_SHORT);
    }

    public void shareWXSceneSession() {
        share(17);
    }

    public void shareWXSceneTimeline() {
        share(18);
    }

    /**
     * 17：微信好友，18：微信朋友圈
     */
    private void share(int sceneType) {
        // The picture flag wins over the URL flag: with a custom bitmap the message carries only
        // the image, and no link is set.
        WXMediaMessage msg = new WXMediaMessage();

        if (isShareCustomPic) {
            //以下是分享图片
            WXImageObject imageObject = new WXImageObject(shareBitmap);
            msg.mediaObject = imageObject;
        } else {
            //以下是分享链接
            WXWebpageObject webpage = new WXWebpageObject();
            if (isShareCustomUrl) {
                webpage.webpageUrl = shareCustomUrl;
            } else {
                webpage.webpageUrl = "http://share.example/app_intro.html";
            }
            msg.mediaObject = webpage;
        }
        msg.title = UiUtils.getString(R.string.app_name);
        msg.description = UiUtils.getString(R.string.AppIntro);
        // The logo is decoded fresh on each call, so bmpToByteArray may recycle it without
        // affecting anything else.
        Bitmap thumb = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_cskc_logo);
        msg.thumbData = bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The tag is "img" followed by the current time in milliseconds, whatever the message
        // type.
        req.transaction = buildTransaction("img");
        req.message = msg;
        // Any value other than 17 or 18 leaves scene at the request object's default.
        switch (sceneType) {
            case 17:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 18:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            default:
                break;
        }

        // sendReq only hands the request to WeChat; the activity closes and the event below is
        // posted at once, without waiting for any reply.
        iwxapi.sendReq(req);

        finish();
        GlobalEventBus.getBus().post(new EventMessage(306));   //分享成功事件

    }

    /**
     * Builds a tag unique to the millisecond: type "img" at 1234 ms gives "img1234", and a null
     * type gives just "1234".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Bitmap,转化成byte[]
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect for this format.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens after compress because the bytes are already in the stream; a caller
        // passing true must not use the bitmap afterward.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }



    /**
     * QQ好友分享
     */

    private void qqFriendShare() {
        // The image is always the fixed remote logo URL, never the custom bitmap, and the numeric
        // req_type and cflag values go to the SDK unchanged.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        //分享的标题
        params.putString("title", UiUtils.getString(R.string.app_name));
        // 分享的消息摘要
        params.putString("summary", UiUtils.getString(R.string.AppIntro));
        //这条分享消息被好友点击后的跳转URL。
        if (isShareCustomUrl) {
            params.putString("targetUrl", shareCustomUrl);
        } else {
            params.putString("targetUrl", "http://share.example/app_intro.html");
        }

        //分享图片的URL
        params.putString("imageUrl", "http://share.example/share_logo.png");
        params.putString("appName", CommonUtils.getAppPackageName(ShareActivity.this));
        params.putInt("cflag", 201);
        // The listener hears the result only if the SDK's activity result reaches mTencent through
        // onActivityResult.
        mTencent.shareToQQ(ShareActivity.this, params, new BaseUiListener());

        finish();
    }

    /**
     * 空间分享
     */
    public void qqZoneShare() {
        // Same fields as qqFriendShare, except that the image goes in as a one-item list of URLs
        // under "imageUrl" and there is no appName or cflag.
        final Bundle params = new Bundle();
        //分享类型
        params.putInt("req_type", 0);
        params.putString("title", UiUtils.getString(R.string.app_name));
        params.putString("summary", UiUtils.getString(R.string.AppIntro));
        if (isShareCustomUrl) {
            params.putString("targetUrl", shareCustomUrl);
        } else {
            params.putString("targetUrl", "http://share.example/app_intro.html");
        }
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add("http://share.example/share_logo.png");
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone(ShareActivity.this, params, new BaseUiListener());

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the QQ SDK so it can call the BaseUiListener passed to
        // shareToQQ or shareToQzone; the null check covers a result arriving before the handle
        // exists.
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }


    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            showToast(UiUtils.getString(R.string.Share_Msg_AuthSuc));
            // The response is cast to a JSONObject; if "openid", "access_token" or "expires_in" is
            // missing, getString throws and the catch skips storing the token and fetching user
            // info.
            JSONObject obj = (JSONObject) response;
            try {
                String openID = obj.getString("openid");
                String accessToken = obj.getString("access_token");
                String expires = obj.getString("expires_in");
                // The token must be stored on mTencent before getQQToken, since UserInfo is built
                // from that token.
                mTencent.setOpenId(openID);
                mTencent.setAccessToken(accessToken, expires);
                QQToken qqToken = mTencent.getQQToken();
                mUserInfo = new UserInfo(getApplicationContext(), qqToken);
                // The fetched user info is only logged, never kept.
                mUserInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        LogUtil.i("onComplete");
                    }

                    @Override
                    public void onError(UiError e) {
                        LogUtil.i("onError");
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.i("分享成功");
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            // String.format inserts the SDK's error message into the resource string's
            // placeholder.
            String err = String.format(UiUtils.getString(R.string.Share_Msg_AuthSuc), uiError.errorMessage);
            showToast(err);
        }

        @Override
        public void onCancel() {
            showToast(UiUtils.getString(R.string.Share_Msg_AuthCancel));
        }

    }

}
