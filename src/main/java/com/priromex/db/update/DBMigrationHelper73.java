/*
 * Adds a nullable INTEGER column TITLE_ID to SUDOKU; existing rows hold NULL until something
 * writes it.
 */
package com.priromex.db.update;

import android.database.sqlite.SQLiteDatabase;

/**
 * 增加TITLE_ID,一个表示标题的id
 */
public class DBMigrationHelper73 extends AbstractMigratorHelper {

    @Override
    public void onUpgrade(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE SUDOKU ADD COLUMN TITLE_ID INTEGER");
    }

}
