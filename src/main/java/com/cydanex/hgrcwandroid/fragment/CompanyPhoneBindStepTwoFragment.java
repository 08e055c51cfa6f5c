/*
 * Second step of binding a company phone: the user types a new mobile, requests a code for it
 * together with the old mobile and old code carried over from the first step, and then binds the
 * new mobile with that code. optionType comes from newInstance and chooses both the toolbar title
 * and which literal goes out with the code request; BindPhonePresenter reports back through the
 * IBindPhoneView methods here. The counting flag is shared between the countdown timer and the
 * text watcher, so edits to the phone field cannot re-enable the code button while a countdown
 * runs. A successful bind passes the returned mobile to CompanyPhoneActivity, and failures are
 * shown as toasts.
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
import android.widget.ImageView;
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

//企业绑定手机第二步，绑定新手机号
public class CompanyPhoneBindStepTwoFragment extends Fragment implements View.OnClickListener, TextWatcher, BindPhonePresenter.IBindPhoneView {

    /**
     * Bundle keys written by newInstance and read back in onCreateView; each must match on both
     * sides.
     */
    private static final String MOBILE = "mobile";
    private static final String AUTHCODE = "authCode";
    private static final String OPTIONTYPE = "optionType";

    TimeCount timer;
    /**
     * True from a successful code send until onFinish; afterTextChanged reads it so that typing in
     * the phone field cannot re-enable the code button mid-countdown.
     */
    boolean counting;
    BindPhonePresenter mPresenter;

    TextView checkNumTv;
    EditText phoneEt, checkNumEt;
    Button confirmBtn;
    ImageView clearIv;

    /**
     * Values from the first step, used only as extra arguments to the new-number code request.
     */
    String oldMobile, oldAuthCode;
    /**
     * checkCode acts only on 1 and 2, while initToolBar treats every value other than 1 the same
     * way.
     */
    int optionType;

    /**
     * CompanyPhoneChangeBindFragment hands a verified mobile and code to its host activity
     * together with the value 1 for this kind of optionType.
     */
    public static CompanyPhoneBindStepTwoFragment newInstance(String oldMobile, String oldAuthCode, int optionType) {
        CompanyPhoneBindStepTwoFragment fragment = new CompanyPhoneBindStepTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MOBILE, oldMobile);
        bundle.putString(AUTHCODE, oldAuthCode);
        bundle.putInt(OPTIONTYPE, optionType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_phone_bind_step_two, container, false);

        timer = new TimeCount(60000, 1000);
        oldMobile = getArguments().getString(MOBILE);
        oldAuthCode = getArguments().getString(AUTHCODE);
        // getInt returns 0 when the key is missing, and 0 matches neither branch in checkCode, so
        // no code would ever be requested.
        optionType = getArguments().getInt(OPTIONTYPE);
        mPresenter = new BindPhonePresenter(this);

        initToolBar(view);

        initView(view);

        addListener();

        return view;
    }

    protected void initToolBar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView toolbarTitle = view.findViewById(R.id.toolbar_title);
        // 1 gets the change-binding title; 2 and every other value get the plain binding title.
        if (1 == optionType) {
            toolbarTitle.setText("修改绑定");
        } else {
            toolbarTitle.setText("手机绑定");
        }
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
        checkNumTv = view.findViewById(R.id.tv_checknum);
        phoneEt = view.findViewById(R.id.et_phone);
        checkNumEt = view.findViewById(R.id.et_checknum);
        confirmBtn = view.findViewById(R.id.btn_confirm);
        // No text is set here, so both buttons keep the enabled state from the layout until the
        // first edit triggers afterTextChanged.
        clearIv = view.findViewById(R.id.iv_clear);

    }

    protected void addListener() {
        checkNumTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                checkCode();
            }
        });
        confirmBtn.setOnClickListener(this);
        // Both clickable views share this fragment's onClick, which tells them apart by view id.
        clearIv.setOnClickListener(this);

        // Both fields share one watcher; afterTextChanged does not check which field changed and
        // works out the state again from both.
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
        // An empty phone hides the clear icon and disables both buttons; otherwise the code button
        // follows counting, and confirm also needs a non-empty code.
        if (TextUtils.isEmpty(phoneEt.getText().toString())) {
            clearIv.setVisibility(View.GONE);
            checkNumTv.setEnabled(false);
            confirmBtn.setEnabled(false);
        } else {
            clearIv.setVisibility(View.VISIBLE);
            checkNumTv.setEnabled(!counting);
            if (TextUtils.isEmpty(checkNumEt.getText().toString())) {
                confirmBtn.setEnabled(false);
            } else {
                confirmBtn.setEnabled(true);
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
                // both buttons.
                phoneEt.setText("");
                break;
        }
    }

    protected void checkCode() {
        // An empty new number is turned away with a toast, and focus goes back to the phone field.
        if (TextUtils.isEmpty(phoneEt.getText().toString())) {
            HGToast.makeText(getActivity(), "请输入新手机号", Toast.LENGTH_SHORT).show();
            phoneEt.requestFocus();
        } else {
            checkNumEt.requestFocus();
            // 1 sends "7" and 2 sends "10", each together with the old mobile and code; any other
            // optionType sends nothing and so never starts the countdown.
            if (1 == optionType) {
                mPresenter.sendAuthCode(oldMobile, oldAuthCode, phoneEt.getText().toString(), "7");
            } else if (2 == optionType) {
                mPresenter.sendAuthCode(oldMobile, oldAuthCode, phoneEt.getText().toString(), "10");
            }
        }
    }

    protected void bindPhone() {
        if (TextUtils.isEmpty(phoneEt.getText().toString())) {
            HGToast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(checkNumEt.getText().toString())) {
            HGToast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
        } else {
            ((BaseActivity) getActivity()).showProgressDialog();
            // Only the new phone and its code are submitted; the old mobile and code were used
            // only for the code request.
            mPresenter.bindPhone(phoneEt.getText().toString(), checkNumEt.getText().toString());
        }
    }

    @Override
    public void sendAuthCodeSuccess(String data) {
        // Set before start so that the first tick and any text change already see the countdown as
        // running.
        counting = true;
        timer.start();
    }

    @Override
    public void bindPhoneSuccess(String mobile) {
        ((BaseActivity) getActivity()).hideProgressDialog();
        HGToast.makeText(getActivity(), "手机绑定成功", Toast.LENGTH_SHORT).show();
        ((CompanyPhoneActivity) getActivity()).gotoNextTotal(mobile);
    }

    @Override
    public void interactionFailed(String code) {
        ((BaseActivity) getActivity()).hideProgressDialog();
        HGToast.makeText(getActivity(), code, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null)
            timer.cancel();
    }

    class TimeCount extends CountDownTimer {

        private TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            checkNumTv.setEnabled(false);
            // Integer division truncates, so 5900 ms left shows "5S".
            checkNumTv.setText(l / 1000 + "S");
        }

        @Override
        public void onFinish() {
            // Cleared first so later edits can enable the button again; it is enabled now only if
            // a phone number is present, the same rule afterTextChanged applies.
            counting = false;
            if (TextUtils.isEmpty(phoneEt.getText().toString())) {
                checkNumTv.setEnabled(false);
            } else {
                checkNumTv.setEnabled(true);
            }
            checkNumTv.setText("获取验证码");
        }
    }

    @Override
    public void certificateAuthCodeSuccess(String oMobile, String oAuthCode) {

    }
}
