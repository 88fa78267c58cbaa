/*
 * Contract for diary data access. Methods returning Observable hand their result to a subscriber,
 * so they can be passed through ObservableDecorator.decorate to run off the main thread. Methods
 * returning List, DataList or long answer directly on the caller's thread.
 */
package com.priromex.data.source;

import com.lib.datalist.DataList;
import com.priromex.entity.DiaryMain;
import com.priromex.entity.DiaryMainTime;
import com.priromex.entity.DiaryMainTimePosition;
import com.priromex.entity.DiaryTag;
import com.priromex.entity.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.Observable;

/**
 * 日记的数据操作
 */
public interface DiaryMainDataSource {

    Observable<DiaryMainTimePosition> test();

    Observable<DiaryMainTimePosition> queryCurrentTime12MonthsRangeObservable(int type, Date oneDay, Date twoDay);

    Observable<DiaryMainTimePosition> queryBottom12Months(List<DiaryMainTime> list);

    Observable<DiaryMainTimePosition> queryTop12Months(List<DiaryMainTime> list);

    /**
     * Overloaded with the next method; calls are told apart by the second argument, an int or a
     * second Date.
     */
    List<DiaryMain> queryRaw(Date oneDay, int type);

    List<DiaryMain> queryRaw(Date oneDay, Date twoDay);

    /**
     * where and params are separate arguments, and params is varargs, so a call may pass none.
     */
    List<DiaryMain> queryRawListType(String type, String tagId, String where, String... params);

    DataList loadAllTag(boolean isSorted);

    List<DiaryMain> queryRawPhoto();

    List<DiaryMain> queryRawDatePicker(String year, String month, String day);

    Observable<DiaryMain> arrowBack(Date time, boolean isPhoto, boolean isAsc);

    Observable<DiaryMain> arrowForward(Date time, boolean isPhoto, boolean isAsc);

    DataList getAllCount();

    /**
     * Takes a boxed Long and returns a primitive long.
     */
    long getMaxLastModified(Long userId);

    /**
     * deletedTagIds is declared as ArrayList rather than List, so callers must pass that concrete
     * type.
     */
    Observable<DiaryMain> addOrUpdateDiary(DiaryMain diaryMain, User user, String sdcard, List<DiaryTag> diaryTags, ArrayList<Long> deletedTagIds);
}
