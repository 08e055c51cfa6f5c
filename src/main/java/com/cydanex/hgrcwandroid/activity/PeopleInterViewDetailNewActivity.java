/*
 * Shows one interview invitation, loaded by the id passed to show(), and lets the user call the
 * contact, open a map route to the address, or decline with a reason. onCreate binds the views and
 * creates the presenter, which loads the invitation and hands it back through loadSuccess or
 * interactionFailed. loadSuccess stores the result in interViewInfoNew, which the click handlers,
 * map dialog and reject dialog all read, so they do nothing useful before it arrives. Calling goes
 * through a confirm dialog and a CALL_PHONE permission check, and declining sends the chosen
 * reason tag to the presenter, which reports back through rejectSuccess.
 */
package com.cydanex.hgrcwandroid.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.bean.InterViewInfoNew;
import com.cydanex.hgrcwandroid.presenter.PeopleInterViewDetailNewPresenter;
import com.cydanex.hgrcwandroid.util.DialogUtils;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.ImageUtils;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.util.Utils;
import com.cydanex.hgrcwandroid.view.FlowViewGroup;
import com.cydanex.hgrcwandroid.view.MyCornerImageView;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 面试邀请详情(新)
 */
public class PeopleInterViewDetailNewActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        PeopleInterViewDetailNewPresenter.IPeopleInterViewDetailNewView {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.com_img)
    MyCornerImageView comImg;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.textView_jobdesc)
    TextView textViewJobdesc;
    @BindView(R.id.tv_salary)
    TextView tvSalary;
    @BindView(R.id.textView_publishdate)
    TextView textViewPublishdate;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.tv_contact_name)
    TextView tvContactName;
    @BindView(R.id.tv_contact_phone)
    TextView tvContactPhone;
    @BindView(R.id.tv_contact_phone_layout)
    LinearLayout tvContactPhoneLayout;
    @BindView(R.id.tv_contact_note)
    TextView tvContactNote;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_reject)
    TextView tvReject;
    @BindView(R.id.tv_dial)
    TextView tvDial;
    @BindView(R.id.layout_contact_addr)
    LinearLayout layoutContactAddr;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    /**
     * Built again on every address tap by showMapChooseDialog; either map choice dismisses it, and
     * onDestroy dismisses it if it is still open.
     */
    private Dialog mChooseMapDialog;

    /**
     * Created in onCreate with the "id" extra; it does the loading and the declining, and calls
     * back into this activity through the view interface.
     */
    PeopleInterViewDetailNewPresenter mPresenter;
    /**
     * Built lazily on the first decline tap and reused after that; it is cleared to null after a
     * reason is sent, so the next opening builds it again with fresh tags.
     */
    private Dialog rejectDialog;
    /**
     * Null until loadSuccess runs; handlers that need invitation data check for null first and
     * ignore taps that come before the data.
     */
    private InterViewInfoNew interViewInfoNew;

    /**
     * The id goes in the "id" extra, which onCreate reads back to build the presenter.
     */
    public static void show(Context context, String id) {
        Intent intent = new Intent(context, PeopleInterViewDetailNewActivity.class);
        MyLog.Log("PeopleInterViewDetailNewActivity - " + id);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_interviewdetail_new);
        // Binding has to come after setContentView, because the bound fields are looked up in the
        // inflated layout and would stay null otherwise.
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        setTitle("面试邀请");
        canBack();
        initView();
        // The presenter is created after initView, so the placeholder image is already showing
        // when the load starts.
        mPresenter = new PeopleInterViewDetailNewPresenter(this, getIntent().getStringExtra("id"));
        mPresenter.loadInterViewInfo();
    }


    @Override
    protected void initView() {
        comImg.setType(1);
        // Shows the default company image until loadSuccess replaces it with the avatar, using the
        // same image as the fallback.
        ImageUtils.loadImageFromDisk(this, R.drawable.home_default_company, comImg);
    }

    @Override
    public void loadSuccess(InterViewInfoNew interViewInfo) {
        this.interViewInfoNew = interViewInfo;
        // With no invite name, the position line shows the name and the description reads "职位已删除"
        // (position deleted); otherwise the invite name heads the card and the name goes below it.
        if(TextUtils.isEmpty(interViewInfo.getInvite_name())){
            tvPosition.setText(interViewInfo.getName());
            textViewJobdesc.setText("职位已删除");
        }else {
            tvPosition.setText(interViewInfo.getInvite_name());
            textViewJobdesc.setText(interViewInfo.getName());
        }
        tvSalary.setText(interViewInfo.getMoney());
        textViewPublishdate.setText(interViewInfo.getTime());
        // Each optional field falls back to "暂未填写" (not filled in) when it is null or empty.
        tvTime.setText(TextUtils.isEmpty(interViewInfo.getLimittime())?"暂未填写":interViewInfo.getLimittime());
        tvAddr.setText(TextUtils.isEmpty(interViewInfo.getAddress())?"暂未填写":interViewInfo.getAddress());
        tvContactName.setText(TextUtils.isEmpty(interViewInfo.getContacter())?"暂未填写":interViewInfo.getContacter());
        tvContactPhone.setText(TextUtils.isEmpty(interViewInfo.getPhone())?"暂未填写":interViewInfo.getPhone());
        tvContactNote.setText(!TextUtils.isEmpty(interViewInfo.getMessage()) ? interViewInfo.getMessage() : "暂未填写");
        // Stores the raw phone value, which may be empty, while the label above shows the fallback
        // text; the dial dialog and the tel: URI both use this raw value.
        callPhone = interViewInfo.getPhone();
        ImageUtils.loadImageFromNet(this, interViewInfo.getAvatar(), R.drawable.home_default_company, comImg);
        // An empty status means the invitation is still open, so the decline and call buttons
        // show. Any status text, for example a reply already given, hides both buttons and shows
        // that text instead.
        if(TextUtils.isEmpty(interViewInfo.getStatus())){
            tvReject.setVisibility(View.VISIBLE);
            tvDial.setVisibility(View.VISIBLE);
            tvStatus.setVisibility(View.GONE);
        }else {
            tvReject.setVisibility(View.GONE);
            tvDial.setVisibility(View.GONE);
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(interViewInfo.getStatus());
        }
        addListener();
    }

    @Override
    public void interactionFailed(String msg) {
        HGToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @OnClick({R.id.layout_company, R.id.tv_contact_phone_layout, R.id.tv_reject, R.id.tv_dial,R.id.layout_contact_addr})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_contact_addr:
                // Taps that arrive before loadSuccess are ignored.
                if (interViewInfoNew == null) {
                    break;
                }
                showMapChooseDialog();
                break;
            case R.id.layout_company:
                if (interViewInfoNew == null) {
                    break;
                }
                // An invite id of 0 opens the company page by company id; any other value opens
                // that posting's recruit page.
                if(interViewInfoNew.getInvite_id()==0){
                    CompanyDetailActivity.show(PeopleInterViewDetailNewActivity.this, interViewInfoNew.getCompany_id() + "");
                }else {
                    RecruitDetailActivity.show(this,mPresenter.getInterViewInfo().getInvite_id()+"");
                }
                break;
            // The call button and the phone row share one confirm dialog.
            case R.id.tv_dial:
            case R.id.tv_contact_phone_layout:
                new AlertDialog.Builder(PeopleInterViewDetailNewActivity.this)
                        .setTitle("拨打电话")
                        .setMessage(callPhone + "")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // With CALL_PHONE already granted, the call starts at once.
                                // Otherwise permission is requested with
                                // PERMISSION_CALL_PHONE_CODE.
                                if (EasyPermissions.hasPermissions(PeopleInterViewDetailNewActivity.this, permissions)) {
                                    //有权限
                                    callHandPhone();
                                } else {
                                    //没有授权
                                    EasyPermissions.requestPermissions(PeopleInterViewDetailNewActivity.this, null, PERMISSION_CALL_PHONE_CODE, permissions);
                                }
                                // The confirm dialog closes in both cases. When permission is
                                // granted later, EasyPermissions runs the annotated callHandPhone,
                                // so the user does not need to tap again.
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling only logs an analytics event; nothing is dialled.
                                MobclickAgent.onEvent(PeopleInterViewDetailNewActivity.this, "iu-interview-invitation-calls-cancel");
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.tv_reject:
                showRejectDialog();
                break;
        }
    }


    @Override
    protected void addListener() {

    }

    /**
     * 在底部显示拒绝面试的对话框
     */
    private void showRejectDialog() {
        // The first call builds the sheet and shows it; later calls reuse the existing instance.
        if (rejectDialog == null) {
            rejectDialog = new Dialog(this, R.style.action_sheet_style);
            View view = LayoutInflater.from(this).inflate(R.layout.reject_interview_layout, null);
            rejectDialog.show();
            rejectDialog.setCanceledOnTouchOutside(true);
            rejectDialog.setContentView(view);
            // Full screen width plus bottom gravity make the dialog sit as a sheet along the
            // bottom edge.
            WindowManager.LayoutParams layoutParams = rejectDialog.getWindow().getAttributes();
            layoutParams.width = PublicTools.getScreenWidth(this);
            rejectDialog.getWindow().setAttributes(layoutParams);
            rejectDialog.getWindow().setGravity(Gravity.BOTTOM);
            getLayoutInflater();
            // The close and reject-all views only dismiss the sheet; no reason is sent, and the
            // dialog is kept for reuse.
            view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rejectDialog.dismiss();
                }
            });
            view.findViewById(R.id.reject_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rejectDialog.dismiss();
                }
            });
            //FlowViewGroup的viewlist
            FlowViewGroup viewGroup = (FlowViewGroup) view.findViewById(R.id.reason_tag);
            //加载tag标签
            if (interViewInfoNew != null&&interViewInfoNew.getTags().size()>0){
                // One reason button is added per tag, and only while the sheet is being built, so
                // the tags present at that moment are the ones offered.
                for (String str : interViewInfoNew.getTags()) {
                    viewGroup.addView(createTag(str));
                }
            }
        } else {
            rejectDialog.show();
        }

    }


    /**
     * Reuses a two-option layout, relabelling its two text views as two map apps. Each option
     * checks that its app is installed by package name, builds a route deep link to the invitation
     * address, and closes the dialog whatever the outcome.
     */
    private void showMapChooseDialog() {
        View contentView = View.inflate(this, R.layout.dialog_modify_profile, null);
        TextView tvBaiDuMap = (TextView) contentView.findViewById(R.id.tv_camera);
        TextView tvGaodeMap = (TextView) contentView.findViewById(R.id.tv_ablum);
        tvBaiDuMap.setText("百度地图");
        tvGaodeMap.setText("高德地图");
        tvBaiDuMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isAppInstall(PeopleInterViewDetailNewActivity.this, "com.baidu.BaiduMap")) {
                    Intent intent = new Intent();
                    // With both coordinates present, the link holds them, for example
                    // "latlng:36.7,119.0", together with the encoded address as the name.
                    // Otherwise the link holds only the encoded address as the destination.
                    if (!TextUtils.isEmpty(interViewInfoNew.getLatitude()) && !TextUtils.isEmpty(interViewInfoNew.getLongitude())) {
                        intent.setData(Uri.parse("baidumap://map/direction?destination=latlng:" +
                                interViewInfoNew.getLatitude() + "," + interViewInfoNew.getLongitude() +
                                "|name:"+Uri.encode(interViewInfoNew.getAddress2())+"&" + "coord_type=bd09ll&" + "mode=driving&" +
                                "src=andr.baidu.openAPIdemo"));
                        startActivity(intent);
                    } else {
                        intent.setData(Uri.parse("baidumap://map/direction?destination=" + Uri.encode(interViewInfoNew.getAddress2()) +
                                "&" + "coord_type=bd09ll&" + "mode=driving&" +
                                "src=andr.baidu.openAPIdemo"));
                        startActivity(intent);
                    }
                } else {
                    HGToast.makeText(PeopleInterViewDetailNewActivity.this, "未安装百度地图", Toast.LENGTH_SHORT).show();
                }
                // The dialog closes whether the app opened or the not-installed toast showed.
                mChooseMapDialog.dismiss();
            }
        });
        tvGaodeMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isAppInstall(PeopleInterViewDetailNewActivity.this, "com.autonavi.minimap")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // This address-only link is the default and is replaced when both coordinates
                    // exist; each branch then starts the same ACTION_VIEW intent.
                    String url = "androidamap://route?sourceApplication=amap&dname=" + Uri.encode(interViewInfoNew.getAddress2()) + "&dev=0&t=0";
                    if (!TextUtils.isEmpty(interViewInfoNew.getLatitude()) && !TextUtils.isEmpty(interViewInfoNew.getLongitude())) {
                        url = "androidamap://route?sourceApplication=amap&dlat=" + interViewInfoNew.getLatitude() + "&dlon=" + interViewInfoNew.getLongitude() +
                                "&dname=" + Uri.encode(interViewInfoNew.getAddress2()) + "&dev=0&t=0";

                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else {
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                } else {
                    HGToast.makeText(PeopleInterViewDetailNewActivity.this, "未安装高德地图", Toast.LENGTH_SHORT).show();
                }
                mChooseMapDialog.dismiss();
            }
        });
        // Assigned here, before the user can tap either option, so the listeners above can dismiss
        // it.
        mChooseMapDialog = DialogUtils.getInstance(this).customDialog(contentView);

    }


    private static final int PERMISSION_CALL_PHONE_CODE = 1001;
    String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
    /**
     * Empty until loadSuccess copies the contact phone into it.
     */
    private String callPhone = "";
    private double lon = 119.078104;
    private double lat = 36.711769;

    @AfterPermissionGranted(PERMISSION_CALL_PHONE_CODE)
    protected void callHandPhone() {
        // ACTION_CALL dials without further confirmation and needs CALL_PHONE; it is reached only
        // after the permission check passes or the permission has just been granted.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callPhone));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passing the result to EasyPermissions is what triggers onPermissionsGranted,
        // onPermissionsDenied and the annotated callHandPhone.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //权限回调 最后一个参数必须为this 当前Activity或者 Fragment
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        //当权限拒绝之后 跳转到权限设置界面
        if (PERMISSION_CALL_PHONE_CODE == requestCode) {
            //判断是否有权限被永久拒绝了
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                //弹窗提示用户到应用权限设置界面授权
                new AppSettingsDialog.Builder(this)
                        .setTitle("权限申请")
                        .setRationale("此功能需要拨打电话权限，请在设置中修改权限，以便正常使用呼叫功能")
                        .setPositiveButton("去设置")
                        .setNegativeButton("取消")
                        .build()
                        .show();
            }
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        // Returns false for every permission instead of asking the platform.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing both dialogs here keeps their windows from outliving the activity; the null
        // checks cover dialogs that were never opened or were already cleared.
        if (mChooseMapDialog != null) {
            mChooseMapDialog.dismiss();
            mChooseMapDialog = null;
        }
        if (rejectDialog != null) {
            rejectDialog.dismiss();
            rejectDialog = null;
        }
    }

    /**
     * 创建一个tag标签,然后往FlowViewGroup上面插入
     */
    private View createTag(String text) {
        // Each tag is a button whose text is the reason itself, 40dp tall, with 13dp top and 10dp
        // right margins to space the buttons out in the flow layout.
        Button CreateReasonTag =  (Button) LayoutInflater.from(this)
                .inflate(R.layout.layout_reject_reason_btn, null);
        CreateReasonTag.setText(text);
        FlowViewGroup.MarginLayoutParams mg = new FlowViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Utils.dip2px(this, 40));
        mg.setMargins(0, Utils.dip2px(this, 13), Utils.dip2px(this, 10), 0);
        CreateReasonTag.setLayoutParams(mg);
        CreateReasonTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text is sent as the decline reason. The sheet is then dismissed and
                // cleared, so the next decline tap rebuilds it.
                mPresenter.rejectView(CreateReasonTag.getText().toString());
                if(rejectDialog != null){
                    rejectDialog.dismiss();
                    rejectDialog = null;
                }
            }
        });
        return CreateReasonTag;
    }

    @Override
    public void rejectSuccess() {
        // Only shows a toast; the status and buttons on screen are not refreshed here.
        HGToast.makeText(this,"拒绝成功",Toast.LENGTH_SHORT).show();
    }
}
