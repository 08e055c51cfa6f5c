/*
 * Edits the contact person, phone and QQ in the company real-name data held by
 * CompanyRealActivity. The fields are prefilled from the activity's realModel. The finish button
 * validates them, writes them back into that shared model and then calls submitChange.
 */
package com.cydanex.hgrcwandroid.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.CompanyRealActivity;
import com.cydanex.hgrcwandroid.bean.CompanyRealModel;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.view.OnMultiClickListener;

public class CompanyRealContractFragment extends Fragment {

    /**
     * Contact name, phone and QQ inputs; they are copied to realModel.getDatas() only on finish.
     */
    EditText et_name, et_phone, et_qq;


    Button bt_finish;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_real_contract, container, false);

        et_name = view.findViewById(R.id.et_name);
        et_phone = view.findViewById(R.id.et_phone);
        et_qq = view.findViewById(R.id.et_qq);

        bt_finish = view.findViewById(R.id.bt_finish);

        // Reads the activity's model directly, so the host must be a CompanyRealActivity whose
        // realModel is loaded before this view is created.
        CompanyRealModel realModel = ((CompanyRealActivity) getActivity()).realModel;
        et_name.setText(realModel.getDatas().getLinkman());
        // Places the cursor after the prefilled name.
        et_name.setSelection(et_name.getText().toString().length());
        et_phone.setText(realModel.getDatas().getPhone());
        et_qq.setText(realModel.getDatas().getQq());

        bt_finish.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                String realName = et_name.getText().toString();
                String realPhone = et_phone.getText().toString();
                String realQQ = et_qq.getText().toString();
                // The checks run in order and stop at the first failure: name, then presence of a
                // phone, then its length. QQ is not checked and may be empty.
                if (TextUtils.isEmpty(realName)) {
                    HGToast.makeText(getActivity(), "请输入联系人", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(realPhone)) {
                    HGToast.makeText(getActivity(), "请输入联系电话", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the length is tested. "0571-123456" has 11 characters and passes, while a
                // 10-digit number is rejected.
                if (realPhone.length() != 11) {
                    HGToast.makeText(getActivity(), "请输入11位手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                ((CompanyRealActivity) getActivity()).realModel.getDatas().setLinkman(realName);
                ((CompanyRealActivity) getActivity()).realModel.getDatas().setPhone(realPhone);
                ((CompanyRealActivity) getActivity()).realModel.getDatas().setQq(realQQ);
                ((CompanyRealActivity) getActivity()).submitChange();
            }
        });

        return view;
    }
}
