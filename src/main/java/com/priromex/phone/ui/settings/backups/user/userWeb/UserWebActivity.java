/*
 * Shows the signed-in account's page: a toolbar title and avatar from the cached user, an
 * auto-sync checkbox, a logout row, an upload row and a statistics line. A UserWebPresenter built
 * with the user's id does the syncing. The upload row's confirm dialog, and the dialog shown when
 * auto-sync is turned on, clear mSynchronizationLog and then call syncDiaryMain. The presenter
 * reports progress through showUploadMessage, which updates the status text, adds the lines to
 * mSynchronizationLog and passes each message back through synchronizationStep. A long press on
 * the upload row opens the log screen with the collected text, and onDestroy unsubscribes the
 * presenter.
 */
package com.priromex.phone.ui.settings.backups.user.userWeb;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.lib.library.utils.dialog.DialogHelper;
import com.lib.library.utils.imageloader.ImageLoader;
import com.lib.library.utils.storage.PreferenceUtils;
import com.priromex.common.constant.DataKey;
import com.priromex.common.constant.UserSetting;
import com.priromex.common.phone.BarImage;
import com.priromex.entity.StatisticalData;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.base.activity.PinToolBarActivity;
import com.priromex.phone.ui.settings.SynchronizationLogActivity;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 用户登录后，显示已经登录账号的相关信息
 */

