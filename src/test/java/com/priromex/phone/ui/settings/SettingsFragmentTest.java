/*
 * One test walks the settings screen opened from the drawer. It picks a theme colour and toggles
 * day and night mode, then picks a home style. It also opens the what's-new message, sets a lock
 * PIN and opens the backup centre. Theme changes are checked by opening the agreement screen
 * afterwards and reading colorPrimary from that new activity's theme. tap looks ids up under
 * SettingsFragment's own root view, so a view with the same id on another screen is not clicked by
 * mistake.
 */
package com.priromex.phone.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.MainActivity;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.settings.backups.BackupCenterFragment;
import com.priromex.phone.ui.settings.homeCenter.HomeCenterFragment;
import com.priromex.phone.ui.settings.lock.LockActivity;
import com.priromex.phone.ui.start.AgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings screen from the drawer: theme colour, day/night, home style, what's new, agreement,
 * lock, backup centre.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * With resolveRefs true, data holds the colour value itself rather than a reference to it.
     */
    private static int colorPrimary(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    private static void tap(MainActivity main, int id) {
        main.findFragment(SettingsFragment.class).getView().findViewById(id).performClick();
        AppRunner.idleFor(1);
    }

    @Test
    public void settingsFromTheDrawer() throws Exception {
        MainActivity main = AppRunner.toMain();
        AppRunner.drawer(main, R.id.menuSetting);
        View root = main.findFragment(SettingsFragment.class).getView();

        // theme colour: the next screen opens in red
        RecyclerView colors = root.findViewById(R.id.rvStyleColor);
        // Position 1 in the colour list is the choice that the later checks expect to be red.
        colors.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppRunner.idleFor(1);
        // A fresh activity is opened so that its theme reflects the colour just chosen.
        tap(main, R.id.rlAgreement);
        Activity agreement = AppRunner.next(main);
        assertTrue(agreement instanceof AgreementActivity);
        assertEquals(ContextCompat.getColor(main, R.color.red_primary), colorPrimary(agreement));

        // day/night and back to the day colour
        TextView dayNight = root.findViewById(R.id.tvDayNightStyle);
        // After switching to night mode, the row's label changes to offer the other mode.
        tap(main, R.id.rlDayNightStyle);
        assertEquals("日间模式", dayNight.getText().toString());
        NavigationView drawer = main.findViewById(R.id.nvMain);
        // In night mode the drawer's checked item text uses the night background colour.
        assertEquals(ContextCompat.getColor(main, R.color.night_colorBackground),
                drawer.getItemTextColor().getColorForState(new int[]{android.R.attr.state_checked}, 0));
        tap(main, R.id.rlAgreement);
        assertEquals(ContextCompat.getColor(main, R.color.night_colorPrimary), colorPrimary(AppRunner.next(main)));
        // Switching back to day mode restores the red chosen earlier, on the FAB and on the next
        // activity's theme.
        tap(main, R.id.rlDayNightStyle);
        assertEquals("夜间模式", dayNight.getText().toString());
        FloatingActionButton fab = main.findViewById(R.id.fab);
        assertEquals(ContextCompat.getColor(main, R.color.red_primary), fab.getBackgroundTintList().getDefaultColor());
        tap(main, R.id.rlAgreement);
        assertEquals(ContextCompat.getColor(main, R.color.red_primary), colorPrimary(AppRunner.next(main)));

        // home style
        tap(main, R.id.rlMainStyle);
        assertTrue(main.findFragment(HomeCenterFragment.class).isVisible());
        main.findViewById(R.id.rlTimeAxisModel).performClick();
        AppRunner.idle();
        // Picking the time-axis model stores 1 under SETTING_MAIN in the SETTING preferences; -1
        // would mean the key is missing.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("SETTING", Context.MODE_PRIVATE).getInt("SETTING_MAIN", -1));
        main.onBackPressed();
        AppRunner.idleFor(1);

        // what's new
        tap(main, R.id.rlUpdateMessage);
        // Only the message's opening text is checked.
        assertTrue(((TextView) main.findViewById(R.id.tvMessage)).getText().toString().startsWith("v27版本全新更新："));
        main.onBackPressed();
        AppRunner.idleFor(1);

        // lock: a PIN entered twice, and the row offers to unlock
        TextView lockTitle = root.findViewById(R.id.txtLockTitle);
        assertEquals("加锁", lockTitle.getText().toString());
        tap(main, R.id.rlLock);
        Activity lock = AppRunner.next(main);
        assertTrue(lock instanceof LockActivity);
        // The PIN is four taps of the same key; the second pass runs on the activity that the
        // first pass started, to confirm it.
        for (int i = 0; i < 4; i++) {
            lock.findViewById(R.id.txtSeven).performClick();
        }
        lock = AppRunner.next(lock);
        for (int i = 0; i < 4; i++) {
            lock.findViewById(R.id.txtSeven).performClick();
        }
        AppRunner.idle();
        // Once the PIN is confirmed, the lock row's title changes to its unlock wording.
        assertEquals("解锁", lockTitle.getText().toString());

        // backup centre
        tap(main, R.id.rlBackups);
        // The backup centre opens as a fragment within the main activity.
        assertTrue(main.findFragment(BackupCenterFragment.class).isVisible());
    }
}
