/*
 * Lets a company user send an interview invitation to one person, starting from a
 * ComPeopleInviteInfoBean that show() passes as JSON and onCreate parses back. The form is
 * prefilled from that bean. The user can then replace the place through an address screen, the
 * contact through a contact screen (both come back through onActivityResult), the position through
 * a list the presenter loads before showChoosePostionDialog opens, and the time through a day and
 * half-hour picker. Text watchers on the four selection labels, and each time change, call
 * checkInput. It enables the submit button only when no time pick is pending and the address,
 * position and contact labels are non-empty. On submit the fields are validated, packed into a map
 * and sent through the presenter, whose addSuccess or interactionFailed callback ends the flow.
 */
package com.cydanex.hgrcwandroid.activity.company;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.activity.ContactAddressActivity;
import com.cydanex.hgrcwandroid.adapter.company.AddInviteChoosePostionAdapter_new;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.VersionControl;
import com.cydanex.hgrcwandroid.bean.MessageEvent;
import com.cydanex.hgrcwandroid.bean.TimeModel;
import com.cydanex.hgrcwandroid.bean.com.ComContractBean;
import com.cydanex.hgrcwandroid.bean.com.ComPeopleInviteInfoBean;
import com.cydanex.hgrcwandroid.bean.com.SelectComPostionBean;
import com.cydanex.hgrcwandroid.chat.InitChatComponent;
import com.cydanex.hgrcwandroid.extension.ContextExtensionKt;
import com.cydanex.hgrcwandroid.presenter.com.AddCompeopleInvitePresenter;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.util.TimeUtil;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.jaeger.library.StatusBarUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe：发起人才邀请
 */
