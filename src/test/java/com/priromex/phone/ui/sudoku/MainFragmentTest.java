/*
 * Drives the nine-grid screen from the main drawer through one full round. It checks the day
 * title, pages back one day and lists the template questions as cells. It then writes and edits a
 * cell's diary through AddFragment, stars and deletes it, and adds a template whose save reloads
 * the page. cells binds a fresh view holder for each adapter position, so it reads every item
 * whether or not it is laid out, while cell returns a laid-out row that can be clicked. Diaries
 * for a day are read back with queryRawDatePicker.
 */
package com.priromex.phone.ui.sudoku;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.priromex.db.update.DbUtil;
import com.priromex.entity.DiaryMain;
import com.priromex.entity.SudokuTemplate;
import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.MainActivity;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.addEditDiary.add.AddFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The nine-grid from the drawer: a day's page lists the templates' questions; a question opens the
 * editor for that day; a filled cell edits; star and delete per cell; the templates editor's save
 * reloads the page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    private static List<String> cells(RecyclerView page, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < page.getAdapter().getItemCount(); i++) {
            // One holder is created and bound per position with view type 0, so every item is
            // read, including those off screen.
            RecyclerView.ViewHolder cell = page.getAdapter().createViewHolder(page, 0);
            page.getAdapter().bindViewHolder(cell, i);
            texts.add(((TextView) cell.itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static View cell(RecyclerView page, int position) {
        // One idle step lets the list lay out after a data change before the holder for that
        // position is looked up.
        AppRunner.idleFor(1);
        return page.findViewHolderForAdapterPosition(position).itemView;
    }

    private static AddFragment editor(MainActivity main) {
        AppRunner.idleFor(1);
        return main.findFragment(AddFragment.class);
    }

    /** Saves as the editor's back key does, as the save animation ends. */
    private static void save(MainActivity main, AddFragment editor) {
        // The back key is the save path; the save runs when the return image's animation ends, so
        // that animation is forced to its end before idling two steps.
        main.onBackPressed();
        AppRunner.endAnimation(editor.mViewHolder.imgReturn);
        AppRunner.idleFor(2);
    }

    private static List<DiaryMain> diaries(Calendar day) {
        // Calendar months are zero-based, so one is added; parts are passed unpadded, so a March
        // 5th becomes "3" and "5".
        return DbUtil.getDiaryMainBll().queryRawDatePicker(String.valueOf(day.get(Calendar.YEAR)),
                String.valueOf(day.get(Calendar.MONTH) + 1), String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
    }

    @Test
    public void nineGridFromTheDrawer() throws Exception {
        MainActivity main = AppRunner.toMain();
        AppRunner.drawer(main, R.id.menuSudoku);
        View root = main.findFragment(MainFragment.class).getView();
        TextView title = root.findViewById(R.id.tvTitle);
        // The page title uses year, month and day markers with zero-padded month and day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        assertEquals(format.format(Calendar.getInstance().getTime()), title.getText().toString());

        // yesterday's page lists the templates' questions
        ViewPager pager = root.findViewById(R.id.viewPager);
        // Position 499 is the page whose title then reads yesterday's date.
        pager.setCurrentItem(499);
        AppRunner.idleFor(1);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        assertEquals(format.format(yesterday.getTime()), title.getText().toString());
        // Pages are tagged with their position, which is how the list for a page is found.
        RecyclerView page = pager.findViewWithTag(499);
        List<String> questions = new ArrayList<>();
        for (SudokuTemplate template : DbUtil.getSudokuTemplateBll().queryAll()) {
            questions.add(template.getIssue());
        }
        // Nine templates are seeded, one question per cell.
        assertEquals(9, questions.size());
        assertEquals(questions, cells(page, R.id.txtTitle));

        // a question opens the editor with its title and that day
        cell(page, 0).performClick();
        AddFragment editor = editor(main);
        assertEquals(questions.get(0), editor.mViewHolder.etTitle.getText().toString());
        // The editor's date title is unpadded, unlike the page title.
        String day = yesterday.get(Calendar.YEAR) + "年" + (yesterday.get(Calendar.MONTH) + 1) + "月"
                + yesterday.get(Calendar.DAY_OF_MONTH) + "日";
        assertEquals(day, editor.mViewHolder.tvTitle.getText().toString());
        editor.mViewHolder.etContent.setText("读了一本书");
        save(main, editor);
        assertEquals("读了一本书", cells(page, R.id.txtContent).get(0));
        // Saving created exactly one diary for yesterday, shown in the first cell.
        assertEquals(1, diaries(yesterday).size());

        // a filled cell edits
        cell(page, 0).performClick();
        editor = editor(main);
        assertEquals("读了一本书", editor.mViewHolder.etContent.getText().toString());
        editor.mViewHolder.etContent.setText("读了两本书");
        save(main, editor);
        assertEquals("读了两本书", cells(page, R.id.txtContent).get(0));
        // Editing updates the same diary: the count stays at one.
        assertEquals(1, diaries(yesterday).size());

        // star, then delete the cell's diary; the question stays
        cell(page, 0).findViewById(R.id.imgCollect).performClick();
        // Starring sets the diary's collection value to 1.
        assertEquals(Integer.valueOf(1), diaries(yesterday).get(0).getCollection());
        cell(page, 0).findViewById(R.id.imgDelete).performClick();
        // Deleting asks for confirmation in a dialog first.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        AppRunner.idle();
        assertEquals(0, diaries(yesterday).size());
        assertEquals("", cells(page, R.id.txtContent).get(0));
        // The diary is gone but the cell and its question stay, so there are still nine cells with
        // the first one empty.
        assertEquals(9, page.getAdapter().getItemCount());

        // the templates editor: add one at random and save; the page shows it
        ((Toolbar) root.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_edit, 0);
        AppRunner.idleFor(1);
        Toolbar tempToolbar = main.findFragment(com.priromex.phone.ui.sudoku.temp.MainTempFragment.class).getView().findViewById(R.id.toolbar);
        tempToolbar.getMenu().performIdentifierAction(R.id.action_add, 0);
        // Add creates one template and done saves the list, so there are ten afterwards.
        tempToolbar.getMenu().performIdentifierAction(R.id.action_done, 0);
        AppRunner.idleFor(2);
        List<String> saved = new ArrayList<>();
        for (SudokuTemplate template : DbUtil.getSudokuTemplateBll().queryAll()) {
            saved.add(template.getIssue());
        }
        assertEquals(10, saved.size());
        // The page is looked up again by the current position's tag instead of reusing the earlier
        // reference, and its titles must match the saved templates in order.
        page = pager.findViewWithTag(pager.getCurrentItem());
        assertEquals(saved, cells(page, R.id.txtTitle));
    }
}
