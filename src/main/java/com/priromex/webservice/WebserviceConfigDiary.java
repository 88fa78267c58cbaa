/*
 * Supplies the diary web service namespace and a static, reassignable base URL on top of the
 * shared service config.
 */
package com.priromex.webservice;

import com.lib.library.webservice.WebserviceConfig;

public class WebserviceConfigDiary extends WebserviceConfig {

    /**
     * 调用webservice的命名空间
     */
    public static final String NAMESPACE = "http://diary.org/";

    /**
     * 调用webservice的URL
     */
    public static String URL = "http://192.168.1.102:51996/";
}
