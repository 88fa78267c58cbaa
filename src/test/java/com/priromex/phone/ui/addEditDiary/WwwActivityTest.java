/*
 * Checks, under Robolectric, that typing "example" in WwwActivity, tapping its www and com quick
 * buttons, then pressing back finishes the activity with RESULT_OK and the combined address in the
 * "WWW" extra.
 */
package com.priromex.phone.ui.addEditDiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.priromex.phone.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WwwActivityTest {

    @Test
    public void backReturnsWhatWasTypedWithTheQuickParts() {
        WwwActivity activity = Robolectric.buildActivity(WwwActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etWWW)).setText("example");
        activity.findViewById(R.id.btnWWW).performClick();
        activity.findViewById(R.id.btnCOM).performClick();

        // Back alone is expected to finish the activity and set its result.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("www.example.com", shadowOf(activity).getResultIntent().getStringExtra("WWW"));
    }
}
