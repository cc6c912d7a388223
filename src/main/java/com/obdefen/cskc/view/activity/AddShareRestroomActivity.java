/*
 * Collects a new restroom's name, map location, opening hours, fee, status and photos, then
 * submits them through the presenter's toiletAdd call. Photos flow in order: the picker result
 * arrives in onActivityResult, the presenter fetches an upload token, statusChange compresses each
 * picked file off the main thread and hands the bytes to QnUploadHelper, and qnUploadCallBack
 * collects the returned URLs into uploadPhotoPath. Once a whole batch succeeds, restroomPicData is
 * rebuilt from those URLs so the grid shows them after the add tile. The presenter reports each
 * call's outcome back through statusChange, keyed by interface name.
 */
package com.obdefen.cskc.view.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.model.LatLng;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.obdefen.cskc.R;
import com.obdefen.cskc.base.BaseActivity;
import com.obdefen.cskc.bean.BaseCallbackData;
import com.obdefen.cskc.bean.CardBean;
import com.obdefen.cskc.bean.QiNiuCallbackData;
import com.obdefen.cskc.bean.UploadPhotoBean;
import com.obdefen.cskc.mvp.IViewCallback;
import com.obdefen.cskc.mvp.presenter.RestroomJumpPresentImpl;
import com.obdefen.cskc.utils.CommonUtils;
import com.obdefen.cskc.utils.DecimalDigitsInputFilter;
import com.obdefen.cskc.utils.LogUtil;
import com.obdefen.cskc.utils.UiUtils;
import com.obdefen.cskc.utils.qiniu.QnUploadHelper;
import com.obdefen.cskc.utils.statusbar.QMUIStatusBarHelper;
import com.obdefen.cskc.view.adapter.RestroomPicRvAdapter;
import com.obdefen.cskc.view.adapter.SpaceItemDecoration;
import com.qiniu.android.http.ResponseInfo;
import com.zhihu.matisse.Matisse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 分享厕所
 */
public class AddShareRestroomActivity extends BaseActivity<IViewCallback, RestroomJumpPresentImpl> implements IViewCallback {

    @BindView(R.id.iv_back_btn)
    ImageView backBtnIV;
    @BindView(R.id.actv_title_content)
    AppCompatTextView titleACTV;
    @BindView(R.id.rl_right_btn)
    RelativeLayout rightBtnLayout;
    @BindView(R.id.et_add_share_restroom_nameContent)
    EditText restroomNameEt;
    @BindView(R.id.tv_add_share_restroom_addressSelected)
    TextView addressSelectedBtnTv;
    @BindView(R.id.rv_add_share_restroom_restroomPicContent)
    RecyclerView restroomPicContentRv;
    @BindView(R.id.cb_add_share_restroom_isOpenSwitch)
    CheckBox openSwitchCb;
    @BindView(R.id.tv_add_share_restroom_setStartTimeBtn)
    TextView setStartTimeBtnTv;
    @BindView(R.id.tv_add_share_restroom_setEndTimeBtn)
    TextView setEndTimeBtnTv;
    @BindView(R.id.view_add_share_restroom_group1)
    Group isOpenGroup;
    @BindView(R.id.cb_add_share_restroom_isChargeSwitch)
    CheckBox chargeSwitchCb;
    @BindView(R.id.et_add_share_restroom_chargeStandardContent)
    EditText chargeStandardEt;
    @BindView(R.id.tv_add_share_restroom_setRestroomStatusBtn)
    TextView setRestroomStatusBtnTv;
    @BindView(R.id.view_add_share_restroom_group2)
    Group isChargeGroup;

