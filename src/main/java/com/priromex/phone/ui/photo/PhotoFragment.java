/*
 * Shows diary entries that carry photos in a two-column grid and keeps the grid in step with
 * additions and edits made elsewhere. onCreateView registers with EventBus, fetches the data
 * source and builds InitialView. Its initUI loads the entries and creates the adapter, which is
 * attached only in onEnterAnimationEnd. Changes arrive through onActivityResult, onFragmentResult
 * and the SetDiaryMainEvent subscriber; each edits the adapter's backing list, and refreshDataView
 * then picks the content or empty state from mDiaryMains. The floating button opens a bottom sheet
 * that hosts an AddFragment in flPhotoAdd, and tapping a cell opens an index screen whose
 * shared-element return is served by getShareElements and onActivityReenter.
 */
package com.priromex.phone.ui.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hw.ycshareelement.transition.IShareElements;
import com.hw.ycshareelement.transition.ShareElementInfo;
import com.lib.library.phone.BaseInitView;
import com.lib.library.utils.dialog.BottomSheetUtils;
import com.mingle.entity.MenuEntity;
import com.priromex.albumcamerarecorder.settings.MultiMediaSetting;
import com.priromex.common.PhotoUtil;
import com.priromex.common.constant.ForResult;
import com.priromex.common.constant.ListType;
import com.priromex.common.phone.MultiMediaUtil;
import com.priromex.data.source.local.DiaryMainLocalDataSource;
import com.priromex.db.update.DbUtil;
import com.priromex.entity.DiaryMain;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.addEditDiary.add.AddFragment;
import com.priromex.phone.ui.addEditDiary.add.AddModel;
import com.priromex.phone.ui.addEditDiary.eventbus.SetDiaryMainEvent;
import com.priromex.phone.ui.base.fragment.BaseFragment;
import com.priromex.phone.ui.indexDiary.IndexDiaryModel;
import com.priromex.phone.ui.indexDiary2.IndexDiaryActivity;
import com.priromex.phone.ui.indexDiary2.IndexDiaryFragment;
import com.priromex.phone.ui.time.ShareContentInfo;
import com.priromex.phone.widget.RecyclerLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PhotoFragment extends BaseFragment implements IShareElements {

    private final static int REQUEST_PHOTO = 1;

    /**
     * The add screen most recently placed in flPhotoAdd; results this fragment does not consume
     * are forwarded to it.
     */
    AddFragment mAddFragment;
    /**
     * 过渡动画的位置
     */
    public int mTransitionPosition;
    /**
     * Assigned in onCreateView before InitialView is created; initUI and each requery read entries
     * through it.
     */
    private DiaryMainLocalDataSource mDiaryMainBll;
    /**
     * The entries last read from queryRawPhoto, plus any inserted by the add path of
     * onFragmentResult. refreshDataView decides content versus empty by its size, so it must be
     * non-null before any refresh.
     */
    List<DiaryMain> mDiaryMains;
    /**
     * Built in onCreateView; every later callback reaches the views and the adapter through it, so
     * they must run after onCreateView.
     */
    InitialView mInitialView;

    /**
     * The flag is stored in the arguments Bundle, which the framework restores when the fragment
     * is recreated.
     */
    public static PhotoFragment newInstance(boolean isMain) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putBoolean("arg_is_main", isMain);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the fragment to receive options menu callbacks from its activity.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_add, container, false);
        // Registration is paired with the unregister in onDestroyView, so events are delivered
        // only while the view exists.
        EventBus.getDefault().register(this);
        mDiaryMainBll = DbUtil.getDiaryMainBll();
        mInitialView = new InitialView(view);
        return view;
    }

    /**
     * Runs when the index activity returns. Its current position (0 if absent) becomes
     * mTransitionPosition, and the grid scrolls there so the matching cell is laid out when
     * getShareElements asks for it.
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        // 当前位置
        mTransitionPosition = data.getIntExtra(IndexDiaryModel.EXTRA_CURRENT_ALBUM_POSITION, 0);
        // The cast assumes the GridLayoutManager set in initUI; the null check covers a
        // RecyclerView that has no layout manager yet.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) mInitialView.rlPhoto.rlView.getLayoutManager();
        if (gridLayoutManager != null) {
            // 滚动至预览界面的图片位置
            gridLayoutManager.scrollToPosition(mTransitionPosition);
        }
    }

    public class InitialView extends BaseInitView {

        /**
         * Created with the fragment's context when InitialView is constructed, so the fragment
         * must be attached by then, because getContext returns null otherwise.
         */
        final PhotoUtil photoUtil = new PhotoUtil(PhotoFragment.this.getContext());
        /**
         * Path found on the last fab press; menu item 0 builds its AddFragment from it.
         */
        String latestPictures;
        PhotoAdapter photoAdapter;
        /**
         * Replaced by a new sheet on each fab press; onBackPressedSupport checks it to close an
         * open sheet.
         */
        BottomSheetUtils bottomSheetUtils;
        @BindView(R.id.flMain)
        FrameLayout flMain;
        @BindView(R.id.toolbar)
        Toolbar toolbar;
        @BindView(R.id.rlPhoto)
        RecyclerLayout rlPhoto;
        @BindView(R.id.fab)
        FloatingActionButton fab;

        InitialView(View view) {
            super(view);
        }

        @Override
        protected void initUI() {
            PhotoFragment.this.initMainToolbarNav(toolbar, "照片", R.drawable.ic_menu_white_24dp, -1, null);
            // Entries are loaded before the list is built, and this also sets mDiaryMains, which
            // refreshDataView needs.
            mDiaryMains = mDiaryMainBll.queryRawPhoto();
            // This two-column GridLayoutManager is the one set on the RecyclerView.
            rlPhoto.rlView.setLayoutManager(new GridLayoutManager(PhotoFragment.this.getContext(), 2));

            GridLayoutManager gridLayoutManager = new GridLayoutManager(PhotoFragment.this.getContext(), 2);

            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With three entries each cell spans 1 column, two per row; with none the span
                    // is 2, the full row width.
                    if (mDiaryMains.size() > 0) {
                        return 1;
                    } else {
                        return 2;
                    }
                }
            });


            // 动态加入数据
            List<PhotoViewHolder> list = new ArrayList<>();
            // One PhotoViewHolder per entry, in the order the query returned them, so list
            // position equals grid position.
            for (DiaryMain diaryMain : mDiaryMains) {
                list.add(new PhotoViewHolder(diaryMain));
            }
            // The adapter is only created here; onEnterAnimationEnd attaches it to the
            // RecyclerView.
            photoAdapter = new PhotoAdapter(PhotoFragment.this.getActivity(), list);
            // Tells the RecyclerView that its own size does not depend on adapter content, so item
            // changes need no relayout of the view itself.
            rlPhoto.rlView.setHasFixedSize(true);
        }

        @Override
        protected void initListener() {
            photoAdapter.setOnItemClickListener((view, viewHolder, diaryMain, position) -> {
                // Above API 21 the index opens as an activity with shared elements. Otherwise it
                // opens as a fragment whose result comes back to onFragmentResult with
                // STARTACTIVITY_INDEX.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    // Stored so getShareElements can find this cell's view when the shared
                    // transition runs.
                    mTransitionPosition = position;
                    // The fab and the cell's current drawable are handed over for the
                    // shared-element transition, and this fragment as the share source.
                    IndexDiaryActivity.newInstance(_mActivity, position,
                            mInitialView.fab, diaryMain, viewHolder.getImgPhoto().getDrawable(), PhotoFragment.this, true);
                } else {
                    IndexDiaryFragment fragment = new IndexDiaryFragment.Builder()
                            .isAnimation(true)
                            .newInstance(diaryMain, position, true, true, true);
                    startForResult(fragment, ForResult.STARTACTIVITY_INDEX);
                }
            });
            fab.setOnClickListener(v -> {

                // The latest picture is loaded as a 100x100 fit-center bitmap for the menu icon.
                // The sheet is built in onResourceReady, once the picture has loaded or failed to
                // load.
                latestPictures = photoUtil.getLatestPictures();
                RequestOptions options = new RequestOptions()
                        .fitCenter()
                        .override(100, 100);
                Glide.with(PhotoFragment.this)
                        .asBitmap()
                        .load(latestPictures)
                        .apply(options)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                List<MenuEntity> list = new ArrayList<>();
                                MenuEntity menuEntity = new MenuEntity();
                                menuEntity.icon = new BitmapDrawable(null, resource);
                                menuEntity.title = PhotoFragment.this.getResources().getString(R.string.the_latest_picture);
                                MenuEntity menuEntityTakePhotograph = new MenuEntity();
                                menuEntityTakePhotograph.title = PhotoFragment.this.getResources().getString(R.string.photograph);
                                MenuEntity menuEntitySelectAPicture = new MenuEntity();
                                menuEntitySelectAPicture.title = PhotoFragment.this.getResources().getString(R.string.select_a_picture);
                                // The add order fixes menuPosition below: 0 is the latest picture,
                                // 1 is taking a photograph, 2 is selecting a picture.
                                list.add(menuEntity);
                                list.add(menuEntityTakePhotograph);
                                list.add(menuEntitySelectAPicture);
                                // The sheet is anchored on flMain and rebuilt on every load, so
                                // the three titles are read fresh each time.
                                bottomSheetUtils = new BottomSheetUtils(PhotoFragment.this.getActivity(), flMain, list);
                                bottomSheetUtils.setOnMenuItemClickListener((menuPosition, menuEntity1) -> {
                                    switch (menuPosition) {
                                        case 0:
                                            // With no latest picture found, item 0 does nothing
                                            // and no add screen opens.
                                            if (mInitialView.latestPictures == null) break;
                                            // The new add screen replaces whatever sat in
                                            // flPhotoAdd, animating from the fab over flMain;
                                            // keeping the reference lets later results reach it.
                                            mAddFragment = new AddFragment.Builder()
                                                    .photo(mInitialView.latestPictures)
                                                    .isAnimation(fab, flMain)
                                                    .newInstance();
                                            getChildFragmentManager().beginTransaction()
                                                    .replace(R.id.flPhotoAdd, mAddFragment)
                                                    .commit();
                                            break;
                                        case 1:
                                            // REQUEST_CODE_CHOOSE must match its case in
                                            // onActivityResult. Cases 1 and 2 differ only in the
                                            // last argument.
                                            MultiMediaUtil.getPermissions(ForResult.REQUEST_CODE_CHOOSE, _mActivity, PhotoFragment.this, 0, 1, 1, 1);
                                            break;
                                        case 2:
                                            MultiMediaUtil.getPermissions(ForResult.REQUEST_CODE_CHOOSE, _mActivity, PhotoFragment.this, 0, 1, 1, 0);
                                            break;
                                        default:
                                            break;
                                    }
                                    return false;
                                });
                                bottomSheetUtils.show();
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // No latest picture (an empty gallery): the sheet opens all the same, to take or pick one.
                                onResourceReady(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), null);
                            }
                        });
            });
        }
    }

    /**
     * 处理返回结果
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; any other code goes straight to super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ForResult.STARTACTIVITY_ADD:
                    // 检查返回数据中是否带有日记
                    if (data.getExtras() != null && data.getParcelableExtra(AddModel.DIARY_MAIN) != null) {
                        DiaryMain diaryMain = data.getParcelableExtra(AddModel.DIARY_MAIN);
                        // 不等于空并且是新增
                        if (diaryMain != null && diaryMain.getId() != -1) {
                            // 如果比第一个还大就添加，动画更新数据
                            if (mInitialView.photoAdapter.getItemCount() > 0 && diaryMain.getCreationTime().getTime() > mInitialView.photoAdapter.getData().get(0).diaryMain.getCreationTime().getTime()) {
                                mInitialView.photoAdapter.addItem(0, new PhotoViewHolder(diaryMain));
                                // 让列表定位到增加的最新的那一条
                                mInitialView.rlPhoto.rlView.scrollToPosition(0);
                                refreshDataView();
                            } else {
                                // 否则重新查询数据刷新列表
                                mDiaryMains = mDiaryMainBll.queryRawPhoto();
                                List<PhotoViewHolder> list = new ArrayList<>();
                                for (DiaryMain diaryDetail : mDiaryMains) {
                                    list.add(new PhotoViewHolder(diaryDetail));
                                }
                                mInitialView.photoAdapter.setData(list);
                                mInitialView.photoAdapter.notifyDataSetChanged();
                                refreshDataView();
                            }
                        }
                    }
                    break;
                case ForResult.STARTACTIVITY_INDEX:
                    // A missing position defaults to 0, so the first cell would be replaced.
                    int currentAlbumPosition = data.getIntExtra(IndexDiaryModel.EXTRA_CURRENT_ALBUM_POSITION, 0);
                    DiaryMain diaryMain = data.getParcelableExtra(IndexDiaryModel.DIARY_MAIN);
                    // getIsAppUpdate returns a Boolean, so it is checked for null before unboxing;
                    // only entries flagged as changed replace their cell.
                    if (diaryMain.getIsAppUpdate() != null && diaryMain.getIsAppUpdate()) {
                        // 清除修改标记
                        diaryMain.setIsAppUpdate(false);
                        // The backing list is changed directly, so notifyItemChanged is needed to
                        // redraw that one cell.
                        mInitialView.photoAdapter.getData().set(currentAlbumPosition, new PhotoViewHolder(diaryMain));
                        mInitialView.photoAdapter.notifyItemChanged(currentAlbumPosition);
                        refreshDataView();
                    }
                    break;
                case ForResult.STARTACTIVITY_EDIT:
                    DiaryMain diaryMainResult = data.getParcelableExtra(IndexDiaryModel.DIARY_MAIN);
                    // Position defaults to 0 when absent; updateItem on the adapter replaces the
                    // cell there.
                    int currentAlbumPositionResult = data.getIntExtra(IndexDiaryModel.EXTRA_CURRENT_ALBUM_POSITION, 0);
                    mInitialView.photoAdapter.updateItem(currentAlbumPositionResult, new PhotoViewHolder(diaryMainResult));
                    refreshDataView();
                    break;
                // REQUEST_PERMISSION is ignored on purpose, so it is not forwarded to mAddFragment
                // by the default branch.
                case ForResult.REQUEST_PERMISSION:
                    break;
                case ForResult.REQUEST_CODE_CHOOSE:
                    if (MultiMediaSetting.obtainMultimediaType(data) == 0) {
                        // 选择照片完毕进行添加操作
                        List<String> photos = MultiMediaSetting.obtainPathResult(data);
                        // Only the first chosen path is used; a null or empty list opens nothing.
                        if (photos != null && photos.size() > 0) {
                            mAddFragment = new AddFragment.Builder()
                                    .photo(photos.get(0))
                                    .isAnimation(mInitialView.fab, mInitialView.flMain)
                                    .newInstance();
                            getChildFragmentManager().beginTransaction()
                                    .replace(R.id.flPhotoAdd, mAddFragment)
                                    .commit();
                        }
                    }
                    break;
                default:
                    // Any request code not matched above goes to the add screen, if one has been
                    // created.
                    if (mAddFragment != null) {
                        mAddFragment.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
            }
        }
        // super runs for every result, whatever the request code or result code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        if (resultCode == Activity.RESULT_OK) {
            // STARTACTIVITY_EDIT and STARTACTIVITY_ADD apply their list changes only after a 500 ms
            // delay.
            Handler handler = new Handler();
            switch (requestCode) {
                case ForResult.STARTACTIVITY_EDIT:
                    handler.postDelayed(() -> {
                        // The Bundle is captured by the lambda and read only when the delayed task
                        // runs.
                        DiaryMain diaryMain = data.getParcelable(AddModel.DIARY_MAIN);
                        // This code reads the position from "diaryMainPosition", while STARTACTIVITY_INDEX
                        // reads "EXTRA_CURRENT_ALBUM_POSITION". The sender must use the matching key.
                        int currentAlbumPositionResult = data.getInt(AddModel.DIARY_MAIN_POSITION, 0);
                        // Setting the backing list then notifying one change redraws only that
                        // cell; a missing position defaults to 0.
                        mInitialView.photoAdapter.getData().set(currentAlbumPositionResult, new PhotoViewHolder(diaryMain));
                        mInitialView.photoAdapter.notifyItemChanged(currentAlbumPositionResult);
                        refreshDataView();
                    }, 500);
                    break;
                case ForResult.STARTACTIVITY_ADD:
                    handler.postDelayed(() -> {
                        if (data.getParcelable(AddModel.DIARY_MAIN) != null) {
                            DiaryMain diaryMain = data.getParcelable(AddModel.DIARY_MAIN);
                            // The entry is inserted straight into the backing list, and into
                            // mDiaryMains, from which refreshDataView judges emptiness. The range
                            // change then rebinds every row, so bindings that depend on position
                            // are refreshed.
                            mDiaryMains.add(0, diaryMain);
                            mInitialView.photoAdapter.getData().add(0, new PhotoViewHolder(diaryMain));
                            // getAdapter returns photoAdapter only after onEnterAnimationEnd
                            // attached it; before that it is null.
                            mInitialView.rlPhoto.rlView.getAdapter().notifyItemInserted(0);
                            mInitialView.rlPhoto.rlView.getAdapter().notifyItemRangeChanged(0, mInitialView.photoAdapter.getData().size());
                            // Scrolls to the inserted entry so the new top cell is visible.
                            mInitialView.rlPhoto.rlView.scrollToPosition(0);
                            refreshDataView();
                        }
                    }, 500);

                    break;
                case ForResult.STARTACTIVITY_INDEX:
                    // Unlike the activity path, a missing diary is tolerated here: the null check
                    // skips the update.
                    int currentAlbumPosition = data.getInt(IndexDiaryModel.EXTRA_CURRENT_ALBUM_POSITION, 0);
                    DiaryMain diaryMainUpdate = data.getParcelable(IndexDiaryModel.DIARY_MAIN);
                    if (diaryMainUpdate != null && diaryMainUpdate.getIsAppUpdate() != null && diaryMainUpdate.getIsAppUpdate()) {
                        // 清除修改标记
                        diaryMainUpdate.setIsAppUpdate(false);
                        mInitialView.photoAdapter.getData().set(currentAlbumPosition, new PhotoViewHolder(diaryMainUpdate));
                        mInitialView.photoAdapter.notifyItemChanged(currentAlbumPosition);
                        refreshDataView();
                    }
                    break;
                default:
                    break;
            }
        }
        // The add screen receives every fragment result, handled above or not and for any result
        // code, whereas onActivityResult forwards only unmatched codes.
        if (mAddFragment != null) {
            mAddFragment.onFragmentResult(requestCode, resultCode, data);
        }
        super.onFragmentResult(requestCode, resultCode, data);
    }

    /**
     * 接收日记变更事件，刷新照片列表
     *
     * @param setDiaryMainEvent 日记变更事件
     */
    @Subscribe
    public void setDiaryMainEvent(SetDiaryMainEvent setDiaryMainEvent) {
        // 如果比第一个还大就添加，动画更新数据
        if (setDiaryMainEvent.diaryMain != null && setDiaryMainEvent.diaryMain.getId() != -1) {
            // Same rule as the activity add path: an entry created at 2000 ms against a first cell
            // at 1500 ms is inserted at 0; otherwise the list-type branches decide.
            if (mInitialView.photoAdapter.getItemCount() > 0 && setDiaryMainEvent.diaryMain.getCreationTime().getTime() > mInitialView.photoAdapter.getData().get(0).diaryMain.getCreationTime().getTime()) {
                mInitialView.photoAdapter.addItem(0, new PhotoViewHolder(setDiaryMainEvent.diaryMain));
                // 让列表定位到增加的最新的那一条
                mInitialView.rlPhoto.rlView.scrollToPosition(0);
            } else if (!TextUtils.isEmpty(setDiaryMainEvent.getListType()) && !ListType.PHOTO.equals(setDiaryMainEvent.getListType())) {
                // 事件来自其他列表，重新获取数据
                mDiaryMains = mDiaryMainBll.queryRawPhoto();
                List<PhotoViewHolder> list = new ArrayList<>();
                for (DiaryMain diaryDetail : mDiaryMains) {
                    list.add(new PhotoViewHolder(diaryDetail));
                }
                mInitialView.photoAdapter.setData(list);
                mInitialView.photoAdapter.notifyDataSetChanged();
            } else if (setDiaryMainEvent.getListType() == null) {
                // 未指定列表类型，重新获取数据
                mDiaryMains = mDiaryMainBll.queryRawPhoto();
                List<PhotoViewHolder> list = new ArrayList<>();
                for (DiaryMain diaryDetail : mDiaryMains) {
                    list.add(new PhotoViewHolder(diaryDetail));
                }
                mInitialView.photoAdapter.setData(list);
                mInitialView.photoAdapter.notifyDataSetChanged();
            }
            // Runs for every accepted event, whichever branch changed the list.
            refreshDataView();
        }

    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // The adapter is attached only after the enter animation ends, so the grid stays empty
        // while it plays.
        mInitialView.rlPhoto.rlView.setAdapter(mInitialView.photoAdapter);
        // 设置数据
        refreshDataView();
    }

    @Override
    public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {

    }

    @Override
    public void putExtra(Intent intent) {

    }

    @Override
    public boolean onBackPressedSupport() {
        // Back closes an open bottom sheet first and consumes the event; otherwise default
        // handling applies.
        if (null != mInitialView.bottomSheetUtils && mInitialView.bottomSheetUtils.isShow()) {
            mInitialView.bottomSheetUtils.dismiss();
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters after super, matching the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Judged by mDiaryMains, not by the adapter's item count: at least one entry shows the
     * content, none shows the empty view.
     */
    private void refreshDataView() {
        if (mDiaryMains.size() > 0) {
            mInitialView.rlPhoto.showContent();
        } else {
            mInitialView.rlPhoto.showEmpty();
        }
    }

    /**
     * Uses mTransitionPosition, set on tap or reenter, which must index an existing item, since
     * getObject reads that position.
     */
    @Override
    public ShareElementInfo[] getShareElements() {
        // 获取该位置的holder
        PhotoViewHolder photoViewHolder = mInitialView.photoAdapter.getObject(mTransitionPosition);
        // 获取数据
        DiaryMain mainDiary = photoViewHolder.diaryMain;
        ShareContentInfo imgInfo = new ShareContentInfo(photoViewHolder.getImgPhoto(), mainDiary);

        // The fab is shared only while its vertical translation is exactly 0; any shift leaves the
        // image as the only shared element.
        if (mInitialView.fab.getTranslationY() == 0) {
            return new ShareElementInfo[]{imgInfo, new ShareElementInfo<View>(mInitialView.fab)};
        }

        return new ShareElementInfo[]{imgInfo};
    }
}
