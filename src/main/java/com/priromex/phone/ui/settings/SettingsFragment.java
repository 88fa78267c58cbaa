/*
 * Shows the settings screen and applies theme changes: a row of colour swatches, a day/night
 * toggle, and rows that open the lock, home style, update message, agreement and backup screens.
 * onCreateView builds an InitialView that holds the bound views, the lock state and the
 * isLoadStyle flag shared with the style methods below. A swatch tap goes through updateStyle and
 * notifyChangeTheme, which save the colour and refuse further taps for about 500 ms until
 * EventBusPostHandler clears isLoadStyle. The day/night toggle lays a fading screenshot over the
 * window, saves the new theme, then walks the whole decor view tree to recolour backgrounds, text,
 * the app bar, the drawer and the list items.
 */
package com.priromex.phone.ui.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.markushi.ui.RevealColorView;

import butterknife.BindView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.lib.library.phone.BaseActivity;
import com.lib.library.phone.BaseInitView;
import com.lib.library.utils.AttrUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.priromex.common.constant.UserSetting;
import com.priromex.phone.ApplicationDiary;
import com.priromex.phone.ui.MainBaseActivity;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.base.activity.PinToolBarActivity;
import com.priromex.phone.ui.base.fragment.BaseFragment;
import com.priromex.phone.ui.calendar.mainCalendar.adapter.MainCalendarAdapter;
import com.priromex.phone.ui.settings.adapter.SettingsStyleColorAdapter;
import com.priromex.phone.ui.settings.backups.BackupCenterFragment;
import com.priromex.phone.ui.settings.homeCenter.HomeCenterFragment;
import com.priromex.phone.ui.settings.lock.LockActivity;
import com.priromex.phone.ui.settings.lock.LockEvent;
import com.priromex.phone.ui.start.AgreementActivity;
import com.priromex.webservice.GsonDiary;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 设置
 *
 */
public class SettingsFragment extends BaseFragment {

    /**
     * Request code used when LockActivity is started from the lock row.
     */
    private final static int REQUEST_CODE_ENABLE = 11;
    /**
     * Created in onCreateView. The event handler, the Handler and every style method below
     * dereference it, so they rely on the view having been created first.
     */
    private InitialView mInitialView;

    /**
     * Stores isMain under "arg_is_main" in the arguments bundle, so the flag survives re-creation
     * of the fragment.
     */
    public static SettingsFragment newInstance(boolean isMain) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putBoolean("arg_is_main", isMain);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 允许操作menu
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // EventBus
        EventBus.getDefault().register(this);
        mInitialView = new SettingsFragment.InitialView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so LockEvents stop reaching mInitialView
        // once the view is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * No threadMode is given, so EventBus calls this on the thread that posts the LockEvent. The
     * label change is therefore expected to be posted from the main thread. Each event re-reads
     * the cached lock flag.
     */
    @Subscribe
    public void setDiaryMainEvent(LockEvent lockEvent) {
        mInitialView.showIsLock();
    }


    /**
     * The no-argument Handler uses the Looper of the thread that creates it. InitialView creates
     * it during onCreateView, so it runs on the main thread. Any message it receives clears
     * isLoadStyle, which lets swatch taps through again.
     */
    static class EventBusPostHandler extends Handler {
        /**
         * Weak reference so a pending message does not keep a destroyed fragment alive. If the
         * fragment has already been collected, the message is simply ignored.
         */
        final WeakReference<SettingsFragment> mFragmentReference;

        EventBusPostHandler(SettingsFragment fragment) {
            mFragmentReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SettingsFragment settingsFragment = mFragmentReference.get();
            if (settingsFragment != null) {
                settingsFragment.mInitialView.isLoadStyle = false;
            }
        }
    }

    /**
     * 初始化控件
     */
    public class InitialView extends BaseInitView implements Toolbar.OnMenuItemClickListener {


        // 用于延迟解除样式修改的锁定
        private final EventBusPostHandler mEventBusPostHandler = new EventBusPostHandler(SettingsFragment.this);

        // 原点移动所需
        private View mSelectedView;
        /**
         * Colour resource id that the reveal shrinks back to when a swatch is hidden. It is set
         * only once, to R.color.primary, in initUI.
         */
        private int mBackgroundColor;
        /**
         * Created on first use by notifyChangeTheme and tagged CHANGE_THEME each time a colour
         * changes.
         */
        private MainBaseActivity.NotifyEvent<Void> notifyEvent;
        /**
         * True while a swatch-triggered colour change is in progress. notifyChangeTheme sets it,
         * and EventBusPostHandler clears it about 500 ms later on the main thread.
         */
        boolean isLoadStyle = false;

