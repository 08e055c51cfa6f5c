/*
 * Lists the company's recruitment posts for one tab, named by FeagmentTag, and lets the user open
 * a post, put it back online or edit it. loadData posts action=invite, do=manageNew with the tab
 * as type, hands the rows to the adapter, fills the daily counters and passes the tab counts to
 * the host. The adapter reports taps to OnItemClickListener and onButtonClickListener. Both read
 * zpListDatas by position, so that list and the adapter's rows must come from the same load. The
 * host, reached through managementInterface, owns the loading indicator, the title counts and the
 * add action.
 */
package com.cydanex.hgrcwandroid.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.PublishRecruitDetailActivity_new;
import com.cydanex.hgrcwandroid.adapter.RecruitManagementOfflineAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.VersionControl;
import com.cydanex.hgrcwandroid.bean.CompanyZPItem;
import com.cydanex.hgrcwandroid.bean.Numbs;
import com.cydanex.hgrcwandroid.bean.RecruitInfo;
import com.cydanex.hgrcwandroid.bean.RecruitInfoId;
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

/**
 * Serves as the adapter's listener, so row taps, button taps and loader requests from the list
 * come back here.
 */
public class RecruitManagementOffline extends Fragment implements RecyclerViewItemClickListener {

     /**
      * Host callbacks, set by the two-argument constructor and again in onAttach. The host
      * activity must implement RecruitManagementInterface or the cast there throws
      * ClassCastException.
      */
     RecruitManagementInterface managementInterface;
    private RecyclerView recruitRv;
    private SmartRefreshLayout refreshLayout;
    private RecruitManagementOfflineAdapter adapter;
    /**
     * Rows from the latest loadData. The list is replaced whole, never appended, so a position the
     * adapter reports indexes straight into it.
     */
    private ArrayList<CompanyZPItem> zpListDatas;
    /**
     * Tab key, sent as type in the list request and forwarded to the detail screen.
     */
    private String FeagmentTag;
    /**
     * When the system re-creates this fragment it uses this constructor; onAttach and onCreate
     * then take managementInterface and FeagmentTag back from the host and the arguments.
     */
    public RecruitManagementOffline() {

    }

    public  RecruitManagementOffline(RecruitManagementInterface ma, String feagmentTag) {
        managementInterface = ma;
        FeagmentTag = feagmentTag;
        Bundle arguments = new Bundle();
        arguments.putString("FeagmentTag", feagmentTag);
        setArguments(arguments);
    }

