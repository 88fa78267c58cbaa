package com.priromex.phone.ui.indexDiary2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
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

/** Job 8: one diary read from the home list, the previous and next ones, and its photo full screen. */
@RunWith(RobolectricTestRunner.class)
public class IndexDiaryActivityTest {

    @Test
    public void readsPreviousNextAndThePhoto() throws Exception {
        TestDb.open();
        Lists.save("Alpha", "first", 1, null);
        Lists.save("Beta", "second", 2, Lists.photo("beta.png"));
        Lists.save("Gamma", "third", 3, null);
        MainActivity main = AppRunner.toMain();
        RecyclerView home = Lists.top(main).findViewById(R.id.rlView);
        Lists.row(home, "Beta").performClick();
        Activity diary = AppRunner.next(main);
        assertEquals("Beta", title(diary));
        assertEquals("second", ((TextView) diary.findViewById(R.id.txtContent)).getText().toString());
        assertEquals("上午9:05", ((TextView) diary.findViewById(R.id.txtTime)).getText().toString());

        // The home list runs newest first: back is the newer diary, forward the older one.
        Toolbar toolbar = diary.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_arrow_back, 0);
        assertEquals("Gamma", title(diary));
        toolbar.getMenu().performIdentifierAction(R.id.action_arrow_forward, 0);
        assertEquals("Beta", title(diary));
        toolbar.getMenu().performIdentifierAction(R.id.action_arrow_forward, 0);
        assertEquals("Alpha", title(diary));
        toolbar.getMenu().performIdentifierAction(R.id.action_arrow_back, 0);
        assertEquals("Beta", title(diary));

        // Its photo, full screen.
        diary.findViewById(R.id.imgPhoto).performClick();
        Activity big = AppRunner.next(diary);
        ImageView image = big.findViewById(R.id.imgBigPhone);
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            AppRunner.idle();
        }
        assertNotNull(image.getDrawable());

        // Back closes the diary screen.
        diary.onBackPressed();
        AppRunner.idle();
        assertTrue(diary.isFinishing());
    }

    private static String title(Activity diary) {
        AppRunner.idle();
        return ((TextView) diary.findViewById(R.id.txtTitle)).getText().toString();
    }
}
