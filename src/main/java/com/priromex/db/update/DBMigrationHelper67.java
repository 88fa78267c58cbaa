/*
 * Creates tables SUDOKU and SUDOKU_TEMPLATE, each keyed by a plain INTEGER PRIMARY KEY _id.
 */
package com.priromex.db.update;

import android.database.sqlite.SQLiteDatabase;

/**
 * 新增数独表和模板数独表
 */
public class DBMigrationHelper67 extends AbstractMigratorHelper {

    /**
     * IF NOT EXISTS turns each statement into a no-op when the table is already there, so a rerun
     * does not fail, but an existing table keeps its old columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database) {
        // 新增数独表
        database.execSQL("CREATE TABLE IF NOT EXISTS \"SUDOKU\" " +
                "(\"_id\" INTEGER PRIMARY KEY ," +
                "\"TITLE\" TEXT," +
                "\"ISSUE\" TEXT);");

        // 新增模板数独
        database.execSQL("CREATE TABLE IF NOT EXISTS \"SUDOKU_TEMPLATE\" " +
                "(\"_id\" INTEGER PRIMARY KEY ," +
                "\"USER_ID\" INTEGER," +
                "\"LAST_MODIFIED\" INTEGER," +
                "\"IS_DELETED\" INTEGER," +
                "\"DIRTY\" INTEGER," +
                "\"TITLE\" TEXT," +
                "\"ISSUE\" TEXT);");
    }

}
