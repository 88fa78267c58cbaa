/*
 * Backup hub screen. In init it reads indexed pairs of data-creation date and path from
 * preferences and lists them in a text view. In initListener it sets up the toolbar and routes
 * taps on three rows. The login row checks the cached user at tap time and opens either the user
 * web activity or the login activity. The other two rows hand new child fragments to start.
 */
package com.priromex.phone.ui.settings.backups;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.lib.library.phone.BaseApplication;
import com.lib.library.utils.storage.PreferenceUtils;
import com.priromex.common.constant.UserSetting;
import com.priromex.phone.ApplicationDiary;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.base.fragment.BaseFragment2;
import com.priromex.phone.ui.settings.backups.jianguoyun.BackupsJianGuoYunCenterFragment;
import com.priromex.phone.ui.settings.backups.manual.BackupManualFragment;
import com.priromex.phone.ui.settings.backups.user.LoginActivity2;
import com.priromex.phone.ui.settings.backups.user.userWeb.UserWebActivity;

public class BackupCenterFragment extends BaseFragment2 {

    ViewHolder mViewHolder;

    public static BackupCenterFragment newInstance() {
        return new BackupCenterFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_backup_center;
    }

    @Override
    public void init(View view) {
        mViewHolder = new ViewHolder(view);
        //顯示數據創建時間和路徑
        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            // Keys are the date and path constants with the index appended, counting 0, 1, 2 and
            // so on. The loop stops at the first null or empty date, so entries must be stored at
            // consecutive indices from 0. If dates exist at 0, 1 and 3, only 0 and 1 are shown.
            // The Integer.MAX_VALUE bound never limits it in practice.
            String dbCreateDate = PreferenceUtils.getInstance(BaseApplication.getInstance()).getStringParam(UserSetting.DB_CREATE_DATE + i);
            if (TextUtils.isEmpty(dbCreateDate)) {
                break;
            }
            // Each stored entry adds two lines. With entries at indices 0 and 1, the view gets
            // four lines.
            mViewHolder.tvDB.append("数据创建时间：");
            // The same date key is read again here rather than reusing dbCreateDate.
            mViewHolder.tvDB.append(PreferenceUtils.getInstance(BaseApplication.getInstance()).getStringParam(UserSetting.DB_CREATE_DATE + i));
            mViewHolder.tvDB.append("\n");
            mViewHolder.tvDB.append("数据创建路径：");
            // The path for the same index is appended without any empty check, so a missing path
            // still prints its label.
            mViewHolder.tvDB.append(PreferenceUtils.getInstance(BaseApplication.getInstance()).getStringParam(UserSetting.DB_CREATE_PATH + i));
            mViewHolder.tvDB.append("\n");
        }
    }

    @Override
    public void initListener() {
        // The toolbar is set here rather than in init, so it relies on mViewHolder having been
        // built first.
        initBackToolbarNav(mViewHolder.toolbar, "备份中心", -1, -1, null);

        mViewHolder.rlLogin.setOnClickListener(v -> {
            //未登录时跳转登录，已登录时跳转用户中点页面
            if (ApplicationDiary.getInstance().getDiaryCache().getUser() != null) {
                Intent intent = new Intent();
                intent.setClass(_mActivity, UserWebActivity.class);
                _mActivity.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(_mActivity, LoginActivity2.class);
                _mActivity.startActivity(intent);
            }
        });

        // Each tap creates a fresh instance rather than reusing one.
        mViewHolder.rlJianGuoYun.setOnClickListener(v -> start(BackupsJianGuoYunCenterFragment.newInstance()));

        //手动备份与恢复
        mViewHolder.rlManual.setOnClickListener(v -> start(BackupManualFragment.newInstance()));

    }

    /**
     * The fields hold the views found once by id in the fragment's layout. Any id the layout lacks
     * leaves its field null.
     */
    public static class ViewHolder {
        public View rootView;

        public ImageView imgReturn;
        public TextView tvTitle;
        public Toolbar toolbar;
        public AppBarLayout appbar;
        public RelativeLayout rlLogin;
        public RelativeLayout rlJianGuoYun;
        public RelativeLayout rlManual;
        public TextView tvDB;
        public FrameLayout flMain;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.imgReturn = rootView.findViewById(R.id.imgReturn);
            this.tvTitle = rootView.findViewById(R.id.tvTitle);
            this.toolbar = rootView.findViewById(R.id.toolbar);
            this.appbar = rootView.findViewById(R.id.appbar);
            this.rlLogin = rootView.findViewById(R.id.rlLogin);
            this.rlJianGuoYun = rootView.findViewById(R.id.rlJianGuoYun);
            this.rlManual = rootView.findViewById(R.id.rlManual);
            this.tvDB = rootView.findViewById(R.id.tvDB);
            this.flMain = rootView.findViewById(R.id.flMain);
        }

    }

}
