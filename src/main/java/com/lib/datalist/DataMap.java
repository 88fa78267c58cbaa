package com.lib.datalist;

import java.util.TreeMap;

/**
 * 一行数据：列名到值，列名不分大小写
 */
public class DataMap extends TreeMap<String, Object> {

    public DataMap() {
        super(String.CASE_INSENSITIVE_ORDER);
    }

    /**
     * @return 文字，数字也转成文字，NULL为null
     */
    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * @return 整数，NULL为0
     */
    public int getInteger(String key) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return value == null ? 0 : Integer.parseInt(value.toString().trim());
    }

    /**
     * @return 长整数，NULL为0
     */
    public long getLong(String key) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value == null ? 0 : Long.parseLong(value.toString().trim());
    }

    /**
     * @return 0/1列的布尔值，NULL为false
     */
    public boolean getBoolean(String key) {
        return getLong(key) != 0;
    }
}
