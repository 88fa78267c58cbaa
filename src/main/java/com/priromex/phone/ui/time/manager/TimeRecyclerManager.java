/*
 * Turns clicks on timeline rows into diary actions and applies the results that come back from the
 * pages those actions open. Collecting and deleting change the DiaryMain, mark it dirty, save it
 * through the local data source and refresh or remove the adapter row. Editing, adding and opening
 * a diary go to other fragments with request codes, and setTimeOnActivityResult routes their
 * results by those codes. Add and edit results are applied half a second later by two reusable
 * runnables, each posted on its own Handler and holding only a weak reference to the
 * TimeRecyclerView; onDestory removes those pending runnables.
 */
package com.priromex.phone.ui.time.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.View;

import br.com.mauker.materialsearchview.MaterialSearchView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.daimajia.swipe.SwipeLayout;
import com.lib.library.utils.java.ObjectUtils;
import com.shehabic.droppy.DroppyMenuPopup;
import com.shehabic.droppy.animations.DroppyFadeInAnimation;
import com.priromex.common.constant.ForResult;
import com.priromex.data.source.local.DiaryMainLocalDataSource;
import com.priromex.entity.DiaryMain;
import com.priromex.phone.swipe.AbstractSwipeRecyclerAdapter;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.addEditDiary.add.AddFragment;
import com.priromex.phone.ui.addEditDiary.add.AddModel;
import com.priromex.phone.ui.addEditDiary.eventbus.SetDiaryMainEvent;
import com.priromex.phone.ui.base.fragment.BaseFragment;
import com.priromex.phone.ui.indexDiary.IndexDiaryModel;
import com.priromex.phone.ui.indexDiary2.IndexDiaryFragment;
import com.priromex.phone.ui.time.TimeLineFragment;
import com.priromex.phone.ui.time.adapter.TimeLineViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>Description    : EventBus结果的各种判断
 */

public class TimeRecyclerManager {

    public static final String KEY_DATA = "data"; // 当前状态
    public static final String KEY_SELECT = "select"; // 可选中的列表

    /**
     * 因为UI层Runnable线程，页面销毁时无法销毁Run，所以为了防止漏处，定义存在一个变量
     */
    private RunnableAdd mRunnableAdd;
    /**
     * Like mRunnableAdd, created on the first edit result and then reused, so onDestory has a
     * single instance to remove.
     */
    private RunnableEdit mRunnableEdit;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates this manager, and the
     * delayed runnables run on that thread.
     */
    private Handler mHandlerAdd = new Handler();
    private Handler mHandlerEdit = new Handler();

