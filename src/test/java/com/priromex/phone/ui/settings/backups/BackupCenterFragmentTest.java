package com.priromex.phone.ui.settings.backups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lib.library.utils.storage.PreferenceUtils;
import com.priromex.db.update.TestDb;
import com.priromex.entity.User;
import com.priromex.phone.ApplicationDiary;
import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.FragmentHost;
import com.priromex.phone.ui.settings.backups.jianguoyun.BackupsJianGuoYunCenterFragment;
import com.priromex.phone.ui.settings.backups.manual.BackupManualFragment;
import com.priromex.phone.ui.settings.backups.user.LoginActivity2;
import com.priromex.phone.ui.settings.backups.user.userWeb.UserWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackupCenterFragmentTest {

    /** The centre lists the database history up to the first gap and opens login or the account, WebDAV and the tutorial. */
    @Test
    public void listsDatabaseHistoryAndOpensItsScreens() throws Exception {
        TestDb.open();
        PreferenceUtils preferences = PreferenceUtils.getInstance(ApplicationDiary.getInstance());
        preferences.saveParam("db_create_date0", "2026-01-02");
        preferences.saveParam("db_create_path0", "/data/one");
        preferences.saveParam("db_create_date1", "2026-03-04");
        preferences.saveParam("db_create_path1", "/data/two");
        preferences.saveParam("db_create_date3", "2026-05-06");
        BackupCenterFragment fragment = BackupCenterFragment.newInstance();
        FragmentHost host = FragmentHost.show(fragment);

        assertEquals("数据创建时间：2026-01-02\n数据创建路径：/data/one\n数据创建时间：2026-03-04\n数据创建路径：/data/two\n",
                fragment.mViewHolder.tvDB.getText().toString());

        fragment.mViewHolder.rlLogin.performClick();
        assertEquals(LoginActivity2.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        User user = new User();
        user.setId(9L);
        ApplicationDiary.getInstance().getDiaryCache().setUser(user);
        fragment.mViewHolder.rlLogin.performClick();
        assertEquals(UserWebActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        fragment.mViewHolder.rlJianGuoYun.performClick();
        AppRunner.idle();
        assertTrue(host.getTopFragment() instanceof BackupsJianGuoYunCenterFragment);
        host.pop();
        AppRunner.idle();
        fragment.mViewHolder.rlManual.performClick();
        AppRunner.idle();
        assertTrue(host.getTopFragment() instanceof BackupManualFragment);
    }
}
