/*
 * Hosts the main screen: a drawer with a navigation menu over a fragment container whose root page
 * is the time line or the calendar, chosen by the cached main-screen setting. onCreate loads that
 * root once and InitialView wires the drawer and its header. Menu clicks change the page above the
 * root, either reusing a fragment already on the stack or starting a new one after popping back to
 * the root. Back presses close the drawer first, then pop the stack, and at the root need two
 * presses within two seconds to exit.
 */
package com.priromex.phone.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.hw.ycshareelement.YcShareElement;
import com.lib.library.phone.BaseInitView;
import com.lib.library.utils.InputUtils;
import com.priromex.common.constant.ListType;
import com.priromex.common.constant.UserSetting;
import com.priromex.phone.ui.base.fragment.BaseFragment;
import com.priromex.phone.ui.calendar.mainCalendar.MainCalendarFragment;
import com.priromex.phone.ui.collection.CollectionFragment;
import com.priromex.phone.ui.date.DatePickerFragment;
import com.priromex.phone.ui.photo.PhotoFragment;
import com.priromex.phone.ui.settings.SettingsFragment;
import com.priromex.phone.ui.sudoku.MainFragment;
import com.priromex.phone.ui.tag.TagsFragment;
import com.priromex.phone.ui.time.TimeLineFragment;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 主Activity
 */
public class MainActivity extends MainBaseActivity implements NavigationView.OnNavigationItemSelectedListener, BaseFragment.OnFragmentOpenDrawerListener {

    /**
     * Set in onCreate; the drawer, back and menu handlers all reach the views and the back-press
     * timestamp through it.
     */
    private MainActivity.InitialView mInitialView;

    /**
     * 初始化
     */
    @Override
    protected void onInitCreate(Bundle savedInstanceState) {
        // Delegates to onInitCreateP, whose MainBaseActivity version starts the background load,
        // registers the broadcast receiver and subscribes to EventBus.
        onInitCreateP(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, because window content transitions have
        // to be requested before the content view is set.
        YcShareElement.enableContentTransition(this.getApplication());// 开启全局支持过渡
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_calendar);
        // Built only after setContentView, since initUI looks up dlMain and nvMain in this layout.
        mInitialView = new MainActivity.InitialView();
        // 0: 时间轴为主界面, 1: 日历为主界面
        switch (getMyApplicationDiary().getDiaryCache().getSettingMain()) {
            case UserSetting.SETTING_MAIN_0:
                // findFragment is checked first because after a recreate the restored root is
                // already there, and loading another one would stack a duplicate.
                TimeLineFragment timeLineFragment = findFragment(TimeLineFragment.class);
                if (timeLineFragment == null) {
                    loadRootFragment(R.id.flContainer, TimeLineFragment.newInstance(ListType.TIME_LINE));
                }
                break;
            case UserSetting.SETTING_MAIN_1:
                // Setting 1 does the same with the calendar; the switch has no default, so any
                // other value loads no root and leaves flContainer empty.
                MainCalendarFragment mainCalendarFragment = findFragment(MainCalendarFragment.class);
                if (mainCalendarFragment == null) {
                    loadRootFragment(R.id.flContainer, MainCalendarFragment.newInstance());
                }
                break;
        }
    }

    @Override
    protected void onInitCreateP(@Nullable Bundle savedInstanceState) {
        // Keeps the MainBaseActivity setup; anything added after this call runs once the receiver
        // and EventBus are registered.
        super.onInitCreateP(savedInstanceState);
    }

