/*
 * Bundles a timeline row list with two list indexes, currentPosition and toPosition, so a single
 * object carries both the data and where to scroll.
 */
package com.priromex.entity;

import java.util.ArrayList;

/**
 * 时间轴数据和要滚动到的位置
 */
public class DiaryMainTimePosition {

    /**
     * The setter keeps the caller's list by reference, so later changes to that list show through
     * here. Both ints stay 0 until set.
     */
    private ArrayList<DiaryMainTime> diaryMainTimes;
    private int currentPosition;
    private int toPosition;

    public ArrayList<DiaryMainTime> getDiaryMainTimes() {
        return diaryMainTimes;
    }

    public void setDiaryMainTimes(ArrayList<DiaryMainTime> diaryMainTimes) {
        this.diaryMainTimes = diaryMainTimes;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getToPosition() {
        return toPosition;
    }

    public void setToPosition(int toPosition) {
        this.toPosition = toPosition;
    }
}
