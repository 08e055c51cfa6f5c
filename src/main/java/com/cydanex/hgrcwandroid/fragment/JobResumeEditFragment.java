/*
 * Edits one work-experience entry of a resume and sends it to the "people" endpoint through
 * OkHttpUtilManager. setupView reads the "type" argument: "1" edits an existing entry parsed from
 * the "content" JSON, while "0" or "2" add a new one. The shared jobResume bean collects the
 * picker times in seconds, the typed company and position, and the description returned by
 * JobResumeIntroEditActivity. saveJobResume validates the fields and posts an add or an edit;
 * after an add, saveHand may post a profile update and then route the user onward. The global
 * userType and userNone values in ApplicationConst choose which buttons show and where the flow
 * ends.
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
import com.cydanex.hgrcwandroid.activity.JobResumeIntroEditActivity;
import com.cydanex.hgrcwandroid.activity.PeopleInfoEditActivity;
import com.cydanex.hgrcwandroid.activity.PeopleResumeManagerActivity;
import com.cydanex.hgrcwandroid.activity.PhotoManagerActivity;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.JobResume;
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
 * 工作经历
 */

public class JobResumeEditFragment extends Fragment {
    /**
     * Shows the chosen start date as text only; the value that is validated and sent lives in
     * jobResume.getStarttime(), not in this view.
     */
    private TextView startTimeTv;
    private TextView endTimeTv;
    private TextView noWorkExperienceTv;
    private EditText companyNameEt;
    private EditText positionEt;
    private LinearLayout jobDescriptionLayout;
    private TextView jobDescriptionTv;
    private Button deleteBtn;
    private Button completeBtn;
    private TextView saveTv;
    /**
     * Created lazily on the first tap of either date field and then reused for both;
     * selectedTimeType tells its single callback which field to fill.
     */
    private TimePickerView timePickerView;
    /**
     * Holds the entry being edited and starts with nine empty strings, so a new entry fails
     * validation until both dates are picked. In edit mode it is replaced by the parsed "content"
     * argument. Times are Unix seconds kept as strings.
     */
    private JobResume jobResume = new JobResume("", "", "", "", "", "", "", "", "");
    /**
     * Set by whichever date field was tapped just before the picker is shown; the shared
     * onTimeSelect callback writes the start time when 0 and the end time when 1.
     */
    private int selectedTimeType = 0;//0-starttime 1-endtime
    /**
     * type 0-编辑新增 1-再次编辑
     */
    private String type = "0";
    /**
     * Set once the add request has succeeded and only the profile update remains to be sent.
     */
    private boolean introAdded = false;

    /**
     * Request code for the description editor opened from noWorkExperienceTv; its OK result in
     * onActivityResult skips saving any entry and goes straight to the next screen.
     */
    private static final int NO_WORK_EXPERIENCE_INTRO_CODE = 10000;

