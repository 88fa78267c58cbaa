/*
 * Generic page wrapper for downloads. Per the class comment, an empty rows list ends the paging.
 */
package com.priromex.entity;

import java.util.List;

/**
 * 分页数据：{"rows":[...]}，空列表表示没有下一页
 */
public class GenericPage<T> {

    private List<T> rows;

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }
}
