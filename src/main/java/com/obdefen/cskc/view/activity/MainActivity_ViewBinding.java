/*
 * Binds MainActivity's top bar, map, drawer and both bottom restroom panels to their layout views,
 * and puts click handlers on seven of them. Tapping the distance, address, rating text or rating
 * stars of the short panel calls showDetailMarkerInfo. Tapping the avatar, user name or edit label
 * in the drawer calls openUserInfoActivity. Views that carry listeners are also kept in fields of
 * their own so unbind can detach the listeners, and unbind works once only, since a second call
 * throws.
 */
package com.obdefen.cskc.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.obdefen.cskc.R;
import com.obdefen.cskc.view.custom.MyRatingStar;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Held only so unbind can remove the listener set on this view; the six view fields below serve
   * the same purpose.
   */
  private View distanceView;

  private View addressView;

  private View totalRatingView;

  private View gradeView;

  private View userHeaderView;

  private View userNameView;

  private View userEditView;

  /**
   * Uses the whole window as the search root, so any id in the activity's content can be found.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the listener classes below capture it and call its methods on click.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // or the view has another type, so a layout change fails here at bind time rather than leaving
    // a null field.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.topSelfBtnIv = Utils.findRequiredViewAsType(source, R.id.iv_main_topBar_self, "field 'topSelfBtnIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_main_topBar_title, "field 'titleTv'", TextView.class);
    target.addRestroomBtnIv = Utils.findRequiredViewAsType(source, R.id.iv_main_topBar_addRestroom, "field 'addRestroomBtnIv'", ImageView.class);
    target.contentMapView = Utils.findRequiredViewAsType(source, R.id.mv_main_mapContent, "field 'contentMapView'", TextureMapView.class);
    target.bottomRestroomSampleInfoLayout = Utils.findRequiredViewAsType(source, R.id.include_main_marker_sample_info, "field 'bottomRestroomSampleInfoLayout'", ConstraintLayout.class);
    target.restroomNameTv = Utils.findRequiredViewAsType(source, R.id.tv_main_restroomInfo_title, "field 'restroomNameTv'", TextView.class);
    target.restroomTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_main_restroomInfo_type, "field 'restroomTypeTv'", TextView.class);
    target.goHereBtnTv = Utils.findRequiredViewAsType(source, R.id.tv_main_restroomInfo_goHereBtn, "field 'goHereBtnTv'", TextView.class);
    // The view is fetched and cast in two steps because it is both stored in a field and given a
    // click handler; the message names both uses so a missing id points at each.
    view = Utils.findRequiredView(source, R.id.tv_main_restroomInfo_distance, "field 'distanceContentTv' and method 'showDetailMarkerInfo'");
    target.distanceContentTv = Utils.castView(view, R.id.tv_main_restroomInfo_distance, "field 'distanceContentTv'", TextView.class);
    distanceView = view;
    // DebouncingOnClickListener ignores a click that arrives before the last handled one has
    // re-enabled clicks, so a double tap calls showDetailMarkerInfo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDetailMarkerInfo();
      }
    });
    // Same pattern as the distance view; all four short-panel views open the same details.
    view = Utils.findRequiredView(source, R.id.tv_main_restroomInfo_address, "field 'addressContentTv' and method 'showDetailMarkerInfo'");
    target.addressContentTv = Utils.castView(view, R.id.tv_main_restroomInfo_address, "field 'addressContentTv'", TextView.class);
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDetailMarkerInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_main_restroomInfo_synthesizeGrade, "field 'totalRatingTv' and method 'showDetailMarkerInfo'");
    target.totalRatingTv = Utils.castView(view, R.id.tv_main_restroomInfo_synthesizeGrade, "field 'totalRatingTv'", TextView.class);
    totalRatingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDetailMarkerInfo();
      }
    });
    // The rating stars take the same click as the text views, so a tap anywhere on the score opens
    // the details.
    view = Utils.findRequiredView(source, R.id.sll_main_restroomInfo_gradeValue, "field 'totalRatingContentRb' and method 'showDetailMarkerInfo'");
    target.totalRatingContentRb = Utils.castView(view, R.id.sll_main_restroomInfo_gradeValue, "field 'totalRatingContentRb'", MyRatingStar.class);
    gradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDetailMarkerInfo();
      }
    });
    // The three drawer header views share one action, opening the user info screen.
    view = Utils.findRequiredView(source, R.id.iv_main_left_userHeader, "field 'userHeaderIv' and method 'openUserInfoActivity'");
    target.userHeaderIv = Utils.castView(view, R.id.iv_main_left_userHeader, "field 'userHeaderIv'", ImageView.class);
    userHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openUserInfoActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_main_left_userName, "field 'userNameTv' and method 'openUserInfoActivity'");
    target.userNameTv = Utils.castView(view, R.id.tv_main_left_userName, "field 'userNameTv'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openUserInfoActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_main_left_editUserInfo, "field 'userEditBtnTv' and method 'openUserInfoActivity'");
    target.userEditBtnTv = Utils.castView(view, R.id.tv_main_left_editUserInfo, "field 'userEditBtnTv'", TextView.class);
    userEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openUserInfoActivity();
      }
    });
    // The views bound from here on get no listener from this binding.
    target.functionRv = Utils.findRequiredViewAsType(source, R.id.rv_main_left_functionContent, "field 'functionRv'", RecyclerView.class);
    // The short and detail panels are separate layouts, and both sets of views are bound here.
    target.bottomRestroomDetailInfoLayout = Utils.findRequiredViewAsType(source, R.id.include_main_marker_detail_info, "field 'bottomRestroomDetailInfoLayout'", ConstraintLayout.class);
    target.detailRestroomNameTv = Utils.findRequiredViewAsType(source, R.id.tv_marker_detail_title, "field 'detailRestroomNameTv'", TextView.class);
    target.detailOpenTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_marker_detail_openTimeContent, "field 'detailOpenTimeTv'", TextView.class);
    target.detailChargeStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_marker_detail_chargeStatusContent, "field 'detailChargeStatusTv'", TextView.class);
    target.detailAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_marker_detail_address, "field 'detailAddressTv'", TextView.class);
    target.detailGoHereTv = Utils.findRequiredViewAsType(source, R.id.tv_marker_detail_goHereBtn, "field 'detailGoHereTv'", TextView.class);
    target.detailHealthRatingMrs = Utils.findRequiredViewAsType(source, R.id.mrs_marker_detail_healthRatingStar, "field 'detailHealthRatingMrs'", MyRatingStar.class);
    target.detailEnvironmentRatingMrs = Utils.findRequiredViewAsType(source, R.id.mrs_marker_detail_environmentRatingStar, "field 'detailEnvironmentRatingMrs'", MyRatingStar.class);
    target.detailSmellRatingMrs = Utils.findRequiredViewAsType(source, R.id.mrs_marker_detail_smellRatingStar, "field 'detailSmellRatingMrs'", MyRatingStar.class);
    target.detailSubmitEstimateTv = Utils.findRequiredViewAsType(source, R.id.tv_marker_detail_submitEstimateBtn, "field 'detailSubmitEstimateTv'", TextView.class);
    target.manualLocationBtnIv = Utils.findRequiredViewAsType(source, R.id.iv_main_manualLocationBtn, "field 'manualLocationBtnIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Nulling this.target first makes a second unbind hit the check above and throw.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views so none of them stay reachable through these
    // fields.
    target.mDrawerLayout = null;
    target.topSelfBtnIv = null;
    target.titleTv = null;
    target.addRestroomBtnIv = null;
    target.contentMapView = null;
    target.bottomRestroomSampleInfoLayout = null;
    target.restroomNameTv = null;
    target.restroomTypeTv = null;
    target.goHereBtnTv = null;
    target.distanceContentTv = null;
    target.addressContentTv = null;
    target.totalRatingTv = null;
    target.totalRatingContentRb = null;
    target.userHeaderIv = null;
    target.userNameTv = null;
    target.userEditBtnTv = null;
    target.functionRv = null;
    target.bottomRestroomDetailInfoLayout = null;
    target.detailRestroomNameTv = null;
    target.detailOpenTimeTv = null;
    target.detailChargeStatusTv = null;
    target.detailAddressTv = null;
    target.detailGoHereTv = null;
    target.detailHealthRatingMrs = null;
    target.detailEnvironmentRatingMrs = null;
    target.detailSmellRatingMrs = null;
    target.detailSubmitEstimateTv = null;
    target.manualLocationBtnIv = null;

    // Removing each listener breaks the link from the view to the anonymous listener that holds
    // target; the view field is then nulled so this object keeps no views either.
    distanceView.setOnClickListener(null);
    distanceView = null;
    addressView.setOnClickListener(null);
    addressView = null;
    totalRatingView.setOnClickListener(null);
    totalRatingView = null;
    gradeView.setOnClickListener(null);
    gradeView = null;
    userHeaderView.setOnClickListener(null);
    userHeaderView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
    userEditView.setOnClickListener(null);
    userEditView = null;
  }
}
