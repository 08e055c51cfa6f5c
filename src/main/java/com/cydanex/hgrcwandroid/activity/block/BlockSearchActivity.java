/*
 * Searches companies by name in the current city and lets the user tick results and block them in
 * one request. City setup follows the company picker: stored preferences first, else a one-shot
 * Baidu location fix that BlockSearchPresenter resolves. Search results refill mList, which
 * BlockRecyclerAdapter is built with. The adapter's selection feeds the block button, and on
 * success the matching rows are updated in place. The select-all box is cleared whenever a new
 * result or a block success arrives.
 */
package com.cydanex.hgrcwandroid.activity.block;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.activity.CityChooseActivityBlock;
import com.cydanex.hgrcwandroid.adapter.BlockRecyclerAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.BlockBean;
import com.cydanex.hgrcwandroid.presenter.BlockSearchPresenter;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Adds companies to the job seeker's block list: search companies by name in a city
 * ("people"/"shield"/"search"), tick rows (or all) and block them ("people"/"shield"/"add",
 * which also tells the block list screen through MessageEvent 10). Rows already blocked show as
 * ticked, greyed and with an unblock button (BlockRecyclerAdapter).
 */
public class BlockSearchActivity extends BaseActivity implements BlockSearchPresenter.IBlockSearchView {

    /**
     * Request code for the city chooser; only a RESULT_CITY answer is used.
     */
    private static final int REQUEST_CITY = 1004;
    private static final int RESULT_CITY = 1005;
    private static final int PERMISSION_LOCATION_CODE = 1000;
    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Select-all box; BlockRecyclerAdapter keeps it in step with the rows.
     */
    public CheckBox checkBoxAll;

    private EditText searchEt;
    private TextView locationTv;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private LinearLayout bottomLayout;

