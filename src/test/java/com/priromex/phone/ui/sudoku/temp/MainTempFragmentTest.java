package com.priromex.phone.ui.sudoku.temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.priromex.data.source.local.SudokuTemplateLocalDataSource;
import com.priromex.db.update.DbUtil;
import com.priromex.entity.Sudoku;
import com.priromex.entity.SudokuTemplate;
import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.MainActivity;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.sudoku.MainFragment;
import com.priromex.phone.ui.sudoku.adapter.MainTempAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Managing the nine-grid templates from the nine-grid's menu: edit one, drag cells, swap a question
 * from the catalogue, delete one, add one at random, save in the shown order.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTempFragmentTest {

    private static void tapCell(View root, int position) {
        RecyclerView cells = root.findViewById(R.id.rlSudoku);
        AppRunner.idle();
        cells.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppRunner.idle();
    }

    /** Taps a row of the cell's bottom sheet (0 catalogue, 1 edit, 2 delete). */
    private static void tapSheet(View root, int row) {
        ViewGroup flMain = root.findViewById(R.id.flMain);
        ViewGroup cover = (ViewGroup) flMain.getChildAt(flMain.getChildCount() - 1);
        ((ViewGroup) cover.getChildAt(0)).getChildAt(row).performClick();
        AppRunner.idle();
    }

    /** onFragmentResult updates the cell after 500 ms. */
    private static void waitForUpdate() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void manageTheTemplates() throws Exception {
        MainActivity main = AppRunner.toMain();
        Context app = main.getApplicationContext();
        AppRunner.drawer(main, R.id.menuSudoku);
        ((Toolbar) main.findFragment(MainFragment.class).getView().findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.action_edit, 0);
        AppRunner.idleFor(1);
        MainTempFragment fragment = main.findFragment(MainTempFragment.class);
        View root = fragment.getView();
        MainTempAdapter adapter = (MainTempAdapter) ((RecyclerView) root.findViewById(R.id.rlSudoku)).getAdapter();
        List<SudokuTemplate> templates = adapter.getData();
        assertEquals(9, templates.size());
        // the move tip shows once
        assertEquals(1, app.getSharedPreferences("fragment_sudoku", Context.MODE_PRIVATE).getInt("tips_sudoku_move", 0));

        // edit the text of the first question
        tapCell(root, 0);
        tapSheet(root, 1);
        EditText value = main.findViewById(R.id.etValue);
        assertEquals("今天有哪些值得关注的新闻？", value.getText().toString());
        value.setText("今天读了什么书？");
        main.findViewById(R.id.btnEdit).performClick();
        AppRunner.idle();
        waitForUpdate();
        assertEquals("今天读了什么书？", templates.get(0).getIssue());

        // drag cell 1 onto cell 2 and cell 5 onto cell 3, as the drag's callback moves them
        String second = templates.get(1).getIssue();
        String third = templates.get(2).getIssue();
        String fifth = templates.get(4).getIssue();
        adapter.onItemMove(0, 1);
        adapter.onItemMove(4, 3);
        adapter.onItemMove(3, 2);
        assertEquals(fifth, templates.get(2).getIssue());
        assertEquals(third, templates.get(3).getIssue());

        // swap the fourth cell's question for one from the catalogue: the moved cells act where they are now
        tapCell(root, 3);
        tapSheet(root, 0);
        RecyclerView issues = main.findViewById(R.id.rlIssue);
        Sudoku picked = DbUtil.getSudokuBll().queryAll().get(0);
        issues.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRunner.idle();
        waitForUpdate();
        assertEquals(picked.getIssue(), templates.get(3).getIssue());
        assertEquals(fifth, templates.get(2).getIssue());

        // delete the third (the one dragged there), add one at random on top
        tapCell(root, 2);
        tapSheet(root, 2);
        assertEquals(8, templates.size());
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_add, 0);
        AppRunner.idle();
        assertEquals(9, templates.size());
        assertNotNull(templates.get(0).getIssue());

        // save: the table holds the templates in the shown order, and the nine-grid is back
        toolbar.getMenu().performIdentifierAction(R.id.action_done, 0);
        AppRunner.idleFor(2);
        SudokuTemplateLocalDataSource templatesDb = DbUtil.getSudokuTemplateBll();
        List<String> issuesSaved = new ArrayList<>();
        for (SudokuTemplate t : templatesDb.queryAll()) {
            issuesSaved.add(t.getIssue());
        }
        assertEquals(9, issuesSaved.size());
        assertEquals(second, issuesSaved.get(1));
        assertEquals("今天读了什么书？", issuesSaved.get(2));
        assertEquals(picked.getIssue(), issuesSaved.get(3));
        // the random one on top may be the deleted one again; below it, the deleted one is gone
        assertFalse(issuesSaved.subList(1, 9).contains(fifth));
        assertTrue(main.getTopFragment() instanceof MainFragment);
    }
}
