/*
 * Lets the user type feedback and submit it through the presenter's remarksAdd request. The submit
 * button refuses empty text, shows a progress dialog and sends the text with the stored login
 * token. statusChange hides the dialog when the remarksAdd reply arrives, clears the field on
 * success and otherwise shows the server's message.
 */
package com.obdefen.cskc.view.activity;

import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.obdefen.cskc.R;
import com.obdefen.cskc.base.BaseActivity;
import com.obdefen.cskc.bean.BaseCallbackData;
import com.obdefen.cskc.mvp.IViewCallback;
import com.obdefen.cskc.mvp.presenter.RestroomJumpPresentImpl;
import com.obdefen.cskc.utils.CommonUtils;
import com.obdefen.cskc.utils.UiUtils;
import com.obdefen.cskc.utils.statusbar.QMUIStatusBarHelper;

/**
 * 意见投诉页
 */
public class SuggestionActivity extends BaseActivity<IViewCallback, RestroomJumpPresentImpl> implements IViewCallback {

    @BindView(R.id.iv_back_btn)
    ImageView backBtnIV;

    @BindView(R.id.actv_title_content)
    AppCompatTextView titleACTV;

    @BindView(R.id.et_suggestion_content)
    EditText suggestionContentET;

    @BindView(R.id.actv_suggestion_submitBtn)
    AppCompatTextView submitBtnACTV;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_suggestion;
    }

    @Override
    protected void initView() {
        QMUIStatusBarHelper.translucent(SuggestionActivity.this);
        QMUIStatusBarHelper.setStatusBarLightMode(SuggestionActivity.this);

        // The soft keyboard is hidden before finishing so it does not stay on screen after this
        // page closes.
        backBtnIV.setOnClickListener(view -> {
            CommonUtils.hideInputSoftKey(SuggestionActivity.this, suggestionContentET);
            finish();
        });
        titleACTV.setText(UiUtils.getString(R.string.Self_Label_Suggestion));

        submitBtnACTV.setOnClickListener(view -> {
            String content = suggestionContentET.getText().toString();
            // Only zero-length text is refused; text made only of spaces is still sent.
            if (content.isEmpty()) {
                showToast("请输入内容");
                return;
            }
            showCenterProgressDialog(true);
            mPresenter.remarksAdd(CommonUtils.LAST_LOGIN_TOKEN_CONTENT, content);
        });
    }


    @Override
    protected RestroomJumpPresentImpl setPresenter() {
        return new RestroomJumpPresentImpl();
    }

    @Override
    public void statusChange(int flag, String interfaceType, Object data) {
        // Replies for any other interface are ignored, so the progress dialog is hidden only here
        // or in showNetworkError.
        if (CommonUtils.interfaceNameIsSame("remarksAdd", interfaceType)) {
            showCenterProgressDialog(false);
            if (2000 == flag) {    //成功
                // Clearing the field on success means a second tap finds it empty and is refused.
                suggestionContentET.setText("");
                showToast("您的宝贵已经已经提交成功,感谢您的反馈！");
            } else {
                showToast(((BaseCallbackData) data).getMsg());
            }
        }
    }

    @Override
    public void showNetworkError(String msg) {
        showCenterProgressDialog(false);
        showToast(msg);
    }

    @Override
    public boolean isActive() {
        return !isFinishing();
    }
}
