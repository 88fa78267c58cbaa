/*
 * Holds one link between a tag and a diary entry as a row that greenDAO persists, while also
 * extending the Bmob SDK's BmobObject. It is plain state with getters and setters, and no logic.
 * The sync fields userId, lastModified, isDeleted, dirty, syncStatus and bmobId repeat in
 * DiaryTag. DiaryMainTagApi sends and receives lists of this type.
 */
package com.priromex.entity;

import cn.bmob.v3.BmobObject;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 日记和标签的中间表
 */
@Entity
public class DiaryMainTag extends BmobObject {

    /**
     * When id is null on insert, greenDAO assigns the next key, so new rows should leave it unset.
     */
    @Id(autoincrement = true)
    private Long id;
    private Long userId;
    private Long lastModified;
    /**
     * The flags are boxed Booleans, so an unset value reads as null rather than false, and
     * unboxing it throws.
     */
    private Boolean isDeleted;
    private Boolean dirty;
    private Long tagId;
    private Long diaryMainId;
    private Integer syncStatus;
    private String bmobId;

    /**
     * Takes every field in declaration order. Swapping tagId and diaryMainId, or isDeleted and
     * dirty, still compiles because their types match, so callers must check the order themselves.
     */
    public DiaryMainTag(Long id, Long userId, Long lastModified, Boolean isDeleted, Boolean dirty, Long tagId, Long diaryMainId, Integer syncStatus, String bmobId) {
        this.id = id;
        this.userId = userId;
        this.lastModified = lastModified;
        this.isDeleted = isDeleted;
        this.dirty = dirty;
        this.tagId = tagId;
        this.diaryMainId = diaryMainId;
        this.syncStatus = syncStatus;
        this.bmobId = bmobId;
    }

    public DiaryMainTag() {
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

    public Long getTagId() {
        return this.tagId;
    }

    public void setTagId(Long tagId) {
        this.tagId = tagId;
    }

    public Long getDiaryMainId() {
        return this.diaryMainId;
    }

    public void setDiaryMainId(Long diaryMainId) {
        this.diaryMainId = diaryMainId;
    }

    public Integer getSyncStatus() {
        return this.syncStatus;
    }

    public void setSyncStatus(Integer syncStatus) {
        this.syncStatus = syncStatus;
    }

    public String getBmobId() {
        return this.bmobId;
    }

    public void setBmobId(String bmobId) {
        this.bmobId = bmobId;
    }

}
