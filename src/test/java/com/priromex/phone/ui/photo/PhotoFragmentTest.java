/*
 * Saves three diaries, two with a photo, and opens the photo wall from the drawer. The test
 * expects only those two, with the later date first. It then opens the first one and checks that
 * the toolbar arrows move between the two photo diaries and skip Beta.
 */
package com.priromex.phone.ui.photo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.priromex.db.update.TestDb;
import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.MainActivity;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.time.Lists;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The photo wall lists the diaries with a photo; one opens, and its arrows skip the rest. */
@RunWith(RobolectricTestRunner.class)
public class PhotoFragmentTest {

    @Test
    public void listsPhotoDiariesAndOpensOne() throws Exception {
        TestDb.open();
        Lists.save("Alpha", "first", 1, Lists.photo("alpha.png"));
        Lists.save("Beta", "no photo", 2, null);
        Lists.save("Gamma", "third", 3, Lists.photo("gamma.png"));
        MainActivity main = AppRunner.toMain();
        AppRunner.drawer(main, R.id.menuPhoto);
        RecyclerView wall = Lists.top(main).findViewById(R.id.rlView);
        // Counts the laid-out rows; Beta has no photo, so only two appear.
        assertEquals(2, wall.getChildCount());
        assertEquals("2024 - 5 - 3", date(wall, 0));
        assertEquals("2024 - 5 - 1", date(wall, 1));

        wall.getChildAt(0).performClick();
        Activity diary = AppRunner.next(main);
        assertEquals("Gamma", title(diary));
        Toolbar toolbar = diary.findViewById(R.id.toolbar);
        // Forward goes straight from Gamma to Alpha, passing over Beta.
        toolbar.getMenu().performIdentifierAction(R.id.action_arrow_forward, 0);
        assertEquals("Alpha", title(diary));
        toolbar.getMenu().performIdentifierAction(R.id.action_arrow_back, 0);
        assertEquals("Gamma", title(diary));
    }

    /**
     * Reads the date text of the laid-out child at that position.
     */
    private static String date(RecyclerView wall, int row) {
        return ((TextView) wall.getChildAt(row).findViewById(R.id.txtDate)).getText().toString();
    }

    private static String title(Activity diary) {
        AppRunner.idle();
        return ((TextView) diary.findViewById(R.id.txtTitle)).getText().toString();
    }
}
