/*
 * Implements the restroom model as a lazily created, process-wide singleton whose methods each
 * forward their arguments unchanged to the matching call on the API server from
 * RetrofitClientCustom. No method subscribes, retries, caches or changes threads; the returned
 * Observable goes straight to the presenter, which chooses schedulers and handles results. The
 * server object is looked up on every call rather than stored, so each request uses whatever
 * RetrofitClientCustom returns at that moment.
 */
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
    /**
     * Written only under sLock but read first without it; volatile is what makes that unlocked
     * read see a fully constructed object.
     */
    private static volatile RestroomJumpModelImpl sInstance = null;
    private static Lock sLock = new ReentrantLock();

    /**
     * Private so that getInstance is the only way to obtain the model.
     */
    private RestroomJumpModelImpl(){
    }

    /**
     * Returns the same instance on every call; the inner null check stops a thread that waited on
     * the lock from replacing the instance the first thread created.
     */
    public static RestroomJumpModelImpl getInstance(){
        if (sInstance == null){
            sLock.lock();
            if (sInstance == null){
                sInstance = new RestroomJumpModelImpl();
            }
            sLock.unlock();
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
    public Observable<LoginCallbackData> userlogin(String openId, String nickName, String headImgUrl) {
        return RetrofitClientCustom.getInstance().getApiServer().userlogin(openId, nickName, headImgUrl);
    }

    @Override
    public Observable<BaseCallbackData> nickNameSet(String token, String nickName) {
        return RetrofitClientCustom.getInstance().getApiServer().nickNameSet(token, nickName);
    }

    @Override
    public Observable<BaseCallbackData> headImgUrlSet(String token, String headImgUrl) {
        return RetrofitClientCustom.getInstance().getApiServer().headImgUrlSet(token, headImgUrl);
    }

    @Override
    public Observable<BaseCallbackData> remarksAdd(String token, String remarks) {
        return RetrofitClientCustom.getInstance().getApiServer().remarksAdd(token, remarks);
    }

    /**
     * Forwards the twelve String fields positionally; because all share one type, swapping two
     * such as longitude and latitude would still compile, so the order here must stay aligned with
     * toiletAdd on the API server.
     */
    @Override
    public Observable<EmptyListDataCallbackData> toiletAdd(String token, String name, String address,
                                                      String longitude, String latitude, String isAllDay,
                                                      String isFree, String state, String startTime,
                                                      String endTime, String imgUrl, String expenses) {
        return RetrofitClientCustom.getInstance().getApiServer().toiletAdd(token, name, address, longitude,
                latitude, isAllDay, isFree, state, startTime, endTime, imgUrl, expenses);
    }

    @Override
    public Observable<ShareRestroomListBean> toiletUserList(String token) {
        return RetrofitClientCustom.getInstance().getApiServer().toiletUserList(token);
    }

    @Override
    public Observable<EmptyListDataCallbackData> toiletUserdel(String token, String id) {
        return RetrofitClientCustom.getInstance().getApiServer().toiletUserdel(token, id);
    }

    @Override
    public Observable<MapListCallbackData> toiletList(String token, String longitude, String latitude) {
        return RetrofitClientCustom.getInstance().getApiServer().toiletList(token, longitude, latitude);
    }

    @Override
    public Observable<MarkerInfoBean> toiletFind(String token, String id) {
        return RetrofitClientCustom.getInstance().getApiServer().toiletFind(token, id);
    }

    @Override
    public Observable<BaseCallbackData> comment(String token, String hygiene, String environment,
                                                String smell, String cid) {
        return RetrofitClientCustom.getInstance().getApiServer().comment(token, hygiene, environment,
                smell, cid);
    }

    /**
     * The URL is chosen by the caller, not fixed here, so the same method can reach whichever
     * endpoint the presenter passes.
     */
    @Override
    public Observable<AppVersionBean> appUpgrade(String url, String appType) {
        return RetrofitClientCustom.getInstance().getApiServer().appUpgrade(url, appType);
    }
}
