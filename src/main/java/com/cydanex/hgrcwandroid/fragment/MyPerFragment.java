/*
 * Fills a job seeker's personal home page with profile data and routes its menu taps to other
 * screens. The presenter loads a PeopleIndex summary on resume, when the fragment is un-hidden and
 * on pull-to-refresh, and hands it to setContentToView, which fills the header, counters and
 * status labels. A separate "wechat" request sets the WX notice label. Taps go through onClick,
 * which either opens an activity directly or goes through gridClick. For userType -12, several of
 * those paths show a completion dialog instead. Two pieces of state are shared: remainUpNum gates
 * resume refreshes, and peopleIndex's hidden flag is kept in step by the hide/show request and by
 * results from the block screen.
 */
package com.cydanex.hgrcwandroid.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.AboutUsActivity;
import com.cydanex.hgrcwandroid.activity.AccountSecurityActivity;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.activity.ContactUsActivity;
import com.cydanex.hgrcwandroid.activity.MyContractActivity;
import com.cydanex.hgrcwandroid.activity.PeopleApplicationRecordActivity;
import com.cydanex.hgrcwandroid.activity.PeopleAuthenticActivity;
import com.cydanex.hgrcwandroid.activity.PeopleCollectionActivity;
import com.cydanex.hgrcwandroid.activity.PeopleInfoEditActivity;
import com.cydanex.hgrcwandroid.activity.PeopleInterviewActivity;
import com.cydanex.hgrcwandroid.activity.PeopleResumeManagerActivity;
import com.cydanex.hgrcwandroid.activity.PhotoManagerActivity;
import com.cydanex.hgrcwandroid.activity.accusation.AccListActivity;
import com.cydanex.hgrcwandroid.activity.bindwxnotice.WXNoticeActivity;
import com.cydanex.hgrcwandroid.activity.block.BlockSetActivity;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.AppVersion;
import com.cydanex.hgrcwandroid.bean.PeopleIndex;
import com.cydanex.hgrcwandroid.bean.PeopleView;
import com.cydanex.hgrcwandroid.bean.PeopleViewId;
import com.cydanex.hgrcwandroid.bean.WeChatBean;
import com.cydanex.hgrcwandroid.function.CommonFunction;
import com.cydanex.hgrcwandroid.presenter.MyPerPresenter;
import com.cydanex.hgrcwandroid.util.CustomUpdateUtils;
import com.cydanex.hgrcwandroid.util.GlideCacheUtil;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.ImageUtils;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.util.ScreenUtils;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人-首页
 */

public class MyPerFragment extends Fragment implements View.OnClickListener, MyPerPresenter.IMyPerView{
    // 改变隐藏 Request Code
    public static final int CHANGE_CONFIRM = 1200;

    /**
     * View fields bound by id in initView; the presenter callbacks and click handlers below write
     * to them, so they must not be touched before onCreateView has run.
     */
    LinearLayout refreshJlLayout;
    SwipeRefreshLayout refreshLayout;
    ImageView refreshImg;
    ImageView wxCloseImg;
    CardView backView;
    TextView checkVersionTv;
    TextView clearbufferTv;
    TextView requestNumTv;
    TextView collectNumTv;
    TextView askNumTv;
    TextView askTipsTv;
    TextView productNumTv;
    TextView refreshNumTv;
    TextView workStatuTv;
    // 我的状态
    TextView myStatusTv;
    // 人才认证
    TextView authenticStateTv;
    ImageView personIv;
    TextView nameTv;
    ImageView sexIv;
    ImageView realIv;
    RelativeLayout requestRel;
    RelativeLayout collectRel;
    RelativeLayout productRel;
    RelativeLayout askRel;
    RelativeLayout wxTipsRel;
    RelativeLayout myPhoneRel;
    RelativeLayout blockRel;
    // 举报
    View layoutAccusation;
    private View layoutAccusationLine;
    private RelativeLayout layoutWxnotice;
    private View layoutWxnoticeLine;
    private TextView wxnoticeTitleGo;

    View infoLayout;
    View callserviceLayout;
    View myaccountLayout;
    View authenticLayout;
    View checkversionLayout;
    View clearbufferLayout;
    View aboutusLayout;
    View loginoutLayout;
    LinearLayout workLayout;
    LinearLayout changeLayout;
    TextView wxResultTv;

    /**
     * Refreshes left, shown in refreshNumTv. It starts at 3 and is overwritten by getTopic() in
     * setContentToView, or by data[0] minus data[1] in upSuccess; gridClick(2) opens the refresh
     * dialog only while it is above zero.
     */
    private int remainUpNum = 3;

