/*
 * Converts Object values into String, int or long, returning a default instead of throwing on null
 * or unparsable input. The numeric conversions take a Number directly and otherwise parse its
 * trimmed toString text.
 */
package com.lib.library.utils.java;

/**
 * 对象转换，null 安全
 */
public final class ObjectUtils {

    /**
     * Private because the class holds only static helpers and is never instantiated.
     */
    private ObjectUtils() {
    }

    /**
     * @return null 为 ""
     */
    public static String parseString(Object o) {
        return parseString(o, "");
    }

    public static String parseString(Object o, String def) {
        // String.valueOf turns any non-null object into its toString text, not only strings.
        return o == null ? def : String.valueOf(o);
    }

    /**
     * @return null 或者不是数字为 0
     */
    public static int parseInt(Object o) {
        return parseInt(o, 0);
    }

    public static int parseInt(Object o, int def) {
        // A Number is narrowed directly, so a Double 3.9 gives 3, while the text "3.9" fails below
        // and gives def.
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            // The text is trimmed first, so " 42 " parses to 42. Text such as "" or "abc" throws
            // NumberFormatException and ends in def.
            return o == null ? def : Integer.parseInt(o.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * @return null 或者不是数字为 0
     */
    public static long parseLong(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        try {
            // This follows the same rules as parseInt, with long range and a fixed default of 0.
            return o == null ? 0 : Long.parseLong(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * @return 不是 null 也不是空的
     */
    public static boolean isNotNull(String s) {
        return s != null && !s.isEmpty();
    }
}
