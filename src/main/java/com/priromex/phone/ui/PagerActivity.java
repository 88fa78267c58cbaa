/*
 * Shows a four-page intro in a ViewPager whose background blends between one color per page while
 * swiping, with one indicator dot per page. Next advances one page; Skip, and Finish, which is
 * shown only on the last page, both store the time line as main screen and open MainActivity. The
 * pages are PlaceholderFragment instances built by SectionsPagerAdapter; the third page tags five
 * views so the Activity can find them by tag and grow them in when that page is selected. The
 * field page holds the current index and is shared by the page listener and the Next button.
 */
package com.priromex.phone.ui;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.viewpager.widget.ViewPager;

import com.lib.library.utils.imageloader.ImageLoader;
import com.priromex.common.constant.UserSetting;
import com.priromex.phone.ApplicationDiary;

public class PagerActivity extends AppCompatActivity{
    private SectionsPagerAdapter mSectionsPagerAdapter;

    private ImageButton mNextBtn;
    private Button mSkipBtn;
    private Button mFinishBtn;
    private ImageView zero;
    private ImageView one;
    private ImageView two;
    private ImageView three;

    /**
     * Indicator dots in page order, so index i is the dot for page i; filled in onCreate.
     */
    private ImageView[] indicators;

    /**
     * Current page index, 0 to 3; written by onPageSelected and incremented by Next.
     */
    private int page = 0;

