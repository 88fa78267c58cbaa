/*
 * Holds constant strings naming the diary main table's service file and its download and upload
 * operation names.
 */
package com.priromex.webservice.Diary;

/**
 * 日记主表/
 */
public class WebserviceConfigDiaryMain {
    public final static String Html = "DiaryMainService.asmx";
    /**
     * 下载数据接口
     */
    public final static String DownLoadData = "DownLoadData";
    /**
     * 上传数据接口
     */
    public final static String UploadingData = "UploadingData";

}
