/*
 * Adds nullable TEXT columns VIDEO and MIC to DIARY_MAIN; existing rows hold NULL there, and a
 * rerun fails because the columns already exist.
 */
package com.priromex.db.update;

import android.database.sqlite.SQLiteDatabase;

/**
 * 日志表增加视频和录音字段
 */
public class DBMigrationHelper66 extends AbstractMigratorHelper {

    @Override
    public void onUpgrade(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE DIARY_MAIN ADD COLUMN VIDEO TEXT");
        database.execSQL("ALTER TABLE DIARY_MAIN ADD COLUMN MIC TEXT");
    }
}
