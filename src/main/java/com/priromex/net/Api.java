package com.priromex.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 访问同步服务器的Retrofit，用法：Api.getInstance().retrofit.create(XxxApi.class)
 * <p>
 * The server's address is the setting "diary.endpoint" (a system property), by default the
 * account server on this machine (stubs/, port 8084). BuildConfig.ENDPOINT names a LAN host
 * that no run may call.
 */
public class Api {

    /**
     * 服务器地址的设置项
     */
    public static final String ENDPOINT_SETTING = "diary.endpoint";
    public static final String DEFAULT_ENDPOINT = "http://127.0.0.1:8084/api/";

    private static Api mInstance;

    public Retrofit retrofit;

    private final String mEndpoint;

    private Api(String endpoint) {
        mEndpoint = endpoint;
        // 日期统一格式，服务器原样保存
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        retrofit = new Retrofit.Builder()
                .baseUrl(endpoint)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The address is read on each call, so a changed setting takes effect at the next request.
     */
    public static synchronized Api getInstance() {
        String endpoint = System.getProperty(ENDPOINT_SETTING, DEFAULT_ENDPOINT);
        if (mInstance == null || !mInstance.mEndpoint.equals(endpoint)) {
            mInstance = new Api(endpoint);
        }
        return mInstance;
    }

}
