package com.obdefen.cskc.mvp.presenter;

import android.text.TextUtils;

import com.obdefen.cskc.R;
import com.obdefen.cskc.bean.BaseCallbackData;
import com.obdefen.cskc.mvp.IViewCallback;
import com.obdefen.cskc.mvp.RestroomJumpContract;
import com.obdefen.cskc.mvp.model.RestroomJumpModelImpl;
import com.obdefen.cskc.utils.LogUtil;
import com.obdefen.cskc.utils.UiUtils;
import com.obdefen.cskc.utils.retrofit.ErrorCallBackException;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RestroomJumpPresentImpl extends RestroomJumpContract.AbstractPresenter<IViewCallback> {
    private RestroomJumpContract.Model mModel;
    private QiNiuPresenterImpl mQiNiuPresenter;
    private Observer requestCallBackHandler = new Observer<BaseCallbackData>() {
        @Override
        public void onSubscribe(Disposable d) {
            addDisposable(d);
        }

        @Override
        public void onNext(BaseCallbackData baseCallbackData) {
            commonDataCallbackHandler(baseCallbackData);
        }

        @Override
        public void onError(Throwable e) {
            errorCallbackHandler(e);
        }

        @Override
        public void onComplete() {

        }
    };

    public RestroomJumpPresentImpl() {
        this.mModel = RestroomJumpModelImpl.getInstance();
        mQiNiuPresenter = new QiNiuPresenterImpl();
    }

    @Override
    public void attachView(IViewCallback view) {
        super.attachView(view);
        mQiNiuPresenter.attachView(view);
    }



    @Override
    public CompositeDisposable setCompositeDisposable() {
        return new CompositeDisposable();
    }

    @Override
    public void tokenLogin(String token) {
        mModel.tokenLogin(token)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestCallBackHandler);
    }

    @Override
    public void outToken(String url) {
        mModel.outToken(url)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestCallBackHandler);
    }

    @Override
    public void userlogin(String url, String password, String loginType) {
        mModel.userlogin(url, password, loginType)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestCallBackHandler);
    }

    @Override
    public void nickNameSet(String url, String nickName) {
        mModel.nickNameSet(url, nickName)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestCallBackHandler);
    }

    @Override
    public void headImgUrlSet(String url, String headImgUrl) {
        mModel.headImgUrlSet(url, headImgUrl)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestCallBackHandler);
    }

    @Override
    public void remarksAdd(String url, String remarks) {
        mModel.remarksAdd(url, remarks)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestCallBackHandler);
    }

    @Override
    public void toiletAdd(String url, String address, String longitude, String latitude,
                          String province, String city, String district, String type,
                          String openTime, String phone, String description, String imageUrl) {
        mModel.toiletAdd(url, address, longitude, latitude, province, city, district, type,
                openTime, phone, description, imageUrl)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestCallBackHandler);
    }

    @Override
    public void toiletUserList(String url) {
        mModel.toiletUserList(url)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestCallBackHandler);
    }

    @Override
    public void toiletUserdel(String url, String userId) {
        mModel.toiletUserdel(url, userId)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestCallBackHandler);
    }

    @Override
    public void toiletList(String url, String latitude, String longitude) {
        mModel.toiletList(url, latitude, longitude)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestCallBackHandler);
    }

    @Override
    public void toiletFind(String url,String toiletId) {
        mModel.toiletFind(url, toiletId)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestCallBackHandler);
    }

    @Override
    public void comment(String url,String id,String score,String qishi_userId,String searchInput) {
        mModel.comment(url, id, score, qishi_userId, searchInput)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestCallBackHandler);
    }

    @Override
    public void qntoken() {
        mQiNiuPresenter.qntoken();
    }

    @Override
    public void appUpgrade(String type) {
        mModel.appUpgrade("https://app-api.example/zhaodian/v2/appVersionUpdate", type)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestCallBackHandler);
    }

    @Override
    public void addDisposable(Disposable disposable) {
        if(mCompositeDisposable == null || mCompositeDisposable.isDisposed())
            mCompositeDisposable = new CompositeDisposable();
        mCompositeDisposable.add(disposable);
    }

    private void errorCallbackHandler(Throwable e) {
        if (e instanceof ErrorCallBackException)
        {
            if (TextUtils.equals(e.getMessage(), "RequestErrorCallback"))
            {
                String errMsg = ((ErrorCallBackException) e).getJsonContent();
                Gson gson=new Gson();
                BaseCallbackData baseCallbackData=gson.fromJson(errMsg,BaseCallbackData.class);
                getView().statusChange(2, baseCallbackData.getInterfaceName(), baseCallbackData);
            }
            else
                networkErrorHandler(e);
        }
        else
            networkErrorHandler(e);
    }

    private void commonDataCallbackHandler(BaseCallbackData baseCallbackData) {
        if(!getView().isActive())
            return;
        if(baseCallbackData.getCode() == 2000)
            getView().statusChange(baseCallbackData.getCode(),baseCallbackData.getInterfaceName(),baseCallbackData);
        else
            getView().statusChange(2,baseCallbackData.getInterfaceName(),baseCallbackData);
    }

    private void networkErrorHandler(Throwable e) {
        if (getView().isActive())
        {
            String errorMsg = UiUtils.getString(R.string.Network_requestException);
            LogUtil.e(errorMsg, e);
            getView().showNetworkError(errorMsg);
        }
    }
}
