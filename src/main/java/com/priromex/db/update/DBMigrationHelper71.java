/*
 * Adds a nullable INTEGER column SORT to SUDOKU_TEMPLATE, which DBMigrationHelper72 later copies
 * into its rebuilt table.
 */
package com.priromex.db.update;

import android.database.sqlite.SQLiteDatabase;

/**
 * 模板数独加入sort字段
 */
public class DBMigrationHelper71 extends AbstractMigratorHelper {

    @Override
    public void onUpgrade(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE SUDOKU_TEMPLATE ADD COLUMN SORT INTEGER");
    }

}
