/*
 * Applies one fixed scheduler pairing to any Observable, so callers don't repeat it.
 */
package com.lib.library.utils.rxjava2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 在io线程执行，在主线程回调
 */
public class ObservableDecorator {

    public static <T> Observable<T> decorate(Observable<T> observable) {
        // subscribeOn decides where the upstream work runs. observeOn moves the emissions onto the
        // Android main thread, so subscribers can update views.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
