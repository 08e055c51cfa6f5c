/*
 * First step of changing a company's bound phone: it shows the current mobile, requests a code for
 * it through SendAuthCodePresenter and checks the typed code against that mobile. When the
 * presenter reports certificateAuthCodeSuccess, the mobile and code are passed to
 * CompanyPhoneActivity.gotoStepTwo along with the value 1. A successful send starts a one-minute
 * countdown on the code button, and failures hide the progress dialog and show a toast.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.activity.CompanyPhoneActivity;
import com.cydanex.hgrcwandroid.presenter.SendAuthCodePresenter;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.view.OnMultiClickListener;

//企业换绑第一步，验证原手机号
public class CompanyPhoneChangeBindFragment extends Fragment implements View.OnClickListener, TextWatcher, SendAuthCodePresenter.ISendAuthCodeView {

    /**
     * Key written by newInstance and read back in onCreateView; both must match or oldMobile reads
     * back as null.
     */
    private static final String MOBILE = "mobile";

    TimeCount timer;
    SendAuthCodePresenter mPresenter;

    TextView phoneTv, oCheckNumTv;
    EditText oCheckNumEt;
    Button confirmBtn;

    /**
     * Set only from the arguments and never from user input; every request on this screen uses it.
     */
    String oldMobile;

    public static CompanyPhoneChangeBindFragment newInstance(String oldMobile) {
        CompanyPhoneChangeBindFragment fragment = new CompanyPhoneChangeBindFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MOBILE, oldMobile);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_phone_bind_change, container, false);

        // 60000 ms with 1000 ms ticks, as on the other binding screens, so the code button is
        // locked for about a minute.
        timer = new TimeCount(60000, 1000, 0);
        oldMobile = getArguments().getString(MOBILE);
        mPresenter = new SendAuthCodePresenter(this);

        initToolBar(view);

        initView(view);

        addListener();

        return view;
    }

    protected void initToolBar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("修改绑定");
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
        phoneTv = view.findViewById(R.id.tv_phone);
        oCheckNumTv = view.findViewById(R.id.tv_ochecknum);
        oCheckNumEt = view.findViewById(R.id.et_ochecknum);
        confirmBtn = view.findViewById(R.id.btn_confirm);

        // The mobile goes into a TextView rather than an EditText, so the user can see it but not
        // edit it.
        phoneTv.setText(oldMobile);
    }

    protected void addListener() {
        oCheckNumTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                checkCode();
            }
        });
        confirmBtn.setOnClickListener(this);

        oCheckNumEt.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the code field decides whether confirm is enabled, since the mobile here is fixed.
        if (TextUtils.isEmpty(oCheckNumEt.getText().toString())) {
            confirmBtn.setEnabled(false);
        } else {
            confirmBtn.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                certificateAuthCode();
                break;
        }
    }

    protected void checkCode() {
        oCheckNumEt.requestFocus();
        // The code is requested for the stored oldMobile, with the literal "6" passed through
        // unchanged.
        mPresenter.sendAuthCode(oldMobile,"6");
    }

    protected void certificateAuthCode() {
        // An empty code is turned away before any request; otherwise the progress dialog stays up
        // until certificateAuthCodeSuccess or interactionFailed hides it.
        if (TextUtils.isEmpty(oCheckNumEt.getText().toString())) {
            HGToast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
        } else {
            ((BaseActivity) getActivity()).showProgressDialog();
            mPresenter.certificateAuthCode(oldMobile, oCheckNumEt.getText().toString());
        }

    }

    @Override
    public void sendAuthCodeSuccess(String data) {
        timer.start();
    }

    /**
     * The mobile and code reported back by the presenter go forward with 1, the optionType value
     * for which CompanyPhoneBindStepTwoFragment shows the change-binding title and sends "7" with
     * its code request.
     */
    @Override
    public void certificateAuthCodeSuccess(String oMobile,String oAuthCode) {
        ((BaseActivity) getActivity()).hideProgressDialog();
        ((CompanyPhoneActivity) getActivity()).gotoStepTwo(this,oMobile,oAuthCode,1);
    }

    @Override
    public void interactionFailed(String code) {
        ((BaseActivity) getActivity()).hideProgressDialog();
        // The failure text from the presenter is shown as it is.
        HGToast.makeText(getActivity(), code, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks from touching oCheckNumTv once the fragment is destroyed.
        super.onDestroy();
        if (timer != null)
            timer.cancel();
    }

    class TimeCount extends CountDownTimer {

        private int tag;

        private TimeCount(long millisInFuture, long countDownInterval, int tag) {
            super(millisInFuture, countDownInterval);
            this.tag = tag;
        }

        @Override
        public void onTick(long l) {
            oCheckNumTv.setEnabled(false);
            // Integer division truncates, so 12800 ms left shows "12S".
            oCheckNumTv.setText(l / 1000 + "S");
        }

        @Override
        public void onFinish() {
            // Unlike step two, there is no phone-field check here, because the mobile on this
            // screen cannot be edited.
            oCheckNumTv.setEnabled(true);
            oCheckNumTv.setText("获取验证码");
        }
    }
}
