package com.haibin.weather;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    private static String icon(String condition) {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        return resources.getResourceEntryName(Weather.getIntDrawable(condition));
    }

    @Test
    public void knownConditionsMapToTheirIconsAndUnknownOnesHaveNone() {
        assertEquals("ic_weather_cloud_sunny", icon("晴"));
        assertEquals("ic_weather_cloud_thunder", icon("雷阵雨"));
        // "到": the part after wins; "转": the part before wins.
        assertEquals("ic_weather_cloud_heavy_rain", icon("阵雨到中雨"));
        assertEquals("ic_weather_cloud_sunny", icon("晴转多云"));
        assertEquals("ic_weather_cloud_fog", icon("台风转多云"));
        // A text with neither a known key nor "转", and one whose parts are both unknown, have no icon.
        assertEquals(0, Weather.getIntDrawable("台风"));
        assertEquals(0, Weather.getIntDrawable("台风转飓风"));
    }
}
