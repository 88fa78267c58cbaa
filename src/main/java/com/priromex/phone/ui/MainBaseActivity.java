/*
 * Base for the main screen. On init it runs FaceConversionUtil's getFileText on a background
 * thread, listens for three map SDK broadcast actions and shows a toast for each, and subscribes
 * to EventBus. onDestroy undoes the receiver and EventBus registration, so it relies on
 * onInitCreateP having run. A CHANGE_THEME NotifyEvent restarts the app from its launch Activity;
 * NotifyEvent carries a typed code and optional data between components.
 */
package com.priromex.phone.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.IntDef;

import com.haibin.facedemo.FaceConversionUtil;
import com.priromex.phone.ui.base.activity.PinToolBarActivity;

import java.util.Objects;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主Activity
 */
public abstract class MainBaseActivity extends PinToolBarActivity {

    /**
     * Created in onInitCreateP and kept so that onDestroy can unregister the same instance.
     */
    private SDKReceiver mReceiver;

    // ===========================================================
    // 初始化
    // ===========================================================

    /**
     * 初始化
     */
    @Override
    protected void onInitCreateP(Bundle savedInstanceState) {
        // 后台加载表情
        new Thread(() -> {
            // Runs on a new plain thread so init is not blocked; nothing waits for it or stops it.
            FaceConversionUtil.getInstace().getFileText(getApplication());
        }).start();
        // 注册广播监听地图SDK相关的监听
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check ok");
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mReceiver = new SDKReceiver();
        // Only these three action strings reach onReceive, and each one maps to one toast there.
        registerReceiver(mReceiver, iFilter);

        // 用EventBus 可以发现它大大简化了四大组件之间、四大组件与非四大组件之间的数据及请求/结果响应交换
        EventBus.getDefault().register(this);
    }

    // fragmentation:配置fragmentation默认转场动画
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Fragment changes are not animated by default; MainActivity overrides this with a
        // vertical animator.
        return new DefaultNoAnimator();
    }

    @Override
    protected void onInitListener() {
    }

    // ===========================================================
    // 相关广播
    // ===========================================================
    /**
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     */
    public class SDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Objects.equals lets a null action match none of the branches without throwing.
            String s = intent.getAction();
            if (Objects.equals(s, "permission check error")) {
                MainBaseActivity.this.getMyApplicationDiary().showToast("地图初始化失败");
            } else if (Objects.equals(s, "permission check ok")) {
                MainBaseActivity.this.getMyApplicationDiary().showToast("地图初始化成功,写日记可以自动记录地址");
            } else if (Objects.equals(s, "network error")) {
                MainBaseActivity.this.getMyApplicationDiary().showToast("网络出错");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy; registerReceiver must have run first, or unregisterReceiver
        // throws.
        unregisterReceiver(mReceiver);
        // 用EventBus 可以发现它大大简化了四大组件之间、四大组件与非四大组件之间的数据及请求/结果响应交换
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(NotifyEvent event) {
        // Any other event type is ignored here.
        if (event.getType() == NotifyEvent.CHANGE_THEME) {
            // 切换主题
            finish();
            // The package's launch Intent is rebuilt and started after finish, so the app restarts
            // from its launcher Activity; FLAG_ACTIVITY_CLEAR_TOP clears any Activities above it
            // in the task.
            Intent intent = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    // ===========================================================
    // 相关对象
    // ===========================================================

    /*用于传递创建、编辑等用户操作 Activity 的内部通信*/
    public static class NotifyEvent<T> {
        /**
         * Type codes 0 to 5; an event whose type is never set reads as 0, REFRESH_LIST. Only
         * CHANGE_THEME is public, so it is the only code other classes can name.
         */
        private static final int REFRESH_LIST = 0;
        private static final int CREATE_NOTE = 1;
        private static final int UPDATE_NOTE = 2;
        public static final int CHANGE_THEME = 3;
        private static final int CHANGE_ITEM_LAYOUT = 4;
        private static final int CHANGE_MENU_GRAVITY = 5;

        @Type
        private int type;
        private T data;

        @IntDef({NotifyEvent.REFRESH_LIST, NotifyEvent.CREATE_NOTE, NotifyEvent.UPDATE_NOTE,
                NotifyEvent.CHANGE_THEME, NotifyEvent.CHANGE_ITEM_LAYOUT, NotifyEvent.CHANGE_MENU_GRAVITY})
        public @interface Type {
        }

        @Type
        public int getType() {
            return type;
        }

        public void setType(@Type int type) {
            this.type = type;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }

    }
}
