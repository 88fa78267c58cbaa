/*
 * Callback pair reporting either a fetched token string or an error message.
 */
package cn.zallero.qiniu_sdk.net.listener;

/**
 * Description: token 请求接口
 */

public interface TokenLisntener {

    void getTokenSuccess(String token);

    void getTokenError(String error);
}
