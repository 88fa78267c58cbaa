package com.lib.datalist;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * 查询结果：每一行一个DataMap
 */
public class DataList extends ArrayList<DataMap> {

    /**
     * 读出游标的所有行，并关闭游标
     */
    public static DataList CursorToDataList(Cursor cursor) {
        DataList dataList = new DataList();
        try {
            String[] names = cursor.getColumnNames();
            while (cursor.moveToNext()) {
                DataMap dataMap = new DataMap();
                for (int i = 0; i < names.length; i++) {
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            dataMap.put(names[i], cursor.getLong(i));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            dataMap.put(names[i], cursor.getDouble(i));
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            dataMap.put(names[i], cursor.getString(i));
                            break;
                        case Cursor.FIELD_TYPE_BLOB:
                            dataMap.put(names[i], cursor.getBlob(i));
                            break;
                        default:
                            dataMap.put(names[i], null);
                            break;
                    }
                }
                dataList.add(dataMap);
            }
        } finally {
            cursor.close();
        }
        return dataList;
    }
}
