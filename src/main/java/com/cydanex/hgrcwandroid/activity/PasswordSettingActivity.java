/*
 * Lets the user recover or reset a password by phone: the phone number, verification code and new
 * password are checked here and passed to PasswordSettingPresenter, which answers through the
 * IPasswordChangeView callbacks. changeType from the launching intent sets the title, whether the
 * phone field is locked, and which purpose string is sent with the code request. One TextWatcher
 * on all three fields works out which buttons are enabled. A 60-second TimeCount keeps the
 * send-code button disabled while its isTick flag is set. A result under request code 7001 with
 * result code 7002 supplies a chosen username, which completes the reset through resetPass.
 */
package com.cydanex.hgrcwandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.bean.PasswordUser;
import com.cydanex.hgrcwandroid.presenter.PasswordSettingPresenter;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PasswordSettingActivity extends BaseActivity implements View.OnClickListener, TextWatcher, PasswordSettingPresenter.IPasswordChangeView {

    /**
     * Intent extra keys shared by show(Context, int, String) and onCreate.
     */
    private static final String TYPE = "type";
    private static final String MOBILE = "mobile";

    EditText phoneEt,//手机号
            checkNumEt, newPassEt;
    TextView checkNumTv;//发送验证码
    TextView showPassTv;//显示密码
    ImageView clearIv;//清除手机

    Button confirmBtn;//确定修改

    TimeCount timer;//计时器

    /**
     * 0 is find-password mode, 1 or 2 is reset mode; any other value sets no title and makes
     * sendAuthCode send nothing.
     */
    int changeType;
    /**
     * Stays null when the extra is missing or empty, so initView then leaves the phone field
     * editable.
     */
    String mobile;

    PasswordSettingPresenter mPresenter;

    /**
     * Puts in no extras, so onCreate falls back to changeType 0 (find password) and mobile stays
     * null.
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, PasswordSettingActivity.class));
    }

    /**
     * type: 0 找回密码，1、2 重置密码
     */
    public static void show(Context context, int type, String mobile) {
        Intent intent = new Intent(context, PasswordSettingActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(MOBILE, mobile);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_setting);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        changeType = getIntent().getIntExtra(TYPE, 0);
        //打开页面传入手机号码
        if (!TextUtils.isEmpty(getIntent().getStringExtra(MOBILE))) {
            mobile = getIntent().getStringExtra(MOBILE);
        }

        if (changeType == 0) {
            setTitle("找回密码");
        } else if (1 == changeType || 2 == changeType) {
            setTitle("重置密码");
        }

        canBack();

        // Counts down 60000 ms in 1000 ms steps; onTick shows whole seconds by integer division,
        // so 59999 ms displays as 59S.
        timer = new TimeCount(60000, 1000);

        mPresenter = new PasswordSettingPresenter(this);

        // initView must run before addListener, because the listeners attach to the views it looks
        // up.
        initView();

        // The watchers are attached after initView prefills the phone, so that setText fires no
        // afterTextChanged; this is why initView enables checkNumTv itself.
        addListener();
    }

    @Override
    protected void initView() {
        phoneEt = findViewById(R.id.et_phone);
        clearIv = findViewById(R.id.iv_clear);
        checkNumEt = findViewById(R.id.et_checknum);
        newPassEt = findViewById(R.id.et_pass);
        checkNumTv = findViewById(R.id.tv_checknum);
        confirmBtn = findViewById(R.id.btn_confirm);
        showPassTv = findViewById(R.id.tv_showPass);

        //手机号码打开页面已确定，不可修改情况
        if ((changeType == 1 || changeType == 2) && !TextUtils.isEmpty(mobile)) {
            phoneEt.setText(mobile);
            phoneEt.setEnabled(false);
            checkNumTv.setEnabled(true);
        } else {
            phoneEt.setEnabled(true);
        }
    }

    @Override
    protected void addListener() {
        checkNumTv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        showPassTv.setOnClickListener(this);
        phoneEt.addTextChangedListener(this);
        checkNumEt.addTextChangedListener(this);
        newPassEt.addTextChangedListener(this);

        // Clearing the text fires afterTextChanged, which disables both buttons and hides this
        // icon again.
        clearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEt.setText("");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_checknum:
                sendAuthCode();
                break;
            case R.id.btn_confirm:
                resetPassWord();
                break;
            case R.id.tv_showPass:
                changeShowPassState();
                break;
        }
    }

    /**
     * 获取验证码
     */
    protected void sendAuthCode() {
        MobclickAgent.onEvent(this, "rp-get-code");
        // Only emptiness is checked here; the 11-character rule is kept by afterTextChanged, which
        // controls whether this button is enabled.
        if (TextUtils.isEmpty(phoneEt.getText().toString())) {
            HGToast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            phoneEt.requestFocus();
        } else {
            checkNumEt.requestFocus();

            // The purpose strings "2", "3" and "4" match changeType 0, 1 and 2; the timer starts
            // only once sendAuthCodeSuccess reports back.
            if (changeType == 0) {
                mPresenter.sendAuthCode(phoneEt.getText().toString(), "2");
            } else if (1 == changeType) {
                mPresenter.sendAuthCode(phoneEt.getText().toString(), "3");
            } else if (2 == changeType) {
                mPresenter.sendAuthCode(phoneEt.getText().toString(), "4");
            }
        }
    }

    /**
     * 显示密码
     */
    protected void changeShowPassState() {
        // The selected state of showPassTv records whether the password is shown, so each click
        // flips between the two input types.
        if (showPassTv.isSelected()) {
            showPassTv.setSelected(false);
            showPassTv.setText("显示");

            newPassEt.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_NUMBER_VARIATION_NORMAL|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            showPassTv.setSelected(true);
            showPassTv.setText("隐藏");

            newPassEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // Changing the input type moves the cursor, so it is put back at the end of the text.
        newPassEt.setSelection(newPassEt.getText().length());
    }

    /**
     * 重置密码
     */
    protected void resetPassWord() {
        // Fields are checked in order and only the first empty one is reported; the progress
        // dialog appears only when all three are filled.
        if (TextUtils.isEmpty(phoneEt.getText().toString())) {
            HGToast.makeText(this, "请输入电话", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(checkNumEt.getText().toString())) {
            HGToast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(newPassEt.getText().toString())) {
            HGToast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
        } else {
            showProgressDialog();
            // The dialog is hidden by changePassSuccess, by interactionFailed, or in
            // onActivityResult when the chooser returns without a choice.
            mPresenter.changePass(phoneEt.getText().toString(), checkNumEt.getText().toString(), newPassEt.getText().toString(), changeType);
        }

    }

    @Override
    public void sendAuthCodeSuccess(String msg) {
        timer.start();
    }

    @Override
    public void certificateAuthCodeSuccess(String mobile, String authCode) {

    }

    @Override
    public void changePassSuccess(String msg) {
        hideProgressDialog();
        HGToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Leaves the progress dialog open; onActivityResult either continues the reset or hides it.
     */
    @Override
    public void hasMultiUser(ArrayList<PasswordUser> userList) {
        PasswordChooseUserActivity.show(this, userList);
    }

    @Override
    public void interactionFailed(String msg) {
        hideProgressDialog();
        HGToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Looks at all three fields whichever one changed, so every button state is worked out
        // again from scratch.
        if (TextUtils.isEmpty(phoneEt.getText().toString())) {

            checkNumTv.setEnabled(false);

            confirmBtn.setEnabled(false);

            clearIv.setVisibility(View.GONE);
        } else {
            // In reset modes the phone field is locked, so the clear icon is never shown.
            if (changeType != 1 && changeType != 2)
                clearIv.setVisibility(View.VISIBLE);
            // Only an 11-character number enables the buttons; with 10 characters both the
            // send-code and confirm buttons are disabled.
            if (phoneEt.getText().toString().length() == 11) {
                // While a countdown runs, typing must not enable the send-code button again.
                if (timer != null && !timer.isTick)
                    checkNumTv.setEnabled(true);

                if (!TextUtils.isEmpty(checkNumEt.getText().toString()) && !TextUtils.isEmpty(newPassEt.getText().toString())) {
                    confirmBtn.setEnabled(true);
                } else {
                    confirmBtn.setEnabled(false);
                }

            } else {
                if (checkNumTv.isEnabled())
                    checkNumTv.setEnabled(false);

                confirmBtn.setEnabled(false);
            }
        }

    }

    class TimeCount extends CountDownTimer {
        /**
         * True from the first tick until onFinish; afterTextChanged reads it.
         */
        public boolean isTick = false;

        private TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            checkNumTv.setEnabled(false);
            checkNumTv.setText(millisUntilFinished / 1000 + "S");
            if (!isTick)
                isTick = true;
        }

        @Override
        public void onFinish() {
            // The button is enabled again only if the phone still has 11 characters when the
            // countdown ends.
            if (phoneEt.getText().toString().length() != 11) {
                checkNumTv.setEnabled(false);
            } else {
                checkNumTv.setEnabled(true);
            }
            checkNumTv.setText("发送验证码");
            isTick = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer touch this screen's views after it is
        // destroyed.
        if(timer != null){
            timer.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 7002 result carries the chosen username, and the reset is sent again with the current
        // field values for that account.
        if (requestCode == 7001 && resultCode == 7002) {
            String userName = data.getStringExtra("username");
            //显示多用户选择列表且有用户选择情况
            mPresenter.resetPass(phoneEt.getText().toString(), checkNumEt.getText().toString(),
                    newPassEt.getText().toString(), userName);
        } else if (requestCode == 7001) {
            // Any other result from the chooser ends the wait without a reset.
            hideProgressDialog();
        }
    }
}
