/*
 * Shows one interview invitation, with its message and a company summary, for the id passed to
 * show(). onCreate binds the views and creates the presenter with that id, then starts loading.
 * The presenter calls back loadSuccess to fill the views or interactionFailed to show a toast. The
 * click on the company block is wired only after a successful load, because it opens the company
 * from the presenter's loaded info.
 */
package com.cydanex.hgrcwandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.bean.InterViewInfo;
import com.cydanex.hgrcwandroid.presenter.PeopleInterViewDetailPresenter;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.ImageUtils;
import com.jaeger.library.StatusBarUtil;

/*
*  面试通知单详情
 */

public class PeopleInterViewDetailActivity extends BaseActivity implements PeopleInterViewDetailPresenter.IPeopleInterViewDetailView{

    TextView interViewInfoTv;
    PeopleInterViewDetailPresenter mPresenter;
    ImageView companyIv;
    TextView companyNameTv;
    TextView companydescTv;
    TextView scanNumTv;

    /**
     * Puts the invitation id in the "id" extra that onCreate passes to the presenter.
     */
    public static void show(Context context,String interId) {
        Intent intent = new Intent(context, PeopleInterViewDetailActivity.class);
        intent.putExtra("id", interId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_interviewdetail);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        setTitle("面试邀请");
        canBack();
        // Views are bound before the load starts, so loadSuccess can fill them.
        initView();
        mPresenter = new PeopleInterViewDetailPresenter(this, getIntent().getStringExtra("id"));
        mPresenter.loadInterViewInfo();
    }

    @Override
    protected void initView() {
        interViewInfoTv = (TextView) findViewById(R.id.tv_interview);
        companyIv = (ImageView) findViewById(R.id.iv_company);
        companyNameTv = (TextView) findViewById(R.id.tv_company_name);
        companydescTv = (TextView) findViewById(R.id.tv_companydesc);
        scanNumTv = (TextView) findViewById(R.id.tv_scannum);
    }

    @Override
    public void loadSuccess(InterViewInfo interViewInfo) {
        // Hides the message line when the invitation has no message, so no blank row is left.
        if (TextUtils.isEmpty(interViewInfo.getMessage())) {
            interViewInfoTv.setVisibility(View.GONE);
        } else {
            interViewInfoTv.setVisibility(View.VISIBLE);
            interViewInfoTv.setText(interViewInfo.getMessage());
        }
        // Joins city, business area and employee count with "/", skipping null or empty parts. For
        // example, city "A", empty area and employees "B" give "A/B/", and the trailing slash is
        // then dropped, giving "A/B".
        StringBuilder company_desc = new StringBuilder();
        if(interViewInfo.getCity() != null && !"".equals(interViewInfo.getCity())){
            company_desc.append(interViewInfo.getCity()+"/");
        }
        if(interViewInfo.getBusiness_area() != null &&  !"".equals(interViewInfo.getBusiness_area())){
            company_desc.append(interViewInfo.getBusiness_area()+"/");
        }
        if(interViewInfo.getEmployees() != null &&  !"".equals(interViewInfo.getEmployees())){
            company_desc.append(interViewInfo.getEmployees()+"/");
        }
        // The length check skips an empty builder, so the text stays "" when all three parts are
        // missing.
        if(company_desc.length() > 0 && company_desc.lastIndexOf("/")==company_desc.length()-1){
            company_desc.deleteCharAt(company_desc.length()-1);
        }
        companydescTv.setText(company_desc.toString());
        companyNameTv.setText(interViewInfo.getName());
        // Loads the company avatar from the network into the image view and passes
        // home_default_company as the default drawable.
        ImageUtils.loadImageFromNet(this, interViewInfo.getAvatar(), R.drawable.home_default_company, companyIv);
        // The listener is attached only once the invitation has loaded, since the click reads the
        // company id from mPresenter.getInterViewInfo().
        addListener();
    }


    @Override
    protected void addListener() {
        findViewById(R.id.layout_company).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompanyDetailActivity.show(PeopleInterViewDetailActivity.this,mPresenter.getInterViewInfo().getCompany_id());
            }
        });
    }


    @Override
    public void interactionFailed(String message) {
        HGToast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }
}
