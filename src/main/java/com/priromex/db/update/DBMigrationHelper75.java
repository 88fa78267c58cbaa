/*
 * Upgrade step with an empty body: it changes no tables or data.
 */
package com.priromex.db.update;

import android.database.sqlite.SQLiteDatabase;

/**
 * 该版本无结构变更
 */
public class DBMigrationHelper75 extends AbstractMigratorHelper {

    @Override
    public void onUpgrade(SQLiteDatabase database) {
    }

}
