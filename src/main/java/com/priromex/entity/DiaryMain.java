/*
 * Diary entry that is a greenDAO table row, a BmobObject and a Parcelable at once. Its fields hold
 * the title and content, photo, video and mic references, address, temperature and weather
 * strings, sync flags, and a creation time stored both as a Date and as separate Integer parts.
 * getPathPhoto, getPathVideo and getPathMic turn the stored media values into full paths.
 * writeToParcel and the Parcel constructor move every field, plus the transient isAppUpdate and
 * the inherited object id, in one fixed order.
 */
package com.priromex.entity;

import android.os.Parcel;
import android.os.Parcelable;
import cn.bmob.v3.BmobObject;
import com.priromex.common.SDPath;
import com.priromex.phone.ApplicationDiary;
import java.util.Date;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 日记。Photo is stored relative to SDPath.getRootDirectory (or as a web address when photoIsWeb),
 * video with the SD-card prefix removed.
 */
@Entity
public class DiaryMain extends BmobObject implements Parcelable {

    /**
     * greenDAO fills this primary key on insert when it is null. With autoincrement, SQLite never
     * reuses the ids of deleted rows.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Every field here is a boxed type and stays null until it is set, so unboxing one without a
     * null check throws NullPointerException.
     */
    private Long userId;
    private Long lastModified;
    /**
     * Boolean flags such as this one are null on a fresh entry; using getIsDeleted() directly in a
     * condition unboxes it.
     */
    private Boolean isDeleted;
    private Boolean dirty;
    private String title;
    /**
     * Full timestamp. The Integer parts below are separate columns, and nothing in this class
     * keeps them in step with it.
     */
    private Date creationTime;
    private Integer year;
    private Integer moon;
    private Integer day;
    private Integer dayWeek;
    private Integer hourOfDay;
    private Integer minute;
    private Integer seconds;
    private String content;
    /**
     * A path relative to getRootDirectory, or a full web address when photoIsWeb is true; see
     * getPathPhoto.
     */
    private String photo;
    /**
     * getPathVideo appends this value to getRootDirectory as stored.
     */
    private String video;
    /**
     * getPathMic returns this value as stored, with no root prefix.
     */
    private String mic;
    private String address;
    private String temperature;
    private String weather;
    private Integer activity;
    private Integer collection;
    private String musicInfoId;
    private Integer syncStatus;
    /**
     * getPathPhoto treats null here the same as false.
     */
    private Boolean photoIsWeb;
    /**
     * This column is kept apart from the inherited object id, which this class writes only in
     * writeToParcel.
     */
    private String bmobId;
    /**
     * Not a column: set by the screens that hand a diary on, carried in the Parcel.
     */
    @Transient
    private Boolean isAppUpdate;

    /**
     * Sets every persisted field in column order. isAppUpdate stays null and the inherited object
     * id is not touched.
     */
    public DiaryMain(Long id, Long userId, Long lastModified, Boolean isDeleted, Boolean dirty, String title, Date creationTime, Integer year, Integer moon, Integer day, Integer dayWeek, Integer hourOfDay, Integer minute, Integer seconds, String content, String photo, String video, String mic, String address, String temperature, String weather, Integer activity, Integer collection, String musicInfoId, Integer syncStatus, Boolean photoIsWeb, String bmobId) {
        this.id = id;
        this.userId = userId;
        this.lastModified = lastModified;
        this.isDeleted = isDeleted;
        this.dirty = dirty;
        this.title = title;
        this.creationTime = creationTime;
        this.year = year;
        this.moon = moon;
        this.day = day;
        this.dayWeek = dayWeek;
        this.hourOfDay = hourOfDay;
        this.minute = minute;
        this.seconds = seconds;
        this.content = content;
        this.photo = photo;
        this.video = video;
        this.mic = mic;
        this.address = address;
        this.temperature = temperature;
        this.weather = weather;
        this.activity = activity;
        this.collection = collection;
        this.musicInfoId = musicInfoId;
        this.syncStatus = syncStatus;
        this.photoIsWeb = photoIsWeb;
        this.bmobId = bmobId;
    }

