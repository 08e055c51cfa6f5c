/*
 * Shows and edits a company's basic profile. It fills the form from two JSON objects passed as
 * fragment arguments: companyInfo holds display text and companyInfoId holds the values that are
 * submitted. City, business area and employee count come from a city activity and two wheel
 * pickers, and each choice writes its display name into companyInfo and its id into companyInfoId.
 * saveData validates the form, then either hands both objects to the hosting
 * CompanyInfoEditActivity and switches to a TagFragment, or posts companyInfoId to the "company"
 * endpoint and finishes with result 2002. The picker lists must be supplied through newInstance
 * before either picker opens.
 */
package com.cydanex.hgrcwandroid.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.activity.CityChooseActivity;
import com.cydanex.hgrcwandroid.activity.CompanyInfoEditActivity;
import com.cydanex.hgrcwandroid.activity.CompanyPhoneCertificateActivity;
import com.cydanex.hgrcwandroid.adapter.edit.EmailCompanyAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.CompanyInfo;
import com.cydanex.hgrcwandroid.bean.CompanyInfoId;
import com.cydanex.hgrcwandroid.bean.OtherModel;
import com.cydanex.hgrcwandroid.filter.EmojiFilter;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.util.Utils;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.cydanex.hgrcwandroid.view.OnMultiClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 基本信息
 */

public class CompanyBaseFragment extends Fragment implements View.OnClickListener {

    private EditText companyNameEt;                     // 企业名称
    private EditText contactsEt;                        // 联系人
    private EditText phoneEt;                           // 联系电话
    private TextView handPhoneTv;                       // 手机号码
    private EditText addressEt;                         // 详细地址
    private EditText qqEt;                              // qq号码
    private EditText wechatEt;                          // 微信号码
    private RadioButton newRb;                          // 新店
    private RadioButton oldRb;                          // 老店
    private Button nextBtn;
    private TextView saveTv;                            // 保存
    private AutoCompleteTextView autoComp;              // 联系邮箱
    private TextView businessAreaTv;                    // 营业面积
    private TextView employeesTv;                       // 员工人数
    private TextView cityTv;                            // 所在地区
    private ScrollView scrollView;

    /**
     * Holds display text, such as the chosen city, area and employee names. It is serialized back
     * as the "info" extra when a result is returned.
     */
    private CompanyInfo companyInfo;                    // 设置值对象
    /**
     * Holds the submitted form of the data: ids for city, area and employees, plus
     * handphone_hidden as "1" or "0". Its fields are what the save request posts.
     */
    private CompanyInfoId companyInfoId;                // 提交值对象

    private LinearLayout employeesLayout;
    private LinearLayout cityLayout;
    private LinearLayout businessAreaLayout;
    private LinearLayout hiddenPhoneLayout;             // 隐藏手机号码

    /**
     * These lists are plain fields rather than arguments, so only newInstance sets them. A
     * picker's selected index is used directly as an index into them.
     */
    private List<OtherModel> areaList;                  // 营业面积列表
    private List<OtherModel> employeesList;             // 员工人数列表

    /**
     * Each picker is built on first open and reused afterwards.
     */
    private OptionsPickerView<OtherModel> areaPickerView;             // 营业面积选择视图
    private OptionsPickerView<OtherModel> employeesPickerView;        // 员工人数选择视图

