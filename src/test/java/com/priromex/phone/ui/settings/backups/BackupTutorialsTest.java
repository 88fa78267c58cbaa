/*
 * Walks from settings through the backup centre into the WebDAV tutorial and the manual-backup
 * screen, and checks their text and pictures. open taps a row on the top screen and returns the
 * screen that tap pushed. assertOpensPreview taps an image, checks the intent it starts, then
 * builds the preview from that intent to prove it pages through exactly one picture. The two back
 * presses return to the centre so its manual row can be opened.
 */
package com.priromex.phone.ui.settings.backups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.priromex.albumcamerarecorder.preview.PreviewActivity;
import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.MainActivity;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.time.Lists;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackupTutorialsTest {

    /**
     * Set at the start of the test; both helpers read it, so they may only run after it is set.
     */
    private MainActivity mActivity;

    /** Taps the row of the screen on top, and the screen it opens. */
    private View open(int row) {
        Lists.top(mActivity).findViewById(row).performClick();
        AppRunner.idleFor(1);
        // Read after idling, so this is the screen the tap pushed, not the one that was tapped.
        return Lists.top(mActivity);
    }

    /**
     * Taps the view and checks that the full-screen preview it opens shows the one picture drawableId.
     */
    private void assertOpensPreview(View view, int drawableId) {
        view.performClick();
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        // The intent must carry a list of exactly one resource id, the drawable that view shows.
        assertEquals(Collections.singletonList(drawableId),
                intent.getIntegerArrayListExtra(PreviewActivity.EXTRA_RESOURCE_IDS));
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        // The first child of the preview's content view is taken to be its pager. The adapter
        // count proves there is one page, and the child count proves that one page was built.
        ViewPager pager = (ViewPager) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, pager.getChildCount());
    }

    @Test
    public void tutorialsShowTheirTextAndOpenTheirImagesFullScreen() throws Exception {
        mActivity = AppRunner.toMain();
        AppRunner.drawer(mActivity, R.id.menuSetting);
        open(R.id.rlBackups);
        open(R.id.rlJianGuoYun);
        View course = open(R.id.tvCourse);
        String text = ((TextView) course.findViewById(R.id.tvMethodContent)).getText().toString();
        // The sign-up link must appear inside the tutorial's method text.
        assertTrue(text.contains("https://www.jianguoyun.com/d/signup"));
        assertTrue(((TextView) course.findViewById(R.id.tvCloudBackupContent)).getText().toString().contains("WebDAV"));
        assertOpensPreview(course.findViewById(R.id.imgJianGuoYunImage1), R.drawable.jianguoyun1);
        assertOpensPreview(course.findViewById(R.id.imgJianGuoYunImage2), R.drawable.jianguoyun2);

        // Two presses: one off the tutorial, then one off the WebDAV screen, back to the backup
        // centre.
        for (int back = 0; back < 2; back++) {
            mActivity.onBackPressed();
            AppRunner.idleFor(1);
        }
        View manual = open(R.id.rlManual);
        assertEquals("点击查看大图", ((TextView) manual.findViewById(R.id.tvJianGuoYunImage1)).getText().toString());
        assertOpensPreview(manual.findViewById(R.id.imgJianGuoYunImage1), R.drawable.jianguoyun_pc);
    }

}