    private BlockSearchPresenter mPresenter;
    private LocationClient mLocationClient;
    /**
     * Result rows, cleared and refilled in place; addSuccess also changes their beans in place
     * before notifying the adapter.
     */
    private final List<BlockBean> mList = new ArrayList<>();
    private BlockRecyclerAdapter mAdapter;
    /**
     * Block-area id sent with each search; it stays empty until a city is set.
     */
    private String cityId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_search);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        mPresenter = new BlockSearchPresenter(this);
        initView();
        addListener();
        initCity();
    }

    @Override
    protected void initView() {
        searchEt = findViewById(R.id.et_search);
        locationTv = findViewById(R.id.tv_location);
        recyclerView = findViewById(R.id.recyclerview);
        emptyLayout = findViewById(R.id.layout_empty);
        bottomLayout = findViewById(R.id.layout_bottom);
        checkBoxAll = findViewById(R.id.checkbox_all);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives this activity and mList when it is built.
        mAdapter = new BlockRecyclerAdapter(this, mList);
        recyclerView.setAdapter(mAdapter);
        emptyLayout.setVisibility(View.GONE);
        // The block bar stays hidden until a search returns rows.
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    protected void addListener() {
        findViewById(R.id.tv_cancel).setOnClickListener(v -> onBackPressed());
        locationTv.setOnClickListener(v -> {
            Intent intent = new Intent(this, CityChooseActivityBlock.class);
            intent.putExtra("cityType", 0);
            // Unlike the company picker, no SkipType extra is sent.
            startActivityForResult(intent, REQUEST_CITY);
        });
        searchEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        // A click (not a change listener): the adapter sets the box itself when rows change.
        checkBoxAll.setOnClickListener(v -> mAdapter.selectedeAll(checkBoxAll.isChecked()));
        findViewById(R.id.btn_block).setOnClickListener(v -> {
            // The adapter returns the selected ids as one string. An empty string means nothing is
            // ticked, and no request is sent.
            String ids = mAdapter.getSelectItem();
            if (TextUtils.isEmpty(ids)) {
                HGToast.makeText(this, "请选择要屏蔽的企业", Toast.LENGTH_SHORT).show();
                return;
            }
            showProgressDialog();
            // addSuccess and interactionFailed each close the dialog opened here.
            mPresenter.getIndexAdd(ids);
        });
    }

    /**
     * The city chosen here before, else the device's city.
     */
    private void initCity() {
        SharedPreferencesHelper sp = SharedPreferencesHelper.getInstance(this);
        // Needs both the stored name and the stored id. These keys end in Block and are separate
        // from the company picker's keys.
        if (!TextUtils.isEmpty(sp.getStringValue("currentCityBlock")) && !TextUtils.isEmpty(sp.getStringValue("currentCityIdBlock"))) {
            locationTv.setText(sp.getStringValue("currentCityBlock"));
            cityId = sp.getStringValue("currentCityIdBlock");
            return;
        }
        try {
            // Consent is given before construction. If the constructor throws, mLocationClient
            // stays null, and initLocation and onDestroy skip it.
            LocationClient.setAgreePrivacy(true);
            mLocationClient = new LocationClient(getApplicationContext());
            mLocationClient.registerLocationListener(locationListener);
            // Without the permission, EasyPermissions asks first and calls initLocation once all
            // are granted.
            if (EasyPermissions.hasPermissions(this, LOCATION_PERMISSIONS)) {
                initLocation();
            } else {
                EasyPermissions.requestPermissions(this, null, PERMISSION_LOCATION_CODE, LOCATION_PERMISSIONS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @AfterPermissionGranted(PERMISSION_LOCATION_CODE)
    private void initLocation() {
        // Null after initCity used a stored city or failed to build the client.
        if (mLocationClient == null) {
            return;
        }
        LocationClientOption option = new LocationClientOption();
        // Requests bd09ll coordinates and an address.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    private final BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (mLocationClient != null) {
                // Stopped on the first callback, so only one fix is handled.
                mLocationClient.stop();
            }
            // Null or negative coordinates count as a failure. Otherwise they go to the presenter
            // as decimal strings; for example, 30.5 becomes "30.5".
            if (location != null && location.getLatitude() >= 0 && location.getLongitude() >= 0) {
                mPresenter.getLocationCity(location.getLatitude() + "", location.getLongitude() + "", location);
            } else {
                locationFailed("定位失败");
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Needed for EasyPermissions to call initLocation after a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void search() {
        String keyword = searchEt.getText().toString().trim();
        // Blank keywords stop here with a toast.
        if (TextUtils.isEmpty(keyword)) {
            HGToast.makeText(this, "请输入企业名称", Toast.LENGTH_SHORT).show();
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
        }
        showProgressDialog();
        // Plain search variant, unlike the picker's getIndexSearchAcc.
        mPresenter.getIndexSearch(cityId, keyword);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignored unless the request code, RESULT_CITY and a non-null intent all match.
        if (requestCode == REQUEST_CITY && resultCode == RESULT_CITY && data != null) {
            locationTv.setText(data.getStringExtra("city"));
            cityId = data.getStringExtra("cityId");
            // A typed search is run again so that the results follow the new city.
            if (!TextUtils.isEmpty(searchEt.getText().toString().trim())) {
                search();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a location request that is still pending when the screen closes.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadDataSuccess(Object data) {
        hideProgressDialog();
        mList.clear();
        // Data that is not a List leaves no rows, which shows the empty view.
        if (data instanceof List) {
            mList.addAll((List<BlockBean>) data);
        }
        // The select-all box is cleared before the adapter redraws the new rows.
        checkBoxAll.setChecked(false);
        mAdapter.notifyDataSetChanged();
        boolean empty = mList.isEmpty();
        emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The block bar shows only when there are rows, so blocking needs a non-empty result.
        bottomLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void loadDataFailed(String errorMsg) {
        hideProgressDialog();
        HGToast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void locationSuccess(String city) {
        locationTv.setText(city);
        // Takes the id from ApplicationConst's localBlockId rather than from the callback.
        cityId = ApplicationConst.getInstance().localBlockId;
    }

    @Override
    public void locationFailed(String errorMsg) {
        // The presenter has stored the fallback city.
        locationTv.setText(ApplicationConst.getInstance().localBlockName == null ? "北京市" : ApplicationConst.getInstance().localBlockName);
        // The name and the id each fall back on their own when null, to "北京市" and "10100".
        cityId = ApplicationConst.getInstance().localBlockId == null ? "10100" : ApplicationConst.getInstance().localBlockId;
    }

    /**
     * The blocked rows now show as blocked.
     */
    @Override
    public void addSuccess(String ids) {
        hideProgressDialog();
        // The ids are split on commas. For example, "12,34" gives ["12", "34"], and each row whose
        // id is one of these gets edit "1" and loses its tick.
        List<String> added = Arrays.asList(ids.split(","));
        for (BlockBean bean : mList) {
            if (added.contains(bean.getId())) {
                bean.setEdit("1");
                bean.setCheck(false);
            }
        }
        // Select-all is cleared together with the ticks of the blocked rows.
        checkBoxAll.setChecked(false);
        mAdapter.notifyDataSetChanged();
        HGToast.makeText(this, "屏蔽成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void deleteSuccess(String ids, int blockId) {
    }

    @Override
    public void interactionFailed(String msg) {
        // Closes the dialog from the search or block request before showing the message.
        hideProgressDialog();
        HGToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
