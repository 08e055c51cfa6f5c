/*
 * Lists the talents a company has saved, with paging, cancelling and interview invites, all backed
 * by CompanyCollectionPresenter. The adapter's callback sends "cancel" to deleteCollection, and
 * "invite" to inviteInterView for VIP users or an upgrade dialog for others. The presenter answers
 * an invite through sendSuccess, which opens the invite form, a choice dialog or the interview
 * details. The resume and invite screens are opened for a result, and onActivityResult feeds their
 * answers back into the list through changeListItem.
 */
package com.cydanex.hgrcwandroid.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.company.AddComPeopleInviteActivity;
import com.cydanex.hgrcwandroid.activity.company.ComPeopleInterViewInfoActivity;
import com.cydanex.hgrcwandroid.adapter.CompanyCollectionAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.VersionControl;
import com.cydanex.hgrcwandroid.bean.CompanyBidding;
import com.cydanex.hgrcwandroid.bean.FavoritesBean;
import com.cydanex.hgrcwandroid.bean.com.ComPeopleInviteInfoBean;
import com.cydanex.hgrcwandroid.chat.InitChatComponent;
import com.cydanex.hgrcwandroid.presenter.CompanyCollectionPresenter;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.HashMap;

/**
 * activity_mycollection
 * 企业收藏的人才列表
 */
public class CompanyCollectionActivity extends BaseActivity implements CompanyCollectionPresenter.ICompanyCollectionView {

    /**
     * Request codes that tell onActivityResult whether a result came from the resume screen or the
     * invite form.
     */
    private final int requestCode = 1000;
    private final int requestCodeInvite = 1001;

    /**
     * Set from the "VIP" extra and defaults to false; it alone decides whether invite goes to the
     * presenter or to the upgrade dialog.
     */
    private boolean isVip = false;
    int currentPage = 1;
    int pageCount;
    CompanyCollectionPresenter mPresenter;
    CompanyCollectionAdapter adapter;

    TextView defaultAlertTv;
    View defaultView;
    ListView collectionLv;
    SmartRefreshLayout refreshLayout;//刷新功能控件

    /**
     * The flag passed here becomes isVip.
     */
    public static void show(Context context, boolean isVip) {
        Intent intent = new Intent(context, CompanyCollectionActivity.class);
        intent.putExtra("VIP", isVip);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollection);
        setTitle("\u6211\u7684\u6536\u85cf");    //设置的标题
        canBack();
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        // Read before setListAdapter, whose callback checks the flag.
        isVip = getIntent().getBooleanExtra("VIP", false);
        mPresenter = new CompanyCollectionPresenter(this);