    private RestroomPicRvAdapter mRestroomPicRvAdapter;
    /**
     * Items behind the photo grid; getRestroomData builds it with the add tile (index 0) first and
     * photos after it with index 1, 2, 3 and so on.
     */
    private List<UploadPhotoBean> restroomPicData = new ArrayList<>();
    /**
     * Next index handed to a photo item by getRestroomData, which advances it; it is reset to 1
     * before each rebuild so numbering restarts right after the add tile.
     */
    private int photoIndex = 1;
    /**
     * URLs of uploaded photos across all batches, in the order their success callbacks arrive;
     * joined with "|" on submit and used to rebuild the grid.
     */
    private List<String> uploadPhotoPath = new ArrayList<>();

    /**
     * Local paths from the latest picker result; its size is the number of uploads the batch waits
     * for. It stays null until the first pick returns.
     */
    private List<String> mSelectedFilePaths;
    /**
     * Successful uploads counted for the current batch only; reset to 0 when a new batch is
     * picked.
     */
    private int uploadPicNumber = 0;
    /**
     * Coordinates returned by the address screen; submitHandler refuses to send while this is
     * null.
     */
    private LatLng selectLatlng;
    /**
     * Set by any failed upload in the current batch, which blocks the grid refresh for that batch
     * even if the success count later reaches the batch size.
     */
    private boolean haveUploadFailPic;
    private TimePickerView startEndTimePicker;
    private static final int SELECT_ADDRESS_REQUEST_CODE = 208;
    /**
     * 1 means the start label, 2 the end label; at -1, before either button is pressed, the time
     * callback writes nothing.
     */
    private int pickType = -1;
    private OptionsPickerView restroomStatusPicker;
    /**
     * Status options shown by restroomStatusPicker; the picker's selected position indexes
     * straight into this list.
     */
    private ArrayList<CardBean> restroomStatusItem = new ArrayList<>();

    @Override
    protected int setLayoutId() {
        return R.layout.activity_add_share_restroom;
    }

    @Override
    protected RestroomJumpPresentImpl setPresenter() {
        return new RestroomJumpPresentImpl();
    }

