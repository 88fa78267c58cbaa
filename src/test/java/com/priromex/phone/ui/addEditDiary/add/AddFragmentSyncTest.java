/*
 * Checks that a diary saved in the editor reaches the account server when auto-sync is on and a
 * user is logged in. AccountServerRule provides the server and the login. The test waits until the
 * one local row exists and no row is still marked dirty. It then downloads the user's diaries
 * through the app's own Retrofit DiaryMainApi and compares ids. Finally it completes the save
 * animation and checks that the timeline shows that same diary.
 */
package com.priromex.phone.ui.addEditDiary.add;

import static org.junit.Assert.assertEquals;

import com.priromex.db.DiaryMainDao;
import com.priromex.db.update.DbUtil;
import com.priromex.entity.DiaryMain;
import com.priromex.entity.User;
import com.priromex.net.Api;
import com.priromex.net.DiaryMainApi;
import com.priromex.phone.ApplicationDiary;
import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.MainActivity;
import com.priromex.phone.ui.settings.backups.user.AccountServerRule;
import com.priromex.phone.ui.time.adapter.TimeLineAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** With auto-sync on and a user logged in, a diary saved in the editor goes to the account server. */
@RunWith(RobolectricTestRunner.class)
public class AddFragmentSyncTest {

    @Rule
    public AccountServerRule account = new AccountServerRule();

    @Test
    public void savedDiaryIsSyncedWhileAutoSyncIsOn() throws Exception {
        MainActivity main = AppRunner.toMain();
        User user = account.logIn("openid-sync");
        // Auto-sync is a setting held in the app's diary cache, and it is switched on after login
        // so that the save has both a user and the setting.
        ApplicationDiary.getInstance().getDiaryCache().setIsAutoLynchronization(true);
        AddFragment editor = AddFragmentTest.openEditor(main);
        editor.mViewHolder.etContent.setText("同步的日记");
        editor.mViewHolder.imgReturn.performClick();

        DiaryMainApi diaryMainApi = Api.getInstance().retrofit.create(DiaryMainApi.class);
        // A row count of 1 with no Dirty rows means the diary was saved once and the upload
        // cleared its dirty mark.
        AccountServerRule.waitFor("the diary is uploaded", () -> DbUtil.getDiaryMainBll().count() == 1
                && DbUtil.getDiaryMainBll().queryBuilder().where(DiaryMainDao.Properties.Dirty.eq(true)).count() == 0);
        List<DiaryMain> onServer = diaryMainApi.DownLoadDataDiaryMain(0, user.getId(), 1).blockingFirst().getData().getRows();
        assertEquals(1, onServer.size());
        // The server copy carries the local row's id, so the upload kept the diary's id rather
        // than assigning a new one.
        assertEquals(DbUtil.getDiaryMainBll().queryBuilder().list().get(0).getId(), onServer.get(0).getId());

        // Under Robolectric the save button's animation never ends by itself. Firing its end
        // callback and running two seconds of looper time lets the editor close as it does after
        // any save.
        AppRunner.endAnimation(editor.mViewHolder.imgReturn);
        AppRunner.idleFor(2);
        // The save ends as without sync: the editor closes and the timeline shows the diary.
        assertEquals(onServer.get(0).getId(), ((TimeLineAdapter) AddFragmentTest.timeline(main).getAdapter()).getData().get(0).diaryMain.getId());
    }
}
