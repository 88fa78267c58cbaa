/*
 * Base for one schema upgrade step, applied to an open SQLiteDatabase.
 */
package com.priromex.db.update;

import android.database.sqlite.SQLiteDatabase;

/**
 * 更新数据库的抽象类
 */
public abstract class AbstractMigratorHelper {

    public abstract void onUpgrade(SQLiteDatabase database) ;

}
