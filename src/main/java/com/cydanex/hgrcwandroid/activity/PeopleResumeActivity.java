/*
 * Shows one candidate's resume, fetched by PeopleResumePresenter for the "id" intent extra, and
 * lets the viewer act on it: see contact details, send an interview invite, start a chat, favorite
 * the candidate or browse uploaded works. onCreate binds the views and asks the presenter for the
 * resume and the account state. The presenter then calls back loadPeopleResumeSuccess, which fills
 * the views and wires the click handlers; both read the PeopleView the presenter holds. Each
 * action branches on string flags from the server and ends in a dialog, a dialer intent, a network
 * call or another screen. favoritesBean collects the favorite and notice state and goes back to
 * the caller with result code 100 when the screen closes.
 */
package com.cydanex.hgrcwandroid.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.company.AddComPeopleInviteActivity;
import com.cydanex.hgrcwandroid.activity.company.ComPeopleInterViewInfoActivity;
import com.cydanex.hgrcwandroid.activity.company.FreeExperienceChatGetActivity;
import com.cydanex.hgrcwandroid.adapter.EduResumeAdapter;
import com.cydanex.hgrcwandroid.adapter.JobResumeAdapter;
import com.cydanex.hgrcwandroid.application.MyApplication;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.VersionControl;
import com.cydanex.hgrcwandroid.bean.AccountState;
import com.cydanex.hgrcwandroid.bean.FavoritesBean;
import com.cydanex.hgrcwandroid.bean.MessageEvent;
import com.cydanex.hgrcwandroid.bean.PeopleInfo;
import com.cydanex.hgrcwandroid.bean.PeopleView;
import com.cydanex.hgrcwandroid.bean.Ucloud;
import com.cydanex.hgrcwandroid.bean.com.ComPeopleInviteInfoBean;
import com.cydanex.hgrcwandroid.chat.InitChatComponent;
import com.cydanex.hgrcwandroid.presenter.PeopleResumePresenter;
import com.cydanex.hgrcwandroid.util.ADUtils;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.ImageUtils;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.cydanex.hgrcwandroid.util.Utils;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.cydanex.hgrcwandroid.view.MyListView;
import com.cydanex.hgrcwandroid.view.MyViewGroup;
import com.jaeger.library.StatusBarUtil;
import com.tencent.qcloud.tim.uikit.bean.SetIMTag;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 人才简历界面
 */
public class PeopleResumeActivity extends BaseActivity implements PeopleResumePresenter.IPeopleResumeView, EasyPermissions.PermissionCallbacks {

    TextView nameTv;
    ImageView personIv;
    ImageView sexIv;
    TextView positionSiteTv;
    TextView name2Tv;
    ImageView realIv;
    TextView sexTv;
    TextView birthdayTv;
    TextView educationTv;
    TextView worktimTv;
    TextView nativeplaceTv;
    TextView resideTv;
    TextView expectedPositionTv;
    TextView expectedSiteTv;
    TextView expectedSalaryTv;
    TextView expectedWorktypeTv;
    LinearLayout guidLayout;
    MyViewGroup peopleTag;
    MyListView educationExperienceLv;
    TextView educationExperienceTv;
    MyListView workExperienceLv;
    TextView workExperienceTv;
    View productionLayout;
    ImageView collectionIv;
    View callPhoneLayout;

    /**
     * Second contact button; addListener gives it the same callMethod handler as callPhoneLayout.
     */
    View callPhoneLayout_new;

    TextView applyTv;
    View phoneLayout;
    TextView lookTv;
    TextView phoneTv;
    TextView expireTimeTv;
    TextView alertTv;

    TextView chatTv;

    /**
     * Chat-style bottom bar, shown instead of layout_bottom_old when the candidate's im_reg flag
     * is "1".
     */
    View layout_bottom_new;
    View layout_bottom_old;
    /**
     * Parent of both bottom bars; hidden completely when the "show" extra is false.
     */
    LinearLayout layout_bottom;

    /**
     * Created in onCreate. Holds the loaded PeopleView and the AccountState that almost every
     * handler reads, so no handler may run before onCreate.
     */
    PeopleResumePresenter mPresenter;
    /**
     * Result handed back in onBackPressed. onCreate sets its id, changeCollectState sets its
     * collected flag and onMessageEvent type 4 sets its notice field.
     */
    FavoritesBean favoritesBean = new FavoritesBean();

    /**
     * Gift entry; setDataToView makes it visible only when the resume carries an im_ling value.
     */
    private ImageView newGifts;

    /**
     * Leaves out the "show" extra, so getBooleanExtra falls back to true and the bottom action bar
     * stays visible.
     */
    public static void show(Context cxt, String id) {
        Intent intent = new Intent(cxt, PeopleResumeActivity.class);
        intent.putExtra("id", id);
        cxt.startActivity(intent);
    }

    /**
     * Passing show=false hides the bottom action bar; initView and setDataToView both check this
     * extra.
     */
    public static void show(Context cxt, String id, boolean show) {
        Intent intent = new Intent(cxt, PeopleResumeActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("show", show);
        cxt.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before the presenter is created so the view fields exist when its
        // callbacks arrive. The progress dialog shown here is hidden by loadPeopleResumeSuccess or
        // interactionFailed.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peopleresume);

        setTitle("");
        canBack();
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);

        initView();

        // The same "id" extra is also the favorites id, the pid sent to imNumsAuth and both ids of
        // the chat tag.
        mPresenter = new PeopleResumePresenter(this, getIntent().getStringExtra("id"));
        showProgressDialog();
        mPresenter.loadPeopleResume();
        // Account state is fetched next to the resume. Until it arrives mPresenter.getState() can
        // return null, and goToChat, showRecommendOpenVipDialog and onResume all check for that.
        mPresenter.getAccountState();
        MyLog.d("idididid", getIntent().getStringExtra("id"));
        // Lets the caller match the favorites result to this candidate.
        favoritesBean.setId(getIntent().getStringExtra("id"));
    }

