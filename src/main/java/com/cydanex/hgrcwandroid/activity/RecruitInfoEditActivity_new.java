/*
 * Job-posting form that either creates a new posting or edits an existing one, then submits it as
 * a "createNew" or "updateNew" request to "company". Two models travel together: recruitInfo keeps
 * the labels shown on screen and recruitInfoId keeps the ids and values that are sent, and each
 * picker callback updates both. onCreate picks a blank form seeded from result_html or an edit
 * form seeded from serialized models, while success of the "other" request sets otherDatas and
 * wires the field click handlers. After a successful submit an EventBus event is posted, the
 * screen finishes 200 ms later and the next screen depends on `from` and the server reply.
 */
package com.cydanex.hgrcwandroid.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.amap.api.services.core.PoiItem;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.publish.PositionMuiltiChooseActivityPublish;
import com.cydanex.hgrcwandroid.activity.share.PublicShareActivity;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.VersionControl;
import com.cydanex.hgrcwandroid.bean.InfoOtherData;
import com.cydanex.hgrcwandroid.bean.InfoOtherModel;
import com.cydanex.hgrcwandroid.bean.MessageEvent;
import com.cydanex.hgrcwandroid.bean.MoneyModel;
import com.cydanex.hgrcwandroid.bean.OtherModel;
import com.cydanex.hgrcwandroid.bean.RecruitInfo;
import com.cydanex.hgrcwandroid.bean.RecruitInfoId;
import com.cydanex.hgrcwandroid.bean.TimeModel;
import com.cydanex.hgrcwandroid.filter.EmojiFilter;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * @ClassName: RecruitInfoEditActivity_new
 * @Description: 招聘编辑页
 */

public class RecruitInfoEditActivity_new extends BaseActivity implements View.OnClickListener {

    /**
     * Request code handed to the intro editor; onActivityResult matches it together with RESULT_OK
     * to take the edited intro back into both models and the intro row.
     */
    private static final int INTRO_REQUEST_CODE = 1000;

    /**
     * Chooses the submit path in the publish handler: 4003, which is also the default when the
     * intent has no "type" extra, calls createInvite; 4001 calls updateInvite and makes onCreate
     * fill the form from the "bundle" extra.
     */
    private int editType;//4003新增  4001修改

    private LinearLayout positionLayout;
    private TextView positionTv;
    private ImageView positionIv;
    private LinearLayout salaryLayout;
    private TextView salaryTv;
    private LinearLayout workExperienceLayout;
    private TextView workExperienceTv;
    private LinearLayout eduStatusLayout;
    private TextView eduStatusTv;
    private LinearLayout workTypeLayout;
    private TextView workTypeTv;
    private LinearLayout travelFeeLayout;
    private TextView travelFeeTv;
    private LinearLayout provideRoomFoodLayout;
    private TextView provideRoomFoodTv;
    private LinearLayout introLayout;
    private TextView introTv;
    private TextView publishTv;
    private TextView jumpTv;
    /**
     * Holds the composed work-time string written by the time picker's confirm; checkInput
     * requires it to be non-empty and loadData copies it into both models as worktime.
     */
    private TextView workTimeEt;
    /**
     * Head count; a TextWatcher in addListener clamps it to 1..999 and the plus and minus rows
     * step it by one, so the value sent as "peoples" stays in that range.
     */
    private TextView recruitingNumsEt;
    private LinearLayout lin_work_time;
    private LinearLayout select_checksex;
    private TextView tv_sex;
    /**
     * Position title; tapping it opens the title chooser with request 10061, and a watcher trims
     * digits past the seventh once the text is longer than seven characters.
     */
    private TextView et_name;
    private LinearLayout lin_subtract;
    private LinearLayout lin_add;
    private LinearLayout lin_publish_num;
    /**
     * Remaining and total counters; initDefaultDatas writes the fixed value "25" into both
     * whenever result_html is present.
     */
    private TextView tv_publish_sum;
    private TextView tv_publish_surplus;
    /**
     * Shown only when result_html carries a non-empty "txt" value, which is rendered through
     * Html.fromHtml.
     */
    private TextView textview_publish;

    /**
     * Display-side model: labels for each field, read by setContentToView in edit mode. In create
     * mode it starts with an empty intro so the intro editor receives "" rather than null, and
     * updateInvite returns it serialized under "info".
     */
    private RecruitInfo recruitInfo;//编辑时备份 显示数据时 直接用这个数据
    /**
     * Submit-side model: every value placed in the createInvite and updateInvite request bodies is
     * read from here, and updateInvite returns it serialized under "infoid".
     */
    private RecruitInfoId recruitInfoId;
    /**
     * Option lists from the "other" request, used by the sex, experience, education, work type,
     * travel fee, room and food and time pickers. It stays null until that request succeeds;
     * addListener, which wires the rows that open those pickers, is called from the same callback
     * right after it is set.
     */
    private InfoOtherData otherDatas;
    /**
     * Id of the posting being edited, read from the "id" extra and sent at the top level of the
     * updateNew request.
     */
    private String id;//修改的信息id
    /**
     * JSON string from the "result_html" extra; in create mode initDefaultDatas reads default ids
     * from its top level, labels from its nested "html" object and notice text from "txt".
     */
    private String result_html;//默认的
    /**
     * 2 hides the toolbar back arrow, shows the skip text and sends every exit to MainActivity; 1
     * sends a finished submit without a share screen to the recruit management screen.
     */
    private int from = 0;//来源页面，1 和 2 时发布后跳转不同页面
    /**
     * Reply "type" from the server; "topic" together with a non-empty resultId opens the share
     * screen after a create, and reSetFinish posts this value (empty string when missing) in a
     * MessageEvent.
     */
    private String resultType;
    private String resultId;
    /**
     * Work time is assembled as qian + start + zhong + hou + end; showTimeDialog resets these
     * three pieces on every open, from otherDatas time settings or to "", "-" and "" when those
     * are missing.
     */
    private String qian;//工作时间前缀，默认为空
    private String zhong;//默认为-
    private String hou;//默认为空

    /**
     * Each picker is built lazily on its first open and then reused, so it keeps showing the
     * option list that existed when it was built.
     */
    private OptionsPickerView<OtherModel> selectSexPickerView;
    private OptionsPickerView<TimeModel> timePickerView;
    private OptionsPickerView<MoneyModel> salaryPickerView;
    private OptionsPickerView<OtherModel> workExperiencePickerView;
    private OptionsPickerView<OtherModel> eduStatusPickerView;
    private OptionsPickerView<OtherModel> workTypePickerView;
    private OptionsPickerView<OtherModel> travelFeePickerView;
    private OptionsPickerView<OtherModel> provideRoomFoodPickerView;

    /**
     * Salary wheel data from "getMoneySet": salary2List holds one entry per key of the "money"
     * object and salary3List holds, at the same index, the second-wheel values listed under that
     * key, so salary3List.get(i) always belongs to salary2List.get(i).
     */
    private List<MoneyModel> salary2List;//薪资一级
    private List<List<MoneyModel>> salary3List;//薪资二级
    /**
     * Start and end lists for the time picker; filled on the first showTimeDialog from server
     * times or from a built-in half-hour grid, and never refilled while they are non-empty.
     */
    private List<TimeModel> startLists = new ArrayList<>();//开始时间数据源TimeModel只用到了成员变量time
    private List<TimeModel> endLists = new ArrayList<>();//结束时间数据源

