/*
 * Edits a job seeker's job intention: expected positions, expected regions, expected salary and
 * work type. Two objects parsed from the arguments share all of the state. peopleInfo holds the
 * display text and peopleViewId holds the ids and codes that get posted. Positions and regions are
 * picked in separate activities and come back through onActivityResult. Salary and work type are
 * picked in bottom dialogs, and the salary options are fetched from the server as soon as the view
 * is built. saveDatas checks all four fields and posts them. On success it either moves the host
 * to a tag fragment or returns the data to the caller and finishes.
 */
package com.cydanex.hgrcwandroid.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.reflect.TypeToken;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.activity.CityMultiChooseActivity;
import com.cydanex.hgrcwandroid.activity.PeopleInfoEditActivity;
import com.cydanex.hgrcwandroid.activity.PositionMultiChooseActivity;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.MoneyModel;
import com.cydanex.hgrcwandroid.bean.OtherModel;
import com.cydanex.hgrcwandroid.bean.PeopleInfo;
import com.cydanex.hgrcwandroid.bean.PeopleViewId;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.cydanex.hgrcwandroid.view.OnMultiClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户-求职意向
 */
public class PeopleJobIntentionFragment extends Fragment implements View.OnClickListener {
    /**
     * Display-side copy of the profile, shown in the four text views and handed back to the caller
     * as JSON; every selection below updates it together with peopleViewId.
     */
    private PeopleInfo peopleInfo;
    /**
     * Id-side copy of the profile: saveDatas posts only its values, and its no_edit field decides
     * whether the work type can be changed.
     */
    private PeopleViewId peopleViewId;

    private TextView saveTv;
    private Button nextBtn;

    private LinearLayout positionLayout;
    private TextView positionTv;
    private LinearLayout siteLayout;
    private TextView siteTv;
    private LinearLayout salaryLayout;
    private TextView salaryTv;
    private LinearLayout workTypeLayout;
    private TextView workTypeTv;

    /**
     * Two-column salary picker, built on first use once the salary options have loaded, then
     * reused.
     */
    private OptionsPickerView<MoneyModel> salaryPickerView;

    private OptionsPickerView<OtherModel> workTypePickerView;

    private List<OtherModel> salaryList;
    private List<OtherModel> workTypeList;

    /**
     * First salary column, one entry per key of the server's money map. salary3List index i holds
     * the second-column options for entry i, and both are filled in the same loop so the indices
     * line up.
     */
    private List<MoneyModel> salary2List;
    private List<List<MoneyModel>> salary3List;

