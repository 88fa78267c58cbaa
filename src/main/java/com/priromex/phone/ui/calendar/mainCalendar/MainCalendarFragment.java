/*
 * Shows the diary timeline as a scrolling list grouped by month, with a collapsible month calendar
 * above it and a toolbar holding a today entry and a camera entry. The fragment is the view side
 * of a presenter built in onCreate. Calendar picks, toolbar taps and list scrolls call presenter
 * queries, and the presenter answers through loadAdapter, the addCalendarAdapter methods and the
 * scroll-to-position methods. The inner InitialView holds the bound widgets and the UI state its
 * listeners share: the expanded flag, the arrow angle, the adapter and the photo sheet. Adding a
 * diary opens an AddFragment in a child container, either from the floating button or from a
 * picture chosen in the bottom sheet, and picker results are routed back to that AddFragment.
 */
package com.priromex.phone.ui.calendar.mainCalendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lib.library.animation.AnimationUtils;
import com.lib.library.phone.BaseActivity;
import com.lib.library.phone.BaseInitView;
import com.lib.library.utils.dialog.BottomSheetUtils;
import com.mikepenz.actionitembadge.library.ActionItemBadge;
import com.mikepenz.actionitembadge.library.utils.BadgeStyle;
import com.mingle.entity.MenuEntity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.priromex.albumcamerarecorder.settings.MultiMediaSetting;
import com.priromex.common.PhotoUtil;
import com.priromex.common.constant.ListType;
import com.priromex.common.phone.MultiMediaUtil;
import com.priromex.data.source.local.DiaryMainLocalDataSource;
import com.priromex.db.update.DbUtil;
import com.priromex.entity.DiaryMainTime;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.addEditDiary.add.AddFragment;
import com.priromex.phone.ui.addEditDiary.eventbus.SetDiaryMainEvent;
import com.priromex.phone.ui.base.fragment.BaseFragment;
import com.priromex.phone.ui.calendar.mainCalendar.adapter.MainCalendarAdapter;
import com.priromex.phone.ui.time.manager.TimeRecyclerManager;
import com.priromex.phone.widget.LinearLayoutManagerWithSmoothScroller;
import com.priromex.phone.widget.mainCalendar.calendar.ParallaxRecyclerView;
import com.priromex.phone.widget.mainCalendar.head.OnRcvScrollListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主日历界面，显示有日记本的日历
 */
