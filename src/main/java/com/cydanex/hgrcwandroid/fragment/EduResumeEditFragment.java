/*
 * Edits one education entry of a résumé: it fills the form from a JSON argument, picks dates
 * through a bottom dialog date picker, gets the certificate intro from a separate activity, and
 * posts add, edit or delete requests to the "people" endpoint. onCreateView runs setupView, which
 * reads the "type" argument and the user type to choose which buttons show. saveEduResume checks
 * the form, then sends an add or an edit; after an add it may call saveHand, which marks the
 * education as hand-entered on the profile and then finishes the activity or moves to the job
 * fragment through jumpToJob. The shared eduResume bean holds all form state, and selectedTimeType
 * and eduAdded steer the picker and the save flow.
 */
package com.cydanex.hgrcwandroid.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.activity.EduResumeCertificateIntroEditActivity;
import com.cydanex.hgrcwandroid.activity.PeopleInfoEditActivity;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.EduResume;
import com.cydanex.hgrcwandroid.filter.EmojiFilter;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.Utils;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.cydanex.hgrcwandroid.view.OnMultiClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑教育（简历）
 */
public class EduResumeEditFragment extends Fragment{

    /**
     * Created on the first date click by initTimePickerView and then reused by both date fields;
     * selectedTimeType decides which field a selection fills.
     */
    private TimePickerView timePickerView;
    private TextView saveTv;
    private TextView jumpTv;
    private TextView startTimeTv;
    private TextView endTimeTv;
    private EditText schoolNameEt;
    private EditText professionalEt;
    private TextView certificateTv;
    private LinearLayout certificateLayout;
    private Button deleteBtn;
    private Button nextBtn;

    /**
     * 0 means the start date is being picked and 1 the end date; each click handler sets it before
     * showing the shared picker so onTimeSelect writes the right field and bean property.
     */
    private int selectedTimeType = 0;
    /**
     * Taken from the arguments: "1" edits an existing entry and shows the delete button, while "0"
     * and "2" add a new entry; "2" also ends with RESULT_OK once the profile update succeeds.
     */
    private String type = "0";
    /**
     * Set once the add request has succeeded and only the profile update remains to be sent;
     * cleared when that update succeeds, so a later save adds a new entry again.
     */
    private boolean eduAdded = false;
    /**
     * Form state sent to the server; start and end times are kept as strings of Unix seconds, and
     * they begin empty so saveEduResume rejects a save until both dates are picked.
     */
    private EduResume eduResume = new EduResume("", "", "", "", "", "", "", "", "");

