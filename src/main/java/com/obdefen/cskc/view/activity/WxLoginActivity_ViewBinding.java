/*
 * Connects WxLoginActivity's two login views. It looks them up under a root view, stores them in
 * the activity's fields, and gives both a debouncing click listener that calls wxLoginHandler.
 * unbind reverses all of this and may be called only once.
 */
package com.obdefen.cskc.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdefen.cskc.R;

public class WxLoginActivity_ViewBinding implements Unbinder {
    private WxLoginActivity target;

    private View boundLoginBtnBgView;
    private View boundLoginBtnView;

    public WxLoginActivity_ViewBinding(WxLoginActivity target){
        // The window's decor view serves as the root, so both ids are searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public WxLoginActivity_ViewBinding(final WxLoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the quoted text names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.view_wx_login_loginBtnBg, "field 'loginBtnBgView' and method 'wxLoginHandler'");
        target.loginBtnBgView = view;
        boundLoginBtnBgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wxLoginHandler();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wx_login_loginBtn, "field 'loginBtnTv' and method 'wxLoginHandler'");
        // castView checks that the view really is a TextView before it is assigned to the field.
        target.loginBtnTv = Utils.castView(view, R.id.tv_wx_login_loginBtn, "field 'loginBtnTv'", TextView.class);
        boundLoginBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.wxLoginHandler();
            }
        });
    }

    @Override
    public void unbind() {
        WxLoginActivity target = this.target;
        // A second unbind throws here, because target was cleared by the first call.
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.loginBtnBgView = null;
        target.loginBtnTv = null;

        boundLoginBtnBgView.setOnClickListener(null);
        boundLoginBtnBgView = null;
        boundLoginBtnView.setOnClickListener(null);
        boundLoginBtnView = null;
    }
}
