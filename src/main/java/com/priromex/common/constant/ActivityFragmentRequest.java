/*
 * Integer request codes spaced ten thousand apart, keeping the calendar, add and photo screens'
 * codes from overlapping.
 */
package com.priromex.common.constant;

/**
 * 用于避免来源的Request Code的混乱导致的异常错误
 */
public class ActivityFragmentRequest {

    // 首页Frgament要跳转到DiaryMainSudokuFragment
    public static final int MAINCALENDARFRAGMENT = 10000;

    // SudokuAddFragment要启动其他Frgament
    public static final int ADDFRAGMENT = 20000;

    public static final int PHOTOFRAGMENT = 30000;

}
