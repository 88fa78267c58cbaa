/*
 * Shows a timeline list of diary entries, optionally narrowed to a tag or to collected entries,
 * with a searchable toolbar and a floating button that opens an add-entry fragment in a child
 * container. onCreate reads the list type, tag and collection flag from the arguments.
 * onCreateView fetches the database sources, registers on EventBus and builds InitialView, whose
 * initUI creates the TimeRecyclerView that most other methods use. mTransitionPosition is shared
 * by item clicks, activity reentry and getShareElements, so the returning transition finds the
 * same row. Activity results, fragment results and diary events are passed on to the list manager
 * and to the current AddFragment.
 */
package com.priromex.phone.ui.time;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.mauker.materialsearchview.MaterialSearchView;

import butterknife.BindView;

import com.binioter.guideview.GuideBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hw.ycshareelement.transition.IShareElements;
import com.hw.ycshareelement.transition.ShareElementInfo;
import com.hw.ycshareelement.transition.TextViewStateSaver;
import com.lib.library.phone.BaseInitView;
import com.lib.library.utils.java.ObjectUtils;
import com.priromex.common.constant.ForResult;
import com.priromex.common.constant.ListType;
import com.priromex.common.constant.UserSetting;
import com.priromex.data.source.local.DiaryMainLocalDataSource;
import com.priromex.data.source.local.SearchHistoryLocalDataSource;
import com.priromex.db.update.DbUtil;
import com.priromex.entity.DiaryMain;
import com.priromex.entity.SearchHistory;
import com.priromex.phone.ApplicationDiary;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.addEditDiary.add.AddFragment;
import com.priromex.phone.ui.addEditDiary.eventbus.SetDiaryMainEvent;
import com.priromex.phone.ui.base.fragment.BaseFragment;
import com.priromex.phone.ui.indexDiary.IndexDiaryModel;
import com.priromex.phone.ui.indexDiary2.IndexDiaryActivity;
import com.priromex.phone.ui.time.adapter.TimeLineViewHolder;
import com.priromex.phone.ui.time.manager.TimeRecyclerManager;
import com.priromex.phone.ui.time.manager.TimeRecyclerView;
import com.priromex.phone.widget.RecyclerLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 时间轴列表
 */
public class TimeLineFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener, IShareElements {

    public static final String TAG = "TimeLineFragment";
    /**
     * Bundle key for the list type. newInstance sets only this key, so the tag, name and
     * collection flag read in onCreate fall back to defaults unless a caller adds them.
     */
    protected static final String ARG_ENUMTIMEACTIVITY = "arg_enumtimeactivity";

    /**
     * onDestroyView calls its onDestory, and onActivityResult hands it the list and the search
     * view.
     */
    TimeRecyclerManager mTimeRecyclerManager = new TimeRecyclerManager();

    /**
     * 当前过渡动画对应的列表位置
     */
    public int mTransitionPosition;
    /**
     * 列表类型
     */
    private String mListType;
    /**
     * 标签
     */
    private String mTagId;
    private String mTagName;
    /**
     * 是否收藏 true:日记只是收藏
     */
    private boolean mIsCollection;
    /**
     * Current add-entry fragment. It is restored by tag in init, created by the layout listener
     * when still null, and replaced on each fab click; it receives the forwarded results.
     */
    private AddFragment mAddFragment;

    /**
     * UI
     */
    private InitialView mInitialView;

    /**
     * 搜索历史数据库
     */
    private SearchHistoryLocalDataSource mSearchHistoryBll = null;
    /**
     * 日记数据库
     */
    private DiaryMainLocalDataSource mDiaryMainBll = null;

    /**
     * 添加页面的请求码
     */
    public static final int STARTACTIVITY_ADD = 99;


