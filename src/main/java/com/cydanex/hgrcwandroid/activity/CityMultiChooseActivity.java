/*
 * Shows the server's city tree as a parent list and a child list, and lets the user pick either
 * one city or up to three. In multi-choice mode, tapping a child toggles it in selectedPosition;
 * the child adapters also receive this list, and topGridView mirrors it as removable tags. The
 * confirm button returns the selection as JSON, while in single-choice mode a tap returns that
 * city at once. Listeners, and the preselection from the "positions" extra, are set up only after
 * the city data has loaded.
 */
package com.cydanex.hgrcwandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.adapter.CityChildListAdapter;
import com.cydanex.hgrcwandroid.adapter.CityParentListAdapter;
import com.cydanex.hgrcwandroid.bean.CityDatas;
import com.cydanex.hgrcwandroid.bean.CityItem;
import com.cydanex.hgrcwandroid.bean.CityVerModel;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.cydanex.hgrcwandroid.view.MyViewGroup;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CityMultiChooseActivity extends BaseActivity {

    private ListView citysLv;
    private ListView cityDetailLv;

    private CityDatas cityDatas;

    private CityParentListAdapter parentAdapter;
    private TextView noticeTv;
    private TextView confirm;
    private CityChildListAdapter childListAdapter;

    private ArrayList<CityItem> selectedPosition = new ArrayList<>();
    private MyViewGroup selectedLayout;
    /**
     * Defaults to true when the intent has no "isMultiChoice" extra.
     */
    private boolean isMultiChoice = true;//是否多选

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multilistchoose);
        setTitle(getIntent().getStringExtra("title"));
        canBack();

        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        // This must be read before initView, because initView hides the tag row and the confirm
        // button when it is false.
        isMultiChoice = getIntent().getBooleanExtra("isMultiChoice", true);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        citysLv = findViewById(R.id.lv_parent);
        cityDetailLv = findViewById(R.id.lv_child);
        noticeTv = findViewById(R.id.notice_tv);
        noticeTv.setText("最多可选3个城市");
        selectedLayout = findViewById(R.id.layout_selectedPosition);
        confirm = findViewById(R.id.textView_confirm);
        if (!isMultiChoice) {
            selectedLayout.setVisibility(View.GONE);
            confirm.setVisibility(View.GONE);
        }
    }

    protected void initData() {

        // Nothing handles taps until this callback has built the adapters and called addListener.
        OkHttpUtilManager.getInstance().post("citys", new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                cityDatas = GsonUtil.fromJson(response, CityVerModel.class).getDatas();
                parentAdapter = new CityParentListAdapter(CityMultiChooseActivity.this, cityDatas.getParent());
                citysLv.setAdapter(parentAdapter);
                // The first parent's children are shown at first; they are keyed by parent id in
                // getChild().
                List<CityItem> positionItems = cityDatas.getChild().get(cityDatas.getParent().get(0).getId());
                if (positionItems != null && positionItems.size() > 0) {

                    childListAdapter = new CityChildListAdapter(CityMultiChooseActivity.this, positionItems, selectedPosition);
                    cityDetailLv.setAdapter(childListAdapter);
                }

                addListener();

                // Preselection runs once the data and adapters exist, so removing one of its tags
                // can later refresh childListAdapter.
                setDataForList();
            }

            @Override
            public void onFail(String error) {
                HGToast.makeText(CityMultiChooseActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void addListener() {

        citysLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (parentAdapter.getSelectedIndex() != position) {
                    parentAdapter.setSelectedIndex(position);
                    List<CityItem> positionItems = cityDatas.getChild().get(cityDatas.getParent().get(position).getId());
                    if (positionItems != null && positionItems.size() > 0) {
                        childListAdapter = new CityChildListAdapter(CityMultiChooseActivity.this, positionItems, selectedPosition);
                        cityDetailLv.setAdapter(childListAdapter);
                        parentAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        cityDetailLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CityItem cityItem = childListAdapter.getItem(position);

                if (isMultiChoice) {
                    // Every selected item comes from the child lists of cityDatas, the same
                    // objects the child adapters show, so contains and remove match the tapped
                    // item even by reference.
                    if (selectedPosition.contains(cityItem)) {
                        selectedPosition.remove(cityItem);
                        childListAdapter.notifyDataSetChanged();
                        topGridView();
                    } else {
                        // At most three cities: with three selected, tapping a fourth shows a
                        // toast and changes nothing, while tapping a selected city still removes
                        // it.
                        if (selectedPosition.size() < 3) {
                            selectedPosition.add(cityItem);
                            childListAdapter.notifyDataSetChanged();
                            topGridView();
                        } else {
                            HGToast.makeText(CityMultiChooseActivity.this, "您只能选择三个城市", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Single choice returns a fresh intent holding only city and cityId, under
                    // result code 1005.
                    Intent intent = new Intent();
                    intent.putExtra("city", cityItem.getName());
                    intent.putExtra("cityId", cityItem.getId());
                    setResult(1005, intent);
                    finish();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection finishes without setResult, so the caller gets the default
                // canceled result; otherwise the launching intent carries the list as JSON under
                // "citys".
                if (selectedPosition.size() > 0) {
                    String json = GsonUtil.toJson(selectedPosition);
                    Intent intent = getIntent();
                    intent.putExtra("citys", json);
                    setResult(1005, intent);
                }
                finish();
            }
        });
    }

    /**
     * Preselects every child whose id is one of the comma-separated ids of the "positions" extra.
     * This is not limited to three, and each parent is expected to have a child list.
     */
    private void setDataForList() {
        Intent intent = getIntent();

        if (intent != null) {

            String positions = intent.getStringExtra("positions");
            if (!TextUtils.isEmpty(positions)) {

                for (int i = 0; i < cityDatas.getParent().size(); i++) {
                    String id = cityDatas.getParent().get(i).getId();
                    List<CityItem> list = cityDatas.getChild().get(id);

                    for (int j = 0; j < list.size(); j++) {

                        String childId = list.get(j).getId();
                        // Ids are matched as whole strings after splitting on commas, so "5,9"
                        // selects children with id "5" and "9", but "5, 9" would not match "9".
                        if (positions != null && Arrays.asList(positions.split(",")).contains(childId)) {
                            selectedPosition.add(list.get(j));
                        }
                    }
                }

                MyLog.Log(GsonUtil.toJson(selectedPosition));

                topGridView();
            }
        }
    }

    private void topGridView() {
        // The tag row is rebuilt from scratch on every change, so each tag's index always matches
        // its place in selectedPosition.
        selectedLayout.removeAllViews();

        for (int t = 0; t < selectedPosition.size(); t++) {
            CityItem position = selectedPosition.get(t);
            View view = LayoutInflater.from(CityMultiChooseActivity.this)
                    .inflate(R.layout.select_position, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.lin_tag);
            tv_name.setText(position.getName());
            // The lambda needs its own copy of t. Removing by this index stays correct because the
            // rebuild after each removal renumbers the tags.
            int n = t;
            linearLayout.setOnClickListener(v -> {
                selectedPosition.remove(n);
                topGridView();
                // The child list is refreshed so it redraws from the changed selection.
                childListAdapter.notifyDataSetChanged();
            });
            selectedLayout.addView(view);
        }
    }
}
