package com.obdefen.cskc.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter holding its view between attachView and detachView. Requests add their subscriptions
 * to mCompositeDisposable, which detachView disposes so no reply reaches a destroyed view.
 */
public abstract class BasePresenter<V> {
    private V mView;
    protected CompositeDisposable mCompositeDisposable;

    public void attachView(V view) {
        mView = view;
        mCompositeDisposable = setCompositeDisposable();
    }

    public V getView() {
        return mView;
    }

    public void detachView() {
        mView = null;
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }

    public abstract CompositeDisposable setCompositeDisposable();

    public void addDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }
}