    /**
     * Only args goes through setArguments. The two option lists are set as plain fields on the new
     * instance, and the work type list is also kept in args as JSON.
     */
    public static PeopleJobIntentionFragment newInstance(Bundle args, List<OtherModel> salaryList, List<OtherModel> workTypeList) {
        PeopleJobIntentionFragment fragment = new PeopleJobIntentionFragment();
        // The caller's args must already hold the "info" and "infoid" JSON strings read in
        // setContentToView. The work types are added to that same bundle.
        args.putString("worktypes", GsonUtil.toJson(workTypeList));
        fragment.setArguments(args);
        fragment.salaryList = salaryList;
        fragment.workTypeList = workTypeList;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_people_job_intention, container, false);
        setupViews(view);
        return view;
    }

    /**
     * Order matters here. initView must run before setContentToView writes to the text views, and
     * setContentToView must run before addListener reads peopleViewId. The salary request starts
     * early so its options are likely ready by the first tap.
     */
    private void setupViews(View view) {
        initToolbar(view);
        initGetMoneySet();
        initView(view);
        setContentToView();
        addListener();
    }

    private void initToolbar(View view) {
        // The toolbar becomes the support action bar with an empty, hidden title. Its navigation
        // button calls the host's onBackPressed, which requires the host to be a
        // PeopleInfoEditActivity.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar_title.setText("");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(v -> ((PeopleInfoEditActivity) getActivity()).onBackPressed());
    }

    protected void initView(View view) {
        saveTv = (TextView) view.findViewById(R.id.tv_save);
        nextBtn = (Button) view.findViewById(R.id.btn_next);
        // For user type -12 the next button replaces the save text. Both still lead to saveDatas,
        // only with a different flag.
        if (ApplicationConst.getInstance().userType == -12) {
            saveTv.setVisibility(View.GONE);
            nextBtn.setVisibility(View.VISIBLE);
        } else {
            saveTv.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.GONE);
        }

        positionLayout = (LinearLayout) view.findViewById(R.id.layout_expected_position);
        positionTv = (TextView) view.findViewById(R.id.tv_expected_position);
        siteLayout = (LinearLayout) view.findViewById(R.id.layout_expected_site);
        siteTv = (TextView) view.findViewById(R.id.tv_expected_site);
        salaryLayout = (LinearLayout) view.findViewById(R.id.layout_expected_salary);
        salaryTv = (TextView) view.findViewById(R.id.tv_expected_salary);
        workTypeLayout = (LinearLayout) view.findViewById(R.id.layout_expected_work_type);
        workTypeTv = (TextView) view.findViewById(R.id.tv_expected_work_type);
    }

    protected void setContentToView() {
        Bundle args = getArguments();
        peopleInfo = GsonUtil.fromJson(args.getString("info"), PeopleInfo.class);
        peopleViewId = GsonUtil.fromJson(args.getString("infoid"), PeopleViewId.class);
        // The work type field is null when the fragment was created without newInstance, for
        // example when the system recreates it, while the arguments survive. The list is then
        // rebuilt from the JSON stored in args.
        if (workTypeList == null && args.getString("worktypes") != null) {
            workTypeList = GsonUtil.fromJson(args.getString("worktypes"), new TypeToken<ArrayList<OtherModel>>() {
            }.getType());
        }

        // The text views show the stored names, not the ids.
        positionTv.setText(peopleInfo.getPosi());
        siteTv.setText(peopleInfo.getHope());
        salaryTv.setText(peopleInfo.getMoney());
        workTypeTv.setText(peopleInfo.getJob());
    }

    protected void addListener() {
        positionLayout.setOnClickListener(this);
        siteLayout.setOnClickListener(this);
        salaryLayout.setOnClickListener(this);

        // If no_edit contains "worktype", the text is greyed out and its layout gets no click
        // listener, so the work type picker can never open.
        if (peopleViewId.getNo_edit().contains("worktype")) {
            workTypeTv.setTextColor(ContextCompat.getColor(getContext(), R.color.nined));
            workTypeTv.setEnabled(false);
        } else {
            workTypeLayout.setOnClickListener(this);
        }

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
    }

    /**
     * The checks run in order and the first empty field shows a toast and returns without a
     * request. Position, region and work type are checked by their displayed text, but salary is
     * checked by peopleViewId's money2, the first-column choice.
     */
    private void saveDatas(final boolean isNext) {
        if (TextUtils.isEmpty(positionTv.getText().toString())) {
            HGToast.makeText(getActivity(), "请选择期望职位", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(siteTv.getText().toString())) {
            HGToast.makeText(getActivity(), "请选择期望地区", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(peopleViewId.getMoney2())) {
            HGToast.makeText(getActivity(), "请选择期望待遇", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(workTypeTv.getText().toString())) {
            HGToast.makeText(getActivity(), "请选择工作方式", Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("action", "profile");
        // The next flow posts type 2 with do=edit3; the plain save flow posts do=edit with no
        // type.
        if (isNext) {
            params.put("type", "2");
            params.put("do", "edit3");
        } else {
            params.put("do", "edit");
        }

        // Only peopleViewId values are posted. peopleInfo is kept for display and for the result
        // handed back afterwards.
        Map<String, Object> peopleMap = new HashMap<>();
        peopleMap.put("positions", (String) peopleViewId.getPositions());
        peopleMap.put("hope_city", (String) peopleViewId.getHope_city());
        peopleMap.put("money", peopleViewId.getMoney());
        peopleMap.put("money2", peopleViewId.getMoney2());
        peopleMap.put("money3", peopleViewId.getMoney3());
        peopleMap.put("ti", peopleViewId.getTi());
        peopleMap.put("worktype", peopleViewId.getWorktype());
        peopleMap.put("carfare", peopleViewId.getCarfare());
        peopleMap.put("roomfood", peopleViewId.getRoomfood());

        params.put("people", peopleMap);

        OkHttpUtilManager.getInstance().post("people", params, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // On the next flow the edited objects are copied into the host. Its current
                // fragment is then hidden in favour of the fragment tagged "tag", which is created
                // with request code 3003 the first time and shown again after that.
                // currentFragment is updated so the next swap hides the right fragment.
                if (isNext) {
                    PeopleInfoEditActivity activity = (PeopleInfoEditActivity) getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.peopleView.setInfo(peopleInfo);
                    activity.peopleViewId = peopleViewId;
                    Fragment from = activity.currentFragment;
                    Fragment to = getActivity().getSupportFragmentManager().findFragmentByTag("tag");
                    if (to == null) {
                        to = TagFragment.newInstance(activity.otherDatas.getTags().getPeople(), null, 3003);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .hide(from)
                                .add(R.id.layout_container, to, "tag")
                                .commit();
                        activity.currentFragment = to;
                    } else {
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .hide(from)
                                .show(to)
                                .commit();
                        activity.currentFragment = to;
                    }

                } else {
                    // On the save flow the server response is shown as the toast text. The host's
                    // own intent gets both updated objects as JSON, and the host finishes with
                    // result code 3006.
                    if (getActivity() != null) {
                        HGToast.makeText(getActivity(), (String) response, Toast.LENGTH_SHORT).show();
                        Intent intent = getActivity().getIntent();
                        intent.putExtra("info", GsonUtil.toJson(peopleInfo));
                        intent.putExtra("infoid", GsonUtil.toJson(peopleViewId));
                        getActivity().setResult(3006, intent);
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                // On failure only a toast is shown, and the edits stay in place so the user can
                // retry.
                HGToast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both choosers receive the current id string under the "positions" extra. Request codes
        // 1006 and 1004 are matched in onActivityResult against result codes 1007 and 1005.
        switch (v.getId()) {
            case R.id.layout_expected_position:
                Intent intent = new Intent(getActivity(), PositionMultiChooseActivity.class);
                intent.putExtra("isMultiChoice", true);
                intent.putExtra("positions", (String) peopleViewId.getPositions());
                intent.putExtra("STATUS", "PEOPLE");
                startActivityForResult(intent, 1006);
                break;
            case R.id.layout_expected_site:
                Intent cityIntent = new Intent(getActivity(), CityMultiChooseActivity.class);
                cityIntent.putExtra("title", "地区选择");
                cityIntent.putExtra("positions", (String) peopleViewId.getHope_city());
                startActivityForResult(cityIntent, 1004);
                break;
            case R.id.layout_expected_salary:
                showSalaryDialog();
                break;
            case R.id.layout_expected_work_type:
                showWorkTypDialog();
                break;
        }
    }

    private void showSalaryDialog() {
        if (salaryPickerView == null) {
            initSalaryPickerView();
        }
        // The picker stays unbuilt while the salary options are still being loaded
        if (salaryPickerView != null) {
            salaryPickerView.show();
        }
    }

    /**
     * With no options loaded this starts another load and returns without building anything. The
     * user has to tap again after the response arrives.
     */
    private void initSalaryPickerView() {
        if (salary2List == null || salary2List.size() <= 0) {
            initGetMoneySet();
            return;
        }
        // options1 indexes salary2List and options2 indexes the sublist for that entry. With names
        // A and B the text becomes "A-B", or "A-B+提成" when ti is "1", and money2 and money3 are
        // set to A and B.
        salaryPickerView = new OptionsPickerBuilder(getContext(), (options1, options2, options3, v) -> {
            MoneyModel model2 = salary2List.get(options1);
            MoneyModel model3 = salary3List.get(options1).get(options2);
            String salary = model2.getName() + "-" + model3.getName();

            if ("1".equals(peopleViewId.getTi())) {
                salaryTv.setText(salary + "+提成");
                peopleInfo.setMoney(salary + "+提成");
            } else {
                salaryTv.setText(salary);
                peopleInfo.setMoney(salary);
            }
            peopleInfo.setMoney2(model2.getName());
            peopleInfo.setMoney3(model3.getName());
            peopleViewId.setMoney2(model2.getName());
            peopleViewId.setMoney3(model3.getName());
        }).setLayoutRes(R.layout.dialog_salary, v -> {
            Button btn_cancel = v.findViewById(R.id.btn_cancel);
            Button btn_confirm = v.findViewById(R.id.btn_confirm);
            CheckBox cb_ti = v.findViewById(R.id.cb_ti);
            // The checkbox writes ti at once, before confirm. The select callback reads it only
            // when confirm is pressed, and cancelling does not restore the old value.
            cb_ti.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    peopleViewId.setTi("1");
                } else {
                    peopleViewId.setTi("0");
                }
            });

            btn_cancel.setOnClickListener(v1 -> salaryPickerView.dismiss());
            // returnData runs the select callback above with the wheels' current positions; the
            // dialog is dismissed afterwards.
            btn_confirm.setOnClickListener(v1 -> {
                salaryPickerView.returnData();
                salaryPickerView.dismiss();
            });
        })
                .isDialog(true)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();
        // Passing both lists links the second column to the item selected in the first.
        salaryPickerView.setPicker(salary2List, salary3List);

        // The container spans the full width at the bottom. The window is then sized to the screen
        // width, animated and dimmed by 0.2.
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
                lp.width = PublicTools.getScreenWidth(getActivity());
                dialogWindow.setAttributes(lp);
                dialogWindow.setWindowAnimations(R.style.action_sheet_style); // 添加动画
                dialogWindow.setGravity(Gravity.BOTTOM); // 控制Dialog底部显示
                dialogWindow.setDimAmount(0.2f); // 设置背景透明度
            }
        }
    }

    /**
     * A progress dialog is shown here and hidden on both success and failure, so the host must be
     * a BaseActivity.
     */
    private void initGetMoneySet() {
        ((BaseActivity) getActivity()).showProgressDialog();
        OkHttpUtilManager.getInstance().post("getMoneySet", new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                ((BaseActivity) getActivity()).hideProgressDialog();
                // Each successful load replaces both lists with new ones.
                salary2List = new ArrayList<>();
                salary3List = new ArrayList<>();

                // The response must be a JSON object whose "money" key maps strings to lists of
                // strings. For example {"money":{"A":["B","C"]}} gives salary2List [A] and
                // salary3List [[B, C]], with the id and name of each item both set to the same
                // string.
                Map<String, List<String>> money = ((Map<String, Map<String, List<String>>>) GsonUtil.fromJson(response, Map.class)).get("money");
                for (Map.Entry<String, List<String>> entry : money.entrySet()) {
                    String key = entry.getKey();
                    List<String> list = entry.getValue();
                    salary2List.add(new MoneyModel(key, key));
                    List<MoneyModel> level2list = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        level2list.add(new MoneyModel(list.get(i), list.get(i)));
                    }
                    salary3List.add(level2list);
                }
            }

            @Override
            public void onFail(String msg) {
                ((BaseActivity) getActivity()).hideProgressDialog();
            }
        });
    }

    /**
     * The work type picker is built on the first open and reused after that.
     */
    private void showWorkTypDialog() {
        if (workTypePickerView == null) {
            initWorkTypePickerView();
        }
        workTypePickerView.show();
    }

    private void initWorkTypePickerView() {
        // options1 indexes workTypeList. The name goes to the text view and to peopleInfo's job,
        // and the id goes to worktype as a string.
        workTypePickerView = new OptionsPickerBuilder(getContext(), (options1, options2, options3, v) -> {
            OtherModel model = workTypeList.get(options1);
            workTypeTv.setText(model.getName());
            peopleInfo.setJob(model.getName());
            peopleViewId.setWorktype(model.getId() + "");
        }).setLayoutRes(R.layout.dialog_picker, v -> {
            Button btn_cancel = v.findViewById(R.id.btn_cancel);
            Button btn_confirm = v.findViewById(R.id.btn_confirm);
            btn_cancel.setOnClickListener(v1 -> workTypePickerView.dismiss());
            btn_confirm.setOnClickListener(v1 -> {
                workTypePickerView.returnData();
                workTypePickerView.dismiss();
            });
        })
                .isDialog(true)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();
        workTypePickerView.setPicker(workTypeList);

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
                lp.width = PublicTools.getScreenWidth(getActivity());
                dialogWindow.setAttributes(lp);
                dialogWindow.setWindowAnimations(R.style.action_sheet_style); // 添加动画
                dialogWindow.setGravity(Gravity.BOTTOM); // 控制Dialog底部显示
                dialogWindow.setDimAmount(0.2f); // 设置背景透明度
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chooser returns a JSON array of maps with name and id. Because the map values are
        // not typed at runtime, Gson may hand back a numeric id as a Double, which is cut to its
        // int value. For example ids 12.0 and "7" become "12,7".
        if (requestCode == 1006 && resultCode == 1007) {
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("positions"))) {
                List<Map<String, String>> historyList = GsonUtil.fromJson(data.getStringExtra("positions"), new TypeToken<ArrayList<Map<String, String>>>() {
                }.getType());

                StringBuffer nameBuffer = new StringBuffer();
                StringBuffer idBuffer = new StringBuffer();
                for (Map<String, String> map : historyList) {
                    nameBuffer.append(map.get("name") + ",");
                    Object object = map.get("id");
                    String id = "";
                    if (object instanceof Double) {
                        id = ((Double) object).intValue() + "";
                    } else if (object instanceof String) {
                        id = (String) object;
                    }
                    idBuffer.append(id + ",");
                }
                // setLength removes the comma appended after the last name and the last id.
                nameBuffer.setLength(nameBuffer.length() - 1);
                idBuffer.setLength(idBuffer.length() - 1);
                positionTv.setText(nameBuffer.toString());
                peopleInfo.setPosi(nameBuffer.toString());
                // Any ".0" still left in the joined ids is removed before storing.
                peopleViewId.setPositions(idBuffer.toString().replace(".0", ""));
            }
        } else if (requestCode == 1004 && resultCode == 1005) {
            // Handles the region chooser in the same way, reading the "citys" extra and storing
            // the result as the hope city ids and the hope text.
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("citys"))) {
                List<Map<String, String>> historyList = GsonUtil.fromJson(data.getStringExtra("citys"), new TypeToken<ArrayList<Map<String, String>>>() {
                }.getType());

                StringBuffer nameBuffer = new StringBuffer();
                StringBuffer idBuffer = new StringBuffer();
                for (Map<String, String> map : historyList) {
                    nameBuffer.append(map.get("name") + ",");
                    Object object = map.get("id");
                    String id = "";
                    if (object instanceof Double) {
                        id = ((Double) object).intValue() + "";
                    } else if (object instanceof String) {
                        id = (String) object;
                    }
                    idBuffer.append(id + ",");
                }
                idBuffer.setLength(idBuffer.length() - 1);
                nameBuffer.setLength(nameBuffer.length() - 1);
                siteTv.setText(nameBuffer.toString());
                peopleInfo.setHope(nameBuffer.toString());
                peopleViewId.setHope_city(idBuffer.toString().replace(".0", ""));
            }
        }
        // The superclass is called after both results are handled, whether or not either request
        // code matched.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
