/*
 * Shows a company account's home page: the avatar, name, VIP and verification badges, the
 * counters, an optional ad banner, a grid of shortcuts and a list of settings rows. onCreateView
 * creates a MyCompanyPresenter with this fragment as its view and asks it for the account state,
 * then binds views and listeners. The presenter answers through the IMyCompanyView callbacks, and
 * loadCompanyIndexSuccess hands the loaded index to setContentToView. The index and the WeChat
 * binding hint are reloaded on pull-to-refresh, in onResume and whenever the fragment is shown
 * again. An avatar change runs the camera or the album behind EasyPermissions, crops the image
 * square, compresses it and uploads it through the presenter, whose uploadSuccess reloads the
 * index.
 */
package com.cydanex.hgrcwandroid.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.AboutUsActivity;
import com.cydanex.hgrcwandroid.activity.AccountSecurityActivity;
import com.cydanex.hgrcwandroid.activity.CompanyBiddingActivity;
import com.cydanex.hgrcwandroid.activity.CompanyCollectionActivity;
import com.cydanex.hgrcwandroid.activity.CompanyInfoActivity;
import com.cydanex.hgrcwandroid.activity.CompanyInfoEditActivity;
import com.cydanex.hgrcwandroid.activity.CompanyPhoneActivity;
import com.cydanex.hgrcwandroid.activity.CompanyRealActivity;
import com.cydanex.hgrcwandroid.activity.ContactUsActivity;
import com.cydanex.hgrcwandroid.activity.DefaultActivity;
import com.cydanex.hgrcwandroid.activity.MyCouponActivity;
import com.cydanex.hgrcwandroid.activity.PhotoManagerActivity;
import com.cydanex.hgrcwandroid.activity.SpecialWebViewActivity;
import com.cydanex.hgrcwandroid.activity.bindwxnotice.WXNoticeActivity;
import com.cydanex.hgrcwandroid.activity.company.CompanyInterviewNewActivity;
import com.cydanex.hgrcwandroid.adapter.MyCompanyGridAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.VersionControl;
import com.cydanex.hgrcwandroid.bean.AccountState;
import com.cydanex.hgrcwandroid.bean.ActiveItem;
import com.cydanex.hgrcwandroid.bean.AppVersion;
import com.cydanex.hgrcwandroid.bean.CompanyIndex;
import com.cydanex.hgrcwandroid.bean.CompanyInfo;
import com.cydanex.hgrcwandroid.bean.CompanyInfoId;
import com.cydanex.hgrcwandroid.bean.WeChatBean;
import com.cydanex.hgrcwandroid.chat.InitChatComponent;
import com.cydanex.hgrcwandroid.chat.activity.SayHelloActivity;
import com.cydanex.hgrcwandroid.function.CommonFunction;
import com.cydanex.hgrcwandroid.presenter.MyCompanyPresenter;
import com.cydanex.hgrcwandroid.util.CustomUpdateUtils;
import com.cydanex.hgrcwandroid.util.DialogUtils;
import com.cydanex.hgrcwandroid.util.GalleryUtil;
import com.cydanex.hgrcwandroid.util.GlideCacheUtil;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGImageUtils;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.ImageUtils;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.PhotoBitmapUtils;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.cydanex.hgrcwandroid.view.MyGridView;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.OnCompressListener;

/**
 * Serves as the click listener for most views it wires, with one switch on the view id in onClick.
 * It also receives the EasyPermissions callbacks and acts as the presenter's view. mPresenter must
 * exist before initView runs, because setGridViewAdapter reads the presenter's grid data.
 */
public class MyCompanyFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks, MyCompanyPresenter.IMyCompanyView {


    SwipeRefreshLayout refreshLayout;

    ImageView companyIv;
    TextView nameTv;
    View vipLayout;
    ImageView vipIv;
    ImageView realIv;
    TextView vipRemainTv;
    TextView dredgeBtn;
    Button noVipBtn;
    ImageView adsImg;
    MyGridView gridView;
    TextView authenticStateTv;
    LinearLayout backView;
    TextView checkVersionTv;
    TextView clearbufferTv;
    View myaccountLayout, couponLayout;
    View callServiceLayout;
    View checkversionLayout;
    View realLayout;
    View clearbufferLayout;
    View aboutusLayout;
    private RelativeLayout layoutWxnotice;
    private View layoutWxnoticeLine;
    private TextView wxnoticeTitleGo;
    View loginoutLayout;
    View publishRecruitLayout;
    TextView publishRecruitNumTv;
    View applyLayout;
    TextView applyNumTv;
    View collectionLayout;
    TextView collectionNumTv;
    private View line_mycoupon;
    View inviteNode;
    View applyNode;
    View layout_chat_set;

    private LinearLayout comVipBgCenter;
    View comVipBgEnd;
    /**
     * Wraps the presenter's grid list. loadCompanyIndexSuccess calls notifyDataSetChanged on it
     * after each index load, so the cells redraw from that list.
     */
    MyCompanyGridAdapter adapter;
    /**
     * Shown while an avatar upload runs. It is created in the compression success callback and
     * dismissed by uploadSuccess, by interactionFailed or in onDestroy.
     */
    private ProgressDialog progressDialog;

    MyCompanyPresenter mPresenter;

