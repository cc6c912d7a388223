/*
 * Requests a QiNiu token on a background thread and reports the outcome to an attached
 * IViewCallback on the main thread. One shared observer receives the response: a parsed body goes
 * to commonDataCallbackHandler, and a failure goes to errorCallbackHandler, which either decodes a
 * server error body or falls back to a generic network error message. The handlers call getView(),
 * so they rely on a view having been attached before a response arrives.
 */
package com.obdefen.cskc.mvp.presenter;

import android.text.TextUtils;

import com.obdefen.cskc.R;
import com.obdefen.cskc.bean.BaseCallbackData;
import com.obdefen.cskc.mvp.IViewCallback;
import com.obdefen.cskc.mvp.QiNiuContract;
import com.obdefen.cskc.mvp.model.QiNiuModelImpl;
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

public class QiNiuPresenterImpl extends QiNiuContract.Presenter<IViewCallback> {
    private QiNiuContract.Model mModel;
    /**
     * Shared by every request; onSubscribe hands each subscription to addDisposable.
     */
    private Observer<BaseCallbackData> requestCallBackHandler = new Observer<BaseCallbackData>() {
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

    public QiNiuPresenterImpl() {
        this.mModel = QiNiuModelImpl.getInstance();
    }

    @Override
    public CompositeDisposable setCompositeDisposable() {
        return new CompositeDisposable();
    }

    @Override
    public void qntoken() {
        // The request runs on the IO scheduler and the result is delivered on the Android main
        // thread, so the view callbacks run on the UI thread.
        mModel.qntoken("https://qiniu-token.example/zhaodian/qntoken/qntoken")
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
     * An ErrorCallBackException whose message is exactly "RequestErrorCallback" carries a JSON
     * body, which is parsed into BaseCallbackData and reported as state 2 under the interface name
     * from that body; any other throwable becomes a network error.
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

    private void commonDataCallbackHandler(BaseCallbackData baseCallbackData) {
        if(!getView().isActive())
            return;
        // A code of 2000 is passed to the view as the state itself; any other code, for example
        // 500, is reported as state 2 together with the full response.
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
