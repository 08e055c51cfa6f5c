/*
 * Lets the user find one company and hand it back to the caller as an activity result. On start
 * the city comes from stored preferences or, failing that, from a one-shot Baidu location fix that
 * BlockSearchPresenter resolves to a city. The keyboard's search action then sends the city id and
 * keyword to the presenter, which answers through the IBlockSearchView callbacks; those refill
 * mList, which the inner CompanyAdapter reads directly. cityId is the state that initCity, the
 * location callbacks, the city chooser result and search share; it stays empty until one of them
 * sets it.
 */
package com.cydanex.hgrcwandroid.activity.accusation;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.bumptech.glide.Glide;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.activity.CityChooseActivityBlock;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.BlockBean;
import com.cydanex.hgrcwandroid.presenter.BlockSearchPresenter;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Picks the company a report is about: search companies by name in a city ("people"/"report"/
 * "search"); a tapped row is returned with RESULT_OK and the extras ACCID and ACCNAME. Leaving
 * without a pick returns RESULT_CANCEL_CODE (123).
 */
public class AccSearchActivity extends BaseActivity implements BlockSearchPresenter.IBlockSearchView {

    /**
     * Result code for leaving without a pick; it is set in onBackPressed, which the cancel button
     * also goes through.
     */
    public static final int RESULT_CANCEL_CODE = 123;
    /**
     * Request code for the city chooser; the chooser's answer is used only when its result code is
     * RESULT_CITY, and any other result code is ignored.
     */
    private static final int REQUEST_CITY = 1004;
    private static final int RESULT_CITY = 1005;
    private static final int PERMISSION_LOCATION_CODE = 1000;
    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private EditText searchEt;
    private TextView locationTv;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;