    private ViewPager mViewPager;
    private CoordinatorLayout mCoordinator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //用于兼容drawableleft
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // 透明状态栏,内容延伸到状态栏下
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw behind the status bar, which
            // then gets a translucent black color; only from Lollipop on, where setStatusBarColor
            // exists.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black_trans80));
        }
        setContentView(R.layout.pager);

        // activity_intro
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mNextBtn = (ImageButton) findViewById(R.id.intro_btn_next);
        // Tints the next arrow white by hand on Lollipop and older; because of <=, API 21 is
        // included as well.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            //Compat tinting for API 15, 16, 17, 18, 19 and 20
            Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_chevron_right_24dp);
            if (d != null) {
                Drawable wrapDrawable = DrawableCompat.wrap(d);
                DrawableCompat.setTint(wrapDrawable, 0xFFFFFFFF);
                DrawableCompat.setTintMode(wrapDrawable, PorterDuff.Mode.SRC_IN);
                mNextBtn.setImageDrawable(wrapDrawable);
            }
        }
        mSkipBtn = (Button) findViewById(R.id.intro_btn_skip);
        mFinishBtn= (Button) findViewById(R.id.intro_btn_finish);
        zero = (ImageView) findViewById(R.id.intro_indicator_0);
        one = (ImageView) findViewById(R.id.intro_indicator_1);
        two = (ImageView) findViewById(R.id.intro_indicator_2);
        three = (ImageView) findViewById(R.id.intro_indicator_3);

        mCoordinator=(CoordinatorLayout) findViewById(R.id.main_content);

        indicators = new ImageView[]{zero, one, two, three};

        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // A limit of 4 keeps every one of the four pages alive, so page views are not destroyed
        // while swiping and the third page's views keep their animated state.
        mViewPager.setOffscreenPageLimit(4);

        mViewPager.setCurrentItem(page);
        // The page listener is only added below, so the first dot is marked here.
        updateIndicators(page);
        final int color1 = ContextCompat.getColor(this, R.color.cyan500);
        final int color2 = ContextCompat.getColor(this, R.color.amber200);
        final int color3 = ContextCompat.getColor(this, R.color.light_blue500);
        final int color4 = ContextCompat.getColor(this, R.color.light_green500);

        // The index matches the page, so colorList must stay as long as the page count of 4.
        final int[] colorList = new int[]{color1, color2, color3, color4};
        final ArgbEvaluator evaluator = new ArgbEvaluator();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                /*color update*/
                int colorUpdate = (Integer) evaluator.evaluate(positionOffset, colorList[position], colorList[position == 3 ? position : position + 1]);
                // position is the left page of the pair on screen and positionOffset runs from 0
                // to 1 toward the next one; e.g. position 1 with offset 0.5 gives the halfway
                // blend of color2 and color3. On the last page the target index is clamped to 3,
                // so colorList[4] is never read.
                mViewPager.setBackgroundColor(colorUpdate);
            }

            @Override
            public void onPageSelected(int position) {
                // Storing the page keeps Next in step after a manual swipe, since Next increments
                // this value.
                page = position;

                updateIndicators(page);

                switch (position) {
                    case 0:
                        mViewPager.setBackgroundColor(color1);
                        break;
                    case 1:
                        mViewPager.setBackgroundColor(color2);
                        break;
                    // The five views start hidden at zero scale from defaultView and grow to full
                    // size with a 51 ms delay and a 1001 ms duration; findViewWithTag searches the
                    // ViewPager's children, where the page views live. They are never reset, so
                    // coming back to this page later animates toward the state they already have
                    // and shows no change.
                    case 2:
                        // 显示动画
                        showHideView(mViewPager.findViewWithTag("fab1"), 51, 1000+1);
                        showHideView(mViewPager.findViewWithTag("fab2"), 51, 1000+1);
                        showHideView(mViewPager.findViewWithTag("fab3"), 51, 1000+1);
                        showHideView(mViewPager.findViewWithTag("fab4"), 51, 1000+1);
                        showHideView(mViewPager.findViewWithTag("fab5"), 51, 1000+1);
                        mViewPager.setBackgroundColor(color3);
                        break;
                    case 3:
                        mViewPager.setBackgroundColor(color4);
                        break;
                }

                // The last page swaps the Next arrow for the Finish button.
                mNextBtn.setVisibility(position == 3 ? View.GONE : View.VISIBLE);
                mFinishBtn.setVisibility(position == 3 ? View.VISIBLE : View.GONE);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // ++page advances before the call, e.g. 1 becomes 2 and page 2 is shown; onPageSelected
        // then writes the same value back. Next is hidden on page 3, so normal use does not push
        // it past the last page.
        mNextBtn.setOnClickListener(v -> mViewPager.setCurrentItem(++page,true));

        mSkipBtn.setOnClickListener(v -> finishToMain());
        mFinishBtn.setOnClickListener(v -> finishToMain());

    }

    /* update the indicators */
    void updateIndicators(int position) {
        // Only the dot at position gets the selected drawable; a position outside 0 to 3 leaves
        // every dot unselected.
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(
                    i == position ? R.drawable.indicator_selected : R.drawable.indicator_unselected
            );
        }
    }

    // animate show
    private void showHideView(final View view, int delay, int duration) {
        // Animates the view to full opacity and scale; on Lollipop and later translationZ rises to
        // 25 from the 2 set by defaultView, which raises the view's shadow.
        final ViewPropertyAnimator viewPropertyAnimator = view.animate();
        viewPropertyAnimator.alpha(1f)
                .scaleX(1f)
                .scaleY(1f);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewPropertyAnimator.translationZ(25);
        }
        viewPropertyAnimator.setDuration(duration);
        // The delay and duration are in milliseconds, and the delay counts before the duration
        // starts.
        viewPropertyAnimator.setStartDelay(delay);
        viewPropertyAnimator.setInterpolator(new FastOutLinearInInterpolator());
        viewPropertyAnimator.start();
    }

    /***
     * 动画开始前将界面缩小隐藏
     * @param view
     */
    private static void defaultView(View view) {
        // Sets the start state for showHideView: fully transparent, zero size and, on Lollipop and
        // later, a small Z of 2.
        view.setAlpha(0f);
        view.setScaleY(0f);
        view.setScaleX(0f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setTranslationZ(2f);
        }
    }

    /**
     * 完成去主界面
     */
    private void finishToMain() {
        getSharedPreferences(UserSetting.SETTING, Context.MODE_PRIVATE);
        // Stores the time line as main screen, so MainActivity loads TimeLineFragment as its root.
        ApplicationDiary.getInstance().getDiaryCache().setSettingMain(UserSetting.SETTING_MAIN_0);
        Intent intent = new Intent();
        intent.setClass(PagerActivity.this, MainActivity.class);
        startActivity(intent);
        // finish removes the intro, so Back from the main screen does not return to it.
        finish();
    }


    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        private SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 become section numbers 1 to 4; onCreateView subtracts 1 again.
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Fixed at four, matching indicators and colorList.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No page titles are shown.
            return null;
        }

    }

    public static class PlaceholderFragment extends Fragment {
        /**
         * The argument key for the page number this fragment represents.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        private static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            // The number is kept in the arguments Bundle, so it survives when the framework
            // recreates the fragment.
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * A public empty constructor is required so the framework can recreate the fragment by
         * reflection.
         */
        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Switches on the zero-based page; any other value falls through and returns null,
            // which gives the page no view.
            switch (getArguments().getInt(ARG_SECTION_NUMBER) - 1) {
                case 0: {
                    View view = inflater.inflate(R.layout.pager_fragment_one, container, false);
                    ImageLoader.with(getActivity(), R.drawable.page_one, (ImageView) view.findViewById(R.id.section_img_one));
                    return view;
                }
                case 1: {
                    View view = inflater.inflate(R.layout.pager_fragment_two, container, false);
                    ImageLoader.with(getActivity(),R.drawable.page_two, (ImageView) view.findViewById(R.id.section_img_two));
                    return view;
                }
                case 2: {
                    View view = inflater.inflate(R.layout.pager_fragment_three, container, false);
                    // The tags let PagerActivity find these views with findViewWithTag, since it
                    // holds no reference into this fragment.
                    view.findViewById(R.id.fab1).setTag("fab1");
                    view.findViewById(R.id.fab2).setTag("fab2");
                    view.findViewById(R.id.fab3).setTag("fab3");
                    view.findViewById(R.id.fab4).setTag("fab4");
                    view.findViewById(R.id.fab5).setTag("fab5");
                    // Starts the five views hidden so that onPageSelected can animate them in.
                    defaultView(view.findViewById(R.id.fab1));
                    defaultView(view.findViewById(R.id.fab2));
                    defaultView(view.findViewById(R.id.fab3));
                    defaultView(view.findViewById(R.id.fab4));
                    defaultView(view.findViewById(R.id.fab5));
                    ImageLoader.with(getActivity(),R.drawable.page_three, (ImageView) view.findViewById(R.id.section_img_three));
                    return view;
                }
                case 3: {
                    View view = inflater.inflate(R.layout.pager_fragment_four, container, false);
                    ImageLoader.with(getActivity(),R.drawable.page_four1, (ImageView) view.findViewById(R.id.section_img_four));
                    ImageLoader.with(getActivity(),R.drawable.page_four2, (ImageView) view.findViewById(R.id.section_img_four2));
                    return view;
                }
            }
            return null;
        }
    }
}
