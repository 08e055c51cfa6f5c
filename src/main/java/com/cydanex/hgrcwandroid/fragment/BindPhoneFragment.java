/*
 * Lets the user enter a phone number, request a verification code and submit both to bind the
 * phone, with a BindPhonePresenter doing the requests and reporting back through this fragment's
 * view callbacks. One TextWatcher on both fields turns the clear icon, the code button and the
 * confirm button on or off. A successful code send sets the counting flag and starts a 60-second
 * TimeCount, which keeps the code button off until it finishes. The service row opens a call
 * dialog that places the call directly once CALL_PHONE is granted through EasyPermissions. On a
 * successful bind the number is handed to the host when it is a CompanyPhoneActivity or
 * PeoplePhoneActivity.
 */
package com.cydanex.hgrcwandroid.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.activity.CompanyPhoneActivity;
import com.cydanex.hgrcwandroid.activity.PeoplePhoneActivity;
import com.cydanex.hgrcwandroid.presenter.BindPhonePresenter;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.view.OnMultiClickListener;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the presenter's view: certificateAuthCodeSuccess, bindPhoneSuccess, sendAuthCodeSuccess
 * and interactionFailed are the calls the presenter makes back into it.
 */
public class BindPhoneFragment extends Fragment implements View.OnClickListener, TextWatcher, EasyPermissions.PermissionCallbacks, BindPhonePresenter.IBindPhoneView {
    TextView serviceTv;
    TextView checkNumTv;
    EditText phoneEt;
    EditText checkNumEt;
    Button confirmBtn;
    ImageView clearIv;
    TimeCount timer;
    /**
     * True from a successful code send until the timer finishes; afterTextChanged reads it so that
     * editing the number mid-countdown cannot re-enable the code button.
     */
    private boolean counting;

