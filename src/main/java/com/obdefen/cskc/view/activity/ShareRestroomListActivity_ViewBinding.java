/*
 * Gives ShareRestroomListActivity its back button, title and list views from the layout and clears
 * them again. The one-argument constructor searches under the activity's window decor view.
 */
package com.obdefen.cskc.view.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdefen.cskc.R;

/**
 * 分享厕所列表
 */
public class ShareRestroomListActivity_ViewBinding implements Unbinder {
    private ShareRestroomListActivity target;

    public ShareRestroomListActivity_ViewBinding(ShareRestroomListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ShareRestroomListActivity_ViewBinding(ShareRestroomListActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so a mismatched
        // layout fails at bind time.
        target.backBtnIV = Utils.findRequiredViewAsType(source, R.id.iv_back_btn, "field 'backBtnIV'", ImageView.class);
        target.titleACTV = Utils.findRequiredViewAsType(source, R.id.actv_title_content, "field 'titleACTV'", AppCompatTextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_share_restroom_list_content, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ShareRestroomListActivity target = this.target;
        // Calling unbind twice throws, because the first call sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.backBtnIV = null;
        target.titleACTV = null;
        target.mRecyclerView = null;
    }
}
