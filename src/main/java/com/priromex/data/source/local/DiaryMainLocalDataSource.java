/*
 * Reads and writes diary rows through greenDAO and shapes them into a month-by-month timeline. For
 * the timeline, the window methods pick a span of months from a reference date. queryRaw then
 * loads that span's live rows newest first, queryCurrentTime12MonthsRange buckets them by year,
 * month and day band, and initDataRefresh walks the months in order to build a flat list of month
 * headers, diary entries and band headers with two scroll indices. The other methods run raw SQL
 * fragments or full statements for tag lists, photo lists, counts, neighbours in time and sync
 * timestamps, and the filtering ones treat a NULL is_deleted as not deleted. addOrUpdateDiary
 * moves attached media, derives the creation time from the stored date fields and saves the diary,
 * its tags and tag links in one transaction, taking new ids from newId and its shared lastId.
 */
package com.priromex.data.source.local;

import android.util.SparseArray;

import com.lib.datalist.DataList;
import com.lib.library.utils.java.ObjectUtils;
import com.lib.library.utils.java.PinYinUtils;
import com.lib.library.utils.java.TimeUtils;
import com.priromex.common.SDPath;
import com.priromex.common.constant.ListType;
import com.priromex.data.source.DiaryMainDataSource;
import com.priromex.db.DiaryMainDao;
import com.priromex.db.update.DbUtil;
import com.priromex.entity.DiaryMain;
import com.priromex.entity.DiaryMainTag;
import com.priromex.entity.DiaryMainTime;
import com.priromex.entity.DiaryMainTimePosition;
import com.priromex.entity.DiaryTag;
import com.priromex.entity.User;
import com.priromex.phone.ApplicationDiary;

import io.reactivex.Observable;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DiaryMainDataSource的实现类
 * 日记主数据库操作
 *
 */
public class DiaryMainLocalDataSource extends BaseLocalDataSource<DiaryMain,Long> implements DiaryMainDataSource {

    /**
     * 0 左右各12个月  1 左边12个月  2 右边12个月  3 控制范围
     */

    private final DiaryMainDao diaryMainDao;
    /**
     * Values for the type argument of queryCurrentTime12MonthsRange and queryRaw(Date, int);
     * queryRaw(Date, int) handles only the first three and returns null for any other.
     */
    public static final int DATETIMELEFTRIGHT12 = 0;
    public static final int DATETIMELEFT12 = 1;
    public static final int DATETIMERIGHT12 = 2;
    public static final int DATETIMERCONTROL = 3;

    /**
     * 全部记录的缓存
     */
    Map<String, DiaryMain> mDiaryMains;

    /**
     * 上一次生成的id
     */
    private long lastId;

    /**
     * 当前时间的毫秒作为id；同一毫秒里的下一个id加1，同一次保存的标签和中间表不会主键冲突
     */
    private synchronized long newId() {
        // Taking the larger of the clock and lastId + 1 makes ids strictly increase within one
        // instance even if the clock steps back: with lastId 1000 and the clock at 995 the result
        // is 1001. synchronized stops two threads from reading the same lastId.
        lastId = Math.max(System.currentTimeMillis(), lastId + 1);
        return lastId;
    }

    /**
     * Keeps its own typed DiaryMainDao so the queries here can use its query builder and
     * Properties columns, besides handing it to the base class.
     */
    public DiaryMainLocalDataSource(DiaryMainDao diaryMainDao) {
        super(diaryMainDao);
        this.diaryMainDao = diaryMainDao;
    }

    @Override
    public Observable<DiaryMainTimePosition> test( ) {
        // Emits one freshly constructed DiaryMainTimePosition and completes; no data is read.
        return Observable.just(new DiaryMainTimePosition());
    }

    //region 获取当前视图显示时间范围的12个月

    @Override
    public Observable<DiaryMainTimePosition> queryCurrentTime12MonthsRangeObservable(int type,Date oneDay,Date twoDay) {
        // Observable.just takes an already computed value, so the database query and list building
        // run on the calling thread when this method is called, not when the Observable is
        // subscribed.
        return Observable.just(queryCurrentTime12MonthsRange(type,oneDay,twoDay));
    }

    /**
     * 获取底部的12个月索引
     */
    @Override
    public Observable<DiaryMainTimePosition> queryBottom12Months(List<DiaryMainTime> diaryMainTimes) {
        // 根据最后一条的年和月，获取底部12个月的数据
        return Observable.create(emitter -> {
            // Runs at subscription and needs a non-empty list; its last entry supplies the year
            // and the one-based moon.
            Calendar calendar = Calendar.getInstance();
            // Calendar months are zero-based, so passing the one-based moon lands on the month
            // after the last one shown: moon 3 of 2023 gives 1 April 2023, and moon 12 rolls
            // leniently into 1 January of the next year. The time of day stays at the current
            // clock time; queryRaw resets it to midnight.
            calendar.set(diaryMainTimes.get(diaryMainTimes.size() - 1).getYear(),
                    diaryMainTimes.get(diaryMainTimes.size() - 1).getMoon(), 1);
            // 设置该对象
            emitter.onNext(queryCurrentTime12MonthsRange(DATETIMERIGHT12,calendar.getTime(),null));
            emitter.onComplete();
        });
    }

    /**
     * 获取顶部的12个月索引
     */
    @Override
    public Observable<DiaryMainTimePosition> queryTop12Months(List<DiaryMainTime> diaryMainTimes) {
        // 根据第一条的年和月，获取顶部12个月的数据
        return Observable.create(emitter -> {
            // Runs at subscription with the first entry of a non-empty list. For moon 1 the month
            // index becomes -1, which the lenient Calendar turns into December of the previous
            // year: January 2023 gives 1 December 2022.
            Calendar calendar = Calendar.getInstance();
            // moon is one-based, so moon - 2 is the month before the first one shown; DATETIMELEFT12
            // then starts twelve months before it and ends on it.
            calendar.set(diaryMainTimes.get(0).getYear() ,
                    diaryMainTimes.get(0).getMoon() - 2, 1);
            // 设置该对象
            emitter.onNext(queryCurrentTime12MonthsRange(DATETIMELEFT12,calendar.getTime(), null));
            emitter.onComplete();
        });
    }



