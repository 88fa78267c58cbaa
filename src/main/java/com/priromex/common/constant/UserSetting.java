/*
 * Names the keys under which user settings are saved in shared preferences, plus a few int values
 * stored under them. Readers and writers must use the same key, so renaming any string leaves
 * earlier saved values unreachable. The keys cover statistics, agreement state, WebDAV sync
 * details, navigation mode, migration and repair flags, app lock, tips, local backup and theme.
 */
package com.priromex.common.constant;

public class UserSetting {

    public final static String STATISTICAL_DATA_JSON = "statisticalDataJson";  // sharedPreferencesUtils 的key: 已经统计的数据
    public final static String IS_AGREEMENT = "IS_AGREEMENT"; // sharedPreferencesUtils 的key: 是否存在 Agreement

    /**
     * WebDAV connection and sync details are kept under separate keys, one per field, rather than
     * as a single stored object.
     */
    public static final String WEB_DAV_ACCOUNT = "web_dav_account";
    public static final String WEB_DAV_APP_NAME = "web_dav_app_name";
    public static final String WEB_DAV_PASSWORD = "web_dav_password";
    public static final String WEB_DAV_FILE_DATE = "web_dav_file_date";
    public static final String WEB_DAV_SERVER_ADDRESS = "web_dav_server_address";

    public static final String SETTING_IS_AUTO_LYNCHRONIZATION = "SETTING_IS_AUTO_LYNCHRONIZATION";  // 是否是自动同步

    /**
     * These are the three navigation modes saved under SETTING_MAIN. Saved ints are compared with
     * these values, so renumbering them changes what existing installs show.
     */
    public static final int SETTING_MAIN_F1 = -1; // 导航栏是弹出menu键
    public static final int SETTING_MAIN_0 = 0; // 导航栏是普通模式
    public static final int SETTING_MAIN_1 = 1; // 导航栏是时间轴
    public final static String SETTING_MAIN = "SETTING_MAIN"; // sharedPreferencesUtils 的key: 记录导航栏是否是普通模式，还是显示时间轴,是否为弹出菜单形式

    public final static String SETTING = "SETTING"; // sharedPreferencesUtils 的key:
    public final static String IS_MIGRATION_DIRECTORY = "IS_MIGRATION_DIRECTORY"; // sharedPreferencesUtils 的key: 是否迁移目录
    public final static String IS_REPAIR_DIRTY = "IS_REPAIR_DIRTY"; // sharedPreferencesUtils 的key: 是否修复脏数据

    public final static String LOCK = "lock"; // sharedPreferencesUtils 的key: 判断是否开启加密功能
    public final static String LOCK_TRUE = "lock_true"; // sharedPreferencesUtils 的key:
    public final static String LOCK_DATE = "lock_date"; // sharedPreferencesUtils 的key:
    public final static String LOCK_PASSWORD = "lock_password"; // sharedPreferencesUtils 的key:

    public final static String TIPS_SUDOKU_MOVE = "tips_sudoku_move";    // 移动提示
    public final static String SUDOKU = "fragment_sudoku"; // sharedPreferencesUtils 的key: 记录导航栏是否是普通模式，还是显示时间轴


    public final static String DB_CREATE_DATE = "db_create_date";       // 最新生成备份时间
    public final static String DB_CREATE_PATH = "db_create_path";       // 最新生成本地备份数据库的路径

    public final static String THEME_KEY = "THEME_KEY"; // sharedPreferencesUtils 的key: 主题来源
    public final static String THEME_KEY_DAY = "THEME_KEY_DAY"; // 主题来源是白天主题

}
