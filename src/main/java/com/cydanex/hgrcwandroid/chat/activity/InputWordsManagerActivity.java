/*
 * Manages a user's saved phrases. It loads them from a JSON intent extra, shows them in a
 * RecyclerView with drag support, and opens InputWordsAddActivity to add or edit one. Adds and
 * edits come back through onActivityResult and are merged into mList. The adapter was given mList,
 * so upDateList only needs notifyDataSetChanged. Deletions and a new order are posted to the
 * server ("deleteTxt", "taxisTxt") with the session id, and the local list changes only after
 * success. The static InputEditCallback set through setListener receives changeWords after server
 * successes and on every result from the add/edit screen, and an event of type 14 replaces the
 * whole list.
 */
package com.cydanex.hgrcwandroid.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.MessageEvent;
import com.cydanex.hgrcwandroid.chat.adapter.ManagerWordsAdapter;
import com.cydanex.hgrcwandroid.chat.interfacechat.InputEditCallback;
import com.cydanex.hgrcwandroid.interfaceHG.SimpleTouchHelperCallback;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.jaeger.library.StatusBarUtil;
import com.tencent.qcloud.tim.uikit.bean.IMDatas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputWordsManagerActivity extends BaseActivity implements ManagerWordsAdapter.OnClickCallback {

    private RecyclerView recyclerview;
    private TextView textPhrasesNum, textPhrasesSize,rightBtn;
    /**
     * Phrase limit taken from the intent JSON. upDateList enables the add button only while the
     * list is shorter than this. It stays 0 if the JSON did not parse, which disables adding on
     * the next list update.
     */
    private int inputWordsSize;
    private LinearLayout addPhrasesBtn;
    /**
     * Handed to the ManagerWordsAdapter constructor and only changed in place (clear, addAll, add,
     * remove), never reassigned, so the adapter keeps seeing it.
     */
    private List<IMDatas.UserWords> mList = new ArrayList<>();
    private ManagerWordsAdapter adapter;

    /**
     * Request code for edits. onActivityResult checks only REQUESTCODE_ADD, so any other request
     * code is handled as an edit.
     */
    private final int REQUESTCODE = 100;
    /**
     * Result code the add/edit screen must return, together with a "CONTENT" extra, for
     * onActivityResult to apply the change.
     */
    private final int RESULTCODE = 1000;
    private final int REQUESTCODE_ADD = 1001;

    private ItemTouchHelper itemTouchHelper;//排序

    /**
     * Static, so it is shared by every instance and outlives this activity. Changes are reported
     * only once setListener has been called.
     */
    private static InputEditCallback inputEditCallback;

    public static void setListener(InputEditCallback callback){
        inputEditCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_words_manager);

        init();

    }

    private void init() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);

        setTitle("管理常用语");
        canBack();

        recyclerview = findViewById(R.id.recyclerview);
        addPhrasesBtn = findViewById(R.id.add_phrases_btn);
        rightBtn = findViewById(R.id.toolbar_right_btn);
        textPhrasesNum = findViewById(R.id.text_phrases_num);
        textPhrasesSize = findViewById(R.id.text_phrases_size);


        // The JSON carries the phrase list (getUser) and the limit (getSize). If parsing gives
        // null, the list stays empty and neither counter is set here.
        String input_words = getIntent().getStringExtra("INPUTWORDS");
        IMDatas.InputWords inputWords = GsonUtil.fromJson(input_words, IMDatas.InputWords.class);
        if (inputWords != null) {
            mList.clear();
            mList.addAll(inputWords.getUser());
            // The two TextViews together read as "count/limit)". For example, 3 phrases with a
            // limit of 10 show "3" and "/10)".
            textPhrasesNum.setText("" + mList.size());
            inputWordsSize = inputWords.getSize();
            textPhrasesSize.setText("/" + inputWordsSize + ")");
        }


        //以列表方式展示
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        adapter = new ManagerWordsAdapter(mList, this);
        recyclerview.setAdapter(adapter);

        //实现拖拽效果的ItemTouchHelper
        itemTouchHelper = new ItemTouchHelper(new SimpleTouchHelperCallback(adapter));
        itemTouchHelper.attachToRecyclerView(recyclerview);

        addPhrasesBtn.setOnClickListener(view -> {
            Intent intent = new Intent(this, InputWordsAddActivity.class);
            intent.putExtra("Title", "ADDWORDS");
            // The add screen is started with REQUESTCODE_ADD. onActivityResult
            // uses this to tell an add apart from an edit.
            startActivityForResult(intent, REQUESTCODE_ADD);
        });

        rightBtn.setOnClickListener(view -> {
            // Leaving sort mode sends the current order to the server, while entering it only
            // changes the button text. The flag is flipped after this branch, so the branch reads
            // the old state.
            if (adapter.isSortTag()){
                rightBtn.setText("排序");
                //上报排序
                setSortTaxisTxt();
            }else {
                rightBtn.setText("完成");
            }
            adapter.setSortTag(!adapter.isSortTag());
        });

    }

    //记录常用短语排列顺序
    private void setSortTaxisTxt(){

        // The order sent is the order of the adapter's list at the moment sort mode is left.
        List<IMDatas.UserWords> list = adapter.getmList();

        StringBuilder sortIDs = new StringBuilder();

        // Joins the ids with commas and no trailing comma. For example, ids "7", "3" and "9" give
        // "7,3,9", and an empty list gives "".
        for (int i = 0;i<list.size();i++){
            sortIDs.append(list.get(i).getId());
            if (i < (list.size()-1))
                sortIDs.append(",");
        }

        showProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put("ids", sortIDs.toString());
        OkHttpUtilManager.getInstance().post("taxisTxt", map, new ResultCallback() {

            @Override
            public void onSuccess(Object response) {
                hideProgressDialog();
                if (response instanceof String) {
                    HGToast.showToast((String) response);
                }
                // The listener hears about the new order only after the server accepts it. On
                // failure the local order stays as dragged.
                if (inputEditCallback!= null){
                    inputEditCallback.changeWords();
                }
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
                HGToast.showToast(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The listener is notified on every return from the add/edit screen, including a cancelled
        // one, before the result code is checked.
        if (inputEditCallback!= null){
            inputEditCallback.changeWords();
        }

        if (resultCode == RESULTCODE && data != null) {
            IMDatas.UserWords inputWordsSon = (IMDatas.UserWords) data.getSerializableExtra("CONTENT");
            if (mList != null) {
                // For an edit, the entry with the same id gets the new text and keeps its
                // position. Entries with a null id are skipped.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i) != null && mList.get(i).getId() != null && inputWordsSon != null) {
                        if (mList.get(i).getId().equals(inputWordsSon.getId())) {
                            mList.get(i).setTxt(inputWordsSon.getTxt());
                            IMDatas.UserWords userWords = mList.get(i);
                        }
                    }
                }

                // A newly added phrase goes to the top. For an add, the loop above normally finds
                // no matching id, so this insert is the only change.
                if (requestCode == REQUESTCODE_ADD)
                    mList.add(0, inputWordsSon);
                upDateList(mList);
            }
        }
    }

    @Override
    public void onEditClick(IMDatas.UserWords userWords) {
        Intent intent = new Intent(this, InputWordsAddActivity.class);
        intent.putExtra("Title", "EDITWORDS");
        intent.putExtra("CONTENT", userWords);
        // Uses REQUESTCODE so that onActivityResult treats the result as an edit and inserts no
        // new row.
        startActivityForResult(intent, REQUESTCODE);
    }

    @Override
    public void onItemClick(IMDatas.UserWords userWords, int position) {
        MyLog.Log("onItemClick - " + GsonUtil.toJson(userWords));
        deleteWordsData(userWords.getId(), position);
    }

    @Override
    public void onDeleteClick(IMDatas.UserWords userWords, int position) {
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("是否删除该常用语？")
                .setPositiveButton("确定", (dialog, which) -> {
                    deleteWordsData(userWords.getId(), position);
                    dialog.dismiss();
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        if (itemTouchHelper != null){
            itemTouchHelper.startDrag(viewHolder);
        }
    }

    /**
     * The item is removed locally only in onSuccess, using the position captured at click time. On
     * failure mList is left unchanged.
     */
    private void deleteWordsData(String id, int position) {
        showProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put("id", id);
        OkHttpUtilManager.getInstance().post("deleteTxt", map, new ResultCallback() {

            @Override
            public void onSuccess(Object response) {
                hideProgressDialog();
                if (response instanceof String) {
                    HGToast.showToast((String) response);
                }
                if (inputEditCallback!= null){
                    inputEditCallback.changeWords();
                }
                changeDatas(position);
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
                HGToast.showToast(msg);
            }
        });
    }

    private void changeDatas(int position) {
        if (mList != null) {
            // Removes by index, so position must still point at the same item when the server
            // answers.
            mList.remove(position);
            upDateList(mList);
        }
    }

    /**
     * The parameter shadows the field, and callers pass the field itself. The else branch runs
     * only if no adapter exists yet.
     */
    private void upDateList(List<IMDatas.UserWords> mList) {
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }else {
            adapter = new ManagerWordsAdapter(mList,this);
            recyclerview.setAdapter(adapter);
        }

        textPhrasesNum.setText("" + mList.size());

        // For example, with a limit of 10 and 10 phrases the add button is disabled, and deleting
        // one enables it again.
        addPhrasesBtn.setEnabled(mList.size() < inputWordsSize);
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        if (event == null){
            return;
        }
        // Type 14 carries a full phrase list as JSON. It replaces mList in place so the adapter
        // sees the change, and other event types are ignored.
        switch (event.Type){
            case 14:
                IMDatas.InputWords inputWords = GsonUtil.fromJson(event.message, IMDatas.InputWords.class);
                List<IMDatas.UserWords> dataList = inputWords.getUser();
                mList.clear();
                mList.addAll(dataList);
                upDateList(mList);
                break;
        }
    }

}
