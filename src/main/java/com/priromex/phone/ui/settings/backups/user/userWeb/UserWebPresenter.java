/*
 * Runs a user's diary sync with the server in ordered stages: diary bodies, then tags, then
 * diary–tag links, then a statistics upload. Each stage first downloads pages from page 1,
 * filtered by the local maximum last-modified time, until the server returns an empty page. It
 * then uploads local dirty rows in batches of COUNT, stamped with that maximum plus one. A
 * finished stage hands its step constant to the view through showUploadMessage, and
 * synchronizationStep switches on the same strings to start the next stage. Every request
 * subscribes on the IO scheduler, delivers on the main thread and is tracked in one
 * CompositeDisposable.
 */
package com.priromex.phone.ui.settings.backups.user.userWeb;

import com.google.gson.Gson;
import com.lib.library.log.PrintToFileLogger;
import com.lib.library.utils.storage.PreferenceUtils;
import com.priromex.common.constant.UserSetting;
import com.priromex.common.encrypto.DesUtil;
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
import com.priromex.entity.GenericPage;
import com.priromex.entity.HttpResult;
import com.priromex.entity.StatisticalData;
import com.priromex.entity.UploadModel;
import com.priromex.net.Api;
import com.priromex.net.DiaryMainApi;
import com.priromex.net.DiaryMainTagApi;
import com.priromex.net.DiaryTagApi;
import com.priromex.net.UserApi;
import com.priromex.phone.ApplicationDiary;
import com.priromex.phone.ui.addEditDiary.eventbus.SetDiaryMainEvent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 备份与同步的用户版
 */
public class UserWebPresenter implements UserWebContract.Presenter {

    /**
     * Receives every progress, error and step message; the constructor also hands it this
     * presenter through setPresenter.
     */
    final private UserWebContract.View mView;

    /**
     * 这个用户自身的Id
     */
    private Long mUserId;

    // region 注入

    /**
     * 日记主体
     */
    private final DiaryMainLocalDataSource mDiaryMainBll = DbUtil.getDiaryMainBll();
    /**
     * 日记标签
     */
    private final DiaryTagLocalDataSource mDiaryTagBll = DbUtil.getDiaryTagBll();
    /**
     * 日记与标签关联
     */
    private final DiaryMainTagLocalDataSource mDiaryMainTagBll = DbUtil.getDiaryMainTagBll();

    // endregion

    /**
     * 统一释放
     */
    CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * 每次上传的条数
     */
    private static final int COUNT = 50;

    /**
     * 日记主体本次同步最后修改时间
     */
    private long mDiaryMainLastModified = 0;
    /**
     * 日记标签本次同步最后修改时间
     */
    private long mDiaryTagLastModified = 0;
    /**
     *  日记关联本次同步最后修改时间
     */
    private long mDiaryMainTagLastModified = 0;

    /**
     * 注意！该步骤整个流程必须按顺序执行，不能乱了
     * */
    private static final String DIARY_MAIN_DOWN_COMPLETE = "已经下载完日记文本内容";
    /**
     * These strings are both the text passed to the view and the case labels in
     * synchronizationStep, so changing one changes the other. The stages run in this order: body
     * download, body upload, tag download, tag upload, link download, link upload, statistics.
     */
    private static final String DIARY_MAIN_UPLOAD_COMPLETE = "已经上传完日记文本内容";
    private static final String DIARY_MAIN_TAG_DOWN_COMPLETE="已经下载完关联";
    private static final String DIARY_TAG_DOWN_COMPLETE = "已经下载完日记标签";
    private static final String DIARY_TAG_UPLOAD_COMPLETE = "已经上传完标签";
    private static final String DIARY_MAIN_TAG_UPLOAD_COMPLETE = "已经上传完关联";
    private static final String DIARY_STATISTICAL_DATA_COMPLETE = "已经统计完数据";

