package com.priromex.phone.ui.addEditDiary.add;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.haibin.facedemo.FaceConversionUtil;
import com.priromex.db.update.DbCore;
import com.priromex.db.update.DbUtil;
import com.priromex.entity.DiaryMain;
import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.MainActivity;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.time.adapter.TimeLineAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddFragmentTest {

    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The timeline's list. */
    static RecyclerView timeline(MainActivity main) {
        return recycler(main.findViewById(R.id.rlTimeLine));
    }

    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The editor the timeline's add button opens. */
    static AddFragment openEditor(MainActivity main) {
        main.findViewById(R.id.fab).performClick();
        AppRunner.idleFor(1);
        return find(main.getSupportFragmentManager(), AddFragment.class);
    }

    /** Saves what the editor holds with its round button, as the save animation ends. */
    static void save(AddFragment editor) {
        editor.mViewHolder.imgReturn.performClick();
        AppRunner.endAnimation(editor.mViewHolder.imgReturn);
        AppRunner.idleFor(2);
    }

    /** A diary written from the timeline's button: title, text, a tag, a day in May 2024, a star. */
    static DiaryMain write(MainActivity main) {
        AddFragment editor = openEditor(main);
        AddFragment.ViewHolder views = editor.mViewHolder;
        views.etTitle.setText("春游");
        views.etContent.setText("去了公园");
        views.etTag.setText("旅行");
        views.etTag.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        views.rootView.findViewById(R.id.imgDate).performClick();
        AppRunner.idle();
        DatePickerDialog picker = (DatePickerDialog) main.getSupportFragmentManager().findFragmentByTag("datepicker");
        picker.onDayOfMonthSelected(2024, 4, 20);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        views.rootView.findViewById(R.id.imgAddFunctionOneStarred).performClick();
        save(editor);
        List<DiaryMain> saved = DbCore.getDaoSession().getDiaryMainDao().loadAll();
        assertEquals(1, saved.size());
        return saved.get(0);
    }

    @Test
    public void newDiaryFromTheTimelineIsSavedWithItsTagAndShowsOnTop() throws Exception {
        MainActivity main = AppRunner.toMain();
        DiaryMain diary = write(main);
        assertEquals("春游", diary.getTitle());
        assertEquals("去了公园", diary.getContent());
        assertEquals(Integer.valueOf(1), diary.getCollection());
        assertEquals(Integer.valueOf(5), diary.getMoon());
        assertEquals("旅行", DbUtil.getDiaryTagBll().QueryTags(diary.getId()).blockingFirst().get(0).getTag());

        RecyclerView list = timeline(main);
        assertEquals(diary.getId(), ((TimeLineAdapter) list.getAdapter()).getData().get(0).diaryMain.getId());
        View header = ((StickyRecyclerHeadersDecoration) list.getItemDecorationAt(0)).getHeaderView(list, 0);
        assertEquals("5月 2024", ((TextView) header).getText().toString());
    }

    @Test
    public void diaryEditedFromTheTimelineChangesInTheListAndTheDatabase() throws Exception {
        MainActivity main = AppRunner.toMain();
        DiaryMain diary = write(main);
        timeline(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgEdit).performClick();
        AppRunner.idleFor(1);
        AddFragment editor = find(main.getSupportFragmentManager(), AddFragment.class);
        assertEquals("春游", editor.mViewHolder.etTitle.getText().toString());
        editor.mViewHolder.etTitle.setText("秋游");
        save(editor);

        View row = timeline(main).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("秋游", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        List<DiaryMain> saved = DbCore.getDaoSession().getDiaryMainDao().loadAll();
        assertEquals(1, saved.size());
        assertEquals(diary.getId(), saved.get(0).getId());
        assertEquals("秋游", saved.get(0).getTitle());
        assertEquals("旅行", DbUtil.getDiaryTagBll().QueryTags(diary.getId()).blockingFirst().get(0).getTag());
    }

    @Test
    public void markupEmojiUndoRedoAndTheLinkAndPlaceFromTheirScreens() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(LocationClient.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putFloat(LocationClient.KEY_LATITUDE, 39.9f)
                .putFloat(LocationClient.KEY_LONGITUDE, 116.4f)
                .putString(LocationClient.KEY_ADDRESS, "北京市东城区东长安街")
                .putString(LocationClient.KEY_CITY, "北京市")
                .commit();
        MainActivity main = AppRunner.toMain();
        // The main screen loads the emoji list on a thread of its own; this waits for it.
        FaceConversionUtil.getInstace().getFileText(main);
        AddFragment editor = openEditor(main);
        AddFragment.ViewHolder views = editor.mViewHolder;
        EditText content = views.etContent;
        views.rootView.findViewById(R.id.txtBold).performClick();
        content.getText().insert(content.getSelectionStart(), "粗");
        content.setSelection(content.length());
        views.rootView.findViewById(R.id.txtColors).performClick();
        assertEquals(View.VISIBLE, views.llColor.getVisibility());
        views.vColor1.performClick();
        views.rootView.findViewById(R.id.txtSizes).performClick();
        assertEquals(View.GONE, views.llColor.getVisibility());
        views.txtSize3.performClick();
        views.rootView.findViewById(R.id.txtItalic).performClick();
        views.rootView.findViewById(R.id.imgAddFunctionFace).performClick();
        assertEquals(View.VISIBLE, views.rlFaceChoose.getVisibility());
        AppRunner.idle();
        GridView faces = null;
        for (int i = 0; faces == null; i++) {
            faces = views.vpFace.getChildAt(i) instanceof GridView ? (GridView) views.vpFace.getChildAt(i) : null;
        }
        faces.performItemClick(null, 0, 0);
        String written = "<b>粗</b><font color='#F44336'><h3><i>[微笑]</i></h3></font>";
        assertEquals(written, content.getText().toString());
        views.toolbar.findViewById(R.id.action_undo).performClick();
        assertEquals("<b>粗</b><font color='#F44336'><h3><i></i></h3></font>", content.getText().toString());
        views.toolbar.findViewById(R.id.action_redo).performClick();
        assertEquals(written, content.getText().toString());

        content.setSelection(content.length());
        views.rootView.findViewById(R.id.txtLinks).performClick();
        Activity link = AppRunner.next(main);
        ((EditText) link.findViewById(R.id.etWWW)).setText("example");
        link.findViewById(R.id.btnWWW).performClick();
        link.findViewById(R.id.btnCOM).performClick();
        link.onBackPressed();
        AppRunner.answer(main, link);
        assertEquals(written + "www.example.com", content.getText().toString());

        views.rootView.findViewById(R.id.imgAddFunctionTwoMap).performClick();
        Activity map = AppRunner.next(main);
        map.onBackPressed();
        AppRunner.answer(main, map);
        save(editor);
        DiaryMain diary = DbCore.getDaoSession().getDiaryMainDao().loadAll().get(0);
        assertEquals(written + "www.example.com", diary.getContent());
        assertEquals("北京市东城区东长安街", diary.getAddress());
    }
}
