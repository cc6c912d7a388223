/*
 * Shows the signed-in user's avatar and nickname, lets the user change either one, and signs the
 * user out. An avatar change runs as a chain. A picked image path arrives in onActivityResult, and
 * the presenter is asked for an upload token. statusChange then compresses the file off the main
 * thread and uploads the bytes. qnUploadCallBack passes the stored URL to sendEditCmd, and a
 * second statusChange reply saves it locally. A nickname change only re-reads the name from local
 * storage after EditUserInfoActivity returns, and either change sets haveDataChange for
 * backHandler.
 */
package com.obdefen.cskc.view.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.obdefen.cskc.R;
import com.obdefen.cskc.base.BaseActivity;
import com.obdefen.cskc.bean.BaseCallbackData;
import com.obdefen.cskc.bean.LoginCallbackData;
import com.obdefen.cskc.bean.QiNiuCallbackData;
import com.obdefen.cskc.mvp.IViewCallback;
import com.obdefen.cskc.mvp.presenter.RestroomJumpPresentImpl;
import com.obdefen.cskc.utils.CommonUtils;
import com.obdefen.cskc.utils.LogUtil;
import com.obdefen.cskc.utils.UiUtils;
import com.obdefen.cskc.utils.eventbus.EventMessage;
import com.obdefen.cskc.utils.eventbus.GlobalEventBus;
import com.obdefen.cskc.utils.imageloaderutils.ImageLoadUtils;
import com.obdefen.cskc.utils.qiniu.QnUploadHelper;
import com.obdefen.cskc.utils.statusbar.QMUIStatusBarHelper;
import com.qiniu.android.http.ResponseInfo;
import com.zhihu.matisse.Matisse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Acts as its own presenter view: RestroomJumpPresentImpl replies arrive in statusChange keyed by
 * interface name, and the two label views and two value views send taps to onClick.
 */
public class UserInfoActivity extends BaseActivity<IViewCallback, RestroomJumpPresentImpl> implements IViewCallback, View.OnClickListener {
    @BindView(R.id.iv_back_btn)
    ImageView backBtnIV;
    @BindView(R.id.actv_title_content)
    AppCompatTextView titleACTV;
    @BindView(R.id.tv_user_info_headerLabel)
    TextView headerLabelTv;
    @BindView(R.id.iv_user_info_header)
    ImageView userHeaderIv;
    @BindView(R.id.tv_user_info_nameLabel)
    TextView nameLabelTv;
    @BindView(R.id.tv_user_info_nameContent)
    TextView userNameTv;
    @BindView(R.id.tv_user_info_logoutBtn)
    TextView logoutBtnTv;

    /**
     * Local path of the picked image, kept across the token request, compression and upload; it is
     * shown in the avatar view on success and then reset to empty.
     */
    private String photoFilePath = "";
    /**
     * Login record read from local storage; it is null when no login is stored.
     */
    private LoginCallbackData.DataBean loginRealmBean;
    /**
     * Set true after an avatar or nickname change so that backHandler posts EventMessage 307 when
     * the screen is left.
     */
    private boolean haveDataChange = false;
    /**
     * Full remote URL of the last upload, written in uploadSuccess and stored in loginRealmBean
     * when headImgUrlSet returns type 2000.
     */
    private String qiniuSaveUrl;
    /**
     * Receives the outcome of QnUploadHelper.uploadPic; each failure path closes the progress
     * dialog opened in onActivityResult.
     */
    private QnUploadHelper.UploadCallBack qnUploadCallBack = new QnUploadHelper.UploadCallBack() {
        @Override
        public void uploadSuccess(String endUrl) {
            LogUtil.i("uploadSuccess() url = " + endUrl);
            // Prefixes the returned key with a fixed base URL; this is the value sendEditCmd sends
            // and a successful headImgUrlSet stores.
            qiniuSaveUrl = "http://cdn.example/" + endUrl;
            // A null or empty key counts as a failed upload, so a failure toast is shown and no
            // server update is sent.
            if (endUrl == null || endUrl.isEmpty()) {
                showCenterProgressDialog(false);
                showToast(UiUtils.getString(R.string.Common_Msg_PicUploadFail));
            } else {
                sendEditCmd(qiniuSaveUrl);
            }
        }

        @Override
        public void uploadProgress(String key, double percent) {
            // Progress is only logged; nothing in the UI changes while bytes are sent.
            LogUtil.i("uploadSuccess() key = " + key + "; percent = " + percent);
        }

        @Override
        public void uploadFail(String key, ResponseInfo info) {
            // A failed upload ends the flow, and photoFilePath keeps its value until the next pick
            // overwrites it.
            LogUtil.i("uploadSuccess() key = " + key + "; info = " + info);
            showCenterProgressDialog(false);
            showToast(UiUtils.getString(R.string.Common_Msg_PicUploadFail));
        }
    };

