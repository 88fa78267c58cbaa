/*
 * Abstract activity base that applies the saved theme, hands setup to subclasses through
 * onInitCreateP, and then may open LockActivity with state 2. That happens when the lock flag is 1
 * and at least ten whole minutes have passed since the cached lock date. It also implements the
 * common dialog methods by showing success, error or warning dialogs through DialogHelper.
 */
package com.priromex.phone.ui.base.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lib.library.phone.BaseActivity;
import com.lib.library.utils.dialog.DialogHelper;
import com.lib.library.utils.storage.PreferenceUtils;
import com.priromex.phone.ApplicationDiary;
import com.priromex.phone.ui.BaseCommonView;
import com.priromex.phone.ui.settings.ThemeUtils;
import com.priromex.phone.ui.settings.lock.LockActivity;

/**
 * BaseActivity可以不使用toolbar
 *
 */

public abstract class PinToolBarActivity extends BaseActivity implements BaseCommonView {

    public PreferenceUtils preferenceUtils;

    protected abstract void onInitCreateP(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both steps come before super.onCreate, so preferenceUtils and the theme are already set
        // when the base class's onCreate runs.
        preferenceUtils = PreferenceUtils.getInstance(this);
        // 初始化主题
        initTheme();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitCreate(Bundle savedInstanceState) {
        // Subclass setup runs first, so the lock check and any LockActivity start happen only
        // after the subclass has set itself up.
        onInitCreateP(savedInstanceState);
        // 如果需要验证密码
        if (isPin() && getMyApplicationDiary().getDiaryCache().getLockTrue() == 1) {
            long date = System.currentTimeMillis();// 当前时间
            long diffTime = date - getMyApplicationDiary().getDiaryCache().getLockDate();// 获取时间差
            // Integer division turns milliseconds into whole minutes: 599,999 ms gives 9 and no
            // lock, while 600,000 ms gives 10 and opens LockActivity.
            diffTime /= (60 * 1000);
            // 如果时间正常，并且超过10分钟了，锁住
            if (diffTime >= 10) {
                Intent intent = new Intent();
                intent.setClass(this, LockActivity.class);
                intent.putExtra("state", 2);
                startActivity(intent);
            }
        }
    }

    /**
     * 初始化主题
     */
    private void initTheme() {
        ThemeUtils.changTheme(this, ThemeUtils.getCurrentTheme(this));
    }

    protected ApplicationDiary getMyApplicationDiary() {
        return (ApplicationDiary) this.getApplication();
    }

    @Override
    public void showSimpleDialogSuccess(String message) {
        DialogHelper.showSimpleDialog(getActivity(), message, false, SweetAlertDialog.SUCCESS_TYPE);
    }

    @Override
    public void showSimpleDialogError(String message) {
        DialogHelper.showSimpleDialog(getActivity(), message, false, SweetAlertDialog.ERROR_TYPE);
    }

    @Override
    public void showSimpleDialogWarning(String message) {
        DialogHelper.showSimpleDialog(getActivity(), message, false, SweetAlertDialog.WARNING_TYPE);
    }

    /**
     * 是否需要判断密码
     *
     * @return 默认需要判断密码
     */
    protected boolean isPin() {
        // Subclasses return false to skip the lock check in onInitCreate.
        return true;
    }
}
