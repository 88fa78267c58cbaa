/*
 * A puzzle library row stored by greenDAO. It holds an auto-assigned id, a title with its own
 * numeric titleId, and the puzzle text in issue, with no user or sync fields.
 */
package com.priromex.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 数独问题库
 */
@Entity
public class Sudoku {

    @Id(autoincrement = true)
    private Long id;
    private String title;
    private Long titleId;
    /**
     * issue holds the puzzle as one string, and its layout is fixed by whatever code writes it,
     * not here.
     */
    private String issue;

    public Sudoku(Long id, String title, Long titleId, String issue) {
        this.id = id;
        this.title = title;
        this.titleId = titleId;
        this.issue = issue;
    }

    public Sudoku() {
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

    public Long getTitleId() {
        return this.titleId;
    }

    public void setTitleId(Long titleId) {
        this.titleId = titleId;
    }

    public String getIssue() {
        return this.issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

}
