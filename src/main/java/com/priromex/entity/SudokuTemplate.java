/*
 * A user's chosen sudoku puzzle, stored by greenDAO and Parcelable. It carries the same sync
 * fields as the diary entities, plus title, issue text and a sort value for ordering.
 * writeToParcel writes the nine fields in declaration order, and the Parcel constructor reads them
 * back in that order. It has no Bmob parent, so, unlike DiaryTag, no objectId is parcelled.
 */
package com.priromex.entity;

import android.os.Parcel;
import android.os.Parcelable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 用户选择的数独问题，按sort排列
 */
@Entity
public class SudokuTemplate implements Parcelable {

    @Id(autoincrement = true)
    private Long id;
    private Long userId;
    private Long lastModified;
    private Boolean isDeleted;
    private Boolean dirty;
    private String title;
    private String issue;
    /**
     * sort is a boxed Integer, so a row without one reads as null, and comparing or unboxing it
     * needs a null check first.
     */
    private Integer sort;
    private Integer syncStatus;

    public SudokuTemplate(Long id, Long userId, Long lastModified, Boolean isDeleted, Boolean dirty, String title, String issue, Integer sort, Integer syncStatus) {
        this.id = id;
        this.userId = userId;
        this.lastModified = lastModified;
        this.isDeleted = isDeleted;
        this.dirty = dirty;
        this.title = title;
        this.issue = issue;
        this.sort = sort;
        this.syncStatus = syncStatus;
    }

    public SudokuTemplate() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getLastModified() {
        return this.lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

    public Boolean getIsDeleted() {
        return this.isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Boolean getDirty() {
        return this.dirty;
    }

    public void setDirty(Boolean dirty) {
        this.dirty = dirty;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIssue() {
        return this.issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public Integer getSort() {
        return this.sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getSyncStatus() {
        return this.syncStatus;
    }

    public void setSyncStatus(Integer syncStatus) {
        this.syncStatus = syncStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeValue puts a type marker before the value so nulls survive. The constructor
        // below must read these nine values in exactly this order.
        dest.writeValue(this.id);
        dest.writeValue(this.userId);
        dest.writeValue(this.lastModified);
        dest.writeValue(this.isDeleted);
        dest.writeValue(this.dirty);
        dest.writeValue(this.title);
        dest.writeValue(this.issue);
        dest.writeValue(this.sort);
        dest.writeValue(this.syncStatus);
    }

    /**
     * Mirrors writeToParcel. A new field must go at the same position in both methods, or every
     * later field shifts and a cast either fails or lands in the wrong field.
     */
    protected SudokuTemplate(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.lastModified = (Long) in.readValue(Long.class.getClassLoader());
        this.isDeleted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.dirty = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.title = (String) in.readValue(String.class.getClassLoader());
        this.issue = (String) in.readValue(String.class.getClassLoader());
        this.sort = (Integer) in.readValue(Integer.class.getClassLoader());
        this.syncStatus = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android looks up CREATOR by name to rebuild instances from a Parcel, and it delegates to the
     * protected constructor above.
     */
    public static final Creator<SudokuTemplate> CREATOR = new Creator<SudokuTemplate>() {
        @Override
        public SudokuTemplate createFromParcel(Parcel source) {
            return new SudokuTemplate(source);
        }

        @Override
        public SudokuTemplate[] newArray(int size) {
            return new SudokuTemplate[size];
        }
    };
}
