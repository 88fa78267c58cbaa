/*
 * Shows a synchronization log handed over by the caller. It sets the layout, binds the views,
 * titles the screen and fills the text field with the "SynchronizationLog" string extra.
 */
package com.priromex.phone.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priromex.phone.ui.R;
import com.priromex.phone.ui.base.activity.PinToolBarActivity;

public class SynchronizationLogActivity extends PinToolBarActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.imgReturn)
    ImageView imgReturn;

    @Override
    protected void onInitCreateP(Bundle savedInstanceState) {
        setContentView(R.layout.activity_synchronization_log);
        // Binding must follow setContentView, because it looks the views up in the layout that was
        // just set.
        ButterKnife.bind(this);

        // 标题
        tvTitle.setText("同步日志");
        // The return icon only closes this screen.
        imgReturn.setOnClickListener(
                view -> finish()
        );

        // 使用getIntent方法获得Intent对象
        Intent intent = getIntent();
        // 然后在调用getStringExtra方法获得String数据
        String synchronizationLog = intent.getStringExtra("SynchronizationLog");
        // An intent that lacks the extra yields null here.
        etContent.setText(synchronizationLog);
    }

    @Override
    protected void onInitListener() {

    }
}
