package com.priromex.net;

import com.priromex.entity.HttpResult;
import com.priromex.entity.StatisticalData;
import com.priromex.entity.User;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 用户
 */
public interface UserApi {

    /**
     * data为null表示没有这个用户
     */
    @GET("User/GetUserByOpenId")
    Observable<HttpResult<User>> GetUserByOpenId(@Query("openId") String openId);

    /**
     * data为新用户的Id，失败为-1
     */
    @POST("User/Add")
    Observable<HttpResult<Long>> Add(@Body User user);

    /**
     * 上传本地统计，返回加上服务器的统计
     */
    @POST("User/GetStatisticalData")
    Observable<HttpResult<StatisticalData>> GetStatisticalData(@Body StatisticalData statisticalData);
}
