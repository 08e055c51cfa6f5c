/*
 * First step of changing the bound phone. The old number from the arguments is shown in ophoneEt,
 * a code is sent to that number through BindPhonePresenter, and the confirm button asks the
 * presenter to verify the typed code. Both the code request and the verification use oldMobile,
 * not the field text. The presenter answers through the IBindPhoneView callbacks here.
 * sendAuthCodeSuccess starts a 60-second TimeCount that locks oCheckNumTv, and
 * certificateAuthCodeSuccess passes the number and the code on to the host CompanyPhoneActivity's
 * step two.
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
 * 当前手机号绑定，旧号码和验证码 第一步
 */

public class CompanyPhoneRepeatChangeFragment extends Fragment implements View.OnClickListener, TextWatcher, BindPhonePresenter.IBindPhoneView {

    TextView oCheckNumTv;
    EditText ophoneEt, oCheckNumEt;
    Button confirmBtn;

    //计时器
    TimeCount timer;

    /**
     * Bundle key written by newInstance and read into oldMobile by onCreateView.
     */
    private static final String MOBILE = "mobile";
    String oldMobile;

    BindPhonePresenter mPresenter;

    public CompanyPhoneRepeatChangeFragment() {
        // Required empty public constructor
    }

    /**
     * onCreateView reads the old number from these arguments, so the fragment should be created
     * through this factory.
     */
    public static CompanyPhoneRepeatChangeFragment newInstance(String mobile) {
        CompanyPhoneRepeatChangeFragment fragment = new CompanyPhoneRepeatChangeFragment();
        Bundle args = new Bundle();
        args.putString(MOBILE, mobile);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_phone_repeat_change, container, false);
        // 60 s in total with a 1 s interval; the timer is started only by sendAuthCodeSuccess.
        timer = new TimeCount(60 * 1000L, 1 * 1000L);
        oldMobile = getArguments().getString(MOBILE);
        mPresenter = new BindPhonePresenter(this);
        // initView finds oCheckNumTv, oCheckNumEt and confirmBtn before addListener attaches
        // listeners to them.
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
        // The back arrow finishes the host activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    @CallSuper
    protected void initView(@NonNull View view) {
        ophoneEt = view.findViewById(R.id.et_ophone);
        oCheckNumTv = view.findViewById(R.id.tv_ochecknum);
        oCheckNumEt = view.findViewById(R.id.et_ochecknum);
        confirmBtn = view.findViewById(R.id.btn_confirm);
        // For display only: the later requests send oldMobile, so editing this field does not
        // change which number receives the code.
        ophoneEt.setText(oldMobile);
    }

    @CallSuper
    protected void addListener() {
        oCheckNumTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                checkCode();
            }
        });
        confirmBtn.setOnClickListener(this);
        // Only the code field is watched, and the confirm button depends on that field alone.
        oCheckNumEt.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The phone field is not checked because certificateAuthCode never reads it. For example,
        // any non-empty code enables confirm.
        if (TextUtils.isEmpty(oCheckNumEt.getText().toString())) {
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
                // Confirm only verifies the code; the host's step two is reached through
                // certificateAuthCodeSuccess.
                certificateAuthCode();
                break;
            default:
                break;
        }
    }

    /**
     * Sends a code to oldMobile with type "9". Focus moves to the code field so the user can type
     * the code as soon as it arrives.
     */
    protected void checkCode() {
        oCheckNumEt.requestFocus();
        mPresenter.sendAuthCode(oldMobile, "9");
    }

    /**
     * Guards against an empty code even though afterTextChanged disables the button, since the
     * button's state before any typing comes from the layout. The progress dialog opened here is
     * closed by certificateAuthCodeSuccess or interactionFailed.
     */
    protected void certificateAuthCode() {
        if (TextUtils.isEmpty(oCheckNumEt.getText().toString())) {
            HGToast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
        } else {
            ((BaseActivity) getActivity()).showProgressDialog();
            mPresenter.certificateAuthCode(oldMobile, oCheckNumEt.getText().toString());
        }
    }

    /**
     * Required by IBindPhoneView; this screen's own calls never ask the presenter to bind.
     */
    @Override
    public void bindPhoneSuccess(String mobile) {
        ((BaseActivity) getActivity()).hideProgressDialog();
        HGToast.makeText(getActivity(), "手机绑定成功", Toast.LENGTH_SHORT).show();
        ((CompanyPhoneActivity) getActivity()).gotoNextTotal(mobile);
    }

    @Override
    public void sendAuthCodeSuccess(String msg) {
        timer.start();
    }

    /**
     * Hands the verified number and code to gotoStepTwo, together with this fragment and the value
     * 2.
     */
    @Override
    public void certificateAuthCodeSuccess(String mobile, String authCode) {
        ((BaseActivity) getActivity()).hideProgressDialog();
        ((CompanyPhoneActivity) getActivity()).gotoStepTwo(this, mobile, authCode, 2);
    }

    /**
     * Closes the dialog for any failure, including a failed code request that never opened one.
     */
    @Override
    public void interactionFailed(String msg) {
        ((BaseActivity) getActivity()).hideProgressDialog();
        HGToast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps later ticks from touching oCheckNumTv after the fragment is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    class TimeCount extends CountDownTimer {

        private TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            oCheckNumTv.setEnabled(false);
            // Shows the seconds left, truncated: 30 500 ms shows "30S".
            oCheckNumTv.setText(millisUntilFinished / 1000 + "S");
        }

        @Override
        public void onFinish() {
            // Re-enables requesting a new code.
            oCheckNumTv.setEnabled(true);
            oCheckNumTv.setText("获取验证码");
        }
    }
}
