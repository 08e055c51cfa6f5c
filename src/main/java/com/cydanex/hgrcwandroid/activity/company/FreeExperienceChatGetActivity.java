/*
 * Shows how many free chat uses the company has left and lets it claim more. A fixed benefits grid
 * is built from four icon, title and subtitle entries. On each resume, getImNumsSet is posted with
 * the session id to fill the claim list and the remaining count. Tapping a list item posts
 * getImNums with that item's name, and on success the fetch runs again so the count and list
 * update. The close button goes back, the VIP button opens the purchase activity chosen by
 * VersionControl, and destroying the screen posts a MessageEvent.
 */
package com.cydanex.hgrcwandroid.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.adapter.FreeExListAdapter;
import com.cydanex.hgrcwandroid.adapter.company.FreeExVipBenefitsAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.VersionControl;
import com.cydanex.hgrcwandroid.bean.MessageEvent;
import com.cydanex.hgrcwandroid.bean.com.ComContractBean;
import com.cydanex.hgrcwandroid.bean.com.FreeExBean;
import com.cydanex.hgrcwandroid.bean.com.FreeExListBean;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.cydanex.hgrcwandroid.view.MyGridView;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FreeExperienceChatGetActivity extends BaseActivity {

    private MyGridView positionGV; // 会员权益
    private ImageView closeImg; // 关闭
    private TextView freeEcVipCount; // 剩余数量
    private RecyclerView freeExRecyclerview; // 其它方式
    private TextView freeExVipGo; // 开通vip卡


    List<ComContractBean> zpListDatas = new ArrayList<>(); // 会员权益数据
    private FreeExVipBenefitsAdapter benefitsAdapter;
    ArrayList<FreeExListBean> mlist = new ArrayList<>();
    private FreeExListAdapter freeExListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_experience_chat_get);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        // initView also calls addListener, so views and adapters are all set before onResume
        // starts the first fetch.
        initView();
    }

    @Override
    protected void onResume() {
        // The fetch runs on every resume, so the count updates after returning from the VIP
        // purchase screen.
        super.onResume();
        // 数量获取
        initGetDatas();
    }

    @Override
    protected void initView() {
        super.initView();
        positionGV = findViewById(R.id.position_gv);
        closeImg = findViewById(R.id.close_img);
        freeEcVipCount = findViewById(R.id.free_ec_vip_count);
        freeExRecyclerview = findViewById(R.id.free_ex_recyclerview);
        freeExVipGo = findViewById(R.id.free_ex_vip_go);

        addListener();
    }

    @Override
    protected void addListener() {
        super.addListener();
        // 会员权益
        zpListDatas.clear();
        int[] icon = {R.drawable.free_ex_tel, R.drawable.free_ex_chat, R.drawable.free_ex_top, R.drawable.free_ex_popularize};
        String[] title = {"查看联系方式", "无限畅聊", "招聘信息置顶", "企业广告推广"};
        String[] subTitle = {"与求职者直接沟通", "聊一聊功能不限次数", "招聘职位优先展示", "赠送首页急招广告"};
        // The bound of 4 matches the length of the three parallel arrays, which are read by the
        // same index.
        for (int i = 0; i < 4; i++) {
            ComContractBean comContractBean = new ComContractBean();
            // ComContractBean fields carry the grid data here: is_edit holds the drawable id,
            // contacter the title, and handphone the subtitle.
            comContractBean.setIs_edit(icon[i]);
            comContractBean.setContacter(title[i]);
            comContractBean.setHandphone(subTitle[i]);
            zpListDatas.add(comContractBean);
        }

        // 关闭
        closeImg.setOnClickListener(v->{
            onBackPressed();
        });

        benefitsAdapter = new FreeExVipBenefitsAdapter(this, zpListDatas);
        positionGV.setAdapter(benefitsAdapter);

        // 其它方式列表
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        freeExRecyclerview.setLayoutManager(manager);
        // The adapter gets mlist itself, which is cleared and refilled in place, so notifying the
        // adapter is enough to redraw it.
        freeExListAdapter = new FreeExListAdapter(this, mlist);
        freeExRecyclerview.setAdapter(freeExListAdapter);

        // 点击领取免费畅聊
        freeExListAdapter.addListener((viewType, mData) -> {
            // The cast relies on the list adapter passing a FreeExListBean as mData. The item's
            // name is the key sent when claiming.
            FreeExListBean bean = (FreeExListBean) mData;
            String name = bean.getName();
            drawCount(name);
        });

        // 开通VIP卡
        freeExVipGo.setOnClickListener(v->{
            // 会员中心
            Intent myVipIt = new Intent(FreeExperienceChatGetActivity.this, VersionControl.getVipPurchase());
            startActivity(myVipIt);
        });
    }

    // 获取剩余数量及领取方式
    private void initGetDatas() {
        // The dialog is hidden in both callbacks, so it never stays open after a reply.
        showProgressDialog();
        Map<String, Object> maps = new HashMap<>();
        maps.put("SID", ApplicationConst.getInstance().SESSIONID);
        OkHttpUtilManager.getInstance().post("getImNumsSet", maps, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                hideProgressDialog();
                // The list is cleared on every successful reply before the new contents are
                // checked.
                mlist.clear();
                FreeExBean bean = GsonUtil.fromJson(o, FreeExBean.class);
                List<FreeExListBean> contents = bean.getContents();
                if (bean.getContents() != null) {
                    mlist.addAll(contents);
                    freeExListAdapter.notifyDataSetChanged();
                }
                int num = bean.getNum();
                // The int is turned into a string because TextView.setText(int) would treat it as
                // a string resource id.
                freeEcVipCount.setText(num+"");
            }

            @Override
            public void onFail(String errInfo) {
                hideProgressDialog();
                HGToast.showToast(errInfo);
            }
        });
    }

    // 领取畅聊 name口令
    private void drawCount(String name) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("SID",ApplicationConst.getInstance().SESSIONID);
        maps.put("name",name);
        OkHttpUtilManager.getInstance().post("getImNums", maps, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // No dialog is shown for the claim itself. On success, initGetDatas shows its own
                // dialog while it reloads the count and list.
                initGetDatas();
            }

            @Override
            public void onFail(String errInfo) {
                HGToast.showToast(errInfo);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Posted before super.onDestroy, with empty text and code 8, to any EventBus subscribers.
        EventBus.getDefault().post(new MessageEvent("",8));
        super.onDestroy();
    }
}
