package com.priromex.phone.ui.settings.homeCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.FragmentHost;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.settings.UpdateMessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Choosing the home-screen style saves it for the next start; the what's-new page lists the
 * changes.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCenterFragmentTest {

    private static int savedSettingMain() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SETTING", Context.MODE_PRIVATE)
                .getInt("SETTING_MAIN", -1);
    }

    @Test
    public void chooseTheHomeScreenStyle() {
        FragmentHost host = FragmentHost.show(HomeCenterFragment.newInstance());
        CheckBox concise = host.findViewById(R.id.cbConciseMode);
        CheckBox timeAxis = host.findViewById(R.id.cbTimeAxisModel);
        assertTrue(concise.isChecked());

        host.findViewById(R.id.rlTimeAxisModel).performClick();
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
    public void readWhatIsNew() {
        FragmentHost host = FragmentHost.show(UpdateMessageFragment.newInstance());
        assertEquals("更新内容", ((TextView) host.findViewById(R.id.tvTitle)).getText().toString());
        String message = ((TextView) host.findViewById(R.id.tvMessage)).getText().toString();
        assertTrue(message.startsWith("v27版本全新更新："));
        assertTrue(message.contains("7.增加更换首页功能"));
    }
}