        /**
         * Assigned by SettingsFragment$InitialView_ViewBinding, which writes these fields
         * directly. For that reason they must not be private.
         */
        @BindView(R.id.collapsing_toolbar)
        CollapsingToolbarLayout mCollapsingToolbar;
        @BindView(R.id.toolbar)
        Toolbar toolbar;
        @BindView(R.id.txtLockTitle)
        TextView mTxtLockTitle;
        @BindView(R.id.rlLock)
        RelativeLayout mRlLock;
        @BindView(R.id.rlUpdateMessage)
        RelativeLayout mRlUpdateMessage;
        @BindView(R.id.rlMainStyle)
        RelativeLayout mRlMainStyle;
        @BindView(R.id.rlBackups)
        RelativeLayout mRlBackups;
        @BindView(R.id.llMain)
        LinearLayout mLlMain;
        @BindView(R.id.rlDayNightStyle)
        RelativeLayout mRlDayNightStyle;
        @BindView(R.id.imgDayNightStyle)
        ImageView mImgDayNightStyle;
        @BindView(R.id.tvDayNightStyle)
        TextView mTvDayNightStyle;
        @BindView(R.id.rlAgreement)
        RelativeLayout rlAgreement;
        @BindView(R.id.reveal)
        RevealColorView mReveal;

        // Gson对象
        Gson mGson;
        // 0 未上锁状态 1 上锁状态
        int mState;

        InitialView(View view) {
            super(view);
        }

        @Override
        protected void initUI() {
            // 实例化Gson
            mGson = GsonDiary.init();
            initMainToolbarNav(toolbar, "设置", R.drawable.ic_menu_white_24dp, -1, this);

            // 日夜间样式则显示为夜间模式
            if (((PinToolBarActivity) _mActivity).preferenceUtils.getIntParam(UserSetting.THEME_KEY) != R.color.black) {
                // 上一次是日间，则展示为切换夜间的图标
                mImgDayNightStyle.setImageResource(R.drawable.baseline_brightness_3_grey600_24);
                mTvDayNightStyle.setText(getResources().getString(R.string.night_mode));
            } else {
                // 夜间则展示切换日间的图标
                mImgDayNightStyle.setImageResource(R.drawable.baseline_wb_sunny_grey600_24);
                mTvDayNightStyle.setText(getResources().getString(R.string.day_mode));
            }
            // Fills mState and the lock row label from the application's cached lock flag before
            // any listener can read mState.
            showIsLock();

            // Colour the reveal returns to when the already selected swatch is tapped again.
            mBackgroundColor = R.color.primary;
            // The list order is the order of the swatches in the row. getColor and updateStyle
            // later expect each item view's tag to hold one of these colour resource ids.
            ArrayList<Integer> arrayList = new ArrayList<>();
            arrayList.add(R.color.primary);
            arrayList.add(R.color.red_primary);
            arrayList.add(R.color.pink_primary);
            arrayList.add(R.color.brown_primary);
            arrayList.add(R.color.blue_grey_primary);
            arrayList.add(R.color.yellow_primary);
            arrayList.add(R.color.deep_purple_primary);
            arrayList.add(R.color.green_primary);
            arrayList.add(R.color.deep_orange_primary);
            arrayList.add(R.color.grey_primary);
            arrayList.add(R.color.cyan_primary);
            arrayList.add(R.color.amber_primary);
            RecyclerView mRvStyleColor = view.findViewById(R.id.rvStyleColor);
            //创建默认的线性LayoutManager
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);// 方向
            mRvStyleColor.setLayoutManager(mLayoutManager);
            SettingsStyleColorAdapter mSettingsStyleColorAdapter = new SettingsStyleColorAdapter(getActivity(), arrayList);
            mSettingsStyleColorAdapter.setOnItemClickLitener((itemView, position) -> {
                // While isLoadStyle is set, that is within about 500 ms of the previous colour
                // change, a tap only shows a Snackbar and changes nothing.
                if (!isLoadStyle) {
                    int newColor = getColor(itemView);
                    // Centre of the tapped swatch in mReveal's coordinates. The reveal animation
                    // grows from this point.
                    Point pt = getLocationInView(mReveal, itemView);
                    // Tapping the selected swatch again hides the reveal to mBackgroundColor over
                    // 300 ms. Any other swatch reveals its colour over 340 ms, starting from a
                    // radius of half the swatch height.
                    if (mSelectedView == itemView) {
                        mReveal.hide(pt.x, pt.y, mBackgroundColor, 0, 300, null);
                        mSelectedView = null;
                    } else {
                        mReveal.reveal(pt.x, pt.y, newColor, itemView.getHeight() / 2, 340, null);
                    }
                    // 获取当前主题
                    int currentTheme = ThemeUtils.getCurrentTheme(_mActivity).getIntValue();
                    // A non-null view makes updateStyle take the colour from the swatch tag and
                    // lock further taps for 500 ms.
                    updateStyle(itemView, false, currentTheme);
                } else {
                    Snackbar.make(mLlMain, "更新样式中！请别频繁操作！", Snackbar.LENGTH_SHORT).show();
                }
            });
            mRvStyleColor.setAdapter(mSettingsStyleColorAdapter);

        }