    @Override
    protected void initView() {
        QMUIStatusBarHelper.translucent(this);//设置状态栏透明
        QMUIStatusBarHelper.setStatusBarLightMode(this);//设置状态栏黑色字体

        backBtnIV.setOnClickListener(v -> {
            hideSoftWare();
            finish();
        });

        titleACTV.setText(UiUtils.getString(R.string.AddRestroom_Label_Title));

        // The submit button is built in code and placed in the title bar's right slot;
        // initListener attaches submitHandler to it.
        TextView textView = new TextView(this);
        textView.setTextColor(UiUtils.getColor(R.color.black_text_404040));
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        textView.setText(UiUtils.getString(R.string.Common_Label_Submit));
        textView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rightBtnLayout.addView(textView);
        rightBtnLayout.setVisibility(View.VISIBLE);

        // Passing null yields only the add tile, so the grid starts with a single clickable item.
        CommonUtils.listAddAllAvoidNPE(restroomPicData, getRestroomData(null));

        mRestroomPicRvAdapter = new RestroomPicRvAdapter(restroomPicData);
        // Four columns per row; SpaceItemDecoration gets the same span count so its spacing lines
        // up with the columns.
        restroomPicContentRv.setLayoutManager(new GridLayoutManager(this, 4));
        //一个item的间距
        int spacePixels = 10;
        //4个一行
        int spanSize = 4;
        restroomPicContentRv.addItemDecoration(new SpaceItemDecoration(spacePixels, spanSize));
        restroomPicContentRv.setAdapter(mRestroomPicRvAdapter);

        //限制收费输入框只能输入小数点后一位
        chargeStandardEt.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1)});

        // Must run after the adapter is created above, since it registers the adapter's item
        // listeners; the two pickers it refers to are built afterwards but are only touched on
        // click.
        initListener(textView);

        initCustomTimePicker();

        // Must run before initCustomOptionPicker so setPicker there receives both status entries.
        getRestroomItemData();

        initCustomOptionPicker();
    }

    private void getRestroomItemData() {
        restroomStatusItem.add(new CardBean(0, "正常使用"));
        restroomStatusItem.add(new CardBean(1, "无法使用"));
    }

    /**
     * Keeps only hour and minute of the picked time, so a selection of 21:05 yields "21:05"
     * whatever the date part holds.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return format.format(date);
    }

    /**
     * Always starts with a new add tile, then appends one item per URL, each taking the current
     * photoIndex. Example: with photoIndex at 1 and two URLs, the items get indexes 0, 1, 2 and
     * photoIndex ends at 3.
     */
    private List<UploadPhotoBean> getRestroomData(List<String> selectUrlData) {
        //默认的图片只有一个+,只能点击一次
        List<UploadPhotoBean> restroomPicList = new ArrayList<>();
        if (restroomPicList.size() == 0) {
            UploadPhotoBean bean = new UploadPhotoBean();
            bean.setAddIcon(true);
            bean.setImgUrl("");
            bean.setIndex(0);
            restroomPicList.add(bean);
        }
        if (selectUrlData == null) {
            return restroomPicList;
        }
        for (int i = 0; i < selectUrlData.size(); i++) {
            UploadPhotoBean bean = new UploadPhotoBean();
            bean.setAddIcon(false);
            bean.setImgUrl(selectUrlData.get(i));
            //因为第一个是+图标，所以把+图标的index设为0，其他的下标往后推一位，由原来的0、1、2改为1、2、3
            bean.setIndex(photoIndex);
            restroomPicList.add(bean);
            photoIndex++;
        }
        return restroomPicList;
    }

    /**
     * Wires every control on the screen; DebouncingOnClickListener ignores a repeat tap that lands
     * before it re-enables, so submit or a picker is not fired twice by one quick double tap.
     */
    private void initListener(TextView submitBtn) {
        submitBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                submitHandler();
            }
        });

        addressSelectedBtnTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The address screen's reply comes back in onActivityResult under this request
                // code, carrying the address text and a LatLng.
                openActivityForResult(SelectAddressActivity.class, SELECT_ADDRESS_REQUEST_CODE);
            }
        });

        setStartTimeBtnTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // pickType must be set before showing the shared picker, because its callback
                // reads it to choose which label to fill.
                pickType = 1;
                startEndTimePicker.show();
            }
        });

        setEndTimeBtnTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                pickType = 2;
                startEndTimePicker.show();
            }
        });

        setRestroomStatusBtnTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                restroomStatusPicker.show();
            }
        });

        mRestroomPicRvAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only the add tile opens the picker. The list holds the add tile plus photos, so size
            // 7 means six photos; otherwise the dialog may add 7 minus size more, e.g. three
            // photos (size 4) leaves room for 3.
            if (restroomPicData.get(position).getIndex() == 0) {
                if (restroomPicData.size() >= 7) {
                    showToast("一个厕所最多可允许上传6张图片");
                } else {
                    CommonUtils.showTakePictureAndAlbumDialogCustomNumber(this, 7 - restroomPicData.size());
                }
            }
        });

        // Removes the tapped photo from the grid and, at position - 1 because the add tile
        // occupies position 0, from the uploaded-URL and picked-path lists; any exception in these
        // removals is printed and the grid still refreshes.
        mRestroomPicRvAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            try {
                // Leaves at least one item in the list, so a grid holding only the add tile is
                // never emptied.
                if (restroomPicData.size() > 1) {
                    restroomPicData.remove(position);
                }
                if (uploadPhotoPath.size() > 0) {
                    uploadPhotoPath.remove(position - 1);
                }
                if (mSelectedFilePaths.size() > 0) {
                    mSelectedFilePaths.remove(position - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRestroomPicRvAdapter.notifyDataSetChanged();
        });
        // Checked means open all day and hides the time rows, and submit then sends 00:00 to
        // 23:59; unchecking also closes the time picker if it is showing.
        openSwitchCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked && startEndTimePicker.isShowing()) {
                startEndTimePicker.dismiss();
            }
            isOpenGroup.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        });
        // Checked means free and hides the fee and status rows; submit then sends fee "0" and
        // treats the status as normal.
        chargeSwitchCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isChargeGroup.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        });
    }

    /**
     * Builds one time picker shared by the start and end buttons; the type array enables only the
     * hour and minute columns, positions 3 and 4, so the other labels set here are not shown.
     */
    private void initCustomTimePicker() {
        //时间选择器 ，自定义布局
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);
        //时间选择器 ，自定义布局
        startEndTimePicker = new TimePickerBuilder(this, (date, v) -> {
            // Any pickType other than 1 or 2 leaves both labels unchanged.
            switch (pickType) {
                case 1:
                    setStartTimeBtnTv.setText(getTime(date));
                    break;
                case 2:
                    setEndTimeBtnTv.setText(getTime(date));
                    break;
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    TextView tvFinish = v.findViewById(R.id.tv_finish);
                    TextView tvCancel = v.findViewById(R.id.tv_cancel);
                    // Finish pushes the current wheel values to the callback with returnData
                    // before dismissing; cancel dismisses without calling it, so the labels keep
                    // their text.
                    tvFinish.setOnClickListener(view -> {
                        startEndTimePicker.returnData();
                        startEndTimePicker.dismiss();
                    });
                    tvCancel.setOnClickListener(view -> startEndTimePicker.dismiss());
                })
                .setContentTextSize(18)
                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("年", "月", "日", "", "", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(UiUtils.getColor(R.color.main_theme_color_535DFF))
                .build();
    }

    /**
     * Single-column picker over restroomStatusItem; its callback writes the chosen entry's text
     * into the status label, which submitHandler later compares with the default status string.
     */
    private void initCustomOptionPicker() {
        //条件选择器初始化，自定义布局
        restroomStatusPicker = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            setRestroomStatusBtnTv.setText(restroomStatusItem.get(options1).getPickerViewText());
        })
                .setLayoutRes(R.layout.pickerview_custom_options, v -> {
                    TextView tvFinish = v.findViewById(R.id.tv_finish);
                    TextView tvCancel = v.findViewById(R.id.tv_cancel);
                    tvFinish.setOnClickListener(view -> {
                        restroomStatusPicker.returnData();
                        restroomStatusPicker.dismiss();
                    });
                    tvCancel.setOnClickListener(view -> restroomStatusPicker.dismiss());
                })
                .setDividerColor(UiUtils.getColor(R.color.main_theme_color_535DFF))
                .isDialog(false)//是否显示为对话框样式
                .build();
        // Rows come from restroomStatusItem, so it has to be filled before this call.
        restroomStatusPicker.setPicker(restroomStatusItem);//添加数据源
    }

    /**
     * Reads every input, fills defaults for the all-day and free cases, then validates name,
     * address, hours and fee in that order, stopping at the first failure with a toast. The three
     * flags go out as "1" when the switch is checked or the status is normal, "2" otherwise.
     */
    private void submitHandler() {
        String toiletName = restroomNameEt.getText().toString();
        String address = addressSelectedBtnTv.getText().toString();
        boolean isAllDay = openSwitchCb.isChecked();
        boolean isChargeFree = chargeSwitchCb.isChecked();
        String startTime = "";
        String endTime = "";
        if (isAllDay) {
            startTime = "00:00";
            endTime = "23:59";
        } else {
            startTime = setStartTimeBtnTv.getText().toString();
            endTime = setEndTimeBtnTv.getText().toString();
        }
        String chargeStandard = "";
        // Free restrooms are sent as normal; paid ones are normal only when the status label still
        // equals the default status string.
        boolean isNormalStatus = true;
        if (isChargeFree) {
            chargeStandard = "0";
        } else {
            chargeStandard = chargeStandardEt.getText().toString();
            isNormalStatus = UiUtils.getString(R.string.AddRestroom_Label_DefaultRestroomStatus).equals(setRestroomStatusBtnTv.getText().toString());
        }

        if (TextUtils.isEmpty(toiletName)) {
            showToast("请输入厕所名称");
        } else if (TextUtils.isEmpty(address) || address.equals(UiUtils.getString(R.string.AddRestroom_Label_ClickSelectAddress)) || selectLatlng == null) {
            showToast("请输入选择地址");
        } else {
            // The time labels are only checked for emptiness; whatever text they hold is sent as
            // is.
            if (!isAllDay) {
                if (TextUtils.isEmpty(startTime)) {
                    showToast("请输入开发时间");
                    return;
                }
                if (TextUtils.isEmpty(endTime)) {
                    showToast("请输入结束时间");
                    return;
                }
            }

            if (!isChargeFree) {
                // Only the exact text "0" counts as missing, so a fee such as "0.5" passes.
                if (TextUtils.isEmpty(chargeStandard) || "0".equals(chargeStandard)) {
                    showToast("请输入收费标准");
                    return;
                }
            }

            //图片URL
            StringBuilder urlStrBuilder = new StringBuilder();
            // Separators go only between URLs, e.g. [a, b, c] becomes a|b|c; with no uploaded
            // photos nothing is appended.
            for (int i = 0; i < uploadPhotoPath.size(); i++) {
                if (TextUtils.isEmpty(urlStrBuilder.toString())) {
                    urlStrBuilder.append(uploadPhotoPath.get(i));
                } else {
                    urlStrBuilder.append("|");
                    urlStrBuilder.append(uploadPhotoPath.get(i));
                }
            }

            // The dialog stays up until statusChange or showNetworkError hides it.
            showCenterProgressDialog(true);
            // Longitude is passed before latitude, both as decimal strings.
            mPresenter.toiletAdd(CommonUtils.LAST_LOGIN_TOKEN_CONTENT, toiletName, address, String.valueOf(selectLatlng.longitude),
                    String.valueOf(selectLatlng.latitude), isAllDay ? "1" : "2", isChargeFree ? "1" : "2", isNormalStatus ? "1" : "2",
                    startTime, endTime, urlStrBuilder.toString(), chargeStandard);
        }
    }

    private void hideSoftWare() {
        CommonUtils.hideInputSoftKey(this, restroomNameEt);
        CommonUtils.hideInputSoftKey(this, chargeStandardEt);
    }

    /**
     * Routes presenter results by interface name: toiletAdd ends the screen on success, qntoken
     * starts the uploads. Status 2000 counts as success for both; on any other code, data is cast
     * to BaseCallbackData to show its message.
     */
    @Override
    public void statusChange(int statusCode, String interfaceName, Object data) {
        if (CommonUtils.interfaceNameIsSame("toiletAdd", interfaceName)) {
            showCenterProgressDialog(false);
            if (2000 == statusCode) {
                showToast("厕所添加成功");
                setResult(RESULT_OK);
                hideSoftWare();
                finish();
            } else {
                showToast(((BaseCallbackData) data).getMsg());
            }
        } else if (CommonUtils.interfaceNameIsSame("qntoken", interfaceName)) {
            if (2000 == statusCode) {
                final String qnUploadToken = ((QiNiuCallbackData) data).getData();
                // concatMap decodes and compresses one file at a time in list order on the
                // computation scheduler; each resulting byte array is then handed to
                // QnUploadHelper on the main thread, and its result arrives in qnUploadCallBack.
                Observable.fromIterable(mSelectedFilePaths)
                        .concatMap(s -> Observable.just(CommonUtils.compressImage(BitmapFactory.decodeFile(s))))
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<byte[]>() {
                            Disposable mDisposable;

                            @Override
                            public void onSubscribe(Disposable d) {
                                mDisposable = d;
                            }

                            @Override
                            public void onNext(byte[] bytes) {
                                QnUploadHelper.uploadPic(bytes, qnUploadToken, qnUploadCallBack);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A decode or compression error ends the stream, hides the dialog
                                // and shows the failure toast; files later in the list are not
                                // processed.
                                mDisposable.dispose();
                                showCenterProgressDialog(false);
                                showToast(UiUtils.getString(R.string.Common_Msg_PicUploadFail));
                            }

                            @Override
                            public void onComplete() {
                                mDisposable.dispose();
                            }
                        });
            } else {
                LogUtil.i("获取七牛云token失败.");
                showCenterProgressDialog(false);
                showToast(((BaseCallbackData) data).getMsg());
            }
        }
    }

    @Override
    public void showNetworkError(String errorStr) {
        // Any network failure hides the progress dialog, whichever request was pending.
        showCenterProgressDialog(false);
        showToast(errorStr);
    }

    @Override
    public boolean isActive() {
        // Reports the view as usable until finish has been called.
        return !isFinishing();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result with paths resets the batch counters and asks the presenter for an
        // upload token; the uploads themselves begin only when statusChange receives that token.
        if (requestCode == 210 && resultCode == RESULT_OK && data != null) {
            mSelectedFilePaths = Matisse.obtainPathResult(data);
            //中途可能出现某一张图片上传失败的情况，但是后面的图片还是会继续上传，重新判断是否上传完毕。
            uploadPicNumber = 0;
            haveUploadFailPic = false;
            // An empty path list shows a toast and requests no token.
            if (mSelectedFilePaths.size() <= 0) {
                showToast("获取图片路径失败.");
            } else {
                showCenterProgressDialog(true);
                mPresenter.qntoken();
            }
        } else if (requestCode == SELECT_ADDRESS_REQUEST_CODE && resultCode == RESULT_OK) {
            // Missing data or extras leave the current address text and coordinates unchanged.
            if (data == null) return;
            Bundle extras = data.getExtras();
            if (extras == null) return;
            String selectAddressContent = extras.getString("selectAddressContent");
            addressSelectedBtnTv.setText(selectAddressContent);
            // submitHandler checks this value, so address text without coordinates is not enough
            // to submit.
            selectLatlng = extras.getParcelable("selectAddressLatlng");
        }
    }

    /**
     * Handles each upload's result. A success prefixes the returned key with the CDN base, appends
     * it to uploadPhotoPath and counts it.
     */
    private QnUploadHelper.UploadCallBack qnUploadCallBack = new QnUploadHelper.UploadCallBack() {
        @Override
        public void uploadSuccess(String url) {
            LogUtil.i("uploadSuccess() url = " + url);
            String photoUri = "http://cdn.example/" + url;
            uploadPhotoPath.add(photoUri);
            uploadPicNumber++;
            // The refresh fires on the success that brings the count to the batch size, e.g. three
            // picked files refresh on the third success. Because uploadPhotoPath keeps earlier
            // batches, two earlier photos plus three new ones rebuild the grid with indexes 1 to
            // 5.
            if (!haveUploadFailPic && uploadPicNumber == mSelectedFilePaths.size()) {
                //所有图片上传结束，把图片添加到上传的数组中去.
                restroomPicData.clear();
                // Reset so the rebuilt list numbers photos from 1 again.
                photoIndex = 1;
                showCenterProgressDialog(false);
                CommonUtils.listAddAllAvoidNPE(restroomPicData, getRestroomData(uploadPhotoPath));
                mRestroomPicRvAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void uploadProgress(String key, double percent) {
            // Progress is only logged; the screen shows just the indeterminate dialog.
            LogUtil.i("uploadSuccess() key = " + key + "; percent = " + percent);
        }

        @Override
        public void uploadFail(String info, ResponseInfo respInfo) {
            LogUtil.i("uploadSuccess() key = " + info + "; info = " + respInfo);
            haveUploadFailPic = true;
            showCenterProgressDialog(false);
            showToast(UiUtils.getString(R.string.Common_Msg_PicUploadFail));
        }
    };
}
