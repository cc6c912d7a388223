/*
 * Runs at launch as a full-screen splash that first obtains four runtime permissions, then either
 * signs in with a stored token or goes on to MainActivity. initView fills the permission list
 * before checking it, and only the permissions still denied are requested. judgeNeedJumpView runs
 * once all requested permissions are granted, or at once below Android 6.0. It chooses token login
 * when a login is stored. The reply in statusChange opens MainActivity at once on type 2000, and
 * otherwise after a one-second delay.
 */
package com.obdefen.cskc.view.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.obdefen.cskc.R;
import com.obdefen.cskc.base.BaseActivity;
import com.obdefen.cskc.bean.BaseCallbackData;
import com.obdefen.cskc.bean.LoginCallbackData;
import com.obdefen.cskc.mvp.IViewCallback;
import com.obdefen.cskc.mvp.presenter.RestroomJumpPresentImpl;
import com.obdefen.cskc.utils.CommonUtils;
import com.obdefen.cskc.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity<IViewCallback, RestroomJumpPresentImpl> implements IViewCallback {

    /**
     * Removes the title bar and sets full-screen flags; requestWindowFeature must run before
     * content is added to the window.
     */
    @Override
    protected void init() {
        //去掉Activity上面的状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initView() {
        // The list must be filled before checkPermissions reads it.
        addPermissions();
        checkPermissions();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected RestroomJumpPresentImpl setPresenter() {
        return new RestroomJumpPresentImpl();
    }

    /**
     * Id to identify a permission request.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    /**
     * Permissions found denied by the last check; onRequestPermissionsResult compares the returned
     * names against this list.
     */
    private ArrayList<String> needRPDatas;
    /**
     * The four permissions asked for at launch.
     */
    private List<String> needRequestPermissions = new ArrayList<>();

    private void addPermissions() {
        LogUtil.i("addPermissions()");
        needRequestPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        needRequestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        needRequestPermissions.add(Manifest.permission.READ_PHONE_STATE);
        needRequestPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void checkPermissions() {
        LogUtil.i("checkPermission()");
        // Runtime permissions exist only from API 23; below that they are granted at install, so
        // the check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查权限
            needRPDatas = checkAllPermissions();
            // An empty list means every permission is already granted.
            if (needRPDatas == null || needRPDatas.size() == 0) {
                judgeNeedJumpView();
            } else {
                LogUtil.i("onCreate() 请求权限的数量为: " + needRPDatas.size());
                requestPermissions(needRPDatas.toArray(new String[]{}), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        } else {
            //sdk小于23直接跳转
            judgeNeedJumpView();
        }
    }

    /**
     * 检查所有权限
     */
    public ArrayList<String> checkAllPermissions() {
        LogUtil.i("checkAllPermissions()");
        // Collects the denied permissions, not the granted ones; this list is what gets requested.
        ArrayList<String> permissions = new ArrayList<>();
        for (String permission : needRequestPermissions) {
            if (checkMyPermission(permission)) {
                permissions.add(permission);
            }
        }
        return permissions;
    }

    /**
     * 权限检查
     */
    private boolean checkMyPermission(String permission) {
        LogUtil.i("checkPermission() permission = " + permission);
        // True means denied.
        return checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i("onRequestPermissionsResult() requestCode = " + requestCode);
        switch (requestCode) {
            // Only results for names in needRPDatas are checked, and the first denial among them
            // stops the scan.
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                boolean isHavePermissionGranted = true;
                //获取每个权限的申请情况
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (!isHavePermissionGranted) {
                        break;
                    }
                    //循环每个权限
                    for (String rPermission : needRPDatas) {
                        if (permission.equals(rPermission)) {
                            // grantResults is parallel to permissions, so index i holds the answer
                            // for this name.
                            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                                isHavePermissionGranted = false;
                                break;
                            }
                        }
                    }
                }
                // After any denial the user stays on this screen with a toast; no retry or
                // navigation follows.
                if (isHavePermissionGranted) {
                    judgeNeedJumpView();
                } else {
                    //需要权限没申请到
                    showToast("权限请求失败请进入设置界面授权");
                }
            }
            break;
        }
    }

    private void judgeNeedJumpView() {
        LogUtil.i("judgeNeedJumpView()");
        // With a stored login, a token login is attempted and its result arrives in statusChange.
        if (CommonUtils.isHaveLogin(this)) {
            //token登录
            mPresenter.tokenLogin(CommonUtils.getLoginToken(this));
        } else {
            jump2MainActivity();
        }
    }

    private void jump2MainActivity() {
        LogUtil.i("jump2MainActivity()");
        // Opens MainActivity after a 1000 ms delay and finishes this activity.
        new Handler().postDelayed(() -> {
            openActivity(MainActivity.class);
            finish();
        }, 1000L);
    }

    @Override
    public void statusChange(int type, String interfaceName, Object data) {
        // The dialog is hidden on any reply.
        showCenterProgressDialog(false);
        if (CommonUtils.interfaceNameIsSame("tokenLogin", interfaceName)) {
            // On type 2000 the data is a LoginCallbackData, which is saved before MainActivity
            // opens with no delay; otherwise the message is shown and the delayed jump still runs,
            // so a refused token does not block startup.
            if (type == 2000) {
                CommonUtils.saveLoginData(this, (LoginCallbackData) data);
                openActivity(MainActivity.class);
                finish();
            } else {
                showToast(((BaseCallbackData) data).getMsg());
                jump2MainActivity();
            }
        }


    }

    @Override
    public void showNetworkError(String error) {
        showCenterProgressDialog(false);
        showToast(error);
        // As with a refused token, the app goes on to MainActivity after the delay.
        jump2MainActivity();
    }

    @Override
    public boolean isActive() {
        // Reports the view active until finish has been called.
        return !isFinishing();
    }
}
