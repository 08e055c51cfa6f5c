/*
 * Shows a paged, pull-to-refresh list of interview invitations whose items come from
 * PeopleInterviewPresenter.getInterviews. Loading happens on every onResume, on refresh and on
 * load-more. loadInterviewSuccess then updates currentPage and pageCount, switches between the
 * list and an empty view, and tells PeopleApplicationRecordActivity whether deletion is possible.
 * The host turns a delete mode on or off through setDelete, and the select-all toggle, the row
 * checkboxes and the delete button work on selection flags stored in the list items. A row click
 * opens one of two detail screens, and a row's phone option places a call after CALL_PHONE is
 * granted through EasyPermissions.
 */
package com.cydanex.hgrcwandroid.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.PeopleApplicationRecordActivity;
import com.cydanex.hgrcwandroid.activity.PeopleInterViewDetailActivity;
import com.cydanex.hgrcwandroid.activity.PeopleInterViewDetailNewActivity;
import com.cydanex.hgrcwandroid.adapter.PeopleInterviewListAdapter;
import com.cydanex.hgrcwandroid.bean.PeopleInterviewData;
import com.cydanex.hgrcwandroid.presenter.PeopleInterviewPresenter;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.view.OnMultiClickListener;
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
 * @ describe 面试邀请
 */