    @Override
    protected int setLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // The toolbar back button runs the same backHandler check as the system back key before
        // finishing.
        backBtnIV.setOnClickListener((v) -> {
            backHandler();
            finish();
        });
        titleACTV.setText(UiUtils.getString(R.string.UserInfo_Label_personInfo));

        setUserInfo();

        initListener();
    }

    private void setUserInfo() {
        // With no stored login, the nickname view keeps its layout text and only the avatar is
        // reset to the default drawable.
        loginRealmBean = CommonUtils.getRealmLoginInfo(this);
        if(loginRealmBean != null){
            ImageLoadUtils.loadCircleImageWithUrl(this, loginRealmBean.getHeadImgUrl(),
                    R.drawable.ic_head_photo_default, userHeaderIv);
            userNameTv.setText(loginRealmBean.getNickName());
        } else {
            userHeaderIv.setImageResource(R.drawable.ic_head_photo_default);
        }
    }

    private void initListener() {
        headerLabelTv.setOnClickListener(this);
        userHeaderIv.setOnClickListener(this);
        nameLabelTv.setOnClickListener(this);
        userNameTv.setOnClickListener(this);

        // Logout opens the dialog and asks the presenter to revoke
        // CommonUtils.LAST_LOGIN_TOKEN_CONTENT; the outcome arrives in statusChange under
        // outToken.
        logoutBtnTv.setOnClickListener((v) -> {
            showCenterProgressDialog(true);
            mPresenter.outToken(CommonUtils.LAST_LOGIN_TOKEN_CONTENT);
        });
    }

    @Override
    public void onBackPressed() {
        backHandler();
        super.onBackPressed();
    }

    /**
     * Posts EventMessage 307 only if an avatar or nickname change happened during this visit.
     */
    private void backHandler() {
        if (haveDataChange) {
            GlobalEventBus.getBus().post(new EventMessage(307));
        }
    }

    @Override
    protected RestroomJumpPresentImpl setPresenter() {
        return new RestroomJumpPresentImpl();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picture branch needs both RESULT_OK and a result intent; the nickname branch checks
        // only resultCode because it reads the new name from storage.
        boolean success = resultCode == RESULT_OK && data != null;
        if (requestCode == 210 && success) {
            // Only the first of the returned paths is used.
            photoFilePath = Matisse.obtainPathResult(data).get(0);
            if (CommonUtils.isEmptyString(photoFilePath)) {
                showToast("获取图片路径失败.");
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + photoFilePath)));
                showCenterProgressDialog(true);
                // The upload needs a token first; the reply comes back in statusChange as qntoken,
                // which continues the flow.
                mPresenter.qntoken();
            }
        } else if (requestCode == 209 && resultCode == RESULT_OK) {
            updateNickName();
        }
    }

    @Override
    public void statusChange(int type, String interfaceName, Object data) {
        // Each branch matches one presenter call by name; replies with other names are ignored.
        if (CommonUtils.interfaceNameIsSame("qntoken", interfaceName)) {
            if (type == 2000) {
                // On type 2000 the data is a QiNiuCallbackData whose data string is the upload
                // token; other types carry a BaseCallbackData message.
                String qnUploadToken = ((QiNiuCallbackData) data).getData();
                // Decoding and compressing the full image run on the computation scheduler, while
                // the upload call and the error UI run on the main thread.
                Observable.just(photoFilePath)
                        .map(path -> CommonUtils.compressImage(BitmapFactory.decodeFile(path)))
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<byte[]>() {
                            private Disposable mDisposable;

                            @Override
                            public void onSubscribe(Disposable d) {
                                mDisposable = d;

                            }

                            @Override
                            public void onNext(byte[] bytes) {
                                // Hands the compressed bytes and the token to the uploader; its
                                // result comes back through qnUploadCallBack.
                                QnUploadHelper.uploadPic(bytes, qnUploadToken, qnUploadCallBack);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A decode or compress error ends the flow with the same failure
                                // toast as a failed upload.
                                mDisposable.dispose();
                                showCenterProgressDialog(false);
                                showToast(UiUtils.getString(R.string.Common_Msg_PicUploadFail));
                            }

                            @Override
                            public void onComplete() {
                                mDisposable.dispose();
                            }
                        });
            } else {
                LogUtil.i("获取七牛云token失败.");
                showCenterProgressDialog(false);
                showToast(((BaseCallbackData) data).getMsg());
            }
        } else if (CommonUtils.interfaceNameIsSame("headImgUrlSet", interfaceName)) {
            // The dialog is closed whatever the outcome, since this reply is the last step of the
            // avatar flow.
            showCenterProgressDialog(false);
            if (type == 2000) {
                haveDataChange = true;
                // The remote URL is saved in the login record and persisted, while the avatar view
                // loads the local file directly.
                loginRealmBean.setHeadImgUrl(qiniuSaveUrl);
                CommonUtils.saveLoginDataToDb(this, loginRealmBean);  //更新数据库
                ImageLoadUtils.loadCircleImageWithUrl(this, photoFilePath, 0, userHeaderIv);
                photoFilePath = "";
                showToast("头像修改成功");
            } else {
                showToast(((BaseCallbackData) data).getMsg());
            }
        } else if (CommonUtils.interfaceNameIsSame("outToken", interfaceName)) {
            //退出登录
            showCenterProgressDialog(false);
            if (type == 2000) {
                // On type 2000 the stored login is cleared and EventMessage 106 is posted before
                // this screen closes.
                CommonUtils.clearLoginData(this);
                GlobalEventBus.getBus().post(new EventMessage(106));
                finish();
            } else {
                showToast(((BaseCallbackData) data).getMsg());
            }
        }
    }

    @Override
    public void showNetworkError(String error) {
        showCenterProgressDialog(false);
        showToast(error);
    }

    @Override
    public boolean isActive() {
        return !isFinishing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_info_headerLabel:
            case R.id.iv_user_info_header:
                // Both the label and the avatar itself open the picture source dialog.
                CommonUtils.showTakePictureAndAlbumDialogNew(this);
                break;
            case R.id.tv_user_info_nameLabel:
            case R.id.tv_user_info_nameContent:
                Bundle bundle = new Bundle();
                // EditUserInfoActivity receives a title and the current nickname; request code 209
                // sends its result to updateNickName.
                bundle.putString("sendEditTitleKey", "昵称编辑");
                bundle.putString("sendEditContentKey", userNameTv.getText().toString());
                openActivityForResult(EditUserInfoActivity.class, bundle, 209);
                break;
            default:
                break;
        }
    }

    /**
     * Second network step of the avatar flow: sends the uploaded URL with the saved login token,
     * and the reply arrives in statusChange as headImgUrlSet.
     */
    private void sendEditCmd(String url) {
        showCenterProgressDialog(true);
        mPresenter.headImgUrlSet(CommonUtils.LAST_LOGIN_TOKEN_CONTENT, url);
    }


    /**
     * The flag is set even when no login record is found, so backHandler still posts its event.
     */
    private void updateNickName() {
        haveDataChange = true;
        loginRealmBean = CommonUtils.getRealmLoginInfo(this);
        if (loginRealmBean != null) {
            userNameTv.setText(loginRealmBean.getNickName());
        }
    }
}
