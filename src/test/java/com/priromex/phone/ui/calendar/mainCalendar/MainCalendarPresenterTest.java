/*
 * Checks that the calendar home's presenter first hands its view 25 month headers, from twelve
 * months before the current month to twelve months after, and scrolls to today's diary. It then
 * checks that a scroll to the bottom appends later months, and that a scroll to the top still
 * prepends earlier months after an unsubscribe. FakeView keeps the lists and the position the
 * presenter hands it, and await polls them while running main-looper tasks. The helpers months,
 * month and index turn header rows and Calendar offsets into comparable "year-month" labels.
 */
package com.priromex.phone.ui.calendar.mainCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.widget.ImageView;

import com.priromex.data.source.local.DiaryMainLocalDataSource;
import com.priromex.db.update.DbCore;
import com.priromex.db.update.DbUtil;
import com.priromex.entity.DiaryMain;
import com.priromex.entity.DiaryMainTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainCalendarPresenterTest {

    /** The calendar home's view: keeps what the presenter hands it. */
    static class FakeView implements MainCalendarContract.View {
        /**
         * Each stays null until the presenter delivers a list, so await reads null as "not yet".
         */
        ArrayList<DiaryMainTime> loaded, top, bottom;
        /**
         * Stays -1 unless rvDiaryMainScrollToPosition(int) is called, and the test indexes loaded
         * with it.
         */
        int scrollTo = -1;

        @Override public void setPresenter(MainCalendarContract.Presenter presenter) { }
        @Override public boolean isActive() { return true; }
        @Override public void showRefreshAnimation(MenuItem menuRefresh) { }
        @Override public void hideMenuItemCalendar() { }
        @Override public void showMenuItemCalendar(MenuItem menuRefresh) { }
        @Override public void loadAdapter(ArrayList<DiaryMainTime> list) { loaded = list; }
        @Override public void rvDiaryMainScrollToPosition(int position) { scrollTo = position; }
        @Override public void rvDiaryMainScrollToPosition() { }
        @Override public void expandedAppBar(ImageView imgExpanded) { }
        @Override public void collapseAppBar(ImageView imgExpanded) { }
        @Override public void addCalendarAdapterTop(ArrayList<DiaryMainTime> list) { top = list; }
        @Override public void addCalendarAdapterBottom(ArrayList<DiaryMainTime> list) { bottom = list; }
    }

    /**
     * Tries up to 500 rounds of a 10 ms sleep, about five seconds, and returns whatever the
     * supplier gives at the end, which may still be null.
     */
    private static <T> T await(java.util.function.Supplier<T> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            // Robolectric runs tasks posted to the main looper only when it is idled, so view
            // callbacks land here.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    /**
     * Only rows of type 0 are counted as month headers; the month is compared as 1–12, matching
     * what month() builds.
     */
    private static List<String> months(List<DiaryMainTime> rows) {
        List<String> months = new ArrayList<>();
        for (DiaryMainTime row : rows) {
            if (row.getType() == 0) {
                months.add(row.getYear() + "-" + row.getMoon());
            }
        }
        return months;
    }

    /**
     * Maps a label to a month count, so order holds across years: "2024-12" gives 24300 and
     * "2025-1" gives 24301.
     */
    private static int index(String yearMonth) {
        String[] parts = yearMonth.split("-");
        return Integer.parseInt(parts[0]) * 12 + Integer.parseInt(parts[1]);
    }

    /**
     * Works on a clone so the caller's Calendar is left unchanged, and Calendar.add carries over
     * the year: for March 2024, add -12 gives "2023-3" and add 13 gives "2025-4".
     */
    private static String month(Calendar c, int add) {
        Calendar m = (Calendar) c.clone();
        m.add(Calendar.MONTH, add);
        return m.get(Calendar.YEAR) + "-" + (m.get(Calendar.MONTH) + 1);
    }

    @Test
    public void loadsTwoYearsAroundTodayThenTwelveMonthsAtEachEnd() throws Exception {
        // The local database is set up on the Robolectric application and emptied, so the one
        // diary below is the only row.
        DbCore.init(RuntimeEnvironment.getApplication());
        DiaryMainLocalDataSource diaries = DbUtil.getDiaryMainBll();
        diaries.deleteAll();
        Calendar now = Calendar.getInstance();
        DiaryMain today = new DiaryMain();
        today.setId(now.getTimeInMillis());
        today.setCreationTime(now.getTime());
        today.setYear(now.get(Calendar.YEAR));
        // Calendar.MONTH is 0-based, while the diary stores the month 1-based.
        today.setMoon(now.get(Calendar.MONTH) + 1);
        today.setDay(now.get(Calendar.DAY_OF_MONTH));
        today.setDayWeek(now.get(Calendar.DAY_OF_WEEK));
        today.setHourOfDay(now.get(Calendar.HOUR_OF_DAY));
        today.setMinute(now.get(Calendar.MINUTE));
        today.setSeconds(now.get(Calendar.SECOND));
        today.setContent("今天");
        diaries.save(today);

        FakeView view = new FakeView();
        // The presenter is built on the fake view and the real data source, and subscribe starts
        // the first load.
        MainCalendarPresenter presenter = new MainCalendarPresenter(view, diaries);
        presenter.subscribe();
        List<DiaryMainTime> loaded = await(() -> view.loaded);

        assertNotNull(loaded);
        List<String> months = months(loaded);
        // 25 headers is twelve months on each side plus the current one.
        assertEquals(25, months.size());
        assertEquals(month(now, -12), months.get(0));
        assertEquals(month(now, 12), months.get(24));
        // the list opens on today's diary
        assertEquals(2, loaded.get(view.scrollTo).getType());
        // scrollTo indexes the loaded list; the row there is of type 2 and carries the diary saved
        // above, matched by id.
        assertEquals(today.getId(), loaded.get(view.scrollTo).getDiaryMain().getId());

        // The bottom load continues from the last month shown: its first header is 13 months
        // ahead, and its last is 25.
        presenter.rvDiaryMainScrollBottom(loaded);
        List<String> later = months(await(() -> view.bottom));
        assertEquals(month(now, 13), later.get(0));
        assertEquals(month(now, 25), later.get(later.size() - 1));

        // a top load cancelled before its months arrive (the view destroyed) holds back no later load
        presenter.rvDiaryMainScrollTop(loaded);
        // Unsubscribing between the two top loads checks that the first one, if left pending, does
        // not stop the second from reaching view.top.
        presenter.unsubscribe();
        presenter.rvDiaryMainScrollTop(loaded);
        // await polls view.top, so it waits only until some top list has been delivered.
        List<String> earlier = months(await(() -> view.top));
        // earlier months go on top of the first one shown
        assertTrue(index(earlier.get(0)) <= index(month(now, -23)));
    }
}
