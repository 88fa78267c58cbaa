/*
 * A Robolectric test of the application's diary cache. It checks that the user, the lock password
 * and its flag, auto-sync and the main-screen setting are stored, so a newly built cache reads
 * them back, while the lock date stays in the instance that set it. It also checks that
 * getSettingMain keeps returning the old value until isAcquireNew is set.
 */
package com.priromex.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.priromex.entity.User;
import com.priromex.phone.ApplicationDiary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationDiaryCacheTest {

    @Test
    public void settingsOutliveTheCacheThatWroteThem() {
        ApplicationDiary app = ApplicationDiary.getInstance();
        MyApplicationDiaryCache cache = app.getDiaryCache();
        // getDiaryCache hands back the same instance on each call.
        assertSame(cache, app.getDiaryCache());
        User user = new User();
        user.setId(42L);
        user.setOpenId("QQabc");
        cache.setUser(user);
        cache.setLockPassWord("1234", 1);
        cache.setLockDate(99L);
        cache.setIsAutoLynchronization(true);
        cache.setSettingMain(2);
        // Until the screen asks for the new layout, the old one is still handed out.
        assertEquals(Integer.valueOf(0), cache.getSettingMain());
        cache.isAcquireNew = true;
        assertEquals(Integer.valueOf(2), cache.getSettingMain());

        // The new cache is built from the app alone, so any value it returns must have come from
        // storage.
        MyApplicationDiaryCache fresh = new MyApplicationDiaryCache(app);
        assertEquals(Long.valueOf(42), fresh.getUser().getId());
        assertEquals("QQabc", fresh.getUser().getOpenId());
        assertEquals("1234", fresh.getLockPassWord());
        assertEquals(1, fresh.getLockTrue());
        assertTrue(fresh.getIsAutoLynchronization());
        assertEquals(Integer.valueOf(2), fresh.getSettingMain());
        // The lock time lives in memory only.
        assertEquals(0L, fresh.getLockDate());
        assertEquals(99L, cache.getLockDate());
        // The user is rebuilt from storage rather than shared with the first cache.
        assertFalse(fresh.getUser() == cache.getUser());
    }
}
