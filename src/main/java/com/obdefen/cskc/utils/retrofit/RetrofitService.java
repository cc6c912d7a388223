/*
 * Retrofit declarations of the app's POST endpoints, each returning an RxJava2 Observable of a
 * response bean. Relative paths come from RestroomJumpApi constants and resolve against the base
 * address the client was built with. qntoken and appUpgrade instead take a full address through
 * @Url. Form-encoded methods send each argument as a named form field, and most of them include
 * the user token.
 */
package com.obdefen.cskc.utils.retrofit;

import com.obdefen.cskc.bean.AppVersionBean;
import com.obdefen.cskc.bean.BaseCallbackData;
import com.obdefen.cskc.bean.EmptyListDataCallbackData;
import com.obdefen.cskc.bean.LoginCallbackData;
import com.obdefen.cskc.bean.MapListCallbackData;
import com.obdefen.cskc.bean.MarkerInfoBean;
import com.obdefen.cskc.bean.QiNiuCallbackData;
import com.obdefen.cskc.bean.ShareRestroomListBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 描述：请求数据接口
 */
public interface RetrofitService {

    /**
     * This call has no form body; the url argument replaces the base address and path entirely.
     */
    @POST
    Observable<QiNiuCallbackData> qntoken(
            @Url String url
    );

    /**
     * appUpgrade posts only appType, to whatever address the caller supplies.
     */
    @FormUrlEncoded
    @POST
    Observable<AppVersionBean> appUpgrade(
            @Url String url, @Field("appType") String appType
    );

    /**
     * tokenLogin signs in using only a token the app already holds.
     */
    @FormUrlEncoded
    @POST(RestroomJumpApi.TOKENLOGIN)
    Observable<LoginCallbackData> tokenLogin(
            @Field("token") String token
    );

    /**
     * userlogin is the one login call that sends no token; it posts openId, nickName and
     * headImgUrl.
     */
    @FormUrlEncoded
    @POST(RestroomJumpApi.USERLOGIN)
    Observable<LoginCallbackData> userlogin(
            @Field("openId") String openId,
            @Field("nickName") String nickName,
            @Field("headImgUrl") String headImgUrl
    );

    @FormUrlEncoded
    @POST(RestroomJumpApi.HEADIMGURLSET)
    Observable<BaseCallbackData> headImgUrlSet(
            @Field("token") String token,
            @Field("headImgUrl") String headImgUrl
    );

    @FormUrlEncoded
    @POST(RestroomJumpApi.NICKNAMESET)
    Observable<BaseCallbackData> nickNameSet(
            @Field("token") String token,
            @Field("nickName") String nickName
    );

    @FormUrlEncoded
    @POST(RestroomJumpApi.OUTTOKEN)
    Observable<BaseCallbackData> outToken(
            @Field("token") String token
    );

    /**
     * Every value, including coordinates, flags and times, is sent as a string, and the server
     * matches values by field name, not by position; Retrofit leaves out a field whose argument is
     * null.
     */
    @FormUrlEncoded
    @POST(RestroomJumpApi.TOILETADD)
    Observable<EmptyListDataCallbackData> toiletAdd(
            @Field("token") String token,
            @Field("name") String name,
            @Field("address") String address,
            @Field("longitude") String longitude,
            @Field("latitude") String latitude,
            @Field("isAllDay") String isAllDay,
            @Field("isFree") String isFree,
            @Field("state") String state,
            @Field("startTime") String startTime,
            @Field("endTime") String endTime,
            @Field("imgUrl") String imgUrl,
            @Field("expenses") String expenses
    );

    /**
     * The three rating fields and cid are posted as strings alongside the token.
     */
    @FormUrlEncoded
    @POST(RestroomJumpApi.COMMENT)
    Observable<BaseCallbackData> comment(
            @Field("token") String token,
            @Field("hygiene") String hygiene,
            @Field("environment") String environment,
            @Field("smell") String smell,
            @Field("cid") String cid
    );

    @FormUrlEncoded
    @POST(RestroomJumpApi.TOILETFIND)
    Observable<MarkerInfoBean> toiletFind(
            @Field("token") String token,
            @Field("id") String id
    );

    /**
     * The coordinates are sent as strings, exactly as the caller formats them.
     */
    @FormUrlEncoded
    @POST(RestroomJumpApi.TOILETLIST)
    Observable<MapListCallbackData> toiletList(
            @Field("token") String token,
            @Field("longitude") String longitude,
            @Field("latitude") String latitude
    );

    @FormUrlEncoded
    @POST(RestroomJumpApi.TOILETUSERLIST)
    Observable<ShareRestroomListBean> toiletUserList(
            @Field("token") String token
    );

    /**
     * id names the shared entry that is deleted for this token.
     */
    @FormUrlEncoded
    @POST(RestroomJumpApi.TOILETUSERDEL)
    Observable<EmptyListDataCallbackData> toiletUserdel(
            @Field("token") String token,
            @Field("id") String id
    );

    @FormUrlEncoded
    @POST(RestroomJumpApi.REMARKSADD)
    Observable<BaseCallbackData> remarksAdd(
            @Field("token") String token,
            @Field("remarks") String remarks
    );

}
