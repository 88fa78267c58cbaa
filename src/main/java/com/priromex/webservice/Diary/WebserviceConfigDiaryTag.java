/*
 * Constant strings for the diary tag service; its operation names match those of the other diary
 * services exactly.
 */
package com.priromex.webservice.Diary;

/**
 * 日记标签/
 */
public class WebserviceConfigDiaryTag {
    public final static String Html = "DiaryTagService.asmx";
    /**
     * 下载数据接口
     */
    public final static String DownLoadData = "DownLoadData";
    /**
     * 上传数据接口
     */
    public final static String UploadingData = "UploadingData";
}
