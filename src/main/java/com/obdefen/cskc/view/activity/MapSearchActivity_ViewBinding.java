/*
 * Attaches MapSearchActivity's search field, cancel label and result list to their layout views,
 * and nulls them on unbind. Binding throws when an id is missing or the view type differs, and
 * unbind throws if called a second time.
 */
package com.obdefen.cskc.view.activity;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdefen.cskc.R;

public class MapSearchActivity_ViewBinding implements Unbinder {
  private MapSearchActivity target;

  public MapSearchActivity_ViewBinding(MapSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks views up under source; the one-argument constructor passes the window's decor view here.
   */
  public MapSearchActivity_ViewBinding(MapSearchActivity target, View source) {
    this.target = target;

    target.searchContentET = Utils.findRequiredViewAsType(source, R.id.et_map_search_searchContent, "field 'searchContentET'", EditText.class);
    target.cancelBtnACTV = Utils.findRequiredViewAsType(source, R.id.actv_map_search_cancelBtn, "field 'cancelBtnACTV'", AppCompatTextView.class);
    target.searchResultRV = Utils.findRequiredViewAsType(source, R.id.rv_map_search_content, "field 'searchResultRV'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MapSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchContentET = null;
    target.cancelBtnACTV = null;
    target.searchResultRV = null;
  }
}
