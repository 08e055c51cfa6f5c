/*
 * Shows the user's interview invitations as a paged list with pull-to-refresh and load-more,
 * fetched through PeopleInterviewPresenter, whose getInterviews() list backs both the adapter and
 * every click handler here. The presenter reports back through loadInterviewSuccess,
 * nomoreInterviewData and interactionFailed, which close the refresh or load-more animation and
 * advance the currentPage/pageCount pair that decides whether another page is requested. Items can
 * be selected one by one or all at once for deletion, or tapped to open one of two detail screens.
 * An item's phone number can be dialled after confirmation, with the CALL_PHONE permission
 * requested through EasyPermissions when missing.
 */
package com.cydanex.hgrcwandroid.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.adapter.PeopleInterviewListAdapter;
import com.cydanex.hgrcwandroid.bean.PeopleInterviewData;
import com.cydanex.hgrcwandroid.presenter.PeopleInterviewPresenter;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.view.OnMultiClickListener;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * ************************************************
 * 个人-面试邀请列表界面
 */

public class PeopleInterviewActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        PeopleInterviewPresenter.IPeopleInterviewView{

    private static final int PERMISSION_CALL_PHONE_CODE = 1000;

    String[] permissions = new String[]{
            Manifest.permission.CALL_PHONE};

    public static void show(Context context){
        context.startActivity(new Intent(context,PeopleInterviewActivity.class));
    }

    // 控件
    private View defaultView;
    private TextView defaultAlertTv;
    private SmartRefreshLayout refreshLayout;
    private ListView interviewLv;
    private LinearLayout deleteLayout;
    private LinearLayout chooseAllLayout;
    private Button deleteBtn;

    private PeopleInterviewListAdapter adapter;
    private PeopleInterviewPresenter mPresenter;

    private String callPhone;

