package com.priromex.phone.ui.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priromex.db.update.DbUtil;
import com.priromex.entity.DiaryMain;
import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.MainActivity;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.time.adapter.TimeLineViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The date picker from the drawer: a tapped day lists that day's diaries, and its FAB writes one for that day. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerFragmentTest {

    /** The texts of the diaries the list holds, in its order. */
    private static List<String> shown(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rlDatePicker).findViewById(R.id.rlView);
        List<String> texts = new ArrayList<>();
        for (TimeLineViewHolder row : ((DateHeadAdapter) list.getAdapter()).getData()) {
            texts.add(row.diaryMain.getContent().trim());
        }
        return texts;
    }

    /** Taps a day of the month on screen, as the month view's day cells take a tap. */
    private static boolean tapDay(View view, Calendar day) {
        AccessibilityNodeProvider provider = view.getAccessibilityNodeProvider();
        if (view.getClass().getSimpleName().equals("SimpleMonthView") && provider != null) {
            int d = day.get(Calendar.DAY_OF_MONTH);
            AccessibilityNodeInfo cell = provider.createAccessibilityNodeInfo(d);
            if (cell != null && DateFormat.format("dd MMMM yyyy", day).toString().contentEquals(cell.getContentDescription())) {
                return provider.performAction(d, AccessibilityNodeInfo.ACTION_CLICK, null);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapDay(((ViewGroup) view).getChildAt(i), day)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pickADayThenWriteForIt() throws Exception {
        MainActivity main = AppRunner.toMain();
        Calendar today = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        AppRunner.diary(today, "今天的日记");
        AppRunner.diary(other, "那天的日记");
        int month = today.get(Calendar.MONTH) + 1;
        int day = other.get(Calendar.DAY_OF_MONTH);

        AppRunner.drawer(main, R.id.menuDatePicker);
        assertEquals(month + "月" + today.get(Calendar.DAY_OF_MONTH) + "日", ((TextView) main.findViewById(R.id.tvMonthDay)).getText().toString());
        assertEquals(List.of("今天的日记"), shown(main));

        // the month shown goes to today's, then a day of it is tapped
        main.findViewById(R.id.flCurrent).performClick();
        AppRunner.idleFor(1);
        assertTrue(tapDay(main.findViewById(R.id.calendarView), other));
        AppRunner.idleFor(1);
        assertEquals(month + "月" + day + "日", ((TextView) main.findViewById(R.id.tvMonthDay)).getText().toString());
        assertEquals(List.of("那天的日记"), shown(main));

        // a new diary for that day (the timeline under this screen has a button of the same id)
        main.findFragment(DatePickerFragment.class).getView().findViewById(R.id.fab).performClick();
        AppRunner.idleFor(1);
        View editor = main.findViewById(R.id.flDatePickerAdd);
        TextView title = editor.findViewById(R.id.tvTitle);
        assertNotNull(title);
        assertEquals(today.get(Calendar.YEAR) + "年" + month + "月" + day + "日", title.getText().toString());
        ((EditText) editor.findViewById(R.id.etContent)).setText("新写的日记");
        // the round button saves
        editor.findViewById(R.id.imgReturn).performClick();
        AppRunner.endAnimation(editor.findViewById(R.id.imgReturn));
        AppRunner.idleFor(2);
        List<String> listed = shown(main);
        listed.sort(null);
        assertEquals(List.of("新写的日记", "那天的日记"), listed);
        List<String> saved = new ArrayList<>();
        for (DiaryMain diary : DbUtil.getDiaryMainBll().queryRawDatePicker(String.valueOf(today.get(Calendar.YEAR)), String.valueOf(month), String.valueOf(day))) {
            saved.add(diary.getContent().trim());
        }
        // saved on that day, beside the one already there
        saved.sort(null);
        assertEquals(List.of("新写的日记", "那天的日记"), saved);
    }
}
