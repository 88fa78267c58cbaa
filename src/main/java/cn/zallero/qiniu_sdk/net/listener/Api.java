/*
 * Retrofit GET that takes its full address per call and emits the token as an Observable.
 */
package cn.zallero.qiniu_sdk.net.listener;

import cn.zallero.qiniu_sdk.net.bean.QiNiuToken;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * retrofit 接口声明
 */

public interface Api {
    @GET
    Observable<QiNiuToken> getCode(@Url String url);
}
