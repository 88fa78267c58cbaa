/*
 * Shows a 4-digit PIN pad for three flows, chosen by the "state" extra: setting a lock (0),
 * removing it (1), and entering the app while it is locked (2). Each digit press appends the
 * pressed view's tag to mNumber and fills one of four dots, and the fourth digit triggers the
 * check. Setting and removing take two passes: the first pass restarts this activity with count 1
 * and the entered PIN as extras, and the second entry must match that PIN. A match saves or clears
 * the lock password in the diary cache, posts a LockEvent and finishes, while a mismatch shakes
 * the message and clears the entry.
 */
package com.priromex.phone.ui.settings.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lib.library.utils.dialog.DialogHelper;
import com.lib.library.utils.java.ObjectUtils;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.base.activity.PinToolBarActivity;

import org.greenrobot.eventbus.EventBus;

public class LockActivity extends PinToolBarActivity {

    @BindView(R.id.imgIcon)
    ImageView imgIcon;
    @BindView(R.id.txtMessage)
    TextView txtMessage;
    @BindView(R.id.imgOne)
    ImageView imgOne;
    @BindView(R.id.imgTwo)
    ImageView imgTwo;
    @BindView(R.id.imgThree)
    ImageView imgThree;
    @BindView(R.id.imgFour)
    ImageView imgFour;
    @BindView(R.id.txtForget)
    TextView txtForget;
    @BindView(R.id.txtOne)
    TextView txtOne;
    @BindView(R.id.txtTwo)
    TextView txtTwo;
    @BindView(R.id.txtThree)
    TextView txtThree;
    @BindView(R.id.txtFour)
    TextView txtFour;
    @BindView(R.id.txtFiver)
    TextView txtFiver;
    @BindView(R.id.txtSix)
    TextView txtSix;
    @BindView(R.id.txtSeven)
    TextView txtSeven;
    @BindView(R.id.txtEight)
    TextView txtEight;
    @BindView(R.id.txtNine)
    TextView txtNine;
    @BindView(R.id.txtZero)
    TextView txtZero;
    @BindView(R.id.imgBackspace)
    ImageView imgBackspace;
    /**
     * 输入的次数，输入两次相同的密码算成功，第一次为0，第二次为1
     */
    private int mCount;
    /**
     * 0是加锁（一开始没有加锁的情况下）
     * 1是解锁（一开始设置过加锁的情况下）
     * 2是加锁的时候输入密码进入APP
     */
    private int mState;
    /**
     * 上一次输入的密码
     */
    private String mPassWord;
    /**
     * 当前输入的密码
     */
    private String mNumber = "";
    /**
     * 当前密码长度,不能超过4个
     */
    private int mNumberLength;

    @Override
    protected boolean isPin() {
        return false;
    }

