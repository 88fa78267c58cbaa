/*
 * Covers the start screen on first and later launches. Declining the agreement card closes the
 * app. Agreeing moves photos from the old external folder into the app's root directory, marks
 * existing diaries dirty once and goes on to the pager. A copy that fails keeps the old folder and
 * is retried on the next launch. setUp runs RxJava's io work on the calling thread and opens a
 * fresh test database, and tearDown undoes the scheduler hook. Helpers create old photos, build
 * the path a moved photo should reach and seed a diary marked clean.
 */
package com.priromex.phone.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.priromex.common.SDPath;
import com.priromex.data.source.local.DiaryMainLocalDataSourceTest;
import com.priromex.db.update.DbCore;
import com.priromex.db.update.DbUtil;
import com.priromex.db.update.TestDb;
import com.priromex.entity.DiaryMain;
import com.priromex.phone.ApplicationDiary;
import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.MainActivity;
import com.priromex.phone.ui.PagerActivity;
import com.priromex.phone.ui.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    /**
     * The old folder is the SD path plus the root directory name; a successful migration deletes
     * it.
     */
    private final File oldFolder = new File(SDPath.getSDPath() + SDPath.ROOTDIRECTORYSTR);

    @Before
    public void setUp() throws Exception {
        // Trampoline runs io-scheduled work synchronously, so assertions right after a click see
        // the migration's result.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        TestDb.open();
    }

    @After
    public void tearDown() {
        // Resets the static RxJava hooks so the trampoline scheduler set in setUp stays confined
        // to this class.
        RxJavaPlugins.reset();
    }

    private DiaryMain cleanDiary() {
        DiaryMain diary = DiaryMainLocalDataSourceTest.save(DiaryMainLocalDataSourceTest.diary("old", "text", 2020, 5, 1, 9));
        // The save helper's diary is set clean and updated, so a later dirty flag can only come
        // from the migration.
        diary.setDirty(false);
        DbUtil.getDiaryMainBll().update(diary);
        return diary;
    }

    private boolean dirty(DiaryMain diary) {
        // Reads the row back from the database rather than trusting the in-memory object.
        return DbUtil.getDiaryMainBll().query(diary.getId()).getDirty();
    }

    private void oldFile(String name) throws Exception {
        new File(oldFolder, "photo").mkdirs();
        // createNewFile returns false when the file already exists, so the assertion also catches
        // leftovers.
        assertTrue(new File(oldFolder, "photo/" + name).createNewFile());
    }

    private File migrated(String name) {
        // The path is app root plus root directory name plus photo folder plus name; an empty name
        // yields the photo folder itself, as the failed-copy test uses.
        return new File(SDPath.getRootDirectory(ApplicationDiary.getInstance()) + SDPath.ROOTDIRECTORYSTR + SDPath.PHOTO_FILE_STR + name);
    }

    @Test
    public void decliningTheAgreementClosesTheApp() {
        Activity start = AppRunner.launch();
        assertEquals(View.VISIBLE, start.findViewById(R.id.cvAgreement).getVisibility());
        start.findViewById(R.id.tvCancel).performClick();
        assertTrue(start.isFinishing());
        // Declining starts no further activity.
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void agreeingMigratesOnceMarksDirtyOnceAndLaterLaunchesSkipTheCard() throws Exception {
        oldFile("a.jpg");
        DiaryMain diary = cleanDiary();

        Activity start = AppRunner.launch();
        start.findViewById(R.id.tvAgree).performClick();
        Activity pager = AppRunner.next(start);
        assertTrue(pager instanceof PagerActivity);
        assertTrue(start.isFinishing());
        assertTrue(migrated("a.jpg").exists());
        assertFalse(oldFolder.exists());
        // Agreeing marked the diary that was clean dirty again.
        assertTrue(dirty(diary));

        // A later launch: no card, no second migration, no second dirty marking.
        oldFile("b.jpg");
        // The diary is set clean again so that a second dirty marking on the next launch would
        // show.
        diary.setDirty(false);
        DbUtil.getDiaryMainBll().update(diary);
        start = AppRunner.launch();
        assertEquals(View.GONE, start.findViewById(R.id.cvAgreement).getVisibility());
        assertTrue(AppRunner.next(start) instanceof PagerActivity);
        assertFalse(migrated("b.jpg").exists());
        assertFalse(dirty(diary));

        // Once the home style is set, the main screen opens directly.
        pager.findViewById(R.id.intro_btn_skip).performClick();
        assertTrue(AppRunner.next(pager) instanceof MainActivity);
        // Once the intro has been skipped, a new launch goes straight to MainActivity.
        assertTrue(AppRunner.next(AppRunner.launch()) instanceof MainActivity);
        assertTrue(DbCore.getDaoSession() != null);
    }

    @Test
    public void aFailedCopyKeepsTheOldFolderStartsTheAppAndMigratesOnTheNextLaunch() throws Exception {
        oldFile("a.jpg");
        // A file where the photo folder must go: the copy fails.
        File blocker = migrated("");
        // A plain file now occupies the photo folder's path.
        assertTrue(blocker.createNewFile());

        Activity start = AppRunner.launch();
        start.findViewById(R.id.tvAgree).performClick();
        assertTrue(AppRunner.next(start) instanceof PagerActivity);
        // The failed copy still lets the app reach the pager, and the old photo stays in place.
        assertTrue(new File(oldFolder, "photo/a.jpg").exists());

        // With the blocker gone, the next launch repeats the migration and it succeeds, so a
        // failure leaves the migration pending.
        assertTrue(blocker.delete());
        assertTrue(AppRunner.next(AppRunner.launch()) instanceof PagerActivity);
        assertTrue(migrated("a.jpg").exists());
        assertFalse(oldFolder.exists());
    }
}
