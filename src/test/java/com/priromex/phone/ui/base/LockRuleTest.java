package com.priromex.phone.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.priromex.common.cache.MyApplicationDiaryCache;
import com.priromex.phone.ApplicationDiary;
import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.FragmentHost;
import com.priromex.phone.ui.settings.UpdateMessageFragment;
import com.priromex.phone.ui.settings.lock.LockActivity;
import com.priromex.phone.ui.start.AgreementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With the lock on, an activity asks for the PIN again 10 minutes after the last unlock, a
 * fragment after 1 minute.
 */
@RunWith(RobolectricTestRunner.class)
public class LockRuleTest {

    private static final long MINUTE = 60_000;

    private MyApplicationDiaryCache cache;

    @Before
    public void lockOn() {
        cache = ApplicationDiary.getInstance().getDiaryCache();
        cache.setLockPassWord("2580", 1);
    }

    private static Intent lockOpenedBy(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Activity openAgreement() {
        return AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class));
    }

    @Test
    public void anActivityLocksAfterTenMinutes() {
        cache.setLockDate(System.currentTimeMillis() - 9 * MINUTE - 50_000);
        assertNull(lockOpenedBy(openAgreement()));

        cache.setLockDate(System.currentTimeMillis() - 10 * MINUTE);
        Intent lock = lockOpenedBy(openAgreement());
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(2, lock.getIntExtra("state", -1));

        cache.setLockPassWord("", 0);
        assertNull(lockOpenedBy(openAgreement()));
    }

    @Test
    public void aFragmentLocksAfterOneMinute() {
        cache.setLockDate(System.currentTimeMillis() - 50_000);
        assertNull(lockOpenedBy(FragmentHost.show(UpdateMessageFragment.newInstance())));

        cache.setLockDate(System.currentTimeMillis() - MINUTE);
        Intent lock = lockOpenedBy(FragmentHost.show(UpdateMessageFragment.newInstance()));
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(2, lock.getIntExtra("state", -1));
    }
}
