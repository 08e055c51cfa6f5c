/*
 * Shows an employer's pinnable job posts in one tab of the recruitment management screen and lets
 * the user pin several at once. loadData posts a manageNew request with type topic. Its callback
 * fills zpListDatas, the daily pin counters topic and topictimes, the header texts and the host's
 * tab counts, then gives the list to the adapter. setTopRecruit reads the adapter's isSelected
 * flags by the same index as zpListDatas, so the two lists must stay aligned, and it checks the
 * remaining pins before posting. Item taps fetch one post's details and open the detail screen,
 * and the host supplies the loading indicator and the tab numbers.
 */
package com.cydanex.hgrcwandroid.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.PublishRecruitDetailActivity_new;
import com.cydanex.hgrcwandroid.adapter.RecruitManagementOnlineAdapter;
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

public class RecruitManagementOnline extends Fragment implements RecyclerViewItemClickListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recruitRv;
    private ArrayList<CompanyZPItem> zpListDatas;
    private RecruitManagementOnlineAdapter adapter;
    private RelativeLayout emptyList;
    private LinearLayout relativeTotop;
    private TextView setTop;//置顶按钮
    private TextView tvTotop;
    private TextView tvTotopSurplus;
    private TextView addRecruit;
    private RecruitManagementInterface managementInterface;
    private String FeagmentTag;//招聘类型
    private RelativeLayout bottomSettop;//设置置顶的布局
    private TextView textview_publish;//置顶描述
    private LinearLayout lin_checkBoxAll;//全选
    public CheckBox checkBoxAll;//全选
    /**
     * Daily pin allowance and pins already used, taken from the last loadData response. Both start
     * at 0, so before any load setTopRecruit sees 0 remaining and refuses.
     */
    int topic, topictimes;

    public RecruitManagementOnline() {
    }

    /**
     * The tag also goes into the arguments. A fragment the system re-creates with the empty
     * constructor takes managementInterface back in onAttach and FeagmentTag in onCreate.
     */
    public RecruitManagementOnline(RecruitManagementInterface ma, String data) {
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
     * Binds the views, wires the refresh, selection and button handlers, and sets the starting
     * empty state. The adapter is built while zpListDatas is still null, and rows reach it later
     * only through resetDatas in loadData.
     */
    private void initView(View inflate) {
        refreshLayout = inflate.findViewById(R.id.layout_refresh);
        recruitRv = inflate.findViewById(R.id.rv);
        emptyList = inflate.findViewById(R.id.empty_list);
        relativeTotop = inflate.findViewById(R.id.relative_totop);
        tvTotop = inflate.findViewById(R.id.tv_totop);
        tvTotopSurplus = inflate.findViewById(R.id.tv_totop_surplus);
        addRecruit = inflate.findViewById(R.id.add_recruit);
        bottomSettop = inflate.findViewById(R.id.bottom_settop);
        textview_publish = inflate.findViewById(R.id.textview_publish);
        checkBoxAll = inflate.findViewById(R.id.checkBoxAll);
        lin_checkBoxAll = inflate.findViewById(R.id.lin_checkBoxAll);
        setTop = inflate.findViewById(R.id.set_top);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recruitRv.setLayoutManager(linearLayoutManager);
        refreshLayout.setEnableRefresh(false);// 刚进入页面不刷新
        refreshLayout.setEnableLoadMore(false);// 刚进入页面不能加载更多
        // Both gestures call loadData, which sends the same full-list request either way. They
        // only fire once something enables them, since both are switched off above.
        refreshLayout.setOnRefreshListener(refreshLayout1 ->
                loadData(false));
        refreshLayout.setOnLoadMoreListener(refreshLayout1 ->
                loadData(true));
        adapter = new RecruitManagementOnlineAdapter(getContext(), zpListDatas, this);
        recruitRv.setAdapter(adapter);
        inflate.findViewById(R.id.view_bottom).setVisibility(View.VISIBLE);
        // Tapping the row around the checkbox flips the box by hand and then applies the new state
        // to every row.
        lin_checkBoxAll.setOnClickListener(v -> {
            checkBoxAll.setChecked(!checkBoxAll.isChecked());
            selectAll();
        });
        checkBoxAll.setOnClickListener(v -> {
            checkBoxAll.setChecked(checkBoxAll.isChecked());
            selectAll();
        });
        setTop.setOnClickListener(v -> {
            setTopRecruit();
        });
        addRecruit.setOnClickListener(v -> {
            managementInterface.addRecruitPublish();
        });
        // Kept hidden until the first response decides between the empty view and the list.
        emptyList.setVisibility(View.INVISIBLE);
        TextView empty_content = inflate.findViewById(R.id.empty_content);
        empty_content.setVisibility(View.VISIBLE);
        addRecruit.setVisibility(View.VISIBLE);
        TextView empty_title = inflate.findViewById(R.id.empty_title);
        empty_title.setText("暂无职位");
    }

    //全选或全不选招聘信息
    private void selectAll() {
        // Applies the checkbox state to the adapter. When setSelectedAll returns true, the box is
        // cleared again, and then all rows are redrawn.
        if (adapter.setSelectedAll(checkBoxAll.isChecked(), false)) {
            checkBoxAll.setChecked(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 多选置顶
     */
    private void setTopRecruit() {
        // Builds a comma-joined id list from the rows flagged in adapter.isSelected, taking each
        // id from zpListDatas at the same index. Example: rows 0 and 2 flagged with ids 5 and 9
        // give "5,9,", and the trailing comma is dropped only when the user confirms.
        if (adapter != null) {
            StringBuffer ids = new StringBuffer();//置顶集合的id，用“，”分隔
            // An exception while walking the flags is printed, and the ids gathered before it are
            // still used.
            try {
                for (int i = 0; i < adapter.isSelected.size(); i++) {//把置顶的集合id获取出来
                    if (adapter.isSelected.get(i)) {
                        ids.append(zpListDatas.get(i).getId());
                        ids.append(",");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (ids.length() > 0) {//有没可置顶的信息
                // Remaining pins for today. Example: topic 3 and topictimes 3 leave 0, so the user
                // gets a toast and no dialog or request is made.
                int topicTmes = topic - topictimes;
                if (topicTmes <= 0) {
                    HGToast.makeText(getContext(), "今天置顶机会已全部使用", 0).show();
                    return;
                }
                new AlertDialog.Builder(getContext()) //弹出警告框
                        .setTitle("提示")
                        .setMessage("确定置顶吗？")
                        .setPositiveButton("确定", (dialog, which) -> {
                    Map<String, Object> postParam = new HashMap<>();
                    // Removes the trailing comma just before sending, so the ids arrive as "5,9".
                    ids.deleteCharAt(ids.length() - 1);
                    postParam.put("SID", ApplicationConst.getInstance().SESSIONID);
                    postParam.put("action", "invite");
                    postParam.put("do", "topic");
                    postParam.put("ids", ids.toString());
                    OkHttpUtilManager.getInstance().post("company", postParam,
                            new ResultCallback() {
                                @Override
                                public void onSuccess(Object ob) {
                                    // The success payload is cast to String and shown as the
                                    // message. The list is then reloaded so pin states and
                                    // counters match the server, and the select-all box is
                                    // cleared.
                                    HGToast.makeText(getContext(), (String) ob, 0).show();
                                    loadData(false);
                                    checkBoxAll.setChecked(false);
                                }

                                @Override
                                public void onFail(String error) {
                                    HGToast.makeText(getContext(), error, 0).show();
                                }
                            });
                }).setNegativeButton("取消", (dialog, which) ->
                        dialog.dismiss()).show();
            } else {
                HGToast.makeText(getContext(), "请选择置顶信息", 0).show();
            }
        }
    }

    /**
     * Requests the pinnable list and refreshes every header, counter and visibility from one
     * response. The flag argument does not change the request. Select-all is cleared first because
     * the rows are about to be replaced.
     */
    public void loadData(boolean boo) {//加载数据
        if (checkBoxAll != null) checkBoxAll.setChecked(false);
        Map<String, Object> postParam = new HashMap<>();
        postParam.put("SID", ApplicationConst.getInstance().SESSIONID);
        postParam.put("action", "invite");
        postParam.put("do", "manageNew");
        postParam.put("type", "topic");
        MyLog.Log(GsonUtil.toJson(postParam));
        OkHttpUtilManager.getInstance().post("company", postParam, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                Map<String, Object> stringObjectMap = (Map<String, Object>) o;
                Type type = new TypeToken<ArrayList<CompanyZPItem>>() {
                }.getType();
                zpListDatas = GsonUtil.fromJson(stringObjectMap.get("datas"), type);
                // The counters are read twice: here through toString for the header texts, and
                // below into the int fields. Example: topic 5.0 and topictimes 2.0 show "3"
                // remaining and "5" in total.
                double topicCount = Double.parseDouble(stringObjectMap.get("topic").toString());//表示可置顶次数
                double topictimesCount = Double.parseDouble(stringObjectMap.get("topictimes").toString());//已使用置顶次数
                tvTotopSurplus.setText("" + ((int) topicCount - (int) topictimesCount));
                tvTotop.setText("" + (int) topicCount);
                // Without a txt value the header row is hidden. The non-empty branch below shows
                // it again, so the hide only holds for an empty list.
                if (stringObjectMap.get("txt") != null) {
                    textview_publish.setText(Html.fromHtml(stringObjectMap.get("txt").toString()));
                } else {
                    relativeTotop.setVisibility(View.GONE);
                }
                Numbs nums = GsonUtil.fromJson(stringObjectMap.get("nums"), Numbs.class);
                managementInterface.reSetTitleNums(nums);
                // topic and topictimes are stored as ints from either a Double or a String. Any
                // other type leaves them at 0, which blocks pinning in setTopRecruit.
                Object topicObj = stringObjectMap.get("topic");
                topic = 0;
                if (topicObj instanceof Double) {
                    Double topicObj1 = (Double) topicObj;
                    topic = topicObj1.intValue();
                } else if (topicObj instanceof String) {
                    String topicObj1 = (String) topicObj;
                    topic = Integer.parseInt(topicObj1);
                }
                Object topictimesObj = stringObjectMap.get("topictimes");
                topictimes = 0;
                if (topictimesObj instanceof Double) {
                    Double topictimesObj1 = (Double) topictimesObj;
                    topictimes = topictimesObj1.intValue();
                } else if (topictimesObj instanceof String) {
                    String topictimesObj1 = (String) topictimesObj;
                    topictimes = Integer.parseInt(topictimesObj1);
                }
                // An empty or missing list still resets the adapter with a non-null list so old
                // rows disappear, and both pin areas are hidden.
                if (zpListDatas == null || zpListDatas.size() == 0) {
                    adapter.resetDatas(zpListDatas != null ? zpListDatas : new ArrayList<>());
                    emptyList.setVisibility(View.VISIBLE);
                    bottomSettop.setVisibility(View.GONE);
                    relativeTotop.setVisibility(View.GONE);
                } else {
                    relativeTotop.setVisibility(View.VISIBLE);//设置提示的布局
                    bottomSettop.setVisibility(View.VISIBLE);//设置置顶的地方
                    emptyList.setVisibility(View.GONE);
                    // Runs after topic and topictimes are set, because setListAdapter passes their
                    // difference to the adapter.
                    setListAdapter();
                }
            }

            @Override
            public void onFail(String s) {
                HGToast.makeText(getContext(), s, 0).show();
            }
        });
    }

    /**
     * Gives the adapter the new rows and the number of pins still available today.
     */
    private void setListAdapter() {
        adapter.resetDatas(zpListDatas);
        adapter.setTopicNum(topic - topictimes);
    }

    /**
     * Fetches the tapped post with a viewNew request and opens the detail screen, passing the
     * response re-serialised to JSON as "result" plus this tab's tag. The loading indicator is
     * shown before the request and hidden in both callbacks.
     */
    @Override
    public void OnItemClickListener(int position) {//单项条目的点击事件
        managementInterface.showLoadingForFragment();
        CompanyZPItem mFb = zpListDatas.get(position);
        Map<String, Object> postParam = new HashMap<>();
        postParam.put("SID", ApplicationConst.getInstance().SESSIONID);
        postParam.put("id", mFb.getId());
        postParam.put("action", "invite");
        postParam.put("do", "viewNew");
        OkHttpUtilManager.getInstance().post("company", postParam, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                managementInterface.hideLoadingForFragment();
                // Stops if the fragment was detached while the request ran, since there is no
                // context to start the activity from.
                if (getContext() == null) {
                    return;
                }
                Map<String, Object> stringObjectMap = (Map<String, Object>) o;
                // A null or empty response is treated as failure. onFail hides the loading
                // indicator and shows the error message.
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
     * Both loading calls only forward to the host screen.
     */
    @Override
    public void showLoadingForFragment() {
        managementInterface.showLoadingForFragment();
    }

    @Override
    public void hideLoadingForFragment() {
        managementInterface.hideLoadingForFragment();
    }

    /**
     * Adapter callback. "loadData" reloads the list. Position -1 reports the overall selection:
     * "NoSelect" clears the select-all box, and any other name ticks it.
     */
    @Override
    public void onButtonClickListener(int position, String btnName) {
        if ("loadData".equals(btnName)) {
            loadData(false);
        } else if (position == -1) {
            checkBoxAll.setChecked(!("NoSelect".equals(btnName)));
        }
    }

}
