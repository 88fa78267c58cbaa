/*
 * Adds the PHOTO_IS_WEB integer column to DIARY_MAIN only when a substring search of the table's
 * stored CREATE text finds no such name, so a repeated run changes nothing.
 */
package com.priromex.db.update;

import android.database.sqlite.SQLiteDatabase;

import com.lib.datalist.DataList;

/**
 * 更新数据库到V78版本
 */
public class DBMigrationHelper78 extends AbstractMigratorHelper {

    @Override
    public void onUpgrade(SQLiteDatabase db) {
        DataList dataList;

        // V78版本 日记新增照片是否为网络照片的标记
        dataList = DataList.CursorToDataList(db.rawQuery("select * from sqlite_master where name='DIARY_MAIN' and sql like '%PHOTO_IS_WEB%'", null));
        if (dataList.size() <= 0) {
            db.execSQL("ALTER TABLE DIARY_MAIN ADD COLUMN PHOTO_IS_WEB INTEGER");
        }

    }
}
