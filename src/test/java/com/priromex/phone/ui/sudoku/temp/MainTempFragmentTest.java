package com.priromex.phone.ui.sudoku.temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.priromex.data.source.local.SudokuLocalDataSource;
import com.priromex.data.source.local.SudokuTemplateLocalDataSource;
import com.priromex.db.update.TestDb;
import com.priromex.db.update.DbUtil;
import com.priromex.entity.Sudoku;
import com.priromex.entity.SudokuTemplate;
import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.FragmentHost;
import com.priromex.phone.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Managing the nine-grid templates: swap a question from the catalogue, edit one, delete one,
 * add one at random, save in the shown order.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTempFragmentTest {

    /** Stands where the nine-grid screen is: starts the template screen and keeps its result. */
    public static class Opener extends SupportFragment {
        int resultCode;

        @Override
        public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
            if (requestCode == 112) {
                this.resultCode = resultCode;
            }
        }
    }

    private static void tapCell(FragmentHost host, int position) {
        RecyclerView cells = host.findViewById(R.id.rlSudoku);
        cells.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppRunner.idle();
    }

    /** Taps a row of the cell's bottom sheet (0 catalogue, 1 edit, 2 delete). */
    private static void tapSheet(FragmentHost host, int row) {
        ViewGroup flMain = host.findViewById(R.id.flMain);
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
        Context app = RuntimeEnvironment.getApplication();
        TestDb.open();
        SudokuLocalDataSource catalogue = DbUtil.getSudokuBll();
        catalogue.preFillDatabase(app);
        SudokuTemplateLocalDataSource templatesDb = DbUtil.getSudokuTemplateBll();
        templatesDb.deleteAll();
        ArrayList<SudokuTemplate> templates = templatesDb.queryAll();
        assertEquals(9, templates.size());

        Opener opener = new Opener();
        FragmentHost host = FragmentHost.show(opener);
        MainTempFragment fragment = MainTempFragment.newInstance(templates);
        opener.startForResult(fragment, 112);
        AppRunner.idle();
        // the move tip shows once
        assertEquals(1, app.getSharedPreferences("fragment_sudoku", Context.MODE_PRIVATE).getInt("tips_sudoku_move", 0));

        // edit the text of the first question
        tapCell(host, 0);
        tapSheet(host, 1);
        EditText value = host.findViewById(R.id.etValue);
        assertEquals("今天有哪些值得关注的新闻？", value.getText().toString());
        value.setText("今天读了什么书？");
        host.findViewById(R.id.btnEdit).performClick();
        AppRunner.idle();
        waitForUpdate();
        assertEquals("今天读了什么书？", templates.get(0).getIssue());

        // swap the second question for one from the catalogue
        tapCell(host, 1);
        tapSheet(host, 0);
        RecyclerView issues = host.findViewById(R.id.rlIssue);
        Sudoku picked = catalogue.queryAll().get(0);
        issues.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRunner.idle();
        waitForUpdate();
        assertEquals(picked.getIssue(), templates.get(1).getIssue());

        // delete the third, add one at random on top
        String third = templates.get(2).getIssue();
        tapCell(host, 2);
        tapSheet(host, 2);
        assertEquals(8, templates.size());
        Toolbar toolbar = host.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_add, 0);
        AppRunner.idle();
        assertEquals(9, templates.size());
        assertNotNull(templates.get(0).getIssue());

        // save: the table holds the templates in the shown order, and the nine-grid is told
        toolbar.getMenu().performIdentifierAction(R.id.action_done, 0);
        // the result comes back through the io scheduler
        for (int i = 0; i < 500 && opener.resultCode == 0; i++) {
            Thread.sleep(10);
            AppRunner.idle();
        }
        List<SudokuTemplate> saved = templatesDb.queryAll();
        assertEquals(9, saved.size());
        List<String> issuesSaved = new ArrayList<>();
        for (SudokuTemplate t : saved) {
            issuesSaved.add(t.getIssue());
        }
        assertEquals("今天读了什么书？", issuesSaved.get(1));
        assertEquals(picked.getIssue(), issuesSaved.get(2));
        // the random one on top may be the deleted one again; below it, the deleted one is gone
        assertFalse(issuesSaved.subList(1, 9).contains(third));
        assertEquals(-1, opener.resultCode);
        assertTrue(opener.isVisible());
    }
}
