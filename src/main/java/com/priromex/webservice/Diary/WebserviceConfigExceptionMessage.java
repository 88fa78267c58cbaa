/*
 * Names the exception-message service file and two upload operations, which differ only by the
 * trailing 16.
 */
package com.priromex.webservice.Diary;

/**
 * 错误信息表
 */
public class WebserviceConfigExceptionMessage {
    public final static String Html = "ExceptionMessageService.asmx";
    /**
     * 错误处理接口
     */
    public final static String UploadingMessage = "UploadingMessage";
    /**
     * 错误处理接口
     */
    public final static String UploadingMessage16 = "UploadingMessage16";
}
