/*
 * Reads the day-of-week field of a date through a Calendar in the default locale and time zone.
 */
package com.lib.library.utils.java;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间
 */
public class TimeUtils {

    /**
     * @return 星期几：1 是星期日 … 7 是星期六
     */
    public static int getWeekIndex(Date date) {
        // Calendar.getInstance uses the default time zone, so the same instant can give a
        // different weekday in another zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
