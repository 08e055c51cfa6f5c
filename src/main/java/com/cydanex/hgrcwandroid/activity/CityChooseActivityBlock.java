/*
 * Lets the user pick a city, either from a two-level list loaded from the server or from the
 * device's current location, and returns the choice to the caller. onCreate registers a Baidu
 * location listener and starts locating once location permission is held, then loads the
 * parent/child city lists from an endpoint chosen by the cityType extra. Each location fix goes
 * through getCity, which asks the server for the area id and then its name, stores both in
 * ApplicationConst, and only then makes the location row clickable. Both a child-list tap and a
 * location-row tap end in selectCity, which saves the choice to shared preferences and finishes
 * with result code 1005.
 */
package com.cydanex.hgrcwandroid.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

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

public class CityChooseActivityBlock extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private static final int PERMISSION_LOCATION_CODE = 1000;
    private RelativeLayout locationLayout;
    private TextView locationTv;

    private ListView citysLv;
    private ListView cityDetailLv;

    private CityDatas cityDatas;

    /**
     * Both fine and coarse location must already be held for locating to start directly from
     * onCreate; otherwise they are requested under PERMISSION_LOCATION_CODE.
     */
    String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public LocationClient mLocationClient = null;
    /**
     * Created together with the activity, so the same instance can be registered in onCreate and
     * unregistered in onDestroy.
     */
    public BDLocationListener myListener = new MyLocationListener();

    /**
     * Both start at -1 and are overwritten by every location fix, and the listener treats a
     * negative value as a failed fix.
     */
    private double latitude = -1; // 纬度
    private double longitude = -1; // 经度

    private CityParentListAdapter parentAdapter;
    private CityChildListAdapter childListAdapter;

    private ArrayList<CityItem> selectedPosition = new ArrayList<>();
    /**
     * A value of 0 loads the "citys" list and 2 loads "citys2"; any other value read from the
     * intent loads no list at all.
     */
    private int cityType = 0;
    /**
     * Only the value "ACC" changes behaviour: for users other than types 11 and -11 it makes
     * selectCity write the Acc preference keys.
     */
    private String skipType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citychoose);
        setTitle("选择城市");
        canBack();
        initView();
        LocationClient.setAgreePrivacy(true);
        try {
            mLocationClient = new LocationClient(getApplicationContext());
            mLocationClient.registerLocationListener(myListener);
            // With permission already granted, locating starts now; otherwise EasyPermissions asks
            // for it, and the @AfterPermissionGranted annotation on initLocation makes the library
            // call that method once the request is granted.
            if (EasyPermissions.hasPermissions(this, permissions)) {
                initLocation();//permission granted
            } else {
                EasyPermissions.requestPermissions(this,
                        null,
                        PERMISSION_LOCATION_CODE, permissions);
            }

            // The extras are read after location setup, and everything sits in one try block, so
            // an exception from the location client also skips loading the city list.
            Intent intent = getIntent();
            if (intent != null) {
                cityType = intent.getIntExtra("cityType", 0);
                skipType = intent.getStringExtra("SkipType");
            }
            if (cityType == 0) {
                initSearchData();
            } else if (cityType == 2) {
                initSelectCitys();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering and stopping here keeps the client from delivering fixes into a destroyed
        // activity.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    protected void initSearchData() {

        showProgressDialog();
        Map<String, Object> map = new HashMap<>();
        // User types 11 and -11 send type=company_search; every other user sends an empty
        // parameter map.
        if (11 == ApplicationConst.getInstance().userType || -11 == ApplicationConst.getInstance().userType) {
            map.put("type", "company_search");
        }

        OkHttpUtilManager.getInstance().post("citys", map, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                hideProgressDialog();
                // The dialog is hidden first on both the success and failure paths, so it is never
                // left showing; the response is converted to CityVerModel and the lists are
                // rebuilt from its datas.
                cityDatas = GsonUtil.fromJson(response, CityVerModel.class).getDatas();
                refreshData();
            }

            @Override
            public void onFail(String error) {
                hideProgressDialog();
                HGToast.makeText(CityChooseActivityBlock.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void initSelectCitys() {

        showProgressDialog();
        // Same flow as initSearchData, but against "citys2" and with no parameters.
        OkHttpUtilManager.getInstance().post("citys2", new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                hideProgressDialog();
                cityDatas = GsonUtil.fromJson(response, CityVerModel.class).getDatas();
                refreshData();
            }

            @Override
            public void onFail(String error) {
                hideProgressDialog();
                HGToast.makeText(CityChooseActivityBlock.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the parent list, shows the children of the first parent at first, then wires the
     * taps; it runs after each successful list load.
     */
    private void refreshData() {
        parentAdapter = new CityParentListAdapter(this, cityDatas.getParent());
        citysLv.setAdapter(parentAdapter);
        // Children are keyed by the parent's id, so parent id "A" shows getChild().get("A"); a
        // missing or empty list leaves the right-hand list without an adapter.
        List<CityItem> positionItems = cityDatas.getChild().get(cityDatas.getParent().get(0).getId());
        if (positionItems != null && positionItems.size() > 0) {
            childListAdapter = new CityChildListAdapter(this, positionItems, selectedPosition);
            cityDetailLv.setAdapter(childListAdapter);
        }
        citysLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the parent that is already highlighted does nothing; for a parent with
                // no children the selected index is updated, but the previous child list stays on
                // screen.
                if (parentAdapter.getSelectedIndex() != position) {
                    parentAdapter.setSelectedIndex(position);
                    List<CityItem> positionItems = cityDatas.getChild().get(cityDatas.getParent().get(position).getId());
                    if (positionItems != null && positionItems.size() > 0) {
                        childListAdapter = new CityChildListAdapter(CityChooseActivityBlock.this, positionItems, selectedPosition);
                        cityDetailLv.setAdapter(childListAdapter);
                        parentAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        cityDetailLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // childListAdapter is always the adapter currently set on the right-hand list, so
                // the position maps to the visible child.
                CityItem cityItem = childListAdapter.getItem(position);

                selectCity(cityItem.getId(), cityItem.getName());

            }
        });
    }

    @Override
    protected void initView() {
        locationLayout = findViewById(R.id.layout_location);
        locationTv = findViewById(R.id.tv_location);

        citysLv = findViewById(R.id.lv_parent);
        cityDetailLv = findViewById(R.id.lv_child);
    }

    @Override
    protected void addListener() {
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCity(ApplicationConst.getInstance().localBlockId, ApplicationConst.getInstance().localBlockName);
            }
        });
    }

    /**
     * 初始化定位相关
     */
    @AfterPermissionGranted(PERMISSION_LOCATION_CODE)
    private void initLocation() {

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);//GPS有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//需要POI结果
        option.setIgnoreKillProcess(false);//stop的时候是否杀死定位进程
        option.setEnableSimulateGps(false);//是否过滤GPS仿真结果
        // The options take effect when start() begins locating; fixes are then delivered to
        // MyLocationListener.
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions.onRequestPermissionsResult dispatches the outcome to
        // onPermissionsGranted or onPermissionsDenied, and to any @AfterPermissionGranted method
        // with this request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (PERMISSION_LOCATION_CODE == requestCode) {
            initLocation();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        // Returning false makes this activity report that no rationale needs to be shown for any
        // permission.
        return false;
    }

    /**
     * 实现定位回调
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            MyLog.d("setIsNeedLocationDescribe", bdLocation.getLatitude() + " - " + bdLocation.getLongitude() + GsonUtil.toJson(bdLocation.getAddress()));

            // Every fix overwrites the stored coordinates, and getCity later reads these fields to
            // build its request.
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();

            // A fix is resolved to a city only when both coordinates are at or above zero;
            // otherwise the failure text is shown.
            if (latitude >= 0 && longitude >= 0) {
                getCity(bdLocation.getAddress());
            } else {
                locationTv.setText("定位失败，请点击重试");
            }
        }
    }

    public void selectCity(String id, String city) {
        // Both id and name must be non-empty; otherwise the call is ignored and the activity stays
        // open.
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(id)) {
            // The preference keys depend on the user: types 11 and -11 always use the People keys,
            // and other users use the Acc keys when skipType is "ACC" and the Block keys
            // otherwise. For example, userType -11 with skipType "ACC" still writes
            // currentCityPeopleBlock.
            if (11 == ApplicationConst.getInstance().userType ||
                    -11 == ApplicationConst.getInstance().userType) {
                SharedPreferencesHelper.getInstance(CityChooseActivityBlock.this).putStringValue("currentCityPeopleBlock", city);
                SharedPreferencesHelper.getInstance(CityChooseActivityBlock.this).putStringValue("currentCityPeopleIdBlock", id);
            } else {
                if ("ACC".equals(skipType)) {
                    SharedPreferencesHelper.getInstance(CityChooseActivityBlock.this).putStringValue("currentCityAcc", city);
                    SharedPreferencesHelper.getInstance(CityChooseActivityBlock.this).putStringValue("currentCityIdAcc", id);
                } else {
                    SharedPreferencesHelper.getInstance(CityChooseActivityBlock.this).putStringValue("currentCityBlock", city);
                    SharedPreferencesHelper.getInstance(CityChooseActivityBlock.this).putStringValue("currentCityIdBlock", id);
                }
            }
            // The launching intent is reused as the result, so the caller gets back its own extras
            // plus city and cityId, under result code 1005.
            Intent intent = getIntent();
            intent.putExtra("city", city);
            intent.putExtra("cityId", id);

            setResult(1005, intent);
            finish();
        }
    }


    protected void getCity(Address address) {

        // Coordinates are sent as strings, so 30.5 becomes "30.5"; province and city are added
        // only when the SDK supplied an address.
        HashMap map = new HashMap();
        map.put("lat", latitude + "");
        map.put("lon", longitude + "");
        if (address != null) {
            map.put("province", address.province);
            map.put("city", address.city);
        }

        OkHttpUtilManager.getInstance().post("getArea", map, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {


                // The first element of the list is the area id. A JSON number arrives as a Double
                // and is cut to its integer text, so 12.0 becomes "12", while a string is used as
                // it is.
                List documents = (List) response;
                if (documents.size() <= 0) {
                    locationTv.setText("定位失败，请点击重试");
                    return;
                }
                Object object = (Object) documents.get(0);
                if (object instanceof Double) {
                    Double item = (Double) object;
                    ApplicationConst.getInstance().localBlockId = item.intValue() + "";
                } else if (object instanceof String) {
                    ApplicationConst.getInstance().localBlockId = (String) object;
                }

                HashMap<String, Object> map = new HashMap<>();
                map.put("id", ApplicationConst.getInstance().localBlockId);

                // A second request turns the stored id into a display name; only its success shows
                // the name and makes the location row clickable.
                OkHttpUtilManager.getInstance().post("getCityNameById", map, new ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {

                        List documents = (List) response;
                        if (documents.size() <= 0) {
                            locationTv.setText("定位失败，请点击重试");
                            return;
                        }
                        ApplicationConst.getInstance().localBlockName = (String) documents.get(0);
                        locationTv.setText(ApplicationConst.getInstance().localBlockName);
                        addListener();
                    }

                    @Override
                    public void onFail(String error) {
                        HGToast.makeText(CityChooseActivityBlock.this, error, Toast.LENGTH_SHORT).show();
                        locationTv.setText("定位失败，请点击重试");
                    }
                });

                // This runs right after the name request is sent, so locating stops once an area
                // id has been found, whatever the name lookup returns.
                mLocationClient.stop();
            }

            @Override
            public void onFail(String error) {
                HGToast.makeText(CityChooseActivityBlock.this, error, Toast.LENGTH_SHORT).show();
                locationTv.setText("定位失败，请点击重试");
                // A failed area request also stops locating and leaves the failure text in place.
                mLocationClient.stop();
            }
        });
    }
}
