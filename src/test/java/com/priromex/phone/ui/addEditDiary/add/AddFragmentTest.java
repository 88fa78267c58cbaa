package com.priromex.phone.ui.addEditDiary.add;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priromex.db.update.DbCore;
import com.priromex.db.update.DbUtil;
import com.priromex.entity.DiaryMain;
import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.MainActivity;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.time.adapter.TimeLineAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddFragmentTest {

    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The timeline's list. */
    static RecyclerView timeline(MainActivity main) {
        return recycler(main.findViewById(R.id.rlTimeLine));
    }

    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The editor the timeline's add button opens. */
    static AddFragment openEditor(MainActivity main) {
        main.findViewById(R.id.fab).performClick();
        AppRunner.idleFor(1);
        return find(main.getSupportFragmentManager(), AddFragment.class);
    }

    /** Saves what the editor holds with its round button, as the save animation ends. */
    static void save(AddFragment editor) {
        editor.mViewHolder.imgReturn.performClick();
        AppRunner.endAnimation(editor.mViewHolder.imgReturn);
        AppRunner.idleFor(2);
    }

    /** A diary written from the timeline's button: title, text, a tag, a day in May 2024, a star. */
    static DiaryMain write(MainActivity main) {
        AddFragment editor = openEditor(main);
        AddFragment.ViewHolder views = editor.mViewHolder;
        views.etTitle.setText("春游");
        views.etContent.setText("去了公园");
        views.etTag.setText("旅行");
        views.etTag.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        views.rootView.findViewById(R.id.imgDate).performClick();
        AppRunner.idle();
        DatePickerDialog picker = (DatePickerDialog) main.getSupportFragmentManager().findFragmentByTag("datepicker");
        picker.onDayOfMonthSelected(2024, 4, 20);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        views.rootView.findViewById(R.id.imgAddFunctionOneStarred).performClick();
        save(editor);
        List<DiaryMain> saved = DbCore.getDaoSession().getDiaryMainDao().loadAll();
        assertEquals(1, saved.size());
        return saved.get(0);
    }

    @Test
    public void newDiaryFromTheTimelineIsSavedWithItsTagAndShowsOnTop() throws Exception {
        MainActivity main = AppRunner.toMain();
        DiaryMain diary = write(main);
        assertEquals("春游", diary.getTitle());
        assertEquals("去了公园", diary.getContent());
        assertEquals(Integer.valueOf(1), diary.getCollection());
        assertEquals(Integer.valueOf(5), diary.getMoon());
        assertEquals("旅行", DbUtil.getDiaryTagBll().QueryTags(diary.getId()).blockingFirst().get(0).getTag());

        RecyclerView list = timeline(main);
        assertEquals(diary.getId(), ((TimeLineAdapter) list.getAdapter()).getData().get(0).diaryMain.getId());
        View header = ((StickyRecyclerHeadersDecoration) list.getItemDecorationAt(0)).getHeaderView(list, 0);
        assertEquals("5月 2024", ((TextView) header).getText().toString());
    }

    @Test
    public void diaryEditedFromTheTimelineChangesInTheListAndTheDatabase() throws Exception {
        MainActivity main = AppRunner.toMain();
        DiaryMain diary = write(main);
        timeline(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgEdit).performClick();
        AppRunner.idleFor(1);
        AddFragment editor = find(main.getSupportFragmentManager(), AddFragment.class);
        assertEquals("春游", editor.mViewHolder.etTitle.getText().toString());
        editor.mViewHolder.etTitle.setText("秋游");
        save(editor);

        View row = timeline(main).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("秋游", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        List<DiaryMain> saved = DbCore.getDaoSession().getDiaryMainDao().loadAll();
        assertEquals(1, saved.size());
        assertEquals(diary.getId(), saved.get(0).getId());
        assertEquals("秋游", saved.get(0).getTitle());
        assertEquals("旅行", DbUtil.getDiaryTagBll().QueryTags(diary.getId()).blockingFirst().get(0).getTag());
    }
}
