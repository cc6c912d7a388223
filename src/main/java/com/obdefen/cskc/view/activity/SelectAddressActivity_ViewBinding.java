/*
 * Binds the six annotated view fields of SelectAddressActivity to views found by id, and clears
 * them again on unbind.
 */
package com.obdefen.cskc.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.obdefen.cskc.R;

public class SelectAddressActivity_ViewBinding implements Unbinder {
  private SelectAddressActivity target;

  public SelectAddressActivity_ViewBinding(SelectAddressActivity target) {
    // With only the activity given, views are looked up from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SelectAddressActivity_ViewBinding(SelectAddressActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong view type fails with an error naming the
    // field given in the quoted description.
    target.backBtnIV = Utils.findRequiredViewAsType(source, R.id.iv_back_btn, "field 'backBtnIV'", ImageView.class);
    target.titleACTV = Utils.findRequiredViewAsType(source, R.id.actv_title_content, "field 'titleACTV'", AppCompatTextView.class);
    target.rightLayoutRl = Utils.findRequiredViewAsType(source, R.id.rl_right_btn, "field 'rightLayoutRl'", RelativeLayout.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mv_select_address_mapContent, "field 'mMapView'", MapView.class);
    target.inputAddressBtnTv = Utils.findRequiredViewAsType(source, R.id.tv_select_address_inputLocationBg, "field 'inputAddressBtnTv'", TextView.class);
    target.addressContentTv = Utils.findRequiredViewAsType(source, R.id.tv_select_address_addressContent, "field 'addressContentTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectAddressActivity target = this.target;
    // Unbinding a second time throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.backBtnIV = null;
    target.titleACTV = null;
    target.rightLayoutRl = null;
    target.mMapView = null;
    target.inputAddressBtnTv = null;
    target.addressContentTv = null;
  }
}
