/*
 * Feeds PassWordActivity pairs of entries and checks which ones it accepts. enter fills both
 * fields and taps the confirm button. A refused pair leaves the activity open, so the same
 * activity is reused for every case. The accepted pair finishes it with RESULT_OK and the password
 * in the PassWord extra.
 */
package com.priromex.phone.ui.settings.backups.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PassWordActivityTest {

    private static void enter(PassWordActivity activity, String password, String again) {
        activity.mEtxtPassWord.setText(password);
        activity.mEtxtPassWord2.setText(again);
        activity.mBtnEdit.performClick();
    }

    /** Too short, too long, letters or digits alone, other characters and a mismatch are refused; a good one is the result. */
    @Test
    public void refusesBadPasswordsAndReturnsAGoodOne() {
        PassWordActivity activity = Robolectric.buildActivity(PassWordActivity.class).setup().get();
        // In order: 4 characters, 19 characters, letters only, digits only, one with a space, one
        // with an underscore, and two entries that differ only in the last digit.
        String[][] refused = {{"ab12", "ab12"}, {"abcdefghij123456789", "abcdefghij123456789"}, {"abcdefgh", "abcdefgh"},
                {"12345678", "12345678"}, {"abc 1234", "abc 1234"}, {"abc_1234", "abc_1234"}, {"abc12345", "abc12346"}};
        for (String[] entry : refused) {
            enter(activity, entry[0], entry[1]);
            // The pair goes into the failure message, so a wrongly accepted case is named.
            assertFalse(entry[0] + " / " + entry[1], activity.isFinishing());
        }

        // Nine characters mixing upper-case and lower-case letters with digits, the same in both
        // fields, is accepted.
        enter(activity, "Diary2026", "Diary2026");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Diary2026", shadowOf(activity).getResultIntent().getStringExtra("PassWord"));
    }
}
