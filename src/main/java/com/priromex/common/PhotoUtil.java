package com.priromex.common;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * 相册: the newest picture in the device's gallery.
 */
public class PhotoUtil {

    private final Context mContext;

    public PhotoUtil(Context context) {
        this.mContext = context;
    }

    /**
     * The file path of the gallery's most recently added picture, or null when the gallery is
     * empty or cannot be read.
     */
    public String getLatestPictures() {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (SecurityException e) {
            // 没有读取权限
            return null;
        }
        return null;
    }
}
