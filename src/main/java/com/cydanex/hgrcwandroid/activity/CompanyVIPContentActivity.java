/*
 * Shows the details of one VIP plan and leads the user to buy it. show serializes the plan model
 * and account state to JSON with GsonUtil and passes the VIP id unchanged. onCreate rebuilds both
 * models, registers a FinishPageReceiver, and then lets initView fill the title, price, optional
 * description, icon and detail list. The open button goes to the purchase page only when the
 * account has at least one mobile number; otherwise it offers a dialog that leads to gotoPhone.
 * The receiver registered in onCreate is unregistered in onDestroy.
 */
package com.cydanex.hgrcwandroid.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.adapter.VipDetailAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.VersionControl;
import com.cydanex.hgrcwandroid.bean.AccountState;
import com.cydanex.hgrcwandroid.bean.VIPDescModel;
import com.cydanex.hgrcwandroid.receiver.FinishPageReceiver;
import com.cydanex.hgrcwandroid.util.GsonUtil;

/**
 * 招聘方VIP内容详情页
 *
 */

public class CompanyVIPContentActivity extends BaseActivity {
    private FinishPageReceiver mReceiver;
    ImageView vipIv;
    TextView vipTypeTv,moneyTv,descTv;
    VIPDescModel vipContent;
    private static final String CONTENT = "content";
    private static final String STATE= "state";
    private static final String VIPID= "id";
    AccountState state;

    /**
     * Both models travel as JSON strings, so neither class needs to be Parcelable. ID is only
     * forwarded later as the purchase page's "id" extra.
     */
    public static void show(Context context, VIPDescModel vipContent, AccountState accountState, String ID) {
        Intent intent = new Intent(context, CompanyVIPContentActivity.class);
        intent.putExtra(CONTENT, GsonUtil.toJson(vipContent));
        intent.putExtra(STATE, GsonUtil.toJson(accountState));
        intent.putExtra(VIPID, ID);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companyvipcontent);
        // vipContent must be rebuilt before setTitle and initView, since both dereference it.
        vipContent=GsonUtil.fromJson(getIntent().getStringExtra(CONTENT),VIPDescModel.class);
        state=GsonUtil.fromJson(getIntent().getStringExtra(STATE),AccountState.class);
        //广播
        mReceiver = new FinishPageReceiver(this);
        IntentFilter filter = new IntentFilter(FinishPageReceiver.ACTION_PAGE_FINISH);
        // This registration is paired with the unregister in onDestroy, so the receiver does not
        // outlive the activity.
        registerReceiver(mReceiver, filter);
        setTitle(vipContent.getTitle());
        canBack();
        initTitleView();
        initView();
    }

    @Override
    protected void initView() {
        vipTypeTv=findViewById(R.id.tv_name);
        moneyTv=findViewById(R.id.textView_money);
        descTv=findViewById(R.id.tv_desc);
        vipTypeTv.setText(vipContent.getTitle());
        moneyTv.setText(vipContent.getMoney());
        // A null or empty description hides the view entirely instead of leaving a blank line.
        if(TextUtils.isEmpty(vipContent.getTitleDesc())){
            descTv.setVisibility(View.GONE);
        }else{
            descTv.setVisibility(View.VISIBLE);
            descTv.setText(vipContent.getTitleDesc());
        }
        vipIv=findViewById(R.id.iv_vip);
        // The icon is chosen from the title text: any title containing "高级" gets the super VIP
        // drawable, and every other title gets the default VIP drawable.
        if(vipContent.getTitle().contains("高级")){
            vipIv.setImageResource(R.drawable.supper_vip);
        }else{
            vipIv.setImageResource(R.drawable.home_item_vip);
        }
        ListView listView=findViewById(R.id.list_vipdetail);
        final VipDetailAdapter adapter;
        // TitleCount is a boxed number. A null value selects the two-argument adapter constructor;
        // otherwise its int value is passed as the third argument, which avoids unboxing null.
        if(vipContent.getTitleCount()==null){
            adapter=new VipDetailAdapter(this,vipContent.getContent());
        }else{
            adapter=new VipDetailAdapter(this,vipContent.getContent(),vipContent.getTitleCount().intValue());
        }
        listView.setAdapter(adapter);
        findViewById(R.id.btn_dredge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Purchase is blocked only when both uCenterMobile and contactMobile are empty;
                // either one alone is enough to continue.
                if(TextUtils.isEmpty(state.getuCenterMobile())&&TextUtils.isEmpty(state.getContactMobile())){
                    new AlertDialog.Builder(CompanyVIPContentActivity.this)
                            .setTitle("绑定手机号")
                            .setMessage("为了您的账号安全，绑定后可开通VIP").setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            gotoPhone();

                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }).create().show();
                    // Returning here keeps the purchase page from opening behind the bind-phone
                    // dialog.
                    return;
                }
                // The purchase activity class comes from VersionControl, and the id is read back
                // from this activity's own launch intent.
                Intent intent=new Intent(CompanyVIPContentActivity.this,VersionControl.getVipPurchase());
                intent.putExtra("id",getIntent().getStringExtra(VIPID));
                startActivity(intent);
            }
        });
    }
    /**
     * gotoPhone does anything only for userType -11 or 11; for other types the dialog's bind
     * button just closes the dialog. It prefers uCenterMobile, then contactMobile with its status,
     * and otherwise opens the page with no number, passing mode 2 in every case. When reached from
     * the dialog, both numbers are empty, so the last branch runs.
     */
    protected void gotoPhone(){
        if(ApplicationConst.getInstance().userType==-11||ApplicationConst.getInstance().userType==11){//账户已注册
            if(!TextUtils.isEmpty(this.state.getuCenterMobile())){//手机已绑定
                CompanyPhoneActivity.show(this,2,this.state.getuCenterMobile());
            }else if(!TextUtils.isEmpty(this.state.getContactMobile())){//手机注册
                CompanyPhoneActivity.show(this,2,this.state.getContactMobile(),this.state.getuCenterMobileStatus());
            }else{//无绑定手机号
                CompanyPhoneActivity.show(this,2);
            }
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }

    }
}
