/*
 * Screen for creating or editing a recruitment post. It loads option lists from the "other"
 * endpoint, lets the user fill each field through bottom-sheet pickers or sub-screens, validates
 * the form, and posts it to the "company" endpoint. Two objects travel together through every
 * step: recruitInfo holds the display text shown in the views, and recruitInfoId holds the ids and
 * values sent to the server, so each picker callback updates both. editType chooses the request:
 * 4003 sends do=createNew and 4001 sends do=updateNew with id. Choosing a position can turn an
 * empty form into edit mode by fetching the post already published for that position.
 */
package com.cydanex.hgrcwandroid.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amap.api.services.core.PoiItem;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.VersionControl;
import com.cydanex.hgrcwandroid.bean.InfoOtherData;
import com.cydanex.hgrcwandroid.bean.InfoOtherModel;
import com.cydanex.hgrcwandroid.bean.OtherModel;
import com.cydanex.hgrcwandroid.bean.RecruitInfo;
import com.cydanex.hgrcwandroid.bean.RecruitInfoId;
import com.cydanex.hgrcwandroid.bean.RecruitView;
import com.cydanex.hgrcwandroid.bean.TimeModel;
import com.cydanex.hgrcwandroid.chat.InitChatComponent;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.cydanex.hgrcwandroid.util.Utils;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.cydanex.hgrcwandroid.view.OnMultiClickListener;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so that one onClick switch handles the three sex rows, the field
 * rows and the work-time row; the publish button gets its own OnMultiClickListener in addListener
 * instead.
 */
