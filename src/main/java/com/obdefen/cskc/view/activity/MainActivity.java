/*
 * Shows a map of nearby restrooms and lets the user pick one, see its details, rate it and start
 * navigation to it. The map's own location layer supplies the device fix. The first fix centers
 * the camera and asks the presenter for restrooms near it, and each later finger pan asks again
 * around the new map center. Replies arrive in statusChange, which merges new restrooms into
 * mapPointData and draws them. Tapping a restroom marker starts a ride route search from the last
 * fix; its result swaps the marker to the selected icon and requests the restroom's details, which
 * fill the bottom panels.
 */
package com.obdefen.cskc.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.obdefen.cskc.R;
import com.obdefen.cskc.base.BaseActivity;
import com.obdefen.cskc.bean.AppVersionBean;
import com.obdefen.cskc.bean.BaseCallbackData;
import com.obdefen.cskc.bean.LoginCallbackData;
import com.obdefen.cskc.bean.MapListCallbackData;
import com.obdefen.cskc.bean.MarkerInfoBean;
import com.obdefen.cskc.bean.OtherViewItemBean;
import com.obdefen.cskc.mvp.IViewCallback;
import com.obdefen.cskc.mvp.presenter.RestroomJumpPresentImpl;
import com.obdefen.cskc.utils.CommonUtils;
import com.obdefen.cskc.utils.LogUtil;
import com.obdefen.cskc.utils.SharedPreferencesUtil;
import com.obdefen.cskc.utils.UiUtils;
import com.obdefen.cskc.utils.eventbus.EventMessage;
import com.obdefen.cskc.utils.imageloaderutils.ImageLoadUtils;
import com.obdefen.cskc.utils.statusbar.QMUIStatusBarHelper;
import com.obdefen.cskc.view.adapter.MainFunctionAdapter;
import com.obdefen.cskc.view.custom.AppUpdateDialog;
import com.obdefen.cskc.view.custom.CenterFinishDialog;
import com.obdefen.cskc.view.custom.IBtnClickListenerRecall;
import com.obdefen.cskc.view.custom.MyRatingStar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view: server replies come back through statusChange, which branches on
 * the interface name, and network failures come back through showNetworkError.
 */
