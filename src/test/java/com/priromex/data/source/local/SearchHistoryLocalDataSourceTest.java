/*
 * Checks that saving submitted queries while dropping the oldest once six are kept leaves the five
 * newest, in order.
 */
package com.priromex.data.source.local;

import static org.junit.Assert.assertEquals;

import com.priromex.db.update.DbUtil;
import com.priromex.db.update.TestDb;
import com.priromex.entity.SearchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryLocalDataSourceTest {

    @Test
    public void historyKeepsTheLatestEntries() throws Exception {
        TestDb.open();
        SearchHistoryLocalDataSource bll = DbUtil.getSearchHistoryBll();
        // As TimeLineFragment saves a submitted query: the oldest goes once the list reaches six.
        List<SearchHistory> list = new ArrayList<>(bll.queryAll());
        for (int i = 1; i <= 7; i++) {
            SearchHistory searchHistory = new SearchHistory();
            searchHistory.setTitle("q" + i);
            bll.save(searchHistory);
            list.add(searchHistory);
            // Starting empty, saving q6 makes six entries and drops q1, and saving q7 drops q2,
            // which leaves q3 to q7.
            if (list.size() >= 6) {
                bll.deleteByKey(list.get(0).getId());
                list.remove(0);
            }
        }

        List<String> titles = new ArrayList<>();
        for (SearchHistory searchHistory : bll.queryAll()) titles.add(searchHistory.getTitle());
        // queryAll must return the entries in the order they were saved.
        assertEquals(List.of("q3", "q4", "q5", "q6", "q7"), titles);
    }
}
