/*
 * Lists every diary tag, sorted by letter or by count, and lets the user add, edit, delete, open
 * or pick a tag. Rows come from DiaryMainLocalDataSource.loadAllTag. refreshData reloads them into
 * the TagsAdapter after a tag is saved or deleted, after the sort mode changes, or when a
 * SetDiaryMainEvent arrives on EventBus, which is registered in init and unregistered in
 * onDestroyView. A row click records mEditPosition and shows a bottom sheet whose menu depends on
 * mIsSelect. Edits go through TagsIndexFragment and come back in onFragmentResult, which works out
 * the tag's first letter and letter id before saving. initListener relies on the adapter and view
 * holder that init creates.
 */
package com.priromex.phone.ui.tag;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.appbar.AppBarLayout;
import com.lib.datalist.DataList;
import com.lib.library.utils.dialog.BottomSheetUtils;
import com.lib.library.utils.dialog.DialogHelper;
import com.lib.library.utils.java.ObjectUtils;
import com.lib.library.utils.java.PinYinUtils;
import com.lib.style.phone.widget.RecyclerView.HorizontalDividerItemDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.priromex.common.constant.ForResult;
import com.priromex.common.constant.ListType;
import com.priromex.data.source.local.DiaryMainLocalDataSource;
import com.priromex.data.source.local.DiaryTagLocalDataSource;
import com.priromex.db.update.DbUtil;
import com.priromex.entity.DiaryTag;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.addEditDiary.eventbus.SetDiaryMainEvent;
import com.priromex.phone.ui.base.fragment.BaseFragment2;
import com.priromex.phone.widget.MyLetterSortView;
import com.priromex.phone.widget.RecyclerLayout;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 显示所有标签
 *
 */

public class TagsFragment extends BaseFragment2 implements Toolbar.OnMenuItemClickListener {

    /*** 是否选择 */
    private static final String ARG_IS_SELECT = "arg_is_select";
    /*** 跳转页面的时候把requestCode带过来 */
    private static final String ARG_REQUEST_CODE = "arg_request_code";
    /**
     * Supplies the full tag rows, with counts, in either sort order through loadAllTag.
     */
    private DiaryMainLocalDataSource mDiaryMainBll;
    /**
     * Reads, saves, updates and deletes single DiaryTag records.
     */
    private DiaryTagLocalDataSource mDiaryTagLocalDataSource;
    /**
     * Null while count sort is active. The letter-sort click re-adds it only when it is null, so
     * the decoration is never attached twice.
     */
    StickyRecyclerHeadersDecoration headersDecor;
    ViewHolder mViewHolder;
    /*** 底部弹出对话框 */
    BottomSheetUtils mBottomSheetUtils;
    /*** RecyclerView点击编辑的下标 */
    int mEditPosition;
    /*** 是否选择 */
    boolean mIsSelect;
    /*** 是否字母排序 */
    private boolean isLetterSort = true;
    /*** 标签适配器 */
    private TagsAdapter mTagsAdapter;

    /**
     * Leaves ARG_IS_SELECT unset, so mIsSelect stays false and row clicks show the edit sheet.
     */
    public static TagsFragment newInstance(boolean isMain) {
        TagsFragment tagsFragment = new TagsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("arg_is_main", isMain);
        tagsFragment.setArguments(bundle);
        return tagsFragment;
    }

