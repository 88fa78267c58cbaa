/*
 * Same constant layout as the diary main service, but the file name points at the combined
 * main-and-tag service.
 */
package com.priromex.webservice.Diary;

/**
 * 日记主表、日记标签/
 */
public class WebserviceConfigDiaryMainTag {
    public final static String Html = "DiaryMainTagService.asmx";
    /**
     * 下载数据接口
     */
    public final static String DownLoadData = "DownLoadData";
    /**
     * 上传数据接口
     */
    public final static String UploadingData = "UploadingData";
}
