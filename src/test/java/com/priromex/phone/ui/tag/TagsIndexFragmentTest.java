/*
 * A Robolectric test that adds a tag from the tags screen's toolbar. It first presses save with
 * nothing typed and checks that the tag page stays open and the list stays empty. It then types a
 * name, saves, and checks that the list gains exactly that tag and that the tags screen is back on
 * top.
 */
package com.priromex.phone.ui.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.MainActivity;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.time.Lists;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Adding a tag: the tag page hands the typed name back to the tags list (request 117), which adds it. */
@RunWith(RobolectricTestRunner.class)
public class TagsIndexFragmentTest {

    @Test
    public void addATag() throws Exception {
        MainActivity main = AppRunner.toMain();
        AppRunner.drawer(main, R.id.menuTag);
        TagsFragment tags = main.findFragment(TagsFragment.class);
        // The adapter is held across the steps, so the counts below show the same list updating in
        // place.
        RecyclerView.Adapter list = tags.mViewHolder.rlTags.rlView.getAdapter();
        tags.mViewHolder.toolbar.getMenu().performIdentifierAction(R.id.action_add, 0);
        AppRunner.idle();
        View page = Lists.top(main);

        // an empty name is not handed back
        page.findViewById(R.id.btnEdit).performClick();
        AppRunner.idle();
        assertTrue(main.getTopFragment() instanceof TagsIndexFragment);
        assertEquals(0, list.getItemCount());

        ((EditText) page.findViewById(R.id.etValue)).setText("旅行");
        page.findViewById(R.id.btnEdit).performClick();
        AppRunner.idle();
        assertEquals(1, list.getItemCount());
        assertEquals("旅行", ((TagsAdapter) list).getTagName(0));
        // The tag page has been closed, and the very same tags fragment is on top again.
        assertSame(tags, main.getTopFragment());
    }
}
