/*
 * Shows the user's WeChat notification binding state and lets them open or close it, driven
 * entirely by the "wechat" POST endpoint. Each refresh, open and close goes through initDatas,
 * which sends the session ID plus an optional open or close flag and redraws from the reply. The
 * reply's state decides the view: 1 shows the bound panel, and any other value shows the open
 * button. The last state and mini-program URL are kept in fields so the next click can use them.
 */
package com.cydanex.hgrcwandroid.activity.bindwxnotice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.adapter.WXNoticeListAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.WeChatBean;
import com.cydanex.hgrcwandroid.interfaceHG.UpdateCallback;
import com.cydanex.hgrcwandroid.util.ADUtils;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXNoticeActivity extends BaseActivity {
    private ImageView closeImg;
    private LinearLayout layoutWxnotice;
    private RecyclerView wxRecyclerview;
    private WXNoticeListAdapter mAdapter;
    private final List<WeChatBean.Content> mList = new ArrayList<>();
    private TextView btnOpen;
    private final String OPEN = "OPEN";
    private final String CLOSE = "CLOSE";
    /**
     * Last state from the server. It starts at -2 so an open click before any reply sends no open
     * flag.
     */
    private int wxState = -2;
    /**
     * Only overwritten by a non-empty URL, so a reply without one keeps the previous URL.
     */
    private String wxMinUrl;
    private TextView wxTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxnotice);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume with no tag, so only SID is posted and the screen just
        // refreshes, for example after returning from the mini program.
        initDatas("", null);
    }

    @Override
    protected void initView() {
        closeImg = findViewById(R.id.close_img);
        layoutWxnotice = findViewById(R.id.layout_wxnotice);
        wxRecyclerview = findViewById(R.id.wx_recyclerview);
        btnOpen = findViewById(R.id.btn_open);
        wxTitle = findViewById(R.id.wx_title);
        addListener();
    }

    @Override
    protected void addListener() {
        closeImg.setOnClickListener(view -> onBackPressed());

        // The button colour is set on the dialog returned by show(), because the dialog's buttons
        // only exist after it is shown. Confirming posts the close flag.
        layoutWxnotice.setOnClickListener(view -> new AlertDialog.Builder(this).setTitle("确认关闭微信通知?")
                .setMessage("关闭后，您将不能继续在微信公众号中接收消息提醒，可能会错过重要机会。")
                .setNegativeButton("点错了", ((di, i) -> di.dismiss()))
                .setPositiveButton("确认关闭", (((di, i) -> initDatas(CLOSE, null)))).show()
                .getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY));

        btnOpen.setOnClickListener(view -> initDatas(OPEN, i -> {
            // The callback receives the reply's state before wxState is updated. A reply state of
            // -1 opens the mini program with whatever wxMinUrl holds at that point.
            if (i == -1) {
                ADUtils.skipToWXMin(this, wxMinUrl);
            }
        }));
        initRecyclerView();
    }

    private void initRecyclerView() {
        //创建布局管理
        LinearLayoutManager manager = new LinearLayoutManager(this);
        //设置布局管理器
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置RecyclerView的布局
        wxRecyclerview.setLayoutManager(manager);
        // 设置适配器
        mAdapter = new WXNoticeListAdapter(this, mList);
        wxRecyclerview.setAdapter(mAdapter);
    }

    /**
     * A progress dialog is shown and hidden on both success and failure. An empty or null tag
     * makes a plain status query.
     */
    private void initDatas(String tag, UpdateCallback updateCallback) {
        showProgressDialog();
        Map<String, Object> map = new HashMap<>();

        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        if (!TextUtils.isEmpty(tag)) {
            // The open flag is only sent when the last known state is 0. For example, with wxState
            // still -2 or equal to -1, an open click posts only SID and relies on the callback to
            // redirect.
            if (OPEN.equals(tag) && wxState == 0) {
                map.put("open", "open");
            } else if (CLOSE.equals(tag)) {
                // Close is sent regardless of the current state.
                map.put("close", "close");
            }
        }
        OkHttpUtilManager.getInstance().post("wechat", map, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                hideProgressDialog();
                WeChatBean bean = GsonUtil.fromJson(result, WeChatBean.class);
                if (bean != null) {
                    if (!TextUtils.isEmpty(bean.getUrl())) {
                        wxMinUrl = bean.getUrl();
                    }
                    // This runs before wxState and the views change, so the callback sees the new
                    // state while the fields still hold the old one.
                    if (updateCallback != null) {
                        updateCallback.callBack(bean.getState());
                    }
                    wxState = bean.getState();
                    // Only state 1 counts as bound; 0, -1, -2 or any other value shows the open
                    // button.
                    if (1 == bean.getState()) {
                        btnOpen.setVisibility(View.GONE);
                        layoutWxnotice.setVisibility(View.VISIBLE);
                    } else {
                        btnOpen.setVisibility(View.VISIBLE);
                        layoutWxnotice.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(bean.getMsg())) {
                        HGToast.showToast(bean.getMsg());
                    }
                    if (bean.getData() != null) {
                        if (bean.getData().getTitle() != null) {
                            wxTitle.setText(bean.getData().getTitle());
                        }
                        List<WeChatBean.Content> content = bean.getData().getContent();
                        // A null or empty list leaves the previous items on screen instead of
                        // clearing them.
                        if (content != null && content.size() > 0) {
                            mList.clear();
                            mList.addAll(content);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                // No state or view is changed on failure, so the screen keeps its last result.
                hideProgressDialog();
                HGToast.showToast(msg);
            }
        });
    }
}
