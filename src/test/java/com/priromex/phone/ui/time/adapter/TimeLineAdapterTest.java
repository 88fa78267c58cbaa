package com.priromex.phone.ui.time.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priromex.entity.DiaryMain;
import com.priromex.phone.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The timeline row's swipe menu reaches the row listener, which collects, deletes or edits. */
@RunWith(RobolectricTestRunner.class)
public class TimeLineAdapterTest {

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(R.style.MyBlueTheme);
            super.onCreate(savedInstanceState);
        }
    }

    private static DiaryMain diary(long id, int day) {
        DiaryMain diaryMain = new DiaryMain();
        diaryMain.setId(id);
        diaryMain.setCreationTime(new Date(id));
        diaryMain.setYear(2024);
        diaryMain.setMoon(5);
        diaryMain.setDay(day);
        diaryMain.setDayWeek(2);
        diaryMain.setHourOfDay(14);
        diaryMain.setMinute(5);
        diaryMain.setCollection(0);
        diaryMain.setContent("内容" + day);
        return diaryMain;
    }

    @Test
    public void swipeMenuButtonsReachTheRowListener() {
        Activity activity = Robolectric.buildActivity(Host.class).setup().get();
        List<TimeLineViewHolder> rows = new ArrayList<>();
        rows.add(new TimeLineViewHolder(diary(2L, 20)));
        rows.add(new TimeLineViewHolder(diary(1L, 6)));
        TimeLineHeadAdapter adapter = new TimeLineHeadAdapter(activity, rows);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);

        List<Object[]> clicks = new ArrayList<>();
        adapter.setOnItemClickListener((swipeView, view, holder, diaryMain, position) ->
                clicks.add(new Object[]{view.getId(), diaryMain, position, swipeView}));

        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("下午 14:05", ((android.widget.TextView) second.findViewById(R.id.txtTime)).getText().toString());
        for (int id : new int[]{R.id.imgCollect, R.id.imgDelete, R.id.imgEdit}) {
            second.findViewById(id).performClick();
        }
        assertEquals(3, clicks.size());
        int[] ids = {R.id.imgCollect, R.id.imgDelete, R.id.imgEdit};
        for (int i = 0; i < 3; i++) {
            assertEquals(ids[i], clicks.get(i)[0]);
            assertSame(rows.get(1).diaryMain, clicks.get(i)[1]);
            assertEquals(1, clicks.get(i)[2]);
            assertSame(second, clicks.get(i)[3]);
        }
    }
}
