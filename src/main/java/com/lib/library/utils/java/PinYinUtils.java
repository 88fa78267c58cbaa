/*
 * Maps one character to the first letter of its first Hanyu Pinyin reading through pinyin4j, and
 * falls back to the character itself.
 */
package com.lib.library.utils.java;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 拼音
 */
public class PinYinUtils {

    /**
     * 汉字返回拼音的首字母，其他字符原样返回
     */
    public static String getFirstLetter(char c) {
        String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
        // A polyphonic character uses only its first reading. A null or empty array, as for
        // non-Chinese characters, falls through and returns c.
        if (pinyins != null && pinyins.length > 0 && pinyins[0].length() > 0) {
            return String.valueOf(pinyins[0].charAt(0));
        }
        return String.valueOf(c);
    }
}
