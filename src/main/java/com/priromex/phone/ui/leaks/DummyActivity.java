/*
 * An activity with no content of its own that closes itself 500 ms after creation, through a
 * handler posting to the main thread.
 */
package com.priromex.phone.ui.leaks;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 空的Activity，启动后自动关闭
 */
public class DummyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 500毫秒后关闭自身
        new Handler().postDelayed(this::finish, 500);
    }

}
