/*
 * Drives the diary add/edit screen between the view, the shared AddModel and the diary and tag
 * data sources. subscribe fills the toolbar title, the content and the bottom bar from the model,
 * and loads existing tags when the diary already has an id. Tag edits change mTags (tags kept) and
 * mTagIds (ids of tags taken off), and addOrUpdateDiary passes both to the main data source when
 * saving. Every Rx subscription joins one CompositeDisposable, which unsubscribe clears.
 */
package com.priromex.phone.ui.addEditDiary.add;

import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.lib.library.rxjava.RxObserver;
import com.lib.library.utils.java.ObjectUtils;
import com.lib.library.utils.rxjava2.ObservableDecorator;
import com.priromex.data.source.DiaryMainDataSource;
import com.priromex.data.source.local.DiaryTagLocalDataSource;
import com.priromex.entity.DiaryMain;
import com.priromex.entity.DiaryTag;
import com.priromex.entity.User;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 用来发表日记的界面的控制
 */
public class AddPresenter implements AddContract.Presenter {

    private final AddContract.View mView;

    private AddModel mAddModel;

    private final CompositeDisposable mCompositeDisposable;

    /**
     * Not final, because setDataDiaryMain replaces it with the queried list, and later adds and
     * deletes then change that list.
     */
    private List<DiaryTag> mTags = new ArrayList<>();
    /**
     * Ids of tags taken off this diary, filled by deleteTags and clear and sent with every save.
     */
    private final ArrayList<Long> mTagIds = new ArrayList<>();

    // 共享库日记主表操作类
    private final DiaryMainDataSource mDiaryMainDataSource;
    // 共享库日记标签操作类
    private final DiaryTagLocalDataSource mDiaryTagLocalDataSource;

    /**
     * @param diaryMainDataSource 共享库日记主表操作类
     */
    public AddPresenter(AddContract.View view, AddModel addModel, DiaryMainDataSource diaryMainDataSource, DiaryTagLocalDataSource diaryTagLocalDataSource) {
        this.mView = view;
        this.mAddModel = addModel;

        // A missing data source fails here with a NullPointerException instead of at the first
        // save or query.
        mDiaryMainDataSource = Preconditions.checkNotNull(diaryMainDataSource);
        mDiaryTagLocalDataSource = Preconditions.checkNotNull(diaryTagLocalDataSource);

        mCompositeDisposable = new CompositeDisposable();

        // Registration comes last, after all fields are set, so the view can call the presenter
        // immediately.
        mView.setPresenter(this);

    }

    @Override
    public void subscribe() {
        // These steps read mAddModel.diaryMain, so the model must already hold a diary.
        initToolbarNav();
        setDataDiaryMain();
        initBottomView();
    }

    @Override
    public void unsubscribe() {
        // clear rather than dispose keeps the container usable, so a later subscribe can add new
        // subscriptions.
        mCompositeDisposable.clear();
    }

    @Override
    public void addOrUpdateDiary(DiaryMain diaryMain, User user, String sdcard, String photo) {
        // 避免内部不给id
        Long id = this.mAddModel.diaryMain.getId();

        // A non-null photo becomes the diary's photo and is marked as a web photo. A null photo keeps
        // the diary's own photo, marked local.
        boolean photoIsWeb = true;
        // For example, a null photo on a diary holding a local path keeps that path and sets
        // photoIsWeb to false.
        if (photo == null) {
            photo = diaryMain.getPhoto();
            photoIsWeb = false;
        }
        // 标记照片是否来自网络
        diaryMain.setPhotoIsWeb(photoIsWeb);
        diaryMain.setPhoto(photo);
        // id也要还原
        diaryMain.setId(id);

        // 保存
        ObservableDecorator.decorate(mDiaryMainDataSource.addOrUpdateDiary(diaryMain, user, sdcard, mTags, mTagIds)).subscribe(new RxObserver<DiaryMain>(mCompositeDisposable) {
            // The wait UI is shown as the save subscribes, before super registers the disposable.
            @Override
            public void onSubscribe(Disposable d) {
                // 显示正在添加日记的界面
                mView.showWaitAddOrUpdateDiary();
                super.onSubscribe(d);
            }

            @Override
            public void onRxNext(DiaryMain diaryMain) {
                // 可能需要修改对应的item
                mView.addOrUpdateDiary(diaryMain, mAddModel.position);
            }

        });
    }

