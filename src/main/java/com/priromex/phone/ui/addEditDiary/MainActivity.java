/*
 * A plain AppCompat activity that only inflates the activity_frame layout on creation and holds no
 * state.
 */
package com.priromex.phone.ui.addEditDiary;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.priromex.phone.ui.R;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
    }
}
