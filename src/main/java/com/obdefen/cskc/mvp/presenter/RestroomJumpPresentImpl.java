/*
 * Drives every restroom request for one view: each public method asks the shared restroom model
 * for an Observable, runs it on the IO scheduler, and delivers the result on the Android main
 * thread to a single shared observer. That observer hands subscriptions to addDisposable, bodies
 * to commonDataCallbackHandler and failures to errorCallbackHandler, which turn them into
 * statusChange or showNetworkError calls on the view. Token requests are delegated to an inner
 * QiNiuPresenterImpl, so the view should be bound through attachView, which passes it to that
 * inner presenter too.
 */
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
    /**
     * Obtained from RestroomJumpModelImpl.getInstance, so every presenter instance shares one
     * model.
     */
    private RestroomJumpContract.Model mModel;
    /**
     * Owns the token request; it keeps its own observer and disposables, so subscriptions it makes
     * are not added to this presenter's mCompositeDisposable.
     */
    private QiNiuPresenterImpl mQiNiuPresenter;
    /**
     * Typed for BaseCallbackData yet subscribed to Observables of LoginCallbackData,
     * MapListCallbackData and the other beans, which compiles only because each of those beans is
     * a BaseCallbackData; a model method returning an unrelated type could not reuse this
     * observer.
     */
    private Observer<BaseCallbackData> requestCallBackHandler = new Observer<BaseCallbackData>() {
        @Override
        public void onSubscribe(Disposable d) {
            // Calls this class's own addDisposable override, which creates the container on
            // demand.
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

    /**
     * The inner QiNiu presenter is built here but receives no view until attachView runs.
     */
    public RestroomJumpPresentImpl() {
        this.mModel = RestroomJumpModelImpl.getInstance();
        mQiNiuPresenter = new QiNiuPresenterImpl();
    }

    /**
     * Attaches the view to this presenter first and then to the inner QiNiu presenter, so token
     * results are reported to the same view.
     */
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
        // Same pattern for every request below: subscribeOn(Schedulers.io()) moves the network
        // call off the main thread and observeOn(AndroidSchedulers.mainThread()) brings the
        // response back, so the handlers may touch the view directly.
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
    public void outToken(String token) {
        mModel.outToken(token)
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
    public void userlogin(String openId, String nickName, String headImgUrl) {
        mModel.userlogin(openId, nickName, headImgUrl)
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
    public void nickNameSet(String token, String nickName) {
        mModel.nickNameSet(token, nickName)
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
    public void headImgUrlSet(String token, String headImgUrl) {
        mModel.headImgUrlSet(token, headImgUrl)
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
    public void remarksAdd(String token, String remarks) {
        mModel.remarksAdd(token, remarks)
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
    public void toiletAdd(String token, String name, String address, String longitude,
                          String latitude, String isAllDay, String isFree, String state,
                          String startTime, String endTime, String imgUrl, String expenses) {
        // The twelve String fields are forwarded positionally; since they share one type, swapped
        // arguments such as longitude and latitude would compile unnoticed.
        mModel.toiletAdd(token, name, address, longitude, latitude, isAllDay, isFree, state,
                startTime, endTime, imgUrl, expenses)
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
    public void toiletUserList(String token) {
        mModel.toiletUserList(token)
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
    public void toiletUserdel(String token, String id) {
        mModel.toiletUserdel(token, id)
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
    public void toiletList(String token, String longitude, String latitude) {
        // Coordinates travel as Strings; any formatting or precision is whatever the caller
        // passes.
        mModel.toiletList(token, longitude, latitude)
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
    public void toiletFind(String token,String id) {
        mModel.toiletFind(token, id)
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
    public void comment(String token,String hygiene,String environment,String smell,String cid) {
        mModel.comment(token, hygiene, environment, smell, cid)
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
        // Delegates to the inner presenter; the result arrives through the same view callback but
        // via that presenter's handlers and disposables.
        mQiNiuPresenter.qntoken();
    }

    @Override
    public void appUpgrade(String appType) {
        // The upgrade endpoint is fixed here and passed to the model together with appType.
        mModel.appUpgrade("https://app-api.example/zhaodian/v2/appVersionUpdate", appType)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestCallBackHandler);
    }

    /**
     * Replaces the inherited container when it is null or already disposed, because a disposed
     * CompositeDisposable disposes anything added to it immediately; without this, a request made
     * after the container was disposed would be cancelled at once.
     */
    @Override
    public void addDisposable(Disposable disposable) {
        if(mCompositeDisposable == null || mCompositeDisposable.isDisposed())
            mCompositeDisposable = new CompositeDisposable();
        mCompositeDisposable.add(disposable);
    }

    /**
     * Only an ErrorCallBackException with the exact message "RequestErrorCallback" is treated as a
     * server error: its JSON body is parsed with Gson into BaseCallbackData and reported as state
     * 2 under the interface name from that body. Every other throwable goes to
     * networkErrorHandler.
     */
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

    /**
     * Drops the response if the view is no longer active. Code 2000 is forwarded as the state
     * unchanged; any other code, for example 4001, becomes state 2, while the whole bean is passed
     * either way so the view can read its fields.
     */
    private void commonDataCallbackHandler(BaseCallbackData baseCallbackData) {
        if(!getView().isActive())
            return;
        if(baseCallbackData.getCode() == 2000)
            getView().statusChange(baseCallbackData.getCode(),baseCallbackData.getInterfaceName(),baseCallbackData);
        else
            getView().statusChange(2,baseCallbackData.getInterfaceName(),baseCallbackData);
    }

    /**
     * Logs the throwable with a localized message and shows that message, but only while the view
     * reports itself active, so a response arriving after the Activity stops running is ignored.
     */
    private void networkErrorHandler(Throwable e) {
        if (getView().isActive())
        {
            String errorMsg = UiUtils.getString(R.string.Network_requestException);
            LogUtil.e(errorMsg, e);
            getView().showNetworkError(errorMsg);
        }
    }
}
