package com.obdefen.cskc.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.obdefen.cskc.utils.UiUtils;
import com.obdefen.cskc.utils.eventbus.GlobalEventBus;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.Subscribe;

/**
 * Base screen: init, layout, view binding, presenter, map, views and data in that order.
 * Screens with an @Subscribe method are registered on the global event bus while they live.
 * The bound views stay set after onDestroy, as subclasses still use their map views there.
 */
public abstract class BaseActivity<V, P extends BasePresenter<V>> extends AppCompatActivity {
    protected P mPresenter;
    private Dialog mProgressDialog;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setContentView(setLayoutId());
        ButterKnife.bind(this);
        mPresenter = setPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        if (hasSubscriber()) {
            GlobalEventBus.getBus().register(this);
        }
        initAMap(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (GlobalEventBus.getBus().isRegistered(this)) {
            GlobalEventBus.getBus().unregister(this);
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    private boolean hasSubscriber() {
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs before the content view is set, e.g. for window features or reading the extras.
     */
    protected void init() {
    }

    protected abstract int setLayoutId();

    protected abstract P setPresenter();

    /**
     * Screens with a map view give it onCreate here, before initView uses the map.
     */
    protected void initAMap(Bundle savedInstanceState) {
    }

    protected abstract void initView();

    protected void initData() {
    }

    public void showToast(String msg) {
        UiUtils.showToast(msg, Toast.LENGTH_SHORT);
    }

    public void showCenterProgressDialog(boolean isShow) {
        if (isShow) {
            if (mProgressDialog == null) {
                mProgressDialog = new Dialog(this);
                mProgressDialog.setContentView(new ProgressBar(this));
                mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            mProgressDialog.show();
        } else if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void openActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    public void openActivityForResult(Class<?> activityClass, int requestCode) {
        startActivityForResult(new Intent(this, activityClass), requestCode);
    }

    public void openActivityForResult(Class<?> activityClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, activityClass);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }
}