public class RecruitInfoEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Banner above the form: selected and filled with the "already published" notice in edit mode,
     * unselected and empty for a new post.
     */
    private TextView recruitInfoTv;
    private TextView publishTv;
    private TextView positionTv;
    private ImageView positionIv;
    private LinearLayout positionLayout;
    private TextView salaryTv;
    private LinearLayout salaryLayout;
    private TextView workExperienceTv;
    private LinearLayout workExperienceLayout;
    private TextView eduStatusTv;
    private LinearLayout eduStatusLayout;
    private TextView workTypeTv;
    private LinearLayout workTypeLayout;
    private TextView travelFeeTv;
    private LinearLayout travelFeeLayout;
    private TextView provideRoomFoodTv;
    private LinearLayout provideRoomFoodLayout;
    private LinearLayout womenLayout;
    private LinearLayout manLayout;
    private LinearLayout anyLayout;
    /**
     * Declared as a TextView despite its name; it is filled only by the time picker and is read
     * back as text by checkInput and loadData.
     */
    private TextView workTimeEt;
    /**
     * initView limits it to three characters, so the head count entered here is at most 999.
     */
    private EditText recruitingNumsEt;
    /**
     * Shows the intro: rendered through Html.fromHtml when an existing post is loaded, and set to
     * the raw string returned by the intro screen afterwards.
     */
    private TextView introTv;
    private LinearLayout introLayout;
    private TextView jumpTv;

    /**
     * Display-side model whose text values (position name, salary text, sex text and so on) fill
     * the views in setContentToView and are returned to the caller after an update.
     */
    private RecruitInfo recruitInfo;
    /**
     * Request-side model whose ids and values are copied into the "invite" map by createInvite and
     * updateInvite; it must be updated alongside recruitInfo, or the screen and the request
     * disagree.
     */
    private RecruitInfoId recruitInfoId;

    /**
     * Option lists from the "other" request; stays null until that request succeeds, and every
     * picker except the time picker reads from it without a null check.
     */
    private InfoOtherData otherDatas;

    /**
     * Request code for the intro editor; onActivityResult only accepts its result when it comes
     * back with RESULT_OK.
     */
    private static final int INTRO_REQUEST_CODE = 1000;

    /**
     * Each picker is built on first use by its init method and then reused, so the option list it
     * receives at build time is the one it keeps showing.
     */
    private OptionsPickerView<OtherModel> workExperiencePickerView;
    private OptionsPickerView<OtherModel> eduStatusPickerView;
    private OptionsPickerView<OtherModel> workTypePickerView;
    private OptionsPickerView<OtherModel> travelFeePickerView;
    private OptionsPickerView<OtherModel> provideRoomFoodPickerView;

    /**
     * 4001 means update an existing post and 4003 means create a new one; onCreate defaults to
     * 4003, and a successful position lookup in onActivityResult can switch it to 4001.
     */
    private int editType;
    /**
     * Server id of the post being edited; taken from the intent or from the position lookup, and
     * sent as "id" by updateInvite.
     */
    private String id;
    /**
     * Caller marker from the intent: 2 sends the user to MainActivity on back, skip or success,
     * and 1 opens recruit management after a successful save.
     */
    private int from = 0;
    private LinearLayout lin_work_time;
    /**
     * JSON string from the intent that supplies default travel fee, room/food and work type for a
     * new post; parsed by initDefaultDatas.
     */
    private String result_html;
    /**
     * Start and end hours for the time picker; filled once by showTimeDialog and reused, since
     * each list is only filled while it is empty.
     */
    private List<TimeModel> startLists = new ArrayList<>();
    private List<TimeModel> endLists = new ArrayList<>();

    /**
     * Two-column picker built lazily by initDatePickerView; it reads startLists and endLists, so
     * showTimeDialog must fill them before the first build.
     */
    private OptionsPickerView<TimeModel> timePickerView;
    /**
     * Text pieces joined around the chosen start and end times; showTimeDialog sets them either
     * from otherDatas time data or to "", "-" and "".
     */
    private String qian,zhong,hou;

    /**
     * Sets up the views first, then starts the option request under a progress dialog, then reads
     * the intent; the intent handling comes last because it writes into views that initView has
     * just bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_info_edit_old);
        setTitle("");
        // The toolbar arrow follows the same rule as onKeyUp: callers marked 2 are sent to
        // MainActivity, and all other callers get a normal back.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (from == 2) {
                    finish();
                    MainActivity.show(RecruitInfoEditActivity.this);
                } else {
                    onBackPressed();
                }
            }
        });
        // White status bar with light mode so the status icons stay readable on it.
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        // The dialog stays up until initBaseData's callback hides it, on success or on failure.
        showProgressDialog();
        initView();
        // addListener is only called from this request's success callback, so the field rows and
        // the publish button get no listeners until the option lists have arrived.
        initBaseData();
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getIntExtra("from", 0);
            id = intent.getStringExtra("id");
            // With no "type" extra the screen behaves as a new post (4003).
            editType = intent.getIntExtra("type", 4003);
            result_html = intent.getStringExtra("result_html");
            // Callers marked 2 get a visible skip text and no navigation icon, and both the skip
            // text and back lead to MainActivity.
            if (from == 2) {
                jumpTv.setVisibility(View.VISIBLE);
                mToolbar.setNavigationIcon(null);
                jumpTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        MainActivity.show(RecruitInfoEditActivity.this);
                    }
                });
            } else {
                jumpTv.setVisibility(View.GONE);
            }
            // In edit mode the existing post arrives as two JSON strings inside the "bundle"
            // extra; if that bundle is missing, recruitInfo is never assigned on this path.
            if (editType == 4001) {
                Bundle bundle = intent.getBundleExtra("bundle");
                if (bundle != null) {
                    recruitInfo = GsonUtil.fromJson(bundle.getString("recruitInfo"), RecruitInfo.class);
                    recruitInfoId = GsonUtil.fromJson(bundle.getString("recruitInfoId"), RecruitInfoId.class);
                    // A non-empty "backMessage" is shown in a dialog before the form is filled.
                    if (!TextUtils.isEmpty(bundle.getString("backMessage"))) {
                        showBackReasonDialog(bundle.getString("backMessage"));
                    }
                    // Copies recruitInfo into the views and then locks the position row (no arrow,
                    // grey text, disabled), so an existing post keeps its position.
                    setContentToView();
                    recruitInfoTv.setSelected(true);
                    recruitInfoTv.setText("职位\"" + recruitInfo.getPosition_name() + "\"已经发布过，直接修改即可");
                    positionIv.setVisibility(View.GONE);
                    positionTv.setTextColor(Color.parseColor("#9D9D9D"));
                    positionLayout.setEnabled(false);
                }
            } else {
                // New-post path: clears the banner and starts both models empty; the empty intro
                // stops Html.fromHtml receiving null if setContentToView runs later.
                recruitInfoTv.setSelected(false);
                recruitInfoTv.setText("");
                positionTv.setEnabled(true);
                positionTv.setTextColor(Color.BLACK);
                recruitInfo = new RecruitInfo();
                recruitInfo.setIntro("");
                recruitInfoId = new RecruitInfoId();
                // Pre-fills travel fee, room/food and work type from result_html when the caller
                // supplied it.
                initDefaultDatas();
            }
        }
    }

    /**
     * Reads a JSON object shaped as {"html": {carfare, roomfood, worktype}, carfare, roomfood,
     * worktype}: the nested "html" strings go into the three TextViews as display text, and the
     * top-level values become ids on recruitInfoId.
     */
    private void initDefaultDatas() {
        MyLog.d("result_html", result_html);
        if (result_html != null) {
            try {
                // Parsed into an untyped Map, so Gson reads the JSON numbers as Double; that is
                // why the ids go through Utils.double2String before being stored as strings.
                Map map = GsonUtil.fromJson(result_html, Map.class);
                if (map != null) {
                    Map htmlMap = (Map) map.get("html");
                    if (htmlMap != null) {
                        travelFeeTv.setText((String) htmlMap.get("carfare"));
                        provideRoomFoodTv.setText((String) htmlMap.get("roomfood"));
                        workTypeTv.setText((String) htmlMap.get("worktype"));
                    }
                    recruitInfoId.setCarfare(Utils.double2String(map.get("carfare")));
                    recruitInfoId.setRoomfood(Utils.double2String(map.get("roomfood")));
                    recruitInfoId.setWorktype(Utils.double2String(map.get("worktype")));
                }
            } catch (Exception e) {
                MyLog.d("Exception", e.getMessage());
            }
        }
    }

    /**
     * Fetches the option lists, caches the raw JSON under the "other" preference key, and only
     * then wires the listeners, so no picker can open before otherDatas is set.
     */
    private void initBaseData() {
        OkHttpUtilManager.getInstance().post("other", new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is serialised back to JSON so the same string can be stored and
                // parsed into InfoOtherModel.
                String response = GsonUtil.toJson(result);
                SharedPreferencesHelper.getInstance(RecruitInfoEditActivity.this).putStringValue("other", response);
                InfoOtherModel model = GsonUtil.fromJson(response, InfoOtherModel.class);
                otherDatas = model.getDatas();
                addListener();
                hideProgressDialog();
            }

            @Override
            public void onFail(String msg) {
                // On failure the progress dialog is hidden but addListener is never called, so the
                // fields and the publish button stay inactive for the life of this screen.
                HGToast.makeText(RecruitInfoEditActivity.this, msg, 0).show();
                hideProgressDialog();
            }
        });
    }

    @Override
    protected void initView() {
        recruitInfoTv = findViewById(R.id.tv_recruit_info);
        publishTv = findViewById(R.id.tv_publish);
        positionTv = findViewById(R.id.tv_position);
        positionIv = findViewById(R.id.iv_position);
        positionLayout = findViewById(R.id.layout_position);
        salaryTv = findViewById(R.id.tv_salary);
        salaryLayout = findViewById(R.id.layout_salary);
        workExperienceTv = findViewById(R.id.tv_work_experience);
        workExperienceLayout = findViewById(R.id.layout_work_experience);
        eduStatusTv = findViewById(R.id.tv_edu_status);
        eduStatusLayout = findViewById(R.id.layout_edu_status);
        workTypeTv = findViewById(R.id.tv_work_type);
        workTypeLayout = findViewById(R.id.layout_work_type);
        travelFeeTv = findViewById(R.id.tv_travel_fee);
        travelFeeLayout = findViewById(R.id.layout_travel_fee);
        provideRoomFoodTv = findViewById(R.id.tv_provide_room_food);
        provideRoomFoodLayout = findViewById(R.id.layout_provide_room_food);
        jumpTv = findViewById(R.id.tv_jump);

        womenLayout = findViewById(R.id.layout_women);
        manLayout = findViewById(R.id.layout_man);
        anyLayout = findViewById(R.id.layout_any);
        workTimeEt = findViewById(R.id.et_work_time);
        recruitingNumsEt = findViewById(R.id.et_recruiting_nums);
        // Caps the head-count field at three characters.
        recruitingNumsEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        introTv = findViewById(R.id.tv_intro);
        introLayout = findViewById(R.id.layout_intro);
        lin_work_time = findViewById(R.id.lin_work_time);

        // The "any" sex row starts selected so that loadData always finds one of the three rows
        // selected on a new post.
        anyLayout.setSelected(true);
    }

    @Override
    protected void addListener() {

        // OnMultiClickListener is used for publish so that repeated quick taps are filtered before
        // the request is sent.
        publishTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Order matters: checkInput must pass, then loadData copies the view values into
                // both models, and only then is the request built from recruitInfoId.
                if (checkInput()) {
                    showProgressDialog();
                    loadData();
                    // Any editType other than 4003 or 4001 passes validation and shows the
                    // progress dialog but sends nothing.
                    if (editType == 4003) {
                        createInvite();
                    } else if (editType == 4001) {
                        updateInvite();
                    }
                }
            }
        });
        womenLayout.setOnClickListener(this);
        manLayout.setOnClickListener(this);
        anyLayout.setOnClickListener(this);
        positionLayout.setOnClickListener(this);
        salaryLayout.setOnClickListener(this);
        workExperienceLayout.setOnClickListener(this);
        eduStatusLayout.setOnClickListener(this);
        workTypeLayout.setOnClickListener(this);
        travelFeeLayout.setOnClickListener(this);
        provideRoomFoodLayout.setOnClickListener(this);
        introLayout.setOnClickListener(this);
        lin_work_time.setOnClickListener(this);
    }

    /**
     * Shows the server's rejection reason in a custom dialog; the dialog is shown before its
     * content view is set, and the confirm button only dismisses it.
     */
    private void showBackReasonDialog(String reason) {
        final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_info_back, null);
        Button confirmBtn = view.findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView desTv = view.findViewById(R.id.tv_desc);
        desTv.setText(reason);
        dialog.setContentView(view);
    }

    /**
     * Fills every form view from recruitInfo and selects exactly one sex row: the male text
     * selects man, the female text selects women, and any other value, null included, selects any.
     */
    private void setContentToView() {
        positionTv.setText(recruitInfo.getPosition_name());
        salaryTv.setText(recruitInfo.getMoney());
        workExperienceTv.setText(recruitInfo.getWork());
        eduStatusTv.setText(recruitInfo.getEdu());
        workTypeTv.setText(recruitInfo.getJob());
        travelFeeTv.setText(recruitInfo.getCarfare());
        provideRoomFoodTv.setText(recruitInfo.getRoomfood());
        workTimeEt.setText(recruitInfo.getWorktime());
        recruitingNumsEt.setText(recruitInfo.getNumber());
        // Html.fromHtml needs a non-null intro, which is why the new-post paths set the intro to
        // "".
        introTv.setText(Html.fromHtml(recruitInfo.getIntro()));

        String sex = recruitInfo.getSex();
        if ("男".equals(sex)) {
            manLayout.setSelected(true);
            womenLayout.setSelected(false);
            anyLayout.setSelected(false);
        } else if("女".equals(sex)){
            manLayout.setSelected(false);
            anyLayout.setSelected(false);
            womenLayout.setSelected(true);
        }else{
            anyLayout.setSelected(true);
            manLayout.setSelected(false);
            womenLayout.setSelected(false);
        }
    }

    /**
     * Routes taps on the rows registered in addListener; the three sex rows act as a radio group
     * by setting exactly one of them selected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_any:
                womenLayout.setSelected(false);
                manLayout.setSelected(false);
                anyLayout.setSelected(true);
                break;
            case R.id.layout_edu_status:
                showEduStatusDialog();
                break;
            case R.id.layout_intro:
                // A null intro is passed to the intro editor as "".
                if (recruitInfo.getIntro() == null) {
                    RecruitInfoIntroEditActivity.show(RecruitInfoEditActivity.this, "", INTRO_REQUEST_CODE);
                } else {
                    RecruitInfoIntroEditActivity.show(RecruitInfoEditActivity.this, recruitInfo.getIntro(), INTRO_REQUEST_CODE);
                }
                break;
            case R.id.layout_man:
                womenLayout.setSelected(false);
                manLayout.setSelected(true);
                anyLayout.setSelected(false);
                break;
            // Opens the single-choice position list; its result comes back to onActivityResult
            // under request code 1006 with result code 1007.
            case R.id.layout_position: {

                Intent intent = new Intent(this, PositionMultiChooseActivity.class);
                intent.putExtra("isMultiChoice", false);
                intent.putExtra("STATUS", "COMPANY");
                startActivityForResult(intent, 1006);
            }
            break;
            case R.id.layout_provide_room_food:
                showProvideRoomFoodDialog();
                break;
            case R.id.layout_salary:
                showSalaryDialog();
                break;
            case R.id.layout_travel_fee:
                showTravelFeeDialog();
                break;
            case R.id.layout_women:
                womenLayout.setSelected(true);
                manLayout.setSelected(false);
                anyLayout.setSelected(false);
                break;
            case R.id.layout_work_experience:
                showWorkExperienceDialog();
                break;
            case R.id.layout_work_type:
                showWorkTypDialog();
                break;
            case R.id.lin_work_time:
                showTimeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 显示薪酬待遇
     */
    private void showSalaryDialog() {
        // The picker is built once on first use and reused afterwards.
        if (salaryPickerView == null) {
            initSalaryPickerView();
        }
        salaryPickerView.show();
    }

    /**
     * Salary picker; unlike the other pickers it uses the dialog_salary layout, which adds a
     * checkbox that sets recruitInfoId's ti value.
     */
    private OptionsPickerView<OtherModel> salaryPickerView;

    /**
     * 初始化薪酬待遇
     */
    private void initSalaryPickerView() {
        // On confirm, options1 indexes otherDatas.getMoney(); the salary text gets "+提成" appended
        // when ti is "1" at that moment, so the checkbox must be set before pressing confirm.
        salaryPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                OtherModel otherModel = otherDatas.getMoney().get(options1);
                {
                    if ("1".equals(recruitInfoId.getTi())) {
                        salaryTv.setText(otherModel.getName() + "+提成");
                        recruitInfo.setMoney(otherModel.getName() + "+提成");
                    } else {
                        salaryTv.setText(otherModel.getName());
                        recruitInfo.setMoney(otherModel.getName());
                    }
                    // The id is sent as a string, built by string concatenation.
                    recruitInfoId.setMoney(otherModel.getId() + "");
                }
            }
        })
                .setLayoutRes(R.layout.dialog_salary, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final Button cancelButton = v.findViewById(R.id.btn_cancel);
                        final Button confirmButton = v.findViewById(R.id.btn_confirm);
                        CheckBox tiCheckBox = v.findViewById(R.id.cb_ti);
                        // The checkbox writes "1" or "0" into recruitInfoId as soon as it changes,
                        // even if the picker is then cancelled.
                        tiCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    recruitInfoId.setTi("1");
                                } else {
                                    recruitInfoId.setTi("0");
                                }
                            }
                        });
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                salaryPickerView.dismiss();
                            }
                        });
                        confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires the select listener above with the current
                                // wheel positions; dismiss then closes the sheet, so cancel closes
                                // it without changing anything.
                                salaryPickerView.returnData();
                                salaryPickerView.dismiss();
                            }
                        });
                    }
                }).isDialog(true)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2)
                .isAlphaGradient(true)
                .build();
        // The wheel shows otherDatas.getMoney(); the select listener indexes the same list, so the
        // two must stay the same list.
        salaryPickerView.setPicker(otherDatas.getMoney());

        Dialog mDialog = salaryPickerView.getDialog();
        if (mDialog != null) {

            // Stretches the picker container to full width along the bottom with no side margins.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            salaryPickerView.getDialogContainerLayout().setLayoutParams(params);

            // Makes the dialog window screen-wide, anchored to the bottom, with the action-sheet
            // animation and a light 0.2 dim; the same setup is repeated for every picker in this
            // class.
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = PublicTools.getScreenWidth(this);
                dialogWindow.setAttributes(lp);
                dialogWindow.setWindowAnimations(R.style.action_sheet_style);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.2f);
            }
        }
    }

    /**
     * Builds the work-experience picker once, then shows it.
     */
    private void showWorkExperienceDialog() {
        if (workExperiencePickerView == null) {
            initWorkExperiencePickerView();
        }
        workExperiencePickerView.show();
    }

    /**
     * 初始化工作经验
     */
    private void initWorkExperiencePickerView() {
        // options1 indexes otherDatas.getExperience(); the name goes to the view and to
        // recruitInfo.work, and the id goes to recruitInfoId.experience.
        workExperiencePickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                OtherModel otherModel = otherDatas.getExperience().get(options1);
                workExperienceTv.setText(otherModel.getName());
                recruitInfo.setWork(otherModel.getName());
                recruitInfoId.setExperience(otherModel.getId() + "");
            }
        })
                .setLayoutRes(R.layout.dialog_picker, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final Button cancelButton = v.findViewById(R.id.btn_cancel);
                        final Button confirmButton = v.findViewById(R.id.btn_confirm);
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                workExperiencePickerView.dismiss();
                            }
                        });
                        confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                workExperiencePickerView.returnData();
                                workExperiencePickerView.dismiss();
                            }
                        });
                    }
                }).isDialog(true)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2)
                .isAlphaGradient(true)
                .build();
        // Same list as the one the listener indexes.
        workExperiencePickerView.setPicker(otherDatas.getExperience());

        // Same bottom, full-width sheet layout as the salary picker.
        Dialog mDialog = workExperiencePickerView.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            workExperiencePickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = PublicTools.getScreenWidth(this);
                dialogWindow.setAttributes(lp);
                dialogWindow.setWindowAnimations(R.style.action_sheet_style);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.2f);
            }
        }
    }

    /**
     * 显示教育程度
     */
    private void showEduStatusDialog() {
        // Builds the education picker on first use.
        if (eduStatusPickerView == null) {
            initEduStatusPickerView();
        }
        eduStatusPickerView.show();
    }

    /**
     * 初始化教育程度
     */
    private void initEduStatusPickerView() {
        // Education is stored on recruitInfoId as a one-element list holding the id string, and
        // both requests send element 0 of it as "edu".
        eduStatusPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                OtherModel otherModel = otherDatas.getEdu().get(options1);
                eduStatusTv.setText(otherModel.getName());
                recruitInfo.setEdu(otherModel.getName());
                List list = new ArrayList();
                list.add(otherModel.getId()+"");
                recruitInfoId.setEdu(list);
            }
        })
                .setLayoutRes(R.layout.dialog_picker, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final Button cancelButton = v.findViewById(R.id.btn_cancel);
                        final Button confirmButton = v.findViewById(R.id.btn_confirm);
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                eduStatusPickerView.dismiss();
                            }
                        });
                        confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                eduStatusPickerView.returnData();
                                eduStatusPickerView.dismiss();
                            }
                        });
                    }
                }).isDialog(true)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2)
                .isAlphaGradient(true)
                .build();
        // Wheel items come from otherDatas.getEdu(), the list the listener indexes.
        eduStatusPickerView.setPicker(otherDatas.getEdu());

        // Same bottom-sheet window setup as the other pickers.
        Dialog mDialog = eduStatusPickerView.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            eduStatusPickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = PublicTools.getScreenWidth(this);
                dialogWindow.setAttributes(lp);
                dialogWindow.setWindowAnimations(R.style.action_sheet_style);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.2f);
            }
        }
    }

    /**
     * 显示工作方式
     */
    private void showWorkTypDialog() {
        // Builds the work-type picker on first use.
        if (workTypePickerView == null) {
            initWorkTypePickerView();
        }
        workTypePickerView.show();
    }

    /**
     * 初始化工作方式
     */
    private void initWorkTypePickerView() {
        // options1 indexes otherDatas.getWorktype(); the name is stored as recruitInfo.job and the
        // id as recruitInfoId.worktype, overwriting any default set by initDefaultDatas.
        workTypePickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                OtherModel otherModel = otherDatas.getWorktype().get(options1);
                workTypeTv.setText(otherModel.getName());
                recruitInfo.setJob(otherModel.getName());
                recruitInfoId.setWorktype(otherModel.getId() + "");
            }
        })
                .setLayoutRes(R.layout.dialog_picker, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final Button cancelButton = v.findViewById(R.id.btn_cancel);
                        final Button confirmButton = v.findViewById(R.id.btn_confirm);
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                workTypePickerView.dismiss();
                            }
                        });
                        confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                workTypePickerView.returnData();
                                workTypePickerView.dismiss();
                            }
                        });
                    }
                }).isDialog(true)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2)
                .isAlphaGradient(true)
                .build();
        // Uses the same list the listener reads.
        workTypePickerView.setPicker(otherDatas.getWorktype());

        // Same full-width bottom sheet setup.
        Dialog mDialog = workTypePickerView.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            workTypePickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = PublicTools.getScreenWidth(this);
                dialogWindow.setAttributes(lp);
                dialogWindow.setWindowAnimations(R.style.action_sheet_style);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.2f);
            }
        }
    }

    /**
     * 显示路费
     */
    private void showTravelFeeDialog() {
        // Builds the travel-fee picker on first use.
        if (travelFeePickerView == null) {
            initTravelFeePickerView();
        }
        travelFeePickerView.show();
    }

    /**
     * 初始化路费
     */
    private void initTravelFeePickerView() {
        // options1 indexes otherDatas.getCarfare(); the chosen id replaces any carfare default
        // taken from result_html.
        travelFeePickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                OtherModel otherModel = otherDatas.getCarfare().get(options1);
                travelFeeTv.setText(otherModel.getName());
                recruitInfo.setCarfare(otherModel.getName());
                recruitInfoId.setCarfare(otherModel.getId() + "");
            }
        })
                .setLayoutRes(R.layout.dialog_picker, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final Button cancelButton = v.findViewById(R.id.btn_cancel);
                        final Button confirmButton = v.findViewById(R.id.btn_confirm);
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                travelFeePickerView.dismiss();
                            }
                        });
                        confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                travelFeePickerView.returnData();
                                travelFeePickerView.dismiss();
                            }
                        });
                    }
                }).isDialog(true)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2)
                .isAlphaGradient(true)
                .build();
        // Uses the same list the listener reads.
        travelFeePickerView.setPicker(otherDatas.getCarfare());

        // Same full-width bottom sheet setup.
        Dialog mDialog = travelFeePickerView.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            travelFeePickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = PublicTools.getScreenWidth(this);
                dialogWindow.setAttributes(lp);
                dialogWindow.setWindowAnimations(R.style.action_sheet_style);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.2f);
            }
        }
    }

    /**
     * 显示吃住信息
     */
    private void showProvideRoomFoodDialog() {
        // Builds the room-and-food picker on first use.
        if (provideRoomFoodPickerView == null) {
            initProvideRoomFoodPickerView();
        }
        provideRoomFoodPickerView.show();
    }

    /**
     * 初始化吃住信息
     */
    private void initProvideRoomFoodPickerView() {
        // options1 indexes otherDatas.getRoomfood(); the id replaces any roomfood default taken
        // from result_html.
        provideRoomFoodPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                OtherModel otherModel = otherDatas.getRoomfood().get(options1);
                provideRoomFoodTv.setText(otherModel.getName());
                recruitInfo.setRoomfood(otherModel.getName());
                recruitInfoId.setRoomfood(otherModel.getId() + "");
            }
        })
                .setLayoutRes(R.layout.dialog_picker, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final Button cancelButton = v.findViewById(R.id.btn_cancel);
                        final Button confirmButton = v.findViewById(R.id.btn_confirm);
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                provideRoomFoodPickerView.dismiss();
                            }
                        });
                        confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                provideRoomFoodPickerView.returnData();
                                provideRoomFoodPickerView.dismiss();
                            }
                        });
                    }
                }).isDialog(true)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2)
                .isAlphaGradient(true)
                .build();
        // Uses the same list the listener reads.
        provideRoomFoodPickerView.setPicker(otherDatas.getRoomfood());

        // Same full-width bottom sheet setup.
        Dialog mDialog = provideRoomFoodPickerView.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            provideRoomFoodPickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = PublicTools.getScreenWidth(this);
                dialogWindow.setAttributes(lp);
                dialogWindow.setWindowAnimations(R.style.action_sheet_style);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.2f);
            }
        }
    }

    /**
     * 检查输入项是否异常
     */
    private boolean checkInput() {
        // Checks the visible text, not the models, in form order and stops at the first empty
        // field with its own toast; it only returns true when all ten fields have text.
        boolean checkResult = true;
        if (TextUtils.isEmpty(positionTv.getText().toString())) {
            HGToast.makeText(RecruitInfoEditActivity.this, "请选择招聘职位", 0).show();
            return false;
        }
        if (TextUtils.isEmpty(salaryTv.getText().toString())) {
            HGToast.makeText(RecruitInfoEditActivity.this, "请选择薪酬待遇", 0).show();
            return false;
        }
        if (TextUtils.isEmpty(workExperienceTv.getText().toString())) {
            HGToast.makeText(RecruitInfoEditActivity.this, "请选择工作经验", 0).show();
            return false;
        }
        if (TextUtils.isEmpty(eduStatusTv.getText().toString())) {
            HGToast.makeText(RecruitInfoEditActivity.this, "请选择教育程度", 0).show();
            return false;
        }
        if (TextUtils.isEmpty(workTypeTv.getText().toString())) {
            HGToast.makeText(RecruitInfoEditActivity.this, "请选择工作方式", 0).show();
            return false;
        }
        if (TextUtils.isEmpty(travelFeeTv.getText().toString())) {
            HGToast.makeText(RecruitInfoEditActivity.this, "请选择是否报销路费", 0).show();
            return false;
        }
        if (TextUtils.isEmpty(provideRoomFoodTv.getText().toString())) {
            HGToast.makeText(RecruitInfoEditActivity.this, "请选择是否提供食宿", 0).show();
            return false;
        }
        // Work time, head count and intro are trimmed, so text made only of spaces counts as
        // empty; the picker fields are checked untrimmed.
        if (TextUtils.isEmpty(workTimeEt.getText().toString().trim())) {
            HGToast.makeText(RecruitInfoEditActivity.this, "请选择工作时间", 0).show();
            return false;
        }
        if (TextUtils.isEmpty(recruitingNumsEt.getText().toString().trim())) {
            HGToast.makeText(RecruitInfoEditActivity.this, "请填写招聘人数", 0).show();
            return false;
        }
        if (TextUtils.isEmpty(introTv.getText().toString().trim())) {
            HGToast.makeText(RecruitInfoEditActivity.this, "请填写职位描述", 0).show();
            return false;
        }
        return checkResult;
    }


    /**
     * Copies sex, work time, head count and intro from the views into both models; the picker
     * fields are not copied here because their callbacks already wrote both models.
     */
    private void loadData() {
        // Sex codes follow the selected row: man gives "1", women gives "2", any gives "3"; if no
        // row is selected the previous values are kept.
        if (manLayout.isSelected()) {
            recruitInfo.setSex("男");
            recruitInfoId.setSex("1");
        } else if (womenLayout.isSelected()) {
            recruitInfo.setSex("女");
            recruitInfoId.setSex("2");
        }else if(anyLayout.isSelected()){
            recruitInfo.setSex("不限");
            recruitInfoId.setSex("3");
        }
        if (TextUtils.isEmpty(workTimeEt.getText().toString())) {
            recruitInfo.setWorktime("");
            recruitInfoId.setWorktime("");
        } else {
            recruitInfo.setWorktime(workTimeEt.getText().toString());
            recruitInfoId.setWorktime(workTimeEt.getText().toString());
        }
        if (TextUtils.isEmpty(recruitingNumsEt.getText().toString())) {
            recruitInfo.setNumber("");
            recruitInfoId.setPeoples("");
        } else {
            recruitInfo.setNumber(recruitingNumsEt.getText().toString());
            recruitInfoId.setPeoples(recruitingNumsEt.getText().toString());
        }
        // The intro is read back as plain text from introTv, so an intro shown through
        // Html.fromHtml is sent without its markup.
        if (TextUtils.isEmpty(introTv.getText().toString())) {
            recruitInfo.setIntro("");
            recruitInfoId.setIntro("");
        } else {
            recruitInfo.setIntro(introTv.getText().toString());
            recruitInfoId.setIntro(introTv.getText().toString());
        }
    }

    /**
     * Builds the session, action and do=createNew envelope, nests every recruitInfoId field under
     * "invite", and posts it to "company".
     */
    private void createInvite() {
        HashMap<String, Object> mapMap = new HashMap<>();
        mapMap.put("SID", ApplicationConst.getInstance().SESSIONID);
        mapMap.put("action", "invite");
        mapMap.put("do", "createNew");

        Map map = new HashMap();
        map.put("intro", recruitInfoId.getIntro());
        map.put("position", recruitInfoId.getPosition());
        map.put("money", recruitInfoId.getMoney());
        map.put("ti", recruitInfoId.getTi());
        map.put("worktype", recruitInfoId.getWorktype());
        map.put("worktime", recruitInfoId.getWorktime());
        map.put("carfare", recruitInfoId.getCarfare());
        map.put("roomfood", recruitInfoId.getRoomfood());
        map.put("peoples", recruitInfoId.getPeoples());
        // edu must hold at least one element here; the education picker sets it, and a
        // recruitInfoId parsed from JSON depends on the server data.
        map.put("edu", recruitInfoId.getEdu().get(0));
        map.put("experience", recruitInfoId.getExperience());
        map.put("sex", recruitInfoId.getSex());
        map.put("address", recruitInfoId.getAddress());
        map.put("latitude", recruitInfoId.getLatitude());
        map.put("longitude", recruitInfoId.getLongitude());
        mapMap.put("invite", map);
        // On success the server's result is shown as a toast, the screen closes, and the caller
        // marker decides whether recruit management (1) or MainActivity (2) opens next.
        OkHttpUtilManager.getInstance().post("company", mapMap, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                hideProgressDialog();
                HGToast.makeText(RecruitInfoEditActivity.this, (String) result, 0).show();
                finish();
                if (from == 1) {
                    VersionControl.startRecruitManagement(RecruitInfoEditActivity.this);
                } else if (from == 2) {
                    MainActivity.show(RecruitInfoEditActivity.this);
                }
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
                // Failure text goes to InitChatComponent, and when its callback reports true an
                // account-state alert is shown with the same text.
                InitChatComponent.getInstance().failIMDatas(msg, new InitChatComponent.CallBackMessage() {
                    @Override
                    public void callback(boolean boo) {
                        if (boo) {
                            InitChatComponent.getInstance().getAccountStateToAlert(RecruitInfoEditActivity.this, true, msg);
                        }
                    }

                    @Override
                    public void showDialog(String dialog) {

                    }
                });
            }
        });
    }

    /**
     * Same payload as createInvite plus positionShow and the post id, sent as an update.
     */
    private void updateInvite() {
        HashMap<String, Object> mapMap = new HashMap<>();
        mapMap.put("SID", ApplicationConst.getInstance().SESSIONID);
        mapMap.put("action", "invite");
        // The second put for "do" replaces the first, so the request carries "updateNew".
        mapMap.put("do", "update");
        mapMap.put("do", "updateNew");
        mapMap.put("id", id);

        Map map = new HashMap();
        map.put("position", recruitInfoId.getPosition());
        map.put("positionShow", recruitInfoId.getPositionShow());
        map.put("money", recruitInfoId.getMoney());
        map.put("ti", recruitInfoId.getTi());
        map.put("worktype", recruitInfoId.getWorktype());
        map.put("worktime", recruitInfoId.getWorktime());
        map.put("carfare", recruitInfoId.getCarfare());
        map.put("roomfood", recruitInfoId.getRoomfood());
        map.put("peoples", recruitInfoId.getPeoples());
        map.put("edu", recruitInfoId.getEdu().get(0));
        map.put("experience", recruitInfoId.getExperience());
        map.put("sex", recruitInfoId.getSex());
        map.put("intro", recruitInfoId.getIntro());
        map.put("address", recruitInfoId.getAddress());
        map.put("latitude", recruitInfoId.getLatitude());
        map.put("longitude", recruitInfoId.getLongitude());

        mapMap.put("invite", map);
        // When this screen was opened with a "bundle" extra, the updated models go back as JSON
        // extras "info" and "infoid" with result code 4002; otherwise the screen closes and
        // follows the same caller rule as createInvite.
        OkHttpUtilManager.getInstance().post("company", mapMap, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                HGToast.makeText(RecruitInfoEditActivity.this, (String) result, 0).show();
                // The launching intent is reused as the result intent, so the original extras go
                // back together with the two new ones.
                Intent intent = RecruitInfoEditActivity.this.getIntent();
                Bundle bundle = intent.getBundleExtra("bundle");
                hideProgressDialog();
                if (bundle != null) {
                    intent.putExtra("info", GsonUtil.toJson(recruitInfo));
                    intent.putExtra("infoid", GsonUtil.toJson(recruitInfoId));
                    RecruitInfoEditActivity.this.setResult(4002, intent);
                    finish();
                } else {
                    finish();
                    if (from == 1) {
                        VersionControl.startRecruitManagement(RecruitInfoEditActivity.this);
                    } else if (from == 2) {
                        MainActivity.show(RecruitInfoEditActivity.this);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
                HGToast.makeText(RecruitInfoEditActivity.this, msg, 0).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 1006 && resultCode == 1007) {
                if (data == null) {
                    return;
                }
                // Position name and id are written into both models at once, before the lookup
                // below runs.
                final String nameStr = data.getStringExtra("positionname");
                positionTv.setText(nameStr);
                recruitInfo.setPosition_name(nameStr);
                recruitInfoId.setPositionShow(nameStr);

                final String positionId = data.getStringExtra("positionid");
                recruitInfoId.setPosition(positionId);

                // Posts do=createNew with only the position to find out whether this position
                // already has a post.
                HashMap<String, Object> params = new HashMap<>();
                params.put("SID", ApplicationConst.getInstance().SESSIONID);
                params.put("action", "invite");
                params.put("do", "createNew");
                params.put("position", positionId);


                OkHttpUtilManager.getInstance().post("company", params, new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // A success response means the position already has a post: the form
                        // switches to edit mode (4001) with that post's content and id.
                        RecruitView view = GsonUtil.fromJson((Map) result, RecruitView.class);
                        recruitInfo = view.getInvite();
                        recruitInfoTv.setSelected(true);
                        recruitInfoTv.setText("职位\"" + recruitInfo.getPosition_name() + "\"已经发布过，直接修改即可");
                        setContentToView();
                        editType = 4001;

                        id = view.getId();
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("SID", ApplicationConst.getInstance().SESSIONID);
                        map.put("action", "invite");
                        // A second request with do=updateNew and the id fetches the ids behind
                        // that post into recruitInfoId, and shows any "back_message" it returns.
                        map.put("do", "updateNew");
                        map.put("id", view.getId());

                        OkHttpUtilManager.getInstance().post("company", map, new ResultCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                Map map = (Map) result;
                                recruitInfoId = GsonUtil.fromJson(map.get("datas"), RecruitInfoId.class);
                                if (!TextUtils.isEmpty((String) map.get("back_message"))) {
                                    showBackReasonDialog((String) map.get("back_message"));
                                }
                            }

                            // Failure of this second request is ignored, leaving recruitInfoId as
                            // it was before the lookup.
                            @Override
                            public void onFail(String msg) {

                            }
                        });

                    }

                    @Override
                    public void onFail(String msg) {
                        // An empty failure message resets both models to a new post (4003) holding
                        // just the chosen position, then re-applies result_html defaults; a
                        // non-empty message leaves the form as it is.
                        if (TextUtils.isEmpty(msg)) {
                            recruitInfo = new RecruitInfo();
                            recruitInfo.setPosition_name(nameStr);
                            recruitInfo.setIntro("");
                            recruitInfoId = new RecruitInfoId();
                            recruitInfoId.setPosition(positionId);
                            recruitInfoId.setPositionShow(nameStr);
                            editType = 4003;
                            setContentToView();
                            recruitInfoTv.setSelected(false);
                            recruitInfoTv.setText("");
                            if (editType != 4001) {
                                initDefaultDatas();
                            }
                        }
                    }
                });
                // Returning here keeps the position result from reaching the branches below or the
                // superclass.
                return;
            }
            if (3000 == requestCode && -1 == resultCode) {
                // The picked point arrives as a PoiItem JSON string; its title becomes the address
                // and its coordinates are stored as strings.
                PoiItem pt = GsonUtil.fromJson(data.getStringExtra("POI"), PoiItem.class);
                recruitInfoId.setAddress(pt.getTitle());
                recruitInfoId.setLatitude(String.valueOf(pt.getLatLonPoint().getLatitude()));
                recruitInfoId.setLongitude(String.valueOf(pt.getLatLonPoint().getLongitude()));
                return;
            } else if (INTRO_REQUEST_CODE == requestCode && RESULT_OK == resultCode) {
                // The returned intro is stored in both models and shown as plain text, without
                // Html.fromHtml.
                String intro = data.getStringExtra("intro");
                MyLog.d("intro", GsonUtil.toJson(intro));
                recruitInfo.setIntro(intro);
                recruitInfoId.setIntro(intro);
                introTv.setText(intro);
                MyLog.d("intro", GsonUtil.toJson(introTv.getText().toString()));
                return;
            } else {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The back key is consumed on key-up: callers marked 2 go to MainActivity, and all others just
     * finish.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (from == 2) {
                finish();
                MainActivity.show(this);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Fills the hour lists once and then shows the time picker. Without server time data the start
     * list runs 0:00 to 11:30 and the end list 11:00 to 23:30, both in half-hour steps, with "-"
     * as the separator.
     */
    private void showTimeDialog() {
        if (otherDatas == null || otherDatas.getTime() == null) {
            qian = "";
            zhong = "-";
            hou = "";
            // Each loop pass adds the :00 and :30 entries, giving 24 start entries (i = 0 to 11)
            // and 26 end entries (i = 11 to 23).
            if (startLists.size() <= 0) {
                for (int i = 0; i < 12; i++) {
                    startLists.add(new TimeModel(i + ":00", i + ":00"));
                    startLists.add(new TimeModel(i + ":30", i + ":30"));
                }
            }
            if (endLists.size() <= 0) {
                for (int i = 11; i < 24; i++) {
                    endLists.add(new TimeModel(i + ":00", i + ":00"));
                    endLists.add(new TimeModel(i + ":30", i + ":30"));
                }
            }
        } else {
            qian = otherDatas.getTime().getQian();
            zhong = otherDatas.getTime().getZhong();
            hou = otherDatas.getTime().getHou();
            if (startLists.size() <= 0) {
                // With server data the lists and the join pieces come from otherDatas.getTime();
                // since the lists are only filled while empty, a later switch between the two
                // sources does not refill them.
                for (String s : otherDatas.getTime().getStart()) {
                    startLists.add(new TimeModel(s, s));
                }
            }
            if (endLists.size() <= 0) {
                for (String s : otherDatas.getTime().getEnd()) {
                    endLists.add(new TimeModel(s, s));
                }
            }
        }
        // The picker must be built after the lists are filled, because setNPicker in
        // initDatePickerView takes them as they are at that moment.
        if (timePickerView == null) {
            initDatePickerView();
        }
        timePickerView.show();
    }

    /**
     * Builds the two-column work-time picker: column one is startLists, column two is endLists,
     * and the two columns move independently.
     */
    private void initDatePickerView() {


        timePickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Joins the pieces as qian, start time, zhong, hou, end time; with the fallback
                // data, start 8:00 and end 18:00 give "8:00-18:00".
                TimeModel s = startLists.get(options1);
                TimeModel timeModel = endLists.get(options2);
                String string = qian + s.getTime() + zhong + hou + timeModel.getTime();
                workTimeEt.setText(string);
            }
        }).setLayoutRes(R.layout.dialog_picker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final Button cancelButton = v.findViewById(R.id.btn_cancel);
                final Button confirmButton = v.findViewById(R.id.btn_confirm);

                // An empty click listener on the top bar so that taps there are consumed and go no
                // further.
                LinearLayout lin = v.findViewById(R.id.top_layout);
                lin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePickerView.dismiss();
                    }
                });
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePickerView.returnData();
                        timePickerView.dismiss();
                    }
                });
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        // Moving the first column to index 0 also resets the second column to
                        // index 0.
                        if (options1 == 0) {
                            timePickerView.setSelectOptions(0,0);
                        }
                    }
                }).isDialog(true)
                .setSelectOptions(16, 14)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2)
                .isAlphaGradient(true)
                .build();


        // The third column is null, so only two wheels are shown.
        timePickerView.setNPicker(startLists, endLists, null);

        // Same full-width bottom sheet setup as the other pickers.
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
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = PublicTools.getScreenWidth(this);
                dialogWindow.setAttributes(lp);
                dialogWindow.setWindowAnimations(R.style.action_sheet_style);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.2f);
            }
        }
    }
}
