/*
 * Shows the about page. It has a light status bar over a transparent top, a back button that
 * finishes the screen, a fixed title and the app's version name read from the package manager.
 */
package com.obdefen.cskc.view.activity;

import android.widget.TextView;

import com.obdefen.cskc.R;
import com.obdefen.cskc.base.BaseActivity;
import com.obdefen.cskc.base.BasePresenter;
import com.obdefen.cskc.utils.CommonUtils;
import com.obdefen.cskc.utils.UiUtils;
import com.obdefen.cskc.utils.statusbar.QMUIStatusBarHelper;

/**
 * About screen: the app's name, version and introduction.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int setLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected BasePresenter setPresenter() {
        // Without a presenter, BaseActivity skips both attachView and detachView.
        return null;
    }

    @Override
    protected void initView() {
        // Translucent runs first, then light mode; each ORs its flags into the decor view, so the
        // two settings add up.
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        findViewById(R.id.iv_back_btn).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.actv_title_content)).setText(UiUtils.getString(R.string.Self_Label_About));
        ((TextView) findViewById(R.id.tv_about_version)).setText("版本 " + CommonUtils.getVersionCode(this));
    }
}