    @Override
    protected void onInitCreateP(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lock);
        ButterKnife.bind(this);
        // These extras carry progress across the restart in secondStep; a launch without them
        // starts with count 0, state 0 and a null password.
        mCount = getIntent().getIntExtra("count", 0);
        mState = getIntent().getIntExtra("state", 0);
        mPassWord = getIntent().getStringExtra("password");
        // A state other than 0, 1 or 2 leaves the message text as the layout sets it.
        switch (mState) {
            case 0: {
                if (mCount == 0) {
                    txtMessage.setText("请输入您的4位密码进行加锁");
                } else {
                    txtMessage.setText("再次输入您的4位密码进行加锁");
                }
                break;
            }
            case 1: {
                if (mCount == 0) {
                    txtMessage.setText("请输入您的4位密码进行解锁");
                } else {
                    txtMessage.setText("再次输入您的4位密码进行解锁");
                }
                break;
            }
            case 2: {
                txtMessage.setText("请输入您的4位密码");
                break;
            }
        }
    }

    @Override
    protected void onInitListener() {
        // The digit each key adds comes from its view tag, not its text, so the tags in
        // activity_lock decide what each key enters.
        txtOne.setOnClickListener(new LockOnClick());
        txtTwo.setOnClickListener(new LockOnClick());
        txtThree.setOnClickListener(new LockOnClick());
        txtFour.setOnClickListener(new LockOnClick());
        txtFiver.setOnClickListener(new LockOnClick());
        txtSix.setOnClickListener(new LockOnClick());
        txtSeven.setOnClickListener(new LockOnClick());
        txtEight.setOnClickListener(new LockOnClick());
        txtNine.setOnClickListener(new LockOnClick());
        txtZero.setOnClickListener(new LockOnClick());
        imgBackspace.setOnClickListener(view -> {
            // At length 0 the entry is left as it is. The switch then empties the dot at the new
            // length; for example, going from 3 digits to 2 empties imgThree, and at 0 it empties
            // imgOne again.
            if (mNumberLength > 0) {
                mNumber = mNumber.substring(0, mNumber.length() - 1);
                mNumberLength--;
            }
            switch (mNumberLength) {
                case 0: {
                    imgOne.setImageResource(R.drawable.pin_code_round_empty);
                    break;
                }
                case 1: {
                    imgTwo.setImageResource(R.drawable.pin_code_round_empty);
                    break;
                }
                case 2: {
                    imgThree.setImageResource(R.drawable.pin_code_round_empty);
                    break;
                }
                case 3: {
                    imgFour.setImageResource(R.drawable.pin_code_round_empty);
                    break;
                }
                default: {
                    break;
                }
            }
        });
        // Only shows a message dialog; nothing is reset here.
        txtForget.setOnClickListener(view -> DialogHelper.showSimpleDialog(getActivity(), "请卸载此app再重新安装就可以重新设置密码", false, SweetAlertDialog.SUCCESS_TYPE));
    }

    private class LockOnClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The digit is appended before the length check, so mNumber and mNumberLength move
            // together only while fewer than 4 digits are entered.
            mNumber += ObjectUtils.parseString(view.getTag());
            // The fourth press sets the length to 4, fills imgFour and reaches the check below,
            // which either finishes this screen or clears the entry through passwordError.
            if (mNumberLength != 4) {
                mNumberLength++;
            }
            switch (mNumberLength) {
                case 1: {
                    imgOne.setImageResource(R.drawable.pin_code_round_full);
                    break;
                }
                case 2: {
                    imgTwo.setImageResource(R.drawable.pin_code_round_full);
                    break;
                }
                case 3: {
                    imgThree.setImageResource(R.drawable.pin_code_round_full);
                    break;
                }
                case 4: {
                    imgFour.setImageResource(R.drawable.pin_code_round_full);
                    break;
                }
                default: {
                    break;
                }
            }
            // 输入4位数之后进行处理
            if (mNumberLength == 4) {
                // On the first pass, state 0 goes straight to confirmation. State 1 must first
                // match the stored password. State 2 needs one pass only and compares directly
                // with the stored password.
                if (mCount == 0) {
                    switch (mState) {
                        case 0: {
                            secondStep();
                            break;
                        }
                        case 1: {
                            if (mNumber.equals(getMyApplicationDiary().getDiaryCache().getLockPassWord())) {
                                secondStep();
                            } else {
                                passwordError("密码不正确，请重新输入");
                            }
                            break;
                        }
                        case 2: {
                            passwordLastStep(mNumber, getMyApplicationDiary().getDiaryCache().getLockPassWord());
                            break;
                        }

                        default: {
                            break;
                        }
                    }
                } else {
                    // Second pass of setting or removing: the entry is compared with the PIN
                    // carried over from the first pass in the "password" extra.
                    passwordLastStep(mNumber, mPassWord);
                }
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the app is locked, Back is consumed, so this screen cannot be dismissed with Back.
        if (mState == 2 && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    /**
     * 再按一次密码确认
     */
    private void secondStep() {
        // Finishes this instance and starts a fresh one that shows the "again" message. Example:
        // state 0 with a first entry of "1234" starts a new screen with count 1 and password
        // "1234", and the next entry must also be "1234".
        mCount = 1;
        Intent intent = new Intent();
        intent.setClass(LockActivity.this, LockActivity.class);
        intent.putExtra("count", mCount);
        intent.putExtra("password", mNumber);
        intent.putExtra("state", mState);
        finish();
        startActivity(intent);
    }

    /**
     * 输入密码最后一步确认是否正确
     *
     * @param number 输入的密码
     */
    private void passwordLastStep(String number, String PassWord) {
        // number is never null because mNumber starts as ""; a null PassWord just compares unequal
        // and counts as a mismatch.
        if (number.equals(PassWord)) {
            switch (mState) {
                case 0: {
                    // State 0 stores the new PIN with flag 1, state 1 stores an empty PIN with
                    // flag 0, and state 2 leaves the password as it is and records the unlock time
                    // in milliseconds.
                    getMyApplicationDiary().getDiaryCache().setLockPassWord(number, 1);
                    Toast.makeText(getMyApplicationDiary(), "加锁 启用", Toast.LENGTH_SHORT).show();
                    mState = 1;
                    EventBus.getDefault().post(new LockEvent(true));
                    break;
                }
                case 1: {
                    getMyApplicationDiary().getDiaryCache().setLockPassWord("", 0);
                    Toast.makeText(getMyApplicationDiary(), "加锁 禁用", Toast.LENGTH_SHORT).show();
                    mState = 0;
                    EventBus.getDefault().post(new LockEvent(false));
                    break;
                }
                case 2: {
                    getMyApplicationDiary().getDiaryCache().setLockDate(System.currentTimeMillis());
                    break;
                }
                default: {
                    break;
                }
            }
            finish();
        } else {
            // 两次都不符，则重新设置
            if (mState == 2) {
                // 密码不匹配
                passwordError("密码不正确，请重新输入");
            } else {
                // 上一个密码不匹配
                passwordError("密码跟上一个不符合，请重新输入");
            }
        }
    }

    /**
     * 密码错误提示
     *
     * @param message 提示内容
     */
    private void passwordError(String message) {
        // Clears the entry so the next press starts a new 4-digit attempt in the same pass; mCount
        // and mPassWord stay as they are, so a second pass keeps comparing with the first entry.
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        txtMessage.startAnimation(shake);
        if (mState == 2) {
            txtMessage.setText(message);
        } else {
            txtMessage.setText(message);
        }
        imgOne.setImageResource(R.drawable.pin_code_round_empty);
        imgTwo.setImageResource(R.drawable.pin_code_round_empty);
        imgThree.setImageResource(R.drawable.pin_code_round_empty);
        imgFour.setImageResource(R.drawable.pin_code_round_empty);
        mNumber = "";
        mNumberLength = 0;
    }
}
