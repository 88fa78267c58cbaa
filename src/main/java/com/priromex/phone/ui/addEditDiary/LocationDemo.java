/*
 * Shows a Baidu map centred on the device and returns the last resolved street address to the
 * caller. onStart creates the location client once, in high-accuracy bd09ll mode with address
 * lookup. Each fix reaches MyLocationListenner, which updates the location layer, centres and
 * zooms on the first fix only, shows the address in an info window and stores it in address. Back
 * returns that address as the "address" extra with RESULT_OK, and onDestroy stops the client and
 * destroys the map.
 */
package com.priromex.phone.ui.addEditDiary;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.base.activity.PinToolBarActivity;

public class LocationDemo extends PinToolBarActivity {
    private MapView mMapView;
    private BaiduMap mBaiduMap;

    private final MyLocationListenner myListener = new MyLocationListenner();

    private LocationClient mLocClient;
    private boolean isFirstLoc = true;// 是否首次定位

    /**
     * Holds the latest address from showPopupOverlay; it stays null until a fix arrives, so an
     * early back press returns null.
     */
    private String address;

    @Override
    protected void onInitCreateP(Bundle savedInstanceState) {
        setContentView(R.layout.activity_location);
        mMapView = findViewById(R.id.mapView);
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型

        // 地址位置需要为true
        option.setIsNeedAddress(true);

        // A span of 1000 makes the client report repeatedly, so the listener and the info window
        // update about once a second rather than once.
        option.setScanSpan(1000);// 多长时间请求一次位置
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁
            if (location == null || mMapView == null)
                return;
            // 获得坐标点的方法
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            // 第一次定位的时候，设置展开范围
            if (isFirstLoc) {
                isFirstLoc = false;
                // Only the first fix animates to the point and then sets a status at zoom 18.
                // Later fixes move only the location data, which leaves the user's pan and zoom
                // alone.
                MapStatus mMapStatus = new MapStatus.Builder().target(ll).zoom(18).build();
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mBaiduMap.animateMapStatus(update);
                mBaiduMap.setMapStatus(mMapStatusUpdate);
            }
            // 告知地址详细地点
            showPopupOverlay(ll, location.getAddrStr());
        }

    }

    private void showPopupOverlay(LatLng ll, String address) {
        // Each fix builds a new Button holding the address text; -47 is the info window's vertical
        // offset from the point.
        Button button = new Button(getApplicationContext());
        this.address = address;
        button.setText(address);
        InfoWindow mInfoWindow = new InfoWindow(button, ll, -47);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 只初始化一次，onDestroy 停止的就是这个定位
        if (mLocClient == null) {
            initMap();
        }
    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {

        mMapView.onResume();

        super.onResume();
    }

    @Override
    protected void onInitListener() {

    }

    @Override
    public void onBackPressedSupport() {
        Intent intent = new Intent();
        // Finish is called directly rather than the default back handling, with whatever address
        // the last fix left, possibly null.
        intent.putExtra("address", address);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        // Nulling mMapView here makes the listener's null check drop any fix that arrives after
        // destruction.
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

}
