/*
 * String type tags that tell shared list and popup code which screen's data to load: calendar,
 * timeline, date picker, tag, photo or collection.
 */
package com.priromex.common.constant;

public class ListType {

    /**
     * 首页简单版数独列表
     */
    public final static String MAIN_CALENDAR = "mainCalendar";

    /**
     * 时间轴界面
     */
    public final static String TIME_LINE = "timeLine";

    /**
     * 日期选择界面
     */
    public final static String DATE_PICKER = "datepicker";

    /**
     * tag获得数据时候的type
     */
    public final static String TAG = "tag";

    /**
     * 照片的图片获得值type
     */
    public final static String PHOTO = "photo";

    /**
     * 用户在已登录的情况下点击收藏的时候,弹窗的list type
     */
    public final static String COLLECTION = "collection";


}