    /**
     * 日记卡片操作
     */
    public void setOnItemClickListener(
            DiaryMainLocalDataSource mDiaryMainLocalDataSource,
            Activity activity,
            BaseFragment fragment,
            String listType,
            AbstractSwipeRecyclerAdapter mAdapter,
            View swipeView,
            View view,
            TimeLineViewHolder holder,
            DiaryMain diaryMain,
            int swipeLayoutPosition,
            boolean isDesc,
            boolean showUpAndDown,
            boolean isScene
    ) {
        // Dispatches on the clicked view's id. The row root and the cvTimeLine card match no case
        // and fall to default, which opens the diary.
        switch (view.getId()) {
            case R.id.imgCollect:
                // Toggles the flag: 0 becomes 1 and any other value becomes 0.
                if (ObjectUtils.parseInt(diaryMain.getCollection()) == 0) {
                    // 已收藏
                    diaryMain.setCollection(1);
                } else {
                    // 取消收藏
                    diaryMain.setCollection(0);
                }
                // The dirty flag is set before update, so it is saved together with the new
                // collection value.
                diaryMain.setDirty(true);
                // 修改数据库
                mDiaryMainLocalDataSource.update(diaryMain);
                ((SwipeLayout) swipeView).close();
                // Rebinding the row redraws the date color, which is yellow only when the
                // collection value is 1.
                mAdapter.notifyItemChanged(swipeLayoutPosition);
                mAdapter.mItemManger.closeAllItems();
                break;
            case R.id.imgDelete:
                // Deletion is a flag saved through update, not a removal from the data source;
                // only the adapter row is removed.
                diaryMain.setIsDeleted(true);
                diaryMain.setDirty(true);
                // 修改数据库
                mDiaryMainLocalDataSource.update(diaryMain);
                ((SwipeLayout) swipeView).close();
                mAdapter.mItemManger.closeAllItems();
                mAdapter.removeItem(swipeLayoutPosition);
                break;
            case R.id.imgEdit:
                // The diary, its list type and its position go to the edit page so its result can
                // name the row to replace.
                AddFragment addFragment = (new AddFragment.Builder().diaryMainAndPosition(diaryMain, listType, swipeLayoutPosition)).newInstance();
                // STARTACTIVITY_EDIT routes the result to startActivityEdit in
                // setTimeOnActivityResult.
                fragment.startForResult(addFragment, ForResult.STARTACTIVITY_EDIT);
                break;
            // Tag clicks are ignored here.
            case R.id.imgTag:
                break;
            case R.id.imgMenu:
            // The menu icon and its container open the same popup.
            case R.id.flMenu:
                showMenu(mDiaryMainLocalDataSource, activity, holder, diaryMain, mAdapter, swipeLayoutPosition, fragment, listType);
                break;
            // The transition path needs isScene and an API level strictly above LOLLIPOP, so API
            // 21 takes the else branch. On the transition path, a fragment that is not a
            // TimeLineFragment gets no action.
            default:
                //打开日记列表页面
                if (isScene && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    // 判断版本，版本在5.0以上才能做瞬间效果
                    if (fragment instanceof TimeLineFragment) {
                        ((TimeLineFragment) fragment).onItemClickTransition(holder, diaryMain, swipeLayoutPosition);
                    }
                } else {
                    // STARTACTIVITY_INDEX routes the result to startActivityIndex.
                    IndexDiaryFragment indexDiaryFragment = (new IndexDiaryFragment.Builder().newInstance(diaryMain, swipeLayoutPosition, isDesc, showUpAndDown, false));
                    // The index page receives the diary, its position, the sort order and the
                    // up-and-down flag; its result comes back through startActivityIndex.
                    fragment.startForResult(indexDiaryFragment, ForResult.STARTACTIVITY_INDEX);
                }
        }
    }

    /**
     * 显示弹出框菜单
     */
    private void showMenu(
            DiaryMainLocalDataSource mDiaryMainLocalDataSource,
            Activity activity,
            TimeLineViewHolder holder,
            DiaryMain diaryMain,
            AbstractSwipeRecyclerAdapter mAdapter,
            int swipeLayoutPosition,
            BaseFragment fragment,
            String listType) {
        // Anchored on the row's flMenu view, which requires the holder to have been bound.
        DroppyMenuPopup.Builder droppyBuilder = new DroppyMenuPopup.Builder(activity, holder.getMenu());
        droppyBuilder.fromMenu(R.menu.menu_time_item)
                .triggerOnAnchorClick(false)
                .setOnClick((v, id) -> {
                    // Menu choices repeat the swipe actions: edit opens the same AddFragment,
                    // collect toggles between 0 and 1, and delete asks first.
                    switch (id) {
                        case R.id.action_edit:
                            AddFragment addFragment = (new AddFragment.Builder().diaryMainAndPosition(diaryMain, listType, swipeLayoutPosition)).newInstance();
                            fragment.startForResult(addFragment, ForResult.STARTACTIVITY_EDIT);
                            break;
                        case R.id.action_collect:
                            if (ObjectUtils.parseInt(diaryMain.getCollection()) == 0) {
                                // 已收藏
                                diaryMain.setCollection(1);
                            } else {
                                // 取消收藏
                                diaryMain.setCollection(0);
                            }
                            // 修改数据库
                            diaryMain.setDirty(true);
                            mDiaryMainLocalDataSource.update(diaryMain);
                            // No SwipeLayout is closed on this path; closeAllItems still closes
                            // any open swipe rows.
                            mAdapter.notifyItemChanged(swipeLayoutPosition);
                            mAdapter.mItemManger.closeAllItems();
                            break;
                        case R.id.action_delete:
                            // 弹出提示框
                            new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("确定删除")
                                    .setContentText("确定删除该篇日记?")
                                    .setCancelText("取消")
                                    .setConfirmText("是的")
                                    .setConfirmClickListener(sDialog -> {
                                        // 修改数据库
                                        diaryMain.setIsDeleted(true);
                                        // The same soft delete as the swipe button, run only after
                                        // the user confirms.
                                        diaryMain.setDirty(true);
                                        mDiaryMainLocalDataSource.update(diaryMain);
                                        mAdapter.removeItem(swipeLayoutPosition);
                                        // 调用EventBus，必须跟原始datd相同
                                        SetDiaryMainEvent setDiaryMainEvent = new SetDiaryMainEvent();
                                        setDiaryMainEvent.setListType(listType);
                                        // The posted event carries only the list type, so
                                        // subscribers learn which list changed but not which
                                        // diary.
                                        EventBus.getDefault().post(setDiaryMainEvent);
                                        mAdapter.mItemManger.closeAllItems();

                                        // The same dialog turns into a success notice; clearing
                                        // the confirm listener keeps a second tap from repeating
                                        // the delete.
                                        sDialog.setTitleText("提示")
                                                .setContentText("删除成功!")
                                                .setConfirmText("好的")
                                                .setConfirmClickListener(null)
                                                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                    })
                                    .show();
                            break;
                        default:
                            break;
                    }
                })
                .setPopupAnimation(new DroppyFadeInAnimation())
                .setXOffset(5)
                .setYOffset(5)
                .build().show();
    }