    /**
     * Matches one or more characters from the given CJK range, underscore, ASCII letters or
     * digits. For example "A店_1" matches, but "A B" fails because of the space.
     */
    private static String NAMEREG = "^[\\u4e00-\\u9fa5_a-zA-Z0-9]+$";    // 输入中文、英文、数字
    /**
     * Same as NAMEREG but without digits, so a contact name such as "Li2" is rejected.
     */
    private static String CONTACTORREG = "^[\\u4e00-\\u9fa5_a-zA-Z]+$";  // 中文或英文
    private static String CONTACTORREG_HAN = "^[\\u4e00-\\u9fa5]+$";    // 中文
    /**
     * Needs an area code of 2 to 4 digits, a hyphen, and a 7 or 8 digit number whose first digit
     * is 2 to 9, with an optional "-" plus 1 to 6 digit extension. "010-62345678-12" matches,
     * while "010-12345678" fails because the local part starts with 1.
     */
    private static String LANDLINEREG = "^[0-9]{2,4}-[2-9][0-9]{6,7}(-[0-9]{1,6})?+$";
    /**
     * Accepts exactly 11 digits whose first digit is 1.
     */
    private static String PHONEREG = "^1[0-9]{10}+$";
    private static String EMAILREG = "^[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+$";

    /**
     * args must carry the "info" and "infoid" JSON strings that setContentToView parses. The two
     * lists feed the business-area and employee pickers.
     */
    public static CompanyBaseFragment newInstance(Bundle args, List<OtherModel> areaList,
                                                  List<OtherModel> employeesList){
        CompanyBaseFragment fragment = new CompanyBaseFragment();
        fragment.setArguments(args);
        fragment.areaList = areaList;
        fragment.employeesList = employeesList;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_companybase, container, false);
        setupViews(view);
        return view;
    }

    /**
     * Order matters. initToolbar finds saveTv before initView sets its visibility, and initView
     * finds the views that setContentToView fills. Listeners are attached last, so the initial
     * text from JSON does not pass through the contact and email TextWatchers.
     */
    private void setupViews(View view){

        initToolbar(view);
        initView(view);
        setContentToView();
        addListener();
    }

    /**
     * The host is cast to AppCompatActivity for the action bar, and the navigation click casts it
     * to CompanyInfoEditActivity. The fragment therefore only works inside that activity.
     */
    private void initToolbar(View view){

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        TextView titleTv = (TextView) view.findViewById(R.id.toolbar_title);
        titleTv.setText("");
        saveTv = (TextView) view.findViewById(R.id.tv_save);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar()
                .setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CompanyInfoEditActivity)getActivity()).onBackPressed();
            }
        });
    }

    protected void initView(View view){
        companyNameEt = (EditText) view.findViewById(R.id.et_company_name);
        contactsEt = (EditText) view.findViewById(R.id.et_contacts);
        phoneEt = (EditText) view.findViewById(R.id.et_phone);
        handPhoneTv = (TextView) view.findViewById(R.id.tv_hand_phone);
        addressEt = (EditText) view.findViewById(R.id.et_address);
        // setFilters replaces the whole filter array, so any filter set earlier on this field is
        // dropped. The same applies to the WeChat field below.
        addressEt.setFilters(new InputFilter[]{new EmojiFilter()});
        qqEt = (EditText) view.findViewById(R.id.et_qq);
        wechatEt = (EditText) view.findViewById(R.id.et_wechat);
        wechatEt.setFilters(new InputFilter[]{new EmojiFilter()});
        newRb = (RadioButton) view.findViewById(R.id.rb_new);
        oldRb = (RadioButton) view.findViewById(R.id.rb_old);
        nextBtn = (Button)view.findViewById(R.id.btn_next);
        autoComp = (AutoCompleteTextView) view.findViewById(R.id.et_email_auto);
        EmailCompanyAdapter languageAdapter = new EmailCompanyAdapter(getContext());
        autoComp.setAdapter(languageAdapter);

        // userType 11 shows only the toolbar save text and -11 shows only the next button. Any
        // other value leaves both as the layout defines them.
        if (ApplicationConst.getInstance().userType == 11) {
            saveTv.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.GONE);
        }else if (ApplicationConst.getInstance().userType == -11){
            saveTv.setVisibility(View.GONE);
            nextBtn.setVisibility(View.VISIBLE);
        }

        businessAreaTv = (TextView) view.findViewById(R.id.tv_business_area);
        employeesTv = (TextView) view.findViewById(R.id.tv_employees);
        cityTv = (TextView) view.findViewById(R.id.tv_city);
        cityLayout = (LinearLayout) view.findViewById(R.id.layout_city);
        businessAreaLayout = (LinearLayout) view.findViewById(R.id.layout_business_area);
        employeesLayout = (LinearLayout) view.findViewById(R.id.layout_employees);
        hiddenPhoneLayout = (LinearLayout) view.findViewById(R.id.layout_hidden_phone);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
    }

    protected void setContentToView(){

        // Both parsed objects are used directly below, so both keys must be present and parse to
        // objects.
        Bundle bundle = getArguments();
        String companyInfoStr = bundle.getString("info");
        companyInfo = GsonUtil.fromJson(companyInfoStr, CompanyInfo.class);
        String companyInfoIdStr = bundle.getString("infoid");
        companyInfoId = GsonUtil.fromJson(companyInfoIdStr, CompanyInfoId.class);

        // A stored company name is shown and locked. Because saveData only applies NAMEREG while
        // the field is enabled, a locked name skips that format check.
        if (!TextUtils.isEmpty(companyInfo.getCompany_name())){
            companyNameEt.setText(companyInfo.getCompany_name());
            companyNameEt.setEnabled(false);
        }
        contactsEt.setText(companyInfo.getContacter());
        phoneEt.setText(companyInfo.getPhone());
        handPhoneTv.setText(companyInfoId.getHandphone());
        autoComp.setText(companyInfo.getEmail());
        addressEt.setText(companyInfo.getAddress());
        qqEt.setText(companyInfo.getQq());
        wechatEt.setText(companyInfo.getWechat());
        businessAreaTv.setText(companyInfo.getBusiness_area());
        employeesTv.setText(companyInfo.getEmployees());
        cityTv.setText(companyInfo.getCity());

        // equals is called on the stored value, so business_conditions must be non-null. Any value
        // other than 新店 or 老店 leaves both radio buttons unchecked.
        if (companyInfo.getBusiness_conditions().equals("新店")){
            newRb.setChecked(true);
        }else if (companyInfo.getBusiness_conditions().equals("老店")){
            oldRb.setChecked(true);
        }

        // Only "0" means the phone is shown; any other value, including null, selects the layout.
        // The layout's selected state stores the flag until saveData turns it back into "1" or
        // "0".
        if ("0".equals(companyInfoId.getHandphone_hidden())){
            hiddenPhoneLayout.setSelected(false);
        }else{
            hiddenPhoneLayout.setSelected(true);
        }
    }

    /**
     * The area, employee and city rows, the phone text and the hide-phone row all go to this
     * fragment's onClick. Next and save both call saveData and differ only in hasNext.
     */
    protected void addListener(){
        businessAreaLayout.setOnClickListener(this);
        employeesLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        handPhoneTv.setOnClickListener(this);
        hiddenPhoneLayout.setOnClickListener(this);
        nextBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                saveData(true); // 保存信息
            }
        });
        saveTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                saveData(false);
            }
        });
        // The radio buttons write the business condition into both objects at once, because
        // saveData copies text fields but never reads these buttons.
        newRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                companyInfo.setBusiness_conditions("新店");
                companyInfoId.setBusiness_conditions("新店");
            }
        });
        oldRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                companyInfo.setBusiness_conditions("老店");
                companyInfoId.setBusiness_conditions("老店");
            }
        });

        //autoComp去空格
        autoComp.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes every space and keeps the caret inside the new text. For "a b" with the
                // caret at 3, the text becomes "ab" of length 2, so the caret is clamped to 2. The
                // setText call fires this watcher again, but the new text has no space, so nothing
                // more happens.
                if (s != null && s.toString().indexOf(" ") != -1) {
                    int inputPositon = autoComp.getSelectionEnd();
                    String trimedStr = s.toString().replaceAll(" ", "");
                    autoComp.setText(trimedStr);
                    int totalLength = autoComp.getText().length();
                    int index = inputPositon > totalLength ? totalLength :inputPositon;
                    autoComp.setSelection(index);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        autoComp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The y value is larger than any likely content height. ScrollView clamps
                    // scrollTo to its maximum, so this scrolls to the bottom and keeps the email
                    // field and its suggestions in view.
                    scrollView.scrollTo(0, 10000);
                }
            }
        });
        // 联系人emoji输入监听
        contactsEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When Utils.checkString16 returns a non-empty string, it replaces the field text
                // and the caret moves to the end. setText fires this watcher again with the new
                // text, so the replacement is checked once more.
                String str = Utils.checkString16(s.toString(), "");
                if (!TextUtils.isEmpty(str)){
                    contactsEt.setText(str);
                    contactsEt.setSelection(str.length());
                }
            }
        });
    }

    // 保存基本信息
    private void saveData(final Boolean hasNext){
        // Checks run top to bottom and stop at the first failure with a single toast. Emptiness
        // checks come first, then format checks. Only some failures move focus, and the
        // picker-backed fields cannot take typed input.
        if (TextUtils.isEmpty(companyNameEt.getText().toString())) {
            HGToast.makeText(getActivity(), "请输入企业名称", Toast.LENGTH_SHORT).show();
            companyNameEt.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(cityTv.getText().toString())) {
            HGToast.makeText(getActivity(), "请选择所在地区", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(addressEt.getText().toString())) {
            HGToast.makeText(getActivity(), "请填写详细地址", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(contactsEt.getText().toString())) {
            HGToast.makeText(getActivity(), "请输入联系人姓名", Toast.LENGTH_SHORT).show();
            contactsEt.requestFocus();
            return;
        }
        // Length counts UTF-16 chars, so any one-character name is rejected while two characters
        // pass.
        if (contactsEt.getText().length() < 2) {
            HGToast.makeText(getActivity(), "联系人姓名太短", Toast.LENGTH_SHORT).show();
            contactsEt.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(phoneEt.getText().toString())) {
            HGToast.makeText(getActivity(), "请输入联系电话", Toast.LENGTH_SHORT).show();
            phoneEt.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(handPhoneTv.getText().toString())) {
            HGToast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
            handPhoneTv.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(autoComp.getText().toString())) {
            HGToast.makeText(getActivity(), "请输入联系邮箱", Toast.LENGTH_SHORT).show();
            autoComp.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(businessAreaTv.getText().toString())) {
            HGToast.makeText(getActivity(), "请选择营业面积", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(employeesTv.getText().toString())) {
            HGToast.makeText(getActivity(), "请选择员工人数", Toast.LENGTH_SHORT).show();
            return;
        }

        // 正则匹配
        if (companyNameEt.isEnabled()&&!Pattern.matches(NAMEREG, companyNameEt.getText().toString())) {
            HGToast.makeText(getContext(), "企业名称只允许输入中文、英文或数字", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Pattern.matches(CONTACTORREG, contactsEt.getText().toString())) {
            HGToast.makeText(getContext(), "联系人只允许输入中文和英文", Toast.LENGTH_SHORT).show();
            return;
        }
        // A non-empty result from Utils.checkString16 on the contact name stops saving here
        // without a toast.
        String str = Utils.checkString16(contactsEt.getText().toString(), "");
        if (!TextUtils.isEmpty(str)){
            return;
        }
        // The phone is accepted if either the landline or the mobile pattern matches. For example,
        // "010-62345678" passes through the first pattern.
        if (!Pattern.matches(LANDLINEREG, phoneEt.getText().toString())
                && !Pattern.matches(PHONEREG, phoneEt.getText().toString())) {
            HGToast.makeText(getContext(), "联系电话请填写“区号-座机或手机号”", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!Pattern.matches(EMAILREG, autoComp.getText().toString())) {
            HGToast.makeText(getActivity(), "请输入正确的联系邮箱", Toast.LENGTH_SHORT).show();
            return;
        }
        // QQ is optional. If present, it is read as a number and must lie strictly between 10000
        // and 99999999999, so "10000" is rejected and "10001" is accepted.
        String qq = qqEt.getText().toString();
        if (!TextUtils.isEmpty(qq)){
            if (Double.parseDouble(qq) <= 10000 || Double.parseDouble(qq) >= 99999999999d) {
                HGToast.makeText(getActivity(), "请输入正确的qq号码", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // 设置实体类数据
        if (hiddenPhoneLayout.isSelected()){
            companyInfoId.setHandphone_hidden("1");
        }else{
            companyInfoId.setHandphone_hidden("0");
        }
        // Only the typed fields are copied here, into both objects. City, area, employees and
        // business condition were already written by the picker, radio and activity-result
        // handlers.
        companyInfo.setCompany_name(companyNameEt.getText().toString());
        companyInfoId.setCompany_name(companyNameEt.getText().toString());
        companyInfo.setContacter(contactsEt.getText().toString());
        companyInfoId.setContacter(contactsEt.getText().toString());
        companyInfo.setPhone(phoneEt.getText().toString());
        companyInfoId.setPhone(phoneEt.getText().toString());
        companyInfo.setHandphone(handPhoneTv.getText().toString());
        companyInfoId.setHandphone(handPhoneTv.getText().toString());
        companyInfo.setEmail(autoComp.getText().toString());
        companyInfoId.setEmail(autoComp.getText().toString());
        companyInfo.setAddress(addressEt.getText().toString());
        companyInfoId.setAddress(addressEt.getText().toString());
        companyInfo.setQq(qqEt.getText().toString());
        companyInfoId.setQq(qqEt.getText().toString());
        companyInfo.setWechat(wechatEt.getText().toString());
        companyInfoId.setWechat(wechatEt.getText().toString());

        // 下一步
        if (hasNext){

            CompanyInfoEditActivity editActivity = (CompanyInfoEditActivity)getActivity();
            // 更新对象
            editActivity.companyInfo=companyInfo;
            editActivity.companyInfoId = companyInfoId;

            Fragment currentFragment = editActivity.currentFragment;
            String tag = "tag";
            Fragment tagFragment = getActivity().getSupportFragmentManager()
                    .findFragmentByTag(tag);
            FragmentTransaction transaction;
            if (tagFragment == null){
                TagFragment fragment = TagFragment
                        .newInstance(editActivity.otherDatas.getTags().getCompany(),null,5001);
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.hide(currentFragment)
                        .add(R.id.companyInfo_content, fragment, tag).commit();
                // The activity's currentFragment is updated so the next switch hides the fragment
                // that is now visible.
                editActivity.currentFragment = fragment;
            }else{
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.hide(currentFragment).show(tagFragment).commit();
                editActivity.currentFragment = tagFragment;
            }
        }else{
            ((BaseActivity)getActivity()).showProgressDialog();

            // The request carries the session id, action "profile" and do "edit", and nests the
            // company fields under "company". Values come from companyInfoId, so city, area and
            // employees are sent as ids. The shoot amounts and camera pass through unchanged from
            // the arguments.
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("SID", ApplicationConst.getInstance().SESSIONID);
            paramsMap.put("action", "profile");
            paramsMap.put("do", "edit");
            Map<String, Object> companyMap = new HashMap<>();
            companyMap.put("company_name", companyInfoId.getCompany_name());
            companyMap.put("city", companyInfoId.getCity());
            companyMap.put("business_area", companyInfoId.getBusiness_area());
            companyMap.put("employees", companyInfoId.getEmployees());
            companyMap.put("business_conditions", companyInfoId.getBusiness_conditions());
            companyMap.put("off_shoot_amount", companyInfoId.getOff_shoot_amount());
            companyMap.put("busy_shoot_amount", companyInfoId.getBusy_shoot_amount());
            companyMap.put("camera", companyInfoId.getCamera());
            companyMap.put("address", companyInfoId.getAddress());
            companyMap.put("contacter", companyInfoId.getContacter());
            companyMap.put("phone", companyInfoId.getPhone());
            companyMap.put("handphone", companyInfoId.getHandphone());
            companyMap.put("qq", companyInfoId.getQq());
            companyMap.put("wechat", companyInfoId.getWechat());
            companyMap.put("email", companyInfoId.getEmail());
            companyMap.put("handphone_hidden", companyInfoId.getHandphone_hidden());
            paramsMap.put("company", companyMap);

            OkHttpUtilManager.getInstance().post("company", paramsMap, new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    // The success payload is treated as a message string. Both objects are written
                    // as JSON onto the activity's own intent and returned with result 2002 before
                    // the activity finishes.
                    HGToast.makeText(getActivity(), (String)o, Toast.LENGTH_SHORT).show();
                    ((BaseActivity)getActivity()).hideProgressDialog();
                    Intent intent = getActivity().getIntent();
                    intent.putExtra("info", GsonUtil.toJson(companyInfo));
                    intent.putExtra("infoid", GsonUtil.toJson(companyInfoId));
                    getActivity().setResult(2002,intent);
                    getActivity().finish();
                }

                @Override
                public void onFail(String string) {
                    ((BaseActivity)getActivity()).hideProgressDialog();
                    HGToast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the rows and the phone text registered in addListener.
        switch (v.getId()){
            case R.id.layout_city:  // 所在地区
                Intent cityIntent = new Intent(getActivity(), CityChooseActivity.class);
                // cityType 2 is passed to the city chooser. Its reply comes back to
                // onActivityResult under request 1004 and result 1005.
                cityIntent.putExtra("cityType", 2);
                startActivityForResult(cityIntent, 1004);
                break;
            case R.id.layout_business_area: // 营业面积
                showBusinessAreaDialog();
                break;
            case R.id.layout_employees: // 员工人数
                showEmployeesDialog();
                break;
            case R.id.layout_hidden_phone: // 是否隐藏手机号码
                // Flips the selected state of the row, which is the only place the hide-phone flag
                // lives until saveData.
                if (hiddenPhoneLayout.isSelected()){
                    hiddenPhoneLayout.setSelected(false);
                }else{
                    hiddenPhoneLayout.setSelected(true);
                }
                break;
            case R.id.tv_hand_phone: // 更换手机号码
                // First asks the server through action "handReal" whether the phone is bound, then
                // opens the certificate screen with that state and the current phone.
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("SID", ApplicationConst.getInstance().SESSIONID);
                paramsMap.put("action", "handReal");

                OkHttpUtilManager.getInstance().post("company", paramsMap, new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        Map<String, Object> map = (Map<String, Object>) o;
                        // Boolean.valueOf yields true only for "true", ignoring case; any other
                        // text gives false. The map must contain "state", since toString is called
                        // on it.
                        boolean isBind = Boolean.valueOf(map.get("state").toString());
                        Intent intent = new Intent(getActivity(), CompanyPhoneCertificateActivity.class);
                        intent.putExtra("is_bind", isBind);
                        intent.putExtra("phone", handPhoneTv.getText().toString());
                        // The new phone returns through onActivityResult under request 3005 and
                        // result 3012.
                        startActivityForResult(intent, 3005);
                    }

                    @Override
                    public void onFail(String string) {
                        HGToast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    // 营业面积view
    private void showBusinessAreaDialog(){
        // The picker is built once, on first use, and later clicks reuse it with its last
        // selection.
        if (areaPickerView == null) {
            initBusinessAreaPickerView();
        }
        areaPickerView.show();
    }

    private void initBusinessAreaPickerView(){

        // options1 indexes areaList directly. The name goes to the text view and companyInfo, and
        // the id is stored as a string in companyInfoId, so 12 becomes "12".
        areaPickerView = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                OtherModel area = areaList.get(options1);
                businessAreaTv.setText(area.getName());
                companyInfo.setBusiness_area(area.getName());
                companyInfoId.setBusiness_area("" + area.getId());
            }
        }).setLayoutRes(R.layout.dialog_picker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                Button cancelBtn = (Button) v.findViewById(R.id.btn_cancel);
                Button confirmBtn = (Button) v.findViewById(R.id.btn_confirm);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        areaPickerView.dismiss();
                    }
                });
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        areaPickerView.returnData();
                        areaPickerView.dismiss();
                    }
                });
            }
        })
                .isDialog(true)
                .setItemVisibleCount(5) //Optional
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();

        areaPickerView.setPicker(areaList);

        // The layout and window adjustments run only when the picker returns a dialog.
        Dialog mDialog = areaPickerView.getDialog();
        if (mDialog != null) {

            // Makes the container full width, wrapping its height, at the bottom. Together with
            // the window settings below, this turns the picker into a full-width bottom sheet with
            // a light dim.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            areaPickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
                attributes.width = PublicTools.getScreenWidth(getActivity());
                dialogWindow.setAttributes(attributes);
                dialogWindow.setWindowAnimations(R.style.action_sheet_style);  //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);   //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.2f);
            }
        }
    }

    /**
     * Mirrors showBusinessAreaDialog for employee count.
     */
    private void showEmployeesDialog(){
        if (employeesPickerView == null) {
            initEmployeesPickerView();
        }
        employeesPickerView.show();
    }

    /**
     * Same setup as the business-area picker, except the selection indexes employeesList and
     * writes the employees fields.
     */
    private void initEmployeesPickerView(){

        employeesPickerView = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                OtherModel employees = employeesList.get(options1);
                employeesTv.setText(employees.getName());
                companyInfo.setEmployees(employees.getName());
                companyInfoId.setEmployees("" + employees.getId());
            }
        }).setLayoutRes(R.layout.dialog_picker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                Button cancelBtn = (Button) v.findViewById(R.id.btn_cancel);
                Button confirmBtn = (Button) v.findViewById(R.id.btn_confirm);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        employeesPickerView.dismiss();
                    }
                });
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        employeesPickerView.returnData();
                        employeesPickerView.dismiss();
                    }
                });
            }
        })
                .isDialog(true)
                .setItemVisibleCount(5) //Optional
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();

        employeesPickerView.setPicker(employeesList);

        Dialog mDialog = employeesPickerView.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            employeesPickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
                attributes.width = PublicTools.getScreenWidth(getActivity());
                dialogWindow.setAttributes(attributes);
                dialogWindow.setWindowAnimations(R.style.action_sheet_style);  //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);   //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.2f);
            }
        }
    }

    /**
     * Only two request and result pairs are handled, and any other combination is ignored. The
     * city reply supplies both a name and an id.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode==1004&&resultCode==1005){
            cityTv.setText(data.getStringExtra("city"));
            companyInfo.setCity(data.getStringExtra("city"));
            companyInfoId.setCity(data.getStringExtra("cityId"));
        }else if (requestCode==3005&&resultCode==3012){
            handPhoneTv.setText(data.getStringExtra("phone"));
            companyInfo.setHandphone(data.getStringExtra("phone"));
            companyInfoId.setHandphone(data.getStringExtra("phone"));

            Intent intent = getActivity().getIntent();
            intent.putExtra("info", GsonUtil.toJson(companyInfo));
            intent.putExtra("infoid", GsonUtil.toJson(companyInfoId));
            getActivity().setResult(2002,intent);
        }
        // super is called after the handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
