/*
 * Checks the PIN lock's timeouts by back-dating the last-unlock time in the shared cache and then
 * seeing whether the next activity started is LockActivity. Every test begins with a PIN set in
 * the cache. An activity case opens the agreement screen. A fragment case opens the what's-new
 * page from the settings inside the main activity. Each case checks a time just under the limit
 * and one at the limit.
 */
package com.priromex.phone.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.priromex.common.cache.MyApplicationDiaryCache;
import com.priromex.phone.ApplicationDiary;
import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.MainActivity;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.settings.lock.LockActivity;
import com.priromex.phone.ui.start.AgreementActivity;
import com.priromex.phone.ui.time.Lists;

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

    /**
     * One minute in milliseconds, the unit for back-dating the lock time.
     */
    private static final long MINUTE = 60_000;

    /**
     * Application-wide cache that holds both the lock password and the last unlock time.
     */
    private MyApplicationDiaryCache cache;

    @Before
    public void lockOn() {
        cache = ApplicationDiary.getInstance().getDiaryCache();
        // Runs before each test, so both tests start with the lock on.
        cache.setLockPassWord("2580", 1);
    }

    private static Intent lockOpenedBy(Activity activity) {
        // Robolectric returns the next queued started intent, or null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Activity openAgreement() {
        // Any activity would do: the activity timeout is checked as the screen starts.
        return AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class));
    }

    @Test
    public void anActivityLocksAfterTenMinutes() {
        // 9 minutes 50 seconds ago is 10 seconds under the limit, so no lock screen starts.
        cache.setLockDate(System.currentTimeMillis() - 9 * MINUTE - 50_000);
        assertNull(lockOpenedBy(openAgreement()));

        // At the full 10 minutes the limit is reached and the lock screen starts.
        cache.setLockDate(System.currentTimeMillis() - 10 * MINUTE);
        Intent lock = lockOpenedBy(openAgreement());
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        // The lock is opened with a state extra of 2; the default of -1 would show that the extra
        // is missing.
        assertEquals(2, lock.getIntExtra("state", -1));

        // With the password cleared, even a time past the limit starts no lock screen.
        cache.setLockPassWord("", 0);
        assertNull(lockOpenedBy(openAgreement()));
    }

    /** What's new, from its row in the settings. */
    private static Activity openWhatIsNew(MainActivity main) {
        // Idling afterwards lets the fragment open before the started intent is read.
        Lists.top(main).findViewById(R.id.rlUpdateMessage).performClick();
        AppRunner.idle();
        // The main activity is returned because the fragment's lock screen is started from it.
        return main;
    }

    @Test
    public void aFragmentLocksAfterOneMinute() throws Exception {
        // unlocked just now: the start and the settings do not lock
        cache.setLockDate(System.currentTimeMillis());
        // A fresh unlock time keeps the start and the settings from opening the lock screen.
        MainActivity main = AppRunner.toMain();
        AppRunner.drawer(main, R.id.menuSetting);
        // 50 seconds is 10 seconds under the fragment limit.
        cache.setLockDate(System.currentTimeMillis() - 50_000);
        assertNull(lockOpenedBy(openWhatIsNew(main)));

        // Going back and idling closes what's new, so opening it again runs the check afresh.
        main.onBackPressed();
        AppRunner.idleFor(1);
        // At a full minute the fragment limit is reached.
        cache.setLockDate(System.currentTimeMillis() - MINUTE);
        Intent lock = lockOpenedBy(openWhatIsNew(main));
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(2, lock.getIntExtra("state", -1));
    }
}
