/*
 * Lazily builds one shared Gson that writes and parses dates as "yyyy-MM-dd HH:mm:ss"; the
 * synchronized method keeps concurrent first calls from building two instances.
 */
package com.priromex.webservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 日记使用的Gson
 */
public class GsonDiary {

    private static Gson gson;

    public static synchronized Gson init() {
        if (gson == null) {
            gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        }
        return gson;
    }
}
