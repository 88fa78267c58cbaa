package com.priromex.phone.ui.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.MainActivity;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.addEditDiary.add.AddFragment;
import com.priromex.phone.ui.addEditDiary.add.AddFragmentTest;
import com.priromex.phone.ui.tag.TagsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The timeline's search (title or text), its kept history, reset, and jump to top. */
@RunWith(RobolectricTestRunner.class)
public class TimeLineSearchTest {

    @Test
    public void searchKeepsHistoryResetsAndJumpsToTop() throws Exception {
        MainActivity main = AppRunner.toMain();
        for (int day = 1; day <= 12; day++) {
            Lists.save("Day " + day, "cooking", day, null);
        }
        Lists.save("Seaside", "sunrise", 20, null);
        Lists.save("Office", "a walk by the sea", 21, null);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        RecyclerView list = main.findViewById(R.id.rlView);

        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        EditText query = Lists.find(main.findViewById(R.id.searchView), EditText.class);
        query.setText("sea");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.idle();
        assertEquals("sea", ((TextView) main.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());

        // The history is kept: the next start offers it, and picking it searches again.
        Activity start = AppRunner.launch();
        while (!(start instanceof MainActivity)) {
            start = AppRunner.next(start);
        }
        MainActivity again = (MainActivity) start;
        toolbar = again.findViewById(R.id.toolbar);
        list = again.findViewById(R.id.rlView);
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        ListView offered = Lists.find(again.findViewById(R.id.searchView), ListView.class);
        assertEquals(1, offered.getAdapter().getCount());
        assertEquals("sea", offered.getAdapter().getItem(0));
        offered.performItemClick(null, 0, 0);
        AppRunner.idle();
        assertEquals("sea", ((TextView) again.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());

        // Reset: every diary again, under the first title.
        toolbar.getMenu().performIdentifierAction(R.id.action_reset_search, 0);
        AppRunner.idle();
        assertEquals("首页", ((TextView) again.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(14, list.getAdapter().getItemCount());

        // Jump to top from further down the list.
        list.scrollToPosition(13);
        AppRunner.idle();
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        assertEquals(13, layout.findLastVisibleItemPosition());
        toolbar.getMenu().performIdentifierAction(R.id.action_vertical_align_top, 0);
        AppRunner.idle();
        assertEquals(0, layout.findFirstVisibleItemPosition());

        // On a stacked list (the favourites), back closes the search and nothing more.
        AppRunner.drawer(again, R.id.menuCollection);
        ((Toolbar) Lists.top(again).findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        again.onBackPressed();
        AppRunner.idle();
        assertEquals(View.GONE, Lists.top(again).findViewById(R.id.searchView).getVisibility());
        assertEquals("收藏", ((TextView) Lists.top(again).findViewById(R.id.tvTitle)).getText().toString());
    }

    /** The home's editor, open when the screen is recreated (a turn of the phone), still gets the tag picked for it. */
    @Test
    public void editorRestoredWithTheScreenGetsThePickedTag() throws Exception {
        MainActivity main = AppRunner.toMain();
        AddFragmentTest.workTag();
        main.findViewById(R.id.fab).performClick();
        AppRunner.idleFor(1);
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(main), "controller");
        main.recreate();
        AppRunner.idleFor(1);
        MainActivity again = (MainActivity) controller.get();

        AddFragment editor = (AddFragment) again.findFragment(TimeLineFragment.class).getChildFragmentManager().findFragmentByTag("TimeLineFragmentAdd");
        editor.mViewHolder.imgSelectTag.performClick();
        AppRunner.idleFor(1);
        View tags = again.findFragment(TagsFragment.class).getView();
        assertTrue(AppRunner.tap(tags, "工作"));
        boolean chosen = false;
        for (int i = 0; i < 100 && !chosen; i++) {
            Thread.sleep(50);
            AppRunner.idle();
            chosen = AppRunner.tap(tags, "选择");
        }
        assertTrue(chosen);
        AppRunner.idleFor(1);
        assertEquals("工作", ((TextView) editor.mViewHolder.flowLayoutTag.getChildAt(0)).getText().toString());
    }
}
