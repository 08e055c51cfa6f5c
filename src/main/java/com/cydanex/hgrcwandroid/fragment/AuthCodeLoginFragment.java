/*
 * Runs the SMS-code login screen. The phone and code fields drive which buttons are enabled, and a
 * 60-second CountDownTimer locks the code button after each send. Login, code sending and protocol
 * loading go through AuthCodeLoginPresenter, which answers through the IAuthCodeLoginView
 * callbacks below. WeChat login sends an OpenSDK auth request, and the result comes back through a
 * WxAuthResultReceiver registered in onCreateView and unregistered in onDestroy. Every successful
 * login, by code or by WeChat, ends in loginSuccess, which uses goon to pick the next activity.
 */
package com.cydanex.hgrcwandroid.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.AccountBindingActivity;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.activity.ChooseIdentityActivity;
import com.cydanex.hgrcwandroid.activity.CompanyInfoEditActivity;
import com.cydanex.hgrcwandroid.activity.LoginActivity;
import com.cydanex.hgrcwandroid.activity.MainActivity;
import com.cydanex.hgrcwandroid.activity.PeopleInfoEditActivity;
import com.cydanex.hgrcwandroid.activity.ServiceActivity;
import com.cydanex.hgrcwandroid.application.MyApplication;
import com.cydanex.hgrcwandroid.bean.LoginUser;
import com.cydanex.hgrcwandroid.presenter.AuthCodeLoginPresenter;
import com.cydanex.hgrcwandroid.receiver.WxAuthResultReceiver;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.cydanex.hgrcwandroid.view.OnMultiClickListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The fragment is its own click listener, TextWatcher, presenter view, permission callback and
 * WeChat auth listener, so each of those events arrives as a method of this class.
 */
