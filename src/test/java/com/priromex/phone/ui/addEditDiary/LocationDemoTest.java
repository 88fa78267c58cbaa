package com.priromex.phone.ui.addEditDiary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.baidu.location.LocationClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LocationDemoTest {

    @Test
    public void backReturnsTheAddressOfTheLocationReceived() {
        RuntimeEnvironment.getApplication().getSharedPreferences(LocationClient.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putFloat(LocationClient.KEY_LATITUDE, 39.9f)
                .putFloat(LocationClient.KEY_LONGITUDE, 116.4f)
                .putString(LocationClient.KEY_ADDRESS, "北京市东城区东长安街")
                .putString(LocationClient.KEY_CITY, "北京市")
                .commit();
        ActivityController<LocationDemo> controller = Robolectric.buildActivity(LocationDemo.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        LocationDemo activity = controller.get();
        activity.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("北京市东城区东长安街", shadowOf(activity).getResultIntent().getStringExtra("address"));
        controller.pause().stop().destroy();
    }

    @Test
    public void leavingAndComingBackKeepsOneLocationClientWhichStopsAtDestroy() {
        RuntimeEnvironment.getApplication().getSharedPreferences(LocationClient.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putFloat(LocationClient.KEY_LATITUDE, 39.9f)
                .putFloat(LocationClient.KEY_LONGITUDE, 116.4f)
                .commit();
        ActivityController<LocationDemo> controller = Robolectric.buildActivity(LocationDemo.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().restart().start().resume();
        controller.pause().stop().destroy();
        // no client is left to report fixes every second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
