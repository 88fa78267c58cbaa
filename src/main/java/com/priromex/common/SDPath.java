/*
 * Builds the app's storage paths: a root from getRootDirectory, then "/diary", then one of the
 * photo, video or mic subfolders. getFile creates that folder on demand. saveFile copies a source
 * file into it under a timestamp name. getPath turns a file or content Uri back into a filesystem
 * path.
 */
package com.priromex.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件目录：getRootDirectory(context) + ROOTDIRECTORYSTR 下面是照片、视频、录音的目录
 */
public class SDPath {

    /**
     * 日记的目录，和下面的子目录，前后都带分隔符，可以直接拼接
     */
    public static final String ROOTDIRECTORYSTR = "/diary";
    /**
     * These subfolder names carry separators on both sides, so root + ROOTDIRECTORYSTR + subDir
     * gives a folder path ending in "/".
     */
    public static final String PHOTO_FILE_STR = "/photo/";
    public static final String VIDEO_FILE_STR = "/video/";
    public static final String MIC_FILE_STR = "/mic/";

    /**
     * 旧版本使用的SD卡根目录
     */
    public static String getSDPath() {
        // This is the shared external storage root, separate from the app-specific location that
        // getRootDirectory gives.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 应用自己的目录，没有外部存储时用内部存储
     */
    public static String getRootDirectory(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, hence the
        // fallback to internal files. Both lie in the app's own data.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 子目录里的一个文件，目录建不了时返回null
     *
     * @param fileName 文件名
     * @param subDir   PHOTO_FILE_STR、VIDEO_FILE_STR 或 MIC_FILE_STR
     */
    public static File getFile(Context context, String fileName, String subDir) {
        File dir = new File(getRootDirectory(context) + ROOTDIRECTORYSTR + subDir);
        // exists is checked first because mkdirs returns false for a folder that is already there.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, fileName);
    }

    /**
     * Uri 对应的文件路径，找不到时返回null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            // For a file Uri, the path part already is the filesystem path.
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Only the DATA column is requested, so getString(0) below reads that column.
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                // Any runtime failure from the provider ends as null instead of propagating.
                return null;
            }
        }
        return null;
    }

    /**
     * 把文件复制到子目录，文件名是当前时间，保留扩展名
     *
     * @return 新文件的路径，失败时返回原路径
     */
    public static String saveFile(Context context, String srcPath, String subDir) {
        // The extension comes from the last dot: "/x/clip.mp4" gives ".mp4", and a name without a
        // dot gets no extension.
        int dot = srcPath.lastIndexOf(".");
        String end = dot >= 0 ? srcPath.substring(dot) : "";
        // The new name is the current epoch milliseconds followed by that extension.
        File target = getFile(context, System.currentTimeMillis() + end, subDir);
        if (target == null) {
            // When the folder can't be made, the original path is returned, so callers can keep
            // using the source file.
            return srcPath;
        }
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at end of stream, which ends the loop. Each chunk of up to 8192
            // bytes is written with its actual length.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // Any read or write error also gives back the original path.
            return srcPath;
        }
        return target.getAbsolutePath();
    }
}
