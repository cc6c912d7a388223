/*
 * Supplies one shared model instance that forwards QiNiu token requests to the API server from
 * RetrofitClientCustom and returns the Observable without subscribing.
 */
package com.obdefen.cskc.mvp.model;

import com.obdefen.cskc.bean.QiNiuCallbackData;
import com.obdefen.cskc.mvp.QiNiuContract;
import com.obdefen.cskc.utils.retrofit.RetrofitClientCustom;

import io.reactivex.Observable;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class QiNiuModelImpl implements QiNiuContract.Model {
    private static volatile QiNiuModelImpl instance = null;
    private static Lock sLock = new ReentrantLock();

    private QiNiuModelImpl(){

    }

    /**
     * Double-checked locking: the inner null test under the lock stops two threads from both
     * creating an instance, and volatile lets the unlocked check see a fully built object.
     */
    public static QiNiuModelImpl getInstance(){
        if (instance == null){
            sLock.lock();
            if (instance == null){
                instance = new QiNiuModelImpl();
            }
            sLock.unlock();
        }
        return instance;
    }

    @Override
    public Observable<QiNiuCallbackData> qntoken(String url) {
        return RetrofitClientCustom.getInstance().getApiServer().qntoken(url);
    }
}
