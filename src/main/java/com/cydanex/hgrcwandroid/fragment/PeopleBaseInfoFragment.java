/*
 * Edits a person's basic profile (name, sex, birthday, work experience, education, native place,
 * residence) and uploads a weixin QR-code image. The arguments bundle supplies JSON for a
 * PeopleInfo, which holds display text, and a PeopleViewId, which holds the ids and codes sent to
 * the server. Views are filled from both, and every picker or city result writes to both so they
 * stay in step. saveDatas validates the form and posts it. On success it either hands off to the
 * job-intention fragment inside the host PeopleInfoEditActivity, or returns the data as an
 * activity result and finishes. The image path runs through permission check, gallery pick,
 * rotation fix, square crop, compression and upload.
 */
package com.cydanex.hgrcwandroid.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.activity.CityChooseActivity;
import com.cydanex.hgrcwandroid.activity.PeopleInfoEditActivity;
import com.cydanex.hgrcwandroid.activity.PeoplePhoneCertificateActivity;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.OtherModel;
import com.cydanex.hgrcwandroid.bean.PeopleInfo;
import com.cydanex.hgrcwandroid.bean.PeopleView;
import com.cydanex.hgrcwandroid.bean.PeopleViewId;
import com.cydanex.hgrcwandroid.extension.ContextExtensionKt;
import com.cydanex.hgrcwandroid.util.GalleryUtil;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGImageUtils;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.PhotoBitmapUtils;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.util.Utils;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.cydanex.hgrcwandroid.view.OnMultiClickListener;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.OnCompressListener;

/**
 * 基本信息填写
 */

public class PeopleBaseInfoFragment extends Fragment implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks{

    /**
     * One or more characters, each a CJK ideograph in U+4E00..U+9FA5, an underscore or an ASCII
     * letter. saveDatas uses it, so "Tom" passes, while "Tom Li" (space) and "Tom1" (digit) fail.
     */
    private static String NAMEREG = "^[\\u4e00-\\u9fa5_a-zA-Z]+$";
    /**
     * Matches strings made only of ideographs from the same U+4E00..U+9FA5 range, with no letters
     * or underscore allowed.
     */
    private static String CONTACTORREG_HAN = "^[\\u4e00-\\u9fa5]+$";
    private EditText nameEt;
    private LinearLayout manLayout;
    private LinearLayout womanLayout;
    private LinearLayout birthdayLayout;
    private TextView birthdayTv;
    private LinearLayout workExperienceLayout;
    private TextView workExperienceTv;
    private LinearLayout contactPhoneLayout;
    private TextView phoneTv;
    private LinearLayout eduLayout;
    private TextView eduTv;
    private LinearLayout nativePlaceLayout;
    private TextView nativePlaceTv;
    private LinearLayout placeOfAbodeLayout;
    private TextView placeOfAbodeTv;
    //保存按钮
    private TextView saveTv;
    //下一步按钮
    private Button nextBtn;

    /**
     * The three pickers are built lazily the first time they are shown and then reused. Their
     * selection listeners close over peopleInfo and peopleViewId, which are set in
     * setContentToView.
     */
    private OptionsPickerView<OtherModel> experiencePickerView;
    private OptionsPickerView<OtherModel> eduPickerView;
    /**
     * Picker option positions index straight into these lists, so the order given to setPicker
     * must match the order read back in the listeners.
     */
    private List<OtherModel> eduList;
    private List<OtherModel> experienceList;
    private TimePickerView birthdayPickerView;

    //选择城市使用
    private int currentCityType = -1;

    /**
     * Server-side view of the profile: sex as "1"/"2", education and experience ids, and city ids.
     * saveDatas builds its request only from this object.
     */
    private PeopleViewId peopleViewId;
    /**
     * Display-side view of the profile, with Chinese sex labels, names of education and
     * experience, and city names. It is handed on to the next fragment or back to the caller as
     * JSON.
     */
    private PeopleInfo peopleInfo;
    /**
     * Raw weixin value from the arguments. setWxView shows the empty state for null or a List and
     * reads a Map as an existing record.
     */
    private Object weixin;

