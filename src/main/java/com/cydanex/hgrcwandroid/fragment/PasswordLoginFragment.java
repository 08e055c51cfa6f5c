/*
 * Runs the password sign-in screen. It pre-fills the last saved username and enables the login
 * button only while both fields hold text. On login it checks, in order, the username, the
 * password and the agreement checkbox. When all three pass, it saves the username and hands the
 * credentials to PasswordLoginPresenter. The presenter answers through loginSuccess, needAuthentic
 * or interactionFailed, and loginSuccess routes to the next screen based on flags in the returned
 * user. The host activity is cast to BaseActivity for the progress dialog, and to LoginActivity
 * for switching login method.
 */
package com.cydanex.hgrcwandroid.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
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

import androidx.fragment.app.Fragment;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.activity.ChooseIdentityActivity;
import com.cydanex.hgrcwandroid.activity.CompanyInfoEditActivity;
import com.cydanex.hgrcwandroid.activity.LoginActivity;
import com.cydanex.hgrcwandroid.activity.LoginAuthenticActivity;
import com.cydanex.hgrcwandroid.activity.MainActivity;
import com.cydanex.hgrcwandroid.activity.PasswordSettingActivity;
import com.cydanex.hgrcwandroid.activity.PeopleInfoEditActivity;
import com.cydanex.hgrcwandroid.activity.ServiceActivity;
import com.cydanex.hgrcwandroid.bean.LoginUser;
import com.cydanex.hgrcwandroid.presenter.PasswordLoginPresenter;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.cydanex.hgrcwandroid.view.OnMultiClickListener;
import com.umeng.analytics.MobclickAgent;

/**
 * Acts as the presenter's view, so all network results come back through the interface methods
 * below rather than return values.
 */
public class PasswordLoginFragment extends Fragment implements View.OnClickListener , TextWatcher , PasswordLoginPresenter.IPasswordLoginView, View.OnFocusChangeListener {

    TextView checkNumLoginTv;
    TextView forgetPassTv;
    TextView protocolTv;
    TextView privacyTv;
    TextView agreeTv;

    EditText nameEt;
    EditText passEt;
    ImageView clearIv;
    TextView showPassTv;
    Button loginBtn;
    private CheckBox agreeCb;

    String loginTag;

    /**
     * Created in onCreateView before addListener, so every click handler that calls it can rely on
     * it being non-null.
     */
    PasswordLoginPresenter mPresenter;

    public PasswordLoginFragment(String loginTag){
        this.loginTag = loginTag;
    }

