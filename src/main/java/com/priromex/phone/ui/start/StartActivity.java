/*
 * Gates app startup on the user agreement, then runs a chain of one-time steps before opening the
 * next screen. onInitCreateP shows the agreement card until the agreement flag is saved, and
 * agreeing saves it. migrationDirectory then copies an old SD card directory into private storage,
 * correctTheData repairs local diary, tag and diary-tag rows on an IO thread, and start opens
 * MainActivity or PagerActivity and finishes. A preference flag guards each one-time step. Both
 * background steps share mCompositeDisposable and the progress dialog mPDialog, which onDestroy
 * disposes and dismisses.
 */
package com.priromex.phone.ui.start;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.priromex.common.SDPath;
import com.priromex.common.constant.UserSetting;
import com.priromex.data.source.local.DiaryMainLocalDataSource;
import com.priromex.data.source.local.DiaryMainTagLocalDataSource;
import com.priromex.data.source.local.DiaryTagLocalDataSource;
import com.priromex.db.DiaryMainDao;
import com.priromex.db.DiaryMainTagDao;
import com.priromex.db.DiaryTagDao;
import com.priromex.db.update.DbCore;
import com.priromex.db.update.DbUtil;
import com.priromex.entity.DiaryMain;
import com.priromex.entity.DiaryMainTag;
import com.priromex.entity.DiaryTag;
import com.priromex.entity.User;
import com.priromex.phone.ApplicationDiary;
import com.priromex.phone.ui.MainActivity;
import com.priromex.phone.ui.PagerActivity;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.base.activity.PinToolBarActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 启动页
 */
public class StartActivity extends PinToolBarActivity {

    /**
     * initDb fills this and the next field from the same getter; this one serves the dirty-marking
     * pass, the next one the user reassignment loop.
     */
    DiaryMainLocalDataSource mDiaryMainBll;
    DiaryMainLocalDataSource mDiaryMainLocalDataSource;
    DiaryTagLocalDataSource mDiaryTagLocalDataSource;
    DiaryMainTagLocalDataSource mDiaryMainTagLocalDataSource;
    /**
     * Holds the subscriptions of both background steps so onDestroy can dispose them together.
     */
    CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Created by whichever background step subscribes first, reused by correctTheData, and
     * dismissed only in onDestroy.
     */
    SweetAlertDialog mPDialog;
    ViewHolder mViewHolder;

