/*
 * Lists report categories and opens the submission form for the chosen one. getDatas posts do
 * "create" without a type to get the prompt text and the types, which setRecyclerAdapter binds to
 * a new AccListAdapter. Tapping a type posts do "create" again with its id, reads "handphone" from
 * the reply, and starts AccSubmitActivity with the id, title and that value. The history button
 * opens AccHistroyActivity. A MessageEvent whose Type is 12 closes this screen.
 */
package com.cydanex.hgrcwandroid.activity.accusation;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.adapter.AccListAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.AccListBean;
import com.cydanex.hgrcwandroid.bean.MessageEvent;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 举报列表
 */
public class AccListActivity extends BaseActivity {

    private ImageView closeImg;
    private TextView titleCenter;

    private TextView accHistroy;//投诉历史
    private TextView accText;
    private RecyclerView accRecyclerview;

    List<AccListBean.Results> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_list);
        StatusBarUtil.setColor(AccListActivity.this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(AccListActivity.this);
        initView();
    }

    @Override
    protected void initView() {
        closeImg = (ImageView) findViewById(R.id.close_img);
        titleCenter = (TextView) findViewById(R.id.title_center);
        accHistroy = (TextView) findViewById(R.id.acc_histroy);
        accText = (TextView) findViewById(R.id.acc_text);
        accRecyclerview = (RecyclerView) findViewById(R.id.acc_recyclerview);

        addListener();
        getDatas();
    }

    @Override
    protected void addListener() {
        closeImg.setOnClickListener(v -> {
            onBackPressed();
        });

        accHistroy.setOnClickListener(v -> {
            Intent intent = new Intent(this, AccHistroyActivity.class);
            startActivity(intent);
        });

        // Only the layout manager is set here; the adapter is attached once the type list arrives
        // in setRecyclerAdapter.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        accRecyclerview.setLayoutManager(manager);
    }

    /**
     * A progress dialog covers the request, and both callbacks hide it.
     */
    private void getDatas() {
        showProgressDialog();
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("action", "report");
        dataMap.put("do", "create");
        dataMap.put("SID", ApplicationConst.getInstance().SESSIONID);
        OkHttpUtilManager.getInstance().post("people", dataMap, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                hideProgressDialog();
                AccListBean accBean = GsonUtil.fromJson(o, AccListBean.class);
                setRecyclerAdapter(accBean);
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
                HGToast.showToast(msg);
            }
        });
    }

    /**
     * Replaces datas with the response's type list and attaches a new adapter, so a repeated call
     * rebuilds the list rather than appending to it.
     */
    private void setRecyclerAdapter(AccListBean accListBean) {
        accText.setText(accListBean.getMsg());
        datas = accListBean.getTypes();
        AccListAdapter listAdapter = new AccListAdapter(this, datas);
        accRecyclerview.setAdapter(listAdapter);
        // Tapping a type sends a second create request that names the type; the form opens only
        // after that request succeeds.
        listAdapter.addListener((pos, beans) -> {
            showProgressDialog();
            HashMap<String, Object> dataMap = new HashMap<>();
            dataMap.put("action", "report");
            dataMap.put("do", "create");
            dataMap.put("SID", ApplicationConst.getInstance().SESSIONID);
            // The type id is concatenated with an empty string, so it is sent as text.
            dataMap.put("type", beans.getId() + "");
            OkHttpUtilManager.getInstance().post("people", dataMap, new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    hideProgressDialog();
                    // The reply is parsed into a generic map, where Gson turns JSON numbers into
                    // Double. For that reason "handphone" goes through
                    // PublicTools.formatFloatNumber before being passed on.
                    Map<String, Object> stringObjectMap = GsonUtil.fromJson(o, new TypeToken<Map<String, Object>>() {
                    }.getType());
                    Intent intent = new Intent(AccListActivity.this, AccSubmitActivity.class);
                    intent.putExtra("id", beans.getId() + "");
                    intent.putExtra("title", beans.getTitle());
                    intent.putExtra("handphone", PublicTools.formatFloatNumber(stringObjectMap.get("handphone")));
                    startActivity(intent);
                }

                @Override
                public void onFail(String msg) {
                    hideProgressDialog();
                    HGToast.showToast(msg);
                }
            });
        });
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Null events and every other Type are ignored; Type 12 finishes this screen.
        if (event != null && 12 == event.Type) {
            finish();
        }
    }

}