    private BlockSearchPresenter mPresenter;
    private LocationClient mLocationClient;
    /**
     * Result rows, cleared and refilled in place and read directly by CompanyAdapter, so the
     * adapter keeps no list of its own.
     */
    private final List<BlockBean> mList = new ArrayList<>();
    private CompanyAdapter mAdapter;
    /**
     * Block-area id of the current city, sent with every search.
     */
    private String cityId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_search);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        // Created before initCity, because the location listener that initCity registers calls
        // into the presenter.
        mPresenter = new BlockSearchPresenter(this);
        initView();
        addListener();
        // Runs last because it writes into locationTv, which initView looks up.
        initCity();
    }

    @Override
    protected void initView() {
        searchEt = findViewById(R.id.et_search);
        locationTv = findViewById(R.id.tv_location);
        recyclerView = findViewById(R.id.recyclerview);
        emptyLayout = findViewById(R.id.layout_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CompanyAdapter();
        recyclerView.setAdapter(mAdapter);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    protected void addListener() {
        // Cancel goes through onBackPressed, so it also returns RESULT_CANCEL_CODE.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> onBackPressed());
        locationTv.setOnClickListener(v -> {
            Intent intent = new Intent(this, CityChooseActivityBlock.class);
            // The chooser gets cityType 0 and SkipType "ACC"; the chosen city comes back in
            // onActivityResult.
            intent.putExtra("cityType", 0);
            intent.putExtra("SkipType", "ACC");
            startActivityForResult(intent, REQUEST_CITY);
        });
        searchEt.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action starts a query; returning false for other actions leaves them
            // to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
    }

    /**
     * The city chosen here before, else the device's city.
     */
    private void initCity() {
        SharedPreferencesHelper sp = SharedPreferencesHelper.getInstance(this);
        // The stored name and the stored id must both be non-empty, or the device location is used
        // instead. These keys end in Acc and are separate from the block-list screen's keys.
        if (!TextUtils.isEmpty(sp.getStringValue("currentCityAcc")) && !TextUtils.isEmpty(sp.getStringValue("currentCityIdAcc"))) {
            locationTv.setText(sp.getStringValue("currentCityAcc"));
            cityId = sp.getStringValue("currentCityIdAcc");
            return;
        }
        try {
            // Privacy consent is given before the client is built. If the constructor throws,
            // mLocationClient stays null, and initLocation and onDestroy skip it.
            LocationClient.setAgreePrivacy(true);
            mLocationClient = new LocationClient(getApplicationContext());
            mLocationClient.registerLocationListener(locationListener);
            // If the permission is already held, the fix starts at once. Otherwise EasyPermissions
            // asks for it and calls initLocation once every permission is granted.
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
        // Null when initCity used a stored city or failed to build the client.
        if (mLocationClient == null) {
            return;
        }
        LocationClientOption option = new LocationClientOption();
        // Asks for bd09ll coordinates together with a reverse-geocoded address.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    private final BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stopping on the first callback makes this a one-shot request.
            if (mLocationClient != null) {
                mLocationClient.stop();
            }
            // A null location, or a negative latitude or longitude, counts as a failure. For
            // example, 30.5 and 114.3 pass and are sent as the strings "30.5" and "114.3".
            if (location != null && location.getLatitude() >= 0 && location.getLongitude() >= 0) {
                mPresenter.getLocationCity(location.getLatitude() + "", location.getLongitude() + "", location);
            } else {
                // A failure goes straight to locationFailed, which falls back to the stored or
                // default city.
                locationFailed("定位失败");
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding here is what lets EasyPermissions invoke the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void search() {
        String keyword = searchEt.getText().toString().trim();
        // A blank or whitespace-only keyword only shows a toast, and no request is sent.
        if (TextUtils.isEmpty(keyword)) {
            HGToast.makeText(this, "请输入企业名称", Toast.LENGTH_SHORT).show();
            return;
        }
        hideKeyboard();
        // The dialog is closed by loadDataSuccess, loadDataFailed or interactionFailed.
        showProgressDialog();
        // Uses the Acc search variant with the current cityId.
        mPresenter.getIndexSearchAcc(cityId, keyword);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code, the chooser's RESULT_CITY and a non-null intent must all match.
        if (requestCode == REQUEST_CITY && resultCode == RESULT_CITY && data != null) {
            locationTv.setText(data.getStringExtra("city"));
            cityId = data.getStringExtra("cityId");
            // An already typed keyword is searched again so that the list follows the new city.
            if (!TextUtils.isEmpty(searchEt.getText().toString().trim())) {
                search();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity. pick finishes directly, so its
        // RESULT_OK is not overwritten.
        setResult(RESULT_CANCEL_CODE);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The client may still be running if no fix arrived before the screen closed.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    private void pick(BlockBean bean) {
        Intent intent = new Intent();
        // The caller reads the company id and name from these two extras.
        intent.putExtra("ACCID", bean.getId());
        intent.putExtra("ACCNAME", bean.getTitle());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadDataSuccess(Object data) {
        hideProgressDialog();
        // Data that is not a List leaves the list empty, so the empty view shows; List data is
        // assumed to hold BlockBean elements.
        mList.clear();
        if (data instanceof List) {
            mList.addAll((List<BlockBean>) data);
        }
        mAdapter.notifyDataSetChanged();
        // After each result, exactly one of the empty view and the list is visible.
        emptyLayout.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void loadDataFailed(String errorMsg) {
        hideProgressDialog();
        HGToast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void locationSuccess(String city) {
        locationTv.setText(city);
        // The id is read from ApplicationConst's localBlockId, not from the callback, so it has to
        // be set there before this runs.
        cityId = ApplicationConst.getInstance().localBlockId;
    }

    @Override
    public void locationFailed(String errorMsg) {
        // The presenter has stored the fallback city.
        locationTv.setText(ApplicationConst.getInstance().localBlockName == null ? "北京市" : ApplicationConst.getInstance().localBlockName);
        // The name and the id fall back separately when null, to "北京市" and "10100".
        cityId = ApplicationConst.getInstance().localBlockId == null ? "10100" : ApplicationConst.getInstance().localBlockId;
    }

    /**
     * Left empty; this screen only searches and picks.
     */
    @Override
    public void addSuccess(String ids) {
    }

    @Override
    public void deleteSuccess(String ids, int blockId) {
    }

    @Override
    public void interactionFailed(String msg) {
        // Closes the progress dialog opened by search before showing the message.
        hideProgressDialog();
        HGToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Found companies, drawn with the block search row (block_item_search) without its check box
     * and unblock button; a tap picks the company.
     */
    private class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(AccSearchActivity.this).inflate(R.layout.block_item_search, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // The row is read from mList at bind time, so a refill shows after
            // notifyDataSetChanged.
            BlockBean bean = mList.get(position);
            holder.titleTv.setText(bean.getTitle());
            // The position follows the address label prefix.
            holder.positionTv.setText("地址：" + bean.getPosition());
            // City, business area and employee count are joined with middle dots.
            holder.contentTv.setText(bean.getCity() + "·" + bean.getBusiness_area() + "·" + bean.getEmployees());
            // Glide shows the default company image until the logo loads.
            Glide.with(AccSearchActivity.this).load(bean.getFace())
                    .placeholder(R.drawable.home_default_company)
                    .into(holder.companyIv);
            // The listener captures this row's bean, so a recycled holder gets a fresh listener on
            // each bind.
            holder.itemView.setOnClickListener(v -> pick(bean));
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView titleTv;
            final TextView positionTv;
            final TextView contentTv;
            final ImageView companyIv;

            Holder(View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.item_title);
                positionTv = itemView.findViewById(R.id.item_position);
                contentTv = itemView.findViewById(R.id.item_content);
                companyIv = itemView.findViewById(R.id.iv_company);
                // These views are hidden once per holder, because nothing here shows them again on
                // rebinding.
                itemView.findViewById(R.id.item_relieve).setVisibility(View.GONE);
                itemView.findViewById(R.id.show_check_rel).setVisibility(View.GONE);
            }
        }
    }
}
