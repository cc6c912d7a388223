/*
 * Lets the user pick a location on an AMap map by panning the map under a marker pinned to the
 * screen centre. A one-shot location fix first centres the camera at zoom 18. After that, each
 * finished camera move and each search result from MapSearchActivity sets lastCenterLatLng and
 * starts an asynchronous reverse geocode, whose formatted address fills addressContentTv. That
 * coordinate and that text are the shared state, and the confirm button returns both as result
 * extras. The map, geocoder and location client are all created in the private initAMap(), and the
 * MapView lifecycle calls are forwarded from the activity's own.
 */
package com.obdefen.cskc.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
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
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Tip;
import com.obdefen.cskc.R;
import com.obdefen.cskc.base.BaseActivity;
import com.obdefen.cskc.base.BasePresenter;
import com.obdefen.cskc.utils.CommonUtils;
import com.obdefen.cskc.utils.LogUtil;
import com.obdefen.cskc.utils.UiUtils;
import com.obdefen.cskc.utils.statusbar.QMUIStatusBarHelper;

/**
 * Screen that returns a chosen address text and its coordinate to its caller with RESULT_OK.
 */
public class SelectAddressActivity extends BaseActivity {

    @BindView(R.id.iv_back_btn)
    ImageView backBtnIV;
    @BindView(R.id.actv_title_content)
    AppCompatTextView titleACTV;
    @BindView(R.id.rl_right_btn)
    RelativeLayout rightLayoutRl;
    @BindView(R.id.mv_select_address_mapContent)
    MapView mMapView;
    @BindView(R.id.tv_select_address_inputLocationBg)
    TextView inputAddressBtnTv;
    // 中心点文本内容
    @BindView(R.id.tv_select_address_addressContent)
    TextView addressContentTv;

    // 是否只获取一次位置
    private boolean isFirstLoc = true;
    // 定位蓝点首次定位时是否需要移动镜头
    private boolean isFirstLocation;

    // 获取当前地址的经纬度
    private LatLng llStart;
    // 地图中心点坐标（经纬度）
    private LatLng lastCenterLatLng;
    // 地图中心点Marker
    private Marker centerMarker = null;
    // 地图对象
    private AMap mAMap;
    // 地图设置
    private UiSettings mUiSettings;
    // 地址反编码
    private GeocodeSearch mGeoCoderSearch;

