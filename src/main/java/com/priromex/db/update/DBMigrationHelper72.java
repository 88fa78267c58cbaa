/*
 * Rebuilds eleven tables so that each _id becomes INTEGER PRIMARY KEY AUTOINCREMENT, while keeping
 * their rows and ids. Each table goes through the same four steps. The old table is renamed to a
 * suffixed name, and a new table is created under the original name. The listed columns are then
 * copied across with INSERT ... SELECT, and the renamed copy is dropped. All steps run in one
 * transaction. Either every table is rebuilt, or on any failure the error is logged, the whole set
 * rolls back and the exception reaches the caller.
 */
package com.priromex.db.update;

import android.database.sqlite.SQLiteDatabase;

import com.lib.library.log.PrintToFileLogger;

/**
 * 更新所有表，主键改为自增
 */
public class DBMigrationHelper72 extends AbstractMigratorHelper {

    /**
     * Every source table must exist with each column named in its SELECT, such as VIDEO and MIC in
     * DIARY_MAIN and SORT in SUDOKU_TEMPLATE. A missing table or column makes execSQL throw, which
     * undoes every rename made so far. None of the suffixed names may already exist, or the RENAME
     * that hits one fails the same way.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database) {
        // The transaction is opened before the first RENAME so that a half-rebuilt schema, with a
        // table renamed but not yet recreated, is never committed.
        database.beginTransaction();
        // SQLite's ALTER TABLE cannot change a column's primary-key definition in place, so each
        // table is rebuilt instead. The old table is renamed before CREATE because the new one
        // takes its name. Any index or trigger on the old table follows it through the rename and
        // is dropped with it, so each rebuilt table has only what its CREATE statement declares.
        try {
            // 创建新表并将旧表数据迁移到新表，相当于是备份
            database.execSQL("ALTER TABLE \"DIARY_MAIN\" RENAME TO \"DIARY_MAIN_20160505\"");
            // 创建一个不包含IS_CONTENT_HTML的新表
            database.execSQL("CREATE TABLE \"DIARY_MAIN\" " +
                    "(\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "\"USER_ID\" INTEGER," +
                    "\"LAST_MODIFIED\" INTEGER," +
                    "\"IS_DELETED\" INTEGER," +
                    "\"DIRTY\" INTEGER," +
                    "\"TITLE\" TEXT," +
                    "\"CREATION_TIME\" INTEGER," +
                    "\"YEAR\" INTEGER," +
                    "\"MOON\" INTEGER," +
                    "\"DAY\" INTEGER," +
                    "\"DAY_WEEK\" INTEGER," +
                    "\"HOUR_OF_DAY\" INTEGER," +
                    "\"MINUTE\" INTEGER," +
                    "\"CONTENT\" TEXT," +
                    "\"PHOTO\" TEXT," +
                    "\"VIDEO\" TEXT," +
                    "\"MIC\" TEXT," +
                    "\"ADDRESS\" TEXT," +
                    "\"TEMPERATURE\" TEXT," +
                    "\"WEATHER\" TEXT," +
                    "\"ACTIVITY\" INTEGER," +
                    "\"COLLECTION\" INTEGER," +
                    "\"MUSIC_INFO_ID\" TEXT);");
            // 迁移数据
            database.execSQL(" INSERT INTO \"DIARY_MAIN\" (\"_id\",\"USER_ID\",\"LAST_MODIFIED\",\"IS_DELETED\",\"DIRTY\",\"TITLE\",\"CREATION_TIME\",\"YEAR\",\"MOON\",\"DAY\",\"DAY_WEEK\",\"HOUR_OF_DAY\",\"MINUTE\",\"CONTENT\",\"PHOTO\",\"VIDEO\",\"MIC\",\"ADDRESS\",\"TEMPERATURE\",\"WEATHER\",\"ACTIVITY\",\"COLLECTION\",\"MUSIC_INFO_ID\") " +
                    "SELECT \"_id\",\"USER_ID\",\"LAST_MODIFIED\",\"IS_DELETED\",\"DIRTY\",\"TITLE\",\"CREATION_TIME\",\"YEAR\",\"MOON\",\"DAY\",\"DAY_WEEK\",\"HOUR_OF_DAY\",\"MINUTE\",\"CONTENT\",\"PHOTO\",\"VIDEO\",\"MIC\",\"ADDRESS\",\"TEMPERATURE\",\"WEATHER\",\"ACTIVITY\",\"COLLECTION\",\"MUSIC_INFO_ID\" " +
                    "FROM \"DIARY_MAIN_20160505\" ");
            // Copying _id explicitly keeps every row's id, so values elsewhere that point at these
            // ids still match. Explicit ids raise the AUTOINCREMENT table's sqlite_sequence entry
            // to the largest one. For example, if the highest copied _id is 40, the next insert
            // gets 41, and after row 41 is deleted the next insert gets 42, not a reused id. The
            // drop comes only after the copy, so no row is left behind in it.
            database.execSQL("DROP TABLE \"DIARY_MAIN_20160505\" ");


            // 创建新表与旧的备份
            database.execSQL("ALTER TABLE \"DIARY_MAIN_TAG\" RENAME TO \"DIARY_MAIN_TAG_20160505\"");
            // 创建一个不包含IS_CONTENT_HTML的新表
            database.execSQL("CREATE TABLE \"DIARY_MAIN_TAG\" " +
                    "(\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "\"USER_ID\" INTEGER," +
                    "\"LAST_MODIFIED\" INTEGER," +
                    "\"IS_DELETED\" INTEGER," +
                    "\"DIRTY\" INTEGER," +
                    "\"TAG_ID\" INTEGER," +
                    "\"DIARY_MAIN_ID\" INTEGER);");
            // 迁移数据
            database.execSQL(" INSERT INTO \"DIARY_MAIN_TAG\" (\"_id\",\"USER_ID\",\"LAST_MODIFIED\",\"IS_DELETED\",\"DIRTY\",\"TAG_ID\",\"DIARY_MAIN_ID\")" +
                    "SELECT \"_id\",\"USER_ID\",\"LAST_MODIFIED\",\"IS_DELETED\",\"DIRTY\",\"TAG_ID\",\"DIARY_MAIN_ID\" " +
                    " FROM \"DIARY_MAIN_TAG_20160505\" ");
            // TAG_ID and DIARY_MAIN_ID are copied unchanged, and DIARY_TAG and DIARY_MAIN keep
            // their ids too, so these links stay valid.
            database.execSQL("DROP TABLE \"DIARY_MAIN_TAG_20160505\" ");


            // 创建新表与旧的备份
            database.execSQL("ALTER TABLE \"DIARY_TAG\" RENAME TO \"DIARY_TAG_20160505\"");
            // 创建一个不包含IS_CONTENT_HTML的新表
            database.execSQL("CREATE TABLE \"DIARY_TAG\" " +
                    "(\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "\"USER_ID\" INTEGER," +
                    "\"LAST_MODIFIED\" INTEGER," +
                    "\"IS_DELETED\" INTEGER," +
                    "\"DIRTY\" INTEGER," +
                    "\"TAG\" TEXT," +
                    "\"FIRST_LETTER\" TEXT," +
                    "\"FIRST_LETTER_ID\" INTEGER);");
            // 迁移数据
            database.execSQL(" INSERT INTO \"DIARY_TAG\" (\"_id\",\"USER_ID\",\"LAST_MODIFIED\",\"IS_DELETED\",\"DIRTY\",\"TAG\",\"FIRST_LETTER\",\"FIRST_LETTER_ID\")" +
                    "SELECT \"_id\",\"USER_ID\",\"LAST_MODIFIED\",\"IS_DELETED\",\"DIRTY\",\"TAG\",\"FIRST_LETTER\",\"FIRST_LETTER_ID\" " +
                    "FROM \"DIARY_TAG_20160505\" ");
            // The INSERT and SELECT column lists must stay the same length and order; any old
            // column not named there is lost when the copy is dropped.
            database.execSQL("DROP TABLE \"DIARY_TAG_20160505\" ");


            // 创建新表与旧的备份
            database.execSQL("ALTER TABLE \"SEARCH_HISTORY\" RENAME TO \"SEARCH_HISTORY_20160505\"");
            // 创建一个不包含IS_CONTENT_HTML的新表
            database.execSQL("CREATE TABLE \"SEARCH_HISTORY\" " +
                    "(\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"TITLE\" TEXT);");
            // 迁移数据
            database.execSQL(" INSERT INTO \"SEARCH_HISTORY\" (\"_id\",\"TITLE\" )" +
                    "SELECT \"_id\",\"TITLE\" " +
                    "FROM \"SEARCH_HISTORY_20160505\" ");
            // SEARCH_HISTORY keeps only _id and TITLE; with an empty old table the INSERT copies
            // no rows and the rebuild still succeeds.
            database.execSQL("DROP TABLE \"SEARCH_HISTORY_20160505\" ");


            // 创建新表与旧的备份
            database.execSQL("ALTER TABLE \"SUDOKU\" RENAME TO \"SUDOKU_20160505\"");
            // 创建一个不包含IS_CONTENT_HTML的新表
            database.execSQL("CREATE TABLE \"SUDOKU\" " +
                    "(\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "\"TITLE\" TEXT," +
                    "\"ISSUE\" TEXT);");
            // 迁移数据
            database.execSQL(" INSERT INTO \"SUDOKU\" (\"_id\",\"TITLE\",\"ISSUE\" )" +
                    "SELECT \"_id\",\"TITLE\",\"ISSUE\" " +
                    "FROM \"SUDOKU_20160505\" ");
            // SUDOKU is rebuilt with only _id, TITLE and ISSUE, the columns DBMigrationHelper67
            // created for it.
            database.execSQL("DROP TABLE \"SUDOKU_20160505\" ");


            // 创建新表与旧的备份
            database.execSQL("ALTER TABLE \"SUDOKU_TEMPLATE\" RENAME TO \"SUDOKU_TEMPLATE_20160505\"");
            // 创建一个不包含IS_CONTENT_HTML的新表
            database.execSQL("CREATE TABLE \"SUDOKU_TEMPLATE\" " +
                    "(\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "\"USER_ID\" INTEGER," +
                    "\"LAST_MODIFIED\" INTEGER," +
                    "\"IS_DELETED\" INTEGER," +
                    "\"DIRTY\" INTEGER," +
                    "\"TITLE\" TEXT," +
                    "\"ISSUE\" TEXT," +
                    "\"SORT\" INTEGER);");
            // 迁移数据
            database.execSQL(" INSERT INTO \"SUDOKU_TEMPLATE\" (\"_id\",\"USER_ID\",\"LAST_MODIFIED\",\"IS_DELETED\",\"DIRTY\",\"TITLE\",\"ISSUE\",\"SORT\" )" +
                    "SELECT \"_id\",\"USER_ID\",\"LAST_MODIFIED\",\"IS_DELETED\",\"DIRTY\",\"TITLE\",\"ISSUE\",\"SORT\" " +
                    "FROM \"SUDOKU_TEMPLATE_20160505\" ");
            // SORT is copied as stored, so template rows that never had it set keep NULL rather
            // than a default.
            database.execSQL("DROP TABLE \"SUDOKU_TEMPLATE_20160505\" ");


            // 创建新表与旧的备份
            database.execSQL("ALTER TABLE \"ALBUM_INFO\" RENAME TO \"ALBUM_INFO_20160505\"");
            // 创建一个不包含IS_CONTENT_HTML的新表
            database.execSQL("CREATE TABLE \"ALBUM_INFO\" " +
                    "(\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "\"ALBUM_NAME\" TEXT," +
                    "\"NUMBER_OF_SONGS\" INTEGER," +
                    "\"ALBUM_ART\" TEXT);");
            // 迁移数据
            database.execSQL(" INSERT INTO \"ALBUM_INFO\" (\"_id\",\"ALBUM_NAME\",\"NUMBER_OF_SONGS\",\"ALBUM_ART\" ) " +
                    "SELECT \"_id\",\"ALBUM_NAME\",\"NUMBER_OF_SONGS\",\"ALBUM_ART\" " +
                    "FROM \"ALBUM_INFO_20160505\" ");
            // If two old rows shared an _id, this INSERT would fail on the new primary key and
            // roll back the whole upgrade.
            database.execSQL("DROP TABLE \"ALBUM_INFO_20160505\" ");


            // 创建新表与旧的备份
            database.execSQL("ALTER TABLE \"ARTIST_INFO\" RENAME TO \"ARTIST_INFO_20160505\"");
            // 创建一个不包含IS_CONTENT_HTML的新表
            database.execSQL("CREATE TABLE \"ARTIST_INFO\" " +
                    "(\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "\"ARTIST_NAME\" TEXT," +
                    "\"NUMBER_OF_TRACKS\" INTEGER," +
                    "\"ALBUM_ID\" TEXT);");
            // 迁移数据
            database.execSQL(" INSERT INTO \"ARTIST_INFO\" (\"_id\",\"ARTIST_NAME\",\"NUMBER_OF_TRACKS\",\"ALBUM_ID\" ) " +
                    "SELECT \"_id\",\"ARTIST_NAME\",\"NUMBER_OF_TRACKS\",\"ALBUM_ID\" " +
                    "FROM \"ARTIST_INFO_20160505\"  ");
            // INSERT ... SELECT applies the new table's declared column affinity, so a numeric
            // ALBUM_ID such as 12 lands in this TEXT column as '12'.
            database.execSQL("DROP TABLE \"ARTIST_INFO_20160505\" ");


            // 创建新表与旧的备份
            database.execSQL("ALTER TABLE \"FAVORITE_INFO\" RENAME TO \"FAVORITE_INFO_20160505\"");
            // 创建一个不包含IS_CONTENT_HTML的新表
            database.execSQL("CREATE TABLE \"FAVORITE_INFO\" " +
                    "(\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "\"MUSIC_INFO_ID\" INTEGER);");
            // 迁移数据
            database.execSQL(" INSERT INTO \"FAVORITE_INFO\" (\"_id\",\"MUSIC_INFO_ID\" ) " +
                    "SELECT \"_id\",\"MUSIC_INFO_ID\" " +
                    "FROM \"FAVORITE_INFO_20160505\"  ");
            // FAVORITE_INFO keeps each MUSIC_INFO_ID value, and MUSIC_INFO below keeps its _id, so
            // favourites still point at the same tracks.
            database.execSQL("DROP TABLE \"FAVORITE_INFO_20160505\" ");


            // 创建新表与旧的备份
            database.execSQL("ALTER TABLE \"FOLDER_INFO\" RENAME TO \"FOLDER_INFO_20160505\"");
            // 创建一个不包含IS_CONTENT_HTML的新表
            database.execSQL("CREATE TABLE \"FOLDER_INFO\" " +
                    "(\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "\"FOLDER_NAME\" TEXT," +
                    "\"FOLDER_PATH\" TEXT);");
            // 迁移数据
            database.execSQL(" INSERT INTO \"FOLDER_INFO\" (\"_id\",\"FOLDER_NAME\",\"FOLDER_PATH\" ) " +
                    "SELECT \"_id\",\"FOLDER_NAME\",\"FOLDER_PATH\" " +
                    "FROM \"FOLDER_INFO_20160505\"  ");
            // FOLDER_INFO is rebuilt with FOLDER_NAME and FOLDER_PATH copied unchanged.
            database.execSQL("DROP TABLE \"FOLDER_INFO_20160505\" ");


            // 创建新表与旧的备份
            database.execSQL("ALTER TABLE \"MUSIC_INFO\" RENAME TO \"MUSIC_INFO_20160505\"");
            // 创建一个不包含IS_CONTENT_HTML的新表
            database.execSQL("CREATE TABLE \"MUSIC_INFO\" " +
                    "(\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "\"ALBUM_ID\" INTEGER," +
                    "\"DURATION\" INTEGER," +
                    "\"MUSIC_NAME\" TEXT," +
                    "\"ARTIST\" TEXT," +
                    "\"DATA\" TEXT," +
                    "\"FOLDER\" TEXT," +
                    "\"MUSIC_NAME_KEY\" TEXT," +
                    "\"ARTIST_KEY\" TEXT," +
                    "\"FAVORITE\" INTEGER);");
            // 迁移数据
            database.execSQL(" INSERT INTO \"MUSIC_INFO\" (\"_id\",\"ALBUM_ID\",\"DURATION\",\"MUSIC_NAME\",\"ARTIST\",\"DATA\",\"FOLDER\",\"MUSIC_NAME_KEY\",\"ARTIST_KEY\",\"FAVORITE\" ) " +
                    "SELECT \"_id\",\"ALBUM_ID\",\"DURATION\",\"MUSIC_NAME\",\"ARTIST\",\"DATA\",\"FOLDER\",\"MUSIC_NAME_KEY\",\"ARTIST_KEY\",\"FAVORITE\" " +
                    "FROM \"MUSIC_INFO_20160505\"  ");
            // After this last drop, none of the eleven suffixed tables remains.
            database.execSQL("DROP TABLE \"MUSIC_INFO_20160505\" ");



            // This is reached only when every statement above succeeded; without this call,
            // endTransaction rolls back all the renames, creates and copies.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // The exception is logged and rethrown: the rollback keeps the old tables and data,
            // and the open fails, so the version stays and the upgrade runs again next time.
            new PrintToFileLogger().println(e, null);
            // The try block throws only unchecked exceptions, so rethrowing e needs no throws
            // clause on onUpgrade.
            throw e;
        } finally {
            // This runs on both paths. It commits when setTransactionSuccessful was called and
            // rolls back otherwise, after the log and before the exception leaves the method.
            database.endTransaction();
        }
    }
}
