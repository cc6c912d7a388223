/*
 * Draws a restroom's photo grid. A bean flagged as the add icon shows the add tile without a
 * delete button, and every other bean loads its image URL center-cropped with a delete button.
 */
package com.obdefen.cskc.view.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdefen.cskc.R;
import com.obdefen.cskc.bean.UploadPhotoBean;
import com.obdefen.cskc.utils.imageloaderutils.ImageLoadUtils;

import java.util.List;

public class RestroomPicRvAdapter extends BaseQuickAdapter<UploadPhotoBean, BaseViewHolder> {

    public RestroomPicRvAdapter(List<UploadPhotoBean> data) {
        super(R.layout.item_restroom_pic_rv,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UploadPhotoBean item) {
        if(item.isAddIcon()){
            helper.setImageResource(R.id.iv_item_restroom_pic_content, R.drawable.ic_restroom_pic_add);
            // Visibility is set in both branches so a recycled photo row turned into the add tile
            // drops its delete button.
            helper.setVisible(R.id.iv_item_restroom_pic_deleteBtn, false);
        }else{
            ImageView imageView = helper.getView(R.id.iv_item_restroom_pic_content);
            ImageLoadUtils.loadImageWithCenterCrop(mContext, item.getImgUrl(), imageView);
            helper.setVisible(R.id.iv_item_restroom_pic_deleteBtn, true);
        }

        // Registers the delete button for the adapter's child-click callback on every row,
        // including the add tile, where the button is hidden.
        helper.addOnClickListener(R.id.iv_item_restroom_pic_deleteBtn);
    }
}
