/*
 * Shows the shared CommonUtils.SELECTITEMS in a vertical list. The list has to be filled before
 * this screen opens, since initView hands it to the adapter.
 */
package com.obdefen.cskc.view.custom;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdefen.cskc.R;
import com.obdefen.cskc.base.BaseActivity;
import com.obdefen.cskc.base.BasePresenter;
import com.obdefen.cskc.utils.CommonUtils;
import com.obdefen.cskc.view.adapter.DialogItemAdapter;

/**
 * Bottom list of CommonUtils.SELECTITEMS. A tap returns RESULT_OK with the item as
 * "clickItemName"; cancel closes it with no result.
 */
public class BottomSelectDialogActivity extends BaseActivity {

    @Override
    protected int setLayoutId() {
        return R.layout.activity_bottom_select_dialog;
    }

    @Override
    protected BasePresenter setPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        DialogItemAdapter dialogItemAdapter = new DialogItemAdapter(CommonUtils.SELECTITEMS);
        RecyclerView itemRv = findViewById(R.id.rv_bottom_select_content);
        itemRv.setLayoutManager(new LinearLayoutManager(this));
        itemRv.setAdapter(dialogItemAdapter);
        dialogItemAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            // The text is read from the shared list at the tapped position, so that list must not
            // change while the screen is open.
            intent.putExtra("clickItemName", CommonUtils.SELECTITEMS.get(position));
            setResult(RESULT_OK, intent);
            finish();
        });
        // Finishing without setResult leaves the caller with RESULT_CANCELED and no data intent.
        findViewById(R.id.tv_bottom_select_cancelBtn).setOnClickListener(v -> finish());
    }
}
