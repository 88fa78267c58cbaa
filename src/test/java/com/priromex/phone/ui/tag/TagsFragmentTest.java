/*
 * A Robolectric test that seeds tagged diaries straight through the diary data source, then drives
 * the drawer's tags screen through its toolbar, sort headers, row bottom sheets and letter bar.
 * Each step is checked by rebinding every adapter row, so rows that are off screen count too. Row
 * positions carry from one step to the next, so the steps must run in this order: a change to an
 * earlier step shifts the positions that later taps use.
 */
package com.priromex.phone.ui.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priromex.db.update.DbUtil;
import com.priromex.entity.DiaryMain;
import com.priromex.entity.DiaryTag;
import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.MainActivity;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.addEditDiary.eventbus.SetDiaryMainEvent;
import com.priromex.phone.widget.RecyclerLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags screen from the drawer: letter and count order, the letter bar, add, rename, delete an
 * unused tag, and a tag's diaries.
 */
@RunWith(RobolectricTestRunner.class)
public class TagsFragmentTest {

    /**
     * Every diary gets the same fixed date and time and is unstarred, so only its tag names
     * differ. Each name becomes one DiaryTag attached to the diary.
     */
    private static void diary(String title, String... tags) {
        DiaryMain diaryMain = new DiaryMain();
        diaryMain.setTitle(title);
        diaryMain.setContent(title);
        diaryMain.setYear(2021);
        diaryMain.setMoon(3);
        diaryMain.setDay(5);
        diaryMain.setHourOfDay(9);
        diaryMain.setMinute(0);
        diaryMain.setSeconds(0);
        diaryMain.setCollection(0);
        List<DiaryTag> diaryTags = new ArrayList<>();
        for (String tag : tags) {
            DiaryTag diaryTag = new DiaryTag();
            diaryTag.setTag(tag);
            diaryTags.add(diaryTag);
        }
        // blockingFirst waits until the save finishes, so the tags screen sees the diary when it
        // next loads.
        DbUtil.getDiaryMainBll().addOrUpdateDiary(diaryMain, null, "", diaryTags, new ArrayList<>()).blockingFirst();
    }

    /** Each row as the list binds it: name and count. */
    private static List<String> shown(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder of view type 0 is created and bound for each position, so the result
            // does not depend on which rows are laid out on screen.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            names.add(((TextView) row.itemView.findViewById(R.id.txtTag)).getText() + ":"
                    + ((TextView) row.itemView.findViewById(R.id.txtTagCount)).getText());
        }
        return names;
    }

    private static void tapRow(RecyclerView list, int position, ViewGroup flMain, int sheetRow) {
        // Settles the list after the previous change, so the row at this position has a holder to
        // tap.
        AppRunner.idleFor(1);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppRunner.idle();
        // The sheet is the last child added to flMain. Its first child holds the action rows,
        // picked by sheetRow: in this test 0 opens the tag's diaries, 1 renames and 2 deletes.
        ViewGroup cover = (ViewGroup) flMain.getChildAt(flMain.getChildCount() - 1);
        ((ViewGroup) cover.getChildAt(0)).getChildAt(sheetRow).performClick();
        AppRunner.idle();
    }

    private static void typeAndSave(MainActivity main, String name) {
        ((EditText) main.findViewById(R.id.etValue)).setText(name);
        main.findViewById(R.id.btnEdit).performClick();
        AppRunner.idle();
    }

    @Test
    public void manageTagsFromTheDrawer() throws Exception {
        MainActivity main = AppRunner.toMain();
        diary("one", "apple", "zoo");
        diary("two", "zoo");
        AppRunner.drawer(main, R.id.menuTag);
        TagsFragment tags = main.findFragment(TagsFragment.class);
        View root = tags.getView();
        RecyclerView list = ((RecyclerLayout) root.findViewById(R.id.rlTags)).rlView;
        ViewGroup flMain = root.findViewById(R.id.flMain);
        // apple is on one diary and zoo on two, listed in letter order.
        assertEquals("[apple:1, zoo:2]", shown(list).toString());

        // add a tag; it has no diary yet
        ((Toolbar) root.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_add, 0);
        AppRunner.idle();
        typeAndSave(main, "mango");
        assertEquals("[apple:1, mango:0, zoo:2]", shown(list).toString());

        // count order, then letter order again
        root.findViewById(R.id.llTagNumber).performClick();
        assertEquals("[zoo:2, apple:1, mango:0]", shown(list).toString());
        root.findViewById(R.id.llTagLetter).performClick();
        assertEquals("[apple:1, mango:0, zoo:2]", shown(list).toString());

        // rename: the tag goes under its new letter
        tapRow(list, 1, flMain, 1);
        assertEquals("mango", ((EditText) main.findViewById(R.id.etValue)).getText().toString());
        typeAndSave(main, "kiwi");
        assertEquals("[apple:1, kiwi:0, zoo:2]", shown(list).toString());
        TagsAdapter adapter = (TagsAdapter) list.getAdapter();
        TagsAdapter.HeaderHolder header = adapter.onCreateHeaderViewHolder(list);
        // The header for position 1, kiwi, shows its first letter in upper case.
        adapter.onBindHeaderViewHolder(header, 1);
        assertEquals("K", ((TextView) header.itemView).getText().toString());

        // a tag with diaries stays; an unused one goes
        tapRow(list, 2, flMain, 2);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        AppRunner.idle();
        assertEquals("[apple:1, kiwi:0, zoo:2]", shown(list).toString());
        tapRow(list, 1, flMain, 2);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        AppRunner.idle();
        assertEquals("[apple:1, zoo:2]", shown(list).toString());

        // the letter bar; the list follows saved diaries as the editor tells it
        for (char c = 'a'; c < 'm'; c++) {
            diary("d" + c, c + "tag");
        }
        // The tags list reloads only when this event is posted, as the editor posts it after a
        // save.
        EventBus.getDefault().post(new SetDiaryMainEvent());
        AppRunner.idle();
        View bar = root.findViewById(R.id.myLetterSortView);
        // The touch falls in the middle of the sixth of 27 equal slots (index 5), which the bar
        // reads as F.
        float f = bar.getHeight() * 5.5f / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, f, 0));
        assertEquals("F", ((TextView) root.findViewById(R.id.txtMidLetter)).getText().toString());
        AppRunner.idleFor(1);
        // The list scrolls so that its first F row, ftag at position 6, is on top.
        assertEquals(6, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // a tag's diaries
        tapRow(list, 6, flMain, 0);
        assertTrue(main.findFragment(TagFragment.class).isVisible());
        String page = AppRunner.describe(main);
        assertTrue(page, page.contains("tvTitle MaterialTextView \"ftag\"") && page.contains("txtTitle MaterialTextView \"df\""));
        assertFalse(page, page.contains("\"de\""));
    }
}
