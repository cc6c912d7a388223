/*
 * Shows the current user's shared restrooms in a vertical list and lets a long press delete one.
 * initView sets up the list and asks the presenter for the data, and each presenter reply arrives
 * in statusChange, keyed by interface name. Deleting takes a round trip: the long press stores
 * deletePosition and opens BottomSelectDialogActivity with request code 211, and the chosen label
 * comes back in onActivityResult. sendDeleteRestroomCmd then sends the item's id, and a successful
 * reply removes that row and resets the position.
 */
package com.obdefen.cskc.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdefen.cskc.R;
import com.obdefen.cskc.base.BaseActivity;
import com.obdefen.cskc.bean.BaseCallbackData;
import com.obdefen.cskc.bean.ShareRestroomListBean;
import com.obdefen.cskc.mvp.IViewCallback;
import com.obdefen.cskc.mvp.presenter.RestroomJumpPresentImpl;
import com.obdefen.cskc.utils.CommonUtils;
import com.obdefen.cskc.utils.UiUtils;
import com.obdefen.cskc.utils.statusbar.QMUIStatusBarHelper;
import com.obdefen.cskc.view.adapter.ShareRestroomListAdapter;
import com.obdefen.cskc.view.custom.BottomSelectDialogActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享厕所列表
 */
public class ShareRestroomListActivity extends BaseActivity<IViewCallback, RestroomJumpPresentImpl> implements IViewCallback {

    @BindView(R.id.iv_back_btn)
    ImageView backBtnIV;

    @BindView(R.id.actv_title_content)
    AppCompatTextView titleACTV;

    @BindView(R.id.rv_share_restroom_list_content)
    RecyclerView mRecyclerView;

    /**
     * Owned here and handed to the adapter, which displays this same list, so every change must be
     * followed by notifyDataSetChanged.
     */
    private List<ShareRestroomListBean.DataBean> shareListData = new ArrayList<>();

    private ShareRestroomListAdapter mShareRestroomListAdapter;

    /**
     * -1 means no row is waiting to be deleted; any other value is an index into shareListData.
     */
    private int deletePosition = -1;   //删除的位置


    @Override
    protected int setLayoutId() {
        return R.layout.activity_share_restroom_list;
    }

    @Override
    protected void initView() {
        QMUIStatusBarHelper.translucent(ShareRestroomListActivity.this);
        QMUIStatusBarHelper.setStatusBarLightMode(ShareRestroomListActivity.this);

        backBtnIV.setOnClickListener((View view) -> finish());
        titleACTV.setText(UiUtils.getString(R.string.RestroomList_Label_Title));
        mShareRestroomListAdapter = new ShareRestroomListAdapter(shareListData);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ShareRestroomListActivity.this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(ShareRestroomListActivity.this,  DividerItemDecoration.VERTICAL));  //添加分割线
        mRecyclerView.setAdapter(mShareRestroomListAdapter);

        // Only records the row and opens the picker; nothing is deleted until the picker returns
        // the delete label.
        mShareRestroomListAdapter.setOnItemLongClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            this.deletePosition = position;     //保存要删除的位置
            //跳出删除弹框
            CommonUtils.SELECTITEMS.clear();
            CommonUtils.SELECTITEMS.add(0, UiUtils.getString(R.string.Common_Label_Delete));
            openActivityForResult(BottomSelectDialogActivity.class, 211);
            return false;
        });

        //获取数据
        sendGetUserListCmd();
    }

    /**
     * 发送获取用户列表的命令
     */
    private void sendGetUserListCmd() {
        showCenterProgressDialog(true);
        // Sends the token held in CommonUtils; the progress dialog shown above is hidden in
        // statusChange or showNetworkError.
        mPresenter.toiletUserList(CommonUtils.LAST_LOGIN_TOKEN_CONTENT);
    }

    /**
     * 发送删除分享人的命令
     */
    private void sendDeleteRestroomCmd() {
        // Returns early when a picker result arrives with no row stored.
        if (this.deletePosition == -1) {   //如果没有位置，直接返回
            return;
        }

        showCenterProgressDialog(true);
        // Sends the id of the row at deletePosition, so the list must not change between the long
        // press and this call.
        mPresenter.toiletUserdel(CommonUtils.LAST_LOGIN_TOKEN_CONTENT, String.valueOf(shareListData.get(deletePosition).getId()));
    }

    @Override
    protected RestroomJumpPresentImpl setPresenter() {
        return new RestroomJumpPresentImpl();
    }

    @Override
    public void statusChange(int flag, String interfaceType, Object data) {
        // The dialog is hidden first for every reply, including interface names this screen does
        // not handle.
        showCenterProgressDialog(false);   //隐藏进度条

        if (CommonUtils.interfaceNameIsSame("toiletUserList", interfaceType)) {
            if (2000 == flag) {    //成功
                ShareRestroomListBean restroomListBean = (ShareRestroomListBean) data;
                // A successful load replaces the whole list rather than appending to it.
                shareListData.clear();
                shareListData.addAll(restroomListBean.getData());
                mShareRestroomListAdapter.notifyDataSetChanged();
            } else {
                // On failure data is cast to BaseCallbackData to read the server's message.
                showToast(((BaseCallbackData) data).getMsg());
            }
        } else if (CommonUtils.interfaceNameIsSame("toiletUserdel", interfaceType)) {
            if (2000 == flag) {    //成功
                // Removes the row saved at the long press; resetting to -1 afterward keeps a later
                // result from reusing the old index.
                this.shareListData.remove(deletePosition);
                mShareRestroomListAdapter.notifyDataSetChanged();
                deletePosition = -1;   //删除完成后，把位置重置
            } else {
                showToast(((BaseCallbackData) data).getMsg());
            }
        }
    }

    @Override
    public void showNetworkError(String msg) {
        showCenterProgressDialog(false);
        showToast(msg);
    }

    @Override
    public boolean isActive() {
        return !isFinishing();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 211: {
                // Deletion goes ahead only for RESULT_OK with data whose "clickItemName" equals
                // the same delete label that was placed in SELECTITEMS.
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    String clickItemName = data.getStringExtra("clickItemName");
                    if (TextUtils.equals(clickItemName, UiUtils.getString(R.string.Common_Label_Delete))) {
                        sendDeleteRestroomCmd();    //执行删除操作
                    }
                }
            }
        }
    }
}