    BindPhonePresenter mPresenter;
    /**
     * The same array is used for the permission check and for the request, so both always cover
     * the same permission.
     */
    String[] permissions = {Manifest.permission.CALL_PHONE};
    private static final int PERMISSION_CALL_PHONE_CODE = 1000;

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_bind, container, false);

        // 60,000 ms in total with a tick every 1,000 ms, so the label counts down once a second.
        timer = new TimeCount(60 * 1000, 1000);
        // The presenter is given this fragment as its view, so its results arrive in the callbacks
        // further down.
        mPresenter = new BindPhonePresenter(this);

        initToolBar(view);
        // Must run before addListener, which attaches listeners to the fields this fills.
        initView(view);
        addListener();

        return view;
    }

    protected void initToolBar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        TextView titleTv = (TextView) view.findViewById(R.id.toolbar_title);
        titleTv.setText("绑定手机");

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The back arrow finishes the whole host activity rather than only removing this fragment.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    protected void initView(View view) {
        serviceTv = (TextView) view.findViewById(R.id.tv_service);
        checkNumTv = (TextView) view.findViewById(R.id.tv_checknum);
        phoneEt = (EditText) view.findViewById(R.id.et_phone);
        checkNumEt = (EditText) view.findViewById(R.id.et_checknum);
        confirmBtn = (Button) view.findViewById(R.id.btn_confirm);
        clearIv = (ImageView) view.findViewById(R.id.iv_clear);
    }

    protected void addListener() {
        serviceTv.setOnClickListener(this);
        // Only the code button uses an OnMultiClickListener; the service row, confirm button and
        // clear icon go through this fragment's onClick switch.
        checkNumTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                checkCode();
            }
        });
        confirmBtn.setOnClickListener(this);
        clearIv.setOnClickListener(this);
        // Both fields share this watcher, so editing either one re-evaluates every button.
        phoneEt.addTextChangedListener(this);
        checkNumEt.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Ignores the Editable passed in and re-reads both fields, because the call may come from
        // either one. Example: with 10 characters both buttons stay off; at 11 characters with an
        // empty code field the code button follows !counting and confirm stays off.
        if (TextUtils.isEmpty(phoneEt.getText().toString())) { // 没有手机号
            clearIv.setVisibility(View.GONE);
            checkNumTv.setEnabled(false);
            confirmBtn.setEnabled(false);
        } else { // 有手机号
            clearIv.setVisibility(View.VISIBLE);

            // Only the length is checked, not whether the characters are digits.
            if (11 == phoneEt.getText().toString().length()) { // 手机号是11位
                checkNumTv.setEnabled(!counting);
                if (TextUtils.isEmpty(checkNumEt.getText().toString())) {
                	confirmBtn.setEnabled(false);
                } else {
                	confirmBtn.setEnabled(true);
                }
            } else {
                checkNumTv.setEnabled(false);
                confirmBtn.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_service:
                callService();
                break;
            case R.id.btn_confirm:
                bindPhone();
                break;
            case R.id.iv_clear:
                // Clearing the text fires afterTextChanged, which hides this icon and disables
                // both buttons.
                phoneEt.setText("");
                break;
        }
    }

    /**
     * Does not start the countdown itself; the timer starts only when the presenter reports
     * success through sendAuthCodeSuccess.
     */
    protected void checkCode() {
        if (TextUtils.isEmpty(phoneEt.getText().toString())) {
            HGToast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
            phoneEt.requestFocus();
        } else {
            checkNumEt.requestFocus();
            mPresenter.sendAuthCode(phoneEt.getText().toString(), "5");
        }
    }

    /**
     * The progress dialog shown here is hidden again by bindPhoneSuccess or interactionFailed.
     */
    protected void bindPhone() {
        if (TextUtils.isEmpty(phoneEt.getText().toString())) {
            HGToast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(checkNumEt.getText().toString())) {
            HGToast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
        } else {
            ((BaseActivity) getActivity()).showProgressDialog();
            mPresenter.bindPhone(phoneEt.getText().toString(), checkNumEt.getText().toString());
        }
    }

    @Override
    public void certificateAuthCodeSuccess(String mobile, String authCode) {

    }

    @Override
    public void bindPhoneSuccess(String mobile) {
        ((BaseActivity) getActivity()).hideProgressDialog();
        FragmentActivity activity = getActivity();
        HGToast.makeText(activity, "手机绑定成功", Toast.LENGTH_SHORT).show();
        // Any other host type gets only the toast and no onward navigation.
        if (activity instanceof CompanyPhoneActivity) {
            ((CompanyPhoneActivity) activity).gotoNextTotal(mobile);
        } else if (activity instanceof PeoplePhoneActivity) {
            ((PeoplePhoneActivity) activity).gotoNextTotal(mobile);
        }

    }

    @Override
    public void sendAuthCodeSuccess(String msg) {
        // Set before start() so that any text change during the countdown keeps the code button
        // off.
        counting = true;
        timer.start();
    }

    @Override
    public void interactionFailed(String msg) {
        ((BaseActivity) getActivity()).hideProgressDialog();
        HGToast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void callService() {
        new AlertDialog.Builder(getActivity())
                .setTitle("拨打电话")
                .setMessage("4000000000")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If the permission is already held, the call is placed at once. Otherwise
                        // the request is made, and the @AfterPermissionGranted annotation makes
                        // EasyPermissions run callPhone after a grant.
                        if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
                            callPhone();
                        } else {
                            EasyPermissions.requestPermissions(BindPhoneFragment.this, null, PERMISSION_CALL_PHONE_CODE, permissions);
                        }
                        // The dialog is dismissed in both cases, before any permission result
                        // comes in.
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

    @AfterPermissionGranted(PERMISSION_CALL_PHONE_CODE)
    protected void callPhone() {
        // ACTION_CALL starts the call without the dialer's confirmation, which is why CALL_PHONE
        // is required first.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
        getActivity().startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which routes it to onPermissionsGranted or
        // onPermissionsDenied and to the annotated callPhone.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (PERMISSION_CALL_PHONE_CODE == requestCode) {
            // The settings dialog appears only for a permanent denial; an ordinary denial does
            // nothing further.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("权限申请")
                        .setRationale("此功能需要拨打电话权限，请在设置中修改权限，以便正常使用呼叫功能")
                        .setPositiveButton("去设置")
                        .setNegativeButton("取消")
                        .build().show();
            }
        }
    }

    /**
     * Answers false for every permission, so any caller asking this fragment whether to explain a
     * permission is told not to.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The timer is cancelled so that no tick or finish callback writes to the views after the
        // fragment is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * An inner, non-static class, so its callbacks can read and write the fragment's counting flag
     * and views.
     */
    class TimeCount extends CountDownTimer {
        private TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程中触发
            // Disabled on every tick so the button stays off for the whole countdown.
            checkNumTv.setEnabled(false);

            // Integer division drops the fraction; for example, 45,300 ms left shows "45S".
            checkNumTv.setText(millisUntilFinished / 1000 + "S");
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // At the end only an 11-character number re-enables the button.
            counting = false;
            // Uses the same 11-character rule as afterTextChanged.
            if (11 != phoneEt.getText().toString().length()) {
                checkNumTv.setEnabled(false);
            } else {
                checkNumTv.setEnabled(true);
            }

            checkNumTv.setText("获取验证码");
        }
    }

}
