/*
 * Asks for a new password twice and returns it to the caller as the extra "PassWord" with
 * RESULT_OK. The button checks, in order, the length, the mix of letters and digits, and then that
 * both entries match. The first check that fails shows an error dialog and leaves the screen open.
 * Leaving without passing all checks sets no result, so the caller gets Android's default canceled
 * result.
 */
package com.priromex.phone.ui.settings.backups.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lib.library.utils.dialog.DialogHelper;
import com.priromex.common.RegExpValidatorUtils;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.base.activity.PinToolBarActivity;

/**
 * 密码设定
 *
 */
public class PassWordActivity extends PinToolBarActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.btnEdit)
    Button mBtnEdit;
    @BindView(R.id.etPassWord)
    EditText mEtxtPassWord;
    @BindView(R.id.etPassWord2)
    EditText mEtxtPassWord2;

    @Override
    protected void onInitCreateP(Bundle savedInstanceState) {
        setContentView(R.layout.pass_word);
        // Binds the annotated fields; it must follow setContentView so the views exist.
        ButterKnife.bind(this);
    }

    @Override
    protected void onInitListener() {
        // Only the first entry is checked against the rules in RegExpValidatorUtils; the second is
        // only compared with it.
        mBtnEdit.setOnClickListener(v -> {
            // 密码
            String password = mEtxtPassWord.getText().toString();
            String password2 = mEtxtPassWord2.getText().toString();
            // 验证密码长度
            if (!RegExpValidatorUtils.IsPasswLength(password)) {
                // 密码长度为6-18位,请重新修改
                DialogHelper.showSimpleDialog(getActivity(), "密码长度为6-18位,请重新修改", false, SweetAlertDialog.ERROR_TYPE);
                return;
            }
            // 验证密码是否包含字符和数字
            if (!RegExpValidatorUtils.IsPasswordNumber(password)) {
                // 密码需要同时有字母和数字
                DialogHelper.showSimpleDialog(getActivity(), "密码需要同时有字母和数字", false, SweetAlertDialog.ERROR_TYPE);
                return;
            }
            // 两密码一致才能设为密码
            if (password.equals(password2)) {
                Intent data = new Intent();
                data.putExtra("PassWord", password);
                // The result is set before finish so that it reaches the caller.
                setResult(RESULT_OK, data);
                finish();
            } else {
                // A mismatch keeps both entries in place, so the user can correct one of them.
                DialogHelper.showSimpleDialog(getActivity(), "两个密码不一样，请重新设置", false, SweetAlertDialog.ERROR_TYPE);
            }
        });
    }
}