    /**
     * The camera/album chooser. It is reassigned each time the chooser opens, from the avatar
     * click or from showBackDialog. openCamera and openAlbum dismiss it, so they expect the
     * chooser to have been shown first.
     */
    private Dialog mPhotoSelectDialog;
    /**
     * Carries the image path between the steps of the avatar flow, because each step finishes in a
     * later onActivityResult. It holds the camera target first, then the rotated file, then the
     * crop output that the Crop.REQUEST_CROP branch compresses.
     */
    private String pathName;
    private static final int PERMISSION_CAMERA_CODE = 1000;
    private static final int PERMISSION_STORAGE_CODE = 1001;
    /**
     * The camera path asks for the camera and both storage permissions. The album path asks only
     * for storagePermission.
     */
    String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    String[] storagePermission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    boolean tag = false;

    public static MyCompanyFragment newInstance() {
        return new MyCompanyFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is built before initView because the grid adapter needs its data. The
        // account-state request starts here, so the state is usually ready before any VIP entry is
        // tapped.
        View view = inflater.inflate(R.layout.fragment_my_company, container, false);
        mPresenter = new MyCompanyPresenter(this);
        mPresenter.getAccountState();
        initView(view);

        return view;
    }

    /**
     * Looks up every view and routes most clicks to onClick. The WeChat row has its own lambda
     * instead. It then attaches the grid adapter and the refresh, avatar and grid listeners.
     */
    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.layout_refresh);

        companyIv = view.findViewById(R.id.iv_company);
        nameTv = view.findViewById(R.id.tv_company_name);
        vipLayout = view.findViewById(R.id.layout_vip);
        vipIv = view.findViewById(R.id.iv_vip);
        realIv = view.findViewById(R.id.iv_real);
        vipRemainTv = view.findViewById(R.id.tv_vipremain);
        dredgeBtn = view.findViewById(R.id.btn_dredge);
        noVipBtn = view.findViewById(R.id.btn_notvip);
        adsImg = view.findViewById(R.id.ads_img);
        gridView = view.findViewById(R.id.grid_company);
        authenticStateTv = view.findViewById(R.id.tv_authentic_state);
        backView = view.findViewById(R.id.view_back);
        checkVersionTv = view.findViewById(R.id.tv_checkversion);
        clearbufferTv = view.findViewById(R.id.tv_clearbuffer);
        myaccountLayout = view.findViewById(R.id.layout_myaccount);
        couponLayout = view.findViewById(R.id.layout_mycoupon);
        line_mycoupon = view.findViewById(R.id.line_mycoupon);
        checkversionLayout = view.findViewById(R.id.layout_checkversion);
        callServiceLayout = view.findViewById(R.id.layout_callservice);
        realLayout = view.findViewById(R.id.layout_real);
        clearbufferLayout = view.findViewById(R.id.layout_clearbuffer);
        aboutusLayout = view.findViewById(R.id.layout_aboutus);
        loginoutLayout = view.findViewById(R.id.layout_loginout);
        publishRecruitLayout = view.findViewById(R.id.layout_publish_recruit);
        applyLayout = view.findViewById(R.id.layout_apply);
        collectionLayout = view.findViewById(R.id.layout_my_collection);
        publishRecruitNumTv = view.findViewById(R.id.tv_publish_recruit_num);
        applyNumTv = view.findViewById(R.id.tv_apply_num);
        collectionNumTv = view.findViewById(R.id.tv_my_collection_num);
        inviteNode = view.findViewById(R.id.node_invite);
        applyNode = view.findViewById(R.id.node_apply);
        comVipBgCenter = (LinearLayout) view.findViewById(R.id.com_vip_bg_center);
        comVipBgEnd = view.findViewById(R.id.com_vip_bg_end);
        layout_chat_set = view.findViewById(R.id.layout_chat_set);

        noVipBtn.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        publishRecruitLayout.setOnClickListener(this);
        applyLayout.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        myaccountLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        realLayout.setOnClickListener(this);
        checkversionLayout.setOnClickListener(this);
        clearbufferLayout.setOnClickListener(this);
        aboutusLayout.setOnClickListener(this);
        loginoutLayout.setOnClickListener(this);
        callServiceLayout.setOnClickListener(this);
        adsImg.setOnClickListener(this);
        layout_chat_set.setOnClickListener(this);

        layoutWxnotice = view.findViewById(R.id.layout_wxnotice);
        layoutWxnoticeLine = view.findViewById(R.id.layout_wxnotice_line);
        wxnoticeTitleGo = view.findViewById(R.id.wxnotice_title_go);
        // The WeChat notification row and its divider are always shown. initWxNoticeView changes
        // only the hint text inside the row.
        layoutWxnotice.setVisibility(View.VISIBLE);
        layoutWxnoticeLine.setVisibility(View.VISIBLE);

        layoutWxnotice.setOnClickListener(view1 -> {
            Intent intent = new Intent(getContext(), WXNoticeActivity.class);
            getContext().startActivity(intent);
        });

        setGridViewAdapter();

        addListener();
    }

    /**
     * Posts the session id to the "wechat" endpoint. A state of 1 clears the hint; any other state
     * shows the recommendation text. A null parse result or a failed request leaves the text as it
     * was.
     */
    private void initWxNoticeView() {
        //显示 推送通知 好新消息通知
        Map<String, Object> builder = new HashMap<>();
        builder.put("SID", ApplicationConst.getInstance().SESSIONID);
        OkHttpUtilManager.getInstance().post("wechat", builder, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                WeChatBean weChatBean = GsonUtil.fromJson(result, WeChatBean.class);
                if (weChatBean != null) {//1 已经绑定，清空文字，否则显示“推荐开启”
                    if (1 == weChatBean.getState()) {
                        wxnoticeTitleGo.setText("");
                    } else {
                        wxnoticeTitleGo.setText("推荐开启");
                    }
                }
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    /**
     * Built once here; later index loads only notify it.
     */
    private void setGridViewAdapter() {
        adapter = new MyCompanyGridAdapter(getActivity(), mPresenter.getMyGridDatas());
        gridView.setAdapter(adapter);
    }


    private void addListener() {
        // Pull-to-refresh reloads the index. The spinner is stopped in loadCompanyIndexSuccess or
        // in interactionFailed, whichever the presenter calls.
        refreshLayout.setOnRefreshListener(() -> {
            mPresenter.loadCompanyIndex();
            //刷新微信通知状态
            initWxNoticeView();
        });
        companyIv.setOnClickListener(view -> {
            // When userType is -11, tapping the avatar opens the complete-info dialog instead of
            // the photo chooser.
            if (ApplicationConst.getInstance().userType == -11) {
                showCompleteInfoDialog();
            } else {
                // An avatar_status of "-1" first shows the server's return message in
                // showBackDialog, which then opens the same chooser. setContentToView marks that
                // status with backView.
                if ("-1".equals(mPresenter.getCompanyIndex().getAvatar_status())) {
                    showBackDialog();
                } else {
                    View view1 = View.inflate(getActivity(), R.layout.dialog_modify_profile, null);
                    // The chooser's camera and album items are routed to onClick through this,
                    // where the tv_camera and tv_ablum cases check permissions.
                    view1.findViewById(R.id.tv_camera).setOnClickListener(this);
                    view1.findViewById(R.id.tv_ablum).setOnClickListener(this);
                    mPhotoSelectDialog = DialogUtils.getInstance(getActivity()).customDialog(view1);
                }
            }
        });

        gridView.setOnItemClickListener((adapterView, view, i, l) -> {
            // The raw grid position goes to gridClick, which maps fixed positions 0 to 5 to
            // actions. The order of the adapter's data must therefore match those cases.
            gridClick(i);
        });
    }

    /**
     * 弹出修改头像失败后显示
     */
    private void showBackDialog() {
        // The dialog is shown before its content view is set. The confirm button dismisses it and
        // opens the photo chooser exactly as the avatar click does.
        Dialog dialog = new Dialog(getContext(), R.style.MyDialogTheme);
        dialog.show();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_avatar_back, null);
        Button btn = view.findViewById(R.id.btn_confirm);
        TextView descTv = view.findViewById(R.id.tv_desc);
        descTv.setText(mPresenter.getCompanyIndex().getBack_message());
        btn.setOnClickListener(view1 -> {
            dialog.dismiss();
            View view2 = View.inflate(getActivity(), R.layout.dialog_modify_profile, null);
            view2.findViewById(R.id.tv_camera).setOnClickListener(this);
            view2.findViewById(R.id.tv_ablum).setOnClickListener(this);
            mPhotoSelectDialog = DialogUtils.getInstance(getActivity()).customDialog(view2);
        });
        dialog.setContentView(view);
    }

    //去绑定手机号界面
    protected void gotoPhone() {
        // Acts only when userType is -11 or 11; for other values it does nothing. It prefers
        // uCenterMobile, then the contact mobile together with uCenterMobileStatus, and otherwise
        // opens the screen with no number. Mode 2 is passed in every case. Callers reach it from a
        // dialog after they have already found the state non-null.
        AccountState accountState = mPresenter.getState();
        if (ApplicationConst.getInstance().userType == -11 || ApplicationConst.getInstance().userType == 11) {
            if (!TextUtils.isEmpty(accountState.getuCenterMobile())) {
                CompanyPhoneActivity.show(getActivity(), 2, accountState.getuCenterMobile());
            } else {
                if (TextUtils.isEmpty(accountState.getContactMobile()))
                    CompanyPhoneActivity.show(getActivity(), 2);
                else
                    CompanyPhoneActivity.show(getActivity(), 2, accountState.getContactMobile(), accountState.getuCenterMobileStatus());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The ad image, the non-VIP button, the VIP layout and grid position 3 share the same
        // rule. With no bound mobile the user gets a bind dialog; otherwise the purchase screen
        // that VersionControl names opens.
        switch (view.getId()) {
            case R.id.ads_img:
                // companyAds is only set once an index arrives whose ads are a Map, so taps before
                // that do nothing.
                if (companyAds == null) return;//判空
                // Gson parses untyped JSON numbers as Double, so the "android" value is cast to
                // double and truncated; for example 2.0 becomes type 2.
                int type = new Double((double) companyAds.get("android")).intValue();
                if (companyAds.containsKey("url") && companyAds.get("url") != null) {//没有URL地址也可以点击
                    // getOrigin is called without a callback, so its response plays no part in the
                    // action chosen below.
                    OkHttpUtilManager.getInstance().getOrigin((String) companyAds.get("url"));
                }
                // Type 0 runs the VIP purchase flow, 1 opens url2 with a VIEW intent and 2 opens
                // the special web view. Any other type does nothing beyond the url request.
                switch (type) {
                    case 0:
                        AccountState accountState = mPresenter.getState();
                        if (accountState == null) {
                            Toast.makeText(getActivity(), "获取认证状态失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (TextUtils.isEmpty(accountState.getuCenterMobile()) && TextUtils.isEmpty(accountState.getContactMobile())) {//未绑定绑定
                            new AlertDialog.Builder(getActivity()).setTitle("绑定手机号").setMessage("为了您的账号安全，绑定后可开通VIP")
                                    .setPositiveButton("去绑定", (di, i) -> {
                                        gotoPhone();
                                    }).setNegativeButton("取消", (di, i) -> {
                                di.dismiss();
                            }).create().show();
                        } else {//去开通vip
                            startActivity(new Intent(getActivity(), VersionControl.getVipPurchase()));
                        }
                        break;
                    case 1:
                        Intent intent1 = new Intent();
                        intent1.setAction("android.intent.action.VIEW");
                        // url2 must be a String in the map; Uri.parse gives the intent its data.
                        Uri content_url = Uri.parse((String) companyAds.get("url2"));
                        intent1.setData(content_url);
                        startActivity(intent1);
                        break;

                    case 2:
                        // Copies imgurl under the key imageurl before the JSON round trip into
                        // ActiveItem, so both keys reach that mapping. This changes companyAds
                        // itself until the next index with ads replaces the map.
                        companyAds.put("imageurl", companyAds.get("imgurl"));
                        ActiveItem active = GsonUtil.fromJson(GsonUtil.toJson(companyAds), ActiveItem.class);
                        Intent intent = new Intent(getContext(), SpecialWebViewActivity.class);
                        // The web view gets the ActiveItem serialized back to JSON, not the raw ad
                        // map.
                        intent.putExtra("content", GsonUtil.toJson(active));//传接口结果json#url
                        getContext().startActivity(intent);
                        break;
                }
                break;
            case R.id.btn_notvip:
                // The same bind-or-purchase check as the ad's type 0, but it starts the purchase
                // screen through getActivity().
                AccountState accountState1 = mPresenter.getState();
                if (accountState1 == null) {
                    Toast.makeText(getActivity(), "获取认证状态失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(accountState1.getuCenterMobile()) && TextUtils.isEmpty(accountState1.getContactMobile())) {//未绑定绑定
                    new AlertDialog.Builder(getActivity()).setTitle("绑定手机号").setMessage("为了您的账号安全，绑定后可开通VIP")
                            .setPositiveButton("去绑定", (di, i) -> {
                                gotoPhone();
                            }).setNegativeButton("取消", (di, i) -> {
                        di.dismiss();
                    }).create().show();
                } else {//去开通vip
                    Intent intent1 = new Intent(getActivity(), VersionControl.getVipPurchase());
                    getActivity().startActivity(intent1);
                }
                break;
            case R.id.layout_vip://VIP图标
                AccountState accountState2 = mPresenter.getState();
                if (accountState2 == null) {
                    Toast.makeText(getActivity(), "获取认证状态失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(accountState2.getuCenterMobile()) && TextUtils.isEmpty(accountState2.getContactMobile())) {//未绑定绑定
                    new AlertDialog.Builder(getActivity()).setTitle("绑定手机号").setMessage("为了您的账号安全，绑定后可开通VIP")
                            .setPositiveButton("去绑定", (di, i) -> {
                                gotoPhone();
                            }).setNegativeButton("取消", (di, i) -> {
                        di.dismiss();
                    }).create().show();
                } else {//去开通vip
                    Intent intent1 = new Intent(getActivity(), VersionControl.getVipPurchase());
                    getActivity().startActivity(intent1);
                }
                break;
            case R.id.layout_aboutus:
                AboutUsActivity.show(getContext());
                break;
            case R.id.layout_apply://我的应聘
                // userType -11 gets the complete-info dialog instead of the bidding list; the same
                // gate guards recruit publishing and several grid cells.
                if (ApplicationConst.getInstance().userType == -11) {
                    showCompleteInfoDialog();
                } else
                    CompanyBiddingActivity.show(getContext());
                break;
            case R.id.layout_callservice:
                //联系我们
                ContactUsActivity.show(getContext());
                break;
            case R.id.layout_chat_set:
                //打招呼设置
                getContext().startActivity(new Intent(getContext(), SayHelloActivity.class));
                break;
            case R.id.layout_checkversion:
                //检查最新版本
                mPresenter.checkVersion();
                break;
            case R.id.layout_clearbuffer:
                //清除缓存
                HGToast.makeText(getActivity(), "正在清除缓存", Toast.LENGTH_SHORT).show();
                // Clearing is asynchronous, and its callback may arrive when the fragment is no
                // longer attached, so a null activity ends it. The size is read again on the UI
                // thread so the label shows the cache after clearing.
                GlideCacheUtil.getInstance().clearImageAllCache(getActivity(), () -> {
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(() -> {
                        String cacheSize = GlideCacheUtil.getInstance().getCacheSize(activity);
                        clearbufferTv.setText(cacheSize);
                        HGToast.makeText(activity, "清除完成", Toast.LENGTH_SHORT).show();
                    });
                });

                break;
            case R.id.layout_loginout:
                //退出登录

                new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("确认退出该账号？")
                        .setPositiveButton("确定", (dialogInterface, i) -> {
                            // Logs out through CommonFunction before closing the dialog.
                            CommonFunction.logout(getActivity());
                            dialogInterface.dismiss();
                        }).setNegativeButton("取消", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                }).show();

                break;
            case R.id.layout_my_collection://我的收藏
                // Passes whether the index marks the company as VIP ("1"); if no index has loaded
                // yet, getCompanyIndex is read all the same.
                CompanyCollectionActivity.show(getContext(), "1".equals(mPresenter.getCompanyIndex().getVip()));
                break;
            case R.id.layout_myaccount:
                //账号与安全
                AccountSecurityActivity.show(getActivity());
                break;
            case R.id.layout_mycoupon:
                //我的优惠券
                MyCouponActivity.show(getActivity());

                break;
            case R.id.layout_publish_recruit://发布招聘
                if (ApplicationConst.getInstance().userType == -11) {
                    showCompleteInfoDialog();
                } else {
                    VersionControl.startRecruitManagement(getContext());
                }
                break;
            case R.id.layout_real:
                //认证信息
                CompanyRealActivity.show(getActivity());

                break;
            case R.id.tv_ablum:

                // Without storage permission it requests it under PERMISSION_STORAGE_CODE, and
                // @AfterPermissionGranted calls openAlbum again once permission is granted.
                if (EasyPermissions.hasPermissions(getActivity(), storagePermission)) {
                    openAlbum();
                } else {
                    EasyPermissions.requestPermissions(this, null, PERMISSION_STORAGE_CODE, storagePermission);
                }

                break;
            case R.id.tv_camera:

                // The camera needs all three permissions in permissions; a grant under
                // PERMISSION_CAMERA_CODE calls openCamera again.
                if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
                    openCamera();
                } else {
                    EasyPermissions.requestPermissions(this, null, PERMISSION_CAMERA_CODE, permissions);
                }
                break;
            default:
                break;
        }
    }


    @AfterPermissionGranted(PERMISSION_CAMERA_CODE)
    protected void openCamera() {
        // Each capture overwrites person/photo.jpg under the app's external cache directory; the
        // directory is created on first use.
        File f = new File(getActivity().getExternalCacheDir() + "/person");
        if (!f.exists())
            f.mkdirs();
        pathName = f.getAbsolutePath() + "/photo.jpg";
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(getActivity(), "com.cydanex.hgrcwandroid.fileprovider", new File(pathName));
        } else {
            uri = Uri.fromFile(new File(pathName));
        }
        if (uri != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app is granted write access to the URI, because it saves the photo there
            // itself.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Request code 9204 brings the result back to the 9204 branch of onActivityResult.
            startActivityForResult(intent, 9204);
        }
        mPhotoSelectDialog.dismiss();
    }

    @AfterPermissionGranted(PERMISSION_STORAGE_CODE)
    protected void openAlbum() {
        // The pick returns under 9206, where the selected URI is resolved to a file path.
        HGImageUtils.openPick(getActivity(), 9206);
        mPhotoSelectDialog.dismiss();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied and the @AfterPermissionGranted methods.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because the annotated open methods already rerun the action after a grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog appears only when some permission is permanently denied; any other
        // denial just leaves the chooser as it is. The two codes differ only in their rationale
        // text.
        if (PERMISSION_CAMERA_CODE == requestCode) {
            //判断是否勾选禁止后不再询问
            boolean somePermissionPermanentlyDenied = EasyPermissions.somePermissionPermanentlyDenied(this, perms);
            if (somePermissionPermanentlyDenied) {
                String title = "权限申请";
                String rational = "此功能需要相机与存储权限，请在设置中修改权限，以便正常使用头像与作品上传等功能";
                new AppSettingsDialog.Builder(this)
                        .setTitle(title)
                        .setRationale(rational)
                        .setPositiveButton("去设置")
                        .setNegativeButton("取消")
                        .build()
                        .show();
            }
        } else if (PERMISSION_STORAGE_CODE == requestCode) {
            boolean somePermissionPermanentlyDenied = EasyPermissions.somePermissionPermanentlyDenied(this, perms);
            if (somePermissionPermanentlyDenied) {
                String title = "权限申请";
                String rational = "此功能需要存储权限，请在设置中修改权限，以便正常使用头像与作品上传等功能";
                new AppSettingsDialog.Builder(this)
                        .setTitle(title)
                        .setRationale(rational)
                        .setPositiveButton("去设置")
                        .setNegativeButton("取消")
                        .build()
                        .show();
            }
        }
    }


    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Returns false for every permission, so any caller that asks this fragment whether to
        // show a rationale gets no. The requests above also pass a null rationale.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The index is reloaded on every resume, for example after returning from the purchase,
        // edit or upload screens.
        mPresenter.loadCompanyIndex();
        try {
            AccountState accountState2 = mPresenter.getState();
            // With no account state yet it requests the state and returns early, which also skips
            // the WeChat refresh below on this resume.
            if (accountState2 == null) {
                mPresenter.getAccountState();
                return;
            }
            // With both mobiles empty the state is fetched again, so a number bound on
            // CompanyPhoneActivity appears after the user returns. Any exception is only logged.
            if (TextUtils.isEmpty(accountState2.getuCenterMobile()) && TextUtils.isEmpty(accountState2.getContactMobile())) {
                mPresenter.getAccountState();
            }
            MyLog.d("AccountState", "AccountState获取完成");
        } catch (Exception e) {
            MyLog.d("AccountState", "等待AccountState获取完成");
        }
        //刷新微信通知状态
        initWxNoticeView();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onResume does not run when the fragment is merely hidden and shown, so showing it again
        // repeats the same two reloads here.
        if (!hidden) {
            mPresenter.loadCompanyIndex();
            //刷新微信通知状态
            initWxNoticeView();
        }
    }

    /**
     * 根据从上到下的position 排列
     */
    private void gridClick(int post) {
        // Positions above 5 match no case and do nothing.
        switch (post) {
            case 0:
                //面试邀请
                if ("1".equals(mPresenter.getCompanyIndex().getVip())) {
                    CompanyInterviewNewActivity.show(getContext());
                } else {
                    Intent intent = new Intent(getActivity(), DefaultActivity.class);
                    intent.putExtra("title", "面试邀请");
                    intent.putExtra("content", "此功能为VIP专属功能\n开通VIP即可享用");
                    intent.putExtra("show", true);
                    getActivity().startActivity(intent);
                }
                break;
            case 1://发布招聘
                if (ApplicationConst.getInstance().userType == -11) {
                    showCompleteInfoDialog();
                } else {
                    VersionControl.startRecruitManagement(getContext());
                }
                break;
            case 2://在线邀约
                if (ApplicationConst.getInstance().userType == -11) {
                    showCompleteInfoDialog();
                } else {
                    // Posts action "invite" with do "createNew" to the "company" endpoint. On
                    // success the raw result is passed on as JSON, together with the type and from
                    // extras as given.
                    Map<String, Object> builder2 = new HashMap<>();
                    builder2.put("SID", ApplicationConst.getInstance().SESSIONID);
                    builder2.put("action", "invite");
                    builder2.put("do", "createNew");
                    OkHttpUtilManager.getInstance().post("company", builder2, new ResultCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            //去往在线邀约
                            Intent inviteIntent = new Intent(getActivity(), VersionControl.getRecruitInfo());
                            inviteIntent.putExtra("type", 4003);
                            inviteIntent.putExtra("result_html", GsonUtil.toJson(result));
                            inviteIntent.putExtra("from", 1);
                            getActivity().startActivity(inviteIntent);
                        }

                        @Override
                        public void onFail(String msg) {

                            // On failure InitChatComponent decides what the message means. Only a
                            // callback with isIdentity true shows the account-state alert; its
                            // showDialog callback is left empty.
                            InitChatComponent.getInstance().failIMDatas(msg, new InitChatComponent.CallBackMessage() {
                                @Override
                                public void callback(boolean isIdentity) {
                                    if (isIdentity) {
                                        InitChatComponent.getInstance().getAccountStateToAlert(getContext(), true, msg);
                                    }
                                }

                                @Override
                                public void showDialog(String msg) {

                                }
                            });

                        }
                    });
                }
                break;
            case 3://开通VIP
                AccountState accountState1 = mPresenter.getState();
                if (accountState1 == null) {
                    Toast.makeText(getActivity(), "获取认证状态失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(accountState1.getuCenterMobile()) && TextUtils.isEmpty(accountState1.getContactMobile())) {//未绑定绑定
                    new AlertDialog.Builder(getActivity()).setTitle("绑定手机号").setMessage("为了您的账号安全，绑定后可开通VIP")
                            .setPositiveButton("去绑定", (di, i) -> {
                                gotoPhone();
                            }).setNegativeButton("取消", (di, i) -> {
                        di.dismiss();
                    }).create().show();
                } else {
                    Intent intent1 = new Intent(getActivity(), VersionControl.getVipPurchase());
                    getActivity().startActivity(intent1);
                }
                break;
            case 4://电子名片
                if (ApplicationConst.getInstance().userType == -11) {
                    showCompleteInfoDialog();
                } else
                    PhotoManagerActivity.show(getContext(), false);
                break;
            case 5://企业信息
                // The result comes back through one of two callbacks: loadCompanyInfoSuccess opens
                // the info screen, and loadCompanyIdInfoSuccess opens the edit screen with "5001".
                mPresenter.loadCompanyInfo();
                break;
        }
    }


    private void showCompleteInfoDialog() {
        // The dialog is shown before its content view is set. The go button dismisses it and loads
        // the company info the same way grid position 5 does; the close icon only dismisses.
        Dialog dialog = new Dialog(getContext(), R.style.OpenVipTheme);
        dialog.show();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_people_complete_info, null);
        TextView descTv = view.findViewById(R.id.tv_my_complete_desc);
        descTv.setText(getContext().getString(R.string.my_company_complete_desc));
        Button btn = view.findViewById(R.id.btn_goto);
        btn.setOnClickListener(view1 -> {
            dialog.dismiss();
            mPresenter.loadCompanyInfo();
        });
        ImageView iVClose = view.findViewById(R.id.iv_close);
        iVClose.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setContentView(view);
    }


    /**
     * Ad map from the latest index whose ads were a Map. It is not cleared when a later index has
     * no ads; the banner is hidden instead, so it cannot be tapped.
     */
    private Map<String, Object> companyAds;

    @Override
    public void loadCompanyIndexSuccess(CompanyIndex companyInfo) {
        // Any exception in setContentToView is swallowed, so the adapter refresh and spinner stop
        // below still run. Views after the failing step keep their previous values.
        try {
            setContentToView(companyInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
    }

    @Override
    public void hasNewVersion(Boolean hasNewVersion, String message, final String url, AppVersion.Messages messages) {
        // Only the messages object and the hasNewVersion flag reach the update dialog; message and
        // url are not used here.
        CustomUpdateUtils.init(getActivity()).showUpdateDialog(messages, hasNewVersion, false);
    }

    @Override
    public void uploadSuccess() {
        // Reloading the index shows the newly uploaded avatar and any changed avatar status.
        mPresenter.loadCompanyIndex();
        progressDialog.dismiss();
    }

    @Override
    public void loadCompanyInfoSuccess(CompanyInfo companyInfo) {
        CompanyInfoActivity.show(getContext(), companyInfo);
    }

    @Override
    public void loadCompanyIdInfoSuccess(CompanyInfo companyInfo, CompanyInfoId infoId) {
        CompanyInfoEditActivity.show(getContext(), "5001", companyInfo, infoId);
    }

    @Override
    public void interactionFailed(String msg) {
        // Any failed presenter call stops the refresh spinner and the upload progress before
        // showing the message, so neither stays on screen.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        HGToast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private void setContentToView(CompanyIndex companyInfo) throws Exception {
        // An empty avatar URL falls back to the default company drawable, which is also the
        // placeholder while a URL loads.
        if (!TextUtils.isEmpty(companyInfo.getAvatarUrl())) {
            ImageUtils.loadImageFromNet(getActivity(), companyInfo.getAvatarUrl(), R.drawable.home_default_company, companyIv);
        } else {
            companyIv.setImageResource(R.drawable.home_default_company);
        }

        // The account username is shown when the company name is empty.
        if (TextUtils.isEmpty(companyInfo.getCompanyName()))
            nameTv.setText(companyInfo.getUsername());
        else
            nameTv.setText(companyInfo.getCompanyName());
        // Sets VIP visibility from the vip flag alone; the limit check below may override it.
        if ("1".equals(companyInfo.getVip())) {
            vipLayout.setVisibility(View.VISIBLE);
            noVipBtn.setVisibility(View.GONE);

            vipIv.setVisibility(View.VISIBLE);
            ImageUtils.loadImageFromNet(getContext(), companyInfo.getVipimg(), vipIv);
        } else {
            vipLayout.setVisibility(View.GONE);
            noVipBtn.setText(companyInfo.getNo_vip_msg());
            noVipBtn.setVisibility(View.VISIBLE);

            vipIv.setVisibility(View.GONE);
        }
        if ("1".equals(companyInfo.getReal())) {
            realIv.setVisibility(View.VISIBLE);
            ImageUtils.loadImageFromNet(getContext(), companyInfo.getRealimg(), realIv);
        } else {
            realIv.setVisibility(View.GONE);
        }
        authenticStateTv.setText(companyInfo.getReal_txt());
        // The literal real_txt "已退回" picks the alert colour; any other text uses the normal
        // colour.
        if ("已退回".equals(companyInfo.getReal_txt())) {
            authenticStateTv.setTextColor(getResources().getColor(R.color.eeightfivetwothreeseven));
        } else {
            authenticStateTv.setTextColor(getResources().getColor(R.color.nined));
        }
        // An avatar status of "-1" shows the return marker, matching the branch in the avatar
        // click handler.
        if ("-1".equals(companyInfo.getAvatar_status())) {
            backView.setVisibility(View.VISIBLE);
        } else {
            backView.setVisibility(View.GONE);
        }

        // The version and cache-size labels are refreshed on every index load.
        String currentVersion = PublicTools.getAppVersion(getActivity());
        checkVersionTv.setText(currentVersion);
        String cache = GlideCacheUtil.getInstance().getCacheSize(getActivity());
        clearbufferTv.setText(cache);

        try {
            // limit is read as seconds and multiplied by 1000 to compare with the current
            // milliseconds, and only the sign of days matters. With limit 100, the expiry is
            // 100000 ms, far behind now, so days is negative and the non-VIP button shows. A limit
            // that does not parse throws, is caught here, and leaves the visibility set from the
            // vip flag.
            Long dis = Long.parseLong(companyInfo.getLimit());
            if ("1".equals(companyInfo.getVip()) && dis > 0) {
                vipLayout.setVisibility(View.VISIBLE);
                noVipBtn.setVisibility(View.GONE);
                long year = new Date(dis * 1000).getTime();
                long now = new Date().getTime();
                double v = year - now;
                double days = v / (1000 * 60 * 60 * 24);
                if (days > 0) {
                    vipRemainTv.setText(companyInfo.getLimit_txt() + ", ");
                    dredgeBtn.setText("立即续费");
                } else {
                    vipLayout.setVisibility(View.GONE);
                    noVipBtn.setVisibility(View.VISIBLE);
                    noVipBtn.setText(companyInfo.getNo_vip_msg());
                }
            } else {
                vipLayout.setVisibility(View.GONE);
                noVipBtn.setVisibility(View.VISIBLE);
                noVipBtn.setText(companyInfo.getNo_vip_msg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Counts arrive as strings and are parsed as doubles, then truncated, so "3.0" shows as 3.
        // A null or non-numeric value throws out of this method, skipping everything below.
        int publishNum = Double.valueOf(companyInfo.getInvite()).intValue();
        int applyNum = Double.valueOf(companyInfo.getNotices()).intValue();
        int collectionNum = Double.valueOf(companyInfo.getFavorites()).intValue();

        publishRecruitNumTv.setText("" + publishNum);
        applyNumTv.setText("" + applyNum);
        collectionNumTv.setText("" + collectionNum);

        // A positive apply count is highlighted and shows its red node; zero uses black and hides
        // the node.
        if (applyNum > 0) {
            applyNumTv.setTextColor(ContextCompat.getColor(getContext(), R.color.eeightfivetwothreeseven));
            applyNode.setVisibility(View.VISIBLE);
        } else {
            applyNumTv.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            applyNode.setVisibility(View.GONE);
        }
        if (companyInfo.getInviteBack() > 0) {
            inviteNode.setVisibility(View.VISIBLE);
        } else {
            inviteNode.setVisibility(View.GONE);
        }
        // Gson yields a Map for a JSON object, so any other ads value hides the banner.
        if (companyInfo.getAds() instanceof Map) {
            adsImg.setVisibility(View.VISIBLE);
            Map ads = (Map) companyInfo.getAds();
            companyAds = ads;
            if (ads.containsKey("imgurl")) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adsImg.getLayoutParams();
                // The banner fills the screen width minus 36dp and keeps a 678:94 shape. For
                // example, a width of 1017 px gives a height of 1017 * 94 / 678 = 141 px.
                layoutParams.width = PublicTools.getScreenWidth(getActivity()) - PublicTools.dip2px(getActivity(), 36.0f);
                layoutParams.height = layoutParams.width * 94 / 678;
                adsImg.setLayoutParams(layoutParams);
                Glide.with(getContext()).load(ads.get("imgurl")).into(adsImg);
            }
        } else {
            adsImg.setVisibility(View.GONE);
        }

        //开通续费vip 背景
        if (vipLayout.getVisibility() == View.VISIBLE) {
            // If either text is still empty, a VIP company gets the renew label and anyone else an
            // empty label, so the width below has text to measure.
            if (TextUtils.isEmpty(dredgeBtn.getText()) || TextUtils.isEmpty(vipRemainTv.getText())) {
                if ("1".equals(companyInfo.getVip())) {//是vip没有开通时间
                    dredgeBtn.setText("立即续费");
                } else {
                    dredgeBtn.setText("");
                }
            }
            // Measures the remaining-time text at size 13 in the default typeface and the button
            // text in bold, then converts the sum plus 3 through dip2px. For example, widths 60
            // and 52 give dip2px(115). A width of zero or less is not applied.
            Paint pl = new Paint();
            pl.setTextSize(13.0f);
            float widthA = pl.measureText(vipRemainTv.getText().toString());
            pl.setTypeface(Typeface.DEFAULT_BOLD);
            float widthB = pl.measureText(dredgeBtn.getText().toString());
            ViewGroup.LayoutParams layoutParams2 = comVipBgCenter.getLayoutParams();
            layoutParams2.width = PublicTools.dip2px(getContext(), widthA + widthB + 3.0f);
            MyLog.d("pl.width", "" + layoutParams2.width);
            if (layoutParams2.width > 0) {
                comVipBgCenter.setLayoutParams(layoutParams2);
            }
        }

        // A youhui of 1 shows the coupon row and its divider; any other value hides both.
        if (companyInfo.getYouhui() == 1) {
            couponLayout.setVisibility(View.VISIBLE);
            line_mycoupon.setVisibility(View.VISIBLE);
        } else {
            couponLayout.setVisibility(View.GONE);
            line_mycoupon.setVisibility(View.GONE);
        }
    }

    private int requestCode;
    private int[] grantResults;


    /**
     * Every result except a successful 9162 is handled here. 9204 is the camera request, 9206 the
     * album pick and Crop.REQUEST_CROP the cropper. Crop writes to pathName (the camera's photo,
     * or for an album pick a crop file of the app), so after cropping that path holds the square
     * image that is then compressed and uploaded. -1 is Activity.RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        //9162 且成功时不处理
        if (resultCode != -1 || requestCode != 9162) {
            if (requestCode == 9204 && resultCode == -1) {
                // amendRotatePhoto returns the path of the upright photo. Source and destination
                // of the crop are that same file, so the crop overwrites it.
                pathName = PhotoBitmapUtils.amendRotatePhoto(pathName, getActivity());
                Crop.of(Uri.fromFile(new File(pathName)), Uri
                        .fromFile(new File(pathName))).asSquare().start(getActivity());
            } else if (requestCode == 9206 && resultCode == -1) {//直接打开相册选择照片
                // The pick's data URI is resolved to a file path with GalleryUtil: getPath on API
                // 19 and later, selectImage before that.
                Uri uri = data.getData();
                if (Build.VERSION.SDK_INT >= 19)//判断系统版本是否大于等于19
                    pathName = GalleryUtil.getPath(getActivity(), uri);
                else
                    pathName = GalleryUtil.selectImage(getActivity(), data);
                pathName = PhotoBitmapUtils.amendRotatePhoto(pathName, getActivity());
                // A path that cannot be resolved ends the flow without a message.
                if (pathName == null) return;
                // The crop goes to a file of the app, so the picked photo stays as it was.
                File cropFile = new File(getActivity().getExternalCacheDir() + "/person", "crop.jpg");
                cropFile.getParentFile().mkdirs();
                Crop.of(Uri.fromFile(new File(pathName)), Uri
                        .fromFile(cropFile)).asSquare().start(getActivity());
                // The crop is only launched here, so pathName is updated before its result
                // returns, and the Crop.REQUEST_CROP branch compresses the crop file.
                pathName = cropFile.getAbsolutePath();
            } else if (resultCode == -1 && requestCode == Crop.REQUEST_CROP) {
                // Compresses the cropped image with Luban. On success the file is uploaded and the
                // progress dialog appears until uploadSuccess or interactionFailed. A compression
                // error only shows a toast.
                HGImageUtils.lubanImage(getActivity(), pathName, new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        mPresenter.uploadAvatar(file);
                        progressDialog = ProgressDialog.show(getContext(), "", "上传中...", true, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        HGToast.makeText(getActivity(), "图片压缩失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        // super is called for every result, including the unhandled 9162 case.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing both dialogs here keeps their windows from outliving the fragment and being
        // reported as leaked.
        if (mPhotoSelectDialog != null) {
            mPhotoSelectDialog.dismiss();
            mPhotoSelectDialog = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
