/*
 * Drives the calendar screen. Each method asks the diary data source for a range of months, runs
 * the Observable through ObservableDecorator, and passes the result to the view, either as a full
 * replacement followed by a scroll or as months added at the top or bottom edge. subscribe loads
 * the range around today, and unsubscribe clears the shared CompositeDisposable, which cancels any
 * load still running. A single mIsLoadData flag lets only one edge load run at a time.
 */
package com.priromex.phone.ui.calendar.mainCalendar;

import android.view.MenuItem;

import com.google.common.base.Preconditions;
import com.lib.library.rxjava.RxObserver;
import com.lib.library.utils.rxjava2.ObservableDecorator;
import com.priromex.data.source.DiaryMainDataSource;
import com.priromex.data.source.local.DiaryMainLocalDataSource;
import com.priromex.entity.DiaryMainTime;
import com.priromex.entity.DiaryMainTimePosition;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Listens to user actions from the UI ({@link MainCalendarContract.View}), retrieves the data and updates the
 * UI as required.
 */
public class MainCalendarPresenter implements MainCalendarContract.Presenter {

    private final DiaryMainDataSource mDiaryMainDataSource;
    private final CompositeDisposable mCompositeDisposable;
    private final MainCalendarContract.View mMainView;

    /**
     * 正在加载数据
     */
    private boolean mIsLoadData = false;


    public MainCalendarPresenter(MainCalendarContract.View mainView, DiaryMainDataSource repository) {
        // The repository must be non-null or checkNotNull throws.
        mDiaryMainDataSource = Preconditions.checkNotNull(repository);
        mMainView = mainView;
        mCompositeDisposable = new CompositeDisposable();
        // setPresenter is called last, after every field is assigned, so the view receives a
        // presenter that is ready to use.
        mainView.setPresenter(this);
    }

    @Override
    public void subscribe() {
        // A null menu item means onSubscribe skips the refresh animation for the initial load.
        loadDataOrderByDateToCurrentPosition(new Date(), null);
    }

    @Override
    public void unsubscribe() {
        // 取消订阅
        mCompositeDisposable.clear();
    }