    // 总页数
    private int pageCount;
    // 当前页
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_interview_layout);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white),0);
        StatusBarUtil.setLightMode(this);
        mPresenter = new PeopleInterviewPresenter(this);
        setTitle("面试邀请");
        canBack();
        initViews();
        setListAdapter();
        addListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, including the return from a detail screen, so
        // currentPage goes back to 1 whenever loadInterviewSuccess reports page 1.
        mPresenter.loadInterviewData(1);
    }

    private void initViews() {
        defaultView = findViewById(R.id.layout_default);
        defaultAlertTv = defaultView.findViewById(R.id.tv_contentText);
        refreshLayout = findViewById(R.id.layout_refresh);
        interviewLv = findViewById(R.id.lv);
        deleteLayout = findViewById(R.id.layout_del);
        chooseAllLayout = findViewById(R.id.layout_choose_all);
        deleteBtn = findViewById(R.id.btn_delete);
    }

    @Override
    protected void setListAdapter() {
        // The adapter is built on the presenter's list, so later changes to that list show only
        // after notifyDataSetChanged.
        adapter = new PeopleInterviewListAdapter(this,mPresenter.getInterviews());
        interviewLv.setAdapter(adapter);
    }

    @Override
    protected void addListener() {
        // 数据操作监听
        adapter.setItemOptionListener(new PeopleInterviewListAdapter.ItemOptionListener() {
            @Override
            public void callPhone(final String phone) {
                new AlertDialog.Builder(PeopleInterviewActivity.this).setTitle("拨打电话").setMessage(phone + "")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The number is kept in a field because callHandPhone takes no
                                // argument; when permission is granted later, EasyPermissions
                                // calls callHandPhone again and it still finds this number.
                                callPhone = phone;
                                if (EasyPermissions.hasPermissions(PeopleInterviewActivity.this, permissions)) {
                                    callHandPhone();
                                } else {
                                    EasyPermissions.requestPermissions(PeopleInterviewActivity.this, null,
                                            PERMISSION_CALL_PHONE_CODE, permissions);
                                }
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MobclickAgent.onEvent(PeopleInterviewActivity.this,"iu-interview-invitation-calls-cancel");
                        dialog.dismiss();
                    }
                }).show();
            }

            @Override
            public void chooseStateChanged(int position, boolean isSelected) {
                // Selection is stored on the presenter's item itself, so it survives redraws and
                // is what the item holds when deleteInterview runs.
                mPresenter.getInterviews().get(position).setSelected(isSelected);
                adapter.notifyDataSetChanged();
            }
        });
        // 下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.loadInterviewData(1);
            }
        });
        // 加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example with pageCount 3: from currentPage 1 this requests page 2; after that
                // succeeds currentPage is 2 and page 3 is requested; once currentPage is 3 the
                // test fails and the footer is switched to no-more-data without a request.
                if (currentPage < pageCount) {
                    mPresenter.loadInterviewData(currentPage + 1);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
        // 条目点击监听
        interviewLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PeopleInterviewData data = mPresenter.getInterviews().get(position);
                // isNew equal to 1 opens the newer detail screen; any other value opens the older
                // one, both keyed by the item id.
                if (data.getIsNew() == 1){
                    PeopleInterViewDetailNewActivity.show(PeopleInterviewActivity.this,data.getId());
                }else {
                    PeopleInterViewDetailActivity.show(PeopleInterviewActivity.this,data.getId());
                }
            }
        });
        // 全选点击监听
        chooseAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout's own selected flag is the select-all state; it is flipped first and
                // then copied onto every loaded item.
                chooseAllLayout.setSelected(!chooseAllLayout.isSelected());
                for (PeopleInterviewData data : mPresenter.getInterviews()){
                    data.setSelected(chooseAllLayout.isSelected());
                }
                adapter.notifyDataSetChanged();
            }
        });
        // 删除按钮点击
        deleteBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mPresenter.deleteInterview();
            }
        });
    }

    @AfterPermissionGranted(PERMISSION_CALL_PHONE_CODE)
    protected void callHandPhone() {
        // Reads the callPhone field set in the dialog; it is invoked directly when permission is
        // already held, or by EasyPermissions once it is granted.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callPhone));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将结果转发给EasyPermissions：
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Always reports that no rationale should be shown, whatever the permission.
        return false;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog appears only for this request code and only when EasyPermissions
        // judges some permission permanently denied; other denials end silently.
        if(PERMISSION_CALL_PHONE_CODE == requestCode && EasyPermissions.somePermissionPermanentlyDenied(this, perms)){
            new AppSettingsDialog.Builder(this).setTitle("权限申请").setRationale("此功能需要拨打电话权限，请在设置中修改权限，以便正常使用呼叫功能")
                    .setPositiveButton("去设置").setNegativeButton("取消").build().show();
        }
    }

    @Override
    public void loadInterviewSuccess(int page, int pageCount) {
        // pageCount is replaced on every successful load, first page or not.
        this.pageCount = pageCount;
        // Page 1 comes from onResume or pull-to-refresh and resets paging; any other page is taken
        // as the next one after currentPage.
        if (page == 1){
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
            currentPage = 1;
            // An empty first page hides the list and shows the placeholder view with a prompt
            // instead of an empty list.
            if (mPresenter.getInterviews().size() == 0){
                refreshLayout.setVisibility(View.GONE);
                defaultView.setVisibility(View.VISIBLE);
                defaultAlertTv.setText("您尚未收到面试邀请\n可主动向心仪企业投递");
            }else {
                refreshLayout.setVisibility(View.VISIBLE);
                defaultView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
            // When the first page is also the last, load-more is closed at once; otherwise the
            // no-more-data flag is cleared so one left by an earlier list does not block loading.
            if (page == this.pageCount) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }else {
                refreshLayout.setNoMoreData(false);
            }
        }else {
            // currentPage is incremented rather than set to page, which holds because load-more
            // only ever requests currentPage + 1.
            currentPage += 1;
            // The footer is finished only while a load-more is running; reaching pageCount, e.g.
            // currentPage 3 of 3, marks it as having no more data.
            if (refreshLayout.getState() == RefreshState.Loading) {
                if (currentPage == this.pageCount) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                else {
                    refreshLayout.finishLoadMore();
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void nomoreInterviewData() {
        // Finishes only an active load-more so the footer shows no-more-data; other states are
        // left untouched.
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void interactionFailed(String msg) {
        // Whichever animation is running, refresh or load-more, is stopped before the error
        // message is shown.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }else if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
        HGToast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }
}
