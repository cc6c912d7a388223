/*
 * Searches places as the user types and returns the chosen one to the caller. Each text change
 * sends an asynchronous AMap input-tips query for the text and the current city. When the reply is
 * applied, it replaces the rows shown in the RecyclerView. Tapping a row finishes with result code
 * 304 and the chosen Tip. Clearing the field empties the list, and cancel closes without a result.
 */
package com.obdefen.cskc.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.obdefen.cskc.R;
import com.obdefen.cskc.amap.ToastUtil;
import com.obdefen.cskc.base.BaseActivity;
import com.obdefen.cskc.base.BasePresenter;
import com.obdefen.cskc.utils.CommonUtils;
import com.obdefen.cskc.utils.statusbar.QMUIStatusBarHelper;
import com.obdefen.cskc.view.adapter.InputTipsAdapter;

import java.util.ArrayList;
import java.util.List;

public class MapSearchActivity extends BaseActivity {
    @BindView(R.id.et_map_search_searchContent)
    EditText searchContentET;
    @BindView(R.id.actv_map_search_cancelBtn)
    AppCompatTextView cancelBtnACTV;
    @BindView(R.id.rv_map_search_content)
    RecyclerView searchResultRV;
    /**
     * Backing list for the adapter; it is cleared and refilled in place rather than reassigned,
     * because the adapter was built over this instance.
     */
    private List<Tip> mCurrentTipList = new ArrayList<Tip>();
    private InputTipsAdapter mInputTipsAdapter;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_map_search;
    }

    @Override
    protected void initView() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        cancelBtnACTV.setOnClickListener(v -> {
            CommonUtils.hideInputSoftKey(this, searchContentET);
            finish();
        });
        searchContentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke starts a new request and earlier ones are not cancelled, so
                // replies may return out of order.
                String newText = s.toString();
                if (!CommonUtils.isEmptyString(newText)) {
                    // The query carries CommonUtils.CUR_LOCATION_CITY as it stands at the moment
                    // of this keystroke.
                    InputtipsQuery inputquery = new InputtipsQuery(newText, CommonUtils.CUR_LOCATION_CITY);
                    Inputtips inputTips = new Inputtips(getApplicationContext(), inputquery);
                    // A reply counts only while the field still holds the text that it answers.
                    inputTips.setInputtipsListener((tipList, rCode) -> {
                        if (newText.equals(searchContentET.getText().toString())) {
                            mInputtipsListener.onGetInputtips(tipList, rCode);
                        }
                    });
                    inputTips.requestInputtipsAsyn();
                } else {
                    // The adapter is created after this watcher is registered, so the null check
                    // covers a change that arrives before it exists.
                    if (mInputTipsAdapter != null && mCurrentTipList != null) {
                        mCurrentTipList.clear();
                        mInputTipsAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mInputTipsAdapter = new InputTipsAdapter(mCurrentTipList);
        searchResultRV.setLayoutManager(new LinearLayoutManager(this));
        searchResultRV.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        searchResultRV.setAdapter(mInputTipsAdapter);
        // position indexes mCurrentTipList directly, which matches because that list is the
        // adapter's data.
        mInputTipsAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mCurrentTipList != null) {
                Tip tip = mCurrentTipList.get(position);
                CommonUtils.hideInputSoftKey(this, searchContentET);
                Intent intent = new Intent();
                intent.putExtra("ExtraTip", tip);
                // The caller reads the Tip under "ExtraTip" for result code 304; the keyboard is
                // hidden first so it does not linger after finish.
                setResult(304, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Returns no presenter, since this screen queries the map service directly.
     */
    @Override
    protected BasePresenter setPresenter() {
        return null;
    }

    /**
     * On code 1000 the list contents are swapped for the new tips and the adapter is told to
     * redraw. Any other code goes to ToastUtil.showerror, and the previous rows stay on screen.
     */
    private Inputtips.InputtipsListener mInputtipsListener = new Inputtips.InputtipsListener() {
        @Override
        public void onGetInputtips(List<Tip> tipList, int rCode) {
            if (rCode == 1000) {// 正确返回
                mCurrentTipList.clear();
                mCurrentTipList.addAll(tipList);
                mInputTipsAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showerror(MapSearchActivity.this, rCode);
            }
        }
    };
}
