/*
 * Upgrades the SQLite schema through a series of guarded steps and then a full table rebuild. Each
 * guarded step searches sqlite_master for the table's stored CREATE text. It runs its ALTER or
 * CREATE only when the searched name is absent, so steps already applied are skipped on a later
 * run. The SECONDS step gives each diary row a sequence number within its minute and rewrites
 * CREATION_TIME from it. Last, inside one transaction, eleven tables are renamed, recreated with
 * AUTOINCREMENT keys, refilled from the renamed copy and dropped. The rebuild's column lists name
 * columns added by the earlier steps, so those steps must run first.
 */
package com.priromex.db.update;

import android.database.sqlite.SQLiteDatabase;

import com.lib.datalist.DataList;
import com.lib.datalist.DataMap;
import com.lib.library.log.PrintToFileLogger;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 更新数据库到V77版本
 */
public class DBMigrationHelper77 extends AbstractMigratorHelper {

    @Override
    public void onUpgrade(SQLiteDatabase db) {
        // Reused for each sqlite_master lookup; an empty result means the searched table or column
        // name does not appear.
        DataList dataList;

        // V77版本 日记新增视频、录音
        dataList = DataList.CursorToDataList(db.rawQuery("select * from sqlite_master where name='DIARY_MAIN' and sql like '%VIDEO%'", null));
        // The LIKE test is a substring match on the whole CREATE statement, so VIDEO found
        // anywhere in that text counts; MIC is added under this same single check.
        if (dataList.size() <= 0) {
            db.execSQL("ALTER TABLE DIARY_MAIN ADD COLUMN VIDEO TEXT");
            db.execSQL("ALTER TABLE DIARY_MAIN ADD COLUMN MIC TEXT");
        }

        // V77版本 数独
        dataList = DataList.CursorToDataList(db.rawQuery("select * from sqlite_master where name='SUDOKU' ", null));
        // Only SUDOKU's absence decides whether both sudoku tables are created; IF NOT EXISTS
        // keeps the second CREATE from failing when SUDOKU_TEMPLATE already exists.
        if (dataList.size() <= 0) {
            db.execSQL("CREATE TABLE IF NOT EXISTS \"SUDOKU\" (\"_id\" INTEGER PRIMARY KEY ,\"TITLE\" TEXT,\"ISSUE\" TEXT);");
            db.execSQL("CREATE TABLE IF NOT EXISTS \"SUDOKU_TEMPLATE\" (\"_id\" INTEGER PRIMARY KEY ,\"USER_ID\" INTEGER,\"LAST_MODIFIED\" INTEGER,\"IS_DELETED\" INTEGER,\"DIRTY\" INTEGER,\"TITLE\" TEXT,\"ISSUE\" TEXT);");
        }
        // Runs after the block above, so SUDOKU_TEMPLATE exists before its SORT column is added;
        // the rebuild below copies SORT and needs it present.
        dataList = DataList.CursorToDataList(db.rawQuery("select * from sqlite_master where name='SUDOKU_TEMPLATE' and sql like '%SORT%' ", null));
        if (dataList.size() <= 0) {
            db.execSQL("ALTER TABLE SUDOKU_TEMPLATE ADD COLUMN SORT INTEGER");
        }
        // TITLE_ID is likewise required by the SUDOKU copy in the rebuild.
        dataList = DataList.CursorToDataList(db.rawQuery("select * from sqlite_master where name='SUDOKU' and sql like '%TITLE_ID%' ", null));
        if (dataList.size() <= 0) {
            db.execSQL("ALTER TABLE SUDOKU ADD COLUMN TITLE_ID INTEGER");
        }

        // V77版本 同步
        dataList = DataList.CursorToDataList(db.rawQuery("select * from sqlite_master where name='DIARY_MAIN' and sql like '%SYNC_STATUS%'", null));
        // Only DIARY_MAIN is checked, yet four tables get the column; when DIARY_MAIN already has
        // SYNC_STATUS, the other three are not altered either.
        if (dataList.size() <= 0) {

            // 增加4张表的同步栏
            db.execSQL("ALTER TABLE DIARY_MAIN ADD COLUMN SYNC_STATUS INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE DIARY_MAIN_TAG ADD COLUMN SYNC_STATUS INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE DIARY_TAG ADD COLUMN SYNC_STATUS INTEGER DEFAULT 0");
            // SUDOKU_TEMPLATE must exist at this point, which the sudoku steps above ensure.
            db.execSQL("ALTER TABLE SUDOKU_TEMPLATE ADD COLUMN SYNC_STATUS INTEGER DEFAULT 0");

            // 把最后编辑时间修改为0
            db.execSQL("UPDATE DIARY_MAIN SET LAST_MODIFIED = 0 ");
            db.execSQL("UPDATE DIARY_MAIN_TAG SET LAST_MODIFIED = 0 ");
            db.execSQL("UPDATE DIARY_TAG SET LAST_MODIFIED = 0 ");
            db.execSQL("UPDATE SUDOKU_TEMPLATE SET LAST_MODIFIED = 0 ");

        }

        // V77版本 日记新增秒
        dataList = DataList.CursorToDataList(db.rawQuery("select * from sqlite_master where name='DIARY_MAIN' and sql like '%SECONDS%'", null));
        // Once the column exists this block is skipped, so CREATION_TIME is rewritten by this step
        // only once.
        if (dataList.size() <= 0) {


            // 加入seconds列
            db.execSQL("ALTER TABLE DIARY_MAIN ADD COLUMN SECONDS INTEGER");

            // Minute key (year-month-day hour:minute) of the previous row; the current row's key
            // is compared with it to decide whether seconds keeps counting.
            String dateStr = "";//上一条日记的时间
            int seconds = 1;//从1开始
            // Ordering by CREATION_TIME, then _id, fixes the order within a minute: rows keep
            // their earlier relative order, and ties go to the lower _id first.
            for (DataMap dataMap : DataList.CursorToDataList(db.rawQuery("select * from diary_main order by CREATION_TIME,_id", null))) {

                // 重点部分，如果和记录的dateStr相同，就把1变成2，然后拼接成事件，再转成毫秒时间戳更新回creation_time。这样保证creation_time不会是一样的，让list顺序是按规定的
                if (dateStr.equals(dataMap.getString("YEAR") + "-" + dataMap.getString("MOON") + "-" + dataMap.getString("DAY")
                        + " " + dataMap.getString("HOUR_OF_DAY") + ":" + dataMap.getString("MINUTE"))) {
                    // Example: three consecutive rows with equal YEAR, MOON, DAY, HOUR_OF_DAY and
                    // MINUTE get seconds 1, 2 and 3; the next row with a different minute key
                    // resets to 1.
                    seconds = seconds + 1;
                } else {
                    seconds = 1;
                }
                // Stored after the comparison, so the next row is compared against this one.
                dateStr = dataMap.getString("YEAR") + "-" + dataMap.getString("MOON") + "-" + dataMap.getString("DAY")
                        + " " + dataMap.getString("HOUR_OF_DAY") + ":" + dataMap.getString("MINUTE");

                // 转换后的毫秒
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                // When parsing, SimpleDateFormat ignores the count of pattern letters between
                // separators, so a one-digit month or minute such as 5 is still read.
                ParsePosition pos = new ParsePosition(0);
                Date strtodate = formatter.parse(dataMap.getString("YEAR") + "-" + dataMap.getString("MOON") + "-" + dataMap.getString("DAY") + " " + dataMap.getString("HOUR_OF_DAY") + ":" + dataMap.getString("MINUTE") + ":" + seconds, pos);
                // getTime gives epoch milliseconds, so rows in the same minute end up 1000 ms
                // apart and their CREATION_TIME values no longer tie.
                long creationTime = strtodate.getTime();

                // 更新表，存入秒数与改变creation_time
                db.execSQL("update diary_main set SECONDS = " + seconds + ",CREATION_TIME = " + creationTime + " where _id = " + dataMap.getString("_id"));
            }

        }

        // V77版本 重建各表，主键改为自增
        db.beginTransaction();
        // Unlike the steps above, this rebuild has no sqlite_master guard, so it runs on every
        // call of onUpgrade; all the earlier steps have already run or been skipped outside this
        // transaction.
        try {

            // Renaming frees the name, so the new definition can be created under it, while the
            // old rows wait in the renamed copy until the INSERT reads them.
            db.execSQL("ALTER TABLE \"DIARY_MAIN\" RENAME TO \"DIARY_MAIN_20170222\"");
            // With AUTOINCREMENT, SQLite gives new rows ids above the largest id the table has
            // ever used, so ids of deleted rows are not handed out again.
            db.execSQL("CREATE TABLE \"DIARY_MAIN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"USER_ID\" INTEGER,\"LAST_MODIFIED\" INTEGER,\"IS_DELETED\" INTEGER,\"DIRTY\" INTEGER,\"TITLE\" TEXT,\"CREATION_TIME\" INTEGER,\"YEAR\" INTEGER,\"MOON\" INTEGER,\"DAY\" INTEGER,\"DAY_WEEK\" INTEGER,\"HOUR_OF_DAY\" INTEGER,\"MINUTE\" INTEGER,\"SECONDS\" INTEGER,\"CONTENT\" TEXT,\"PHOTO\" TEXT,\"VIDEO\" TEXT,\"MIC\" TEXT,\"ADDRESS\" TEXT,\"TEMPERATURE\" TEXT,\"WEATHER\" TEXT,\"ACTIVITY\" INTEGER,\"COLLECTION\" INTEGER,\"MUSIC_INFO_ID\" TEXT,\"SYNC_STATUS\" INTEGER);");
            // Both sides use explicit column lists, so _id values are kept and the old column
            // order does not matter; columns left out of the list are not carried over, and a
            // listed column missing from the old table makes this statement fail and roll back the
            // whole rebuild.
            db.execSQL(" INSERT INTO \"DIARY_MAIN\" (\"_id\",\"USER_ID\",\"LAST_MODIFIED\",\"IS_DELETED\",\"DIRTY\",\"TITLE\",\"CREATION_TIME\",\"YEAR\",\"MOON\",\"DAY\",\"DAY_WEEK\",\"HOUR_OF_DAY\",\"MINUTE\",\"SECONDS\",\"CONTENT\",\"PHOTO\",\"VIDEO\",\"MIC\",\"ADDRESS\",\"TEMPERATURE\",\"WEATHER\",\"ACTIVITY\",\"COLLECTION\",\"MUSIC_INFO_ID\",\"SYNC_STATUS\") SELECT \"_id\",\"USER_ID\",\"LAST_MODIFIED\",\"IS_DELETED\",\"DIRTY\",\"TITLE\",\"CREATION_TIME\",\"YEAR\",\"MOON\",\"DAY\",\"DAY_WEEK\",\"HOUR_OF_DAY\",\"MINUTE\",\"SECONDS\",\"CONTENT\",\"PHOTO\",\"VIDEO\",\"MIC\",\"ADDRESS\",\"TEMPERATURE\",\"WEATHER\",\"ACTIVITY\",\"COLLECTION\",\"MUSIC_INFO_ID\",\"SYNC_STATUS\" FROM \"DIARY_MAIN_20170222\" ");
            // Dropped only after the copy, so a failure before this point leaves the original
            // table in place once the transaction is rolled back.
            db.execSQL("DROP TABLE \"DIARY_MAIN_20170222\" ");

            db.execSQL("ALTER TABLE \"DIARY_MAIN_TAG\" RENAME TO \"DIARY_MAIN_TAG_20170222\"");
            db.execSQL("CREATE TABLE \"DIARY_MAIN_TAG\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"USER_ID\" INTEGER,\"LAST_MODIFIED\" INTEGER,\"IS_DELETED\" INTEGER,\"DIRTY\" INTEGER,\"TAG_ID\" INTEGER,\"DIARY_MAIN_ID\" INTEGER,\"SYNC_STATUS\" INTEGER);");
            // Needs SYNC_STATUS in the old table, added by the sync step above.
            db.execSQL(" INSERT INTO \"DIARY_MAIN_TAG\" (\"_id\",\"USER_ID\",\"LAST_MODIFIED\",\"IS_DELETED\",\"DIRTY\",\"TAG_ID\",\"DIARY_MAIN_ID\",\"SYNC_STATUS\")SELECT \"_id\",\"USER_ID\",\"LAST_MODIFIED\",\"IS_DELETED\",\"DIRTY\",\"TAG_ID\",\"DIARY_MAIN_ID\",\"SYNC_STATUS\"  FROM \"DIARY_MAIN_TAG_20170222\" ");
            db.execSQL("DROP TABLE \"DIARY_MAIN_TAG_20170222\" ");

            db.execSQL("ALTER TABLE \"DIARY_TAG\" RENAME TO \"DIARY_TAG_20170222\"");
            db.execSQL("CREATE TABLE \"DIARY_TAG\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"USER_ID\" INTEGER,\"LAST_MODIFIED\" INTEGER,\"IS_DELETED\" INTEGER,\"DIRTY\" INTEGER,\"TAG\" TEXT,\"FIRST_LETTER\" TEXT,\"FIRST_LETTER_ID\" INTEGER,\"SYNC_STATUS\" INTEGER);");
            db.execSQL(" INSERT INTO \"DIARY_TAG\" (\"_id\",\"USER_ID\",\"LAST_MODIFIED\",\"IS_DELETED\",\"DIRTY\",\"TAG\",\"FIRST_LETTER\",\"FIRST_LETTER_ID\",\"SYNC_STATUS\")SELECT \"_id\",\"USER_ID\",\"LAST_MODIFIED\",\"IS_DELETED\",\"DIRTY\",\"TAG\",\"FIRST_LETTER\",\"FIRST_LETTER_ID\",\"SYNC_STATUS\" FROM \"DIARY_TAG_20170222\" ");
            db.execSQL("DROP TABLE \"DIARY_TAG_20170222\" ");

            // No guarded step above touches SEARCH_HISTORY, so it must already have _id and TITLE
            // for the copy to succeed.
            db.execSQL("ALTER TABLE \"SEARCH_HISTORY\" RENAME TO \"SEARCH_HISTORY_20170222\"");
            db.execSQL("CREATE TABLE \"SEARCH_HISTORY\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"TITLE\" TEXT);");
            db.execSQL(" INSERT INTO \"SEARCH_HISTORY\" (\"_id\",\"TITLE\" )SELECT \"_id\",\"TITLE\" FROM \"SEARCH_HISTORY_20170222\" ");
            db.execSQL("DROP TABLE \"SEARCH_HISTORY_20170222\" ");

            db.execSQL("ALTER TABLE \"SUDOKU\" RENAME TO \"SUDOKU_20170222\"");
            db.execSQL("CREATE TABLE \"SUDOKU\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"TITLE\" TEXT,\"TITLE_ID\" INTEGER,\"ISSUE\" TEXT);");
            // The SUDOKU copy relies on TITLE_ID from its guarded step above.
            db.execSQL(" INSERT INTO \"SUDOKU\" (\"_id\",\"TITLE\",\"TITLE_ID\",\"ISSUE\" )SELECT \"_id\",\"TITLE\",\"TITLE_ID\",\"ISSUE\" FROM \"SUDOKU_20170222\" ");
            db.execSQL("DROP TABLE \"SUDOKU_20170222\" ");

            db.execSQL("ALTER TABLE \"SUDOKU_TEMPLATE\" RENAME TO \"SUDOKU_TEMPLATE_20170222\"");
            db.execSQL("CREATE TABLE \"SUDOKU_TEMPLATE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"USER_ID\" INTEGER,\"LAST_MODIFIED\" INTEGER,\"IS_DELETED\" INTEGER,\"DIRTY\" INTEGER,\"TITLE\" TEXT,\"ISSUE\" TEXT,\"SORT\" INTEGER,\"SYNC_STATUS\" INTEGER);");
            // SORT and SYNC_STATUS in this copy come from the SORT step and the sync step above.
            db.execSQL(" INSERT INTO \"SUDOKU_TEMPLATE\" (\"_id\",\"USER_ID\",\"LAST_MODIFIED\",\"IS_DELETED\",\"DIRTY\",\"TITLE\",\"ISSUE\",\"SORT\",\"SYNC_STATUS\" )SELECT \"_id\",\"USER_ID\",\"LAST_MODIFIED\",\"IS_DELETED\",\"DIRTY\",\"TITLE\",\"ISSUE\",\"SORT\",\"SYNC_STATUS\" FROM \"SUDOKU_TEMPLATE_20170222\" ");
            db.execSQL("DROP TABLE \"SUDOKU_TEMPLATE_20170222\" ");

            // From here the music tables are rebuilt the same way; no guarded step touches them,
            // so their current columns must match these lists.
            db.execSQL("ALTER TABLE \"ALBUM_INFO\" RENAME TO \"ALBUM_INFO_20170222\"");
            db.execSQL("CREATE TABLE \"ALBUM_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"ALBUM_NAME\" TEXT,\"NUMBER_OF_SONGS\" INTEGER,\"ALBUM_ART\" TEXT);");
            db.execSQL(" INSERT INTO \"ALBUM_INFO\" (\"_id\",\"ALBUM_NAME\",\"NUMBER_OF_SONGS\",\"ALBUM_ART\" ) SELECT \"_id\",\"ALBUM_NAME\",\"NUMBER_OF_SONGS\",\"ALBUM_ART\" FROM \"ALBUM_INFO_20170222\" ");
            db.execSQL("DROP TABLE \"ALBUM_INFO_20170222\" ");

            db.execSQL("ALTER TABLE \"ARTIST_INFO\" RENAME TO \"ARTIST_INFO_20170222\"");
            db.execSQL("CREATE TABLE \"ARTIST_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"ARTIST_NAME\" TEXT,\"NUMBER_OF_TRACKS\" INTEGER,\"ALBUM_ID\" TEXT);");
            db.execSQL(" INSERT INTO \"ARTIST_INFO\" (\"_id\",\"ARTIST_NAME\",\"NUMBER_OF_TRACKS\",\"ALBUM_ID\" ) SELECT \"_id\",\"ARTIST_NAME\",\"NUMBER_OF_TRACKS\",\"ALBUM_ID\" FROM \"ARTIST_INFO_20170222\"  ");
            db.execSQL("DROP TABLE \"ARTIST_INFO_20170222\" ");

            db.execSQL("ALTER TABLE \"FAVORITE_INFO\" RENAME TO \"FAVORITE_INFO_20170222\"");
            db.execSQL("CREATE TABLE \"FAVORITE_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"MUSIC_INFO_ID\" INTEGER);");
            db.execSQL(" INSERT INTO \"FAVORITE_INFO\" (\"_id\",\"MUSIC_INFO_ID\" ) SELECT \"_id\",\"MUSIC_INFO_ID\" FROM \"FAVORITE_INFO_20170222\"  ");
            db.execSQL("DROP TABLE \"FAVORITE_INFO_20170222\" ");

            db.execSQL("ALTER TABLE \"FOLDER_INFO\" RENAME TO \"FOLDER_INFO_20170222\"");
            db.execSQL("CREATE TABLE \"FOLDER_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"FOLDER_NAME\" TEXT,\"FOLDER_PATH\" TEXT);");
            db.execSQL(" INSERT INTO \"FOLDER_INFO\" (\"_id\",\"FOLDER_NAME\",\"FOLDER_PATH\" ) SELECT \"_id\",\"FOLDER_NAME\",\"FOLDER_PATH\" FROM \"FOLDER_INFO_20170222\"  ");
            db.execSQL("DROP TABLE \"FOLDER_INFO_20170222\" ");

            db.execSQL("ALTER TABLE \"MUSIC_INFO\" RENAME TO \"MUSIC_INFO_20170222\"");
            db.execSQL("CREATE TABLE \"MUSIC_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"ALBUM_ID\" INTEGER,\"DURATION\" INTEGER,\"MUSIC_NAME\" TEXT,\"ARTIST\" TEXT,\"DATA\" TEXT,\"FOLDER\" TEXT,\"MUSIC_NAME_KEY\" TEXT,\"ARTIST_KEY\" TEXT,\"FAVORITE\" INTEGER);");
            db.execSQL(" INSERT INTO \"MUSIC_INFO\" (\"_id\",\"ALBUM_ID\",\"DURATION\",\"MUSIC_NAME\",\"ARTIST\",\"DATA\",\"FOLDER\",\"MUSIC_NAME_KEY\",\"ARTIST_KEY\",\"FAVORITE\" ) SELECT \"_id\",\"ALBUM_ID\",\"DURATION\",\"MUSIC_NAME\",\"ARTIST\",\"DATA\",\"FOLDER\",\"MUSIC_NAME_KEY\",\"ARTIST_KEY\",\"FAVORITE\" FROM \"MUSIC_INFO_20170222\"  ");
            db.execSQL("DROP TABLE \"MUSIC_INFO_20170222\" ");

            // Commits only if every rebuild succeeds. Otherwise endTransaction rolls back all
            // renames and copies, and the exception is logged and rethrown, so the upgrade stops
            // and runs again next time.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            new PrintToFileLogger().println(e, null);
            // It compiles without a throws clause because the try block throws only unchecked
            // exceptions and e is effectively final, so Java's precise rethrow treats it as
            // unchecked.
            throw e;
        } finally {
            // Runs on the success path and the failure path alike, so the transaction begun above
            // is ended either way.
            db.endTransaction();
        }
    }
}