public class UserWebActivity extends PinToolBarActivity implements UserWebContract.View {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.cimgHeadPortrait)
    CircleImageView mCimgHeadPortrait;
    @BindView(R.id.rlAutoLynchronization)
    RelativeLayout mRlAutoLynchronization;
    @BindView(R.id.cbAutoLynchronization)
    CheckBox mCbAutoLynchronization;
    @BindView(R.id.rlUserExit)
    RelativeLayout mRlUserExit;
    @BindView(R.id.rlUpload)
    RelativeLayout mRlUpload;
    @BindView(R.id.pgbUpload)
    ProgressBar mPgbUpload;
    @BindView(R.id.txtUploadMessage)
    TextView mTxtUploadMessage;
    @BindView(R.id.txtStatisticsMessage)
    TextView mTxtStatisticsMessage;
    @BindView(R.id.txtUploadId)
    TextView mTxtUploadId;
    @BindView(R.id.fabEdit)
    FloatingActionButton mFbtnEdit;
    @BindView(R.id.imgReturn)
    ImageView mImgReturn;

    //同步日志
    private StringBuilder mSynchronizationLog = new StringBuilder();

    /**
     * Set in onInitCreateP and replaceable through setPresenter. Every listener, showUploadMessage
     * and onDestroy call it without a null check.
     */
    private UserWebContract.Presenter mPresenter;

    @Override
    protected void onInitCreateP(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_user_web);
        // Binding must come before initToolbar and the checkbox setup, because they read the bound
        // fields, which are null until then.
        ButterKnife.bind(this);

        initToolbar();
        // The presenter gets the cached user's id directly, so this screen expects a signed-in
        // user in the cache when it is created.
        mPresenter = new UserWebPresenter(this, getMyApplicationDiary().getDiaryCache().getUser().getId());

        ((ImageView) findViewById(R.id.imgBar)).setImageResource(BarImage.getImage());
        ((ImageView) findViewById(R.id.imgUserExit)).setColorFilter(ContextCompat.getColor(getActivity(), android.R.color.black));
        ((ImageView) findViewById(R.id.imgUpload)).setColorFilter(ContextCompat.getColor(getActivity(), android.R.color.black));
        ((ImageView) findViewById(R.id.imgStatistics)).setColorFilter(ContextCompat.getColor(getActivity(), android.R.color.black));

        // The checkbox starts from the flag kept in the diary cache, which the checked-change
        // listener writes back on every change.
        if (getMyApplicationDiary().getDiaryCache().getIsAutoLynchronization()) {
            mCbAutoLynchronization.setChecked(true);
        } else {
            mCbAutoLynchronization.setChecked(false);
        }

    }

    @Override
    protected void onInitListener() {
        mImgReturn.setOnClickListener(v -> finish());

        // 用户退出
        mRlUserExit.setOnClickListener(v -> {
            // Confirming writes an empty string over the saved user entry in the private
            // preferences file named by DataKey.USERSTR, clears the cached user and closes the
            // screen. No diary data is touched, which matches the dialog text. apply() saves
            // asynchronously.
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
            sweetAlertDialog.setTitleText("提示");
            sweetAlertDialog.setContentText("确定要退出用户?数据依然保留");
            sweetAlertDialog.setConfirmText("退出");
            sweetAlertDialog.setCancelText("取消");
            sweetAlertDialog.setCancelable(true);
            sweetAlertDialog.setConfirmClickListener(dialog -> {
                // 把本身存储是的用户设置字段清空，避免下一次打开默认会登录
                SharedPreferences.Editor editor = getActivity().getSharedPreferences(DataKey.USERSTR, MODE_PRIVATE).edit();
                editor.putString(DataKey.USERSTR, "");
                editor.apply();
                // 清空用户
                getMyApplicationDiary().getDiaryCache().setUser(null);
                finish();
                dialog.dismiss();
            });
            sweetAlertDialog.showCancelButton(true);
            // A dialog shown on a finishing activity has no usable window to attach to, so showing
            // it is skipped then. The other two dialogs use the same guard.
            if (!getActivity().isFinishing()) {
                sweetAlertDialog.show();
            }
        });

        // 自动同步
        mRlAutoLynchronization.setOnClickListener(v -> mCbAutoLynchronization.setChecked(!mCbAutoLynchronization.isChecked()));
        // Clicking the row only flips the checkbox, so taps on the row and on the box both arrive
        // here. The new state is saved to the cache first. Turning it on asks for a full sync, and
        // confirming clears the log and starts syncDiaryMain. The cancel button, a back press or
        // an outside tap sets the box back to unchecked. That change re-enters this listener with
        // isChecked false, which stores false in the cache again.
        mCbAutoLynchronization.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            getMyApplicationDiary().getDiaryCache().setIsAutoLynchronization(isChecked);
            if (isChecked) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText("提示");
                sweetAlertDialog.setContentText("开启自动同步前需要全部同步数据");
                sweetAlertDialog.setConfirmText("确定");
                sweetAlertDialog.setCancelText("取消");
                sweetAlertDialog.setCancelable(true);
                sweetAlertDialog.setConfirmClickListener(dialog -> {
                    // 清空备份日志
                    mSynchronizationLog.delete(0, mSynchronizationLog.length());
                    mPresenter.syncDiaryMain();
                    dialog.dismiss();
                });
                sweetAlertDialog.setCancelClickListener(dialog -> {
                    mCbAutoLynchronization.setChecked(false);
                    dialog.dismiss();
                });
                sweetAlertDialog.setOnCancelListener(dialogInterface -> mCbAutoLynchronization.setChecked(false));
                sweetAlertDialog.showCancelButton(true);
                if (!getActivity().isFinishing()) {
                    sweetAlertDialog.show();
                }
            } else {
                mCbAutoLynchronization.setChecked(false);
            }
        });

        // 上传数据
        mRlUpload.setOnClickListener(v -> {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
            sweetAlertDialog.setTitleText("提示");
            sweetAlertDialog.setContentText("确定开始同步数据");
            sweetAlertDialog.setConfirmText("确定");
            sweetAlertDialog.setCancelText("取消");
            sweetAlertDialog.setCancelable(true);
            sweetAlertDialog.setConfirmClickListener(dialog -> {
                // 清空备份日志
                mSynchronizationLog.delete(0, mSynchronizationLog.length());
                mPresenter.syncDiaryMain();
                dialog.dismiss();
            });
            sweetAlertDialog.showCancelButton(true);
            if (!getActivity().isFinishing()) {
                sweetAlertDialog.show();
            }
        });
        // 长按查看同步日志
        mRlUpload.setOnLongClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(UserWebActivity.this, SynchronizationLogActivity.class);
            // The log is passed as a String snapshot, so lines that a running sync adds later do
            // not reach the screen that is already open.
            intent.putExtra("SynchronizationLog", mSynchronizationLog.toString());
            startActivity(intent);
            // Returning true consumes the long press, so releasing it does not also fire the click
            // listener and open the sync dialog.
            return true;
        });
        // 编辑
        mFbtnEdit.setOnClickListener(v -> DialogHelper.showSimpleDialog(getActivity(), "功能暂未开放", false, SweetAlertDialog.ERROR_TYPE));
    }

    @Override
    protected void onDestroy() {
        mPresenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void setPresenter(UserWebContract.Presenter presenter) {
        // Guava's checkNotNull throws NullPointerException for a null presenter, so this never
        // sets the field to null. It replaces the presenter built in onInitCreateP.
        mPresenter = Preconditions.checkNotNull(presenter);
    }


    /**
     * 初始化ToolBar
     */
    private void initToolbar() {
        // The title and avatar are set only when a user is cached; for example, id 42 gives the
        // title "ID:42". setSupportActionBar runs either way.
        if (getMyApplicationDiary().getDiaryCache().getUser() != null) {
            mCollapsingToolbarLayout.setTitle("ID:" + getMyApplicationDiary().getDiaryCache().getUser().getId());
            ImageLoader.with(UserWebActivity.this, getMyApplicationDiary().getDiaryCache().getUser().getHeadPortrait(), mCimgHeadPortrait);
        }
        setSupportActionBar(mToolbar);
    }

    /**
     * P层调用，显示备份信息
     *
     * @param message                   提示消息
     * @param token                     未使用
     * @param isBackupFail              是否需要显示红色
     * @param isVisibleBackupProcessBar 是否显示动画
     * @param throwable                 异常，不为空时追加显示其信息
     */
    @Override
    public void showUploadMessage(String message, String token, boolean isBackupFail, boolean isVisibleBackupProcessBar, Throwable throwable) {
        // Each call replaces the status text, so the view shows only the latest step plus any
        // trace appended below it, while mSynchronizationLog keeps every step.
        mTxtUploadMessage.setText(message);
        if (isBackupFail) {
            mTxtUploadMessage.setTextColor(ContextCompat.getColor(getActivity(), R.color.accent_pink));
        } else {
            mTxtUploadMessage.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_text));
        }
        if (isVisibleBackupProcessBar) {
            mPgbUpload.setVisibility(View.VISIBLE);
        } else {
            mPgbUpload.setVisibility(View.GONE);
        }
        // 同步日志依次添加字符
        mSynchronizationLog.append(message).append("\n");
        // For an error, the cause's description and stack frames come first, then the throwable's
        // own message and frames. Each line goes to the status text, the log and logcat under the
        // tag "PrintToFileLogger". A null cause or null message is skipped, but the throwable's
        // own frames are still added.
        if (throwable != null) {
            if (throwable.getCause() != null) {
                mTxtUploadMessage.append("\n");
                mTxtUploadMessage.append(throwable.getCause().toString());
                mSynchronizationLog.append("\n").append(throwable.getCause().toString());
                Log.e("PrintToFileLogger", throwable.getCause().toString());
                for (StackTraceElement stackTraceElement : throwable.getCause().getStackTrace()) {
                    mTxtUploadMessage.append("\n");
                    mTxtUploadMessage.append(stackTraceElement.toString());
                    mSynchronizationLog.append("\n").append(stackTraceElement.toString());
                    Log.e("PrintToFileLogger", stackTraceElement.toString());
                }
            }
            if (throwable.getMessage() != null) {
                mTxtUploadMessage.append("\n");
                mTxtUploadMessage.append(throwable.getMessage());
                mSynchronizationLog.append("\n").append(throwable.getMessage());
                Log.e("PrintToFileLogger", throwable.getMessage());
            }
            for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                mTxtUploadMessage.append("\n");
                mTxtUploadMessage.append(stackTraceElement.toString());
                mSynchronizationLog.append("\n").append(stackTraceElement.toString());
                Log.e("PrintToFileLogger", stackTraceElement.toString());
            }
        }
        // Only the plain message, without any trace, goes back to the presenter. This runs after
        // the view and the log are updated, whether or not a throwable was given.
        mPresenter.synchronizationStep(message);
    }

    @Override
    public void txtUploadIdShow(String token) {
        mTxtUploadId.setText(token);
    }

    @Override
    public void showTxtStatisticsMessage() {
        // The counts are not computed here. They are read as JSON stored under
        // UserSetting.STATISTICAL_DATA_JSON and parsed with Gson into StatisticalData.
        String json = PreferenceUtils.getInstance(getApplicationContext()).getStringParam(UserSetting.STATISTICAL_DATA_JSON);
        StatisticalData statisticalData = new Gson().fromJson(json, StatisticalData.class);
        // Clearing first makes each call rebuild the text, and a line is added only for a non-zero
        // count. Only the first line has no leading newline, so when there are no unsynced diaries
        // the text starts with a blank line.
        mTxtStatisticsMessage.setText(null);
        if (statisticalData.getDiaryMainDirtyCount() > 0) {
            mTxtStatisticsMessage.append("未同步的日记：" + statisticalData.getDiaryMainDirtyCount() + "条");
        }
        if ((statisticalData.getDiaryTagDirtyCount() > 0) || statisticalData.getDiaryMainTagDirtyCount() > 0) {
            mTxtStatisticsMessage.append("\n未同步的标签：" + statisticalData.getDiaryTagDirtyCount() + " 和 " + statisticalData.getDiaryMainTagDirtyCount() + "条");
        }
        // The mismatch is the local count minus the server count and can be negative. For example,
        // 10 local and 7 on the server shows 3, while 7 local and 10 on the server shows -3.
        if (statisticalData.getDiaryMainCount() - statisticalData.getServiceDiaryMainCount() != 0) {
            mTxtStatisticsMessage.append("\n跟服务器的日记错乱：" + (statisticalData.getDiaryMainCount() - statisticalData.getServiceDiaryMainCount()) + "条");
        }
        if (statisticalData.getDiaryTagCount() - statisticalData.getServiceDiaryTagCount() != 0) {
            mTxtStatisticsMessage.append("\n跟服务器的标签错乱：" + (statisticalData.getDiaryTagCount() - statisticalData.getServiceDiaryTagCount()) + "条");
        }
        if (statisticalData.getDiaryMainTagCount() - statisticalData.getServiceDiaryMainTagCount() != 0) {
            mTxtStatisticsMessage.append("\n跟服务器的标签关联错乱：" + (statisticalData.getDiaryMainTagCount() - statisticalData.getServiceDiaryMainTagCount()) + "条");
        }
        // The closing contact line is added only if some line above was added, so fully matching
        // data leaves the view empty.
        if (!TextUtils.isEmpty(mTxtStatisticsMessage.getText().toString())) {
            mTxtStatisticsMessage.append("\n数据有问题，联系作者QQ100000000!");
        }
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void StartBackup() {

    }

    @Override
    public void EndBackup() {

    }
}
