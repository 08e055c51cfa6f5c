/*
 * Edits one custom greeting or reply phrase and saves it to the server. The launching Intent
 * supplies the phrase to edit under "CONTENT" and the mode under "TITLE". The value "HELLO-TAG"
 * selects greeting wording and the hello action, and any other value selects reply. initView sets
 * up a 120-character input with a live character counter and a save button. addWords then checks
 * and posts the text, and a successful post returns RESULT_OK to the caller and closes the screen.
 */
package com.cydanex.hgrcwandroid.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.chat.bean.ItemBean;
import com.cydanex.hgrcwandroid.chat.interfacechat.InputEditCallback;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.jaeger.library.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 打招呼语，回复语页面
 */
public class SayHelloEditActivity extends BaseActivity {


    private EditText editAddWords;
    /**
     * Phrase being edited; it is null when the screen is opened to add a new phrase.
     */
    private ItemBean userWords;
    /**
     * Server id copied from userWords; it stays null for a new phrase, and addWords then leaves
     * the id field out of the request.
     */
    private String id;
    /**
     * Mode string from the Intent, compared against "HELLO-TAG" to choose the title, hint, toast
     * texts and the request's do value.
     */
    private String mTag;

    private TextView tvAddNum;

    /**
     * Static field, so the one callback passed to setListener is shared by every instance of this
     * screen.
     */
    private static InputEditCallback inputEditCallback;

    public static void setListener(InputEditCallback inputEditCallback1) {
        inputEditCallback = inputEditCallback1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_say_hello_edit);
        initView();
    }

    @Override
    protected void initView() {
        //沉浸式状态栏并改变字体颜色
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Either extra may be missing; userWords then stays null, and a null mTag falls into
            // the reply branch below.
            userWords = (ItemBean) intent.getSerializableExtra("CONTENT");
            mTag = intent.getStringExtra("TITLE");
        }
        editAddWords = findViewById(R.id.edit_add_words);
        if ("HELLO-TAG".equals(mTag)) {
            setTitle("编辑自定义打招呼语");
            editAddWords.setHint("请输入自定义打招呼语。");
        } else {
            setTitle("编辑自定义回复语");
            editAddWords.setHint("请输入自定义回复语。");
        }
        canBack();
        // The length filter stops typed or pasted text beyond 120 characters.
        editAddWords.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120)});
        tvAddNum = findViewById(R.id.tv_add_num);
        // The watcher is attached before the existing phrase is filled in below, so that setText
        // already fires it and the counter starts at the phrase's length, e.g. 15 for a
        // 15-character phrase.
        editAddWords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    tvAddNum.setText("0");
                } else {
                    tvAddNum.setText(editable.length() + "");
                }
            }
        });
        if (userWords != null) {
            editAddWords.setText(userWords.getTxt());
            if (!TextUtils.isEmpty(editAddWords.getText())) {
                // Puts the cursor after the prefilled text so typing continues at the end.
                editAddWords.setSelection(userWords.getTxt().length());
            }
            id = userWords.getId();
        }
        findViewById(R.id.tv_add).setOnClickListener(view -> {
            addWords();
        });

    }

    private void addWords() {
        // An empty field shows a mode-specific prompt and sends nothing.
        if (TextUtils.isEmpty(editAddWords.getText())) {
            if ("HELLO-TAG".equals(mTag)) {
                HGToast.showToast("请输入打招呼语");
            } else {
                HGToast.showToast("请输入回复语");
            }
            return;
        }
        if (editAddWords.getText().length() > 120) {
            if ("HELLO-TAG".equals(mTag)) {
                HGToast.showToast("打招呼语过长");
            } else {
                HGToast.showToast("回复语过长");
            }
            return;
        }
        // The dialog is hidden again in both the success and the failure callback.
        showProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put("txt", editAddWords.getText().toString());
        map.put("action", "im");
        // The id is sent only when an existing phrase is being edited.
        if (!TextUtils.isEmpty(id)) {
            map.put("id", id);
        }
        if ("HELLO-TAG".equals(mTag)) {
            map.put("do", "hello");
        } else {
            map.put("do", "reply");
        }
        OkHttpUtilManager.getInstance().post("company", map, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                hideProgressDialog();
                if (o instanceof String) {
                    HGToast.showToast((String) o);
                }
                // The caller learns of the save only through RESULT_OK; the result Intent carries
                // no extras.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFail(String msg) {
                // On failure the screen stays open with the text kept, so the user can retry.
                hideProgressDialog();
                HGToast.showToast(msg);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden first, while the focused view and its window token still exist,
        // and only then does the default back handling close the screen.
        hintKeyBoard();
        super.onBackPressed();
    }

    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
