/*
 * Edits a company's introduction text. The text is prefilled from the fragment argument, and the
 * mode comes from ApplicationConst's userType. At -11, a complete button copies the text into the
 * host's companyInfo and companyInfoId and posts the whole profile. On success it sets userType to
 * 11, then opens CompanyRealActivity when realStatus is -1, or otherwise posts an invite/createNew
 * request and opens the recruit info screen, falling back to MainActivity if that request fails.
 * At 11, a save view posts only the intro and returns it to the caller through setResult(2006).
 * Both modes read realStatus, companyInfo or companyInfoId from a CompanyInfoEditActivity host.
 */
package com.cydanex.hgrcwandroid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.activity.CompanyInfoEditActivity;
import com.cydanex.hgrcwandroid.activity.CompanyRealActivity;
import com.cydanex.hgrcwandroid.activity.MainActivity;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.VersionControl;
import com.cydanex.hgrcwandroid.bean.CompanyInfo;
import com.cydanex.hgrcwandroid.bean.CompanyInfoId;
import com.cydanex.hgrcwandroid.chat.InitChatComponent;
import com.cydanex.hgrcwandroid.filter.EmojiFilter;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.Utils;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.cydanex.hgrcwandroid.view.OnMultiClickListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Depends on its host being a CompanyInfoEditActivity: the back arrow, the button label and the
 * complete flow all cast getActivity() to that type.
 */
public class CompanyIntroFragment extends Fragment {
    private TextView saveTv;
    private EditText introEt;
    private Button completeBtn;

    /**
     * Argument key for the starting text, written by newInstance and read by setContentToView.
     */
    private static final String BUNDLE_CONTENT = "content";

    public static CompanyIntroFragment newInstance(String content) {
        CompanyIntroFragment fragment = new CompanyIntroFragment();

        Bundle bundle = new Bundle();
        // A null or empty content is stored as "", so the argument always holds a string.
        if (TextUtils.isEmpty(content)) {
            bundle.putString(BUNDLE_CONTENT, "");
        } else {
            bundle.putString(BUNDLE_CONTENT, content);
        }
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_intro, container, false);

        setupView(view);