    /**
     * 类似于 startActivityForResult ,由 onActivityResult接收数据
     * 此处正常调用{@link MainActivity#onActivityResult(int requestCode, int resultCode, Intent data)}即可
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 当调用 startActivity 后，正常跳到另外一个界面，但在 另外一个界面 调用 finishAfterTransition 后 启动的 Activity 会接收到该回调
     * <p>
     * 说明：跳转返回的时候，会调用被启动Activity的 onActivityReenter 方法；我们需要在这个方法里面获取被启动Activity传来的数据，并设置共享元素集合；我们可以在这个方法里面对数据进行个性化处理，比如图片的点击放大功能；当然，不需要处理数据的话可以不调用onActivityReenter（）
     * 否则SDK会在合适的时机自动执行onActivityReenter（）
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // The return is handed to whichever fragment is on top now; with an empty stack nothing is
        // forwarded.
        BaseFragment supportFragment = (BaseFragment) getTopFragment();
        if (null != supportFragment) {
            // The lambda ignores its sharedElements argument and only passes resultCode and data
            // on to the fragment's own onActivityReenter.
            YcShareElement.onActivityReenter(this, resultCode, data,
                    sharedElements -> supportFragment.onActivityReenter(resultCode, data));
        }
    }

    /**
     * true lets the user open the drawer again; false closes it and blocks user swipes, although
     * programmatic openDrawer calls such as the one in onOpenDrawer still open it.
     */
    public void isUnLocked(boolean isNoteUnLocked) {
        if (isNoteUnLocked) {
            mInitialView.mDLMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            mInitialView.mDLMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Overrides the no-animation default of MainBaseActivity, so fragment changes in this
        // Activity use a vertical animation.
        return new DefaultVerticalAnimator();
    }

    /**
     * 判断抽屉是否打开
     */
    @Override
    public void onBackPressedSupport() {
        // An open drawer takes the whole back press: it is closed and nothing is popped.
        if (mInitialView.mDLMain.isDrawerOpen(GravityCompat.START)) {
            mInitialView.mDLMain.closeDrawer(GravityCompat.START);
        } else {
            ISupportFragment supportFragment = getTopFragment();

            if (supportFragment instanceof BaseFragment) {
                // Returning to a main page re-checks the Home item, so the drawer highlight
                // matches the page shown.
                if (((BaseFragment) supportFragment).isMain()) {
                    mInitialView.mNVMain.setCheckedItem(R.id.menuHome);
                }
            }

            // 获取根栈的Fragment数量
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                // More than one back stack entry means a page sits above the root, so that page is
                // removed instead of leaving the app.
                pop();
            } else {
                // 2秒内连按两次退出
                if (System.currentTimeMillis() - mInitialView.TOUCH_TIME < InitialView.WAIT_TIME) {
                    // Example: a first press at time t toasts and sets TOUCH_TIME to t; a second
                    // press at t + 1500 gives 1500 < 2000 and finishes, while one at t + 2500
                    // toasts again and restarts the window. TOUCH_TIME starts at 0, so the first
                    // press at the root always toasts.
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    mInitialView.TOUCH_TIME = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * 打开抽屉监听器
     */
    @Override
    public void onOpenDrawer() {
        // 左上角的点击返回
        if (!mInitialView.mDLMain.isDrawerOpen(GravityCompat.START)) {
            // The check makes the call a no-op while the drawer is already open.
            mInitialView.mDLMain.openDrawer(GravityCompat.START);
        }
    }

    /**
     * 初始化View
     */
    private final class InitialView extends BaseInitView {
        /**
         * Views from activity_main_calendar, filled in initUI; the back, menu and lock handlers
         * use mDLMain and mNVMain.
         */
        DrawerLayout mDLMain;
        NavigationView mNVMain;
        TextView mTvTitle;

        /*连续回退两次:第二次间隔*/
        private long TOUCH_TIME = 0;
        /**
         * 2000 ms window for the second back press; TOUCH_TIME above holds the millisecond time of
         * the last press that showed the toast and is only written by onBackPressedSupport.
         */
        private static final long WAIT_TIME = 2 * 1000L;

        @Override
        protected void initUI() {
            mDLMain = MainActivity.this.findViewById(R.id.dlMain);
            mNVMain = MainActivity.this.findViewById(R.id.nvMain);
            // The title view is looked up inside the first header, index 0, of the navigation
            // view.
            mTvTitle = mNVMain.getHeaderView(0).findViewById(R.id.tvTitle);
            // 设置标题
            try {
                // getVersionName declares Exception; if the package lookup fails, the stack trace
                // is printed and the title keeps its layout text.
                mTvTitle.setText("当前版本号:" + getVersionName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void initListener() {
            // 初始化 菜单
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(MainActivity.this,
                    mDLMain, R.string.drawer_open, R.string.drawer_close);
            // syncState matches the toggle's indicator to whether the drawer is open now; the
            // toggle itself is not added as a drawer listener here.
            toggle.syncState();
            // 设置监听
            mNVMain.setNavigationItemSelectedListener(MainActivity.this);
            // 设置默认选中的菜单
            mNVMain.setCheckedItem(R.id.menuHome);

            // 抽屉滑动监听
            mDLMain.addDrawerListener(new DrawerLayout.DrawerListener() {
                // Runs on every slide step of a drag, not once per opening, so hideSoftInput is
                // called repeatedly.
                @Override
                public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                    // 滑动的时候就隐藏键盘
                    InputUtils.hideSoftInput(MainActivity.this.getActivity());
                }

                // The remaining callbacks exist only to satisfy the interface and do nothing.
                @Override
                public void onDrawerOpened(@NonNull View drawerView) {
                }

                @Override
                public void onDrawerClosed(@NonNull View drawerView) {
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                }
            });

        }
    }

    /**
     * 抽屉的点击监听
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull final MenuItem item) {
        // 关闭抽屉
        mInitialView.mDLMain.closeDrawer(GravityCompat.START);
        // 延迟0.25秒加载 ， 避免卡顿
        mInitialView.mDLMain.postDelayed(() -> {
            // handle navigation
            int id = item.getItemId();

            // Read only when the delayed block runs; every item except Home starts its page from
            // this fragment.
            BaseFragment topFragment = (BaseFragment) getTopFragment();

            // 菜单选中后加载
            Class popToClass;
            // popToClass is the root page for the current setting, with the time line for unknown
            // values, so new pages are started directly above the root.
            switch (getMyApplicationDiary().getDiaryCache().getSettingMain()) {
                case UserSetting.SETTING_MAIN_0:
                    popToClass = TimeLineFragment.class;
                    break;
                case UserSetting.SETTING_MAIN_1:
                    popToClass = MainCalendarFragment.class;
                    break;
                default:
                    popToClass = TimeLineFragment.class;
                    break;
            }

            // Each non-Home item follows one pattern: a fragment already on the stack is brought
            // up with SINGLETASK, which pops everything above it; otherwise the stack is popped
            // back to popToClass, kept because the last argument is false, and a new instance is
            // started. Example: root then Photo, then Tags leaves root and Tags, so at most one
            // such page sits above the root.
            switch (id) {
                case R.id.menuCollection:
                    // 事先查看是否存在CollectionFragment，存在则直接拿来用，不必再次初始化
                    CollectionFragment collectionFragment = findFragment(CollectionFragment.class);
                    if (collectionFragment == null) {
                        // 使用两种不同的启动模式进行跳转，最终效果一样的
                        topFragment.startWithPopTo(CollectionFragment.newInstance(ListType.COLLECTION, true), popToClass, false);
                    } else {
                        topFragment.start(collectionFragment, ISupportFragment.SINGLETASK);
                    }

                    break;
                case R.id.menuDatePicker:
                    DatePickerFragment datePickerFragment = findFragment(DatePickerFragment.class);
                    if (datePickerFragment == null) {
                        // 使用两种不同的启动模式进行跳转，最终效果一样的
                        topFragment.startWithPopTo(DatePickerFragment.newInstance(true), popToClass, false);
                    } else {
                        topFragment.start(datePickerFragment, ISupportFragment.SINGLETASK);
                    }
                    break;
                case R.id.menuHome:
                    // Home brings back the root for the current setting with SINGLETASK, popping
                    // every page above it; unlike the other items it calls the Activity's start,
                    // not the top fragment's.
                    switch (getMyApplicationDiary().getDiaryCache().getSettingMain()) {
                        case UserSetting.SETTING_MAIN_0:
                            TimeLineFragment timeLineFragment = findFragment(TimeLineFragment.class);
                            start(timeLineFragment, ISupportFragment.SINGLETASK);
                            break;
                        case UserSetting.SETTING_MAIN_1:
                            MainCalendarFragment mainCalendarFragment = findFragment(MainCalendarFragment.class);
                            start(mainCalendarFragment, ISupportFragment.SINGLETASK);
                            break;
                    }
                    break;
                case R.id.menuPhoto:
                    PhotoFragment photoFragment = findFragment(PhotoFragment.class);
                    if (photoFragment == null) {
                        // 使用两种不同的启动模式进行跳转，最终效果一样的
                        topFragment.startWithPopTo(PhotoFragment.newInstance(true), popToClass, false);
                    } else {
                        topFragment.start(photoFragment, ISupportFragment.SINGLETASK);
                    }
                    break;
                case R.id.menuSetting:
                    SettingsFragment settingsFragment = findFragment(SettingsFragment.class);
                    if (settingsFragment == null) {
                        topFragment.startWithPopTo(SettingsFragment.newInstance(true), popToClass, false);
                    } else {
                        topFragment.start(settingsFragment, ISupportFragment.SINGLETASK);
                    }
                    break;
                case R.id.menuSudoku:
                    MainFragment mainFragment = findFragment(MainFragment.class);
                    if (mainFragment == null) {
                        topFragment.startWithPopTo(MainFragment.newInstance(true), popToClass, false);
                    } else {
                        topFragment.start(mainFragment, ISupportFragment.SINGLETASK);
                    }
                    break;
                case R.id.menuTag:
                    TagsFragment tagsFragment = findFragment(TagsFragment.class);
                    if (tagsFragment == null) {
                        topFragment.startWithPopTo(TagsFragment.newInstance(true), popToClass, false);
                    } else {
                        topFragment.start(tagsFragment, ISupportFragment.SINGLETASK);
                    }
                    break;
                default:
                    break;
            }
        }, 250);

        // Returning true at once marks the item as selected before the delayed page change runs.
        return true;
    }


    /**
     * 功能描述:获取版本号
     */
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        // getPackageInfo throws NameNotFoundException for an unknown package, which is why the
        // method declares Exception and initUI catches it.
        return packInfo.versionName;
    }


}
