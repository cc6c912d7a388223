/*
 * Fills the main screen's left-hand function list, one row per OtherViewItemBean.
 */
package com.obdefen.cskc.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdefen.cskc.R;
import com.obdefen.cskc.bean.OtherViewItemBean;

import java.util.List;

public class MainFunctionAdapter extends BaseQuickAdapter<OtherViewItemBean, BaseViewHolder> {
    public MainFunctionAdapter(List<OtherViewItemBean> otherViewItemBeans) {
        super(R.layout.item_main_left_function, otherViewItemBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, OtherViewItemBean item) {
        // Only the content text is bound, so no other bean field affects how the row looks.
        helper.setText(R.id.tv_item_main_left_function_content, item.getContent());
    }
}
