/*
 * Tests the sudoku tables: prefilling the question bank twice adds nothing the second time, there
 * are nine default templates, the template table can be replaced by a re-sorted subset, and random
 * questions have distinct issues.
 */
package com.priromex.data.source.local;

import static org.junit.Assert.assertEquals;

import com.priromex.db.update.DbUtil;
import com.priromex.db.update.TestDb;
import com.priromex.entity.SudokuTemplate;
import com.priromex.phone.ApplicationDiary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SudokuTemplateLocalDataSourceTest {

    @Test
    public void questionBankTemplatesAndRandomQuestions() throws Exception {
        TestDb.open();
        SudokuLocalDataSource sudokuBll = DbUtil.getSudokuBll();
        sudokuBll.preFillDatabase(ApplicationDiary.getInstance());
        long filled = sudokuBll.count();
        sudokuBll.preFillDatabase(ApplicationDiary.getInstance());
        // The count is unchanged after the second prefill.
        assertEquals(filled, sudokuBll.count());

        SudokuTemplateLocalDataSource templateBll = DbUtil.getSudokuTemplateBll();
        List<SudokuTemplate> defaults = new ArrayList<>(templateBll.queryAll());
        assertEquals(9, defaults.size());
        // MainTempFragment.handleSave: the table is replaced, sort is the position on screen.
        templateBll.deleteAll();
        // Saves defaults 2, 1 and 0 with sort 0, 1 and 2, so queryAll must return them by sort,
        // starting with defaults.get(2).
        for (int i = 0; i < 3; i++) {
            SudokuTemplate template = defaults.get(2 - i);
            template.setSort(i);
            templateBll.save(template);
        }
        List<SudokuTemplate> saved = templateBll.queryAll();
        assertEquals(3, saved.size());
        assertEquals(defaults.get(2).getIssue(), saved.get(0).getIssue());
        assertEquals(defaults.get(0).getIssue(), saved.get(2).getIssue());

        Set<String> issues = new HashSet<>();
        // Asking for as many random templates as the bank holds must give that many distinct
        // issues.
        for (SudokuTemplate template : templateBll.queryRandoms((int) filled)) issues.add(template.getIssue());
        assertEquals(filled, issues.size());
        SudokuTemplate one = templateBll.queryRandom(saved);
        // The single random question must not have the same issue as any of the given templates.
        for (SudokuTemplate template : saved) assertEquals(false, template.getIssue().equals(one.getIssue()));
    }
}
