/*
 * Shared base for fragments that starts LockActivity on creation when the lock flag is 1 and at
 * least one whole minute has passed since the cached lock date. It also wires toolbars for
 * back-navigation pages and drawer-opening pages, and shows success, error and warning dialogs.
 * The drawer listener comes from the host activity in onAttach only when that activity implements
 * OnFragmentOpenDrawerListener, and it is dropped in onDetach, so drawer clicks while detached do
 * nothing. Both toolbar helpers treat a toolbar with tvTitle and imgReturn children as custom, and
 * otherwise fall back to the toolbar's own title and navigation icon.
 */
package com.priromex.phone.ui.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.MenuRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lib.library.phone.base.MySupportFragment;
import com.lib.library.utils.InputUtils;
import com.lib.library.utils.dialog.DialogHelper;
import com.priromex.phone.ApplicationDiary;
import com.priromex.phone.ui.BaseCommonView;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.settings.lock.LockActivity;

public class BaseFragment extends MySupportFragment implements BaseCommonView {

    /**
     * Null unless the host activity implements the listener; each drawer click checks for null
     * before calling it.
     */
    private OnFragmentOpenDrawerListener mOpenDraweListener;
    protected static final String ARG_IS_MAIN = "arg_is_main";

    /**
     * 是否是主页tab按钮
     */
    public Boolean isMain() {
        // Returns false both when the fragment has no arguments and when ARG_IS_MAIN is absent
        // from them.
        if (getArguments() == null) {
            return false;
        }
        return getArguments().getBoolean(ARG_IS_MAIN, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 如果需要验证密码
        if (ApplicationDiary.getInstance().getDiaryCache().getLockTrue() == 1) {
            long date = System.currentTimeMillis();// 当前时间
            long diffTime = date - ApplicationDiary.getInstance().getDiaryCache().getLockDate();// 获取时间差
            // Whole minutes by integer division: 59,999 ms gives 0 and no lock, while 60,000 ms
            // gives 1 and starts LockActivity from the host activity _mActivity.
            diffTime /= (60 * 1000);
            // 如果时间正常，并且超过1分钟了，锁住
            if (diffTime >= 1) {
                Intent intent = new Intent();
                intent.setClass(_mActivity, LockActivity.class);
                intent.putExtra("state", 2);
                _mActivity.startActivity(intent);
            }
        }
    }

    /**
     * 设置Toolbar左右图标，返回键图标
     *
     * @param toolbar    Toolbar
     * @param title      标题
     * @param navIcon    左边导航栏按钮
     * @param menu       右边按钮资源
     * @param listener   右边按钮点击事件
     */
    protected void initBackToolbarNav(Toolbar toolbar, String title, @DrawableRes int navIcon,
                                      @MenuRes int menu, Toolbar.OnMenuItemClickListener listener) {
        // Either lookup returns null when the toolbar layout has no such child, and that choice
        // selects the fallback branches below.
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        ImageView imgReturn = (ImageView) toolbar.findViewById(R.id.imgReturn);
        if (tvTitle != null) {
            tvTitle.setText(title);
        } else {
            toolbar.setTitle(title);
        }
        // -1 means "no menu" here; the same value for navIcon keeps the current back icon.
        if (menu != -1) {
            toolbar.inflateMenu(menu);
        }
        if (listener != null) {
            toolbar.setOnMenuItemClickListener(listener);
        }
        // 判断是加在第几层fragment
        if (imgReturn != null) {
            // 更改返回按钮
            if (navIcon != -1) {
                imgReturn.setImageDrawable(ContextCompat.getDrawable(_mActivity, navIcon));
            }
            // for custom titlebar
            imgReturn.setOnClickListener(v -> pop());
        } else {
            // 更改返回按钮
            if (navIcon != -1) {
                toolbar.setNavigationIcon(navIcon);
            }
            // Without a custom back image the navigation button goes through the activity's
            // onBackPressed, whereas the custom image above pops this fragment directly.
            toolbar.setNavigationOnClickListener(v -> _mActivity.onBackPressed());
        }
    }

    /**
     * 这里不用考虑imgReturn是否null,因为主页都是有imgReturn
     *
     * @param toolbar  Toolbar
     * @param title    标题
     * @param navIcon  左边导航栏按钮
     * @param menu     右边按钮资源
     * @param listener 右边按钮点击事件
     */
    protected void initMainToolbarNav(Toolbar toolbar, String title, @DrawableRes int navIcon,
                                      @MenuRes int menu, Toolbar.OnMenuItemClickListener listener) {
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        ImageView imgReturn = (ImageView) toolbar.findViewById(R.id.imgReturn);
        if (tvTitle != null) {
            tvTitle.setText(title);
            // The tag holds the title passed in, separate from any text set on tvTitle later.
            tvTitle.setTag(title); // 把初始值放进Tag
        } else {
            toolbar.setTitle(title);
        }
        if (menu != -1) {
            toolbar.inflateMenu(menu);
        }
        if (listener != null) {
            toolbar.setOnMenuItemClickListener(listener);
        }
        // 判断是加在第几层fragment
        if (imgReturn != null) {
            // navIcon is applied here without a -1 check, so callers of this helper must pass a
            // real drawable resource.
            imgReturn.setImageDrawable(ContextCompat.getDrawable(getContext(), navIcon));
            // for custom titlebar
            imgReturn.setOnClickListener(v -> {
                if (mOpenDraweListener != null) {
                    mOpenDraweListener.onOpenDrawer();
                }
            });
        } else {
            // 没有则代表没有自定义的title
            toolbar.setNavigationIcon(navIcon);
            toolbar.setNavigationOnClickListener(view -> {
                if (mOpenDraweListener != null) {
                    mOpenDraweListener.onOpenDrawer();
                }
            });
        }
    }

    /**
     * Empty by default; subclasses may override it.
     */
    public void onActivityReenter(int resultCode, Intent data) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the soft keyboard when the view is torn down, so it does not stay open over the
        // next screen.
        InputUtils.hideSoftInput(getActivity());
    }

    /**
     * 显示成功提示对话框
     *
     * @param message 提示消息
     */
    @Override
    public void showSimpleDialogSuccess(String message) {
        DialogHelper.showSimpleDialog(getActivity(), message, false, SweetAlertDialog.SUCCESS_TYPE);
    }

    /**
     * 显示错误提示对话框
     *
     * @param message 提示消息
     */
    @Override
    public void showSimpleDialogError(String message) {
        DialogHelper.showSimpleDialog(getActivity(), message, false, SweetAlertDialog.ERROR_TYPE);
    }

    /**
     * 显示警告提示对话框
     *
     * @param message 提示消息
     */
    @Override
    public void showSimpleDialogWarning(String message) {
        DialogHelper.showSimpleDialog(getActivity(), message, false, SweetAlertDialog.WARNING_TYPE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements the interface is kept; any other context leaves the listener
        // null.
        if (context instanceof OnFragmentOpenDrawerListener) {
            mOpenDraweListener = (OnFragmentOpenDrawerListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the activity after detaching.
        this.mOpenDraweListener = null;
    }

    /**
     * 必须是fragment的activity才可以实现的接口
     */
    public interface OnFragmentOpenDrawerListener {
        void onOpenDrawer();
    }

}