    /**
     * The arguments are read in setupView: "type", and, when type is "1", "content" holding the
     * entry as JSON.
     */
    public static JobResumeEditFragment newInstance(Bundle args) {
        JobResumeEditFragment fragment = new JobResumeEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_job_resume_eidt, container, false);
        setupView(view);
        return view;
    }

    /**
     * The order matters: initToolbar and initView must bind the views before addListener and the
     * visibility logic below touch them.
     */
    private void setupView(View view) {
        initToolbar(view);
        initView(view);
        addListener();
        // When the global userType is -12, the complete button replaces the save text. The
        // no-work-experience link shows only if the host's profile work field is exactly "实习期".
        // The host must be a PeopleInfoEditActivity here, or the cast throws ClassCastException.
        if (ApplicationConst.getInstance().userType == -12) {
            saveTv.setVisibility(View.GONE);
            if (((PeopleInfoEditActivity) getActivity()).peopleView.getInfo().getWork().equals("实习期")) {
                noWorkExperienceTv.setVisibility(View.VISIBLE);
            } else {
                noWorkExperienceTv.setVisibility(View.GONE);
            }
            completeBtn.setVisibility(View.VISIBLE);
        } else {
            saveTv.setVisibility(View.VISIBLE);
            noWorkExperienceTv.setVisibility(View.GONE);
            completeBtn.setVisibility(View.GONE);
        }
        // Without arguments, type keeps "0" and the fragment acts as an add form.
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getString("type");
            if ("1".equals(type)) {
                deleteBtn.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(arguments.getString("content"))) {
                    // Replaces the blank bean with the parsed entry, including the id that the
                    // edit and delete requests send.
                    jobResume = GsonUtil.fromJson(arguments.getString("content"), JobResume.class);
                    setContentToView();
                }
            } else {
                deleteBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Re-applies the visibility rules each time the fragment is shown again. It reads the host's
     * noWorkExperience flag rather than the work text used in setupView, so the link follows any
     * later change the host makes to that flag.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (ApplicationConst.getInstance().userType == -12) {
                saveTv.setVisibility(View.GONE);
                if (((PeopleInfoEditActivity) getActivity()).noWorkExperience) {
                    noWorkExperienceTv.setVisibility(View.VISIBLE);
                } else {
                    noWorkExperienceTv.setVisibility(View.GONE);
                }
                completeBtn.setVisibility(View.VISIBLE);
            } else {
                saveTv.setVisibility(View.VISIBLE);
                noWorkExperienceTv.setVisibility(View.GONE);
                completeBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds saveTv and noWorkExperienceTv here, because setupView and addListener use them. The
     * title text is cleared and the action bar title hidden so only the layout's own views show.
     */
    private void initToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView titleTv = view.findViewById(R.id.toolbar_title);
        titleTv.setText("");
        saveTv = view.findViewById(R.id.tv_save);
        noWorkExperienceTv = view.findViewById(R.id.tv_no_work_experience);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Back navigation is delegated to the host activity's onBackPressed, so the host decides
        // what back does with this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PeopleInfoEditActivity) getActivity()).onBackPressed();
            }
        });
    }

    private void initView(View view) {
        saveTv = view.findViewById(R.id.tv_save);
        companyNameEt = view.findViewById(R.id.et_company_name);
        // Each field rejects input through EmojiFilter and is capped at 20 characters; the request
        // later sends the text exactly as typed.
        companyNameEt.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(20)});
        positionEt = view.findViewById(R.id.et_position);
        positionEt.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(20)});
        startTimeTv = view.findViewById(R.id.tv_start_time);
        endTimeTv = view.findViewById(R.id.tv_end_time);
        jobDescriptionLayout = view.findViewById(R.id.layout_job_description);
        jobDescriptionTv = view.findViewById(R.id.tv_job_description);
        deleteBtn = view.findViewById(R.id.btn_delete);
        completeBtn = view.findViewById(R.id.btn_complete);
    }

    /**
     * Precondition: both times are decimal strings of Unix seconds, since Long.parseLong throws
     * NumberFormatException on an empty or non-numeric value. Seconds are multiplied by 1000 for
     * Date, so "1500000000" becomes 1500000000000 ms, then formatted as yyyy.MM.dd. The picker
     * later writes yyyy-MM-dd instead.
     */
    protected void setContentToView() {
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy.MM.dd");
        long startTime = Long.parseLong(jobResume.getStarttime());
        long endTime = Long.parseLong(jobResume.getEndtime());
        String startTimeStr = formatter1.format(new Date(startTime * 1000L));
        String endTimeStr = formatter1.format(new Date(endTime * 1000L));
        startTimeTv.setText(startTimeStr);
        endTimeTv.setText(endTimeStr);
        companyNameEt.setText(jobResume.getCompany_name());
        positionEt.setText(jobResume.getPosition_name());
        // The stored description passes through Utils.filterBrToN only for display; the bean keeps
        // the raw intro and sends it back unchanged unless it is edited.
        jobDescriptionTv.setText(Utils.filterBrToN(jobResume.getIntro()));
    }

    private void addListener() {
        // Both date fields share one picker, and setting selectedTimeType before show() is what
        // routes the selection to the right field.
        startTimeTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                selectedTimeType = 0;
                if (timePickerView == null) {
                    initTimePickerView();
                }
                timePickerView.show();
            }
        });
        endTimeTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                selectedTimeType = 1;
                if (timePickerView == null) {
                    initTimePickerView();
                }
                timePickerView.show();
            }
        });
        // The save text and the complete button run the same validation and request; isComplete
        // changes only what happens after an add succeeds.
        saveTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                saveJobResume(false);
            }
        });
        // Opens the description editor with empty text in mode 2. No entry is saved on this path;
        // see onActivityResult.
        noWorkExperienceTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                JobResumeIntroEditActivity.show(JobResumeEditFragment.this, "", 2, NO_WORK_EXPERIENCE_INTRO_CODE);
            }
        });
        completeBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                saveJobResume(true);
            }
        });
        deleteBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                deleteJobResume();
            }
        });
        // Request code 3009 brings the edited text back through onActivityResult into both the
        // view and the bean.
        jobDescriptionLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                JobResumeIntroEditActivity.show(JobResumeEditFragment.this, jobResume.getIntro(), 1, 3009);
            }
        });
    }

    /**
     * 初始化TimePickerView
     */
    private void initTimePickerView() {
        // The selectable range runs from the same day 100 years back to the moment the picker is
        // built, with that moment preselected. For a build in year Y, dates from Y-100 up to now
        // can be chosen.
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 100;
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.YEAR, lastYear);
        Calendar endDate = Calendar.getInstance();
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                String time = getTime(date);
                // Converts to seconds by dropping the last three digits of the millisecond string,
                // so 1500000000123 becomes "1500000000". These are the seconds that
                // setContentToView multiplies back by 1000.
                if (0 == selectedTimeType) {
                    startTimeTv.setText(time);
                    String milliseconds = date.getTime() + "";
                    milliseconds = milliseconds.substring(0, milliseconds.length() - 3);
                    jobResume.setStarttime(milliseconds);
                } else if (1 == selectedTimeType) {
                    endTimeTv.setText(time);
                    String milliseconds = date.getTime() + "";
                    milliseconds = milliseconds.substring(0, milliseconds.length() - 3);
                    jobResume.setEndtime(milliseconds);
                }
            }
        });
        // The custom dialog_time layout supplies the buttons. Cancel only dismisses, while confirm
        // calls returnData, which fires onTimeSelect, before dismissing. Both use timePickerView,
        // which build() assigns before the dialog can be shown.
        timePickerBuilder.setLayoutRes(R.layout.dialog_time, new CustomListener() {
            @Override
            public void customLayout(final View v) {
                Button btn_cancel = v.findViewById(R.id.btn_cancel);
                final Button btn_confirm = v.findViewById(R.id.btn_confirm);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        timePickerView.dismiss();
                    }
                });
                btn_confirm.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        timePickerView.returnData();
                        timePickerView.dismiss();
                    }
                });
            }
        });

        // Only the year, month and day wheels are shown, with empty unit labels.
        timePickerBuilder.setType(new boolean[]{true, true, true, false, false, false})//设置显示的类型
                .setLabel("", "", "", "", "", "")
                .setDividerColor(ContextCompat.getColor(getContext(), R.color.ed))
                .setDate(endDate)
                .setRangDate(startDate, endDate)
                .isDialog(true)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true);
        timePickerView = timePickerBuilder.build();
        // isDialog(true) makes the picker a dialog. Its container is stretched to full width at
        // the bottom, and the window gets bottom gravity, the action sheet animation and a light
        // 0.2 dim.
        Dialog dialog = timePickerView.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            timePickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.action_sheet_style);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.2f);
            }
        }

    }

    /**
     * 时间格式化为yyyy-MM-dd
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Deletes the entry by its id with do=delete. On success the response is cast to String for
     * the toast, and the activity finishes with result code 3010, the same code the add and edit
     * paths use.
     */
    private void deleteJobResume() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("SID", ApplicationConst.getInstance().SESSIONID);
        data.put("action", "intro");
        data.put("do", "delete");
        data.put("ids", jobResume.getId());
        OkHttpUtilManager.getInstance().post("people", data, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // Callbacks can arrive after the fragment has detached; returning early avoids
                // working on a null activity.
                if (null == getActivity()) {
                    return;
                }
                HGToast.makeText(getContext(), (String) response, Toast.LENGTH_SHORT).show();
                getActivity().setResult(3010);
                getActivity().finish();
            }

            @Override
            public void onFail(String errMsg) {
                HGToast.makeText(getContext(), errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks company, position, start time and end time in that order, and stops at the first
     * empty one with a toast. The times are read from the bean, so only a picker selection or
     * parsed content satisfies them.
     */
    private void saveJobResume(final boolean isComplete) {
        if (TextUtils.isEmpty(companyNameEt.getText().toString())) {
            HGToast.makeText(getContext(), "请填写公司名称", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(positionEt.getText().toString())) {
            HGToast.makeText(getContext(), "请填写职位", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(jobResume.getStarttime())) {
            HGToast.makeText(getContext(), "请选择开始时间", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(jobResume.getEndtime())) {
            HGToast.makeText(getContext(), "请选择结束时间", Toast.LENGTH_SHORT).show();
        } else {
            // The text fields are copied into the bean only after validation passes.
            jobResume.setCompany_name(companyNameEt.getText().toString());
            jobResume.setPosition_name(positionEt.getText().toString());
            //保存
            if ("0".equals(type) || "2".equals(type)) {
                // If an earlier add already succeeded but the profile update failed, only saveHand
                // is retried, so a second tap does not add the entry twice.
                if (introAdded) {
                    ((BaseActivity) getActivity()).showProgressDialog();
                    saveHand();
                    return;
                }
                HashMap<String, Object> data = new HashMap<>();
                data.put("SID", ApplicationConst.getInstance().SESSIONID);
                data.put("action", "intro");
                data.put("do", "add");
                // The entry is nested under "intro"; the description is still the initial empty
                // string if it was never edited.
                Map<String, String> peopleData = new HashMap<>();
                peopleData.put("starttime", jobResume.getStarttime());
                peopleData.put("endtime", jobResume.getEndtime());
                peopleData.put("company_name", jobResume.getCompany_name());
                peopleData.put("position_name", jobResume.getPosition_name());
                peopleData.put("intro", jobResume.getIntro());
                data.put("intro", peopleData);
                ((BaseActivity) getActivity()).showProgressDialog();
                OkHttpUtilManager.getInstance().post("people", data, new ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        // On the complete path or for type "2", the progress dialog stays up and
                        // saveHand hides it. introAdded is set first, so a failed profile update
                        // can be retried on its own. Otherwise result 3010 ends the screen.
                        if (isComplete || "2".equals(type)) {
                            introAdded = true;
                            saveHand();
                        } else {
                            if (null == getActivity()) {
                                return;
                            }
                            ((BaseActivity) getActivity()).hideProgressDialog();
                            getActivity().setResult(3010);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFail(String errMsg) {
                        if (null == getActivity()) {
                            return;
                        }
                        ((BaseActivity) getActivity()).hideProgressDialog();
                        HGToast.makeText(getContext(), errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            } else if ("1".equals(type)) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("SID", ApplicationConst.getInstance().SESSIONID);
                data.put("action", "intro");
                data.put("do", "edit");
                // The edit targets the id taken from the parsed content.
                data.put("id", jobResume.getId());
                Map<String, String> peopleData = new HashMap<>();
                peopleData.put("starttime", jobResume.getStarttime());
                peopleData.put("endtime", jobResume.getEndtime());
                peopleData.put("company_name", jobResume.getCompany_name());
                peopleData.put("position_name", jobResume.getPosition_name());
                peopleData.put("intro", jobResume.getIntro());
                data.put("intro", peopleData);
                ((BaseActivity) getActivity()).showProgressDialog();
                OkHttpUtilManager.getInstance().post("people", data, new ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        if (null == getActivity()) {
                            return;
                        }
                        ((BaseActivity) getActivity()).hideProgressDialog();
                        getActivity().setResult(3010);
                        getActivity().finish();
                    }

                    @Override
                    public void onFail(String errMsg) {
                        if (null == getActivity()) {
                            return;
                        }
                        ((BaseActivity) getActivity()).hideProgressDialog();
                        HGToast.makeText(getContext(), errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Sends the profile update with intro_is_hand set to "1", run after a successful add on the
     * complete or type "2" paths. It expects the progress dialog to be showing and hides it in
     * both callbacks. On failure introAdded stays true, so the next save comes straight back here.
     */
    private void saveHand() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("SID", ApplicationConst.getInstance().SESSIONID);
        data.put("action", "profile");
        data.put("do", "edit2");
        data.put("type", "5");
        Map<String, String> peopleData = new HashMap<>();
        peopleData.put("intro_is_hand", "1");
        data.put("people", peopleData);
        OkHttpUtilManager.getInstance().post("people", data, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                if (null == getActivity()) {
                    return;
                }
                ((BaseActivity) getActivity()).hideProgressDialog();
                // Type "2" just returns RESULT_OK to the caller. Otherwise a userType of -12
                // becomes 12, which ends the complete-button mode. The next screen depends on
                // userNone: "1" is reset to "0" and opens PhotoManagerActivity, and any other
                // value opens PeopleResumeManagerActivity.
                if ("2".equals(type)) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    if (ApplicationConst.getInstance().userType == -12) {
                        ApplicationConst.getInstance().userType = ApplicationConst.getInstance().userType * -1;
                    }
                    if ("1".equals(ApplicationConst.getInstance().userNone)) {

                        ApplicationConst.getInstance().userNone = "0";
                        PhotoManagerActivity.show(getActivity(), true,true);
                    } else {
                        Intent intent = new Intent(getActivity(), PeopleResumeManagerActivity.class);
                        getActivity().startActivity(intent);
                    }
                    getActivity().finish();
                }
            }

            @Override
            public void onFail(String errMsg) {
                if (null == getActivity()) {
                    return;
                }
                ((BaseActivity) getActivity()).hideProgressDialog();
                HGToast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Updates both the label and the bean, so the next save sends the new description; a null
        // data intent leaves both unchanged.
        if (requestCode == 3009 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String intro = data.getStringExtra("intro");
                jobDescriptionTv.setText(intro);
                jobResume.setIntro(intro);
            }
        } else if (requestCode == NO_WORK_EXPERIENCE_INTRO_CODE && resultCode == Activity.RESULT_OK) {
            if (ApplicationConst.getInstance().userType == -12) {
                ApplicationConst.getInstance().userType = ApplicationConst.getInstance().userType * -1;
            }
            if ("1".equals(ApplicationConst.getInstance().userNone)) {

                ApplicationConst.getInstance().userNone = "0";
                PhotoManagerActivity.show(getActivity(), true,true);
            } else {
                Intent intent = new Intent(getActivity(), PeopleResumeManagerActivity.class);
                getActivity().startActivity(intent);
            }
            getActivity().finish();
        } else {
            // Any other request or result code goes to the default Fragment handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
