package com.priromex.phone.ui;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): launches the app as Android does, follows the activities it starts
 * and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity activity = AppRunner.launch();
        for (int i = 0; activity != null && i < 5; i++) {
            System.out.println(AppRunner.describe(activity));
            activity = AppRunner.next(activity);
        }
        assertNotNull(AppRunner.launch().findViewById(R.id.cvAgreement));
    }
}
