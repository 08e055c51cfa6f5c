/*
 * Provides a quick-phrase panel for the chat input area. User phrases and default phrases are
 * merged into one list shown in a RecyclerView, and the InputBackString callback from the caller
 * is handed to the adapter. The add and manage buttons open editing screens and register a static
 * listener on them. When a screen fires that listener, the fragment requests getIMDatasNew again,
 * rebuilds the list and adapter, and posts the new phrase JSON on the EventBus with code 14.
 * onDestroy clears all three listeners.
 */
package com.cydanex.hgrcwandroid.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.MessageEvent;
import com.cydanex.hgrcwandroid.chat.activity.InputWordsAddActivity;
import com.cydanex.hgrcwandroid.chat.activity.InputWordsManagerActivity;
import com.cydanex.hgrcwandroid.chat.activity.SayHelloActivity;
import com.cydanex.hgrcwandroid.chat.adapter.InputCustomAdapter;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.tencent.qcloud.tim.uikit.bean.IMDatas;
import com.tencent.qcloud.tim.uikit.modules.chat.base.BaseInputFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CustomInputFragment extends BaseInputFragment {
    InputCustomAdapter.InputBackString inputBackString;
    /**
     * Merged list shown in the panel: user phrases first, then each default string wrapped as a
     * UserWords with an empty first argument.
     */
    List<IMDatas.UserWords> mList;
    List<String> mListDefault;
    List<IMDatas.UserWords> mListUser;
    private RecyclerView recyclerview;
    private InputCustomAdapter adapter;
    /**
     * Request parameter name and value, sent with the session id whenever phrases are reloaded;
     * both come from the caller.
     */
    private String imdataKey;
    private String imdataValue;
    private IMDatas.InputWords inputWords;

    /**
     * Used when the system re-creates the panel; the chat screen then hands the input bar a new
     * panel built with its phrases.
     */
    public CustomInputFragment() {
    }

    /**
     * Builds the merged list up front so onCreateView can show it. With null inputWords, mList
     * stays empty and initView falls back to built-in greetings. For example, two user phrases and
     * three defaults give five rows, with the user ones first.
     */
    public CustomInputFragment(InputCustomAdapter.InputBackString inputBackString,
                               IMDatas.InputWords inputWords,
                               String imdataKey, String imdataValue) {
        this.inputBackString = inputBackString;
        mList = new ArrayList<>();
        if (inputWords != null) {
            mListDefault = inputWords.getDefault1();
            mListUser = inputWords.getUser();
            mList.addAll(mListUser);
            if (mListDefault != null) {
                for (String words : mListDefault) {
                    mList.add(new IMDatas.UserWords("", words));
                }
            }
        }
        this.imdataKey = imdataKey;
        this.imdataValue = imdataValue;
        this.inputWords = inputWords;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The activities hold these listeners statically. Clearing them stops later callbacks into
        // this destroyed fragment and drops their references to it.
        InputWordsManagerActivity.setListener(null);
        InputWordsAddActivity.setListener(null);
        SayHelloActivity.setListener(null);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_custom_input, container, false);
        initView(inflate);

        return inflate;
    }

    private void initView(View inflate) {
        recyclerview = inflate.findViewById(R.id.recyclerview);
        // An empty list, including the case where the no-arg constructor left mList null, gets
        // three fixed greeting rows.
        if (mList == null || mList.isEmpty()) {
            mList = new ArrayList<>();
            mList.add(new IMDatas.UserWords("", "你好"));
            mList.add(new IMDatas.UserWords("", "在吗？"));
            mList.add(new IMDatas.UserWords("", "想了解什么呢？"));
        }
        adapter = new InputCustomAdapter(mList, inputBackString);
        recyclerview.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerview.setLayoutManager(linearLayoutManager);

        LinearLayout inputWords_edit = inflate.findViewById(R.id.input_words_edit);
        LinearLayout inputWords_manager = inflate.findViewById(R.id.input_words_manager);

        inputWords_edit.setOnClickListener(
                view -> {
                    Intent intent = new Intent(getContext(),
                            InputWordsAddActivity.class);
                    intent.putExtra("Title", "ADDWORDS");
                    getContext().startActivity(intent);
                    // Registered after the add screen is launched, so that screen can ask this
                    // fragment to reload its phrases.
                    addEditlistener();
                }
        );


        inputWords_manager.setOnClickListener(
                view -> {
                    // When isPerson() is true the phrase manager opens; otherwise SayHelloActivity
                    // opens. Both receive the current inputWords as JSON under INPUTWORDS, and
                    // each registers its own reload listener.
                    if (ApplicationConst.getInstance().isPerson()) {
                        Intent intent = new Intent(getContext(),
                                InputWordsManagerActivity.class);
                        intent.putExtra("INPUTWORDS", GsonUtil.toJson(inputWords));
                        getContext().startActivity(intent);
                        addManagerlistener();
                    } else {
                        Intent intent = new Intent(getContext(),
                                SayHelloActivity.class);
                        intent.putExtra("INPUTWORDS", GsonUtil.toJson(inputWords));
                        getContext().startActivity(intent);
                        addChatSetlistener();
                    }

                }
        );
    }

    /**
     * 调用回调接口更新数据
     */
    private void addManagerlistener() {
        InputWordsManagerActivity.setListener(() -> getIMdatasToAdapter());
    }

    private void addEditlistener() {
        InputWordsAddActivity.setListener(() -> getIMdatasToAdapter());
    }

    private void addChatSetlistener() {
        SayHelloActivity.setListener(() -> getIMdatasToAdapter());
    }

    /**
     * 获取IMDatas
     */
    private void getIMdatasToAdapter() {
        // The request carries the session id under SID plus the caller's key/value pair.
        Map<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put(imdataKey, imdataValue);
        OkHttpUtilManager.getInstance().post("getIMDatasNew", map, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // The response is parsed into a generic map, and its words entry is used twice: as
                // raw JSON for the event and as InputWords for the list.
                Map<String, Object> errorMap = GsonUtil.fromJson(response, Map.class);

                Object words = errorMap.get("words");
                String wordsJson = GsonUtil.toJson(words);
                inputWords = GsonUtil.fromJson(words, IMDatas.InputWords.class);
                mList = new ArrayList<>();
                // A null words entry leaves the panel as it is and posts no event. Otherwise the
                // list is rebuilt user-first and a new adapter replaces the old one.
                if (inputWords != null) {
                    mListDefault = inputWords.getDefault1();
                    mListUser = inputWords.getUser();
                    mList.addAll(mListUser);
                    if (mListDefault != null) {
                        for (String words1 : mListDefault) {
                            mList.add(new IMDatas.UserWords("", words1));
                        }
                    }
                    adapter = new InputCustomAdapter(mList, inputBackString);
                    recyclerview.setAdapter(adapter);
                    // Event code 14 carries the fresh phrase JSON to other subscribers.
                    EventBus.getDefault().post(new MessageEvent(wordsJson, 14));
                }

            }

            @Override
            public void onFail(String response) {

            }
        });
    }
}