    // 反编码到的地址信息
    private RegeocodeAddress mRegeocodeAddress;
    // 定位相关
    private AMapLocationClient mLocationClient;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_select_address;
    }

    @Override
    protected BasePresenter setPresenter() {
        // No presenter backs this screen; all logic lives in the activity and its map callbacks.
        return null;
    }

    @Override
    protected void initView() {

        // Makes the status bar translucent and switches it to light mode, which gives it dark
        // icons.
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        backBtnIV.setOnClickListener(v -> finish());
        titleACTV.setText(UiUtils.getString(R.string.SelectAddress_Label_Title));

        // The confirm button is built in code and placed in the title bar's right slot, which is
        // made visible here; it fills the slot's height and centres its text vertically.
        TextView rightBtn = new TextView(this);
        rightBtn.setText(UiUtils.getString(R.string.Common_Label_Confirm));
        rightBtn.setTextSize(16);
        rightBtn.setTextColor(UiUtils.getColor(R.color.black_text_404040));
        rightBtn.setGravity(Gravity.CENTER_VERTICAL);
        rightBtn.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rightLayoutRl.addView(rightBtn);
        rightLayoutRl.setVisibility(View.VISIBLE);

        // Creates the map, the geocoder and the location client; the camera, geocode and location
        // callbacks and onDestroy all use the objects set up here.
        initAMap();

        rightBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Returns what the user sees: the current address text and lastCenterLatLng, which
                // stays null until a location fix, a finished camera move or a search result sets
                // it.
                Bundle bundle = new Bundle();
                bundle.putString("selectAddressContent", addressContentTv.getText().toString());
                bundle.putParcelable("selectAddressLatlng", lastCenterLatLng);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        inputAddressBtnTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Request code 206 is the one onActivityResult checks for when the search screen
                // returns.
                openActivityForResult(MapSearchActivity.class, 206);
            }
        });
    }

    @Override
    protected void initAMap(Bundle savedInstanceState) {
        // Forwards the saved state to MapView.onCreate, which the MapView needs before it can
        // draw; the lifecycle overrides below forward to the MapView in the same way.
        super.initAMap(savedInstanceState);
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes map rendering together with the activity.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view's resources once the activity itself is destroyed.
        mMapView.onDestroy();
        // Stops the location client too when the screen closes before its first fix.
        mLocationClient.onDestroy();
    }

    // 地图初始化
    private void initAMap() {
        LogUtil.i("initAMap()");
        // Fetches the map and its UI settings only once, so a repeated call reuses the same AMap.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mUiSettings = mAMap.getUiSettings();
            // 关闭mAMap对应的高德底图所绘制的三维建筑物效果
            mAMap.showBuildings(false);
        }

        // 初始化地址反编码
        mGeoCoderSearch = new GeocodeSearch(this);
        // Reverse-geocode results requested by getCurCenterAddress arrive in geoCodeListener.
        mGeoCoderSearch.setOnGeocodeSearchListener(geoCodeListener);

        // 关闭放大缩小
        mUiSettings.setZoomControlsEnabled(false);
        // 设置定位蓝点的Style
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 连续定位 每5秒刷新一次
        myLocationStyle.interval(5000L);
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_up_arrow));
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        // 自定义精度范围的圆形边框宽度  0 无宽度
        myLocationStyle.strokeWidth(0);
        // 自定义精度范围的圆形边框填充色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        // 定位蓝点展现模式
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        // With this display type the blue dot rotates with the device but does not recentre the
        // camera, so the camera is moved explicitly by moveToCurLocationPoint.
        mAMap.setMyLocationStyle(myLocationStyle);
        // 显示定位蓝点
        mAMap.setMyLocationEnabled(true);
        // Finished camera moves drive the address lookups; see mOnCameraChangeListener.
        mAMap.setOnCameraChangeListener(mOnCameraChangeListener);
        // The centre marker is added only after the map has loaded, because it is placed by
        // converting the camera target to screen pixels, which needs a laid-out map.
        mAMap.setOnMapLoadedListener(() -> addMarkerInScreenCenter(mAMap.getCameraPosition().target));
        mAMap.setOnMyLocationChangeListener(mOnMyLocationChangeListener);

        // 初始化定位
        mLocationClient = new AMapLocationClient(this);
        // The client is set up for a single high-accuracy fix with address data and cached results
        // allowed; the result goes to mAMapLocationListener, which also stops the client.
        mLocationClient.setLocationListener(mAMapLocationListener);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否返回地址信息
        locationOption.setNeedAddress(true);
        // 设置是否只定位一次
        locationOption.setOnceLocation(true);
        // 设置是否强制刷新WIFI
        locationOption.setWifiScan(true);
        // 设置是否允许模拟位置
        locationOption.setMockEnable(false);
        // 设置定位间隔
        locationOption.setInterval(5000L);
        //设置定位缓存
        locationOption.setLocationCacheEnable(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(locationOption);
        //启动定位
        mLocationClient.startLocation();
    }


    /*
     * 定位蓝点位置变化的监听，首次定位成功时移动镜头
     * */
    private AMap.OnMyLocationChangeListener mOnMyLocationChangeListener = location -> {
        // A successful blue-dot fix (error code 0) is stored in llStart. The camera moves to it
        // only while isFirstLocation is true, and the flag is then cleared so later updates do not
        // move it.
        Bundle bundle = location.getExtras();
        if (bundle != null) {
            int errorCode = bundle.getInt(MyLocationStyle.ERROR_CODE);
            String errorInfo = bundle.getString(MyLocationStyle.ERROR_INFO);
            // 定位类型，可能为GPS WIFI等，具体可以参考官网的定位SDK介绍
            int locationType = bundle.getInt(MyLocationStyle.LOCATION_TYPE);
            if (errorCode == 0) {
                llStart = new LatLng(location.getLatitude(), location.getLongitude());
                if (isFirstLocation) {
                    isFirstLocation = false;
                    moveToCurLocationPoint(llStart);
                }
            }
        } else {
            LogUtil.i("onMyLocationChange() 定位信息， bundle is null ");
        }
    };

    /*
     * 地图中心Marker
     * */
    private void addMarkerInScreenCenter(LatLng latLng) {
        // Converts the coordinate to a screen pixel so the marker can be pinned by pixels; a
        // pixel-positioned marker keeps its screen spot while the map pans beneath it, which keeps
        // it over the centre.
        Point point = mAMap.getProjection().toScreenLocation(latLng);
        // 设置自定义marker图片
        ImageView markerImg = new ImageView(this);
        // The icon view is 35 dp wide with natural height and is turned into a bitmap by fromView.
        markerImg.setLayoutParams(new ViewGroup.LayoutParams(UiUtils.dip2px(35), ViewGroup.LayoutParams.WRAP_CONTENT));
        markerImg.setImageResource(R.drawable.ic_center_location);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(markerImg);
        // Anchor (0.5, 1) puts the bottom-centre of the image on the point, so the pin's tip marks
        // the centre.
        centerMarker = mAMap.addMarker(new MarkerOptions().anchor(0.5f, 1f)
                .icon(bitmapDescriptor));
        centerMarker.setPositionByPixels(point.x, point.y);
    }

    /*
     * 移动地图镜头到中心点
     * */
    private void moveToCurLocationPoint(LatLng latLng) {
        LogUtil.i("moveToCurLocationPoint()");
        // Zoom level 18 is fixed, and moveCamera jumps there without animation.
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 18);
        mAMap.moveCamera(update);
    }


    private AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                LogUtil.i("onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
                Bundle bundle = location.getExtras();
                if (bundle != null) {
                    int errorCode = bundle.getInt("errorCode");
                    String errorInfo = bundle.getString("errorInfo");
                    // 定位类型，可能为GPS WIFI等，具体可以参考官网的定位SDK介绍
                    int locationType = bundle.getInt("locationType");
                    Log.e("amap", "定位信息， code: " + errorCode + " errorInfo: " + errorInfo + " locationType: " + locationType);
                    // Only error code 0 counts as a fix. On the first one the centre coordinate is
                    // set, the marker bounces if it already exists, the camera moves there and the
                    // address is looked up.
                    if (errorCode == 0) {
                        if (isFirstLoc) {
                            lastCenterLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                            // 更新定位信息
                            if (centerMarker != null) {
                                // Marker加跳动动画
                                CommonUtils.startJumpAnimation(mAMap, centerMarker);

                            }
                            moveToCurLocationPoint(lastCenterLatLng);
                            // 定位当前位置获取反编译地址
                            getCurCenterAddress();
                            // Clearing isFirstLoc and stopping the client keeps any later callback
                            // from moving the camera away from where the user has panned.
                            isFirstLoc = false;
                            // 停止定位
                            mLocationClient.stopLocation();
                        }
                    }
                } else {
                    LogUtil.i("定位信息， bundle is null ");
                }
            } else {
                LogUtil.i("定位失败");
            }
        }
    };

    /*
     * 地图拖拽的监听
     * */
    private AMap.OnCameraChangeListener mOnCameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {

        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // 若Marker坐标与本次中心点坐标相同则不处理
            if (centerMarker != null && centerMarker.getPosition().latitude == cameraPosition.target.latitude && centerMarker.getPosition().longitude == cameraPosition.target.longitude) {
                return;
            }
            // The marker is still null if the camera stops before the map-loaded callback has
            // added it.
            if (centerMarker != null) {
                // Marker加跳动动画
                CommonUtils.startJumpAnimation(mAMap, centerMarker);
            }
            // lastCenterLatLng now holds the coordinate that the confirm button will return.
            lastCenterLatLng = cameraPosition.target;
            // 获取拖拽后当前中心点的地址
            getCurCenterAddress();
        }
    };

    /*
     * 获取地图中心点的地址Name
     * */
    private void getCurCenterAddress() {
        // Builds a reverse-geocode query for lastCenterLatLng with a search radius of 100;
        // lastCenterLatLng must be set before this is called.
        LatLonPoint latLonPoint = new LatLonPoint(lastCenterLatLng.latitude,
                lastCenterLatLng.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100,
                "");
        // The lookup is asynchronous, so addressContentTv changes only when onRegeocodeSearched
        // runs, and quick successive moves each start their own request.
        mGeoCoderSearch.getFromLocationAsyn(query);
    }

    /*
     * 地址反解析的监听
     * */
    private GeocodeSearch.OnGeocodeSearchListener geoCodeListener = new GeocodeSearch.OnGeocodeSearchListener() {

        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
            // Only result code 1000 is treated as success, and only a non-null formatted address
            // is shown; every other case just logs and leaves the previous text in place.
            if (rCode == 1000) {
                if (regeocodeResult != null
                        && regeocodeResult.getRegeocodeAddress() != null
                        && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                    mRegeocodeAddress = regeocodeResult.getRegeocodeAddress();
                    // 根据经纬度获得地址详情
                    String address = mRegeocodeAddress.getFormatAddress();
                    LogUtil.i("反编码得到的地址为: " + address);
                    // This text is what the confirm button returns as selectAddressContent.
                    addressContentTv.setText(address);
                } else {
                    LogUtil.i("没有找到检索结果");
                }
            } else {
                LogUtil.i("没有找到检索结果");
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request 206 with result code 304 and a data intent, and reads the chosen
        // Tip from the ExtraTip extra.
        if (requestCode == 206 && resultCode == 304 && data != null) {
            Tip tip = data.getParcelableExtra("ExtraTip");
            // A tip without a POI id leaves the map and lastCenterLatLng unchanged, but its name
            // is still set below.
            if (tip.getPoiID() != null && !"".equals(tip.getPoiID())) {
                LatLonPoint latLonPoint = tip.getPoint();
                LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                // newLatLng keeps the current zoom level.
                mAMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                // Marker加跳动动画
                CommonUtils.startJumpAnimation(mAMap, centerMarker);
                lastCenterLatLng = latLng;
                // 获取新中心点的反编码地址
                getCurCenterAddress();
            }
            // The tip's name shows at once. For a tip with a POI id, the reverse geocode started
            // above replaces it with the formatted address if that lookup succeeds.
            addressContentTv.setText(tip.getName());
        }

    }
}