    /**
     * 处理页面返回的结果
     */
    public void setTimeOnActivityResult(TimeRecyclerView timeRecyclerView, MaterialSearchView materialSearchView, int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results with extras are handled; cancelled pages change nothing.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            switch (requestCode) {
                // 语音
                case MaterialSearchView.REQUEST_VOICE:
                    // Codes: voice search, edit, add, and the return from the diary pages.
                    voiceRecognitionCode(materialSearchView, bundle);
                    break;
                case ForResult.STARTACTIVITY_EDIT:
                    startActivityEdit(timeRecyclerView, bundle);
                    break;
                case ForResult.STARTACTIVITY_ADD:
                    startActivityAdd(timeRecyclerView, bundle);
                    break;
                case ForResult.STARTACTIVITY_INDEX:
                    startActivityIndex(timeRecyclerView, bundle);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 语音返回
     */
    private void voiceRecognitionCode(MaterialSearchView materialSearchView, Bundle bundle) {
        // The recognizer's result list puts the best match first, and that entry becomes the
        // search query.
        ArrayList<String> results = bundle.getStringArrayList(RecognizerIntent.EXTRA_RESULTS);
        if (results != null) {
            // 语音搜索
            materialSearchView.setQuery(results.get(0), false);
        }
    }

    /**
     * Static with a weak reference, so a runnable still queued on the Handler does not keep the
     * TimeRecyclerView alive. The setters let one instance be reused for later results.
     */
    static class RunnableAdd implements Runnable {

        WeakReference<TimeRecyclerView> mWeakReference;
        Bundle mData;

        void setWeakReference(TimeRecyclerView reference) {
            mWeakReference = new WeakReference<>(reference);
        }

        void setData(Bundle data) {
            mData = data;
        }

        RunnableAdd(TimeRecyclerView timeRecyclerView, Bundle data) {
            mWeakReference = new WeakReference<>(timeRecyclerView);
            mData = data;
        }

        @Override
        public void run() {
            // 获取对象
            TimeRecyclerView timeRecyclerView = mWeakReference.get();
            if (timeRecyclerView != null) {
                // Reads the diary under AddModel.DIARY_MAIN; without one the run does nothing.
                DiaryMain diaryMain = mData.getParcelable(AddModel.DIARY_MAIN);
                if (diaryMain != null) {
                    // 判断时间，目前显示的所有时间，最近日记的时间要小于新建日记的时间，说明新建日记在前面，否则重新刷新获取
                    if (timeRecyclerView.getTimeLineAdapter().getItemCount() > 0 && diaryMain.getCreationTime().getTime() > timeRecyclerView.getTimeLineAdapter().getData().get(0).diaryMain.getCreationTime().getTime()) {
                        TimeLineViewHolder timeLineViewHolder = new TimeLineViewHolder(diaryMain);
                        timeRecyclerView.getTimeLineAdapter().addItem(0, timeLineViewHolder);
                        timeRecyclerView.getmTimeLinelist().scrollToPosition(0);
                    } else {
                        // 重新获取所有数据
                        timeRecyclerView.refresh(null, null);
                    }
                }
            }
        }
    }

    /**
     * 获取添加的items
     */
    private void startActivityAdd(TimeRecyclerView timeRecyclerView, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Reused instead of recreated, so the field names the runnable that onDestory must remove.
        if (mRunnableAdd == null) {
            mRunnableAdd = new RunnableAdd(timeRecyclerView, bundle);
        } else {
            // 修改Runnable以及Activity弱引用
            mRunnableAdd.setData(bundle);
            mRunnableAdd.setWeakReference(timeRecyclerView);
        }
        // 获取数据库最新的记录并返回
        mHandlerAdd.postDelayed(mRunnableAdd, 500);
    }

    /**
     * 根据ViewPager刷新每项
     */
    private void startActivityIndex(TimeRecyclerView timeRecyclerView, Bundle bundle) {
        // The position defaults to 0 when the extra is missing, so the extra must be present for
        // the right row to be touched.
        int swipeLayoutPosition = bundle.getInt(IndexDiaryModel.EXTRA_CURRENT_ALBUM_POSITION, 0);
        DiaryMain diaryMain = bundle.getParcelable(IndexDiaryModel.DIARY_MAIN);
        // Only a diary flagged isAppUpdate replaces the row, and the flag is cleared on the copy
        // stored in the list.
        if (diaryMain != null && diaryMain.getIsAppUpdate() != null && diaryMain.getIsAppUpdate()) {
            // 该流程是现在回传动画和调用viewPager进行更新数据了，所以该获取改为不更新
            diaryMain.setIsAppUpdate(false);
            // Writes straight into the adapter's data list and then notifies that one row; the
            // position must be within the list.
            timeRecyclerView.getTimeLineAdapter().getData().set(swipeLayoutPosition, new TimeLineViewHolder(diaryMain));
            timeRecyclerView.getTimeLineAdapter().notifyItemChanged(swipeLayoutPosition);
        }
    }

    /**
     * 获取修改的item
     */
    private void startActivityEdit(TimeRecyclerView timeRecyclerView, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Same reuse pattern as the add path, with its own Handler so onDestory can remove each
        // runnable separately.
        if (mRunnableEdit == null) {
            mRunnableEdit = new RunnableEdit(timeRecyclerView, bundle);
        } else {
            mRunnableEdit.setData(bundle);
            mRunnableEdit.setWeakReference(timeRecyclerView);
        }
        // 获取数据库最新的记录并返回
        mHandlerEdit.postDelayed(mRunnableEdit, 500);
    }


    /**
     * 因为runnable弱引用，避免退出时为空引发bug
     */
    static class RunnableEdit implements Runnable {

        WeakReference<TimeRecyclerView> mWeakReference;
        Bundle mData;

        void setWeakReference(TimeRecyclerView reference) {
            mWeakReference = new WeakReference<>(reference);
        }

        void setData(Bundle data) {
            mData = data;
        }

        RunnableEdit(TimeRecyclerView timeRecyclerView, Bundle data) {
            mWeakReference = new WeakReference<>(timeRecyclerView);
            mData = data;
        }

        @Override
        public void run() {
            // 获取对象
            TimeRecyclerView timeRecyclerView = mWeakReference.get();
            if (timeRecyclerView != null) {
                // Edit results are read with IndexDiaryModel's keys, the same ones the index page
                // uses. The position defaults to 0, and updateItem replaces the row there with a
                // new holder for the returned diary.
                DiaryMain diaryMain = mData.getParcelable(IndexDiaryModel.DIARY_MAIN);
                int swipeLayoutPosition = mData.getInt(IndexDiaryModel.EXTRA_CURRENT_ALBUM_POSITION, 0);
                TimeLineViewHolder timeLineViewHolder = new TimeLineViewHolder(diaryMain);
                timeRecyclerView.getTimeLineAdapter().updateItem(swipeLayoutPosition, timeLineViewHolder);
            }
        }
    }

    /**
     * 因为runnable弱引用，避免退出时为空引发bug
     */
    public void onDestory(){
        // Call this when the host is torn down so that a result still waiting out its half second
        // does not run. The null check on the weak reference covers a view that has already been
        // collected.
        if (mHandlerAdd != null) {
            mHandlerAdd.removeCallbacks(mRunnableAdd);
        }
        if (mHandlerEdit != null) {
            mHandlerEdit.removeCallbacks(mRunnableEdit);
        }
    }


}
