/*
 * Shows a company's profile and opens the matching editor for each of its three sections. The
 * profile comes from JSON passed in the launching intent, or else from the "company" endpoint with
 * action "profile" and do "index". setDataToView then copies it into the views. Tapping a section
 * first posts a "profile"/"edit" request, and only on success starts CompanyInfoEditActivity for a
 * result. A matching result code makes the screen fetch and rebind the profile. companyInfo is the
 * shared state: onCreate or refreshInfoData sets it, and setDataToView and editInfo read it.
 */
package com.cydanex.hgrcwandroid.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.CompanyInfo;
import com.cydanex.hgrcwandroid.bean.CompanyInfoId;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.ImageUtils;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.util.Utils;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.cydanex.hgrcwandroid.view.MyViewGroup;
import com.cydanex.hgrcwandroid.view.OnMultiClickListener;
import com.jaeger.library.StatusBarUtil;

import java.util.HashMap;

/**
 * 单位信息界面
 */
public class CompanyInfoActivity extends BaseActivity {
    /**
     * Current profile. setDataToView and the editInfo callback both dereference it, so it must be
     * set before either runs.
     */
    CompanyInfo companyInfo;
    /**
     * Replaced by each successful editInfo request, but only forwarded to the editor for section
     * 0.
     */
    CompanyInfoId companyInfoId;

    View infoLayout, tagLayout, descLayout;
    ImageView companyIv, vipIv, realIv;
    TextView statusTv, companyNameTv, locationTv;
    View backLayout;
    TextView backReasonTv, contactorTv, contactorPhoneTv, handPhoneTv, qqTv, wechatTv, emailTv, addressTv,
            siteTv, businessAreaTv, businessStateTv, employeesTv, descTv;

    MyViewGroup companyTag;

    /**
     * Serializes the profile under "content" so onCreate can bind it directly and skip the network
     * fetch.
     */
    public static void show(Context context, CompanyInfo companyInfo) {
        Intent intent = new Intent(context, CompanyInfoActivity.class);
        intent.putExtra("content", GsonUtil.toJson(companyInfo));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_companyinfo);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        setTitle("");
        canBack();

        // Views must be looked up before any binding, because setDataToView writes into these
        // fields.
        initView();
        addListener();

