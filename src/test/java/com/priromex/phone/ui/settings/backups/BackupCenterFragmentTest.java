/*
 * Drives the app from settings into the backup centre and checks what it shows and what each row
 * opens. The database history is first seeded in preferences as numbered date and path pairs, then
 * compared with the centre's text view. The login row is tapped once with no cached user and once
 * with one. The WebDAV row and the manual-backup row are then tapped in turn, and each is checked
 * as the fragment on top.
 */
package com.priromex.phone.ui.settings.backups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lib.library.utils.storage.PreferenceUtils;
import com.priromex.entity.User;
import com.priromex.phone.ApplicationDiary;
import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.MainActivity;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.settings.backups.jianguoyun.BackupsJianGuoYunCenterFragment;
import com.priromex.phone.ui.settings.backups.manual.BackupManualFragment;
import com.priromex.phone.ui.settings.backups.user.LoginActivity2;
import com.priromex.phone.ui.settings.backups.user.userWeb.UserWebActivity;
import com.priromex.phone.ui.time.Lists;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackupCenterFragmentTest {

    /** The centre from the settings lists the database history up to the first gap and opens login or the account, WebDAV and the tutorial. */
    @Test
    public void listsDatabaseHistoryAndOpensItsScreens() throws Exception {
        PreferenceUtils preferences = PreferenceUtils.getInstance(ApplicationDiary.getInstance());
        preferences.saveParam("db_create_date0", "2026-01-02");
        preferences.saveParam("db_create_path0", "/data/one");
        preferences.saveParam("db_create_date1", "2026-03-04");
        preferences.saveParam("db_create_path1", "/data/two");
        // Index 3 is saved but index 2 is not, so the expected text below holds only indexes 0 and
        // 1: the listing stops at the first missing index.
        preferences.saveParam("db_create_date3", "2026-05-06");
        MainActivity main = AppRunner.toMain();
        AppRunner.drawer(main, R.id.menuSetting);
        Lists.top(main).findViewById(R.id.rlBackups).performClick();
        // Gives the fragment transaction time to run before the fragment is looked up.
        AppRunner.idleFor(1);
        BackupCenterFragment fragment = main.findFragment(BackupCenterFragment.class);

        // Each entry becomes one date line and one path line, and every line ends with a newline,
        // including the last.
        assertEquals("数据创建时间：2026-01-02\n数据创建路径：/data/one\n数据创建时间：2026-03-04\n数据创建路径：/data/two\n",
                fragment.mViewHolder.tvDB.getText().toString());

        fragment.mViewHolder.rlLogin.performClick();
        assertEquals(LoginActivity2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A user with an id in the diary cache counts as logged in, so the same row now opens the
        // account screen instead of login.
        User user = new User();
        user.setId(9L);
        ApplicationDiary.getInstance().getDiaryCache().setUser(user);
        fragment.mViewHolder.rlLogin.performClick();
        assertEquals(UserWebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        fragment.mViewHolder.rlJianGuoYun.performClick();
        AppRunner.idle();
        assertTrue(main.getTopFragment() instanceof BackupsJianGuoYunCenterFragment);
        // Pops the WebDAV screen so the centre is on top again and its manual row can be tapped.
        main.onBackPressed();
        AppRunner.idleFor(1);
        fragment.mViewHolder.rlManual.performClick();
        AppRunner.idle();
        assertTrue(main.getTopFragment() instanceof BackupManualFragment);
    }
}