    /**
     * Sets up the page, starts the option requests, then reads the intent to decide between create
     * and edit mode. The two requests in initBaseData complete later through callbacks, so nothing
     * in this method may rely on otherDatas or the salary lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_info_edit);
        setTitle("发布职位");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With from == 2 the toolbar back closes this screen and opens MainActivity
                // instead of running the normal back handling.
                if (from == 2) {
                    finish();
                    MainActivity.show(RecruitInfoEditActivity_new.this);
                } else {
                    onBackPressed();
                }
            }
        });
        // White status bar with dark icons to match the page background.
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        // The progress dialog stays up until the "other" request answers; both of its callbacks
        // hide it.
        showProgressDialog();
        initView();
        initBaseData();

        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getIntExtra("from", 0);
            id = intent.getStringExtra("id");
            // No "type" extra means create mode, because 4003 is the default.
            editType = intent.getIntExtra("type", 4003);

            result_html = intent.getStringExtra("result_html");
            // Entry from 2 removes the back icon and shows the skip text, which closes this screen
            // and opens MainActivity.
            if (from == 2) {
                jumpTv.setVisibility(View.VISIBLE);
                mToolbar.setNavigationIcon(null);

                jumpTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                        MainActivity.show(RecruitInfoEditActivity_new.this);
                    }
                });
            } else {
                jumpTv.setVisibility(View.GONE);
            }

            // Edit mode: both models arrive as JSON strings inside the "bundle" extra, and
            // setContentToView fills the form from them only when that bundle is present.
            if (editType == 4001) {
                Bundle bundle = intent.getBundleExtra("bundle");
                if (bundle != null) {
                    recruitInfo = GsonUtil.fromJson(bundle.getString("recruitInfo"), RecruitInfo.class);
                    recruitInfoId = GsonUtil.fromJson(bundle.getString("recruitInfoId"), RecruitInfoId.class);

                    // A non-empty "backMessage" is shown in a dialog, opened before the form
                    // fields are filled.
                    if (!TextUtils.isEmpty(bundle.getString("backMessage"))) {
                        showBackReasonDialog(bundle.getString("backMessage"));
                    }

                    setContentToView();
                }
            } else {
                // Create mode keeps the position type selectable, whereas edit mode disables it in
                // setContentToView.
                positionTv.setEnabled(true);
                positionTv.setTextColor(Color.BLACK);

                // Fresh models for a new posting; the intro is set to "" so the intro editor is
                // opened with an empty string.
                recruitInfo = new RecruitInfo();
                recruitInfo.setIntro("");
                recruitInfoId = new RecruitInfoId();

                initDefaultDatas();
            }

        }
    }

    /**
     * Seeds a new posting from result_html: labels come from the nested "html" map and ids from
     * the top-level keys. Gson parses untyped JSON numbers as Double, so each id goes through
     * Utils.double2String before being stored as a string. Education is stored as a one-element
     * list because both submit methods send getEdu().get(0). A parse error is only logged and
     * leaves whatever was already set; when result_html is null nothing here runs, counters
     * included.
     */
    private void initDefaultDatas() {
        if (result_html != null) {
            MyLog.d("result_html", result_html);
            try {
                Map<String, Object> map = GsonUtil.fromJson(result_html, Map.class);
                if (map != null) {
                    Map<String, String> htmlMap = (Map<String, String>) map.get("html");
                    // Labels for travel fee, room and food, work type, education and sex go
                    // straight into their rows, so checkInput sees these fields as already chosen.
                    if (htmlMap != null) {//交通补助 提供食宿 工作方式 教育程度 性别
                        travelFeeTv.setText(htmlMap.get("carfare"));
                        provideRoomFoodTv.setText(htmlMap.get("roomfood"));
                        workTypeTv.setText(htmlMap.get("worktype"));
                        eduStatusTv.setText(htmlMap.get("edu"));
                        tv_sex.setText(htmlMap.get("sex"));
                    }
                    // Matching ids go into recruitInfoId, which is what createInvite sends for
                    // carfare, roomfood, worktype and sex.
                    recruitInfoId.setCarfare(Utils.double2String(map.get("carfare")));
                    recruitInfoId.setRoomfood(Utils.double2String(map.get("roomfood")));
                    recruitInfoId.setWorktype(Utils.double2String(map.get("worktype")));
                    recruitInfoId.setSex(Utils.double2String(map.get("sex")));
                    recruitInfo.setEdu(Utils.double2String(map.get("edu")));
                    List<String> edes = new ArrayList<>();
                    edes.add(Utils.double2String(map.get("edu")));
                    recruitInfoId.setEdu(edes);
                    String txt = (String) map.get("txt");
                    // The notice text is shown only when present; the view otherwise keeps its
                    // layout visibility.
                    if (!TextUtils.isEmpty(txt)) {//内容
                        textview_publish.setVisibility(View.VISIBLE);
                        textview_publish.setText(Html.fromHtml(txt));
                    }
                }
            } catch (Exception e) {
                MyLog.d("Exception", e.getMessage());
            }
            //显示：剩 XX/XX个
            tv_publish_sum.setText("25");
            tv_publish_surplus.setText("25");
        }
    }

