package com.lib.library.phone;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Holder of a screen's views. The constructor binds the ButterKnife fields of the subclass to the
 * given root, then runs initUI and initListener.
 */
public abstract class BaseInitView {

    protected View view;

    protected BaseInitView() {
        initUI();
        initListener();
    }

    protected BaseInitView(View view) {
        this.view = view;
        ButterKnife.bind(this, view);
        initUI();
        initListener();
    }

    protected BaseInitView(View view, LayoutInflater inflater, ViewGroup container) {
        this(view);
    }

    protected abstract void initUI();

    protected abstract void initListener();
}
