/*
 * Shows the logged-in user's profile and runs a three-stage sync of diary entries, tags and
 * diary–tag links with the Bmob cloud. Every status line goes through showUploadMessage, which
 * logs it and passes the same text to synchronizationStep. That switch moves the chain on only
 * when the text equals one of the nine completion constants, so any other message, including every
 * error message, ends the run there. Each stage downloads remote rows newer than the local maximum
 * lastModified, page by page. It then inserts dirty rows that have no cloud id and updates dirty
 * rows that have one, 50 per batch. The current page is held in the mUpload* fields between a
 * batch request and its callback.
 */
package com.priromex.phone.ui.settings.backups.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bmob.v3.BmobBatch;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BatchResult;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListListener;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lib.library.log.PrintToFileLogger;
import com.lib.library.utils.dialog.DialogHelper;
import com.lib.library.utils.imageloader.ImageLoader;
import com.lib.library.utils.java.TimeUtils;
import com.priromex.common.constant.DataKey;
import com.priromex.common.encrypto.DesUtil;
import com.priromex.common.phone.BarImage;
import com.priromex.data.source.local.DiaryMainLocalDataSource;
import com.priromex.data.source.local.DiaryMainTagLocalDataSource;
import com.priromex.data.source.local.DiaryTagLocalDataSource;
import com.priromex.db.DiaryMainDao;
import com.priromex.db.DiaryMainTagDao;
import com.priromex.db.DiaryTagDao;
import com.priromex.db.update.DbUtil;
import com.priromex.entity.DiaryMain;
import com.priromex.entity.DiaryMainTag;
import com.priromex.entity.DiaryTag;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.addEditDiary.eventbus.SetDiaryMainEvent;
import com.priromex.phone.ui.base.activity.PinToolBarActivity;
import com.priromex.phone.ui.settings.SynchronizationLogActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户
 *
 */

public class UserBmobActivity extends PinToolBarActivity {

