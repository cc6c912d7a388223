/*
 * Shows map search input tips as a list, binding only each tip's name into the item_map_search
 * row.
 */
package com.obdefen.cskc.view.adapter;

import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdefen.cskc.R;

import java.util.List;

public class InputTipsAdapter extends BaseQuickAdapter<Tip, BaseViewHolder> {

    public InputTipsAdapter(List<Tip> data) {
        super(R.layout.item_map_search,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tip item) {
        helper.setText(R.id.item_map_search_content,item.getName());
    }
}
