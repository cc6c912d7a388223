/*
 * Binds plain strings to bottom-dialog rows, giving destructive actions a warning color.
 */
package com.obdefen.cskc.view.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdefen.cskc.R;
import com.obdefen.cskc.utils.UiUtils;

import java.util.List;

public class DialogItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public DialogItemAdapter(List<String> data) {
        super(R.layout.item_takepicture_album_dialog,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Matches by displayed text against the two localized labels, so any item with the same
        // text as Delete or Cancel Collection gets the NoPass color. Both branches set a color so
        // a recycled row never keeps the previous item's color.
        if(TextUtils.equals(item, UiUtils.getString(R.string.Common_Label_Delete)) ||
                TextUtils.equals(item, UiUtils.getString(R.string.MapView_Label_CancelCollection))){
            helper.setTextColor(R.id.tv_bottom_dialog_item,UiUtils.getColor(R.color.Examine_Status_NoPass));
        }else{
            helper.setTextColor(R.id.tv_bottom_dialog_item,UiUtils.getColor(R.color.black_text_404040));
        }
        helper.setText(R.id.tv_bottom_dialog_item,item);
    }
}
