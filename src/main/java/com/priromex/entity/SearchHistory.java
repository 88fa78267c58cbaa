/*
 * A search-history entry stored only by greenDAO, with an auto-assigned id and the searched title.
 * Unlike the synced entities, it has no user, timestamp or sync fields.
 */
package com.priromex.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 搜索历史
 */
@Entity
public class SearchHistory {

    /**
     * A null id on insert lets greenDAO assign the next key.
     */
    @Id(autoincrement = true)
    private Long id;
    private String title;

    public SearchHistory(Long id, String title) {
        this.id = id;
        this.title = title;
    }

    public SearchHistory() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