    /**
     * 未同步的日记主体
     * */
    private List<DiaryMain> mUploadDiaryMain;
    /**
     * 未同步的日志标签
     * */
    private List<DiaryTag> mUploadDiaryTag;
    /**
     * 未同步的关联
     * */
    private List<DiaryMainTag> mUploadDiaryMainTag;

    /**
     * 所有传进来的值需要初始化
     */
    public UserWebPresenter(UserWebContract.View userWebView, Long userId) {
        mView = userWebView;
        // Registers this presenter with the view before the user id is stored, so the view must
        // not start a sync from inside setPresenter.
        mView.setPresenter(this);
        mUserId = userId;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // clear() disposes every request still in flight but leaves the composite usable for a
        // later sync. Each next page or stage is only started from a callback, so disposing here
        // also stops the rest of the chain.
        mCompositeDisposable.clear();
    }

    @Override
    public void synchronizationStep(String step) {
        // Dispatches on the step constant a finished stage produced. Download-complete steps start
        // that entity's upload, and upload-complete steps start the next entity's download. Any
        // other string, such as an ordinary progress message, falls to default and does nothing.
        switch (step) {
            case DIARY_MAIN_TAG_DOWN_COMPLETE://已经下载完关联
                // Uploaded rows are stamped one past the newest local link after the download. If
                // the newest downloaded link has lastModified 1000, uploads carry 1001, which is
                // later than anything just received.
                mDiaryMainTagLastModified = mDiaryMainTagBll.getMaxLastModified(mUserId) + 1;
                mView.showUploadMessage("正在上传本地所有关联", null, false, true, null);
                // Page 0 here only seeds the "第 n 条" numbering; the upload query itself picks
                // batches by the dirty flag.
                uploadDataDiaryMainTag(0, COUNT);
                break;
            case DIARY_MAIN_DOWN_COMPLETE://已经下载完日记文本内容
                mView.txtUploadIdShow("同步数据（0/3）");
                // Same +1 stamping as for links. It replaces the plain maximum that syncDiaryMain
                // used as the download filter.
                mDiaryMainLastModified = mDiaryMainBll.getMaxLastModified(mUserId) + 1;
                mView.showUploadMessage("正在上传本地所有日记主体", null, false, true, null);
                uploadDataDiaryMain(0, COUNT);
                break;
            case DIARY_MAIN_UPLOAD_COMPLETE://已经上传完日记文本内容
                mView.txtUploadIdShow("同步数据（1/3）");
                syncDiaryTag();
                break;
            case DIARY_TAG_DOWN_COMPLETE://已经下载完日记标签
                mDiaryTagLastModified = mDiaryTagBll.getMaxLastModified(mUserId) + 1;
                mView.showUploadMessage("正在上传本地所有标签", null, false, true, null);
                uploadDataDiaryTag(0,COUNT);
                break;
            case DIARY_TAG_UPLOAD_COMPLETE://已经上传完标签
                mView.txtUploadIdShow("同步数据（2/3）");
                syncDiaryMainTag();
                break;
            case DIARY_MAIN_TAG_UPLOAD_COMPLETE://已经上传完关联
                mView.txtUploadIdShow("同步数据（3/3）");
                // Entry to the last stage; its completion is reported as
                // DIARY_STATISTICAL_DATA_COMPLETE.
                mView.showUploadMessage("正在统计同步的数据", null, false, false, null);
                uploadStatisticalData();
                break;
            case  DIARY_STATISTICAL_DATA_COMPLETE://已经统计完数据
                mView.txtUploadIdShow("同步并且统计完成");
                mView.showUploadMessage("同步所有日记成功(长按可查看今次的同步日志)", null, false, false, null);
                mView.showTxtStatisticsMessage();
                // Posted on the default EventBus only after the statistics step succeeds, so
                // subscribers see it once per fully completed sync.
                EventBus.getDefault().post(new SetDiaryMainEvent());
                mView.EndBackup();
                break;
            default:
                break;
        }
    }

