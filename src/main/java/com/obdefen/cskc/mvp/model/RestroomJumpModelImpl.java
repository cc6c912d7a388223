package com.obdefen.cskc.mvp.model;

import com.obdefen.cskc.bean.AppVersionBean;
import com.obdefen.cskc.bean.BaseCallbackData;
import com.obdefen.cskc.bean.EmptyListDataCallbackData;
import com.obdefen.cskc.bean.LoginCallbackData;
import com.obdefen.cskc.bean.MapListCallbackData;
import com.obdefen.cskc.bean.MarkerInfoBean;
import com.obdefen.cskc.bean.ShareRestroomListBean;
import com.obdefen.cskc.mvp.RestroomJumpContract;
import com.obdefen.cskc.utils.retrofit.RetrofitClientCustom;

import io.reactivex.Observable;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class RestroomJumpModelImpl implements RestroomJumpContract.Model {
    private static volatile RestroomJumpModelImpl sInstance = null;
    private static Lock mLock = new ReentrantLock();

    private RestroomJumpModelImpl(){
    }

    public static RestroomJumpModelImpl getInstance(){
        if (sInstance == null){
            mLock.lock();
            if (sInstance == null){
                sInstance = new RestroomJumpModelImpl();
            }
            mLock.unlock();
        }
        return sInstance;
    }


    @Override
    public Observable<LoginCallbackData> tokenLogin(String token) {
        return RetrofitClientCustom.getInstance().getApiServer().tokenLogin(token);
    }

    @Override
    public Observable<BaseCallbackData> outToken(String token) {
        return RetrofitClientCustom.getInstance().getApiServer().outToken(token);
    }

    @Override
    public Observable<LoginCallbackData> userlogin(String userId, String password, String loginType) {
        return RetrofitClientCustom.getInstance().getApiServer().userlogin(userId, password, loginType);
    }

    @Override
    public Observable<BaseCallbackData> nickNameSet(String userId, String nickName) {
        return RetrofitClientCustom.getInstance().getApiServer().nickNameSet(userId, nickName);
    }

    @Override
    public Observable<BaseCallbackData> headImgUrlSet(String userId, String headImgUrl) {
        return RetrofitClientCustom.getInstance().getApiServer().headImgUrlSet(userId, headImgUrl);
    }

    @Override
    public Observable<BaseCallbackData> remarksAdd(String userId, String remarks) {
        return RetrofitClientCustom.getInstance().getApiServer().remarksAdd(userId, remarks);
    }

    @Override
    public Observable<EmptyListDataCallbackData> toiletAdd(String userId, String address, String longitude,
                                                      String latitude, String province, String city,
                                                      String district, String type, String openTime,
                                                      String phone, String description, String imageUrl) {
        return RetrofitClientCustom.getInstance().getApiServer().toiletAdd(userId, address, longitude, latitude,
                province, city, district, type, openTime, phone, description, imageUrl);
    }

    @Override
    public Observable<ShareRestroomListBean> toiletUserList(String userId) {
        return RetrofitClientCustom.getInstance().getApiServer().toiletUserList(userId);
    }

    @Override
    public Observable<EmptyListDataCallbackData> toiletUserdel(String userId, String toilet_id) {
        return RetrofitClientCustom.getInstance().getApiServer().toiletUserdel(userId, toilet_id);
    }

    @Override
    public Observable<MapListCallbackData> toiletList(String userId, String latitude, String longitude) {
        return RetrofitClientCustom.getInstance().getApiServer().toiletList(userId, latitude, longitude);
    }

    @Override
    public Observable<MarkerInfoBean> toiletFind(String userId, String toilet_id) {
        return RetrofitClientCustom.getInstance().getApiServer().toiletFind(userId, toilet_id);
    }

    @Override
    public Observable<BaseCallbackData> comment(String userId, String type, String searchInput,
                                                String type1, String content) {
        return RetrofitClientCustom.getInstance().getApiServer().comment(userId, type, searchInput,
                type1, content);
    }

    @Override
    public Observable<AppVersionBean> appUpgrade(String userId, String userType) {
        return RetrofitClientCustom.getInstance().getApiServer().appUpgrade(userId, userType);
    }
}
