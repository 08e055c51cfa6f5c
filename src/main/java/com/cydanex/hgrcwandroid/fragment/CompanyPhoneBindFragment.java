/*
 * Lets a company user bind a phone number: the phone field is prefilled with the mobile given to
 * newInstance, a verification code is requested through BindPhonePresenter, and then the phone and
 * code are submitted through the same presenter. The presenter answers through the IBindPhoneView
 * callbacks implemented here. A successful send starts a one-minute countdown on the code button,
 * a successful bind passes the returned mobile to the host CompanyPhoneActivity, and a failure is
 * shown as a toast. The host activity is cast to AppCompatActivity, BaseActivity and
 * CompanyPhoneActivity, so it must be all three.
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
import com.cydanex.hgrcwandroid.presenter.BindPhonePresenter;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.view.OnMultiClickListener;

//企业绑定手机号
public class CompanyPhoneBindFragment extends Fragment implements View.OnClickListener, TextWatcher, BindPhonePresenter.IBindPhoneView {

    /**
     * Bundle key shared by newInstance and onCreateView; both sides must use the same key or
     * mobile reads back as null.
     */
    private static final String MOBILE = "mobile";

    /**
     * Created in onCreateView and cancelled in onDestroy, so that no tick runs against the views
     * after the fragment is destroyed.
     */
    TimeCount timer;
    BindPhonePresenter mPresenter;

    TextView checkNumTv;
    EditText phoneEt, checkNumEt;
    Button confirmBtn;

    String mobile;

    /**
     * This is the only code that sets the arguments onCreateView reads; a fragment created any
     * other way has null getArguments() and onCreateView fails.
     */
    public static CompanyPhoneBindFragment newInstance(String mobile) {
        CompanyPhoneBindFragment fragment = new CompanyPhoneBindFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MOBILE, mobile);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_phone_bind, container, false);
        // 60000 ms in total with 1000 ms ticks locks the code button for about a minute and
        // updates its label about once a second.
        timer = new TimeCount(60000, 1000);
        mPresenter = new BindPhonePresenter(this);
        // Must run before initView, which copies this value into phoneEt.
        mobile = getArguments().getString(MOBILE);

        initToolBar(view);

        initView(view);

        // Listeners are attached last, once initView has found every view they use.
        addListener();

        return view;
    }

    protected void initToolBar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("手机绑定");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The back arrow finishes the whole host activity rather than just leaving this fragment.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    protected void initView(View view) {
        checkNumTv = view.findViewById(R.id.tv_checknum);
        phoneEt = view.findViewById(R.id.et_phone);
        checkNumEt = view.findViewById(R.id.et_checknum);
        confirmBtn = view.findViewById(R.id.btn_confirm);

        phoneEt.setText(mobile);
    }

    protected void addListener() {
        checkNumTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                checkCode();
            }
        });
        confirmBtn.setOnClickListener(this);

        // Only the code field is watched, so confirmBtn's enabled state is recomputed each time
        // the code text changes.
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
        // Confirm is enabled only while both fields are non-empty; a filled phone with an empty
        // code keeps it disabled.
        if (TextUtils.isEmpty(phoneEt.getText().toString()) || TextUtils.isEmpty(checkNumEt.getText().toString())) {
            confirmBtn.setEnabled(false);
        } else {
            confirmBtn.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                bindPhone();
                break;
        }
    }

    /**
     * The code is requested for the text now in phoneEt.
     * bindPhone submits the same typed text.
     */
    protected void checkCode() {
        checkNumEt.requestFocus();
        // The literal "8" is passed through unchanged; the countdown does not start here but in
        // sendAuthCodeSuccess, once the presenter reports the send.
        mPresenter.sendAuthCode(phoneEt.getText().toString(), "8");
    }

    protected void bindPhone() {
        // Empty fields are caught here, so the presenter only ever gets a non-empty phone and
        // code; the progress dialog shown on the request path is hidden again by bindPhoneSuccess
        // or interactionFailed.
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
    public void sendAuthCodeSuccess(String data) {
        // The countdown starts on the presenter's success callback and not on the click, so a
        // failed send leaves the button clickable for another try.
        timer.start();
    }

    @Override
    public void bindPhoneSuccess(String mobile) {
        ((BaseActivity) getActivity()).hideProgressDialog();
        // The mobile reported back by the presenter, not the text in the field, is what gets
        // passed to gotoNextTotal.
        HGToast.makeText(getActivity(), "手机绑定成功", Toast.LENGTH_SHORT).show();
        ((CompanyPhoneActivity) getActivity()).gotoNextTotal(mobile);
    }

    @Override
    public void interactionFailed(String code) {
        ((BaseActivity) getActivity()).hideProgressDialog();
        // The failure text from the presenter is shown as it is.
        HGToast.makeText(getActivity(), code, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null)
            timer.cancel();
    }

    /**
     * A non-static inner class, so its callbacks can reach checkNumTv directly.
     */
    class TimeCount extends CountDownTimer {

        private TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            checkNumTv.setEnabled(false);
            // Integer division truncates the remaining milliseconds, so 42300 ms left shows "42S".
            checkNumTv.setText(l / 1000 + "S");
        }

        @Override
        public void onFinish() {
            // Once the minute is up the button is enabled again and gets back its original label.
            checkNumTv.setEnabled(true);
            checkNumTv.setText("获取验证码");
        }
    }

    @Override
    public void certificateAuthCodeSuccess(String oMobile, String oAuthCode) {

    }
}
