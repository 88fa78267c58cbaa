/*
 * Checks LocationDemo's result and the lifetime of its location client. Both tests first call
 * AddFragmentTest.located, which stores a fix in LocationClient's preferences. The address the
 * activity returns on back is the one stored there.
 */
package com.priromex.phone.ui.addEditDiary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.priromex.phone.ui.addEditDiary.add.AddFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LocationDemoTest {

    @Test
    public void backReturnsTheAddressOfTheLocationReceived() {
        AddFragmentTest.located();
        ActivityController<LocationDemo> controller = Robolectric.buildActivity(LocationDemo.class).setup();
        // Idling runs the posted location callback, so the address has arrived before back is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();

        LocationDemo activity = controller.get();
        activity.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("北京市东城区东长安街", shadowOf(activity).getResultIntent().getStringExtra("address"));
        // The controller is driven to destroy so that the activity's client is released after the
        // checks.
        controller.pause().stop().destroy();
    }

    @Test
    public void leavingAndComingBackKeepsOneLocationClientWhichStopsAtDestroy() {
        AddFragmentTest.located();
        ActivityController<LocationDemo> controller = Robolectric.buildActivity(LocationDemo.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // One leave-and-return cycle (pause, stop, restart, start, resume) that must not leave a
        // second client running.
        controller.pause().stop().restart().start().resume();
        controller.pause().stop().destroy();
        // no client is left to report fixes every second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
