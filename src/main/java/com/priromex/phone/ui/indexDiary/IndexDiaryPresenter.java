/*
 * Fetches the neighbouring diary, and the tags of a diary, from the local data sources and pushes
 * the results into the view. arrowDiary chooses arrowBack or arrowForward by direction. It passes
 * both queries the photo-only and descending flags fixed at construction. It keeps a running
 * position index that moves by one only when a diary comes back. Every subscription is handed the
 * same CompositeDisposable, and clearing it in unsubscribe is the only teardown here.
 */
package com.priromex.phone.ui.indexDiary;

import com.lib.library.rxjava.RxObserver;
import com.lib.library.utils.rxjava2.ObservableDecorator;
import com.priromex.data.source.local.DiaryMainLocalDataSource;
import com.priromex.data.source.local.DiaryTagLocalDataSource;
import com.priromex.entity.DiaryMain;
import com.priromex.entity.DiaryTag;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.List;

/**
 * 主界面日记类
 */
public class IndexDiaryPresenter implements IndexDiaryContract.Presenter {

    /**
     * Shared by both queries; each RxObserver is constructed with it.
     */
    private final CompositeDisposable mCompositeDisposable;

    private final IndexDiaryContract.View mView;
    private final DiaryMainLocalDataSource mDiaryMainLocalDataSource;
    private final DiaryTagLocalDataSource mDiaryTagLocalDataSource;
    /**
     * Index of the diary currently shown. It starts at the constructor's position and shifts by
     * one for each arrowDiary step that returns a diary.
     */
    private int mPosition;
    private boolean mBackForwardIsPhoto;
    private boolean mIsDesc;
    private boolean mShowUpAndDown;

    /**
     * position is the starting index. backForwardIsPhoto and isDesc are passed unchanged to every
     * arrowBack or arrowForward query.
     */
    public IndexDiaryPresenter(IndexDiaryContract.View view, int position, boolean backForwardIsPhoto, boolean isDesc, boolean showUpAndDown, DiaryMainLocalDataSource diaryMainLocalDataSource, DiaryTagLocalDataSource diaryTagLocalDataSource) {
        mView = view;
        mDiaryMainLocalDataSource = diaryMainLocalDataSource;
        mDiaryTagLocalDataSource = diaryTagLocalDataSource;
        this.mPosition = position;
        this.mBackForwardIsPhoto = backForwardIsPhoto;
        this.mIsDesc = isDesc;
        this.mShowUpAndDown = showUpAndDown;
        // 订阅管理者
        mCompositeDisposable = new CompositeDisposable();
    }

    /**
     * Does nothing; work starts only when showTags or arrowDiary is called.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // clear disposes the held subscriptions but leaves the container usable, so later showTags
        // or arrowDiary calls can still subscribe.
        mCompositeDisposable.clear();
    }

    /**
     * 显示该日记的标签
     */
    @Override
    public void showTags(long diaryId) {
        // Tags come back as one list for the given diary id and go to the view unchanged.
        Observable<List<DiaryTag>> observable = mDiaryTagLocalDataSource.QueryTags(diaryId);
        ObservableDecorator.decorate(observable).subscribe(new RxObserver<List<DiaryTag>>(mCompositeDisposable) {
            @Override
            public void onRxNext(List<DiaryTag> diaryTagList) {
                mView.showTags(diaryTagList);
            }
        });
    }

    /**
     * 上一篇 or 下一篇
     */
    @Override
    public void arrowDiary(int arrow, Date date) {
        Observable<DiaryMain> observable;
        // 0 means previous through arrowBack; any other value, such as 1 or -1, means next through
        // arrowForward.
        if (arrow == 0) {
            observable = mDiaryMainLocalDataSource.arrowBack(date, mBackForwardIsPhoto, mIsDesc);
        } else {
            observable = mDiaryMainLocalDataSource.arrowForward(date, mBackForwardIsPhoto, mIsDesc);
        }
        ObservableDecorator.decorate(observable).subscribe(new RxObserver<DiaryMain>(mCompositeDisposable) {

            @Override
            public void onSubscribe(Disposable d) {
                // The progress bar is shown as the subscription starts, before super.onSubscribe.
                // It is hidden again in both onComplete and onError, so either outcome clears it.
                mView.showProgressBar();
                super.onSubscribe(d);
            }

            @Override
            public void onRxNext(DiaryMain diaryMain) {

                // 查询并且更新位置
                if (diaryMain != null) {
                    // Only a returned diary moves the index: from position 5, going back gives 4
                    // and going forward gives 6. The view then receives the index and the diary.
                    if (arrow == 0) {
                        // 更新为上一篇日记的位置
                        mPosition -= 1;
                    } else {
                        // 更新为下一篇日记的位置
                        mPosition += 1;
                    }
                }
                // 设置位置
                mView.setPosition(mPosition);
                // 设置数据
                mView.setData(diaryMain);
                mView.setDiaryMain(diaryMain);
            }

            @Override
            public void onComplete() {
                mView.hideProgressBar();
                super.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                mView.hideProgressBar();
                super.onError(e);
            }
        });
    }


}
