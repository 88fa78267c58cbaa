package com.priromex.phone.ui.time;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.priromex.common.SDPath;
import com.priromex.data.source.local.DiaryMainLocalDataSourceTest;
import com.priromex.db.update.DbCore;
import com.priromex.entity.DiaryMain;
import com.priromex.phone.ApplicationDiary;
import com.priromex.phone.ui.AppRunner;
import com.priromex.phone.ui.MainActivity;
import com.priromex.phone.ui.R;
import com.shehabic.droppy.views.DroppyMenuPopupView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Diaries put in as the editor saves them, and what the list screens show. */
public final class Lists {

    private Lists() {
    }

    /** A diary of May 2024, saved through the app's data source as the editor saves it. */
    public static DiaryMain save(String title, String content, int day, String photo) {
        DiaryMain diaryMain = DiaryMainLocalDataSourceTest.diary(title, content, 2024, 5, day, 9);
        diaryMain.setPhoto(photo);
        diaryMain.setMinute(5);
        return DiaryMainLocalDataSourceTest.save(diaryMain);
    }

    /** A small picture written in the app's photo folder; its path as a diary stores it. */
    public static String photo(String name) throws Exception {
        String path = SDPath.ROOTDIRECTORYSTR + SDPath.PHOTO_FILE_STR + name;
        File file = new File(SDPath.getRootDirectory(ApplicationDiary.getInstance()) + path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return path;
    }

    /** A column of a diary's stored row, read from the table itself (0 for null). */
    public static int stored(DiaryMain diaryMain, String column) {
        try (Cursor cursor = DbCore.getDaoSession().getDatabase().rawQuery(
                "select ifnull(" + column + ",0) from diary_main where _id = ?", new String[]{String.valueOf(diaryMain.getId())})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /** The view of the screen on top of the main activity's stack. */
    public static View top(MainActivity main) {
        return ((Fragment) main.getTopFragment()).getView();
    }

    /** The titles of the rows a list shows. */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString());
        }
        return titles;
    }

    /** The row showing the given title. */
    public static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.txtTitle)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title + " in " + titles(list));
    }

    /** The first view of a type under a group, depth first. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the item of the row's popup menu (Droppy) showing the given title. */
    public static void popup(Activity activity, String title) {
        View item = text(find(activity.getWindow().getDecorView(), DroppyMenuPopupView.class), title);
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        AppRunner.idle();
    }

    /** The first view under a group whose text is the given one. */
    public static TextView text(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
