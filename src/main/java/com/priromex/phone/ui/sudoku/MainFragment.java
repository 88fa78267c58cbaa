/*
 * Shows a day-by-day pager of diary pages whose toolbar title is the date of the selected page,
 * with the start page standing for today. onCreateView keeps the saved state and both data
 * sources, then builds InitialView. InitialView's initUI prefills the Sudoku table, loads the
 * user's templates and sets up MainAdapter at the start position, and its initListener retitles
 * the toolbar as pages change. The toolbar menu opens the template editor. onFragmentResult
 * refreshes the current page's list or reloads the templates when an editor returns OK.
 */
package com.priromex.phone.ui.sudoku;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lib.library.phone.BaseInitView;
import com.priromex.common.constant.ForResult;
import com.priromex.data.source.local.SudokuLocalDataSource;
import com.priromex.data.source.local.SudokuTemplateLocalDataSource;
import com.priromex.db.update.DbUtil;
import com.priromex.entity.DiaryMain;
import com.priromex.entity.Sudoku;
import com.priromex.entity.SudokuTemplate;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.base.fragment.BaseFragment;
import com.priromex.phone.ui.sudoku.adapter.MainAdapter;
import com.priromex.phone.ui.sudoku.adapter.MainItemAdapter;
import com.priromex.phone.ui.sudoku.temp.MainTempFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainFragment extends BaseFragment {

    private InitialView mInitialView;
    private SudokuLocalDataSource mSudokuBll;
    private SudokuTemplateLocalDataSource mSudokuTemplateBll;

    public static MainFragment newInstance(boolean ifMain) {
        MainFragment mg = new MainFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("arg_is_main", ifMain);
        mg.setArguments(bundle);
        return mg;
    }

    /** The state onCreateView received, read when InitialView restores the page. */
    private Bundle savedInstanceState;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_sudoku, container, false);
        // Assigned before InitialView is constructed, together with both data sources, because
        // initUI reads them.
        this.savedInstanceState = savedInstanceState;
        mSudokuTemplateBll = DbUtil.getSudokuTemplateBll();
        mSudokuBll = DbUtil.getSudokuBll();
        mInitialView = new InitialView(viewRoot);
        return viewRoot;
    }

    /**
     * STARTACTIVITY_ADD and STARTACTIVITY_EDIT are the add and edit request codes that
     * MainItemFragment starts through this fragment. STARTACTIVITY_SUDO_MAIN_TEMP comes from the
     * template editor opened from the toolbar menu.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Results other than OK, such as a closed editor without saving, change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ForResult.STARTACTIVITY_ADD:
                case ForResult.STARTACTIVITY_EDIT:
                    // 普通编辑业务成功
                    RecyclerView recyclerView = mInitialView.mViewPager.findViewWithTag(mInitialView.mViewPager.getCurrentItem());
                    // With no page view or adapter there is nothing to refresh. Otherwise
                    // refreshDate reloads the adapter's entries before the redraw.
                    if (recyclerView == null || recyclerView.getAdapter() == null) {
                        return;
                    }
                    ((MainItemAdapter) recyclerView.getAdapter()).refreshDate();
                    // 刷新数据
                    recyclerView.getAdapter().notifyDataSetChanged();
                    break;
                case ForResult.STARTACTIVITY_SUDO_MAIN_TEMP:
                    // 模板编辑后重新加载模板
                    mInitialView.mSudokuTemplates = mSudokuTemplateBll.queryAll();
                    mInitialView.mMainAdapter.notifyDataSetChanged();
                    mInitialView.mViewPager.setAdapter(mInitialView.mMainAdapter);
                    mInitialView.mViewPager.setCurrentItem(mInitialView.mPosition, false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    /**
     * Holds the toolbar and pager filled in by MainFragment$InitialView_ViewBinding, plus the page
     * state. It also serves as the toolbar's menu listener.
     */
    public class InitialView extends BaseInitView implements Toolbar.OnMenuItemClickListener {
        // ViewPager数据
        ArrayList<DiaryMain> mDiaryMains;
        ArrayList<SudokuTemplate> mSudokuTemplates;
        /**
         * 定义一个中间值作为初始化的当前日期
         */
        Calendar currentCalendar;
        int mMaxValue;
        int mPosition; // 当前位置
        @BindView(R.id.toolbar)
        Toolbar mToolbar;
        @BindView(R.id.viewPager)
        ViewPager mViewPager;
        MainAdapter mMainAdapter;

        InitialView(View viewRoot) {
            super(viewRoot);
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_edit:
                    // The result is handled in onFragmentResult and reloads the templates.
                    MainFragment.this.startForResult(MainTempFragment.newInstance(mSudokuTemplates), ForResult.STARTACTIVITY_SUDO_MAIN_TEMP);
                default:
                    break;
            }
            return false;
        }

        @Override
        protected void initUI() {
            // The start position 500 is half of the 1000 passed to MainAdapter, and onPageSelected
            // counts days from it.
            mMaxValue = 1000;
            mPosition = mMaxValue / 2;
            // 给定初始化数据
            mDiaryMains = new ArrayList<>();
            mSudokuTemplates = new ArrayList<>();
            // The toolbar first shows today's date. Its menu comes from menu_sudo, with this
            // object handling the clicks.
            initMainToolbarNav(mToolbar, new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date()), R.drawable.ic_menu_white_24dp, R.menu.menu_sudo, this);
            // 恢复数据
            if (savedInstanceState != null) {
                // A restored position replaces 500. getInt gives 0 when the key is absent.
                mPosition = savedInstanceState.getInt("mPosition");
            }
            // 绑定数据库任务数据
            mSudokuBll.preFillDatabase(MainFragment.this.getContext());
            // 定义一个中间值作为初始化的当前日期
            currentCalendar = Calendar.getInstance();
            currentCalendar.setTime(new Date());
            // 获取系统的数据
            List<Sudoku> sudokus = mSudokuBll.getSudokus(true);
            // Each stored Sudoku becomes a DiaryMain with its issue as content and its title as
            // title.
            for (Sudoku sudoku : sudokus) {
                DiaryMain diaryMain = new DiaryMain();
                diaryMain.setContent(sudoku.getIssue());
                diaryMain.setTitle(sudoku.getTitle());
                mDiaryMains.add(diaryMain);
            }
            // 从数据中加入用户的模板数据
            mSudokuTemplates = mSudokuTemplateBll.queryAll();
            // 实例化适配器
            //子Fragment必须使用getChildFragmentManager()
            this.mMainAdapter = new MainAdapter(getChildFragmentManager(), mMaxValue, mPosition, mSudokuTemplates);
            mViewPager.setAdapter(mMainAdapter);
            // Jumps without a scroll animation, so the pager opens directly on the start page.
            mViewPager.setCurrentItem(mPosition, false);
        }

        @Override
        protected void initListener() {
            // viewPager改变事件监听
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // 获取滚动多少天
                    int day = position - mPosition;
                    // 加上已经滚动的天数得到的天数，预设为0（也就是第500天），例如往后滑动一天是501，表示后面一天相对于第500天，这个数据不会改变
                    Calendar calendar = Calendar.getInstance();
                    // Counts from the current date, not from currentCalendar. With mPosition 500,
                    // selecting page 498 gives day = -2, so the title shows the date two days ago.
                    calendar.setTime(new Date());
                    // 加上已经滚动过的天数，预设日期就会增加day的值,前加后减//注意日历加日可以自动跳转到月
                    calendar.add(Calendar.DATE, day);
                    // 修改标题天数
                    ((TextView) mToolbar.findViewById(R.id.tvTitle)).setText(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(calendar.getTime()));
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }
}
