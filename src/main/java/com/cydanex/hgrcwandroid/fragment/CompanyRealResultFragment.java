/*
 * Shows the last step of company verification from the activity's realModel: the review state, the
 * contact name and phone, and a button that closes the flow. realModel must already be filled when
 * the view is created.
 */
package com.cydanex.hgrcwandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.CompanyRealActivity;
import com.cydanex.hgrcwandroid.bean.CompanyRealModel;

/**
 * 功能：企业认证页面3
 */

public class CompanyRealResultFragment extends Fragment implements View.OnClickListener {
    ImageView iv_checked;
    TextView tv_status;
    TextView tv_contact_name;
    TextView tv_contact_phone;
    Button bt_wait;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_real_result, container, false);
        iv_checked = (ImageView) view.findViewById(R.id.iv_checked);
        tv_status = (TextView) view.findViewById(R.id.tv_status);
        tv_contact_name = (TextView) view.findViewById(R.id.tv_contact_name);
        tv_contact_phone = (TextView) view.findViewById(R.id.tv_contact_phone);
        bt_wait = (Button) view.findViewById(R.id.bt_wait);
        initData();
        return view;
    }

    /**
     * Type 0 means waiting for review: it shows the unchecked icon and the visible button. Type 1
     * means approved: it shows the checked icon and hides the button, though the button still
     * takes up its space. Any other type keeps the layout defaults. The contact fields are filled
     * in every case.
     */
    private void initData() {
        CompanyRealModel model = ((CompanyRealActivity) getActivity()).realModel;
        if (model.getType() == 0) {
            iv_checked.setImageResource(R.drawable.icon_company_real_uncheck);
            tv_status.setText("企业信息已上传等待审核");
            bt_wait.setVisibility(View.VISIBLE);
        } else if (model.getType() == 1) {
            iv_checked.setImageResource(R.drawable.icon_company_real_checked);
            tv_status.setText("您的信息已审核成功！");
            bt_wait.setVisibility(View.INVISIBLE);
        }
        tv_contact_name.setText(model.getDatas().getLinkman());
        tv_contact_phone.setText(model.getDatas().getPhone());
        bt_wait.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Finishing the activity closes the whole verification flow, not just this page.
        switch (view.getId()) {
            case R.id.bt_wait:
                getActivity().finish();
                break;
        }
    }
}
