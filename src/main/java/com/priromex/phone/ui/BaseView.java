/*
 * Contract for a view that receives its presenter and reports whether it is still active.
 */
package com.priromex.phone.ui;

public interface BaseView<T> {

    void setPresenter(T presenter);

    /**
     * 判断View是否还存在
     */
    boolean isActive();
}
