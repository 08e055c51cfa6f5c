/*
 * Lets the user replace the bound mobile number: it shows the old number passed in the arguments,
 * takes a new 11-character number and a verification code, and asks BindPhonePresenter first to
 * send a code and then to bind. afterTextChanged turns the code link and the confirm button on or
 * off from both fields and the counting flag. sendAuthCodeSuccess starts a 60-second TimeCount
 * that shows the seconds left on the link and then restores it. The presenter's callbacks hide the
 * progress dialog that bindPhone shows and report by toast, and on success the new number goes to
 * PeoplePhoneActivity. A separate dialog places a phone call, asking for CALL_PHONE through
 * EasyPermissions first if it is not yet granted.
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

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.activity.PeoplePhoneActivity;
import com.cydanex.hgrcwandroid.presenter.BindPhonePresenter;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.view.OnMultiClickListener;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * @ describe 个人中心-绑定手机号页面
 */

public class PeopleChangePhoneFragment extends Fragment implements View.OnClickListener
        , TextWatcher, EasyPermissions.PermissionCallbacks, BindPhonePresenter.IBindPhoneView {
    /**
     * Bundle key that newInstance writes the old number under and onCreateView reads it back from.
     */
    private static final String MOBILE = "mobile";

    TextView phoneTv;
    TextView serviceTv;
    TextView checkNumTv;
    EditText phoneEt;
    EditText checkNumEt;
    Button confirmBtn;
    ImageView clearIv;

    TimeCount timer;
    /**
     * True from sendAuthCodeSuccess until TimeCount.onFinish, so typing during the countdown
     * cannot re-enable the code link in afterTextChanged.
     */
    boolean counting;

    BindPhonePresenter mPresenter;

    /**
     * Only displayed in phoneTv and never sent to the presenter.
     */
    String oldMobile;

    // 拨号服务相关参数
    private static final int PERMISSION_CALL_PHONE_CODE = 1000;

    String[] permissions = new String[]{Manifest.permission.CALL_PHONE};

    /**
     * Storing the number in the fragment arguments means onCreateView can read it even after the
     * framework recreates the fragment.
     */
    public static PeopleChangePhoneFragment newInstance(String oldMobile) {
        PeopleChangePhoneFragment fragment = new PeopleChangePhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MOBILE, oldMobile);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_people_phone_change, container, false);

        // Runs 60000 ms with a tick every 1000 ms. It is created here but only started by
        // sendAuthCodeSuccess.
        timer = new TimeCount(60000, 1000);

        mPresenter = new BindPhonePresenter(this);

        // Expects the fragment to have been built by newInstance, otherwise there are no arguments
        // to read.
        oldMobile = getArguments().getString(MOBILE);

        // oldMobile must be set before initView displays it, and initView must find the views
        // before addListener attaches to them.
        initToolBar(view);
        initView(view);
        addListener();

        return view;
    }

    protected void initToolBar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        TextView titleTv = (TextView) view.findViewById(R.id.toolbar_title);

        titleTv.setText("修改手机号");

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The navigation icon finishes the whole host activity instead of popping this fragment.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    protected void initView(View view) {
        phoneTv = (TextView) view.findViewById(R.id.tv_phone);
        serviceTv = (TextView) view.findViewById(R.id.tv_service);
        checkNumTv = (TextView) view.findViewById(R.id.tv_checknum);
        phoneEt = (EditText) view.findViewById(R.id.et_phone);
        checkNumEt = (EditText) view.findViewById(R.id.et_checknum);
        confirmBtn = (Button) view.findViewById(R.id.btn_confirm);
        clearIv = (ImageView) view.findViewById(R.id.iv_clear);

        phoneTv.setText(oldMobile);
    }

    protected void addListener() {
        serviceTv.setOnClickListener(this);
        // The code link gets its own OnMultiClickListener, so it is not handled in this fragment's
        // onClick switch.
        checkNumTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                checkCode();
            }
        });
        confirmBtn.setOnClickListener(this);
        clearIv.setOnClickListener(this);

        // Both fields share one watcher, and afterTextChanged ignores its argument and rereads
        // both fields.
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
        // With an empty number the link and the button are disabled. With 10 characters they stay
        // disabled. With 11 characters and an empty code, the link is enabled unless counting and
        // the button stays off. With 11 characters and the code "1234", the button is enabled.
        if (TextUtils.isEmpty(phoneEt.getText().toString())) {
            clearIv.setVisibility(View.GONE);
            confirmBtn.setEnabled(false);
            checkNumTv.setEnabled(false);
        } else {
            clearIv.setVisibility(View.VISIBLE);
            if (11 == phoneEt.getText().toString().length()) {
                checkNumTv.setEnabled(!counting);
                if (TextUtils.isEmpty(checkNumEt.getText().toString())) {
                    confirmBtn.setEnabled(false);
                } else {
                    confirmBtn.setEnabled(true);
                }
            } else {
                confirmBtn.setEnabled(false);
                checkNumTv.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                bindPhone();
                break;
            case R.id.iv_clear:
                // Setting empty text fires afterTextChanged, which hides this icon and disables
                // the button and the link.
                phoneEt.setText("");
                break;
            case R.id.tv_service:
                callService();
                break;
        }
    }

    /**
     * Reached only from the code link. Focus moves to the code field before the request, and the
     * "5" type argument is passed through unchanged.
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
     * The progress dialog is shown only once both fields are non-empty. bindPhoneSuccess or
     * interactionFailed hides it again.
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

    /**
     * The host activity must be a PeoplePhoneActivity, which the casts also treat as a
     * BaseActivity.
     */
    @Override
    public void bindPhoneSuccess(String newMobile) {
        ((BaseActivity) getActivity()).hideProgressDialog();
        HGToast.makeText(getActivity(), "手机绑定成功", Toast.LENGTH_SHORT).show();

        // 至示意页
        ((PeoplePhoneActivity)getActivity()).gotoNextTotal(newMobile);
    }

    @Override
    public void certificateAuthCodeSuccess(String notify, String mobile) {

    }

    @Override
    public void sendAuthCodeSuccess(String notify) {
        // The flag is set before the timer starts so any text change during the countdown keeps
        // the link disabled.
        counting = true;
        timer.start();
    }

    /**
     * Hides the dialog unconditionally and then shows the presenter's message.
     */
    @Override
    public void interactionFailed(String msg) {
        ((BaseActivity) getActivity()).hideProgressDialog();
        HGToast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Declared as an inner class so the ticks can reach checkNumTv, phoneEt and counting.
     */
    class TimeCount extends CountDownTimer {
        private TimeCount(long millisInfuture, long countDownInterval) {
            super(millisInfuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The link stays disabled while the countdown runs.
            checkNumTv.setEnabled(false);
            // Integer division drops the remainder, so 59400 ms shows as "59S".
            checkNumTv.setText((millisUntilFinished / 1000) + "S");
        }

        @Override
        public void onFinish() {
            // When the countdown ends, only an 11-character number re-enables the link.
            counting = false;
            if (11 != phoneEt.getText().toString().length()) {
                checkNumTv.setEnabled(false);
            } else {
                checkNumTv.setEnabled(true);
            }
            // Puts back the original label ("get code") that the ticks replaced.
            checkNumTv.setText("获取验证码");
        }
    }

    /**
     * Whether the call runs at once or waits for a permission request, the dialog is dismissed
     * right after the positive button.
     */
    protected void callService() {
        new AlertDialog.Builder(getActivity()).setTitle("拨打电话")
                .setMessage("4000123456")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
                            callPhone();
                        } else {
                            // No rationale text is given. Once the user grants the permission,
                            // EasyPermissions runs callPhone through the matching
                            // @AfterPermissionGranted code.
                            EasyPermissions.requestPermissions(PeopleChangePhoneFragment.this, null,
                                    PERMISSION_CALL_PHONE_CODE, permissions);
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

    @AfterPermissionGranted(PERMISSION_CALL_PHONE_CODE)
    protected void callPhone() {
        // ACTION_CALL starts the call directly instead of opening the dialer, which is why
        // CALL_PHONE is required.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000123456"));
        getActivity().startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the result to EasyPermissions is what fires onPermissionsDenied and the
        // annotated callPhone.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 交给 EasyPermissions 处理授权结果
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * A plain denial does nothing. Only a permanent denial opens the dialog that leads to the
     * app's system settings.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

        // 权限拒绝
        if (PERMISSION_CALL_PHONE_CODE == requestCode
                && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle("权限申请")
                    .setRationale("此功能需要拨打电话权限，请在设置中修改权限，以便正常使用呼叫功能")
                    .setPositiveButton("去设置")
                    .setNegativeButton("取消")
                    .build()
                    .show();
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String s) {
        return false;
    }

    @Override
    public void onDestroy() {
        // Cancelling stops later ticks from touching views of a destroyed fragment.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }
}
