/*
 * Lists restrooms the user has shared, showing name, address and a colored review-status label
 * chosen from isState.
 */
package com.obdefen.cskc.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdefen.cskc.R;
import com.obdefen.cskc.bean.ShareRestroomListBean;
import com.obdefen.cskc.utils.UiUtils;

import java.util.List;

public class ShareRestroomListAdapter extends BaseQuickAdapter<ShareRestroomListBean.DataBean, BaseViewHolder> {

    public ShareRestroomListAdapter(List<ShareRestroomListBean.DataBean> data) {
        super(R.layout.item_share_restroom_rv,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareRestroomListBean.DataBean item) {
        helper.setText(R.id.tv_item_share_restroom_name,item.getName());
        helper.setText(R.id.tv_item_share_restroom_address,item.getAddress());
        // State 1 shows red "under review", 2 shows green "review complete", and 3 shows red "not
        // passed". For example, isState 2 gets the green 6ECA31 color. Any other value sets
        // neither the status text nor its color.
        if(item.getIsState() == 1){
            helper.setTextColor(R.id.tv_item_share_restroom_status, UiUtils.getColor(R.color.red_E96060));
            helper.setText(R.id.tv_item_share_restroom_status, "审核中");
        }else if(item.getIsState() == 2){
            helper.setTextColor(R.id.tv_item_share_restroom_status, UiUtils.getColor(R.color.green_6ECA31));
            helper.setText(R.id.tv_item_share_restroom_status,"审核完成");
        }else if(item.getIsState() == 3){
            helper.setTextColor(R.id.tv_item_share_restroom_status, UiUtils.getColor(R.color.red_E96060));
            helper.setText(R.id.tv_item_share_restroom_status,"未通过");
        }
    }
}