    /**
     * Only the list type is stored, so onCreate then reads a tag id of 0, a null tag name and a
     * collection flag of false.
     */
    public static TimeLineFragment newInstance(String timeActivity) {
        TimeLineFragment fragment = new TimeLineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ENUMTIMEACTIVITY, timeActivity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mListType = args.getString(ARG_ENUMTIMEACTIVITY);
            // getLong returns 0 when no tag id was passed, so mTagId is derived from 0 in that
            // case.
            mTagId = ObjectUtils.parseString(args.getLong(ForResult.TAG_ID));
            mTagName = args.getString(ForResult.TAG_NAME);
            // 是否收藏 true:日记只是收藏
            mIsCollection = args.getBoolean("arg_is_collection");
        }
        // 告诉FragmentManager自己有自己的OptionsMenu菜单
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timeline_add, container, false);

        // Registered here and unregistered in onDestroyView, so events reach this fragment only
        // while its view exists, and a recreated view registers again after the earlier
        // unregister.
        EventBus.getDefault().register(this);
        // Fetched before InitialView is built, because its setup passes mDiaryMainBll to
        // TimeRecyclerView.
        mSearchHistoryBll = DbUtil.getSearchHistoryBll();
        mDiaryMainBll = DbUtil.getDiaryMainBll();
        mInitialView = new InitialView(view);
        init(view, savedInstanceState);

        return view;
    }

    public void init(View view, Bundle savedInstanceState) {
        Log.d(TAG, "mSavedInstanceState : " + savedInstanceState);
        // 恢复已添加的Fragment 注意这里是getChildFragmentManager
        if (savedInstanceState != null) {
            // This tag is the one the fab click uses in replace, so after a state restore results
            // are again forwarded to the add screen that already exists.
            mAddFragment = (AddFragment) getChildFragmentManager().findFragmentByTag("TimeLineFragmentAdd");
            Log.d(TAG, "mAddFragment : " + mAddFragment);
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        // Falls back to row 0 when the extra is missing; data must be non-null here.
        mTransitionPosition = data.getIntExtra(IndexDiaryModel.EXTRA_CURRENT_ALBUM_POSITION, 0);
        LinearLayoutManager layoutManager = (LinearLayoutManager) mInitialView.timeRecyclerView.getmTimeLinelist().getLayoutManager();
        if (layoutManager != null) {
            // 滚动到返回时的位置，保证过渡用的View能够获取到
            layoutManager.scrollToPosition(mTransitionPosition);
        }
    }

    /**
     * Builds the shared elements for the returning transition from the row at mTransitionPosition:
     * its photo together with its DiaryMain, its text view, and the fab.
     */
    @Override
    public ShareElementInfo[] getShareElements() {
        List<ShareElementInfo> shareElementInfos = new ArrayList<>();
        // Returns null when the position is past the last row. Example: with 5 items the last
        // index is 4, so a position of 5 gives null.
        if (mTransitionPosition > mInitialView.timeRecyclerView.getTimeLineAdapter().getItemCount() - 1)
            return null;
        TimeLineViewHolder timeMainViewHolder = mInitialView.timeRecyclerView.getTimeLineAdapter().getItem(mTransitionPosition);
        DiaryMain diaryMain = timeMainViewHolder.diaryMain;
        // 图片
        if (ObjectUtils.isNotNull(diaryMain.getPathPhoto())) {
            shareElementInfos.add(new ShareContentInfo(
                    timeMainViewHolder.getImgPhoto(),
                    // 将单个DiaryMain作为分享对象
                    diaryMain));
        }
        // 内容
        if (ObjectUtils.isNotNull(diaryMain.getContent()) && !diaryMain.getContent().trim().equals("　　")) {
            // Added only when there is content and it is not just the two-character full-width
            // indent after trim(). trim() does not remove those characters, so an entry holding
            // only the indent is skipped here.
            shareElementInfos.add(new ShareElementInfo(timeMainViewHolder.getTxtContent(), new TextViewStateSaver()));
        }
        // 按钮，未发生位移时才参与过渡
        if (mInitialView.fab.getTranslationY() == 0)
            shareElementInfos.add(new ShareElementInfo(mInitialView.fab));
        // Copies into an array of exact size, so 0 to 3 elements come back, depending on which
        // checks passed.
        ShareElementInfo[] shareElementInfoNew = new ShareElementInfo[shareElementInfos.size()];
        for (int i = 0; i < shareElementInfos.size(); i++) {
            shareElementInfoNew[i] = shareElementInfos.get(i);
        }
        return shareElementInfoNew;
    }

    @Override
    public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {

    }

    @Override
    public void putExtra(Intent intent) {
    }

    @Override
    public void onDestroyView() {
        // 清空列表的设置
        mTimeRecyclerManager.onDestory();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 设置日记事件，把最新产生的DiaryMain展示到列表中
     *
     * @param event 事件
     */
    @Subscribe
    public void setDiaryMainEvent(SetDiaryMainEvent event) {
        // An event carrying a saved entry (id not -1) either puts that entry on top or reloads the
        // list. Events without one reload only when they come from another list type or carry no
        // list type at all.
        if (event.diaryMain != null && event.diaryMain.getId() != -1L) {
            // Example: if the first row was created at time 1000 and the new entry at 2000, the
            // entry is inserted at index 0 and the list scrolls to the top. An equal or older
            // time, or an empty list, leads to a full refresh instead.
            if (mInitialView.timeRecyclerView.getTimeLineAdapter().getItemCount() > 0 && event.diaryMain.getCreationTime().getTime() > mInitialView.timeRecyclerView.getTimeLineAdapter().getData().get(0).diaryMain.getCreationTime().getTime()) {
                // 如果插入了最新数据
                TimeLineViewHolder timeMainViewHolder = new TimeLineViewHolder(event.diaryMain);
                mInitialView.timeRecyclerView.getTimeLineAdapter().addItem(0, timeMainViewHolder);
                mInitialView.timeRecyclerView.getmTimeLinelist().scrollToPosition(0);
            } else {
                // Passes no extra SQL condition, unlike the search handlers, so the list is
                // reloaded unfiltered for this tag.
                mInitialView.timeRecyclerView.refresh(mTagId, null);
            }
        } else if (!TextUtils.isEmpty(event.getListType()) && !mListType.equals(event.getListType())) {
            // 如果不同的列表修改了数据，就需要更新到主页的列表，比如收藏
            mInitialView.timeRecyclerView.refresh(mTagId, null);
        } else if (event.getListType() == null) {
            // 如果是null，全部更新
            mInitialView.timeRecyclerView.refresh(mTagId, null);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // The add screen gets the result first, then the base class handles it.
        if (mAddFragment != null) {
            mAddFragment.onFragmentResult(requestCode, resultCode, data);
        }
        super.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The list manager sees every result first, together with the list and the search view,
        // before the add screen is given it.
        mTimeRecyclerManager.setTimeOnActivityResult(mInitialView.timeRecyclerView, mInitialView.searchView, requestCode, resultCode, data);

        if (mAddFragment != null) {
            mAddFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 重写返回按钮监听
     */
    @Override
    public boolean onBackPressedSupport() {
        // An open search view takes the back press and is closed; otherwise the base class
        // decides.
        if (mInitialView.searchView.isOpen()) {
            mInitialView.searchView.closeSearch();
            return true;
        } else {
            return super.onBackPressedSupport();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume, which adds the suggestions back from the cached history each time.
        mInitialView.searchView.clearSuggestions();
    }

    @Override
    public void onResume() {
        super.onResume();
        mInitialView.searchView.activityResumed();
        List<String> stringList = new ArrayList<>();
        // History is queried only while the cached list is null; after that the submit handler
        // keeps this list and the database in step.
        if (mInitialView.searchHistoryIList == null)
            mInitialView.searchHistoryIList = mSearchHistoryBll.queryAll();
        for (SearchHistory searchHistory : mInitialView.searchHistoryIList) {
            stringList.add(searchHistory.getTitle());
        }
        mInitialView.searchView.addSuggestions(stringList);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Every click is reported as handled by the final return true, including ids that match no
        // case.
        switch (item.getItemId()) {
            case R.id.action_search: {
                mInitialView.searchView.openSearch();
                break;
            }
            case R.id.action_reset_search: {
                // 刷新数据
                mInitialView.timeRecyclerView.initData();
                mInitialView.timeRecyclerView.getTimeLineAdapter().notifyDataSetChanged();
                // Restores the title kept in the tag of tvTitle, undoing the query text that a
                // search put there; getTag() must be non-null at this point.
                mInitialView.tvTitle.setText(mInitialView.tvTitle.getTag().toString());
                break;
            }
            case R.id.action_vertical_align_top: {
                mInitialView.timeRecyclerView.getmTimeLinelist().scrollToPosition(0);
                break;
            }
        }

        return true;
    }

    /**
     * 点击日记进入到详情时的带过渡回调
     */
    public void onItemClickTransition(TimeLineViewHolder timeMainViewHolder, DiaryMain diaryMain, int position) {
        // 标记当前滚动到哪个位置，使用它的View
        mTransitionPosition = position;
        // Opens the detail screen with the fab, the entry, the row photo's current drawable and
        // this fragment as the source of shared elements.
        IndexDiaryActivity.newInstance(_mActivity, position, mInitialView.fab, diaryMain, timeMainViewHolder.getImgPhoto().getDrawable(), this, false);
    }

    /**
     * 新手提示
     */
    private void initGuide() {
        // 遮罩层
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(mInitialView.fab)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10)
                .setExitAnimationId(android.R.anim.fade_out);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Holds the views bound by the generated binding, plus the list and the cached search history.
     * initUI creates timeRecyclerView and initListener then uses it, so initUI has to run first.
     */
    public class InitialView extends BaseInitView {
        @BindView(R.id.toolbar)
        Toolbar toolbar;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.searchView)
        MaterialSearchView searchView;
        @BindView(R.id.flTimeLineAdd)
        FrameLayout flTimeLineAdd;
        @BindView(R.id.fab)
        FloatingActionButton fab;
        @BindView(R.id.flMain)
        FrameLayout flMain;

        /**
         * fab布局完成后初始化添加Fragment
         */
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

        /**
         * Null until initUI creates it, and most fragment methods dereference it.
         */
        TimeRecyclerView timeRecyclerView;

        /**
         * 搜索历史列表
         */
        List<SearchHistory> searchHistoryIList = null;

        InitialView(View view) {
            super(view);
        }

        @Override
        protected void initUI() {
            // Runs after the first layout pass and then removes itself, so AddFragment is not
            // rebuilt on every later layout. An add screen restored in init stays the one that
            // results are forwarded to.
            onGlobalLayoutListener = () -> {
                // Posting to fab moves the work after the current layout, so the listener is
                // removed outside the layout callback. Several layouts may each post before that
                // happens, and the null check keeps the first instance.
                fab.post(() -> {
                    // 添加Fragment
                    AddFragment.Builder addBuilder = new AddFragment.Builder().isAnimation(mInitialView.fab, mInitialView.flMain);
                    if (mIsCollection) {
                        addBuilder.collection(true);
                    }
                    if (mAddFragment == null) {
                        mAddFragment = addBuilder.newInstance();
                    }
                    fab.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                });
            };
            fab.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

            // 显示定制活动的toolbar
            switch (mListType) {
                // Each case sets a title, the menu icon and menu_time, with this fragment as the
                // menu listener. A list type that matches none of the three cases leaves the
                // toolbar unset.
                case ListType.TAG: {
                    initMainToolbarNav(toolbar, mTagName, R.drawable.ic_menu_white_24dp, R.menu.menu_time, TimeLineFragment.this);
                    break;
                }
                case ListType.COLLECTION: {
                    initMainToolbarNav(toolbar, "收藏", R.drawable.ic_menu_white_24dp, R.menu.menu_time, TimeLineFragment.this);
                    break;
                }
                case ListType.TIME_LINE: {
                    // 设置为0时显示首页，否则显示回忆
                    if (ApplicationDiary.getInstance().getDiaryCache().getSettingMain() == UserSetting.SETTING_MAIN_0) {
                        initMainToolbarNav(toolbar, "首页", R.drawable.ic_menu_white_24dp, R.menu.menu_time, TimeLineFragment.this);
                    } else {
                        initMainToolbarNav(toolbar, "回忆", R.drawable.ic_menu_white_24dp, R.menu.menu_time, TimeLineFragment.this);
                    }
                    break;
                }
            }

            // 列表
            RecyclerLayout rlTimeLine = view.findViewById(R.id.rlTimeLine);
            // Built from the list type and the diary source; its init runs here, before
            // initListener calls onInitListener.
            timeRecyclerView = new TimeRecyclerView(mListType, mDiaryMainBll, getActivity(), TimeLineFragment.this, rlTimeLine, true, true, true);
            timeRecyclerView.init();
        }

        @Override
        protected void initListener() {

            timeRecyclerView.onInitListener();

            // 设置监听
            searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // 如果不存在搜索内容
                    boolean isNotExist = true;
                    // 如果直接点击键盘的搜索按钮
                    for (SearchHistory searchHistory : searchHistoryIList) {
                        // An exact, case-sensitive match against the stored titles decides whether
                        // the query counts as new.
                        if (searchHistory.getTitle().equals(query)) {
                            isNotExist = false;
                            break;
                        }
                    }

                    if (isNotExist) {
                        // 不存在则保存
                        SearchHistory searchHistory = new SearchHistory();
                        searchHistory.setTitle(query);
                        mSearchHistoryBll.save(searchHistory);
                        searchHistoryIList.add(searchHistory);

                        // 控制在6条数据，是第一条数据删除
                        if (searchHistoryIList.size() >= 6) {
                            // Example: with five titles stored, a new sixth query is saved and
                            // appended, the size reaches 6, and the entry at index 0 is deleted
                            // from both the database and the list, leaving five.
                            mSearchHistoryBll.deleteByKey(searchHistoryIList.get(0).getId());
                            searchHistoryIList.remove(0);
                        }
                    }
                    // 替换标题
                    TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
                    tvTitle.setText(query);
                    // The query is wrapped in % for both LIKE placeholders, so an entry matches
                    // when its content or its title contains the query anywhere.
                    timeRecyclerView.refresh(mTagId, " and ( Content like ? or Title like ? ) ", "%" + query + "%", "%" + query + "%");
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    return false;
                }
            });

            searchView.setSearchViewListener(new MaterialSearchView.SearchViewListener() {
                @Override
                public void onSearchViewOpened() {

                }

                @Override
                public void onSearchViewClosed() {

                }
            });

            searchView.setOnItemClickListener((adapterView, view, i, l) -> {
                // Picking a suggestion runs the same title change and search as a submit, but adds
                // nothing to the history.
                String query = searchView.getSuggestionAtPosition(i);
                searchView.setQuery(query, false);
                // 替换标题
                TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
                tvTitle.setText(query);
                timeRecyclerView.refresh(mTagId, " and ( Content like ? or Title like ? ) ", "%" + query + "%", "%" + query + "%");
            });

            // 点开添加fragment的点击事件
            fab.setOnClickListener(view -> {
                // 添加Fragment
                AddFragment.Builder addBuilder = new AddFragment.Builder().isAnimation(mInitialView.fab, mInitialView.flMain);
                if (mIsCollection) {
                    addBuilder.collection(true);
                }
                // Each click builds a fresh AddFragment. It replaces any earlier one in
                // flTimeLineAdd and in mAddFragment, so results go to the newest one.
                mAddFragment = addBuilder.newInstance();
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.flTimeLineAdd, mAddFragment, "TimeLineFragmentAdd")
                        .commit();
                // Runs the replace at once instead of on a later pass of the main loop, so the
                // fragment is attached by the time the click handler returns.
                getChildFragmentManager().executePendingTransactions();
            });

        }

    }

}
