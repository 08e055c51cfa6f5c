/*
 * Shows the job posts of one management tab, chosen by FeagmentTag, with the daily publishing
 * counters in the header. loadData posts a manageNew request with the tag as its type. Its
 * callback replaces the adapter's rows, toggles the empty view, writes the counters and passes the
 * tab counts to the host. The same tag goes to the adapter and, on an item tap, to the detail
 * screen opened from a viewNew response. The host activity must implement
 * RecruitManagementInterface, because onAttach casts the context to it.
 */
package com.cydanex.hgrcwandroid.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.PublishRecruitDetailActivity_new;
import com.cydanex.hgrcwandroid.adapter.RecruitManagementOtherAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.CompanyZPItem;
import com.cydanex.hgrcwandroid.bean.Numbs;
import com.cydanex.hgrcwandroid.interfaceHG.RecruitManagementInterface;
import com.cydanex.hgrcwandroid.interfaceHG.RecyclerViewItemClickListener;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecruitManagementOther extends Fragment implements RecyclerViewItemClickListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recruitRv;
    private ArrayList<CompanyZPItem> zpListDatas;
    private RecruitManagementOtherAdapter adapter;
    private RelativeLayout emptyList;
    private LinearLayout relativeTotop;
    private TextView tvTotop;
    private TextView tvTotopSurplus;
    private TextView addRecruit;
    /**
     * Set by the constructor and again in onAttach. Every network callback reports through it.
     */
    private RecruitManagementInterface managementInterface;
    private String FeagmentTag;//招聘类型

    public RecruitManagementOther() {
    }

    /**
     * The tag also goes into the arguments. A fragment the system re-creates with the empty
     * constructor takes managementInterface back in onAttach and FeagmentTag in onCreate.
     */
    public RecruitManagementOther(RecruitManagementInterface ma, String data) {
        managementInterface = ma;
        FeagmentTag = data;
        Bundle arguments = new Bundle();
        arguments.putString("FeagmentTag", data);
        setArguments(arguments);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is the management screen; a fragment the system re-created gets it only here.
        managementInterface = (RecruitManagementInterface) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab travels in the arguments, so a fragment the system re-created still has it.
        if (getArguments() != null) {
            FeagmentTag = getArguments().getString("FeagmentTag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recruit_management, container, false);
        initView(view);
        return view;
    }

    /**
     * Binds the views and sets up the list. Refresh and load-more are off, so their listeners stay
     * idle until something enables them, and the adapter starts with a null list that only
     * loadData replaces.
     */
    private void initView(View inflate) {
        refreshLayout = inflate.findViewById(R.id.layout_refresh);
        recruitRv = inflate.findViewById(R.id.rv);
        emptyList = inflate.findViewById(R.id.empty_list);
        relativeTotop = inflate.findViewById(R.id.relative_totop);
        tvTotop = inflate.findViewById(R.id.tv_totop);
        tvTotopSurplus = inflate.findViewById(R.id.tv_totop_surplus);
        addRecruit = inflate.findViewById(R.id.add_recruit);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recruitRv.setLayoutManager(linearLayoutManager);
        refreshLayout.setEnableRefresh(false);// 刚进入页面不刷新
        refreshLayout.setEnableLoadMore(false);// 刚进入页面不能加载更多
        refreshLayout.setOnRefreshListener(refreshLayout1 ->
                loadData(false));
        refreshLayout.setOnLoadMoreListener(refreshLayout1 ->
                loadData(true));
        // The adapter receives the tag. onCreate runs before onCreateView, so the tag has been
        // read back from the arguments even for a re-created fragment.
        adapter = new RecruitManagementOtherAdapter(getContext(), zpListDatas, this, FeagmentTag);
        addRecruit.setOnClickListener(v -> {
            managementInterface.addRecruitPublish();
        });
        recruitRv.setAdapter(adapter);
    }

    /**
     * Every call asks for this tab's whole list, and the flag argument is not sent.
     */
    public void loadData(boolean boo) {
        Map<String, Object> postParam = new HashMap<>();
        postParam.put("SID", ApplicationConst.getInstance().SESSIONID);
        postParam.put("action", "invite");
        postParam.put("do", "manageNew");
        postParam.put("type", FeagmentTag);
        MyLog.Log(GsonUtil.toJson(postParam));
        OkHttpUtilManager.getInstance().post("company", postParam, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                Map<String, Object> stringObjectMap = (Map<String, Object>) o;
                Type type = new TypeToken<ArrayList<CompanyZPItem>>() {
                }.getType();
                zpListDatas = GsonUtil.fromJson(stringObjectMap.get("datas"), type);
                // The adapter is always reset. For a null or empty list, the empty view is also shown.
                if (zpListDatas == null) {
                    zpListDatas = new ArrayList<>();
                }
                // The reset runs before the counters are parsed, so the rows are already in place
                // when the header is filled.
                adapter.resetDatas(zpListDatas);
                if (zpListDatas.size() == 0) {
                    emptyList.setVisibility(View.VISIBLE);
                } else {
                    emptyList.setVisibility(View.GONE);
                }
                // Header counters: tvTotopSurplus shows the daily maximum and tvTotop the
                // remainder. Example: todaymax 10 and publishedtimes 4 give "10" and " /6 次".
                // Values are parsed from their text, so both a number and a numeric string work.
                double todaymax = Double.parseDouble(stringObjectMap.get("todaymax").toString());
                double publishedtimes = Double.parseDouble(stringObjectMap.get("publishedtimes").toString());
                tvTotopSurplus.setText("" + (int) todaymax);// 前端显示是：标题/topic-已使用次数 次
                tvTotop.setText(" /" + ((int) todaymax-(int) publishedtimes)+" 次");

                // Tab counts from the same response go to the host through reSetTitleNums.
                Numbs nums = GsonUtil.fromJson(stringObjectMap.get("nums"), Numbs.class);

                managementInterface.reSetTitleNums(nums);
            }

            @Override
            public void onFail(String s) {
                HGToast.makeText(getContext(), s, 0).show();
            }
        });
    }


    /**
     * Loads the tapped post with a viewNew request and opens the detail screen with the JSON
     * response and this tab's tag. The position indexes zpListDatas, which matches the adapter
     * rows because both come from the same resetDatas call.
     */
    @Override
    public void OnItemClickListener(int position) {
        managementInterface.showLoadingForFragment();
        CompanyZPItem mFb = zpListDatas.get(position);
        Map<String, Object> postParam = new HashMap<>();
        postParam.put("SID", ApplicationConst.getInstance().SESSIONID);
        postParam.put("id", mFb.getId());
        postParam.put("action", "invite");
        postParam.put("do", "view");
        // HashMap keeps the last value put for a key, so the request sends do as viewNew.
        postParam.put("do", "viewNew");
        OkHttpUtilManager.getInstance().post("company", postParam, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                managementInterface.hideLoadingForFragment();
                // A fragment detached during the request has no context, so it stops here after
                // hiding the loader.
                if (getContext() == null) {
                    return;
                }
                Map<String, Object> stringObjectMap = (Map<String, Object>) o;
                // A null or empty response shows a toast. onFail hides the loader and shows the error.
                if (stringObjectMap != null && stringObjectMap.size() > 0) {
                    String result = GsonUtil.toJson(stringObjectMap);
                    MyLog.d("PublishRecruitDetailActivity", result);
                    Intent intent = new Intent(getContext(), PublishRecruitDetailActivity_new.class);
                    intent.putExtra("result", result);
                    intent.putExtra("FeagmentTag", FeagmentTag);//招聘类型
                    getContext().startActivity(intent);
                } else {
                    HGToast.makeText(getContext(), "获取数据失败", 0).show();
                }
            }

            @Override
            public void onFail(String s) {
                managementInterface.hideLoadingForFragment();
                HGToast.makeText(getContext(), s, 0).show();
            }
        });
    }


    /**
     * The loading calls forward to the host.
     */
    @Override
    public void showLoadingForFragment() {
        managementInterface.showLoadingForFragment();
    }

    @Override
    public void hideLoadingForFragment() {
        managementInterface.hideLoadingForFragment();
    }

    private void setListAdapter() {

    }

    @Override
    public void onButtonClickListener(int position, String btnName) {

    }
}
