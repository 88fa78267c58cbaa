package cn.zallero.qiniu_sdk.net;

/**
 * net url
 */
public interface NetUrl {
    /**
     * 获取七牛token url
     */
    String TOKEN_URL = "https://www.token-service.example/qiniu/getSimpleToken/images/";
}