    //微信二维码
    @BindView(R.id.wx_img)
    ImageView wxImg;
    @BindView(R.id.wx_state_img)
    ImageView wxStateImg;
    @BindView(R.id.wx_state_tv)
    TextView wxStateTv;
    @BindView(R.id.tv_wx_des)
    TextView tvWxDes;
    @BindView(R.id.clear_wx_img)
    ImageView clearWxImg;
    @BindView(R.id.wx_state_rel)
    RelativeLayout wxStateRel;
    @BindView(R.id.wx_img_rel)
    RelativeLayout wxImgRel;

    private static final int PERMISSION_STORAGE_CODE = 1001;

    /**
     * Both storage permissions must be held before the gallery is opened; pickWxImage checks them
     * together.
     */
    String[] storagePermission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The caller's bundle must be non-null and already carry "name", "info", "infoid" and
     * "weixin". The lists must be Serializable at runtime, or the casts below throw
     * ClassCastException.
     */
    public static PeopleBaseInfoFragment newInstance(Bundle arguments,
                                                     List<OtherModel> eduList,
                                                     List<OtherModel> experienceList,
                                                     Object weixin) {
        PeopleBaseInfoFragment fragment = new PeopleBaseInfoFragment();
        fragment.setArguments(arguments);
        // The two lists go into the Bundle too (weixin is in it already), so that a fragment the
        // system re-creates from its arguments has them again in onCreate.
        arguments.putSerializable("eduList", (Serializable) eduList);
        arguments.putSerializable("experienceList", (Serializable) experienceList);
        // These direct assignments are replaced in onCreate, which reads the same values back out
        // of the arguments.
        fragment.eduList = eduList;
        fragment.experienceList = experienceList;
        fragment.weixin = weixin;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values from the arguments always win over the fields set in newInstance, so a fragment
        // re-created by the system behaves the same. A missing "weixin" key gives null, which
        // setWxView treats as no QR code.
        eduList = (List<OtherModel>) getArguments().getSerializable("eduList");
        experienceList = (List<OtherModel>) getArguments().getSerializable("experienceList");
        weixin = getArguments().getSerializable("weixin");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife binding must happen before setupViews, because setWxView and addListener use
        // the @BindView fields.
        View view = inflater.inflate(R.layout.fragment_people_base_info,container,false);
        ButterKnife.bind(this,view);
        setupViews(view);
        return view;
    }

    /**
     * Order matters: initToolbar finds saveTv, which initView then shows or hides.
     * setContentToView needs the views found. addListener runs last, so filling nameEt does not go
     * through the name TextWatcher.
     */
    private void setupViews(View view) {
        initToolbar(view);
        initView(view);
        setContentToView();
        setWxView();
        addListener();
    }

    /**
     * Three states: no QR code shows the add prompt; a Map whose "weixin_status" is not the String
     * "1" shows the refused prompt; otherwise the image URL is loaded. A non-String status, such
     * as the number 1, does not equal "1" and lands in the refused branch. A weixin of any other
     * type leaves both containers as the layout set them.
     */
    private void setWxView() {
        //如果无二维码
        if (weixin == null || weixin instanceof List) {
            wxImgRel.setVisibility(View.GONE);
            wxStateRel.setVisibility(View.VISIBLE);
            wxStateImg.setImageResource(R.drawable.add_wx_icon);
            wxStateTv.setText("微信二维码");
        } else if (weixin instanceof Map) {
            Map weixinMap = (Map) weixin;
            if (!"1".equals(weixinMap.get("weixin_status"))) {
                wxImgRel.setVisibility(View.GONE);
                wxStateRel.setVisibility(View.VISIBLE);
                wxStateImg.setImageResource(R.drawable.wx_refuse_icon);
                wxStateTv.setText("审核未通过");
                tvWxDes.setText("好多消息好多消息");
            } else {
                wxImgRel.setVisibility(View.VISIBLE);
                wxStateRel.setVisibility(View.GONE);
                // "weixinimgUrl" must hold a String or be null, since the cast runs before Glide
                // sees the value.
                Glide.with(getActivity()).load((String) weixinMap.get("weixinimgUrl")).into(wxImg);
            }
        }
    }

