package cn.zallero.qiniu_sdk.net;

/**
 * 上传回调接口
 */
public abstract class QiniuCallback {

    /**
     * 上传结果失败
     * @param message : 失败的消息记录
     */
    public abstract void onError(String message);

    /**
     * 上传结果成功
     * @param url : 文件的 url
     */
    public abstract void onSuccess(String url);

    /**
     * 上传过程
     * @param process : 当前进度
     */
    public void onProcess(double process){}
}
