/*
 * Lets the user enter a phone number, request a verification code for it and bind it through
 * PhoneCertificatePresenter, returning the number to the launching screen. Both input fields share
 * one TextWatcher that recomputes the clear icon and both buttons after every edit, using the
 * counting flag so the send-code button stays disabled during the 60-second TimeCount countdown.
 * After a successful bind the screen finishes with result 3012 and the number under "mobile". A
 * customer-service number can also be dialled once the CALL_PHONE permission is held, with the
 * request handled by EasyPermissions.
 */
package com.cydanex.hgrcwandroid.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.presenter.PhoneCertificatePresenter;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.jaeger.library.StatusBarUtil;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * ************************************************
 * 个人-联系电话设置
 */

public class PeoplePhoneCertificateActivity extends BaseActivity implements View.OnClickListener,TextWatcher,EasyPermissions.PermissionCallbacks,
        PhoneCertificatePresenter.IPhoneCertificateView{

    private static final int PERMISSION_CALL_PHONE_CODE = 1000;

    String[] permissions = new String[]{
            Manifest.permission.CALL_PHONE};

    public static void show(Fragment fragment){
        // Request code 3011 is what the caller checks; success comes back as result code 3012 from
        // bindPhoneScuccess.
        fragment.startActivityForResult(new Intent(fragment.getContext(),PeoplePhoneCertificateActivity.class),3011);
    }

    public static void show(Activity context){
        context.startActivityForResult(new Intent(context,PeoplePhoneCertificateActivity.class),3011);
    }

    PhoneCertificatePresenter mPresenter;
    TimeCount time;
    /**
     * True from a successful code send until TimeCount.onFinish; afterTextChanged reads it so
     * typing during the countdown cannot re-enable the send-code button.
     */
    boolean counting;

    // 控件
    ImageView iv_clear;
    EditText checkNumEt;
    EditText phoneEt;
    TextView checkNumTv;
    Button confirmBtn;
    TextView serviceTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_phone_certificate);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white),0);
        StatusBarUtil.setLightMode(this);
        setTitle("联系电话");
        canBack();
        mPresenter = new PhoneCertificatePresenter(this);
        initView();
        addListener();
    }

    @Override
    protected void initView() {
        iv_clear = findViewById(R.id.iv_clear);
        checkNumEt = findViewById(R.id.et_checknum);
        phoneEt = findViewById(R.id.et_phone);
        checkNumTv = findViewById(R.id.tv_checknum);
        confirmBtn = findViewById(R.id.btn_confirm);
        serviceTv = findViewById(R.id.tv_service);
        // Countdown lasts 60 000 ms with one tick per 1 000 ms, so the button label counts down
        // roughly once a second.
        time = new TimeCount(1000 * 60, 1000);
    }

    @Override
    protected void addListener() {
        // Both fields use the same watcher, and afterTextChanged ignores which field changed: it
        // re-reads both every time.
        checkNumEt.addTextChangedListener(this);
        phoneEt.addTextChangedListener(this);
        iv_clear.setOnClickListener(this);
        checkNumTv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        serviceTv.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(phoneEt.getText().toString())) {
            iv_clear.setVisibility(View.VISIBLE);
            // The phone text must be exactly 11 characters. With 10 characters both buttons are
            // disabled; with 11 and an empty code field, send-code is enabled unless counting and
            // confirm stays disabled.
            if (11 == phoneEt.getText().toString().length()) {
                checkNumTv.setEnabled(!counting);
                if (!TextUtils.isEmpty(checkNumEt.getText().toString())) {
                    confirmBtn.setEnabled(true);
                } else {
                    confirmBtn.setEnabled(false);
                }

            } else {
                confirmBtn.setEnabled(false);
                checkNumTv.setEnabled(false);
            }
        } else {
            iv_clear.setVisibility(View.GONE);
            confirmBtn.setEnabled(false);
            checkNumTv.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_clear:
                // Setting empty text fires afterTextChanged, which hides this icon and disables
                // both buttons.
                phoneEt.setText("");
                break;
            case R.id.tv_checknum:
                checkCode();
                break;
            case R.id.btn_confirm:
                bindPhone();
                break;
            case R.id.tv_service:
                callService();
                break;
        }
    }

    /**
     * 获取验证码
     */
    protected void checkCode(){
        // Only emptiness is checked here; the 11-character rule is enforced by the watcher
        // enabling or disabling this button.
        if (TextUtils.isEmpty(phoneEt.getText().toString())){
            HGToast.makeText(this,"请输入手机号",Toast.LENGTH_SHORT).show();
            phoneEt.requestFocus();
            return;
        }
        // Focus moves to the code field before the request so the user can type the code as soon
        // as it arrives.
        checkNumEt.requestFocus();
        mPresenter.sendAuthCode(phoneEt.getText().toString());
    }

    /**
     * 绑定手机号
     */
    protected void bindPhone(){
        if (TextUtils.isEmpty(phoneEt.getText().toString())){
            HGToast.makeText(this,"请输入手机号",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(checkNumEt.getText().toString())){
            HGToast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
            return;
        }
        // Both values are passed as raw text; the presenter answers through bindPhoneScuccess or
        // interactionFailed.
        mPresenter.bindPhone(phoneEt.getText().toString(),checkNumEt.getText().toString());
    }

    /**
     * 拨打客服电话
     */
    protected void callService(){
        // The number shown in the dialog is the same literal that callPhone dials, so both must
        // change together.
        new AlertDialog.Builder(this).setTitle("拨打电话").setMessage("4000000000")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (EasyPermissions.hasPermissions(PeoplePhoneCertificateActivity.this, permissions)) {
                            callPhone();
                        } else {
                            EasyPermissions.requestPermissions(PeoplePhoneCertificateActivity.this, null,
                                    PERMISSION_CALL_PHONE_CODE, permissions);
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 验证码时限
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables only for an 11-character phone text. afterTextChanged runs again only on
            // the next edit.
            counting = false;
            // The label is reset together with the enabled state, replacing the last "NS"
            // countdown text.
            checkNumTv.setEnabled(11 == phoneEt.getText().toString().length());
            checkNumTv.setText("发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disabled again on every tick so no edit during the countdown leaves the button
            // clickable.
            checkNumTv.setEnabled(false);
            // Integer division drops the remainder, e.g. 59 500 ms left is shown as "59S".
            checkNumTv.setText(millisUntilFinished / 1000 + "S");
        }
    }

    /***************** mvp View 回调 *********************/

    @Override
    public void sendAuthCodeSuccess(String msg) {
        // The flag is set before the timer starts so any edit from this point on keeps the button
        // disabled.
        counting = true;
        time.start();
    }

    @Override
    public void bindPhoneScuccess(String msg,String phone) {
        HGToast.makeText(this,msg,Toast.LENGTH_SHORT).show();
        // The launching intent is reused as result data, with the bound number added under
        // "mobile".
        Intent intent = getIntent();
        intent.putExtra("mobile",phone);
        setResult(3012,intent);
        finish();
    }

    @Override
    public void interactionFailed(String msg) {
        HGToast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @AfterPermissionGranted(PERMISSION_CALL_PHONE_CODE)
    protected void callPhone() {
        // Reached directly after the permission check or, through @AfterPermissionGranted, once
        // the permission request succeeds.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将结果转发给EasyPermissions：
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return false;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog is shown only for this request code and only when EasyPermissions
        // reports a permanent denial.
        if(PERMISSION_CALL_PHONE_CODE == requestCode && EasyPermissions.somePermissionPermanentlyDenied(this, perms)){
            new AppSettingsDialog.Builder(this).setTitle("权限申请").setRationale("此功能需要拨打电话权限，请在设置中修改权限，以便正常使用呼叫功能")
                    .setPositiveButton("去设置").setNegativeButton("取消").build().show();
        }
    }
}
