package com.obdefen.cskc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.google.gson.Gson;
import com.obdefen.cskc.application.MyApplication;
import com.obdefen.cskc.bean.LoginCallbackData;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared state and helpers: the signed-in token, the map centre's province and city, the login
 * store, pictures, navigation and the soft keyboard.
 */
public class CommonUtils {
    /**
     * Token of the signed-in user; empty when nobody is signed in.
     */
    public static String LAST_LOGIN_TOKEN_CONTENT = "";
    public static String CUR_LOCATION_PROVINCE = "";
    public static String CUR_LOCATION_CITY = "";
    /**
     * Items that BottomSelectDialogActivity lists.
     */
    public static List<String> SELECTITEMS = new ArrayList<>();

    private static final String LOGIN_INFO_KEY = "loginInfo";
    private static final int PICK_PICTURE_REQUEST_CODE = 210;

    public static boolean isEmptyString(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * The server names some endpoints in another case than the screens ask for them.
     */
    public static boolean interfaceNameIsSame(String expectedName, String interfaceName) {
        return expectedName.equalsIgnoreCase(interfaceName);
    }

    public static boolean isHaveLogin(Context context) {
        return !isEmptyString(getLoginToken(context));
    }

    public static String getLoginToken(Context context) {
        LoginCallbackData.DataBean loginInfo = getRealmLoginInfo(context);
        return loginInfo == null ? "" : loginInfo.getToken();
    }

    public static void saveLoginData(Context context, LoginCallbackData loginCallbackData) {
        LAST_LOGIN_TOKEN_CONTENT = loginCallbackData.getData().getToken();
        saveLoginDataToDb(context, loginCallbackData.getData());
    }

    public static void saveLoginDataToDb(Context context, LoginCallbackData.DataBean loginInfo) {
        SharedPreferencesUtil.putString(context, LOGIN_INFO_KEY, new Gson().toJson(loginInfo));
    }

    /**
     * @return the stored user, or null when nobody is signed in
     */
    public static LoginCallbackData.DataBean getRealmLoginInfo(Context context) {
        String loginInfo = SharedPreferencesUtil.getString(context, LOGIN_INFO_KEY);
        return isEmptyString(loginInfo) ? null : new Gson().fromJson(loginInfo, LoginCallbackData.DataBean.class);
    }

    public static void clearLoginData(Context context) {
        LAST_LOGIN_TOKEN_CONTENT = "";
        SharedPreferencesUtil.putString(context, LOGIN_INFO_KEY, "");
    }

    /**
     * @return the app's version name, e.g. "1.0.0"
     */
    public static String getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static byte[] compressImage(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        return outputStream.toByteArray();
    }

    public static <T> void listAddAllAvoidNPE(List<T> targetList, List<T> sourceList) {
        if (targetList != null && sourceList != null) {
            targetList.addAll(sourceList);
        }
    }

    public static void hideInputSoftKey(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Lifts the marker and lets it fall back.
     */
    public static void startJumpAnimation(AMap aMap, Marker marker) {
        if (marker == null) {
            return;
        }
        LatLng latLng = marker.getPosition();
        Point point = aMap.getProjection().toScreenLocation(latLng);
        point.y -= UiUtils.dip2px(125);
        TranslateAnimation animation = new TranslateAnimation(aMap.getProjection().fromScreenLocation(point));
        animation.setDuration(600);
        marker.setAnimation(animation);
        marker.startAnimation();
    }

    /**
     * Lets the user pick a navigation app that takes the point and its address.
     */
    public static void showNavigationDialog(LatLng latLng, String address) {
        String position = latLng.latitude + "," + latLng.longitude;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + position + "?q=" + position + "(" + Uri.encode(address) + ")"));
        Intent chooser = Intent.createChooser(intent, "选择导航");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getContext().startActivity(chooser);
    }

    /**
     * Opens the picture picker for one picture; the answer comes to onActivityResult with request
     * 210.
     */
    public static void showTakePictureAndAlbumDialogNew(Activity activity) {
        showTakePictureAndAlbumDialogCustomNumber(activity, 1);
    }

    /**
     * Opens the picture picker for up to maxNumber pictures; the answer comes to onActivityResult
     * with request 210.
     */
    public static void showTakePictureAndAlbumDialogCustomNumber(Activity activity, int maxNumber) {
        Matisse.from(activity).choose(MimeType.ofImage()).maxSelectable(maxNumber).forResult(PICK_PICTURE_REQUEST_CODE);
    }
}
