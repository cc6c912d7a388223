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
    interface Model{
        Observable<LoginCallbackData> tokenLogin(String url);

        Observable<BaseCallbackData> outToken(String url);

        Observable<LoginCallbackData> userlogin(String url, String password, String loginType);

        Observable<BaseCallbackData> nickNameSet(String url, String nickName);

        Observable<BaseCallbackData> headImgUrlSet(String url, String headImgUrl);

        Observable<BaseCallbackData> remarksAdd(String url, String remarks);

        Observable<EmptyListDataCallbackData> toiletAdd(String url, String address, String longitude, String latitude,
                                                        String province, String city, String district,
                                                        String type, String openTime, String phone, String description,
                                                        String imageUrl);

        Observable<ShareRestroomListBean> toiletUserList(String url);

        Observable<EmptyListDataCallbackData> toiletUserdel(String url, String userId);

        Observable<MapListCallbackData> toiletList(String url, String latitude, String longitude);

        Observable<MarkerInfoBean> toiletFind(String url, String userId);

        Observable<BaseCallbackData> comment(String url, String userId, String toiletId,
                                             String type, String content);

        Observable<AppVersionBean> appUpgrade(String url, String type);
    }

    public abstract class AbstractPresenter<M> extends BasePresenter<M> {
        public abstract void tokenLogin(String url);

        public abstract void outToken(String url);

        public abstract void userlogin(String type, String type1, String type2);

        public abstract void nickNameSet(String url, String nickName);

        public abstract void headImgUrlSet(String url, String headImgUrl);

        public abstract void remarksAdd(String url, String remarks);

        public abstract void toiletAdd(String url, String address, String longitude, String latitude,
                                       String province, String city, String district, String type,
                                       String openTime, String phone, String description, String imageUrl);

        public abstract void toiletUserList(String url);

        public abstract void toiletUserdel(String url, String userId);

        public abstract void toiletList(String url, String latitude, String longitude);

        public abstract void toiletFind(String url, String userId);

        public abstract void comment(String url, String userId, String searchInput,
                                     String type, String content);

        public abstract void qntoken();

        public abstract void appUpgrade(String type);
    }
}
