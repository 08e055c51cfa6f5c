/*
 * Runs the account-and-password login form inside the account binding screen and passes
 * credentials to AccountPasswordBindPresenter. A single TextWatcher keeps the login button enabled
 * only while both fields hold text. login checks the input, shows the host's progress dialog,
 * hides the keyboard, saves the username and calls the presenter. loginSuccess may show a fixed
 * dialog for three seconds first, then goon picks the next screen by user type, broadcasts a
 * finish action and closes the host. The code casts the host to AppCompatActivity, BaseActivity
 * and AccountBindingActivity, so it must be all three.
 */
package com.cydanex.hgrcwandroid.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.AccountBindingActivity;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.activity.ChooseIdentityActivity;
import com.cydanex.hgrcwandroid.activity.MainActivity;
import com.cydanex.hgrcwandroid.activity.PasswordSettingActivity;
import com.cydanex.hgrcwandroid.activity.ServiceActivity;
import com.cydanex.hgrcwandroid.bean.LoginUser;
import com.cydanex.hgrcwandroid.presenter.AccountPasswordBindPresenter;
import com.cydanex.hgrcwandroid.receiver.FinishPageReceiver;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.umeng.analytics.MobclickAgent;

public class PasswordBindFragment extends Fragment implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener,AccountPasswordBindPresenter.IAccountPasswordBindView {

    TextView checkNumLoginTv,forgetPassTv,protocolTv;
    EditText nameEt,passEt;
    Button loginBtn;

    /**
     * Created in onCreateView before addListener, so the protocol and login clicks always find it.
     */
    AccountPasswordBindPresenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_password,null,false);
        mPresenter = new AccountPasswordBindPresenter(this);
        initToolBar(view);
        initView(view);
        addListener();
        return view;

    }

    /**
     * Makes this layout's toolbar the host's support action bar with its title hidden; the
     * navigation icon finishes the whole host activity.
     */
    protected void initToolBar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

    }

    protected void initView(View view) {
        checkNumLoginTv = view.findViewById(R.id.tv_checknumLogin);
        forgetPassTv = view.findViewById(R.id.tv_forgetPass);
        protocolTv = view.findViewById(R.id.tv_protocol);
        nameEt = view.findViewById(R.id.et_phone);
        passEt = view.findViewById(R.id.et_password);
        loginBtn = view.findViewById(R.id.btn_login);

        // Pre-fills the account saved by a previous login() and moves the cursor to the end; this
        // runs before addListener, so the watcher does not see this text and the button keeps its
        // state from the layout until the next edit.
        if(!TextUtils.isEmpty(SharedPreferencesHelper.getInstance(getActivity()).getStringValue("username"))){
            nameEt.setText(SharedPreferencesHelper.getInstance(getActivity()).getStringValue("username"));
            nameEt.setSelection(nameEt.getText().length());
        }
    }

    protected void addListener() {
        checkNumLoginTv.setOnClickListener(this);
        forgetPassTv.setOnClickListener(this);
        protocolTv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);

        // Both fields share this fragment as watcher, so an edit in either one re-checks both
        // through afterTextChanged.
        nameEt.addTextChangedListener(this);
        passEt.addTextChangedListener(this);

        nameEt.setOnFocusChangeListener(this);
        passEt.setOnFocusChangeListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // For example, account "abc" with an empty password leaves the button disabled; typing any
        // password enables it.
        if(!TextUtils.isEmpty(nameEt.getText().toString())&&!TextUtils.isEmpty(passEt.getText().toString())){
            loginBtn.setEnabled(true);
        }else {
            loginBtn.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_checknumLogin:
                ((AccountBindingActivity)getActivity()).changeMyLoginMethod(0);
                break;
            case R.id.tv_forgetPass:
                forgetPass();
                break;
            case R.id.tv_protocol :
                // The protocol loads asynchronously, and loadServiceProtocolSuccess opens it in
                // ServiceActivity with its title and content.
                mPresenter.loadServiceProtocol();
                break;
        }
    }

    @Override
    public void loadServiceProtocolSuccess(String title, String content) {
        Intent intent = new Intent(getContext(), ServiceActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("content",content);
        getContext().startActivity(intent);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Logs an analytics event each time a field gains focus; losing focus logs nothing.
        switch (view.getId()){
            case R.id.et_phone:
                if(hasFocus){
                    MobclickAgent.onEvent(getActivity(),"input-user-name");
                }
                break;
            case R.id.et_password:
                if(hasFocus){
                    MobclickAgent.onEvent(getActivity(),"input-password");
                }
                break;
        }

    }

    /**
     * Logs the login event before checking input, so empty submissions are counted too.
     */
    protected void login() {
        //登录
        MobclickAgent.onEvent(getActivity(),"login");
        String account = nameEt.getText().toString();
        String password = passEt.getText().toString();
        // The account is checked before the password, so with both empty only the account message
        // is shown and it gets focus.
        if(TextUtils.isEmpty(account)){
            HGToast.makeText(getActivity(),"请输入用户名或手机号",0).show();
            nameEt.requestFocus();
        }else if(TextUtils.isEmpty(password)){
            HGToast.makeText(getActivity(),"请输入密码",0).show();
            passEt.requestFocus();
        }else {
            ((BaseActivity)getActivity()).showProgressDialog();
            nameEt.clearFocus();
            passEt.clearFocus();
            //收起键盘
            InputMethodManager imm = (InputMethodManager) passEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // the focus was just cleared, so the window token is taken from the field itself
            imm.hideSoftInputFromWindow(passEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // The username is saved before the server answers, so even a failed attempt pre-fills
            // that account next time.
            SharedPreferencesHelper.getInstance(getActivity()).putStringValue("username",account);
            mPresenter.login(account,password);
        }

    }

    @Override
    public void loginSuccess(LoginUser user) {
        // When is_pre is 1, a dialog that cannot be cancelled stays up for 3000 ms before goon;
        // otherwise goon runs at once. In both cases the progress dialog is hidden as soon as this
        // method returns from the branch.
        if(1==(user.getIs_pre())){
            Dialog dialog = new Dialog(getActivity(),R.style.hongbaoDialog);
            dialog.setContentView(R.layout.layout_hongbao);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // The delayed task checks for a host activity first, because the fragment may be
            // detached during the three seconds and goon needs the activity.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(getActivity()==null){
                        return;
                    }
                    dialog.dismiss();
                    goon(user);
                }
            },3000);
        }else{
            goon(user);
        }
        ((BaseActivity)getActivity()).hideProgressDialog();
    }

    /**
     * A usertype of 10 opens identity selection and any other value opens the main screen; the
     * host is finished afterwards so back does not return to this form.
     */
    public void goon(LoginUser user) {
        if(10==user.getUsertype()){
            ChooseIdentityActivity.show(getActivity());
        }else{
            MainActivity.show(getActivity());
        }
        // Sends FinishPageReceiver.ACTION_PAGE_FINISH to any registered receivers before finishing
        // this host.
        getActivity().sendBroadcast(new Intent(FinishPageReceiver.ACTION_PAGE_FINISH));
        getActivity().finish();
    }

    @Override
    public void interactionFailed(String mess) {
        ((BaseActivity)getActivity()).hideProgressDialog();
        HGToast.makeText(getContext(),mess,0).show();
    }

    protected void forgetPass() {
        //忘记密码
        MobclickAgent.onEvent(getActivity(),"retrieve-password");
        PasswordSettingActivity.show(getActivity());
    }
}
