/*
 * Lets the user bind a phone number again: the number field is prefilled from the fragment
 * arguments, a tap on the code text asks BindPhonePresenter to send a verification code, and the
 * confirm button submits the field's number together with the typed code. The presenter answers
 * through the IBindPhoneView callbacks on this fragment. sendAuthCodeSuccess starts a 60-second
 * TimeCount that locks the code text, and bindPhoneSuccess hands the bound number to the host. The
 * host must be a CompanyPhoneActivity, a BaseActivity and an AppCompatActivity, since the toolbar
 * setup and the callbacks cast getActivity() to each of these.
 */
package com.cydanex.hgrcwandroid.fragment;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.activity.CompanyPhoneActivity;
import com.cydanex.hgrcwandroid.presenter.BindPhonePresenter;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.view.OnMultiClickListener;

/**
 * 再次绑定手机号
 */

public class CompanyPhoneRepeatBindFragment extends Fragment implements View.OnClickListener, TextWatcher, BindPhonePresenter.IBindPhoneView {

    /**
     * Screen for binding a phone number again. It requests a code for the number in the field, then
     * submits the number field and the code together.
     */
    TextView checkNumTv;
    EditText phoneEt, checkNumEt;
    Button confirmBtn;

    //计时器
    TimeCount timer;

    /**
     * Bundle key shared by newInstance, which writes the number, and onCreateView, which reads it
     * into mobile.
     */
    private static final String MOBILE = "mobile";
    String mobile;

    BindPhonePresenter mPresenter;

    public CompanyPhoneRepeatBindFragment() {
        // Required empty public constructor
    }

    /**
     * Factory to use: onCreateView reads the number back from these arguments, so an instance made
     * with the bare constructor has no arguments to read.
     */
    public static CompanyPhoneRepeatBindFragment newInstance(String mobile) {
        CompanyPhoneRepeatBindFragment fragment = new CompanyPhoneRepeatBindFragment();
        Bundle args = new Bundle();
        args.putString(MOBILE, mobile);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_phone_bind_repeat, container, false);
        // 60 000 ms in total with a 1 000 ms interval, so the code text counts down about 60
        // ticks. The timer is built here but is only started by sendAuthCodeSuccess.
        timer = new TimeCount(60 * 1000L, 1 * 1000L);
        mobile = getArguments().getString(MOBILE);
        // The presenter keeps this fragment as its view and answers through the callbacks below.
        mPresenter = new BindPhonePresenter(this);
        // initView must run before addListener, because the listeners are attached to the views
        // that initView looks up.
        initToolBar(view);
        initView(view);
        addListener();
        return view;
    }

    protected void initToolBar(@NonNull View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView title = view.findViewById(R.id.toolbar_title);
        title.setText("手机绑定");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The back arrow closes the whole host activity, not just this fragment.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    /**
     * A subclass that overrides this must call super, so the view fields are set before
     * addListener uses them.
     */
    @CallSuper
    protected void initView(@NonNull View view) {
        checkNumTv = view.findViewById(R.id.tv_checknum);
        phoneEt = view.findViewById(R.id.et_phone);
        checkNumEt = view.findViewById(R.id.et_checknum);
        confirmBtn = view.findViewById(R.id.btn_confirm);
        // Prefilled with the argument number; the code request and bindPhone both use whatever this
        // field holds.
        phoneEt.setText(mobile);
    }

    @CallSuper
    protected void addListener() {
        checkNumTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                checkCode();
            }
        });
        confirmBtn.setOnClickListener(this);
        // Only the code field is watched. The confirm button's enabled state is therefore
        // recomputed when the code changes, but not when only the phone number is edited.
        checkNumEt.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The button is enabled only when both fields are non-empty. With the phone prefilled and
        // the code empty it stays disabled; typing one digit into the code enables it.
        if (TextUtils.isEmpty(phoneEt.getText().toString()) || TextUtils.isEmpty(checkNumEt.getText().toString())) {
            confirmBtn.setEnabled(false);
        } else {
            confirmBtn.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                bindPhone();
                break;
            default:
                break;
        }
    }

    /**
     * Requests a code with type "8" for whatever the phone field holds at tap time. The countdown
     * starts only when the presenter reports success, so the code text stays tappable until then.
     */
    protected void checkCode() {
        checkNumEt.requestFocus();
        mPresenter.sendAuthCode(phoneEt.getText().toString(), "8");
    }

    /**
     * Checks the phone first, then the code, and shows one message for the first empty field. On
     * valid input it opens a progress dialog, which bindPhoneSuccess or interactionFailed closes.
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
     * Passes the number returned by the presenter, not the field text, to the host's
     * gotoNextTotal.
     */
    @Override
    public void bindPhoneSuccess(String mobile) {
        ((BaseActivity) getActivity()).hideProgressDialog();
        HGToast.makeText(getActivity(), "手机绑定成功", Toast.LENGTH_SHORT).show();
        ((CompanyPhoneActivity) getActivity()).gotoNextTotal(mobile);
    }

    /**
     * msg is ignored; starting the timer disables the code text for the next 60 seconds.
     */
    @Override
    public void sendAuthCodeSuccess(String msg) {
        timer.start();
    }

    /**
     * Left empty because this screen never asks the presenter to verify a code on its own.
     */
    @Override
    public void certificateAuthCodeSuccess(String mobile, String authCode) {

    }

    /**
     * Also reached when a code request fails, where no progress dialog was opened;
     * hideProgressDialog is called in both cases.
     */
    @Override
    public void interactionFailed(String msg) {
        ((BaseActivity) getActivity()).hideProgressDialog();
        HGToast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating the code text after the fragment is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Inner, non-static class, so its callbacks can reach checkNumTv of the enclosing fragment.
     */
    class TimeCount extends CountDownTimer {

        private TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            checkNumTv.setEnabled(false);
            // Integer division truncates, so 59 999 ms and 59 001 ms both show "59S".
            checkNumTv.setText(millisUntilFinished / 1000 + "S");
        }

        @Override
        public void onFinish() {
            // Restores the tap target and its label so that a new code can be requested.
            checkNumTv.setEnabled(true);
            checkNumTv.setText("获取验证码");
        }
    }
}
