/*
 * Abstract fragment base that inflates the layout from getLayoutId, records the saved state and
 * the inflater, and then calls init with the new view followed by initListener, in that order. It
 * also keeps a single waiting dialog that is created lazily.
 */
package com.priromex.phone.ui.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priromex.phone.dialog.ShieldDialog;

public abstract class BaseFragment2 extends BaseFragment {

    public Bundle mSavedInstanceState;
    protected LayoutInflater mLayoutInflater;
    /**
     * 等待弹出对话框
     */
    protected ShieldDialog mShieldDialog;

    public abstract int getLayoutId();

    public void savedInstanceState(Bundle savedInstanceState) {
    }

    /**
     * 初始化视图
     */
    public abstract void init(View view);

    /**
     * 增加监视器
     */
    public abstract void initListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Both fields are stored before the hooks run, so init and initListener can use
        // mSavedInstanceState and mLayoutInflater.
        mSavedInstanceState = savedInstanceState;
        savedInstanceState(savedInstanceState);
        mLayoutInflater = inflater;
        this.init(view);
        this.initListener();
        return view;
    }

    /**
     * 显示等待对话框
     */
    protected void showShieldDialog() {
        // The dialog is created once and reused; the isShowing check keeps repeated calls from
        // showing it twice.
        if (mShieldDialog == null) {
            mShieldDialog = new ShieldDialog(this.getContext());
        }
        if (!mShieldDialog.isShowing()) {
            mShieldDialog.show();
        }
    }

    /**
     * 隐藏等待对话框
     */
    protected void dismissShieldDialog() {
        // Does nothing when the dialog was never created.
        if (mShieldDialog != null) {
            mShieldDialog.dismiss();
        }
    }

}
