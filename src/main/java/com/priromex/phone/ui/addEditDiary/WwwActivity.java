package com.priromex.phone.ui.addEditDiary;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priromex.common.constant.ForResult;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.base.activity.PinToolBarActivity;

public class WwwActivity extends PinToolBarActivity {

    @BindView(R.id.btnWWW)
    Button mBtnWWW;
    @BindView(R.id.btnCOM)
    Button mBtnCOM;
    @BindView(R.id.etWWW)
    EditText mEtxtWWW;

    @Override
    protected void onInitCreateP(Bundle savedInstanceState) {
        // 初始化View
        setContentView(R.layout.www);
        ButterKnife.bind(this);
    }

    @Override
    protected void onInitListener() {
        // 快捷选择www
        mBtnWWW.setOnClickListener(view -> {
            // Inserting at index 0 adds the prefix on every press, even when the text already
            // starts with it.
            mEtxtWWW.getEditableText().insert(0, "www.");
        });
        // 快捷选择com
        mBtnCOM.setOnClickListener(view -> mEtxtWWW.append(".com"));
    }

    @Override
    public void onBackPressedSupport() {
        // 传递网址给上级
        Intent intent = new Intent();
        // The result is set before super handles back, so it is in place when the activity
        // finishes.
        intent.putExtra(ForResult.WWW, mEtxtWWW.getText().toString());
        setResult(RESULT_OK, intent);
        super.onBackPressedSupport();
    }

}
