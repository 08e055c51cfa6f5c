/*
 * Form screen that adds a company contact or, when show() is given a bean, edits it. show() passes
 * the bean as a JSON extra, and onCreate parses it back into info. Whether info is null decides
 * the title, the prefilled fields and which presenter call the confirm button makes. One
 * TextWatcher on both fields keeps the clear icons and the confirm button in step with the input,
 * and operateSuccess closes the screen.
 */
package com.cydanex.hgrcwandroid.activity.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.bean.com.ComContractBean;
import com.cydanex.hgrcwandroid.presenter.com.AddComContractPresenter;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.jaeger.library.StatusBarUtil;

public class AddComContractActivity extends BaseActivity implements TextWatcher, AddComContractPresenter.IAddComContractView {
    @BindView(R.id.iv_clear)
    ImageView clearIv;
    @BindView(R.id.iv_clear_name)
    ImageView clearIvName;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText phoneEt;
    @BindView(R.id.btn_confirm)
    Button confirmBtn;

    AddComContractPresenter mPresenter;

    private ComContractBean info;


    public static void show(Context context, ComContractBean infoBean){
        Intent intent = new Intent(context, AddComContractActivity.class);
        if (infoBean != null)
            intent.putExtra("info", GsonUtil.toJson(infoBean));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_add_com_contract);
        // Binding must come before addListener and the setText calls below, because both use the
        // injected views.
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);

        info = GsonUtil.fromJson(getIntent().getStringExtra("info"), ComContractBean.class);

        // Listeners are attached before the edit-mode setText calls, so the prefilled text runs
        // afterTextChanged and the icons and button start in the matching state.
        addListener();
        if (info == null) {
            setTitle("添加联系人");
        } else {
            setTitle("编辑联系人");
            etName.setText(info.getContacter());
            phoneEt.setText(info.getHandphone());
        }
        canBack();

        mPresenter = new AddComContractPresenter(this);
    }

    @Override
    protected void addListener() {
        phoneEt.addTextChangedListener(this);
        etName.addTextChangedListener(this);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(etName.getText().toString())) {
            clearIvName.setVisibility(View.VISIBLE);
        } else {
            clearIvName.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(phoneEt.getText().toString())) {
            clearIv.setVisibility(View.VISIBLE);
        } else {
            clearIv.setVisibility(View.GONE);
        }

        // The button is enabled only with a non-empty name and a phone of exactly 11 characters.
        // For example, 10 characters keep it disabled and 11 enable it; the characters are not
        // checked to be digits.
        if (!TextUtils.isEmpty(etName.getText().toString()) && !TextUtils.isEmpty(phoneEt.getText().toString()) && phoneEt.getText().toString().length()==11) {
            confirmBtn.setEnabled(true);
        } else {
            confirmBtn.setEnabled(false);
        }
    }

    @Override
    public void interactionFailed(String erroMsg) {
        HGToast.showToast(erroMsg);
    }

    /**
     * The presenter calls this after an add or an edit succeeds, and the screen closes.
     */
    @Override
    public void operateSuccess() { finish(); }

    @OnClick({R.id.iv_clear_name, R.id.iv_clear, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //确定
            case R.id.btn_confirm:
                // These click-time checks show a prompt and stop before any request is sent when a
                // field is empty.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    HGToast.showToast("请输入姓名");
                    return;
                }

                if (TextUtils.isEmpty(phoneEt.getText().toString())) {
                    HGToast.showToast("请输入电话");
                    return;
                }

                if (info == null) {
                    mPresenter.addContract(etName.getText().toString(), phoneEt.getText().toString());
                } else {
                    // Edit mode sends the id of the bean passed to show(), so the presenter gets
                    // the existing contact's id.
                    mPresenter.editContract(etName.getText().toString(), phoneEt.getText().toString(), info.getId());
                }
                break;
            //清除手机号
            case R.id.iv_clear:
                phoneEt.setText("");
                break;
            //清除姓名
            case R.id.iv_clear_name:
                etName.setText("");
                break;
            default:
                break;
        }
    }
}
