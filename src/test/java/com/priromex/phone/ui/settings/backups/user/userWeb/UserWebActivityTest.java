/*
 * Drives the account screen UserWebActivity under Robolectric against the test account server that
 * AccountServerRule supplies. The tests cover logout, a two-device sync, a failed upload and its
 * retry, server modification stamps, the auto-sync toggle and the sync log. Each test logs in
 * through the rule, seeds dirty local rows with writeDiaries and opens the screen with open. Most
 * then run a full sync through syncAndWait, which clicks the upload row, confirms the dialog and
 * polls until the upload label reads DONE. Results are checked in the local database through
 * DbUtil and on the server through Retrofit APIs created from Api.
 */
package com.priromex.phone.ui.settings.backups.user.userWeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lib.library.utils.storage.PreferenceUtils;
import com.priromex.common.encrypto.DesUtil;
import com.priromex.db.DiaryMainDao;
import com.priromex.db.DiaryMainTagDao;
import com.priromex.db.DiaryTagDao;
import com.priromex.db.update.DbUtil;
import com.priromex.db.update.TestDb;
import com.priromex.entity.DiaryMain;
import com.priromex.entity.DiaryMainTag;
import com.priromex.entity.DiaryTag;
import com.priromex.entity.StatisticalData;
import com.priromex.entity.User;
import com.priromex.net.Api;
import com.priromex.net.DiaryMainApi;
import com.priromex.net.DiaryMainTagApi;
import com.priromex.net.DiaryTagApi;
import com.priromex.phone.ApplicationDiary;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.settings.SynchronizationLogActivity;
import com.priromex.phone.ui.settings.backups.user.AccountServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserWebActivityTest {

    /**
     * Exact status text the upload label shows once sync and statistics have both finished;
     * syncAndWait and the auto-sync test poll for equality with it, so any other text keeps them
     * waiting.
     */
    private static final String DONE = "同步并且统计完成";

    /**
     * JUnit needs the rule as a public field; besides logging in, it exposes the server endpoint
     * and the static confirm, cancel and waitFor helpers used throughout.
     */
    @Rule
    public AccountServerRule account = new AccountServerRule();

    private static UserWebActivity open() {
        // setup() takes the activity through create, start and resume, so the view fields the
        // tests click are bound before they are used.
        return Robolectric.buildActivity(UserWebActivity.class).setup().get();
    }

    /**
     * Order matters: the confirmation dialog exists only after the click, and waitFor returns only
     * when the upload label equals DONE, so the caller's next assertions see a finished sync.
     */
    private static void syncAndWait(UserWebActivity activity) throws InterruptedException {
        activity.mRlUpload.performClick();
        AccountServerRule.confirm();
        AccountServerRule.waitFor("sync ends", () -> DONE.equals(activity.mTxtUploadId.getText().toString()));
    }

    /** {@code count} dirty diaries written as the editor leaves them, two tags, and a link from each diary to one. */
    private static void writeDiaries(int count) {
        // One Calendar is reused for every diary; each set call below overwrites year through
        // second, while milliseconds keep the value from getInstance.
        Calendar calendar = Calendar.getInstance();
        List<DiaryMain> diaries = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Day cycles 1 to 28 so it is valid in March, and minute cycles 0 to 59; for example i
            // = 30 gives day 3 at 08:30.
            calendar.set(2026, Calendar.MARCH, 1 + i % 28, 8, i % 60, 0);
            DiaryMain diary = new DiaryMain();
            // Ids start at 1000 so a test can recover i as id minus 1000 and expect the text
            // "diary text i"; id 1042 must hold "diary text 42".
            diary.setId(1000L + i);
            diary.setTitle("title " + i);
            diary.setContent("diary text " + i);
            diary.setCreationTime(calendar.getTime());
            diary.setYear(2026);
            // Month 3 and the day below repeat the calendar fields, so the stored date parts agree
            // with the creation time.
            diary.setMoon(3);
            diary.setDay(1 + i % 28);
            diary.setIsDeleted(false);
            // Dirty marks a row as not yet uploaded; a successful sync must clear it, which the
            // two-device test checks for all three tables.
            diary.setDirty(true);
            diaries.add(diary);
        }
        DbUtil.getDiaryMainBll().saveOrUpdate(diaries);
        List<DiaryTag> tags = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            DiaryTag tag = new DiaryTag();
            // Always two tags, ids 2000 and 2001, whatever count is.
            tag.setId(2000L + i);
            tag.setTag("tag " + i);
            tag.setIsDeleted(false);
            tag.setDirty(true);
            tags.add(tag);
        }
        DbUtil.getDiaryTagBll().saveOrUpdate(tags);
        List<DiaryMainTag> links = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            DiaryMainTag link = new DiaryMainTag();
            link.setId(3000L + i);
            link.setDiaryMainId(1000L + i);
            // Links alternate between the two tags: even i points to 2000, odd i to 2001, so link
            // 3001 joins diary 1001 to tag 2001, as checked after download.
            link.setTagId(2000L + i % 2);
            link.setIsDeleted(false);
            link.setDirty(true);
            links.add(link);
        }
        DbUtil.getDiaryMainTagBll().saveOrUpdate(links);
    }

    /** The account screen shows the user; logging out clears the cache and keeps the diaries. */
    @Test
    public void showsTheUserAndLogOutKeepsLocalDiaries() {
        User user = account.logIn("QQ5150");
        writeDiaries(3);
        UserWebActivity activity = open();
        // The collapsing toolbar title is the user id prefixed with "ID:".
        assertEquals("ID:" + user.getId(), activity.mCollapsingToolbarLayout.getTitle().toString());

        activity.mRlUserExit.performClick();
        // The logout takes effect only once its dialog is confirmed, which is why finishing is
        // checked after this call.
        AccountServerRule.confirm();

        assertTrue(activity.isFinishing());
        assertNull(ApplicationDiary.getInstance().getDiaryCache().getUser());
        // The stored user string is reset to an empty string rather than removed, so the read
        // returns "" and not the null default.
        assertEquals("", ApplicationDiary.getInstance().getSharedPreferences("USERSTR", Context.MODE_PRIVATE).getString("USERSTR", null));
        // Logging out leaves the three seeded diaries in the local database.
        assertEquals(3, DbUtil.getDiaryMainBll().count());
    }

    /**
     * Device A uploads 60 diaries (two pages of 50), tags and links with the text encrypted; device B, a new
     * database on the same account, downloads them page by page and reads the text as written.
     */
    @Test
    public void syncUploadsAndASecondDeviceDownloadsWhatWasWritten() throws Exception {
        User user = account.logIn("QQ77AA");
        // Sixty diaries exceed one server page of fifty, so both upload and download must handle a
        // second page.
        writeDiaries(60);
        syncAndWait(open());

        // After the sync, no row in any of the three tables is still dirty.
        assertEquals(0, DbUtil.getDiaryMainBll().queryBuilder().where(DiaryMainDao.Properties.Dirty.eq(true)).count());
        assertEquals(0, DbUtil.getDiaryTagBll().queryBuilder().where(DiaryTagDao.Properties.Dirty.eq(true)).count());
        assertEquals(0, DbUtil.getDiaryMainTagBll().queryBuilder().where(DiaryMainTagDao.Properties.Dirty.eq(true)).count());
        DiaryMainApi diaryMainApi = Api.getInstance().retrofit.create(DiaryMainApi.class);
        // Download arguments as used here are a modification mark, the user id and a page number;
        // mark 0 returns everything, so page 1 holds 50 rows and page 2 the remaining 10.
        List<DiaryMain> onServer = diaryMainApi.DownLoadDataDiaryMain(0, user.getId(), 1).blockingFirst().getData().getRows();
        assertEquals(50, onServer.size());
        assertEquals(10, diaryMainApi.DownLoadDataDiaryMain(0, user.getId(), 2).blockingFirst().getData().getRows().size());
        DiaryMain first = onServer.get(0);
        // The server copy differs from the local text, which shows the content was encrypted on
        // upload; id minus 1000 gives the index the text was built from.
        assertNotEquals("diary text " + (first.getId() - 1000), first.getContent());
        assertEquals("diary text " + (first.getId() - 1000), DesUtil.deCrypto(first.getContent()));
        // The sync stores its statistics as JSON under "statisticalDataJson"; the counts must
        // match what was uploaded: 60 diaries, 2 tags and 60 links.
        StatisticalData statistics = new Gson().fromJson(PreferenceUtils.getInstance(ApplicationDiary.getInstance())
                .getStringParam("statisticalDataJson"), StatisticalData.class);
        assertEquals(60, statistics.getServiceDiaryMainCount());
        assertEquals(2, statistics.getServiceDiaryTagCount());
        assertEquals(60, statistics.getServiceDiaryMainTagCount());

        // TestDb.open swaps in an empty database, standing for a second device on the same
        // logged-in account.
        TestDb.open();
        assertEquals(0, DbUtil.getDiaryMainBll().count());
        // A newly opened screen syncs into the empty database, downloading both pages.
        syncAndWait(open());

        List<DiaryMain> downloaded = DbUtil.getDiaryMainBll().queryAll();
        assertEquals(60, downloaded.size());
        for (DiaryMain diary : downloaded) {
            // Downloaded text is decrypted back to what was written, and each row carries the
            // account's user id.
            assertEquals("diary text " + (diary.getId() - 1000), diary.getContent());
            assertEquals(user.getId(), diary.getUserId());
        }
        assertEquals(2, DbUtil.getDiaryTagBll().count());
        assertEquals(60, DbUtil.getDiaryMainTagBll().count());
        // Link 3001 came from i = 1, which is odd, so it must point to tag 2001.
        assertEquals(Long.valueOf(2001), DbUtil.getDiaryMainTagBll().query(3001L).getTagId());
    }

    /**
     * An upload that fails on the network leaves the diaries as stored (text readable, still dirty), and the
     * next sync uploads their text encrypted once.
     */
    @Test
    public void failedUploadLeavesDiariesReadableAndTheRetryUploadsThem() throws Exception {
        User user = account.logIn("QQ0FF1");
        writeDiaries(3);
        UserWebActivity activity = open();
        activity.mRlUpload.performClick();
        // The dialog is confirmed through its confirm button directly, so the endpoint change
        // below happens straight after that click.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The download has been asked for; the upload after it finds no server.
        System.setProperty(Api.ENDPOINT_SETTING, "http://127.0.0.1:1/api/");
        // Waits until the upload message starts with the sync failure text.
        AccountServerRule.waitFor("upload fails", () -> activity.mTxtUploadMessage.getText().toString().startsWith("同步日记失败"));

        // The failed upload must leave local rows exactly as stored: plaintext content and dirty
        // still set.
        for (DiaryMain diary : DbUtil.getDiaryMainBll().queryAll()) {
            assertEquals("diary text " + (diary.getId() - 1000), diary.getContent());
            assertTrue(diary.getDirty());
        }
        // The endpoint is pointed back at the rule's server before the retry on the same screen.
        System.setProperty(Api.ENDPOINT_SETTING, account.server.getEndpoint());
        syncAndWait(activity);
        List<DiaryMain> onServer = Api.getInstance().retrofit.create(DiaryMainApi.class)
                .DownLoadDataDiaryMain(0, user.getId(), 1).blockingFirst().getData().getRows();
        // Exactly three rows reach the server, and each decrypts in one step to its original text,
        // so none was encrypted twice.
        assertEquals(3, onServer.size());
        for (DiaryMain diary : onServer) {
            assertEquals("diary text " + (diary.getId() - 1000), DesUtil.deCrypto(diary.getContent()));
        }
    }

    /**
     * Rows this device uploads after downloading another device's newer rows are stamped newer still, so the
     * other device, asking for what is newer than its own mark, gets them.
     */
    @Test
    public void uploadsAreStampedNewerThanWhatWasDownloaded() throws Exception {
        User user = account.logIn("QQ2DEV");
        // These rows stand for another device's data: stamped with modification mark 5 and, for
        // the diary, with content already encrypted as the server stores it.
        DiaryMain other = new DiaryMain();
        other.setId(1L);
        other.setUserId(user.getId());
        other.setLastModified(5L);
        other.setContent(DesUtil.enCrypto("from the other device"));
        DiaryTag otherTag = new DiaryTag();
        otherTag.setId(2L);
        otherTag.setUserId(user.getId());
        otherTag.setLastModified(5L);
        DiaryMainTag otherLink = new DiaryMainTag();
        otherLink.setId(3L);
        otherLink.setUserId(user.getId());
        otherLink.setLastModified(5L);
        DiaryMainApi diaryMainApi = Api.getInstance().retrofit.create(DiaryMainApi.class);
        DiaryTagApi diaryTagApi = Api.getInstance().retrofit.create(DiaryTagApi.class);
        DiaryMainTagApi diaryMainTagApi = Api.getInstance().retrofit.create(DiaryMainTagApi.class);
        // The other device's rows are uploaded straight through the APIs; blockingFirst waits for
        // each response before the next call.
        diaryMainApi.UploadDataDiaryMain(List.of(other)).blockingFirst();
        diaryTagApi.UploadDataDiaryTag(List.of(otherTag)).blockingFirst();
        diaryMainTagApi.UploadDataDiaryMainTag(List.of(otherLink)).blockingFirst();
        // Local data is one dirty diary 1000, tags 2000 and 2001, and link 3000.
        writeDiaries(1);

        syncAndWait(open());

        // The other device's diary was downloaded and its content decrypted.
        assertEquals("from the other device", DbUtil.getDiaryMainBll().query(1L).getContent());
        // Asking for rows newer than mark 5 returns diary 1000 first, so this device's upload was
        // stamped above 5.
        assertEquals(Long.valueOf(1000), diaryMainApi.DownLoadDataDiaryMain(5, user.getId(), 1).blockingFirst().getData().getRows().get(0).getId());
        // Exactly two tags are newer than 5: the two this device uploaded. The other device's tag,
        // stamped 5, would make it three.
        assertEquals(2, diaryTagApi.DownLoadDataDiaryTag(5, user.getId(), 1).blockingFirst().getData().getRows().size());
        assertEquals(Long.valueOf(3000), diaryMainTagApi.DownLoadDataDiaryMainTag(5, user.getId(), 1).blockingFirst().getData().getRows().get(0).getId());
    }

    /** Turning auto-sync on asks for a full sync and keeps the flag; cancelling turns it off again. */
    @Test
    public void autoSyncOnSyncsNowAndCancelTurnsItOff() throws Exception {
        account.logIn("QQ0C0C");
        writeDiaries(2);
        UserWebActivity activity = open();

        // The click flips the cached flag at once, before the dialog is answered.
        activity.mRlAutoLynchronization.performClick();
        assertTrue(ApplicationDiary.getInstance().getDiaryCache().getIsAutoLynchronization());
        // Confirming starts the full sync that is then awaited.
        AccountServerRule.confirm();
        AccountServerRule.waitFor("sync ends", () -> DONE.equals(activity.mTxtUploadId.getText().toString()));
        assertTrue(activity.mCbAutoLynchronization.isChecked());
        // A second, freshly opened screen also shows the box checked, so the choice is stored and
        // not only held by the first screen.
        assertTrue(open().mCbAutoLynchronization.isChecked());

        // With auto-sync on, a click turns it off with no dialog to answer.
        activity.mRlAutoLynchronization.performClick();
        assertFalse(ApplicationDiary.getInstance().getDiaryCache().getIsAutoLynchronization());
        // Turning it on again and cancelling the dialog leaves both the check box and the flag
        // off.
        activity.mRlAutoLynchronization.performClick();
        AccountServerRule.cancel();
        assertFalse(activity.mCbAutoLynchronization.isChecked());
        assertFalse(ApplicationDiary.getInstance().getDiaryCache().getIsAutoLynchronization());
    }

    /** A long press opens the log of the last sync. */
    @Test
    public void longPressOpensTheSyncLog() throws Exception {
        account.logIn("QQ10C5");
        writeDiaries(1);
        UserWebActivity activity = open();
        syncAndWait(activity);

        // The long press starts SynchronizationLogActivity with the last sync's log in the
        // "SynchronizationLog" extra.
        activity.mRlUpload.performLongClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SynchronizationLogActivity.class.getName(), intent.getComponent().getClassName());
        String log = intent.getStringExtra("SynchronizationLog");
        // The log must hold the per-diary success line for the first diary and the line for all
        // diaries synced; the log itself is the assertion message.
        assertTrue(log, log.contains("第 1 条日记上传成功") && log.contains("同步所有日记成功"));
        // A log screen built from that same intent shows the text unchanged in its etContent
        // field.
        SynchronizationLogActivity logScreen = Robolectric.buildActivity(SynchronizationLogActivity.class, intent).setup().get();
        assertEquals(log, ((EditText) logScreen.findViewById(R.id.etContent)).getText().toString());
    }
}
