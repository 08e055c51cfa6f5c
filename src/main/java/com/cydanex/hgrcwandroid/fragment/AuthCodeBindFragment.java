/*
 * Phone-plus-SMS-code login screen hosted in AccountBindingActivity. The fragment creates an
 * AccountAuthCodeBindPresenter with itself as the view: taps call sendAuthCode, login or
 * loadServiceProtocol, and the presenter answers through the IAccountAuthCodeBindView callbacks.
 * One TextWatcher on both text fields keeps the clear icon, the code button and the login button
 * in step with the input. A 60-second CountDownTimer and the counting flag keep the code button
 * disabled until the countdown ends. After a successful login the fragment may show a three-second
 * overlay, then opens ChooseIdentityActivity or MainActivity, broadcasts a page-finish action and
 * finishes the host activity.
 */
package com.cydanex.hgrcwandroid.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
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
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.AccountBindingActivity;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.activity.ChooseIdentityActivity;
import com.cydanex.hgrcwandroid.activity.MainActivity;
import com.cydanex.hgrcwandroid.activity.ServiceActivity;
import com.cydanex.hgrcwandroid.bean.LoginUser;
import com.cydanex.hgrcwandroid.presenter.AccountAuthCodeBindPresenter;
import com.cydanex.hgrcwandroid.receiver.FinishPageReceiver;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.cydanex.hgrcwandroid.view.OnMultiClickListener;
import com.umeng.analytics.MobclickAgent;

