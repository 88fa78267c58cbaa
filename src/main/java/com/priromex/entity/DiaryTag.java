/*
 * A tag entity stored by greenDAO that extends BmobObject and is Parcelable, so it can travel in
 * an Intent or Bundle. writeToParcel and the Parcel constructor must stay in step: they write and
 * read the ten fields in the same order, then the inherited objectId as a trailing string. CREATOR
 * calls that constructor.
 */
package com.priromex.entity;

import android.os.Parcel;
import android.os.Parcelable;
import cn.bmob.v3.BmobObject;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 日记标签
 */
@Entity
public class DiaryTag extends BmobObject implements Parcelable {

    @Id(autoincrement = true)
    private Long id;
    private Long userId;
    private Long lastModified;
    private Boolean isDeleted;
    private Boolean dirty;
    private String tag;
    /**
     * firstLetter and firstLetterId are stored as given, and nothing here derives them from tag.
     * Whoever changes tag has to set these two as well.
     */
    private String firstLetter;
    private Integer firstLetterId;
    private Integer syncStatus;
    private String bmobId;

    public DiaryTag(Long id, Long userId, Long lastModified, Boolean isDeleted, Boolean dirty, String tag, String firstLetter, Integer firstLetterId, Integer syncStatus, String bmobId) {
        this.id = id;
        this.userId = userId;
        this.lastModified = lastModified;
        this.isDeleted = isDeleted;
        this.dirty = dirty;
        this.tag = tag;
        this.firstLetter = firstLetter;
        this.firstLetterId = firstLetterId;
        this.syncStatus = syncStatus;
        this.bmobId = bmobId;
    }

    public DiaryTag() {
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

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getFirstLetter() {
        return this.firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public Integer getFirstLetterId() {
        return this.firstLetterId;
    }

    public void setFirstLetterId(Integer firstLetterId) {
        this.firstLetterId = firstLetterId;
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

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used rather than writeLong or writeInt because it writes a type marker
        // first, which lets a null boxed field round-trip. Each value's read in DiaryTag(Parcel)
        // must sit at this same position.
        dest.writeValue(this.id);
        dest.writeValue(this.userId);
        dest.writeValue(this.lastModified);
        dest.writeValue(this.isDeleted);
        dest.writeValue(this.dirty);
        dest.writeValue(this.tag);
        dest.writeValue(this.firstLetter);
        dest.writeValue(this.firstLetterId);
        dest.writeValue(this.syncStatus);
        dest.writeValue(this.bmobId);
        // objectId belongs to BmobObject, not this class, so it is carried as one last string. A
        // null objectId is written and read back as null.
        dest.writeString(getObjectId());
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Swapping two Long reads, for example, would
     * put lastModified into userId with no error, since both casts succeed.
     */
    protected DiaryTag(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.lastModified = (Long) in.readValue(Long.class.getClassLoader());
        this.isDeleted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.dirty = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.tag = (String) in.readValue(String.class.getClassLoader());
        this.firstLetter = (String) in.readValue(String.class.getClassLoader());
        this.firstLetterId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.syncStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.bmobId = (String) in.readValue(String.class.getClassLoader());
        // This read must stay last because objectId was the last value written.
        setObjectId(in.readString());
    }

    /**
     * Android finds this public static CREATOR field by name to rebuild DiaryTag objects from a
     * Parcel. newArray only allocates an empty array of the given size.
     */
    public static final Creator<DiaryTag> CREATOR = new Creator<DiaryTag>() {
        @Override
        public DiaryTag createFromParcel(Parcel source) {
            return new DiaryTag(source);
        }

        @Override
        public DiaryTag[] newArray(int size) {
            return new DiaryTag[size];
        }
    };
}
