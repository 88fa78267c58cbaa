/*
 * Constant strings naming the user service file and its login, password change and file upload
 * operations.
 */
package com.priromex.webservice.Internet;

/**
 * 用户相关
 */
public class WebserviceConfigUser {
    public final static String Html = "UserService.asmx";
    /**
     * 登陆
     */
    public final static String LoginSDK = "LoginSDK";
    /**
     * 修改密码
     */
    public final static String UpdatePassWord = "UpdatePassWord";
    /**
     * 文件上传
     */
    public static String UploadFile = "UploadFile";
}
