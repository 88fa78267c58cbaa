package com.priromex.db.update;

import com.priromex.common.SDPath;
import com.priromex.phone.ApplicationDiary;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Gives each test the database a fresh start would: DbCore and DbUtil keep their state in static
 * fields, which outlive one Robolectric test.
 */
public final class TestDb {

    private TestDb() {
    }

    public static File file() {
        return new File(SDPath.getRootDirectory(ApplicationDiary.getInstance()) + SDPath.ROOTDIRECTORYSTR, "diary.db");
    }

    /** Forgets the open session and the cached data sources. */
    public static void reset() throws Exception {
        for (Class<?> c : new Class<?>[]{DbCore.class, DbUtil.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** A new install: no database file, then DbCore.init as StartActivity calls it. */
    public static void open() throws Exception {
        reset();
        file().delete();
        DbCore.init(ApplicationDiary.getInstance());
    }
}