        @Override
        protected void initListener() {
            // Sends mState as the "state" extra. Its value comes from the most recent showIsLock
            // call.
            mRlLock.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), LockActivity.class);
                intent.putExtra("state", mState);
                startActivityForResult(intent, SettingsFragment.REQUEST_CODE_ENABLE);
            });
            mRlMainStyle.setOnClickListener(v -> {
                start(HomeCenterFragment.newInstance());
            });
            mRlUpdateMessage.setOnClickListener(v -> {
                start(UpdateMessageFragment.newInstance());
            });
            mRlDayNightStyle.setOnClickListener(v -> {
                updateDaiNight();
            });
            rlAgreement.setOnClickListener(v -> {
                // 跳转到已读协议界面
                startActivity(new Intent(_mActivity, AgreementActivity.class));
            });
            mRlBackups.setOnClickListener(v -> {
                start(BackupCenterFragment.newInstance());
            });
        }

        /**
         * 根据锁的状态修改其图标
         */
        private void showIsLock() {
            // 获取默认锁的状态
            mState = ((ApplicationDiary) getActivity().getApplication()).getDiaryCache().getLockTrue();
            // A value of 1 means locked, so the row offers unlocking. Any other value, 0 included,
            // offers locking.
            if (mState == 1) {
                mTxtLockTitle.setText("解锁");
            } else {
                mTxtLockTitle.setText("加锁");
            }

        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Every toolbar menu click is reported as handled, and no action is taken.
            return true;
        }
    }

    /**
     * 获取在View中的位置
     *
     * @return Point
     */
    private Point getLocationInView(View src, View target) {
        final int[] l0 = new int[2];
        src.getLocationOnScreen(l0);

        final int[] l1 = new int[2];
        target.getLocationOnScreen(l1);

        // Subtracts src's screen position and adds half the target's size. For example, a 48×48
        // swatch at screen (200, 900) over a reveal at (0, 800) gives (200 − 0 + 24, 900 − 800 +
        // 24) = (224, 124).
        l1[0] = l1[0] - l0[0] + target.getWidth() / 2;
        l1[1] = l1[1] - l0[1] + target.getHeight() / 2;

        return new Point(l1[0], l1[1]);
    }

    private int getColor(View view) {
        // The tag must be an Integer colour resource id. A missing tag fails the unboxing cast
        // with a NullPointerException.
        int colorChoice = (int) view.getTag();
        return getResources().getColor(colorChoice);
    }

    /**
     * 修改主题样式
     *
     * @param view     View
     * @param isChangeDayNight 是否切换为日间模式
     */
    private void updateStyle(View view, boolean isChangeDayNight, int currentTheme) {
        // view 的tag代表需要更改的颜色资源
        int textColor;
        // 获取需要变更的颜色
        if (view != null) {
            // A swatch supplies its colour through its tag. A null view means the call comes from
            // the day/night switch instead.
            textColor = (int) view.getTag();
        } else {
            // isChangeDayNight is true when the current theme is black. In that case the saved day
            // colour is restored. Otherwise the current colour is saved as the day colour and
            // black is chosen. For example, from primary the toggle saves primary and picks black;
            // the next toggle restores primary.
            if (isChangeDayNight) {
                // 变为日间模式，还原上一次的日间颜色
                textColor = ((PinToolBarActivity) _mActivity).preferenceUtils.getIntParam(UserSetting.THEME_KEY_DAY);
                // 展示为切换夜间的图标
                mInitialView.mImgDayNightStyle.setImageResource(R.drawable.baseline_brightness_3_grey600_24);
                mInitialView.mTvDayNightStyle.setText("夜间模式");
            } else {
                // 变为夜间模式，保存当前的日间颜色
                ((PinToolBarActivity) _mActivity).preferenceUtils.saveParam(UserSetting.THEME_KEY_DAY, currentTheme);
                textColor = R.color.black;
                // 展示切换日间的图标
                mInitialView.mImgDayNightStyle.setImageResource(R.drawable.baseline_wb_sunny_grey600_24);
                mInitialView.mTvDayNightStyle.setText("日间模式");
            }
        }
        // 判断如果不是当前主题
        if (currentTheme != textColor) {
            ((PinToolBarActivity) _mActivity).preferenceUtils.saveParam(UserSetting.THEME_KEY, textColor);
            // Reached only when the new colour differs from the current theme. Re-picking the
            // active colour therefore neither saves THEME_KEY nor takes the 500 ms lock.
            if (view == null) {
                // 日夜切换，不锁定样式修改
                notifyChangeTheme(textColor, false);
            } else {
                // 点击颜色后锁定样式修改0.5秒
                notifyChangeTheme(textColor, true);
            }
        }
        // Runs on every call, including when the colour was unchanged. It applies whatever
        // ThemeUtils.getCurrentTheme reports at this point, not textColor.
        ThemeUtils.changTheme(_mActivity, ThemeUtils.getCurrentTheme(_mActivity));
    }

    /**
     * 切换主题
     *
     * @param textColor textColor
     */
    private void notifyChangeTheme(int textColor, boolean isNotifyEvent) {
        // The event object is created once and reused; each call only resets its type to
        // CHANGE_THEME.
        if (mInitialView.notifyEvent == null) {
            mInitialView.notifyEvent = new MainBaseActivity.NotifyEvent<>();
        }
        mInitialView.notifyEvent.setType(MainBaseActivity.NotifyEvent.CHANGE_THEME);
        // 锁定样式修改，0.5秒后解除
        if (isNotifyEvent) {
            // Set before the sleeper thread starts, so a tap that arrives during the wait is
            // already refused.
            mInitialView.isLoadStyle = true;
            // The background thread only sleeps and then sends an empty message. The Handler
            // delivers it on the main thread, where isLoadStyle is cleared. If the sleep is
            // interrupted, the message is sent at once.
            new Thread(() -> {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mInitialView.mEventBusPostHandler.sendMessage(new Message());
            }).start();
        }
        // The collapsed toolbar scrim takes the new colour straight away, whether or not the tap
        // lock was taken.
        mInitialView.mCollapsingToolbar.setContentScrimColor(getResources().getColor(textColor));
    }

    /**
     * 进行日夜修改
     */
    private void updateDaiNight() {
        // The screenshot overlay must be taken before any view is restyled, so the old look fades
        // out over the new one.
        showAnimation();
        // isNight 是否是夜晚
        int currentTheme = ThemeUtils.getCurrentTheme(_mActivity).getIntValue();
        boolean isNight;
        // isNight is true when the current theme is black, so the rest of this chain treats true
        // as "switching to day".
        if (currentTheme == R.color.black) {
            // 黑色主题，则该切为白天
            isNight = true;
        } else {
            isNight = false;
        }
        // 获取上一次的白天颜色
        int preferenceDayTheme = ((PinToolBarActivity) _mActivity).preferenceUtils.getIntParam(UserSetting.THEME_KEY_DAY);
        // preferenceDayTheme was read before updateStyle can overwrite THEME_KEY_DAY. The tree
        // walk below uses it only when isNight is true.
        TypedValue bgStyle = new TypedValue();
        TypedValue textStyle = new TypedValue();
        // The theme attributes below are resolved only after updateStyle has saved and applied the
        // new colour.
        updateStyle(null, isNight, currentTheme);

        Resources.Theme theme = _mActivity.getTheme();
        // With resolveRefs set to true, resourceId receives the referenced colour resource. The
        // tree walk then uses that resource for backgrounds and text.
        theme.resolveAttribute(R.attr.clockBackground, bgStyle, true);
        theme.resolveAttribute(R.attr.clockTextColor, textStyle, true);
        // 获取DecorView实例
        View decorView = _mActivity.getWindow().getDecorView();
        // 修改
        setAllChildViewsStyle(decorView, isNight, preferenceDayTheme, bgStyle, textStyle);
    }

    /**
     * 遍历修改
     *
     * @param view     View
     * @param isNight  是否白天
     * @param isResId  需要主题的資源id
     * @param bgStyle  属性值集合.主题的背景颜色
     * @param textStyle 属性值集合.主題的字體顏色
     */
    private void setAllChildViewsStyle(View view, boolean isNight, int isResId, TypedValue bgStyle, TypedValue textStyle) {
        // Plain ViewGroups are walked recursively. RecyclerViews, NavigationViews and the app bar
        // go to their own branches below. The reveal view is skipped here; it is recoloured in the
        // app bar branch instead.
        if (view instanceof ViewGroup && !(view instanceof RecyclerView) && !(view instanceof NavigationView) && view.getId() != mInitialView.mReveal.getId() && view.getId() != R.id.appbar) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                View child = viewGroup.getChildAt(i);
                // 问题：可能因为该view是包含文字的按键，可能会失误将字体背景修改了
                if (child instanceof ViewGroup && child.getBackground() != null && child.getBackground().getConstantState() != getResources().getDrawable(R.color.transparent).getConstantState()) {
                    // Only child containers whose background is not the shared transparent colour
                    // take the theme background. Containers without a background are left as they
                    // are.
                    child.setBackgroundResource(bgStyle.resourceId);
                }
                // 递归
                setAllChildViewsStyle(child, isNight, isResId, bgStyle, textStyle);
            }
        } else if (view.getId() == R.id.appbar) {
            // The app bar must contain a Toolbar with id toolbar. Going to day, the toolbar, the
            // app bar and the reveal take the saved day colour. Going to night, they take the
            // clockBackground resource.
            Toolbar toolbar = view.findViewById(R.id.toolbar);
            // 修改toolbar的背景颜色
            if (isNight) {
                // 日间则修改对应样式
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The getColor overload that takes a theme exists only from API 23. Older
                    // versions use the overload without a theme.
                    toolbar.setBackgroundColor(getResources().getColor(isResId, _mActivity.getTheme()));
                    // 修改appbar 展开的样式
                    view.setBackgroundColor(getResources().getColor(isResId, _mActivity.getTheme()));
                    mInitialView.mReveal.setBackgroundColor(getResources().getColor(isResId, _mActivity.getTheme()));
                } else {
                    toolbar.setBackgroundColor(getResources().getColor(isResId));
                    view.setBackgroundColor(getResources().getColor(isResId));
                    mInitialView.mReveal.setBackgroundColor(getResources().getColor(isResId));
                }
            } else {
                // 夜间则修改为对应颜色
                toolbar.setBackgroundResource(bgStyle.resourceId);
                view.setBackgroundResource(bgStyle.resourceId);
                mInitialView.mReveal.setBackgroundResource(bgStyle.resourceId);
            }
        } else if (view instanceof RecyclerView) {
            // 修改时间线的背景颜色
            if (view.getBackground() != null && view.getBackground().getConstantState() != getResources().getDrawable(R.color.transparent).getConstantState()) {
                view.setBackgroundResource(bgStyle.resourceId);
            }
            // Every RecyclerView with a MainCalendarAdapter refreshes its images. Only the list
            // with id rlView, or one whose class name matches ParallaxRecyclerView exactly
            // (subclasses do not match), has its children restyled.
            RecyclerView recyclerView = (RecyclerView) view;
            // 主日历列表刷新图片
            if (recyclerView.getAdapter() instanceof MainCalendarAdapter) {
                ((MainCalendarAdapter) recyclerView.getAdapter()).refreshImage(((BaseActivity) _mActivity));
            }
            // 掉用setAllChildViewsStyleRecyclerView
            if (view.getClass().getName().equals("com.priromex.phone.widget.mainCalendar.calendar.ParallaxRecyclerView") || view.getId() == R.id.rlView) {
                // Only the attached children are visited. Views held by the recycler or its pool
                // keep the old look until the clearing step further down.
                int childCount = recyclerView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = recyclerView.getChildAt(i);
                    if (view.getId() == R.id.rlView) {
                        // 主要还是时间
                        setAllChildViewsTimeView(child, bgStyle, textStyle, isNight, isResId);
                    } else {
                        // 递归
                        setAllChildViewsStyleRecyclerView(child, bgStyle, textStyle);
                    }
                }

                // 时间轴头部还原
                if (view.getId() == R.id.rlView) {
// StickyRecyclerHead的修改
                    StickyRecyclerHeadersDecoration stickyRecyclerHeadersDecorationFirst = null;
                    // Only the first StickyRecyclerHeadersDecoration found is restyled.
                    int countDecoration = recyclerView.getItemDecorationCount();
                    for (int i = 0; i < countDecoration; i++) {
                        RecyclerView.ItemDecoration itemDecoration = recyclerView.getItemDecorationAt(i);
                        if (itemDecoration instanceof StickyRecyclerHeadersDecoration) {
                            stickyRecyclerHeadersDecorationFirst = (StickyRecyclerHeadersDecoration) recyclerView.getItemDecorationAt(i);
                            break;
                        }
                    }
                    // 循环获取时间线上所有的view
                    if (stickyRecyclerHeadersDecorationFirst != null) {
                        // i is passed as an adapter position, so this restyles the headers of the
                        // first childCount items and stops at the first null header. The
                        // decoration draws these headers itself rather than attaching them as
                        // children.
                        for (int i = 0; i < childCount; i++) {
                            View viewHead = stickyRecyclerHeadersDecorationFirst.getHeaderView(recyclerView, i);
                            if (viewHead == null){
                                break;
                            }
                            // 掉用主要时间轴
                            setAllChildViewsTimeView(viewHead, bgStyle, textStyle, isNight, isResId);
                        }
                    }
                }

                // 修改后要刷新recyclerView
                try {
                    // 获取 RecyclerView 中的 mRecycler
                    Field mRecycler = RecyclerView.class.getDeclaredField("mRecycler");
                    // The Recycler is kept in a private field, so it is read through reflection.
                    // Clearing it and the pool forces the list to build fresh views instead of
                    // reusing ones styled with the old theme.
                    mRecycler.setAccessible(true);
                    // 获取 mRecycler 对象
                    Object recycler = mRecycler.get(recyclerView);
                    // 获取Recycler所在的类
                    Class[] arg = new Class[0];
                    // Looking the class up by its own name just returns RecyclerView.Recycler.
                    Class<?> mRecyclerClass = Class.forName(RecyclerView.Recycler.class.getName());
                    // 调用 Recycler 的 clear() 方法
                    Method clearMethod = mRecyclerClass.getDeclaredMethod("clear", arg);
                    clearMethod.setAccessible(true);
                    clearMethod.invoke(recycler);
                    // 清空 RecycledViewPool
                    recyclerView.getRecycledViewPool().clear();
                } catch (NoSuchFieldException e) {
                    // A reflection failure is only printed. Any exception skips the pool clear as
                    // well, so recycled views may keep the old styling.
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        } else if (view instanceof FloatingActionButton) {
            // 调整悬浮按钮的背景颜色
            FloatingActionButton floatingActionButton = (FloatingActionButton) view;
            // Going to day, the button takes the theme's colorPrimary attribute. Going to night,
            // it takes night_colorAccent.
            if (isNight) {
                floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(AttrUtils.getAttrColor(_mActivity, R.attr.colorPrimary)));
            } else {
                floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(_mActivity, R.color.night_colorAccent)));
            }
        } else if (view instanceof NavigationView) {
            // 处理抽屉的修改
            NavigationView navigationView = (NavigationView) view;
            // 导航栏item背景
            if (isNight) {
                // 日间则修改对应样式
                navigationView.setItemBackgroundResource(R.color.white);
            } else {
                // 夜间则修改为对应颜色
                navigationView.setItemBackgroundResource(R.color.night_colorBackground);
            }
            // 导航栏item字体颜色
            ColorStateList colorStateList;
            // ColorStateList uses the first spec that matches, so checked wins over pressed, and
            // enabled covers the remaining items. For example, a checked enabled item gets
            // colors[0].
            int[] colors;
            int[][] state;
            if (isNight) {
                // 日间则修改对应样式
                state = new int[][]{
                        new int[]{android.R.attr.state_checked}, // 选中状态
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_enabled}  // 未选中
                };
                // Going to day, checked and pressed items take the saved day colour, and other
                // enabled items black.
                colors = new int[]{
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(isResId, _mActivity.getTheme()) : getResources().getColor(isResId),
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(isResId, _mActivity.getTheme()) : getResources().getColor(isResId),
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(R.color.black, _mActivity.getTheme()) : getResources().getColor(R.color.black)
                };
                colorStateList = new ColorStateList(state, colors);
            } else {
                // 夜间则修改为对应颜色
                state = new int[][]{
                        new int[]{android.R.attr.state_checked}, // 选中状态
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_enabled}  // 未选中
                };
                // Going to night, checked and pressed items take the clockBackground colour, and
                // other enabled items black.
                colors = new int[]{
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(bgStyle.resourceId, _mActivity.getTheme()) : getResources().getColor(bgStyle.resourceId),
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(bgStyle.resourceId, _mActivity.getTheme()) : getResources().getColor(bgStyle.resourceId),
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(R.color.black, _mActivity.getTheme()) : getResources().getColor(R.color.black)
                };
                colorStateList = new ColorStateList(state, colors);
            }
            navigationView.setItemTextColor(colorStateList);
            // 获取到抽屉的第一个子View，就是头部的View
            RelativeLayout mRlMain = (RelativeLayout) navigationView.getHeaderView(0);
            // 修改抽屉头部背景颜色
            if (isNight) {
                // 日间则修改对应样式
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The drawer header at index 0 is cast to RelativeLayout, so the header
                    // layout's root must be one.
                    mRlMain.setBackgroundColor(getResources().getColor(isResId, _mActivity.getTheme()));
                } else {
                    mRlMain.setBackgroundColor(getResources().getColor(isResId));
                }
            } else {
                // 夜间则修改为对应颜色
                mRlMain.setBackgroundResource(bgStyle.resourceId);
            }
            // The header must contain tvTitle and tvContent. Both take clockTextColor in either
            // mode.
            TextView tvTitle = mRlMain.findViewById(R.id.tvTitle);
            TextView tvContent = mRlMain.findViewById(R.id.tvContent);
            tvTitle.setTextColor(_mActivity.getResources().getColor(textStyle.resourceId));
            tvContent.setTextColor(_mActivity.getResources().getColor(textStyle.resourceId));
        } else if (view instanceof TextView) {
            // 修改文字
            TextView textView = (TextView) view;
            // TextViews outside the excluded containers get the theme text colour and an opaque
            // theme background.
            textView.setTextColor(_mActivity.getResources().getColor(textStyle.resourceId));
            textView.setBackgroundColor(_mActivity.getResources().getColor(bgStyle.resourceId));
        }
    }

    /**
     * 遍历修改recycleerView
     *
     * @param view     View
     * @param bgStyle  属性值集合.主题的背景颜色
     * @param textStyle 属性值集合.主題的字體顏色
     */
    private void setAllChildViewsStyleRecyclerView(View view, TypedValue bgStyle, TypedValue textStyle) {
        // All twelve month backgrounds are resolved from the current theme on every call,
        // recursive calls included, before the view type is checked.
        TypedValue bkgValue = new TypedValue();
        TypedValue bkg2Value = new TypedValue();
        TypedValue bkg3Value = new TypedValue();
        TypedValue bkg4Value = new TypedValue();
        TypedValue bkg5Value = new TypedValue();
        TypedValue bkg6Value = new TypedValue();
        TypedValue bkg7Value = new TypedValue();
        TypedValue bkg8Value = new TypedValue();
        TypedValue bkg9Value = new TypedValue();
        TypedValue bkg10Value = new TypedValue();
        TypedValue bkg11Value = new TypedValue();
        TypedValue bkg12Value = new TypedValue();
        Resources.Theme theme = _mActivity.getTheme();
        theme.resolveAttribute(R.attr.bkg_01_jan, bkgValue, true);
        theme.resolveAttribute(R.attr.bkg_02_feb, bkg2Value, true);
        theme.resolveAttribute(R.attr.bkg_03_mar, bkg3Value, true);
        theme.resolveAttribute(R.attr.bkg_04_apr, bkg4Value, true);
        theme.resolveAttribute(R.attr.bkg_05_may, bkg5Value, true);
        theme.resolveAttribute(R.attr.bkg_06_jun, bkg6Value, true);
        theme.resolveAttribute(R.attr.bkg_07_jul, bkg7Value, true);
        theme.resolveAttribute(R.attr.bkg_08_aug, bkg8Value, true);
        theme.resolveAttribute(R.attr.bkg_09_sep, bkg9Value, true);
        theme.resolveAttribute(R.attr.bkg_10_oct, bkg10Value, true);
        theme.resolveAttribute(R.attr.bkg_11_nov, bkg11Value, true);
        theme.resolveAttribute(R.attr.bkg_12_dec, bkg12Value, true);

        // Containers other than rlContent get the theme background and are walked. The rlContent
        // and label subtrees are left untouched.
        if (view instanceof ViewGroup && view.getId() != R.id.rlContent) {
            ViewGroup viewGroup = (ViewGroup) view;
            //修改背景颜色
            view.setBackgroundResource(bgStyle.resourceId);
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                View child = viewGroup.getChildAt(i);
                // 递归
                setAllChildViewsStyleRecyclerView(child, bgStyle, textStyle);
            }
        } else if (view.getId() == R.id.rlContent || view.getId() == R.id.label) {
            // 已经递归到label和rlContent就不再递归了
        } else if (view instanceof TextView) {
            // 修改文字颜色和背景
            TextView textView = (TextView) view;
            // The later setBackgroundColor replaces this resource background, so the text view
            // ends up with a plain colour.
            view.setBackgroundResource(bgStyle.resourceId);
            textView.setTextColor(_mActivity.getResources().getColor(textStyle.resourceId));
            view.setBackgroundColor(_mActivity.getResources().getColor(bgStyle.resourceId));
        } else if (view instanceof ImageView) {
            ImageView img = (ImageView) view;
            // Images tagged under glideTag with "0" to "11" get the matching month background; for
            // example, "2" picks bkg_03_mar. Untagged images and any other string are left alone.
            // A tag that is not a String fails the cast.
            String tag = (String) view.getTag(R.id.glideTag);
            if (tag == null) {
                return;
            }
            switch (tag){
                case "0":
                    img.setImageResource(bkgValue.resourceId);
                    break;
                case "1":
                    img.setImageResource(bkg2Value.resourceId);
                    break;
                case "2":
                    img.setImageResource(bkg3Value.resourceId);
                    break;
                case "3":
                    img.setImageResource(bkg4Value.resourceId);
                    break;
                case "4":
                    img.setImageResource(bkg5Value.resourceId);
                    break;
                case "5":
                    img.setImageResource(bkg6Value.resourceId);
                    break;
                case "6":
                    img.setImageResource(bkg7Value.resourceId);
                    break;
                case "7":
                    img.setImageResource(bkg8Value.resourceId);
                    break;
                case "8":
                    img.setImageResource(bkg9Value.resourceId);
                    break;
                case "9":
                    img.setImageResource(bkg10Value.resourceId);
                    break;
                case "10":
                    img.setImageResource(bkg11Value.resourceId);
                    break;
                case "11":
                    img.setImageResource(bkg12Value.resourceId);
                    break;
            }
        } else if (view.getBackground() != null && view.getBackground().getConstantState() != getResources().getDrawable(R.color.transparent).getConstantState()) {
            // 修改背景
            view.setBackgroundResource(bgStyle.resourceId);
        }
    }

    /**
     * 遍历修改时间线的颜色
     *
     * @param view     View
     * @param bgStyle  属性值集合.主题的背景颜色
     * @param textStyle 属性值集合.主題的字體顏色
     * @param isNight 是否白天
     * @param isResId 需要主题的資源id
     */
    private void setAllChildViewsTimeView(View view, TypedValue bgStyle, TypedValue textStyle, boolean isNight, int isResId) {
        // Containers other than rlContent get the theme background and are walked. The checks
        // below run in order, so vPhoto matches before the TextView tests.
        if (view instanceof ViewGroup && view.getId() != R.id.rlContent) {
            ViewGroup viewGroup = (ViewGroup) view;
            view.setBackgroundResource(bgStyle.resourceId);
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                View child = viewGroup.getChildAt(i);
                // 递归
                setAllChildViewsTimeView(child, bgStyle, textStyle, isNight, isResId);
            }
        } else if (view.getId() == R.id.vPhoto) {
        } else if (view instanceof TextView && view.getId() != R.id.textView1 || view.getId() == R.id.tvView || view.getId() == R.id.vBottom) {// 天数的view
        } else if (view instanceof TextView && view.getId() == R.id.textView1) { // 显示日期的文字，比如星期几月份几等等
            // Only textView1 reaches here. Other TextViews, and views with id tvView or vBottom,
            // match the empty branch above and keep their look. Going to day, the text takes the
            // saved day colour; going to night, it takes night_colorPrimary.
            if (isNight) {
                // 日间则修改对应样式
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((TextView) view).setTextColor(getResources().getColor(isResId, _mActivity.getTheme()));
                } else {
                    ((TextView) view).setTextColor(getResources().getColor(isResId));
                }
            } else {
                // 这个时候retId=R.color.night_colorPrimary
                ((TextView) view).setTextColor(getResources().getColor(R.color.night_colorPrimary));
            }
        } else if (view.getBackground() != null && view.getBackground().getConstantState() != getResources().getDrawable(R.color.transparent).getConstantState()) {
            // 修改背景
            view.setBackgroundResource(bgStyle.resourceId);
        }
    }

    /**
     * 切换主题的动画效果
     */
    private void showAnimation() {
        final View decorView = _mActivity.getWindow().getDecorView();
        //使用缓存截图
        Bitmap cacheBitmap = getCacheBitmapFromView(decorView);
        // The overlay is shown only when a screenshot could be taken. Otherwise the switch happens
        // without a fade.
        if (decorView instanceof ViewGroup && cacheBitmap != null) {
            // A full-size view showing the old screenshot is added on top of the decor view. It
            // fades from opaque to clear over 300 ms and is removed in onAnimationEnd, so the
            // restyled screen underneath appears to cross-fade in.
            final View view = new View(_mActivity);
            BitmapDrawable bd = new BitmapDrawable(getResources(), cacheBitmap);
            view.setBackgroundDrawable(bd);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) decorView).addView(view, params);
            ObjectAnimator oa = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
            oa.setDuration(300);
            oa.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ((ViewGroup) decorView).removeView(view);
                }
            });
            oa.start();
        }
    }


    /**
     * 获取当前页面View的截图，使用缓存
     */
    private Bitmap getCacheBitmapFromView(View view) {
        // Builds the drawing cache and copies it with createBitmap, so the returned bitmap stays
        // valid after the cache is turned off. Returns null when no cache could be built.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        final Bitmap drawingCache = view.getDrawingCache();
        Bitmap bitmap;
        if (drawingCache != null) {
            bitmap = Bitmap.createBitmap(drawingCache);
            view.setDrawingCacheEnabled(false);
        } else {
            bitmap = null;
        }
        return bitmap;
    }

}