    /**
     * Arguments may carry "type" and, for type "1", a "content" JSON string of the entry to edit.
     */
    public static EduResumeEditFragment newInstance(Bundle args) {
        EduResumeEditFragment eduResumeEditFragment = new EduResumeEditFragment();
        eduResumeEditFragment.setArguments(args);
        return eduResumeEditFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_edu_resume_eidt, container, false);
        setupView(v);
        return v;
    }

    private void setupView(View view) {
        initToolbar(view);
        initView(view);
        addListener();
        // Views must be bound and listeners attached before the arguments are applied, because
        // setContentToView writes into those views.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            if ("1".equals(type)) {
                deleteBtn.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(bundle.getString("content"))) {
                    // Only the edit mode with non-empty content replaces the blank bean, so the
                    // entry id used by delete and edit comes from this JSON.
                    eduResume = GsonUtil.fromJson(bundle.getString("content"), EduResume.class);
                    setContentToView();
                }
            } else {
                deleteBtn.setVisibility(View.GONE);
            }
        }

        // When the user type equals -12 the toolbar save is replaced by a skip link and a next
        // button, and saving then goes on to the job form instead of finishing.
        if (ApplicationConst.getInstance().userType == -12) {
            saveTv.setVisibility(View.GONE);
            jumpTv.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.VISIBLE);
        } else {
            saveTv.setVisibility(View.VISIBLE);
            jumpTv.setVisibility(View.GONE);
            nextBtn.setVisibility(View.GONE);
        }
    }

    private void initToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        TextView titleTv = (TextView) view.findViewById(R.id.toolbar_title);
        titleTv.setText("");
        // saveTv and jumpTv live in the toolbar layout and are bound here so addListener can wire
        // them.
        saveTv = (TextView) view.findViewById(R.id.tv_save);
        jumpTv = (TextView) view.findViewById(R.id.tv_jump);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Back navigation is routed to the host's onBackPressed, so the host must be a
        // PeopleInfoEditActivity or this cast fails.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PeopleInfoEditActivity)getActivity()).onBackPressed();
            }
        });
    }

    private void initView(View view) {
        saveTv = (TextView) view.findViewById(R.id.tv_save);
        schoolNameEt = (EditText) view.findViewById(R.id.et_school_name);
        // Rejects emoji input and caps the school name at 20 characters; the specialty field below
        // uses the same pair of filters.
        schoolNameEt.setFilters(new InputFilter[] {new EmojiFilter(), new InputFilter.LengthFilter(20)});
        startTimeTv = (TextView) view.findViewById(R.id.tv_start_time);
        endTimeTv = (TextView) view.findViewById(R.id.tv_end_time);
        professionalEt = (EditText) view.findViewById(R.id.et_professional);
        professionalEt.setFilters(new InputFilter[] {new EmojiFilter(), new InputFilter.LengthFilter(20)});
        certificateTv = (TextView) view.findViewById(R.id.tv_certificate);
        certificateLayout = (LinearLayout) view.findViewById(R.id.layout_certificate);
        deleteBtn = (Button) view.findViewById(R.id.btn_delete);
        nextBtn = (Button) view.findViewById(R.id.btn_next);
    }

    protected void setContentToView() {
        // Display here uses dots, while dates picked later are shown with dashes by getTime.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");

        // Both times must be numeric strings of seconds, or Long.parseLong throws; they are
        // multiplied by 1000 because Date expects milliseconds, so "1500000000" becomes
        // 1500000000000 ms before formatting.
        long startTime = Long.parseLong(eduResume.getStarttime());
        long endTime = Long.parseLong(eduResume.getEndtime());
        Date startDate = new Date(startTime*1000);
        Date endDate = new Date(endTime*1000);
        String startTimeStr = simpleDateFormat.format(startDate);
        String endTimeStr = simpleDateFormat.format(endDate);
        startTimeTv.setText(startTimeStr);
        endTimeTv.setText(endTimeStr);

        schoolNameEt.setText(eduResume.getSchool_name());
        professionalEt.setText(eduResume.getSpecialty());
        certificateTv.setText(Utils.filterBrToN(eduResume.getIntro()));
    }

    private void addListener() {
        startTimeTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Set before show so the picker callback fills the start field.
                selectedTimeType = 0;
                if (null == timePickerView) {
                    initTimePickerView();
                }
                timePickerView.show();
            }
        });

        endTimeTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                selectedTimeType = 1;
                if (null == timePickerView) {
                    initTimePickerView();
                }
                timePickerView.show();
            }
        });

        certificateLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Request code 3007 is matched in onActivityResult, which stores the returned
                // intro in the bean and the text view.
                EduResumeCertificateIntroEditActivity.show(EduResumeEditFragment.this, eduResume.getIntro(), 3007);
            }
        });

        deleteBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Sends the current bean's id, which is only filled in edit mode, the only mode
                // where this button is visible.
                deleteEduResume();
            }
        });

        saveTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                saveEduResume(false);
            }
        });

        jumpTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                jumpToJob();
            }
        });
        nextBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                saveEduResume(true);
            }
        });
    }

    private void jumpToJob() {
        //跳转到工作界面
        PeopleInfoEditActivity peopleInfoEditActivity = (PeopleInfoEditActivity) getActivity();
        // The host tracks which fragment is on screen; the current one is hidden rather than
        // removed so its state stays if the user comes back.
        Fragment fragment = peopleInfoEditActivity.currentFragment;
        // A job fragment tagged "job" is reused when it already exists; otherwise a new one is
        // added in add mode (type "0") and recorded as the host's current fragment.
        Fragment jobFragment = getActivity().getSupportFragmentManager().findFragmentByTag("job");
        if (null == jobFragment) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "0");
            JobResumeEditFragment jobResumeEditFragment = JobResumeEditFragment.newInstance(bundle);
            getActivity().getSupportFragmentManager().beginTransaction().hide(fragment).add(R.id.layout_container,jobResumeEditFragment,
                    "job").commit();
            peopleInfoEditActivity.currentFragment = jobResumeEditFragment;
        } else {
            getActivity().getSupportFragmentManager().beginTransaction().hide(fragment).show(jobFragment).commit();
            peopleInfoEditActivity.currentFragment = jobFragment;
        }
    }

    private void initTimePickerView() {
        Calendar currentCalendar = Calendar.getInstance();
        //默认选中时间设置为当前时间
        int year = currentCalendar.get(Calendar.YEAR);
        //可选最早时间设置为year-100
        Calendar startDate = Calendar.getInstance();
        // The selectable range runs from 100 years before today up to today, and the picker opens
        // on today.
        startDate.set(Calendar.YEAR, year - 100);
        //可选最近时间设置为当前时间
        Calendar endDate = Calendar.getInstance();
        // Runs when returnData is called from the custom confirm button; the text is formatted as
        // yyyy-MM-dd while the bean receives seconds.
        timePickerView = new TimePickerBuilder(this.getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = getTime(date);
                if (0 == selectedTimeType) {
                    startTimeTv.setText(time);
                    // Drops the last three digits of the millisecond value to get seconds as a
                    // string, e.g. 1500000000123 becomes "1500000000", which is the unit
                    // setContentToView reads back.
                    String selectedTimeInfo = date.getTime() + "";
                    selectedTimeInfo = selectedTimeInfo.substring(0, selectedTimeInfo.length() - 3);
                    eduResume.setStarttime(selectedTimeInfo);
                } else if (1 == selectedTimeType) {
                    endTimeTv.setText(time);
                    String selectedTimeInfo = date.getTime() + "";
                    selectedTimeInfo = selectedTimeInfo.substring(0, selectedTimeInfo.length() - 3);
                    eduResume.setEndtime(selectedTimeInfo);
                }
            }
        }).setLayoutRes(R.layout.dialog_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                Button cancelBtn = (Button) v.findViewById(R.id.btn_cancel);
                Button confirmBtn = (Button) v.findViewById(R.id.btn_confirm);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePickerView.dismiss();
                    }
                });

                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePickerView.returnData();
                        timePickerView.dismiss();
                    }
                });
            }
        })
                .setType(new boolean[]{true, true,true,false,false,false})// 只显示年月日
                .setLabel("","","","","","")
                .setDividerColor(ContextCompat.getColor(getContext(), R.color.ed))
                .setDate(endDate)
                .setRangDate(startDate, endDate)
                .isDialog(true)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();
        // In dialog mode the picker content is stretched to full width and pinned to the bottom
        // with a slide animation and light dimming, so it shows as a bottom sheet.
        Dialog mDialog = timePickerView.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.action_sheet_style);    //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);    //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.2f);
            }
        }
    }

    /**
     * Formats a picked date for display only; the value sent to the server is set separately as
     * seconds.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private void deleteEduResume() {
        Map<String, Object> objectMap = new HashMap<>();
        // Delete request: action "edu", do "delete", with the entry id in "ids"; the session id
        // authenticates it like every request here.
        objectMap.put("SID", ApplicationConst.getInstance().SESSIONID);
        objectMap.put("action", "edu");
        objectMap.put("do","delete");
        objectMap.put("ids", eduResume.getId());
        OkHttpUtilManager.getInstance().post("people", objectMap, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // The fragment may have been detached while the request ran, so the callback stops
                // if there is no activity.
                if (null == getActivity()) {
                    return;
                }
                HGToast.makeText(EduResumeEditFragment.this.getContext(), (String) response, Toast.LENGTH_SHORT).show();
                // Result code 3008 reports a changed education list to whoever started the host
                // activity.
                getActivity().setResult(3008);
                getActivity().finish();
            }

            @Override
            public void onFail(String error) {
                HGToast.makeText(EduResumeEditFragment.this.getContext(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * hasNext is true only from the next button, which asks to continue to the job form after
     * saving.
     */
    private void saveEduResume(final Boolean hasNext) {
        // 1.判空
        if (TextUtils.isEmpty(schoolNameEt.getText().toString())) {
            HGToast.makeText(getContext(), "请输入学校名称", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(eduResume.getStarttime())) {
            HGToast.makeText(getContext(), "请选择开始时间", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(eduResume.getEndtime())) {
            HGToast.makeText(getContext(), "请选择结束时间", Toast.LENGTH_SHORT).show();
            return;
        }

        // Field text is copied into the bean only after validation, since dates are already stored
        // there by the picker.
        eduResume.setSchool_name(schoolNameEt.getText().toString());
        eduResume.setSpecialty(professionalEt.getText().toString());

        // 2.判type
        if ("0".equals(type) || "2".equals(type)) {
            // If a previous add succeeded but the profile update failed, only the profile update
            // is retried, so the entry is not added twice.
            if (eduAdded) {
                saveHand(hasNext);
                return;
            }
            // Add request: the entry fields go in a nested "edu" map, and the intro is whatever
            // the certificate screen returned, or empty.
            Map<String, Object> objectMap = new HashMap<>();
            objectMap.put("SID", ApplicationConst.getInstance().SESSIONID);
            objectMap.put("action", "edu");
            objectMap.put("do","add");
            Map<String, String> objectMap1 = new HashMap<>();
            objectMap1.put("starttime", eduResume.getStarttime());
            objectMap1.put("endtime", eduResume.getEndtime());
            objectMap1.put("school_name", eduResume.getSchool_name());
            objectMap1.put("specialty", eduResume.getSpecialty());
            objectMap1.put("intro", eduResume.getIntro());
            objectMap.put("edu", objectMap1);
            ((BaseActivity)getActivity()).showProgressDialog();
            OkHttpUtilManager.getInstance().post("people", objectMap, new ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    if (null == getActivity()) {
                        return;
                    }
                    ((BaseActivity)getActivity()).hideProgressDialog();
                    // Type "0" saved from the toolbar finishes at once with 3008; type "2", or any
                    // save with hasNext, first sends the profile update through saveHand.
                    if ("0".equals(type) && !hasNext) {
                        getActivity().setResult(3008);
                        getActivity().finish();
                    } else {
                        // 标记为手动填写
                        eduAdded = true;
                        saveHand(hasNext);
                    }
                }

                @Override
                public void onFail(String error) {
                    if (null == getActivity()) {
                        return;
                    }
                    ((BaseActivity)getActivity()).hideProgressDialog();
                    HGToast.makeText(EduResumeEditFragment.this.getContext(), error, Toast.LENGTH_SHORT).show();
                }
            });
        } else if ("1".equals(type)) {
            Map<String, Object> objectMap = new HashMap<>();
            objectMap.put("SID", ApplicationConst.getInstance().SESSIONID);
            objectMap.put("action", "edu");
            objectMap.put("do","edit");
            // Edit request addresses the entry by "id" and resends every field; success always
            // finishes with 3008, whatever hasNext is.
            objectMap.put("id", eduResume.getId());
            Map<String, String> objectMap1 = new HashMap<>();
            objectMap1.put("starttime", eduResume.getStarttime());
            objectMap1.put("endtime", eduResume.getEndtime());
            objectMap1.put("school_name", eduResume.getSchool_name());
            objectMap1.put("specialty", eduResume.getSpecialty());
            objectMap1.put("intro", eduResume.getIntro());
            objectMap.put("edu", objectMap1);
            ((BaseActivity)getActivity()).showProgressDialog();
            OkHttpUtilManager.getInstance().post("people", objectMap, new ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    if (null == getActivity()) {
                        return;
                    }
                    ((BaseActivity)getActivity()).hideProgressDialog();
                    getActivity().setResult(3008);
                    getActivity().finish();
                }

                @Override
                public void onFail(String error) {
                    if (null == getActivity()) {
                        return;
                    }
                    ((BaseActivity)getActivity()).hideProgressDialog();
                    HGToast.makeText(EduResumeEditFragment.this.getContext(), error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Sends a profile update setting edu_is_hand to "1"; with user type -12 it uses do "edit2"
     * with type "4", otherwise do "edit".
     */
    private void saveHand(boolean hasNext) {
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("SID", ApplicationConst.getInstance().SESSIONID);
        objectMap.put("action", "profile");
        if (ApplicationConst.getInstance().userType == -12) {
            objectMap.put("do","edit2");
            objectMap.put("type", "4");
        }else {
            objectMap.put("do","edit");
        }
        Map<String, String> objectMap1 = new HashMap<>();
        objectMap1.put("edu_is_hand", "1");
        objectMap.put("people", objectMap1);
        OkHttpUtilManager.getInstance().post("people", objectMap, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // Cleared before the activity check so that a finished update never causes a
                // skipped add on a later save.
                eduAdded = false;
                if (null == getActivity()) {
                    return;
                }
                // Type "2" finishes with RESULT_OK; otherwise hasNext moves to the job fragment in
                // the same activity, and a plain save finishes with 3008.
                if ("2".equals(type)) {
                    // 教育(简历)保存并返回
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }else if (hasNext) {
                    // 保存并下一步
                    jumpToJob();
                } else {
                    getActivity().setResult(3008);
                    getActivity().finish();
                }
            }

            @Override
            public void onFail(String error) {
                // eduAdded stays true on failure, so the next save retries only this profile
                // update.
                HGToast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to request 3007 with data updates the intro; every other result
        // goes to the superclass.
        if (3007 == requestCode && Activity.RESULT_OK == resultCode) {
            if (null != data) {
                String intro = data.getStringExtra("intro");
                certificateTv.setText(intro);
                eduResume.setIntro(intro);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
