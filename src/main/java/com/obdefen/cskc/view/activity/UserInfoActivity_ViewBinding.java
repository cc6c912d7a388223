/*
 * Looks up the seven views that UserInfoActivity binds, by id, and assigns them to its fields,
 * then clears those fields again on unbind.
 */
package com.obdefen.cskc.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdefen.cskc.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * Uses the window's decor view as the root for lookups, so the activity's layout must already be
   * set when this runs.
   */
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the field if the id is absent or the view has a
    // different type.
    target.backBtnIV = Utils.findRequiredViewAsType(source, R.id.iv_back_btn, "field 'backBtnIV'", ImageView.class);
    target.titleACTV = Utils.findRequiredViewAsType(source, R.id.actv_title_content, "field 'titleACTV'", AppCompatTextView.class);
    target.headerLabelTv = Utils.findRequiredViewAsType(source, R.id.tv_user_info_headerLabel, "field 'headerLabelTv'", TextView.class);
    target.userHeaderIv = Utils.findRequiredViewAsType(source, R.id.iv_user_info_header, "field 'userHeaderIv'", ImageView.class);
    target.nameLabelTv = Utils.findRequiredViewAsType(source, R.id.tv_user_info_nameLabel, "field 'nameLabelTv'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_info_nameContent, "field 'userNameTv'", TextView.class);
    target.logoutBtnTv = Utils.findRequiredViewAsType(source, R.id.tv_user_info_logoutBtn, "field 'logoutBtnTv'", TextView.class);
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind throws instead of running again, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the activity's views be collected after unbind.
    target.backBtnIV = null;
    target.titleACTV = null;
    target.headerLabelTv = null;
    target.userHeaderIv = null;
    target.nameLabelTv = null;
    target.userNameTv = null;
    target.logoutBtnTv = null;
  }
}
