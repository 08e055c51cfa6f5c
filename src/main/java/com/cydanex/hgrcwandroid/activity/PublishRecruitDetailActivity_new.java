/*
 * Shows an employer the detail of one of its own published job postings and lets it edit, delete,
 * take offline or bring online, share, favorite, or chat about that posting. onCreate binds views
 * in initView, wires handlers in addListener, then parses the posting JSON from the "result"
 * intent extra into recruitView and renders it through setDataToView. The handlers read the shared
 * recruitView and recruitInfo, so rendering must have run before they fire. State changes go to
 * the "company" endpoint with a session id, an action and a "do" verb. A successful delete or
 * online/offline change posts an EventBus event and closes the screen, while login and edit
 * results come back through onActivityResult.
 */
package com.cydanex.hgrcwandroid.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.Const;
import com.cydanex.hgrcwandroid.base.VersionControl;
import com.cydanex.hgrcwandroid.bean.FavoritesBean;
import com.cydanex.hgrcwandroid.bean.MessageEvent;
import com.cydanex.hgrcwandroid.bean.RecruitInfo;
import com.cydanex.hgrcwandroid.bean.RecruitInfoId;
import com.cydanex.hgrcwandroid.bean.RecruitView;
import com.cydanex.hgrcwandroid.chat.InitChatComponent;
import com.cydanex.hgrcwandroid.chat.activity.ChatActivity;
import com.cydanex.hgrcwandroid.presenter.RecruitDetailPresenter;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGImageUtils;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.ImageUtils;
import com.cydanex.hgrcwandroid.util.ManagerCenter;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.util.ShareUtil;
import com.cydanex.hgrcwandroid.util.Utils;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.cydanex.hgrcwandroid.view.MyViewGroup;
import com.jaeger.library.StatusBarUtil;
import com.tencent.qcloud.tim.uikit.bean.SetIMTag;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 已发布招聘详情  New
 */
