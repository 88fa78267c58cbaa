package com.priromex.phone.ui;

import android.app.Activity;
import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;
import com.priromex.db.update.TestDb;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Test
    public void explore() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        TestDb.reset();
        Activity start = AppRunner.launch();
        start.findViewById(R.id.tvAgree).performClick();
        AppRunner.idle();
        Activity pager = AppRunner.next(start);
        System.out.println(AppRunner.describe(pager));
        pager.findViewById(R.id.intro_btn_skip).performClick();
        Activity main = AppRunner.next(pager);
        System.out.println(AppRunner.describe(main));
        NavigationView nv = main.findViewById(R.id.nvMain);
        int[] items = {R.id.menuCollection, R.id.menuDatePicker, R.id.menuPhoto, R.id.menuSetting, R.id.menuSudoku, R.id.menuTag, R.id.menuHome};
        for (int id : items) {
            MenuItem item = nv.getMenu().findItem(id);
            ((NavigationView.OnNavigationItemSelectedListener) main).onNavigationItemSelected(item);
            ShadowLooper.idleMainLooper(Duration.ofSeconds(2));
            System.out.println(AppRunner.describe(main));
        }
    }
}