public class AuthCodeLoginFragment extends Fragment implements View.OnClickListener, AuthCodeLoginPresenter.IAuthCodeLoginView,
        TextWatcher, EasyPermissions.PermissionCallbacks, WxAuthResultReceiver.WxAuthInterface {
    TextView passLoginTv;
    TextView checkNumTv;
    TextView protocolTv;
    TextView privacyTv;
    TextView serviceTv;
    private CheckBox agreeCb;
    TextView agreeTv;
    EditText phoneEt;
    EditText checkNumEt;
    ImageView clearIv;
    Button loginBtn;
    ImageView weixinIv;
    private static final int PERMISSION_CALL_PHONE_CODE = 1000;
    String[] permissions = {Manifest.permission.CALL_PHONE};
    TimeCount timer;
    /**
     * True from sendAuthCodeSuccess until TimeCount.onFinish; afterTextChanged reads it so that
     * editing the phone during a countdown cannot re-enable the code button.
     */
    boolean counting;
    String loginTag;
    AuthCodeLoginPresenter mPresenter;

    public AuthCodeLoginFragment() {
    }

    public AuthCodeLoginFragment(String loginTag) {
        this.loginTag = loginTag;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_authcode,null,false);
        // 60000 ms in 1000 ms steps, so the code button counts down about once a second from
        // roughly 60 and then unlocks.
        timer = new TimeCount(60000, 1000);
        mPresenter = new AuthCodeLoginPresenter(this);
        // One receiver object serves all three auth actions; it is created before registration so
        // the callbacks below have a target.
        mReceiver = new WxAuthResultReceiver(this);
        if(getActivity()!=null){
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Registration is
            // skipped when the fragment has no activity yet.
            ContextCompat.registerReceiver(getActivity(), mReceiver, new IntentFilter(WxAuthResultReceiver.ACTION_WX_AUTH_SUCCESS), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(getActivity(), mReceiver, new IntentFilter(WxAuthResultReceiver.ACTION_WX_AUTH_FAILED), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(getActivity(), mReceiver, new IntentFilter(WxAuthResultReceiver.ACTION_WX_AUTH_CANCEL), ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        initView(view);
        addListener();
        return view;
    }

    protected void initView(View view) {
        passLoginTv = view.findViewById(R.id.tv_passLogin);
        checkNumTv = view.findViewById(R.id.tv_checknum);
        protocolTv = view.findViewById(R.id.tv_protocol);
        privacyTv = view.findViewById(R.id.tv_privacy);
        serviceTv = view.findViewById(R.id.tv_service);
        agreeTv = view.findViewById(R.id.agree_tv);
        agreeCb = view.findViewById(R.id.cb_agree);
        phoneEt = view.findViewById(R.id.et_phone);
        checkNumEt = view.findViewById(R.id.et_checknum);
        clearIv = view.findViewById(R.id.iv_clear);
        loginBtn = view.findViewById(R.id.btn_login);
        weixinIv = view.findViewById(R.id.iv_weixin);

        // The text watchers are attached only later, in addListener, so setText here does not run
        // afterTextChanged; the clear icon and the code button are therefore set by hand. A saved
        // value of exactly 11 characters unlocks the code button; any other length leaves it in
        // its layout state.
        try {
            if (!TextUtils.isEmpty(SharedPreferencesHelper.getInstance(getActivity())
                    .getStringValue("userphone"))) {
                phoneEt.setText(SharedPreferencesHelper.getInstance(getActivity()).getStringValue("userphone"));
                // Puts the cursor at the end of the restored number.
                phoneEt.setSelection(phoneEt.getText().length());
                clearIv.setVisibility(View.VISIBLE);
                if (phoneEt.getText().length() == 11) {
                    checkNumTv.setEnabled(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goBack(View v) {
        getActivity().onBackPressed();
    }

    protected void addListener() {
        // Login, code sending and WeChat use OnMultiClickListener instead of this class's onClick,
        // so they never reach the switch below.
        loginBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                login();
            }
        });
        passLoginTv.setOnClickListener(this);
        protocolTv.setOnClickListener(this);
        privacyTv.setOnClickListener(this);
        agreeTv.setOnClickListener(this);
        checkNumTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                checkCode();
            }
        });
        weixinIv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // WeChat login needs the agreement checkbox just as phone login does, but here the
                // check runs before any progress dialog is shown.
                if(!agreeCb.isChecked()){
                    Toast.makeText(getActivity(), "请阅读并勾选协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                weixinLogin();
            }
        });
        serviceTv.setOnClickListener(this);
        phoneEt.addTextChangedListener(this);
        checkNumEt.addTextChangedListener(this);
        clearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the field fires afterTextChanged, which hides this icon and disables
                // both buttons.
                phoneEt.setText("");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only views registered with this listener reach here: the password-login link, the two
        // protocol links, the service link and the agreement label.
        switch (v.getId()) {
            case R.id.tv_passLogin:
                if(getActivity() != null){
                    ((LoginActivity)getActivity()).changeMyLoginMethod(1);
                }
                break;
            case R.id.tv_protocol:
                gotoServiceProtocol();
                break;
            case R.id.tv_privacy:
                gotoPrivacyProtocol();
                break;
            case R.id.tv_service:
                callService();
                break;
            case R.id.agree_tv:
                // Tapping the agreement text toggles the checkbox, so the label acts as a larger
                // hit area.
                agreeCb.setChecked(!agreeCb.isChecked());
                break;
        }
    }

    /**
     * 跳转到服务条款
     */
    private void gotoServiceProtocol() {
        // The loaded title and content are shown by loadServiceProtocolSuccess, which opens
        // ServiceActivity with them as extras.
        mPresenter.loadServiceProtocol();
    }

    /**
     * 服务条款加载成功
     */
    @Override
    public void loadServiceProtocolSuccess(String title, String content) {
        Intent intent = new Intent(getContext(), ServiceActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        getContext().startActivity(intent);
    }

    /**
     * 跳转到隐私政策
     */
    private void gotoPrivacyProtocol() {
        // Works like gotoServiceProtocol; the loaded page opens through loadPrivacyProtocolSuccess
        // in the same ServiceActivity.
        mPresenter.loadPrivacyProtocol();
    }

    /**
     * 隐私政策加载成功
     */
    @Override
    public void loadPrivacyProtocolSuccess(String title, String content) {
        Intent intent = new Intent(getContext(), ServiceActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        getContext().startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both fields share this watcher, so every edit recomputes all three controls from the
        // current text. Example: an 11-character phone with an empty code field enables the code
        // button (unless counting) and disables login. A 10-character phone disables both,
        // whatever the code field holds.
        if (TextUtils.isEmpty(phoneEt.getText().toString())) {
            checkNumTv.setEnabled(false);
            loginBtn.setEnabled(false);
            clearIv.setVisibility(View.GONE);
        } else {
            clearIv.setVisibility(View.VISIBLE);
            if (phoneEt.getText().toString().length() == 11) {
                checkNumTv.setEnabled(!counting);
                if (TextUtils.isEmpty(checkNumEt.getText().toString())) {
                    loginBtn.setEnabled(false);
                } else {
                    loginBtn.setEnabled(true);
                }
            } else {
                checkNumTv.setEnabled(false);
                loginBtn.setEnabled(false);
            }
        }
    }

    protected void login() {
        MobclickAgent.onEvent(getActivity(), "login");
        // Checks run in order: phone, then code, then agreement, and only the first failure is
        // reported. The button state from afterTextChanged does not replace these checks.
        if (TextUtils.isEmpty(phoneEt.getText().toString())) {
            HGToast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(checkNumEt.getText().toString())) {
            HGToast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (!agreeCb.isChecked()) {
            Toast.makeText(getActivity(), "请阅读并勾选协议", Toast.LENGTH_SHORT).show();
            // Focus moves to the code field so the keyboard can be hidden through the window token
            // of the focused view.
            checkNumEt.requestFocus();
            if (checkNumEt.hasFocus()) {
                InputMethodManager imm = (InputMethodManager) checkNumEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else {
            ((BaseActivity) getActivity()).showProgressDialog();
            String userPhone = phoneEt.getText().toString();
            // The number is saved before the request is sent, so initView restores it on the next
            // visit even if this login fails.
            SharedPreferencesHelper.getInstance(getActivity()).putStringValue("userphone", userPhone);
            // The progress dialog shown above stays until loginSuccess or interactionFailed hides
            // it.
            mPresenter.login(userPhone, checkNumEt.getText().toString());
            checkNumEt.requestFocus();
            if (checkNumEt.hasFocus()) {
                InputMethodManager imm = (InputMethodManager) checkNumEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    protected void checkCode() {
        if (TextUtils.isEmpty(phoneEt.getText().toString())) {
            HGToast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
            phoneEt.requestFocus();
        } else {
            // The countdown does not start here; it starts only in sendAuthCodeSuccess, so a
            // failed send leaves the button usable.
            checkNumEt.requestFocus();
            mPresenter.sendAuthCode(phoneEt.getText().toString(),"1");
        }

    }

    protected void weixinLogin() {
        // Marks a WeChat auth in progress; each of authSuccess, authCancel and authFailed resets
        // it to 0.
        MyApplication.wxState = 1;
        ((BaseActivity)getActivity()).showProgressDialog();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "hgrcw";
        // The result is not returned here; it arrives later as a broadcast to mReceiver, which
        // calls one of the auth methods below.
        MyApplication.wxApi.sendReq(req);
    }

    class TimeCount extends CountDownTimer {

        private TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled on every tick, not only once, so a text change that re-enables the button
            // mid-count is overridden within a second.
            checkNumTv.setEnabled(false);
            // Integer division drops the remainder: 45500 ms left shows "45S".
            checkNumTv.setText(millisUntilFinished / 1000 + "S");
        }

        @Override
        public void onFinish() {
            // After the countdown the button is re-enabled only when the phone has exactly 11 characters.
            counting = false;
            if(phoneEt.getText().toString().length() != 11){
                checkNumTv.setEnabled(false);
            }else{
                checkNumTv.setEnabled(true);
            }
            checkNumTv.setText("获取验证码");
        }
    }

    @Override
    public void certificateAuthCodeSuccess(String mobile, String authCode) {

    }

    @Override
    public void sendAuthCodeSuccess(String authCode) {
        // The flag is set before start so that afterTextChanged runs during the first tick already
        // see it.
        counting = true;
        timer.start();
    }

    @Override
    public void loginSuccess(final LoginUser user) {
        // When is_pre is 1, a non-cancelable dialog stays for 3 seconds before goon runs.
        // Otherwise goon runs at once. In both cases the progress dialog is hidden right away.
        if (1 == user.getIs_pre()) {
            final Dialog dialog = new Dialog(getActivity(), R.style.hongbaoDialog);
            dialog.setContentView(R.layout.layout_hongbao);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed task can outlive the fragment; with no activity it returns
                    // without dismissing or navigating.
                    if (getActivity() == null) {
                        return;
                    }
                    dialog.dismiss();
                    goon(user);
                }
            }, 3000);
        } else {
            goon(user);
        }
        ((BaseActivity)getActivity()).hideProgressDialog();
    }

    public void goon(LoginUser data) {
        // The first matching branch wins. For example, usertype 10 with getNone "1" goes to
        // ChooseIdentityActivity, not PeopleInfoEditActivity. Only the 404 branch stores data
        // through dealLoginDataWX, turns autoLogin off and leaves the login activity open; every
        // other branch finishes it.
        if (404 == data.getUsertype()) {
            LoginUser.dealLoginDataWX(data);
            AccountBindingActivity.show(getActivity());
            SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putBooleanValue("autoLogin", false);
        } else if (10 == data.getUsertype()) {
            LoginUser.dealLoginData(data);
            ChooseIdentityActivity.show(getActivity());
            getActivity().finish();
        } else if ("1".equals(data.getNone())) {
            LoginUser.dealLoginData(data);
            Intent intent = new Intent(getActivity(), PeopleInfoEditActivity.class);
            // The "7000" and "8000" type extras are passed through as-is to the two edit screens.
            intent.putExtra("type", "7000");
            getActivity().startActivity(intent);
            getActivity().finish();
        } else if ("1".equals(data.getCompanyNone())) {
            LoginUser.dealLoginData(data);
            Intent intent = new Intent(getActivity(), CompanyInfoEditActivity.class);
            intent.putExtra("type", "8000");
            getActivity().startActivity(intent);
            getActivity().finish();
        } else {
            LoginUser.dealLoginData(data);
            MainActivity.show(getActivity());
            getActivity().finish();
        }
    }

    @Override
    public void interactionFailed(String errorMsg) {
        // Shared failure path for all presenter calls; it also hides the progress dialog opened by
        // login or weixinLogin.
        HGToast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        ((BaseActivity)getActivity()).hideProgressDialog();
    }

    protected void callService() {
        new AlertDialog.Builder(getActivity())
                .setTitle("拨打电话")
                .setMessage("4001234567")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // With the permission already held the call starts at once. Otherwise the
                        // system prompt is shown, and on a grant EasyPermissions calls callPhone
                        // again through its annotation.
                        if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
                            callPhone();
                        } else {
                            EasyPermissions.requestPermissions(AuthCodeLoginFragment.this, null, PERMISSION_CALL_PHONE_CODE, permissions);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();
    }

    WxAuthResultReceiver mReceiver;


    @Override
    public void authSuccess(String code) {
        MyApplication.wxState = 0;
        // The auth code goes to the presenter's one-argument login. The progress dialog from
        // weixinLogin stays open until loginSuccess or interactionFailed.
        mPresenter.login(code);
    }

    @Override
    public void authCancel() {
        MyApplication.wxState = 0;
        ((BaseActivity)getActivity()).hideProgressDialog();
        HGToast.makeText(getActivity(), "取消授权", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void authFailed() {
        MyApplication.wxState = 0;
        ((BaseActivity)getActivity()).hideProgressDialog();
        HGToast.makeText(getActivity(), "授权失败", Toast.LENGTH_SHORT).show();
    }

    @AfterPermissionGranted(PERMISSION_CALL_PHONE_CODE)
    protected void callPhone() {
        // ACTION_CALL starts the call directly without the dialer confirming, which is why
        // CALL_PHONE is needed.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567"));
        getActivity().startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (PERMISSION_CALL_PHONE_CODE == requestCode) {
            // Only a permanent denial leads to the settings dialog; an ordinary denial does
            // nothing, so the user can tap the service link again to be asked again.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("权限申请")
                        .setRationale("此功能需要拨打电话权限，请在设置中修改权限，以便正常使用呼叫功能")
                        .setPositiveButton("去设置")
                        .setNegativeButton("取消")
                        .build()
                        .show();
            }
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        // Always reports that no rationale is needed for any permission.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending onTick and onFinish calls from touching this fragment's views
        // after it is destroyed.
        if(timer!=null)
        {
            timer.cancel();
        }
        if(mReceiver!=null)
        {
            // One unregister call removes the receiver from all three filters it was registered
            // with.
            getActivity().unregisterReceiver(mReceiver);
        }
    }
}
