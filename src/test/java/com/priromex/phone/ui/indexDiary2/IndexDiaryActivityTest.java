/*
 * Drives the diary detail screen, opened by tapping a row of the home list. The first test saves
 * three diaries through Lists, opens Beta and checks its text. It then walks the toolbar's back
 * and forward arrows, opens the photo full screen, and ends with back. The second test writes a
 * three-byte file, saves a diary whose mic points at it, and taps the mic button. It then inspects
 * the started intent and reads the file's size back through the content resolver. The title helper
 * idles before each read so that a navigation step has landed.
 */
package com.priromex.phone.ui.indexDiary2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.priromex.data.source.local.DiaryMainLocalDataSourceTest;
import com.priromex.db.update.TestDb;
import com.priromex.entity.DiaryMain;
import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.MainActivity;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.time.Lists;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** One diary read from the home list, the previous and next ones, and its photo full screen. */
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
        // The tap starts the detail activity, which AppRunner.next hands back.
        Lists.row(home, "Beta").performClick();
        Activity diary = AppRunner.next(main);
        assertEquals("Beta", title(diary));
        assertEquals("second", ((TextView) diary.findViewById(R.id.txtContent)).getText().toString());
        assertEquals("上午9:05", ((TextView) diary.findViewById(R.id.txtTime)).getText().toString());

        // The home list runs newest first: back is the newer diary, forward the older one.
        Toolbar toolbar = diary.findViewById(R.id.toolbar);
        // From Beta, back reaches Gamma, one forward returns to Beta and a second reaches Alpha,
        // so the arrows step through Gamma, Beta, Alpha.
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
        // The image may be set only after queued work runs, so this polls up to 100 times at 50
        // ms, about five seconds, idling each round.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            AppRunner.idle();
        }
        assertNotNull(image.getDrawable());

        // Back closes the diary screen.
        diary.onBackPressed();
        // Idling lets the back press be handled before isFinishing is read.
        AppRunner.idle();
        assertTrue(diary.isFinishing());
    }

    @Test
    public void playsItsRecording() throws Exception {
        TestDb.open();
        // The file sits in the Robolectric app's external cache directory.
        File voice = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "voice.aac");
        try (FileOutputStream out = new FileOutputStream(voice)) {
            // Three bytes, so that the size read through the content URI can be matched below.
            out.write(new byte[]{1, 2, 3});
        }
        DiaryMain spoken = DiaryMainLocalDataSourceTest.diary("Spoken", "said", 2024, 5, 1, 9);
        spoken.setMic(voice.getPath());
        DiaryMainLocalDataSourceTest.save(spoken);
        MainActivity main = AppRunner.toMain();
        Lists.row(Lists.top(main).findViewById(R.id.rlView), "Spoken").performClick();
        Activity diary = AppRunner.next(main);

        // The player is handed a content URI it may read (Android 7 and newer refuse a file URI).
        diary.findViewById(R.id.imgAddFunctionOneMic).performClick();
        // Under Robolectric the intent is only recorded, not handled, so it can be read here.
        Intent play = shadowOf(diary).getNextStartedActivity();
        assertEquals("audio/aac", play.getType());
        assertEquals("content", play.getData().getScheme());
        // The read-grant bit must be set in the intent's flags.
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The size column is queried through the diary's own resolver, and try-with-resources
        // closes the cursor.
        try (Cursor played = diary.getContentResolver().query(play.getData(), new String[]{OpenableColumns.SIZE}, null, null, null)) {
            assertTrue(played.moveToFirst());
            assertEquals(3, played.getLong(0));
        }
    }

    /**
     * Idles first so a toolbar action has updated the screen before the title is read.
     */
    private static String title(Activity diary) {
        AppRunner.idle();
        return ((TextView) diary.findViewById(R.id.txtTitle)).getText().toString();
    }
}
