/*
 * Opens the diary database once per process and hands out the shared greenDAO DaoSession. init
 * puts the file in the diary folder and builds DaoMaster and DaoSession from a writable database,
 * which is what triggers the helper's create or upgrade. getDaoSession opens the database lazily
 * if init was never called. On upgrade the helper ensures the music tables, runs one migration
 * helper per version step, then creates any table still absent.
 */
package com.priromex.db.update;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lib.library.phone.BaseApplication;
import com.priromex.common.SDPath;
import com.priromex.db.DaoMaster;
import com.priromex.db.DaoSession;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.query.QueryBuilder;

import java.io.File;

/**
 * 数据库核心：打开或升级数据库，提供DaoSession
 */
public class DbCore {

    /**
     * File name inside the diary folder, next to the photo, video and mic folders.
     */
    private static final String DEFAULT_DB_NAME = "diary.db";
    /**
     * Both fields stay null until init succeeds. getDaoMaster does no lazy open, so it returns
     * null before init.
     */
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    /**
     * 打开数据库，已经打开时不再重复打开。数据库放在日记目录里，和照片等一起备份
     */
    public static synchronized void init(Context context) {
        // This guard keeps a single session, and synchronized stops two threads from opening the
        // database twice.
        if (daoSession != null) {
            return;
        }
        File dir = new File(SDPath.getRootDirectory(context) + SDPath.ROOTDIRECTORYSTR);
        // The folder must exist before SQLite can create the database file in it.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // An absolute path as the name makes the helper open the file there instead of in the
        // app's default databases folder.
        DiaryOpenHelper helper = new DiaryOpenHelper(context, new File(dir, DEFAULT_DB_NAME).getAbsolutePath());
        // getWritableDb opens the file and runs onCreate or onUpgrade before any session exists.
        daoMaster = new DaoMaster(helper.getWritableDb());
        daoSession = daoMaster.newSession();
    }

    public static DaoMaster getDaoMaster() {
        return daoMaster;
    }

    /**
     * A screen restored after the process was killed asks before StartActivity has run; the
     * database is opened for it then.
     */
    public static DaoSession getDaoSession() {
        if (daoSession == null) {
            // The application instance serves as context because no caller context is available
            // here.
            init(BaseApplication.getInstance());
        }
        return daoSession;
    }

    public static void enableQueryBuilderLog() {
        // These are static QueryBuilder flags, so logging covers every query built afterwards
        // anywhere in the process.
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }

    /**
     * 新安装时建好79版的表；旧版本(65-78)依次执行 DBMigrationHelper(旧版本+1) … DBMigrationHelper79
     */
    static class DiaryOpenHelper extends DaoMaster.OpenHelper {

        DiaryOpenHelper(Context context, String name) {
            // name is the absolute database path built in init.
            super(context, name);
        }

        /**
         * Called when the file's stored schema version is below the version DaoMaster declares.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion);
            // The migration helpers take the platform SQLiteDatabase, so greenDAO's
            // StandardDatabase wrapper is unwrapped.
            SQLiteDatabase database = ((StandardDatabase) db).getSQLiteDatabase();
            // Helpers 72 and 77 rebuild the music tables too; one that is missing would roll back
            // the whole upgrade, so they are made sure of first.
            database.execSQL("CREATE TABLE IF NOT EXISTS \"ALBUM_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"ALBUM_NAME\" TEXT,\"NUMBER_OF_SONGS\" INTEGER,\"ALBUM_ART\" TEXT);");
            database.execSQL("CREATE TABLE IF NOT EXISTS \"ARTIST_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"ARTIST_NAME\" TEXT,\"NUMBER_OF_TRACKS\" INTEGER,\"ALBUM_ID\" TEXT);");
            database.execSQL("CREATE TABLE IF NOT EXISTS \"FAVORITE_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"MUSIC_INFO_ID\" INTEGER);");
            database.execSQL("CREATE TABLE IF NOT EXISTS \"FOLDER_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"FOLDER_NAME\" TEXT,\"FOLDER_PATH\" TEXT);");
            database.execSQL("CREATE TABLE IF NOT EXISTS \"MUSIC_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"ALBUM_ID\" INTEGER,\"DURATION\" INTEGER,\"MUSIC_NAME\" TEXT,\"ARTIST\" TEXT,\"DATA\" TEXT,\"FOLDER\" TEXT,\"MUSIC_NAME_KEY\" TEXT,\"ARTIST_KEY\" TEXT,\"FAVORITE\" INTEGER);");
            // helpers[i] migrates to version 66 + i, so the array covers target versions 66
            // through 79 in order.
            AbstractMigratorHelper[] helpers = {new DBMigrationHelper66(), new DBMigrationHelper67(),
                    new DBMigrationHelper68(), new DBMigrationHelper69(), new DBMigrationHelper70(),
                    new DBMigrationHelper71(), new DBMigrationHelper72(), new DBMigrationHelper73(),
                    new DBMigrationHelper74(), new DBMigrationHelper75(), new DBMigrationHelper76(),
                    new DBMigrationHelper77(), new DBMigrationHelper78(), new DBMigrationHelper79()};
            // Each step runs once: upgrading from 70 to 79 calls the helpers for 71 through 79, at
            // indexes 5 to 13. This relies on oldVersion being at least 65 and newVersion at most
            // 79.
            for (int version = oldVersion + 1; version <= newVersion; version++) {
                helpers[version - 66].onUpgrade(database);
            }
            // Tables no helper creates (USER) are made here.
            DaoMaster.createAllTables(db, true);
        }
    }
}
