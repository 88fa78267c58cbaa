// Stand-in for the Baidu map SDK's map view (a renderer): a plain surface that shows the current info window and the camera's centre as text.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.Locale;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InfoWindow infoWindow;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xD8));
        paint.setTextSize(32);
    }

    public BaiduMap getMap() {
        return map;
    }

    void showInfoWindow(InfoWindow window) {
        if (infoWindow != null) {
            removeView(infoWindow.view);
        }
        infoWindow = window;
        addView(window.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        MapStatus status = map.getMapStatus();
        if (status.target != null) {
            paint.setColor(Color.DKGRAY);
            canvas.drawText(String.format(Locale.ROOT, "%.5f, %.5f  zoom %.0f", status.target.latitude, status.target.longitude, status.zoom), 16, 40, paint);
        }
        if (map.isMyLocationEnabled() && map.getLocationData() != null) {
            paint.setColor(Color.BLUE);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, 12, paint);
        }
    }

    /**
     * Empty, as is onResume. In the Baidu SDK, MapView pauses and resumes its map rendering in
     * these calls, which the hosting activity forwards from its own lifecycle.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        removeAllViews();
        infoWindow = null;
    }
}