public class MainActivity extends BaseActivity<IViewCallback, RestroomJumpPresentImpl> implements IViewCallback {
    @BindView(R.id.tv_main_topBar_title)
    TextView titleTv;
    @BindView(R.id.iv_main_topBar_self)
    ImageView topSelfBtnIv;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.iv_main_left_userHeader)
    ImageView userHeaderIv;
    @BindView(R.id.tv_main_left_userName)
    TextView userNameTv;
    @BindView(R.id.tv_main_left_editUserInfo)
    TextView userEditBtnTv;
    @BindView(R.id.rv_main_left_functionContent)
    RecyclerView functionRv;
    @BindView(R.id.mv_main_mapContent)
    TextureMapView contentMapView;
    @BindView(R.id.iv_main_manualLocationBtn)
    ImageView manualLocationBtnIv;
    @BindView(R.id.include_main_marker_sample_info)
    ConstraintLayout bottomRestroomSampleInfoLayout;
    @BindView(R.id.iv_main_topBar_addRestroom)
    ImageView addRestroomBtnIv;
    @BindView(R.id.tv_main_restroomInfo_title)
    TextView restroomNameTv;
    @BindView(R.id.tv_main_restroomInfo_type)
    TextView restroomTypeTv;
    @BindView(R.id.tv_main_restroomInfo_distance)
    TextView distanceContentTv;
    @BindView(R.id.sll_main_restroomInfo_gradeValue)
    MyRatingStar totalRatingContentRb;
    @BindView(R.id.tv_main_restroomInfo_synthesizeGrade)
    TextView totalRatingTv;
    @BindView(R.id.tv_main_restroomInfo_address)
    TextView addressContentTv;
    @BindView(R.id.tv_main_restroomInfo_goHereBtn)
    TextView goHereBtnTv;
    @BindView(R.id.include_main_marker_detail_info)
    ConstraintLayout bottomRestroomDetailInfoLayout;
    @BindView(R.id.tv_marker_detail_title)
    TextView detailRestroomNameTv;
    @BindView(R.id.tv_marker_detail_openTimeContent)
    TextView detailOpenTimeTv;
    @BindView(R.id.tv_marker_detail_chargeStatusContent)
    TextView detailChargeStatusTv;
    @BindView(R.id.tv_marker_detail_address)
    TextView detailAddressTv;
    @BindView(R.id.tv_marker_detail_goHereBtn)
    TextView detailGoHereTv;
    @BindView(R.id.tv_marker_detail_submitEstimateBtn)
    TextView detailSubmitEstimateTv;
    @BindView(R.id.mrs_marker_detail_healthRatingStar)
    MyRatingStar detailHealthRatingMrs;
    @BindView(R.id.mrs_marker_detail_environmentRatingStar)
    MyRatingStar detailEnvironmentRatingMrs;
    @BindView(R.id.mrs_marker_detail_smellRatingStar)
    MyRatingStar detailSmellRatingMrs;

    /**
     * Drawer entries. The adapter and its click listener both index this same list, so a clicked
     * position maps straight to that entry's target activity.
     */
    private List<OtherViewItemBean> functionData = new ArrayList<>();
    private MainFunctionAdapter mMainFunctionAdapter;

    /**
     * Lets only the first successful fix move the camera and load restrooms. It is reset on
     * destroy so that a new map starts the same way.
     */
    private boolean isFirstLocation = true;
    private AMapLocationClient mLocationClient;
    private AMap mAMap;
    private UiSettings mUiSettings;
    private GeocodeSearch mGeoCoderSearch;
    private boolean isFingerScroll = false;      //值为true时，手指在滑动地图
    private boolean isMarkerClick = false;      //值为true时，地图点被点击
    /**
     * Last successful device fix. It stays null until the location layer reports error code 0, and
     * route searches and list reloads that start from it are skipped while it is null.
     */
    private LatLng llStart;
    private boolean isNavigationModel = false;      //值为true时，是选路模式，false则是正常模式
    /**
     * Options of every restroom loaded so far, each carrying the server id in its zIndex. This
     * list is used to redraw after mAMap.clear() and to skip ids that are already loaded.
     */
    private ArrayList<MarkerOptions> mapPointData = new ArrayList<>();
    private MyLocationStyle myLocationStyle;
    private Marker centerMarker = null;   //中心图标，需要实时更新坐标
    private LatLng centerLatLng;
    private int clickMarkerDistance = 0;   //点击标记与起点的距离
    private RouteSearch mSearch;
    /**
     * Restroom marker the user last tapped. changeMarkerImg replaces the marker object, so this
     * field is reassigned each time its icon is swapped.
     */
    private Marker clickMarker;

    /**
     * Scores picked on the three detail rating stars. The submit button sends them, and a
     * successful submit sets them back to 0.
     */
    private int healthGrade, environmentGrade, smellGrade;

    /**
     * Tapping empty map ends route mode: it restores the selected marker's normal icon and
     * rebuilds the map.
     */
    private AMap.OnMapClickListener mMapClickListener = new AMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            LogUtil.i("mMapClickListener onMapClick()");
            // Ignored outside route mode and while isMarkerClick is set, which lasts from a marker
            // tap until its details reply arrives.
            if (!isNavigationModel || isMarkerClick) {
                return;
            }

            if (clickMarker != null) {
                changeMarkerImg(clickMarker, false);
            }

            // Rebuilds the map without route state and hides both bottom panels.
            clearLine();
        }
    };

    /**
     * 地图手势监听器
     */
    private AMapGestureListener mAMapGestureListener = new AMapGestureListener() {
        /**
         * 双击地图后回调此接口
         * @param x 为用户双击事件触发处的屏幕坐标点x
         * @param y 为用户双击事件触发处的屏幕坐标点y
         */
        @Override
        public void onDoubleTap(float x, float y) {
            LogUtil.i("onDoubleTap()");
        }

        /**
         * 地图单点击后回调此接口
         * @param x 为用户单击事件触发处的屏幕坐标点x
         * @param y 为用户单击事件触发处的屏幕坐标点y
         */
        @Override
        public void onSingleTap(float x, float y) {
            LogUtil.i("onSingleTap()");
        }

        /**
         * 地图Fling后回调此接口
         */
        @Override
        public void onFling(float x, float y) {
            LogUtil.i("onFling()");
        }

        /**
         * 地图滑动后回调此接口
         */
        @Override
        public void onScroll(float x, float y) {
            LogUtil.i("onScroll()");
            // Marks that the next onMapStable follows a finger pan, so only user pans trigger a
            // reload.
            isFingerScroll = true;
        }

        /**
         * 地图长按时回调此接口
         * @param x 为用户长按事件触发处的屏幕坐标点x
         * @param y 为用户长按事件触发处的屏幕坐标点y
         */
        @Override
        public void onLongPress(float x, float y) {
            LogUtil.i("onLongPress()");
        }

        /**
         * 手指在屏幕上按下（down事件）时回调此接口
         * @param x 为按下处的屏幕坐标点x
         * @param y 为按下处的屏幕坐标点y
         */
        @Override
        public void onDown(float x, float y) {
            LogUtil.i("onDown()");
        }

        /**
         * 手指在屏幕上抬起（up事件）时回调此接口
         * @param x 为抬起处的屏幕坐标点x
         * @param y 为抬起处的屏幕坐标点y
         */
        @Override
        public void onUp(float x, float y) {
            LogUtil.i("onUp()");
        }

        @Override
        public void onMapStable() {
            // Each stop first switches the location style to rotate without recentering, so the
            // camera stops following the fix once the map has settled.
            LogUtil.i("onMapStable()");

            //更新定位蓝点样式
            mAMap.setMyLocationStyle(myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER));

            // Restrooms reload only when the stop came after a finger pan and no route is active.
            // Panning in route mode leaves the flag set, so the first stop after route mode ends
            // triggers the reload.
            if (!isFingerScroll || isNavigationModel) {
                return;
            }

            // Cleared first so that a later stop without a pan does not reload again.
            isFingerScroll = false;

            //触发跳跃
            if (centerMarker != null) {
                CommonUtils.startJumpAnimation(mAMap, centerMarker);
            }

            // The camera target is the spot under the screen-fixed center pin, so the list is
            // fetched for that spot.
            centerLatLng = mAMap.getCameraPosition().target;
            sendGetMarkerListCmd(centerLatLng);
        }
    };

    /**
     * 路线规划
     */
    private RouteSearch.OnRouteSearchListener mOnRouteSearchListener = new RouteSearch.OnRouteSearchListener() {
        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int rCode) {
            LogUtil.i("mOnRouteSearchListener onRideRouteSearched()");
            // 1000 is the success code this listener checks. Any other code only logs here, and
            // the next check then skips the result.
            if (rideRouteResult == null || rCode != 1000) {
                LogUtil.i("抱歉，未找到结果");
            }

            if (rCode == 1000 && rideRouteResult != null && rideRouteResult.getPaths() != null) {
                if (rideRouteResult.getPaths().size() > 0) {
                    // Wipes the map and any previous route mode first. clearLine sets
                    // isNavigationModel to false, so it must run before the line below sets the
                    // flag to true.
                    clearLine();

                    // Only the first returned path is used.
                    final RidePath ridePath = rideRouteResult.getPaths().get(0);
                    if (ridePath == null) {
                        return;
                    }

                    isNavigationModel = true;
                    int dis = (int) ridePath.getDistance();
                    // Route length truncated to int; for example, 720.6 becomes 720, which
                    // showMarkerInfoWindow later shows as "720m".
                    clickMarkerDistance = dis;
                    int dur = (int) ridePath.getDuration();

                    LogUtil.i("routePlanListener onGetBikingRouteResult() dis = " + dis + "; dur = " + dur);

                    //把点击的marker切换为选中图标
                    changeMarkerImg(clickMarker, true);
                    // The panels open when the toiletFind reply reaches statusChange, not here.
                    sendGetMarkerInfoCmd();
                }
            }
        }
    };
    /**
     * 地图回调接口：当当位置有变化后，回调此接口
     */
    private AMap.OnMyLocationChangeListener mOnMyLocationChangeListener = new AMap.OnMyLocationChangeListener() {
        @Override
        public void onMyLocationChange(Location location) {
            // 定位回调监听
            Bundle bundle = location.getExtras();
            // A null extras bundle carries no error code, so that fix is ignored.
            if (bundle != null) {
                int errorCode = bundle.getInt(MyLocationStyle.ERROR_CODE);
                //定位成功回调信息，设置相关消息
                String errorInfo = bundle.getString(MyLocationStyle.ERROR_INFO);
                //定位类型，可能为GPS WIFI等，具体可以参照官网的定位SDK介绍
                int locationType = bundle.getInt(MyLocationStyle.LOCATION_TYPE);

                // Error code 0 marks a usable fix; any other code leaves llStart as it was.
                if (errorCode == 0) {
                    llStart = new LatLng(location.getLatitude(), location.getLongitude());

                    // Only the first good fix moves the camera and loads the list. Later fixes
                    // just refresh llStart.
                    if (isFirstLocation) {
                        isFirstLocation = false;
                        moveToCurLocationPoint();
                        sendGetMarkerListCmd(llStart);
                    }
                }

            } else {
                LogUtil.i("onMyLocationChange() 定位信息， bundle is null ");
            }
        }
    };

    private GeocodeSearch.OnGeocodeSearchListener geoCodeListener = new GeocodeSearch.OnGeocodeSearchListener() {
        /**
         *地理编码查询回调
         */
        @Override
        public void onGeocodeSearched(GeocodeResult result, int rCode) {
        }

        /**
         *逆地理编码查询回调
         */
        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            // On success the province and city are stored in static fields of CommonUtils for
            // other code to read. They are stored only when a formatted address is present.
            if (rCode == 1000) {
                if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                    CommonUtils.CUR_LOCATION_PROVINCE = result.getRegeocodeAddress().getProvince();
                    CommonUtils.CUR_LOCATION_CITY = result.getRegeocodeAddress().getCity();
                } else {
                    LogUtil.i("没有找到检索结果");
                }

            } else {
                LogUtil.i("没有找到检索结果");
            }
        }
    };


    @Override
    protected void initAMap(Bundle savedInstanceState) {
        super.initAMap(savedInstanceState);
        // The map view needs the activity lifecycle forwarded to it: onCreate here, and onResume,
        // onPause, onSaveInstanceState and onDestroy in the matching overrides.
        contentMapView.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        contentMapView.onSaveInstanceState(savedInstanceState);
    }

    @OnClick({R.id.tv_main_left_editUserInfo, R.id.iv_main_left_userHeader, R.id.tv_main_left_userName})
    public void openUserInfoActivity() {
        closeDrawerLayout();

        openActivity(UserInfoActivity.class);
    }

    @OnClick({R.id.tv_main_restroomInfo_title, R.id.tv_main_restroomInfo_type, R.id.tv_main_restroomInfo_distance, R.id.iv_main_restroomInfo_more})
    public void showDetailMarkerInfo() {
        isShowDetailMarkerInfoLayout(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        contentMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        contentMapView.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapDestroyHandler();
    }

    /**
     * Switches off the location layer before the map view is destroyed, and stops the separate
     * location client before releasing it.
     */
    private void mapDestroyHandler() {
        // Reset so that a recreated activity again centers on its first fix.
        isFirstLocation = true;

        if (mAMap != null) {
            mAMap.setMyLocationEnabled(false);
            mAMap = null;
        }

        if (contentMapView != null) {
            contentMapView.onDestroy();
        }

        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }

        // Cleared along with the map, so a new map starts with no known restrooms and reloads all
        // of them.
        if (mapPointData != null) {
            mapPointData.clear();
        }
    }

    /**
     * Fills the panels with sample text, sets up the map and the drawer list, wires the listeners,
     * then asks for the latest app version. The adapter is built before initListener because
     * initListener registers a click listener on it.
     */
    @Override
    protected void initView() {
        QMUIStatusBarHelper.translucent(this);  //设置透明色状态栏
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        titleTv.setText(UiUtils.getString(R.string.app_name));
        // Sample content, shown until showMarkerInfoWindow fills the panels with a real restroom.
        restroomNameTv.setText("公共厕所");
        restroomTypeTv.setText("免费");
        distanceContentTv.setText("720m");
        addressContentTv.setText("茶子山中路北100米");

        totalRatingContentRb.setScore(2);
        detailOpenTimeTv.setText("开放时间: 全天");
        detailChargeStatusTv.setText("收费情况: 免费");
        detailAddressTv.setText("茶子山中路北100米");

        detailHealthRatingMrs.setScore(3);
        detailEnvironmentRatingMrs.setScore(5);
        detailSmellRatingMrs.setScore(4);

        // Locked closed, the drawer cannot be opened by swiping. It opens only through the top-bar
        // button, which requires a login token.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        initAMap();

        //更新用户信息
        ImageLoadUtils.loadCircleImageWithDrawable(this, R.drawable.ic_head_photo_default, R.drawable.ic_head_photo_default, userHeaderIv);
        userNameTv.setText("大亨");
        userEditBtnTv.setText(UiUtils.getString(R.string.Main_Label_EditUserInfo));

        // The adapter holds this list, and the item click listener reads the same field by
        // position.
        functionData = getFunctionData();
        mMainFunctionAdapter = new MainFunctionAdapter(functionData);

        functionRv.setLayoutManager(new LinearLayoutManager(this));
        functionRv.setAdapter(mMainFunctionAdapter);

        initListener();
        updateUserInfoView();

        //获取最新版本
        sendGetNewVersionCmd();
    }

    /**
     * Shows the progress dialog. statusChange hides it on any reply, and an "appVersionUpdate"
     * reply may open the upgrade dialog.
     */
    private void sendGetNewVersionCmd() {
        showCenterProgressDialog(true);

        mPresenter.appUpgrade("cesuokuaicha");
    }

    private void initListener() {
        // Without a login token the user is sent to the login screen. With a token the drawer
        // opens, unless it is already open.
        topSelfBtnIv.setOnClickListener((v) -> {
            if (TextUtils.isEmpty(CommonUtils.LAST_LOGIN_TOKEN_CONTENT)) {      //未登录，直接跳到登录页
                openActivity(WxLoginActivity.class);
            } else {
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    return;
                }

                mDrawerLayout.openDrawer(Gravity.START);
            }
        });

        addRestroomBtnIv.setOnClickListener(v -> {
            if (TextUtils.isEmpty(CommonUtils.LAST_LOGIN_TOKEN_CONTENT)) {      //未登录，直接跳到登录页
                openActivity(WxLoginActivity.class);
            } else {
                // Request code 207 is matched in onActivityResult, where RESULT_OK reloads
                // restrooms around the last fix.
                openActivityForResult(AddShareRestroomActivity.class, 207);
            }
        });

        mMainFunctionAdapter.setOnItemClickListener((adapter, view, position) -> {
            closeDrawerLayout();
            openActivity(functionData.get(position).getActivityClass());
        });

        // DebouncingOnClickListener drops clicks that arrive right after another click, so a burst
        // of taps starts only one action.
        goHereBtnTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                goHereHandler();
            }
        });

        detailGoHereTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                goHereHandler();
            }
        });

        detailSubmitEstimateTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (TextUtils.isEmpty(CommonUtils.LAST_LOGIN_TOKEN_CONTENT)) {      //未登录，直接跳到登录页
                    openActivity(WxLoginActivity.class);
                    return;
                }

                // Rating needs a tapped restroom, because the restroom id comes from the marker's
                // zIndex.
                if (clickMarker == null) {
                    return;
                }

                showCenterProgressDialog(true);
                // The three grades go out as strings together with the id; for example, a zIndex
                // of 12.0 is sent as "12.0".
                mPresenter.comment(CommonUtils.LAST_LOGIN_TOKEN_CONTENT, String.valueOf(healthGrade), String.valueOf(environmentGrade)
                        , String.valueOf(smellGrade), String.valueOf(clickMarker.getZIndex()));
            }
        });


        manualLocationBtnIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                manualLocation();
            }
        });

        // Each star bar writes its grade straight into the matching field that the submit button
        // reads.
        detailHealthRatingMrs.setChangeListener(grade -> healthGrade = grade);
        detailEnvironmentRatingMrs.setChangeListener(grade -> environmentGrade = grade);
        detailSmellRatingMrs.setChangeListener(grade -> smellGrade = grade);
    }

    /**
     * Both go-here buttons share this handler. The address passed is the detail panel's text,
     * which holds the restroom's address once showMarkerInfoWindow has run.
     */
    private void goHereHandler() {
        if (clickMarker == null) {
            return;
        }

        CommonUtils.showNavigationDialog(clickMarker.getPosition(), detailAddressTv.getText().toString());
    }

    /**
     * Gets the map once, then installs the route search, location style, camera zoom, all map
     * listeners and a separate location client. It must run before any listener here touches
     * mAMap, mSearch or mGeoCoderSearch.
     */
    private void initAMap() {
        LogUtil.i("initAMap()");
        //初始化地图控制器对象
        if (mAMap == null) {
            mAMap = contentMapView.getMap();

            mUiSettings = mAMap.getUiSettings();        //实例化UiSettings类对象

            mAMap.showBuildings(false);
        }
        mUiSettings.setZoomControlsEnabled(false);  //是否允许显示缩放按钮

        //路线规划
        mSearch = new RouteSearch(this);
        mSearch.setRouteSearchListener(mOnRouteSearchListener);


        // 自定义系统定位小蓝点
        myLocationStyle = new MyLocationStyle();
        // The location layer reports fixes to onMyLocationChange every 5000 ms.
        myLocationStyle.interval(5000);

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_up_arrow));   // 设置自定义小蓝点
        // Color.alpha(0) returns 0, which as a color is fully transparent, so the accuracy circle
        // has no visible border or fill.
        myLocationStyle.strokeColor(Color.alpha(0));  //将属性改为透明
        myLocationStyle.strokeWidth(0);     // 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(Color.alpha(0));
        // Starts in rotate mode, which keeps the camera on the fix. onMapStable later switches it
        // to the no-center variant.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
        mAMap.setMyLocationStyle(myLocationStyle);

        // Enabling this layer is what drives mOnMyLocationChangeListener.
        mAMap.setMyLocationEnabled(true);// 设置为false表示不显示定位图层,默认是false
        //地图初始化界面缩放倍数
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(null, 18, 0, 0));
        // Sets zoom level 18 before any fix; moveToCurLocationPoint uses the same level.
        mAMap.moveCamera(cameraUpdate);

        mAMap.setOnMapClickListener(mMapClickListener);

        mAMap.setAMapGestureListener(mAMapGestureListener);

        mAMap.setOnMarkerClickListener(mMarkerClickListener);

        // The center pin needs the map's projection, so it is added once the map has loaded.
        mAMap.setOnMapLoadedListener(() -> addMarkerInScreenCenter());

        mAMap.setOnMyLocationChangeListener(mOnMyLocationChangeListener);

        // Configured for a single high-accuracy fix. llStart is fed by the map's own location
        // layer, not by this client.
        mLocationClient = new AMapLocationClient(this);
        mGeoCoderSearch = new GeocodeSearch(this);
        mGeoCoderSearch.setOnGeocodeSearchListener(geoCodeListener);

        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);        //高精度定位模式
        locationOption.setNeedAddress(true);        //设置是否返回地址信息（默认返回地址信息）
        locationOption.setOnceLocation(true);       //设置是否只定位一次,默认为false
        locationOption.setWifiScan(true);       //设置是否强制刷新WIFI，默认为true，强制刷新
        locationOption.setMockEnable(false);        //设置是否允许模拟位置,默认为false，不允许模拟位置
        locationOption.setInterval(2000);       //设置定位间隔,单位毫秒,默认为2000ms
        locationOption.setLocationCacheEnable(true);        //设置是否使用缓存定位,默认为true

        mLocationClient.setLocationOption(locationOption);      //给定位客户端对象设置定位参数
        mLocationClient.startLocation();        //启动定位

    }

    /**
     * Builds the four drawer entries in display order, each holding the text shown and the
     * activity its click opens.
     */
    private List<OtherViewItemBean> getFunctionData() {
        List<OtherViewItemBean> tempList = new ArrayList<>();

        OtherViewItemBean sharedRestroomItemBean = new OtherViewItemBean();
        sharedRestroomItemBean.setContent("共享厕所");
        sharedRestroomItemBean.setActivityClass(ShareRestroomListActivity.class);
        tempList.add(sharedRestroomItemBean);

        OtherViewItemBean shareItemBean = new OtherViewItemBean();
        shareItemBean.setContent("推荐好友");
        shareItemBean.setActivityClass(ShareActivity.class);
        tempList.add(shareItemBean);

        OtherViewItemBean recommendItemBean = new OtherViewItemBean();
        recommendItemBean.setContent("意见反馈");
        recommendItemBean.setActivityClass(SuggestionActivity.class);
        tempList.add(recommendItemBean);

        OtherViewItemBean aboutItemBean = new OtherViewItemBean();
        aboutItemBean.setContent(UiUtils.getString(R.string.Self_Label_About));
        aboutItemBean.setActivityClass(AboutActivity.class);
        tempList.add(aboutItemBean);

        return tempList;
    }


    /**
     * Back closes an open drawer first, and leaves the activity only when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    private void closeDrawerLayout() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    @Override
    protected RestroomJumpPresentImpl setPresenter() {
        return new RestroomJumpPresentImpl();
    }

    /**
     * 点击marker监听器
     */
    private AMap.OnMarkerClickListener mMarkerClickListener = new AMap.OnMarkerClickListener() {
        // Marks a marker tap in progress and restores the previous selection's icon if a panel
        // shows it. For a restroom marker with a known fix it starts a ride route search; the rest
        // of the selection runs in onRideRouteSearched.
        @Override
        public boolean onMarkerClick(Marker marker) {
            LogUtil.i("mMarkerClickListener onMarkerClick()");

            try {
                isMarkerClick = true;

                // The zIndex float holds the server id; for example, 12.0 gives id 12. Ids 0 and
                // -1 are treated as the center pin rather than a restroom.
                int markerCustomId = (int) marker.getZIndex();   //marker 扩展属性，记录服务器存储的ID，便于发送服务器侧使用

                // A visible panel means clickMarker holds the earlier selection, which gets its
                // normal icon back before it is replaced.
                if (bottomRestroomSampleInfoLayout.getVisibility() == View.VISIBLE || bottomRestroomDetailInfoLayout.getVisibility() == View.VISIBLE) { //把被选中的第一个marker还原
                    changeMarkerImg(clickMarker, false);
                }

                clickMarker = marker;

                LogUtil.i("mMarkerClickListener onMarkerClick() markerCustomID = " + markerCustomId + "; markerZIndex = " + marker.getZIndex());
                // Without a location fix there is no start point for a route, so nothing is selected either.
                if (markerCustomId == -1 || markerCustomId == 0 || llStart == null) {        //是自定义中心点，底部不显示边栏信息
                    markerStatusChange();
                } else {
                    //已经选中marker
                    LatLonPoint rideStartPoint = new LatLonPoint(llStart.latitude, llStart.longitude);
                    LatLonPoint rideEndPoint = new LatLonPoint(clickMarker.getPosition().latitude, clickMarker.getPosition().longitude);

                    RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(rideStartPoint, rideEndPoint);
                    RouteSearch.RideRouteQuery rideRouteQuery = new RouteSearch.RideRouteQuery(fromAndTo);
                    // The result arrives asynchronously in mOnRouteSearchListener.
                    mSearch.calculateRideRouteAsyn(rideRouteQuery);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returning false leaves the tap to the map's default marker handling.
            return false;
        }
    };

    /**
     * 切换marker图片
     *
     * @param marker     目标marker
     * @param isSelected 是否是被选中的图标
     */
    private void changeMarkerImg(Marker marker, boolean isSelected) {
        // Swaps the icon by drawing a new marker from the same options, which keep the position
        // and the id in zIndex, and then removing the old marker.
        MarkerOptions markerOptions = marker.getOptions();

        // The old icon's bitmap is recycled before the options get the new icon.
        markerOptions.getIcon().recycle();

        ImageView imageView = new ImageView(this);
        // The 40 dp width matches the markers built in getMapListData, so selected and normal
        // icons are the same size.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(UiUtils.dip2px(40), ViewGroup.LayoutParams.WRAP_CONTENT));
        if (isSelected) {
            imageView.setImageResource(R.drawable.ic_restroom_marker_selected);
        } else {
            imageView.setImageResource(R.drawable.ic_restroom_marker_normal);
        }

        // BitmapDescriptorFactory.fromView renders the view into the marker bitmap.
        markerOptions.icon(BitmapDescriptorFactory.fromView(imageView));

        // The new marker is added before the old one is removed, so the restroom never disappears
        // from the map for a frame. Every caller passes clickMarker, which then tracks the new one.
        clickMarker = mAMap.addMarker(markerOptions);

        marker.remove();
    }

    /**
     * 在中心点画个大头针
     */
    private void addMarkerInScreenCenter() {
        // Places the pin at the screen point of the current camera target and fixes it to that
        // pixel, so it stays in place while the map pans beneath it.
        LogUtil.i("addMarkerInScreenCenter()");

        // The old pin is removed first, so only one pin exists.
        if (mAMap != null) {
            if (centerMarker != null) {
                centerMarker.remove();
            }
        }

        if (mAMap == null) {
            return;
        }

        LatLng mapCenter = mAMap.getCameraPosition().target;
        //这里可以在地图中心点添加一个Marker显示物，但是要让这个Marker显示物浮在地图上
        //由于Marker的位置是实时变动的，所以我们可以把这个Marker的位置设置成
        //手势操作地图产生的地图状态发生变化时的地图中心点

        Projection projection = mAMap.getProjection();//获取可视区域、屏幕坐标和地理坐标等的转换
        // The projection converts the camera target to screen pixels for setPositionByPixels
        // below.
        Point markerLocation = projection.toScreenLocation(mapCenter);//这里一定要先获取Projection

        ImageView imageView = new ImageView(this);

        imageView.setLayoutParams(new ViewGroup.LayoutParams(UiUtils.dip2px(40), ViewGroup.LayoutParams.WRAP_CONTENT));

        imageView.setImageResource(R.drawable.ic_center_location);

        // Anchor (0.5, 1) puts the icon's bottom center on the point, so the pin's tip marks the
        // spot.
        centerMarker = mAMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 1f)
                .icon(BitmapDescriptorFactory.fromView(imageView))
        );

        centerMarker.setPositionByPixels(markerLocation.x, markerLocation.y);
        // setToTop draws the pin above restroom markers added earlier.
        centerMarker.setToTop();
    }

    /**
     * Asks the server for the tapped restroom's details, using its zIndex as the id. The reply
     * fills the panels through statusChange.
     */
    private void sendGetMarkerInfoCmd() {
        if (clickMarker == null) {
            return;
        }

        showCenterProgressDialog(true);
        mPresenter.toiletFind(CommonUtils.LAST_LOGIN_TOKEN_CONTENT, String.valueOf(clickMarker.getZIndex()));
    }

    private void clearLine() {
        LogUtil.i("clearLine()");
        // mAMap.clear() removes every overlay, including the center pin and the restroom markers,
        // so both are drawn again right after.
        mAMap.clear();

        isNavigationModel = false;

        // 在手动画marker时，删除之前规划的路线
        addMarkerInScreenCenter();

        // 清除线路时，marker需要恢复初始状态
        mAMap.addMarkers(mapPointData, false);

        // Hidden panels are what onMarkerClick and eventMessageHandler later read as no selection
        // shown.
        hideMarkerInfoWindow();
    }

    /**
     * 隐藏信息框
     */
    private void hideMarkerInfoWindow() {
        bottomRestroomSampleInfoLayout.setVisibility(View.GONE);
        bottomRestroomDetailInfoLayout.setVisibility(View.GONE);
    }

    /**
     * 所有marker状态恢复到初始状态
     */
    private void markerStatusChange() {
        // Drops the selection and lets map clicks act again.
        clickMarker = null;

        //把所有选中的marker还原状态
        isMarkerClick = false;
    }

    private void moveToCurLocationPoint() {
        LogUtil.i("moveToCurLocationPoint()");
        // Needs llStart to be set. Zoom level 18 matches the initial camera.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(llStart, 18));       //18级缩放
    }

    /********************** Start 获取地址信息 **********************/


    private void getCurCenterAddress(LatLng floatingLocation) {
        //实例化一个地址编码查询的方法
        LatLonPoint floatPoint = new LatLonPoint(floatingLocation.latitude, floatingLocation.longitude);
        // Reverse geocodes within 100 meters of the point. The reply lands in geoCodeListener,
        // which stores the province and city.
        RegeocodeQuery floatQuery = new RegeocodeQuery(floatPoint, 100, "");
        //异步查询
        mGeoCoderSearch.getFromLocationAsyn(floatQuery);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMessageHandler(EventMessage eventMessage) {
        // Type 305 reloads restrooms around the last fix and refreshes user info; if a panel is
        // open, it also restores the selected icon and rebuilds the map. Type 307 only refreshes
        // user info. Type 106 refreshes user info and rebuilds the map, restoring any selection
        // first.
        if (eventMessage.getMsgType() == 305) {
            //刷新中心点附近标识
            sendGetMarkerListCmd(llStart);
            updateUserInfoView();

            if (bottomRestroomSampleInfoLayout.getVisibility() == View.VISIBLE || bottomRestroomDetailInfoLayout.getVisibility() == View.VISIBLE) { //把被选中的第一个marker还原
                changeMarkerImg(clickMarker, false);
                clearLine();
            }
        } else if (eventMessage.getMsgType() == 307) {
            updateUserInfoView();
        } else if (eventMessage.getMsgType() == 106) {      //刷新用户信息，并把选中的marker还原
            updateUserInfoView();
            if (clickMarker != null) {
                changeMarkerImg(clickMarker, false);
            }
            clearLine();
        }
    }

    /**
     * With no login token, the drawer shows the default avatar and an empty name. Otherwise the
     * stored login info supplies the avatar URL and nickname, and nothing changes if that info is
     * missing.
     */
    private void updateUserInfoView() {
        if (TextUtils.isEmpty(CommonUtils.LAST_LOGIN_TOKEN_CONTENT)) {
            userHeaderIv.setImageResource(R.drawable.ic_head_photo_default);
            userNameTv.setText("");
            return;
        }

        final LoginCallbackData.DataBean dataBean = CommonUtils.getRealmLoginInfo(this);
        if (dataBean == null) {
            return;
        }

        ImageLoadUtils.loadCircleImageWithUrl(this, dataBean.getHeadImgUrl(), R.drawable.ic_head_photo_default, userHeaderIv);
        userNameTv.setText(dataBean.getNickName());
    }

    private void sendGetMarkerListCmd(LatLng targetLatLng) {
        // Before the first location fix there is no start point; that fix loads the list.
        if (targetLatLng == null) {
            return;
        }
        // Longitude is passed before latitude.
        mPresenter.toiletList(CommonUtils.LAST_LOGIN_TOKEN_CONTENT, String.valueOf(targetLatLng.longitude), String.valueOf(targetLatLng.latitude));
        // The province and city of this point scope the map search.
        getCurCenterAddress(targetLatLng);
    }

    @Override
    public void statusChange(int statusCode, String interfaceNameStr, Object dataBean) {
        // The progress dialog is hidden for every reply, before branching on the interface name.
        showCenterProgressDialog(false);

        if (CommonUtils.interfaceNameIsSame("toiletList", interfaceNameStr)) {
            if (statusCode == 2000) {
                // Number of restrooms already drawn, taken before the merge appends new ones. For
                // example, with 5 drawn and a reply of 7 restrooms of which 3 are new, the list
                // grows to 8 and subList(5, 8) draws just those 3.
                int shownCount = mapPointData.size();
                getMapListData((MapListCallbackData) dataBean);
                // The center pin is drawn again before the restroom markers that this reply added;
                // the earlier ones are on the map already.
                addMarkerInScreenCenter();
                // The sublist is a view backed by mapPointData, so it is copied before being
                // handed to the map.
                mAMap.addMarkers(new ArrayList<>(mapPointData.subList(shownCount, mapPointData.size())), false);
            } else {
                BaseCallbackData baseCallbackData = (BaseCallbackData) dataBean;
                showToast(baseCallbackData.getMsg());
            }
        } else if (CommonUtils.interfaceNameIsSame("toiletFind", interfaceNameStr)) {    //获取点击marker对应的点数据
            // The detail reply ends the marker tap whether it succeeded or not, so map clicks act
            // again.
            isMarkerClick = false;
            if (statusCode == 2000) {
                showMarkerInfoWindow((MarkerInfoBean) dataBean);
            } else {
                BaseCallbackData baseCallbackData = (BaseCallbackData) dataBean;
                showToast(baseCallbackData.getMsg());
            }
        } else if (CommonUtils.interfaceNameIsSame("comment", interfaceNameStr)) {  //提交评估
            if (statusCode == 2000) {
                // After a successful submit the stars and the button are locked, and the grades
                // reset to 0 for the next restroom.
                setCanGrade(false);
                CenterFinishDialog centerFinishDialog = new CenterFinishDialog(this);
                centerFinishDialog.show();
                healthGrade = 0;
                environmentGrade = 0;
                smellGrade = 0;
            } else {
                BaseCallbackData baseCallbackData = (BaseCallbackData) dataBean;
                showToast(baseCallbackData.getMsg());
            }
        } else if (CommonUtils.interfaceNameIsSame("appVersionUpdate", interfaceNameStr)) {
            if (statusCode == 2000) {
                final AppVersionBean appVersionBean = (AppVersionBean) dataBean;

                // Versions are compared as integers after removing the dots. For example, "1.2.3"
                // becomes 123 and a server "1.3.0" becomes 130, so the server version is newer.
                int currentVersionCode = Integer.valueOf(CommonUtils.getVersionCode(this).replace(".", ""));
                String serverVersionName = appVersionBean.getData().getVersionName();
                int serverVersionCode = Integer.valueOf(serverVersionName.replace(".", ""));
                String downloadUrl = appVersionBean.getData().getDownloadUrl();

                // No dialog is shown when the server version is not newer or when no download URL
                // is given.
                if (serverVersionCode <= currentVersionCode || CommonUtils.isEmptyString(downloadUrl)) {
                    return;
                }

                // A version the user chose to skip in showUpgradeDialog stays silent; any other
                // newer version shows the dialog.
                String ignoreVersion = SharedPreferencesUtil.getString(this, "ignoreVersion");
                if (CommonUtils.isEmptyString(ignoreVersion)) {
                    showUpgradeDialog(appVersionBean.getData());
                } else {
                    if (!serverVersionName.equals(ignoreVersion)) {
                        showUpgradeDialog(appVersionBean.getData());
                    }
                }
            } else {
                BaseCallbackData baseCallbackData = (BaseCallbackData) dataBean;
                showToast(baseCallbackData.getMsg());
            }
        }
    }

    /**
     * Makes all three star bars and the submit button editable or locked together.
     */
    private void setCanGrade(boolean canGrade) {
        detailHealthRatingMrs.setEdit(canGrade);
        detailEnvironmentRatingMrs.setEdit(canGrade);
        detailSmellRatingMrs.setEdit(canGrade);
        detailSubmitEstimateTv.setEnabled(canGrade);
    }

    /**
     * 显示信息框
     *
     * @param targetData 目标点信息
     */
    private void showMarkerInfoWindow(MarkerInfoBean targetData) {
        //  ------- sample info ---------//
        restroomNameTv.setText(targetData.getData().getName());
        detailRestroomNameTv.setText(targetData.getData().getName());

        // A flag value of 1 means free; otherwise the fee text uses getExpenses, for example
        // "收费情况: 2元/人次".
        boolean isFree = (targetData.getData().getIsFree() == 1);
        restroomTypeTv.setText(isFree ? "免费" : "收费");

        String chargeStatus = "收费情况: " + targetData.getData().getExpenses() + "元/人次";
        detailChargeStatusTv.setText(isFree ? "收费情况: 免费" : chargeStatus);

        boolean isAllDay = (targetData.getData().getIsAllDay() == 1);
        String openTime = "开放时间: " + targetData.getData().getStartTime() + "-" + targetData.getData().getEndTime();
        detailOpenTimeTv.setText(isAllDay ? "开放时间: 全天" : openTime);

        // The distance is the ride route length, set in onRideRouteSearched before this reply
        // arrives, not a straight-line distance.
        String distanceContent = clickMarkerDistance + "m";
        distanceContentTv.setText(distanceContent);

        addressContentTv.setText(targetData.getData().getAddress());
        detailAddressTv.setText(targetData.getData().getAddress());

        totalRatingContentRb.setScore(targetData.getData().getCompositeScore());
        //------- detail info ---------//

        boolean isEstimated = targetData.getData().getIs_comment() == 1;
        // Is_comment 1 means the user has already rated this restroom: the stored scores are shown
        // and locked. Otherwise every star starts at 5 and can be edited.
        setCanGrade(!isEstimated);

        detailHealthRatingMrs.setScore(isEstimated ? targetData.getData().getHygiene() : 5);
        detailEnvironmentRatingMrs.setScore(isEstimated ? targetData.getData().getEnvironment() : 5);
        detailSmellRatingMrs.setScore(isEstimated ? targetData.getData().getSmell() : 5);

        // Opens the short panel. The detail panel appears only when the user taps one of its
        // fields.
        isShowDetailMarkerInfoLayout(false);
    }

    /**
     * Keeps exactly one panel visible: the detail panel when true, the short panel otherwise.
     */
    private void isShowDetailMarkerInfoLayout(boolean showDetailLayout) {
        if (showDetailLayout) {
            bottomRestroomSampleInfoLayout.setVisibility(View.GONE);
            bottomRestroomDetailInfoLayout.setVisibility(View.VISIBLE);
        } else {
            bottomRestroomSampleInfoLayout.setVisibility(View.VISIBLE);
            bottomRestroomDetailInfoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNetworkError(String errorMsg) {
        // Hides the progress dialog and shows the error text.
        showCenterProgressDialog(false);
        showToast(errorMsg);
    }

    @Override
    public boolean isActive() {
        // Reports the view as active until the activity starts finishing.
        return !isFinishing();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the add-restroom screen reloads the markers.
        if (requestCode == 207 && resultCode == RESULT_OK) {
            sendGetMarkerListCmd(llStart);
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Moves the camera back to the last fix and bounces the center pin.
     */
    private void manualLocation() {
        LogUtil.i("manualLocation()");
        moveToCurLocationPoint();
        CommonUtils.startJumpAnimation(mAMap, centerMarker);
    }

    /**
     * Appends options for restrooms not yet in mapPointData by comparing server ids with the id
     * stored in each option's zIndex. It only builds the options; statusChange draws them.
     */
    private void getMapListData(MapListCallbackData mapListCallbackData) {
        List<MapListCallbackData.DataBean> originalData = mapListCallbackData.getData();

        for (int i = 0; i < originalData.size(); i++) { //初始的数据
            MapListCallbackData.DataBean dataBean = originalData.get(i);

            boolean isContainID = false;
            for (MarkerOptions theMarkerOptions : mapPointData) { //在画点集合中的数据
                int theID = (int) theMarkerOptions.getZIndex();

                // Id 0 never counts as a match, so an entry with id 0 is added again on every
                // reload.
                if (dataBean.getId() != 0 && theID == dataBean.getId()) {
                    isContainID = true;
                    break;
                }
            }

            if (!isContainID) {
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(UiUtils.dip2px(40), ViewGroup.LayoutParams.WRAP_CONTENT));
                imageView.setImageResource(R.drawable.ic_restroom_marker_normal);

                BitmapDescriptor restroomPoint = BitmapDescriptorFactory.fromView(imageView);

                // Latitude and longitude arrive as strings and are parsed with Double.valueOf,
                // which throws NumberFormatException on text that is not a number.
                LatLng theLatLng = new LatLng(Double.valueOf(dataBean.getLatitude()), Double.valueOf(dataBean.getLongitude()));
                // The id becomes the zIndex, which is how markers carry it to clicks, detail
                // requests and ratings.
                MarkerOptions otherOptions = new MarkerOptions().position(theLatLng).icon(restroomPoint).zIndex(dataBean.getId());

                mapPointData.add(otherOptions);
            }
        }

    }

    /**
     * Shows the version name and description. Cancel either closes this activity for a required
     * update or records the version to skip; OK opens the download URL.
     */
    private void showUpgradeDialog(final AppVersionBean.DataBean dataBean) {
        final AppUpdateDialog updateDialog = new AppUpdateDialog();
        updateDialog.show(dataBean.getVersionName(), dataBean.getVersionDesc(), getSupportFragmentManager(), new IBtnClickListenerRecall() {
            @Override
            public void cancelBtnClickListener() {
                // A getMustUpdate value of 1 closes this activity. Any other value stores the
                // version as ignoreVersion, so the same version is not offered again.
                if (dataBean.getMustUpdate() == 1) {
                    finish();
                } else {
                    SharedPreferencesUtil.putString(MainActivity.this, "ignoreVersion", dataBean.getVersionName());
                }
                updateDialog.dismiss();
            }

            @Override
            public void okBtnClickListener() {
                // ACTION_VIEW with the download URL lets the system choose an app to open it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(dataBean.getDownloadUrl()));
                startActivity(intent);
                updateDialog.dismiss();
            }
        });
    }
}