    /**
     * 初始化基础数据
     */
    private void initBaseData() {
        // The "other" reply is cached as JSON in shared preferences under "other", then parsed
        // into InfoOtherModel, whose datas become otherDatas. On failure only a toast is shown and
        // the progress dialog hidden; this path then does not call addListener.
        OkHttpUtilManager.getInstance().post("other", new ResultCallback() {//其他设置
            @Override
            public void onSuccess(Object response) {
                String otherData = GsonUtil.toJson(response);
                SharedPreferencesHelper.getInstance(RecruitInfoEditActivity_new.this).putStringValue("other", otherData);
                InfoOtherModel infoOtherModel = GsonUtil.fromJson(otherData, InfoOtherModel.class);
                otherDatas = infoOtherModel.getDatas();
                // Called only after otherDatas is set here, so the pickers opened by the rows it
                // wires can index into otherDatas.
                addListener();
                //获取数据成功后关闭对话框
                hideProgressDialog();
            }

            @Override
            public void onFail(String error) {
                HGToast.makeText(RecruitInfoEditActivity_new.this, error, Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            }
        });
        // Salary ranges: each key of "money" becomes a first-wheel entry and its string list the
        // second-wheel list at the same index. Example: {"money":{"k":["a","b"]}} gives
        // salary2List [k] and salary3List [[a, b]]. Key order follows the parsed map's iteration
        // order.
        OkHttpUtilManager.getInstance().post("getMoneySet", new ResultCallback() {//薪资
            @Override
            public void onSuccess(Object response) {
                // Both lists are replaced on every success; until the first one
                // initSalaryPickerView declines to build the picker.
                salary2List = new ArrayList<>();
                salary3List = new ArrayList<>();
                Map<String, Object> times2Map = GsonUtil.fromJson(response, Map.class);
                Map<String, List<String>> money2Map = (Map<String, List<String>>) times2Map.get("money");
                Iterator<Map.Entry<String, List<String>>> entries = money2Map.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, List<String>> entry = entries.next();
                    String money2Str = entry.getKey();
                    List<String> money3StringList = entry.getValue();
                    salary2List.add(new MoneyModel(money2Str, money2Str));

                    List<MoneyModel> money3List = new ArrayList<>();
                    for (int i = 0; i < money3StringList.size(); i++) {
                        money3List.add(new MoneyModel(money3StringList.get(i), money3StringList.get(i)));
                    }
                    salary3List.add(money3List);
                }
            }

            // Failure leaves the salary lists null, so tapping the salary row shows nothing.
            @Override
            public void onFail(String error) {

            }
        });
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        // Binds the form views; the title tap handler is attached here, so the title chooser works
        // even before the "other" request has answered.
        publishTv = (TextView) findViewById(R.id.tv_publish);
        positionTv = (TextView) findViewById(R.id.tv_position);
        positionIv = (ImageView) findViewById(R.id.iv_position);
        positionLayout = (LinearLayout) findViewById(R.id.layout_position);

        salaryTv = (TextView) findViewById(R.id.tv_salary);
        salaryLayout = (LinearLayout) findViewById(R.id.layout_salary);

        workExperienceTv = (TextView) findViewById(R.id.tv_work_experience);
        workExperienceLayout = (LinearLayout) findViewById(R.id.layout_work_experience);

        eduStatusTv = (TextView) findViewById(R.id.tv_edu_status);
        eduStatusLayout = (LinearLayout) findViewById(R.id.layout_edu_status);

        workTypeTv = (TextView) findViewById(R.id.tv_work_type);
        workTypeLayout = (LinearLayout) findViewById(R.id.layout_work_type);

        travelFeeTv = (TextView) findViewById(R.id.tv_travel_fee);
        travelFeeLayout = (LinearLayout) findViewById(R.id.layout_travel_fee);

        provideRoomFoodTv = (TextView) findViewById(R.id.tv_provide_room_food);
        provideRoomFoodLayout = (LinearLayout) findViewById(R.id.layout_provide_room_food);

        jumpTv = (TextView) findViewById(R.id.tv_jump);

        workTimeEt = (TextView) findViewById(R.id.et_work_time);
        recruitingNumsEt = (TextView) findViewById(R.id.et_recruiting_nums);
        introTv = (TextView) findViewById(R.id.tv_intro);
        introLayout = (LinearLayout) findViewById(R.id.layout_intro);
        lin_work_time = (LinearLayout) findViewById(R.id.lin_work_time);
        select_checksex = (LinearLayout) findViewById(R.id.select_checksex);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        et_name = (TextView) findViewById(R.id.et_name);//输入框
        // Title input is capped at 20 characters and passed through EmojiFilter for every edit.
        et_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new EmojiFilter()});
        lin_subtract = (LinearLayout) findViewById(R.id.lin_subtract);//-
        lin_add = (LinearLayout) findViewById(R.id.lin_add);//+
        lin_publish_num = (LinearLayout) findViewById(R.id.lin_publish_num);
        tv_publish_sum = (TextView) findViewById(R.id.tv_publish_sum);
        tv_publish_surplus = (TextView) findViewById(R.id.tv_publish_surplus);
        textview_publish = (TextView) findViewById(R.id.textview_publish);
        /*职位标题*/
        et_name.setOnClickListener(view -> {
            // Opens the title chooser with the current title. Its reply arrives under request
            // 10061: result 10071 sets only the title, result 10072 also sets the position type.
            Intent intent = new Intent(this, PositionMuiltiChooseActivityPublish.class);
            intent.putExtra("et_name", et_name.getText().toString());
            startActivityForResult(intent, 10061);
        });

    }

    /**
     * 添加事件
     */
    @Override
    protected void addListener() {
        // Wires the publish button, the field rows, the head-count controls and the title watcher.
        // Publishing needs checkInput to pass; loadData then copies the text fields into both
        // models before the request body is built from recruitInfoId, and the progress dialog is
        // hidden in the request callbacks.
        publishTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (checkInput()) {
                    showProgressDialog();
                    //提交数据
                    loadData();
                    if (editType == 4003) {
                        createInvite();
                    } else if (editType == 4001) {
                        updateInvite();
                    }
                }
            }
        });

        // Every field row goes to onClick below, which dispatches on the view id.
        positionLayout.setOnClickListener(this);
        salaryLayout.setOnClickListener(this);
        workExperienceLayout.setOnClickListener(this);
        eduStatusLayout.setOnClickListener(this);
        workTypeLayout.setOnClickListener(this);
        travelFeeLayout.setOnClickListener(this);
        provideRoomFoodLayout.setOnClickListener(this);
        introLayout.setOnClickListener(this);
        lin_work_time.setOnClickListener(this);
        select_checksex.setOnClickListener(this);
        recruitingNumsEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Clamps the head count: empty, zero, negative or non-numeric text becomes "1",
            // anything above 999 becomes "999". Each setText fires this watcher again, but the new
            // text is in range, so it settles after one extra pass. Example: typing "1200" is
            // replaced by "999".
            @Override
            public void afterTextChanged(Editable s) {
                String recruitingNums = s.toString();
                // For empty text the field is set to "1"; parsing the empty string then throws, so
                // the catch writes "1" as well.
                if (TextUtils.isEmpty(recruitingNums)) {
                    recruitingNumsEt.setText("1");
                }

                try {
                    int num = Integer.parseInt(recruitingNums);
                    if (num <= 0) {
                        recruitingNumsEt.setText("1");
                    } else if (num > 999) {
                        recruitingNumsEt.setText("999");
                    }
                } catch (Exception e) {
                    recruitingNumsEt.setText("1");
                }
            }
        });
        // Plus adds one to the current value; at 999 the result 1000 is pulled back to 999 by the
        // watcher, and unreadable text falls back to "1".
        lin_add.setOnClickListener(arg0 -> {
            try {
                Integer onEt = Integer.valueOf(recruitingNumsEt.getText().toString());
                onEt = onEt + 1;
                recruitingNumsEt.setText(onEt + "");
            } catch (Exception e) {
                recruitingNumsEt.setText("1");
            }
        });
        // Minus subtracts one; going from 1 to 0 is reset to 1 by the watcher, so 1 is the floor.
        lin_subtract.setOnClickListener(arg0 -> {
            try {
                Integer onEt = Integer.valueOf(recruitingNumsEt.getText().toString());
                onEt = onEt - 1;
                recruitingNumsEt.setText(onEt + "");
            } catch (Exception e) {
                recruitingNumsEt.setText("1");
            }
        });
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Caps the title at seven digits in total, counting all digits wherever they appear.
            // It only acts when the text is longer than seven characters; digits past the seventh
            // are dropped and every other character is kept in order. Example: "ab123456789" has
            // nine digits, so "8" and "9" are removed, giving "ab1234567".
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null)
                    return;
                if (s.length() > 7) {
                    //不可用部分 处理替换
                    String filtered = s.toString();
                    StringBuilder stringBuilder = new StringBuilder();
                    if (!TextUtils.isEmpty(filtered)) {
                        int countNum = 0;
                        // split("") breaks the text into one-character strings; any empty piece is
                        // skipped by the isEmpty check further down.
                        String[] filters = filtered.split("");
                        for (int i = 0; i < filters.length; i++) {
                            //超过7个的数字去掉
                            if (Pattern.matches("^[0-9]$", filters[i])) {
                                countNum++;
                                if (countNum > 7) {
                                    filters[i] = "";
                                }
                            }
                            if (!TextUtils.isEmpty(filters[i])) {
                                stringBuilder.append(filters[i]);
                            }
                        }
                    }

                    MyLog.Log(stringBuilder.toString());

                    //不可用字符替换为空
                    int index = s.length();
                    if (index > stringBuilder.length()) {
                        et_name.setText(stringBuilder);
                    }
                }
            }
        });

    }

    /**
     * Shows the given text in a plain dialog whose confirm button dismisses it; the dialog is
     * shown first and its content view attached afterwards.
     */
    private void showBackReasonDialog(String info) {
        final Dialog dialog = new Dialog(RecruitInfoEditActivity_new.this, R.style.MyDialogTheme);
        dialog.show();
        View view = LayoutInflater.from(RecruitInfoEditActivity_new.this).inflate(R.layout.dialog_info_back, null);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        tv_desc.setText(info);
        dialog.setContentView(view);
    }

    /**
     * Fills the form in edit mode from recruitInfo labels, while the title comes from
     * recruitInfoId.getPosition_name(). An empty sex shows "不限" and a number that does not parse
     * as an int shows "1". The position type is then locked, with its arrow hidden, and the title
     * field is disabled as well when editname is "0".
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
        introTv.setText(Utils.filterBrToN(recruitInfo.getIntro()));
        String sex = recruitInfo.getSex();
        if (!TextUtils.isEmpty(sex)) {
            tv_sex.setText(sex);
        } else {
            tv_sex.setText("不限");
        }
        /*数据回显  设置职位标题*/
        if (recruitInfoId != null && !TextUtils.isEmpty(recruitInfoId.getPosition_name())) {
            et_name.setText(recruitInfoId.getPosition_name());
        }
        try {
            int number = Integer.parseInt(recruitInfo.getNumber());
            recruitingNumsEt.setText(number + "");
        } catch (Exception e) {
            recruitingNumsEt.setText("1");
            e.printStackTrace();
        }
        positionLayout.setEnabled(false);
        positionTv.setEnabled(false);
        positionIv.setVisibility(View.GONE);
        if ("0".equals(recruitInfo.getEditname())) {
            et_name.setEnabled(false);
        }
    }

    /**
     * Routes a row tap to its picker or sub-screen; the pickers are built on first use inside
     * their show methods.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_position://职位类型
                // Single-choice position chooser; a reply with result 1007 to request 1006 is read
                // in onActivityResult.
                Intent intent = new Intent(this, PositionMultiChooseActivity.class);
                intent.putExtra("isMultiChoice", false);
                intent.putExtra("STATUS", "COMPANY");
                startActivityForResult(intent, 1006);
                break;
            case R.id.layout_salary://薪资待遇
                showSalaryDialog();
                break;
            case R.id.layout_work_experience://工作经验
                showWorkExperienceDialog();
                break;
            case R.id.layout_edu_status://教育程度
                showEduStatusDialog();
                break;
            case R.id.layout_work_type://工作方式
                showWorkTypDialog();
                break;
            case R.id.layout_travel_fee://报销路费
                showTravelFeeDialog();
                break;
            case R.id.layout_provide_room_food://提供食宿
                showProvideRoomFoodDialog();
                break;
            case R.id.layout_intro://职位简介
                // The intro editor always receives a string: "" when the model holds null.
                if (recruitInfo.getIntro() == null) {
                    RecruitInfoIntroEditActivity.show(this, "", INTRO_REQUEST_CODE);
                } else {
                    RecruitInfoIntroEditActivity.show(this, recruitInfo.getIntro(), INTRO_REQUEST_CODE);
                }
                break;
            case R.id.lin_work_time://工作时间
                showTimeDialog();
                break;
            case R.id.select_checksex://性别
                showSelectSexDialog();
                break;
        }
    }

    /*选择性别*/
    private void showSelectSexDialog() {
        // Builds the sex picker on first use; it reads otherDatas.getSex(), which must be loaded
        // by then.
        if (selectSexPickerView == null) {
            initSelectSexPickerView();
        }
        selectSexPickerView.show();
    }

    /**
     * Builds the sex wheel over otherDatas.getSex(). The selection callback first stores the id in
     * recruitInfo, then setRecruitSex matches the label now in tv_sex and overwrites recruitInfo
     * with the name and recruitInfoId with the id. Example: choosing an entry with name N and id k
     * leaves recruitInfo sex "N" and recruitInfoId sex "k".
     */
    private void initSelectSexPickerView() {
        selectSexPickerView = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            OtherModel otherModel = otherDatas.getSex().get(options1);
            tv_sex.setText(otherModel.getName());
            recruitInfo.setSex(otherModel.getId() + "");
            setRecruitSex();
        }).setLayoutRes(R.layout.dialog_picker, v -> {
            // Custom layout: cancel only dismisses; confirm calls returnData, which passes the
            // current wheel positions to the selection callback, then dismisses.
            Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
            Button btnConfirm = (Button) v.findViewById(R.id.btn_confirm);

            btnCancel.setOnClickListener(v1 -> selectSexPickerView.dismiss());
            btnConfirm.setOnClickListener(v12 -> {
                selectSexPickerView.returnData();
                selectSexPickerView.dismiss();
            });
        })
                .isDialog(true)// 是否显示为对话框样式
                .setItemVisibleCount(5)// 设置滚轮显示的ItemLabel的个数
                .setLineSpacingMultiplier(2)// 设置行间距的倍数
                .isAlphaGradient(true)
                .build();

        selectSexPickerView.setPicker(otherDatas.getSex());

        // Shapes the dialog as a bottom sheet: full-width container without side margins, window
        // width set to the screen width, slide animation, bottom gravity and a 0.2 dim.
        Dialog mDialog = selectSexPickerView.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            selectSexPickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                lp.width = PublicTools.getScreenWidth(RecruitInfoEditActivity_new.this); // 宽度
                dialogWindow.setAttributes(lp);
                dialogWindow.setWindowAnimations(R.style.action_sheet_style);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.2f);
            }
        }
    }


    /**
     * 显示薪资待遇对话框
     */
    private void showSalaryDialog() {
        // The picker can still be null after the init call when salary data has not arrived yet,
        // so the second check avoids showing a missing picker; a later tap tries to build it
        // again.
        if (salaryPickerView == null) {
            initSalaryPickerView();
        }
        if (salaryPickerView != null) {
            salaryPickerView.show();
        }
    }

    /**
     * 初始化薪资待遇选择器
     */
    private void initSalaryPickerView() {
        // Returns without building anything while the salary lists are missing or empty.
        if (salary2List == null || salary2List.size() <= 0) {
            return;
        }

        // Confirm composes "first-second" from the two wheels. When the commission box has set ti
        // to "1" the row shows that text plus "+提成" and the same text goes into recruitInfo money;
        // otherwise only the row changes. Both wheel values go into both models as money2 and
        // money3. Example: wheels "a" and "b" with ti "1" show "a-b+提成".
        salaryPickerView = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            MoneyModel money2 = salary2List.get(options1);
            MoneyModel money3 = salary3List.get(options1).get(options2);

            String ti = money2.getName() + "-" + money3.getName();
            if ("1".equals(recruitInfoId.getTi())) {
                salaryTv.setText(ti + "+提成");
                recruitInfo.setMoney(ti + "+提成");
            } else {
                salaryTv.setText(ti);
            }
            recruitInfo.setMoney2(money2.getName());
            recruitInfo.setMoney3(money3.getName());
            recruitInfoId.setMoney2(money2.getName());
            recruitInfoId.setMoney3(money3.getName());
        }).setLayoutRes(R.layout.dialog_salary, v -> {
            Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
            Button btnConfirm = (Button) v.findViewById(R.id.btn_confirm);
            // The box writes ti into recruitInfoId as soon as it is toggled, before confirm or
            // cancel; both submit methods send it as "ti".
            CheckBox cbTi = (CheckBox) v.findViewById(R.id.cb_ti);
            cbTi.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if (isChecked) {
                    recruitInfoId.setTi("1");
                } else {
                    recruitInfoId.setTi("0");
                }
            });

            btnCancel.setOnClickListener(v1 -> salaryPickerView.dismiss());
            btnConfirm.setOnClickListener(v12 -> {
                salaryPickerView.returnData();
                salaryPickerView.dismiss();
            });
        })
                .isDialog(true)// 是否显示为对话框样式
                .setItemVisibleCount(5)// 设置滚轮显示的ItemLabel的个数
                .setLineSpacingMultiplier(2)// 设置行间距的倍数
                .isAlphaGradient(true)
                .build();

        // Linked wheels: the second wheel shows the salary3List entry at the first wheel's index.
        salaryPickerView.setPicker(salary2List, salary3List);

        // Same bottom-sheet shaping as the other pickers.
        Dialog mDialog = salaryPickerView.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            salaryPickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                lp.width = PublicTools.getScreenWidth(RecruitInfoEditActivity_new.this); // 宽度
                dialogWindow.setAttributes(lp);
                dialogWindow.setWindowAnimations(R.style.action_sheet_style);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.2f);
            }
        }
    }

    /**
     * 显示工作经验对话框
     */
    private void showWorkExperienceDialog() {
        // Builds the experience picker on first use; it reads otherDatas, which must be loaded by
        // then.
        if (workExperiencePickerView == null) {
            initWorkExperiencePickerView();
        }
        workExperiencePickerView.show();
    }

    /**
     * 初始化工作经验选择器
     */
    private void initWorkExperiencePickerView() {
        // The chosen name goes to recruitInfo work and its id, as a string, to recruitInfoId
        // experience_company, which the submit methods send under "experience".
        workExperiencePickerView = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            OtherModel otherModel = otherDatas.getExperience_company().get(options1);
            workExperienceTv.setText(otherModel.getName());
            recruitInfo.setWork(otherModel.getName());
            recruitInfoId.setExperience_company(otherModel.getId() + "");
        }).setLayoutRes(R.layout.dialog_picker, v -> {
            Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
            Button btnConfirm = (Button) v.findViewById(R.id.btn_confirm);

            btnCancel.setOnClickListener(v1 -> workExperiencePickerView.dismiss());
            btnConfirm.setOnClickListener(v12 -> {
                workExperiencePickerView.returnData();
                workExperiencePickerView.dismiss();
            });
        })
                .isDialog(true)// 是否显示为对话框样式
                .setItemVisibleCount(5)// 设置滚轮显示的ItemLabel的个数
                .setLineSpacingMultiplier(2)// 设置行间距的倍数
                .isAlphaGradient(true)
                .build();

        workExperiencePickerView.setPicker(otherDatas.getExperience_company());

        // Same bottom-sheet shaping as the other pickers.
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
                WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                lp.width = PublicTools.getScreenWidth(RecruitInfoEditActivity_new.this); // 宽度
                dialogWindow.setAttributes(lp);
                dialogWindow.setWindowAnimations(R.style.action_sheet_style);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.2f);
            }
        }
    }

    /**
     * 显示教育程度对话框
     */
    private void showEduStatusDialog() {
        // Builds the education picker on first use over otherDatas.getEdu().
        if (eduStatusPickerView == null) {
            initEduStatusPickerView();
        }
        eduStatusPickerView.show();
    }

    /**
     * 初始化教育程度选择器
     */
    private void initEduStatusPickerView() {
        // The id is wrapped in a new one-element list, replacing any earlier choice and matching
        // the get(0) read in createInvite and updateInvite.
        eduStatusPickerView = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            OtherModel otherModel = otherDatas.getEdu().get(options1);
            eduStatusTv.setText(otherModel.getName());
            recruitInfo.setEdu(otherModel.getName());
            List<String> eduId = new ArrayList<>();
            eduId.add(otherModel.getId() + "");
            recruitInfoId.setEdu(eduId);
        }).setLayoutRes(R.layout.dialog_picker, v -> {
            Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
            Button btnConfirm = (Button) v.findViewById(R.id.btn_confirm);

            btnCancel.setOnClickListener(v1 -> eduStatusPickerView.dismiss());
            btnConfirm.setOnClickListener(v12 -> {
                eduStatusPickerView.returnData();
                eduStatusPickerView.dismiss();
            });
        })
                .isDialog(true)// 是否显示为对话框样式
                .setItemVisibleCount(5)// 设置滚轮显示的ItemLabel的个数
                .setLineSpacingMultiplier(2)// 设置行间距的倍数
                .isAlphaGradient(true)
                .build();

        eduStatusPickerView.setPicker(otherDatas.getEdu());

        // Same bottom-sheet shaping as the other pickers.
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
                WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                lp.width = PublicTools.getScreenWidth(RecruitInfoEditActivity_new.this); // 宽度
                dialogWindow.setAttributes(lp);
                dialogWindow.setWindowAnimations(R.style.action_sheet_style);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.2f);
            }
        }
    }

    /**
     * 显示工作方式对话框
     */
    private void showWorkTypDialog() {
        // Builds the work type picker on first use over otherDatas.getWorktype().
        if (workTypePickerView == null) {
            initWorkTypePickerView();
        }
        workTypePickerView.show();
    }

    /**
     * 初始化工作方式选择器
     */
    private void initWorkTypePickerView() {
        // The label goes to recruitInfo job and the id to recruitInfoId worktype, sent as
        // "worktype".
        workTypePickerView = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            OtherModel otherModel = otherDatas.getWorktype().get(options1);
            workTypeTv.setText(otherModel.getName());
            recruitInfo.setJob(otherModel.getName());
            recruitInfoId.setWorktype(otherModel.getId() + "");
        }).setLayoutRes(R.layout.dialog_picker, v -> {
            Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
            Button btnConfirm = (Button) v.findViewById(R.id.btn_confirm);

            btnCancel.setOnClickListener(v1 -> workTypePickerView.dismiss());
            btnConfirm.setOnClickListener(v12 -> {
                workTypePickerView.returnData();
                workTypePickerView.dismiss();
            });
        })
                .isDialog(true)// 是否显示为对话框样式
                .setItemVisibleCount(5)// 设置滚轮显示的ItemLabel的个数
                .setLineSpacingMultiplier(2)// 设置行间距的倍数
                .isAlphaGradient(true)
                .build();

        workTypePickerView.setPicker(otherDatas.getWorktype());

        // Same bottom-sheet shaping as the other pickers.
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
                WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                lp.width = PublicTools.getScreenWidth(RecruitInfoEditActivity_new.this); // 宽度
                dialogWindow.setAttributes(lp);
                dialogWindow.setWindowAnimations(R.style.action_sheet_style);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.2f);
            }
        }
    }

    /**
     * 显示路费补助对话框
     */
    private void showTravelFeeDialog() {
        // Builds the travel fee picker on first use over otherDatas.getCarfare().
        if (travelFeePickerView == null) {
            initTravelFeePickerView();
        }
        travelFeePickerView.show();
    }

    /**
     * 初始化路费补助选择器
     */
    private void initTravelFeePickerView() {
        // The label goes to recruitInfo carfare and the id to recruitInfoId carfare, sent as
        // "carfare".
        travelFeePickerView = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            OtherModel otherModel = otherDatas.getCarfare().get(options1);
            travelFeeTv.setText(otherModel.getName());
            recruitInfo.setCarfare(otherModel.getName());
            recruitInfoId.setCarfare(otherModel.getId() + "");
        }).setLayoutRes(R.layout.dialog_picker, v -> {
            Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
            Button btnConfirm = (Button) v.findViewById(R.id.btn_confirm);

            btnCancel.setOnClickListener(v1 -> travelFeePickerView.dismiss());
            btnConfirm.setOnClickListener(v12 -> {
                travelFeePickerView.returnData();
                travelFeePickerView.dismiss();
            });
        })
                .isDialog(true)// 是否显示为对话框样式
                .setItemVisibleCount(5)// 设置滚轮显示的ItemLabel的个数
                .setLineSpacingMultiplier(2)// 设置行间距的倍数
                .isAlphaGradient(true)
                .build();

        travelFeePickerView.setPicker(otherDatas.getCarfare());

        // Same bottom-sheet shaping as the other pickers.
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
                WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                lp.width = PublicTools.getScreenWidth(RecruitInfoEditActivity_new.this); // 宽度
                dialogWindow.setAttributes(lp);
                dialogWindow.setWindowAnimations(R.style.action_sheet_style);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.2f);
            }
        }
    }

    /**
     * 显示提供食宿对话框
     */
    private void showProvideRoomFoodDialog() {
        // Builds the room and food picker on first use over otherDatas.getRoomfood().
        if (provideRoomFoodPickerView == null) {
            initProvideRoomFoodPickerView();
        }
        provideRoomFoodPickerView.show();
    }

    /**
     * 初始化提供食宿选择器
     */
    private void initProvideRoomFoodPickerView() {
        // The label goes to recruitInfo roomfood and the id to recruitInfoId roomfood, sent as
        // "roomfood".
        provideRoomFoodPickerView = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            OtherModel otherModel = otherDatas.getRoomfood().get(options1);
            provideRoomFoodTv.setText(otherModel.getName());
            recruitInfo.setRoomfood(otherModel.getName());
            recruitInfoId.setRoomfood(otherModel.getId() + "");
        }).setLayoutRes(R.layout.dialog_picker, v -> {
            Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
            Button btnConfirm = (Button) v.findViewById(R.id.btn_confirm);

            btnCancel.setOnClickListener(v1 -> provideRoomFoodPickerView.dismiss());
            btnConfirm.setOnClickListener(v12 -> {
                provideRoomFoodPickerView.returnData();
                provideRoomFoodPickerView.dismiss();
            });
        })
                .isDialog(true)// 是否显示为对话框样式
                .setItemVisibleCount(5)// 设置滚轮显示的ItemLabel的个数
                .setLineSpacingMultiplier(2)// 设置行间距的倍数
                .isAlphaGradient(true)
                .build();

        provideRoomFoodPickerView.setPicker(otherDatas.getRoomfood());

        // Same bottom-sheet shaping as the other pickers.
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
                WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                lp.width = PublicTools.getScreenWidth(RecruitInfoEditActivity_new.this); // 宽度
                dialogWindow.setAttributes(lp);
                dialogWindow.setWindowAnimations(R.style.action_sheet_style);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.2f);
            }
        }
    }

    /**
     * 检查输入
     *
     * @return 如果输入都完整，返回true，反之false
     */
    private boolean checkInput() {
        // Checks the fields in a fixed order and stops at the first gap, showing only that
        // message. Salary is tested through recruitInfoId money2 rather than the row text, so it
        // counts as chosen once the picker or the edit models have set it. The two-character title
        // minimum is tested last: an empty title reports "请填写职位标题", while a one-character title
        // passes every other check before failing.
        boolean isCheck;
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            HGToast.makeText(this, "请填写职位标题", Toast.LENGTH_SHORT).show();
            isCheck = false;
        } else if (TextUtils.isEmpty(introTv.getText().toString().trim())) {
            HGToast.makeText(this, "请填写职位描述", Toast.LENGTH_SHORT).show();
            isCheck = false;
        } else if (TextUtils.isEmpty(positionTv.getText().toString())) {
            HGToast.makeText(this, "请选择职位类型", Toast.LENGTH_SHORT).show();
            isCheck = false;
        } else if (TextUtils.isEmpty(workTypeTv.getText().toString())) {
            HGToast.makeText(this, "请选择工作方式", Toast.LENGTH_SHORT).show();
            isCheck = false;
        } else if (TextUtils.isEmpty(workExperienceTv.getText().toString())) {
            HGToast.makeText(this, "请选择工作经验", Toast.LENGTH_SHORT).show();
            isCheck = false;
        } else if (TextUtils.isEmpty(eduStatusTv.getText().toString())) {
            HGToast.makeText(this, "请选择教育程度", Toast.LENGTH_SHORT).show();
            isCheck = false;
        } else if (TextUtils.isEmpty(recruitInfoId.getMoney2())) {
            HGToast.makeText(this, "请选择薪酬待遇", Toast.LENGTH_SHORT).show();
            isCheck = false;
        } else if (TextUtils.isEmpty(workTimeEt.getText().toString().trim())) {
            HGToast.makeText(this, "请选择工作时间", Toast.LENGTH_SHORT).show();
            isCheck = false;
        } else if (TextUtils.isEmpty(recruitingNumsEt.getText().toString().trim())) {
            HGToast.makeText(this, "请填写招聘人数", Toast.LENGTH_SHORT).show();
            isCheck = false;
        } else if (TextUtils.isEmpty(travelFeeTv.getText().toString())) {
            HGToast.makeText(this, "请选择是否报销路费", Toast.LENGTH_SHORT).show();
            isCheck = false;
        } else if (TextUtils.isEmpty(provideRoomFoodTv.getText().toString())) {
            HGToast.makeText(this, "请选择是否提供食宿", Toast.LENGTH_SHORT).show();
            isCheck = false;
        } else if (et_name.getText().toString().trim().length() < 2) {
            HGToast.makeText(this, "职位标题不少于两个字", Toast.LENGTH_SHORT).show();
            isCheck = false;
        } else {
            isCheck = true;
        }
        return isCheck;
    }

    /**
     * 设置数据
     * //RecruitInfo是用来显示的，只要显示即可，RecruitInfoId是提交的时候用的
     */
    private void loadData() {
        // Resolves the sex from its label first, then copies work time, head count, intro and
        // title into both models. The intro is taken from introTv, so the submitted intro is the
        // Utils.filterBrToN text shown on screen, not the raw value the intro editor returned.
        setRecruitSex();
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
        if (TextUtils.isEmpty(introTv.getText().toString())) {
            recruitInfo.setIntro("");
            recruitInfoId.setIntro("");
        } else {
            recruitInfo.setIntro(introTv.getText().toString());
            recruitInfoId.setIntro(introTv.getText().toString());
        }
        /*职位标题*/
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            recruitInfo.setPosition_title("");
            recruitInfoId.setPosition_title("");
        } else {
            recruitInfo.setPosition_title(et_name.getText().toString());
            recruitInfoId.setPosition_title(et_name.getText().toString());
        }
    }

    /**
     * Turns the sex label into an id. With otherDatas loaded it looks for an entry whose name
     * equals the trimmed label and writes that name and id; when nothing matches, both models keep
     * their previous sex. Without otherDatas it uses a fixed mapping: "男" gives 1, "女" gives 2,
     * anything else gives "不限" with 3.
     */
    private void setRecruitSex() {
        if (tv_sex.getText() != null) {
            String sex = tv_sex.getText().toString().trim();
            if (null != otherDatas && null != otherDatas.getSex()) {
                List<OtherModel> OtherModelSex = otherDatas.getSex();
                for (OtherModel OtherModel : OtherModelSex) {
                    if (sex.equals(OtherModel.getName())) {
                        recruitInfo.setSex(OtherModel.getName());
                        recruitInfoId.setSex(OtherModel.getId() + "");
                    }
                }
            } else {
                if ("男".equals(sex)) {
                    recruitInfo.setSex("男");
                    recruitInfoId.setSex("1");
                } else if ("女".equals(sex)) {
                    recruitInfo.setSex("女");
                    recruitInfoId.setSex("2");
                } else {
                    recruitInfo.setSex("不限");
                    recruitInfoId.setSex("3");
                }
            }
        } else {
            recruitInfo.setSex("不限");
            recruitInfoId.setSex("3");
        }
    }

    /**
     * 创建职位信息
     */
    private void createInvite() {
        // Request body: SID, action "invite", do "createNew", and the posting under "invite", with
        // every value read from recruitInfoId. The edu list must hold at least one element, since
        // get(0) is what gets sent.
        HashMap<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put("action", "invite");
        map.put("do", "createNew");
        Map<String, Object> inviteInfo = new HashMap<>();
        inviteInfo.put("intro", recruitInfoId.getIntro());
        inviteInfo.put("position", recruitInfoId.getPosition());
        inviteInfo.put("money", recruitInfoId.getMoney());
        inviteInfo.put("money2", recruitInfoId.getMoney2());
        inviteInfo.put("money3", recruitInfoId.getMoney3());
        inviteInfo.put("ti", recruitInfoId.getTi());
        inviteInfo.put("worktype", recruitInfoId.getWorktype());
        inviteInfo.put("worktime", recruitInfoId.getWorktime());
        inviteInfo.put("carfare", recruitInfoId.getCarfare());
        inviteInfo.put("roomfood", recruitInfoId.getRoomfood());
        inviteInfo.put("peoples", recruitInfoId.getPeoples());
        inviteInfo.put("edu", recruitInfoId.getEdu().get(0));//将List转为String
        inviteInfo.put("experience", recruitInfoId.getExperience_company());
        inviteInfo.put("sex", recruitInfoId.getSex());//性别要求
        inviteInfo.put("address", recruitInfoId.getAddress());
        inviteInfo.put("latitude", recruitInfoId.getLatitude());
        inviteInfo.put("longitude", recruitInfoId.getLongitude());
        inviteInfo.put("position_name", recruitInfoId.getPosition_title());
        map.put("invite", inviteInfo);
        //日志中不输出SID
        MyLog.Log(GsonUtil.toJson(inviteInfo));
        OkHttpUtilManager.getInstance().post("company", map, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                hideProgressDialog();
                try {
                    Map<String, String> respMap = GsonUtil.fromJson(response, Map.class);
                    resultType = respMap.get("type");
                    resultId = respMap.get("id");
                    if (!"topic".equals(resultType) || TextUtils.isEmpty(resultId) || from == 2) {
                        HGToast.makeText(RecruitInfoEditActivity_new.this, respMap.get("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    HGToast.makeText(RecruitInfoEditActivity_new.this, "修改招聘信息成功，请等待管理员审核", Toast.LENGTH_SHORT).show();
                }
                // reSetFinish schedules the finish 200 ms later, so toShareAndRefreash still
                // starts its screen from this activity before it closes.
                reSetFinish();
                //去分享
                toShareAndRefreash();
            }

            @Override
            public void onFail(String error) {
                // Failure hides the dialog, shows the error and keeps the form open so the user
                // can try again.
                hideProgressDialog();
                HGToast.makeText(RecruitInfoEditActivity_new.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same body as createInvite but with do "updateNew", the posting id at the top level and
     * "positionShow" added inside "invite".
     */
    private void updateInvite() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put("action", "invite");
        map.put("do", "updateNew");
        map.put("id", id);
        Map<String, Object> inviteInfo = new HashMap<>();
        inviteInfo.put("position", recruitInfoId.getPosition());
        inviteInfo.put("positionShow", recruitInfoId.getPositionShow());
        inviteInfo.put("money", recruitInfoId.getMoney());
        inviteInfo.put("money2", recruitInfoId.getMoney2());
        inviteInfo.put("money3", recruitInfoId.getMoney3());
        inviteInfo.put("ti", recruitInfoId.getTi());
        inviteInfo.put("worktype", recruitInfoId.getWorktype());
        inviteInfo.put("worktime", recruitInfoId.getWorktime());
        inviteInfo.put("carfare", recruitInfoId.getCarfare());
        inviteInfo.put("roomfood", recruitInfoId.getRoomfood());
        inviteInfo.put("peoples", recruitInfoId.getPeoples());
        inviteInfo.put("edu", recruitInfoId.getEdu().get(0));//将List转为String
        inviteInfo.put("experience", recruitInfoId.getExperience_company());
        inviteInfo.put("sex", recruitInfoId.getSex());//性别要求
        inviteInfo.put("intro", recruitInfoId.getIntro());
        inviteInfo.put("address", recruitInfoId.getAddress());
        inviteInfo.put("latitude", recruitInfoId.getLatitude());
        inviteInfo.put("longitude", recruitInfoId.getLongitude());
        inviteInfo.put("position_name", recruitInfoId.getPosition_title());

        map.put("invite", inviteInfo);

        //日志中不输出SID
        MyLog.Log(GsonUtil.toJson(inviteInfo));
        OkHttpUtilManager.getInstance().post("company", map, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                hideProgressDialog();
                try {
                    Map<String, String> respMap = GsonUtil.fromJson(response, Map.class);
                    HGToast.makeText(RecruitInfoEditActivity_new.this, respMap.get("msg"), Toast.LENGTH_SHORT).show();
                    resultType = respMap.get("type");
                } catch (Exception e) {
                    HGToast.makeText(RecruitInfoEditActivity_new.this, "修改招聘信息成功，请等待管理员审核", Toast.LENGTH_SHORT).show();

                }
                // When the screen was opened with a "bundle" extra, the launching intent is reused
                // as the result, carrying both models serialized under "info" and "infoid" with
                // result code 4002. Otherwise the screen finishes and the next one depends on
                // from.
                Intent homeIntent = getIntent();
                if (homeIntent.getBundleExtra("bundle") != null) {
                    homeIntent.putExtra("info", GsonUtil.toJson(recruitInfo));
                    homeIntent.putExtra("infoid", GsonUtil.toJson(recruitInfoId));
                    setResult(4002, homeIntent);
                    reSetFinish();
                } else {
                    reSetFinish();
                    if (from == 1) {
                        VersionControl.startRecruitManagement(RecruitInfoEditActivity_new.this);
                    } else if (from == 2) {
                        MainActivity.show(RecruitInfoEditActivity_new.this);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                hideProgressDialog();
                HGToast.makeText(RecruitInfoEditActivity_new.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Dispatches replies by request code; codes not handled here go to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Position chooser reply: the name goes to the row, the display model and positionShow,
        // and the id to position, which is sent as "position".
        if (requestCode == 1006 && resultCode == 1007) {//职位类型
            if (data != null) {
                String positionName = data.getStringExtra("positionname");
                positionTv.setText(positionName);
                recruitInfo.setPosition_name(positionName);
                recruitInfoId.setPositionShow(positionName);
                String positionId = data.getStringExtra("positionid");
                recruitInfoId.setPosition(positionId);
                MyLog.Log("onActivityResult = { positionname = " + positionName + " , positionId = " + positionId + " }");
            }
        } else if (3000 == requestCode && Activity.RESULT_OK == resultCode) {

            // Request 3000 with RESULT_OK: a PoiItem is parsed from the "POI" extra JSON, and its
            // title becomes the address and its coordinates are stored as strings.
            PoiItem poiItem = GsonUtil.fromJson(data.getStringExtra("POI"), PoiItem.class);

            recruitInfoId.setAddress(poiItem.getTitle());
            recruitInfoId.setLatitude(String.valueOf(poiItem.getLatLonPoint().getLatitude()));
            recruitInfoId.setLongitude(String.valueOf(poiItem.getLatLonPoint().getLongitude()));
        } else if (INTRO_REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            // The raw intro is stored in both models, while the row shows the Utils.filterBrToN
            // version.
            String intro = data.getStringExtra("intro");
            MyLog.d("intro", GsonUtil.toJson(intro));
            recruitInfo.setIntro(intro);
            recruitInfoId.setIntro(intro);
            introTv.setText(Utils.filterBrToN(intro));
        } else if (requestCode == 10061) {
            /*选择职位标题*/
            if (data != null) {
                // Result 10071 changes only the title; 10072 sets position type and id and also
                // uses the same name as the title.
                if (resultCode == 10071) {
                    String positionName = data.getStringExtra("positionname");
                    et_name.setText(positionName);
                    recruitInfo.setPosition_title(positionName);
                    recruitInfoId.setPosition_title(positionName);
                    /*选择的行业职位*/
                } else if (resultCode == 10072) {
                    String positionName = data.getStringExtra("positionname");
                    positionTv.setText(positionName);
                    recruitInfo.setPosition_name(positionName);
                    recruitInfoId.setPositionShow(positionName);
                    String positionId = data.getStringExtra("positionid");
                    recruitInfoId.setPosition(positionId);
                    /*职位标题*/
                    et_name.setText(positionName);
                    recruitInfo.setPosition_title(positionName);
                    recruitInfoId.setPosition_title(positionName);
                }
            }
        } else {
            // Any other request, or a 1006 reply with a different result code, falls through to
            // the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Posts action "invite", do "selected" with the position id as pid, and applies the name and
     * id to the row and both models only when the request succeeds; a failure shows the error and
     * changes nothing.
     */
    private void gotoPositionMulti(String positionname, String positionid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put("action", "invite");
        map.put("do", "selected");
        map.put("pid", positionid);
        OkHttpUtilManager.getInstance().post("company", map, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                positionTv.setText(positionname);
                recruitInfo.setPosition_name(positionname);
                recruitInfoId.setPositionShow(positionname);
                recruitInfoId.setPosition(positionid);
                MyLog.Log("onActivityResult = { positionname = " + positionname + " , positionId = " + positionid + " }");
            }

            @Override
            public void onFail(String error) {
                HGToast.makeText(RecruitInfoEditActivity_new.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Releasing the back key finishes the screen directly, bypassing onBackPressed; with from == 2
     * MainActivity is opened as well. Returning true consumes the event.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {//如果按下的是返回键，而且事件是弹起，则执行if里面的命令语句
            if (from == 2) {
                finish();
                MainActivity.show(RecruitInfoEditActivity_new.this);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 显示时间选择对话框
     */
    private void showTimeDialog() {
        // Without server time settings, the separator becomes "-" and the built-in grid is used:
        // starts 0:00 to 11:30 (24 entries), ends 11:00 to 23:30 (26 entries). With settings, the
        // separators and lists come from otherDatas.getTime(). The lists are filled only while
        // empty, so whichever source fills them first stays for the screen's lifetime, while the
        // separators are reread on each open.
        if (otherDatas == null || otherDatas.getTime() == null) {
            qian = "";
            zhong = "-";
            hou = "";
            if (startLists.size() <= 0) {
                // Each hour adds two entries; i = 8 puts "8:00" at index 16 and "8:30" at index
                // 17.
                for (int i = 0; i < 12; i++) {
                    startLists.add(new TimeModel(i + ":00", i + ":00"));
                    startLists.add(new TimeModel(i + ":30", i + ":30"));
                }
            }

            if (endLists.size() <= 0) {
                // Hours start at 11, so i = 18 puts "18:00" at index 14.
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
                List<String> startStrList = otherDatas.getTime().getStart();
                if (startStrList != null) {
                    for (String startStr : startStrList) {
                        startLists.add(new TimeModel(startStr, startStr));
                    }
                }
            }

            if (endLists.size() <= 0) {
                List<String> endStrList = otherDatas.getTime().getEnd();
                if (endStrList != null) {
                    for (String endStr : endStrList) {
                        endLists.add(new TimeModel(endStr, endStr));
                    }
                }
            }
        }

        // The picker is built once over whatever the lists hold at that moment.
        if (timePickerView == null) {
            initDatePickerView();
        }

        timePickerView.show();
    }

    /**
     * 初始化时间选择器
     */
    private void initDatePickerView() {
        // Two independent wheels set through setNPicker, with initial positions 16 and 14, which
        // in the built-in lists are "8:00" and "18:00". Confirm joins the pieces: "" + "8:00" +
        // "-" + "" + "18:00" gives "8:00-18:00". Only the row text changes; loadData copies it
        // into the models at submit time.
        timePickerView = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            TimeModel start = startLists.get(options1);
            TimeModel end = endLists.get(option2);

            String time = qian + start.getTime() + zhong + hou + end.getTime();
            workTimeEt.setText(time);
        }).setLayoutRes(R.layout.dialog_picker, v -> {
            Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
            Button btnConfirm = (Button) v.findViewById(R.id.btn_confirm);
            ((LinearLayout) v.findViewById(R.id.top_layout)).setOnClickListener(v1 -> {
            });

            btnCancel.setOnClickListener(v1 -> timePickerView.dismiss());
            btnConfirm.setOnClickListener(v12 -> {
                timePickerView.returnData();
                timePickerView.dismiss();
            });
        })
                .setOptionsSelectChangeListener((options1, options2, options3) -> {
                    // Moving the start wheel to its first entry also resets the end wheel to its
                    // first entry.
                    if (options1 == 0) {
                        timePickerView.setSelectOptions(0, 0);
                    }
                })
                .isDialog(true)// 是否显示为对话框样式
                .setSelectOptions(16, 14)
                .setItemVisibleCount(5)// 设置滚轮显示的ItemLabel的个数
                .setLineSpacingMultiplier(2)// 设置行间距的倍数
                .isAlphaGradient(true)
                .build();

        timePickerView.setNPicker(startLists, endLists, null);

        // Same bottom-sheet shaping as the other pickers.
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
                WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                lp.width = PublicTools.getScreenWidth(RecruitInfoEditActivity_new.this); // 宽度
                dialogWindow.setAttributes(lp);
                dialogWindow.setWindowAnimations(R.style.action_sheet_style);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.2f);
            }
        }
    }

    /**
     * Drops focus from the title field each time the screen comes back to the foreground, such as
     * after the title chooser closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (et_name != null) {
            et_name.clearFocus();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Posts a MessageEvent carrying resultType (empty string when none) and code 8, then finishes
     * after 200 ms through a Handler on the current thread's looper; callers start their follow-up
     * screen within that window.
     */
    public void reSetFinish() {
        if (TextUtils.isEmpty(resultType)) {
            resultType = "";
        }
        EventBus.getDefault().post(new MessageEvent(resultType, 8));
        Handler handler = new Handler();
        handler.postDelayed(() -> finish(), 200);
    }

    /**
     * 去分享直接刷新
     */
    private void toShareAndRefreash() {
        // Picks the next screen after a create: the share screen for a "topic" reply with an id
        // unless from is 2; otherwise the recruit management screen for from 1, MainActivity for
        // from 2, and nothing for any other value.
        if ("topic".equals(resultType) && !TextUtils.isEmpty(resultId) && from != 2) {
            PublicShareActivity.show(RecruitInfoEditActivity_new.this, resultId);
        } else {
            if (from == 1) {
                VersionControl.startRecruitManagement(RecruitInfoEditActivity_new.this);
            } else if (from == 2) {
                MainActivity.show(RecruitInfoEditActivity_new.this);
            }
        }
    }
}
