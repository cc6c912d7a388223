/*
 * Lets the user edit one profile value and saves it as the nickname. The caller passes a title and
 * the current value as extras. init stores them, initView shows them and adds a confirm button,
 * and a confirm click sends the new name through the presenter. The reply arrives in statusChange,
 * which on success writes the name to the stored login record and finishes with RESULT_OK.
 */
package com.obdefen.cskc.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.obdefen.cskc.R;
import com.obdefen.cskc.base.BaseActivity;
import com.obdefen.cskc.bean.BaseCallbackData;
import com.obdefen.cskc.bean.LoginCallbackData;
import com.obdefen.cskc.mvp.IViewCallback;
import com.obdefen.cskc.mvp.presenter.RestroomJumpPresentImpl;
import com.obdefen.cskc.utils.CommonUtils;
import com.obdefen.cskc.utils.UiUtils;
import com.obdefen.cskc.utils.statusbar.QMUIStatusBarHelper;

public class EditUserInfoActivity extends BaseActivity<IViewCallback, RestroomJumpPresentImpl> implements IViewCallback {
    @BindView(R.id.iv_back_btn)
    ImageView backBtnIV;
    @BindView(R.id.actv_title_content)
    AppCompatTextView titleACTV;
    @BindView(R.id.et_edit_userInfo_content)
    EditText editContentEt;
    @BindView(R.id.rl_right_btn)
    RelativeLayout rightLayoutRl;

    private String editTitleStr;
    private String editContentStr;
    /**
     * Holds the text captured at the last confirm click; updateDbData saves this value, so it is
     * set before the request goes out.
     */
    private String changeNameStr;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected void init() {
        // Both strings stay null when no extras were sent or a key is absent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            editTitleStr = bundle.getString("sendEditTitleKey");
            editContentStr = bundle.getString("sendEditContentKey");
        }
    }

    @Override
    protected void initView() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        backBtnIV.setOnClickListener(v -> {
            CommonUtils.hideInputSoftKey(this, editContentEt);
            finish();
        });

        // These values come from init, so they show here only if init ran first; otherwise the
        // title and field keep their layout text.
        if (!CommonUtils.isEmptyString(editTitleStr)) {
            titleACTV.setText(editTitleStr);
        }

        if (!CommonUtils.isEmptyString(editContentStr)) {
            editContentEt.setText(editContentStr);
        }

        // The confirm button is built in code and placed in the title bar's right slot, which is
        // then made visible.
        TextView contentTv = new TextView(this);
        contentTv.setText(UiUtils.getString(R.string.Common_Label_Confirm));
        contentTv.setTextSize(16);
        contentTv.setTextColor(UiUtils.getColor(R.color.black_text_404040));
        contentTv.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentTv.setLayoutParams(params);
        rightLayoutRl.addView(contentTv);
        rightLayoutRl.setVisibility(View.VISIBLE);
        // The debouncing listener drops rapid repeated taps, so one press does not send the
        // request twice.
        contentTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // With a starting value of "Tom", an empty field asks for a name and "Tom" asks
                // for a new one, but "Tom " differs (nothing is trimmed) and is sent. With no
                // starting value, any non-empty text is sent, since equals(null) is false.
                changeNameStr = editContentEt.getText().toString();
                if (!TextUtils.isEmpty(changeNameStr)) {
                    if (!changeNameStr.equals(editContentStr)) {
                        sendChangeNickNameCmd(changeNameStr);
                    } else {
                        showToast("请输入新名称");
                    }
                } else {
                    showToast("请输入名称");
                }
            }
        });
    }

    @Override
    protected RestroomJumpPresentImpl setPresenter() {
        return new RestroomJumpPresentImpl();
    }

    /**
     * The dialog shown here is hidden again in statusChange or showNetworkError; the request
     * carries the token saved at the last login.
     */
    private void sendChangeNickNameCmd(String nickNameStr) {
        showCenterProgressDialog(true);
        mPresenter.nickNameSet(CommonUtils.LAST_LOGIN_TOKEN_CONTENT, nickNameStr);
    }

    /**
     * Hides the dialog for every callback but acts only on the nickNameSet reply. On code 2000 the
     * stored record is updated before setResult and finish. On any other code the message in the
     * callback data is shown.
     */
    @Override
    public void statusChange(int retCode, String callbackName, Object data) {
        showCenterProgressDialog(false);
        if (CommonUtils.interfaceNameIsSame("nickNameSet", callbackName)) {
            showCenterProgressDialog(false);
            if (retCode == 2000) {
                showToast("昵称修改成功");
                updateDbData();
                setResult(RESULT_OK);
                finish();
            } else {
                BaseCallbackData baseCallbackData = (BaseCallbackData) data;
                showToast(baseCallbackData.getMsg());
            }
        }
    }

    /**
     * Loads the saved login record, changes only its nickname and writes it back.
     */
    private void updateDbData() {
        LoginCallbackData.DataBean oldDataBean = CommonUtils.getRealmLoginInfo(this);
        oldDataBean.setNickName(changeNameStr);
        CommonUtils.saveLoginDataToDb(this, oldDataBean);
    }

    @Override
    public void showNetworkError(String errorMsg) {
        showCenterProgressDialog(false);
        showToast(errorMsg);
    }

    @Override
    public boolean isActive() {
        return !isFinishing();
    }
}
