/*
 * Shows the personal user's account page and keeps it in sync with the presenter. onCreateView
 * creates the MyPerPresenterOld before binding views, because the grid adapter is filled from it.
 * The page reloads the index from the presenter on resume, when the fragment is unhidden and on
 * swipe-to-refresh. loadPeopleIndexSuccess then fills the header, version and cache labels, and
 * interactionFailed stops the spinner and progress dialog. Row and grid taps open other
 * activities, and several of them check userType -12 first, which shows a dialog that leads to the
 * presenter's resume load. The callbacks for that load open the resume or info-edit screen and
 * hide the host's progress dialog, so the host must be a BaseActivity.
 */
package com.cydanex.hgrcwandroid.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.cydanex.hgrcwandroid.activity.PeopleUpActivity;
import com.cydanex.hgrcwandroid.activity.PhotoManagerActivity;
import com.cydanex.hgrcwandroid.adapter.MyPerGridAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.AppVersion;
import com.cydanex.hgrcwandroid.bean.PeopleIndex;
import com.cydanex.hgrcwandroid.bean.PeopleView;
import com.cydanex.hgrcwandroid.function.CommonFunction;
import com.cydanex.hgrcwandroid.presenter.MyPerPresenterOld;
import com.cydanex.hgrcwandroid.util.CustomUpdateUtils;
import com.cydanex.hgrcwandroid.util.GlideCacheUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.ImageUtils;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

/**
 * 我的，个人用户
 */

public class MyPerFragmentOld extends Fragment implements View.OnClickListener,MyPerPresenterOld.IMyPerViewOld{

    CardView backView;
    ImageView personIv,sexIv,realIv;
    TextView nameTv,authenticStateTv,clearbufferTv,checkVersionTv;
    MyGridView gridView;
    /**
     * Every row view here, plus myPhoneRel and wxCloseImg, is routed through onClick and told
     * apart by its view id.
     */
    View infoLayout,callserviceLayout,myaccountLayout,authenticLayout,checkversionLayout,clearbufferLayout,aboutusLayout,loginoutLayout;
    SwipeRefreshLayout refreshLayout;
    /**
     * wxTipsRel is only ever hidden by a tap on wxCloseImg; nothing in this class makes it visible
     * again.
     */
    RelativeLayout myPhoneRel,wxTipsRel;
    ImageView wxCloseImg;
    TextView wxResultTv;
    /**
     * Created in onCreateView before initView, since setGridViewAdapter and every listener call
     * into it.
     */
    MyPerPresenterOld mPresenter;

    /**
     * Built once in setGridViewAdapter; each successful index load calls notifyDataSetChanged on
     * this same adapter instead of building a new one.
     */
    MyPerGridAdapter adapter;

    public static MyPerFragmentOld newInstance(){
        return new MyPerFragmentOld();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_my_per_old,container,false);
        mPresenter = new MyPerPresenterOld(this);
        initView(view);