        Intent intent = getIntent();
        // A missing or empty "content" extra falls through to a server fetch, and the views stay
        // unbound until it succeeds.
        if (null != intent && !TextUtils.isEmpty(intent.getStringExtra("content"))) {
            companyInfo = GsonUtil.fromJson(intent.getStringExtra("content"), CompanyInfo.class);
            setDataToView();
        } else {
            refreshInfoData();
        }
    }

    @Override
    protected void initView() {
        infoLayout = findViewById(R.id.layout_baseinfo);
        tagLayout = findViewById(R.id.layout_tag);
        descLayout = findViewById(R.id.layout_desc);

        companyIv = findViewById(R.id.iv_company);
        vipIv = findViewById(R.id.iv_vip);
        realIv = findViewById(R.id.iv_real);

        statusTv = findViewById(R.id.tv_status);
        companyNameTv = findViewById(R.id.tv_company_name);
        locationTv = findViewById(R.id.tv_location);

        backLayout = findViewById(R.id.layout_back);
        backReasonTv = findViewById(R.id.tv_show_back_reason);

        contactorTv = findViewById(R.id.tv_contactor);
        contactorPhoneTv = findViewById(R.id.tv_contactor_phone);
        handPhoneTv = findViewById(R.id.tv_phone);
        qqTv = findViewById(R.id.tv_qq);
        wechatTv = findViewById(R.id.tv_wechat);
        emailTv = findViewById(R.id.tv_email);
        addressTv = findViewById(R.id.tv_address);
        siteTv = findViewById(R.id.tv_city);
        businessAreaTv = findViewById(R.id.tv_business_area);
        businessStateTv = findViewById(R.id.tv_business_state);
        employeesTv = findViewById(R.id.tv_employees);

        companyTag = findViewById(R.id.mvp_tag);
        // The tag container has no side margin and 8dp of spacing between chips both ways,
        // converted to pixels for the screen density.
        companyTag.SIDE_MARGIN = 0;
        companyTag.TEXT_MARGIN = PublicTools.dip2px(this, 8);
        companyTag.TEXT_MARGIN_VERTICAL = PublicTools.dip2px(this, 8);
        descTv = findViewById(R.id.tv_desc);
    }

    /**
     * Rebuilds every view from companyInfo. It runs again after each refresh, so anything it adds,
     * such as tag chips, must be cleared first.
     */
    protected void setDataToView() {
        // The logo prefers the "m" entry of the face map and falls back to faceUrl. If both are
        // empty, the image view keeps whatever it already shows.
        if (companyInfo.getFace() != null && !TextUtils.isEmpty(companyInfo.getFace().get("m"))) {
            ImageUtils.loadImageFromNet(this, companyInfo.getFace().get("m"), R.drawable.home_default_company, companyIv);
        } else if (!TextUtils.isEmpty(companyInfo.getFaceUrl())) {
            ImageUtils.loadImageFromNet(this, companyInfo.getFaceUrl(), R.drawable.home_default_company, companyIv);
        }

        if (TextUtils.isEmpty(companyInfo.getStatus_name())) {
            statusTv.setVisibility(View.GONE);
        } else {
            statusTv.setVisibility(View.VISIBLE);
            statusTv.setText(companyInfo.getStatus_name());
        }
        // The dialog reads companyInfo when the text is tapped, so after a refresh it shows the
        // latest back message.
        if (TextUtils.isEmpty(companyInfo.getBack_message())) {
            backLayout.setVisibility(View.GONE);
        } else {
            backLayout.setVisibility(View.VISIBLE);
            backReasonTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showBackReasonDialog(companyInfo.getBack_message());
                }
            });
        }

        companyNameTv.setText(companyInfo.getCompany_name());
        locationTv.setText(companyInfo.getCity());
        // The city is written both to the header location and to the site field.
        siteTv.setText(companyInfo.getCity());
        contactorTv.setText(companyInfo.getContacter());
        contactorPhoneTv.setText(companyInfo.getPhone());
        handPhoneTv.setText(companyInfo.getHandphone());
        emailTv.setText(companyInfo.getEmail());
        addressTv.setText(companyInfo.getAddress());
        qqTv.setText(companyInfo.getQq());
        wechatTv.setText(companyInfo.getWechat());

        // Only the exact string "1" shows the badge; any other value, including null, hides it.
        if ("1".equals(companyInfo.getVip())) {
            vipIv.setVisibility(View.VISIBLE);
            ImageUtils.loadImageFromNet(this, companyInfo.getVipimg(), vipIv);
        } else {
            vipIv.setVisibility(View.GONE);
        }

        if ("1".equals(companyInfo.getReal())) {
            realIv.setVisibility(View.VISIBLE);
            ImageUtils.loadImageFromNet(this, companyInfo.getRealimg(), realIv);
        } else {
            realIv.setVisibility(View.GONE);
        }
        businessAreaTv.setText(companyInfo.getBusiness_area());
        businessStateTv.setText(companyInfo.getBusiness_conditions());
        employeesTv.setText(companyInfo.getEmployees());

        // Tags are one comma-separated string. "A,B" gives two chips, and Java's split drops
        // trailing empty parts, so "A,B," also gives two. removeAllViews stops chips from piling
        // up when the view is rebound.
        if (companyInfo.getTags() != null && !TextUtils.isEmpty(companyInfo.getTags())) {
            companyTag.setVisibility(View.VISIBLE);
            companyTag.removeAllViews();
            String tagInfo = companyInfo.getTags();
            String[] tagArr = tagInfo.split(",");
            for (String s : tagArr) {
                TextView t = new TextView(this);
                t.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
                TextView tag = t;
                // This padding is in raw pixels, unlike the dp-based container spacing set in
                // initView.
                tag.setPadding(20, 20, 20, 20);
                tag.setGravity(Gravity.CENTER);
                tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tag.setTextColor(ContextCompat.getColor(this,R.color.sixthree));
                tag.setBackgroundResource(R.drawable.shape_recruit_tag);
                tag.setText(s);
                companyTag.addView(tag);
            }
        } else {
            companyTag.setVisibility(View.GONE);
        }

        descTv.setText(Utils.filterBrToN(companyInfo.getIntro()));
    }

    @Override
    protected void addListener() {
        // Each section maps to an editInfo index: 0 for base info, 1 for tags, 2 for the
        // description.
        infoLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                editInfo(0);
            }
        });

        tagLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                editInfo(1);
            }
        });

        descLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                editInfo(2);
            }
        });
    }

    /**
     * Posts a "profile"/"edit" request with the session id and opens the editor only from its
     * success callback. A failed request shows a toast and opens nothing. Index 0 sends type "1"
     * with request code 2001 and the info and infoid JSON. Index 1 sends type "2" with 2003, the
     * tags extra and tagtype 2003. Index 2 sends type "3" with 2005 and the intro. Any other index
     * parses the response but launches nothing.
     */
    private void editInfo(final int tag) {
        final Intent intent = new Intent(this, CompanyInfoEditActivity.class);
        final Bundle bundle = new Bundle();

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("SID", ApplicationConst.getInstance().SESSIONID);
        paramsMap.put("action", "profile");
        paramsMap.put("do", "edit");

        OkHttpUtilManager.getInstance().post("company", paramsMap, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                companyInfoId = GsonUtil.fromJson(response, CompanyInfoId.class);
                switch (tag) {
                    case 0: {
                        intent.putExtra("type", "1");
                        bundle.putString("info", GsonUtil.toJson(companyInfo));
                        bundle.putString("infoid", GsonUtil.toJson(companyInfoId));
                        intent.putExtra("bundle", bundle);
                        // Each request code here pairs with a result code one higher, which
                        // onActivityResult checks.
                        startActivityForResult(intent, 2001);
                        break;
                    }
                    case 1: {
                        intent.putExtra("type", "2");
                        intent.putExtra("tags", companyInfo.getTags());
                        bundle.putInt("tagtype", 2003);
                        intent.putExtra("bundle", bundle);
                        startActivityForResult(intent, 2003);
                        break;
                    }
                    case 2: {
                        intent.putExtra("type", "3");
                        bundle.putString("intro", companyInfo.getIntro());
                        intent.putExtra("bundle", bundle);
                        startActivityForResult(intent, 2005);
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onFail(String errMsg) {
                HGToast.makeText(CompanyInfoActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Shows the back reason in a dialog that the confirm button closes. The dialog is shown before
     * its content view is set.
     */
    private void showBackReasonDialog(String reason) {
        final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        dialog.show();
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_info_back, null);
        Button btn = v.findViewById(R.id.btn_confirm);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView desc = v.findViewById(R.id.tv_desc);
        desc.setText(reason);
        dialog.setContentView(v);
    }

    /**
     * A refresh runs only when a request comes back with its own paired result code. For example,
     * 2003 with 2004 refetches, while 2003 with 2002 goes to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 2001 && resultCode == 2002)
                || (requestCode == 2003 && resultCode == 2004)
                || (requestCode == 2005 && resultCode == 2006)) {
            refreshInfoData();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * On success it replaces companyInfo with the parsed response and rebinds all views. On
     * failure it shows a toast and leaves the previous data on screen, or empty views on the first
     * load.
     */
    private void refreshInfoData() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("SID", ApplicationConst.getInstance().SESSIONID);
        paramsMap.put("action", "profile");
        paramsMap.put("do", "index");
        OkHttpUtilManager.getInstance().post("company", paramsMap, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                companyInfo = GsonUtil.fromJson(response, CompanyInfo.class);
                setDataToView();
            }

            @Override
            public void onFail(String errMsg) {
                HGToast.makeText(CompanyInfoActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        });

    }
}