public class PublishRecruitDetailActivity_new extends BaseActivity
        implements View.OnClickListener {
    /**
     * These view references are bound in initView and stay null until it runs, which is why
     * onCreate calls initView before addListener and setDataToView.
     */
    ImageView vipIv;
    ImageView realIv;
    TextView positionTv;
    TextView salaryTv;
    TextView locationTv;
    TextView jobyearTv;
    TextView jobtypeTv;
    NestedScrollView contentSv;
    TextView sexTv;
    TextView tollsTv;
    TextView timeTv;
    TextView accommodationTv;
    TextView numsTv;
    TextView tvEdu;
    /**
     * Bound to R.id.mvg_tag, one of two tag containers. setDataToView fills both from the same
     * comma-separated tag string, each with its own styling.
     */
    MyViewGroup companyTag;

    ImageView companyIv;
    TextView nameTv;
    TextView scannumTv;
    TextView descTv;
    TextView workInfoTv;
    ImageView collectIv;
    ImageView shareIv;
    View companyLayout;
    View applyLayout;
    View applyLayoutNew;
    View callLayout;
    TextView workAddressTv;
    TextView chatTv;
    TextView alertTv;

    /***岗位信息，按钮状态栏的相关组件****/
    TextView optionTvNew;
    TextView errorText;
    /**
     * Status badge whose background, text and (for status "3") text colour are chosen from
     * recruitView.getButton() in setDataToView.
     */
    TextView recruitStatusTextview;
    private TextView tvPosition1;
    private TextView tvPosition2;
    private LinearLayout linContentSecond;
    private LinearLayout linPosition;

    /***岗位信息，按钮状态栏的相关组件****/
    LinearLayout linOfflineNew;
    LinearLayout linDeleteNew;


    /**
     * Mirrors the selected state of collectIv. It is set from the server's favorite count when
     * rendering and flipped after each successful favorite request.
     */
    boolean isCollected = false;

    String id;
    /**
     * The parsed posting shown on this screen. It is set from the "result" extra in onCreate or
     * replaced after a login refetch, and every action reads its id from here.
     */
    RecruitView recruitView;
    /**
     * The invite part of recruitView, assigned at the start of setDataToView. It is also the
     * object handed to the edit screen as JSON.
     */
    private RecruitInfo recruitInfo;
    /**
     * Filled from the "datas" entry of the edit-prepare response and forwarded, as JSON, to the
     * edit screen.
     */
    RecruitInfoId recruitInfoId;
    /**
     * Receives the collected flag after each successful favorite toggle. This file only writes to
     * it.
     */
    FavoritesBean favoritesBean = new FavoritesBean();

    RecruitDetailPresenter mPresenter;
    private MyViewGroup mvgTag;
    RecyclerView rvRecruitInfo;
    /**
     * Taken from the "FeagmentTag" extra. When it equals "topic", the offline control sends
     * "hiddenNew"; for any other value, including null, it sends "show".
     */
    private String mFeagmentTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_detail_publish);
        // Paints the status bar white, and setLightMode switches its icons to dark so they stay
        // visible on the white bar.
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);

        // initView must precede addListener, because the listeners are attached to views that
        // initView looks up.
        initView();
        addListener();
        Intent intent = getIntent();

        if (intent != null
                && !TextUtils.isEmpty(intent.getStringExtra("result"))) {
            String result = intent.getStringExtra("result");
            mFeagmentTag = intent.getStringExtra("FeagmentTag");
            recruitView = GsonUtil.fromJson(result, RecruitView.class);
            setDataToView();
        }
    }

    @Override
    protected void initView() {
        vipIv = (ImageView) findViewById(R.id.iv_vip);
        realIv = (ImageView) findViewById(R.id.iv_real);
        positionTv = (TextView) findViewById(R.id.tv_position);
        salaryTv = (TextView) findViewById(R.id.tv_salary);
        locationTv = (TextView) findViewById(R.id.tv_location);
        jobtypeTv = (TextView) findViewById(R.id.tv_jobtype);
        jobyearTv = (TextView) findViewById(R.id.tv_jobyear);
        contentSv = (NestedScrollView) findViewById(R.id.sv_content);
        sexTv = (TextView) findViewById(R.id.tv_sex);
        tollsTv = (TextView) findViewById(R.id.tv_tolls);
        timeTv = (TextView) findViewById(R.id.tv_time);
        accommodationTv = (TextView) findViewById(R.id.tv_accommodation);
        numsTv = (TextView) findViewById(R.id.tv_nums);
        tvEdu = (TextView) findViewById(R.id.tv_edu);
        companyTag = (MyViewGroup) findViewById(R.id.mvg_tag);
        // The spacing fields on the tag container are set right after lookup, before any tag views
        // are added in setDataToView.
        companyTag.SIDE_MARGIN = 0;
        companyTag.TEXT_MARGIN = 15;
        companyTag.TEXT_MARGIN_VERTICAL = 15;
        companyIv = (ImageView) findViewById(R.id.iv_company);
        nameTv = (TextView) findViewById(R.id.tv_company_name);
        scannumTv = (TextView) findViewById(R.id.tv_scannum);
        descTv = (TextView) findViewById(R.id.tv_companydesc);
        workInfoTv = (TextView) findViewById(R.id.tv_workInfo);
        collectIv = (ImageView) findViewById(R.id.iv_collect);
        shareIv = (ImageView) findViewById(R.id.iv_share);
        companyLayout = findViewById(R.id.layout_company);
        applyLayout = findViewById(R.id.tv_apply);
        applyLayoutNew = findViewById(R.id.tv_apply_new);
        callLayout = findViewById(R.id.layout_call);
        workAddressTv = (TextView) findViewById(R.id.tv_work_address);
        alertTv = (TextView) findViewById(R.id.tv_alert);
        // Colours the characters from index 47 up to 53 of the alert string resource. Those
        // indices must stay within the string's length, or setSpan throws, so any change to
        // company_recruit_alert needs this range checked.
        SpannableString spText = new SpannableString(getString(R.string.company_recruit_alert));
        spText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.eeightfivetwothreeseven)),
                47, 53, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        alertTv.setText(spText);

        chatTv = (TextView) findViewById(R.id.tv_apply_chat);
        linOfflineNew = findViewById(R.id.lin_offline_new);
        linDeleteNew = findViewById(R.id.lin_delete_new);
        optionTvNew = findViewById(R.id.tv_option_new);
        errorText = findViewById(R.id.error_text);
        recruitStatusTextview = findViewById(R.id.recruit_status_textview);
        linPosition = findViewById(R.id.lin_position);
        linContentSecond = findViewById(R.id.lin_content_second);
        tvPosition1 = findViewById(R.id.tv_position1);
        tvPosition2 = findViewById(R.id.tv_position2);
        mvgTag = findViewById(R.id.mvg_tag2);
        rvRecruitInfo = findViewById(R.id.rv_recruit_info);

    }


    /**
     * 填充控件数据
     */
    protected void setDataToView() {
        // Requires recruitView, and its invite, to be non-null, since the recruitInfo fields are
        // read without checks below. The method also runs again after a login refetch, so
        // containers are cleared before being refilled.
        recruitInfo = recruitView.getInvite();
        MyLog.Log(recruitView.getCompany_id() + "-----" + id);
        // A VIP flag of "1" shows the badge and loads its image from the posting's vip image URL;
        // any other value hides the badge.
        if ("1".equals(recruitView.getVip())) {
            vipIv.setVisibility(View.VISIBLE);
            ImageUtils.loadImageFromNet(this,
                    recruitView.getVipimg(), vipIv);
        } else {
            vipIv.setVisibility(View.GONE);
        }

        // The call layout is hidden when the posting's version string equals the installed app
        // version, and shown in every other case, including when the version is null.
        if (PublicTools.getAppVersion(this).equals(recruitView.getVersion())) {
            callLayout.setVisibility(View.GONE);
        } else {
            callLayout.setVisibility(View.VISIBLE);
        }
        if ("1".equals(recruitView.getReal())) {
            realIv.setVisibility(View.VISIBLE);
            ImageUtils.loadImageFromNet(this,
                    recruitView.getRealimg(), realIv);
        } else {
            realIv.setVisibility(View.GONE);
        }
        String position;

        // 优先展示职位标题，没有时展示职位名称
        if (!TextUtils
                .isEmpty(recruitView.getPosition_title())) {
            position = recruitView.getPosition_title();
        } else {
            position = recruitView.getPosition_name();
        }


        positionTv.setText(position);
        salaryTv.setText(recruitInfo.getMoney());
        locationTv.setText(recruitInfo.getCity());
        jobyearTv.setText(recruitInfo.getWork());
        // Joins three parts with " · ", for example work "W", job "J" and position name "P" give
        // "W · J · P". jobyearTv shows the same work value on its own.
        jobtypeTv.setText(recruitInfo.getWork() + " · " + recruitInfo.getJob()
                + " · " + recruitView.getPosition_name());

        sexTv.setText(recruitInfo.getSex());
        tollsTv.setText(recruitInfo.getCarfare());

        timeTv.setText(recruitInfo.getWorktime());
        accommodationTv.setText(recruitInfo.getRoomfood());
        numsTv.setText(recruitInfo.getNumber());
        tvEdu.setText(recruitInfo.getEdu());


        // A non-empty tag string is split on commas into one styled TextView each, so "a,b"
        // becomes two chips. An empty string hides the container instead.
        if (recruitInfo.getTags() != null
                && !TextUtils.isEmpty(recruitInfo
                .getTags())) {
            // Cleared first so a second call, after the login refetch, does not duplicate chips.
            companyTag.removeAllViews();
            String[] tags = recruitInfo.getTags()
                    .split(",");

            for (int i = 0; i < tags.length; i++) {
                TextView tag = new TextView(this);

                tag.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                tag.setGravity(Gravity.CENTER);
                tag.setTextSize(12);
                tag.setTextColor(ContextCompat.getColor(this, R.color.zerofiveczeroab));
                tag.setBackgroundResource(R.drawable.shape_recruit_tag);
                tag.setText(tags[i]);
                tag.setPadding(20, 8, 20, 8);
                companyTag.addView(tag);
            }

        } else {
            companyTag.setVisibility(View.GONE);
        }


        // The company logo is taken from the face map's "m" entry, falling back to faceUrl. If
        // both are empty, no load is started and companyIv keeps whatever it already shows.
        if (recruitView.getFace() != null
                && !TextUtils.isEmpty(recruitView.getFace()
                .get("m"))) {
            ImageUtils.loadImageFromNet(
                    this,
                    recruitView.getFace().get("m"),
                    R.drawable.home_default_company,
                    companyIv);
        } else if (!TextUtils.isEmpty(recruitView
                .getFaceUrl())) {
            ImageUtils.loadImageFromNet(
                    this,
                    recruitView.getFaceUrl(),
                    R.drawable.home_default_company,
                    companyIv);
        }

        nameTv.setText(recruitView.getCompany_name());
        // Builds "city · area · employees" from whichever of the three parts are non-empty, each
        // followed by " · ".
        StringBuilder builder = new StringBuilder();
        if (recruitView.getCity() != null
                && !"".equals(recruitView.getCity())) {
            builder.append(recruitView.getCity());
            builder.append(" · ");
        }
        if (recruitView.getBusiness_area() != null
                && !"".equals(recruitView
                .getBusiness_area())) {
            builder.append(recruitView
                    .getBusiness_area());
            builder.append(" · ");
        }
        if (recruitView.getEmployees() != null
                && !"".equals(recruitView
                .getEmployees())) {
            builder.append(recruitView
                    .getEmployees());
            builder.append(" · ");
        }

        // The trailing separator is trimmed. For city "A" and area "B", the builder holds "A · B ·
        // ", whose last " · " starts at length-3, so the last 3 chars are deleted to give "A · B".
        // With all parts empty, the builder stays empty and descTv shows "".
        if (builder.length() > 0) {
            if (builder.lastIndexOf(" · ") == (builder
                    .length() - 3)) {
                builder.delete(
                        builder.length() - 3,
                        builder.length());
            }
        }

        descTv.setText(builder.toString());

        // The view count must be a numeric string, or parseDouble throws. A value like "12.0" is
        // shown as "12" after the int cast.
        double curNum = Double.parseDouble(recruitInfo.getViews());
        scannumTv.setText("" + (int) curNum);
        workInfoTv.setText(Utils.filterBrToN(recruitInfo
                .getIntro()));
        // A favorite count above zero, such as "1", marks the posting as already collected; "0"
        // leaves it uncollected. The value must also be numeric.
        if (Double.parseDouble(recruitView
                .getFavorite()) > 0) {
            isCollected = true;
            collectIv.setSelected(true);
        } else {
            isCollected = false;
            collectIv.setSelected(false);
        }

        // Falls back to the company city when the posting has no address of its own.
        workAddressTv.setText(TextUtils
                .isEmpty(recruitView.getAddress()) ? recruitView
                .getCity() : recruitView.getAddress());


        // Status "2" turns the offline control into an online control (icon and label). Statuses
        // "3" and "4" hide the control entirely, and "1" leaves the layout default.
        if ("2".equals(recruitView.getButton())) {

            ImageView imgOfflineNew = findViewById(R.id.img_offline_new);
            TextView textOfflineNew = findViewById(R.id.text_offline_new);
            imgOfflineNew.setImageResource(R.drawable.online_new);
            textOfflineNew.setText("上线");
        } else if ("3".equals(recruitView.getButton()) || "4".equals(recruitView.getButton())) {
            linOfflineNew.setVisibility(View.GONE);
        }

        // The back arrow and toolbar title are set here, not in initView, so they are only wired
        // once data has been rendered.
        ImageView ivBack = findViewById(R.id.imageView_back);
        ivBack.setOnClickListener(v -> onBackPressed());
        TextView title = findViewById(R.id.toolbar_title);
        title.setText("招聘详情");

        // Maps the status code to the badge: "1" online (and shows the share icon), "2" offline,
        // "3" under review with a different text colour, "4" rejected. A non-empty back message is
        // shown only for "4".
        if ("1".equals(recruitView.getButton())) {
            shareIv.setVisibility(View.VISIBLE);
            recruitStatusTextview.setBackgroundResource(R.drawable.recruit_status_online);
            recruitStatusTextview.setText("在线中");

        } else if ("2".equals(recruitView.getButton())) {
            recruitStatusTextview.setBackgroundResource(R.drawable.recruit_status_offline);
            recruitStatusTextview.setText("已下线");
        } else if ("3".equals(recruitView.getButton())) {
            recruitStatusTextview.setBackgroundResource(R.drawable.recruit_status_auth);
            recruitStatusTextview.setTextColor(getResources().getColor(R.color.phone_tips_colos));
            recruitStatusTextview.setText("审核中");
        } else if ("4".equals(recruitView.getButton())) {
            recruitStatusTextview.setBackgroundResource(R.drawable.recruit_status_back);
            recruitStatusTextview.setText("未过审");
            if (!TextUtils.isEmpty(recruitView.getBack_message())) {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(recruitView.getBack_message());
            }
        }


        // Second tag container. Unlike companyTag, it is cleared unconditionally and inflated from
        // the tabs_desc layout, and it is never hidden when there are no tags.
        mvgTag.setPaddingHor(0);
        mvgTag.SIDE_MARGIN = 0;
        mvgTag.removeAllViews();
        if (recruitInfo.getTags() != null
                && !TextUtils.isEmpty(recruitInfo
                .getTags())) {
            mvgTag.removeAllViews();
            String[] tags = recruitInfo.getTags()
                    .split(",");
            if (tags != null && tags.length > 0) {
                List<String> texts = Arrays.asList(tags);
                for (int i = 0; i < texts.size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.tabs_desc, null);
                    TextView name = view.findViewById(R.id.tv_name);
                    name.setTextColor(getResources().getColor(R.color.recuit_title));
                    LinearLayout linTag = view.findViewById(R.id.lin_tag);
                    name.setText(texts.get(i));
                    mvgTag.addView(view);
                }
            }
        }


        // Lays the posting's text items out in a two-column grid. The grid is disabled and
        // overscroll is turned off, so it can sit inside the outer scroll view as static content.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        List<String> list = recruitInfo.getText();
        rvRecruitInfo.setHasFixedSize(true);
        rvRecruitInfo.setLayoutManager(gridLayoutManager);
        RecruitGridAdapter adapter = new RecruitGridAdapter(this, list);
        adapter.setHasStableIds(true);
        rvRecruitInfo.setAdapter(adapter);
        rvRecruitInfo.setEnabled(false);
        rvRecruitInfo.setOverScrollMode(View.OVER_SCROLL_NEVER);

    }

    @Override
    protected void addListener() {

        // 收藏
        collectIv.setOnClickListener(v -> {
            if (ApplicationConst
                    .getInstance().isOnline) {

                HashMap<String, Object> params = new HashMap<>();
                params.put("id", recruitView.getId());
                params.put("SID", ApplicationConst
                        .getInstance().SESSIONID);
                // The favorite request is sent with the posting id and the current session id.
                OkHttpUtilManager.getInstance().post("peopleFavorites", params, new ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        HGToast.makeText(
                                PublishRecruitDetailActivity_new.this,
                                (String) response,
                                Toast.LENGTH_SHORT).show();

                        // Flips rather than reads the server state, so isCollected stays correct
                        // only if it matched the server before the tap.
                        isCollected = !isCollected;
                        if (isCollected) {
                            MobclickAgent
                                    .onEvent(
                                            PublishRecruitDetailActivity_new.this,
                                            "iu-favorites");
                            collectIv
                                    .setSelected(true);
                        } else {
                            MobclickAgent
                                    .onEvent(
                                            PublishRecruitDetailActivity_new.this,
                                            "iu-cancel-favorites");
                            collectIv
                                    .setSelected(false);
                        }

                        favoritesBean
                                .setCollected(isCollected);
                    }

                    @Override
                    public void onFail(String msg) {
                        HGToast.makeText(
                                PublishRecruitDetailActivity_new.this,
                                msg,
                                Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                HGToast.makeText(this, "请登录后收藏",
                        Toast.LENGTH_SHORT).show();
            }
        });
        // 分享
        shareIv.setOnClickListener(v -> {
            MobclickAgent.onEvent(
                    PublishRecruitDetailActivity_new.this,
                    "iu-share");
            Bitmap bitmap = HGImageUtils
                    .createViewBitmap(contentSv);
            ManagerCenter.getInstance().shareActivityManage(
                    PublishRecruitDetailActivity_new.this,
                    recruitView.getId(), bitmap);
        });
        PublicTools.dip2px(this, 40.0f);

        // Users who are not logged in are sent to login for a result; onActivityResult then
        // refetches the posting. Logged-in users get a company-type IM tag built from the posting
        // and company ids and titles, and InitChatComponent opens the conversation.
        chatTv.setOnClickListener(v -> {

            if (!ApplicationConst.getInstance().isOnline) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, Const.REQUESTCODE_LOGIN);
            } else {
                SetIMTag setIMTag = new SetIMTag();
                setIMTag.setIid(recruitView.getId());
                setIMTag.setCid(recruitView.getCompany_id());
                setIMTag.setTypeValue("CHAT_TYPE_COM");
                setIMTag.setTitle(recruitView.getCompany_name());
                setIMTag.setSubtitle(recruitView.getPosition_name());
                InitChatComponent.getInstance().getIMDatas(setIMTag, this);
            }
        });


        //编辑
        optionTvNew.setOnClickListener(this);

        //删除
        linDeleteNew.setOnClickListener(v -> {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确认删除该职位吗？")
                    .setPositiveButton("确定", (dialog, which) -> {
                        showProgressDialog();
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("SID", ApplicationConst.getInstance().SESSIONID);
                        map.put("action", "invite");
                        map.put("do", "delete");
                        map.put("id", recruitView.getId());
                        OkHttpUtilManager.getInstance().post("company", map, new ResultCallback() {
                            @Override
                            public void onSuccess(Object response) {
                                if (response instanceof String) {
                                    HGToast.makeText(PublishRecruitDetailActivity_new.this, (String) response, Toast.LENGTH_SHORT).show();
                                }
                                dialog.dismiss();
                                hideProgressDialog();
                                EventBus.getDefault().post(new MessageEvent("", 8));
                                new Handler().postDelayed(() -> PublishRecruitDetailActivity_new.this.finish(), 200);
                            }

                            @Override
                            public void onFail(String msg) {
                                HGToast.makeText(PublishRecruitDetailActivity_new.this, msg, Toast.LENGTH_SHORT).show();
                                hideProgressDialog();
                            }
                        });
                    }).setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).show();
        });


        //下线
        linOfflineNew.setOnClickListener(v -> {

            // The verb depends on the tag passed in by the opener: "topic" takes the posting
            // offline with "hiddenNew", anything else brings it online with "show". Both paths
            // share the same confirm, event and delayed-finish handling as delete.
            if ("topic".equals(mFeagmentTag)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PublishRecruitDetailActivity_new.this);
                builder.setTitle("提示").setMessage("确认下线该职位吗？").setPositiveButton("确定", (dialog, which) -> {
                    showProgressDialog();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("SID", ApplicationConst.getInstance().SESSIONID);
                    map.put("action", "invite");
                    map.put("do", "hiddenNew");
                    map.put("id", recruitView.getId());
                    OkHttpUtilManager.getInstance().post("company", map, new ResultCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            if (response instanceof String) {
                                HGToast.makeText(PublishRecruitDetailActivity_new.this, (String) response, Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                            hideProgressDialog();
                            EventBus.getDefault().post(new MessageEvent("", 8));
                            new Handler().postDelayed(() -> PublishRecruitDetailActivity_new.this.finish(), 200);
                        }

                        @Override
                        public void onFail(String msg) {
                            HGToast.makeText(PublishRecruitDetailActivity_new.this, msg, Toast.LENGTH_SHORT).show();
                            hideProgressDialog();
                        }
                    });
                }).setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).show();

            } else {
                //上线
                AlertDialog.Builder builder = new AlertDialog.Builder(PublishRecruitDetailActivity_new.this);
                builder.setTitle("提示").setMessage("确认上线该职位吗？").setPositiveButton("确定", (dialog, which) -> {
                    showProgressDialog();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("SID", ApplicationConst.getInstance().SESSIONID);
                    map.put("action", "invite");
                    map.put("do", "show");
                    map.put("id", recruitView.getId());
                    OkHttpUtilManager.getInstance().post("company", map, new ResultCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            if (response instanceof String) {
                                HGToast.makeText(PublishRecruitDetailActivity_new.this, (String) response, Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                            hideProgressDialog();
                            EventBus.getDefault().post(new MessageEvent("", 8));
                            new Handler().postDelayed(() -> PublishRecruitDetailActivity_new.this.finish(), 200);
                        }

                        @Override
                        public void onFail(String msg) {
                            HGToast.makeText(PublishRecruitDetailActivity_new.this, msg, Toast.LENGTH_SHORT).show();
                            hideProgressDialog();
                        }
                    });
                }).setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).show();

            }


        });

    }

    @Override
    public void onClick(final View v) {
        // Dispatches the clicks routed to this listener. Share builds a web link; edit prepares
        // data on the server and then opens the edit screen; the option case shares or brings the
        // posting online depending on recruitInfo's hidden flag.
        switch (v.getId()) {
            case R.id.iv_share:  // 分享动态

                // The share link is the share base URL plus the posting id. The default title
                // joins the company name and position name, and a non-empty posting title replaces
                // it.
                UMWeb web = new UMWeb(
                        ShareUtil.URL_ZHAOPIN
                                + recruitView.getId());
                web.setTitle("【黑光人才网】"
                        + recruitView.getCompany_name()
                        + "急招"
                        + recruitView
                        .getPosition_name());

                if (!TextUtils.isEmpty(recruitView.getTitle())) {
                    web.setTitle(recruitView.getTitle());
                }
                web.setDescription(recruitView.getCompany_name());
                // The thumbnail falls back in order from the face map's "m" entry, to faceUrl, to
                // the bundled default company drawable, so a share always has an image.
                if (recruitView.getFace() != null
                        && !TextUtils.isEmpty((CharSequence) recruitView
                        .getFace().get("m"))) {
                    web.setThumb(new UMImage(
                            this,
                            recruitView.getFace().get(
                                    "m")));
                } else if (!TextUtils.isEmpty(recruitView
                        .getFaceUrl())) {
                    web.setThumb(new UMImage(
                            this,
                            recruitView.getFaceUrl()));
                } else {
                    web.setThumb(new UMImage(this,
                            R.drawable.home_default_company));
                }

                ShareUtil.shareWithBoard(this, web);
                break;

            case R.id.tv_edit:
            case R.id.tv_option_new:
                // The intent and bundle are filled only inside the success callback, after the
                // server has returned the editable data. The edit screen is then started with
                // request code 4001, and a result of 4002 closes this screen.
                Intent intent = new Intent(this, VersionControl.getRecruitInfo());
                intent.putExtra("id", recruitView.getId());
                Bundle bundle = new Bundle();
                HashMap<String, Object> map = new HashMap<>();
                map.put("SID", ApplicationConst.getInstance().SESSIONID);
                map.put("action", "invite");
                map.put("do", "update");
                map.put("do", "updateNew");
                map.put("id", recruitView.getId());
                OkHttpUtilManager.getInstance().post("company", map, new ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        // Assumes the success response is a Map. Its "datas" entry becomes
                        // recruitInfoId, and the whole response is also passed on as JSON under
                        // "result_html".
                        Map map = (Map) response;
                        recruitInfoId = GsonUtil.fromJson(map.get("datas"), RecruitInfoId.class);
                        intent.putExtra("type", 4001);
                        intent.putExtra("result_html", GsonUtil.toJson(response));
                        bundle.putString("recruitInfo", GsonUtil.toJson(recruitInfo));
                        bundle.putString("recruitInfoId", GsonUtil.toJson(recruitInfoId));
                        // The back message is forwarded only when the server supplies a non-empty
                        // one.
                        if (!TextUtils.isEmpty((String) map.get("back_message"))) {
                            bundle.putString("backMessage", (String) map.get("back_message"));
                        }
                        intent.putExtra("bundle", bundle);
                        startActivityForResult(intent, 4001);
                    }

                    @Override
                    public void onFail(String msg) {
                        HGToast.makeText(PublishRecruitDetailActivity_new.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.tv_option: // 上线 or 分享
                // A hidden value of 0 is treated as already visible, so the posting is shared; any
                // other value sends a "show" request instead.
                if (recruitInfo.getHidden() == 0) {// 分享动态

                    UMWeb web2 = new UMWeb(
                            ShareUtil.URL_ZHAOPIN + recruitView.getId());
                    web2.setTitle("【黑光人才网】"
                            + recruitView.getCompany_name() + "急招"
                            + recruitView.getPosition_name());

                    if (!TextUtils.isEmpty(recruitView.getTitle())) {
                        web2.setTitle(recruitView.getTitle());
                    }

                    web2.setDescription(recruitView.getCompany_name());
                    if (recruitView.getFace() != null
                            && !TextUtils.isEmpty((CharSequence) recruitView
                            .getFace().get("m"))) {

                        web2.setThumb(new UMImage(
                                this,
                                recruitView.getFace().get(
                                        "m")));
                    } else if (!TextUtils.isEmpty(recruitView
                            .getFaceUrl())) {
                        web2.setThumb(new UMImage(
                                this,
                                recruitView.getFaceUrl()));
                    } else {
                        web2.setThumb(new UMImage(this,
                                R.drawable.home_default_company));
                    }

                    ShareUtil.shareWithBoard(this, web2);
                } else {

                    HashMap<String, Object> params = new HashMap<>();
                    params.put("SID", ApplicationConst.getInstance().SESSIONID);
                    params.put("action", "invite");
                    params.put("do", "show");
                    params.put("id", recruitView.getId());
                    OkHttpUtilManager.getInstance().post("company", params, new ResultCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            if (response instanceof String) {
                                HGToast.makeText(
                                        PublishRecruitDetailActivity_new.this,
                                        (String) response,
                                        Toast.LENGTH_SHORT).show();
                            }

                            // After a successful "show", the local model is marked visible and the
                            // share icon revealed, so the next tap on this option shares instead
                            // of sending the request again.
                            recruitInfo.setHidden(0);
                            shareIv.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFail(String msg) {
                            HGToast.makeText(
                                    PublishRecruitDetailActivity_new.this,
                                    msg,
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    // 開始聊天页面
    private void startChatActivity() {
        // Builds a ChatInfo of type 1 whose id comes from the id field and whose name is the
        // posting's contacter, then opens ChatActivity in a new task.
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(1);
        chatInfo.setGroupType("");
        chatInfo.setId(id);
        chatInfo.setChatName(recruitView.getInvite().getContacter());
        Intent intent = new Intent(PublishRecruitDetailActivity_new.this, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void showToastMsg() {
        // Shows the invite's own notice text when present; if recruitView, its invite or that text
        // is missing, it falls back to a fixed prompt.
        if (recruitView != null && recruitView.getInvite() != null
                && !TextUtils.isEmpty(recruitView.getInvite().getTxt())) {
            HGToast.makeText(PublishRecruitDetailActivity_new.this,
                    recruitView.getInvite().getTxt(), Toast.LENGTH_SHORT).show();
        } else {
            HGToast.makeText(PublishRecruitDetailActivity_new.this,
                    "请投递简历等待企业联系", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {

        // After a successful login, it refetches the posting from inviteViewNew and re-renders it,
        // so the favorite state and other per-user fields reflect the logged-in user. SID is sent
        // only when a non-empty session id exists.
        if (requestCode == Const.REQUESTCODE_LOGIN && resultCode == Const.RESULTCODE_LOGIN) {// 登录成功

            if (ApplicationConst.getInstance().isOnline) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("id", recruitView.getId());
                if (!TextUtils.isEmpty(ApplicationConst.getInstance().SESSIONID)) {
                    map.put("SID", ApplicationConst.getInstance().SESSIONID);
                }
                OkHttpUtilManager.getInstance().post("inviteViewNew", map, new ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        recruitView = GsonUtil.fromJson(response, RecruitView.class);
                        setDataToView();
                    }

                    @Override
                    public void onFail(String msg) {
                        MyLog.e(
                                getLocalClassName(),
                                msg);
                    }
                });
            }
        }

        // The edit screen, started with 4001, returns 4002 to have this detail screen close as
        // well.
        if (requestCode == 4001 && resultCode == 4002) {
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding results to UMShareAPI lets share flows started from this screen receive their
        // outcomes.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
