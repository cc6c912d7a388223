/*
 * Declares both halves of the restroom feature: a model whose methods each return an RxJava
 * Observable of a response bean, and an abstract presenter with matching void methods whose
 * results must reach the view through a callback rather than a return value. M is the view type
 * the presenter is bound to. Every request field, including coordinates, flags and times, is
 * passed as a String, so any parsing or formatting is left to the caller and the server.
 */
package com.obdefen.cskc.mvp;

import com.obdefen.cskc.base.BasePresenter;
import com.obdefen.cskc.bean.AppVersionBean;
import com.obdefen.cskc.bean.BaseCallbackData;
import com.obdefen.cskc.bean.EmptyListDataCallbackData;
import com.obdefen.cskc.bean.LoginCallbackData;
import com.obdefen.cskc.bean.MapListCallbackData;
import com.obdefen.cskc.bean.MarkerInfoBean;
import com.obdefen.cskc.bean.ShareRestroomListBean;

import io.reactivex.Observable;

public interface RestroomJumpContract {
    /**
     * Each method maps one server request; returning an Observable lets the caller pick threads
     * and decide when to subscribe.
     */
    interface Model{
        Observable<LoginCallbackData> tokenLogin(String token);

        Observable<BaseCallbackData> outToken(String token);

        Observable<LoginCallbackData> userlogin(String openId, String nickName, String headImgUrl);

        Observable<BaseCallbackData> nickNameSet(String token, String nickName);

        Observable<BaseCallbackData> headImgUrlSet(String token, String headImgUrl);

        Observable<BaseCallbackData> remarksAdd(String token, String remarks);

        Observable<EmptyListDataCallbackData> toiletAdd(String token, String name, String address, String longitude,
                                                        String latitude, String isAllDay, String isFree,
                                                        String state, String startTime, String endTime, String imgUrl,
                                                        String expenses);

        Observable<ShareRestroomListBean> toiletUserList(String token);

        Observable<EmptyListDataCallbackData> toiletUserdel(String token, String id);

        Observable<MapListCallbackData> toiletList(String token, String longitude, String latitude);

        Observable<MarkerInfoBean> toiletFind(String token, String id);

        Observable<BaseCallbackData> comment(String token, String hygiene, String environment,
                                             String smell, String cid);

        /**
         * Unlike the presenter's appUpgrade, this takes the endpoint URL explicitly, so whoever
         * calls it must supply the address.
         */
        Observable<AppVersionBean> appUpgrade(String url, String appType);
    }

    public abstract class AbstractPresenter<M> extends BasePresenter<M> {
        public abstract void tokenLogin(String token);

        public abstract void outToken(String token);

        public abstract void userlogin(String openId, String nickName, String headImgUrl);

        public abstract void nickNameSet(String token, String nickName);

        public abstract void headImgUrlSet(String token, String headImgUrl);

        public abstract void remarksAdd(String token, String remarks);

        public abstract void toiletAdd(String token, String name, String address, String longitude,
                                       String latitude, String isAllDay, String isFree, String state,
                                       String startTime, String endTime, String imgUrl, String expenses);

        public abstract void toiletUserList(String token);

        public abstract void toiletUserdel(String token, String id);

        public abstract void toiletList(String token, String longitude, String latitude);

        public abstract void toiletFind(String token, String id);

        public abstract void comment(String token, String hygiene, String environment,
                                     String smell, String cid);

        /**
         * Lets a single presenter also offer the token request; it takes no arguments, unlike most
         * model methods here, which start with a token.
         */
        public abstract void qntoken();

        public abstract void appUpgrade(String appType);
    }
}
