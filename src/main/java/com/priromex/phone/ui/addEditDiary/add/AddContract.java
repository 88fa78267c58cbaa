package com.priromex.phone.ui.addEditDiary.add;

import android.widget.TextView;

import com.priromex.entity.DiaryMain;
import com.priromex.entity.DiaryTag;
import com.priromex.entity.User;
import com.priromex.phone.ui.BaseCommonView;
import com.priromex.phone.ui.BasePresenter;
import com.priromex.phone.ui.BaseView;

import java.util.List;

/**
 * 写日记的界面约定
 */
public interface AddContract {

    /**
     * Screen side of writing or editing a diary. The presenter calls showWaitAddOrUpdateDiary when
     * a save starts and addOrUpdateDiary(diaryMain, position) with the saved diary. addTag here
     * only shows a tag the presenter has already accepted.
     */
    interface View extends BaseView<Presenter>, BaseCommonView {

        /**
         * 关闭推出动画，并带日记参数
         *
         * @param diaryMain 日记主体
         * @param position  位置
         */
        void addOrUpdateDiary(DiaryMain diaryMain, int position);

        /**
         * 设置日记界面顶部的日记时间
         *
         * @param title 日记时间
         */
        void initToolbarNav(String title);

        /**
         * 初始化动画
         */
        void initAnimation();

        /**
         * 显示具体的日记内容
         *
         * @param diaryMain 日记的具体内容
         */
        void setDataDiaryMain(DiaryMain diaryMain);

        /**
         * 刷新标签
         *
         * @param tags 标签
         */
        void setTags(List<DiaryTag> tags);

        /**
         * 离线模式
         *
         * @param filePath 压缩后的照片路径
         * @param sDPath   SD卡路径
         */
        void selectOffLine(String filePath, String sDPath);

        /**
         * 添加标签
         *
         * @param tag   标签
         * @param tagId 标签ID
         */
        void addTag(String tag, Long tagId);

        /**
         * 显示动画结束状态
         */
        void endAnimation(DiaryMain diaryMain, int position);

        /**
         * 获取日记的内容
         */
        DiaryMain getDiaryMain();

        /**
         * 初始化底部一些布局
         */
        void initBottomView(DiaryMain diaryMain, String photo);

        /**
         * 显示保存后的UI提示
         *
         * @param diaryMain 当前新增或者修改的日记
         * @param position  新增或者修改的情况
         */
        void showSuccessAddOrUpdateDiary(DiaryMain diaryMain, int position);

        /**
         * 添加或更新日记(数据库异步)
         */
        void addOrUpdateDiary();

        /**
         * 显示保存中的UI提示
         */
        void showWaitAddOrUpdateDiary();
    }

    /**
     * Logic side. addTag returns true when the tag was rejected as a duplicate, false when it was
     * added. In addOrUpdateDiary a null photo keeps the diary's own photo.
     */
    interface Presenter extends BasePresenter {

        /**
         * 保存日记
         *
         * @param diaryMain 日记主体信息
         * @param user      用户
         * @param sdcard    SD卡路径
         * @param photo     网络照片地址
         */
        void addOrUpdateDiary(DiaryMain diaryMain, User user, String sdcard,
                              String photo);

        /**
         * 设置默认显示的标题，比如今天星期几这种
         */
        void initToolbarNav();

        /**
         * 设置日记内容
         */
        void setDataDiaryMain();

        /**
         * 清理数据
         */
        void clear();

        /**
         * 删除标签
         *
         * @param sender 要删除的标签
         */
        void deleteTags(TextView sender);

        /**
         * 添加标签
         *
         * @param tag   用户选择备用标签
         * @param tagId 用户选择备用标签ID
         * @return true不会添加
         */
        boolean addTag(String tag, Long tagId);
    }
}