    private RelativeLayout emptyList;
    private LinearLayout relativeTotop;
    /**
     * Shows the remaining count, todaymax minus publishedtimes, after a slash.
     */
    private TextView tvTotop;
    /**
     * Shows todaymax, the daily maximum from the list response.
     */
    private TextView tvTotopSurplus;
    private TextView addRecruit;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_recruit_management, container, false);
        initView(inflate);
        return inflate;
    }


    private void initView(View inflate) {
        refreshLayout = inflate.findViewById(R.id.layout_refresh);
        recruitRv = inflate.findViewById(R.id.rv);
        emptyList = inflate.findViewById(R.id.empty_list);
        relativeTotop = inflate.findViewById(R.id.relative_totop);
        tvTotop = inflate.findViewById(R.id.tv_totop);
        tvTotopSurplus = inflate.findViewById(R.id.tv_totop_surplus);
        addRecruit = inflate.findViewById(R.id.add_recruit);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recruitRv.setLayoutManager(linearLayoutManager);

        // Both pull gestures are switched off, so the two listeners below reach loadData only if
        // the gestures are enabled.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            loadData(false);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadData(true);
        });

        // The adapter gets whatever zpListDatas holds when the view is built, before any load;
        // later rows reach it through resetDatas.
        adapter = new RecruitManagementOfflineAdapter(getContext(), zpListDatas, this);
        recruitRv.setAdapter(adapter);
        addRecruit.setOnClickListener(view -> {
            managementInterface.addRecruitPublish();
        });
    }

    /**
     * Fetches the tab's posts and replaces the list, the placeholder and the counters. The same
     * request is sent for either value of boo.
     */
    public void loadData(boolean boo){
        HashMap<String, Object> params = new HashMap<>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("action","invite");
        params.put("do","manageNew");
        params.put("type",FeagmentTag);
        MyLog.Log(GsonUtil.toJson(params));
        OkHttpUtilManager.getInstance().post("company", params, new ResultCallback() {
            @Override
            public void onSuccess(Object userData) {
                Map<String, Object> dataMap = (Map<String, Object>) userData;
                Type type = new TypeToken<ArrayList<CompanyZPItem>>() {}.getType();
                zpListDatas = GsonUtil.fromJson(dataMap.get("datas"), type);
                // The adapter is always given the new rows. An empty result also shows the
                // placeholder.
                if (zpListDatas.size() == 0) {
                    emptyList.setVisibility(View.VISIBLE);
                    adapter.resetDatas(zpListDatas);
                } else {
                    emptyList.setVisibility(View.GONE);
                    adapter.resetDatas(zpListDatas);
                }
                // The counters are parsed as double and then truncated to int. For todaymax 5.0
                // and publishedtimes 2.0 the views read "5" and " /3 次".
                double todaymax = Double.parseDouble(dataMap.get("todaymax").toString());
                double publishedtimes = Double.parseDouble(dataMap.get("publishedtimes").toString());
                tvTotopSurplus.setText(""+ (int) todaymax);
                tvTotop.setText(" /" + ((int) todaymax - (int) publishedtimes) + " 次");

                // nums is parsed into Numbs and handed to the host for its title counts.
                Numbs numbs = GsonUtil.fromJson(dataMap.get("nums"), Numbs.class);
                managementInterface.reSetTitleNums(numbs);
            }

            @Override
            public void onFail(String error) {
                // On failure the list and counters keep their previous contents.
                HGToast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setListAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void OnItemClickListener(int position) {
        // Fetches the full post for the tapped row and opens the detail screen with the raw JSON.
        // The host's loader covers the request.
        managementInterface.showLoadingForFragment();
        CompanyZPItem dataBean = zpListDatas.get(position);
        HashMap<String, Object> params = new HashMap<>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("id", dataBean.getId());
        params.put("action", "invite");
        params.put("do", "view");
        // The second put replaces the first in the HashMap, so the request carries do=viewNew.
        params.put("do", "viewNew");
        OkHttpUtilManager.getInstance().post("company", params, new ResultCallback() {
            @Override
            public void onSuccess(Object userData) {
                managementInterface.hideLoadingForFragment();
                // The loader is hidden through the host first, so it goes away even when the
                // fragment was detached before the reply came. A detached fragment has no context
                // to start the screen from.
                if (getContext() == null) {
                    return;
                }
                Map<String, Object> infos = (Map<String, Object>) userData;
                // A null or empty response map counts as failure and shows the toast instead.
                if (infos != null && infos.size()>0) {
                    String json = GsonUtil.toJson(infos);
                    MyLog.d("PublishRecruitDetailActivity",json);
                    Intent intent = new Intent(getContext(), PublishRecruitDetailActivity_new.class);
                    intent.putExtra("result",json);
                    // The tab goes along so the detail screen knows which list the post came from.
                    intent.putExtra("FeagmentTag",FeagmentTag);
                    getContext().startActivity(intent);
                } else {
                    HGToast.makeText(getContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String error) {
                // A failure here hides the loader and shows the error message.
                managementInterface.hideLoadingForFragment();
                HGToast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Listener callbacks that pass loader requests straight to the host.
     */
    @Override
    public void showLoadingForFragment() {
        managementInterface.showLoadingForFragment();
    }

    @Override
    public void hideLoadingForFragment() {
        managementInterface.hideLoadingForFragment();
    }

    @Override
    public void onButtonClickListener(int position, String btnName) {
        if ("Online".equals(btnName)) {
            CompanyZPItem dataBean = zpListDatas.get(position);
            new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("确认上线该职位吗？")
                    .setPositiveButton("确定", (di, i) -> {
                        // 上线
                        managementInterface.showLoadingForFragment();
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("SID", ApplicationConst.getInstance().SESSIONID);
                        params.put("action", "invite");
                        params.put("do", "show");
                        params.put("id", dataBean.getId());
                        OkHttpUtilManager.getInstance().post("company", params, new ResultCallback() {
                            @Override
                            public void onSuccess(Object userData) {
                                managementInterface.hideLoadingForFragment();
                                if (userData instanceof String) {
                                    HGToast.makeText(getContext(), (String) userData, Toast.LENGTH_SHORT).show();
                                }
                                di.dismiss();
                                // Reloads so the post's new state and the counters come from the
                                // server.
                                loadData(false);
                            }

                            @Override
                            public void onFail(String error) {
                                managementInterface.hideLoadingForFragment();
                                HGToast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                            }
                        });
                    })
                    .setNegativeButton("取消", (di, i) -> {
                        di.dismiss();
                    })
                    .show();
        }
    }
    /**
     * Requests the editable form of a post and opens the screen that VersionControl.getRecruitInfo
     * returns, passing the caller's recruitInfo together with the server data. The intent and
     * bundle are made before the request and filled in the callback.
     */
    public void toRecruitInfo(CompanyZPItem dataBean, RecruitInfo recruitInfo) {
        Intent intent = new Intent(getActivity(), VersionControl.getRecruitInfo());
        intent.putExtra("id", dataBean.getId());
        Bundle bundle = new Bundle();

        HashMap<String, Object> params = new HashMap<>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("action", "invite");
        params.put("do", "update");
        // As with the detail request, updateNew replaces update under the do key.
        params.put("do", "updateNew");
        params.put("id", dataBean.getId());
        OkHttpUtilManager.getInstance().post("company", params, new ResultCallback() {
            @Override
            public void onSuccess(Object userData) {
                managementInterface.hideLoadingForFragment();
                Map<String, Object> dataMap = (Map<String, Object>) userData;
                RecruitInfoId recruitInfoId = GsonUtil.fromJson(dataMap.get("datas"), RecruitInfoId.class);

                intent.putExtra("type", 4001);
                // result_html carries the whole response serialized again, while recruitInfoId
                // holds only its datas part.
                intent.putExtra("result_html", GsonUtil.toJson(userData));
                bundle.putString("recruitInfo", GsonUtil.toJson(recruitInfo));
                bundle.putString("recruitInfoId", GsonUtil.toJson(recruitInfoId));
                // backMessage is added only when the server sends a non-empty back_message.
                if(!TextUtils.isEmpty((String) dataMap.get("back_message"))) {
                    bundle.putString("backMessage", (String) dataMap.get("back_message"));
                }
                intent.putExtra("bundle", bundle);
                // The activity starts the screen, so the reply to request code 4001 goes to the
                // activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(intent, 4001);
            }

            @Override
            public void onFail(String error) {
                managementInterface.hideLoadingForFragment();
                HGToast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