    /**
     * These views are filled by ButterKnife.bind in onInitCreateP, so they are null before that
     * call and must not be touched from field initializers.
     */
    @BindView(R.id.txtUploadId)
    TextView mTxtUploadId;
    @BindView(R.id.txtUploadMessage)
    TextView mTxtUploadMessage;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.cimgHeadPortrait)
    CircleImageView mCimgHeadPortrait;
    @BindView(R.id.rlUserExit)
    RelativeLayout mRlUserExit;
    @BindView(R.id.rlUpload)
    RelativeLayout mRlUpload;
    @BindView(R.id.pgbUpload)
    ProgressBar mPgbUpload;
    @BindView(R.id.fabEdit)
    FloatingActionButton mFbtnEdit;

    /**
     * 用户Id
     */
    long mUserId;
    /**
     * 分页条数
     */
    private final static int LIMT = 50;
    //本地数据类
    private final DiaryMainLocalDataSource mDiaryMainBll = DbUtil.getDiaryMainBll();
    private final DiaryTagLocalDataSource mDiaryTagBll = DbUtil.getDiaryTagBll();
    private final DiaryMainTagLocalDataSource mDiaryMainTagBll = DbUtil.getDiaryMainTagBll();
    // 需要上传的数据
    private List<DiaryMain> mUploadDiaryMain;
    /**
     * Each upload or update step overwrites these lists with the page it just queried. The batch
     * callback reads the field rather than a local copy, which works because the next page is
     * queried only from inside that callback.
     */
    private List<DiaryTag> mUploadDiaryTag;
    private List<DiaryMainTag> mUploadDiaryMainTag;
    // 记录最大值
    private long mDiaryMainLastModified = 0;
    /**
     * Stamp written into lastModified of every row uploaded in the current run.
     * synchronizationStep sets it to the local maximum after download plus one, so all rows sent
     * in one stage share a single value.
     */
    private long mDiaryTagLastModified = 0;
    private long mDiaryMainTagLastModified = 0;
    // 同步日志
    private StringBuilder mSynchronizationLog = new StringBuilder();

    /**
     * 下载完日记内容
     */
    private final static String DIARYMAINDOWNCOMPLETE = "已经下载完日记文本内容";
    /**
     * 上传完日记内容
     */
    private final static String DIARYMAINUPLOADCOMPLETE = "已经上传完日记文本内容";
    /**
     * 更新完日记内容
     */
    private final static String DIARYMAINUPDATECOMPLETE = "已经更新完日记文本内容";
    /**
     * 下载完日记标签
     */
    private final static String DIARYTAGDOWNCOMPLETE = "已经下载完日记标签";
    /**
     * 上传完标签
     */
    private final static String DIARYTAGUPLOADCOMPLETE = "已经上传完标签";
    /**
     * 更新完标签
     */
    private final static String DIARYTAGUPDATECOMPLETE = "已经更新完标签";
    /**
     * 下载完关联
     */
    private final static String DIARYMAINTAGDOWNCOMPLETE = "已经下载完关联";
    /**
     * 上传完关联
     */
    private final static String DIARYMAINTAGUPLOADCOMPLETE = "已经上传完关联";
    /**
     * 更新完关联
     */
    private final static String DIARYMAINTAGUPDATECOMPLETE = "已经更新完关联";

    /**
     * Binds the layout and reads the user id from the application cache. A user must already be
     * cached here, because both this method and initToolbar dereference getUser() without a null
     * check.
     */
    @Override
    protected void onInitCreateP(Bundle savedInstanceState) {
        // 初始化
        setContentView(R.layout.fragment_user_web);
        // Must follow setContentView, since the bound ids are looked up in the inflated layout.
        ButterKnife.bind(this);
        initToolbar();
        // 加载图片
        ((ImageView) findViewById(R.id.imgBar)).setImageResource(BarImage.getImage());
        ((ImageView) findViewById(R.id.imgUserExit)).setColorFilter(ContextCompat.getColor(getActivity(), android.R.color.black));
        ((ImageView) findViewById(R.id.imgUpload)).setColorFilter(ContextCompat.getColor(getActivity(), android.R.color.black));
        // 登录的用户
        mUserId = getMyApplicationDiary().getDiaryCache().getUser().getId();
    }

    /**
     * Wires four actions: the exit row logs the user out, a tap on the sync row starts a full
     * sync, a long press on it opens the log of the last run, and the edit button only shows a
     * notice.
     */
    @Override
    protected void onInitListener() {
        // 退出按钮
        mRlUserExit.setOnClickListener(view -> {
            // A confirmation dialog comes first; the stored data is not touched, and only the
            // login record is cleared.
            SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText("提示");
            pDialog.setContentText("确定要退出用户?数据依然保留");
            pDialog.setConfirmText("退出");
            pDialog.setCancelText("取消");
            pDialog.setCancelable(true);
            // Logging out writes an empty string under the user key and nulls the cached user,
            // then closes the screen. Local diary rows stay in the database.
            pDialog.setConfirmClickListener(sDialog -> {
                // 更新下数据
                SharedPreferences mShared = getActivity().getSharedPreferences(DataKey.USERSTR, Context.MODE_PRIVATE);
                @SuppressLint("CommitPrefEdits")
                SharedPreferences.Editor editor = mShared.edit();
                editor.putString(DataKey.USERSTR, "");
                editor.apply();
                // 缓存也赋值null
                getMyApplicationDiary().getDiaryCache().setUser(null);
                finish();
                sDialog.dismiss();
            });
            pDialog.showCancelButton(true);
            // Showing a dialog on an activity that is finishing would fail, so the dialog is shown
            // only while the activity is alive.
            if (!getActivity().isFinishing()) {
                pDialog.show();
            }
        });
        // 同步按钮
        mRlUpload.setOnClickListener(view -> {
            SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText("提示");
            pDialog.setContentText("确定开始同步数据");
            pDialog.setConfirmText("确定");
            pDialog.setCancelText("取消");
            pDialog.setCancelable(true);
            // syncDiaryMain only starts the first asynchronous download and returns at once, so
            // the dialog is dismissed while the sync keeps running in the background callbacks.
            pDialog.setConfirmClickListener(sDialog -> {
                syncDiaryMain();
                sDialog.dismiss();
            });
            pDialog.showCancelButton(true);
            if (!getActivity().isFinishing()) {
                pDialog.show();
            }
        });
        // Returning true consumes the long press, so the plain click listener does not also fire
        // and start a sync.
        mRlUpload.setOnLongClickListener(v -> {
            // 启动一个活动
            Intent intent = new Intent();
            intent.setClass(this, SynchronizationLogActivity.class);
            // Passes the text gathered in mSynchronizationLog since the last sync started, which
            // syncDiaryMain clears at its start.
            intent.putExtra("SynchronizationLog", mSynchronizationLog.toString());
            startActivity(intent);
            return true;
        });
        // 修改按钮
        mFbtnEdit.setOnClickListener(view -> DialogHelper.showSimpleDialog(getActivity(), "功能暂未开放", false, SweetAlertDialog.ERROR_TYPE));
    }

    /**
     * Title and avatar come from the cached user, the same object that onInitCreateP reads the id
     * from.
     */
    private void initToolbar() {
        mCollapsingToolbarLayout.setTitle(getMyApplicationDiary().getDiaryCache().getUser().getNickName());
        ImageLoader.with(this, getMyApplicationDiary().getDiaryCache().getUser().getHeadPortrait(), mCimgHeadPortrait);
        setSupportActionBar(mToolbar);
    }

    /**
     * 同步流程，判断数据库存储的值是否上传完成
     */
    private void synchronizationStep(String msg) {
        // Every message passed to showUploadMessage reaches this switch. Only exact matches of the
        // nine constants do anything: down, upload and update for each of the three tables, in
        // that order, each step starting the next.
        switch (msg) {
            case DIARYMAINDOWNCOMPLETE:
                mTxtUploadId.setText(getResources().getString(R.string.synchronous_data) + "（0/3）");
                // 上传的数据要比刚下载下来的更新，取下载后本地的最大值加一
                mDiaryMainLastModified = mDiaryMainBll.getMaxLastModified(mUserId) + 1;
                showUploadMessage("正在上传本地所有日记主体", false, true, null);
                // Upload and update start at page 0 with LIMT rows per page; the page number only
                // feeds the row counters in the messages.
                uploadDataDiaryMain(0, LIMT);
                break;
            case DIARYMAINUPLOADCOMPLETE:
                // 上传后立即进行更新
                showUploadMessage("正在更新本地所有日记主体", false, true, null);
                // Inserts run before updates: a successful insert clears the row's dirty flag, so
                // the update query that follows does not pick up rows that were just inserted.
                updateDataDiaryMain(0, LIMT);
                break;
            case DIARYMAINUPDATECOMPLETE:
                // 更新完，继续同步日记标签
                mTxtUploadId.setText(getResources().getString(R.string.synchronous_data) + "（1/3）");
                // Tags are synced only after every diary entry has been uploaded and updated, so
                // the counter moves to 1/3 here.
                syncDiaryTag();
                break;
            case DIARYTAGDOWNCOMPLETE:
                // 上传的数据要比刚下载下来的更新，取下载后本地的最大值加一
                mDiaryTagLastModified = mDiaryTagBll.getMaxLastModified(mUserId) + 1;
                showUploadMessage("正在上传本地所有标签", false, true, null);
                uploadDataDiaryTag(0, LIMT);
                break;
            case DIARYTAGUPLOADCOMPLETE:
                // 上传后立即进行更新
                showUploadMessage("正在更新本地所有标签", false, true, null);
                updateDataDiaryTag(0, LIMT);
                break;
            case DIARYTAGUPDATECOMPLETE:
                // 更新完，继续同步日记中间表
                mTxtUploadId.setText(getResources().getString(R.string.synchronous_data) + "（2/3）");
                syncDiaryMainTag();
                break;
            case DIARYMAINTAGDOWNCOMPLETE:
                // 上传的数据要比刚下载下来的更新，取下载后本地的最大值加一
                mDiaryMainTagLastModified = mDiaryMainTagBll.getMaxLastModified(mUserId) + 1;
                showUploadMessage("正在上传本地所有关联", false, true, null);
                uploadDataDiaryMainTag(0, LIMT);
                break;
            case DIARYMAINTAGUPLOADCOMPLETE:
                // 上传后立即进行更新
                showUploadMessage("正在更新本地所有关联", false, true, null);
                updateDataDiaryMainTag(0, LIMT);
                break;
            case DIARYMAINTAGUPDATECOMPLETE:
                // 全部同步完成
                mTxtUploadId.setText(getResources().getString(R.string.synchronous_data) + "（3/3）");
                showUploadMessage("同步所有日记成功(长按可查看今次的同步日志)", false, false, null);
                // Tells other screens to reload diary data, since download may have inserted or
                // changed local rows.
                EventBus.getDefault().post(new SetDiaryMainEvent());
                break;
            // Progress lines, per-row results and all error texts land here, which is how a
            // failure ends the chain.
            default:
                break;
        }
    }

    /**
     * 在云端同步数据信息展示
     *
     * @param message  信息内容
     * @param showRed  是否展示红色
     * @param pgbShow  进度条是否显示
     * @param bmobExce 错误报错
     */
    private void showUploadMessage(String message, boolean showRed, boolean pgbShow, BmobException bmobExce) {
        // Displays one status line, appends it to the sync log and, for an exception, adds its
        // cause, cause stack, message and own stack trace line by line. The last step always
        // forwards the plain message to synchronizationStep, so this method also drives the sync
        // state machine.
        mTxtUploadMessage.setText(message);
        if (showRed) {
            mTxtUploadMessage.setTextColor(ContextCompat.getColor(getActivity(), R.color.accent_pink));
        } else {
            mTxtUploadMessage.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_text));
        }
        // 进度条
        if (pgbShow) {
            mPgbUpload.setVisibility(View.VISIBLE);
        } else {
            mPgbUpload.setVisibility(View.GONE);
        }
        // 保存在日志
        mSynchronizationLog.append(message).append("\n");
        // 如果中途有报错，会进入此逻辑，并打印报错
        if (bmobExce != null) {
            // The cause is printed before the exception's own message and trace, so the original
            // error shows first in the view and the log.
            if (bmobExce.getCause() != null) {
                //在界面打印错误
                mTxtUploadMessage.append("\n");
                mTxtUploadMessage.append(bmobExce.getCause().toString());
                // 保存在日志
                mSynchronizationLog.append("\n").append(bmobExce.getCause().toString());
                // 打印日志
                Log.e("PrintToFileLogger", bmobExce.getCause().toString());
                // 一行行打印出来
                for (StackTraceElement ste : bmobExce.getCause().getStackTrace()) {
                    //界面
                    mTxtUploadMessage.append("\n");
                    mTxtUploadMessage.append(ste.toString());
                    // 保存在日志
                    mSynchronizationLog.append("\n").append(ste.toString());
                    // 打印日志
                    Log.e("PrintToFileLogger", ste.toString());
                }
            }
            // The detail text is added to the screen and the log only after the cause block, and
            // only when a message exists.
            if (bmobExce.getMessage() != null) {
                //在界面打印错误
                mTxtUploadMessage.append("\n");
                mTxtUploadMessage.append(bmobExce.getMessage());
                // 保存在日志
                mSynchronizationLog.append("\n").append(bmobExce.getMessage());
                // 打印日志
                Log.e("PrintToFileLogger", bmobExce.getMessage());
            }
            // 一行行打印出来
            for (StackTraceElement ste : bmobExce.getStackTrace()) {
                //界面
                mTxtUploadMessage.append("\n");
                mTxtUploadMessage.append(ste.toString());
                // 保存在日志
                mSynchronizationLog.append("\n").append(ste.toString());
                // 打印日志
                Log.e("PrintToFileLogger", ste.toString());
            }
        }
        // 同步流程
        synchronizationStep(message);
    }

    // region 上传日记内容

    /**
     * 开始同步日记主体、标签、中间表信息
     */
    private void syncDiaryMain() {
        // 复位同步日志
        mSynchronizationLog.delete(0, mSynchronizationLog.length());
        // 从最新数据库获取最新时间
        mDiaryMainLastModified = mDiaryMainBll.getMaxLastModified(mUserId);
        // 下载最新的日记主体
        int finalPage = 0;
        // The download starts from the highest local lastModified, so only rows changed remotely
        // after the last sync are fetched. For example, a local maximum of 500 asks for rows with
        // lastModified above 500.
        downLoadDataDiaryMain(mDiaryMainLastModified, finalPage);
    }

    /**
     * 下载日记主体信息
     *
     * @param lastModified 最多修改时间
     * @param finalPage    页数
     */
    private void downLoadDataDiaryMain(long lastModified, int finalPage) {
        // Each call fetches one page and, from its callback, calls itself with the next page until
        // an empty page comes back.
        final BmobQuery<DiaryMain> query = new BmobQuery<>();
        // 根据最后修改时间判断大于则更新
        query.addWhereGreaterThan("lastModified", lastModified);
        // Restricts results to the logged-in user, so rows of other accounts in the same table are
        // never merged locally.
        query.addWhereEqualTo("userId", mUserId);
        // 界面信息告诉用当前的进度
        showUploadMessage("正在下载日记中第" + (finalPage + 1) + "页", false, true, null);
        // 第一页从0开始，后面的按页数乘以每页条数跳过
        if (finalPage == 0) {
            // For page 0 the skip is 0; page 2, for example, skips 2 × 50 = 100 rows. The
            // threshold argument stays fixed across pages so the offsets count through the same
            // result set.
            query.setSkip(finalPage);
        } else {
            query.setSkip(finalPage * LIMT);
        }
        query.setLimit(LIMT);
        // The query runs asynchronously; everything after it happens in done, which is why the
        // next page and the next stage are started from inside the callback.
        query.findObjects(new FindListener<DiaryMain>() {
            @Override
            public void done(List<DiaryMain> list, BmobException e) {
                if (e == null) {
                    // An empty page ends the download and sends the completion constant, which
                    // starts the diary upload through synchronizationStep.
                    if (list.size() > 0) {
                        for (DiaryMain diaryMain : list) {
                            // Cloud content is stored encrypted and local content in plain text,
                            // so each row is decrypted before saving.
                            try {
                                // 解密下内容
                                diaryMain.setContent(DesUtil.deCrypto(diaryMain.getContent()));
                            } catch (Exception ex) {
                                // 异常了并且解密失败了，这里返回了，便不继续会滚，该页之后的数据就不会进行后续更新
                                showUploadMessage("下载日记时解密文本出现异常！尝试重新上传或者加入QQ群联系作者！", true, false, null);
                                // Rows of this page saved before the failing one stay saved, and
                                // the message matches no constant, so the sync ends here.
                                return;
                            }
                            //bmobId定义为云端的id
                            diaryMain.setBmobId(diaryMain.getObjectId());
                            // 计算时间
                            Calendar calendar = Calendar.getInstance();
                            // The date parts are not stored in the cloud; they are rebuilt from
                            // creationTime. Calendar.MONTH is zero-based, hence the +1 for the
                            // month.
                            calendar.setTime(diaryMain.getCreationTime());
                            diaryMain.setYear(calendar.get(Calendar.YEAR));
                            diaryMain.setMoon(calendar.get(Calendar.MONTH) + 1);
                            diaryMain.setDay(calendar.get(Calendar.DAY_OF_MONTH));
                            diaryMain.setDayWeek(TimeUtils.getWeekIndex(calendar.getTime()));
                            diaryMain.setHourOfDay(calendar.get(Calendar.HOUR_OF_DAY));
                            diaryMain.setMinute(calendar.get(Calendar.MINUTE));
                            diaryMain.setSeconds(calendar.get(Calendar.SECOND));
                            // 把下载下来的日记插入或者更新数据库
                            mDiaryMainBll.saveOrUpdate(diaryMain);
                        }
                        // 继续下载下一页
                        int nextPage = finalPage + 1;
                        // Passes the same lastModified threshold, not a fresh maximum, so the skip
                        // offset of the next page stays valid.
                        downLoadDataDiaryMain(lastModified, nextPage);
                    } else {
                        // 已经下载完成，进行上传
                        showUploadMessage(DIARYMAINDOWNCOMPLETE, true, true, null);
                    }
                } else {
                    // 显示报错
                    showUploadMessage("下载日记文本时网络出现异常！请重试！报错详情：" + e.toString() + " 报错代码：" + e.getErrorCode(), true, false, e);
                    //写入日志
                    PrintToFileLogger printToFileLogger = new PrintToFileLogger();
                    // Besides the on-screen log, the error code is also written to the file
                    // logger.
                    printToFileLogger.println("报错详情：" + e.toString() + " 报错代码：" + e.getErrorCode());
                }
            }
        });
    }

    /**
     * 上传日记
     *
     * @param pageInsert 页数/位移，从0开始
     * @param pageCount  每页条数/每多少位移
     */
    private void uploadDataDiaryMain(final int pageInsert, int pageCount) {
        // 获取所有日记
        List<BmobObject> diaryMains = new ArrayList<>();
        // There is no offset: each successful page clears dirty and sets bmobId in the database,
        // so the same query then returns the next unsent rows. pageInsert only numbers the
        // messages.
        mUploadDiaryMain = mDiaryMainBll.queryBuilder()
                .where(DiaryMainDao.Properties.Dirty.eq(true))
                // 插入，没有云端id
                .where(DiaryMainDao.Properties.BmobId.isNull())
                .limit(pageCount)
                .list();
        // Covers both an empty table and the end after the last full page; either way the
        // completion constant moves the chain to the update step.
        if (mUploadDiaryMain.size() <= 0) {
            // 说明暂无需要上传的日记
            showUploadMessage(DIARYMAINUPLOADCOMPLETE, false, true, null);
            return;
        }
        // 把日记的“脏”判断改成false，因为本地“脏”的日记都是最新的，并给予唯一的时间
        for (DiaryMain diaryMain : mUploadDiaryMain) {
            // These changes apply to the in-memory objects only; the database keeps the dirty row
            // until the callback saves it or restoreUploadDiaryMain reloads it.
            diaryMain.setDirty(false);
            // Every row in this run gets the same stamp, computed after the download finished.
            diaryMain.setLastModified(mDiaryMainLastModified);
            diaryMain.setUserId(mUserId);
            // 进行加密的步骤
            try {
                // 加密内容
                String value = DesUtil.enCrypto(diaryMain.getContent());
                diaryMain.setContent(value);
            } catch (Exception ex) {
                // 异常了并且加密失败了，从数据库还原这一页后返回，该页之后的数据就不会进行后续更新
                restoreUploadDiaryMain();
                // The pending page is reloaded from the database before the message, so the
                // encrypted content in memory never replaces the stored plain text.
                showUploadMessage("加密文本出现异常！尝试重新上传或者加入QQ群联系作者！", true, false, null);
                return;
            }
            // 每个对象需要的属性
            diaryMain.setYear(null);
            // The derived date fields are cleared before sending, since the cloud copy rebuilds
            // them from creationTime on download.
            diaryMain.setMoon(null);
            diaryMain.setDay(null);
            diaryMain.setDayWeek(null);
            diaryMain.setHourOfDay(null);
            diaryMain.setMinute(null);
            diaryMain.setSeconds(null);
            diaryMain.setIsAppUpdate(null);
            diaryMains.add(diaryMain);
        }
        // 批量插入到云端
        new BmobBatch().insertBatch(diaryMains).doBatch(new QueryListListener<BatchResult>() {
            // The callback matches results to mUploadDiaryMain by position i, relying on the batch
            // returning one result per sent object in the same order.
            @Override
            public void done(List<BatchResult> results, BmobException e) {
                // 判断所有的传输量是否成功了
                if (e == null) {
                    // 判断这些分页内是否有失败的存在
                    boolean success = true;
                    // A failed row does not stop the loop: later successful rows in the same page
                    // are still saved locally before the page is judged.
                    for (int i = 0; i < results.size(); i++) {
                        BatchResult result = results.get(i);
                        // 如果这条对象是成功的
                        if (result.isSuccess()) {
                            // Sending encrypted the in-memory content, so it is decrypted back
                            // before the row is written locally.
                            try {
                                // 解密
                                mUploadDiaryMain.get(i).setContent(DesUtil.deCrypto(mUploadDiaryMain.get(i).getContent()));
                            } catch (Exception ex) {
                                // 异常了并且解密失败了，从数据库还原这一页后返回，该页之后的数据就不会进行后续更新
                                restoreUploadDiaryMain();
                                showUploadMessage("上传日记时解密文本出现异常！尝试重新上传或者加入QQ群联系作者！", true, false, null);
                                return;
                            }
                            //加一个bmobId为后面更新使用
                            mUploadDiaryMain.get(i).setBmobId(result.getObjectId());
                            // 计算时间
                            Calendar calendar = Calendar.getInstance();
                            // The date fields cleared before sending are rebuilt here, so the
                            // saved local row keeps them.
                            calendar.setTime(mUploadDiaryMain.get(i).getCreationTime());
                            mUploadDiaryMain.get(i).setYear(calendar.get(Calendar.YEAR));
                            mUploadDiaryMain.get(i).setMoon(calendar.get(Calendar.MONTH) + 1);
                            mUploadDiaryMain.get(i).setDay(calendar.get(Calendar.DAY_OF_MONTH));
                            mUploadDiaryMain.get(i).setDayWeek(TimeUtils.getWeekIndex(calendar.getTime()));
                            mUploadDiaryMain.get(i).setHourOfDay(calendar.get(Calendar.HOUR_OF_DAY));
                            mUploadDiaryMain.get(i).setMinute(calendar.get(Calendar.MINUTE));
                            mUploadDiaryMain.get(i).setSeconds(calendar.get(Calendar.SECOND));
                            // 把bmobId保存到数据库
                            mDiaryMainBll.update(mUploadDiaryMain.get(i));
                            // Row number across pages: for example, page 1 with 50 per page and i
                            // = 4 shows row 1 × 50 + 5 = 55.
                            showUploadMessage("第 " + (pageInsert * pageCount + (i + 1)) + " 条日记上传成功", false, true, null);
                        } else {
                            // One failure marks the whole page; the next page is not sent and the
                            // run stops after the restore below.
                            success = false;
                            showUploadMessage("第 " + (pageInsert * pageCount + (i + 1)) + " 条日记上传失败：" + result.getError().toString(), false, true, null);
                        }
                    }
                    // The next page is requested only when every row in this page succeeded.
                    if (success) {
                        // 更新下位移
                        int finalPage = pageInsert + 1;
                        // 继续上传下一页
                        uploadDataDiaryMain(finalPage, pageCount);
                    } else {
                        // Reloads the page from the database, which drops encrypted or cleared
                        // fields on failed rows; rows already saved above reload with their new
                        // values.
                        restoreUploadDiaryMain();
                        showUploadMessage("个别日记上传失败！尝试重新上传或者加入QQ群联系作者！", false, false, null);
                    }
                } else {
                    // 显示报错
                    restoreUploadDiaryMain();
                    // A whole-batch failure (network or server) passes the exception so its trace
                    // is shown and logged.
                    showUploadMessage("同步日记失败！请重试！" + e.toString(), true, false, e);
                    //写入日志
                    PrintToFileLogger printToFileLogger = new PrintToFileLogger();
                    printToFileLogger.println(e.toString());
                }
            }

        });
    }

    /**
     * 更新日记
     *
     * @param pageInsert 页数
     * @param pageCount  每页条数
     */
    private void updateDataDiaryMain(final int pageInsert, int pageCount) {
        // 获取所有日记
        List<BmobObject> diaryMains = new ArrayList<>();
        // Selects dirty rows that already have a cloud id; as with inserts there is no offset,
        // because each saved row drops out of this query.
        mUploadDiaryMain = mDiaryMainBll.queryBuilder()
                .where(DiaryMainDao.Properties.Dirty.eq(true))
                // 更新，需要云端id
                .where(DiaryMainDao.Properties.BmobId.isNotNull())
                .limit(pageCount)
                .list();
        // No rows left means the diary stage is done, and the completion constant starts the tag
        // sync.
        if (mUploadDiaryMain.size() <= 0) {
            // 说明暂无需要更新的日记
            showUploadMessage(DIARYMAINUPDATECOMPLETE, false, true, null);
            return;
        }
        // 把日记的“脏”判断改成false，因为本地“脏”的日记都是最新的，并给予唯一的时间
        for (DiaryMain diaryMain : mUploadDiaryMain) {
            // 更新的话需要BmobId
            diaryMain.setObjectId(diaryMain.getBmobId());
            // Bmob updates by objectId, so the stored cloud id is copied into it above before any
            // other change.
            diaryMain.setDirty(false);
            diaryMain.setLastModified(mDiaryMainLastModified);
            diaryMain.setUserId(mUserId);
            // 进行加密的步骤
            try {
                // 加密内容
                String value = DesUtil.enCrypto(diaryMain.getContent());
                diaryMain.setContent(value);
            } catch (Exception ex) {
                // 异常了并且加密失败了，从数据库还原这一页后返回，该页之后的数据就不会进行后续更新
                restoreUploadDiaryMain();
                showUploadMessage("加密文本出现异常！尝试重新上传或者加入QQ群联系作者！", true, false, null);
                return;
            }
            // 每个对象需要的属性
            diaryMain.setBmobId(null);
            // bmobId is a local-only link to the cloud row and is cleared so it is not sent; the
            // callback restores it from objectId.
            diaryMain.setYear(null);
            diaryMain.setMoon(null);
            diaryMain.setDay(null);
            diaryMain.setDayWeek(null);
            diaryMain.setHourOfDay(null);
            diaryMain.setMinute(null);
            diaryMain.setSeconds(null);
            diaryMain.setIsAppUpdate(null);
            diaryMains.add(diaryMain);
        }
        // 批量更新到云端
        new BmobBatch().updateBatch(diaryMains).doBatch(new QueryListListener<BatchResult>() {
            // Same position-based matching of results as the insert step; a success here saves the
            // decrypted row with its cleared dirty flag and new stamp.
            @Override
            public void done(List<BatchResult> results, BmobException e) {
                // 判断所有的传输量是否成功了
                if (e == null) {
                    // 判断这些分页内是否有失败的存在
                    boolean success = true;
                    for (int i = 0; i < results.size(); i++) {
                        BatchResult result = results.get(i);
                        // 如果这条对象是成功的
                        if (result.isSuccess()) {
                            try {
                                // 解密
                                mUploadDiaryMain.get(i).setContent(DesUtil.deCrypto(mUploadDiaryMain.get(i).getContent()));
                            } catch (Exception ex) {
                                // 异常了并且解密失败了，从数据库还原这一页后返回，该页之后的数据就不会进行后续更新
                                restoreUploadDiaryMain();
                                showUploadMessage("更新日记时解密文本出现异常！尝试重新上传或者加入QQ群联系作者！", true, false, null);
                                return;
                            }
                            //加一个bmobId为后面更新使用
                            mUploadDiaryMain.get(i).setBmobId(mUploadDiaryMain.get(i).getObjectId());
                            // 计算时间
                            Calendar calendar = Calendar.getInstance();
                            // Rebuilds the date fields from creationTime, exactly as after an
                            // insert.
                            calendar.setTime(mUploadDiaryMain.get(i).getCreationTime());
                            mUploadDiaryMain.get(i).setYear(calendar.get(Calendar.YEAR));
                            mUploadDiaryMain.get(i).setMoon(calendar.get(Calendar.MONTH) + 1);
                            mUploadDiaryMain.get(i).setDay(calendar.get(Calendar.DAY_OF_MONTH));
                            mUploadDiaryMain.get(i).setDayWeek(TimeUtils.getWeekIndex(calendar.getTime()));
                            mUploadDiaryMain.get(i).setHourOfDay(calendar.get(Calendar.HOUR_OF_DAY));
                            mUploadDiaryMain.get(i).setMinute(calendar.get(Calendar.MINUTE));
                            mUploadDiaryMain.get(i).setSeconds(calendar.get(Calendar.SECOND));
                            // 把bmobId保存到数据库
                            mDiaryMainBll.update(mUploadDiaryMain.get(i));
                            // Uses the same counter formula as the insert step, page × per-page +
                            // i + 1.
                            showUploadMessage("第 " + (pageInsert * pageCount + (i + 1)) + " 条日记更新成功", false, true, null);
                        } else {
                            success = false;
                            showUploadMessage("第 " + (pageInsert * pageCount + (i + 1)) + " 条日记更新失败：" + result.getError().toString(), false, true, null);
                        }
                    }
                    // The next page runs only if the whole page succeeded; otherwise the page is
                    // restored and the run stops.
                    if (success) {
                        // 更新下位移
                        int finalPage = pageInsert + 1;
                        // 继续更新下一页
                        updateDataDiaryMain(finalPage, pageCount);
                    } else {
                        // This restore is what keeps failed rows dirty in memory for the next
                        // sync.
                        restoreUploadDiaryMain();
                        showUploadMessage("个别日记上传失败！尝试重新上传或者加入QQ群联系作者！", false, false, null);
                    }
                } else {
                    // 显示报错
                    restoreUploadDiaryMain();
                    // The full exception goes to showUploadMessage so its cause and stack reach
                    // the screen and the log.
                    showUploadMessage("同步日记失败！请重试！" + e.toString(), true, false, e);
                    //写入日志
                    PrintToFileLogger printToFileLogger = new PrintToFileLogger();
                    printToFileLogger.println(e.toString());
                }
            }

        });
    }


    /**
     * 上传或者更新没有成功时，从数据库还原这一页日记：内存中的它们已经被加密、标记为已同步，下一次同步会再读到它们
     */
    private void restoreUploadDiaryMain() {
        for (DiaryMain diaryMain : mUploadDiaryMain) {
            // refresh reloads each object's fields from the database. This discards encrypted
            // content, cleared date fields and the dirty flag set only in memory, and keeps rows
            // already saved in the callback.
            mDiaryMainBll.refresh(diaryMain);
        }
    }

    // endregion

    // region 日记标签内容

    /**
     * 开始同步标签
     */
    private void syncDiaryTag() {
        // Unlike syncDiaryMain, the log is not cleared here, so one log holds the whole
        // three-stage run.
        showUploadMessage("开始同步日记标签中……", false, true, null);
        // 从最新数据库获取最新时间
        mDiaryTagLastModified = mDiaryTagBll.getMaxLastModified(mUserId);
        int finalPage = 0;
        // Starts from the highest local tag lastModified, just as the diary stage does.
        downLoadDataDiaryTag(mDiaryTagLastModified, finalPage);
    }

    /**
     * 下载日记标签
     *
     * @param lastModified 最多修改时间
     * @param finalPage    页数
     */
    private void downLoadDataDiaryTag(long lastModified, int finalPage) {
        // Same paging as the diary download: a fixed threshold, the user filter, skip = page × 50
        // and a stop on an empty page.
        final BmobQuery<DiaryTag> query = new BmobQuery<>();
        // 根据最后修改时间判断大于则更新
        query.addWhereGreaterThan("lastModified", lastModified);
        query.addWhereEqualTo("userId", mUserId);
        // 界面信息告诉用当前的进度
        showUploadMessage("正在下载标签中第" + (finalPage + 1) + "页", false, true, null);
        // 第一页从0开始，后面的按页数乘以每页条数跳过
        if (finalPage == 0) {
            query.setSkip(finalPage);
        } else {
            query.setSkip(finalPage * LIMT);
        }
        query.setLimit(LIMT);
        query.findObjects(new FindListener<DiaryTag>() {
            @Override
            public void done(List<DiaryTag> list, BmobException e) {
                if (e == null) {
                    if (list.size() > 0) {
                        // 把云端id插入到当前
                        for (DiaryTag diaryTag : list) {
                            // Tags need no decryption or date rebuild; the cloud objectId is kept
                            // as bmobId so later edits go through the update path.
                            diaryTag.setBmobId(diaryTag.getObjectId());
                        }
                        // 把下载下来的标签插入数据库
                        mDiaryTagBll.saveOrUpdate(list);
                        // 继续下载下一页
                        int nextPage = finalPage + 1;
                        // The next page is requested from this callback, so pages are fetched
                        // strictly one after another.
                        downLoadDataDiaryTag(lastModified, nextPage);
                    } else {
                        // 已经下载完成
                        showUploadMessage(DIARYTAGDOWNCOMPLETE, true, true, null);
                    }
                } else {
                    // 显示报错
                    showUploadMessage("下载标签时网络出现异常！请重试！报错详情：" + e.toString() + " 报错代码：" + e.getErrorCode(), true, false, e);
                    //写入日志
                    PrintToFileLogger printToFileLogger = new PrintToFileLogger();
                    printToFileLogger.println("报错详情：" + e.toString() + " 报错代码：" + e.getErrorCode());
                }
            }
        });
    }

    /**
     * 上传标签
     *
     * @param pageInsert 页数/位移，从0开始
     * @param pageCount  每页条数/每多少位移
     */
    private void uploadDataDiaryTag(int pageInsert, int pageCount) {
        // 获取所有标签
        List<BmobObject> diaryTags = new ArrayList<>();
        // Dirty tags without a cloud id are inserted; saved rows leave this result set, so no
        // offset is needed.
        mUploadDiaryTag = mDiaryTagBll.queryBuilder()
                .where(DiaryTagDao.Properties.Dirty.eq(1))
                // 插入，没有云端id
                .where(DiaryTagDao.Properties.BmobId.isNull())
                .limit(pageCount)
                .list();
        if (mUploadDiaryTag.size() <= 0) {
            // 说明暂无需要上传的标签
            showUploadMessage(DIARYTAGUPLOADCOMPLETE, false, true, null);
            return;
        }
        // 把标签的“脏”判断改成false，并给予唯一的时间
        for (DiaryTag diaryTag : mUploadDiaryTag) {
            // Tags are sent as they are, with only dirty, stamp and user set. There is no
            // encryption step, so nothing has to be undone after the batch.
            diaryTag.setDirty(false);
            diaryTag.setLastModified(mDiaryTagLastModified);
            diaryTag.setUserId(mUserId);
            diaryTags.add(diaryTag);
        }
        // 批量插入到云端
        new BmobBatch().insertBatch(diaryTags).doBatch(new QueryListListener<BatchResult>() {
            @Override
            public void done(List<BatchResult> results, BmobException e) {
                if (e == null) {
                    boolean success = true;
                    // Results are matched to mUploadDiaryTag by position, and each success stores
                    // the new cloud id locally.
                    for (int i = 0; i < results.size(); i++) {
                        BatchResult result = results.get(i);
                        //如果这条对象是成功的
                        if (result.isSuccess()) {
                            //加一个bmobId为后面更新使用
                            mUploadDiaryTag.get(i).setBmobId(result.getObjectId());
                            // 把bmobId保存到本地数据库
                            mDiaryTagBll.update(mUploadDiaryTag.get(i));
                            showUploadMessage("第 " + (pageInsert * pageCount + (i + 1)) + " 条标签上传成功", false, true, null);
                        } else {
                            success = false;
                            showUploadMessage("第 " + (pageInsert * pageCount + (i + 1)) + " 条标签上传失败：" + result.getError().toString(), false, true, null);
                        }
                    }
                    if (success) {
                        // 更新下位移
                        int finalPage = pageInsert + 1;
                        // 继续上传下一页
                        uploadDataDiaryTag(finalPage, pageCount);
                    } else {
                        // On partial failure the run stops, and the message is not a completion
                        // constant.
                        showUploadMessage("个别标签上传失败！尝试重新上传或者加入QQ群联系作者！", false, false, null);
                    }
                } else {
                    // 显示报错
                    showUploadMessage("同步日记失败！请重试！" + e.toString(), true, false, e);
                    //写入日志
                    PrintToFileLogger printToFileLogger = new PrintToFileLogger();
                    printToFileLogger.println(e.toString());
                }
            }

        });
    }

    /**
     * 更新标签
     *
     * @param pageInsert 页数
     * @param pageCount  每页条数
     */
    private void updateDataDiaryTag(int pageInsert, int pageCount) {
        // 获取所有更新的标签
        List<BmobObject> diaryTags = new ArrayList<>();
        // Dirty tags that already carry a cloud id are updated; each saved row leaves this query,
        // so paging needs no offset.
        mUploadDiaryTag = mDiaryTagBll.queryBuilder()
                .where(DiaryTagDao.Properties.Dirty.eq(1))
                // 更新，有云端id
                .where(DiaryTagDao.Properties.BmobId.isNotNull())
                .limit(pageCount)
                .list();
        if (mUploadDiaryTag.size() <= 0) {
            // 说明暂无需要更新的标签
            showUploadMessage(DIARYTAGUPDATECOMPLETE, false, true, null);
            return;
        }
        // 把标签的“脏”改成false，并给予唯一的时间
        for (DiaryTag diaryTag : mUploadDiaryTag) {
            diaryTag.setDirty(false);
            diaryTag.setLastModified(mDiaryTagLastModified);
            diaryTag.setUserId(mUserId);
            // The update is addressed by objectId; bmobId is left in place here, so the local row
            // keeps it when saved.
            diaryTag.setObjectId(diaryTag.getBmobId());
            diaryTags.add(diaryTag);
        }
        // 批量更新到云端
        new BmobBatch().updateBatch(diaryTags).doBatch(new QueryListListener<BatchResult>() {
            @Override
            public void done(List<BatchResult> results, BmobException e) {
                if (e == null) {
                    boolean success = true;
                    for (int i = 0; i < results.size(); i++) {
                        BatchResult result = results.get(i);
                        //如果这条对象是成功的
                        if (result.isSuccess()) {
                            // 保存到本地数据库
                            mDiaryTagBll.update(mUploadDiaryTag.get(i));
                            // Counter example: page 0, i = 2 gives row 3.
                            showUploadMessage("第 " + (pageInsert * pageCount + (i + 1)) + " 条标签更新成功", false, true, null);
                        } else {
                            success = false;
                            showUploadMessage("第 " + (pageInsert * pageCount + (i + 1)) + " 条标签更新失败：" + result.getError().toString(), false, true, null);
                        }
                    }
                    if (success) {
                        // 更新下位移
                        int finalPage = pageInsert + 1;
                        // 继续更新下一页
                        updateDataDiaryTag(finalPage, pageCount);
                    } else {
                        // Stops the chain; the link stage is not started.
                        showUploadMessage("个别标签更新失败！尝试重新上传或者加入QQ群联系作者！", false, false, null);
                    }
                } else {
                    // 显示报错
                    showUploadMessage("同步日记失败！请重试！" + e.toString(), true, false, e);
                    //写入日志
                    PrintToFileLogger printToFileLogger = new PrintToFileLogger();
                    printToFileLogger.println(e.toString());
                }
            }

        });
    }


    // endregion

    // region 日记、标签关联中间表

    /**
     * 开始同步标签、关联
     */
    private void syncDiaryMainTag() {
        // Last stage; its completion reports 3/3 and posts the reload event.
        showUploadMessage("开始同步日记关联中……", false, true, null);
        // 从最新数据库获取最新时间
        mDiaryMainTagLastModified = mDiaryMainTagBll.getMaxLastModified(mUserId);
        int finalPage = 0;
        downLoadDataDiaryMainTag(mDiaryMainTagLastModified, finalPage);
    }

    /**
     * 下载日记、标签关联
     *
     * @param lastModified 最多修改时间
     * @param finalPage    页数
     */
    private void downLoadDataDiaryMainTag(long lastModified, int finalPage) {
        // Same paged download as the other two tables, for diary–tag link rows of this user.
        final BmobQuery<DiaryMainTag> query = new BmobQuery<>();
        // 根据最后修改时间判断大于则更新
        query.addWhereGreaterThan("lastModified", lastModified);
        query.addWhereEqualTo("userId", mUserId);
        // 界面信息告诉用当前的进度
        showUploadMessage("正在下载关联中第" + (finalPage + 1) + "页", false, true, null);
        // 第一页从0开始，后面的按页数乘以每页条数跳过
        if (finalPage == 0) {
            query.setSkip(finalPage);
        } else {
            query.setSkip(finalPage * LIMT);
        }
        query.setLimit(LIMT);
        query.findObjects(new FindListener<DiaryMainTag>() {
            @Override
            public void done(List<DiaryMainTag> list, BmobException e) {
                if (e == null) {
                    if (list.size() > 0) {
                        // 把云端的id插入到当前
                        for (DiaryMainTag diaryMainTag : list) {
                            // The cloud id is copied into bmobId so that later local changes are
                            // sent as updates.
                            diaryMainTag.setBmobId(diaryMainTag.getObjectId());
                        }
                        // 把下载下来的关联信息插入或者更新数据库
                        mDiaryMainTagBll.saveOrUpdate(list);
                        // 继续下载下一页
                        int nextPage = finalPage + 1;
                        // Each page is saved with one saveOrUpdate call before the next page is
                        // requested.
                        downLoadDataDiaryMainTag(lastModified, nextPage);
                    } else {
                        // 已经下载完成
                        showUploadMessage(DIARYMAINTAGDOWNCOMPLETE, true, true, null);
                    }
                } else {
                    // 显示报错
                    showUploadMessage("下载关联时网络出现异常！请重试！报错详情：" + e.toString() + " 报错代码：" + e.getErrorCode(), true, false, e);
                    //写入日志
                    PrintToFileLogger printToFileLogger = new PrintToFileLogger();
                    printToFileLogger.println("报错详情：" + e.toString() + " 报错代码：" + e.getErrorCode());
                }
            }
        });
    }

    /**
     * 上传关联表
     *
     * @param pageInsert 页数/位移，从0开始
     * @param pageCount  每页条数/每多少位移
     */
    private void uploadDataDiaryMainTag(int pageInsert, int pageCount) {
        // 获取所有关联
        List<BmobObject> diaryMainTags = new ArrayList<>();
        // Dirty links without a cloud id are inserted, LIMT at a time, until the query comes back
        // empty.
        mUploadDiaryMainTag = mDiaryMainTagBll.queryBuilder()
                .where(DiaryMainTagDao.Properties.Dirty.eq(1))
                // 插入，没有云端id
                .where(DiaryMainTagDao.Properties.BmobId.isNull())
                .limit(pageCount)
                .list();
        if (mUploadDiaryMainTag.size() <= 0) {
            // 说明暂无需要上传的关联
            showUploadMessage(DIARYMAINTAGUPLOADCOMPLETE, false, true, null);
            return;
        }
        // 把关联的“脏”判断改成false，并给予唯一的时间
        for (DiaryMainTag diaryMainTag : mUploadDiaryMainTag) {
            // Like tags, links need no encryption; only dirty, stamp and user are set before
            // sending.
            diaryMainTag.setDirty(false);
            diaryMainTag.setLastModified(mDiaryMainTagLastModified);
            diaryMainTag.setUserId(mUserId);
            diaryMainTags.add(diaryMainTag);
        }
        // 批量插入到云端
        new BmobBatch().insertBatch(diaryMainTags).doBatch(new QueryListListener<BatchResult>() {
            // On success the local row gets the new objectId as bmobId, so it will not be inserted
            // again.
            @Override
            public void done(List<BatchResult> results, BmobException e) {
                if (e == null) {
                    boolean success = true;
                    for (int i = 0; i < results.size(); i++) {
                        BatchResult result = results.get(i);
                        //如果这条对象是成功的
                        if (result.isSuccess()) {
                            //加一个bmobId为后面更新使用
                            mUploadDiaryMainTag.get(i).setBmobId(result.getObjectId());
                            // 把bmobId保存到本地数据库
                            mDiaryMainTagBll.update(mUploadDiaryMainTag.get(i));
                            // Same row counter as the other uploads, page × per-page + i + 1.
                            showUploadMessage("第 " + (pageInsert * pageCount + (i + 1)) + " 条关联上传成功", false, true, null);
                        } else {
                            success = false;
                            showUploadMessage("第 " + (pageInsert * pageCount + (i + 1)) + " 条关联上传失败：" + result.getError().toString(), false, true, null);
                        }
                    }
                    if (success) {
                        // 更新下位移
                        int finalPage = pageInsert + 1;
                        // 继续上传下一页
                        uploadDataDiaryMainTag(finalPage, pageCount);
                    } else {
                        // A partial failure stops the run before the update step.
                        showUploadMessage("个别关联上传失败！尝试重新上传或者加入QQ群联系作者！", false, false, null);
                    }
                } else {
                    // 显示报错
                    showUploadMessage("同步日记失败！请重试！" + e.toString(), true, false, e);
                    //写入日志
                    PrintToFileLogger printToFileLogger = new PrintToFileLogger();
                    printToFileLogger.println(e.toString());
                }
            }

        });
    }

    /**
     * 更新关联表
     *
     * @param pageInsert 页数
     * @param pageCount  每页条数
     */
    private void updateDataDiaryMainTag(int pageInsert, int pageCount) {
        // 获取所有更新的关联
        List<BmobObject> diaryMainTags = new ArrayList<>();
        // Dirty links that already have a cloud id; the last step of the whole sync.
        mUploadDiaryMainTag = mDiaryMainTagBll.queryBuilder()
                .where(DiaryMainTagDao.Properties.Dirty.eq(1))
                // 更新，有云端id
                .where(DiaryMainTagDao.Properties.BmobId.isNotNull())
                .limit(pageCount)
                .list();
        if (mUploadDiaryMainTag.size() <= 0) {
            // 说明暂无需要更新的关联
            showUploadMessage(DIARYMAINTAGUPDATECOMPLETE, false, true, null);
            return;
        }
        // 把关联的“脏”改成false，并给予唯一的时间
        for (DiaryMainTag diaryMainTag : mUploadDiaryMainTag) {
            diaryMainTag.setDirty(false);
            diaryMainTag.setLastModified(mDiaryMainTagLastModified);
            diaryMainTag.setUserId(mUserId);
            // Bmob updates by objectId, so the stored cloud id is copied into it.
            diaryMainTag.setObjectId(diaryMainTag.getBmobId());
            diaryMainTags.add(diaryMainTag);
        }
        // 批量更新到云端
        new BmobBatch().updateBatch(diaryMainTags).doBatch(new QueryListListener<BatchResult>() {
            @Override
            public void done(List<BatchResult> results, BmobException e) {
                if (e == null) {
                    boolean success = true;
                    for (int i = 0; i < results.size(); i++) {
                        BatchResult result = results.get(i);
                        //如果这条对象是成功的
                        if (result.isSuccess()) {
                            // 保存到本地数据库
                            mDiaryMainTagBll.update(mUploadDiaryMainTag.get(i));
                            // Each successful row is saved locally with dirty cleared and the new
                            // stamp.
                            showUploadMessage("第 " + (pageInsert * pageCount + (i + 1)) + " 条关联更新成功", false, true, null);
                        } else {
                            success = false;
                            showUploadMessage("第 " + (pageInsert * pageCount + (i + 1)) + " 条关联更新失败：" + result.getError().toString(), false, true, null);
                        }
                    }
                    // After the last page, the empty query sends the final constant, which reports
                    // 3/3.
                    if (success) {
                        // 更新下位移
                        int finalPage = pageInsert + 1;
                        // 继续更新下一页
                        updateDataDiaryMainTag(finalPage, pageCount);
                    } else {
                        // A partial failure ends the run before the final completion constant, so
                        // the reload event is not posted.
                        showUploadMessage("个别关联更新失败！尝试重新上传或者加入QQ群联系作者！", false, false, null);
                    }
                } else {
                    // 显示报错
                    showUploadMessage("同步日记失败！请重试！" + e.toString(), true, false, e);
                    //写入日志
                    PrintToFileLogger printToFileLogger = new PrintToFileLogger();
                    // A whole-batch failure is also written to the file logger.
                    printToFileLogger.println(e.toString());
                }
            }

        });
    }

    // endregion

}