    /**
     * All fields start null, including the Boolean flags and Integer date parts.
     */
    public DiaryMain() {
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

    /**
     * Returns the stored Date object itself, so changing it changes this entry.
     */
    public Date getCreationTime() {
        return this.creationTime;
    }

    /**
     * Keeps the caller's Date, so later changes to that object show up here and in writeToParcel.
     */
    public void setCreationTime(Date creationTime) {
        this.creationTime = creationTime;
    }

    /**
     * The year and the other Integer date parts are set on their own; they are not derived from
     * creationTime here.
     */
    public Integer getYear() {
        return this.year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Integer getMoon() {
        return this.moon;
    }

    public void setMoon(Integer moon) {
        this.moon = moon;
    }

    public Integer getDay() {
        return this.day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public Integer getDayWeek() {
        return this.dayWeek;
    }

    public void setDayWeek(Integer dayWeek) {
        this.dayWeek = dayWeek;
    }

    public Integer getHourOfDay() {
        return this.hourOfDay;
    }

    public void setHourOfDay(Integer hourOfDay) {
        this.hourOfDay = hourOfDay;
    }

    public Integer getMinute() {
        return this.minute;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
    }

    public Integer getSeconds() {
        return this.seconds;
    }

    public void setSeconds(Integer seconds) {
        this.seconds = seconds;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhoto() {
        return this.photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getVideo() {
        return this.video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getMic() {
        return this.mic;
    }

    public void setMic(String mic) {
        this.mic = mic;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTemperature() {
        return this.temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWeather() {
        return this.weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public Integer getActivity() {
        return this.activity;
    }

    public void setActivity(Integer activity) {
        this.activity = activity;
    }

    public Integer getCollection() {
        return this.collection;
    }

    public void setCollection(Integer collection) {
        this.collection = collection;
    }

    public String getMusicInfoId() {
        return this.musicInfoId;
    }

    public void setMusicInfoId(String musicInfoId) {
        this.musicInfoId = musicInfoId;
    }

    public Integer getSyncStatus() {
        return this.syncStatus;
    }

    public void setSyncStatus(Integer syncStatus) {
        this.syncStatus = syncStatus;
    }

    public Boolean getPhotoIsWeb() {
        return this.photoIsWeb;
    }

    public void setPhotoIsWeb(Boolean photoIsWeb) {
        this.photoIsWeb = photoIsWeb;
    }

    public String getBmobId() {
        return this.bmobId;
    }

    public void setBmobId(String bmobId) {
        this.bmobId = bmobId;
    }

    /**
     * The full constructor never sets this, so it is null unless set explicitly or read back from
     * a Parcel.
     */
    public Boolean getIsAppUpdate() {
        return this.isAppUpdate;
    }

    public void setIsAppUpdate(Boolean isAppUpdate) {
        this.isAppUpdate = isAppUpdate;
    }

    /**
     * 照片的完整地址，没有照片时为null
     */
    public String getPathPhoto() {
        // Both null and "" mean there is no photo.
        if (photo == null || photo.equals("")) {
            return null;
        }
        // A web photo is returned as stored; a null photoIsWeb counts as false.
        if (photoIsWeb != null && photoIsWeb) {
            return photo;
        }
        // A local photo is the root plus the stored relative part. For example, root "/…/files"
        // and photo "/diary/photo/1.jpg" give "/…/files/diary/photo/1.jpg", so photo must begin
        // with a separator.
        return SDPath.getRootDirectory(ApplicationDiary.getInstance()) + photo;
    }

    /**
     * 视频的完整地址
     */
    public String getPathVideo() {
        // There is no empty or web check here: the root is always prefixed to video as stored.
        return SDPath.getRootDirectory(ApplicationDiary.getInstance()) + video;
    }

    /**
     * 语音的完整地址
     */
    public String getPathMic() {
        // Returned as stored, with no root prefix.
        return mic;
    }

    @Override
    public int describeContents() {
        // 0 because the Parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type and accepts null, so boxed fields round-trip,
        // null included.
        dest.writeValue(this.id);
        dest.writeValue(this.userId);
        dest.writeValue(this.lastModified);
        dest.writeValue(this.isDeleted);
        dest.writeValue(this.dirty);
        dest.writeValue(this.title);
        // The Date is written as epoch milliseconds, with -1 standing for null, in the slot the
        // constructor reads with readLong.
        dest.writeLong(this.creationTime != null ? this.creationTime.getTime() : -1);
        dest.writeValue(this.year);
        dest.writeValue(this.moon);
        dest.writeValue(this.day);
        dest.writeValue(this.dayWeek);
        dest.writeValue(this.hourOfDay);
        dest.writeValue(this.minute);
        dest.writeValue(this.seconds);
        dest.writeValue(this.content);
        dest.writeValue(this.photo);
        dest.writeValue(this.video);
        dest.writeValue(this.mic);
        dest.writeValue(this.address);
        dest.writeValue(this.temperature);
        dest.writeValue(this.weather);
        dest.writeValue(this.activity);
        dest.writeValue(this.collection);
        dest.writeValue(this.musicInfoId);
        dest.writeValue(this.syncStatus);
        dest.writeValue(this.photoIsWeb);
        dest.writeValue(this.bmobId);
        dest.writeValue(this.isAppUpdate);
        // The inherited object id goes last. The constructor reads it last too, so a new field
        // must be added at the same position in both methods.
        dest.writeString(getObjectId());
    }

    /**
     * Reads in exactly the order writeToParcel writes. A mismatch would shift every later value
     * into the wrong field and break the casts.
     */
    protected DiaryMain(Parcel in) {
        // readValue returns Object, so each value is cast to the type written in that slot.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.lastModified = (Long) in.readValue(Long.class.getClassLoader());
        this.isDeleted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.dirty = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.title = (String) in.readValue(String.class.getClassLoader());
        long tmpCreationTime = in.readLong();
        // A stored -1 becomes null; any other value becomes a Date at those milliseconds.
        this.creationTime = tmpCreationTime == -1 ? null : new Date(tmpCreationTime);
        this.year = (Integer) in.readValue(Integer.class.getClassLoader());
        this.moon = (Integer) in.readValue(Integer.class.getClassLoader());
        this.day = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dayWeek = (Integer) in.readValue(Integer.class.getClassLoader());
        this.hourOfDay = (Integer) in.readValue(Integer.class.getClassLoader());
        this.minute = (Integer) in.readValue(Integer.class.getClassLoader());
        this.seconds = (Integer) in.readValue(Integer.class.getClassLoader());
        this.content = (String) in.readValue(String.class.getClassLoader());
        this.photo = (String) in.readValue(String.class.getClassLoader());
        this.video = (String) in.readValue(String.class.getClassLoader());
        this.mic = (String) in.readValue(String.class.getClassLoader());
        this.address = (String) in.readValue(String.class.getClassLoader());
        this.temperature = (String) in.readValue(String.class.getClassLoader());
        this.weather = (String) in.readValue(String.class.getClassLoader());
        this.activity = (Integer) in.readValue(Integer.class.getClassLoader());
        this.collection = (Integer) in.readValue(Integer.class.getClassLoader());
        this.musicInfoId = (String) in.readValue(String.class.getClassLoader());
        this.syncStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.photoIsWeb = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.bmobId = (String) in.readValue(String.class.getClassLoader());
        this.isAppUpdate = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Restores the inherited object id that writeToParcel wrote last.
        setObjectId(in.readString());
    }

    /**
     * Android looks up this static field to rebuild a DiaryMain from a Parcel, for example from an
     * Intent extra.
     */
    public static final Creator<DiaryMain> CREATOR = new Creator<DiaryMain>() {
        @Override
        public DiaryMain createFromParcel(Parcel source) {
            return new DiaryMain(source);
        }

        @Override
        public DiaryMain[] newArray(int size) {
            // Lets a Parcel rebuild DiaryMain arrays; the entries start out null.
            return new DiaryMain[size];
        }
    };
}
