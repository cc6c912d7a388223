/*
 * Pairs a model that fetches a QiNiu token from a given URL with a presenter whose token request
 * takes no arguments.
 */
package com.obdefen.cskc.mvp;

import com.obdefen.cskc.base.BasePresenter;
import com.obdefen.cskc.bean.QiNiuCallbackData;

import io.reactivex.Observable;

public interface QiNiuContract {
    interface Model{
        Observable<QiNiuCallbackData> qntoken(String url);
    }

    abstract class Presenter<M> extends BasePresenter<M>{
        public abstract void qntoken();
    }
}
