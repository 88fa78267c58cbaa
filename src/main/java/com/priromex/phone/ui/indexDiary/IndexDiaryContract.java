/*
 * Pairs the view and presenter contracts for the diary reading screen. The presenter loads the
 * previous or next diary by date and the tags of one diary, and answers through the view's
 * callbacks. In IndexDiaryPresenter an arrowDiary call drives the view in this order:
 * showProgressBar, then setPosition, setData and setDiaryMain for the result, then
 * hideProgressBar. A showTags call on the presenter ends in showTags on the view.
 */
package com.priromex.phone.ui.indexDiary;

import com.priromex.entity.DiaryMain;
import com.priromex.entity.DiaryTag;
import com.priromex.phone.ui.BasePresenter;
import com.priromex.phone.ui.BaseView;

import java.util.Date;
import java.util.List;

/**
 * 定义的接口，将Presenter和View的方法暂时定义到一个接口里
 */
public interface IndexDiaryContract {

    /**
     * Implemented by the screen, which receives every result the presenter pushes back.
     */
    interface View extends BaseView<Presenter> {

        /**
         * 设置点击位置
         */
        void setPosition(int position);

        /**
         * 显示进度条
         */
        void showProgressBar();

        /**
         * 隐藏进度条
         */
        void hideProgressBar();

        /**
         * 设置数据
         */
        void setData(DiaryMain diaryMain);

        /**
         * 设置数据
         */
        void setDiaryMain(DiaryMain diaryMain);

        /**
         * 显示该日记的标签
         */
        void showTags(List<DiaryTag> diaryTagList);

    }

    interface Presenter extends BasePresenter {

        /**
         * 上一篇 or 下一篇
         */
        void arrowDiary(int arrow, Date date);

        /**
         * 显示该日记的标签
         */
        void showTags(long diaryId);

    }

}