    /**
     * 获取某个日期的12个月份索引
     * 另外还有设置了跳转位置
     *
     * @param type   查询类型
     * @param oneDay 某个参考日期
     * @param twoDay 控制范围的结束日期
     *
     */
    private DiaryMainTimePosition queryCurrentTime12MonthsRange(int type,Date oneDay,Date twoDay) {
        // 当前年月日
        int currentYear = 0;
        int currentMoon = 0 ;
        int currentDay = 0 ;

        List<DiaryMain> diaryMains = new ArrayList<>();
        // Each case loads the same span of months that the second switch below walks, so every
        // bucket the walk asks for can be filled.
        switch (type) {
            case DATETIMELEFTRIGHT12: // 取左右共24个月
                diaryMains = queryRaw(oneDay,DATETIMELEFTRIGHT12);
                break;
            case DATETIMELEFT12: // 取当前时间的左边12个月
                diaryMains = queryRaw(oneDay,DATETIMELEFT12);
                break;
            case DATETIMERIGHT12: // 取当前时间的右边12个月
                diaryMains = queryRaw(oneDay,DATETIMERIGHT12);
                break;
            case DATETIMERCONTROL: // 控制范围
                diaryMains = queryRaw(oneDay,twoDay);
                break;
            default:
                break;
        }
        // 按 年+月+日段 分组
        SparseArray<ArrayList<DiaryMain>> sparseArrayAll = new SparseArray<>();
        // Rows arrive newest first, so walking the list backwards fills every bucket oldest first,
        // the order in which entries appear within a band on the timeline.
        for (int i = diaryMains.size() - 1; i >= 0; i--) {
            // Day bands are 1-6, 7-13, 14-20 and 21 onward, coded 16, 713, 1420 and 2130. A day
            // below 1 keeps code 0, a key the timeline walk never looks up.
            int day = 0;
            if (diaryMains.get(i).getDay()>=1&&diaryMains.get(i).getDay()<=6){
                day = 16;
            }else if (diaryMains.get(i).getDay()>=7&&diaryMains.get(i).getDay()<=13){
                day = 713;
            }else if (diaryMains.get(i).getDay()>=14&&diaryMains.get(i).getDay()<=20){
                day = 1420;
            }else if (diaryMains.get(i).getDay()>=21){
                day = 2130;
            }
            // The key is the decimal concatenation of year, moon and band code: 9 March 2023 gives
            // "2023" + "3" + "713" = 20233713. initDataRefresh rebuilds the same string to find
            // the bucket.
            int groupKey = ObjectUtils.parseInt(ObjectUtils.parseString(diaryMains.get(i).getYear()) + ObjectUtils.parseString(diaryMains.get(i).getMoon()) + ObjectUtils.parseString(day));
            if (sparseArrayAll.get(groupKey) != null) {
                sparseArrayAll.get(groupKey).add(diaryMains.get(i));
            } else {
                ArrayList<DiaryMain> diaryMainsTmp = new ArrayList<>();
                diaryMainsTmp.add(diaryMains.get(i));
                sparseArrayAll.put(groupKey, diaryMainsTmp);
            }
        }

        // Only the 24-month mode sets a current date; the other modes leave year, moon and day at
        // 0, which no row matches, so currentPosition stays 0 for them.
        if (type == DATETIMELEFTRIGHT12){
            Calendar cal = Calendar.getInstance();
            cal.setTime(oneDay);
            // 左右左异步的时候，设置当前位置
            currentYear = cal.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based; adding 1 matches the one-based moon stored on rows.
            currentMoon = cal.get(Calendar.MONTH) + 1;
            currentDay = cal.get(Calendar.DAY_OF_MONTH);
        }

        // 设置第一个时间
        Calendar cal = Calendar.getInstance();
        // 循环的时间范围
        int range = 0;
        // Picks the first month and range, the number of month steps after it; the walk covers
        // range + 1 months. 24-month mode runs from 12 months before oneDay's month to 12 after,
        // 25 months. Left mode runs from 12 before through oneDay's month, 13 months. Right mode
        // runs from oneDay's month through 12 after, 13 months. These match the windows in
        // queryRaw(Date, int). An unknown type leaves range 0 and cal at now, so only the current
        // month is walked.
        switch (type) {
            case DATETIMELEFTRIGHT12: // 取左右共24个月
                cal.setTime(oneDay);
                cal.add(Calendar.MONTH, -12);
                range = 24;
                break;
            case DATETIMELEFT12: // 取当前时间的左边12个月
                cal.setTime(oneDay);
                cal.add(Calendar.MONTH, -12);
                range = 12;
                break;
            case DATETIMERIGHT12: // 取当前时间的右边12个月
                cal.setTime(oneDay);
                range = 12;
                break;
            case DATETIMERCONTROL: // 控制范围
                cal.setTime(oneDay);
                Calendar calEnd = Calendar.getInstance();
                calEnd.setTime(twoDay);
                // Whole-month distance between the two dates: oneDay in March 2023 and twoDay in
                // February 2024 give 1 * 12 + (1 - 2) = 11, so March through February, 12 months,
                // are walked.
                int interval = calEnd.get(Calendar.YEAR) - cal.get(Calendar.YEAR);
                int interval2 = calEnd.get(Calendar.MONTH) - cal.get(Calendar.MONTH);
                range =  interval * 12 + interval2;
                break;
            default:
                break;
        }
        return initDataRefresh(cal,sparseArrayAll,range,currentYear,currentMoon,currentDay);
    }