    /**
     * The framework re-creates fragments through this public no-argument constructor, which leaves
     * loginTag null.
     */
    public PasswordLoginFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_password, null, false);
        mPresenter = new PasswordLoginPresenter(this);
        initView(view);
        addListener();
        return view;
    }

    protected void initView(View view) {
        checkNumLoginTv = view.findViewById(R.id.tv_checknumLogin);
        forgetPassTv = view.findViewById(R.id.tv_forgetPass);
        protocolTv = view.findViewById(R.id.tv_protocol);
        privacyTv = view.findViewById(R.id.tv_privacy);
        agreeTv = view.findViewById(R.id.agree_tv);
        agreeCb = view.findViewById(R.id.cb_agree);
        nameEt = view.findViewById(R.id.et_phone);
        clearIv = view.findViewById(R.id.iv_clear);
        passEt = view.findViewById(R.id.et_password);
        loginBtn = view.findViewById(R.id.btn_login);
        showPassTv = view.findViewById(R.id.tv_showPass);

        // login() stores this value, so a returning user sees their last entered name. The text
        // watcher is not attached yet, so the clear icon is shown here by hand instead of by
        // afterTextChanged.
        if(!TextUtils.isEmpty(SharedPreferencesHelper.getInstance(getActivity()).getStringValue("username"))){
            nameEt.setText(SharedPreferencesHelper.getInstance(getActivity()).getStringValue("username"));
            nameEt.setSelection(nameEt.getText().length());
            clearIv.setVisibility(View.VISIBLE);
        }
    }

    private void goBack(View view) {
        getActivity().onBackPressed();
    }

    protected void addListener() {
        checkNumLoginTv.setOnClickListener(this);
        forgetPassTv.setOnClickListener(this);
        // The login button gets its own OnMultiClickListener, which is why btn_login has no case
        // in onClick.
        loginBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                login();
            }
        });
        protocolTv.setOnClickListener(this);
        privacyTv.setOnClickListener(this);
        agreeTv.setOnClickListener(this);
        showPassTv.setOnClickListener(this);
        nameEt.addTextChangedListener(this);
        passEt.addTextChangedListener(this);
        nameEt.setOnFocusChangeListener(this);
        passEt.setOnFocusChangeListener(this);
        clearIv.setOnClickListener(new View.OnClickListener() {//清除文本按钮
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which then hides this icon and
                // disables the login button.
                nameEt.setText("");
            }
        });
    }

    private void gotoServiceProtocol() {
        mPresenter.loadServiceProtocol();
    }

    private void gotoPrivacyProtocol() {
        mPresenter.loadPrivacyProtocol();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Shared by both EditTexts, so it ignores s and re-reads both fields. For example, name "abc"
     * with password "" shows the clear icon but keeps login disabled, and login is enabled only
     * when both are non-empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(nameEt.getText().toString())) {
            clearIv.setVisibility(View.GONE);
            loginBtn.setEnabled(false);
        } else {
            clearIv.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(passEt.getText().toString())) {
                loginBtn.setEnabled(false);
            } else {
                loginBtn.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_checknumLogin:
                // Assumes the host is a LoginActivity and passes 0 to its method switch.
                if(getActivity()!=null){
                    ((LoginActivity)getActivity()).changeMyLoginMethod(0);
                }
                break;
            case R.id.tv_forgetPass:
                forgetPass();
                break;
            case R.id.tv_protocol:
                gotoServiceProtocol();
                break;
            case R.id.tv_privacy:
                gotoPrivacyProtocol();
                break;
            case R.id.agree_tv:
                // Lets a tap on the label text toggle the checkbox as well.
                agreeCb.setChecked(!agreeCb.isChecked());
                break;
            case R.id.tv_showPass:
                changeShowPassState();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus logs an analytics event; losing focus logs nothing.
        switch (v.getId()) {
            case R.id.et_phone://用户名或手机号输入框，获取焦点
                if (hasFocus) {
                    MobclickAgent.onEvent(getActivity(), "input-user-name");
                }
                break;
            case R.id.et_password:
                if (hasFocus) {
                    MobclickAgent.onEvent(getActivity(), "input-password");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The first failed check shows a toast, moves focus and returns without a request. Only the
     * final branch shows the progress dialog, which one of the presenter callbacks later hides.
     */
    protected void login() {
        MobclickAgent.onEvent(getActivity(), "login");
        String name = nameEt.getText().toString();
        String pass = passEt.getText().toString();
        if (TextUtils.isEmpty(name)) {
            HGToast.makeText(getActivity(), "请输入用户名或手机号", Toast.LENGTH_SHORT).show();
            nameEt.requestFocus();
        } else if (TextUtils.isEmpty(pass)) {
            HGToast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
            passEt.requestFocus();
        } else if (!agreeCb.isChecked()) {
            Toast.makeText(getActivity(), "请阅读并勾选协议", Toast.LENGTH_SHORT).show();
            passEt.requestFocus();
            // Focus was just requested on passEt, so this normally hides the keyboard using the
            // token of the currently focused view.
            if(passEt.hasFocus()) {//隐藏键盘
                InputMethodManager imm = (InputMethodManager) passEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else {
            ((BaseActivity) getActivity()).showProgressDialog();
            if (passEt.hasFocus()) {//若密码输入框仍然获取焦点，则隐藏键盘
                InputMethodManager imm = (InputMethodManager) passEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Clearing focus after hiding the keyboard keeps it from popping back up while the
            // request runs.
            nameEt.clearFocus();
            passEt.clearFocus();
            // Saved before the result is known, so even a failed attempt's username is pre-filled
            // next time.
            SharedPreferencesHelper.getInstance(getActivity()).putStringValue("username", name);
            mPresenter.login(name, pass);
        }
    }

    /**
     * When is_pre is 1, a non-cancelable dialog stays for 3000 ms before goon runs; otherwise goon
     * runs immediately. In both cases the progress dialog is hidden at once, not after the delay.
     */
    @Override
    public void loginSuccess(final LoginUser user) {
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
                    // The delayed task can fire after the fragment is detached, so it stops rather
                    // than touching a null activity.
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
        ((BaseActivity) getActivity()).hideProgressDialog();
    }

    /**
     * Checked in order: usertype 10 opens ChooseIdentityActivity; otherwise none "1" opens
     * PeopleInfoEditActivity with type "7000"; otherwise companyNone "1" opens
     * CompanyInfoEditActivity with type "8000"; otherwise MainActivity. The host activity is
     * finished at the end of every branch.
     */
    public void goon(LoginUser user) {
        if (10 == user.getUsertype()) {
            ChooseIdentityActivity.show(getActivity());
        } else if ("1".equals(user.getNone())) {
            Intent intent = new Intent(getActivity(), PeopleInfoEditActivity.class);
            intent.putExtra("type", "7000");
            getActivity().startActivity(intent);
            getActivity().finish();
        } else if ("1".equals(user.getCompanyNone())) {
            Intent intent = new Intent(getActivity(), CompanyInfoEditActivity.class);
            intent.putExtra("type", "8000");
            getActivity().startActivity(intent);
            getActivity().finish();
        } else {
            MainActivity.show(getActivity());
        }
        getActivity().finish();
    }

    @Override
    public void needAuthentic(String mobile) {
        ((BaseActivity) getActivity()).hideProgressDialog();
        // Hides the progress dialog first, then opens the verification screen with the mobile
        // number the presenter supplied.
        LoginAuthenticActivity.Companion.show(getActivity(), mobile);
    }

    @Override
    public void loadServiceProtocolSuccess(String title, String content) {
        // The service and privacy texts both open ServiceActivity and differ only in the title and
        // content the presenter loaded.
        Intent intent = new Intent(getContext(), ServiceActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        getContext().startActivity(intent);
    }

    @Override
    public void loadPrivacyProtocolSuccess(String title, String content) {
        Intent intent = new Intent(getContext(), ServiceActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        getContext().startActivity(intent);
    }

    @Override
    public void interactionFailed(String msg) {
        ((BaseActivity) getActivity()).hideProgressDialog();

        // Hides the progress dialog that login() showed, then surfaces the presenter's message.
        HGToast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void forgetPass() {
        MobclickAgent.onEvent(getActivity(), "retrieve-password");
        PasswordSettingActivity.show(getActivity());
    }

    /**
     * The selected state of showPassTv records whether the password is visible, and each call
     * flips it along with the label and input type.
     */
    protected void changeShowPassState() {
        if (showPassTv.isSelected()) {
            showPassTv.setSelected(false);
            showPassTv.setText("显示");
            passEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            showPassTv.setSelected(true);
            showPassTv.setText("隐藏");
            passEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // Changing the input type moves the cursor, so it is put back at the end of the text.
        passEt.setSelection(passEt.getText().length());
    }
}
