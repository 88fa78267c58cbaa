/*
 * Adds a BMOB_ID text column to DIARY_MAIN, DIARY_TAG and DIARY_MAIN_TAG. Each table has its own
 * sqlite_master check, so a table that already has the column is skipped while the others still
 * get it.
 */
package com.priromex.db.update;

import android.database.sqlite.SQLiteDatabase;

import com.lib.datalist.DataList;

/**
 * 更新数据库到V79版本
 */
public class DBMigrationHelper79 extends AbstractMigratorHelper {

    @Override
    public void onUpgrade(SQLiteDatabase db) {
        DataList dataList;

        // V79版本 新增Bmob ID
        dataList = DataList.CursorToDataList(db.rawQuery("select * from sqlite_master where name='DIARY_MAIN' and sql like '%BMOB_ID%'", null));
        // The LIKE search matches BMOB_ID anywhere in the CREATE text, not only as a column name.
        if (dataList.size() <= 0) {
            db.execSQL("ALTER TABLE DIARY_MAIN ADD COLUMN BMOB_ID TEXT");
        }
        dataList = DataList.CursorToDataList(db.rawQuery("select * from sqlite_master where name='DIARY_TAG' and sql like '%BMOB_ID%'", null));
        if (dataList.size() <= 0) {
            db.execSQL("ALTER TABLE DIARY_TAG ADD COLUMN BMOB_ID TEXT");
        }
        dataList = DataList.CursorToDataList(db.rawQuery("select * from sqlite_master where name='DIARY_MAIN_TAG' and sql like '%BMOB_ID%'", null));
        if (dataList.size() <= 0) {
            db.execSQL("ALTER TABLE DIARY_MAIN_TAG ADD COLUMN BMOB_ID TEXT");
        }
    }
}
