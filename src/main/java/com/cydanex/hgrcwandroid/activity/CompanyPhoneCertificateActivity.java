/*
 * Verifies a phone number with an SMS code and either binds it or, when the "is_bind" extra is
 * true, changes it to a new number. In change mode the old number arrives prefilled and locked,
 * and a second field for the new number is shown. One TextWatcher re-checks all fields on every
 * edit to enable the send-code and confirm controls. Sending a code goes through the presenter,
 * and only its success callback starts the 60-second countdown; confirming validates the fields
 * and calls the presenter's bindPhone. On success the phone is returned with result code 3012. A
 * service-call dialog places the call through EasyPermissions once CALL_PHONE is granted.
 */
package com.cydanex.hgrcwandroid.activity;

import android.Manifest;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.presenter.PhoneCertificatePresenter;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.jaeger.library.StatusBarUtil;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class CompanyPhoneCertificateActivity extends BaseActivity implements View.OnClickListener, TextWatcher, EasyPermissions.PermissionCallbacks, PhoneCertificatePresenter.IPhoneCertificateView {

    EditText oPhoneEt;
    ImageView iv_clear;
    EditText checkNumEt;
    TextView checkNumTv;
    Button confirmBtn;
    TextView serviceTv;

    /**
     * Set from the "is_bind" extra before initView runs, because initView uses it to show or hide
     * the new-phone row.
     */
    private boolean isBindPhone;
    EditText phoneEt;
    LinearLayout phoneLayout;
    ImageView iv_new_clear;

    //倒计时
    TimeCount time;
    /**
     * True from a successful code send until the timer finishes. While it is set, afterTextChanged
     * keeps the send-code view disabled.
     */
    boolean counting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_phone_certificate);

        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);

        setTitle("认证手机");
        canBack();

        mPresenter = new PhoneCertificatePresenter(this);

        Intent intent = getIntent();
        isBindPhone = intent.getBooleanExtra("is_bind", false);
        initView();
        addListener();

        // Prefill happens only when a non-empty "phone" extra is given. The listeners are already
        // attached, so setText also fires afterTextChanged before the explicit state below is
        // applied.
        if (!TextUtils.isEmpty(intent.getStringExtra("phone"))) {
            oPhoneEt.setText(intent.getStringExtra("phone"));
            if (isBindPhone) {
                oPhoneEt.setEnabled(false);
                iv_clear.setVisibility(View.GONE);
                checkNumTv.setEnabled(true);
            } else {
                oPhoneEt.setEnabled(true);
                // Puts the cursor at the end of the prefilled number.
                oPhoneEt.setSelection(intent.getStringExtra("phone").length());
                iv_clear.setVisibility(View.VISIBLE);

                // Example: a 10-character prefill leaves send-code disabled until the user types
                // an eleventh character.
                if (11 == oPhoneEt.getText().toString().length()) {
                    checkNumTv.setEnabled(true);
                } else {
                    checkNumTv.setEnabled(false);
                }
            }
        }

    }

    @Override
    protected void initView() {
        oPhoneEt = (EditText) findViewById(R.id.et_ophone);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        checkNumEt = (EditText) findViewById(R.id.et_checknum);
        phoneEt = (EditText) findViewById(R.id.et_phone);
        iv_new_clear = (ImageView) findViewById(R.id.iv_new_clear);
        phoneLayout = (LinearLayout) findViewById(R.id.layout_phone);

        phoneLayout.setVisibility(isBindPhone ? View.VISIBLE : View.GONE);

        checkNumTv = (TextView) findViewById(R.id.tv_checknum);
        confirmBtn = (Button) findViewById(R.id.btn_confirm);
        serviceTv = (TextView) findViewById(R.id.tv_service);

        //60秒倒计时
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void addListener() {
        oPhoneEt.addTextChangedListener(this);
        checkNumEt.addTextChangedListener(this);
        phoneEt.addTextChangedListener(this);

        iv_clear.setOnClickListener(this);
        iv_new_clear.setOnClickListener(this);
        checkNumTv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        serviceTv.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // In change mode, confirm needs all three fields non-empty and the new number exactly 11
        // characters long. The old number's length is not checked, and the send-code view is left
        // alone.
        if (isBindPhone) {
            if (TextUtils.isEmpty(oPhoneEt.getText().toString()) || TextUtils.isEmpty(checkNumEt.getText().toString())
                    || TextUtils.isEmpty(phoneEt.getText().toString())) {

                confirmBtn.setEnabled(false);
                iv_new_clear.setVisibility(View.GONE);
            } else {

                iv_new_clear.setVisibility(View.VISIBLE);
                if (11 == phoneEt.getText().toString().length()) {
                    confirmBtn.setEnabled(true);
                } else {
                    confirmBtn.setEnabled(false);
                }
            }

        } else {
            // In bind mode both buttons depend on the number being exactly 11 characters.
            // Send-code also needs no countdown running, and confirm also needs a non-empty code.
            if (!TextUtils.isEmpty(oPhoneEt.getText().toString())) {
                iv_clear.setVisibility(View.VISIBLE);
                if (11 == oPhoneEt.getText().toString().length()) {
                    checkNumTv.setEnabled(!counting);
                    if (!TextUtils.isEmpty(checkNumEt.getText().toString())) {
                        confirmBtn.setEnabled(true);
                    } else {
                        confirmBtn.setEnabled(false);
                    }
                } else {
                    checkNumTv.setEnabled(false);
                    confirmBtn.setEnabled(false);
                }
            } else {
                iv_clear.setVisibility(View.GONE);
                checkNumTv.setEnabled(false);
                confirmBtn.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                oPhoneEt.setText("");
                break;
            case R.id.iv_new_clear:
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

    //获取验证码
    protected void checkCode() {
        // Only emptiness is checked here, because the 11-character rule is enforced by the
        // button's enabled state.
        if (TextUtils.isEmpty(oPhoneEt.getText().toString())) {
            HGToast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            oPhoneEt.requestFocus();
            return;
        }

        // Moves focus to the code field before the request, so the user can type the code as soon
        // as it arrives.
        checkNumEt.requestFocus();

        //发送验证码，成功后开启倒计时
        mPresenter.sendAuthCode(oPhoneEt.getText().toString());
    }

    //确认绑定手机
    protected void bindPhone() {
        if (TextUtils.isEmpty(oPhoneEt.getText().toString())) {
            HGToast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(checkNumEt.getText().toString())) {
            HGToast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // A new number is required only in change mode, and there it must differ from the old one.
        if (TextUtils.isEmpty(phoneEt.getText().toString()) && isBindPhone) {
            HGToast.makeText(this, "请输入新手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isBindPhone && oPhoneEt.getText().toString().equals(phoneEt.getText().toString())) {
            HGToast.makeText(this, "新旧手机号不能相同", Toast.LENGTH_SHORT).show();
            return;
        }

        //请求绑定手机号
        mPresenter.bindPhone(oPhoneEt.getText().toString(), checkNumEt.getText().toString(), phoneEt.getText().toString(), isBindPhone);
    }

    //拨打客服电话
    protected void callService() {

        new AlertDialog.Builder(this).setTitle("拨打电话")
                .setMessage("4000000000").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If CALL_PHONE is already granted, the call is placed at once. Otherwise it is
                // requested with code 1000, and the annotated callPhone runs after the grant.
                if (EasyPermissions.hasPermissions(CompanyPhoneCertificateActivity.this, permissions)) {
                    //拨打电话
                    callPhone();
                } else {
                    //申请权限
                    EasyPermissions.requestPermissions(CompanyPhoneCertificateActivity.this, null, PERMISSION_CALL_PHONE_CODE, permissions);
                }
                dialog.dismiss();
            }
        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    //请求失败
    @Override
    public void interactionFailed(String msg) {
        HGToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    //验证码发送成功后回调
    @Override
    public void sendAuthCodeSuccess(String msg) {
        //开启60秒倒计时
        counting = true;
        // The countdown starts only on success, so after a failed send the button stays usable for
        // a retry.
        time.start();
    }

    //绑定手机号成功后回调
    @Override
    public void bindPhoneScuccess(String msg, String phone) {
        HGToast.makeText(this, msg, Toast.LENGTH_SHORT).show();

        //绑定手机成功-》返回上一页面
        Intent intent = getIntent();
        intent.putExtra("phone", phone);
        setResult(3012, intent);
        finish();
    }

    /**
     * 计时类
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // The view is disabled again on every tick. For example, 42500 ms left shows "42S"
            // because of integer division.
            checkNumTv.setEnabled(false);
            checkNumTv.setText(millisUntilFinished / 1000 + "S");
        }

        @Override
        public void onFinish() {
            // At the end the button is re-enabled in bind mode, otherwise only for an 11-character
            // phone.
            counting = false;
            checkNumTv.setEnabled(isBindPhone || 11 == oPhoneEt.getText().toString().length());
            checkNumTv.setText("发送验证码");
        }
    }

    /*权限申请*/

    private static final int PERMISSION_CALL_PHONE_CODE = 1000;

    /**
     * Single permission checked and requested by the service-call flow.
     */
    String[] permissions = new String[]{Manifest.permission.CALL_PHONE};

    /**
     * EasyPermissions runs this method automatically when the request with code 1000 is granted.
     */
    @AfterPermissionGranted(PERMISSION_CALL_PHONE_CODE)
    protected void callPhone() {
        //拨打客服电话
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding the result lets EasyPermissions fire the granted and denied callbacks and the
        // annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial of the call permission opens the app-settings dialog; an
        // ordinary denial does nothing.
        if (PERMISSION_CALL_PHONE_CODE == requestCode && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限申请")
                    .setRationale("此功能需要拨打电话权限，请在设置中修改权限，以便正常使用呼叫功能")
                    .setPositiveButton("去设置")
                    .setNegativeButton("取消")
                    .build()
                    .show();
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Returns false for every permission, overriding the platform's answer for this activity.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (time != null) {
            // Cancelling stops timer callbacks from updating the views after the activity is
            // destroyed.
            time.cancel();
        }
    }

    PhoneCertificatePresenter mPresenter;
}
