/*
 * Opens two settings pages from the main screen's drawer and checks them: the home style page,
 * whose two check boxes act as one choice saved as SETTING_MAIN in the "SETTING" preferences, and
 * the page listing what is new. The open helper drives MainActivity to the settings through
 * AppRunner, clicks the row and returns whatever page is then on top.
 */
package com.priromex.phone.ui.settings.homeCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.MainActivity;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.time.Lists;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Choosing the home-screen style saves it for the next start; the what's-new page lists the
 * changes. Both open from the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCenterFragmentTest {

    /**
     * Default -1 tells "never saved" apart from the saved values 0 and 1.
     */
    private static int savedSettingMain() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SETTING", Context.MODE_PRIVATE)
                .getInt("SETTING_MAIN", -1);
    }

    /** The page a settings row opens. */
    private static View open(int row) throws Exception {
        MainActivity main = AppRunner.toMain();
        AppRunner.drawer(main, R.id.menuSetting);
        Lists.top(main).findViewById(row).performClick();
        // One idle step lets the clicked row's page come to the top before Lists.top reads it.
        AppRunner.idleFor(1);
        return Lists.top(main);
    }

    @Test
    public void chooseTheHomeScreenStyle() throws Exception {
        View page = open(R.id.rlMainStyle);
        CheckBox concise = page.findViewById(R.id.cbConciseMode);
        CheckBox timeAxis = page.findViewById(R.id.cbTimeAxisModel);
        // On a fresh start, concise mode is the checked choice.
        assertTrue(concise.isChecked());

        // Clicking the time-axis row saves 1 and unchecks concise; clicking the concise box then
        // saves 0, so 0 stands for concise and 1 for time axis.
        page.findViewById(R.id.rlTimeAxisModel).performClick();
        AppRunner.idle();
        assertEquals(1, savedSettingMain());
        assertTrue(timeAxis.isChecked());
        assertFalse(concise.isChecked());

        concise.performClick();
        AppRunner.idle();
        assertEquals(0, savedSettingMain());
        assertTrue(concise.isChecked());
        assertFalse(timeAxis.isChecked());
    }

    @Test
    public void readWhatIsNew() throws Exception {
        View page = open(R.id.rlUpdateMessage);
        assertEquals("更新内容", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        String message = ((TextView) page.findViewById(R.id.tvMessage)).getText().toString();
        // The message must open with the version header and include the line about changing the
        // home page.
        assertTrue(message.startsWith("v27版本全新更新："));
        assertTrue(message.contains("7.增加更换首页功能"));
    }
}