    /**
     * With isSelect true, row clicks show the select sheet, whose first item hands the chosen tag
     * back to the caller and closes this page.
     */
    public static TagsFragment newInstance(boolean isMain, boolean isSelect) {
        TagsFragment tagsFragment = new TagsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("arg_is_main", isMain);
        bundle.putBoolean(ARG_IS_SELECT, isSelect);
        tagsFragment.setArguments(bundle);
        return tagsFragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            // Position -1 and a null name open the editor in add mode; the result arrives as
            // REQUEST_TAG_ADD.
            startForResult(TagsIndexFragment.newInstance(-1, null, "添加标签"), ForResult.REQUEST_TAG_ADD);
        }
        // Every menu click is reported as handled, including ids other than action_add.
        return true;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Cancelled or other result codes change nothing, but super is still called below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 接收添加的Tag
                case ForResult.REQUEST_TAG_ADD:
                    String tagName = data.getString(ForResult.TAG_NAME);
                    DiaryTag diaryTag = new DiaryTag();
                    diaryTag.setDirty(true);
                    diaryTag.setTag(tagName);
                    // The creation time in milliseconds serves as the new tag's id.
                    diaryTag.setId(System.currentTimeMillis());
                    // Upper-cases the name, maps its first character through
                    // PinYinUtils.getFirstLetter and upper-cases the result; if that yields 'a',
                    // the stored letter is "A".
                    diaryTag.setFirstLetter(ObjectUtils.parseString(PinYinUtils.getFirstLetter(tagName.toUpperCase().charAt(0))).toUpperCase(Locale.CANADA));
                    // The letter id is the char code of the stored letter, for example 65 for "A".
                    diaryTag.setFirstLetterId((int) (diaryTag.getFirstLetter()).charAt(0));
                    // The list is reloaded only when save reports at least one affected row.
                    if (mDiaryTagLocalDataSource.save(diaryTag) > 0) {
                        refreshData();
                    }
                    break;
                // 接收编辑的Tag
                // 返回更新tag
                case ForResult.REQUEST_TAG_EDIT:
                    tagName = data.getString(ForResult.TAG_NAME);
                    // Finds the record from the row at mEditPosition, which the row click set
                    // before the editor opened, in the adapter's current list.
                    DiaryTag dbDiaryTag = mDiaryTagLocalDataSource.query(mTagsAdapter.getId(mEditPosition));
                    dbDiaryTag.setTag(tagName);
                    // The letter and letter id are recomputed the same way as for a new tag, so a
                    // renamed tag moves to its new letter group.
                    dbDiaryTag.setFirstLetter(ObjectUtils.parseString(PinYinUtils.getFirstLetter(tagName.toUpperCase().charAt(0))).toUpperCase(Locale.CANADA));
                    dbDiaryTag.setFirstLetterId((int) (dbDiaryTag.getFirstLetter()).charAt(0));
                    if (mDiaryTagLocalDataSource.saveOrUpdate(dbDiaryTag) > 0) {
                        refreshData();
                    }
                    break;
            }
        }
        // Called in every case, after any save above.
        super.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void init(View rootView) {
        // 注册接收器
        EventBus.getDefault().register(this);

        mViewHolder = new ViewHolder(rootView);

        Bundle bundle = getArguments();
        // With no arguments, mIsSelect stays false and the edit sheet is used.
        if (bundle != null) {
            mIsSelect = bundle.getBoolean(ARG_IS_SELECT);
        }
        // 获取日志main对象
        mDiaryMainBll = DbUtil.getDiaryMainBll();
        // 获取日志标签对象
        mDiaryTagLocalDataSource = DbUtil.getDiaryTagBll();

        initMainToolbarNav(mViewHolder.toolbar, "标签", R.drawable.ic_menu_white_24dp, R.menu.menu_tags, this);

        // 设定性能
        mViewHolder.rlTags.rlView.setHasFixedSize(true);
        // 使用 ListView 样式的布局
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(_mActivity);
        //添加LayoutManager到RecyclerView
        mViewHolder.rlTags.rlView.setLayoutManager(mLayoutManager);
        // 隐藏顶部分隔线
        mViewHolder.rlTags.setLineTopVisibility(View.GONE);

        // 查询所有标签，按字母排序
        DataList data = mDiaryMainBll.loadAllTag(true);
        // Adapter
        mTagsAdapter = new TagsAdapter(_mActivity, data);
        // 设置适配器和字母头部
        mViewHolder.rlTags.rlView.setAdapter(mTagsAdapter);
        // The page starts in letter sort, so headers are attached here and headersDecor is
        // non-null at first.
        headersDecor = new StickyRecyclerHeadersDecoration(mTagsAdapter);
        mViewHolder.rlTags.rlView.addItemDecoration(headersDecor);
        //使用默认分割线
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(_mActivity)
                .showLastDivider()
                .color(ContextCompat.getColor(_mActivity, R.color.black_dividers_text))
                .sizeResId(R.dimen.divider)
                .build();
        mViewHolder.rlTags.rlView.addItemDecoration(itemDecoration);

        // 初始化字母
        mViewHolder.myLetterSortView.setTextView(mViewHolder.txtMidLetter);

        // 设置页面为空数据的状态 == 这里是用来告知用户无数据
        if (data.size() > 0) {
            // RecyclerLayout switches between the list and its empty view depending on whether any
            // tag rows came back.
            mViewHolder.rlTags.showContent();
        } else {
            mViewHolder.rlTags.showEmpty();
        }

        // 设置默认字母排序
        int[] checked = new int[]{android.R.attr.state_checked};
        // A negated attribute in an Android state set means that state is off, so the letter icon
        // shows as checked and the number icon as unchecked, matching isLetterSort being true.
        int[] unchecked = new int[]{-android.R.attr.state_checked};
        mViewHolder.imgCameraLetter.setImageState(checked, true);
        mViewHolder.imgCameraNumber.setImageState(unchecked, true);
    }

    @Override
    public boolean onBackPressedSupport() {
        // 如果底部按钮显示的话,则隐藏底部
        if (mBottomSheetUtils != null && mBottomSheetUtils.isShow()) {
            // Back first closes an open sheet and is consumed, so the page is not popped in the
            // same press.
            mBottomSheetUtils.dismiss();
            return true;
        }
        // With no sheet showing, back falls through to the base fragment.
        return super.onBackPressedSupport();
    }

    @Override
    public void initListener() {
        // mTagsAdapter点击事件
        mTagsAdapter.setOnItemClickListener((view, position) -> {
            // Read later by the sheet callbacks and by onFragmentResult case REQUEST_TAG_EDIT, not
            // by this listener alone.
            mEditPosition = position;
            // The sheet is built once, on the first click, and reused afterwards. Its menu is
            // therefore fixed by mIsSelect at that moment, and its callbacks read mEditPosition
            // when an item is chosen, so they act on the latest clicked row.
            if (mBottomSheetUtils == null) {
                if (mIsSelect) {
                    // Select sheet items in order: return the tag, edit it, delete it.
                    mBottomSheetUtils = new BottomSheetUtils(getActivity(), mViewHolder.flMain, R.menu.sheet_tags_select);
                    mBottomSheetUtils.setOnMenuItemClickListener((menuPosition, menuEntity) -> {
                        switch (menuPosition) {
                            case 0:
                                DiaryTag diaryTag = new DiaryTag();
                                diaryTag.setId(mTagsAdapter.getId(mEditPosition));
                                diaryTag.setTag(mTagsAdapter.getTagName(mEditPosition));
                                Bundle args = new Bundle();
                                // The returned DiaryTag carries only the id and the name.
                                args.putParcelable(ForResult.TAG, diaryTag);
                                // 返回选择的tag
                                setFragmentResult(RESULT_OK, args);
                                // The result is set before pop, so the caller receives it as this
                                // page closes.
                                pop();
                                break;
                            case 1:
                                // The row position travels as TAG_POSITION, but case REQUEST_TAG_EDIT
                                // looks the row up by mEditPosition.
                                startForResult(TagsIndexFragment.newInstance(mEditPosition, mTagsAdapter.getTagName(mEditPosition), "编辑标签"), ForResult.REQUEST_TAG_EDIT);
                                break;
                            case 2:
                                // 弹出对话框
                                DialogHelper.showSimpleDialog(_mActivity, "是否删除该标签!", false, SweetAlertDialog.WARNING_TYPE, sweetAlertDialog -> {
                                    // The count is read from the row when the user confirms, and
                                    // deletion goes ahead only if the tag has no diaries.
                                    int count = mTagsAdapter.getDiaryMainCount(mEditPosition);
                                    if (count <= 0) {
                                        // Deletes by id only, through the DiaryTag that
                                        // getDiaryTag builds.
                                        mDiaryTagLocalDataSource.delete(mTagsAdapter.getDiaryTag(mEditPosition));
                                        refreshData();
                                    } else {
                                        DialogHelper.showSimpleDialog(_mActivity, "该标签下面还有日志!请转移日志再删除!", false, SweetAlertDialog.ERROR_TYPE);
                                    }
                                }, sweetAlertDialog -> {
                                });
                                break;
                            default:
                                break;
                        }
                        // Returns false for every item, including default.
                        return false;
                    });

                } else {
                    // Edit sheet items in order: open the tag's diary timeline, edit it, delete
                    // it.
                    mBottomSheetUtils = new BottomSheetUtils(getActivity(), mViewHolder.flMain, R.menu.sheet_tags_edit);
                    mBottomSheetUtils.setOnMenuItemClickListener((menuPosition, menuEntity) -> {
                        switch (menuPosition) {
                            case 0:
                                // ListType.TAG is passed as the page kind to TagFragment.
                                start(TagFragment.newInstance(ListType.TAG, mTagsAdapter.getId(mEditPosition), mTagsAdapter.getTagName(mEditPosition)));
                                break;
                            case 1:
                                startForResult(TagsIndexFragment.newInstance(mEditPosition, mTagsAdapter.getTagName(mEditPosition), "编辑标签"), ForResult.REQUEST_TAG_EDIT);
                                break;
                            case 2:
                                // 弹出对话框
                                DialogHelper.showSimpleDialog(_mActivity, "是否删除该标签!", false, SweetAlertDialog.WARNING_TYPE, sweetAlertDialog -> {
                                    // Same rule as the select sheet: a tag that still has diaries
                                    // is kept and an error dialog is shown instead.
                                    int count = mTagsAdapter.getDiaryMainCount(mEditPosition);
                                    if (count <= 0) {
                                        mDiaryTagLocalDataSource.delete(mTagsAdapter.getDiaryTag(mEditPosition));
                                        refreshData();
                                    } else {
                                        DialogHelper.showSimpleDialog(_mActivity, "该标签下面还有日志!请转移日志再删除!", false, SweetAlertDialog.ERROR_TYPE);
                                    }
                                }, sweetAlertDialog -> {
                                });
                                break;
                            default:
                                break;
                        }
                        return false;
                    });
                }
            }
            // Runs on every click, so a reused sheet reopens for the newly recorded row.
            mBottomSheetUtils.show();
        });

        // 为字母排序设置滑动事件
        mViewHolder.myLetterSortView.setOnTouchingLetterChangedListener(s -> {
            // 该字母首次出现的位置
            int position = mTagsAdapter.getPositionForSection(s.charAt(0));
            // -1 means no tag starts with that letter, and the list stays where it is.
            if (position != -1) {
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) mViewHolder.rlTags.rlView.getLayoutManager();
                // An offset of 0 puts the first row of that letter at the top of the list.
                mLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        });

        // 字母排序
        mViewHolder.llTagLetter.setOnClickListener(v -> {
            // 设置图片的状态
            int[] checked = new int[]{android.R.attr.state_checked};
            int[] unchecked = new int[]{-android.R.attr.state_checked};
            mViewHolder.imgCameraLetter.setImageState(checked, true);
            mViewHolder.imgCameraNumber.setImageState(unchecked, true);
            // 重新进行初始化
            if (headersDecor == null) {
                // The decoration is recreated only after count sort has removed it, so letter
                // headers are never stacked twice.
                headersDecor = new StickyRecyclerHeadersDecoration(mTagsAdapter);
                mViewHolder.rlTags.rlView.addItemDecoration(headersDecor);
            }
            // The flag is set before refreshData, which queries in the order it selects.
            isLetterSort = true;
            refreshData();

        });
        // 数量排序
        mViewHolder.llTagNumber.setOnClickListener(v -> {
            // 设置图片的状态
            int[] checked = new int[]{android.R.attr.state_checked};
            int[] unchecked = new int[]{-android.R.attr.state_checked};
            mViewHolder.imgCameraLetter.setImageState(unchecked, true);
            mViewHolder.imgCameraNumber.setImageState(checked, true);
            // 移除字母头部
            mViewHolder.rlTags.rlView.removeItemDecoration(headersDecor);
            // Set before refreshData so the reload uses count order.
            isLetterSort = false;
            refreshData();
            // 回收
            headersDecor = null;
            System.gc();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tags;
    }

    @Override
    public void onDestroyView() {
        // 注销接收器
        EventBus.getDefault().unregister(this);
        // Unregistered before super so no event triggers refreshData while the views are being
        // torn down.
        super.onDestroyView();
    }

    /**
     * 接收日志更新事件，然后刷新标签列表
     */
    @Subscribe
    public void setDiaryMainEvent(SetDiaryMainEvent event) {
        // Any diary change can change tag counts or tags, so the whole list is reloaded in the
        // current sort order.
        refreshData();
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // 按当前排序方式查询所有标签
        DataList data = mDiaryMainBll.loadAllTag(isLetterSort);
        mTagsAdapter.setDataList(data);
        // Needed because setDataList only swaps the list reference.
        mTagsAdapter.notifyDataSetChanged();
        // 设置页面为空数据的状态 == 这里是用来告知用户无数据
        if (data.size() > 0) {
            // Empty state is re-evaluated on each reload, so deleting the last tag shows the empty
            // view.
            mViewHolder.rlTags.showContent();
        } else {
            mViewHolder.rlTags.showEmpty();
        }
    }

    /**
     * Looks up each view once from the fragment's root; the fragment reaches the toolbar, sort
     * toggles, list, letter bar and sheet host through these fields.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView imgReturn;
        public TextView tvTitle;
        public Toolbar toolbar;
        public AppBarLayout appbar;
        public ImageView imgTagLetter;
        public ImageView imgCameraLetter;
        public LinearLayout llTagLetter;
        public ImageView imgTagNumber;
        public ImageView imgCameraNumber;
        public LinearLayout llTagNumber;
        /**
         * Wraps the RecyclerView (rlView) together with its content and empty states and a top
         * line.
         */
        public RecyclerLayout rlTags;
        public MyLetterSortView myLetterSortView;
        /**
         * Set on the letter bar in init as the text view it drives.
         */
        public TextView txtMidLetter;
        /**
         * The container the bottom sheets are attached to.
         */
        public FrameLayout flMain;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.imgReturn = (ImageView) rootView.findViewById(R.id.imgReturn);
            this.tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
            this.toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
            this.appbar = (AppBarLayout) rootView.findViewById(R.id.appbar);
            this.imgTagLetter = (ImageView) rootView.findViewById(R.id.imgTagLetter);
            this.imgCameraLetter = (ImageView) rootView.findViewById(R.id.imgCameraLetter);
            this.llTagLetter = (LinearLayout) rootView.findViewById(R.id.llTagLetter);
            this.imgTagNumber = (ImageView) rootView.findViewById(R.id.imgTagNumber);
            this.imgCameraNumber = (ImageView) rootView.findViewById(R.id.imgCameraNumber);
            this.llTagNumber = (LinearLayout) rootView.findViewById(R.id.llTagNumber);
            this.rlTags = (RecyclerLayout) rootView.findViewById(R.id.rlTags);
            this.myLetterSortView = (MyLetterSortView) rootView.findViewById(R.id.myLetterSortView);
            this.txtMidLetter = (TextView) rootView.findViewById(R.id.txtMidLetter);
            this.flMain = (FrameLayout) rootView.findViewById(R.id.flMain);
        }
    }


}