    @Override
    protected void onInitCreateP(Bundle savedInstanceState) {
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        mViewHolder = new ViewHolder(this);
        // 判断是否已同意用户协议
        if (preferenceUtils.getBooleanParam(UserSetting.IS_AGREEMENT)) {
            // 如果已经同意了用户协议,则执行下面的方法
            migrationDirectory();
        } else {
            // Until the user taps agree or cancel in onInitListener, no migration, data repair or
            // navigation happens.
            mViewHolder.cvAgreement.setVisibility(View.VISIBLE);
        }
        // 富文本展示
        String text = "请你务必审慎阅读、充分理解“用户注册及使用隐私协议”各条款，包括但不限于：为了更好的向你提供服务，我们需要收集你的设备标识、操作日志等信息用于分析、优化应用性能。\n你可阅读 用户注册及使用隐私协议 了解详细信息。如果你同意，请点击下面按钮开始接受我们的服务。";
        // The text is built and bound even when the card stays hidden, so the view is ready if the
        // layout shows it later.
        SpannableString spannableString = new SpannableString(text);
        //对TextView显示的字符串中的第87-99个产生下划线效果
        spannableString.setSpan(new UnderlineSpan(), 87, 99, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //对TextView显示的字符串中的第87-99个产生可点击效果
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the agreement page on top of this one; this screen stays in place
                // underneath.
                startActivity(new Intent(StartActivity.this, AgreementActivity.class));
            }
        }, 87, 99, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView passes no taps to the ClickableSpan, and the
        // link does nothing.
        mViewHolder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());          //开始响应点击事件
        mViewHolder.tvContent.setText(spannableString);
    }

    @Override
    protected void onDestroy() {
        // Disposing here stops either observer from calling correctTheData or start once the
        // activity is gone.
        mCompositeDisposable.clear();
        if (mPDialog != null) {
            // The dialog is not dismissed anywhere else, and start finishes the activity, so this
            // is where its window is closed.
            mPDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isPin() {
        // The launch screen opts out of the base class behaviour tied to this flag.
        return false;
    }

    @Override
    protected void onInitListener() {
        // 拒绝协议按钮
        mViewHolder.tvCancel.setOnClickListener(v -> finish());
        // 同意协议按钮
        mViewHolder.tvAgree.setOnClickListener(v -> {
            // 同意了协议存缓存
            preferenceUtils.saveParam(UserSetting.IS_AGREEMENT, true);
            // 开始迁移目录
            migrationDirectory();
        });
    }

    /**
     * 从SD卡 迁移目录到 私有目录
     */
    private void migrationDirectory() {
        // The application's init runs only after agreement, in both branches, before any migration
        // or data repair.
        getMyApplicationDiary().init();
        if (preferenceUtils.getBooleanParam(UserSetting.IS_MIGRATION_DIRECTORY)) {
            // 纠正数据
            correctTheData();
        } else {
            // Copies the old SD card directory into the private directory, then renames the SD
            // card copy so later launches do not treat it as the source again. A copy that fails
            // while the old directory is there renames nothing, and the next launch tries again.
            Observable<Boolean> observable = Observable.create(emitter -> {
                // 复制文件
                if (!FileUtils.copy(new File(SDPath.getSDPath() + SDPath.ROOTDIRECTORYSTR), new File(SDPath.getRootDirectory(this.getApplicationContext()) + SDPath.ROOTDIRECTORYSTR))
                        && new File(SDPath.getSDPath() + SDPath.ROOTDIRECTORYSTR).exists()) {
                    // An exception thrown inside create's lambda reaches onError, so the rename
                    // below is skipped and the SD card copy keeps its name.
                    throw new IOException("copy failed");
                }
                // 重命名sdcard目录
                FileUtils.rename(new File(SDPath.getSDPath() + SDPath.ROOTDIRECTORYSTR), "diary sdcard 作废");
                // Only this path calls onNext, which is the only place the migration flag is
                // saved.
                emitter.onNext(true);
                emitter.onComplete();
            });
            Observer<Boolean> observer = new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Added first so onDestroy can dispose the work even while the progress dialog
                    // is showing.
                    mCompositeDisposable.add(d);
                    mPDialog = new SweetAlertDialog(StartActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                    mPDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    mPDialog.setTitleText(getString(R.string.migrating_data_please_hold_on));
                    mPDialog.setCancelable(false);
                    mPDialog.show();
                }

                @Override
                public void onNext(Boolean isSuccess) {
                    // Saved only after both the copy and the rename have returned without
                    // throwing.
                    preferenceUtils.saveParam(UserSetting.IS_MIGRATION_DIRECTORY, true);
                    // 纠正数据
                    correctTheData();
                }

                // The flag stays unset, so the next launch migrates again; the app starts all the same.
                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // 纠正数据
                    correctTheData();
                }

                @Override
                public void onComplete() {
                }
            };
            // The file work runs on an IO thread, and the callbacks come back on the main thread
            // because they touch the dialog and later start activities.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }

    }

    /**
     * 纠正数据：首次执行时将所有日记标记为dirty，
     * 如果本机已经登陆了，将不属于当前用户的日记、标签、日记标签关联改为当前用户Id
     */
    private void correctTheData() {
        // initDb runs on the main thread on every call, so the data sources exist before the
        // background lambda reads them.
        initDb();
        Observable<Boolean> observable = Observable.create(emitter -> {
            try {
                // This runs once per install: after the flag is saved, later launches skip
                // straight to the user check.
                if (!preferenceUtils.getBooleanParam(UserSetting.IS_REPAIR_DIRTY)) {
                    // 将所有的日记的mDirty都改成true
                    List<DiaryMain> mainList = mDiaryMainBll.queryAll();
                    for (DiaryMain main : mainList) {
                        main.setDirty(true);
                    }
                    // The whole table is loaded and written back in one batch, with no paging like
                    // the loops below.
                    mDiaryMainBll.update(mainList);
                    preferenceUtils.saveParam(UserSetting.IS_REPAIR_DIRTY, true);
                }
                // When no user is cached, no rows are reassigned and the step only emits true.
                User user = ApplicationDiary.getInstance().getDiaryCache().getUser();
                Log.d("correctTheData", "user");
                if (user != null) {
                    Log.d("correctTheData", "queryBuilderUser");
                    QueryBuilder<DiaryMain> queryBuilderMain;
                    // Each pass queries again for up to 1000 rows that are not yet owned by the
                    // user, or have no owner, and then assigns them to the user. Updated rows no
                    // longer match, so no offset is needed. For example, 2500 such rows take
                    // passes of 1000, 1000 and 500, and a fourth empty query ends the loop. The
                    // loop ends only when the updates stick.
                    while (true) {
                        queryBuilderMain = mDiaryMainLocalDataSource.queryBuilder();
                        queryBuilderMain.whereOr(DiaryMainDao.Properties.UserId.notEq(user.getId()), DiaryMainDao.Properties.UserId.isNull());
                        Log.d("correctTheData", "while");
                        List<DiaryMain> diaryMainList = queryBuilderMain.limit(1000).list();
                        if (diaryMainList.size() <= 0) {
                            break;
                        }
                        for (DiaryMain main : diaryMainList) {
                            main.setUserId(user.getId());
                            main.setDirty(true);
                            // All three tables get the same change: the current user's id, dirty
                            // set to true, and lastModified reset to 0.
                            main.setLastModified(0L);
                        }
                        mDiaryMainLocalDataSource.update(diaryMainList);
                    }

                    QueryBuilder<DiaryTag> queryBuilderDiaryTag;
                    // Tags go through the same batched loop and 1000-row limit as the diaries
                    // above.
                    while (true) {
                        queryBuilderDiaryTag = mDiaryTagLocalDataSource.queryBuilder();
                        queryBuilderDiaryTag.whereOr(DiaryTagDao.Properties.UserId.notEq(user.getId()), DiaryTagDao.Properties.UserId.isNull());
                        List<DiaryTag> diaryTagList = queryBuilderDiaryTag.limit(1000).list();
                        if (diaryTagList.size() <= 0) {
                            break;
                        }
                        for (DiaryTag diaryTag : diaryTagList) {
                            diaryTag.setUserId(user.getId());
                            diaryTag.setDirty(true);
                            diaryTag.setLastModified(0L);
                        }
                        mDiaryTagLocalDataSource.update(diaryTagList);
                    }

                    QueryBuilder<DiaryMainTag> queryBuilderDiaryMainTag;
                    // Diary-tag links go through the same batched loop, and this is the last table
                    // handled.
                    while (true) {
                        queryBuilderDiaryMainTag = mDiaryMainTagLocalDataSource.queryBuilder();
                        queryBuilderDiaryMainTag.whereOr(DiaryMainTagDao.Properties.UserId.notEq(user.getId()), DiaryMainTagDao.Properties.UserId.isNull());
                        List<DiaryMainTag> diaryMainTagList = queryBuilderDiaryMainTag.limit(1000).list();
                        if (diaryMainTagList.size() <= 0) {
                            break;
                        }
                        for (DiaryMainTag diaryMainTag : diaryMainTagList) {
                            diaryMainTag.setUserId(user.getId());
                            diaryMainTag.setDirty(true);
                            diaryMainTag.setLastModified(0L);
                        }
                        mDiaryMainTagLocalDataSource.update(diaryMainTagList);
                    }
                }
                emitter.onNext(true);
            } catch (Exception e) {
                emitter.onError(e);
            } finally {
                // This still runs after onError, and RxJava ignores it then, so the observer
                // receives onNext or onError, never both.
                emitter.onComplete();
            }
        });
        Observer<Boolean> observer = new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
                // After a migration the dialog already exists, so the migration title stays on
                // screen instead of a second dialog appearing.
                if (mPDialog == null) {
                    mPDialog = new SweetAlertDialog(StartActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                    mPDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    mPDialog.setTitleText(getString(R.string.please_later));
                    mPDialog.setCancelable(false);
                    mPDialog.show();
                }
            }

            @Override
            public void onNext(Boolean isSuccess) {
                // 执行后续流程
                start();
            }

            @Override
            public void onError(Throwable e) {
                // A failed repair does not block startup: start runs just as on success, then a
                // toast reports the error.
                e.printStackTrace();
                // 执行后续流程
                start();
                ToastUtils.showLong("纠正数据出错！找作者QQ123456789!");
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 后续逻辑代码执行完毕，开始启动其他页面
     */
    private void start() {
        // 读取标识，如果已经设置过，直接进入MainActivity，否则进入PagerActivity
        SharedPreferences sp = getSharedPreferences(UserSetting.SETTING, Context.MODE_PRIVATE);
        // -1 is the default when SETTING_MAIN was never stored; any stored value, including 0,
        // counts as already set and leads to MainActivity.
        int isFirst = sp.getInt(UserSetting.SETTING_MAIN, -1);// 寻找是否已经设置了
        Intent intent = new Intent();
        if (isFirst != -1) {
            // 直接进入MainActivity
            intent.setClass(getActivity(), MainActivity.class);
            startActivity(intent);
        } else {
            // 先进入PagerActivity
            intent.setClass(getActivity(), PagerActivity.class);
            startActivity(intent);
        }
        // Finishing removes the launch screen from the back stack, and onDestroy then dismisses
        // the dialog.
        getActivity().finish();
    }

    /**
     * 初始化数据库
     */
    private void initDb() {
        // DbCore is initialised before any getter below, and query builder logging is switched on
        // for the repair queries.
        DbCore.init(getApplicationContext());
        DbCore.enableQueryBuilderLog();
        mDiaryMainBll = DbUtil.getDiaryMainBll();
        mDiaryMainLocalDataSource = DbUtil.getDiaryMainBll();
        mDiaryTagLocalDataSource = DbUtil.getDiaryTagBll();
        mDiaryMainTagLocalDataSource = DbUtil.getDiaryMainTagBll();
    }

    /**
     * View工具类
     */
    public static class ViewHolder {

        /**
         * 主要视图
         */
        public View rootView;
        public ImageView imgWindowBackground;
        public TextView tvCancel;
        public TextView tvAgree;
        public CardView cvAgreement;
        public TextView tvContent;

        /**
         * This must run after setContentView, or every lookup finds nothing.
         */
        public ViewHolder(StartActivity activity) {
            this.imgWindowBackground = activity.findViewById(R.id.imgWindowBackground);
            this.tvCancel = activity.findViewById(R.id.tvCancel);
            this.tvAgree = activity.findViewById(R.id.tvAgree);
            this.cvAgreement = activity.findViewById(R.id.cvAgreement);
            this.tvContent = activity.findViewById(R.id.tvContent);
        }

    }
}
