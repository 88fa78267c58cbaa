/*
 * One row of a calendar timeline list. Per the class comment, type picks which other fields
 * matter: year and moon for a month header, minDay to maxDay for a day-range header, or diaryMain
 * for a diary row.
 */
package com.priromex.entity;

/**
 * 日历时间轴的一行：type 0 是月份头，1 是日期段头（minDay-maxDay），2 是日记
 */
public class DiaryMainTime {

    /**
     * The ints default to 0 and diaryMain to null, so a caller must set type and every field that
     * type uses.
     */
    private int type;
    private int year;
    private int moon;
    private int minDay;
    private int maxDay;
    private DiaryMain diaryMain;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMoon() {
        return moon;
    }

    public void setMoon(int moon) {
        this.moon = moon;
    }

    public int getMinDay() {
        return minDay;
    }

    public void setMinDay(int minDay) {
        this.minDay = minDay;
    }

    public int getMaxDay() {
        return maxDay;
    }

    public void setMaxDay(int maxDay) {
        this.maxDay = maxDay;
    }

    public DiaryMain getDiaryMain() {
        return diaryMain;
    }

    public void setDiaryMain(DiaryMain diaryMain) {
        this.diaryMain = diaryMain;
    }
}
