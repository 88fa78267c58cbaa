// Stand-in for the Tencent QQ Connect SDK (not served): the sign-in parameter keys.
package com.tencent.connect.common;

public class Constants {

    public static final String KEY_SCOPE = "scope";
    public static final String KEY_QRCODE = "qrcode";
    public static final String KEY_ENABLE_SHOW_DOWNLOAD_URL = "enableShowDownloadUrl";
    public static final String KEY_RESTORE_LANDSCAPE = "restoreLandscape";
}