public class AuthCodeBindFragment extends Fragment implements View.OnClickListener, TextWatcher, AccountAuthCodeBindPresenter.IAccountAuthCodeBindView {
    TextView passLoginTv, checkNumTv, protocolTv;
    EditText phoneEt, checkNumEt;
    ImageView clearIv;
    Button loginBtn;
    /**
     * Created once in onCreateView, started by sendAuthCodeSuccess and cancelled in onDestroy.
     */
    TimeCount timer;
    /**
     * True from a successful code send until the countdown finishes; afterTextChanged reads it so
     * that typing cannot re-enable the code button mid-countdown.
     */
    boolean counting;
    AccountAuthCodeBindPresenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the layout's root are ignored.
        View view = inflater.inflate(R.layout.fragment_bind_authcode, null, false);
        // 设置时间为60秒,每秒回调一次
        timer = new TimeCount(60000, 1000);
        mPresenter = new AccountAuthCodeBindPresenter(this);
        initToolBar(view);
        initView(view);
        // Runs after initView because it uses the view fields that initView assigns.
        addListener();
        return view;
    }

    /**
     * The host must be an AppCompatActivity or the casts throw. Back navigation finishes the whole
     * activity, not just this fragment.
     */
    protected void initToolBar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    protected void initView(View view) {
        passLoginTv = view.findViewById(R.id.tv_passLogin);
        checkNumTv = view.findViewById(R.id.tv_checknum);
        protocolTv = view.findViewById(R.id.tv_protocol);
        phoneEt = view.findViewById(R.id.et_phone);
        checkNumEt = view.findViewById(R.id.et_checknum);
        clearIv = view.findViewById(R.id.iv_clear);
        loginBtn = view.findViewById(R.id.btn_login);

        // Prefills the phone number that login() saved. setText runs before addListener attaches
        // the watcher, so a saved 11-character number has to enable the code button here by hand.
        if (!TextUtils.isEmpty(SharedPreferencesHelper.getInstance(getActivity()).getStringValue("userphone"))) {
            phoneEt.setText(SharedPreferencesHelper.getInstance(getActivity()).getStringValue("userphone"));
            phoneEt.setSelection(phoneEt.getText().length());
            clearIv.setVisibility(View.VISIBLE);

            if (phoneEt.getText().length() == 11) {
                checkNumTv.setEnabled(true);
            }
        }
    }

    protected void addListener() {
        loginBtn.setOnClickListener(this);
        passLoginTv.setOnClickListener(this);
        protocolTv.setOnClickListener(this);
        checkNumTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                checkCode();
            }
        });
        phoneEt.addTextChangedListener(this);
        checkNumEt.addTextChangedListener(this);
        clearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers afterTextChanged, which hides this icon and disables
                // both buttons.
                phoneEt.setText("");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_protocol: // 用户服务协议
                mPresenter.loadServiceProtocol();
                break;
            case R.id.btn_login:
                login();
                break;
            // The host must be an AccountBindingActivity; the cast fails otherwise.
            case R.id.tv_passLogin:  // 密码登录
                ((AccountBindingActivity) getActivity()).changeMyLoginMethod(1);
                break;
        }
    }

    @Override
    public void loadServiceProtocolSuccess(String title, String content) {
        Intent intent = new Intent(getContext(), ServiceActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        getContext().startActivity(intent);
    }

    @Override
    public void certificateAuthCodeSuccess(String mobile, String authCode) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Shared by both EditTexts, so it re-evaluates the whole form whichever field changed.
     * Example: an 11-character phone, an empty code and no countdown enable the code button and
     * disable login; typing one code digit then enables login; a 10-character phone disables both
     * buttons.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(phoneEt.getText().toString())) {
            checkNumTv.setEnabled(false);
            loginBtn.setEnabled(false);
            clearIv.setVisibility(View.GONE);
        } else {
            clearIv.setVisibility(View.VISIBLE);
            if (11 == phoneEt.getText().toString().length()) {
                // The !counting condition keeps the code button off while the countdown runs, even
                // though a valid phone length would otherwise enable it.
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

    /**
     * Only checks for empty fields here; the 11-character rule is enforced through the button
     * states, not in this method.
     */
    protected void login() {
        MobclickAgent.onEvent(getActivity(), "login");//自定义事件
        if (TextUtils.isEmpty(phoneEt.getText().toString())) {
            HGToast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(checkNumEt.getText().toString())) {
            HGToast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
        } else {
            ((BaseActivity) getActivity()).showProgressDialog();
            String mobile = phoneEt.getText().toString();
            // The phone is saved before the request, so initView prefills it next time even if
            // this login fails.
            SharedPreferencesHelper.getInstance(getActivity()).putStringValue("userphone", mobile);
            mPresenter.login(mobile, checkNumEt.getText().toString());
        }
    }

    /**
     * Focus moves to the code field before the request. The countdown starts only in
     * sendAuthCodeSuccess, so a failed send leaves the button usable.
     */
    protected void checkCode() {
        if (TextUtils.isEmpty(phoneEt.getText().toString())) {
            HGToast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
            phoneEt.requestFocus();
        } else {
            checkNumEt.requestFocus();
            mPresenter.sendAuthCode(phoneEt.getText().toString(), "1");
        }
    }

    @Override
    public void loginSuccess(final LoginUser loginUser) {
        // An is_pre of 1 shows a non-cancelable overlay for 3000 ms before continuing, and any
        // other value continues at once. The progress dialog is hidden right away in both cases.
        if (1 == loginUser.getIs_pre()) {
            //新手领红包,悬浮层
            final Dialog dialog = new Dialog(getActivity(), R.style.hongbaoDialog);
            dialog.setContentView(R.layout.layout_hongbao);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The fragment may have been detached during the delay; returning here avoids
                    // calling goon with no activity.
                    if (getActivity() == null) {
                        return;
                    }
                    dialog.dismiss();
                    goon(loginUser);
                }
            }, 3000);

        } else {
            goon(loginUser);
        }

        ((BaseActivity) getActivity()).hideProgressDialog();
    }

    /**
     * A usertype of 10 opens ChooseIdentityActivity and any other value opens MainActivity. It
     * then sends FinishPageReceiver.ACTION_PAGE_FINISH to any registered receivers and finishes
     * the host activity.
     */
    public void goon(LoginUser loginUser) {
        if (10 == loginUser.getUsertype()) {
            ChooseIdentityActivity.show(getActivity());
        } else {
            MainActivity.show(getActivity());
        }
        getActivity().sendBroadcast(new Intent(FinishPageReceiver.ACTION_PAGE_FINISH));
        getActivity().finish();
    }

    @Override
    public void sendAuthCodeSuccess(String result) {
        // Set before the timer starts, so a text change during the countdown cannot re-enable the
        // code button.
        counting = true;
        timer.start();
    }

    /**
     * Hides the progress dialog that login() showed, then shows the presenter's message as a
     * toast.
     */
    @Override
    public void interactionFailed(String resultCode) {
        ((BaseActivity) getActivity()).hideProgressDialog();
        HGToast.makeText(getActivity(), resultCode, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching views after the fragment is
        // destroyed.
        if (null != timer) {
            timer.cancel();
        }
    }

    /**
     * A non-static inner class, so each tick can update the fragment's views and its counting
     * flag.
     */
    class TimeCount extends CountDownTimer {

        private TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程
            // Disabled on every tick so the button stays off for the whole countdown.
            checkNumTv.setEnabled(false);
            // Integer division truncates the remaining time; for example, 59400 ms remaining shows
            // 59S.
            checkNumTv.setText((millisUntilFinished / 1000) + "S");
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // After the countdown, only an 11-character phone text re-enables the button.
            counting = false;
            if (11 != phoneEt.getText().toString().length()) {
                checkNumTv.setEnabled(false);
            } else {
                checkNumTv.setEnabled(true);
            }
            // Restores the button label that the seconds text replaced during the countdown.
            checkNumTv.setText("获取验证码");
        }
    }
}
