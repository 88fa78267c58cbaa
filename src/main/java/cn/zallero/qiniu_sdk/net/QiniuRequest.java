/*
 * Starts an image upload: returns silently on a null context or bean, gives the callback and bean
 * to one shared upload request, then refetches a token if the cached one is stale or absent, or
 * else attaches it to the bean and uploads.
 */
package cn.zallero.qiniu_sdk.net;

import android.content.Context;

import cn.zallero.qiniu_sdk.net.bean.UploadBean;
import cn.zallero.qiniu_sdk.net.request.QiniuUploadRequest;
import cn.zallero.qiniu_sdk.util.QiniuDateUtil;
import cn.zallero.qiniu_sdk.util.QiniuSharedPref;

import java.util.Date;

/**
 * Description: 外部请求调用发起
 */

public class QiniuRequest {

    private static QiniuUploadRequest request = QiniuUploadRequest.newInstance();

    public static void uploadImage(Context context, UploadBean bean, QiniuCallback callback){

        if (context == null) {
            return;
        }

        if (bean == null) {
            return;
        }

        // Must run before getDate and getToken, which read the static preferences this sets.
        QiniuSharedPref.init(context);
        request.setQiniuCallback(callback);
        // 设置 bean
        request.setUploadBean(bean);

        // 判断本地存储 token 的时间设置
        Date tokenDate = QiniuDateUtil.getDateByString(QiniuSharedPref.getDate());

        Date nowDate = new Date();

        long spendTime = (nowDate.getTime() - tokenDate.getTime()) / 1000;

        // Tokens saved more than 1200 seconds ago are refetched; for example, 1500 elapsed seconds
        // requests a new one.
        if (spendTime > 20 * 60) {
            // 重新请求
            request.requestToken();
        }else {
            // 直接使用 token
            String tempToken = QiniuSharedPref.getToken();

            // "no" is the value getToken returns when nothing is stored.
            if (tempToken.equals("no")) {
                // 没有token 重新请求
                request.requestToken();
            } else {
                bean.setToken(tempToken);
                request.upload(bean);
            }
        }
    }
}