public class AddComPeopleInviteActivity extends BaseActivity implements AddCompeopleInvitePresenter.IAddCompeopleInviteView, TextWatcher {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.tv_contract)
    TextView tvContract;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.layout_addr)
    LinearLayout layoutAddr;
    @BindView(R.id.layout_position)
    LinearLayout layoutPosition;
    @BindView(R.id.layout_time)
    LinearLayout layoutTime;
    @BindView(R.id.layout_contract)
    LinearLayout layoutContract;
    @BindView(R.id.et_no)
    EditText etNo;
    @BindView(R.id.et_note)
    EditText etNote;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.no_time_tv)
    TextView noTimeTv;
    @BindView(R.id.select_time_tv)
    TextView selectTimeTv;


    /**
     * Alternative year-to-minute wheel picker, built lazily by initTimePickerView and shown by
     * showTimeDialog1; its selection writes interviewTime and both time labels.
     */
    private TimePickerView inviteTimePickerView;
    /**
     * 选择时间
     */
    private OptionsPickerView<TimeModel> timePickerView;
    /**
     * Created in onCreate only after info is known; it reports back through addSuccess,
     * setPostionLists and interactionFailed.
     */
    private AddCompeopleInvitePresenter mPresenter;
    /**
     * Parallel lists for the options picker: monthLists.get(i) is one selectable day (value
     * yyyy-MM-dd, label MM月dd日 with an optional today/tomorrow/day-after suffix) and
     * timeLists.get(i) holds that day's half-hour slots. showTimeDialog clears and refills both in
     * place, so the list objects handed to setPicker on first build stay the same.
     */
    private List<TimeModel> monthLists = new ArrayList<>();
    private List<List<TimeModel>> timeLists = new ArrayList<>();
    /**
     * Replaced by the list the presenter returns; item positions in the position dialog index into
     * it.
     */
    private List<SelectComPostionBean> zpListDatas = new ArrayList<>();
    /**
     * Kept so onDestroy can dismiss it; showChoosePostionDialog replaces it on each call.
     */
    private Dialog positonDialog;
    private AddInviteChoosePostionAdapter_new adapter;
    /**
     * invite_id is sent as the position id; contract and phone are checked as a pair before submit
     * and joined by a comma on the contact label.
     */
    private String invite_id, contract, phone;//职位id，联系人名称，联系人电话
    private String city, province, distnict;//城市名，省名，地区名
    private String address;//详细地址
    private String name;//地点名称
    /**
     * When false, checkInput keeps the submit button disabled. Only tapping the pick-time tab sets
     * it false; a confirmed pick or the no-limit tab sets it back.
     */
    private boolean hasChooseTime = true;//是否已选择了时间
    /**
     * Stay empty strings unless an address is picked, and are sent as they are.
     */
    private String longitude = "", latitude = "";
    private ComPeopleInviteInfoBean info;
    /**
     * Milliseconds since the epoch of the chosen interview, with two markers. 1000 means no time
     * limit and is sent as limittime 1 (1000 / 1000), matching the "1" read in setContentToView. 0
     * means the pick-time tab was tapped but nothing was confirmed yet, which blocks submission.
     */
    private long interviewTime = 1000;

    /**
     * Request codes that onActivityResult uses to tell the address result from the contact result.
     */
    public static final int CHOOSE_ADDR = 10086;
    public static final int CHOOSE_CONTRACT = 10087;

    /**
     * 打开
     *
     * @param context
     * @param info
     */
    public static void show(Context context, ComPeopleInviteInfoBean info) {
        // The bean travels as a JSON string extra under "info"; onCreate parses it back with the
        // same key.
        Intent intent = new Intent(context, AddComPeopleInviteActivity.class);
        intent.putExtra("info", GsonUtil.toJson(info));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_com_invite_people);
        // Views must be bound before setContentToView or the listeners below touch them.
        ButterKnife.bind(this);
        setTitle("");
        canBack();
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        // If parsing gives null, a toast is shown and the screen closes before the presenter is
        // created or any field reads info.
        info = GsonUtil.fromJson(getIntent().getStringExtra("info"), ComPeopleInviteInfoBean.class);
        if (info == null) {
            HGToast.showToast("请稍候再试");
            finish();
            return;
        }
        mPresenter = new AddCompeopleInvitePresenter(this);
        // Listeners go on before setContentToView fills the labels, so each prefilled setText
        // fires afterTextChanged and the submit button starts in the state the prefill implies.
        setLisenter();
        setContentToView();
    }

    private void setLisenter() {
        // Only the four selection labels are watched; the house number and note fields are
        // optional and never affect the button.
        selectTimeTv.addTextChangedListener(this);
        tvAddr.addTextChangedListener(this);
        tvPosition.addTextChangedListener(this);
        tvContract.addTextChangedListener(this);
    }

    /**
     * Copies the invitation bean into the views and into the fields submission reads. A limittime
     * of "1" means no limit; any other value is read as seconds since the epoch.
     */
    protected void setContentToView() {
        tvUserName.setText(info.getRealname()); //姓名
        tvAddr.setText(info.getName()); //面试地址
        etNo.setText(info.getNumber());  //门牌号
        // Label shape is name,phone; contract and phone below keep the two parts that submission
        // checks separately.
        tvContract.setText(info.getContacter() + "," + info.getPhone());  //联系方式
        city = info.getCity();
        province = info.getProv();
        distnict = info.getDist();
        address = info.getAddress();
        contract = info.getContacter();
        phone = info.getPhone();
        name = info.getName();
        //面试时间  1无限期
        if (!TextUtils.isEmpty(info.getLimittime())) {
            if ("1".equals(info.getLimittime())) {
                noTimeTv.setBackgroundResource(R.drawable.select_time_bg);
                noTimeTv.setTextColor(getResources().getColor(R.color.white));
                selectTimeTv.setBackgroundResource(R.drawable.no_time_bg);
                selectTimeTv.setTextColor(getResources().getColor(R.color.sixthree));
                interviewTime = 1000;
                selectTimeTv.setText("请选择面试时间");
                hasChooseTime = true;
                checkInput();
            } else {
                try {
                    //返回的时间戳s
                    long time = Long.parseLong(info.getLimittime() + "000");
                    // Only a future time is kept; a past one falls back to the same no-limit state
                    // as "1".
                    if (time > System.currentTimeMillis()) {
                        interviewTime = time;
                        String times = TimeUtil.formatTime(time, "yyyy-MM-dd HH:mm");
                        tvTime.setText(times);
                        selectTimeTv.setText(times);
                        selectTimeTv.setBackgroundResource(R.drawable.select_time_bg);
                        selectTimeTv.setTextColor(getResources().getColor(R.color.white));
                        noTimeTv.setBackgroundResource(R.drawable.no_time_bg);
                        noTimeTv.setTextColor(getResources().getColor(R.color.sixthree));
                        hasChooseTime = true;
                        checkInput();
                    } else {
                        noTimeTv.setBackgroundResource(R.drawable.select_time_bg);
                        noTimeTv.setTextColor(getResources().getColor(R.color.white));
                        selectTimeTv.setBackgroundResource(R.drawable.no_time_bg);
                        selectTimeTv.setTextColor(getResources().getColor(R.color.sixthree));
                        interviewTime = 1000;
                        selectTimeTv.setText("请选择面试时间");
                        hasChooseTime = true;
                        checkInput();
                    }
                } catch (Exception e) {
                }
            }
        }
        etNote.setText(info.getMessage());//面试内容
        invite_id = info.getInvite_id();
        tvPosition.setText(info.getInvite_name());//职位名称
        MyLog.d("AddCom", GsonUtil.toJson(info));
    }

    //年，月，日，时，分
    private void showTimeDialog() {
        monthLists.clear();
        timeLists.clear();
        //年月日时分
        Calendar calendar_current = Calendar.getInstance();//当前年
        int current_year = calendar_current.get(Calendar.YEAR);
        int end_year = calendar_current.get(Calendar.YEAR);
        //计算30天之后的年月日
        //现在的日期天
        int month_day = calendar_current.get(Calendar.DAY_OF_MONTH);
        // The end day is today plus 30 within the current month. Calendar.getInstance is lenient,
        // so an overflowing day rolls into the next month, e.g. day 20 plus 30 in a 30-day month
        // becomes the 20th of the following month.
        month_day = month_day + 30;
        //月
        int end_month = calendar_current.get(Calendar.MONTH);
        // In December after the 1st, the end is instead set to the same day number in January of
        // next year, e.g. 15 December gives 15 January.
        if (calendar_current.get(Calendar.MONTH) + 1 == 12 && calendar_current.get(Calendar.DAY_OF_MONTH) > 1) {
            end_year += 1;
            month_day = calendar_current.get(Calendar.DAY_OF_MONTH);
            end_month = 0;
        }
        //选择当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.YEAR, current_year);
        startDate.set(Calendar.DATE, calendar_current.get(Calendar.DAY_OF_MONTH));//计算当月几号
        startDate.set(Calendar.HOUR_OF_DAY, calendar_current.get(Calendar.HOUR_OF_DAY));
        startDate.set(Calendar.MINUTE, calendar_current.get(Calendar.MINUTE));

        //选择30天之后的时间
        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.YEAR, end_year);
        endDate.set(Calendar.MONTH, end_month);
        //计算已经加上了30天
        endDate.set(Calendar.DATE, month_day);//计算当月几号
        long startTime = startDate.getTimeInMillis();
        long endTime = endDate.getTimeInMillis();

        Long a = 86400000L;//毫秒
        int page = 0;
        // Steps one day (86,400,000 ms) at a time. Both calendars carry the current hour and
        // minute, so the end day itself is included.
        for (Long currentTime = startTime; currentTime <= endTime; currentTime += a) {
            Date date = new Date(currentTime);
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            // The first three days get today, tomorrow and day-after labels; the plain yyyy-MM-dd
            // value stored beside each label is what gets parsed on selection.
            if (page == 0) {
                monthLists.add(new TimeModel(sdf1.format(date), sdf.format(date) + "(今天)"));
            } else if (page == 1) {
                monthLists.add(new TimeModel(sdf1.format(date), sdf.format(date) + "(明天)"));
            } else if (page == 2) {
                monthLists.add(new TimeModel(sdf1.format(date), sdf.format(date) + "(后天)"));

            } else {
                monthLists.add(new TimeModel(sdf1.format(date), sdf.format(date)));
            }
            List<TimeModel> day = new ArrayList<>();
            // Builds two slots per hour; single-digit hours get a leading zero so every value
            // matches HH:mm.
            for (int i = 0; i < 24; i++) {
                // Today drops past slots: hours before now are skipped, the current hour keeps
                // only :30 if the minute is under 30, and later hours keep both. At 14:10 the list
                // starts at 14:30; at 14:40 it starts at 15:00; from 23:30 on it is empty.
                if (page == 0) {
                    int s = startDate.get(Calendar.HOUR_OF_DAY);
                    if (i >= s) {
                        if (i == s) {
                            if (startDate.get(Calendar.MINUTE) < 30) {
                                if (i < 10) {
                                    day.add(new TimeModel("0" + i + ":30", "0" + i + ":30"));
                                } else {
                                    day.add(new TimeModel(i + ":30", i + ":30"));
                                }
                            }
                        } else {
                            if (i < 10) {
                                day.add(new TimeModel("0" + i + ":00", "0" + i + ":00"));
                                day.add(new TimeModel("0" + i + ":30", "0" + i + ":30"));
                            } else {
                                day.add(new TimeModel(i + ":00", i + ":00"));
                                day.add(new TimeModel(i + ":30", i + ":30"));
                            }
                        }
                    }
                } else {
                    if (i < 10) {
                        day.add(new TimeModel("0" + i + ":00", "0" + i + ":00"));
                        day.add(new TimeModel("0" + i + ":30", "0" + i + ":30"));
                    } else {
                        day.add(new TimeModel(i + ":00", i + ":00"));
                        day.add(new TimeModel(i + ":30", i + ":30"));
                    }
                }
            }
            timeLists.add(day);
            page++;
        }

        // Built only once; later calls reuse it with the refilled lists.
        if (timePickerView == null) {
            initDatePickerView();
        }
        timePickerView.show();
    }

    /**
     * Builds the two-column day/slot picker with a custom layout whose buttons confirm or cancel,
     * then pins its dialog to the bottom at full screen width.
     */
    private void initDatePickerView() {
        // Opens on tomorrow at slot index 20, which is 10:00: each hour takes two slots, so 20 / 2
        // gives hour 10, and an even index is :00.
        timePickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (options2 >= timeLists.get(options1).size()) {
                    return;
                }
                TimeModel month = monthLists.get(options1);
                TimeModel time = timeLists.get(options1).get(options2);
                // Joins the day value and the slot, e.g. a yyyy-MM-dd value plus " " plus "09:30",
                // into the yyyy-MM-dd HH:mm shape parsed next.
                String tx = month.getTime() + " " + time.getTime();
                SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date d = null;
                try {
                    // If parsing fails, interviewTime keeps its previous value while the label
                    // still shows the joined text.
                    d = dff.parse(tx);
                    interviewTime = d.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                selectTimeTv.setText(tx);
                hasChooseTime = true;
                checkInput();
            }
        }).setLayoutRes(R.layout.dialog_picker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                Button cancelBtn = v.findViewById(R.id.btn_cancel);
                Button submitBtn = v.findViewById(R.id.btn_confirm);
                LinearLayout top_layout = v.findViewById(R.id.top_layout);
                // A do-nothing click listener makes the header take its own taps, so they don't
                // reach the views behind it.
                top_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePickerView.dismiss();
                    }
                });
                submitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData delivers the current wheel positions to onOptionsSelect above
                        // before the dialog closes.
                        timePickerView.returnData();
                        timePickerView.dismiss();
                    }
                });
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                // Today's slot list is shorter than other days', so switching to today resets the
                // slot wheel to its first entry.
                if (options1 == 0) {//选择今天
                    timePickerView.setSelectOptions(0, 0);
                }
            }
        }).isDialog(true)
                .setSelectOptions(1, 20)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2)
                .isAlphaGradient(true)
                .build();
        timePickerView.setPicker(monthLists, timeLists);//添加数据
        Dialog mDialog = timePickerView.getDialog();
        if (mDialog != null) {

            // Stretches the picker container across the dialog and anchors it to the bottom with
            // no side margins.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            timePickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                //修改宽度
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                // Widens the dialog window to the full screen width so the bottom sheet spans edge
                // to edge.
                layoutParams.width = PublicTools.getScreenWidth(this);
                dialogWindow.setAttributes(layoutParams);

                dialogWindow.setWindowAnimations(R.style.action_sheet_style);    //修改动画
                dialogWindow.setGravity(Gravity.BOTTOM);                            //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.2f);
            }
        }
    }

    /**
     * Shows the date-time wheel picker, building it on first use.
     */
    private void showTimeDialog1() {
        if (inviteTimePickerView == null) {
            initTimePickerView();
        }
        inviteTimePickerView.show();
    }

    /**
     * Configures a year-to-minute wheel picker, limited to now through today plus 30 days, that
     * opens on the present time; confirm returns the date to onTimeSelect.
     */
    private void initTimePickerView() {
        //年月日时分
        Calendar calendar_current = Calendar.getInstance();//当前年
        int current_year = calendar_current.get(Calendar.YEAR);
        int end_year = calendar_current.get(Calendar.YEAR);
        //计算30天之后的年月日
        //现在的日期天
        int month_day = calendar_current.get(Calendar.DAY_OF_MONTH);
        //选择当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.YEAR, current_year);
        startDate.set(Calendar.DATE, calendar_current.get(Calendar.DAY_OF_MONTH));//计算当月几号
        startDate.set(Calendar.HOUR_OF_DAY, calendar_current.get(Calendar.HOUR_OF_DAY));//设置当前小时
        startDate.set(Calendar.MINUTE, calendar_current.get(Calendar.MINUTE));//设置当前分钟

        //选择30天之后的时间
        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.YEAR, end_year);
        // The lenient Calendar rolls an overflowing day into the next month, and into the next
        // year in December.
        endDate.set(Calendar.DATE, month_day + 30);//计算当月几号
        inviteTimePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The chosen date is stored in milliseconds and formatted by getTime for both
                // labels; setting selectTimeTv also fires the watcher.
                interviewTime = date.getTime();
                String time = getTime(date);
                tvTime.setText(time);
                selectTimeTv.setText(time);
                hasChooseTime = true;
                checkInput();
            }
        }).setLayoutRes(R.layout.dialog_time, new CustomListener() {

            @Override
            public void customLayout(View v) {
                Button cancleBtn = v.findViewById(R.id.btn_cancel);
                Button submit = v.findViewById(R.id.btn_confirm);
                cancleBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inviteTimePickerView.dismiss();
                    }
                });
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inviteTimePickerView.returnData();
                        inviteTimePickerView.dismiss();
                    }
                });
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .setDividerColor(ContextCompat.getColor(this, R.color.ed))
                .setDate(startDate)
                .setRangDate(startDate, endDate)
                .isDialog(true)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2)
                .isAlphaGradient(true)
                .build();
        Dialog mDialog = inviteTimePickerView.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            inviteTimePickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.action_sheet_style);    //修改动画
                dialogWindow.setGravity(Gravity.BOTTOM);                            //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.2f);
            }
        }
    }

    /**
     * Produces the same yyyy-MM-dd HH:mm shape the options picker writes.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data change nothing.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case CHOOSE_ADDR:
                        // The address screen returns a PoiItem as JSON under "POI"; its toString
                        // becomes both the place name sent as name and the address label.
                        PoiItem bean = GsonUtil.fromJson(data.getStringExtra("POI"), PoiItem.class);
                        province = bean.getProvinceName();
                        city = bean.getCityName();
                        distnict = bean.getAdName();
                        latitude = bean.getLatLonPoint().getLatitude() + "";//纬度
                        longitude = bean.getLatLonPoint().getLongitude() + "";//经度
                        name = bean.toString();
                        tvAddr.setText(name);
                        break;
                    case CHOOSE_CONTRACT:
                        // The local variable shadows the contract field, hence this.contract; the
                        // label is rebuilt as name,phone, the same shape as the prefill.
                        ComContractBean contract = GsonUtil.fromJson(data.getStringExtra("data"), ComContractBean.class);
                        this.contract = contract.getContacter();
                        this.phone = contract.getHandphone();
                        tvContract.setText(this.contract + "," + phone);
                        break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void addSuccess(Object o) {
        HGToast.showToast("邀请成功");
        // Listeners of MessageEvent code 4 get the new invitation's id (the reply) before this
        // screen closes. The caller then gets result code 101 with the invited person's id.
        EventBus.getDefault().post(new MessageEvent(o instanceof String ? (String) o : "", 4));
        Intent intent = new Intent();
        intent.putExtra("USERID", info.getPeopleid());
        setResult(101, intent);
        finish();
    }

    @Override
    public void setPostionLists(List<SelectComPostionBean> datas) {
        // Called by the presenter after getPostionLists; each call replaces the list and builds a
        // fresh dialog.
        zpListDatas = datas;
        showChoosePostionDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the position dialog so its window isn't left attached after the activity is
        // gone.
        if (positonDialog != null) {
            positonDialog.dismiss();
            positonDialog = null;
        }
    }

    @Override
    public void interactionFailed(String message) {
        // Failures only show the message; the form keeps its state so the user can retry.
        HGToast.showToast(message);
    }

    @OnClick({R.id.layout_addr, R.id.layout_position, R.id.layout_time, R.id.layout_contract, R.id.btn_next, R.id.no_time_tv, R.id.select_time_tv})
    public void onViewClicked(View view) {
        // Hides the keyboard first so pickers and dialogs aren't covered by it.
        ContextExtensionKt.hideSoftKeyboard(this);
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.layout_addr:

                intent.setClass(this, ContactAddressActivity.class);
                startActivityForResult(intent, CHOOSE_ADDR);
                break;
            case R.id.layout_position:
                mPresenter.getPostionLists();
                break;
            case R.id.layout_time:
                showTimeDialog();
                break;
            case R.id.layout_contract:
                intent.setClass(this, CompanyContractActivity.class);
                startActivityForResult(intent, CHOOSE_CONTRACT);
                break;
            case R.id.btn_next:
                // Checks run in order and stop at the first missing item: time, place name,
                // position id, then contact name and phone.
                if (interviewTime == 0) {
                    HGToast.showToast("请选择面试时间");
                } else if (TextUtils.isEmpty(name)) {
                    HGToast.showToast("请选择面试地址");
                } else if (TextUtils.isEmpty(invite_id)) {
                    HGToast.showToast("请选择职位");
                } else if (TextUtils.isEmpty(contract) || TextUtils.isEmpty(phone)) {
                    HGToast.showToast("请选择联系人、联系方式");
                } else {
                    Map<String, Object> data = new HashMap<String, Object>();
                    data.put("invite_id", invite_id); //职位id
                    data.put("contacter", contract); //联系人
                    data.put("phone", phone);//联系方式
                    // Sent in seconds; the no-limit marker 1000 becomes 1.
                    data.put("limittime", interviewTime / 1000); //面试时间
                    data.put("longitude", longitude);//经度
                    data.put("latitude", latitude); //纬度
                    data.put("city", city); //城市
                    data.put("prov", province); //省
                    data.put("dist", distnict);//地区
                    data.put("name", name); //地点名
                    // "address" takes the label text, which holds the place name from the prefill
                    // or from the picked PoiItem.
                    data.put("address", tvAddr.getText().toString());//详细地址
                    data.put("number", etNo.getText().toString()); //门牌号
                    data.put("message", etNote.getText().toString());//内容
                    // The invitee's id from the opening bean identifies who is invited.
                    data.put("id", info.getPeopleid());
                    mPresenter.submitData(data); //提交邀请信息
                }
                break;
            case R.id.no_time_tv:
                noTimeTv.setBackgroundResource(R.drawable.select_time_bg);
                noTimeTv.setTextColor(getResources().getColor(R.color.white));
                selectTimeTv.setBackgroundResource(R.drawable.no_time_bg);
                selectTimeTv.setTextColor(getResources().getColor(R.color.sixthree));
                // No-limit tab: stores the 1000 marker and resets the pick label to its prompt;
                // that setText also fires the watcher.
                interviewTime = 1000;
                selectTimeTv.setText("请选择面试时间");
                hasChooseTime = true;
                checkInput();
                break;
            case R.id.select_time_tv:
                selectTimeTv.setBackgroundResource(R.drawable.select_time_bg);
                selectTimeTv.setTextColor(getResources().getColor(R.color.white));
                noTimeTv.setBackgroundResource(R.drawable.no_time_bg);
                noTimeTv.setTextColor(getResources().getColor(R.color.sixthree));
                // Pick-time tab: clears the time and disables submit until a slot is confirmed.
                // The picker does not block, so its callback runs after interviewTime is set to 0
                // here and overwrites it; cancelling leaves 0 and the button disabled.
                hasChooseTime = false;
                showTimeDialog();
                interviewTime = 0;
                checkInput();
                break;
        }
    }

    /**
     * 弹出选择职位弹框
     */
    private void showChoosePostionDialog() {
        // A new adapter and dialog are built on every call, replacing the previous references.
        this.adapter = new AddInviteChoosePostionAdapter_new(this, zpListDatas);
        positonDialog = new Dialog(this, R.style.action_sheet_style);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_position_layout, null);
        GridView positionGv = view.findViewById(R.id.position_gv);
        positionGv.setAdapter(adapter);
        positionGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                positonDialog.dismiss();
                // Stores the picked id for submission; setting the label fires the watcher and
                // re-runs checkInput.
                SelectComPostionBean bean = zpListDatas.get(position);
                invite_id = bean.getId();
                tvPosition.setText(bean.getPosition_name());
            }
        });
        positonDialog.setCanceledOnTouchOutside(true);
        positonDialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = positonDialog.getWindow().getAttributes();
        layoutParams.width = PublicTools.getScreenWidth(this);
        // Five or more positions get a fixed 600dp height; fewer wrap their content.
        if (zpListDatas != null && zpListDatas.size() >= 5) {
            layoutParams.height = PublicTools.dip2px(this,600f);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        positonDialog.getWindow().setAttributes(layoutParams);
        positonDialog.getWindow().setGravity(Gravity.BOTTOM);
        LayoutInflater inflater = getLayoutInflater();
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positonDialog.dismiss();
            }
        });
        view.findViewById(R.id.top_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positonDialog.dismiss();
            }
        });
        // Creating a new position first posts to the server, then opens the recruit page with type
        // 4003 and the reply serialized as JSON.
        view.findViewById(R.id.add_new_recruit).setOnClickListener(v -> {
            positonDialog.dismiss();
            Map<String, Object> params = new HashMap<String, Object>();
            // The session id from the app constants goes along with the request.
            params.put("SID", ApplicationConst.getInstance().SESSIONID);
            params.put("action", "invite");
            params.put("do", "createNew");
            OkHttpUtilManager.getInstance()
                    .post("company", params, new ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {

                            Intent intent = new Intent(AddComPeopleInviteActivity.this, VersionControl.getRecruitInfo());
                            intent.putExtra("type", 4003);
                            intent.putExtra("result_html", GsonUtil.toJson(o));
                            startActivity(intent);
                        }

                        @Override
                        public void onFail(String message) {
                            // Failures go to the chat component; the account-state alert is shown
                            // only when its callback reports true.
                            InitChatComponent.getInstance().failIMDatas(message, new InitChatComponent.CallBackMessage() {
                                @Override
                                public void callback(boolean result) {
                                    if (result) {
                                        InitChatComponent.getInstance().getAccountStateToAlert(AddComPeopleInviteActivity.this, true, message);
                                    }
                                }

                                @Override
                                public void showDialog(String message) {
                                }
                            });
                        }
                    });

        });
        positonDialog.show();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        checkInput();

    }

    /**
     * Enables the submit button only when no time pick is pending and the address, position and
     * contact labels are non-empty; the note and house number are not checked.
     */
    private void checkInput() {
        if (hasChooseTime && !TextUtils.isEmpty(tvAddr.getText().toString()) &&
                !TextUtils.isEmpty(tvPosition.getText().toString()) &&
                !TextUtils.isEmpty(tvContract.getText().toString())) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }

    }
}
