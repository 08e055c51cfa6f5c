/*
 * Lets the user pick a position title, either by browsing a two-level parent/child list or by
 * typing into a search box, and returns the choice to the caller in the result intent. onCreate
 * builds the views and starts the "positionsNew" request. Its success callback fills the parent
 * and child ListViews, flattens every child into childListAll for searching, and only then wires
 * up the listeners. Typing runs textChanged, which filters the flattened list and highlights
 * matches in the RecyclerView. Picking an item posts a "company" selection call and, on success,
 * finishes with result 10072; confirming typed text finishes with 10071 and an empty id.
 */
package com.cydanex.hgrcwandroid.activity.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.adapter.ChildListAdapter;
import com.cydanex.hgrcwandroid.adapter.ParentListAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.filter.EmojiFilter;
import com.cydanex.hgrcwandroid.interfaceHG.RecyclerViewOnItemClick;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.jaeger.library.StatusBarUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Implements RecyclerViewOnItemClick because the search adapter casts its Context to that
 * interface to report taps back to OnItemClickListener.
 */
public class PositionMuiltiChooseActivityPublish extends BaseActivity implements RecyclerViewOnItemClick {

    private PositionMuiltiChooseAdapter adapter;

    EditText etSearch;
    ImageView imgLeftSearch;
    /**
     * Every child position of every parent, flattened by detailData; after loading, childListTemp
     * refers to this same list object.
     */
    ArrayList<PositionMuiltiChooseBean> childListAll = new ArrayList<>();
    RecyclerView recyclerview;
    TextView textViewConfirm;
    ImageView ivClear;
    /**
     * Source list that textChanged filters; detailData points it at childListAll, so both names
     * share one list.
     */
    ArrayList<PositionMuiltiChooseBean> childListTemp = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_muilti_choose_test);
        setTitle("职位标题");
        canBack();
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);


        initView();
        // Set before initData so the response callback can parse JSON into a Map<String, Object>;
        // the anonymous subclass keeps the generic type at runtime.
        type = new TypeToken<Map<String, Object>>() {
        }.getType();
        initData();
    }

    ListView positionList, positionDetailList;
    LinearLayout lin_list;
    Type type;

    @Override
    protected void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        textViewConfirm = (TextView) findViewById(R.id.textView_confirm);
        etSearch = (EditText) findViewById(R.id.et_search);
        imgLeftSearch = (ImageView) findViewById(R.id.img_left_search);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        positionList = (ListView) findViewById(R.id.lv_parent);
        positionDetailList = (ListView) findViewById(R.id.lv_child);
        lin_list = (LinearLayout) findViewById(R.id.lin_list);
    }


    @Override
    protected void addListener() {

        // Confirm and clear start hidden; textChanged shows them once the box holds text.
        textViewConfirm.setVisibility(View.GONE);
        ivClear.setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);

        etSearch.setFilters(new InputFilter[]{new EmojiFilter()});
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                MyLog.Log("beforeTextChanged = " + s.toString());
                // keep the first 20 characters so an over-long input can be restored
                if (!TextUtils.isEmpty(s)) {
                    int length = s.length();
                    int count2 = length >= 20 ? 20 : length;
                    stringBuilder.delete(0, stringBuilder.length());
                    stringBuilder.append(s.subSequence(0, count2));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    if (s.length() > 20) {
                        // Restoring the saved text re-enters this watcher; that text is at most 20
                        // characters, so the second pass takes the else branch.
                        etSearch.setText(stringBuilder);
                        etSearch.setSelection(20);
                        HGToast.showToast("最多输入20个字");
                    } else {
                        // Filtering runs on the text as typed, before any digit trimming below; if
                        // trimming calls setText, the watcher runs again and filters the trimmed
                        // text.
                        textChanged(s.toString());
                        if (s.length() > 7) {
                            // drop every digit beyond the seventh
                            String filterStr = s.toString();
                            StringBuilder filterStrSB = new StringBuilder();
                            if (!TextUtils.isEmpty(filterStr)) {
                                // split("") yields one-character strings; the isEmpty check below
                                // skips any empty element, including blanked digits.
                                String[] list = filterStr.split("");
                                int numberCount = 0;
                                for (int i = 0; i < list.length; i++) {
                                    String item = list[i];
                                    if (Pattern.matches(PHONEREG, item)) {
                                        numberCount = numberCount + 1;
                                        // Example: "12345678ab" has eight digits, so the '8' is
                                        // blanked and "1234567ab" is rebuilt; a toast shows for
                                        // each digit dropped.
                                        if (numberCount > 7) {
                                            list[i] = "";
                                            HGToast.showToast("最多输入7个数字");
                                        }
                                    }


                                    if (!TextUtils.isEmpty(list[i])) {
                                        filterStrSB.append(list[i]);
                                    }
                                }

                            }

                            MyLog.Log(filterStrSB.toString());

                            // Only a text that lost digits is written back, so setText does not
                            // loop through this watcher on every keystroke.
                            if (s.length() > filterStrSB.length()) {
                                etSearch.setText(filterStrSB);
                                etSearch.setSelection(filterStrSB.length());
                            }
                        }

                    }

                }
            }
        });

        ivClear.setOnClickListener(v -> {
            etSearch.setText("");
        });

        // Focus switches the box to left-aligned with the search icon shown; losing focus does not
        // revert it.
        etSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                etSearch.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                imgLeftSearch.setVisibility(View.VISIBLE);
            }
        });

        // Returns the typed text as a free title with an empty id; whitespace-only input is
        // refused, but the untrimmed text is what gets returned.
        textViewConfirm.setOnClickListener(view -> {
            if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                HGToast.makeText(PositionMuiltiChooseActivityPublish.this, "请填写职位标题", 0).show();
                return;
            }


            // Reusing the launch intent means its original extras, such as et_name, go back to the
            // caller along with the result.
            Intent intent = getIntent();
            intent.putExtra("positionname", etSearch.getText().toString());
            intent.putExtra("positionid", "");
            setResult(10071, intent);
            finish();
        });

        // A title passed in as et_name prefills the box and runs an initial search; setText also
        // fires the watcher, so textChanged runs twice here.
        Intent intent = getIntent();
        if (intent != null) {
            String et_name = intent.getStringExtra("et_name");
            if (!TextUtils.isEmpty(et_name)) {
                etSearch.setText(et_name);
                etSearch.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                imgLeftSearch.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.VISIBLE);
                textChanged(et_name);
            }
        }


        showSoftInputFromWindow(this, etSearch);


    }

    /**
     * Requests focus on the field and asks the input method to show the keyboard for it.
     */
    public void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }


    /**
     * Empty text resets to the full list and hides the results. Otherwise it builds a new list of
     * copied beans whose names contain s (case-sensitive), with each occurrence wrapped in a
     * colored span for the adapter's HTML rendering. Example: name "Java开发" and s "Java" give
     * "<span style='color: #05C0AB;'>Java</span>开发". The stored beans are never modified.
     */
    private void textChanged(String s) {
        if (TextUtils.isEmpty(s)) {
            textViewConfirm.setVisibility(View.GONE);
            ivClear.setVisibility(View.GONE);
            setAdapter(childListTemp);
            recyclerview.setVisibility(View.GONE);
        } else {
            recyclerview.setVisibility(View.VISIBLE);
            textViewConfirm.setVisibility(View.VISIBLE);
            ivClear.setVisibility(View.VISIBLE);
            ArrayList<PositionMuiltiChooseBean> list = new ArrayList<>();
            for (PositionMuiltiChooseBean item : childListTemp) {
                if (item.getName().contains(s)) {
                    PositionMuiltiChooseBean bean = new PositionMuiltiChooseBean();
                    bean.setName(item.getName().replace(s, "<span style='color: #05C0AB;'>" + s + "</span>"));
                    bean.setId(item.getId());
                    list.add(bean);
                }
            }
            MyLog.Log(GsonUtil.toJson(list));
            setAdapter(list);
        }
        // adapter is never null here, because both branches call setAdapter first.
        adapter.notifyDataSetChanged();
    }

    /**
     * Creates a fresh adapter on each call instead of swapping data, so the RecyclerView rebinds
     * every row.
     */
    protected void setAdapter(ArrayList<PositionMuiltiChooseBean> childListAll) {
        adapter = new PositionMuiltiChooseAdapter(this, childListAll);
        recyclerview.setAdapter(adapter);
    }

    ChildListAdapter childListAdapter;
    ParentListAdapter parentAdapter;
    ArrayList<Map<String, String>> parentDatas;
    Map<String, Object> childDatas;

    protected void initData() {
        // The whole screen setup happens in this callback; on failure only a toast shows and no
        // listeners are attached, so search and list taps do nothing.
        OkHttpUtilManager.getInstance().post("positionsNew", new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // The response is re-serialized and parsed as a generic map, so ids may arrive as
                // Double; hence the id conversions below.
                String paramJson = GsonUtil.toJson(response);
                Map<String, Object> resultMap = GsonUtil.fromJson(paramJson, type);
                // Caches the raw response JSON under the key "positions" and records the returned
                // version globally.
                SharedPreferencesHelper.getInstance(PositionMuiltiChooseActivityPublish.this).putStringValue("positions", paramJson);
                ApplicationConst.getInstance().positionVer = (String) resultMap.get("ver");
                Map<String, Object> dataMap = (Map<String, Object>) resultMap.get("datas");
                parentDatas = (ArrayList<Map<String, String>>) dataMap.get("parent");
                parentAdapter = new ParentListAdapter(PositionMuiltiChooseActivityPublish.this, parentDatas);
                positionList.setAdapter(parentAdapter);

                // child maps a parent id string to that parent's list of child items.
                childDatas = (Map<String, Object>) dataMap.get("child");

                // The first parent's children fill the detail list at start; parentDatas must be
                // non-empty here or get(0) throws. A Double id such as 12.0 becomes "12" to match
                // the child map's keys.
                Object id = parentDatas.get(0).get("id");
                String idRes = "";
                if (id instanceof Double) {
                    idRes = ((int) (double) id) + "";
                } else if (id instanceof String) {
                    idRes = (String) id;
                }

                ArrayList<Map<String, String>> childDatasTemp = (ArrayList<Map<String, String>>) childDatas.get(idRes);
                if (childDatasTemp != null && childDatasTemp.size() > 0) {
                    //子adapter
                    childListAdapter = new ChildListAdapter(PositionMuiltiChooseActivityPublish.this, childDatasTemp, selectedPosition);
                    positionDetailList.setAdapter(childListAdapter);
                }


                // detailData must run before addListener, since addListener may call textChanged,
                // which reads childListTemp.
                detailData();

                addListener();
                addListenerList();
            }

            @Override
            public void onFail(String msg) {
                HGToast.makeText(PositionMuiltiChooseActivityPublish.this, msg, 0).show();
            }

        });
    }

    /**
     * Flattens every parent's children into childListAll in parent order and points childListTemp
     * at the same list; does nothing if either the parents or the child map is empty.
     */
    private void detailData() {
        if (parentDatas != null && parentDatas.size() > 0 && childDatas != null && childDatas.size() > 0) {
            childListAll.clear();
            for (int i = 0; i < parentDatas.size(); i++) {
                Object idTemp = parentDatas.get(i).get("id");
                String parentId = "";
                if (idTemp instanceof Double) {
                    parentId = ((int) (double) idTemp) + "";
                } else if (idTemp instanceof String) {
                    parentId = (String) idTemp;
                }


                MyLog.Log(GsonUtil.toJson(childDatas.get(parentId)));
                // This local shadows the childListTemp field; it holds only the current parent's
                // children.
                ArrayList<PositionMuiltiChooseBean> childListTemp = GsonUtil.fromJson(childDatas.get(parentId), new TypeToken<List<PositionMuiltiChooseBean>>() {
                }.getType());
                childListAll.addAll(childListTemp);
            }
            // Aliasing, not a copy: clearing childListAll on a later call also empties
            // childListTemp.
            childListTemp = childListAll;
            setAdapter(childListAll);
        }
    }


    /**
     * Called by the search adapter with the tapped, highlighted bean. Tags are stripped with a
     * non-greedy pattern so the plain name is returned, e.g. "<span style='color:
     * #05C0AB;'>Java</span>开发" becomes "Java开发".
     */
    @Override
    public void OnItemClickListener(int position, Object obj) {
        PositionMuiltiChooseBean bean = (PositionMuiltiChooseBean) obj;
        String finalPositionId = bean.getId();
        String name = bean.getName().replaceAll("<.*?>", "");

        HashMap<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put("action", "invite");
        map.put("do", "selected");
        map.put("pid", finalPositionId);
        // The dialog is hidden in both callbacks; the result is only set after the server accepts
        // the selection.
        showProgressDialog();
        OkHttpUtilManager.getInstance().post("company", map, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                hideProgressDialog();

                Intent intent = getIntent();

                intent.putExtra("positionname", name);

                intent.putExtra("positionid", finalPositionId);
                setResult(10072, intent);
                finish();
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
                HGToast.makeText(PositionMuiltiChooseActivityPublish.this, msg, 0).show();
            }
        });


    }

    protected void addListenerList() {


        // Tapping the already selected parent does nothing; another parent rebuilds the child
        // adapter, or clears the child list when that parent has no children.
        positionList.setOnItemClickListener((parent, view, position, id) -> {
            //设置被选中的项索引
            if (parentAdapter.getSelectedIndex() != position) {
                parentAdapter.setSelectedIndex(position);
                Object id_ = parentDatas.get(position).get("id");
                String idRes = "";
                if (id_ instanceof Double) {
                    idRes = ((int) (double) id_) + "";
                } else if (id_ instanceof String) {
                    idRes = (String) id_;
                }
                ArrayList<Map<String, String>> childDatasTemp = (ArrayList<Map<String, String>>) childDatas.get(idRes);
                if (childDatasTemp != null && childDatasTemp.size() > 0) {
                    //子adapter
                    childListAdapter = new ChildListAdapter(this, childDatasTemp, selectedPosition);
                    positionDetailList.setAdapter(childListAdapter);
                    parentAdapter.notifyDataSetChanged();
                } else {
                    positionDetailList.setAdapter(null);
                    parentAdapter.notifyDataSetChanged();
                }
            }
        });

        // Looks up the child through the selected parent's id, so the child list shown must belong
        // to parentAdapter's selected index.
        positionDetailList.setOnItemClickListener((parent, view, position, id) -> {
            int selectedIndex = parentAdapter.getSelectedIndex();
            Object id_ = parentDatas.get(selectedIndex).get("id");
            String idRes = "";
            if (id_ instanceof Double) {
                idRes = ((int) (double) id_) + "";
            } else if (id_ instanceof String) {
                idRes = (String) id_;
            }

            gotoPositionMulti(((ArrayList<Map<String, String>>) childDatas.get(idRes)).get(position));


        });
    }

    /**
     * Same selection request as OnItemClickListener but without a progress dialog; the returned
     * name is the raw child name, which has no markup to strip.
     */
    private void gotoPositionMulti(Map<String, String> item) {
        Object id = item.get("id");
        String idStr = "";
        if (id instanceof Double) {
            idStr = ((int) (double) id) + "";
        } else if (id instanceof String) {
            idStr = (String) id;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put("action", "invite");
        map.put("do", "selected");
        map.put("pid", idStr);

        String finalPositionId = idStr;
        OkHttpUtilManager.getInstance().post("company", map, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {

                Intent intent = getIntent();

                intent.putExtra("positionname", item.get("name"));

                intent.putExtra("positionid", finalPositionId);
                setResult(10072, intent);
                finish();

            }


            @Override
            public void onFail(String msg) {
                HGToast.makeText(PositionMuiltiChooseActivityPublish.this, msg, 0).show();
            }
        });
    }


    /**
     * Pattern.matches needs the whole input to match, so only a single digit character passes.
     */
    final String PHONEREG = "^[0-9]$";
    /**
     * Passed to each ChildListAdapter; this activity never adds to it.
     */
    public ArrayList<Map<String, String>> selectedPosition = new ArrayList<>();

    /**
     * Last text, at most 20 characters, seen before a change; used to undo over-long input.
     */
    private StringBuilder stringBuilder = new StringBuilder();
}
