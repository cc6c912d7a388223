/*
 * Binds the activity's view fields to the views found by id under a root view, and clears them
 * again. The one-argument constructor uses the window's decor view as that root, and the
 * two-argument one looks each id up and checks its type. unbind nulls every field and may run only
 * once per binding.
 */
package com.obdefen.cskc.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdefen.cskc.R;

public class AddShareRestroomActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind call is detected.
   */
  private AddShareRestroomActivity target;

  public AddShareRestroomActivity_ViewBinding(AddShareRestroomActivity target) {
    // Searching from the decor view covers every id inside the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public AddShareRestroomActivity_ViewBinding(AddShareRestroomActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the stated class; the quoted
    // field name appears in that error's message.
    target.backBtnIV = Utils.findRequiredViewAsType(source, R.id.iv_back_btn, "field 'backBtnIV'", ImageView.class);
    target.titleACTV = Utils.findRequiredViewAsType(source, R.id.actv_title_content, "field 'titleACTV'", AppCompatTextView.class);
    target.rightBtnLayout = Utils.findRequiredViewAsType(source, R.id.rl_right_btn, "field 'rightBtnLayout'", RelativeLayout.class);
    target.restroomNameEt = Utils.findRequiredViewAsType(source, R.id.et_add_share_restroom_nameContent, "field 'restroomNameEt'", EditText.class);
    target.addressSelectedBtnTv = Utils.findRequiredViewAsType(source, R.id.tv_add_share_restroom_addressSelected, "field 'addressSelectedBtnTv'", TextView.class);
    target.restroomPicContentRv = Utils.findRequiredViewAsType(source, R.id.rv_add_share_restroom_restroomPicContent, "field 'restroomPicContentRv'", RecyclerView.class);
    target.openSwitchCb = Utils.findRequiredViewAsType(source, R.id.cb_add_share_restroom_isOpenSwitch, "field 'openSwitchCb'", CheckBox.class);
    target.setStartTimeBtnTv = Utils.findRequiredViewAsType(source, R.id.tv_add_share_restroom_setStartTimeBtn, "field 'setStartTimeBtnTv'", TextView.class);
    target.setEndTimeBtnTv = Utils.findRequiredViewAsType(source, R.id.tv_add_share_restroom_setEndTimeBtn, "field 'setEndTimeBtnTv'", TextView.class);
    target.isOpenGroup = Utils.findRequiredViewAsType(source, R.id.view_add_share_restroom_group1, "field 'isOpenGroup'", Group.class);
    target.chargeSwitchCb = Utils.findRequiredViewAsType(source, R.id.cb_add_share_restroom_isChargeSwitch, "field 'chargeSwitchCb'", CheckBox.class);
    target.chargeStandardEt = Utils.findRequiredViewAsType(source, R.id.et_add_share_restroom_chargeStandardContent, "field 'chargeStandardEt'", EditText.class);
    target.setRestroomStatusBtnTv = Utils.findRequiredViewAsType(source, R.id.tv_add_share_restroom_setRestroomStatusBtn, "field 'setRestroomStatusBtnTv'", TextView.class);
    target.isChargeGroup = Utils.findRequiredViewAsType(source, R.id.view_add_share_restroom_group2, "field 'isChargeGroup'", Group.class);
  }

  @Override
  public void unbind() {
    AddShareRestroomActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected even while the activity object itself
    // is still reachable.
    target.backBtnIV = null;
    target.titleACTV = null;
    target.rightBtnLayout = null;
    target.restroomNameEt = null;
    target.addressSelectedBtnTv = null;
    target.restroomPicContentRv = null;
    target.openSwitchCb = null;
    target.setStartTimeBtnTv = null;
    target.setEndTimeBtnTv = null;
    target.isOpenGroup = null;
    target.chargeSwitchCb = null;
    target.chargeStandardEt = null;
    target.setRestroomStatusBtnTv = null;
    target.isChargeGroup = null;
  }
}
