/*
 * Lets the user pick one of two home screen modes and saves the choice in the diary cache. init
 * reads the saved mode and checks the matching checkbox. initListener sends both the row clicks
 * and the checkbox changes to setModel. setModel first removes the checkbox listeners so that its
 * own setChecked calls do not call it again. It then either restores the box that was already
 * selected, or saves the new mode, checks its box and shows a success dialog. It always reattaches
 * both listeners before it returns.
 */
package com.priromex.phone.ui.settings.homeCenter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.appbar.AppBarLayout;
import com.lib.library.utils.dialog.DialogHelper;
import com.priromex.common.constant.UserSetting;
import com.priromex.phone.ApplicationDiary;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.base.fragment.BaseFragment2;

/**
 * 切换首页模式
 */
public class HomeCenterFragment extends BaseFragment2 {

    /**
     * Set in init; initListener and setModel read its views, so init must have run before either
     * of them.
     */
    ViewHolder mViewHolder;

    public static HomeCenterFragment newInstance() {
        return new HomeCenterFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_center;
    }

    @Override
    public void init(View viewRoot) {
        mViewHolder = new ViewHolder(viewRoot);
        // 初始化toolbar
        initBackToolbarNav(mViewHolder.toolbar, "更换首页", -1, -1, null);
        // 初始化时选中的样式
        if (ApplicationDiary.getInstance().getDiaryCache().getSettingMain() == UserSetting.SETTING_MAIN_0) {
            mViewHolder.cbConciseMode.setChecked(true);
        } else {
            mViewHolder.cbTimeAxisModel.setChecked(true);
        }
    }

    @Override
    public void initListener() {
        // 简洁模式
        mViewHolder.rlConciseMode.setOnClickListener(view -> setModel(UserSetting.SETTING_MAIN_0));
        // Both checking and unchecking call setModel with the same mode; isChecked is ignored, and
        // setModel decides from the other box whether anything changes.
        mViewHolder.cbConciseMode.setOnCheckedChangeListener((buttonView, isChecked) -> setModel(UserSetting.SETTING_MAIN_0));
        // 时间轴模式
        mViewHolder.rlTimeAxisModel.setOnClickListener(view -> setModel(UserSetting.SETTING_MAIN_1));
        mViewHolder.cbTimeAxisModel.setOnCheckedChangeListener((buttonView, isChecked) -> setModel(UserSetting.SETTING_MAIN_1));
    }

    /**
     * 根据type切换模式
     *
     * @param type 0 简洁模式  1时光轴模式
     */
    private void setModel(int type) {
        // Without detaching, the setChecked calls below would fire these listeners and call
        // setModel again from inside itself.
        mViewHolder.cbConciseMode.setOnCheckedChangeListener(null);
        mViewHolder.cbTimeAxisModel.setOnCheckedChangeListener(null);
        // 另一个模式没有选中，说明这个模式已经是选中的（在下面取消勾选之前判断）
        boolean isSelected = !(type == UserSetting.SETTING_MAIN_0 ? mViewHolder.cbTimeAxisModel : mViewHolder.cbConciseMode).isChecked();
        // Both boxes are cleared so that each branch below only has to check its own box.
        mViewHolder.cbConciseMode.setChecked(false);
        mViewHolder.cbTimeAxisModel.setChecked(false);
        switch (type) {
            case UserSetting.SETTING_MAIN_0: {
                // 如果已经是选中了，则返回不处理
                if (isSelected) {
                    // The early return skips the reattach step at the end, so this branch puts
                    // back the cleared check and both listeners itself.
                    mViewHolder.cbConciseMode.setChecked(true);
                    mViewHolder.cbConciseMode.setOnCheckedChangeListener((buttonView, isChecked) -> setModel(UserSetting.SETTING_MAIN_0));
                    mViewHolder.cbTimeAxisModel.setOnCheckedChangeListener((buttonView, isChecked) -> setModel(UserSetting.SETTING_MAIN_1));
                    return;
                }
                break;
            }
            case UserSetting.SETTING_MAIN_1: {
                // 如果已经是选中了，则返回不处理
                if (isSelected) {
                    mViewHolder.cbTimeAxisModel.setChecked(true);
                    mViewHolder.cbConciseMode.setOnCheckedChangeListener((buttonView, isChecked) -> setModel(UserSetting.SETTING_MAIN_0));
                    mViewHolder.cbTimeAxisModel.setOnCheckedChangeListener((buttonView, isChecked) -> setModel(UserSetting.SETTING_MAIN_1));
                    return;
                }
                break;
            }
            default: {
                break;
            }
        }
        // Reached only when the other mode was checked, which means the user really switched
        // modes.
        switch (type) {
            case UserSetting.SETTING_MAIN_0: {
                ApplicationDiary.getInstance().getDiaryCache().setSettingMain(UserSetting.SETTING_MAIN_0);
                mViewHolder.cbConciseMode.setChecked(true);
                DialogHelper.showSimpleDialog(getActivity(), "首页切换为简洁模式，重启app后即可生成", false, SweetAlertDialog.SUCCESS_TYPE);
                break;
            }
            case UserSetting.SETTING_MAIN_1: {
                ApplicationDiary.getInstance().getDiaryCache().setSettingMain(UserSetting.SETTING_MAIN_1);
                mViewHolder.cbTimeAxisModel.setChecked(true);
                DialogHelper.showSimpleDialog(getActivity(), "首页切换为时间轴模式，重启app后即可生成", false, SweetAlertDialog.SUCCESS_TYPE);
                break;
            }
            default: {
                break;
            }
        }
        // These are the same lambdas that initListener installs, which restores the normal state
        // after the programmatic changes above.
        mViewHolder.cbConciseMode.setOnCheckedChangeListener((buttonView, isChecked) -> setModel(UserSetting.SETTING_MAIN_0));
        mViewHolder.cbTimeAxisModel.setOnCheckedChangeListener((buttonView, isChecked) -> setModel(UserSetting.SETTING_MAIN_1));
    }

    /**
     * Looks up each view of fragment_home_center by id once; findViewById gives null for an id
     * that is absent, and the cast fails if the view has a different type.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView imgReturn;
        public TextView tvTitle;
        public Toolbar toolbar;
        public AppBarLayout appbar;
        public CheckBox cbConciseMode;
        public RelativeLayout rlConciseMode;
        public CheckBox cbTimeAxisModel;
        public RelativeLayout rlTimeAxisModel;
        public FrameLayout flMain;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.imgReturn = (ImageView) rootView.findViewById(R.id.imgReturn);
            this.tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
            this.toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
            this.appbar = (AppBarLayout) rootView.findViewById(R.id.appbar);
            this.cbConciseMode = (CheckBox) rootView.findViewById(R.id.cbConciseMode);
            this.rlConciseMode = (RelativeLayout) rootView.findViewById(R.id.rlConciseMode);
            this.cbTimeAxisModel = (CheckBox) rootView.findViewById(R.id.cbTimeAxisModel);
            this.rlTimeAxisModel = (RelativeLayout) rootView.findViewById(R.id.rlTimeAxisModel);
            this.flMain = (FrameLayout) rootView.findViewById(R.id.flMain);
        }
    }

}
