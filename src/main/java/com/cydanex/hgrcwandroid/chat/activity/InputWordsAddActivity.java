/*
 * Lets the user create a saved phrase or edit an existing one. A "Title" extra equal to WORDS
 * selects edit mode, where a serialized UserWords under "CONTENT" fills in the text and supplies
 * the id. Any other value opens an empty form. Input is capped at 120 characters, with a live
 * count. Submitting posts SID, txt and, when editing with an id, that id to "changeTxt". On
 * success it notifies the static listener, returns result code 1000 with a new UserWords under
 * "CONTENT", and finishes.
 */
package com.cydanex.hgrcwandroid.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.chat.interfacechat.InputEditCallback;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.jaeger.library.StatusBarUtil;
import com.tencent.qcloud.tim.uikit.bean.IMDatas;

import java.util.HashMap;
import java.util.Map;

public class InputWordsAddActivity extends BaseActivity {
    private String title;
    private EditText edit_add_words;
    private String id;
    /**
     * Static, so one listener is shared by all instances and stays registered until setListener
     * replaces it.
     */
    private static InputEditCallback inputEditCallback;
    /**
     * Compared with the "Title" extra. Any other value, ADDWORDS among them, opens the new-phrase
     * mode.
     */
    public static final String WORDS = "EDITWORDS";
    public static final String ADDWORDS = "ADDWORDS";
    private IMDatas.UserWords userWords;

    public static void setListener(InputEditCallback niApplyActivity) {
        inputEditCallback = niApplyActivity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_words_add);
        init();
    }
    private void init() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white),0);
        StatusBarUtil.setLightMode(this);
        Intent intent = getIntent();
        if (intent!=null) {
            title = intent.getStringExtra("Title");
            if (WORDS.equals(title)) {
                setTitle("编辑常用语");
                // In new-phrase mode userWords stays null, so there is no prefill and id stays
                // null.
                userWords = (IMDatas.UserWords) intent.getSerializableExtra("CONTENT");
            }else {
                setTitle("新建常用语");
            }
        }
        edit_add_words = findViewById(R.id.edit_add_words);
        // The length filter cuts typed or pasted text at 120 characters; the length check in
        // addWords is a second guard.
        edit_add_words.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120)});
        findViewById(R.id.tv_add).setOnClickListener(view->addWords());
        canBack();
        TextView tv_add_num = findViewById(R.id.tv_add_num);
        edit_add_words.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the character count, e.g. "hello" shows 5.
                if (TextUtils.isEmpty(editable)){
                    tv_add_num.setText("0");
                }else {
                    tv_add_num.setText(editable.length()+"");
                }
            }
        });
        // Prefilling after the watcher is attached makes the counter show the loaded text's length
        // at once.
        if (userWords!=null) {
            edit_add_words.setText(userWords.getTxt());
            if (!TextUtils.isEmpty(edit_add_words.getText())) {
                // Places the cursor after the loaded text.
                edit_add_words.setSelection(userWords.getTxt().length());
            }
            id = userWords.getId();
        }
    }

    private void addWords(){
        // Empty input is rejected before any request or progress dialog.
        if (TextUtils.isEmpty(edit_add_words.getText())){
            HGToast.showToast("请输入常用语");
            return;
        }
        if (edit_add_words.getText().length()>120){
            HGToast.showToast("常用语过长");
            return;
        }
        showProgressDialog();
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("SID", ApplicationConst.getInstance().SESSIONID);
        hashMap.put("txt", edit_add_words.getText().toString());
        // Without an id the request carries only SID and txt.
        if (WORDS.equals(title) && !TextUtils.isEmpty(id)) {
            hashMap.put("id", id);
        }
        OkHttpUtilManager.getInstance().post("changeTxt", hashMap, new ResultCallback() {
                    @Override
                    public void onSuccess(Object msg) {
                        hideProgressDialog();
                        if (msg instanceof String) {
                            HGToast.showToast((String) msg);
                        }
                        //编辑成功回调出去
                        if (inputEditCallback != null) {
                            inputEditCallback.changeWords();
                        }
                        Intent intent = new Intent();
                        // The returned phrase reuses the loaded id, which is null in new-phrase
                        // mode, and the text as submitted.
                        intent.putExtra("CONTENT",new IMDatas.UserWords(id,edit_add_words.getText().toString()));
                        // The caller gets result code 1000 with the phrase under "CONTENT".
                        setResult(1000,intent);
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        hideProgressDialog();
                        HGToast.showToast(msg);
                    }
                });
    }

    /**
     * 弹出输入法
     */
    public  static void showSoftInputFromWindow(Activity activity, EditText editView) {
        //设置可获得焦点
        editView.setFocusable(true);
        // Making the view focusable first lets requestFocus succeed before the window asks for the
        // keyboard.
        editView.setFocusableInTouchMode(true);
        //请求获得焦点
        editView.requestFocus();

        //设置弹出
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }
    @Override
    public void onBackPressed() {
        // The keyboard is hidden while the focused view still exists, before super starts
        // finishing the activity.
        hintKeyBoard();
        super.onBackPressed();
    }

    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus()!=null) {
             // Hiding needs the focused view's window token; a view that is not attached has none.
             if (getCurrentFocus().getWindowToken()!=null) {
                 //拿到view的token 不为空
                 imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
             }
        }
    }
    /**
     * Uses the decor view's token, so it works even when no view has focus; peekDecorView returns
     * null if the window has no decor yet.
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = this.getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
