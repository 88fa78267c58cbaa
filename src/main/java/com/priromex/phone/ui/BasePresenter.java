/*
 * Contract for a presenter with paired subscribe and unsubscribe calls that bind and release it.
 */
package com.priromex.phone.ui;

public interface BasePresenter {

    /**
     * 绑定
     */
    void subscribe();

    /**
     * 取消订阅
     */
    void unsubscribe();

}
