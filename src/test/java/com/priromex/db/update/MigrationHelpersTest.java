package com.priromex.db.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MigrationHelpersTest {

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) names.add(c.getString(1));
        }
        return names;
    }

    @Test
    public void helpers66To76UpgradeAV65Table() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE DIARY_MAIN (_id INTEGER PRIMARY KEY, TITLE TEXT)");
        db.execSQL("INSERT INTO DIARY_MAIN (_id, TITLE) VALUES (1, 'old')");
        AbstractMigratorHelper[] helpers = {new DBMigrationHelper66(), new DBMigrationHelper67(),
                new DBMigrationHelper68(), new DBMigrationHelper69(), new DBMigrationHelper70(),
                new DBMigrationHelper71(), new DBMigrationHelper73(), new DBMigrationHelper74(),
                new DBMigrationHelper75(), new DBMigrationHelper76()};
        for (AbstractMigratorHelper helper : helpers) helper.onUpgrade(db);

        assertTrue(columns(db, "DIARY_MAIN").containsAll(List.of("VIDEO", "MIC")));
        assertTrue(columns(db, "SUDOKU").contains("TITLE_ID"));
        assertTrue(columns(db, "SUDOKU_TEMPLATE").containsAll(
                List.of("USER_ID", "LAST_MODIFIED", "IS_DELETED", "DIRTY", "TITLE", "ISSUE", "SORT")));
        try (Cursor c = db.rawQuery("SELECT TITLE, VIDEO FROM DIARY_MAIN", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("old", c.getString(0));
            assertTrue(c.isNull(1));
        }
    }
}
