/*
 * Gives SearchHistory rows, keyed by Long, the base class's greenDAO save, delete, update and
 * query operations.
 */
package com.priromex.data.source.local;

import com.priromex.db.SearchHistoryDao;
import com.priromex.entity.SearchHistory;

/**
 * 数据库相关的操作<br>
 * 保存数据<br>
 * 删除数据<br>
 * 修改数据<br>
 * 查询数据<br>
 */
public class SearchHistoryLocalDataSource extends BaseLocalDataSource<SearchHistory, Long> {

    public SearchHistoryLocalDataSource(SearchHistoryDao dao) {
        super(dao);
    }


}
