/*
 * Manages a company's published recruitment posts. onResume reloads the post list and daily quota
 * from the company "invite"/"manageNew" endpoint each time the screen comes back, so changes made
 * on other screens appear. The add button requests "createNew" and opens the screen returned by
 * VersionControl.getRecruitInfo() with the server response. Tapping a row fetches that post and
 * opens the detail screen. The adapter reports its own loading through LoadingCallback, which maps
 * to this activity's progress dialog.
 */
package com.cydanex.hgrcwandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.adapter.PublishZhaopinAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.VersionControl;
import com.cydanex.hgrcwandroid.bean.CompanyZPItem;
import com.cydanex.hgrcwandroid.chat.InitChatComponent;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.jaeger.library.StatusBarUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PublishRecruitActivity extends BaseActivity implements PublishZhaopinAdapter.LoadingCallback {

    /**
     * No extras are passed, because all data is loaded in onResume.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, PublishRecruitActivity.class);
        context.startActivity(intent);
    }

    // 基本控件
    private View defaultView;
    private TextView defaultAlertTv;
    private TextView todayMaxTextView;
    private TextView publishedTimesTextView;
    private TextView addTv;
    private ListView publishList;

    private ArrayList<CompanyZPItem> zpListDatas;
    private PublishZhaopinAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publishzhaopin);
        setTitle("招聘管理");
        canBack();
        StatusBarUtil.setColor(this,ContextCompat.getColor(this,R.color.white),0);
        StatusBarUtil.setLightMode(this);
        initView();
        addListener();
    }
    @Override
    protected void addListener() {
        addTv.setOnClickListener(view->{
//                    点击添加新招聘
            showProgressDialog();
            HashMap<String, Object> params = new HashMap<>();
            params.put("SID", ApplicationConst.getInstance().SESSIONID);
            params.put("action", "invite");
            params.put("do", "createNew");
            OkHttpUtilManager.getInstance().post("company", params, new ResultCallback() {

                @Override
                public void onSuccess(Object result) {
                    hideProgressDialog();
                    Intent intent = new Intent(PublishRecruitActivity.this, VersionControl.getRecruitInfo());
                    intent.putExtra("type", 4003);
                    intent.putExtra("result_html", GsonUtil.toJson(result));
                    startActivity(intent);

                }

                @Override
                public void onFail(String errorMsg) {
                    hideProgressDialog();
                    // The failure message goes to the chat component, and only when its callback
                    // reports true is the account-state alert shown with the same message.
                    InitChatComponent.getInstance().failIMDatas(errorMsg, new InitChatComponent.CallBackMessage() {
                        @Override
                        public void showDialog(String msg) {

                        }

                        @Override
                        public void callback(boolean boo) {
                            if (boo)
                                InitChatComponent.getInstance().getAccountStateToAlert(PublishRecruitActivity.this, true, errorMsg);
                        }
                    });
                }
            });
        });
        publishList.setOnItemClickListener((view,view1,i,l)->{
            // zpListDatas is the list the adapter was last built from in onResume, so the tapped
            // index lines up with the visible row.
            CompanyZPItem item = zpListDatas.get(i);
            HashMap<String, Object> params = new HashMap<>();
            params.put("SID", ApplicationConst.getInstance().SESSIONID);
            params.put("id", item.getId());
            params.put("action", "invite");
            params.put("do", "view");
            params.put("do", "viewNew");
            OkHttpUtilManager.getInstance().post("company", params, new ResultCallback() {

                @Override
                public void onSuccess(Object result) {
                    Map<String, String> data = (Map<String, String>) result;
                    // Only a non-empty map opens the detail screen; a null or empty result shows a
                    // toast instead.
                    if (null != data && data.size() > 0) {
                        String json = GsonUtil.toJson(data);
                        MyLog.d(PublishRecruitDetailActivity.class.getSimpleName(), json);
                        Intent intent = new Intent(PublishRecruitActivity.this,PublishRecruitDetailActivity.class);
                        intent.putExtra("result", json);
                        startActivity(intent);
                    }else{
                        HGToast.makeText(PublishRecruitActivity.this,"获取数据失败", 0).show();
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    // Failures here are only logged, so the user sees no message.
                    MyLog.e(getLocalClassName(),errorMsg);
                }
            });
        });

    }
    @Override
    protected void setListAdapter(){
        // A new adapter is built on each reload rather than refreshing the old one; registering
        // this activity lets the adapter show and hide the progress dialog.
        adapter = new PublishZhaopinAdapter(this, zpListDatas);
        adapter.addLoadingCallback(this);
        publishList.setAdapter(adapter);
    }

    @Override
    protected void initView() {
        defaultView = findViewById(R.id.layout_default);
        defaultAlertTv = defaultView.findViewById(R.id.tv_contentText);
        todayMaxTextView = findViewById(R.id.textView_todaymax);
        publishedTimesTextView = findViewById(R.id.textView_publishedTimes);

        addTv = findViewById(R.id.tv_add);
        publishList = findViewById(R.id.list_publishList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the list refreshes after the user comes
        // back from the create or detail screens.
        HashMap<String, Object> params = new HashMap<>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("action", "invite");
        params.put("do", "manageNew");
        OkHttpUtilManager.getInstance().post("company", params, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                Map<String, Object> data = (Map<String, Object>) result;
                Type type = new TypeToken<ArrayList<CompanyZPItem>>() {
                }.getType();
                // An empty list shows the placeholder text and hides the list, and in that case no
                // adapter is set.
                zpListDatas = GsonUtil.fromJson(data.get("datas"), type);
                if (zpListDatas.size() == 0) {
                    defaultView.setVisibility(View.VISIBLE);
                    publishList.setVisibility(View.GONE);
                    defaultAlertTv.setText("您尚未发布招聘信息\n点击右上角添加招聘信息");
                } else {
                    defaultView.setVisibility(View.GONE);
                    publishList.setVisibility(View.VISIBLE);
                    setListAdapter();
                }

                // The counts are parsed from their string form so that either a number or a
                // numeric string works. The second field shows what is left: todaymax 5.0 and
                // publishedtimes 2.0 display 5 and 3.
                Double todaymax = Double.parseDouble(data.get("todaymax").toString());
                Double publishedtimes = Double.parseDouble(data.get("publishedtimes").toString());
                todayMaxTextView.setText(todaymax.intValue() + "");
                publishedTimesTextView.setText((todaymax.intValue() - publishedtimes.intValue()) + "");
            }

            @Override
            public void onFail(String errorMsg) {
                HGToast.makeText(PublishRecruitActivity.this, errorMsg, 0).show();
            }
        });
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }
}
