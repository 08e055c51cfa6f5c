// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): search over the logged-in user's conversations (name, id and last message).
package com.tencent.qcloud.tim.uikit.modules.search;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchMainActivity extends Activity {
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuikit_search_activity);
        TitleBarLayout titleBar = findViewById(R.id.tuikit_search_title);
        titleBar.setTitle(getString(R.string.tuikit_search), ITitleBarLayout.POSITION.MIDDLE);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView list = findViewById(R.id.tuikit_search_list);
        list.setEmptyView(findViewById(R.id.tuikit_search_empty));
        list.setAdapter(mAdapter);
        EditText input = findViewById(R.id.tuikit_search_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
    }

    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            mAdapter.clear();
            return;
        }
        V2TIMManager.getConversationManager().getConversationList(new V2TIMValueCallback<List<V2TIMConversation>>() {
            @Override
            public void onSuccess(List<V2TIMConversation> conversations) {
                List<String> rows = new ArrayList<>();
                for (V2TIMConversation conversation : conversations) {
                    MessageInfo last = MessageInfoUtil.createMessageInfo(conversation.getLastMessage());
                    String lastText = last != null && last.getExtra() != null ? last.getExtra().toString() : "";
                    if (conversation.getShowName().contains(keyword) || conversation.getUserID().contains(keyword)
                            || lastText.contains(keyword)) {
                        rows.add(conversation.getShowName() + "：" + lastText);
                    }
                }
                mAdapter.clear();
                mAdapter.addAll(rows);
            }

            @Override
            public void onError(int code, String desc) {
                mAdapter.clear();
            }
        });
    }
}
