package com.priromex.phone.ui.calendar.mainCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.priromex.entity.DiaryMain;
import com.priromex.entity.DiaryMainTime;
import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.MainActivity;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.addEditDiary.add.AddFragment;
import com.priromex.phone.ui.calendar.mainCalendar.adapter.MainCalendarAdapter;
import com.priromex.phone.ui.time.Lists;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The calendar home (home style 1, chosen in the settings, after a restart): months with their day
 * ranges around today, a jump to a picked date, back to today, more months at either end, and a
 * diary starred, deleted and edited from its row.
 */
@RunWith(RobolectricTestRunner.class)
public class MainCalendarFragmentTest {

    /** The row showing the diary with this text, or null when none is on screen. */
    private static SwipeLayout row(RecyclerView list, String content) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.txtContent);
            if (text != null && content.equals(text.getText().toString())) {
                return (SwipeLayout) list.getChildAt(i);
            }
        }
        return null;
    }

    private static String firstShown(RecyclerView list, MainCalendarAdapter adapter) {
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        DiaryMain diary = adapter.getData().get(first).getDiaryMain();
        return diary == null ? null : diary.getContent();
    }

    /** The months the list holds, in order, as year * 12 + month - 1. */
    private static List<Integer> months(MainCalendarAdapter adapter) {
        List<Integer> months = new ArrayList<>();
        for (DiaryMainTime row : adapter.getData()) {
            if (row.getType() == 0) {
                months.add(row.getYear() * 12 + row.getMoon() - 1);
            }
        }
        return months;
    }

    /** The texts of the diaries the list holds. */
    private static List<String> diaries(MainCalendarAdapter adapter) {
        List<String> texts = new ArrayList<>();
        for (DiaryMainTime row : adapter.getData()) {
            if (row.getDiaryMain() != null) {
                texts.add(row.getDiaryMain().getContent());
            }
        }
        return texts;
    }

    /** A diary on the given day of the month this many months from now. */
    private static void diary(int months, int day, String content) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.DAY_OF_MONTH, 1);
        at.add(Calendar.MONTH, months);
        at.set(Calendar.DAY_OF_MONTH, day);
        AppRunner.diary(at, content);
    }

    /** Taps the day in the month calendar that the toolbar's date button opens. */
    private static void tapDay(View root, CalendarDay day) throws Exception {
        Class<?> dayView = Class.forName("com.prolificinteractive.materialcalendarview.DayView");
        Method date = dayView.getMethod("getDate");
        date.setAccessible(true);
        View found = find(root, dayView, date, day);
        assertNotNull(found);
        found.performClick();
        AppRunner.idleFor(1);
    }

    private static View find(View view, Class<?> type, Method date, CalendarDay day) throws Exception {
        if (type.isInstance(view) && day.equals(date.invoke(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, date, day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void calendarHome() throws Exception {
        MainActivity main = AppRunner.toMain();
        Calendar today = Calendar.getInstance();
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.MONTH, -2);
        earlier.set(Calendar.DAY_OF_MONTH, 10);
        DiaryMain todays = AppRunner.diary(today, "今天的日记");
        DiaryMain older = AppRunner.diary(earlier, "两个月前的日记");
        // the first and last months shown, and the last months that the top and bottom loads list
        diary(-12, 1, "一年前月初的日记");
        diary(12, 28, "一年后月末的日记");
        diary(-13, 10, "十三个月前的日记");
        diary(25, 10, "两年后的日记");

        // the home style set in the settings takes effect at the next start
        AppRunner.drawer(main, R.id.menuSetting);
        main.findViewById(R.id.rlMainStyle).performClick();
        AppRunner.idleFor(1);
        main.findViewById(R.id.rlTimeAxisModel).performClick();
        AppRunner.idleFor(1);
        main = AppRunner.relaunch(main);
        AppRunner.idleFor(1);
        assertTrue(main.getTopFragment() instanceof MainCalendarFragment);

        RecyclerView list = main.findViewById(R.id.rvDiaryMain);
        MainCalendarAdapter adapter = (MainCalendarAdapter) list.getAdapter();
        int thisMonth = today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH);
        List<Integer> months = months(adapter);
        assertEquals(25, months.size());
        assertEquals(thisMonth - 12, (int) months.get(0));
        assertEquals(thisMonth + 12, (int) months.get(24));
        assertTrue(diaries(adapter).containsAll(Arrays.asList("一年前月初的日记", "一年后月末的日记")));
        // it opens on today's diary, its day range beside it
        assertEquals("今天的日记", firstShown(list, adapter));
        assertEquals("上午9:05", ((TextView) row(list, "今天的日记").findViewById(R.id.txtTime)).getText().toString());
        int day = today.get(Calendar.DAY_OF_MONTH);
        String range = (today.get(Calendar.MONTH) + 1) + "月" + (day <= 6 ? "1日至6日" : day <= 13 ? "7日至13日" : day <= 20 ? "14日至20日" : "21日至" + today.getActualMaximum(Calendar.DAY_OF_MONTH) + "日");
        assertTrue(AppRunner.describe(main).contains("txtDayScope MaterialTextView \"" + range + "\""));

        // star it from its row
        row(list, "今天的日记").open(false);
        row(list, "今天的日记").findViewById(R.id.imgCollect).performClick();
        AppRunner.idle();
        assertEquals(1, Lists.stored(todays, "COLLECTION"));

        // jump to a date picked in the month calendar
        main.findViewById(R.id.date_picker_button).performClick();
        AppRunner.idleFor(1);
        MaterialCalendarView calendar = main.findViewById(R.id.calendarView);
        calendar.goToPrevious();
        calendar.goToPrevious();
        AppRunner.idleFor(1);
        tapDay(calendar, CalendarDay.from(earlier));
        assertEquals("两个月前的日记", firstShown(list, adapter));

        // delete it from its row
        row(list, "两个月前的日记").open(false);
        row(list, "两个月前的日记").findViewById(R.id.imgDelete).performClick();
        AppRunner.idleFor(1);
        assertNull(row(list, "两个月前的日记"));
        assertEquals(1, Lists.stored(older, "IS_DELETED"));

        // back to today through the badge
        ActionMenuView actions = main.findViewById(R.id.actionMenuView);
        actions.getMenu().findItem(R.id.item_today).getActionView().performClick();
        AppRunner.idleFor(1);
        assertEquals("今天的日记", firstShown(list, adapter));

        // twelve more months at each end, none twice; the rows added at the bottom are announced after the old last one
        List<Integer> insertedAt = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                insertedAt.add(positionStart);
            }
        });
        list.scrollBy(0, -1000000);
        AppRunner.idleFor(1);
        int rows = adapter.getItemCount();
        list.scrollBy(0, 1000000);
        AppRunner.idleFor(1);
        assertEquals(Arrays.asList(0, rows), insertedAt);
        months = months(adapter);
        assertEquals(51, months.size());
        for (int i = 0; i < months.size(); i++) {
            assertEquals(thisMonth - 25 + i, (int) months.get(i));
        }
        assertTrue(diaries(adapter).containsAll(Arrays.asList("十三个月前的日记", "两年后的日记")));

        // edit from its row: the editor opens on the diary, and the saved text shows in the row
        actions.getMenu().findItem(R.id.item_today).getActionView().performClick();
        AppRunner.idleFor(1);
        row(list, "今天的日记").open(false);
        row(list, "今天的日记").findViewById(R.id.imgEdit).performClick();
        AppRunner.idleFor(1);
        AddFragment editor = (AddFragment) main.getTopFragment();
        EditText content = editor.getView().findViewById(R.id.etContent);
        assertEquals("今天的日记", content.getText().toString().trim());
        content.setText("改过的日记");
        ImageView save = editor.getView().findViewById(R.id.imgReturn);
        save.performClick();
        AppRunner.endAnimation(save);
        AppRunner.idleFor(2);
        assertTrue(main.getTopFragment() instanceof MainCalendarFragment);
        assertNotNull(row(list, "改过的日记"));
        // the reload after the save keeps every month's diaries
        assertTrue(diaries(adapter).containsAll(Arrays.asList("一年前月初的日记", "一年后月末的日记")));

        // a row's upload button reaches the rows' handler, as its other buttons do
        List<Integer> tapped = new ArrayList<>();
        adapter.setOnItemClickListener((view, clicked, diary, position) -> tapped.add(clicked.getId()));
        row(list, "改过的日记").findViewById(R.id.imgUpload).performClick();
        assertEquals(Arrays.asList(R.id.imgUpload), tapped);
    }
}