        initView();
        // The adapter exists before addListener sends the first request, so every presenter
        // callback finds an adapter to refresh.
        setListAdapter();
        addListener();
    }

    //找到视图
    @Override
    protected void initView() {
        defaultView = findViewById(R.id.layout_default);
        defaultAlertTv = defaultView.findViewById(R.id.tv_contentText);
        refreshLayout = findViewById(R.id.layout_refresh);
        collectionLv = findViewById(R.id.lv);
    }

    //适配器设置，点击取消会调用deleteCollection取消收藏
    //invite的话发起面试邀请inviteInterView,若没有VIP,执行showRecommendOpenVipDialog
    @Override
    protected void setListAdapter() {
        adapter = new CompanyCollectionAdapter(this, mPresenter.getCollections());
        // um carries the action string; strings other than "cancel" and "invite" are ignored.
        adapter.setCallback((um, position) -> {
            if ("cancel".equals(um)) {
                //取消收藏
                mPresenter.deleteCollection(position);
            } else if ("invite".equals(um)) {
                if (isVip) {
                    mPresenter.inviteInterView(position);
                } else {
                    showRecommendOpenVipDialog();
                }
            }
        });
        collectionLv.setAdapter(adapter);
    }

    private void showRecommendOpenVipDialog() {
        // The dialog is shown first and gets its content view at the end; both click handlers
        // dismiss the same mDialog.
        Dialog mDialog = new Dialog(CompanyCollectionActivity.this, R.style.OpenVipTheme);//创建Dialog并设置样式主题
        mDialog.show();
        View contentView = LayoutInflater.from(CompanyCollectionActivity.this).inflate(R.layout.dialog_recommend_open_vip, null);
        //设置界面控件属性和事件监听
        Button mBtnOpenVip = contentView.findViewById(R.id.btn_openVip);
        mBtnOpenVip.setOnClickListener(view -> {
            //跳转开通会员页面
            mDialog.dismiss();

            // Dismisses first, then hands off to InitChatComponent with false and a null third
            // argument.
            InitChatComponent.getInstance().getAccountStateToVipPurchase(CompanyCollectionActivity.this, false, null);
        });
        ImageView mCloseIV = contentView.findViewById(R.id.iv_close);
        mCloseIV.setOnClickListener(view -> mDialog.dismiss());
        mDialog.setContentView(contentView);//设置Dialog内容
    }

    /**
     * 设置下拉刷新
     * 给条目添加跳转的点击事件
     */
    @Override
    protected void addListener() {
        //刷新操作
        refreshLayout.setOnRefreshListener(layout -> mPresenter.loadCollectionData(1));
        //加载更多
        refreshLayout.setOnLoadMoreListener(layout -> {
            // Same paging rule as the list screen: a load-more asks for currentPage + 1 only while
            // currentPage < pageCount.
            if (currentPage < pageCount) {
                mPresenter.loadCollectionData(currentPage + 1);
            } else {
                layout.finishLoadMoreWithNoMoreData();
            }
        });
        // The row position is used directly as the presenter list index, and each item is cast to
        // CompanyBidding.
        collectionLv.setOnItemClickListener((adapterView, view, position, aLong) -> {
            //跳转到人才简历
            CompanyBidding member = (CompanyBidding) mPresenter.getCollections().get(position);
            Intent intent = new Intent(this, PeopleResumeActivity.class);
            intent.putExtra("id", member.getUserid());
            // Opened for a result under requestCode, so a change on the resume screen can update
            // this row without a reload.
            startActivityForResult(intent, requestCode);
        });
        mPresenter.loadCollectionData(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    /**
     * 收藏数据加载成功后刷新列表，为空时显示默认提示
     */
    @Override
    public void loadCollectionSuccess(int page, int pageCount) {
        // Example: pageCount 2. The page-1 success leaves the footer open; the page-2 success
        // makes currentPage 2 and calls finishLoadMoreWithNoMoreData.
        this.pageCount = pageCount;
        if (page == 1) {
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
            currentPage = 1;
            // An empty first page swaps the list for the default view. This screen has no top bar
            // to hide.
            if (mPresenter.getCollections().size() == 0) {
                refreshLayout.setVisibility(View.GONE);
                defaultView.setVisibility(View.VISIBLE);
                defaultAlertTv.setText("\u60a8\u5c1a\u672a\u6536\u85cf\u4efb\u4f55\u4eba\u624d");
            } else {
                adapter.notifyDataSetChanged();
            }
            if (page == this.pageCount) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.setNoMoreData(false);
            }
        } else {
            currentPage += 1;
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
    public void deleteCollectionSuccess() {
        // The adapter is refreshed before the empty check, so the last remaining row disappears
        // before the default view takes over.
        adapter.notifyDataSetChanged();
        if (mPresenter.getCollections().size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            defaultView.setVisibility(View.VISIBLE);
            defaultAlertTv.setText("\u60a8\u5c1a\u672a\u6536\u85cf\u4efb\u4f55\u4eba\u624d");
        }
    }

    @Override
    public void nomoreCollectionData() {
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void inviteInterviewSuccess() {
        // Only redraws; the changed row data comes from the presenter.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void interactionFailed(String msg) {
        HGToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // finishRefresh(false) ends the refresh as failed. A load-more in progress is not finished
        // here.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(false);
        }
    }

    /**
     * 根据邀请数据给提示dialog或跳转activity
     */
    @Override
    public void sendSuccess(ComPeopleInviteInfoBean data) {
        // A null result ends with a toast.
        if (data == null) {
            HGToast.showToast("\u9080\u8bf7\u5931\u8d25");
            return;
        }
        // When getNewX() is 1, an empty getTan() goes straight to the invite form; otherwise its
        // text is shown in the choice dialog. Any other value opens the existing interview by
        // invite id.
        if (data.getNewX() == 1) {
            if (TextUtils.isEmpty(data.getTan())) {
                Intent intent = new Intent(CompanyCollectionActivity.this, AddComPeopleInviteActivity.class);
                // The whole bean is passed to the form as JSON under "info".
                intent.putExtra("info", GsonUtil.toJson(data));
                startActivityForResult(intent, requestCodeInvite);
            } else {
                //显示用户选择
                showChooseDialog(data.getTan(), data);
            }
        } else {
            ComPeopleInterViewInfoActivity.show(this, data.getInvite_id());
        }
    }
    /**
     * 选择发布职位或直接邀请的dialog
     */
    private void showChooseDialog(String msg, ComPeopleInviteInfoBean data) {
        Dialog mDialog = new Dialog(CompanyCollectionActivity.this,R.style.MyDialogTheme);//创建Dialog并设置样式主题

        mDialog.show();

                //加载布局文件
        View contentView = LayoutInflater.from(CompanyCollectionActivity.this).inflate(R.layout.dialog_resume_hidden, null);
        //设置界面控件属性和事件监听
        TextView mTitleTV = contentView.findViewById(R.id.tv_desc);
        Button mCancelBtn = contentView.findViewById(R.id.btn_cancel);
        Button mConfirmBtn = contentView.findViewById(R.id.btn_confirm);
        View lin = contentView.findViewById(R.id.line);
        mTitleTV.setText(msg);
        mConfirmBtn.setText("\u53d1\u5e03\u8be5\u804c\u4f4d");
        mCancelBtn.setText("\u76f4\u63a5\u9080\u8bf7");

        // With an invite count of 0, the direct-invite button and its divider are hidden, leaving
        // only the publish option.
        if (data.getInvite_count() == 0) {
            lin.setVisibility(View.GONE);
            mCancelBtn.setVisibility(View.GONE);
        } else {
            lin.setVisibility(View.VISIBLE);
            mCancelBtn.setVisibility(View.VISIBLE);
        }

        mConfirmBtn.setOnClickListener(view -> {
            //跳转发布职位
            mDialog.dismiss();
            //获取最新的模板
            HashMap<String, Object> bodyParam = new HashMap<>();
            // The request body carries the session id with action "invite" and do "createNew".
            bodyParam.put("SID", ApplicationConst.getInstance().SESSIONID);
            bodyParam.put("action", "invite");
            bodyParam.put("do", "createNew");

            OkHttpUtilManager.getInstance().post("company", bodyParam, new ResultCallback() {

                @Override
                public void onSuccess(Object result) {
                    // The target activity class comes from VersionControl.getRecruitInfo(); the
                    // whole result is passed as JSON under "result_html", with type 4003.
                    Intent intent = new Intent(CompanyCollectionActivity.this, VersionControl.getRecruitInfo());
                    intent.putExtra("type", 4003);
                    intent.putExtra("result_html", GsonUtil.toJson(result));
                    CompanyCollectionActivity.this.startActivity(intent);
                }

                @Override
                public void onFail(String msg) {
                    // On failure, failIMDatas decides whether an alert is needed: a true callback
                    // shows getAccountStateToAlert with the same msg, and showDialog does nothing.
                    InitChatComponent.getInstance().failIMDatas(msg, new InitChatComponent.CallBackMessage() {
                        @Override
                        public void callback(boolean boo) {
                            if (boo) {
                                InitChatComponent.getInstance().getAccountStateToAlert(CompanyCollectionActivity.this, true, msg);
                            }
                        }

                        @Override
                        public void showDialog(String message) {

                        }
                    });

                }
            });
        });
        // Starts the same invite form as sendSuccess, under requestCodeInvite, so its result is
        // handled in onActivityResult.
        mCancelBtn.setOnClickListener(v -> {
            //不发布职位，直接邀请
            Intent intent = new Intent(CompanyCollectionActivity.this, AddComPeopleInviteActivity.class);
            intent.putExtra("info", GsonUtil.toJson(data));
            startActivityForResult(intent, requestCodeInvite);
            mDialog.dismiss();
        });
        mDialog.setContentView(contentView);//设置Dialog内容
    }

    /**
     * 根据简历页和邀请页返回的结果更新列表条目
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 from the resume screen carries a FavoritesBean under "RESULT".
        if (this.requestCode == requestCode && resultCode == 100) {
            if (data != null) {
                try {
                    // If the extra is not a FavoritesBean, the cast throws and the catch below
                    // leaves the list unchanged. A null bean still redraws the list.
                    FavoritesBean bean = (FavoritesBean) data.getSerializableExtra("RESULT");
                    if (bean != null) {
                        mPresenter.changeListItem(bean);
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (this.requestCodeInvite == requestCode && resultCode == 101) {
            if (data != null) {
                String userId = data.getStringExtra("USERID");
                FavoritesBean bean = new FavoritesBean();
                bean.setId(userId);
                bean.setCollected(true);
                bean.setNotice(1);
                mPresenter.changeListItem(bean);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
