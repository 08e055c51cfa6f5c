/*
 * Shows one job posting, fetched by the id passed to show(), and lets the user call, apply,
 * favorite, share, chat with the employer or open the company page. onCreate sets up the views,
 * attaches listeners and posts "inviteViewNew". The success callback parses the response into
 * recruitView and calls setDataToView, and every click handler then reads recruitView, so most
 * handlers return early or do nothing while it is still null. Resume-related work goes through
 * RecruitDetailPresenter, which answers through the IPeopleInfoView callbacks further down. The
 * favorite and apply state is collected in favoritesBean and returned with result code 100 when
 * the screen is closed through onBackPressed.
 */
package com.cydanex.hgrcwandroid.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.adapter.RecruitGridAdapter;
import com.cydanex.hgrcwandroid.application.MyApplication;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.Const;
import com.cydanex.hgrcwandroid.bean.FavoritesBean;
import com.cydanex.hgrcwandroid.bean.PeopleView;
import com.cydanex.hgrcwandroid.bean.RecruitInfo;
import com.cydanex.hgrcwandroid.bean.RecruitView;
import com.cydanex.hgrcwandroid.chat.InitChatComponent;
import com.cydanex.hgrcwandroid.chat.activity.ChatActivity;
import com.cydanex.hgrcwandroid.presenter.RecruitDetailPresenter;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGImageUtils;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.ImageUtils;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.util.ScreenUtils;
import com.cydanex.hgrcwandroid.util.ShareUtil;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.cydanex.hgrcwandroid.util.Utils;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.cydanex.hgrcwandroid.view.MyViewGroup;
import com.jaeger.library.StatusBarUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.qcloud.tim.uikit.bean.SetIMTag;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.umcrash.UMCrash;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecruitDetailActivity extends BaseActivity implements RecruitDetailPresenter.IPeopleInfoView {
    /**
     * Posting id read from the "id" extra. It is sent with inviteViewNew, peopleFavorites and
     * peopleNotice and is used in the share link and the chat tag. It stays null when the extra is
     * missing or empty, and then nothing is loaded.
     */
    String id;
    ImageView companyIv;
    TextView jobyearTv;
    TextView alertTv;
    TextView positionTv;
    TextView locationTv;
    TextView timeTv;
    TextView salaryTv;
    TextView nameTv;
    TextView jobtypeTv;
    TextView scannumTv;
    TextView descTv;
    TextView accommodationTv;
    TextView workInfoTv;
    TextView tollsTv;
    TextView sexTv;
    TextView workAddressTv;
    TextView numsTv;
    ImageView shareIv;
    MyViewGroup companyTag;
    /**
     * Local favorite flag. Each load sets it from getFavorite(), and a tap flips it only after
     * peopleFavorites succeeds, so it follows the server's answers rather than raw taps.
     */
    boolean isCollected = false;
    ImageView collectIv;
    NestedScrollView contentSv;
    View companyLayout;
    //实名认证头像
    ImageView realIv;
    //vip认证头像
    ImageView vipIv;
    View applyLayout;
    View applyLayout_new;
    //底部打电话布局
    View callLayout;
    TextView tv_edu;
    /**
     * Loads resume data and runs the resume refresh. Its results come back through
     * loadPeopleInfoIdSuccess, loadPeopleInfoSuccess and upSuccess.
     */
    RecruitDetailPresenter mPresenter;

    LinearLayout layout_bottom_new;
    LinearLayout layout_bottom_old;

    private MyViewGroup mvgTag;
    private LinearLayout linContent;
    private LinearLayout linPosition;
    private LinearLayout linContentSecond;
    //打电话布局2
    View callLayout2;
    private TextView tvPosition1;
    private TextView tvPosition2;
    RecyclerView rvRecruitInfo;

    //IM(聊天)
    TextView chatTv;
    /**
     * Parsed posting response, null until inviteViewNew succeeds. The login reload in
     * onActivityResult replaces it.
     */
    RecruitView recruitView;
    /**
     * Returned to the caller in onBackPressed under "RESULT". It carries the id, the collected
     * flag and the notice flag, so the calling list can update one row without fetching again.
     */
    FavoritesBean favoritesBean = new FavoritesBean();

    /**
     * The "id" extra is the only input onCreate reads, so callers need nothing beyond this
     * launcher.
     */
    public static void show(Context context,String id){
        Intent intent = new Intent(context,RecruitDetailActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_detail);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this,R.color.white),0);
        StatusBarUtil.setLightMode(this);
        mPresenter = new RecruitDetailPresenter(this);
        setTitle("");
        canBack();
        // initView must run before addLitener because the listeners attach to the fields it fills.
        // setDataToView runs later, from the network callback.
        initView();
        addLitener();
        //联网获取数据
        Intent intent = getIntent();
        // Without a non-empty id no request is sent, the views keep their layout defaults and
        // favoritesBean gets no id.
        if (intent!=null&&!TextUtils.isEmpty(intent.getStringExtra("id"))){
            id=intent.getStringExtra("id");
            HashMap<String,Object> params = new HashMap<>();
            params.put("id", id);
            // Guests have an empty or unset SESSIONID but the request is still sent. The favorite,
            // notice and status fields in the response then describe a logged-out viewer.
            params.put("SID", ApplicationConst.getInstance().SESSIONID);
            OkHttpUtilManager.getInstance().post("inviteViewNew", params, new ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    Map<String,Object> bean = (Map<String, Object>) response;
                    // A null or empty map counts as a failure: the user sees a toast and the
                    // screen closes through onBackPressed, so the caller still receives
                    // favoritesBean.
                    if (bean!=null&&bean.size()>0){
                        recruitView = GsonUtil.fromJson(bean,RecruitView.class);

                        setDataToView();
                        // The promotion dialog is shown once for each distinct topTime. Example:
                        // stored 0.0 and response 2.0 means the dialog shows and 2.0 is stored; a
                        // later open that again returns 2.0 shows nothing. The value is narrowed
                        // to float on both sides because the preference stores floats.
                        double topTime = recruitView.getTopTime();
                        if (topTime>0) {
                            if (SharedPreferencesHelper.getInstance(RecruitDetailActivity.this).getFloatValue("topTime")!=(float)topTime) {
                                showRefreshDialog();
                            }
                            //用于标记已经刷新过对话框
                            SharedPreferencesHelper.getInstance(RecruitDetailActivity.this).putFloatValue("topTime", (float)topTime);
                        }
                    }else {
                        HGToast.makeText(RecruitDetailActivity.this,"获取数据失败", Toast.LENGTH_SHORT).show();
                        RecruitDetailActivity.this.onBackPressed();
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    // Any exception from the toast or from closing is caught and reported to both
                    // crash reporters under the same key, so it does not escape the network
                    // callback.
                    try {
                        HGToast.makeText(RecruitDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                        RecruitDetailActivity.this.onBackPressed();
                    }catch (Exception e){
                        UMCrash.generateCustomLog(e,"RecruitBackException");
                        CrashReport.putUserData(MyApplication.getMyApp(), "RecruitBackException", e.getMessage());
                    }
                }
            });
            // The id is set as soon as the request is sent, not in the callback, so a back press
            // before or after the response still returns it.
            favoritesBean.setId(id);
        }
    }

    @Override
    protected void initView() {
        vipIv = findViewById(R.id.iv_vip);
        realIv = findViewById(R.id.iv_real);
        positionTv = findViewById(R.id.tv_position);
        salaryTv = findViewById(R.id.tv_salary);
        locationTv = findViewById(R.id.tv_location);
        jobtypeTv = findViewById(R.id.tv_jobtype);
        jobyearTv = findViewById(R.id.tv_jobyear);
        contentSv = findViewById(R.id.sv_content);

        sexTv = findViewById(R.id.tv_sex);
        tollsTv = findViewById(R.id.tv_tolls);
        timeTv = findViewById(R.id.tv_time);
        accommodationTv = findViewById(R.id.tv_accommodation);
        numsTv = findViewById(R.id.tv_nums);
        tv_edu=findViewById(R.id.tv_edu);

        companyTag = findViewById(R.id.mvg_tag);
        // Tag spacing for this screen, set before setDataToView adds any chips to this group.
        companyTag.SIDE_MARGIN=0;
        companyTag.TEXT_MARGIN=15;
        companyTag.TEXT_MARGIN_VERTICAL=15;

        companyIv = findViewById(R.id.iv_company);
        nameTv = findViewById(R.id.tv_company_name);
        scannumTv = findViewById(R.id.tv_scannum);
        descTv = findViewById(R.id.tv_companydesc);
        workInfoTv = findViewById(R.id.tv_workInfo);
        collectIv = findViewById(R.id.iv_collect);
        shareIv = findViewById(R.id.iv_share);
        companyLayout = findViewById(R.id.layout_company);
        applyLayout = findViewById(R.id.tv_apply);
        applyLayout_new = findViewById(R.id.tv_apply_new);
        callLayout =  findViewById(R.id.layout_call);
        callLayout2 = findViewById(R.id.layout_call2);
        workAddressTv = findViewById(R.id.tv_work_address);
        alertTv = findViewById(R.id.tv_alert);

        // Colors characters 47 to 52 (the end index is exclusive) of the alert string. These
        // offsets depend on the wording of R.string.company_recruit_alert: if the text gets
        // shorter than 53 characters, setSpan throws IndexOutOfBoundsException, and other wording
        // colors the wrong characters.
        SpannableString spannableString = new SpannableString(getString(R.string.company_recruit_alert));
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat
                .getColor(this, R.color.eeightfivetwothreeseven)),47,53, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        alertTv.setText(spannableString);
        chatTv = findViewById(R.id.tv_apply_chat);
        layout_bottom_old = (LinearLayout) findViewById(R.id.layout_bottom_old);
        layout_bottom_new = (LinearLayout) findViewById(R.id.layout_bottom_new);
        linContent = (LinearLayout) findViewById(R.id.lin_content);
        linPosition = (LinearLayout) findViewById(R.id.lin_position);
        linContentSecond = (LinearLayout) findViewById(R.id.lin_content_second);
        tvPosition1 = (TextView) findViewById(R.id.tv_position1);
        tvPosition2 = (TextView) findViewById(R.id.tv_position2);
        mvgTag = (MyViewGroup) findViewById(R.id.mvg_tag2);
        rvRecruitInfo = (RecyclerView) findViewById(R.id.rv_recruit_info);
    }

    /**
     * Binds the posting to every view. It runs after the first load and again after the login
     * reload, so each dynamic container is cleared before it is refilled. It expects the response
     * to include the invite object, since invite is dereferenced without a check.
     */
    protected void setDataToView() {
        if (recruitView==null)return;
        RecruitInfo invite = recruitView.getInvite();
        MyLog.Log(recruitView.getCompany_id()+"-----"+id);
        // im_reg "1" switches to the bottom bar that has the chat button. im_view "1" means a
        // conversation already exists, so the button is labelled to continue it.
        if ("1".equals(recruitView.getIm_reg())){
            layout_bottom_new.setVisibility(View.VISIBLE);
            layout_bottom_old.setVisibility(View.GONE);
            if ("1".equals(recruitView.getIm_view())){
                chatTv.setText("继续聊天");
            }
        }else {
            layout_bottom_new.setVisibility(View.GONE);
            layout_bottom_old.setVisibility(View.VISIBLE);
        }
        //vip图标
        if ("1".equals(recruitView.getVip())){
            vipIv.setVisibility(View.VISIBLE);
            ImageUtils.loadImageFromNet(this, recruitView.getVipimg(), vipIv);
        }else {
            vipIv.setVisibility(View.GONE);
        }
        //判断版本
        if (PublicTools.getAppVersion(this).equals(recruitView.getVersion())){
            callLayout.setVisibility(View.GONE);
        }else {
            callLayout.setVisibility(View.VISIBLE);
        }
        //实名认证头像
        if ("1".equals(recruitView.getReal())){
            realIv.setVisibility(View.VISIBLE);
            ImageUtils.loadImageFromNet(this, recruitView.getRealimg(), realIv);
        }else {
            realIv.setVisibility(View.GONE);
        }

        positionTv.setText(recruitView.getPosition_name());
        salaryTv.setText(invite.getMoney());
        locationTv.setText(invite.getCity());
        // Joins three fields with " · ". For example, work "A", job "B" and position "C" give "A ·
        // B · C".
        jobtypeTv.setText(invite.getWork()+" · "+invite.getJob()+" · "+recruitView.getPosition());
        jobyearTv.setText(invite.getWork());
        sexTv.setText(invite.getSex());
        tollsTv.setText(invite.getCarfare());
        timeTv.setText(invite.getWorktime());
        accommodationTv.setText(invite.getRoomfood());
        numsTv.setText(invite.getNumber());
        tv_edu.setText(invite.getEdu());

        // Tags arrive comma-separated, and each part becomes one chip. String.split drops trailing
        // empty parts, so "a,b," gives two chips, while ",a" gives an empty first chip.
        if (invite.getTags()!=null&&!TextUtils.isEmpty(invite.getTags())){
            companyTag.removeAllViews();
            String[] tag=invite.getTags().split(",");
            for (String s:tag){
                TextView textView1 = new TextView(this);
                textView1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
                textView1.setGravity(Gravity.CENTER);
                textView1.setTextSize(12);
                textView1.setTextColor(ContextCompat.getColor(this,R.color.zerofiveczeroab));
                textView1.setBackgroundResource(R.drawable.shape_recruit_tag);
                textView1.setText(s);
                // These padding values and the margins set on the group are raw pixels, not dp.
                textView1.setPadding(20,8,20,8);
                companyTag.addView(textView1);
            }
        }else {
            companyTag.setVisibility(View.GONE);
        }
        // Logo source order: the face map's "m" entry, then faceUrl. When neither is set no image
        // load starts and companyIv keeps its layout drawable. The share handler below uses the
        // same order.
        if (recruitView.getFace()!=null&&!TextUtils.isEmpty((CharSequence)recruitView.getFace().get("m"))) {
            ImageUtils.loadImageFromNet(this, recruitView.getFace().get("m"), R.drawable.home_default_company,companyIv);
        }else if (!TextUtils.isEmpty(recruitView.getFaceUrl())){
            ImageUtils.loadImageFromNet(this, recruitView.getFaceUrl(), R.drawable.home_default_company,companyIv);

        }
        nameTv.setText(recruitView.getCompany_name());

        // Builds "city · area · employees" and skips empty parts. Example: city "X", empty area,
        // employees "Y" build "X · Y · ", and the trailing separator is then cut to give "X · Y".
        StringBuilder stringBuilder = new StringBuilder();
        if (recruitView.getCity()!=null&&!"".equals(recruitView.getCity())){
            stringBuilder.append(recruitView.getCity());
            stringBuilder.append(" · ");
        }
        if (recruitView.getBusiness_area()!=null&&!"".equals(recruitView.getBusiness_area())){
            stringBuilder.append(recruitView.getBusiness_area());
            stringBuilder.append(" · ");
        }
        if (recruitView.getEmployees()!=null&&!"".equals(recruitView.getEmployees())){
            stringBuilder.append(recruitView.getEmployees());
            stringBuilder.append(" · ");
        }
        // Every append ends with the 3-character separator, so any non-empty builder ends with it.
        // The length check keeps the all-empty case as an empty string.
        if (stringBuilder.length()>0&&stringBuilder.lastIndexOf(" · ")==stringBuilder.length()-3){
            stringBuilder.delete(stringBuilder.length()-3,stringBuilder.length());
        }
        descTv.setText(stringBuilder.toString());
        // views must be a numeric string, because Double.parseDouble throws NumberFormatException
        // otherwise. The value is truncated for display, so "15.0" shows as 15.
        double views = Double.parseDouble(invite.getViews());
        scannumTv.setText((int) views+"");
        workInfoTv.setText(Utils.filterBrToN(invite.getIntro()));
        // favorite is also parsed as a number. Any value above zero marks the posting as collected
        // and selects the icon.
        if (Double.parseDouble(recruitView.getFavorite())>0){
            isCollected=true;
            collectIv.setSelected(true);
        }else {
            isCollected=false;
            collectIv.setSelected(false);
        }
        // The loaded state goes back to the caller too, not only a toggle.
        favoritesBean.setCollected(isCollected);

        workAddressTv.setText(recruitView.getAddress());

        // A second chip group built from the same tags with the tabs_desc layout. Clearing it
        // first keeps a reload after login from doubling the chips.
        mvgTag.setPaddingHor(0);
        mvgTag.SIDE_MARGIN=0;
        mvgTag.removeAllViews();

        if (invite.getTags()!=null&&!TextUtils.isEmpty(invite.getTags())){
            mvgTag.removeAllViews();
            String tagText = invite.getTags();
            String[] arrs = tagText.split(",");
            if(arrs != null && arrs.length>0){
                List<String> list = Arrays.asList(arrs);
                for(int i = 0;i<list.size();i++){
                    View view = LayoutInflater.from(this).inflate(R.layout.tabs_desc, null);
                    TextView textView = view.findViewById(R.id.tv_name);
                    textView.setTextColor(getResources().getColor(R.color.recuit_title));
                    LinearLayout linTag = view.findViewById(R.id.lin_tag);

                    textView.setText(list.get(i));
                    mvgTag.addView(view);
                }
            }
        }


        // Two-column grid of invite.getText() lines. It sits inside the NestedScrollView, so the
        // grid is marked fixed-size, disabled and without over-scroll, and the outer view does the
        // scrolling.
        GridLayoutManager gridLayoutManagerFirstAllTag = new GridLayoutManager(this, 2);

        List<String> strings=invite.getText();
        rvRecruitInfo.setHasFixedSize(true);
        rvRecruitInfo.setLayoutManager(gridLayoutManagerFirstAllTag);
        RecruitGridAdapter recruitGridAdapter = new RecruitGridAdapter(RecruitDetailActivity.this, strings);
        recruitGridAdapter.setHasStableIds(true);
        rvRecruitInfo.setAdapter(recruitGridAdapter);
        rvRecruitInfo.setEnabled(false);
        rvRecruitInfo.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Called once from onCreate, before any data exists. Handlers therefore read recruitView and
     * id only when clicked.
     */
    protected void addLitener() {
        // Both call entries, old and new bottom bars, share methodCall, and both apply entries
        // share showRefreshConfirmDialog, so each behaviour lives in one place.
        callLayout.setOnClickListener(v -> {
            methodCall();
        });

        callLayout2.setOnClickListener(v -> {
            methodCall();
        });

        applyLayout.setOnClickListener(v -> {
            showRefreshConfirmDialog();
        });

        applyLayout_new.setOnClickListener(v -> {
            showRefreshConfirmDialog();
        });

        // One endpoint serves both adding and removing a favorite, and the server decides which
        // one happens. Guests only get a toast, and nothing is sent.
        collectIv.setOnClickListener(v -> {
            if (ApplicationConst.getInstance().isOnline) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("id", id);
                params.put("SID", ApplicationConst.getInstance().SESSIONID);
                OkHttpUtilManager.getInstance().post("peopleFavorites", params, new ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        // The response is the server's message string, shown as is. The local
                        // flag, the icon, the analytics event and favoritesBean all change only in
                        // this success path.
                        String s = (String) response;
                        HGToast.makeText(RecruitDetailActivity.this, s, Toast.LENGTH_SHORT).show();
                        isCollected = !isCollected;
                        if (isCollected) {
                            MobclickAgent.onEvent(RecruitDetailActivity.this, "iu-favorites");
                            collectIv.setSelected(true);
                        } else {
                            MobclickAgent.onEvent(RecruitDetailActivity.this, "iu-cancel-favorites");
                            collectIv.setSelected(false);
                        }
                        favoritesBean.setCollected(isCollected);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        HGToast.makeText(RecruitDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();

                    }
                });
            } else {
                HGToast.makeText(this, "请登录后收藏", Toast.LENGTH_SHORT).show();
            }
        });

        // Share title defaults to company plus position and is replaced by the server's title when
        // one is present. The thumbnail follows the logo order and falls back to the bundled
        // default image. A bitmap of the whole scroll content is passed along for the share board.
        shareIv.setOnClickListener(v -> {
            if (recruitView==null)return;
            MobclickAgent.onEvent(this, "iu-share");
            UMWeb web = new UMWeb(ShareUtil.URL_ZHAOPIN + id);
            web.setTitle("【示例招聘】" + recruitView.getCompany_name() + "急招" + recruitView.getPosition_name());//标题

            if (!TextUtils.isEmpty(recruitView.getTitle()))
                web.setTitle(recruitView.getTitle());

            web.setDescription(recruitView.getCompany_name());//描述

            if (recruitView.getFace() != null && !TextUtils.isEmpty(recruitView.getFace().get("m"))) {
                UMImage image = new UMImage(this, recruitView.getFace().get("m"));
                web.setThumb(image);
            } else if (!TextUtils.isEmpty(recruitView.getFaceUrl())) {
                UMImage image = new UMImage(this, recruitView.getFaceUrl());
                web.setThumb(image);
            } else {
                UMImage image = new UMImage(this, R.drawable.home_default_company);
                web.setThumb(image);
            }
            ShareUtil.shareWithBoard(this, web, recruitView, HGImageUtils.createViewBitmap(contentSv), id);
        });

        // The 40dp threshold is converted to pixels once. Past it the toolbar shows the position
        // name, and above it the title is cleared, so the title appears only after the header has
        // scrolled away.
        final int orientationTransHeight = PublicTools.dip2px(this,40);
        contentSv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getScrollY() >= orientationTransHeight) {
                    if (toolbar_title != null && recruitView != null && recruitView.getPosition_name() != null)
                        toolbar_title.setText(recruitView.getPosition_name());
                }
                else {
                    toolbar_title.setText("");
                }
            }
        });

        // Opens the company page only when the company id is known, so taps before the load
        // finishes do nothing.
        companyLayout.setOnClickListener(v -> {
            if (recruitView != null && recruitView.getCompany_id() != null)
                CompanyDetailActivity.show(this, recruitView.getCompany_id());
        });

        // Guests go to login with REQUESTCODE_LOGIN, which onActivityResult answers by reloading
        // the posting with the new session. Logged-in users request chat data for a tag built from
        // the posting and company.
        chatTv.setOnClickListener(view -> {//立即沟通
            if (!ApplicationConst.getInstance().isOnline){
                startActivityForResult(new Intent(RecruitDetailActivity.this, LoginActivity.class), Const.REQUESTCODE_LOGIN);
            }else {
                if (recruitView==null)return;
                SetIMTag tag = new SetIMTag();
                tag.setIid(id);
                tag.setCid(recruitView.getCompany_id());
                tag.setTypeValue("CHAT_TYPE_COM");
                tag.setTitle(recruitView.getCompany_name());
                tag.setSubtitle(recruitView.getPosition_name());
                InitChatComponent.getInstance().getIMDatas(tag,this);
                // A status of 1 from the chat component means the first message went out, and a
                // peopleNotice with send=1 is posted without a callback, so its result is not
                // checked.
                InitChatComponent.getInstance().setUpdateCallback(status -> {
                    if (status==1){//弹出窗口，立即沟通成功
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("SID", ApplicationConst.getInstance().SESSIONID);
                        params.put("id", id);
                        params.put("send", "1");
                        OkHttpUtilManager.getInstance().post("peopleNotice", params);
                    }
                });
            }
        });
    }

    /**
     * 打电话
     */
    private void methodCall() {
        // Guests are sent to login with request code 1. The reload in onActivityResult runs only
        // for Const.REQUESTCODE_LOGIN.
        if (!ApplicationConst.getInstance().isOnline) {
            Intent intent1 = new Intent(RecruitDetailActivity.this, LoginActivity.class);
            startActivityForResult(intent1, 1);
            return;
        }
        //只有个人会员才能查看电话
        MobclickAgent.onEvent(this, "iu-telephone-calls");

        // notice 0 means the user has not applied, so a dialog with the server's notice_txt offers
        // to apply. notice 1 branches on status: "-1" (returned resume) opens the TEL confirm
        // dialog, "-2" the blacklist dialog, "-12" the complete-resume dialog, and "0" the
        // under-review toast, while any other status opens the contact sheet. Any other notice
        // value, or a null recruitView, does nothing after the analytics event.
        if (recruitView != null && recruitView.getNotice() == 0) {//如果没够
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage(recruitView.getNotice_txt())
                    .setPositiveButton("立即申请", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            applyPosition();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("取消", (dialog,which) -> dialog.dismiss())
                    .show();
        } else if (recruitView!=null&&1==recruitView.getNotice()) {
                if (ApplicationConst.getInstance().isOnline) {
                    if ("-1".equals(recruitView.getStatus())) {
                        showConfirmDialog("TEL");
                    } else if ("-2".equals(recruitView.getStatus())) {
                        // A missing black object still shows the blacklist dialog, with an empty
                        // title and content.
                        RecruitView.Black black = recruitView.getBlack();
                        if (black != null) {
                            InitChatComponent.getInstance().showBlackListDialog(this, black.getTitle(), black.getContent());
                        } else {
                            InitChatComponent.getInstance().showBlackListDialog(this, "", "");
                        }
                    } else if ("-12".equals(recruitView.getStatus())) {//提示完善简历
                        showCompleteInfoDialog();
                    } else if ("0".equals(recruitView.getStatus())) {//提示等待企业联系
                        HGToast.makeText(this, "简历正在审核中", Toast.LENGTH_SHORT).show();
                    } else {
                        showContactDialog();
                    }
                }else {
                    HGToast.makeText(this, "请登录个人会员查看联系方式", Toast.LENGTH_SHORT).show();
                }
            }

    }

    /**
     * Opens a one-to-one chat (type 1) keyed by the posting id, titled with the contact name.
     * FLAG_ACTIVITY_NEW_TASK starts it in a new task.
     */
    private void startChatActivity() {
        if (recruitView == null)return;
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(1);
        chatInfo.setGroupType("");
        chatInfo.setId(id);
        chatInfo.setChatName(recruitView.getInvite().getContacter());
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    /**
     * 判度是否满足条件 ，满足则申请
     */
    private void applyPosition() {
        // Statuses "-1", "-12" and "0" stop the application with the same dialogs and toast as
        // methodCall. Any other status posts peopleNotice for this posting.
        if (recruitView == null) {
            return;
        }
        MobclickAgent.onEvent(this, "iu-employment-application");
        //申请职位
        if (ApplicationConst.getInstance().isOnline) {//登录状态をチェックする
            if ("-1".equals(recruitView.getStatus())){
                showConfirmDialog("POS");
            }else if ("-12".equals(recruitView.getStatus())){//提示完善简历
                showCompleteInfoDialog();
            }else if ("0".equals(recruitView.getStatus())){//提示等待企业联系
                HGToast.makeText(this, "简历正在审核中", Toast.LENGTH_SHORT).show();
            }else {
                HashMap<String, Object> params = new HashMap<>();
                params.put("SID", ApplicationConst.getInstance().SESSIONID);
                params.put("id", id);
                OkHttpUtilManager.getInstance().post("peopleNotice", params, new ResultCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        String s = (String) object;
                        // After a successful application both notice and inviteNotice become 1, so
                        // later apply taps skip the confirm dialog and the quota check, and the
                        // call button moves on to the status checks. favoritesBean reports the
                        // application to the caller.
                        recruitView.setNotice(1);
                        recruitView.setInviteNotice(1);
                        HGToast.makeText(RecruitDetailActivity.this, s, Toast.LENGTH_SHORT).show();
                        favoritesBean.setNotice(1);
                    }

                    @Override
                    public void onFail(String message) {
                        HGToast.makeText(RecruitDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            HGToast.makeText(RecruitDetailActivity.this, "请登录个人会员申请职位", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 完善简历弹窗
     */
    private void showCompleteInfoDialog() {
        // Leads the user to complete the resume. "Go" dismisses, shows progress and calls
        // loadResumeInfo, and loadPeopleInfoIdSuccess then opens the editor and closes this
        // screen. The content view is set after show().
        final Dialog dialog = new Dialog(this,R.style.OpenVipTheme);
        dialog.show();

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_people_complete_info,null);
        TextView descTv = view.findViewById(R.id.tv_my_complete_desc);
        Button gotoBtn = view.findViewById(R.id.btn_goto);
        ImageView closeIv = view.findViewById(R.id.iv_close);

        descTv.setText(getString(R.string.my_people_complete_desc));

        gotoBtn.setOnClickListener(v -> {
            dialog.dismiss();
            showProgressDialog();
            //拉取PeopleView数据
            mPresenter.loadResumeInfo();

        });

        closeIv.setOnClickListener(v -> dialog.dismiss());

        dialog.setContentView(view);
    }

    /**
     * 还剩多少名额，是否申请弹窗
     */
    private void applyNumCheck() {
        // Asks the server how many applications remain, using only the session. The server's text
        // is shown as the message, and confirming runs applyPosition.
        HashMap<String, Object> params = new HashMap<>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        OkHttpUtilManager.getInstance().post("checkNum", params, new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                // The response can arrive after the activity has started finishing, and showing a
                // dialog on a finishing activity can fail with a window token error, so the dialog
                // is skipped then.
                if (isFinishing()) return;
                new AlertDialog.Builder(RecruitDetailActivity.this)
                        .setTitle("提示")
                        .setMessage((String) object)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                applyPosition();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                        .show();
            }

            @Override
            public void onFail(String message) {
                HGToast.makeText(RecruitDetailActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 展示联系方式弹窗
     */
    private void showContactDialog() {
        // Bottom sheet with the contact's name, email and homepage plus icons for qq, wechat and
        // phone. The window is stretched to the screen width and pinned to the bottom after the
        // content view is set.
        if (recruitView == null)return;
        final Dialog dialog = new Dialog(this,R.style.action_sheet_style);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_company_contact,null);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = PublicTools.getScreenWidth(this);//设置窗口宽度
        dialog.getWindow().setAttributes(layoutParams);

        dialog.getWindow().setGravity(Gravity.BOTTOM);//显示在底部

        TextView nameTv = view.findViewById(R.id.tv_name);
        TextView emailTv = view.findViewById(R.id.tv_email);
        TextView ipTv = view.findViewById(R.id.tv_ip);
        ImageView qqIv = view.findViewById(R.id.iv_qq);
        ImageView wechatIv = view.findViewById(R.id.iv_wechat);
        ImageView phoneIv = view.findViewById(R.id.iv_phone);

        nameTv.setText(recruitView.getInvite().getContacter());
        emailTv.setText(recruitView.getInvite().getEmail());
        ipTv.setText(recruitView.getInvite().getHomepage());

        // An empty qq value shows the fallback message. Otherwise the sheet closes and a chat deep
        // link with that number is opened. When no app handles it, startActivity throws
        // ActivityNotFoundException, which the catch turns into a toast.
        qqIv.setOnClickListener(v -> {
            if ("1".equals(recruitView.getInvite().getQq())&&TextUtils.isEmpty(recruitView.getInvite().getQq())){//企业已关闭不显示
                HGToast.makeText(this, "暂未填写", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(recruitView.getInvite().getQq())){
                showToastMsg();
            }else {
                dialog.dismiss();
                try {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + recruitView.getInvite().getQq();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    HGToast.makeText(this, "请检查手机QQ是否安装并且为最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Nothing is launched here. The wechat id is copied to the clipboard as plain text and a
        // toast asks the user to search for it in that app.
        wechatIv.setOnClickListener(v -> {
            if ("1".equals(recruitView.getInvite().getQq())&&TextUtils.isEmpty(recruitView.getInvite().getWechat())){
                HGToast.makeText(this, "暂未填写", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(recruitView.getInvite().getWechat())){
                showToastMsg();
            }else {
                dialog.dismiss();
                try {//复制微信
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 建立剪切数据
                    ClipData clipData = ClipData.newPlainText(null, recruitView.getInvite().getWechat());
                    // 把数据集设置（复制）到剪贴板
                    cm.setPrimaryClip(clipData);
                    HGToast.makeText(this, "微信号已复制到剪贴板，请在微信中搜索", Toast.LENGTH_LONG).show();
                }catch (ActivityNotFoundException e){
                    HGToast.makeText(this, "检查到您手机没有安装微信，请安装后使用该功能",Toast.LENGTH_LONG).show();
                }catch (Exception e){
                    MyLog.e("wechat", "跳转到微信出错了");
                }
            }
        });

        // handphone_hidden picks the number: 0 uses handphone; 1 uses phone when set, else
        // handphone; 2 and any other value use none. With hidden 1 and an empty phone, a non-empty
        // handphone is picked but the user sees the "number hidden" toast and nothing is dialed.
        // ACTION_DIAL only opens the dialer with the number filled in and needs no call
        // permission.
        phoneIv.setOnClickListener(v -> {
            dialog.dismiss();
            String phone = "";
            if (recruitView.getInvite().getHandphone_hidden()==0){
                phone = recruitView.getInvite().getHandphone();
            }else if (recruitView.getInvite().getHandphone_hidden()==1){
                if (!TextUtils.isEmpty(recruitView.getInvite().getPhone())){
                    phone = recruitView.getInvite().getPhone();
                }else {
                    phone = recruitView.getInvite().getHandphone();
                }
            }else if (recruitView.getInvite().getHandphone_hidden()==2){
                phone = "";
            }
            if (!TextUtils.isEmpty(phone)){
                if (recruitView.getInvite().getHandphone_hidden()==1&&TextUtils.isEmpty(recruitView.getInvite().getPhone())){
                    HGToast.makeText(this, "企业已隐藏手机号", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
            }else {
                showToastMsg();
            }
        });

        // Icons with no value are hidden, and margins are reset so the remaining icon sits without
        // a gap. With both hidden, the phone icon's margins are zeroed. With only qq visible, the
        // qq icon's margins are zeroed. With only wechat visible, nothing is changed.
        if (TextUtils.isEmpty(recruitView.getInvite().getQq())){
            qqIv.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(recruitView.getInvite().getWechat())){
            wechatIv.setVisibility(View.GONE);
        }
        if (qqIv.getVisibility()==View.GONE&&wechatIv.getVisibility()==View.GONE){
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) phoneIv.getLayoutParams();
            lp.setMargins(0,0,0,0);//(left, top, right, bottom)
            phoneIv.setLayoutParams(lp);
        }else if (qqIv.getVisibility()==View.VISIBLE&&wechatIv.getVisibility()==View.GONE){
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) qqIv.getLayoutParams();
            lp.setMargins(0,0,0,0);//(left, top, right, bottom)
            qqIv.setLayoutParams(lp);
        }

    }

    /**
     * Shown when no contact detail can be used. It prefers the server's txt and otherwise asks the
     * user to apply and wait.
     */
    private void showToastMsg() {
        if (recruitView != null && recruitView.getInvite() != null && !TextUtils.isEmpty(recruitView.getInvite().getTxt())){
            HGToast.makeText(this, recruitView.getInvite().getTxt(), Toast.LENGTH_SHORT).show();
        }else {
            HGToast.makeText(this, "请投递简历等待企业联系", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the resume editor in mode "6001" with the presenter's strings in a bundle. weixin must
     * be Serializable or the cast throws. finish() closes this screen without onBackPressed, so
     * the caller gets no favoritesBean result on this path.
     */
    @Override
    public void loadPeopleInfoIdSuccess(String info, String infoid, String edus, String intros, Object weixin) {
        Intent intent = new Intent(this,PeopleInfoEditActivity.class);
        intent.putExtra("type","6001");
        Bundle bundle = new Bundle();
        bundle.putString("info",info);
        bundle.putString("infoid",infoid);
        bundle.putString("edus",edus);
        bundle.putSerializable("weixin", (Serializable) weixin);
        bundle.putString("intros",intros);
        intent.putExtra("bundle",bundle);
        startActivity(intent);
        hideProgressDialog();
        finish();
    }

    @Override
    public void interactionFailed(String msg) {
        HGToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reloads only after a successful login started with REQUESTCODE_LOGIN. SID is added only when
     * non-empty. The response is not checked for emptiness as in onCreate, a failure is only
     * logged, and the topTime dialog is not shown again here.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (requestCode == Const.REQUESTCODE_LOGIN && resultCode == Const.RESULTCODE_LOGIN&&ApplicationConst.getInstance().isOnline) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", id);
            if (!TextUtils.isEmpty(ApplicationConst.getInstance().SESSIONID)) {
                params.put("SID", ApplicationConst.getInstance().SESSIONID);
            }
            OkHttpUtilManager.getInstance().post("inviteViewNew", params, new ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    recruitView = GsonUtil.fromJson(response,RecruitView.class);
                    setDataToView();
                }

                @Override
                public void onFail(String errorMsg) {
                    MyLog.e(RecruitDetailActivity.this.getLocalClassName(), errorMsg);
                }
            });
        }
        // These two calls run for every request code, so the share library still receives the
        // results of its own activities.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 弹框是否验证
     * status 为 TEL 时表示打电话需要验证
     */
    private void showConfirmDialog(String status) {
        // Shown when the resume was returned (status "-1"). "TEL" selects the call-blocked text,
        // and any other value selects the apply-blocked text. "Edit" calls loadResumeInfo1, which
        // ends in loadPeopleInfoSuccess opening the resume manager.
        final Dialog dialog = new Dialog(this,R.style.MyDialogTheme);
        dialog.show();

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_resume_hidden,null);
        TextView descTv = view.findViewById(R.id.tv_desc);
        Button cancelBtn = view.findViewById(R.id.btn_cancel);
        Button confirmBtn = view.findViewById(R.id.btn_confirm);
        View lineView = view.findViewById(R.id.line);

        if ("TEL".equals(status)){
            descTv.setText("您的简历被退回，无法拨打电话");
        }else {
            descTv.setText("您的简历被退回，无法投递简历");
        }

        cancelBtn.setText("取消");
        cancelBtn.setTextColor(getResources().getColor(R.color.zerofiveczeroab));

        confirmBtn.setText("去修改");
        confirmBtn.setTextColor(getResources().getColor(R.color.four));
        lineView.setVisibility(View.VISIBLE);
        confirmBtn.setVisibility(View.VISIBLE);

        cancelBtn.setOnClickListener(v -> dialog.dismiss());

        confirmBtn.setOnClickListener(v -> {
            dialog.dismiss();
            mPresenter.loadResumeInfo1();
        });
        dialog.setContentView(view);
    }

    /**
     * Opens the resume manager with the loaded resume, an empty third argument and the presenter's
     * validation text.
     */
    @Override
    public void loadPeopleInfoSuccess(PeopleView peopleView,String validateTxt) {
        PeopleResumeManagerActivity.show(this,peopleView,"",validateTxt);
    }

    /**
     * Required by the view interface, and this screen takes no action on it.
     */
    @Override
    public void guideText(Object o) {

    }

    /**
     * 弹窗刷新
     */
    private void showRefreshDialog() {
        // Reached from the network callback, so it checks that the activity is not finishing
        // before building a dialog. "Refresh now" calls loadTopicData(false), and the close button
        // only dismisses.
        if (isFinishing())return;
        if (recruitView == null)return;
        final Dialog dialog=new Dialog(this,R.style.MyDialogTheme);
        dialog.show();

        getWindowManager().getDefaultDisplay();

        // The width is 85% of the screen, so a 1080px-wide screen gives int 918.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // 设置宽度
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.85);
        dialog.getWindow().setAttributes(params);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_photo_manager_back_confirm,null);

        Button confirmBtn = view.findViewById(R.id.btn_confirm);
        Button scanBtn = view.findViewById(R.id.btn_scan);
        TextView descTv = view.findViewById(R.id.tv_desc);

        confirmBtn.setText("立即刷新");
        descTv.setText(TextUtils.isEmpty(recruitView.getTopTxt())?"":recruitView.getTopTxt());

        scanBtn.setOnClickListener(v -> dialog.dismiss());

        confirmBtn.setOnClickListener(v -> {
            //立即刷新
            dialog.dismiss();
            mPresenter.loadTopicData(false);
        });

        dialog.setContentView(view);
    }

    /**
     * 刷新成功
     */
    @Override
    public void upSuccess(ArrayList aBoolean,Boolean intial) {
        if (!intial) {
            HGToast.makeText(this, "简历刷新成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 投递简历前弹窗判断
     */
    private void showRefreshConfirmDialog() {
        // Guests go to login with request code 1. A user who has already applied (inviteNotice 1)
        // skips the confirm dialog.
        if (!ApplicationConst.getInstance().isOnline) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 1);
            return;
        }

        // In both paths notice 0 runs the quota check first and notice 1 goes straight to
        // applyPosition. Any other notice value does nothing.
        if (recruitView==null) return;
        //重复投递
        if (1==recruitView.getInviteNotice()){
            //是否已经投递
            if (recruitView.getNotice()==0) {
                applyNumCheck();
            }else if (1==recruitView.getNotice()){
                applyPosition();
            }
            return;
        }

        final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        dialog.show();

        getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // 设置宽度
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.85);
        dialog.getWindow().setAttributes(params);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_photo_manager_back_confirm, null);

        Button confirmBtn = view.findViewById(R.id.btn_confirm);
        Button scanBtn = view.findViewById(R.id.btn_scan);
        confirmBtn.setText("确定");
        TextView descTv = view.findViewById(R.id.tv_desc);
        descTv.setText("确定向该职位投递简历吗？");

        scanBtn.setOnClickListener(v -> dialog.dismiss());

        confirmBtn.setOnClickListener(v -> {
            dialog.dismiss();

            if (recruitView.getNotice()==0) {
                applyNumCheck();
            }else if (1==recruitView.getNotice()){
                applyPosition();
            }
        });
        dialog.setContentView(view);
    }

    /**
     * 返回收藏状态
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("RESULT",favoritesBean);
        setResult(100,intent);
        super.onBackPressed();
    }
}
