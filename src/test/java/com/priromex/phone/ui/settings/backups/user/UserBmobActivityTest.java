/*
 * Runs the Bmob sync screen on local databases and checks upload, download, timestamps and a
 * refused update. syncAndWait opens the screen, taps upload, confirms the dialog, and waits until
 * the status line ends with the third of three steps. TestDb.open gives a new empty database, so
 * calling it again inside a test stands for a second device. The user placed in the diary cache
 * decides whose rows are synced.
 */
package com.priromex.phone.ui.settings.backups.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.priromex.common.encrypto.DesUtil;
import com.priromex.db.update.DbUtil;
import com.priromex.db.update.TestDb;
import com.priromex.entity.DiaryMain;
import com.priromex.entity.DiaryMainTag;
import com.priromex.entity.DiaryTag;
import com.priromex.entity.User;
import com.priromex.phone.ApplicationDiary;

import cn.bmob.v3.BmobBatch;
import cn.bmob.v3.datatype.BatchResult;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserBmobActivityTest {

    /**
     * The text the upload line ends with once the third sync step has finished.
     */
    private static final String DONE = "同步数据（3/3）";

    private static void syncAndWait() throws InterruptedException {
        UserBmobActivity activity = Robolectric.buildActivity(UserBmobActivity.class).setup().get();
        activity.mRlUpload.performClick();
        // Upload asks for confirmation first; the sync runs once the dialog's confirm button is
        // pressed.
        AccountServerRule.confirm();
        AccountServerRule.waitFor("sync ends", () -> activity.mTxtUploadId.getText().toString().endsWith(DONE));
    }

    /**
     * Started by its intent, the Bmob screen inserts the dirty diaries, tags and links into the Bmob store
     * and keeps their cloud ids; a new database on the same user downloads them with their text as written.
     */
    @Test
    public void syncInsertsIntoTheBmobStoreAndANewDatabaseDownloadsIt() throws Exception {
        TestDb.open();
        User user = new User();
        user.setId(42L);
        user.setNickName("nick");
        ApplicationDiary.getInstance().getDiaryCache().setUser(user);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 3; i++) {
            // Day of month 10, 11 and 12 for i from 0 to 2, read back later through getDay.
            calendar.set(2026, Calendar.APRIL, 10 + i, 20, 15, 0);
            DiaryMain diary = new DiaryMain();
            diary.setId(500L + i);
            diary.setContent("bmob diary " + i);
            diary.setCreationTime(calendar.getTime());
            diary.setIsDeleted(false);
            // Marked dirty so the sync uploads the row; the checks below expect the flag to be
            // cleared afterwards.
            diary.setDirty(true);
            DbUtil.getDiaryMainBll().saveOrUpdate(diary);
        }
        DiaryTag tag = new DiaryTag();
        tag.setId(600L);
        tag.setTag("walk");
        tag.setDirty(true);
        DbUtil.getDiaryTagBll().saveOrUpdate(tag);
        DiaryMainTag link = new DiaryMainTag();
        link.setId(700L);
        // Links diary 500 with tag 600; both are uploaded in the same sync.
        link.setDiaryMainId(500L);
        link.setTagId(600L);
        link.setDirty(true);
        DbUtil.getDiaryMainTagBll().saveOrUpdate(link);

        syncAndWait();
        for (DiaryMain diary : DbUtil.getDiaryMainBll().queryAll()) {
            assertNotNull(diary.getBmobId());
            assertFalse(diary.getDirty());
            // Content reads back as written: ids 500 to 502 map to "bmob diary 0" to "bmob diary
            // 2".
            assertEquals("bmob diary " + (diary.getId() - 500), diary.getContent());
        }
        assertNotNull(DbUtil.getDiaryTagBll().query(600L).getBmobId());
        assertNotNull(DbUtil.getDiaryMainTagBll().query(700L).getBmobId());

        // A new database for the same user starts empty, so the second sync can only fill it by
        // downloading.
        TestDb.open();
        syncAndWait();
        List<DiaryMain> downloaded = DbUtil.getDiaryMainBll().queryAll();
        assertEquals(3, downloaded.size());
        for (DiaryMain diary : downloaded) {
            assertEquals("bmob diary " + (diary.getId() - 500), diary.getContent());
            // Id 501 gives 10 + 1 = 11, the day set for the second diary.
            assertEquals(Integer.valueOf(10 + (int) (diary.getId() - 500)), diary.getDay());
            assertNotNull(diary.getBmobId());
        }
        assertEquals("walk", DbUtil.getDiaryTagBll().query(600L).getTag());
        assertEquals(Long.valueOf(500), DbUtil.getDiaryMainTagBll().query(700L).getDiaryMainId());
    }

    /**
     * Rows this device uploads after downloading another device's newer rows (stamped 5) are stamped past
     * them, so a device whose mark is 5 still receives them.
     */
    @Test
    public void uploadsAreStampedNewerThanWhatWasDownloaded() throws Exception {
        TestDb.open();
        User user = new User();
        user.setId(43L);
        ApplicationDiary.getInstance().getDiaryCache().setUser(user);
        DiaryMain other = new DiaryMain();
        other.setId(530L);
        other.setUserId(43L);
        other.setLastModified(5L);
        // Stored encrypted in the cloud row; the check below expects the downloaded diary to read
        // as plain text.
        other.setContent(DesUtil.enCrypto("from the other device"));
        other.setCreationTime(new Date());
        DiaryTag otherTag = new DiaryTag();
        otherTag.setId(630L);
        otherTag.setUserId(43L);
        otherTag.setLastModified(5L);
        DiaryMainTag otherLink = new DiaryMainTag();
        otherLink.setId(730L);
        otherLink.setUserId(43L);
        otherLink.setLastModified(5L);
        // Puts the other device's three rows straight into the store, each stamped 5; the listener
        // does nothing with the outcome.
        new BmobBatch().insertBatch(List.of(other, otherTag, otherLink)).doBatch(new QueryListListener<BatchResult>() {
            @Override
            public void done(List<BatchResult> list, BmobException e) {
            }
        });
        DiaryMain diary = new DiaryMain();
        diary.setId(520L);
        diary.setContent("written here");
        diary.setCreationTime(new Date());
        diary.setDirty(true);
        DbUtil.getDiaryMainBll().saveOrUpdate(diary);
        DiaryTag tag = new DiaryTag();
        tag.setId(620L);
        tag.setDirty(true);
        DbUtil.getDiaryTagBll().saveOrUpdate(tag);
        DiaryMainTag link = new DiaryMainTag();
        link.setId(720L);
        link.setDirty(true);
        DbUtil.getDiaryMainTagBll().saveOrUpdate(link);

        syncAndWait();
        assertEquals("from the other device", DbUtil.getDiaryMainBll().query(530L).getContent());
        // The newest downloaded stamp is 5, so the rows uploaded from here are stamped 5 + 1 = 6.
        assertEquals(Long.valueOf(6), DbUtil.getDiaryMainBll().query(520L).getLastModified());
        assertEquals(Long.valueOf(6), DbUtil.getDiaryTagBll().query(620L).getLastModified());
        assertEquals(Long.valueOf(6), DbUtil.getDiaryMainTagBll().query(720L).getLastModified());
    }

    /** An update the store refuses (the diary's cloud row is gone) leaves the diary as stored: readable and dirty. */
    @Test
    public void refusedUpdateLeavesTheDiaryAsStored() throws Exception {
        TestDb.open();
        User user = new User();
        user.setId(44L);
        ApplicationDiary.getInstance().getDiaryCache().setUser(user);
        DiaryMain diary = new DiaryMain();
        diary.setId(540L);
        diary.setContent("kept readable");
        diary.setCreationTime(new Date());
        diary.setDirty(true);
        // A cloud id with no matching row in the store, so the sync's update of this diary is
        // refused.
        diary.setBmobId("gone");
        DbUtil.getDiaryMainBll().saveOrUpdate(diary);

        UserBmobActivity activity = Robolectric.buildActivity(UserBmobActivity.class).setup().get();
        activity.mRlUpload.performClick();
        AccountServerRule.confirm();
        // The failure is reported on the message line, not on the upload line.
        AccountServerRule.waitFor("update fails", () -> activity.mTxtUploadMessage.getText().toString().startsWith("个别日记上传失败"));
        DiaryMain stored = DbUtil.getDiaryMainBll().query(540L);
        // Content still matches the plain text, so the refusal left the local row readable.
        assertEquals("kept readable", stored.getContent());
        assertTrue(stored.getDirty());
        assertEquals("gone", stored.getBmobId());
    }
}
