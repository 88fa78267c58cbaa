/*
 * Reads the text asset named emoji as UTF-8 and returns its lines as a list, one string per line.
 */
package com.haibin.facedemo;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    public static List<String> getEmojiFile(Context context) {
        try (InputStream in = context.getResources().getAssets().open("emoji")) {
            List<String> list = new ArrayList<>();
            // 按行读取 assets 中的 emoji 文件
            BufferedReader bf = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line = null;
            // readLine strips line terminators, so entries hold no newline; an empty asset gives
            // an empty list.
            while ((line = bf.readLine()) != null) {
                list.add(line);
            }
            return list;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null is returned only when opening or reading the asset throws, so callers must check
        // for it.
        return null;
    }
}