    @Override
    public void initToolbarNav() {
        // With no stored year, today is formatted with two-digit month and day. Otherwise the
        // stored year, month and day fields are joined as they are, without padding.
        if (mAddModel.diaryMain.getYear() == null) {
            mView.initToolbarNav(
                    new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date()));
        } else {
            mView.initToolbarNav(mAddModel.diaryMain.getYear() + "年" + mAddModel.diaryMain.getMoon() + "月" + mAddModel.diaryMain.getDay() + "日");
        }
    }

    @Override
    public void setDataDiaryMain() {
        // 显示具体的日记内容，比如时间、天气等等
        mView.setDataDiaryMain(mAddModel.diaryMain);
        // 如果是修改情况的话，则显示tag出来
        if (mAddModel.diaryMain.getId() != null) {
            // 显示tag出来
            ObservableDecorator.decorate(mDiaryTagLocalDataSource.QueryTags(mAddModel.diaryMain.getId())).subscribe(new RxObserver<List<DiaryTag>>(mCompositeDisposable) {
                @Override
                public void onRxNext(List<DiaryTag> list) {
                    mTags = list;
                    mView.setTags(list);
                }
            });
        }
    }

    private void initBottomView() {
        // A true flag forces collection to 1; a false flag leaves the diary's existing value.
        if (mAddModel.isCollection) {
            mAddModel.diaryMain.setCollection(1);
        }
        mView.initBottomView(mAddModel.diaryMain, mAddModel.photo);
    }

    @Override
    public void clear() {
        // 清理临时数据
        mTagIds.clear();
        // Earlier queued ids were dropped by the clear above. Each current tag with an id is then
        // queued before mTags is emptied, so tags A (id 3) and B (no id) leave mTagIds as [3].
        for (DiaryTag tag : mTags) {
            if (tag.getId() != null) {
                mTagIds.add(tag.getId());
            }
        }
        mTags.clear();


    }

    /**
     * 删除标签
     */
    @Override
    public void deleteTags(TextView sender) {
        // Only the first tag with matching text is removed. The break ends the loop right after
        // the removal, so iteration never continues over the changed list.
        for (DiaryTag item : mTags
        ) {
            if (item.getTag().equals(sender.getText().toString())) {
                mTags.remove(item);
                break;
            }
        }
        // The id is parsed from the TextView's tag; a view without a tag queues nothing, as with a
        // tag that was never saved.
        if (sender.getTag() != null) {
            mTagIds.add(ObjectUtils.parseLong(sender.getTag().toString()));
        }
    }

    @Override
    public boolean addTag(String tag, Long id) {
        // 检查是否已经有相同的标签
        boolean hasSameTag = false;
        // The comparison is exact text equality; ids are not compared, so the same text with
        // another id still counts as a duplicate.
        for (DiaryTag item : mTags
        ) {
            if (item.getTag().equals(tag)) {
                hasSameTag = true;
            }
        }
        if (!hasSameTag) {
            DiaryTag tagData = new DiaryTag();
            tagData.setTag(tag);
            tagData.setId(id);
            mTags.add(tagData);
            mView.addTag(tag, id);
            // Returning false means the tag was added to mTags and shown in the view.
            return false;
        } else {
            mView.showSimpleDialogWarning("已经有相同的标签");
            // Returning true means the duplicate was rejected after the warning dialog.
            return true;
        }
    }

}