    /**
     * 同步日记
     * */
    @Override
    public void syncDiaryMain() {
        // StartBackup is called even without a user, so the else branch must call EndBackup to
        // balance it.
        mView.StartBackup();
        if (mUserId != null) {
            //取出本地最大的最后修改时间做为条件查询
            mDiaryMainLastModified = mDiaryMainBll.getMaxLastModified(mUserId);
            //调用下载的方法
            downLoadDataDiaryMain(mDiaryMainLastModified, 1);
        } else {
            mView.EndBackup();
        }
    }

    /**
     * 下载日记主体
     *
     * @param lastModified 时间
     * @param Page   下载的页，需要分页下载
     */
    private void downLoadDataDiaryMain(long lastModified, int Page) {
        DiaryMainApi diaryMainApi = Api.getInstance().retrofit.create(DiaryMainApi.class);
        // Requests one page of diary bodies newer than lastModified for this user; pages are
        // numbered from 1.
        diaryMainApi.DownLoadDataDiaryMain(lastModified, mUserId, Page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<GenericPage<DiaryMain>>>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Tracking the disposable lets unsubscribe cancel this request and so stop
                        // further pages.
                        mCompositeDisposable.add(disposable);
                        // Shown when the request is subscribed, before any response arrives.
                        mView.showUploadMessage("正在下载日记中第" + Page + "页", null, false, true, null);
                    }

                    @Override
                    public void onNext(HttpResult<GenericPage<DiaryMain>> result) {
                        if (result.isSuccess()) {
                            // An empty page ends the download. Any non-empty page, even a short
                            // one, triggers one more request. For example, 120 rows in pages of 50
                            // need four requests: 50, 50, 20, then 0.
                            if (result.getData().getRows().size() > 0) {
                                for (DiaryMain d : result.getData().getRows()) {
                                    // Content arrives encrypted and is decrypted with DesUtil
                                    // before saving, so the local database holds plain text.
                                    try {
                                        //把文本内容解密出来
                                        d.setContent(DesUtil.deCrypto(d.getContent()));
                                    } catch (Exception e) {
                                        mView.showUploadMessage("下载日记时解密文本出现异常！尝试重新上传或者加入QQ群联系作者！", null, true, false, null);
                                        // Rows earlier in this page are already saved. Returning
                                        // here requests no further pages and never emits
                                        // DIARY_MAIN_DOWN_COMPLETE, so the sync stops at this
                                        // stage.
                                        return;
                                    }

                                    // Inserts new rows or overwrites existing ones, so
                                    // re-downloading a page on retry does not duplicate rows.
                                    mDiaryMainBll.saveOrUpdate(d);
                                }
                                // Pages are strictly sequential: the next request is only made
                                // after this page has been written.
                                downLoadDataDiaryMain(lastModified, Page + 1);
                            } else {
                                // Signals synchronizationStep to begin uploading bodies.
                                mView.showUploadMessage(DIARY_MAIN_DOWN_COMPLETE, null, true, true, null);
                            }
                        } else {
                            // A server-side failure stops the chain; no further page is requested.
                            mView.showUploadMessage("同步日记失败！点击重试！"+result.getMsg(),  null, true, false, null);
                            new PrintToFileLogger().println(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showUploadMessage("下载日记文本时网络出现异常！点击重试！报错详情："+e.toString(), "下载日记文本时网络出现异常！点击重试！", true, false, e);
                        new PrintToFileLogger().println("报错详情："+e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 上传日记文本
     * */
    private void uploadDataDiaryMain(int page, int count) {
        // No offset is used. Each call takes the first COUNT rows still dirty, and progress
        // depends on accepted rows being written back with dirty set to false. If a rejected row
        // stayed dirty, the same rows would be fetched again.
        mUploadDiaryMain = mDiaryMainBll.queryBuilder().where(DiaryMainDao.Properties.Dirty.eq(true)).limit(count).list();
        // Also the normal exit after the last full batch: once every row is clean, this query
        // returns nothing and the stage completes.
        if (mUploadDiaryMain.size() <= 0) {
            //没有未同步的数据，直接通知完成
            mView.showUploadMessage(DIARY_MAIN_UPLOAD_COMPLETE, null, false, true, null);
            return;
        }
        // These are the entity objects the DAO returned. The changes below stay in memory until
        // update writes them, and restoreUploadDiaryMain re-reads them from the database if the
        // upload is abandoned.
        for (DiaryMain dm : mUploadDiaryMain) {
            //修改标记
            dm.setDirty(false);
            //修改最后修改时间
            dm.setLastModified(mDiaryMainLastModified);
            //修改Id为现在的登录用户Id
            dm.setUserId(mUserId);
            try {
                //加密文本内容
                dm.setContent(DesUtil.enCrypto(dm.getContent()));
            } catch (Exception e) {
                // Rows before the failing one are already encrypted and marked clean in memory, so
                // the whole batch is reloaded before stopping.
                restoreUploadDiaryMain();
                mView.showUploadMessage("加密文本出现异常！尝试重新上传或者加入QQ群联系作者！", null, true, false, null);
                return;
            }
        }
        DiaryMainApi diaryMainApi = Api.getInstance().retrofit.create(DiaryMainApi.class);
        // The list is sent with encrypted content. Results are later matched back to it by
        // position.
        diaryMainApi.UploadDataDiaryMain(mUploadDiaryMain)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<UploadModel>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onNext(HttpResult<List<UploadModel>> result) {
                        if (result.isSuccess()) {
                            boolean isAdd = true; //是否全部上传成功
                            // Result i is taken to describe mUploadDiaryMain element i, so the
                            // server must answer in the order the rows were sent.
                            for (int i = 0; i < result.getData().size(); i++) {
                                UploadModel um = result.getData().get(i);
                                if (um.isSuccess()) {
                                    //还原文本内容
                                    try {
                                        // Content is decrypted again before the local write, so
                                        // the database keeps plain text while the server received
                                        // cipher text.
                                        mUploadDiaryMain.get(i).setContent(DesUtil.deCrypto(mUploadDiaryMain.get(i).getContent()));
                                    } catch (Exception e) {
                                        restoreUploadDiaryMain();
                                        mView.showUploadMessage("上传日记时解密文本出现异常！尝试重新上传或者加入QQ群联系作者！", null, true, false, null);
                                        return;
                                    }
                                    //成功就更新本地数据库
                                    mDiaryMainBll.update(mUploadDiaryMain.get(i));
                                    // The number shown counts across batches. With count 50, page
                                    // 1 and i = 2, it reads "第 53 条".
                                    mView.showUploadMessage("第 " + (page * count + (i + 1)) + " 条日记上传成功", null, false, true, null);
                                } else {
                                    //只要一个没成功就记录
                                    mView.showUploadMessage("第 " + (page * count + (i + 1)) + " 条日记上传失败：" + um.getEx(), "第 " + (page * count + (i + 1)) + " 条日记上传失败", false, true, null);
                                    // Accepted rows in this batch are still saved. Only the move
                                    // to the next batch is cancelled.
                                    isAdd = false;
                                }
                            }
                            // Recursing re-runs the dirty query, which now skips the rows just
                            // updated.
                            if (isAdd) {
                                //成功的话继续上传下一页
                                uploadDataDiaryMain(page + 1, count);
                            } else {
                                // Accepted rows were already written, so refreshing keeps them
                                // clean. Rejected rows return to their stored dirty, plain-text
                                // state.
                                restoreUploadDiaryMain();
                                mView.showUploadMessage("个别日记上传失败！尝试重新上传或者加入QQ群联系作者！", null, false, false, null);
                            }

                        } else {
                            // Nothing was written for this batch, so every row is reloaded before
                            // reporting the failure.
                            restoreUploadDiaryMain();
                            mView.showUploadMessage("同步日记失败！点击重试！"+result.getMsg(), "同步日记失败！点击重试！", true, false, null);
                            new PrintToFileLogger().println(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        restoreUploadDiaryMain();
                        mView.showUploadMessage("同步日记失败！点击重试！"+e.toString(), "同步日记失败！点击重试！", true, false, e);
                        new PrintToFileLogger().println(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 上传没有成功时，从数据库还原这一页日记：内存中的它们已经被加密、标记为已同步，下一次上传会再读到它们
     */
    private void restoreUploadDiaryMain() {
        // refresh reloads each entity's fields from its stored row, undoing the in-memory dirty
        // flag, timestamp, user id and encryption for rows that were never updated.
        for (DiaryMain dm : mUploadDiaryMain) {
            mDiaryMainBll.refresh(dm);
        }
    }

    /**
     * 同步日记标签
     * */
    private void syncDiaryTag() {
        // Reached only from synchronizationStep after the body upload finishes.
        mView.showUploadMessage("开始同步日记标签中……", null, false, true, null);
        //取出本地最大的最后修改时间做为条件查询
        mDiaryTagLastModified = mDiaryTagBll.getMaxLastModified(mUserId);
        //调用下载的方法
        downLoadDataDiaryTag(mDiaryTagLastModified, 1);
    }

    /**
     * 下载日记标签
     *
     * @param lastModified 时间
     * @param page   下载的页，需要分页下载
     */
    private void downLoadDataDiaryTag(long lastModified, int page) {
        DiaryTagApi diaryTagApi = Api.getInstance().retrofit.create(DiaryTagApi.class);
        // Same paging contract as the body download: start at 1, stop on an empty page.
        diaryTagApi.DownLoadDataDiaryTag(lastModified, mUserId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<GenericPage<DiaryTag>>>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                        mView.showUploadMessage("正在下载日记标签中第" + page + "页", null, false, true, null);
                    }

                    @Override
                    public void onNext(HttpResult<GenericPage<DiaryTag>> result) {
                        if (result.isSuccess()) {
                            if (result.getData().getRows().size() > 0) {
                                // Tags are saved as a whole page at once, with no decryption step.
                                mDiaryTagBll.saveOrUpdate(result.getData().getRows());
                                downLoadDataDiaryTag(lastModified, page + 1);
                            } else {
                                // Signals synchronizationStep to begin uploading tags.
                                mView.showUploadMessage(DIARY_TAG_DOWN_COMPLETE, null, true, true, null);
                            }
                        } else {
                            // A failed result ends the tag stage here; no further page is
                            // requested.
                            mView.showUploadMessage("下载标签时网络出现异常！点击重试！报错详情："+result.getMsg(), "下载标签时网络出现异常！点击重试！", true, false, null);
                            new PrintToFileLogger().println(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showUploadMessage("下载标签时网络出现异常！点击重试！报错详情："+e.toString()+" 报错代码："+e.getMessage(), "下载标签时网络出现异常！点击重试！", true, false, e);
                        new PrintToFileLogger().println("报错详情："+e.toString()+" 报错代码："+e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 上传日记标签
     * */
    private void uploadDataDiaryTag(int page, int count) {
        // Same batching as the body upload: the first COUNT dirty tags, with no offset, moving
        // forward as accepted tags are written back clean.
        mUploadDiaryTag = mDiaryTagBll.queryBuilder().where(DiaryTagDao.Properties.Dirty.eq(1)).limit(count).list();
        if (mUploadDiaryTag.size() <= 0) {
            //没有未同步的数据，直接通知完成
            mView.showUploadMessage(DIARY_TAG_UPLOAD_COMPLETE, null, false, true, null);
            return;
        }
        // Only the in-memory copies change here; the database sees them only through update on
        // success.
        for (DiaryTag dt : mUploadDiaryTag) {
            dt.setDirty(false);
            dt.setLastModified(mDiaryTagLastModified);
            //设置Id为新的登录用户Id
            dt.setUserId(mUserId);
        }
        DiaryTagApi diaryTagApi = Api.getInstance().retrofit.create(DiaryTagApi.class);
        diaryTagApi.UploadDataDiaryTag(mUploadDiaryTag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<UploadModel>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onNext(HttpResult<List<UploadModel>> result) {
                        if (result.isSuccess()) {
                            boolean isAdd = true; //是否全部上传成功
                            for (int i = 0; i < result.getData().size(); i++) {
                                UploadModel um = result.getData().get(i);
                                if (um.isSuccess()) {
                                    // Writes the accepted tag with dirty false and the new stamp,
                                    // which removes it from the next dirty query.
                                    mDiaryTagBll.update(mUploadDiaryTag.get(i));
                                    mView.showUploadMessage("第 " + (page * count + (i + 1)) + " 条标签上传成功", null, false, true, null);
                                } else {
                                    //只要一个没成功就记录
                                    mView.showUploadMessage("第 " + (page * count + (i + 1)) + " 条标签上传失败：" + um.getEx(), "第 " + (page * count + (i + 1)) + " 条标签上传失败", false, true, null);
                                    isAdd = false;
                                }
                            }
                            // Only a fully accepted batch leads to the next one. The empty query
                            // at the end emits DIARY_TAG_UPLOAD_COMPLETE.
                            if (isAdd) {
                                //成功的话继续上传下一页
                                uploadDataDiaryTag(page + 1,count);
                            } else {
                                // Stops here without emitting DIARY_TAG_UPLOAD_COMPLETE, so links
                                // and statistics are not synced in this run.
                                mView.showUploadMessage("个别标签上传失败！尝试重新上传或者加入QQ群联系作者！", null, false, false, null);
                            }
                        } else {
                            mView.showUploadMessage("同步日记失败！点击重试！"+result.getMsg(), "同步日记失败！点击重试！", true, false, null);
                            new PrintToFileLogger().println(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showUploadMessage("同步日记失败！点击重试！"+e.toString(), "同步日记失败！点击重试！", true, false, e);
                        new PrintToFileLogger().println(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 同步日记与标签关联
     * */
    private void syncDiaryMainTag() {
        // Reached only from synchronizationStep after the tag upload finishes.
        mView.showUploadMessage("开始同步日记关联中……", null, false, true, null);
        //取出本地最大的最后修改时间做为条件查询
        mDiaryMainTagLastModified = mDiaryMainTagBll.getMaxLastModified(mUserId);
        //调用下载的方法
        downLoadDataDiaryMainTag(mDiaryMainTagLastModified, 1);
    }

    /**
     * 下载日记标签关联
     * @param lastModified 同步时间
     * @param page   下载的页，需要分页下载
     * */
    private void downLoadDataDiaryMainTag(long lastModified, int page) {
        DiaryMainTagApi diaryMainTagApi = Api.getInstance().retrofit.create(DiaryMainTagApi.class);
        // Same paging contract as the other downloads: start at page 1, stop on an empty page.
        diaryMainTagApi.DownLoadDataDiaryMainTag(lastModified, mUserId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<GenericPage<DiaryMainTag>>>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                        mView.showUploadMessage("正在下载日记关联中第" + page + "页", null, false, true, null);
                    }

                    @Override
                    public void onNext(HttpResult<GenericPage<DiaryMainTag>> result) {
                        if (result.isSuccess()) {
                            if (result.getData().getRows().size() > 0) {
                                for (final DiaryMainTag bmi : result.getData().getRows()) {
                                    // Each row's getObjectId value is copied into the field set by
                                    // setBmobId before saving.
                                    bmi.setBmobId(bmi.getObjectId());
                                }
                                // Saved as a whole page, like tags.
                                mDiaryMainTagBll.saveOrUpdate(result.getData().getRows());
                                downLoadDataDiaryMainTag(lastModified, page + 1);
                            } else {
                                // Signals synchronizationStep to begin uploading links.
                                mView.showUploadMessage(DIARY_MAIN_TAG_DOWN_COMPLETE, null, true, true, null);
                            }
                        } else {
                            // A failed result ends the link stage here; no further page is
                            // requested.
                            mView.showUploadMessage("下载关联时网络出现异常！点击重试！报错详情："+result.getMsg(), "下载关联时网络出现异常！点击重试！", true, false, null);
                            new PrintToFileLogger().println(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showUploadMessage("下载关联时网络出现异常！点击重试！报错详情："+e.toString(), "下载关联时网络出现异常！点击重试！", true, false, e);
                        new PrintToFileLogger().println("报错详情："+e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 上传日记关联
     * */
    private void uploadDataDiaryMainTag(int page, int count) {
        // Same dirty-flag batching as the other uploads, up to COUNT links per request.
        mUploadDiaryMainTag = mDiaryMainTagBll.queryBuilder().where(DiaryMainTagDao.Properties.Dirty.eq(1)).limit(count).list();
        if (mUploadDiaryMainTag.size() <= 0) {
            //没有未同步的数据，直接通知完成
            mView.showUploadMessage(DIARY_MAIN_TAG_UPLOAD_COMPLETE, null, false, true, null);
            return;
        }
        // Links are stamped with mDiaryMainTagLastModified, set by synchronizationStep to the
        // post-download maximum plus one.
        for (DiaryMainTag dmt : mUploadDiaryMainTag) {
            dmt.setDirty(false);
            dmt.setLastModified(mDiaryMainTagLastModified);
            //设置Id为新的登录用户Id
            dmt.setUserId(mUserId);
        }
        DiaryMainTagApi diaryMainTagApi = Api.getInstance().retrofit.create(DiaryMainTagApi.class);
        diaryMainTagApi.UploadDataDiaryMainTag(mUploadDiaryMainTag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<UploadModel>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onNext(HttpResult<List<UploadModel>> result) {
                        if (result.isSuccess()) {
                            boolean isAdd = true; //是否全部上传成功
                            for (int i = 0; i < result.getData().size(); i++) {
                                UploadModel um = result.getData().get(i);
                                if (um.isSuccess()) {
                                    // Writes the accepted link with dirty false, which removes it
                                    // from the next dirty query.
                                    mDiaryMainTagBll.update(mUploadDiaryMainTag.get(i));
                                    mView.showUploadMessage("第 " + (page * count + (i + 1)) + " 条关联上传成功", null, false, true, null);
                                } else {
                                    //只要一个没成功就记录
                                    mView.showUploadMessage("第 " + (page * count + (i + 1)) + " 条关联上传失败：" + um.getEx(), "第 " + (page * count + (i + 1)) + " 条关联上传失败", false, true, null);
                                    isAdd = false;
                                }
                            }
                            // Only a fully accepted batch leads to the next one. The final empty
                            // query emits DIARY_MAIN_TAG_UPLOAD_COMPLETE, which starts statistics.
                            if (isAdd) {
                                //成功的话继续上传下一页
                                uploadDataDiaryMainTag(page + 1,count);
                            } else {
                                // Stops here without emitting the completion step, so statistics
                                // are not uploaded.
                                mView.showUploadMessage("个别关联上传失败！尝试重新上传或者加入QQ群联系作者！", null, false, false, null);
                            }
                        } else {
                            mView.showUploadMessage("同步日记失败！点击重试！报错详情："+result.getMsg(), "同步日记失败！点击重试！", true, false, null);
                            new PrintToFileLogger().println(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showUploadMessage("同步日记失败！点击重试！"+e.toString(), "同步日记失败！点击重试！", true, false, e);
                        new PrintToFileLogger().println(e.toString());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 统计同步的数据，并且同步到设置，可作为显示和我的页面展示
     * */
    private void uploadStatisticalData() {
        // booleanproperty ==1 未同步日记文本数量
        long diaryMainDirtyCount = mDiaryMainBll.queryBuilder().where(DiaryMainDao.Properties.Dirty.eq(1)).count();
        // booleanproperty ==null||==0 已同步日记文本数量
        QueryBuilder<DiaryMain> queryBuilderMain = mDiaryMainBll.queryBuilder();
        // For bodies, a null dirty flag counts as synced as well as 0. The tag and link counts
        // below only count 0.
        queryBuilderMain.whereOr(DiaryMainDao.Properties.Dirty.eq(0),DiaryMainDao.Properties.Dirty.isNull());
        long diaryMainCount = queryBuilderMain.count();

        // booleanproperty ==1 未同步日记标签数量
        long diaryTagDirtyCount = mDiaryTagBll.queryBuilder().where(DiaryTagDao.Properties.Dirty.eq(1)).count();
        // booleanproperty ==0 已同步日记标签数量
        long diaryTagCount = mDiaryTagBll.queryBuilder().where(DiaryTagDao.Properties.Dirty.eq(0)).count();

        // booleanproperty ==1 未同步日记关联数量
        long diaryMainTagDirtyCount = mDiaryMainTagBll.queryBuilder().where(DiaryMainTagDao.Properties.Dirty.eq(1)).count();
        // booleanproperty ==0 已同步日记关联数量
        long diaryMainTagCount = mDiaryMainTagBll.queryBuilder().where(DiaryMainTagDao.Properties.Dirty.eq(0)).count();

        StatisticalData statisticalData = new StatisticalData();
        // The user id comes from the application's cached user, not from mUserId.
        statisticalData.setUserId(ApplicationDiary.getInstance().getDiaryCache().getUser().getId());
        statisticalData.setDiaryMainDirtyCount(diaryMainDirtyCount);
        statisticalData.setDiaryMainCount(diaryMainCount);
        statisticalData.setDiaryTagDirtyCount(diaryTagDirtyCount);
        statisticalData.setDiaryTagCount(diaryTagCount);
        statisticalData.setDiaryMainTagDirtyCount(diaryMainTagDirtyCount);
        statisticalData.setDiaryMainTagCount(diaryMainTagCount);

        UserApi userApi = Api.getInstance().retrofit.create(UserApi.class);
        // Sends the six local counts; the server replies with a StatisticalData that is stored
        // locally.
        userApi.GetStatisticalData(statisticalData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<StatisticalData>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);

                    }

                    @Override
                    public void onNext(HttpResult<StatisticalData> result) {
                        if (result.isSuccess()) {
                            /**成功则把统计数据放入设置中并且显示提示*/
                            String json = new Gson().toJson(result.getData());
                            // The server's reply is stored as JSON under STATISTICAL_DATA_JSON,
                            // replacing any previous value.
                            PreferenceUtils.getInstance(ApplicationDiary.getInstance()).saveParam(UserSetting.STATISTICAL_DATA_JSON, json);
                            // Final step: synchronizationStep then shows the summary, posts the
                            // event and calls EndBackup.
                            mView.showUploadMessage(DIARY_STATISTICAL_DATA_COMPLETE, null, false, true, null);
                        } else {
                            // On failure EndBackup is not called from this path; the view only
                            // gets the error message.
                            mView.showUploadMessage("同步日记失败！点击重试！报错详情："+result.getMsg(), "同步日记失败！点击重试！", true, false, null);
                            new PrintToFileLogger().println(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showUploadMessage("同步日记失败！点击重试！"+e.toString(), "同步日记失败！点击重试！", true, false, e);
                        new PrintToFileLogger().println(e.toString());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
