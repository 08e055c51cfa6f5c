/*
 * Shows the details of one recruitment post that the signed-in company published, and lets the
 * company edit, share, re-show, take offline or delete it. onCreate binds the views and listeners,
 * then parses the post from the intent's "result" JSON into recruitView and renders it with
 * setDataToView. The edit, show, offline and delete actions each post a form to the "company"
 * endpoint with the session id, action "invite", a "do" value and the post id. Editing opens a
 * second screen with request code 4001; result code 4002 carries the edited post back, which is
 * stored and rendered again. The hidden flag in recruitInfo decides whether the option button
 * shares the post or asks the server to show it again.
 */
package com.cydanex.hgrcwandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.VersionControl;
import com.cydanex.hgrcwandroid.bean.RecruitInfo;
import com.cydanex.hgrcwandroid.bean.RecruitInfoId;
import com.cydanex.hgrcwandroid.bean.RecruitView;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGImageUtils;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.ImageUtils;
import com.cydanex.hgrcwandroid.util.ManagerCenter;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.ShareUtil;
import com.cydanex.hgrcwandroid.util.Utils;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.cydanex.hgrcwandroid.view.MyViewGroup;
import com.jaeger.library.StatusBarUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

public class PublishRecruitDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * 发布职位详情页
     */

    RecruitView recruitView;
    /**
     * Invite part of recruitView, set in setDataToView and replaced in onActivityResult; its
     * hidden flag drives the tv_option behaviour.
     */
    RecruitInfo recruitInfo;
    /**
     * Filled from the "datas" field of the updateNew response or from the "infoid" extra returned
     * by the edit screen, and passed to the edit screen as JSON.
     */
    RecruitInfoId recruitInfoId;

    TextView positionTv;
    TextView salaryTv;
    TextView locationTv;
    TextView jobtypeTv;
    TextView jobyearTv;
    TextView sexTv;
    TextView tollsTv;
    TextView timeTv;
    TextView accommodationTv;
    TextView numsTv;
    /**
     * Flow container for the comma-separated tag chips built in setDataToView.
     */
    MyViewGroup companyTag;
    ImageView companyIv;
    TextView nameTv;
    TextView scannumTv;
    TextView descTv;
    TextView workInfoTv;

    /**
     * Both buttons open the edit screen through the same onClick branch.
     */
    TextView editTv;
    TextView optionTv;
    ImageView shareIv;


    /**
     * The offline and delete rows attach their own lambdas in addListener instead of using
     * onClick.
     */
    LinearLayout linOfflineNew;
    LinearLayout linDeleteNew;
    TextView optionTvNew;

    private ImageView ivVip;   // vip认证
    private ImageView ivReal;   // 实名认证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before the intent is read because setDataToView writes into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_recruit_detail);
        StatusBarUtil.setColor(PublishRecruitDetailActivity.this, ContextCompat.getColor(PublishRecruitDetailActivity.this,R.color.white), 0);
        StatusBarUtil.setLightMode(PublishRecruitDetailActivity.this);
        setTitle("");
        canBack();

        initView();
        addListener();

        Intent intent = getIntent();
        // If "result" is missing or empty, no data is rendered and recruitView stays unset.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("result"))) {
            recruitView = GsonUtil.fromJson(intent.getStringExtra("result"), RecruitView.class);
            setDataToView();
        }
    }

    @Override
    protected void initView() {

        positionTv = findViewById(R.id.tv_position);
        salaryTv = findViewById(R.id.tv_salary);
        locationTv = findViewById(R.id.tv_location);
        jobtypeTv = findViewById(R.id.tv_jobtype);
        jobyearTv = findViewById(R.id.tv_jobyear);
        sexTv = findViewById(R.id.tv_sex);
        tollsTv = findViewById(R.id.tv_tolls);
        timeTv = findViewById(R.id.tv_time);
        accommodationTv =  findViewById(R.id.tv_accommodation);
        numsTv = findViewById(R.id.tv_nums);
        companyTag = findViewById(R.id.mvg_tag);
        // 可以自己调整MyViewgroup的view  的action
        companyTag.SIDE_MARGIN=0;
        companyTag.TEXT_MARGIN=15;
        companyTag.TEXT_MARGIN_VERTICAL=15;

        companyIv = findViewById(R.id.iv_company);
        nameTv = findViewById(R.id.tv_company_name);
        scannumTv = findViewById(R.id.tv_scannum);
        descTv = findViewById(R.id.tv_companydesc);
        workInfoTv = findViewById(R.id.tv_workInfo);

        editTv = findViewById(R.id.tv_edit);
        optionTv = findViewById(R.id.tv_option);

        shareIv = findViewById(R.id.iv_share);

        linOfflineNew = findViewById(R.id.lin_offline_new);
        linDeleteNew = findViewById(R.id.lin_delete_new);
        optionTvNew = findViewById(R.id.tv_option_new);

        ivVip = findViewById(R.id.iv_vip);
        ivReal = findViewById(R.id.iv_real);
    }

    protected void setDataToView() {

        // Every other field rendered below depends on this invite object.
        recruitInfo = recruitView.getInvite();


        // Hidden 0 means the post is public, so the share icon is shown and the button offers
        // sharing; any other value makes the button offer to show the post again.
        if(recruitInfo.getHidden()==0){
            shareIv.setVisibility(View.VISIBLE);
            optionTv.setText("分享该职位");
        }else {
            optionTv.setText("显示该职位");
        }

        positionTv.setText(recruitView.getPosition_title());
        salaryTv.setText(recruitInfo.getMoney());
        locationTv.setText(recruitInfo.getCity());
        jobtypeTv.setText(recruitInfo.getJob());
        jobyearTv.setText(recruitInfo.getWork());
        sexTv.setText(recruitInfo.getSex());
        tollsTv.setText(recruitInfo.getCarfare());
        timeTv.setText(recruitInfo.getWorktime());
        accommodationTv.setText(recruitInfo.getRoomfood());
        numsTv.setText(recruitInfo.getNumber());

        // Tags are split on commas and each part becomes one chip, so "a,b" gives two chips; old
        // chips are removed first so that rendering again after an edit does not duplicate them.
        if(recruitInfo.getTags()!=null&&!TextUtils.isEmpty(recruitInfo.getTags())) {
            companyTag.removeAllViews();
            String[] splits = recruitInfo.getTags().split(",");
            for (int i = 0; i < splits.length; i++) {
                TextView textView = new TextView(this);
                textView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(12);
                textView.setTextColor(ContextCompat.getColor(PublishRecruitDetailActivity.this, R.color.zerofiveczeroab));
                textView.setBackgroundResource(R.drawable.shape_recruit_tag);
                textView.setText(splits[i]);
                textView.setPadding(20, 8, 20, 8);
                companyTag.addView(textView);
            }
        }else {
            companyTag.setVisibility(View.GONE);
        }
        // The logo prefers the "m" entry of the face map, falls back to faceUrl, and otherwise
        // keeps whatever companyIv already shows.
        if(recruitView.getFace()!=null&&!TextUtils.isEmpty(recruitView.getFace().get("m"))){
            ImageUtils.loadImageFromNet(PublishRecruitDetailActivity.this,recruitView.getFace().get("m"),R.drawable.home_default_company,companyIv);
        }else if(!TextUtils.isEmpty(recruitView.getFaceUrl())){
            ImageUtils.loadImageFromNet(PublishRecruitDetailActivity.this,recruitView.getFaceUrl(),R.drawable.home_default_company,companyIv);
        }
        nameTv.setText(recruitView.getCompany_name());
        // Joins city, business area and employee count with "/", skipping null or empty parts;
        // city "X", an empty area and employees "50" build "X/50/", and the trailing slash is then
        // removed to give "X/50".
        StringBuilder builder = new StringBuilder();
        if(recruitView.getCity()!=null && !"".equals(recruitView.getCity())){
            builder.append(recruitView.getCity()+"/");
        }
        if(recruitView.getBusiness_area()!=null && !"".equals(recruitView.getBusiness_area())){
            builder.append(recruitView.getBusiness_area()+"/");
        }
        if(recruitView.getEmployees()!=null && !"".equals(recruitView.getEmployees())){
            builder.append(recruitView.getEmployees()+"/");
        }
        if(builder.length()>0&&builder.lastIndexOf("/")==builder.length()-1){
            builder.deleteCharAt(builder.length()-1);
        }
        descTv.setText(builder.toString());
        // The view count arrives as a numeric string and is shown truncated to a whole number, so
        // "12.0" displays as "12".
        Double dou = Double.parseDouble(recruitInfo.getViews());
        scannumTv.setText(""+dou.intValue());
        // The job description is passed through Utils.filterBrToN before display.
        workInfoTv.setText(Utils.filterBrToN(recruitInfo.getIntro()));

        /**
         * 关于vip标识和实名认证标识
         */
        if ("1".equals(recruitView.getVip())) {
            // The VIP and real-name badges are only made visible here, and only when the field is
            // exactly "1".
            ivVip.setVisibility(View.VISIBLE);
        }
        if ("1".equals(recruitView.getReal())) {
            ivReal.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void addListener() {
        // These three views route to onClick, which switches on the view id.
        editTv.setOnClickListener(this);
        optionTv.setOnClickListener(this);
        shareIv.setOnClickListener(this);

        optionTvNew.setOnClickListener(this);
        // Delete asks for confirmation first; confirming sends do=delete for the post id, and the
        // confirm dialog is dismissed only when the request succeeds.
        linDeleteNew.setOnClickListener((v) -> new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认删除该招聘？")
                .setPositiveButton("确定", (di,i)->{
                    // The progress dialog is hidden in both callbacks, so it always closes after
                    // the request finishes.
                    showProgressDialog();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("SID", ApplicationConst.getInstance().SESSIONID);
                    map.put("action", "invite");
                    map.put("do", "delete");
                    map.put("id", recruitView.getId());
                    OkHttpUtilManager.getInstance().post("company", map, new ResultCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            di.dismiss();
                            hideProgressDialog();
                        }

                        @Override
                        public void onFail(String e) {
                            HGToast.makeText(PublishRecruitDetailActivity.this,e,Toast.LENGTH_SHORT).show();
                            hideProgressDialog();
                        }
                    });
                })
                .setNegativeButton("取消", (di, i)-> di.dismiss())
                .show());
        // Taking the post offline follows the same confirm-then-post pattern with do=hiddenNew; a
        // String result from the server is shown as a toast.
        linOfflineNew.setOnClickListener((v) -> new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认下线该招聘？")
                .setPositiveButton("确定", (di,i)->{
                    showProgressDialog();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("SID", ApplicationConst.getInstance().SESSIONID);
                    map.put("action", "invite");
                    map.put("do", "hiddenNew");
                    map.put("id", recruitView.getId());
                    OkHttpUtilManager.getInstance().post("company", map, new ResultCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            if(result instanceof String) {
                                HGToast.makeText(PublishRecruitDetailActivity.this,(String)result,Toast.LENGTH_SHORT).show();
                            }
                            di.dismiss();
                            hideProgressDialog();
                        }

                        @Override
                        public void onFail(String e) {
                            HGToast.makeText(PublishRecruitDetailActivity.this,e,Toast.LENGTH_SHORT).show();
                            hideProgressDialog();
                        }
                    });
                })
                .setNegativeButton("取消", (di, i)-> di.dismiss())
                .show());
    }

    /**
     * Edit opens the edit screen only after the server returns the post's editable data; the
     * option button either shares or re-shows the post depending on its hidden flag; the share
     * icon shares a snapshot of the page.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()){
            case R.id.tv_edit:
            case R.id.tv_option_new:
                // The target class comes from VersionControl.getRecruitInfo, and the intent is
                // created before the request so that the callback can fill it in.
                Intent intent = new Intent(PublishRecruitDetailActivity.this, VersionControl.getRecruitInfo());
                intent.putExtra("id",recruitView.getId());
                final Bundle bundle = new Bundle();
                // Requests the editable form of the post; the callback expects the result to be a
                // Map that holds a "datas" entry.
                HashMap<String, Object> map = new HashMap<>();
                map.put("SID", ApplicationConst.getInstance().SESSIONID);
                map.put("action", "invite");
                map.put("do", "update");
                map.put("do", "updateNew");
                map.put("id", recruitView.getId());
                OkHttpUtilManager.getInstance().post("company", map, new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        Map map = (Map) result;
                        // "datas" is turned into RecruitInfoId, and both objects go to the edit
                        // screen as JSON strings inside the "bundle" extra, along with the whole
                        // response as "result_html" and type 4001.
                        recruitInfoId = GsonUtil.fromJson(map.get("datas"),RecruitInfoId.class);
                        intent.putExtra("type",4001);
                        intent.putExtra("result_html",GsonUtil.toJson(result));
                        bundle.putString("recruitInfo",GsonUtil.toJson(recruitInfo));
                        bundle.putString("recruitInfoId",GsonUtil.toJson(recruitInfoId));
                        // back_message is forwarded only when the server sent a non-empty one.
                        if(!TextUtils.isEmpty((String) map.get("back_message"))){
                            bundle.putString("backMessage", (String) map.get("back_message"));
                        }
                        intent.putExtra("bundle",bundle);
                        // Request code 4001 matches the check in onActivityResult, which then
                        // expects result code 4002.
                        startActivityForResult(intent,4001);
                    }

                    @Override
                    public void onFail(String e) {
                        HGToast.makeText(PublishRecruitDetailActivity.this,e,Toast.LENGTH_SHORT).show();
                    }
                });

                break;
            case R.id.tv_option:
                if(recruitInfo.getHidden()==0){ // 是否显示  0公开显示 1隐藏
                    // 只有显示才能分享
                    UMWeb web = new UMWeb(ShareUtil.URL_ZHAOPIN + recruitView.getId());
                    // The default share title combines the company name and the position name, and
                    // a non-empty title from recruitView replaces it.
                    web.setTitle("【示例招聘网】" + recruitView.getCompany_name()+"急招"+recruitView.getPosition_name()); //title
                    if(!TextUtils.isEmpty(recruitView.getTitle())){
                        web.setTitle(recruitView.getTitle());
                    }
                    web.setDescription(recruitView.getCompany_name()); //描述
                    // The thumbnail uses the same priority as the page logo: face "m", then
                    // faceUrl, then the default company drawable.
                    if(recruitView.getFace()!=null&&!TextUtils.isEmpty(recruitView.getFace().get("m"))){
                        web.setThumb(new UMImage(PublishRecruitDetailActivity.this, recruitView.getFace().get("m")));
                    }else if(!TextUtils.isEmpty(recruitView.getFaceUrl())){
                        web.setThumb(new UMImage(PublishRecruitDetailActivity.this, recruitView.getFaceUrl()));
                    }else{
                        web.setThumb(new UMImage(PublishRecruitDetailActivity.this, R.drawable.home_default_company)); //缩略图
                    }
                    // The share link is ShareUtil.URL_ZHAOPIN followed by the post id.
                    ShareUtil.shareWithBoard(this, web);
                }else { // 调接口
                    // While the post is hidden, this button asks the server to show it instead of
                    // sharing.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("SID", ApplicationConst.getInstance().SESSIONID);
                    params.put("action","invite");
                    params.put("do","show");
                    params.put("id",recruitView.getId());
                    OkHttpUtilManager.getInstance().post("company", params, new ResultCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            if(result instanceof String) {
                                HGToast.makeText(PublishRecruitDetailActivity.this,(String)result,Toast.LENGTH_SHORT).show();
                            }

                            // On success the local flag and the UI are switched to the public
                            // state without reloading, so the next tap on the same button shares
                            // the post.
                            recruitInfo.setHidden(0);
                            optionTv.setText("分享该职位");
                            shareIv.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFail(String e) {
                            HGToast.makeText(PublishRecruitDetailActivity.this,e,Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case R.id.iv_share: {
                // Renders the scroll_layout view into a bitmap and passes it with the post id to
                // ManagerCenter for sharing.
                ManagerCenter.getInstance().shareActivityManage(PublishRecruitDetailActivity.this,recruitView.getId(), HGImageUtils.createViewBitmap(findViewById(R.id.scroll_layout)));
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the edit screen's result (request 4001 returning 4002) is handled; the "info" and
        // "infoid" extras hold JSON for the updated post.
        if(requestCode==4001&&resultCode==4002){
            String recruitinfo = data.getStringExtra("info");
            recruitInfo = GsonUtil.fromJson(recruitinfo, RecruitInfo.class);
            // The new invite is written back into recruitView before rendering, because
            // setDataToView reads recruitInfo from recruitView.getInvite().
            recruitView.setInvite(recruitInfo);

            String recruitinfoid = data.getStringExtra("infoid");
            recruitInfoId = GsonUtil.fromJson(recruitinfoid, RecruitInfoId.class);
            setDataToView();
            MyLog.Log(recruitinfo+" - "+recruitinfoid);
            MyLog.Log(GsonUtil.toJson(recruitinfo) + " - " + GsonUtil.toJson(recruitinfoid));
        }

        super.onActivityResult(requestCode, resultCode, data);
        // Share results are passed to the UMeng share API so that its callbacks complete after
        // returning from the target app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