        return view;
    }

    /**
     * Views are looked up before setGridViewAdapter and addListener run, because both dereference
     * these fields; an id missing from the layout would leave a null field and fail in
     * addListener.
     */
    private void initView(View view) {
        personIv = view.findViewById(R.id.iv_person);
        nameTv = view.findViewById(R.id.tv_name);
        sexIv = view.findViewById(R.id.iv_sex);
        realIv = view.findViewById(R.id.iv_real);
        gridView = view.findViewById(R.id.grid_person);
        authenticStateTv = view.findViewById(R.id.tv_authentic_state);
        checkVersionTv = view.findViewById(R.id.tv_checkversion);
        clearbufferTv = view.findViewById(R.id.tv_clearbuffer);
        backView = view.findViewById(R.id.view_back);

        refreshLayout = view.findViewById(R.id.layout_refresh);
        infoLayout = view.findViewById(R.id.layout_info);
        callserviceLayout = view.findViewById(R.id.layout_callservice);
        myaccountLayout = view.findViewById(R.id.layout_myaccount);
        authenticLayout = view.findViewById(R.id.layout_authentic);
        checkversionLayout = view.findViewById(R.id.layout_checkversion);
        clearbufferLayout = view.findViewById(R.id.layout_clearbuffer);
        aboutusLayout = view.findViewById(R.id.layout_aboutus);
        loginoutLayout = view.findViewById(R.id.layout_loginout);
        myPhoneRel = view.findViewById(R.id.layout_my_phone);
        wxCloseImg = view.findViewById(R.id.wx_tips_close);
        wxResultTv = view.findViewById(R.id.tv_wx_result);
        wxTipsRel = view.findViewById(R.id.wx_tips_rel);

        setGridViewAdapter();

        addListener();
    }

    /**
     * The grid shows the list that getMyGridDatas returns at creation time, and gridClick reads
     * taps by position in that list.
     */
    private void setGridViewAdapter() {
        adapter = new MyPerGridAdapter(getActivity(),mPresenter.getMyGridDatas());
        gridView.setAdapter(adapter);
    }

    private void addListener() {
        // A pull-down triggers a fresh index load; the spinner it starts is stopped in
        // loadPeopleIndexSuccess or in interactionFailed.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadPeopleIndex();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                gridClick(position);
            }
        });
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
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means that coming back from an edit or verification screen
        // shows current data.
        mPresenter.loadPeopleIndex();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mPresenter.loadPeopleIndex();
        }
    }

    @Override
    public void loadPeopleIndexSuccess(PeopleIndex peopleIndex) {
        setContentToView(peopleIndex);
        adapter.notifyDataSetChanged();
        // Loads also start from onResume and onHiddenChanged, where no spinner is running, so it
        // is only stopped when one is active.
        if(refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void hasNewVersion(Boolean isHaveNewVersion, String newversiondesc, String newversionurl, AppVersion.Messages mess) {
        CustomUpdateUtils.init(getActivity()).showUpdateDialog(mess, isHaveNewVersion, false);
    }

    @Override
    public void loadPeopleInfoSuccess(PeopleView peopleView, String id, String hidden) {
        // Hides the progress dialog that gridClick(5) or the complete-info dialog showed before
        // loadResumeInfo.
        PeopleResumeManagerActivity.show(getContext(),peopleView,id,hidden);
        ((BaseActivity)getActivity()).hideProgressDialog();

    }

    @Override
    public void loadPeopleInfoIdSuccess(String info, String infoid, String edus, String intros, Object weixin) {
        Intent intent = new Intent(getActivity(), PeopleInfoEditActivity.class);
        // The four strings and weixin travel in a nested Bundle stored under the key "bundle", so
        // PeopleInfoEditActivity must read its data from that inner bundle; weixin has to be
        // Serializable or null for the cast to succeed.
        intent.putExtra("type","6001");
        Bundle bundle = new Bundle();
        bundle.putString("info",info);
        bundle.putString("infoid",infoid);//id
        bundle.putString("edus",edus);
        bundle.putString("intros",intros);
        bundle.putSerializable("weixin",(Serializable) weixin);
        intent.putExtra("bundle",bundle);
        getActivity().startActivity(intent);
        ((BaseActivity)getActivity()).hideProgressDialog();
    }


    @Override
    public void interactionFailed(String mess) {
        // Every failure path stops the spinner, hides the progress dialog only while the fragment
        // still has a host activity, and shows the message as a toast.
        if(refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
        if((BaseActivity)getActivity()!=null){
            ((BaseActivity)getActivity()).hideProgressDialog();
        }
        HGToast.makeText(getContext(),mess,0).show();
    }

    /**
     * Maps the index fields onto the header, and also refreshes the version label and the Glide
     * cache size on every load.
     */
    private void setContentToView(PeopleIndex peopleIndex) {
        // With a URL, the avatar loads from the network as a circle with the default drawable as
        // placeholder; without one, the default drawable is decoded and given rounded corners of
        // radius 2.0.
        if(!TextUtils.isEmpty(peopleIndex.getAvatarUrl())){
            ImageUtils.loadImageFromNetWithCircle(getActivity(),peopleIndex.getAvatarUrl(),R.drawable.home_default_people,personIv);
        }else{
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.home_default_people);
            personIv.setImageBitmap(PublicTools.toRoundCorner(bmp,2.0F));
        }

        // Only the exact string "1" selects the man icon; any other value, null included, shows
        // the women icon.
        if("1".equals(peopleIndex.getSex())){
            sexIv.setImageResource(R.drawable.man);
        }else {
            sexIv.setImageResource(R.drawable.women);
        }

        // Falls back to the username when realname is null or empty, e.g. realname "" and username
        // "abc" shows "abc".
        if(TextUtils.isEmpty(peopleIndex.getRealname())){
            nameTv.setText(peopleIndex.getUsername());
        }else {
            nameTv.setText(peopleIndex.getRealname());
        }

        // backView is shown only when avatar_status equals "-1" and is hidden for every other
        // value.
        if("-1".equals(peopleIndex.getAvatar_status())){
            backView.setVisibility(View.VISIBLE);
        }else{
            backView.setVisibility(View.GONE);
        }

        // When real is "1", the badge image is loaded from getRealimg and the label reads
        // verified; otherwise the badge is removed from layout and the label reads unverified.
        if("1".equals(peopleIndex.getReal())){
            realIv.setVisibility(View.VISIBLE);
            ImageUtils.loadImageFromNet(getContext(),peopleIndex.getRealimg(),realIv);
            authenticStateTv.setText("已认证");
        }else{
            realIv.setVisibility(View.GONE);
            authenticStateTv.setText("未认证");
        }

        String version = PublicTools.getAppVersion(getActivity());
        checkVersionTv.setText(version);

        String cacheSize = GlideCacheUtil.getInstance().getCacheSize(getActivity());
        clearbufferTv.setText(cacheSize);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.layout_aboutus :
                //关于我们
                Intent aboutusIntent = new Intent(getActivity(), AboutUsActivity.class);
                getActivity().startActivity(aboutusIntent);
                break;
            case R.id.layout_authentic :
                //实名验证
                if(ApplicationConst.getInstance().userType==-12){
                    showCompleteInfoDialog();
                }else {
                    PeopleAuthenticActivity.Companion.show(getContext());
                }
                break;
            case R.id.layout_callservice :
                //联系客服
                ContactUsActivity.show(getContext());
                break;
            case R.id.layout_checkversion :
                // The presenter's result comes back through hasNewVersion, which hands the message
                // and flag to CustomUpdateUtils.
                mPresenter.checkVersion();
                break;
            case R.id.layout_clearbuffer :
                HGToast.makeText(getActivity(),"正在清除缓存",0).show();
                // The clear runs asynchronously, so the label is only recomputed in onFinish, and
                // that update is posted to the UI thread so it works whichever thread calls
                // onFinish.
                GlideCacheUtil.getInstance().clearImageAllCache(getActivity(), new GlideCacheUtil.GlideCallback() {
                    @Override
                    public void onFinish() {
                        // The activity is read once and null-checked because the fragment may have
                        // been detached before clearing finished; the same reference is then used
                        // inside the Runnable.
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String cacheSize = GlideCacheUtil.getInstance().getCacheSize(activity);
                                clearbufferTv.setText(cacheSize);
                                HGToast.makeText(activity,"清除完成",0).show();

                            }
                        });
                    }
                });
                break;
            case R.id.layout_info :
                //个人信息
                gridClick(5);
                break;
            case R.id.layout_loginout :
                //退出登录

                new AlertDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("确认退出该账号？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Logout runs only on the positive button; the negative button
                                // just closes the dialog.
                                CommonFunction.logout(getActivity());
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.layout_my_phone :
                // For userType -12 this goes straight to the presenter's resume load, whose result
                // arrives through the view callbacks above; other users open the contract screen.
                if(ApplicationConst.getInstance().userType==-12){
                    mPresenter.loadResumeInfo();
                }else{
                    MyContractActivity.show(getContext());
                }
                break;
            case R.id.layout_myaccount:
                AccountSecurityActivity.show(getActivity());
                break;
            case R.id.wx_tips_close:
                wxTipsRel.setVisibility(View.GONE);
                break;
            default:
                break;

        }

    }

    /**
     * Positions 0 to 3 log an analytics event and then check userType -12, position 4 is never
     * checked, and position 5 always loads the resume; any other position does nothing. The event
     * is logged even when the dialog is shown instead.
     */
    private void gridClick(int position) {
        switch (position){
            case 0:
                //我的申请
                MobclickAgent.onEvent(getActivity(),"iu-apply");
                if(ApplicationConst.getInstance().userType==-12){
                    showCompleteInfoDialog();
                }else{
                    PeopleApplicationRecordActivity.show(getActivity(),0);
                }
                break;
            case 1:
                //我的邀请(面试邀请)
                MobclickAgent.onEvent(getActivity(),"iu-invite");
                if(ApplicationConst.getInstance().userType==-12){
                    showCompleteInfoDialog();
                }else{
                    PeopleInterviewActivity.show(getActivity());
                }
                break;
            case 2:
                //我要置顶
                MobclickAgent.onEvent(getActivity(),"iu-settop");
                if(ApplicationConst.getInstance().userType==-12){
                    showCompleteInfoDialog();
                }else{
                    PeopleUpActivity.show(getContext());
                }
                break;
            case 3:
                //我的作品
                MobclickAgent.onEvent(getActivity(),"iu-production");
                if(ApplicationConst.getInstance().userType==-12){
                    showCompleteInfoDialog();
                }else{
                    PhotoManagerActivity.show(getContext(),true);
                }
                break;
            case 4:
                //我的收藏
                MobclickAgent.onEvent(getActivity(),"iu-collection");
                PeopleCollectionActivity.show(getContext());
                break;
            case 5:
                //个人信息
                MobclickAgent.onEvent(getActivity(),"iu-resume");

                ((BaseActivity)getActivity()).showProgressDialog();
                mPresenter.loadResumeInfo();
                break;
        }

    }

    /**
     * Builds the complete-info prompt: the go button dismisses it, shows the host's progress
     * dialog and starts the resume load, and the close icon only dismisses it.
     */
    private void showCompleteInfoDialog(){
        // The dialog is shown before its content view is set, and the listeners below capture this
        // local to dismiss it.
        Dialog dialog = new Dialog(getContext(), R.style.OpenVipTheme);
        dialog.show();
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_people_complete_info, null);
        TextView textView = rootView.findViewById(R.id.tv_my_complete_desc);
        textView.setText(getContext().getString(R.string.my_people_complete_desc));
        Button btnGoto = rootView.findViewById(R.id.btn_goto);
        btnGoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((BaseActivity)getActivity()).showProgressDialog();
                mPresenter.loadResumeInfo();

            }
        });
        ImageView ivClose = rootView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(rootView);
    }


}