public class MainCalendarFragment extends BaseFragment implements MainCalendarContract.View
        , OnDateSelectedListener, OnMonthChangedListener {

    /**
     * 请求拍照
     */
    private static final int REQUEST_TAKINGPICTURES = 1;
    /**
     * 回调到添加日记界面
     */
    public static final int STARTACTIVITY_ADD = 99;
    /**
     * 选择图片或拍照的请求码
     */
    private static final int REQUEST_CODE_CHOOSE = 324;

    /**
     * Bundle key for the year-and-month heading text; onSaveInstanceState stores it and
     * onCreateView puts it back.
     */
    private static final String TXT_DATEPICKER = "txtDatePicker";

    private MainCalendarContract.Presenter mPresenter;

    /**
     * Last list position the fragment knows of. It is set by rvDiaryMainScrollToPosition(int) and
     * by the scroll listener's onScroll, and the no-argument scroll method reuses it after a
     * reload.
     */
    private int mPosition;

    private DiaryMainLocalDataSource mDiaryMainBll;

    /**
     * Created in onCreateView; the methods that touch widgets rely on it, so they only work
     * between view creation and view destruction.
     */
    InitialView mInitialView;

    /**
     * The AddFragment most recently placed in the child container; while it is non-null, activity
     * and fragment results are forwarded to it.
     */
    AddFragment mAddFragment;

    public MainCalendarFragment() {
    }

    public static MainCalendarFragment newInstance() {
        return new MainCalendarFragment();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Keeps the year-and-month heading so a recreated view shows the same month before any
        // scroll updates it.
        outState.putString(TXT_DATEPICKER, mInitialView.txtDatePicker.getText().toString());
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so the presenter and data source
        // made below survive while the view is rebuilt.
        setRetainInstance(true);
        // 开启菜单功能
        setHasOptionsMenu(true);

        // 初始化bll工具类
        mDiaryMainBll = DbUtil.getDiaryMainBll();

        // 实例化presenter
        mPresenter = new MainCalendarPresenter(this, mDiaryMainBll);
    }

    /**
     * 加载布局
     *
     * @param inflater           布局填充器
     * @param container          视图容器
     * @param savedInstanceState 可保存数据的bundle
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_main_calendar_add, container, false);
        // 注册eventbus
        EventBus.getDefault().register(this);
        // Registration here is paired with unregistration in onDestroyView, once per view
        // lifetime; after onDestroyView, events no longer reach setDiaryMainEvent.
        mInitialView = new InitialView(view, inflater, container);
        // Restores the heading saved by onSaveInstanceState; on a first start there is no bundle,
        // so the layout's own text stays.
        if (savedInstanceState != null) {
            mInitialView.txtDatePicker.setText(savedInstanceState.getString(TXT_DATEPICKER));
        }
        // A new InitialView starts with isExpanded false, so this call leaves the arrow unrotated;
        // it animates only when the flag is already true.
        collapseAppBar(this.mInitialView.arrow);
        return view;
    }

    /**
     * Fragment的入场动画执行完毕之后调用
     *
     * @param savedInstanceState bundle
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // The first data request waits until the entry animation has finished; unsubscribe in
        // onDestroyView is its counterpart.
        mPresenter.subscribe();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back closes the photo sheet first and reports the press as handled; when there is no
        // sheet, or it is hidden, the default handling runs.
        if (mInitialView.sheetPhoto != null && mInitialView.sheetPhoto.isShow()) {
            // 关闭底部弹窗
            mInitialView.sheetPhoto.dismiss();
            return true;
        }
        return super.onBackPressedSupport();
    }

    /**
     * 摧毁界面
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Presenter work stops before EventBus is released, which ends both subscriptions set up
        // for this view.
        mPresenter.unsubscribe();
        // 注销eventbus
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置presenter
     */
    @Override
    public void setPresenter(MainCalendarContract.Presenter presenter) {
        // Replaces the presenter made in onCreate; every later call goes to the new one.
        mPresenter = presenter;
    }

    /**
     * 是否已添加到Activity
     *
     * @return boolean
     */
    @Override
    public boolean isActive() {
        return isAdded();
    }

    /**
     * 消息通知修改，重新查询总时间轴
     *
     * @param setDiaryMainEvent setDiaryMainEvent
     */
    @Subscribe
    public void setDiaryMainEvent(SetDiaryMainEvent setDiaryMainEvent) {
        // Every saved diary reloads the months shown, starting from the current adapter data:
        // this list's own editor (new diaries carry no list type, edits from its rows carry
        // "mainCalendar") hands nothing else back to it.
        // 查询总时间轴
        mPresenter.loadDataOrderByStartEndDate(mInitialView.mainCalendarAdapter.getData());
    }

    /**
     * 子Fragment返回结果
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // 设置今天的日期角标
        Calendar calendar = Calendar.getInstance();
        // The badge on the first action-menu item is reset to today's day of the month, for
        // example 7 on the seventh, before the result is forwarded.
        Date date = new Date();
        calendar.setTime(date);
        ActionItemBadge.update(mInitialView.actionMenuView.getMenu().getItem(0), calendar.get(Calendar.DATE));
        // The child's Bundle is copied into an Intent so the result can go down the Intent-based
        // onActivityResult path; a null bundle gives an empty Intent.
        Intent intent = new Intent();
        if (data != null) {
            intent.putExtras(data);
        }
        // The add screen receives the raw Bundle result first.
        if (mAddFragment != null) {
            mAddFragment.onFragmentResult(requestCode, resultCode, data);
        }
        // This goes straight to the superclass version, not to this class's onActivityResult
        // override, so the picker routing there does not run for child results.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 接收选择图片或拍照的回调
     *
     * @param requestCode requestCode回调码
     * @param resultCode  resultCode回调码
     * @param data        data额外数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled here; cancelled ones reach only the superclass.
        if (resultCode == Activity.RESULT_OK) {
            // Every request code other than the picker's belongs to the add screen and is passed
            // on to it, if one exists.
            if (requestCode != REQUEST_CODE_CHOOSE) {
                if (mAddFragment != null) {
                    mAddFragment.onActivityResult(requestCode, resultCode, data);
                }
            } else if (MultiMediaSetting.obtainMultimediaType(data) == 0) {
                List<String> pathList = MultiMediaSetting.obtainPathResult(data);
                if (pathList != null && pathList.size() > 0) {
                    // Unlike the one opened from the floating button, this add screen is not put
                    // on the back stack.
                    mAddFragment = new AddFragment.Builder().photo(pathList.get(0)).isAnimation(mInitialView.mFab, mInitialView.flMain).newInstance();
                    getChildFragmentManager().beginTransaction().replace(R.id.flMainCalendarAdd, mAddFragment).commit();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 选择了日期之后
     *
     * @param widget     widget
     * @param date       CalendarDay 包含年月日
     * @param selected   是否选择了
     */
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // Hands the picked day to the presenter as a Date. The selected flag is not checked, so a
        // deselect triggers the same query.
        mPresenter.loadDataOrderByDateToPosition(date.getDate());
    }

    /**
     * 加载内容
     */
    @Override
    public void loadAdapter(ArrayList<DiaryMainTime> dataList) {
        // Replaces the whole list and re-attaches the adapter before a full refresh, so no earlier
        // item positions are kept.
        mInitialView.mainCalendarAdapter.setData(dataList);
        mInitialView.rvDiaryMain.setAdapter(mInitialView.mainCalendarAdapter);
        mInitialView.mainCalendarAdapter.notifyDataSetChanged();
    }

    /**
     * rvDiaryMain 滚动到某个位置
     */
    @Override
    public void rvDiaryMainScrollToPosition(int position) {
        // Remembered so the parameterless variant can return to the same row after the adapter
        // data changes.
        mPosition = position;
        mInitialView.rvDiaryMain.scrollToPosition(position);
    }

    /**
     * rvDiaryMain 滚动到刷新后的第一个
     */
    @Override
    public void rvDiaryMainScrollToPosition() {
        // Uses whatever mPosition holds, which may come from a scroll callback rather than from
        // the last explicit scroll.
        mInitialView.rvDiaryMain.scrollToPosition(mPosition);
    }

    /**
     * 插入adapter头部
     *
     * @param addDiaryMains 要插入的DiaryMain内容
     */
    @Override
    public void addCalendarAdapterTop(ArrayList<DiaryMainTime> addDiaryMains) {
        // New rows are put in front by appending the old data to the incoming list, which then
        // becomes the adapter data. For example, 3 new rows before 10 old ones give 13 rows and an
        // insert notice of 3 rows at 0. The caller's list is changed in place.
        int addNum = addDiaryMains.size();
        addDiaryMains.addAll(mInitialView.mainCalendarAdapter.getData());
        mInitialView.mainCalendarAdapter.setData(addDiaryMains);
        mInitialView.mainCalendarAdapter.notifyItemRangeInserted(0, addNum);
    }

    /**
     * 插入adapter底部
     *
     * @param addDiaryMains 要插入的DiaryMain内容
     */
    @Override
    public void addCalendarAdapterBottom(ArrayList<DiaryMainTime> addDiaryMains) {
        // Zero, so no header rows come before the data in the adapter's positions.
        int headerCount = 0;
        // Computed from the size before addAll: the new rows start right after the old last row,
        // so 10 existing rows give 10.
        int count = headerCount + mInitialView.mainCalendarAdapter.getData().size();
        // Appends into the adapter's own list, so the list instance the adapter holds is kept.
        mInitialView.mainCalendarAdapter.getData().addAll(addDiaryMains);
        mInitialView.mainCalendarAdapter.notifyItemRangeInserted(count, addDiaryMains.size());
    }

    /**
     * 收起动画
     */
    @Override
    public void collapseAppBar(ImageView arrow) {
        // Turns the arrow half a turn from its current angle and stores the end angle modulo 360;
        // fillAfter keeps the arrow at the end angle. From the start value 360, expanding turns
        // 360 to 180, and collapsing then turns 180 to 360 and stores 0.
        if (mInitialView.isExpanded) {
            RotateAnimation rotate = new RotateAnimation(mInitialView.currentRotation, mInitialView.currentRotation + 180
                    , Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            // Java's % keeps the sign, so later expands reach negative angles. From 0, expanding
            // stores -180, and collapsing then turns -180 to 0; the visible positions alternate
            // the same way.
            mInitialView.currentRotation = (mInitialView.currentRotation + 180) % 360;
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setFillAfter(true);
            rotate.setFillEnabled(true);
            rotate.setDuration(300);
            // 执行动画
            arrow.startAnimation(rotate);
            // The flag flips only after the animation starts; a call in the already-collapsed
            // state does nothing.
            mInitialView.isExpanded = false;
        }
    }

    /**
     * 向下动画
     */
    @Override
    public void expandedAppBar(ImageView arrow) {
        // Mirror of collapseAppBar, turning the other way; repeated calls while expanded are
        // ignored.
        if (!mInitialView.isExpanded) {
            RotateAnimation rotate = new RotateAnimation(mInitialView.currentRotation, mInitialView.currentRotation - 180
                    , Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mInitialView.currentRotation = (mInitialView.currentRotation - 180) % 360;
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setFillAfter(true);
            rotate.setFillEnabled(true);
            rotate.setDuration(300);
            // 执行动画
            arrow.startAnimation(rotate);
            mInitialView.isExpanded = true;
        }
    }

    /**
     * 显示刷新动画
     */
    @Override
    public void showRefreshAnimation(MenuItem item) {
        // Kept so that hideMenuItemCalendar can later stop the spin and remove this action view.
        mInitialView.refreshItem = item;
        mInitialView.refreshActionView.setImageResource(R.drawable.ic_refresh_grey600_24dp);
        mInitialView.refreshItem.setActionView(mInitialView.refreshActionView);
        // Spins the shared refresh image, which is now the item's action view.
        AnimationUtils.rotate(_mActivity, mInitialView.refreshActionView);
    }

    @Override
    public void showMenuItemCalendar(final MenuItem item) {
        // Without the today item, nothing is drawn and no listener is set.
        if (item == null) {
            return;
        }
        // 设置今天的日期角标
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        // Draws the today icon with the day of the month as its badge, using transparent badge
        // colors and gray text in the menu_main_two layout.
        ActionItemBadge.update(getActivity(), item, ContextCompat.getDrawable(_mActivity, R.drawable.ic_today_grey600), new BadgeStyle(BadgeStyle.Style.DEFAULT, R.layout.menu_main_two, ContextCompat.getColor(_mActivity, android.R.color.transparent), ContextCompat.getColor(_mActivity, android.R.color.transparent), ContextCompat.getColor(_mActivity, R.color.gray)), calendar.get(Calendar.DATE));
        // 点击时间的监听
        item.getActionView().setOnClickListener(v ->
                // 查询对应日期的位置，并且滚动到那里
                mPresenter.loadDataOrderByDateToCurrentPosition(new Date(), item)
        );
    }

    @Override
    public void hideMenuItemCalendar() {
        // Stops the spin started by showRefreshAnimation and removes the action view; with no
        // refresh item or no action view there is nothing to undo.
        if (mInitialView.refreshItem != null) {
            View actionView = mInitialView.refreshItem.getActionView();
            if (actionView == null) {
                return;
            }
            actionView.clearAnimation();
            mInitialView.refreshItem.setActionView(null);
        }
    }

    /**
     * 选择了月之后
     *
     * @param widget widget
     * @param date   CalendarDay 包含年月日
     */
    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {

    }

    /**
     * Holds the fragment's bound widgets and the state its listeners share; its initUI and
     * initListener overrides set up the widgets and the listeners.
     */
    public class InitialView extends BaseInitView {

        /**
         * 主界面
         */
        @BindView(R.id.flMain)
        FrameLayout flMain;
        @BindView(R.id.rvDiaryMain)
        ParallaxRecyclerView rvDiaryMain;
        /**
         * Toolbar
         */
        @BindView(R.id.toolbar)
        Toolbar mToolbar;
        /**
         * 日期选择文本
         */
        @BindView(R.id.txtDatePicker)
        TextView txtDatePicker;
        /**
         * 日期选择器
         */
        @BindView(R.id.calendarView)
        MaterialCalendarView calendarView;
        /**
         * 添加日记按钮
         */
        @BindView(R.id.fab)
        FloatingActionButton mFab;
        /**
         * 控制日历动画
         */
        @BindView(R.id.date_picker_arrow)
        ImageView arrow;
        /**
         * 日期选择按钮
         */
        @BindView(R.id.date_picker_button)
        RelativeLayout datePickerButton;
        @BindView(R.id.expandableRelativeLayout)
        ExpandableRelativeLayout expandableRelativeLayout;
        @BindView(R.id.actionMenuView)
        ActionMenuView actionMenuView;
        /**
         * 获取最新图片的工具类
         */
        final PhotoUtil photoUtil;
        /**
         * 最新的图片路径
         */
        String latestPictures;
        /**
         * 选择图片的底部弹窗
         */
        BottomSheetUtils sheetPhoto;
        /**
         * fab防止动画重叠
         */
        boolean isFabAnimate = false;
        /**
         * 是否展开
         */
        boolean isExpanded = false;
        /**
         * 日历动画起始角度
         */
        float currentRotation = 360f;
        /**
         * Created in initUI; the fragment's setData and getData calls depend on it already
         * existing.
         */
        MainCalendarAdapter mainCalendarAdapter;
        /**
         * 刷新动画的视图
         */
        final ImageView refreshActionView;
        /**
         * 加载数据显示动画
         */
        MenuItem refreshItem;

        private InitialView(View rootView, LayoutInflater inflater, ViewGroup container) {
            super(rootView, inflater, container);
            // The refresh image is inflated once here and reused for every refresh.
            refreshActionView = (ImageView) inflater.inflate(R.layout.menu_refresh_view, container, false);
            photoUtil = new PhotoUtil(getContext());
        }

        /**
         * 初始化UI
         */
        @Override
        protected void initUI() {
            // 处理下toolbar
            initMainToolbarNav(mToolbar, "日记", R.drawable.ic_menu_grey600_24dp, -1, null);

            // 添加右边入口
            _mActivity.getMenuInflater().inflate(R.menu.menu_main_calendar, actionMenuView.getMenu());
            // 显示日期
            showMenuItemCalendar(actionMenuView.getMenu().findItem(R.id.item_today));
            // Redraws the menu after its items are inflated and the badge is set.
            actionMenuView.invalidate();

            initCalendarView();
            // 默认隐藏
            expandableRelativeLayout.toggle();

            // The adapter receives the fragment as well as the activity; its item and day-range
            // click handlers are attached in initListener.
            mainCalendarAdapter = new MainCalendarAdapter(_mActivity, MainCalendarFragment.this, (BaseActivity) getActivity());
            rvDiaryMain.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(_mActivity.getBaseContext()));
            // Month headers stay pinned at the top while the list scrolls, driven by the same
            // adapter.
            StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mainCalendarAdapter);
            rvDiaryMain.addItemDecoration(headersDecor);
            rvDiaryMain.setAdapter(mainCalendarAdapter);
        }

        @Override
        protected void initListener() {
            // Returns false for every item, leaving the click unconsumed.
            actionMenuView.setOnMenuItemClickListener(item -> {
                int itemId = item.getItemId();
                if (itemId == R.id.item_photo_camera) {
                    // Path of the newest gallery image, read again on each camera tap; it may be
                    // null when there is none.
                    latestPictures = photoUtil.getLatestPictures();
                    // 最新的图片显示在左边
                    RequestOptions requestOptions = new RequestOptions()
                            .fitCenter().override(100, 100);
                    // The sheet is built in onResourceReady, so it appears once the 100x100
                    // thumbnail has loaded, or has failed to load.
                    Glide.with(MainCalendarFragment.this)
                            .asBitmap()
                            .load(latestPictures)
                            .apply(requestOptions)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // The entries are added in this order, so which values 0, 1
                                    // and 2 in the click switch mean the latest picture, taking a
                                    // photo and choosing a picture.
                                    List<MenuEntity> lists = new ArrayList<>();
                                    MenuEntity latestPicEntity = new MenuEntity();
                                    // The loaded thumbnail becomes the icon of the first entry.
                                    latestPicEntity.icon = new BitmapDrawable(null, resource);
                                    latestPicEntity.title = getResources().getString(R.string.the_latest_picture);
                                    MenuEntity photographEntity = new MenuEntity();
                                    photographEntity.title = getResources().getString(R.string.photograph);
                                    MenuEntity selectPictureEntity = new MenuEntity();
                                    selectPictureEntity.title = getResources().getString(R.string.select_a_picture);
                                    lists.add(latestPicEntity);
                                    lists.add(photographEntity);
                                    lists.add(selectPictureEntity);
                                    // A new sheet is built for every tap and stored where
                                    // onBackPressedSupport can find it.
                                    mInitialView.sheetPhoto = new BottomSheetUtils(getActivity(), mInitialView.flMain, lists);
                                    mInitialView.sheetPhoto.setOnMenuItemClickListener((which, menuItem) -> {
                                        switch (which) {
                                            case 0:
                                                // With no latest picture path, the first entry does
                                                // nothing.
                                                if (mInitialView.latestPictures == null) break;
                                                //此时最新图片就是取第一个，所以可以直接拿来创建AddFragment
                                                mAddFragment = new AddFragment.Builder()
                                                        .photo(mInitialView.latestPictures)
                                                        .isAnimation(mFab, flMain)
                                                        .newInstance();
                                                // This add screen replaces the container without a
                                                // back-stack entry.
                                                getChildFragmentManager().beginTransaction().replace(R.id.flMainCalendarAdd, mAddFragment).commit();
                                                break;
                                            case 1:
                                                // Entries 1 and 2 use the same request code, so
                                                // their result comes back to onActivityResult, where
                                                // a returned path opens an add screen. The two calls
                                                // differ only in their last argument.
                                                MultiMediaUtil.getPermissions(REQUEST_CODE_CHOOSE, _mActivity, MainCalendarFragment.this, 0, 1, 1, 1);
                                                break;
                                            case 2:
                                                MultiMediaUtil.getPermissions(REQUEST_CODE_CHOOSE, _mActivity, MainCalendarFragment.this, 0, 1, 1, 0);
                                                break;
                                            default:
                                                break;
                                        }
                                        // The sheet listener returns false in every case.
                                        return false;
                                    });
                                    mInitialView.sheetPhoto.show();
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    // No latest picture (an empty gallery): the sheet opens all the same, to take or pick one.
                                    onResourceReady(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), null);
                                }
                            });
                } else if (itemId == R.id.item_today) {
                    // 查询对应日期的位置，并且滚动到那里
                    mPresenter.loadDataOrderByDateToCurrentPosition(new Date(), item);
                }
                return false;
            });

            // The fragment itself handles day picks and month changes.
            calendarView.setOnDateChangedListener(MainCalendarFragment.this);
            calendarView.setOnMonthChangedListener(MainCalendarFragment.this);
            datePickerButton.setOnClickListener(v -> {
                // 控制动画打开或收起
                expandableRelativeLayout.toggle();
                // isExpanded still holds the state from before the toggle, so an open calendar
                // turns its arrow the collapse way, and a closed one the expand way.
                if (isExpanded) {
                    collapseAppBar(arrow);
                } else {
                    expandedAppBar(arrow);
                }
            });
            // While the calendar is open, the first touch on the list only closes it and is
            // consumed, so that touch neither scrolls the list nor clicks a row.
            rvDiaryMain.setOnTouchListener((v, event) -> {
                //点击DiaryMain将日历收回同时不执行下一步
                if (isExpanded) {
                    // 收回
                    expandableRelativeLayout.toggle();
                    collapseAppBar(arrow);
                    return true;
                }
                return false;
            });

            rvDiaryMain.addOnScrollListener(new OnRcvScrollListener() {
                @Override
                public void onBottom(int firstVisibleItemPosition) {
                    super.onBottom(firstVisibleItemPosition);
                    // Reaching either end of the list hands the current rows to the presenter.
                    mPresenter.rvDiaryMainScrollBottom(mainCalendarAdapter.getData());
                }

                @Override
                public void onTop(int firstVisibleItemPosition) {
                    super.onTop(firstVisibleItemPosition);
                    mPresenter.rvDiaryMainScrollTop(mainCalendarAdapter.getData());
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // firstVisibleItemPosition is a field of the scroll listener. A row without a
                    // diary entry carries its own year and month, while a diary row takes them
                    // from its entry. The heading becomes the year followed by 年 and the month
                    // followed by 月.
                    if (mainCalendarAdapter.getData().get(firstVisibleItemPosition).getDiaryMain() == null) {
                        txtDatePicker.setText(mainCalendarAdapter.getData().get(firstVisibleItemPosition).getYear() + "年" + mainCalendarAdapter.getData().get(firstVisibleItemPosition).getMoon() + "月");
                    } else {
                        txtDatePicker.setText(mainCalendarAdapter.getData().get(firstVisibleItemPosition).getDiaryMain().getYear() + "年" + mainCalendarAdapter.getData().get(firstVisibleItemPosition).getDiaryMain().getMoon() + "月");
                    }

                }

                @Override
                public void onScroll(int firstVisibleItemPosition) {
                    super.onScroll(firstVisibleItemPosition);
                    // Keeps mPosition on the top visible row, so rvDiaryMainScrollToPosition() can
                    // return there after a reload.
                    mPosition = firstVisibleItemPosition;
                }
            });
            // Row clicks go to TimeRecyclerManager, tagged with the MAIN_CALENDAR list type and
            // passed the data source, adapter and row.
            mainCalendarAdapter.setOnItemClickListener((view, timeLeftView, diaryMain, position) -> new TimeRecyclerManager().setOnItemClickListener(mDiaryMainBll, getActivity(), MainCalendarFragment.this, ListType.MAIN_CALENDAR, mainCalendarAdapter, view, timeLeftView, null, diaryMain, position, false, true, false));
            mainCalendarAdapter.setOnDayScopeItemClickListener(() -> {
                // isFabAnimate is set when the first stage starts and cleared when the second
                // stage ends, so taps during the 600 ms pulse are ignored.
                if (!isFabAnimate) {
                    // 点击了日期范围后
                    OvershootInterpolator interpolator = new OvershootInterpolator();
                    // First stage: a full turn while growing to 1.5 times normal size over 300 ms,
                    // with overshoot.
                    ViewCompat.animate(mFab)
                            .rotationBy(360)
                            .scaleX(1.5f)
                            .scaleY(1.5f)
                            .withLayer()
                            .setDuration(300)
                            .setInterpolator(interpolator)
                            .setListener(new ViewPropertyAnimatorListener() {
                                public void onAnimationEnd(View view) {
                                    // The second stage starts when the first ends and shrinks the
                                    // button back to normal size, with no rotation, over another
                                    // 300 ms.
                                    ViewCompat.animate(mFab).rotationBy(0)
                                            .scaleX(1.0f)
                                            .scaleY(1.0f)
                                            .withLayer()
                                            .setDuration(300)
                                            .setInterpolator(interpolator)
                                            .setListener(new ViewPropertyAnimatorListener() {
                                                public void onAnimationStart(View view) {
                                                }

                                                public void onAnimationEnd(View view) {
                                                    isFabAnimate = false;
                                                }

                                                public void onAnimationCancel(View view) {
                                                }
                                            }).start();
                                }

                                public void onAnimationCancel(View view) {
                                }

                                public void onAnimationStart(View view) {
                                    isFabAnimate = true;
                                }
                            })
                            .start();
                }
            });
            // 点击添加按钮
            mFab.setOnClickListener(view -> {
                // 开启一个添加日记的界面
                mAddFragment = new AddFragment.Builder()
                        .isAnimation(mFab, flMain)
                        .newInstance();

                // This add screen goes on the back stack, so Back pops it and returns to the list.
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                // 注册给主要的界面
                transaction.replace(R.id.flMainCalendarAdd, mAddFragment);
                // 把当前显示的fragment添加到回退栈中,注意添加的是transaction本身而不是fragment
                transaction.addToBackStack(null);
                // 提交事务
                transaction.commit();
            });
        }

        private void initCalendarView() {
            calendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
            calendarView.setArrowColor(ContextCompat.getColor(_mActivity, R.color.grey600));
            calendarView.setHeaderTextAppearance(R.style.DataPickerDataAppearance);
            calendarView.setWeekDayTextAppearance(R.style.DataPickerDataAppearance);
            calendarView.setDateTextAppearance(R.style.DataPickerDataAppearance);
            calendarView.setSelectionColor(ContextCompat.getColor(_mActivity, R.color.grey600));
            // The tile size is 36 dp converted to pixels, for example 108 px at a display density
            // of 3.
            calendarView.setTileSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics()));
        }
    }


}
