/*
 * Checks that the add-diary presenter refuses a tag only when exactly the same tag is already
 * there. A dynamic proxy stands in for the view and records the first argument of each tag it is
 * told to show and of each warning it is told to give; all other view calls do nothing.
 */
package com.priromex.phone.ui.addEditDiary.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.priromex.db.update.DbCore;
import com.priromex.db.update.DbUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddPresenterTest {

    @Test
    public void aTagIsRefusedOnlyWhenTheSameTagIsAlreadyThere() {
        List<String> shown = new ArrayList<>();
        List<String> warnings = new ArrayList<>();
        // The handler returns null for every view method and only records arguments, so the lists
        // alone show what the presenter asked the view to do.
        AddContract.View view = (AddContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AddContract.View.class}, (proxy, method, args) -> {
                    if (method.getName().equals("addTag")) shown.add((String) args[0]);
                    if (method.getName().equals("showSimpleDialogWarning")) warnings.add((String) args[0]);
                    return null;
                });
        // The database is initialised with the Robolectric application before the DbUtil business
        // objects are passed to the presenter.
        DbCore.init(RuntimeEnvironment.getApplication());
        AddPresenter presenter = new AddPresenter(view, new AddModel(), DbUtil.getDiaryMainBll(), DbUtil.getDiaryTagBll());

        assertFalse(presenter.addTag("travel", null));
        // "tra" is a prefix of "travel" yet is accepted, so the check compares whole tags.
        assertFalse(presenter.addTag("tra", null));
        // true here means refused: the repeated tag is not shown again and a warning is given
        // instead.
        assertTrue(presenter.addTag("travel", null));

        assertEquals(List.of("travel", "tra"), shown);
        assertEquals(List.of("已经有相同的标签"), warnings);
    }
}
