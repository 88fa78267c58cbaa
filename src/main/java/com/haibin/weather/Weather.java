/*
 * Maps Chinese weather-condition text to drawable ids for weather icons. The table is filled once
 * in a static block, and getIntDrawable only reads it. Combined conditions fall back to lookups on
 * the pieces split at 到 or 转.
 */
package com.haibin.weather;

import androidx.collection.ArrayMap;

public class Weather {

    /**
     * Many conditions share an icon; for example, every rain intensity from 小雨 to 特大暴雨 maps to the
     * heavy-rain drawable.
     */
    public static final ArrayMap<String, Integer> weathers = new ArrayMap<>();

    static {
        weathers.put("晴", R.drawable.ic_weather_cloud_sunny);
        weathers.put("多云", R.drawable.ic_weather_cloud_fog);
        weathers.put("阴", R.drawable.ic_weather_cloud);
        weathers.put("阵雨", R.drawable.ic_weather_cloud_rain);
        weathers.put("雷阵雨", R.drawable.ic_weather_cloud_thunder);

        weathers.put("雷阵雨伴有冰雹", R.drawable.ic_weather_cloud_thunder_snow);
        weathers.put("雨夹雪", R.drawable.ic_weather_cloud_heavy_snow);

        weathers.put("小雨", R.drawable.ic_weather_cloud_heavy_rain);
        weathers.put("中雨", R.drawable.ic_weather_cloud_heavy_rain);
        weathers.put("大雨", R.drawable.ic_weather_cloud_heavy_rain);
        weathers.put("暴雨", R.drawable.ic_weather_cloud_heavy_rain);
        weathers.put("大暴雨", R.drawable.ic_weather_cloud_heavy_rain);
        weathers.put("特大暴雨", R.drawable.ic_weather_cloud_heavy_rain);

        weathers.put("阵雪", R.drawable.ic_weather_cloud_heavy_snow);
        weathers.put("小雪", R.drawable.ic_weather_cloud_heavy_snow);
        weathers.put("中雪", R.drawable.ic_weather_cloud_heavy_snow);
        weathers.put("大雪", R.drawable.ic_weather_cloud_heavy_snow);
        weathers.put("暴雪", R.drawable.ic_weather_cloud_heavy_snow);
        weathers.put("雾", R.drawable.ic_weather_cloud_heavy_snow);
        weathers.put("冻雨", R.drawable.ic_weather_cloud_heavy_rain);
        weathers.put("沙尘暴", R.drawable.ic_weather_cloud_fog);
        weathers.put("浮尘", R.drawable.ic_weather_cloud_fog);
        weathers.put("扬沙", R.drawable.ic_weather_cloud_fog);
        weathers.put("强沙尘暴", R.drawable.ic_weather_cloud_fog);
        weathers.put("霾", R.drawable.ic_weather_cloud_fog);
    }

    /**
     * Returns 0 when no lookup matches, which callers treat as no icon; a null condition fails at
     * the contains call.
     */
    public static int getIntDrawable(String condition) {
        if (weathers.get(condition) != null) {
            return weathers.get(condition);
        }
        // 组合天气（如“小雨到中雨”、“晴转多云”）按其中一段查找图标
        if (condition.contains("到")) {
            if (weathers.get(condition.substring(condition.indexOf("到") + 1)) != null) {
                return weathers.get(condition.substring(condition.indexOf("到") + 1));
            }
            if (weathers.get(condition.substring(0, condition.indexOf("到"))) != null) {
                return weathers.get(condition.substring(0, condition.indexOf("到")));
            }
        }
        // For 晴转多云, the part before 转, 晴, is tried first.
        if (condition.contains("转") && weathers.get(condition.substring(0, condition.indexOf("转"))) != null) {
            return weathers.get(condition.substring(0, condition.indexOf("转")));
        }
        // Without 转, indexOf gives -1, so substring(0) is the whole string, which already missed
        // at the exact lookup and falls through to 0; with 转, the part after it, such as 多云, is
        // tried.
        if (weathers.get(condition.substring(condition.indexOf("转") + 1)) != null) {
            return weathers.get(condition.substring(condition.indexOf("转") + 1));
        }
        // 没有对应的图标：0，不显示图标
        return 0;
    }
}
