/*
 * Runs LockActivity through the three states passed in the "state" extra: 0 sets a PIN, 1 removes
 * it and 2 unlocks. Setting and removing each finish the first pad after a full PIN and open a
 * confirmation pad, which AppRunner.next returns. Tests press digit keys by view id, then check
 * whether the pad finished and read the lock fields in the application cache and the "lock"
 * preferences. The PIN set in the first test stays in force for its unlock and removal steps.
 */
package com.priromex.phone.ui.settings.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.priromex.common.cache.MyApplicationDiaryCache;
import com.priromex.phone.ApplicationDiary;
import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Setting the PIN (entered twice), unlocking with it, refusing a wrong one, and removing it.
 */
@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {

    /**
     * Indexed by digit, so KEYS[d] is the key for d; the id names stand as they are.
     */
    private static final int[] KEYS = {R.id.txtZero, R.id.txtOne, R.id.txtTwo, R.id.txtThree, R.id.txtFour,
            R.id.txtFiver, R.id.txtSix, R.id.txtSeven, R.id.txtEight, R.id.txtNine};

    private static Activity open(int state) {
        Context app = RuntimeEnvironment.getApplication();
        return AppRunner.start(new Intent(app, LockActivity.class).putExtra("state", state));
    }

    private static void enter(Activity lock, String pin) {
        for (char digit : pin.toCharArray()) {
            // digit - '0' turns the character '5' into index 5; only the characters 0 to 9 map
            // into the array.
            lock.findViewById(KEYS[digit - '0']).performClick();
        }
    }

    /** Enters the PIN on the first pad and again on the confirmation pad it opens. */
    private static Activity enterTwice(Activity lock, String pin) {
        enter(lock, pin);
        // The first pad finishes as soon as the full PIN is in, and AppRunner.next returns the pad
        // it started.
        assertTrue(lock.isFinishing());
        Activity confirm = AppRunner.next(lock);
        enter(confirm, pin);
        return confirm;
    }

    @Test
    public void setUnlockAndRemoveThePin() {
        MyApplicationDiaryCache cache = ApplicationDiary.getInstance().getDiaryCache();

        Activity confirm = enterTwice(open(0), "2580");
        assertTrue(confirm.isFinishing());
        // A lock flag of 1 means a PIN is set; the PIN is both cached and saved under
        // "lock_password".
        assertEquals(1, cache.getLockTrue());
        assertEquals("2580", cache.getLockPassWord());
        assertEquals("2580", RuntimeEnvironment.getApplication()
                .getSharedPreferences("lock", Context.MODE_PRIVATE).getString("lock_password", null));

        Activity unlock = open(2);
        enter(unlock, "1111");
        assertFalse(unlock.isFinishing());
        assertEquals("密码不正确，请重新输入", ((TextView) unlock.findViewById(R.id.txtMessage)).getText().toString());
        // A wrong PIN keeps the pad open with an error message and leaves the lock date at 0.
        assertEquals(0, cache.getLockDate());
        enter(unlock, "2580");
        assertTrue(unlock.isFinishing());
        // The right PIN finishes the pad and records the current time as the lock date, checked to
        // within a minute.
        assertTrue(System.currentTimeMillis() - cache.getLockDate() < 60_000);

        // Removing starts by checking the stored PIN: a wrong one opens no confirmation pad.
        Activity remove = open(1);
        enter(remove, "0000");
        assertFalse(remove.isFinishing());
        // A null next activity means no confirmation pad was started.
        assertNull(shadowOf(remove).getNextStartedActivity());
        confirm = enterTwice(remove, "2580");
        assertTrue(confirm.isFinishing());
        assertEquals(0, cache.getLockTrue());
        // Removal resets the flag to 0 and the cached PIN to an empty string.
        assertEquals("", cache.getLockPassWord());
    }

    @Test
    public void aConfirmationThatDiffersSetsNoPin() {
        Activity lock = open(0);
        enter(lock, "1234");
        Activity confirm = AppRunner.next(lock);
        // When the confirmation differs, that pad stays open and no PIN is set.
        enter(confirm, "4321");
        assertFalse(confirm.isFinishing());
        assertEquals(0, ApplicationDiary.getInstance().getDiaryCache().getLockTrue());
    }
}
