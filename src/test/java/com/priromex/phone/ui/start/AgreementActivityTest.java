/*
 * Starts AgreementActivity alone and checks that it shows its title and the agreement resource
 * text, and that its return image finishes it.
 */
package com.priromex.phone.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The agreement page shows its title and text, and its return button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    @Test
    public void readTheAgreement() {
        Activity agreement = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class));
        assertEquals("用户注册及使用隐私协议", ((TextView) agreement.findViewById(R.id.tvTitle)).getText().toString());
        // Line breaks in the resource text are turned into spaces before it is searched for in
        // AppRunner.describe's output.
        assertTrue(AppRunner.describe(agreement).contains(agreement.getString(R.string.agreement_content).replace('\n', ' ')));

        agreement.findViewById(R.id.imgReturn).performClick();
        assertTrue(agreement.isFinishing());
    }
}