    /***
     * 通过查询数据库数据来设置时间轴，并且设置滚动到某处位置
     * @param cal         开始的月份
     */
    private DiaryMainTimePosition initDataRefresh(Calendar cal,SparseArray<ArrayList<DiaryMain>> sparseArrayAll,int range,int currentYear,int currentMoon,int currentDay) {
        // Builds the timeline for range + 1 months starting at cal. Each month adds a type 0 month
        // header, then for each of its four day bands the band's type 2 diary rows followed by a
        // type 1 band header carrying minDay and maxDay. A band header therefore always follows
        // its entries, and empty bands still get one. cal is advanced in place, so the caller's
        // Calendar ends one month past the last month walked.
        DiaryMainTimePosition diaryMainTimePosition = new DiaryMainTimePosition();

        // 时间轴的集合
        ArrayList<DiaryMainTime> diaryMainTimes = new ArrayList<>();

        // The scroll target is the date twelve months after the first walked month, on cal's day
        // of month; in 24-month mode that is oneDay's month, normally on the same day.
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(cal.getTime());
        endCal.add(Calendar.MONTH, 12);
        // 结束的月份，开始月份往后12个月
        int endYear = endCal.get(Calendar.YEAR);
        int endMoon = endCal.get(Calendar.MONTH) + 1;
        int endDay = endCal.get(Calendar.DAY_OF_MONTH);
        // 当前位置
        int currentPosition = 0;
        // 跳转的位置
        int toPosition = 0;
        // 表示是否查询到时间轴的跳转位置，当查询到时不会再进行判断跳转位置
        boolean isFaultTo = false;
        // 表示是否查询到当前位置，当查询到时不再进行判断当前位置
        boolean isFaultCurrent = false;

        ArrayList<DiaryMain> diaryMains;

        // 循环每个月份，根据键值在分组中获取日记列表
        for (int i = 0; i <= range; i++) {
            // 临时的参数
            int year = cal.get(Calendar.YEAR);
            int moon = cal.get(Calendar.MONTH) + 1;
            // 月份头部
            DiaryMainTime diaryMainTime = new DiaryMainTime();
            diaryMainTime.setYear(year);
            diaryMainTime.setMoon(moon);
            diaryMainTime.setType(0);
            diaryMainTimes.add(diaryMainTime);
            // 1-6
            if (sparseArrayAll.get(
                    ObjectUtils.parseInt(ObjectUtils.parseString(year) +
                            ObjectUtils.parseString(moon) + "16")) != null) {
                // 有数据则添加日记正文，以及1-6的头部文本

                diaryMains = sparseArrayAll.get(
                        ObjectUtils.parseInt(ObjectUtils.parseString(year) +
                                ObjectUtils.parseString(moon) + "16"));
                for (DiaryMain d : diaryMains) {
                    DiaryMainTime diaryMainTimeB = new DiaryMainTime();
                    diaryMainTimeB.setType(2);
                    diaryMainTimeB.setDiaryMain(d);
                    diaryMainTimes.add(diaryMainTimeB);
                    // A diary row on exactly the target day takes the scroll target. Entries are
                    // added before their band header, so such a row wins over the header of its
                    // band.
                    if (!isFaultTo) {
                        if (endYear == year && endMoon == moon && endDay == d.getDay()) {
                            toPosition = diaryMainTimes.size() - 1;
                            isFaultTo = true;
                        }
                    }
                    if(!isFaultCurrent){
                        // A diary row on oneDay's own day marks the current position; this can
                        // only happen in 24-month mode.
                        if ( currentYear == year && currentMoon == moon && currentDay == d.getDay()) {
                            currentPosition = diaryMainTimes.size() - 1;
                            isFaultCurrent = true;
                        }
                    }
                }
                DiaryMainTime diaryMainTimeB1 = new DiaryMainTime();
                diaryMainTimeB1.setYear(year);
                diaryMainTimeB1.setMoon(moon);
                diaryMainTimeB1.setType(1);
                diaryMainTimeB1.setMinDay(1);
                diaryMainTimeB1.setMaxDay(6);
                diaryMainTimes.add(diaryMainTimeB1);

                // If no diary row matched the target day, the band header whose day range contains
                // that day becomes the target.
                if (!isFaultTo) {
                    if (endYear == year && endMoon == moon && (endDay >= diaryMainTimeB1.getMinDay() && endDay <= diaryMainTimeB1.getMaxDay())) {
                        toPosition = diaryMainTimes.size() - 1;
                        isFaultTo = true;
                    }
                }
                if(!isFaultCurrent){
                    if (currentYear == year && currentMoon == moon && (endDay >= diaryMainTimeB1.getMinDay() && endDay <= diaryMainTimeB1.getMaxDay())) {
                        currentPosition = diaryMainTimes.size() - 1;
                        isFaultCurrent = true;
                    }
                }
            } else {
                // Empty band: only its header is added, with the same target checks, so every
                // month keeps all four band headers.
                DiaryMainTime diaryMainTimeB1 = new DiaryMainTime();
                diaryMainTimeB1.setYear(year);
                diaryMainTimeB1.setMoon(moon);
                diaryMainTimeB1.setType(1);
                diaryMainTimeB1.setMinDay(1);
                diaryMainTimeB1.setMaxDay(6);
                diaryMainTimes.add(diaryMainTimeB1);
                if (!isFaultTo) {
                    if (endYear == year && endMoon == moon && (endDay >= diaryMainTimeB1.getMinDay() && endDay <= diaryMainTimeB1.getMaxDay())) {
                        toPosition = diaryMainTimes.size() - 1;
                        isFaultTo = true;
                    }
                }
                if(!isFaultCurrent){
                    if (currentYear == year && currentMoon == moon && (endDay >= diaryMainTimeB1.getMinDay() && endDay <= diaryMainTimeB1.getMaxDay())) {
                        currentPosition = diaryMainTimes.size() - 1;
                        isFaultCurrent = true;
                    }
                }
            }
            // 7-13
            if (sparseArrayAll.get(
                    ObjectUtils.parseInt(ObjectUtils.parseString(year) +
                            ObjectUtils.parseString(moon) + "713")) != null) {
                // Second band, days 7-13, built the same way as the first.
                diaryMains = sparseArrayAll.get(
                        ObjectUtils.parseInt(ObjectUtils.parseString(year) +
                                ObjectUtils.parseString(moon) + "713"));
                for (DiaryMain d : diaryMains) {
                    DiaryMainTime diaryMainTimeC = new DiaryMainTime();
                    diaryMainTimeC.setType(2);
                    diaryMainTimeC.setDiaryMain(d);
                    diaryMainTimes.add(diaryMainTimeC);
                    if (!isFaultTo) {
                        if (endYear == year && endMoon == moon && endDay == d.getDay()) {
                            toPosition = diaryMainTimes.size() - 1;
                            isFaultTo = true;
                        }
                    }
                    if(!isFaultCurrent){
                        if (currentYear == year && currentMoon == moon && currentDay == d.getDay()) {
                            currentPosition = diaryMainTimes.size() - 1;
                            isFaultCurrent = true;
                        }
                    }
                }
                DiaryMainTime diaryMainTimeC1 = new DiaryMainTime();
                diaryMainTimeC1.setYear(year);
                diaryMainTimeC1.setMoon(moon);
                diaryMainTimeC1.setType(1);
                diaryMainTimeC1.setMinDay(7);
                diaryMainTimeC1.setMaxDay(13);
                diaryMainTimes.add(diaryMainTimeC1);
                if (!isFaultTo) {
                    if (endYear == year && endMoon == moon && (endDay >= diaryMainTimeC1.getMinDay() && endDay <= diaryMainTimeC1.getMaxDay())) {
                        toPosition = diaryMainTimes.size() - 1;
                        isFaultTo = true;
                    }
                }
                if(!isFaultCurrent){
                    if (currentYear == year && currentMoon == moon && (endDay >= diaryMainTimeC1.getMinDay() && endDay <= diaryMainTimeC1.getMaxDay())) {
                        currentPosition = diaryMainTimes.size() - 1;
                        isFaultCurrent = true;
                    }
                }
            } else {
                // Empty 7-13 band: header only.
                DiaryMainTime diaryMainTimeC1 = new DiaryMainTime();
                diaryMainTimeC1.setYear(year);
                diaryMainTimeC1.setMoon(moon);
                diaryMainTimeC1.setType(1);
                diaryMainTimeC1.setMinDay(7);
                diaryMainTimeC1.setMaxDay(13);
                diaryMainTimes.add(diaryMainTimeC1);
                if (!isFaultTo) {
                    if (endYear == year && endMoon == moon && (endDay >= diaryMainTimeC1.getMinDay() && endDay <= diaryMainTimeC1.getMaxDay())) {
                        toPosition = diaryMainTimes.size() - 1;
                        isFaultTo = true;
                    }
                }
                if(!isFaultCurrent){
                    if (currentYear == year && currentMoon == moon && (endDay >= diaryMainTimeC1.getMinDay() && endDay <= diaryMainTimeC1.getMaxDay())) {
                        currentPosition = diaryMainTimes.size() - 1;
                        isFaultCurrent = true;
                    }
                }
            }
            // 14-20
            if (sparseArrayAll.get(
                    ObjectUtils.parseInt(ObjectUtils.parseString(year) +
                            ObjectUtils.parseString(moon) + "1420")) != null) {
                // Third band, days 14-20, built the same way.
                diaryMains = sparseArrayAll.get(
                        ObjectUtils.parseInt(ObjectUtils.parseString(year) +
                                ObjectUtils.parseString(moon) + "1420"));
                for (DiaryMain d : diaryMains) {
                    DiaryMainTime diaryMainTimeD = new DiaryMainTime();
                    diaryMainTimeD.setType(2);
                    diaryMainTimeD.setDiaryMain(d);
                    diaryMainTimes.add(diaryMainTimeD);
                    if (!isFaultTo) {
                        if (endYear == year && endMoon == moon && endDay == d.getDay()) {
                            toPosition = diaryMainTimes.size() - 1;
                            isFaultTo = true;
                        }
                    }
                    if(!isFaultCurrent){
                        if (currentYear == year && currentMoon == moon && currentDay == d.getDay()) {
                            currentPosition = diaryMainTimes.size() - 1;
                            isFaultCurrent = true;
                        }
                    }
                }
                DiaryMainTime diaryMainTimeD1 = new DiaryMainTime();
                diaryMainTimeD1.setYear(year);
                diaryMainTimeD1.setMoon(moon);
                diaryMainTimeD1.setType(1);
                diaryMainTimeD1.setMinDay(14);
                diaryMainTimeD1.setMaxDay(20);
                diaryMainTimes.add(diaryMainTimeD1);
                if (!isFaultTo) {
                    if (endYear == year && endMoon == moon && (endDay >= diaryMainTimeD1.getMinDay() && endDay <= diaryMainTimeD1.getMaxDay())) {
                        toPosition = diaryMainTimes.size() - 1;
                        isFaultTo = true;
                    }
                }
                if(!isFaultCurrent){
                    if (currentYear == year && currentMoon == moon && (endDay >= diaryMainTimeD1.getMinDay() && endDay <= diaryMainTimeD1.getMaxDay())) {
                        currentPosition = diaryMainTimes.size() - 1;
                        isFaultCurrent = true;
                    }
                }
            } else {
                DiaryMainTime diaryMainTimeD1 = new DiaryMainTime();
                diaryMainTimeD1.setYear(year);
                diaryMainTimeD1.setMoon(moon);
                diaryMainTimeD1.setType(1);
                diaryMainTimeD1.setMinDay(14);
                diaryMainTimeD1.setMaxDay(20);
                diaryMainTimes.add(diaryMainTimeD1);
                if (!isFaultTo) {
                    if (endYear == year && endMoon == moon && (endDay >= diaryMainTimeD1.getMinDay() && endDay <= diaryMainTimeD1.getMaxDay())) {
                        toPosition = diaryMainTimes.size() - 1;
                        isFaultTo = true;
                    }
                }
                if(!isFaultCurrent){
                    if (currentYear == year && currentMoon == moon && (endDay >= diaryMainTimeD1.getMinDay() && endDay <= diaryMainTimeD1.getMaxDay())) {
                        currentPosition = diaryMainTimes.size() - 1;
                        isFaultCurrent = true;
                    }
                }
            }
            // 21-月末
            if (sparseArrayAll.get(
                    ObjectUtils.parseInt(ObjectUtils.parseString(year) +
                            ObjectUtils.parseString(moon) + "2130")) != null) {
                // Last band, day 21 to month end, built the same way.
                diaryMains = sparseArrayAll.get(
                        ObjectUtils.parseInt(ObjectUtils.parseString(year) +
                                ObjectUtils.parseString(moon) + "2130"));
                for (DiaryMain d : diaryMains) {
                    DiaryMainTime diaryMainTimeE = new DiaryMainTime();
                    diaryMainTimeE.setType(2);
                    diaryMainTimeE.setDiaryMain(d);
                    diaryMainTimes.add(diaryMainTimeE);
                    if (!isFaultTo) {
                        if (endYear == year && endMoon == moon && endDay == d.getDay()) {
                            toPosition = diaryMainTimes.size() - 1;
                            isFaultTo = true;
                        }
                    }
                    if(!isFaultCurrent){
                        if (currentYear == year && currentMoon == moon && currentDay == d.getDay()) {
                            currentPosition = diaryMainTimes.size() - 1;
                            isFaultCurrent = true;
                        }
                    }
                }
                DiaryMainTime diaryMainTimeE1 = new DiaryMainTime();
                diaryMainTimeE1.setYear(year);
                diaryMainTimeE1.setMoon(moon);
                diaryMainTimeE1.setType(1);
                diaryMainTimeE1.setMinDay(21);
                // The last band ends on the real length of the month being walked, such as 29 for
                // February 2024 or 30 for April.
                diaryMainTimeE1.setMaxDay(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                diaryMainTimes.add(diaryMainTimeE1);
                if (!isFaultTo) {
                    if (endYear == year && endMoon == moon && (endDay >= diaryMainTimeE1.getMinDay() && endDay <= diaryMainTimeE1.getMaxDay())) {
                        toPosition = diaryMainTimes.size() - 1;
                        isFaultTo = true;
                    }
                }
                if(!isFaultCurrent){
                    if (currentYear == year && currentMoon == moon && (endDay >= diaryMainTimeE1.getMinDay() && endDay <= diaryMainTimeE1.getMaxDay())) {
                        currentPosition = diaryMainTimes.size() - 1;
                        isFaultCurrent = true;
                    }
                }
            } else {
                DiaryMainTime diaryMainTimeE1 = new DiaryMainTime();
                diaryMainTimeE1.setYear(year);
                diaryMainTimeE1.setMoon(moon);
                diaryMainTimeE1.setType(1);
                diaryMainTimeE1.setMinDay(21);
                diaryMainTimeE1.setMaxDay(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                diaryMainTimes.add(diaryMainTimeE1);
                if (!isFaultTo) {
                    if (endYear == year && endMoon == moon && (endDay >= diaryMainTimeE1.getMinDay() && endDay <= diaryMainTimeE1.getMaxDay())) {
                        toPosition = diaryMainTimes.size() - 1;
                        isFaultTo = true;
                    }
                }
                if(!isFaultCurrent){
                    if (currentYear == year && currentMoon == moon && (endDay >= diaryMainTimeE1.getMinDay() && endDay <= diaryMainTimeE1.getMaxDay())) {
                        currentPosition = diaryMainTimes.size() - 1;
                        isFaultCurrent = true;
                    }
                }
            }

            // 进入下一个月
            cal.add(Calendar.MONTH, 1);
        }

        // Hands back the list with both indices, for the caller to display and scroll to.
        diaryMainTimePosition.setDiaryMainTimes(diaryMainTimes);
        diaryMainTimePosition.setCurrentPosition(currentPosition);
        diaryMainTimePosition.setToPosition(toPosition);
        return diaryMainTimePosition;
    }



    /**
     *
     * @param oneDay 某个参考日期
     * @param type 0 以oneDay为基准往上往下多取个12个月   1 往上多取12个月  2 往下多取12个月
     */
    @Override
    public List<DiaryMain> queryRaw(Date oneDay,int type) {
        Calendar startCalendar;
        Calendar endCalendar;
        // 从oneDay所在月的1日0点算起，列出的每个月都整月查询
        Calendar month = Calendar.getInstance();
        // Snaps oneDay to the first of its month at 00:00:00.000, so every window starts and ends
        // on month boundaries: 15 June 2023 14:30 becomes 1 June 2023 00:00.
        month.setTime(oneDay);
        month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1, 0, 0, 0);
        month.set(Calendar.MILLISECOND, 0);
        oneDay = month.getTime();

        switch (type) {
            case DATETIMELEFTRIGHT12:// 以oneDay为基准往上往下多取个12个月
                // 开始的范围
                startCalendar = Calendar.getInstance();
                startCalendar.setTime(oneDay);
                // 24-month window for that example: [1 June 2022, 1 July 2024), 25 whole months,
                // the span the timeline walk expects.
                startCalendar.add(Calendar.MONTH, - 12);
                // 结束的范围
                endCalendar = Calendar.getInstance();
                endCalendar.setTime(oneDay);
                endCalendar.add(Calendar.MONTH, + 13);

                // 查询
                QueryBuilder<DiaryMain> queryBuilderAll = diaryMainDao.queryBuilder();
                // In SQL a NULL IS_DELETED fails notEq(1), so rows never marked need the isNull
                // branch to stay visible. The window starts on its first month's first day and
                // ends before the month after its last.
                queryBuilderAll.where(DiaryMainDao.Properties.CreationTime.ge(startCalendar.getTime()),
                        DiaryMainDao.Properties.CreationTime.lt(endCalendar.getTime()),
                        queryBuilderAll.or(DiaryMainDao.Properties.IsDeleted.isNull(), DiaryMainDao.Properties.IsDeleted.notEq(1))
                );
                // Newest first by the stored date fields; queryCurrentTime12MonthsRange relies on
                // this order when it reverses the list into oldest-first buckets.
                queryBuilderAll.orderDesc(DiaryMainDao.Properties.Year,
                        DiaryMainDao.Properties.Moon,
                        DiaryMainDao.Properties.Day,
                        DiaryMainDao.Properties.HourOfDay,
                        DiaryMainDao.Properties.Minute,
                        DiaryMainDao.Properties.Seconds
                );
                return queryBuilderAll.list();
            case DATETIMELEFT12:// 以oneDay为基准往上多取个12个月

                // Left window for 15 June 2023: [1 June 2022, 1 July 2023).
                startCalendar = Calendar.getInstance();
                startCalendar.setTime(oneDay);
                startCalendar.add(Calendar.MONTH, - 12);
                endCalendar = Calendar.getInstance();
                // The window covers the twelve months before oneDay's month and that month itself.
                endCalendar.setTime(oneDay);
                endCalendar.add(Calendar.MONTH, 1);

                QueryBuilder<DiaryMain> queryBuilderLeft = diaryMainDao.queryBuilder();
                queryBuilderLeft.where(DiaryMainDao.Properties.CreationTime.ge(startCalendar.getTime()),
                        DiaryMainDao.Properties.CreationTime.lt(endCalendar.getTime()),
                        queryBuilderLeft.or(DiaryMainDao.Properties.IsDeleted.isNull(), DiaryMainDao.Properties.IsDeleted.notEq(1))
                );
                queryBuilderLeft.orderDesc(DiaryMainDao.Properties.Year,
                        DiaryMainDao.Properties.Moon,
                        DiaryMainDao.Properties.Day,
                        DiaryMainDao.Properties.HourOfDay,
                        DiaryMainDao.Properties.Minute,
                        DiaryMainDao.Properties.Seconds);
                return queryBuilderLeft.list();
            case DATETIMERIGHT12:// 以oneDay为基准往下多取个12个月
                // 开始的范围
                startCalendar = Calendar.getInstance();
                startCalendar.setTime(oneDay);
                // 结束的范围
                endCalendar = Calendar.getInstance();
                endCalendar.setTime(oneDay);
                // Right window for 15 June 2023: [1 June 2023, 1 July 2024), oneDay's month and
                // the 12 after it.
                endCalendar.add(Calendar.MONTH, + 13);

                // 查询
                QueryBuilder<DiaryMain> queryBuilderRight = diaryMainDao.queryBuilder();
                queryBuilderRight.where(DiaryMainDao.Properties.CreationTime.ge(startCalendar.getTime()),
                        DiaryMainDao.Properties.CreationTime.lt(endCalendar.getTime()),
                        queryBuilderRight.or(DiaryMainDao.Properties.IsDeleted.isNull(), DiaryMainDao.Properties.IsDeleted.notEq(1))
                );
                queryBuilderRight.orderDesc(DiaryMainDao.Properties.Year,
                        DiaryMainDao.Properties.Moon,
                        DiaryMainDao.Properties.Day,
                        DiaryMainDao.Properties.HourOfDay,
                        DiaryMainDao.Properties.Minute,
                        DiaryMainDao.Properties.Seconds
                );
                return queryBuilderRight.list();
        }
        // Reached only for a type outside the three window modes.
        return null;
    }

    /**
     * 获取某段时间的数据
     */
    @Override
    public List<DiaryMain> queryRaw(Date oneDay,Date twoDay){
        // 开始的范围
        Calendar startCalendar = Calendar.getInstance();
        // Unlike queryRaw(Date, int), oneDay is used as given rather than snapped to its month
        // start, so rows before that instant are left out unless the caller passes a month start.
        startCalendar.setTime(oneDay);
        // 结束的范围
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(twoDay);
        // twoDay是最后一个月的1日，这个月也整月查询
        endCalendar.add(Calendar.MONTH, 1);

        // 查询
        QueryBuilder<DiaryMain> queryBuilderAll = diaryMainDao.queryBuilder();
        // Same filters and order as queryRaw(Date, int), from the caller's first month to the end of its last.
        queryBuilderAll.where(DiaryMainDao.Properties.CreationTime.ge(startCalendar.getTime()),
                DiaryMainDao.Properties.CreationTime.lt(endCalendar.getTime()),
                queryBuilderAll.or(DiaryMainDao.Properties.IsDeleted.isNull(), DiaryMainDao.Properties.IsDeleted.notEq(1))
        );
        queryBuilderAll.orderDesc(DiaryMainDao.Properties.Year,
                DiaryMainDao.Properties.Moon,
                DiaryMainDao.Properties.Day,
                DiaryMainDao.Properties.HourOfDay,
                DiaryMainDao.Properties.Minute,
                DiaryMainDao.Properties.Seconds
        );
        return queryBuilderAll.list();
    }

    //endregion
    @Override
    public List<DiaryMain> queryRawListType(String type, String tagId, String where, String... params) {
        // Builds a fragment that follows the select produced by the inherited queryRaw(String,
        // String...); the fragment refers to the diary table as T.
        String sql = "";
        switch (type) {
            case ListType.TIME_LINE:
            case ListType.DATE_PICKER:
                // The caller's where is appended after this condition, so it has to continue it,
                // for example by starting with and.
                sql += " where ifnull(T.is_deleted,0) = 0   ";
                break;
            case ListType.COLLECTION:
                // Favourites only, still excluding deleted diaries.
                sql += " where COLLECTION = 1 and ifnull(T.is_deleted,0) = 0  ";
                break;
            case ListType.TAG:
                // Joins through the link table to a single tag. Deleted links are excluded as well
                // as deleted diaries.
                sql += " inner join diary_main_tag on diary_main_tag.Diary_Main_Id = T._id " +
                        " inner join diary_tag on diary_tag._id = diary_main_tag.tag_id " +
                        " where diary_main_tag.tag_id = ? " +
                        " and ifnull(T.is_deleted,0) = 0 and ifnull(diary_main_tag.is_deleted,0) = 0  ";
                // 标签id作为第一个参数绑定
                String[] tagParams = new String[(params == null ? 0 : params.length) + 1];
                // The tag placeholder comes before any placeholder in where, so tagId is bound
                // first and the caller's params shift one place: tagId 5 with params ["2023"]
                // binds ["5", "2023"]. A null tagId binds the text null.
                tagParams[0] = String.valueOf(tagId);
                if (params != null) {
                    System.arraycopy(params, 0, tagParams, 1, params.length);
                }
                params = tagParams;
                break;
            // Any other type adds no condition, so a caller's where must then supply its own where
            // keyword.
            default:
                break;
        }

        // A null where adds nothing; every list type is ordered newest first by the date fields.
        sql += (where == null ? "" : where) + " order by year desc,moon desc,day desc,Hour_Of_Day desc,minute desc,seconds desc ";

        return queryRaw(sql,params);
    }


    //region 加载分类的 所有标签及标签的日记条数
    @Override
    public DataList loadAllTag(boolean isSorted) {
        // The default order puts tags used by the most live diaries first; isSorted switches to
        // alphabetical order by First_Letter.
        String order = " ORDER BY count DESC";
        if (isSorted) {
            order = "ORDER BY diary_tag.[First_Letter]";
        }
        // 标签来自两个表
        String sql = "select diary_tag.[First_Letter],diary_tag.[First_Letter_Id],diary_tag.[TAG],diary_tag.[_id],count(diary_main.[_id]) as count  from diary_tag left join diary_main_tag on diary_main_tag.[TAG_ID] = diary_tag.[_id] and ifnull(diary_main_tag.is_deleted,0) = 0 left join diary_main on diary_main_tag.[DIARY_MAIN_ID] = diary_main.[_id] and ifnull(diary_main.is_deleted,0) = 0   GROUP BY diary_tag.[First_Letter],diary_tag.[First_Letter_Id],diary_tag.[TAG],diary_tag.[_id]" + order;
        // Left joins keep every tag, even one with no live diary. Deleted links and diaries are
        // filtered in the join conditions rather than in where, and count(diary_main._id) counts
        // only joined diary ids, so such a tag reports 0.
        return DataList.CursorToDataList(diaryMainDao.getSession().getDatabase().rawQuery(sql, null));
    }
    //endregion


    @Override
    public List<DiaryMain> queryRawPhoto() {
        // Live diaries with a non-empty photo, newest first by CREATION_TIME; no parameters are
        // bound.
        String sql = "where ifnull(is_deleted,0) = 0  and ifnull(photo,'') != '' order by CREATION_TIME desc ";
        return queryRaw(sql, (String[]) null);
    }


    //region 用datepicker获取某一天的文章集合
    @Override
    public List<DiaryMain> queryRawDatePicker(String year, String month, String day) {
        // 拼装query
        String sql = "where year = ? and moon = ? and day = ? and ifnull(T.is_deleted,0) = 0 order by CREATION_TIME desc  ";
        // Matches the stored year, moon and day of one date, with the three strings bound in that
        // order; moon is the one-based month.
        return queryRaw(sql, year, month, day);
    }
    //endregion

    //region 时间下方的上下箭头
    /**
     * 获取比当前时间更早的日记对象
     */
    @Override
    public Observable<DiaryMain> arrowBack(Date time,boolean isPhoto, boolean isAsc) {
        return Observable.create(emitter -> {
            String symbol;
            String order;
            // isAsc false returns the nearest earlier diary: CREATION_TIME below time, newest
            // first, first row. isAsc true flips both the comparison and the order and returns the
            // nearest later diary instead, for lists shown oldest first.
            if (isAsc) {
                symbol = ">";
                order = " order by CREATION_TIME ";
            } else {
                symbol = "<";
                order = " order by CREATION_TIME desc ";
            }
            // CREATION_TIME is compared with time in epoch milliseconds, bound as a string. The
            // comparison is strict, so a diary with exactly the same time is skipped; isPhoto
            // restricts the step to diaries with a photo, and limit 0,1 keeps one row.
            String sql = " where ifnull(is_deleted,0) = 0 and CREATION_TIME " + symbol + " ? " + (isPhoto ? " and ifnull(photo,'') != '' " : "") + order + "  limit 0,1";
            List<DiaryMain> list = queryRaw(sql, ObjectUtils.parseString(time.getTime()));

            if (list.size() > 0) {
                emitter.onNext(list.get(0));
            } else {
                emitter.onNext(null);
            }
            emitter.onComplete();
        });
    }


    /**
     * 获取比当前时间更晚的日记对象
     */
    @Override
    public Observable<DiaryMain> arrowForward(Date time,boolean isPhoto, boolean isAsc) {
        return Observable.create(emitter -> {
            String symbol;
            String order;
            // Mirror of arrowBack: isAsc false returns the nearest later diary, and isAsc true the
            // nearest earlier one.
            if (isAsc) {
                symbol = "<";
                order = " order by CREATION_TIME desc";
            } else {
                symbol = ">";
                order = " order by CREATION_TIME ";
            }
            String sql = "  where ifnull(is_deleted,0) = 0 and CREATION_TIME " + symbol + " ? " + (isPhoto ? " and ifnull(photo,'') != '' " : "") + order + " limit 0,1 ";
            // Same strict comparison and single-row limit as arrowBack.
            List<DiaryMain> list = queryRaw(sql, ObjectUtils.parseString(time.getTime()));
            if (list.size() > 0) {
                emitter.onNext(list.get(0));
            } else {
                emitter.onNext(null);
            }
            emitter.onComplete();
        });
    }
    //endregion


    /**
     * 获取全部计数的统计
     */
    @Override
    public DataList getAllCount() {
        // Seven single-column rows in a fixed order, read by position: live diaries, distinct days
        // with a diary, this week's, today's, those with a photo, distinct tags linked to live
        // diaries, and favourites. union all keeps every row even when two counts are equal, where
        // plain union would merge them and shift the positions. creation_time is stored in
        // milliseconds, so it is divided by 1000 before 'unixepoch'.
        String sql = " select count(_id) as count from diary_main where ifnull(is_deleted,0) = 0 " +
                "    union all " +
                " select count(*) as count from  (select distinct [YEAR],[MOON],[DAY] from diary_main where ifnull(is_deleted,0) = 0  ) " +  // 日
                " union all " +
                " select count(_id) as count from diary_main where ifnull(is_deleted,0) = 0  and datetime(creation_time/1000, 'unixepoch','localtime')>=datetime('now','start of day','-7 day','weekday 1') AND  datetime(creation_time/1000, 'unixepoch','localtime')<datetime('now','start of day','+0 day','weekday 1')  " +  // 周
                " union all " +
                " select count(_id) as count from diary_main where ifnull(is_deleted,0) = 0  and  datetime(creation_time/1000, 'unixepoch','localtime')>=datetime('now','start of day','+0 day') AND  datetime(creation_time/1000, 'unixepoch','localtime')<datetime('now','start of day','+1 day')  " +  // 今
                " union all " +
                " select count(_id) as count from diary_main where ifnull(is_deleted,0) = 0  and ifnull(photo,'') != ''  " +  // 图
                " union all " +
                " select count(*) as count from (select distinct tag_id from diary_main_tag inner join diary_main on diary_main_tag.diary_main_id = diary_main._id where ifnull(diary_main.is_deleted,0) = 0   ) " +  // 标
                " union all " +
                " select count(_id) as count from diary_main where ifnull(is_deleted,0) = 0  and collection = 1"; // 收藏
        return DataList.CursorToDataList(diaryMainDao.getSession().getDatabase().rawQuery(sql, null));
    }


    //region 获取同步的时间
    @Override
    public long getMaxLastModified(Long userId) {
        DataList dataList;
        String sql;
        // Without a user the maximum covers every row, deleted ones included, as the per-user
        // query does for one user.
        if (userId == null) {
            sql = " select max(last_modified) as MaxLastModified from diary_main ";
            dataList = DataList.CursorToDataList(diaryMainDao.getSession().getDatabase().rawQuery(sql, null));
        } else {
            sql = " select max(last_modified) as MaxLastModified from diary_main where USER_ID = ?  ";
            dataList = DataList.CursorToDataList(diaryMainDao.getSession().getDatabase().rawQuery(sql, new String[]{ObjectUtils.parseString(userId)}));
        }
        // An aggregate without GROUP BY returns exactly one row, so get(0) exists even on an empty
        // table.
        return dataList.get(0).getLong("MaxLastModified");
    }
    //endregion

    //region 添加或修改日记

    /**
     * @param diaryMain      日记对象
     * @param user           网络用户对象
     * @param sdcard         上级目录
     * @param diaryTags      日记的标签集合
     * @param deletedTagIds  需要删除的标签集合，适用于修改
     * @return 返回当前对象，保存失败或没有内容时id为-1
     */
    @Override
    public Observable<DiaryMain> addOrUpdateDiary(DiaryMain diaryMain, User user, String sdcard, List<DiaryTag> diaryTags, ArrayList<Long> deletedTagIds) {
        Long diaryMainId = diaryMain.getId();
        boolean isNew = false;
        boolean isUpdate = false;
        if (diaryMainId == null) {
            // 只要有一个地方有内容，就算是新的
            if (!diaryMain.getContent().trim().equals("　　") && !diaryMain.getContent().trim().equals("") || !ObjectUtils.parseString(diaryMain.getPhoto()).equals("") || !ObjectUtils.parseString(diaryMain.getVideo()).equals("")) {
                isNew = !isNew;
                diaryMainId = newId();
                diaryMain.setId(diaryMainId);
            }
        } else {
            // A diary that already has an id is always saved, whatever its content.
            isUpdate = true;
        }
        // Nothing to save: the else branch reports id -1.
        if (isNew || isUpdate) {
            //region 保存前的处理
            if (user != null) {
                // With no user, userId is left as it was.
                diaryMain.setUserId(user.getId());
            }
            // 标题只允许去除首尾空格
            if (diaryMain.getTitle().trim().length() > 0) {
                // A title that is only whitespace is left as it is.
                diaryMain.setTitle(diaryMain.getTitle().trim());
            }
            //视频
            if (diaryMain.getVideo() != null) {
                String video = diaryMain.getVideo();
                // The moved file gets a new timestamp name but keeps the original extension. If
                // renameTo fails, the original path stays. The stored path is relative to the root
                // directory it was moved into, as the photo's is.
                String end = video.substring(video.lastIndexOf("."));
                // SDPath.getFile may return null; the video then keeps its current path.
                File videoFileTmp = SDPath.getFile(ApplicationDiary.getInstance(), System.currentTimeMillis() + end, SDPath.VIDEO_FILE_STR);
                if (videoFileTmp != null) {
                    if (new File(diaryMain.getVideo()).renameTo(videoFileTmp)) {
                        diaryMain.setVideo(videoFileTmp.toString().replace(SDPath.getRootDirectory(ApplicationDiary.getInstance()), ""));
                    }
                }
            }
            //语音
            if (diaryMain.getMic() != null) {
                // Audio is moved the same way, into the mic directory under a new timestamp name;
                // if renameTo fails, the path is unchanged.
                String mic = diaryMain.getMic();
                String end = mic.substring(mic.lastIndexOf("."));
                File micFileTmp = SDPath.getFile(ApplicationDiary.getInstance(), System.currentTimeMillis() + end, SDPath.MIC_FILE_STR);
                if (micFileTmp != null) {
                    if (new File(mic).renameTo(micFileTmp)) {
                        diaryMain.setMic(micFileTmp.toString().replace(sdcard, ""));
                        diaryMain.setMic(micFileTmp.toString());
                    }
                }
            }
            // 同步需要
            diaryMain.setDirty(true);
            // 获取创建日期
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            ParsePosition pos = new ParsePosition(0);
            // The creation time is rebuilt from the stored fields: year 2023, moon 3, day 9,
            // 8:05:07 gives the text 2023-3-9 8:5:7, which the lenient SimpleDateFormat accepts.
            // The window queries filter on this value. parse with a ParsePosition returns null
            // instead of throwing when the text does not parse.
            diaryMain.setCreationTime(formatter.parse(diaryMain.getYear() + "-" + diaryMain.getMoon() + "-"
                    + diaryMain.getDay() + " " + diaryMain.getHourOfDay() + ":" + diaryMain.getMinute() + ":" + diaryMain.getSeconds(), pos));
            // 获取当前星期
            diaryMain.setDayWeek(TimeUtils.getWeekIndex(diaryMain.getCreationTime()));
            //endregion
            Database db = diaryMainDao.getDatabase();
            // Diary, new tags, links and link removals commit together. An exception anywhere
            // below leaves setTransactionSuccessful uncalled, so endTransaction rolls everything
            // back and the id becomes -1. A null diaryTags or deletedTagIds fails this way too.
            db.beginTransaction();
            try {
                // The id returned by saveOrUpdate is the one the link rows point to.
                diaryMainId = saveOrUpdate(diaryMain);
                //region 标签
                DiaryTagLocalDataSource diaryTagBll = DbUtil.getDiaryTagBll();
                DiaryMainTagLocalDataSource diaryMainTagBll = DbUtil.getDiaryMainTagBll();
                for (DiaryTag diaryTag : diaryTags) {
                    // 已有id的标签只更新首字母
                    if (diaryTag.getId() != null) {
                        // 设置首字母
                        diaryTag.setFirstLetter(ObjectUtils.parseString(PinYinUtils.getFirstLetter(diaryTag.getTag().toUpperCase().charAt(0))).toUpperCase(Locale.CANADA));
                        // FirstLetterId is the char code of the computed first letter; A gives 65.
                        diaryTag.setFirstLetterId((int) diaryTag.getFirstLetter().charAt(0));
                        diaryTag.setDirty(true);
                    } else {
                        // 先查询是否有原始的标签名，有的话就需要获取id
                        String tag = diaryTag.getTag();
                        // Matching by name reuses an existing tag's id, so saving a name that
                        // already exists does not create a second tag row.
                        List<DiaryTag> listTmp = diaryTagBll.queryRaw("where tag = ?", tag);
                        if (listTmp.size() > 0) {
                            diaryTag = listTmp.get(0);
                        } else {
                            // 原始没有，就直接生成
                            diaryTag = new DiaryTag();
                            // 标签id
                            diaryTag.setId(newId());
                            diaryTag.setTag(tag);
                            // 设置首字母
                            diaryTag.setFirstLetter(ObjectUtils.parseString(PinYinUtils.getFirstLetter(tag.toUpperCase().charAt(0))).toUpperCase(Locale.CANADA));
                            diaryTag.setFirstLetterId((int) diaryTag.getFirstLetter().charAt(0));
                            diaryTag.setDirty(true);
                            // The id kept is the one save returns.
                            diaryTag.setId(diaryTagBll.save(diaryTag));
                        }
                    }
                    // 中间表
                    DiaryMainTag diaryMainTag = new DiaryMainTag();
                    // Every tag in the list, existing or new, gets a new link row tying it to this
                    // diary.
                    diaryMainTag.setId(newId());
                    diaryMainTag.setDiaryMainId(diaryMainId);
                    diaryMainTag.setTagId(diaryTag.getId());
                    diaryMainTag.setDirty(true);
                    diaryMainTagBll.save(diaryMainTag);
                }
                // 删除标签
                for (Long id : deletedTagIds) {
                    // Each id in deletedTagIds goes to PseudoDelete together with this diary's id,
                    // inside the same transaction.
                    diaryMainTagBll.PseudoDelete(diaryMainId, id);
                }
                //endregion
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // 保存失败
                diaryMainId = -1L;
            } finally {
                // Always need to end the transaction
                db.endTransaction();
            }
        } else {
            // Empty new diary: nothing is saved and no file is moved.
            diaryMainId = -1L;
        }
        // The id reports the outcome: the saved id, or -1 for empty input or a failed transaction.
        diaryMain.setId(diaryMainId);
        // All the work above has already run on the calling thread by the time this returns; the
        // Observable only carries the result.
        return Observable.just(diaryMain);
    }
    //endregion

}