    @Override
    public void loadDataOrderByDateToCurrentPosition(Date clickDateItem, MenuItem menuFresh) {
        ObservableDecorator.decorate(mDiaryMainDataSource.queryCurrentTime12MonthsRangeObservable(DiaryMainLocalDataSource.DATETIMELEFTRIGHT12, clickDateItem, null))
                .subscribe(new RxObserver<DiaryMainTimePosition>(mCompositeDisposable) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the disposable to the shared composite lets unsubscribe cancel
                        // this load.
                        MainCalendarPresenter.this.mCompositeDisposable.add(d);
                        super.onSubscribe(d);
                        // The spinning refresh item replaces the calendar item only when a menu
                        // item was passed in.
                        if (menuFresh != null) {
                            mMainView.hideMenuItemCalendar();
                            mMainView.showRefreshAnimation(menuFresh);
                        }
                    }

                    @Override
                    public void onRxNext(DiaryMainTimePosition data) {
                        mMainView.loadAdapter(data.getDiaryMainTimes());
                        // The full replacement is followed by a scroll to getCurrentPosition,
                        // whereas loadDataOrderByDateToPosition scrolls to getToPosition.
                        mMainView.rvDiaryMainScrollToPosition(data.getCurrentPosition());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Completion and failure both restore the calendar item, so it comes back
                        // on either outcome; menuFresh is passed on even when it is null.
                        mMainView.hideMenuItemCalendar();
                        mMainView.showMenuItemCalendar(menuFresh);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mMainView.hideMenuItemCalendar();
                        mMainView.showMenuItemCalendar(menuFresh);
                    }

                });
    }

    @Override
    public void loadDataOrderByDateToPosition(Date date) {
        // Runs the same twelve-month query around the given date as the refresh path, but without
        // any menu animation.
        ObservableDecorator.decorate(mDiaryMainDataSource.queryCurrentTime12MonthsRangeObservable(DiaryMainLocalDataSource.DATETIMELEFTRIGHT12, date, null))
                .subscribe(new RxObserver<DiaryMainTimePosition>(mCompositeDisposable) {

                    @Override
                    public void onRxNext(DiaryMainTimePosition data) {
                        mMainView.loadAdapter(data.getDiaryMainTimes());
                        mMainView.rvDiaryMainScrollToPosition(data.getToPosition());
                    }

                });
    }

    @Override
    public void loadDataOrderByStartEndDate(List<DiaryMainTime> list) {
        // Nothing is loaded yet, so there is no range to reload. Year and month are joined with
        // "-" and parsed with yyyy-MM, which also accepts a single-digit month. The result is the
        // first day of that month at local midnight.
        if (list.isEmpty()) {
            return;
        }
        String startDateString = list.get(0).getYear() + "-" + list.get(0).getMoon();
        String endDateString = list.get(list.size() - 1).getYear() + "-" + list.get(list.size() - 1).getMoon();
        Date startDate = null;
        Date endDate = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        try {
            startDate = simpleDateFormat.parse(startDateString);
            endDate = simpleDateFormat.parse(endDateString);
        } catch (ParseException e) {
            // On a parse failure the stack trace is printed, and the date that failed, plus any
            // date not yet parsed, stays null when it is passed to the query.
            e.printStackTrace();
        }
        // DATETIMERCONTROL uses the current list's first and last months as bounds, and the view
        // then scrolls with its no-argument variant.
        ObservableDecorator.decorate(mDiaryMainDataSource.queryCurrentTime12MonthsRangeObservable(DiaryMainLocalDataSource.DATETIMERCONTROL, startDate, endDate))
                .subscribe(new RxObserver<DiaryMainTimePosition>(mCompositeDisposable) {

                    @Override
                    public void onRxNext(DiaryMainTimePosition data) {
                        mMainView.loadAdapter(data.getDiaryMainTimes());
                        mMainView.rvDiaryMainScrollToPosition();
                    }

                });
    }


    @Override
    public void rvDiaryMainScrollTop(List<DiaryMainTime> list) {
        // One flag guards both directions. Repeated edge-scroll events start only one load at a
        // time, and a pending top load also blocks a bottom load. doFinally clears it however the
        // load ends: completed, failed, or cancelled by unsubscribe.
        if (!mIsLoadData) {
            mIsLoadData = true;
            // queryTop12Months receives the whole current list, and its result goes to
            // addCalendarAdapterTop.
            ObservableDecorator.decorate(mDiaryMainDataSource.queryTop12Months(list))
                    .doFinally(() -> mIsLoadData = false)
                    .subscribe(new RxObserver<DiaryMainTimePosition>(mCompositeDisposable) {

                        @Override
                        public void onRxNext(DiaryMainTimePosition data) {
                            mMainView.addCalendarAdapterTop(data.getDiaryMainTimes());
                            // The flag is cleared once the fetched months have been added.
                            mIsLoadData = false;
                        }

                    });
        }
    }

    @Override
    public void rvDiaryMainScrollBottom(List<DiaryMainTime> list) {
        if (!mIsLoadData) {
            mIsLoadData = true;
            // Mirrors the top load with the same guard and flag reset, and passes the result to
            // addCalendarAdapterBottom.
            ObservableDecorator.decorate(mDiaryMainDataSource.queryBottom12Months(list))
                    .doFinally(() -> mIsLoadData = false)
                    .subscribe(new RxObserver<DiaryMainTimePosition>(mCompositeDisposable) {

                        @Override
                        public void onRxNext(DiaryMainTimePosition data) {
                            mMainView.addCalendarAdapterBottom(data.getDiaryMainTimes());
                            // Cleared as soon as the months are added, before doFinally clears it
                            // again when the load ends.
                            mIsLoadData = false;
                        }

                    });
        }
    }

}