    /**
     * Installs the fragment's toolbar as the host's action bar with the default title hidden. The
     * back arrow delegates to the host's onBackPressed, so the host must be a
     * PeopleInfoEditActivity.
     */
    private void initToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView titleTv = view.findViewById(R.id.toolbar_title);
        titleTv.setText("");
        // saveTv sits in the toolbar layout, so it is looked up here rather than in initView.
        saveTv = view.findViewById(R.id.tv_save);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PeopleInfoEditActivity)getActivity()).onBackPressed();
            }
        });
    }

    /**
     * Finds the form views. It relies on initToolbar having already set saveTv.
     */
    protected void initView(View view) {
        nameEt = view.findViewById(R.id.et_name);
        womanLayout = view.findViewById(R.id.layout_woman);
        manLayout = view.findViewById(R.id.layout_man);
        birthdayLayout = view.findViewById(R.id.layout_birthday);
        birthdayTv = view.findViewById(R.id.tv_birthday);
        workExperienceLayout = view.findViewById(R.id.layout_work_experience);
        workExperienceTv = view.findViewById(R.id.tv_work_experience);
        nextBtn = view.findViewById(R.id.btn_next);
        phoneTv = view.findViewById(R.id.tv_phone);
        contactPhoneLayout = view.findViewById(R.id.layout_contact_phone);
        //userType为12时显示保存按钮，隐藏下一步按钮
        //userType为-12时显示下一步按钮，隐藏保存按钮
        if (ApplicationConst.getInstance().userType == 12) {
            // When userType is neither 12 nor -12, neither branch runs, and both buttons keep the
            // visibility set in the layout XML.
            saveTv.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.GONE);
        }else if (ApplicationConst.getInstance().userType == -12) {
            saveTv.setVisibility(View.GONE);
            nextBtn.setVisibility(View.VISIBLE);
        }
        eduLayout = view.findViewById(R.id.layout_edu);
        eduTv = view.findViewById(R.id.tv_edu);
        nativePlaceLayout = view.findViewById(R.id.layout_native_place);
        nativePlaceTv = view.findViewById(R.id.tv_native_place);
        placeOfAbodeLayout = view.findViewById(R.id.layout_place_of_abode);
        placeOfAbodeTv = view.findViewById(R.id.tv_place_of_abode);
    }

    /**
     * "info" and "infoid" must be valid JSON for their classes, and getNo_edit() must be non-null,
     * or this method throws while the view is being created.
     */
    protected void setContentToView() {
        Bundle bundle = getArguments();
        nameEt.setText(bundle.getString("name"));
        peopleInfo = GsonUtil.fromJson(bundle.getString("info"),PeopleInfo.class);
        peopleViewId = GsonUtil.fromJson(bundle.getString("infoid"),PeopleViewId.class);
        // If "realname" is in the no-edit set, the name is greyed out and cannot be edited, but it
        // is still validated and sent by saveDatas.
        if (peopleViewId.getNo_edit().contains("realname")) {
            nameEt.setTextColor(ContextCompat.getColor(getContext(),R.color.nined));
            nameEt.setEnabled(false);
        }
        phoneTv.setText(peopleViewId.getHandphone());
        nameEt.setText(peopleViewId.getRealname());
        // A sex value other than the two labels leaves both layouts unselected; saveDatas then
        // keeps the loaded sex unchanged.
        if ("男".equals(peopleInfo.getSex())) {
            manLayout.setSelected(true);
            womanLayout.setSelected(false);
        } else if ("女".equals(peopleInfo.getSex())) {
            manLayout.setSelected(false);
            womanLayout.setSelected(true);
        }
        birthdayTv.setText(peopleInfo.getBrithday());
        workExperienceTv.setText(peopleInfo.getWork());
        eduTv.setText(peopleInfo.getEdu());
        nativePlaceTv.setText(peopleInfo.getOrigo());
        placeOfAbodeTv.setText(peopleInfo.getSeat());

    }

    /**
     * The sex layouts act as a two-way radio pair through the selected state, which saveDatas
     * reads back. The other rows go through this fragment's onClick.
     */
    protected void addListener() {
        manLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContextExtensionKt.hideSoftKeyboard(getActivity());
                nameEt.clearFocus();
                manLayout.setSelected(true);
                womanLayout.setSelected(false);
            }
        });
        womanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContextExtensionKt.hideSoftKeyboard(getActivity());
                nameEt.clearFocus();
                manLayout.setSelected(false);
                womanLayout.setSelected(true);
            }
        });
        birthdayLayout.setOnClickListener(this);
        workExperienceLayout.setOnClickListener(this);
        eduLayout.setOnClickListener(this);
        nativePlaceLayout.setOnClickListener(this);
        placeOfAbodeLayout.setOnClickListener(this);
        contactPhoneLayout.setOnClickListener(this);

        wxStateRel.setOnClickListener(this);
        wxImgRel.setOnClickListener(this);
        clearWxImg.setOnClickListener(this);

        // Save posts with hasNext false, then returns to the caller. Next posts with hasNext true,
        // then moves to the job-intention step.
        saveTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                saveDatas(false);
            }
        });
        nextBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                saveDatas(true);
            }
        });

        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When checkString16 returns a non-empty string, the field is rewritten with it
                // and the cursor moved to the end. setText fires this watcher again, and the
                // rewriting stops once checkString16 returns empty for the new text.
                String name = Utils.checkString16(s.toString(),"姓名最多输入8个中文或16个英文");
                if (!TextUtils.isEmpty(name)) {
                    nameEt.setText(name);
                    nameEt.setSelection(name.length());
                }
            }
        });

    }

    /**
     * Checks run in order and stop at the first failure: empty name, name shorter than 2
     * characters, no birthday, no work experience, NAMEREG, then the length rule. For example, "A"
     * stops at the length check and "Tom1" at the regex. Education and both cities are not
     * required.
     */
    protected void saveDatas(final boolean hasNext) {
        if (TextUtils.isEmpty(nameEt.getText().toString())) {
            HGToast.makeText(getActivity(),"请输入真实姓名",Toast.LENGTH_SHORT).show();
            return;
        }
        if (nameEt.getText().length() < 2) {
            HGToast.makeText(getActivity(),"您的真实姓名太短",Toast.LENGTH_SHORT).show();
            nameEt.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(birthdayTv.getText().toString())) {
            HGToast.makeText(getActivity(),"请选择出生日期",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(workExperienceTv.getText().toString())) {
            HGToast.makeText(getActivity(),"请选择工作经验",Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Pattern.matches(NAMEREG,nameEt.getText().toString())) {
            HGToast.makeText(getContext(),"姓名只允许输入中文和英文",Toast.LENGTH_SHORT).show();
            return;
        }
        // A non-empty result here means the name breaks the length rule. The save is abandoned
        // without a toast of its own.
        if (!TextUtils.isEmpty(Utils.checkString16(nameEt.getText().toString(),"姓名最多输入8个中文或16个英文"))) {
            return;
        }
        ContextExtensionKt.hideSoftKeyboard(getActivity());
        nameEt.clearFocus();
        // Only the name and sex are copied from the views here. Birthday, education, experience
        // and cities were already written into peopleViewId by the pickers and the city result.
        peopleViewId.setRealname(nameEt.getText().toString());
        // If neither layout is selected, both objects keep the sex they were loaded with.
        if (manLayout.isSelected()) {
            peopleInfo.setSex("男");
            peopleViewId.setSex("1");
        } else if (womanLayout.isSelected()) {
            peopleInfo.setSex("女");
            peopleViewId.setSex("2");
        }
        // Request shape: SID, action=profile, and do=edit3 with type=1 when continuing, otherwise
        // do=edit. The nested "people" map holds the seven profile fields, taken from
        // peopleViewId.
        HashMap<String, Object> params = new HashMap<>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("action", "profile");
        Map<String, Object> itemMap = new HashMap<>();
        if (hasNext) {
            params.put("type","1");
            params.put("do", "edit3");
        } else {
            params.put("do","edit");
        }
        itemMap.put("realname",peopleViewId.getRealname());
        itemMap.put("sex",peopleViewId.getSex());
        itemMap.put("brithday",peopleViewId.getBrithday());
        itemMap.put("edu",peopleViewId.getEdu());
        itemMap.put("experience",peopleViewId.getExperience());
        itemMap.put("origo_city",peopleViewId.getOrigo_city());
        itemMap.put("local_city",peopleViewId.getLocal_city());
        params.put("people",itemMap);
        // The host's progress dialog is shown right after this call is issued, and each callback
        // hides it.
        OkHttpUtilManager.getInstance().post("people", params, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // Recomputes the host's noWorkExperience flag from the saved work text, the same
                // way the experience picker does. This keeps the flag right even when the value
                // came from loaded data and the picker was never opened.
                if (peopleInfo.getWork().equals("实习期")) {
                    ((PeopleInfoEditActivity)getActivity()).noWorkExperience = true;
                } else {
                    ((PeopleInfoEditActivity)getActivity()).noWorkExperience = false;
                }
               ((BaseActivity)getActivity()).hideProgressDialog();
                // Stores the edited objects on the host and swaps in the job-intention fragment,
                // found by the "jobIntention" tag. The old fragment is hidden rather than removed,
                // so its state survives. currentFragment is updated, so the next swap hides the
                // right one.
                if (hasNext) {
                    PeopleInfoEditActivity activity = (PeopleInfoEditActivity)getActivity();
                    if (activity.peopleView == null) {
                        activity.peopleView = new PeopleView();
                    }
                    activity.peopleView.setInfo(peopleInfo);
                    activity.peopleViewId = peopleViewId;
                    Fragment lastFragment = activity.currentFragment;
                    Fragment intentionFragment = getActivity().getSupportFragmentManager().findFragmentByTag("jobIntention");
                    // Only a newly created fragment gets fresh JSON in its bundle. A reused one is
                    // just shown, and the new values reach it only through the host's peopleView
                    // and peopleViewId set above.
                    if (intentionFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("info",GsonUtil.toJson(peopleInfo));
                        bundle.putString("infoid",GsonUtil.toJson(peopleViewId));
                        // The salary and work-type option lists come from the host's otherDatas,
                        // which must already be loaded.
                        PeopleJobIntentionFragment fragment = PeopleJobIntentionFragment.newInstance(bundle,activity.otherDatas.getMoney(),activity.otherDatas.getWorktype());
                        getActivity().getSupportFragmentManager().beginTransaction().hide(lastFragment).add(R.id.layout_container, fragment,"jobIntention").commit();
                        activity.currentFragment = fragment;
                    } else {
                        getActivity().getSupportFragmentManager().beginTransaction().hide(lastFragment).show(intentionFragment).commit();
                        activity.currentFragment = intentionFragment;
                    }
                } else {
                    // The server result is cast to String and shown. Both objects go back as JSON
                    // in the host's own intent, with result code 3002, before the host finishes.
                    HGToast.makeText(getActivity(),(String)result,Toast.LENGTH_SHORT).show();
                    Intent intent = getActivity().getIntent();
                    intent.putExtra("info",GsonUtil.toJson(peopleInfo));
                    intent.putExtra("infoid",GsonUtil.toJson(peopleViewId));
                    getActivity().setResult(3002,intent);
                    getActivity().finish();
                }
            }

            @Override
            public void onFail(String msg) {
                ((BaseActivity)getActivity()).hideProgressDialog();
                HGToast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
            }
        });
        ((BaseActivity) getActivity()).showProgressDialog();
    }

    /**
     * Every handled click first hides the keyboard and clears focus from the name field, so the
     * soft keyboard does not cover a picker.
     */
    @Override
    public void onClick(View v) {
        ContextExtensionKt.hideSoftKeyboard(getActivity());
        nameEt.clearFocus();
        Intent intent;
        switch (v.getId()) {
            case R.id.layout_birthday:
                showTimeDialog();
                break;
            case R.id.layout_work_experience:
                showExperiencePickerDialog();
                break;
            case R.id.layout_edu:
                showEduPickerDialog();
                break;
            // Both city rows start the same chooser with cityType 2 and request 1004.
            // currentCityType (4 here, 2 for native place) is what tells onActivityResult which
            // field to fill.
            case R.id.layout_place_of_abode:
                intent = new Intent(getActivity(), CityChooseActivity.class);
                intent.putExtra("cityType",2);
                currentCityType = 4;
                startActivityForResult(intent,1004);
                break;
            case R.id.layout_native_place:
                intent = new Intent(getActivity(), CityChooseActivity.class);
                intent.putExtra("cityType",2);
                currentCityType = 2;
                startActivityForResult(intent,1004);
                break;
            case R.id.layout_contact_phone:
                // A phone change returns through onActivityResult as request 3011 with result
                // 3012.
                PeoplePhoneCertificateActivity.show(this);
                break;
            case R.id.wx_state_rel:
            // All three weixin targets, including the clear icon, open the same image-pick path.
            case R.id.wx_img_rel:
            case R.id.clear_wx_img:
                pickWxImage();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the birthday picker once and reuses it, so a later show keeps the last wheel
     * position.
     */
    private void showTimeDialog() {
        if (birthdayPickerView == null) {
            initTimePickerView();
        }
        birthdayPickerView.show();
    }

    /**
     * The allowed range runs from today's month and day, 70 years back, to the same day 16 years
     * back. For current year Y, the wheel spans Y-70 to Y-16 and starts at the latest date, Y-16.
     */
    private void initTimePickerView() {
        Calendar selectedDate = Calendar.getInstance();
        int minYear = selectedDate.get(Calendar.YEAR) - 70;
        int maxYear = selectedDate.get(Calendar.YEAR) - 16;
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.YEAR,minYear);
        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.YEAR,maxYear);
        birthdayPickerView = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String birthdayStr = getTime(date);
                peopleInfo.setBrithday(birthdayStr);
                peopleViewId.setBrithday(birthdayStr);
                birthdayTv.setText(birthdayStr);
            }
        }).setLayoutRes(R.layout.dialog_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final Button cancel = v.findViewById(R.id.btn_cancel);
                Button confirm = v.findViewById(R.id.btn_confirm);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        birthdayPickerView.dismiss();
                    }
                });
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        birthdayPickerView.returnData();
                        birthdayPickerView.dismiss();
                    }
                });
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("","","","","","")
                .setDividerColor(ContextCompat.getColor(getContext(),R.color.ed))
                .setDate(endDate)
                .setRangDate(startDate, endDate)
                .isDialog(true)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();

        // getDialog is non-null because isDialog(true) was set. The container is stretched full
        // width at the bottom, and the window gets the action-sheet animation, bottom gravity and
        // a 0.2 dim.
        Dialog mDialog = birthdayPickerView.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            birthdayPickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.action_sheet_style);    //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);  //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.2f);    //设置背景透明度
            }
        }
    }

    private void showEduPickerDialog() {
        if (eduPickerView == null) {
            initEduPickerView();
        }
        eduPickerView.show();
    }

    private void initEduPickerView() {

        // Only the first wheel is used, so options1 indexes eduList directly. The id is stored as
        // a String by concatenation, for example id 3 becomes "3".
        eduPickerView = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                OtherModel otherModel = eduList.get(options1);
                eduTv.setText(otherModel.getName());
                peopleInfo.setEdu(otherModel.getName());
                peopleViewId.setEdu(otherModel.getId() + "");
            }
        }).setLayoutRes(R.layout.dialog_picker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final Button cancel = v.findViewById(R.id.btn_cancel);
                Button confirm = v.findViewById(R.id.btn_confirm);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        eduPickerView.dismiss();
                    }
                });
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        eduPickerView.returnData();
                        eduPickerView.dismiss();
                    }
                });
            }
        })
                .isDialog(true)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();
        // eduList must be non-null and set before the first show; it is passed as the single-level
        // option list.
        eduPickerView.setPicker(eduList);
        Dialog mDialog = eduPickerView.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            eduPickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                // Besides the container params, the edu sheet also forces the window width to the
                // screen width from PublicTools.
                WindowManager.LayoutParams params1 = dialogWindow.getAttributes(); //获取对话框当前的参数值

                int width = PublicTools.getScreenWidth(getActivity());

                params1.width = width; // 宽度设置为屏幕
                dialogWindow.setAttributes(params1);
                dialogWindow.setWindowAnimations(R.style.action_sheet_style);    //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);  //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.2f);    //设置背景透明度
            }
        }
    }

    /**
     * Lazily builds the experience picker on first use, as with the other pickers.
     */
    private void showExperiencePickerDialog() {
        if (experiencePickerView == null) {
            initExperiencePickerView();
        }
        experiencePickerView.show();
    }

    private void initExperiencePickerView() {
        // Same pattern as the education picker, except the selection also sets the host's
        // noWorkExperience flag, true only for the internship option.
        experiencePickerView = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                OtherModel otherModel = experienceList.get(options1);
                // 选择【实习期】时标记为无工作经验
                if (otherModel.getName().equals("实习期")) {
                    ((PeopleInfoEditActivity)getActivity()).noWorkExperience = true;
                } else {
                    ((PeopleInfoEditActivity)getActivity()).noWorkExperience = false;
                }
                workExperienceTv.setText(otherModel.getName());
                peopleInfo.setWork(otherModel.getName());
                // The experience id goes to peopleViewId while the name goes to peopleInfo;
                // saveDatas later reads the name back for the flag and the id for the request.
                peopleViewId.setExperience(otherModel.getId() + "");
            }
        }).setLayoutRes(R.layout.dialog_picker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final Button cancel = v.findViewById(R.id.btn_cancel);
                Button confirm = v.findViewById(R.id.btn_confirm);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        experiencePickerView.dismiss();
                    }
                });
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        experiencePickerView.returnData();
                        experiencePickerView.dismiss();
                    }
                });
            }
        })
                .isDialog(true)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();
        experiencePickerView.setPicker(experienceList);
        Dialog mDialog = experiencePickerView.getDialog();
        // Unlike the edu picker, the container params here are applied only when the dialog window
        // exists.
        if (mDialog != null) {
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);
                params.leftMargin = 0;
                params.rightMargin = 0;
                experiencePickerView.getDialogContainerLayout().setLayoutParams(params);

                WindowManager.LayoutParams params1 = dialogWindow.getAttributes(); //获取对话框当前的参数值
                int width = PublicTools.getScreenWidth(getActivity());

                params1.width = width; // 宽度设置为屏幕
                dialogWindow.setAttributes(params1);
                dialogWindow.setWindowAnimations(R.style.action_sheet_style);    //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);  //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.2f);    //设置背景透明度
            }
        }
    }

    /**
     * Formats as a four-digit year, two-digit month and two-digit day joined by hyphens, in the
     * default locale. The same string goes to both objects and the birthday text.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // City chooser result: currentCityType picks native place (2) or residence (4), and both
        // the display name and the city id are stored. It is reset to -1 afterwards, so a stray
        // later result with -1 matches no case and writes nothing.
        if (requestCode == 1004 && resultCode == 1005) {
            switch (currentCityType) {
                case 2:
                    nativePlaceTv.setText(data.getStringExtra("city"));
                    peopleInfo.setOrigo(data.getStringExtra("city"));
                    peopleViewId.setOrigo_city(data.getStringExtra("cityId"));
                    break;
                case 4:
                    placeOfAbodeTv.setText(data.getStringExtra("city"));
                    peopleInfo.setSeat(data.getStringExtra("city"));
                    peopleViewId.setLocal_city(data.getStringExtra("cityId"));
                    break;
            }
            currentCityType = -1;

        } else if (requestCode == 3011 && resultCode == 3012) {
            //修改手机号之后
            String mobile = data.getStringExtra("mobile");
            // The new phone number is written to both objects, and result 3002 is set at once
            // without finishing. Leaving the screen later still hands the updated profile back to
            // the caller.
            phoneTv.setText(mobile);
            peopleInfo.setHandphone(mobile);
            peopleViewId.setHandphone(mobile);
            Intent intent = getActivity().getIntent();
            intent.putExtra("info",GsonUtil.toJson(peopleInfo));
            intent.putExtra("infoid",GsonUtil.toJson(peopleViewId));
            getActivity().setResult(3002,intent);
        } else if (requestCode == 9206 && resultCode == Activity.RESULT_OK) {
            // Gallery result: the path is resolved by API level, then rotation is corrected. The
            // image is cropped square with the same file as both source and output. Both the
            // gallery pick and the crop are started on the activity, so their results reach this
            // method only if the host passes them on.
            Uri pUri = data.getData();
            if (Build.VERSION.SDK_INT >= 19) {
                pathName = GalleryUtil.getPath(getActivity(), pUri);
            } else {
                pathName = GalleryUtil.selectImage(getActivity(), data);
            }
            pathName = PhotoBitmapUtils.amendRotatePhoto(pathName, getActivity());
            // The crop step is skipped when the rotation fix gives no path.
            if (pathName == null) return;
            Crop.of(Uri.fromFile(new File(pathName)), Uri.fromFile(new File(pathName))).asSquare().start(getActivity());
        } else if (resultCode == Activity.RESULT_OK && requestCode == Crop.REQUEST_CROP) {
            // pathName now points at the cropped file, because the crop wrote over its own source.
            // It is compressed, and the compressed file is uploaded.
            HGImageUtils.lubanImage(getActivity(), pathName, new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    uploadAvatar(file);
                    // Indeterminate and not cancellable; the upload callbacks dismiss it.
                    progressDialog = ProgressDialog.show(getActivity(), "", "上传中...", true, false);
                }

                @Override
                public void onError(Throwable e) {
                    HGToast.makeText(getActivity(), "图片压缩失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs directly from pickWxImage, or again through EasyPermissions once the storage request is
     * granted.
     */
    @AfterPermissionGranted(PERMISSION_STORAGE_CODE)
    protected void openAlbum() {
        HGImageUtils.openPick(getActivity(), 9206);
    }

    /**
     * Opens the album only when both storage permissions are held; otherwise asks for them with a
     * rationale.
     */
    private void pickWxImage() {
        if (EasyPermissions.hasPermissions(getContext(), storagePermission)) {
            openAlbum();
        } else {
            EasyPermissions.requestPermissions(this, "此功能需要存储权限", PERMISSION_STORAGE_CODE, storagePermission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial of the storage request opens the settings dialog; a plain denial
        // does nothing, and the user can tap again.
        if (PERMISSION_STORAGE_CODE == requestCode && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限申请")
                    .setRationale("此功能需要存储权限，请在设置中修改权限，以便正常使用上传等功能")
                    .setPositiveButton("去设置")
                    .setNegativeButton("取消")
                    .build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {}

    /**
     * Carries the image path from the gallery branch to the crop branch of onActivityResult.
     * Because the crop output is the same file, it also names the cropped result.
     */
    String pathName;

    /**
     * Uploads the compressed file with SID, action=weixinimg and do=save. On success the response
     * is parsed as a JSON map, and its "weixinimgUrl" is shown in place of the prompt.
     */
    private void uploadAvatar(File file) {
        HashMap<String, String> params = new HashMap<>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("action","weixinimg");
        params.put("do","save");
        OkHttpUtilManager.getInstance().uploadFile("people","weixin",file, params, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                //上传成功后显示返回的二维码图片
                progressDialog.dismiss();
                wxImgRel.setVisibility(View.VISIBLE);
                wxStateRel.setVisibility(View.GONE);
                // The result is parsed into a raw Map, so the URL must be a String value for the
                // cast on the next line.
                Map weixinMap = GsonUtil.fromJson(result, Map.class);
                Glide.with(getActivity()).load((String) weixinMap.get("weixinimgUrl")).into(wxImg);
            }

            @Override
            public void onFail(String msg) {
                HGToast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Used only by the QR-code upload; the form save uses the host's own progress dialog instead.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onDestroy() {
        // Dismisses a dialog that is still showing, so its window does not outlive the fragment.
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
