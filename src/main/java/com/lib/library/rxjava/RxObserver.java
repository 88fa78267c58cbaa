package com.lib.library.rxjava;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 订阅时加入CompositeDisposable，页面销毁时一起取消
 */
public abstract class RxObserver<T> implements Observer<T> {

    private final CompositeDisposable mCompositeDisposable;

    public RxObserver(CompositeDisposable compositeDisposable) {
        mCompositeDisposable = compositeDisposable;
    }

    @Override
    public void onSubscribe(Disposable d) {
        mCompositeDisposable.add(d);
    }

    @Override
    public void onNext(T t) {
        onRxNext(t);
    }

    public abstract void onRxNext(T t);

    @Override
    public void onError(Throwable e) {
        Log.e("RxObserver", "onError", e);
    }

    @Override
    public void onComplete() {
    }
}
