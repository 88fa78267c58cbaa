package com.priromex.phone.ui.collection;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.priromex.db.update.TestDb;
import com.priromex.entity.DiaryMain;
import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.MainActivity;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.addEditDiary.add.AddFragment;
import com.priromex.phone.ui.addEditDiary.add.AddFragmentTest;
import com.priromex.phone.ui.time.Lists;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Star and unstar from the lists, the favourites list, and the two ways to delete. */
@RunWith(RobolectricTestRunner.class)
public class CollectionFragmentTest {

    @Test
    public void starUnstarAndDeleteFromTheLists() throws Exception {
        TestDb.open();
        DiaryMain alpha = Lists.save("Alpha", "a", 1, null);
        DiaryMain beta = Lists.save("Beta", "b", 2, null);
        DiaryMain gamma = Lists.save("Gamma", "c", 3, null);
        MainActivity main = AppRunner.toMain();
        RecyclerView home = Lists.top(main).findViewById(R.id.rlView);
        // Star from the home list: Alpha from its swipe menu, Beta from its popup menu.
        Lists.row(home, "Alpha").findViewById(R.id.imgCollect).performClick();
        Lists.row(home, "Beta").findViewById(R.id.imgMenu).performClick();
        Lists.popup(main, "收藏");
        assertEquals(1, Lists.stored(alpha, "collection"));
        assertEquals(1, Lists.stored(beta, "collection"));

        AppRunner.drawer(main, R.id.menuCollection);
        RecyclerView favourites = Lists.top(main).findViewById(R.id.rlView);
        assertEquals(Arrays.asList("Beta", "Alpha"), Lists.titles(favourites));

        // Unstar Alpha from the favourites' swipe menu; delete Beta from its popup menu, confirmed.
        Lists.row(favourites, "Alpha").findViewById(R.id.imgCollect).performClick();
        assertEquals(0, Lists.stored(alpha, "collection"));
        Lists.row(favourites, "Beta").findViewById(R.id.imgMenu).performClick();
        Lists.popup(main, "删除");
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        AppRunner.idle();
        assertEquals(1, Lists.stored(beta, "is_deleted"));
        assertEquals(Arrays.asList("Alpha"), Lists.titles(favourites));

        // Home no longer shows Beta; a new diary from its button goes on top, and Gamma goes by its
        // swipe menu's delete, without a question.
        AppRunner.drawer(main, R.id.menuHome);
        home = Lists.top(main).findViewById(R.id.rlView);
        assertEquals(Arrays.asList("Gamma", "Alpha"), Lists.titles(home));
        AddFragment editor = AddFragmentTest.openEditor(main);
        editor.mViewHolder.etTitle.setText("Delta");
        editor.mViewHolder.etContent.setText("d");
        AddFragmentTest.save(editor);
        assertEquals(Arrays.asList("Delta", "Gamma", "Alpha"), Lists.titles(home));
        Lists.row(home, "Gamma").findViewById(R.id.imgDelete).performClick();
        AppRunner.idle();
        assertEquals(1, Lists.stored(gamma, "is_deleted"));
        assertEquals(Arrays.asList("Delta", "Alpha"), Lists.titles(home));

        // The favourites, opened anew, hold none of them.
        AppRunner.drawer(main, R.id.menuCollection);
        assertEquals(0, ((RecyclerView) Lists.top(main).findViewById(R.id.rlView)).getAdapter().getItemCount());
    }
}