    /**
     * Most recent profile summary, null until the first successful load. Its hidden flag is
     * rewritten locally after hide/show requests and block-screen results, so later reads see the
     * current "-3" or "0" without a reload.
     */
    PeopleIndex peopleIndex;
    /**
     * Created in onCreateView with this fragment as its view; every result comes back through the
     * IMyPerView callbacks in this class.
     */
    MyPerPresenter mPresenter;

    public static MyPerFragment newInstance() {
        return new MyPerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_my_per, container, false);

        // The presenter is created before initView because addListener's refresh lambda and the
        // click handlers call it.
        mPresenter = new MyPerPresenter(this);
        initView(root);
        return root;
    }

    /**
     * Binds every view field by id, then wires listeners. It must finish before any presenter
     * callback arrives, since those callbacks write straight into these fields.
     */
    private void initView(View root){
        requestRel = (RelativeLayout) root.findViewById(R.id.request_rel);
        askRel = (RelativeLayout) root.findViewById(R.id.ask_rel);
        collectRel = (RelativeLayout) root.findViewById(R.id.collect_rel);
        productRel = (RelativeLayout) root.findViewById(R.id.product_rel);
        workLayout = (LinearLayout) root.findViewById(R.id.work_layout);
        changeLayout = (LinearLayout) root.findViewById(R.id.change_layout);
        blockRel = (RelativeLayout) root.findViewById(R.id.layout_block);

        refreshJlLayout = (LinearLayout) root.findViewById(R.id.refresh_jl_layout);

        requestNumTv = (TextView) root.findViewById(R.id.iv_request_tv);
        askNumTv = (TextView) root.findViewById(R.id.iv_ask_tv);
        collectNumTv = (TextView) root.findViewById(R.id.iv_collect_tv);
        productNumTv = (TextView) root.findViewById(R.id.iv_product_tv);
        // 邀我面试 显示红点
        askTipsTv = (TextView) root.findViewById(R.id.iv_ask_tip);

        refreshNumTv = (TextView) root.findViewById(R.id.remain_num_tv);
        workStatuTv = (TextView) root.findViewById(R.id.work_status_tv);
        refreshImg = (ImageView) root.findViewById(R.id.refresh_img);
        personIv = (ImageView) root.findViewById(R.id.iv_person);
        nameTv = (TextView) root.findViewById(R.id.tv_name);
        sexIv = (ImageView) root.findViewById(R.id.iv_sex);
        realIv = (ImageView) root.findViewById(R.id.iv_real);
        myStatusTv = root.findViewById(R.id.my_status);
        authenticStateTv = root.findViewById(R.id.tv_authentic_state);
        checkVersionTv = (TextView) root.findViewById(R.id.tv_checkversion);
        clearbufferTv = (TextView) root.findViewById(R.id.tv_clearbuffer);
        backView = (CardView) root.findViewById(R.id.view_back);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.layout_refresh);

        infoLayout = root.findViewById(R.id.layout_info);
        callserviceLayout = root.findViewById(R.id.layout_callservice);
        myaccountLayout = root.findViewById(R.id.layout_myaccount);
        authenticLayout = root.findViewById(R.id.layout_authentic);
        checkversionLayout = root.findViewById(R.id.layout_checkversion);
        clearbufferLayout = root.findViewById(R.id.layout_clearbuffer);
        aboutusLayout = root.findViewById(R.id.layout_aboutus);
        loginoutLayout = root.findViewById(R.id.layout_loginout);
        myPhoneRel = root.findViewById(R.id.layout_my_phone);
        layoutAccusation = root.findViewById(R.id.layout_accusation);
        layoutAccusationLine = root.findViewById(R.id.layout_accusation_line);
        wxCloseImg = (ImageView) root.findViewById(R.id.wx_tips_close);
        wxResultTv = (TextView) root.findViewById(R.id.tv_wx_result);
        wxTipsRel = (RelativeLayout) root.findViewById(R.id.wx_tips_rel);

        layoutWxnotice = root.findViewById(R.id.layout_wxnotice);
        layoutWxnoticeLine = root.findViewById(R.id.layout_wxnotice_line);
        wxnoticeTitleGo = root.findViewById(R.id.wxnotice_title_go);

        setGridViewAdapter();
        // Runs after all lookups because it calls setOnClickListener on the fields just assigned.
        addListener();
    }

    // 请求WX
    private void initWxNoticeView() {
        // Posts the session id to the "wechat" endpoint. A parsed state of 1 blanks the label and
        // any other state shows "推荐开启" (recommend enabling). A null parse result or a failure
        // leaves the label unchanged, and no error is shown.
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("SID", ApplicationConst.getInstance().SESSIONID);
        OkHttpUtilManager.getInstance().post("wechat", requestParams, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                WeChatBean weChatBean = GsonUtil.fromJson(response, WeChatBean.class);
                if (weChatBean != null) {
                    if (1 == weChatBean.getState()) {
                        wxnoticeTitleGo.setText("");
                    } else {
                        wxnoticeTitleGo.setText("推荐开启");
                    }
                }
            }
            @Override
            public void onFail(String errorInfo) { }
        });
    }

    private void addListener(){
        // Pull-to-refresh reloads both the profile and the WX state. The spinner is stopped only
        // by loadPeopleIndexSuccess or interactionFailed; the WX request never touches it.
        refreshLayout.setOnRefreshListener(() -> {
            mPresenter.loadPeopleIndex();
            initWxNoticeView();
        });

        // All of these rows share onClick, which tells them apart by view id, so any new row needs
        // a matching case there.
        infoLayout.setOnClickListener(this);
        callserviceLayout.setOnClickListener(this);
        myaccountLayout.setOnClickListener(this);
        authenticLayout.setOnClickListener(this);
        checkversionLayout.setOnClickListener(this);
        clearbufferLayout.setOnClickListener(this);
        aboutusLayout.setOnClickListener(this);
        loginoutLayout.setOnClickListener(this);
        myPhoneRel.setOnClickListener(this);
        wxCloseImg.setOnClickListener(this);
        refreshJlLayout.setOnClickListener(this);
        requestRel.setOnClickListener(this);
        askRel.setOnClickListener(this);
        collectRel.setOnClickListener(this);
        productRel.setOnClickListener(this);
        refreshImg.setOnClickListener(this);
        workLayout.setOnClickListener(this);
        changeLayout.setOnClickListener(this);
        blockRel.setOnClickListener(this);
        layoutAccusation.setOnClickListener(this);
        // The WX notice row and its divider are always made visible here. The row gets its own
        // listener instead of going through onClick.
        layoutWxnotice.setVisibility(View.VISIBLE);
        layoutWxnoticeLine.setVisibility(View.VISIBLE);

        layoutWxnotice.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), WXNoticeActivity.class);
            getContext().startActivity(intent);
        });
    }

    @Override
    public void onResume() {
        // Reloads each time the fragment resumes, so counts and status are fresh after returning
        // from any screen opened below.
        super.onResume();
        // 刷新信息
        mPresenter.loadPeopleIndex();
        // 请求WX
        initWxNoticeView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // A show/hide fragment transaction does not trigger onResume, so the same two reloads run
        // here when hidden turns false.
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // 刷新信息
            mPresenter.loadPeopleIndex();
            // 请求WX
            initWxNoticeView();
        }
    }

    @Override
    public void loadPeopleIndexSuccess(PeopleIndex peopleIndexData) {
        // The summary is stored before the views are filled, so toBlockActivity and the hide
        // dialog can use it even if filling fails partway.
        this.peopleIndex = peopleIndexData;
        try{
            setContentToView(peopleIndexData);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Loads started from onResume or onHiddenChanged never start the spinner, so this only
        // matters for pull-to-refresh.
        if(refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void hasNewVersion(Boolean hasNewVersion, String message, final String url, AppVersion.Messages messages) {
        // The update dialog is built from messages and the hasNewVersion flag, with false as its
        // third argument.
        CustomUpdateUtils updateUtils = CustomUpdateUtils.init(getActivity());
        updateUtils.showUpdateDialog(messages, hasNewVersion, false);
    }

    @Override
    public void loadPeopleInfoSuccess(PeopleView peopleView, String id, String hidden) {
        // Opens the resume manager with the loaded resume and its id and hidden values, then hides
        // the progress dialog if the fragment is still attached.
        PeopleResumeManagerActivity.show(getContext(), peopleView, id, hidden);
        if (getActivity() != null) {
            ((BaseActivity)getActivity()).hideProgressDialog();
        }
    }

    @Override
    public void loadPeopleInfoIdSuccess(String info, String infoid, String edus, String intros, Object weixin) {
        // Opens the edit screen with type "6001", passing the four strings and the weixin value in
        // a Bundle under the "bundle" extra. weixin must be Serializable or null, or the cast
        // throws.
        Intent intent = new Intent(getActivity(),PeopleInfoEditActivity.class);
        intent.putExtra("type","6001");
        Bundle bd = new Bundle();
        bd.putString("info",info);
        bd.putString("infoid",infoid);
        bd.putString("edus", edus);
        bd.putString("intros",intros);
        bd.putSerializable("weixin", (Serializable) weixin);
        intent.putExtra("bundle",bd);
        getActivity().startActivity(intent);

        if (getActivity() != null) {
            ((BaseActivity)getActivity()).hideProgressDialog();
        }
    }

    @Override
    public void interactionFailed(String errorMsg) {
        // Shared failure path: stops the spinner, hides any progress dialog, then toasts the
        // message.
        if(refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
        if ((BaseActivity)getActivity() != null) {
            ((BaseActivity)getActivity()).hideProgressDialog();
        }
        HGToast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
    }

    private void setContentToView(PeopleIndex peopleIndexData) throws Exception{
        // A non-empty avatar URL is loaded as a circle, with the default drawable as placeholder.
        // Otherwise the default drawable is decoded and rounded with a corner value of 2.
        if(!TextUtils.isEmpty(peopleIndexData.getAvatarUrl())){
            ImageUtils.loadImageFromNetWithCircle(getActivity(), peopleIndexData.getAvatarUrl(), R.drawable.home_default_people, personIv);
        }else{
            Bitmap bitmap= BitmapFactory.decodeResource(getResources(), R.drawable.home_default_people);
            personIv.setImageBitmap(PublicTools.toRoundCorner(bitmap, 2));
        }
        // The real name wins. The username is used when the real name is null or empty.
        if(TextUtils.isEmpty(peopleIndexData.getRealname())){
            nameTv.setText(peopleIndexData.getUsername());
        }else{
            nameTv.setText(peopleIndexData.getRealname());
        }

        // Calling equals on the literal makes a null avatar_status fall through to GONE, like any
        // value other than "-1".
        if("-1".equals(peopleIndexData.getAvatar_status())){
            backView.setVisibility(View.VISIBLE);
        }else{
            backView.setVisibility(View.GONE);
        }

        // Only a getReal of "1" shows sexIv, loaded from getNew_realimg; any other value,
        // including null, hides it.
        if("1".equals(peopleIndexData.getReal())){
            sexIv.setVisibility(View.VISIBLE);
            ImageUtils.loadImageFromNet(getActivity(), peopleIndexData.getNew_realimg(), sexIv);

        }else{
            sexIv.setVisibility(View.GONE);
        }

        authenticStateTv.setText(peopleIndexData.getReal_txt());
        // Only the exact text "已退回" (returned) gets the eeightfivetwothreeseven color; every other
        // text, including null, uses nined.
        if ("已退回".equals(peopleIndexData.getReal_txt())) {
            authenticStateTv.setTextColor(getResources().getColor(R.color.eeightfivetwothreeseven));
        } else {
            authenticStateTv.setTextColor(getResources().getColor(R.color.nined));
        }

        // Version and cache size come from the device, not the summary, and are re-read on every
        // load.
        String version = PublicTools.getAppVersion(getActivity());
        checkVersionTv.setText(version);

        String cacheSize = GlideCacheUtil.getInstance().getCacheSize(getActivity());
        clearbufferTv.setText(cacheSize);

        // Counts above 100 are capped: 150 shows "100+" and 100 shows "100".
        requestNumTv.setText(peopleIndexData.getNotices2_count()>100?"100+":peopleIndexData.getNotices2_count() + "");
        askNumTv.setText("" + peopleIndexData.getNotices_count());
        // The badge text is always set but is visible only when notices is above 0. INVISIBLE
        // keeps its layout space, so the row does not shift.
        askTipsTv.setText(peopleIndexData.getNotices() + "");
        if (peopleIndexData.getNotices() > 0) {
            askTipsTv.setVisibility(View.VISIBLE);
        } else {
            askTipsTv.setVisibility(View.INVISIBLE);
        }

        collectNumTv.setText("" + peopleIndexData.getFavorites_count());
        productNumTv.setText("" + peopleIndexData.getArt_count());
        refreshNumTv.setText("" + peopleIndexData.getTopic());
        // getTopic() both labels the counter and resets the limit that gridClick(2) checks.
        remainUpNum = peopleIndexData.getTopic();

        //0正在找工作，-3简历已隐藏
        if("-3".equals(peopleIndexData.getHidden())){
            // Only "-3" means hidden; "0", null or any other value shows the looking-for-work
            // text.
            workStatuTv.setText("简历已隐藏");
        }else{
            workStatuTv.setText("正在找工作");
        }

        // 我的状态
        if (peopleIndexData.getStatus2() == -1) {
            // A status2 of -1 overrides status_txt with the fixed not-approved message in red;
            // every other value shows status_txt in gray.
            myStatusTv.setText("简历未通过审核");
            myStatusTv.setTextColor(Color.parseColor("#e85237"));
        } else {
            myStatusTv.setTextColor(Color.parseColor("#9D9D9D"));
            myStatusTv.setText(peopleIndexData.getStatus_txt());
        }
        // The report row is only ever made visible here, with no else branch, so once shown it
        // stays visible for the life of this view.
        if ("1".equals(peopleIndexData.getShield())) {
            layoutAccusation.setVisibility(View.VISIBLE);
            layoutAccusationLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Several ids share a target: layout_info and work_layout go to slot 5, refresh_img and
        // refresh_jl_layout to slot 2, and change_layout and layout_block to toBlockActivity.
        switch (v.getId()) {
            case R.id.layout_info:
                //编辑简历
                gridClick(5);
                break;

            case R.id.layout_callservice:
                ContactUsActivity.show(getContext());
                break;
            case R.id.layout_myaccount:
                AccountSecurityActivity.show(getActivity());
                break;
            case R.id.layout_authentic:
                // For userType -12 the completion dialog is shown instead of the authentication
                // screen.
                if (ApplicationConst.getInstance().userType == -12) {
                    showCompleteInfoDialog();
                } else {
                    PeopleAuthenticActivity.Companion.show(getContext());
                }
                break;
            case R.id.layout_checkversion:
                mPresenter.checkVersion();
                break;
            case R.id.layout_clearbuffer:
                // The toast appears before clearing starts. The callback re-reads the activity,
                // does nothing if the fragment has been detached, and posts the label update and
                // the done toast to the UI thread.
                HGToast.makeText(getActivity(), "正在清除缓存", Toast.LENGTH_SHORT).show();
                GlideCacheUtil.getInstance().clearImageAllCache(getActivity(), () -> {
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(() -> {
                        String cacheSize1 = GlideCacheUtil.getInstance().getCacheSize(activity);
                        clearbufferTv.setText(cacheSize1);
                        HGToast.makeText(activity, "清除完成", Toast.LENGTH_SHORT).show();
                    });
                });
                break;
            case R.id.layout_aboutus:
                intent = new Intent(getActivity(),AboutUsActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.layout_loginout:
                // Logout runs only from the positive button; the negative button just dismisses.
                new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("确认退出该账号？")
                        .setPositiveButton("确定",(di,i)->{
                            CommonFunction.logout(getActivity());
                            di.dismiss();
                        })
                        .setNegativeButton("取消", (d,i) -> d.dismiss()).show();
                break;
            case R.id.layout_my_phone:
                // For userType -12 this loads resume info instead of opening the contract screen.
                // Unlike gridClick(5), no progress dialog is shown first.
                if (ApplicationConst.getInstance().userType == -12) {
                    mPresenter.loadResumeInfo();
                } else {
                    MyContractActivity.show(getContext());
                }
                break;
            case R.id.request_rel:
                gridClick(0);
                break;
            case R.id.ask_rel:
                gridClick(1);
                break;
            case R.id.collect_rel:
                gridClick(4);
                break;
            case R.id.product_rel:
                gridClick(3);
                break;
            case R.id.work_layout:
                gridClick(5);
                break;
            case R.id.change_layout:
                toBlockActivity();
                break;
            case R.id.layout_block:
                toBlockActivity();
                break;
            case R.id.refresh_img:
                gridClick(2);
                break;
            case R.id.refresh_jl_layout:
                gridClick(2);
                break;
            case R.id.wx_tips_close:
                wxTipsRel.setVisibility(View.GONE);
                break;
            case R.id.layout_accusation:
                Intent accIntent = new Intent(getActivity(), AccListActivity.class);
                getActivity().startActivity(accIntent);
                break;
        }
    }

    private void toBlockActivity() {
        // Passes the current hidden flag as "HIDDEN" only when a summary exists and the flag is
        // non-empty. The host activity starts the screen, so CHANGE_CONFIRM reaches this
        // fragment's onActivityResult only if that activity passes the result on.
        Intent intent = new Intent(getContext(), BlockSetActivity.class);
        if (peopleIndex != null) {
            if (!TextUtils.isEmpty(peopleIndex.getHidden())) {
                intent.putExtra("HIDDEN", peopleIndex.getHidden());
            }
        }
        getActivity().startActivityForResult(intent, CHANGE_CONFIRM);
    }

    /**
     * Slots: 0 application records, 1 interviews, 2 resume refresh, 3 photos, 4 collections, 5
     * resume edit. Each logs an analytics event first. Slots 0 to 3 show the completion dialog for
     * userType -12; 4 and 5 do not check.
     */
    private void gridClick(int position) {
        switch (position) {
            case 0:
                MobclickAgent.onEvent(getActivity(), "iu-apply");
                if (ApplicationConst.getInstance().userType == -12) {
                    showCompleteInfoDialog();
                } else {
                    PeopleApplicationRecordActivity.show(getActivity(), 0);
                }
                break;
            case 1:
                MobclickAgent.onEvent(getActivity(), "iu-invite");
                if (ApplicationConst.getInstance().userType == -12) {
                    showCompleteInfoDialog();
                } else {
                    PeopleInterviewActivity.show(getActivity());
                }
                break;
            case 2:
                MobclickAgent.onEvent(getActivity(), "iu-settop");
                if (ApplicationConst.getInstance().userType == -12) {
                    showCompleteInfoDialog();
                } else {
                    // A count of 0 or below toasts that today's refreshes are used up (今日刷新次数已用完)
                    // without calling the server.
                    if (remainUpNum > 0) {
                        showRefreshConfirmDialog();
                    } else {
                        HGToast.makeText(getActivity(), "今日刷新次数已用完", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 3:
                MobclickAgent.onEvent(getActivity(), "iu-production");
                if (ApplicationConst.getInstance().userType == -12) {
                    showCompleteInfoDialog();
                } else {
                    PhotoManagerActivity.show(getContext(), true);
                }
                break;
            case 4:
                MobclickAgent.onEvent(getActivity(), "iu-collection");
                PeopleCollectionActivity.show(getContext());
                break;
            case 5:
                MobclickAgent.onEvent(getActivity(), "iu-resume");
                ((BaseActivity)getActivity()).showProgressDialog();
                // The progress dialog shown just before is hidden by one of the resume callbacks
                // or by interactionFailed.
                mPresenter.loadResumeInfo();
                break;
        }
    }

    private void showCompleteInfoDialog() {
        // The dialog is shown before its content is set. Go dismisses it, then takes the same
        // progress and resume-load path as gridClick(5); the close icon only dismisses.
        final Dialog perfectInfoDialog = new Dialog(getContext(), R.style.OpenVipTheme);
        perfectInfoDialog.show();

        View progressView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_people_complete_info, null);
        TextView tvDesc = progressView.findViewById(R.id.tv_my_complete_desc);
        tvDesc.setText(getContext().getString(R.string.my_people_complete_desc));

        Button btnGoto = progressView.findViewById(R.id.btn_goto);
        btnGoto.setOnClickListener(v -> {
            perfectInfoDialog.dismiss();

            ((BaseActivity)getActivity()).showProgressDialog();
            mPresenter.loadResumeInfo();
        });

        ImageView ivClose = progressView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> perfectInfoDialog.dismiss());

        perfectInfoDialog.setContentView(progressView);
    }

    @Override
    public void upSuccess(ArrayList data,Boolean isInit) {
        // The progress dialog is hidden first so it closes even if parsing below throws.
        if(getActivity() != null){
            ((BaseActivity)getActivity()).hideProgressDialog();
        }
        // data must hold at least two elements. Each may arrive as a Double or a numeric string;
        // any other type counts as 0. Example: "5.0" and 2.0 give 5 - 2 = 3.
        int total = 0;
        Object o1 = data.get(0);
        if (o1 instanceof Double) {
            total = ((Double)o1).intValue();
        } else if (o1 instanceof String) {
            // Parsing as a double accepts strings like "5.0". A non-numeric string throws
            // NumberFormatException.
            total = Double.valueOf(Double.parseDouble((String) o1)).intValue();
        }
        int remain = 0;
        Object o2 = data.get(1);
        if (o2 instanceof Double) {
            remain = ((Double)o2).intValue();
        } else if (o2 instanceof String) {
            remain = Double.valueOf(Double.parseDouble((String) o2)).intValue();
        }

        remainUpNum = total - remain;
        refreshNumTv.setText(remainUpNum + "");
        // When isInit is false, this shows the success toast and sets the looking-for-work text,
        // since a refreshed resume is shown.
        if(!isInit){
            HGToast.makeText(getActivity(), "简历刷新成功", Toast.LENGTH_SHORT).show();
            workStatuTv.setText("正在找工作");
        }

        // The reload ends in loadPeopleIndexSuccess, which replaces remainUpNum with getTopic().
        mPresenter.loadPeopleIndex();
    }

    @Override
    public void loadPeopleInfoSuccess2(PeopleView peopleView, String id, String hidden) {

        // The intent and bundle are created before the request and captured by the callback, which
        // fills them once the edit data arrives.
        Intent intent = new Intent(getActivity(),PeopleInfoEditActivity.class);
        Bundle bd = new Bundle();
        bd.putString("name",peopleView.getName());
        Map<String,Object> params = new HashMap<>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("action", "profile");
        params.put("do", "edit");
        // Fetches profile edit data for the session with action "profile" and do "edit" before
        // opening the edit screen.
        OkHttpUtilManager.getInstance().post("people", params, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                if (getActivity() != null) {
                    ((BaseActivity)getActivity()).hideProgressDialog();
                }
                // The response must be a Map. Its "datas" entry becomes a PeopleViewId, and its
                // "no_edit" list is attached to it.
                Map map = (Map) response;
                PeopleViewId peopleViewId = GsonUtil.fromJson(map.get("datas"), PeopleViewId.class);
                peopleViewId.setNo_edit((List<String>) map.get("no_edit"));

                StringBuffer sb = new StringBuffer();
                // The list is joined with commas, the trailing comma is cut, then every ".0" is
                // removed. Example: "12.0" and "7.0" become "12.0,7.0", then "12,7".
                for (String positionId : (ArrayList<String>)peopleViewId.getPositions()) {
                    sb.append(positionId + ",");
                }
                if (sb.length() > 0) sb.setLength(sb.length() -1);
                peopleViewId.setPositions(sb.toString().replace(".0", ""));

                sb = new StringBuffer();
                // Same join and ".0" removal for hope_city, so both fields are stored as
                // comma-separated id strings.
                for (String cityId : (ArrayList<String>)peopleViewId.getHope_city()) {
                    sb.append(cityId + ",");
                }
                if (sb.length() > 0) sb.setLength(sb.length() -1);
                peopleViewId.setHope_city(sb.toString().replace(".0", ""));

                List<Object> edus = (List<Object>) map.get("edus");

                List<Object> intros = (List<Object>) map.get("intros");

                // Edit type "2". info comes from the already-loaded resume and infoid from the
                // rebuilt PeopleViewId. The host activity starts it with request code 3005.
                intent.putExtra("type", "2");
                bd.putString("info", GsonUtil.toJson(peopleView.getInfo()));
                bd.putString("infoid", GsonUtil.toJson(peopleViewId));
                bd.putSerializable("weixin", (Serializable) map.get("weixin"));
                intent.putExtra("bundle",bd);
                getActivity().startActivityForResult(intent, 3005);
            }

            @Override
            public void onFail(String errorInfo) {
                if (getActivity() != null) {
                    ((BaseActivity)getActivity()).hideProgressDialog();
                }
                HGToast.makeText(getActivity(), errorInfo, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setGridViewAdapter(){
    }

    private void showRefreshConfirmDialog(){
        // The width is set after show(), once the window exists: 85% of the screen, so 1080 px
        // gives 918 px.
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogTheme);
        dialog.show();
        getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) ((ScreenUtils.getScreenWidth()) * 0.85);
        dialog.getWindow().setAttributes(lp);

        // Reuses the photo-manager confirm layout with its button text and description overridden.
        View progressView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_photo_manager_back_confirm, null);
        Button alertBnt = (Button) progressView.findViewById(R.id.btn_confirm);
        Button cancleBnt = (Button) progressView.findViewById(R.id.btn_scan);
        alertBnt.setText("确定");
        TextView desc = (TextView) progressView.findViewById(R.id.tv_desc);
        desc.setText("刷新简历后，简历优先展示");
        cancleBnt.setOnClickListener(view -> dialog.dismiss());
        // Confirm dismisses, shows progress and requests a refresh with false. upSuccess shows its
        // success toast only when its isInit flag is false.
        alertBnt.setOnClickListener(v -> {
            dialog.dismiss();
            ((BaseActivity)getActivity()).showProgressDialog();
            mPresenter.loadTopicData(false);
        });

        dialog.setContentView(progressView);
    }

    private void showHideConfirmDialog() {
        // A full-width dialog pinned to the bottom with its own animation. It needs a loaded
        // peopleIndex, since it reads the hidden flag to decide which choice to highlight.
        final Dialog dialog = new Dialog(getActivity(), R.style.MyFullWidthDialogTheme);
        dialog.show();

        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager manager = getActivity().getWindowManager();
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        manager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置

        View progressView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_change_hide_state_select, null);
        LinearLayout hideLayout = (LinearLayout) progressView.findViewById(R.id.hide_layout);
        ImageView hideImg = (ImageView) progressView.findViewById(R.id.hide_img);
        TextView hideTv = (TextView) progressView.findViewById(R.id.hide_tv);

        LinearLayout showLayout = (LinearLayout) progressView.findViewById(R.id.show_layout);
        ImageView showImg = (ImageView) progressView.findViewById(R.id.show_img);
        TextView showTv = (TextView) progressView.findViewById(R.id.show_tv);

        ImageView closeImg = (ImageView) progressView.findViewById(R.id.iv_close);


        //-3简历已隐藏,完全显示
        if("-3".equals(peopleIndex.getHidden())){
            hideLayout.setBackground(getResources().getDrawable(R.drawable.btn_green));
            hideImg.setImageResource(R.drawable.hide_icon_white);
            hideTv.setTextColor(getResources().getColor(R.color.white));

            showLayout.setBackground(getResources().getDrawable(R.drawable.btn_gray));
            showImg.setImageResource(R.drawable.show_icon_black);
            showTv.setTextColor(getResources().getColor(R.color.black));
        }else{
            hideLayout.setBackground(getResources().getDrawable(R.drawable.btn_gray));
            hideImg.setImageResource(R.drawable.hide_icon_black);
            hideTv.setTextColor(getResources().getColor(R.color.black));

            showLayout.setBackground(getResources().getDrawable(R.drawable.btn_green));
            showImg.setImageResource(R.drawable.show_icon_white);
            showTv.setTextColor(getResources().getColor(R.color.white));
        }

        closeImg.setOnClickListener(view -> dialog.dismiss());
        // Each choice dismisses first, then sends "hidden" or "show" to hiddenOrShowResume.
        hideLayout.setOnClickListener(view -> {
            dialog.dismiss();
            hiddenOrShowResume("hidden");
        });
        showLayout.setOnClickListener(view -> {
            dialog.dismiss();
            hiddenOrShowResume("show");
        });

        dialog.setContentView(progressView);
    }

    private void hiddenOrShowResume(final String type){
        ((BaseActivity)getActivity()).showProgressDialog();
        Map<String,Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put("action", "hidden");
        map.put("showhidden", type);
        OkHttpUtilManager.getInstance().post("people", map, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                if (getActivity() != null) {
                    ((BaseActivity)getActivity()).hideProgressDialog();
                }
                // On success the label and the local peopleIndex are set to "-3" or "0", the
                // values that setContentToView and toBlockActivity read. Any other type changes
                // nothing.
                if ("hidden".equals(type)) {
                    HGToast.makeText(getActivity(), "隐藏简历成功", Toast.LENGTH_SHORT).show();
                    workStatuTv.setText("简历已隐藏");
                    peopleIndex.setHidden("-3");
                } else if ("show".equals(type)) {
                    HGToast.makeText(getActivity(), "显示简历成功", Toast.LENGTH_SHORT).show();
                    workStatuTv.setText("正在找工作");
                    peopleIndex.setHidden("0");
                }
            }

            @Override
            public void onFail(String errorInfo) {
                if (getActivity() != null) {
                    ((BaseActivity)getActivity()).hideProgressDialog();
                }
                HGToast.makeText(getActivity(), errorInfo, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only CHANGE_CONFIRM results with data are handled; null data leaves the state as it was.
        // "-3" marks the resume hidden and any other value marks it shown. peopleIndex must
        // already be loaded.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHANGE_CONFIRM && data != null) {
            if ("-3".equals(data.getStringExtra("HIDDEN"))) {
                workStatuTv.setText("简历已隐藏");
                peopleIndex.setHidden("-3");
            } else {
                workStatuTv.setText("正在找工作");
                peopleIndex.setHidden("0");
            }
        }
    }
}
