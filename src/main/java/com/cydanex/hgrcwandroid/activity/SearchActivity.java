/*
 * Runs a search screen in one of two modes picked from the global user type: mode 0 searches
 * recruit postings and shows them with RecruitListAdapter, mode 1 searches people and shows them
 * with PeopleListAdapter. SearchPresenter does all loading and answers through the ISearchView
 * callbacks here, which update lists that the presenter itself owns. The screen toggles between a
 * category chooser and a refreshable result list through changePage. The current city comes from
 * saved preferences or, when none is saved, from the Baidu location SDK. Order matters: views must
 * exist before the presenter is built, adapters are bound after it, and most listeners are
 * attached only once category data arrives.
 */
package com.cydanex.hgrcwandroid.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.adapter.PeopleListAdapter;
import com.cydanex.hgrcwandroid.adapter.PositionChooseAdapter;
import com.cydanex.hgrcwandroid.adapter.RecruitListAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.AvoidMsgBean;
import com.cydanex.hgrcwandroid.bean.SearchPositionVer;
import com.cydanex.hgrcwandroid.presenter.SearchPresenter;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.cydanex.hgrcwandroid.view.OnMultiClickListener;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SearchActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, SearchPresenter.ISearchView{
    /**
     * Request code that links the EasyPermissions request, initLocation's AfterPermissionGranted
     * annotation and onPermissionsDenied.
     */
    private final static int PERMISSION_LOCATION_CODE = 1000;

    /**
     * Opens this screen with no extras, so the mode is always derived in onCreate rather than
     * passed in.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Category picked in the chooser; when it is non-null, its id is sent to the presenter as the
     * search id, and null means a keyword-only search.
     */
    SearchPositionVer.SearchPositionItem currentPosition;

    /**
     * City id used by the last fresh search; load-more pages reuse it, so paging stays in one city
     * even after curCityId changes.
     */
    String searchCityId;

    /**
     * City currently shown in the location label, set from preferences, from a location fix, or
     * from the city chooser result.
     */
    String curCityId;

    /**
     * Keyword of the current search; empty when searching by category, which also decides whether
     * the sort tabs appear.
     */
    String curKeyword;

    String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    LocationClient mLocationClient = null;

    BDLocationListener locationListener = new MyLocationListener();

    /**
     * Minus one marks "no fix yet"; onReceiveLocation overwrites both values with each fix.
     */
    double latitude = -1;
    double longitude = -1;

    EditText searchEt;
    LinearLayout emptyLayout;
    ExpandableListView positionChooseLv;
    PositionChooseAdapter adapter;
    TextView locationTextView;
    ImageView contentClearIv;
    TextView cancelTv;
    private Button avoidFraudBtn;
    private TextView avoidMsg;
    private ImageView closeIv;
    private LinearLayout avoidFraudLayout;
    private LinearLayout sortLayout;
    private RelativeLayout topLayout;
    private RelativeLayout activeLayout;
    ListView searchLv;
    SmartRefreshLayout refreshLayout;

    private View topLineView;
    private View activeLineView;

    RecruitListAdapter recruitAdapter;
    PeopleListAdapter peopleAdapter;

    SearchPresenter mPresenter;

    private AvoidMsgBean msgBean;
    /**
     * Whether the anti-fraud banner may appear on the result page; only mode 1 sets it true, and
     * the close icon clears it for the rest of this screen's life.
     */
    private Boolean showAvoidFraudView = false;
    /**
     * Sort order passed to every search: 0 for the "top" tab, 1 for the "active" tab.
     */
    private int sortType = 0;

    /**
     * Zero unless the user is online with one of the listed type codes, so an offline user gets
     * mode 0.
     */
    int userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        StatusBarUtil.setColor(SearchActivity.this, ContextCompat.getColor(SearchActivity.this, R.color.white),0);
        StatusBarUtil.setLightMode(SearchActivity.this);
        initTitleView();
        // Type codes -11 and 11 map to mode 1 with the banner, -12 and 12 to mode 0 without it;
        // any other code leaves the defaults (mode 0, no banner).
        if (ApplicationConst.getInstance().isOnline) {
            if (ApplicationConst.getInstance().userType == -11 || ApplicationConst.getInstance().userType == 11) {
                userType = 1;
                showAvoidFraudView = true;
            } else if (ApplicationConst.getInstance().userType == -12 || ApplicationConst.getInstance().userType == 12) {
                userType = 0;
                showAvoidFraudView = false;
            }
        }
        // A restored mode replaces the one just derived, so a recreated screen keeps the mode it
        // was showing.
        if (null != savedInstanceState) {
            userType = savedInstanceState.getInt("userType");
        }
        initView();
        // The hint reads "search positions/companies" in mode 0 and "search talent" in mode 1.
        searchEt.setHint(userType == 0 ? "搜索职位/公司" : "搜索人才");
        mPresenter = new SearchPresenter(this, userType);
        // Mode 0 and mode 1 load their category trees through different presenter methods; both
        // end in loadSearchPositionDataSuccess.
        if(userType == 0){
            mPresenter.loadSearchPositionDataFromServerPereon();
        }else{
            mPresenter.loadSearchPositionData();
        }
        mPresenter.getAvoidTxt();
        // Runs after the presenter exists because the adapters are built on the presenter's own
        // lists.
        setListAdapter();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("userType", userType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {
        // Privacy consent is set before any LocationClient is built further down in this method.
        LocationClient.setAgreePrivacy(true);
        searchEt = findViewById(R.id.et_search);
        locationTextView = findViewById(R.id.tv_location);
        emptyLayout = findViewById(R.id.layout_empty);

        // Mode 1 prefers its own saved city keys; if they are empty it falls through to the shared
        // "currentCity" keys, and only when both are empty does it start locating.
        if (1 == userType && !TextUtils.isEmpty(SharedPreferencesHelper.getInstance(SearchActivity.this).getStringValue("currentCityPeople"))) {
            locationTextView.setText(SharedPreferencesHelper.getInstance(SearchActivity.this).getStringValue("currentCityPeople"));
            ApplicationConst.getInstance().localName = SharedPreferencesHelper.getInstance(SearchActivity.this).getStringValue("currentCityPeople");
            ApplicationConst.getInstance().localId = SharedPreferencesHelper.getInstance(SearchActivity.this).getStringValue("currentCityPeopleId");
            curCityId = ApplicationConst.getInstance().localId;
        } else if (!TextUtils.isEmpty(SharedPreferencesHelper.getInstance(SearchActivity.this).getStringValue("currentCity"))) {
            locationTextView.setText(SharedPreferencesHelper.getInstance(SearchActivity.this).getStringValue("currentCity"));
            ApplicationConst.getInstance().localName = SharedPreferencesHelper.getInstance(SearchActivity.this).getStringValue("currentCity");
            ApplicationConst.getInstance().localId = SharedPreferencesHelper.getInstance(SearchActivity.this).getStringValue("currentCityId");
            curCityId = ApplicationConst.getInstance().localId;
       } else {
            try {
                // The client is built and given the listener before permissions are checked, so
                // initLocation always finds a ready client, whether it runs now or after a grant.
                mLocationClient = new LocationClient(getApplicationContext());
                //声明LocationClient类
                //注册监听函数
                mLocationClient.registerLocationListener(locationListener);

                if (EasyPermissions.hasPermissions(SearchActivity.this, permissions)) {
                    initLocation();
                } else {
                    // After the dialog, onRequestPermissionsResult hands the answer to
                    // EasyPermissions, which calls initLocation on grant.
                    EasyPermissions.requestPermissions(SearchActivity.this, null, PERMISSION_LOCATION_CODE, permissions);
                }
            } catch (Exception e) {
                // Any failure while building the client only prints the trace; the label then
                // stays unset until a city is chosen.
                e.printStackTrace();
            }
        }
        positionChooseLv = findViewById(R.id.list_positionChoose);
        contentClearIv = findViewById(R.id.iv_clear);
        cancelTv = findViewById(R.id.tv_cancel);
        // Starts hidden because the search box is empty; afterTextChanged shows it once text
        // exists.
        contentClearIv.setVisibility(View.INVISIBLE);

        avoidFraudLayout = findViewById(R.id.layout_avoid_fraud);
        avoidFraudBtn = findViewById(R.id.btn_detail);
        avoidMsg = findViewById(R.id.txt_detail);
        closeIv = findViewById(R.id.iv_close);

        sortLayout = findViewById(R.id.layout_sort);
        topLayout = (RelativeLayout) findViewById(R.id.layout_top);
        // The "top" tab starts selected to match sortType 0, with only its underline visible.
        topLayout.setSelected(true);
        activeLayout = (RelativeLayout) findViewById(R.id.layout_active);
        topLineView = findViewById(R.id.line_top);
        activeLineView = findViewById(R.id.line_active);
        activeLineView.setVisibility(View.GONE);
        refreshLayout = findViewById(R.id.layout_refresh);
        searchLv = findViewById(R.id.lv_search);
    }

    @Override
    protected void setListAdapter() {
        // The adapter type follows the mode; searchSuccess, nomoreData and changePage notify
        // whichever one matches userType.
        if (userType == 0) {
            recruitAdapter = new RecruitListAdapter(SearchActivity.this, mPresenter.getRecruitDatas());
            searchLv.setAdapter(recruitAdapter);
        } else {
            peopleAdapter = new PeopleListAdapter(SearchActivity.this, mPresenter.getPeopleDatas());
            searchLv.setAdapter(peopleAdapter);
        }
    }

    @Override
    public void loadSearchPositionDataSuccess(SearchPositionVer.SearchPosition searchPosition) {
        adapter = new PositionChooseAdapter(this, searchPosition.getParent(), searchPosition.getChild());
        // Picking a category clears the keyword, writes the category name into the box, shows the
        // result page and starts a fresh search by category id with an empty keyword.
        adapter.setListener(currentPosition -> {
            this.currentPosition = currentPosition;
            curKeyword = "";
            searchCityId = curCityId;
            InputMethodManager imm = (InputMethodManager) searchEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            searchEt.setText(this.currentPosition.getName());
            changePage(1);
            mPresenter.search(this.currentPosition.getId() + "", searchCityId, "", true, sortType);
        });
        positionChooseLv.setAdapter(adapter);

        int groupCount = adapter.getGroupCount();
        // Expands every group so all categories are visible at once; the group click listener in
        // addListener keeps them from collapsing.
        for (int i = 0; i < groupCount; i++) {
            positionChooseLv.expandGroup(i);
        }
        addListener();
    }

    @Override
    public void locationSuccess(String areaName) {
        locationTextView.setText(areaName);
        // Reads the id from ApplicationConst rather than from a parameter, so the presenter must
        // have stored localId before calling this.
        curCityId = ApplicationConst.getInstance().localId;
        mLocationClient.stop();
    }

    @Override
    public void locationFailed(String msg) {
        mLocationClient.stop();
        HGToast.makeText(SearchActivity.this, msg, Toast.LENGTH_SHORT).show();
        // Shows the Beijing name as a fallback label but leaves curCityId unchanged.
        locationTextView.setText("北京市");
    }

    @Override
    public void searchSuccess(String curCityId) {
        if (refreshLayout.getVisibility() == View.GONE) {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        // The refresh state shows what started the search: a pull ends the refresh, a load-more
        // ends loading, and a search started from code (state None) scrolls back to the top
        // instead.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        } else if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        } else if (refreshLayout.getState() == RefreshState.None) {
            searchLv.smoothScrollToPosition(0);
        }
        // Lets load-more work again after an earlier no-more-data result.
        refreshLayout.setNoMoreData(false);
        searchCityId = curCityId;
        if (userType == 0) {
            recruitAdapter.notifyDataSetChanged();
        } else if (userType == 1) {
            peopleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void nomoreData(String msg) {
        // A pull that returns nothing simply ends; a load-more that returns nothing also disables
        // further loading.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        } else if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (userType == 0) {
            // The empty view replaces the list only when the presenter's list is empty, so an
            // exhausted load-more keeps the items already shown.
            if(mPresenter.getRecruitDatas().size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }
        } else if(userType == 1) {
            if(mPresenter.getPeopleDatas().size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }
        }
        if (userType == 0) {
            recruitAdapter.notifyDataSetChanged();
        } else if (userType == 1) {
            peopleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAvoidMsg(AvoidMsgBean avoidMsg) {
        if (null == avoidMsg) {
            avoidFraudLayout.setVisibility(View.GONE);
        } else {
            msgBean = avoidMsg;
            avoidFraudLayout.setVisibility(View.VISIBLE);
            this.avoidMsg.setText(avoidMsg.getTitle());
        }
    }

    @Override
    public void interactionFailed(String msg) {
        // Failure during load-more is also reported as no more data, so the user must pull to
        // refresh before paging again.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        } else if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        HGToast.makeText(SearchActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void addListener() {
        // Returning true consumes group clicks, so the groups expanded in
        // loadSearchPositionDataSuccess stay open.
        positionChooseLv.setOnGroupClickListener((expandableListView, view, i, l) -> true);

        // The label and the location icon both open the city chooser with request code 1004, which
        // onActivityResult matches.
        locationTextView.setOnClickListener(view -> {
            Intent intent = new Intent(SearchActivity.this, CityChooseActivity.class);
            intent.putExtra("cityType", 0);
            startActivityForResult(intent, 1004);
        });

        findViewById(R.id.iv_location).setOnClickListener(view -> {
            Intent intent = new Intent(SearchActivity.this, CityChooseActivity.class);
            intent.putExtra("cityType", 0);
            startActivityForResult(intent, 1004);
        });

        // Any touch on the box clears it and returns to the chooser; returning false still lets
        // the EditText take focus and show the keyboard.
        searchEt.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_UP) {
                searchEt.setText("");
                curKeyword = "";
                currentPosition = null;
                changePage(0);
            }
            return false;
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s.toString())) {
                    contentClearIv.setVisibility(View.INVISIBLE);
                } else {
                    contentClearIv.setVisibility(View.VISIBLE);
                }
            }
        });

        // Only the keyboard search action is handled; it is consumed even when the box is empty,
        // so the keyboard does not act on it further.
        searchEt.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                // The text is trimmed, so input made only of spaces gets the "input is empty"
                // toast instead of a search.
                String str = searchEt.getText().toString().trim();
                if(TextUtils.isEmpty(str)){
                    HGToast.makeText(SearchActivity.this, "输入内容为空", Toast.LENGTH_SHORT).show();
                } else {
                    // A keyword search drops any picked category, so the search id sent is empty.
                    currentPosition = null;
                    InputMethodManager imm = (InputMethodManager) searchEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    curKeyword = str;
                    searchCityId = curCityId;
                    changePage(1);
                    mPresenter.search("", searchCityId, curKeyword, true, sortType);
                }
                return true;
            }
            return false;
        });

        // Resets the search the same way a touch on the box does, and also updates searchCityId.
        contentClearIv.setOnClickListener(view -> {
            searchEt.setText("");
            curKeyword = "";
            currentPosition = null;
            searchCityId = curCityId;
            changePage(0);
        });
        cancelTv.setOnClickListener(view -> finish());
        // A pull reruns the current search from the start, taking the latest chosen city and
        // keeping the category or keyword.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            InputMethodManager imm = (InputMethodManager) searchEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            String id = (currentPosition != null) ? currentPosition.getId() + "" : "";
            searchCityId = curCityId;
            changePage(1);
            mPresenter.search(id, searchCityId, curKeyword, true, sortType);
        });
        // Load-more passes false and reuses searchCityId rather than curCityId, so new pages match
        // the city of the first page.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            String id = (currentPosition != null) ? currentPosition.getId() + "" : "";
            mPresenter.search(id, searchCityId, curKeyword, false, sortType);
        });
        // The row position is used directly as an index into the presenter's list, which works
        // only because the list view has no header rows.
        searchLv.setOnItemClickListener((adapterView, view, i, l) -> {
            if(userType == 0) {
                String id = mPresenter.getRecruitDatas().get(i).getId();
                RecruitDetailActivity.show(SearchActivity.this, id);
            } else if(userType == 1){
                String uid = mPresenter.getPeopleDatas().get(i).getId();
                PeopleResumeActivity.show(SearchActivity.this, uid);
            }
        });
        // Does nothing until setAvoidMsg has stored a message.
        avoidFraudLayout.setOnClickListener(view -> {
            if (msgBean != null) {
                AvoidFraudActivity.show(SearchActivity.this, msgBean.getContent());
            }
        });
        closeIv.setOnClickListener(view -> {
            showAvoidFraudView = false;
            avoidFraudLayout.setVisibility(View.GONE);
        });
        topLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Clicking the tab that is already selected is ignored; otherwise the tabs swap
                // and the search reruns from the start with the new sort order.
                if (!topLayout.isSelected()) {
                    topLayout.setSelected(true);
                    activeLayout.setSelected(false);
                    topLineView.setVisibility(View.VISIBLE);
                    activeLineView.setVisibility(View.GONE);
                    sortType = 0;
                    String id = (currentPosition != null) ? currentPosition.getId() + "" : "";
                    searchCityId = curCityId;
                    mPresenter.search(id, searchCityId, curKeyword, true, sortType);
                }
            }
        });
        activeLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (!activeLayout.isSelected()) {
                    activeLayout.setSelected(true);
                    topLayout.setSelected(false);
                    topLineView.setVisibility(View.GONE);
                    activeLineView.setVisibility(View.VISIBLE);
                    sortType = 1;
                    String id = (currentPosition != null) ? currentPosition.getId() + "" : "";
                    searchCityId = curCityId;
                    mPresenter.search(id, searchCityId, curKeyword, true, sortType);
                }
            }
        });
    }

    /**
     * Index 0 shows the category chooser and empties the presenter's results; index 1 shows the
     * result list, and the caller starts the search itself.
     */
    protected void changePage(int index) {
        if(0 == index) {
            positionChooseLv.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            avoidFraudLayout.setVisibility(View.GONE);
            // Results are cleared and the adapter notified together so the list never points at
            // stale rows.
            mPresenter.clearDatas();
            if (userType == 0) {
                recruitAdapter.notifyDataSetChanged();
            } else if (userType == 1) {
                peopleAdapter.notifyDataSetChanged();
            }
            emptyLayout.setVisibility(View.GONE);
        } else if(1 == index) {
            positionChooseLv.setVisibility(View.GONE);
            // The banner's visibility follows the mode and the close icon only, not whether a
            // message was loaded.
            if (showAvoidFraudView) {
                avoidFraudLayout.setVisibility(View.VISIBLE);
            } else {
                avoidFraudLayout.setVisibility(View.GONE);
            }
            // Sort tabs appear only for category searches in mode 1; for example, a keyword search
            // in mode 1 or any search in mode 0 hides them.
            if (TextUtils.isEmpty(curKeyword) && 1 == userType) {
                sortLayout.setVisibility(View.VISIBLE);
                // Re-syncs the tab highlight with sortType, because changePage(0) does not reset
                // the sort order chosen earlier.
                if (sortType == 0) {
                    topLayout.setSelected(true);
                    activeLayout.setSelected(false);
                    topLineView.setVisibility(View.VISIBLE);
                    activeLineView.setVisibility(View.GONE);
                } else if (1 == sortType) {
                    topLayout.setSelected(false);
                    activeLayout.setSelected(true);
                    topLineView.setVisibility(View.GONE);
                    activeLineView.setVisibility(View.VISIBLE);
                }
            } else {
                sortLayout.setVisibility(View.GONE);
            }
            refreshLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * EasyPermissions also calls this method once the location permissions are granted, so the
     * request code must match the request in initView.
     */
    @AfterPermissionGranted(PERMISSION_LOCATION_CODE)
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();

        //设置定位模式为高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //返回百度经纬度坐标
        option.setCoorType("bd09ll");

        //定位请求的间隔，单位ms
        option.setScanSpan(1000);

        // An address is requested because the full BDLocation is passed on to the presenter's city
        // lookup.
        option.setIsNeedAddress(true);

        option.setOpenGps(true);

        option.setLocationNotify(true);

        //需要地址描述
        option.setIsNeedLocationDescribe(true);

        option.setIsNeedLocationPoiList(true);

        option.setIgnoreKillProcess(false);

        option.setEnableSimulateGps(false);
        // Options must be set before start; with a scan span the listener is called again and
        // again until stop is called.
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * Receives each location fix, sends usable coordinates to the presenter to resolve a city, and
     * logs a diagnostic summary of the fix.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            MyLog.d("setIsNeedLocationDescribe", location.getLatitude() + " - " + location.getLongitude() + GsonUtil.toJson(location.getAddress()));
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // Only non-negative latitude and longitude go to the presenter; anything else saves
            // Beijing as the current city with a fixed city id and shows it in the label.
            if (latitude >= 0 && longitude >= 0) {
                mPresenter.getLocationCity(latitude + "", longitude + "", location);
            } else {
                locationTextView.setText("北京市");
                SharedPreferencesHelper.getInstance(SearchActivity.this).putStringValue("currentCity", "北京市");
                SharedPreferencesHelper.getInstance(SearchActivity.this).putStringValue("currentCityId", "10100");
            }

            //以下只列举部分获取经纬度相关（常用）的结果信息

            //获取该定位结果的时间
            StringBuilder sb = new StringBuilder(256);
            // Everything from here on only builds a log message; it does not change any state.
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");

            //获取定位类型、定位错误返回码
            sb.append(location.getLocType());

            //获取纬度信息
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());

            //获取经度信息
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());

            //获取定位精度
            sb.append("\nradius : ");
            sb.append(location.getRadius());

            // Extra details are added according to the fix type, such as speed and satellites for
            // GPS or carrier for network fixes, and the error types get a description line.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                // GPS定位结果，GPS定位成功会走这里
                //获取速度信息
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());

                //获取卫星数
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());

                //获取海拔高度信息
                sb.append("\nheight : ");
                sb.append(location.getAltitude());

                //获取方向信息
                sb.append("\ndirection : ");
                sb.append(location.getDirection());

                //获取地址信息
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());

                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                // 网络定位结果，网络定位成功会走这里

                //获取地址信息
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());

                //获取运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                // 离线定位结果，离线定位成功，离线定位结果也是有效的
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }

            //获取定位语义化信息
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());

            //获取POI信息
            List<Poi> list = location.getPoiList();
            // The POI list may be null, so its size and entries are logged only when it exists.
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                }
            }
            MyLog.i("BaiduLocationApiDem", sb.toString());
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passing the answer to EasyPermissions routes it to onPermissionsGranted or
        // onPermissionsDenied and, on a full grant, to initLocation.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 成功
    }

    @Override public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 失败
        if (PERMISSION_LOCATION_CODE == requestCode) {
            initLocation();
        }
    }

    @Override public boolean shouldShowRequestPermissionRationale(String perm) {
        // Returning false tells callers never to show a rationale before requesting.
        return false;
    }

    @Override
    protected void onDestroy() {
        // The client exists only when no saved city was found, so it is null-checked; the listener
        // is removed before the client stops.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(locationListener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a result of 1005 from the city chooser counts as a pick; any other result code
        // leaves the city unchanged.
        if (requestCode == 1004) {
            if (resultCode == 1005) {
                String city = data.getStringExtra("city");
                locationTextView.setText(city);
                curCityId = data.getStringExtra("cityId");
                // A new city reruns the search only while the result page is shown (chooser GONE);
                // on the chooser the city just waits for the next search, and an INVISIBLE chooser
                // does nothing.
                if(positionChooseLv.getVisibility() != View.VISIBLE) {
                    if(View.GONE == positionChooseLv.getVisibility()) {
                        String id = (currentPosition != null) ? currentPosition.getId() + "" : "";
                        searchCityId = curCityId;
                        changePage(1);
                        mPresenter.search(id, searchCityId, curKeyword, true, sortType);
                    }
                }
            }
        } else {
            // Other request codes go to the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
