/*
 * Lets the user pick a city from a two-level list loaded from the server, or take the city found
 * from the device location, and returns the choice to the caller. onCreate starts location (at
 * once or after the permission prompt) and requests the list, with the cityType extra choosing the
 * request. The list callbacks store the parsed data in cityDatas, and refreshData builds the
 * parent and child adapters from it. A location fix goes from MyLocationListener to getCity, then
 * to AreaCallback and a name lookup, which stores id and name on ApplicationConst. Only after that
 * does the location row respond to taps. selectCity saves the choice and finishes with result code
 * 1005.
 */
package com.cydanex.hgrcwandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.adapter.CityChildListAdapter;
import com.cydanex.hgrcwandroid.adapter.CityParentListAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.CityDatas;
import com.cydanex.hgrcwandroid.bean.CityItem;
import com.cydanex.hgrcwandroid.bean.CityVerModel;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class CityChooseActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private static final int PERMISSION_LOCATION_CODE = 1000;
    private CityChildListAdapter childListAdapter;
    private CityDatas cityDatas;
    private ListView cityDetailLv;
    private ListView citysLv;
    private RelativeLayout locationLayout;
    private TextView locationTv;
    private CityParentListAdapter parentAdapter;
    /**
     * Both the fine and coarse location permissions are checked and requested together as one set.
     */
    String[] permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * -1 marks "no fix yet". The listener overwrites both values before getCity reads them to
     * build its request.
     */
    private double latitude = -1.0d;
    private double longitude = -1.0d;
    /**
     * The same list instance is handed to every child adapter this class creates, so all of them
     * share it.
     */
    private ArrayList<CityItem> selectedPosition = new ArrayList();
    /**
     * A cityType of 0 loads the "citys" list and 2 loads "citys2". Any other value loads no list
     * at all.
     */
    private int cityType = 0;

    /**
     * This listener is attached only by addListener, after the name lookup has succeeded, so a tap
     * passes the id and name it stored. selectCity ignores the tap if either value is empty.
     */
    class LocationClickListener implements View.OnClickListener {
        LocationClickListener() {
        }

        public void onClick(View v) {
            CityChooseActivity.this.selectCity(ApplicationConst.getInstance().localId, ApplicationConst.getInstance().localName);
        }
    }

    /**
     * Used for cityType 0. The response replaces cityDatas as a whole, and refreshData rebuilds
     * both lists from it.
     */
    class SearchCitysCallback implements ResultCallback {
        SearchCitysCallback() {
        }

        public void onSuccess(Object response) {
            CityChooseActivity.this.hideProgressDialog();
            CityChooseActivity.this.cityDatas = GsonUtil.fromJson(response, CityVerModel.class).getDatas();
            CityChooseActivity.this.refreshData();
        }

        public void onFail(String msg) {
            CityChooseActivity.this.hideProgressDialog();
            HGToast.makeText(CityChooseActivity.this, msg, 0).show();
        }
    }

    /**
     * Handles the "citys2" list for cityType 2 the same way as SearchCitysCallback does for
     * "citys".
     */
    class SelectCitysCallback implements ResultCallback {
        SelectCitysCallback() {
        }

        public void onSuccess(Object response) {
            CityChooseActivity.this.hideProgressDialog();
            CityChooseActivity.this.cityDatas = GsonUtil.fromJson(response, CityVerModel.class).getDatas();
            CityChooseActivity.this.refreshData();
        }

        public void onFail(String msg) {
            CityChooseActivity.this.hideProgressDialog();
            HGToast.makeText(CityChooseActivity.this, msg, 0).show();
        }
    }

    class ParentCityClickListener implements AdapterView.OnItemClickListener {
        ParentCityClickListener() {
        }

        /**
         * Re-tapping the already selected parent does nothing. Children are looked up in the child
         * map by the parent's id. The child list is swapped and the parent list redrawn only when
         * that parent has at least one child.
         */
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (CityChooseActivity.this.parentAdapter.getSelectedIndex() != position) {
                CityChooseActivity.this.parentAdapter.setSelectedIndex(position);
                List<CityItem> list = (List) CityChooseActivity.this.cityDatas.getChild().get(((CityItem) CityChooseActivity.this.cityDatas.getParent().get(position)).getId());
                if (list != null && list.size() > 0) {
                    CityChooseActivity.this.childListAdapter = new CityChildListAdapter(CityChooseActivity.this, list, CityChooseActivity.this.selectedPosition);
                    CityChooseActivity.this.cityDetailLv.setAdapter(CityChooseActivity.this.childListAdapter);
                    CityChooseActivity.this.parentAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    class ChildCityClickListener implements AdapterView.OnItemClickListener {
        ChildCityClickListener() {
        }

        /**
         * Choosing a child city saves it and closes the screen through selectCity.
         */
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            CityItem item = CityChooseActivity.this.childListAdapter.getItem(position);
            CityChooseActivity.this.selectCity(item.getId(), item.getName());
        }
    }

    class AreaCallback implements ResultCallback {
        AreaCallback() {
        }

        /**
         * The response is treated as a list whose first element is the area id.
         */
        public void onSuccess(Object response) {
            List data = (List) response;
            if (data.size() > 0) {
                Object id = data.get(0);
                // A number in the response arrives as a Double, so it is cut to its integer text;
                // for example, 320100.0 becomes "320100". Values of other types leave localId as
                // it was.
                if (id instanceof Double) {
                    ApplicationConst.getInstance().localId = "" + ((Double) id).intValue();
                } else if (id instanceof String) {
                    ApplicationConst.getInstance().localId = (String) id;
                }
                Map<String, Object> map = new HashMap();
                map.put("id", ApplicationConst.getInstance().localId);
                // A second request turns the id into a display name.
                OkHttpUtilManager.getInstance().post("getCityNameById", map, new ResultCallback() {
                    public void onSuccess(Object response) {
                        List datas = (List) response;
                        if (datas == null || datas.isEmpty()) {
                            CityChooseActivity.this.locationTv.setText("定位失败，请点击重试");
                            return;
                        }
                        ApplicationConst.getInstance().localName = (String) datas.get(0);
                        CityChooseActivity.this.locationTv.setText(ApplicationConst.getInstance().localName);
                        // The row becomes clickable only once both id and name are known.
                        CityChooseActivity.this.addListener();
                    }

                    public void onFail(String msg) {
                        HGToast.makeText(CityChooseActivity.this, msg, 0).show();
                        CityChooseActivity.this.locationTv.setText("定位失败，请点击重试");
                    }
                });
                // Location stops as soon as an id was returned, whatever the name lookup later
                // gives. On an empty list the client keeps running, so a later fix can retry.
                CityChooseActivity.this.mLocationClient.stop();
                return;
            }
            CityChooseActivity.this.locationTv.setText("定位失败，请点击重试");
        }

        public void onFail(String msg) {
            HGToast.makeText(CityChooseActivity.this, msg, 0).show();
            CityChooseActivity.this.locationTv.setText("定位失败，请点击重试");
            // Location stops after a failed request, so no new fix will retry; the row shows the
            // failure text instead.
            CityChooseActivity.this.mLocationClient.stop();
        }
    }

    public class MyLocationListener implements BDLocationListener {
        public void onReceiveLocation(BDLocation location) {
            MyLog.d("setIsNeedLocationDescribe", location.getLatitude() + " - " + location.getLongitude() + GsonUtil.toJson(location.getAddress()));
            CityChooseActivity.this.latitude = location.getLatitude();
            CityChooseActivity.this.longitude = location.getLongitude();
            // A negative latitude or longitude, including the initial -1 values, is shown as a
            // failure. Otherwise the address is resolved through the server.
            if (CityChooseActivity.this.latitude < 0.0d || CityChooseActivity.this.longitude < 0.0d) {
                CityChooseActivity.this.locationTv.setText("定位失败，请点击重试");
            } else {
                CityChooseActivity.this.getCity(location.getAddress());
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citychoose);
        // The title text reads "select city".
        setTitle("选择城市");
        // initView must run before the location client starts, because the listener and callbacks
        // write to locationTv.
        canBack();
        initView();
        // Privacy agreement is set before the LocationClient is built, since the constructor comes
        // after it.
        LocationClient.setAgreePrivacy(true);
        // Any exception here, including from the LocationClient constructor, is printed and
        // swallowed. The screen then stays open with whatever was set up before the failure.
        try {
            this.mLocationClient = new LocationClient(getApplicationContext());
            this.mLocationClient.registerLocationListener(this.myListener);
            if (EasyPermissions.hasPermissions(this, this.permissions)) {
                initLocation();
            } else {
                // The request code must match @AfterPermissionGranted on initLocation. On
                // grant, EasyPermissions calls initLocation itself, which is why
                // onPermissionsGranted is empty.
                EasyPermissions.requestPermissions(this, null, PERMISSION_LOCATION_CODE, this.permissions);
            }
            Intent intent = getIntent();
            if (intent != null) {
                this.cityType = intent.getIntExtra("cityType", 0);
            }
            if (this.cityType == 0) {
                initSearchData();
            } else if (this.cityType == 2) {
                initSelectCitys();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onDestroy() {
        if (this.mLocationClient != null) {
            // The listener is unregistered and the client stopped, so no location callback reaches
            // the activity after it is destroyed.
            this.mLocationClient.unRegisterLocationListener(this.myListener);
            this.mLocationClient.stop();
        }
        super.onDestroy();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the result into onPermissionsGranted or onPermissionsDenied calls
        // and runs @AfterPermissionGranted methods for this code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * For code 1000, initLocation is called even on denial, so the client is started whatever the
     * user chose.
     */
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (PERMISSION_LOCATION_CODE == requestCode) {
            initLocation();
        }
    }

    /**
     * Returns false for every permission, so any caller asking this activity for a rationale is
     * told none is needed.
     */
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return false;
    }

    protected void initView() {
        this.locationLayout = (RelativeLayout) findViewById(R.id.layout_location);
        this.locationTv = (TextView) findViewById(R.id.tv_location);
        this.citysLv = (ListView) findViewById(R.id.lv_parent);
        this.cityDetailLv = (ListView) findViewById(R.id.lv_child);
    }

    protected void addListener() {
        this.locationLayout.setOnClickListener(new LocationClickListener());
    }

    protected void initSearchData() {
        showProgressDialog();
        Map<String, Object> valuePairs = new HashMap();
        // User types 11 and -11 add the "company_search" type. Every other user type sends an
        // empty parameter map.
        if (11 == ApplicationConst.getInstance().userType || -11 == ApplicationConst.getInstance().userType) {
            valuePairs.put("type", "company_search");
        }
        OkHttpUtilManager.getInstance().post("citys", valuePairs, new SearchCitysCallback());
    }

    protected void initSelectCitys() {
        showProgressDialog();
        OkHttpUtilManager.getInstance().post("citys2", new SelectCitysCallback());
    }

    private void refreshData() {
        // The parent list must be non-empty: get(0) below throws on an empty list.
        this.parentAdapter = new CityParentListAdapter(this, this.cityDatas.getParent());
        this.citysLv.setAdapter(this.parentAdapter);
        // At first the children of the first parent are shown. If it has none, the child list
        // keeps whatever adapter it had.
        List<CityItem> childPart = (List) this.cityDatas.getChild().get(((CityItem) this.cityDatas.getParent().get(0)).getId());
        if (childPart != null && childPart.size() > 0) {
            this.childListAdapter = new CityChildListAdapter(this, childPart, this.selectedPosition);
            this.cityDetailLv.setAdapter(this.childListAdapter);
        }
        // Click listeners are attached only after the adapters exist, because both handlers read
        // the adapters.
        this.citysLv.setOnItemClickListener(new ParentCityClickListener());
        this.cityDetailLv.setOnItemClickListener(new ChildCityClickListener());
    }

    /**
     * EasyPermissions calls this method again once all permissions for code 1000 are granted.
     */
    @AfterPermissionGranted(PERMISSION_LOCATION_CODE)
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Coordinates are asked for in the "bd09ll" system, so the latitude and longitude sent to
        // getArea are in that system.
        option.setCoorType("bd09ll");
        // Requests address details, so getCity can send province and city when the address is
        // present.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.setEnableSimulateGps(false);
        this.mLocationClient.setLocOption(option);
        this.mLocationClient.start();
    }

    /**
     * If the id or name is empty, nothing is saved and the screen stays open.
     */
    public void selectCity(String cityId, String cityName) {
        if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityId)) {
            // User types 11 and -11 use separate preference keys, so their saved city does not
            // overwrite the one stored for other user types.
            if (11 == ApplicationConst.getInstance().userType || -11 == ApplicationConst.getInstance().userType) {
                SharedPreferencesHelper.getInstance(this).putStringValue("currentCityPeople", cityName);
                SharedPreferencesHelper.getInstance(this).putStringValue("currentCityPeopleId", cityId);
            } else {
                SharedPreferencesHelper.getInstance(this).putStringValue("currentCity", cityName);
                SharedPreferencesHelper.getInstance(this).putStringValue("currentCityId", cityId);
            }
            // The launching intent is reused to carry the result extras "city" and "cityId" back
            // to the caller with code 1005.
            Intent intent = getIntent();
            intent.putExtra("city", cityName);
            intent.putExtra("cityId", cityId);
            setResult(1005, intent);
            finish();
        }
    }

    protected void getCity(Address address) {
        Map<String, Object> valuePairs = new HashMap();
        // Coordinates are sent as decimal text, taken from the fields set by the listener just
        // before this call.
        valuePairs.put("lat", this.latitude + "");
        valuePairs.put("lon", this.longitude + "");
        // Province and city are added only when the fix came with an address; otherwise the server
        // gets coordinates alone.
        if (address != null) {
            valuePairs.put("province", address.province);
            valuePairs.put("city", address.city);
        }
        OkHttpUtilManager.getInstance().post("getArea", valuePairs, new AreaCallback());
    }
}
