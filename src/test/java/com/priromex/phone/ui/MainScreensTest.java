/*
 * Drives the main screen as a user does, through AppRunner: the first-run intro pager, the
 * navigation drawer and the back key. Each test routes RxJava's io scheduler to trampoline, so
 * background work runs on the calling thread. tearDown resets RxJava's plugins so that the swap
 * does not reach later tests. The home-screen choice is read back from the "SETTING" preferences
 * file, where -1 means that nothing has been stored yet.
 */
package com.priromex.phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.priromex.phone.ui.calendar.mainCalendar.MainCalendarFragment;
import com.priromex.phone.ui.collection.CollectionFragment;
import com.priromex.phone.ui.date.DatePickerFragment;
import com.priromex.phone.ui.photo.PhotoFragment;
import com.priromex.phone.ui.settings.SettingsFragment;
import com.priromex.phone.ui.sudoku.MainFragment;
import com.priromex.phone.ui.tag.TagsFragment;
import com.priromex.phone.ui.time.TimeLineFragment;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /**
     * Gives -1 when SETTING_MAIN was never written, which tells "not chosen yet" apart from home
     * choice 0.
     */
    private static int settingMain(Context context) {
        return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getInt("SETTING_MAIN", -1);
    }

    @Test
    public void introPagerNextThenFinishSetsTheTimelineHome() throws Exception {
        // Clears the database statics as AppRunner.toMain does, so this first launch gets a new
        // database.
        com.priromex.db.update.TestDb.reset();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io.reactivex.schedulers.Schedulers.trampoline());
        Activity start = AppRunner.launch();
        start.findViewById(R.id.tvAgree).performClick();
        Activity pager = AppRunner.next(start);
        // The pager starts on page 0, so three next taps end on page 3, and idleFor(1) lets each
        // page change settle before the next tap.
        for (int i = 0; i < 3; i++) {
            pager.findViewById(R.id.intro_btn_next).performClick();
            AppRunner.idleFor(1);
        }
        assertEquals(3, ((ViewPager) pager.findViewById(R.id.container)).getCurrentItem());
        // Paging alone stores nothing; only the finish button writes 0, which makes MainActivity
        // open the timeline.
        assertEquals(-1, settingMain(pager));
        pager.findViewById(R.id.intro_btn_finish).performClick();
        assertEquals(0, settingMain(pager));
        MainActivity main = (MainActivity) AppRunner.next(pager);
        assertTrue(main.getTopFragment() instanceof TimeLineFragment);
    }

    @Test
    public void drawerOpensEachMainScreenAndBackClosesPopsThenExits() throws Exception {
        MainActivity main = AppRunner.toMain();
        // Each row pairs a drawer item id with the fragment class it must put on top, and the home
        // item comes last so the loop ends back on the timeline.
        Object[][] screens = {{R.id.menuCollection, CollectionFragment.class}, {R.id.menuDatePicker, DatePickerFragment.class},
                {R.id.menuPhoto, PhotoFragment.class}, {R.id.menuSetting, SettingsFragment.class},
                {R.id.menuSudoku, MainFragment.class}, {R.id.menuTag, TagsFragment.class},
                {R.id.menuHome, TimeLineFragment.class}};
        for (Object[] screen : screens) {
            AppRunner.drawer(main, (int) screen[0]);
            assertEquals(screen[1], main.getTopFragment().getClass());
        }
        // With home choice 0 the calendar home fragment is not on top.
        assertFalse(MainCalendarFragment.class.isInstance(main.getTopFragment()));

        AppRunner.drawer(main, R.id.menuTag);
        DrawerLayout drawer = main.findViewById(R.id.dlMain);
        // Opening without animation (false) makes the drawer count as open at once, before the
        // back press.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressedSupport(); // an open drawer takes the press: nothing pops
        AppRunner.idleFor(1);
        assertTrue(main.getTopFragment() instanceof TagsFragment);
        drawer.closeDrawer(GravityCompat.START, false);
        // With the drawer closed, back pops the tags screen and the timeline below it is on top
        // again.
        main.onBackPressedSupport();
        AppRunner.idle();
        assertTrue(main.getTopFragment() instanceof TimeLineFragment);

        // The first press on the timeline does not finish. After 2.1 s of wall-clock time the
        // press at the next step counts as a first press again, so only the third press, within
        // two seconds of the second, finishes the activity.
        main.onBackPressedSupport();
        assertFalse(main.isFinishing());
        Thread.sleep(2100); // the exit takes two presses within two seconds of the wall clock
        main.onBackPressedSupport();
        assertFalse(main.isFinishing());
        main.onBackPressedSupport();
        assertTrue(main.isFinishing());
    }
}