    /**
     * Binds every view field and applies the layout that does not depend on data. Resume content
     * is filled in later by setDataToView.
     */
    @Override
    protected void initView() {

        personIv = findViewById(R.id.iv_person);
        nameTv = findViewById(R.id.tv_name);
        sexIv = findViewById(R.id.iv_sex);
        positionSiteTv = findViewById(R.id.tv_positionandsite);
        name2Tv = findViewById(R.id.tv_personname);
        realIv = findViewById(R.id.iv_real);
        sexTv = findViewById(R.id.tv_sex);
        birthdayTv = findViewById(R.id.tv_birthday);
        educationTv = findViewById(R.id.tv_education);
        worktimTv = findViewById(R.id.tv_worktime);
        nativeplaceTv = findViewById(R.id.tv_nativeplace);
        resideTv = findViewById(R.id.tv_reside);
        expectedPositionTv = findViewById(R.id.tv_expectedposition);
        expectedSiteTv = findViewById(R.id.tv_expectedsite);
        expectedSalaryTv = findViewById(R.id.tv_expectedsalary);
        expectedWorktypeTv = findViewById(R.id.tv_expectedworktype);
        guidLayout = findViewById(R.id.guid_layout);

        peopleTag = findViewById(R.id.mvp_tag);
        // Tag chips get no side margin and 8dp gaps horizontally and vertically. dip2px converts
        // the dp values to pixels for the current screen density.
        peopleTag.SIDE_MARGIN = 0;
        peopleTag.TEXT_MARGIN = PublicTools.dip2px(this, 8);
        peopleTag.TEXT_MARGIN_VERTICAL = PublicTools.dip2px(this, 8);

        educationExperienceTv = findViewById(R.id.tv_edu_experience);
        workExperienceTv = findViewById(R.id.tv_workexperience);

        educationExperienceLv = findViewById(R.id.lv_education);
        workExperienceLv = findViewById(R.id.lv_workexperience);
        productionLayout = findViewById(R.id.layout_production);
        collectionIv = findViewById(R.id.iv_collect);

        callPhoneLayout = findViewById(R.id.layout_callphone);

        callPhoneLayout_new = findViewById(R.id.layout_callphone_new);

        applyTv = findViewById(R.id.tv_interview);
        phoneLayout = findViewById(R.id.layout_phone);
        lookTv = findViewById(R.id.tv_look);
        phoneTv = findViewById(R.id.tv_phone);
        expireTimeTv = findViewById(R.id.tv_expire);
        alertTv = findViewById(R.id.tv_alert);
        layout_bottom_new = findViewById(R.id.layout_bottom_new);
        layout_bottom_old = findViewById(R.id.layout_bottom_old);

        // The colored span covers characters 30 to 35 of the alert string. The string resource
        // must therefore be at least 35 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        SpannableString ss = new SpannableString(getString(R.string.people_resume_alert));
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.eeightfivetwothreeseven)),
                30, 35, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        alertTv.setText(ss);

        // The guide overlay appears only when the installed version string is exactly "2.4.0" or
        // "2.4.1" and SHOWGUID is still false. The click handler in addListener sets SHOWGUID to
        // true, so the overlay is shown only once.
        if (("2.4.0".equals(PublicTools.getAppVersion(this)) || "2.4.1".equals(PublicTools.getAppVersion(this))) && !SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getBooleanValue("SHOWGUID")) {
            guidLayout.setVisibility(View.VISIBLE);
        }

        chatTv = findViewById(R.id.tv_apply_chat);
        layout_bottom = findViewById(R.id.layout_bottom);
        // The default of true keeps the bar visible for callers that used the one-argument show.
        if(!getIntent().getBooleanExtra("show",true)){
            // 不显示底部栏
            layout_bottom.setVisibility(View.GONE);
        }

        // 礼包入口
        newGifts = findViewById(R.id.new_gifts);
    }

    /**
     * Listeners are attached only after the data is on screen because they capture the loaded
     * PeopleView. Every call re-fills the views and replaces the previous click listeners, since
     * setOnClickListener keeps only the latest one.
     */
    @Override
    public void loadPeopleResumeSuccess() {
        hideProgressDialog();
        setDataToView();
        addListener();
    }
    /**
     * Hides the progress dialog and passes the error to failIMDatas. Both callbacks are empty, so
     * this screen does nothing further once that component has handled the error.
     */
    @Override
    public void interactionFailed(String err) {
        hideProgressDialog();
        MyLog.d("interactionFailed",err);
        InitChatComponent.getInstance().failIMDatas(err, new InitChatComponent.CallBackMessage() {
            @Override
            public void callback(boolean boo) {
            }

            @Override
            public void showDialog(String code) {
            }
        });
    }

    /**
     * Copies the presenter's PeopleView into the views. Both getInfo() and getIntro() are
     * dereferenced without null checks, so a loaded resume must include them.
     */
    protected void setDataToView() {
        PeopleView peopleView = mPresenter.getPeopleView();
        // A round-cornered default avatar (radius 2) is set first, so the image is not blank while
        // the network avatar loads or when the face URL is missing.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.home_default_people);
        personIv.setImageBitmap(PublicTools.toRoundCorner(bitmap,2));
        // 头像
        if (peopleView.getFace() != null && !TextUtils.isEmpty(peopleView.getFace().getM())) {
            ImageUtils.loadImageFromNetWithCircle(this, peopleView.getFace().getM(), R.drawable.home_default_people, personIv);
        }
        nameTv.setText(peopleView.getName());
        name2Tv.setText(peopleView.getName());
        // Only the exact string "1" counts as verified; it shows the badge image loaded from
        // realimg.
        if ("1".equals(peopleView.getReal())) {
            realIv.setVisibility(View.VISIBLE);
            ImageUtils.loadImageFromNet(this, peopleView.getRealimg(), realIv);
        } else {
            realIv.setVisibility(View.GONE);
        }
        // Applied again on every load so the bar's visibility always matches the "show" extra.
        if(!getIntent().getBooleanExtra("show",true)){
            // 不显示底部栏
            layout_bottom.setVisibility(View.GONE);
        }else{
            layout_bottom.setVisibility(View.VISIBLE);
        }

// im_reg "1" selects the chat bar. Label rules: im_view "1" gives 继续聊天. Otherwise, notice_vip "0"
// with im_num "0" gives 聊一聊, and a non-empty im_num other than "0", such as "3", gives 聊一聊（剩余3次）.
// Any other mix, such as notice_vip "1" with im_num "0", leaves the current text.
if ("1".equals(peopleView.getIm_reg())  ){
    layout_bottom_new.setVisibility(View.VISIBLE);
    layout_bottom_old.setVisibility(View.GONE);

    if (  "1".equals(peopleView.getIm_view()) ){
        chatTv.setText("继续聊天");
    }else {
        //设置默认值：去聊一聊
        if ("0".equals(peopleView.getNotice_vip())  &&  "0".equals(peopleView.getIm_num()) ){
            chatTv.setText("聊一聊");
        }
        // The second test keeps "0" from showing as "剩余0次"; that case is handled by the plain
        // label above.
        if(!TextUtils.isEmpty(peopleView.getIm_num()) && "0".equals(peopleView.getIm_num()) == false ){
            String tv_text =  "聊一聊（剩余"+peopleView.getIm_num()+"次）" ;
            chatTv.setText( tv_text );
        }

    }

}else {
    layout_bottom_new.setVisibility(View.GONE);
    layout_bottom_old.setVisibility(View.VISIBLE);
}

        // 头像
        if (peopleView.getFace() != null && !TextUtils.isEmpty(peopleView.getFace().getM())) {
            ImageUtils.loadImageFromNetWithCircle(this, peopleView.getFace().getM(), R.drawable.home_default_people, personIv);
        }
        PeopleInfo info = peopleView.getInfo();
        // 标签
        if(info.getTags() != null && !TextUtils.isEmpty(info.getTags())){
            peopleTag.setVisibility(View.VISIBLE);
            peopleTag.removeAllViews();
            String[] strs = info.getTags().split(",");
            for (int i = 0; i < strs.length; i++) {
                TextView label = new TextView(this);
                label.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Padding is in raw pixels, not dp, unlike the margins set in initView.
                label.setPadding(20, 20, 20, 20);
                label.setGravity(Gravity.CENTER);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                label.setTextColor(ContextCompat.getColor(this, R.color.sixthree));
                label.setBackgroundResource(R.drawable.shape_recruit_tag);
                label.setText(strs[i]);
                peopleTag.addView(label);
            }
        }else {
            peopleTag.setVisibility(View.GONE);
        }

        // getSex() must not be null because equals is called on it. Any value other than "男",
        // including an empty string, shows the women icon.
        if(info.getSex().equals("男")){
            sexIv.setImageResource(R.drawable.man);
        }else {
            sexIv.setImageResource(R.drawable.women);
        }

        // Joins expected position and expected place with a slash, e.g. posi "Sales" and hope
        // "Shanghai" give "Sales/Shanghai".
        positionSiteTv.setText(info.getPosi() + "/" + info.getHope());

        sexTv.setText(info.getSex());
        birthdayTv.setText(info.getBrithday());
        educationTv.setText(info.getEdu());
        worktimTv.setText(info.getWork());
        nativeplaceTv.setText(info.getOrigo());
        resideTv.setText(info.getSeat());

        expectedPositionTv.setText(info.getPosi());
        expectedSiteTv.setText(info.getHope());
        expectedSalaryTv.setText(info.getMoney());
        expectedWorktypeTv.setText(info.getJob());

        // The "resume" entry is either a String, with br tags turned into line breaks by
        // filterBrToN, or a List shown through JobResumeAdapter. If it is null or of another type,
        // neither view's visibility is changed.
        Object object = peopleView.getIntro().get("resume");
        if(object != null){
            if(object instanceof String){
                workExperienceLv.setVisibility(View.GONE);
                workExperienceTv.setVisibility(View.VISIBLE);
                String ss = (String) object;
                workExperienceTv.setText(Utils.filterBrToN(ss));
            }else if(object instanceof List){
                workExperienceLv.setVisibility(View.VISIBLE);
                workExperienceTv.setVisibility(View.GONE);
                JobResumeAdapter jobResumeAdapter = new JobResumeAdapter(PeopleResumeActivity.this,(List) object,0);
                workExperienceLv.setAdapter(jobResumeAdapter);
            }
        }

        // Same String-or-List rule as "resume", for the education entry and EduResumeAdapter.
        Object obj = peopleView.getIntro().get("edu");
        if(obj != null){
            if(obj instanceof String){
                educationExperienceLv.setVisibility(View.GONE);
                educationExperienceTv.setVisibility(View.VISIBLE);
                String ss = (String) obj;
                educationExperienceTv.setText(Utils.filterBrToN(ss));
            }else if(obj instanceof List){
                educationExperienceLv.setVisibility(View.VISIBLE);
                educationExperienceTv.setVisibility(View.GONE);
                EduResumeAdapter eduResumeAdapter = new EduResumeAdapter(PeopleResumeActivity.this,(List) obj,0);
                educationExperienceLv.setAdapter(eduResumeAdapter);
            }
        }

        // Decides whether the contact row shows a number or the 查看 button.
        controlContactState(peopleView);

        ADUtils.adsViewSet(this, getWindow().getDecorView(), peopleView.getAds());

        //控制礼物显示
        if (peopleView.getIm_ling() != null){
            newGifts.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If the contact was already clicked or the number is protected (isClick or isBaohu), only the
     * look button is shown. Otherwise the number row is shown.
     */
    private void controlContactState(PeopleView peopleView) {
        if(peopleView.isClick() || peopleView.isBaohu()){
            lookTv.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.GONE);
        }else {
            PeopleInfo info = peopleView.getInfo();
            lookTv.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.VISIBLE);
            // A non-empty fen marks an extension number. For example, handphone H with fen 123
            // shows "H转123", plus the expiry time when one is present.
            if(!TextUtils.isEmpty(info.getFen())){
                // 虚拟号码
                phoneTv.setText(info.getHandphone() + "转" + info.getFen());
                if (!TextUtils.isEmpty(info.getTime())) {
                    expireTimeTv.setVisibility(View.VISIBLE);
                    expireTimeTv.setText(info.getTime());
                } else {
                    expireTimeTv.setVisibility(View.GONE);
                }
            } else {
                expireTimeTv.setVisibility(View.GONE);
                // Without an extension, handphone takes priority over phone. If both are empty,
                // phoneTv keeps whatever text it had.
                if(!TextUtils.isEmpty(info.getHandphone())){
                    phoneTv.setText(info.getHandphone());
                }else if (!TextUtils.isEmpty(info.getPhone())){
                    phoneTv.setText(info.getPhone());
                }
            }
        }
    }

    /**
     * Attaches all click handlers. They close over the PeopleView and PeopleInfo fetched here;
     * loadPeopleResumeSuccess calls this again after each load to re-bind them.
     */
    @Override
    protected void addListener() {
        PeopleView peopleView = mPresenter.getPeopleView();
        PeopleInfo peopleInfo = peopleView.getInfo();
        // Dismissing the guide also saves SHOWGUID so the overlay from initView does not come
        // back.
        guidLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guidLayout.setVisibility(View.GONE);
                SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putBooleanValue("SHOWGUID", true);
            }
        });

        // 查看联系方式
        callPhoneLayout.setOnClickListener(v -> callMethod(peopleView));
        callPhoneLayout_new.setOnClickListener(v -> callMethod(peopleView));

        // 看作品
        productionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Assumes that "art", when present, is an ArrayList; any other type would throw
                // ClassCastException on this cast.
                ArrayList artList = (ArrayList) peopleView.getIntro().get("art");
                if(artList != null && artList.size() > 0){
                    PhotoPreviewActivity.show(PeopleResumeActivity.this,artList);
                }else {
                    HGToast.makeText(PeopleResumeActivity.this,peopleView.getName() + "暂未上传作品",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The works entry is hidden when there is nothing to preview, so in normal use the toast
        // branch above is reached only if the list changes afterwards.
        ArrayList artList = (ArrayList) peopleView.getIntro().get("art");
        if(artList != null && artList.size() > 0){
            productionLayout.setVisibility(View.VISIBLE);
        }else {
            productionLayout.setVisibility(View.GONE);
        }

        // 面试
        applyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users go to login with request code 1, and the invite is not sent.
                if (!ApplicationConst.getInstance().isOnline) {
                    Intent intent = new Intent(PeopleResumeActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 1);
                    return;
                }
                MyLog.d("peopleView",GsonUtil.toJson(peopleView));
                // notice_vip "0" blocks the invite. activity 1 shows a fixed toast, activity 2
                // shows the server's msg, and any other value offers VIP. Any other notice_vip
                // sends the invite, and the result arrives in sendSuccess.
                if("0".equals(peopleView.getNotice_vip())){
                    // 控制面试
                    if (1 == peopleInfo.getActivity()) {
                        HGToast.makeText(PeopleResumeActivity.this,"当前状态无法发送面试邀请，请联系客服", Toast.LENGTH_SHORT).show();
                    } else if (2 == peopleInfo.getActivity()) {
                        HGToast.makeText(PeopleResumeActivity.this, peopleInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }else {
                        showRecommendOpenVipDialog();
                    }
                }else {
                    // 发送面试
                    mPresenter.sendApply();
                }

            }
        });
        collectionIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter toggles the favorite and reports the new state through
                // changeCollectState.
                mPresenter.changeCollect();
            }
        });

        chatTv.setOnClickListener(view -> {
            //聊天功能
            if (!ApplicationConst.getInstance().isOnline) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, 1);
                return;
            }
            getImNumsAuth(peopleView);
        });

        newGifts.setOnClickListener(view -> {
            startActivity(new Intent(PeopleResumeActivity.this, FreeExperienceChatGetActivity.class));
        });
    }

    /**
     * Posts the session id and candidate id to imNumsAuth. On success showConsumeDialog decides
     * what to show, and its callback moves on to goToChat whatever boolean it passes. On failure
     * the chat is opened anyway. The progress dialog is hidden in both paths.
     */
    private void getImNumsAuth(PeopleView peopleView) {
        showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("pid", getIntent().getStringExtra("id"));
        OkHttpUtilManager.getInstance().post("imNumsAuth", params, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                hideProgressDialog();

                InitChatComponent.getInstance().showConsumeDialog(PeopleResumeActivity.this, result, new InitChatComponent.CallBackMessage() {
                    @Override
                    public void callback(boolean boo) {
                        goToChat(peopleView);
                    }

                    @Override
                    public void showDialog(String code) {
                    }
                });
            }

            @Override
            public void onFail(String err) {
                hideProgressDialog();
                goToChat(peopleView);
            }
        });
    }

    /**
     * Builds a person-to-person chat tag with the candidate id as both iid and pid, the name as
     * title and the expected position as subtitle, and passes it to getIMDatas. The progress
     * dialog shown here is hidden in the showDialog callback.
     */
    private void goToChat(PeopleView peopleView) {
        showProgressDialog();
        SetIMTag setIMTag = new SetIMTag();
        setIMTag.setIid(getIntent().getStringExtra("id"));
        setIMTag.setPid(getIntent().getStringExtra("id"));
        setIMTag.setTypeValue("CHAT_TYPE_PER");
        setIMTag.setTitle(peopleView.getName());
        setIMTag.setSubtitle(peopleView.getInfo().getPosi());
        InitChatComponent.getInstance().getIMDatas(setIMTag, PeopleResumeActivity.this, new InitChatComponent.CallBackMessage(){
            @Override
            public void callback(boolean boo) {
                // A true callback means the chat was not opened directly. The user is then sent to
                // bind a phone if the account has no mobile, and is offered VIP otherwise.
                if (boo) {
                    AccountState accountState = mPresenter.getState();
                    if (accountState == null) {
                        HGToast.makeText(PeopleResumeActivity.this,"获取认证状态失败",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Counts as unbound only when both the user-center mobile and the contact
                    // mobile are empty.
                    if (TextUtils.isEmpty(accountState.getuCenterMobile()) && TextUtils.isEmpty(accountState.getContactMobile())) {
                        new AlertDialog.Builder(PeopleResumeActivity.this)
                                .setTitle("绑定手机号")
                                .setMessage("为了您的账号安全，绑定后可开通VIP")
                                .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        gotoPhone();
                                    }
                                })
                                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                                .create()
                                .show();
                        return;
                    }

                    // 弹出对话框提示开通VIP
                    showRecommendOpenVipDialog();
                }
            }
            @Override
            public void showDialog(String code) {
                hideProgressDialog();
            }
        });



    }

    /**
     * Contact-button logic. Not logged in: go to login. vip "0": activity 1 or 2 shows a toast,
     * is_notice "1" shows the quota dialog, otherwise VIP is offered. For members, a protected
     * number (baohu) always costs a view, whether clicked or not. Otherwise a clicked contact is
     * requested, and an unclicked one opens the SMS dialog. Example: vip "1", click false, baohu
     * false leads to showMessageNotifyDialog.
     */
    private void callMethod(PeopleView peopleView) {
        if (!ApplicationConst.getInstance().isOnline) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 1);
            return;
        }

            PeopleInfo info = peopleView.getInfo();
            if("0".equals(peopleView.getVip())){
                // 非会员
                if (1 == info.getActivity()) {
                    HGToast.makeText(PeopleResumeActivity.this,"当前状态无法查看联系方式，请联系客服", Toast.LENGTH_SHORT).show();
                } else if (2 == info.getActivity()) {
                    HGToast.makeText(this, info.getMsg(), Toast.LENGTH_SHORT).show();
                }else {
                    if("1".equals(peopleView.getIs_notice())){
                        // 弹出超出次数提示框
                        showExceedDialog();
                    }else {
                        // 弹出提示框，推荐开通VIP
                        showRecommendOpenVipDialog();
                    }
                }
            }else {
                // VIP会员
                if(peopleView.isClick()){
                    if(peopleView.isBaohu()){
                        // 扣次数联系
                        requestViewNum();
                    }else {
                        requestPeopleContact();
                    }
                }else {
                    if(peopleView.isBaohu()){
                        // 扣次数联系
                        requestViewNum();
                    }else {
                        showMessageNotifyDialog(info);
                    }
                }
            }
    }

    /**
     * Checks login again because loadPeopleContactSuccess can reach this through callMethod. It
     * asks the presenter for SMS details and falls back to the plain phone dialog when that
     * request fails.
     */
    private void showMessageNotifyDialog(PeopleInfo peopleInfo) {

        if (!ApplicationConst.getInstance().isOnline) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 1);
            return;
        }
        // 请求发短信息
        mPresenter.getUcloud(new PeopleResumePresenter.UcloudCallBack() {
            @Override
            public void sendUcloudCallBack(String msg) {
            }

            @Override
            public void getUcloudCallBack(Ucloud ucloud) {
                dialogShow(peopleInfo, ucloud);
            }

            @Override
            public void sendFailed() {
                // 请求失败，显示电话弹框
                alertCallPhone(peopleInfo);
            }
        });

    }
    /**
     * Builds the SMS dialog from the Ucloud data: two text lines, a pre-filled phone number
     * limited to 11 characters, and the remaining send count. The dialog is shown before its
     * content is set, and its size is fixed at the end.
     */
    private void dialogShow(PeopleInfo peopleInfo, Ucloud ucloud) {
        Dialog dialog = new Dialog(this, R.style.MessageDialogTheme_new);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_show_message_new, null);
        TextView callphoneTv = view.findViewById(R.id.message_call_phone_tv);
        TextView phoneNumTv = view.findViewById(R.id.message_phone_num_tv);
        TextView fenPhoneTv = view.findViewById(R.id.message_fen_phone_tv);
        TextView fenTitle = view.findViewById(R.id.message_fen_title);

        TextView tag_1 = view.findViewById(R.id.message_content1);
        TextView tag_2 = view.findViewById(R.id.message_content2);

        EditText editText = view.findViewById(R.id.message_tel);
        LinearLayout sendTv = view.findViewById(R.id.message_send);
        ProgressBar progressBar = view.findViewById(R.id.message_progress);
        LinearLayout tag_2_ = view.findViewById(R.id.tag_2);
        TextView tag_1_ = view.findViewById(R.id.tag_1);

        TextView surplus_text = view.findViewById(R.id.message_surplus);

        tag_1.setText(ucloud.getTxt() );
        tag_2.setText(ucloud.getTxt2()  );

        editText.setText( ucloud.getPhone() == null ? "" : ucloud.getPhone() );
        // Moves the cursor to the end of the pre-filled number.
        editText.setSelection( editText.getText().length() );

        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        // Turns the count into text; it is parsed back below to decide whether sending is allowed.
        surplus_text.setText( ucloud.getNum()+"" );

        dialog.show();

        if (!TextUtils.isEmpty(peopleInfo.getHandphone())) {
            phoneNumTv.setText(peopleInfo.getHandphone());
        } else if (!TextUtils.isEmpty(peopleInfo.getPhone())) {
            phoneNumTv.setText(peopleInfo.getPhone());
        }
        // Without an extension the number is removed from the layout but its title only becomes
        // invisible, so the title still takes up space.
        if (!TextUtils.isEmpty(peopleInfo.getFen())) {
            fenPhoneTv.setVisibility(View.VISIBLE);
            fenTitle.setVisibility(View.VISIBLE);
            fenPhoneTv.setText(peopleInfo.getFen());
        }else{
            fenPhoneTv.setVisibility(View.GONE);
            fenTitle.setVisibility(View.INVISIBLE);
        }

        // 打电话
        callphoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Reads the presenter's current PeopleView, not the peopleInfo argument, and
                    // prefers handphone over phone. ACTION_DIAL only opens the dialer, so this
                    // path needs no call permission. With both numbers empty it dials "tel:".
                    PeopleInfo info = mPresenter.getPeopleView().getInfo();

                    String phone = "";
                    if(!TextUtils.isEmpty(info.getHandphone())){
                        phone = info.getHandphone();
                    }else if (!TextUtils.isEmpty(info.getPhone())){
                        phone = info.getPhone();
                    }
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
                    startActivity(intent);
            }
        });

        // 发短信
        try {

            // A count of zero or less disables sending, greys the labels and changes them to 今日剩余
            // … 次. If the text is not an integer, the exception is swallowed and sending stays
            // enabled.
            int aa = Integer.parseInt( surplus_text.getText().toString() );
            if (aa <= 0){
                sendTv.setBackground( getResources().getDrawable(R.drawable.message_send_bg_not)  );
                sendTv.setEnabled(false);
                // 字体颜色变灰
                TextView tag_2_1 = view.findViewById(R.id.tag_2_1);
                TextView tag_2_2 = view.findViewById(R.id.tag_2_2);
                surplus_text.setTextColor( getResources().getColor(  R.color.message_send_text_not ) );
                tag_2_1.setTextColor( getResources().getColor(  R.color.message_send_text_not ) );
                tag_2_2.setTextColor( getResources().getColor(  R.color.message_send_text_not ) );
                tag_1_.setTextColor( getResources().getColor(  R.color.message_send_text_not ) );

                tag_1_.setVisibility( View.GONE ) ;
                tag_2_1.setText("今日剩余") ;
                tag_2_2.setText("次") ;
                tag_2_.setPadding(0,0,0,0);
            }
        }catch (Exception e){

        }


        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entered number must match PHONEREG before anything is sent.
                if(!Pattern.matches(PHONEREG, editText.getText().toString())){
                    // 手机号码格式不正确
                    HGToast.makeText(PeopleResumeActivity.this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                }else {
                    // The progress bar serves as the in-flight flag: GONE means no request is
                    // running. Sending disables the button and swaps the labels for the spinner.
                    if(progressBar.getVisibility() == View.GONE){
                        sendTv.setEnabled(false);
                        tag_1_.setVisibility(View.INVISIBLE);
                        tag_2_.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        mPresenter.sendUcloud(editText.getText().toString(), new PeopleResumePresenter.UcloudCallBack() {
                            @Override
                            public void sendUcloudCallBack(String msg) {
                                // The presenter reports failure with the literal "onFail". Any
                                // other message is shown as a toast and closes the dialog. In both
                                // cases the controls are restored.
                                if(!"onFail".equals(msg)){
                                    HGToast.makeText(PeopleResumeActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                                progressBar.setVisibility(View.GONE);
                                tag_1_.setVisibility(View.VISIBLE);
                                tag_2_.setVisibility(View.VISIBLE);
                                sendTv.setEnabled(true);
                            }

                            @Override
                            public void getUcloudCallBack(Ucloud ucloud) {
                            }

                            @Override
                            public void sendFailed() {
                            }
                        });
                    }else {
                        progressBar.setVisibility(View.GONE);
                        tag_1_.setVisibility(View.VISIBLE);
                        tag_2_.setVisibility(View.VISIBLE);
                        sendTv.setEnabled(true);
                    }
                }
            }
        });


        dialog.setContentView(view);
        // Width is 76% of the screen; on a 1080 px screen 1080 × 0.76 = 820.8, truncated to 820
        // px. Height follows the content.
        dialog.getWindow().setLayout((int) (PublicTools.getScreenWidth(this) * 0.76), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Accepts "1" followed by exactly ten digits, eleven characters in all, which matches the
     * 11-character LengthFilter on the input. With this fixed count the possessive "+" does not
     * change what matches.
     */
    private static String PHONEREG = "^1[0-9]{10}+$";

    /** 屏蔽android默认的字体大小，使其不跟随系统字体大小变化 */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here resets the font scale before the base class handles the
        // change.
        if (newConfig.fontScale != 1 )
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Whenever the current font scale is not 1, the configuration is replaced with defaults, so
     * text on this screen ignores the system font size. The check runs on every call, so a changed
     * setting is undone the next time resources are read.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1 ) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics() );
        }
        return res;
    }

    /**
     * QR code dialog: the image comes from the weixin URL through Glide, and the phone and
     * extension are shown as in dialogShow. Calling needs CALL_PHONE and saving needs storage
     * permission. Each asks with its own request code, and the user must tap again after granting.
     */
    private void showQRcodeDialog(PeopleInfo peopleInfo) {
        Dialog dialog = new Dialog(this,R.style.QRDialogTheme);
        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_show_qrcode, null);
        ImageView qrImg = view.findViewById(R.id.qr_img);
        TextView noQRtv = view.findViewById(R.id.no_qr_tv);
        TextView callPhone = view.findViewById(R.id.call_phone_tv);
        TextView phoneTv = view.findViewById(R.id.phone_num_tv);
        TextView fenTv = view.findViewById(R.id.fen_phone_tv);
        TextView fenTitle = view.findViewById(R.id.fen_title);

        Glide.with(this).load(peopleInfo.getWeixin()).into(qrImg);

        if (!TextUtils.isEmpty(peopleInfo.getHandphone())) {
            phoneTv.setText(peopleInfo.getHandphone());
        } else if (!TextUtils.isEmpty(peopleInfo.getPhone())) {
            phoneTv.setText(peopleInfo.getPhone());
        }


        // 隐藏没有二维码的提示
        noQRtv.setVisibility( View.GONE );
        if (!TextUtils.isEmpty(peopleInfo.getFen())) {
            fenTv.setVisibility(View.VISIBLE);
            fenTitle.setVisibility(View.VISIBLE);
            fenTv.setText(peopleInfo.getFen());
        }else{
            fenTv.setVisibility(View.GONE);
            fenTitle.setVisibility(View.INVISIBLE);
        }

        TextView savePic = view.findViewById(R.id.save_pic_tv);
        savePic.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EasyPermissions.hasPermissions(PeopleResumeActivity.this, phonePermission)) {
                    if(dialog != null){
                        dialog.dismiss();
                        PeopleInfo info = mPresenter.getPeopleView().getInfo();

                        String phone = "";
                        if(!TextUtils.isEmpty(info.getHandphone())){
                            phone = info.getHandphone();
                        }else if (!TextUtils.isEmpty(info.getPhone())){
                            phone = info.getPhone();
                        }
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
                        startActivity(intent);
                    }
                } else {
                    EasyPermissions.requestPermissions(PeopleResumeActivity.this, "需要获取打电话权限", PERMISSION_PHONE_CODE, phonePermission);
                }
            }
        });

        savePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (EasyPermissions.hasPermissions(PeopleResumeActivity.this, storagePermission)) {
                    if(dialog != null){
                        dialog.dismiss();
                    }
                    // Saves what qrImg currently shows; if Glide has not finished loading, that is
                    // the empty view.
                    viewSaveToImage(qrImg);
                } else {
                    EasyPermissions.requestPermissions(PeopleResumeActivity.this, "需要获取存储权限", PERMISSION_STORAGE_CODE, storagePermission);
                }
            }
        });

        dialog.setContentView(view);
        // The size is in fixed pixels, so the dialog's physical size varies with screen density.
        dialog.getWindow().setLayout((int) (819 ), (int) (1114 ) );
    }

    /**
     * Quota-exceeded dialog. Its button closes the dialog and leaves the account check and VIP
     * purchase to getAccountStateToVipPurchase.
     */
    private void showExceedDialog() {
        Dialog dialog = new Dialog(this, R.style.OpenVipTheme);
        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exceed, null);
        Button button = view.findViewById(R.id.btn_openVip);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                InitChatComponent.getInstance().getAccountStateToVipPurchase(PeopleResumeActivity.this, false, null);
            }
        });

        ImageView closeIv = view.findViewById(R.id.iv_close);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
    }

    /**
     * Offers VIP. The button needs a loaded AccountState and a bound mobile; otherwise it shows a
     * toast or the bind-phone prompt. If both are present it opens the purchase screen class that
     * VersionControl supplies.
     */
    private void showRecommendOpenVipDialog() {
        Dialog dialog = new Dialog(this, R.style.OpenVipTheme);
        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_recommend_open_vip, null);
        Button button = view.findViewById(R.id.btn_openVip);
        TextView view1 = view.findViewById(R.id.tv_vip_text);
        button.setOnClickListener(v -> {
            dialog.dismiss();
            AccountState accountState = mPresenter.getState();
            if (accountState == null) {
                HGToast.makeText(this,"获取认证状态失败",Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(accountState.getuCenterMobile()) && TextUtils.isEmpty(accountState.getContactMobile())) {
                new AlertDialog.Builder(this)
                        .setTitle("绑定手机号")
                        .setMessage("为了您的账号安全，绑定后可开通VIP")
                        .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                gotoPhone();
                            }
                        })
                        .setNegativeButton("取消", (dialog12, which) -> dialog12.dismiss())
                        .create()
                        .show();
                return;
            }

            startActivity(new Intent(this, VersionControl.getVipPurchase()));
        });

        ImageView closeIv = view.findViewById(R.id.iv_close);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
    }

    /**
     * Shows progress while the presenter asks how many contact views this will cost.
     */
    private void requestViewNum() {
        showProgressDialog();
        mPresenter.requestViewNum();
    }

    private void requestPeopleContact() {
        showProgressDialog();
        mPresenter.requestViewNum();
    }

    /**
     * Hides the progress dialog left by requestViewNum or requestPeopleContact. The contact is
     * fetched only if the user confirms with 立即查看.
     */
    @Override
    public void showViewNumAlertDialog(String msg) {
        hideProgressDialog();
        new AlertDialog.Builder(this)
                .setTitle("查看联系方式")
                .setMessage(msg)
                .setPositiveButton("立即查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.requestPeopleContact();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * After the contact is revealed, the row is refreshed and callMethod runs again on the updated
     * PeopleView, so the next step for the new state follows straight away.
     */
    @Override
    public void loadPeopleContactSuccess() {
        hideProgressDialog();
        // 查看成功，刷新状态
        controlContactState(mPresenter.getPeopleView());
        // 拨打电话
        callMethod(mPresenter.getPeopleView());
    }

    /**
     * A null bean means the invite failed. newX 1 opens the invite screen directly when tan is
     * empty, or asks first with tan as the prompt. Any other newX opens the existing interview's
     * details by id.
     */
    @Override
    public void sendSuccess(ComPeopleInviteInfoBean shareInfoBean) {
        if(shareInfoBean == null){
            HGToast.showToast("邀请失败");
            return;
        }
        if(shareInfoBean.getNewX() == 1){
            // 发面试
            if(TextUtils.isEmpty(shareInfoBean.getTan())){
                AddComPeopleInviteActivity.show(this,shareInfoBean);
            }else {
                showChooseDialog(shareInfoBean.getTan(),shareInfoBean);
            }
        }else {
            // 面试详情
            ComPeopleInterViewInfoActivity.show(this, shareInfoBean.getId());
        }
    }

    /**
     * Asks whether to publish a position first or invite directly. The direct-invite button and
     * its divider are hidden when invite_count is 0, so only publishing is offered.
     */
    private void showChooseDialog(String data, ComPeopleInviteInfoBean shareInfoBean) {
        Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_resume_hidden, null);
        TextView descTv = view.findViewById(R.id.tv_desc);
        Button cancelBtn = view.findViewById(R.id.btn_cancel);
        Button confirmBtn = view.findViewById(R.id.btn_confirm);
        View line = view.findViewById(R.id.line);

        descTv.setText(data);
        confirmBtn.setText("发布该职位");
        cancelBtn.setText("直接邀请");

        if (shareInfoBean.getInvite_count() == 0) {
            line.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
        }

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 请求网络，获取富文本，跳转系统职位信息界面
                Map<String, Object> params = new HashMap<>();
                params.put("SID", ApplicationConst.getInstance().SESSIONID);
                params.put("action", "invite");
                params.put("do", "createNew");
                // Requests a new-position draft. On success, the recruit-info screen opens with
                // type 4003 and the whole response serialized as JSON under result_html.
                OkHttpUtilManager.getInstance().post("company", params, new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // 跳系统招聘发布界面
                        Intent showHtmlIntent = new Intent(PeopleResumeActivity.this, VersionControl.getRecruitInfo());
                        showHtmlIntent.putExtra("type", 4003);
                        showHtmlIntent.putExtra("result_html", GsonUtil.toJson(result));
                        startActivity(showHtmlIntent);
                    }

                    @Override
                    public void onFail(String err) {
                        InitChatComponent.getInstance().failIMDatas(err, new InitChatComponent.CallBackMessage() {
                            @Override
                            public void callback(boolean boo) {
                                // The account-state alert is shown only when failIMDatas reports
                                // true, and it receives the original error text.
                                if (boo) {
                                    InitChatComponent.getInstance().getAccountStateToAlert(PeopleResumeActivity.this, true, err);
                                }
                            }

                            @Override
                            public void showDialog(String code) {
                            }
                        });

                    }
                });
            }
        });
        cancelBtn.setOnClickListener(v -> {
            // 直接邀请
            AddComPeopleInviteActivity.show(this, shareInfoBean);
            dialog.dismiss();
        });
        dialog.setContentView(view);
    }

    @Override
    public void loadPeopleResumeFailed() {
        // Leaves through onBackPressed so the caller still receives the favoritesBean result. Any
        // exception is only printed.
        try {
            onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fallback phone dialog for when SMS details cannot be loaded. It checks isFinishing first
     * because it runs from an asynchronous failure. Nothing is shown when the candidate has
     * neither number.
     */
    private void alertCallPhone(PeopleInfo peopleInfo) {
        if(isFinishing()){
            return;
        }
        if (!TextUtils.isEmpty(peopleInfo.getHandphone()) || !TextUtils.isEmpty(peopleInfo.getPhone())) {
            Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
            dialog.show();
            View view = LayoutInflater.from(PeopleResumeActivity.this).inflate(R.layout.layout_phone_dialog,null);
            TextView phoneTv = view.findViewById(R.id.tv_phone);
            if(!TextUtils.isEmpty(peopleInfo.getHandphone())){
                phoneTv.setText("隐私号码：" + peopleInfo.getHandphone());
            }else if (!TextUtils.isEmpty(peopleInfo.getPhone())){
                phoneTv.setText("隐私号码：" + peopleInfo.getPhone());
            }
            View fenlayout = view.findViewById(R.id.layout_fen);
            if(!TextUtils.isEmpty(peopleInfo.getFen())){
                fenlayout.setVisibility(View.VISIBLE);
                TextView fenTv = view.findViewById(R.id.tv_fen);
                fenTv.setText(peopleInfo.getFen());
            }else {
                fenlayout.setVisibility(View.GONE);
            }
            TextView cancelTv = view.findViewById(R.id.tv_cancel);
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            TextView callPhoneTv = view.findViewById(R.id.tv_call);

            // The number comes from the presenter's current view at tap time. The tap goes to the
            // dialer only after CALL_PHONE is granted, even though ACTION_DIAL itself does not
            // need it.
            callPhoneTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PeopleInfo info = mPresenter.getPeopleView().getInfo();

                    String phone = "";
                    if(!TextUtils.isEmpty(info.getHandphone())){
                        phone = info.getHandphone();
                    }else if (!TextUtils.isEmpty(info.getPhone())){
                        phone = info.getPhone();
                    }

                    if (EasyPermissions.hasPermissions(PeopleResumeActivity.this, phonePermission)) {
                        if(dialog != null){
                            dialog.dismiss();
                        }
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
                        startActivity(intent);
                    } else {
                        EasyPermissions.requestPermissions(PeopleResumeActivity.this, "需要获取打电话权限", PERMISSION_PHONE_CODE, phonePermission);
                    }
                }
            });
            dialog.setContentView(view);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The two request codes let onPermissionsDenied choose the right settings message.
     */
    private String[] storagePermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final int PERMISSION_STORAGE_CODE = 1000;

    private String[] phonePermission = {Manifest.permission.CALL_PHONE};
    private final int PERMISSION_PHONE_CODE = 1001;

    /**
     * The selected state drives the favorite icon, and the same flag goes into the result returned
     * on back.
     */
    @Override
    public void changeCollectState(boolean isCollect) {
        if (isCollect) {
            collectionIv.setSelected(true);
        } else {
            collectionIv.setSelected(false);
        }
        favoritesBean.setCollected(isCollect);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before reloading so each successful payment triggers exactly one
        // reload.
        if(SharedPreferencesHelper.getInstance(this).getBooleanValue("isPaySuccess")){
            SharedPreferencesHelper.getInstance(this).putBooleanValue("isPaySuccess",false);
            // 支付成功，重新加载简历
            mPresenter.loadPeopleResume();
        }

        // Refetches the account state when it is missing or has no bound mobile, so returning from
        // the bind-phone screen picks up the new number. Exceptions are only logged.
        try {
            AccountState accountState = mPresenter.getState();
            if (accountState == null) {
                mPresenter.getAccountState();
                return;
            }
            if (TextUtils.isEmpty(accountState.getuCenterMobile()) && TextUtils.isEmpty(accountState.getContactMobile())) {
                mPresenter.getAccountState();
            }
            MyLog.d("AccountState","AccountState获取完成");
        } catch (Exception e) {
            MyLog.d("AccountState","等待AccountState获取完成");
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Granting does not retry the action; the toast asks the user to tap again.
        HGToast.makeText(this,"权限同意后请重新点击进行操作",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial leads to the settings dialog. A normal denial does nothing.
        if (PERMISSION_STORAGE_CODE == requestCode) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("权限申请")
                        .setRationale("此功能需要存储权限，请在设置中修改权限，以便正常使用保存功能")
                        .setPositiveButton("去设置")
                        .setNegativeButton("取消")
                        .build()
                        .show();
            }
        } else if(PERMISSION_PHONE_CODE == requestCode){
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("权限申请")
                        .setRationale("此功能需要拨号权限，请在设置中修改权限，以便正常使用通话功能")
                        .setPositiveButton("去设置")
                        .setNegativeButton("取消")
                        .build()
                        .show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String perm) {
        // Returns false for every permission. EasyPermissions reads this when deciding whether a
        // denial is permanent, so denials here can be treated as permanent and lead to the
        // settings dialog.
        return false;
    }

    /**
     * Saves the QR view as a quality-100 JPEG under Pictures/hr, named by current time in
     * milliseconds, and asks the media scanner to index it. A failed write shows a failure toast
     * instead.
     */
    private void viewSaveToImage(View view) {
        // The drawing-cache settings are turned on here and cleared by destroyDrawingCache at the
        // end. The bitmap itself is drawn by loadBitmapFromView.
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap bitmap = loadBitmapFromView(view);
        File boxpic_root_old = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        File boxpic_root = new File(boxpic_root_old, "hr");
        // Creates Pictures/hr on first use. If mkdirs fails, the write below fails and the failure
        // toast is shown.
        if (!boxpic_root.exists()) {
            boxpic_root.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File f = new File(boxpic_root, fileName);
        FileOutputStream fos = null;
        boolean saved = false;
        try {
            fos = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
            fos.flush();
            // Set only after compress and flush return without exception, so the media-scan
            // broadcast and success toast follow only a written file.
            saved = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Always closes the stream, even after a failed write.
            if(fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (saved) {
            //通知系统图库更新
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(f.getPath()))));
        }
        view.destroyDrawingCache();
        HGToast.makeText(this,saved ? "二维码已保存在" + boxpic_root.getAbsolutePath() : "二维码保存失败",Toast.LENGTH_SHORT).show();
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap the size of the view. The view must already be
     * laid out, because a width or height of 0 makes createBitmap throw IllegalArgumentException.
     * The white fill stops transparent areas from turning black in the JPEG.
     */
    private Bitmap loadBitmapFromView(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h,
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.drawColor(Color.WHITE);
        // Lays the view out again at the origin with its current size before drawing it.
        view.layout(0, 0, w, h);
        view.draw(c);
        return bitmap;
    }

    /**
     * Opens the phone-binding screen in mode 2, and only for user types 11 and -11; other types do
     * nothing. The user-center mobile takes priority, then the unbound case, then the contact
     * mobile with its status. Both callers check that getState is not null before reaching here.
     */
    protected void gotoPhone() {
        AccountState accountState = mPresenter.getState();
        if (ApplicationConst.getInstance().userType == -11 || ApplicationConst.getInstance().userType == 11) {
            if (!TextUtils.isEmpty(accountState.getuCenterMobile())) {
                CompanyPhoneActivity.show(this, 2, accountState.getuCenterMobile());
            } else if (TextUtils.isEmpty(accountState.getContactMobile())) {
                CompanyPhoneActivity.show(this, 2);//无绑定
            } else {
                CompanyPhoneActivity.show(this, 2, accountState.getContactMobile(), accountState.getuCenterMobileStatus());//有绑定
            }
        }
    }

    @Override
    public void guideText(Object guid) {

    }

    /**
     * The result is set before super.onBackPressed so the caller gets code 100 with favoritesBean
     * under "RESULT".
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("RESULT",favoritesBean);
        setResult(100, intent);
        super.onBackPressed();
    }

    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        // Type 4 marks the notice in the returned favorites result, and type 8 reloads the resume.
        // Other types are handled only by the base class.
        if (messageEvent != null) {
            if(messageEvent.Type == 4){
                favoritesBean.setNotice(1);
            }else if(messageEvent.Type == 8){
                mPresenter.loadPeopleResume();
            }
        }
    }
}