        return view;
    }

    /**
     * The order matters: setContentToView and addListener both use the views that initToolbar and
     * initView look up.
     */
    private void setupView(View view) {
        initToolbar(view);
        initView(view);
        setContentToView();
        addListener();
    }

    private void initToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        TextView tv = (TextView) view.findViewById(R.id.toolbar_title);
        tv.setText("");

        saveTv = (TextView) view.findViewById(R.id.tv_save);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Delegates to the host's onBackPressed, so the host decides what going back does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CompanyInfoEditActivity) getActivity()).onBackPressed();
            }
        });
    }

    private void initView(View view) {
        introEt = (EditText) view.findViewById(R.id.et_intro);
        // setFilters replaces the whole filter array, so EmojiFilter is the only input filter on
        // this field.
        introEt.setFilters(new InputFilter[]{new EmojiFilter()});
        saveTv = (TextView) view.findViewById(R.id.tv_save);
        completeBtn = (Button) view.findViewById(R.id.btn_complete);
    }

    private void setContentToView() {
        Bundle bundle = getArguments();
        introEt.setText(Utils.filterBrToN(bundle.getString(BUNDLE_CONTENT)));
        // Puts the cursor after the prefilled text so that typing adds to the end.
        introEt.setSelection(introEt.getText().length());

        // 资料未完成，新建资料
        if (-11 == ApplicationConst.getInstance().userType) {
            // In this mode only the complete button shows. A userType other than -11 or 11 leaves
            // both views as the layout sets them.
            saveTv.setVisibility(View.GONE);
            completeBtn.setVisibility(View.VISIBLE);

            // 根据认证情况显示按钮文案
            if (((CompanyInfoEditActivity) getActivity()).realStatus == -1) {// 未认证
                // With realStatus -1, a successful complete goes on to CompanyRealActivity instead
                // of ending the flow, which is what this label reflects.
                completeBtn.setText("下一步");
            } else {// 已认证
                completeBtn.setText("完成");
            }
        }
        // 资料已完成，完善资料
        else if (11 == ApplicationConst.getInstance().userType) {
            saveTv.setVisibility(View.VISIBLE);
            completeBtn.setVisibility(View.GONE);
        }
    }

    protected void addListener() {
        // 保存（完善资料）
        saveTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (introEt.getText() == null || TextUtils.isEmpty(introEt.getText().toString())) {
                    HGToast.makeText(getActivity(), "请输入企业介绍", Toast.LENGTH_SHORT).show();
                } else {
                    // length() counts UTF-16 characters of the Editable: nine characters are
                    // rejected and ten are accepted.
                    if (introEt.getText().length() < 10) {
                        HGToast.makeText(getActivity(), "企业介绍不可小于10个字", Toast.LENGTH_SHORT).show();
                    } else {
                        final String contentStr = introEt.getText().toString();
                        MyLog.d("contentStr", contentStr);

                        // The save view is visible only for userType 11, but the check is repeated
                        // here; for any other value the click does nothing after validation.
                        if (11 == ApplicationConst.getInstance().userType) {
                            ((BaseActivity) getActivity()).showProgressDialog();

                            // The nested company map holds only "intro", so this request changes
                            // that one field.
                            HashMap<String, Object> reqMap = new HashMap<>();
                            reqMap.put("SID", ApplicationConst.getInstance().SESSIONID);
                            reqMap.put("action", "profile");
                            reqMap.put("do", "edit");

                            Map<String, Object> objMap = new HashMap<>();
                            objMap.put("intro", contentStr);

                            reqMap.put("company", objMap);

                            OkHttpUtilManager.getInstance().post("company", reqMap, new ResultCallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    // The response can arrive after the fragment is detached; with
                                    // no activity there is nothing left to update, so the callback
                                    // returns.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // The success payload is cast to String and shown as the toast
                                    // text.
                                    HGToast.makeText(getActivity(), (String) data, Toast.LENGTH_SHORT).show();
                                    ((BaseActivity) getActivity()).hideProgressDialog();

                                    // The activity's own launching intent is reused as the result
                                    // data, with the new text added under "intro" and result code
                                    // 2006 for the caller.
                                    Intent dataIntent = getActivity().getIntent();
                                    dataIntent.putExtra("intro", contentStr);
                                    getActivity().setResult(2006, dataIntent);

                                    // 返回编辑页
                                    getActivity().finish();
                                }

                                @Override
                                public void onFail(String info) {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    ((BaseActivity) getActivity()).hideProgressDialog();
                                    HGToast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            }
        });

        // 完成（新建资料）
        completeBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Unlike save, this path has no 10-character minimum; only empty text is rejected.
                if (introEt.getText() == null || TextUtils.isEmpty(introEt.getText().toString())) {
                    HGToast.makeText(getActivity(), "请输入企业介绍", Toast.LENGTH_SHORT).show();
                } else {
                    final String contentStr = introEt.getText().toString();

                    // The whole completion flow runs only while userType is -11; otherwise the
                    // click does nothing after the empty check.
                    if (-11 == ApplicationConst.getInstance().userType) {
                        ((BaseActivity) getActivity()).showProgressDialog();

                        // 从编辑页获取信息
                        CompanyInfoEditActivity activity = (CompanyInfoEditActivity) getActivity();
                        CompanyInfo companyInfo = activity.companyInfo;
                        CompanyInfoId companyInfoId = activity.companyInfoId;

                        // 更新企业介绍
                        companyInfo.setIntro(contentStr);
                        // Both host objects are changed before the request, so the host keeps the
                        // new intro even if the post fails.
                        companyInfoId.setIntro(contentStr);

                        HashMap<String, Object> reqMap = new HashMap<>();
                        reqMap.put("SID", ApplicationConst.getInstance().SESSIONID);
                        reqMap.put("action", "profile");
                        reqMap.put("do", "edit");

                        // The full profile is rebuilt from companyInfoId, with "intro" taken from
                        // contentStr, which is the same value set just above.
                        Map<String , Object> objMap = new HashMap();
                        objMap.put("company_name", companyInfoId.getCompany_name());
                        objMap.put("city", companyInfoId.getCity());
                        objMap.put("business_area", companyInfoId.getBusiness_area());
                        objMap.put("employees", companyInfoId.getEmployees());
                        objMap.put("business_conditions", companyInfoId.getBusiness_conditions());
                        objMap.put("off_shoot_amount", companyInfoId.getOff_shoot_amount());
                        objMap.put("busy_shoot_amount", companyInfoId.getBusy_shoot_amount());
                        objMap.put("camera", companyInfoId.getCamera());
                        objMap.put("address", companyInfoId.getAddress());
                        objMap.put("contacter", companyInfoId.getContacter());
                        objMap.put("phone", companyInfoId.getPhone());
                        objMap.put("handphone", companyInfoId.getHandphone());
                        objMap.put("qq", companyInfoId.getQq());
                        objMap.put("wechat", companyInfoId.getWechat());
                        objMap.put("email", companyInfoId.getEmail());
                        objMap.put("tags", companyInfoId.getTags());
                        objMap.put("intro", contentStr);
                        objMap.put("handphone_hidden", companyInfoId.getHandphone_hidden());

                        reqMap.put("company", objMap);

                        OkHttpUtilManager.getInstance().post("company", reqMap, new ResultCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                // userType is updated before the detach check, so the global state
                                // switches to 11 even when no activity is left to navigate.
                                ApplicationConst.getInstance().userType = 11;
                                if (getActivity() == null) {
                                    return;
                                }
                                // 完成资料后，根据认证情况跳转
                                ((BaseActivity) getActivity()).hideProgressDialog();

                                // realStatus is read again from the host at response time, not
                                // from when the button was clicked.
                                if (((CompanyInfoEditActivity) getActivity()).realStatus == -1) {// 未认证
                                    // The certification screen is opened and this screen is
                                    // closed, so going back from certification skips this editor.
                                    CompanyRealActivity.show(getActivity(), 1);

                                    getActivity().finish();
                                } else {// 已认证
                                    // Both branches post the same invite/createNew request and
                                    // handle it the same way. The only difference is that a
                                    // companyNone of "1" is first reset to "0".
                                    if ("1".equals(ApplicationConst.getInstance().companyNone)) {
                                        ApplicationConst.getInstance().companyNone = "0";

                                        HashMap<String, Object> reqMap = new HashMap<>();
                                        reqMap.put("SID", ApplicationConst.getInstance().SESSIONID);
                                        reqMap.put("action", "invite");
                                        reqMap.put("do", "createNew");

                                        OkHttpUtilManager.getInstance().post("company", reqMap, new ResultCallback() {
                                            @Override
                                            public void onSuccess(Object data) {
                                                if (getActivity() == null) {
                                                    return;
                                                }
                                                // The target screen comes from
                                                // VersionControl.getRecruitInfo(). The response is
                                                // serialized with GsonUtil.toJson and passed under
                                                // "result_html", together with the type and from
                                                // extras.
                                                Intent intent = new Intent(getActivity(), VersionControl.getRecruitInfo());
                                                intent.putExtra("type", 4003);
                                                intent.putExtra("result_html", GsonUtil.toJson(data));
                                                intent.putExtra("from", 2);
                                                getActivity().startActivity(intent);

                                                getActivity().finish();
                                            }

                                            @Override
                                            public void onFail(String info) {
                                                // failIMDatas runs before the detach check, so it
                                                // runs even when the fragment is gone. Navigation
                                                // then falls back to MainActivity.
                                                InitChatComponent.getInstance().failIMDatas(info, null);
                                                if (getActivity() == null) {
                                                    return;
                                                }
                                                MainActivity.show(getActivity());

                                                getActivity().finish();
                                            }
                                        });
                                    } else {
                                        // The same request as above, sent without changing
                                        // companyNone.
                                        HashMap<String, Object> reqMap = new HashMap<>();
                                        reqMap.put("SID", ApplicationConst.getInstance().SESSIONID);
                                        reqMap.put("action", "invite");
                                        reqMap.put("do", "createNew");

                                        OkHttpUtilManager.getInstance().post("company", reqMap, new ResultCallback() {
                                            @Override
                                            public void onSuccess(Object data) {
                                                if (getActivity() == null) {
                                                    return;
                                                }
                                                Intent intent = new Intent(getActivity(), VersionControl.getRecruitInfo());
                                                intent.putExtra("type", 4003);
                                                intent.putExtra("result_html", GsonUtil.toJson(data));
                                                intent.putExtra("from", 2);
                                                getActivity().startActivity(intent);

                                                getActivity().finish();
                                            }

                                            @Override
                                            public void onFail(String info) {
                                                // Same failure handling as the other branch: report
                                                // through failIMDatas, then open MainActivity if an
                                                // activity is still attached.
                                                InitChatComponent.getInstance().failIMDatas(info, null);
                                                if (getActivity() == null) {
                                                    return;
                                                }
                                                MainActivity.show(getActivity());

                                                getActivity().finish();
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onFail(String info) {
                                // On failure userType stays -11, so the fragment remains in
                                // complete mode and the user can retry. The host's objects already
                                // carry the new intro.
                                if (getActivity() == null) {
                                    return;
                                }
                                ((BaseActivity) getActivity()).hideProgressDialog();
                                HGToast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });
    }
}