public class PeopleInterviewFragment extends Fragment
        implements EasyPermissions.PermissionCallbacks, PeopleInterviewPresenter.IPeopleInterviewView {
    private View defaultView;
    private TextView defaultAlertTv;
    private SmartRefreshLayout refreshLayout;
    private ListView interviewLv;
    private LinearLayout deleteLayout;
    private LinearLayout chooseAllLayout;
    private Button deleteBtn;

    private PeopleInterviewListAdapter adapter;
    /**
     * The adapter is fed the presenter's list, so after each load or selection change the fragment
     * only calls notifyDataSetChanged.
     */
    private PeopleInterviewPresenter mPresenter;

    // 拨号服务相关参数
    private static final int PERMISSION_CALL_PHONE_CODE = 1000;
    String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
    /**
     * The number picked in the dialog, kept in a field so callHandPhone can still read it after a
     * permission request round trip.
     */
    private String callPhone;

    // 分页加载数据
    private int currentPage = 1;
    /**
     * Total page count from the last successful load. It is 0 before any load, so a load-more then
     * finds 1 < 0 false and ends with no more data.
     */
    private int pageCount;

    /**
     * Takes no arguments, because all data comes from the presenter.
     */
    public static PeopleInterviewFragment newInstance() {
        return new PeopleInterviewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_refresh_load, container, false);

        // The presenter must exist before setListAdapter reads its list, and the adapter must
        // exist before addListener sets its option listener.
        mPresenter = new PeopleInterviewPresenter(this);

        initViews(view);
        setListAdapter();
        addListener();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads currentPage, not page 1, on every resume including the first, so after paging to
        // page 3 a return reloads page 3.
        mPresenter.loadInterviewData(currentPage);
    }

    private void initViews(View view) {
        defaultView = view.findViewById(R.id.layout_default);
        defaultAlertTv = (TextView) defaultView.findViewById(R.id.tv_contentText);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.layout_refresh);
        interviewLv = (ListView) view.findViewById(R.id.lv);

        deleteLayout = (LinearLayout) view.findViewById(R.id.layout_del);
        chooseAllLayout = (LinearLayout) view.findViewById(R.id.layout_choose_all);
        deleteBtn = (Button) view.findViewById(R.id.btn_delete);
    }

    protected void setListAdapter() {
        adapter = new PeopleInterviewListAdapter(getContext(), mPresenter.getInterviews());
        interviewLv.setAdapter(adapter);
    }

    private void addListener() {
        adapter.setItemOptionListener(new PeopleInterviewListAdapter.ItemOptionListener() {
            @Override
            public void callPhone(final String phone) {
                // Concatenating with "" shows a null number as the text "null" instead of failing.
                new AlertDialog.Builder(getContext()).setTitle("拨打电话")
                        .setMessage("" + phone)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stored before the permission check so that both the direct call
                                // and the deferred annotated call use this number.
                                callPhone = phone;
                                if (EasyPermissions.hasPermissions(getContext(), permissions)) {
                                    callHandPhone();
                                } else {
                                    EasyPermissions.requestPermissions(PeopleInterviewFragment.this, null,
                                            PERMISSION_CALL_PHONE_CODE, permissions);
                                }
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The analytics event is recorded only when the user cancels.
                                MobclickAgent.onEvent(getContext(), "iu-interview-invitation-calls-cancel");

                                dialog.dismiss();
                            }
                        })
                        .show();
            }

            @Override
            public void chooseStateChanged(int position, boolean state) {
                // The position indexes straight into the presenter's list, and the redraw shows
                // the new checkbox state.
                mPresenter.getInterviews().get(position).setSelected(state);
                adapter.notifyDataSetChanged();
            }
        });
        
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always asks for page 1, and loadInterviewSuccess then resets
                // currentPage.
                mPresenter.loadInterviewData(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With currentPage 2 and pageCount 3, page 3 is requested. At 3 of 3, no request
                // is made and the footer shows no more data.
                if (currentPage < pageCount) {
                    mPresenter.loadInterviewData(currentPage + 1);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
        interviewLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PeopleInterviewData data = mPresenter.getInterviews().get(position);
                // Items with isNew equal to 1 open the newer detail screen and all others the
                // older one, each by item id.
                if (data.getIsNew() == 1) {
                    PeopleInterViewDetailNewActivity.show(getContext(), data.getId());
                } else {
                    PeopleInterViewDetailActivity.show(getContext(), data.getId());
                }
            }
        });

        // 全选
        chooseAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the select-all state and copies it to every item, so a second click clears
                // all selections.
                chooseAllLayout.setSelected(!chooseAllLayout.isSelected());
                for (PeopleInterviewData data : mPresenter.getInterviews()) {
                    data.setSelected(chooseAllLayout.isSelected());
                }
                adapter.notifyDataSetChanged();
            }
        });

        // 删除操作
        deleteBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // No confirmation is asked here. The deletion itself is left entirely to the
                // presenter.
                mPresenter.deleteInterview();
            }
        });
    }

    /**
     * Called by the host, possibly before onCreateView has run, hence the null checks. Entering or
     * leaving delete mode clears every item's selection first.
     */
    public void setDelete(boolean state) {
        if (mPresenter != null && adapter != null) {
            for (PeopleInterviewData data : mPresenter.getInterviews()) {
                data.setSelected(false);
            }
            adapter.setDelete(state);
            if (state) {
                deleteLayout.setVisibility(View.VISIBLE);
            } else {
                deleteLayout.setVisibility(View.GONE);
            }
        }
    }

    @AfterPermissionGranted(PERMISSION_CALL_PHONE_CODE)
    protected void callHandPhone() {
        // Reads the number stored by the dialog, because the annotated call receives no
        // parameters.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callPhone));
        getActivity().startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 交给 EasyPermissions 处理授权结果
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * A plain denial does nothing. A permanent denial opens the dialog that leads to the app's
     * settings.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // 权限拒绝
        if (PERMISSION_CALL_PHONE_CODE == requestCode
                && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle("权限申请")
                    .setRationale("此功能需要拨打电话权限，请在设置中修改权限，以便正常使用呼叫功能")
                    .setPositiveButton("去设置")
                    .setNegativeButton("取消")
                    .build()
                    .show();
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String s) {
        return false;
    }

    @Override
    public void loadInterviewSuccess(int page, int pageCount) {
        this.pageCount = pageCount;
        // The first-page path stops the refresh spinner only if one is running, because the
        // onResume load shows none. Argument 2 to updateDeleteState identifies this list to the
        // host.
        if (page == 1) {
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }

            currentPage = 1;

            if (mPresenter.getInterviews().size() == 0) {
                refreshLayout.setVisibility(View.GONE);
                defaultView.setVisibility(View.VISIBLE);
                defaultAlertTv.setText("您尚未收到面试邀请\n可主动向心仪企业投递");
                ((PeopleApplicationRecordActivity) getActivity()).updateDeleteState(2, false);
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                defaultView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                ((PeopleApplicationRecordActivity) getActivity()).updateDeleteState(2, true);
            }

            // With pageCount 1 the footer ends at once. With pageCount 3, setNoMoreData(false)
            // re-allows load-more after an earlier end. An empty result with pageCount 0 also
            // takes the else branch.
            if (page == this.pageCount) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.setNoMoreData(false);
            }
        } else {
            // Any page other than 1 becomes currentPage, as given by the page argument.
            currentPage = page;
            // The load-more footer is finished only if it is showing, so a page loaded from
            // onResume just refreshes the list.
            if (refreshLayout.getState() == RefreshState.Loading) {
                if (currentPage == this.pageCount) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void nomoreInterviewData() {
        // Finishes the footer with no more data only while a load-more is in progress.
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void interactionFailed(String msg) {
        // Stops whichever indicator is running, then shows the message.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        } else if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
        HGToast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
