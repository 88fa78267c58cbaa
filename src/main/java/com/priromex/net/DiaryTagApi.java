package com.priromex.net;

import com.priromex.entity.DiaryTag;
import com.priromex.entity.GenericPage;
import com.priromex.entity.HttpResult;
import com.priromex.entity.UploadModel;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * DiaryTag的同步
 */
public interface DiaryTagApi {

    /**
     * 下载最后修改时间大于lastModified的数据，page从1开始，rows为空表示下载完
     */
    @GET("DiaryTag/DownLoadData")
    Observable<HttpResult<GenericPage<DiaryTag>>> DownLoadDataDiaryTag(@Query("lastModified") long lastModified, @Query("userId") Long userId, @Query("page") int page);

    /**
     * 上传（按Id新增或更新），data按顺序对应每一条
     */
    @POST("DiaryTag/UploadingData")
    Observable<HttpResult<List<UploadModel>>> UploadDataDiaryTag(@Body List<DiaryTag> list);
}
