/*
 * Request and reply body for a sync count check. The client fills userId, plus a total row count
 * and a dirty row count for each of the three synced tables. The server returns the object with
 * the three service counts added. Gson maps fields by name, so renaming a field changes its JSON
 * key.
 */
package com.priromex.entity;

/**
 * 同步统计：本地的六个数目，服务器回填 service* 三个数目
 */
public class StatisticalData {

    /**
     * userId is a boxed Long, and with Gson's default settings a null userId is left out of the
     * JSON. The counts are primitive longs, so an unset count is sent as 0, not omitted.
     */
    private Long userId;
    private long diaryMainDirtyCount;
    private long diaryMainCount;
    private long diaryTagDirtyCount;
    private long diaryTagCount;
    private long diaryMainTagDirtyCount;
    private long diaryMainTagCount;
    /**
     * These are 0 in the request, and the server fills them in the reply. There is one per table,
     * matching diaryMainCount, diaryTagCount and diaryMainTagCount.
     */
    private long serviceDiaryMainCount;
    private long serviceDiaryTagCount;
    private long serviceDiaryMainTagCount;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public long getDiaryMainDirtyCount() {
        return diaryMainDirtyCount;
    }

    public void setDiaryMainDirtyCount(long diaryMainDirtyCount) {
        this.diaryMainDirtyCount = diaryMainDirtyCount;
    }

    public long getDiaryMainCount() {
        return diaryMainCount;
    }

    public void setDiaryMainCount(long diaryMainCount) {
        this.diaryMainCount = diaryMainCount;
    }

    public long getDiaryTagDirtyCount() {
        return diaryTagDirtyCount;
    }

    public void setDiaryTagDirtyCount(long diaryTagDirtyCount) {
        this.diaryTagDirtyCount = diaryTagDirtyCount;
    }

    public long getDiaryTagCount() {
        return diaryTagCount;
    }

    public void setDiaryTagCount(long diaryTagCount) {
        this.diaryTagCount = diaryTagCount;
    }

    public long getDiaryMainTagDirtyCount() {
        return diaryMainTagDirtyCount;
    }

    public void setDiaryMainTagDirtyCount(long diaryMainTagDirtyCount) {
        this.diaryMainTagDirtyCount = diaryMainTagDirtyCount;
    }

    public long getDiaryMainTagCount() {
        return diaryMainTagCount;
    }

    public void setDiaryMainTagCount(long diaryMainTagCount) {
        this.diaryMainTagCount = diaryMainTagCount;
    }

    public long getServiceDiaryMainCount() {
        return serviceDiaryMainCount;
    }

    public void setServiceDiaryMainCount(long serviceDiaryMainCount) {
        this.serviceDiaryMainCount = serviceDiaryMainCount;
    }

    public long getServiceDiaryTagCount() {
        return serviceDiaryTagCount;
    }

    public void setServiceDiaryTagCount(long serviceDiaryTagCount) {
        this.serviceDiaryTagCount = serviceDiaryTagCount;
    }

    public long getServiceDiaryMainTagCount() {
        return serviceDiaryMainTagCount;
    }

    public void setServiceDiaryMainTagCount(long serviceDiaryMainTagCount) {
        this.serviceDiaryMainTagCount = serviceDiaryMainTagCount;
    }

}
