package com.priromex.db.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.priromex.entity.DiaryMain;
import com.priromex.phone.ApplicationDiary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbCoreTest {

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) names.add(c.getString(1));
        }
        return names;
    }

    /**
     * Returns the stored CREATE statement, or null when no schema object has that name, which is
     * why assertNotNull on it proves that a table was created.
     */
    private static String tableSql(SQLiteDatabase db, String table) {
        try (Cursor c = db.rawQuery("select sql from sqlite_master where name = ?", new String[]{table})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void newInstallOpensAtVersion79() throws Exception {
        TestDb.open();
        // Under the greenDAO session lies the platform SQLiteDatabase, so getVersion reads the
        // schema version that the open left in the file.
        SQLiteDatabase db = (SQLiteDatabase) DbCore.getDaoSession().getDatabase().getRawDatabase();
        assertEquals(79, db.getVersion());
        assertTrue(columns(db, "DIARY_MAIN").containsAll(List.of("SECONDS", "PHOTO_IS_WEB", "BMOB_ID", "SYNC_STATUS")));
        assertTrue(columns(db, "SUDOKU").contains("TITLE_ID"));
        assertTrue(columns(db, "USER").contains("OPEN_ID"));
    }

    /** The tables as they stood at version 65: no video/mic, no nine-grid, no music tables. */
    private static void oldDatabase() throws Exception {
        // Clearing the static session first makes the later DbCore.init open this file anew
        // instead of reusing a session left over from an earlier test.
        TestDb.reset();
        File file = TestDb.file();
        // The app's root folder may not exist yet in a fresh test, and deleting any old file makes
        // the CREATE TABLE statements below start on an empty database.
        file.getParentFile().mkdirs();
        file.delete();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE DIARY_MAIN (_id INTEGER PRIMARY KEY, USER_ID INTEGER, LAST_MODIFIED INTEGER, IS_DELETED INTEGER, DIRTY INTEGER, TITLE TEXT, CREATION_TIME INTEGER, YEAR INTEGER, MOON INTEGER, DAY INTEGER, DAY_WEEK INTEGER, HOUR_OF_DAY INTEGER, MINUTE INTEGER, CONTENT TEXT, PHOTO TEXT, ADDRESS TEXT, TEMPERATURE TEXT, WEATHER TEXT, ACTIVITY INTEGER, COLLECTION INTEGER, MUSIC_INFO_ID TEXT, IS_CONTENT_HTML INTEGER)");
        old.execSQL("CREATE TABLE DIARY_TAG (_id INTEGER PRIMARY KEY, USER_ID INTEGER, LAST_MODIFIED INTEGER, IS_DELETED INTEGER, DIRTY INTEGER, TAG TEXT, FIRST_LETTER TEXT, FIRST_LETTER_ID INTEGER)");
        old.execSQL("CREATE TABLE DIARY_MAIN_TAG (_id INTEGER PRIMARY KEY, USER_ID INTEGER, LAST_MODIFIED INTEGER, IS_DELETED INTEGER, DIRTY INTEGER, TAG_ID INTEGER, DIARY_MAIN_ID INTEGER)");
        old.execSQL("CREATE TABLE SEARCH_HISTORY (_id INTEGER PRIMARY KEY, TITLE TEXT)");
        // The two rows share year, month, day, hour and minute and differ only in CREATION_TIME (0
        // and 1) and COLLECTION (1 and 0), so their order on the timeline and the SECONDS values
        // after the upgrade are what tell them apart.
        old.execSQL("INSERT INTO DIARY_MAIN (_id, TITLE, CONTENT, CREATION_TIME, YEAR, MOON, DAY, HOUR_OF_DAY, MINUTE, COLLECTION) VALUES (7, 'old', 'text', 0, 2016, 5, 5, 9, 7, 1)");
        old.execSQL("INSERT INTO DIARY_MAIN (_id, TITLE, CONTENT, CREATION_TIME, YEAR, MOON, DAY, HOUR_OF_DAY, MINUTE, COLLECTION) VALUES (8, 'same minute', 'text', 1, 2016, 5, 5, 9, 7, 0)");
        // Stamping version 65 is what makes DbCore's open treat the file as existing and run the
        // upgrade steps up to 79.
        old.setVersion(65);
        old.close();
    }

    @Test
    public void version65DatabaseUpgradesTo79KeepingItsRows() throws Exception {
        oldDatabase();
        DbCore.init(ApplicationDiary.getInstance());

        SQLiteDatabase db = (SQLiteDatabase) DbCore.getDaoSession().getDatabase().getRawDatabase();
        assertEquals(79, db.getVersion());
        // AUTOINCREMENT can only appear in a table's CREATE statement, never through ALTER TABLE,
        // so finding it shows DIARY_MAIN was rebuilt.
        assertTrue(tableSql(db, "DIARY_MAIN").contains("AUTOINCREMENT"));
        assertTrue(columns(db, "DIARY_TAG").contains("BMOB_ID"));
        assertNotNull(tableSql(db, "USER"));
        // Both old rows must survive. The row with CREATION_TIME 1 ("same minute") comes first
        // with SECONDS 2, and row 7 keeps its COLLECTION of 1.
        List<DiaryMain> diaries = DbUtil.getDiaryMainBll().queryRawListType("timeLine", null, "");
        assertEquals(2, diaries.size());
        assertEquals("same minute", diaries.get(0).getTitle());
        assertEquals(Integer.valueOf(2), diaries.get(0).getSeconds());
        assertEquals(Integer.valueOf(1), diaries.get(1).getCollection());
    }

    @Test
    public void failedUpgradeStepFailsTheOpenAndKeepsTheOldVersion() throws Exception {
        oldDatabase();
        // Without a search history table, helper 72's rebuild of it fails.
        SQLiteDatabase old = SQLiteDatabase.openDatabase(TestDb.file().getPath(), null, 0);
        old.execSQL("DROP TABLE SEARCH_HISTORY");
        old.close();

        // The SQLiteException from the failing step must reach the caller of init rather than
        // being swallowed.
        assertThrows(SQLiteException.class, () -> DbCore.init(ApplicationDiary.getInstance()));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(TestDb.file().getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The version is still 65 and DIARY_MAIN still has its old IS_CONTENT_HTML column, so the
        // file was left at its old version.
        assertEquals(65, db.getVersion());
        assertTrue(columns(db, "DIARY_MAIN").contains("IS_CONTENT_HTML"));
        db.close();
    }
}
