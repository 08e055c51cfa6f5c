/*
 * Drives the blacklist and report search screens by posting requests to the server and handing the
 * parsed results to an IBlockSearchView. The index, search and add operations all go to the
 * "people" endpoint, each selected by its "action" and "do" values and sent with the session id
 * from ApplicationConst. Location lookup is a chain of two requests. getLocationCity turns
 * coordinates into an area id, and getCityNamebyId then turns that id into a name. The resolved id
 * and name are kept on the ApplicationConst singleton and in SharedPreferences, under keys chosen
 * by the view's class, and either failure stores a fixed fallback city instead.
 */
package com.cydanex.hgrcwandroid.presenter;

import com.baidu.location.BDLocation;
import com.google.gson.reflect.TypeToken;
import com.cydanex.hgrcwandroid.activity.accusation.AccSearchActivity;
import com.cydanex.hgrcwandroid.application.MyApplication;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.BasePresenter;
import com.cydanex.hgrcwandroid.base.IBaseView;
import com.cydanex.hgrcwandroid.bean.BlockBean;
import com.cydanex.hgrcwandroid.bean.BlockItemData;
import com.cydanex.hgrcwandroid.bean.MessageEvent;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BlockSearchPresenter extends BasePresenter {

    /**
     * Set once in the constructor; every success and failure of every request is delivered to this
     * view.
     */
    IBlockSearchView view;

    public BlockSearchPresenter(IBlockSearchView view) {
        this.view = view;
    }

    /**
     * 黑名单首页数据
     */
    public void getIndexData(int page) {
        // The "shield" action with "do" set to "index" selects the paged blacklist listing; the
        // page number is passed to the server unchanged.
        final Map<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put("action", "shield");
        map.put("do", "index");
        map.put("page", page);
        OkHttpUtilManager.getInstance().post("people", map, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // The index response becomes a single BlockItemData, while both searches give a
                // List<BlockBean>, so the view's loadDataSuccess has to tell the two apart by
                // type.
                BlockItemData blockItemData = GsonUtil.fromJson(response, BlockItemData.class);
                view.loadDataSuccess(blockItemData);
            }

            @Override
            public void onFail(String error) {
                // Index failures go to interactionFailed from IBaseView, not to the loadDataFailed
                // that the searches use.
                view.interactionFailed(error);
            }
        });
    }

    /**
     * 黑名单搜索
     * @param keyword
     */
    public void getIndexSearch(String city, String keyword) {
        final Map<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put("action", "shield");
        map.put("do", "search");
        map.put("city", city);
        map.put("name", keyword);
        OkHttpUtilManager.getInstance().post("people", map, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // The anonymous TypeToken subclass keeps the generic type ArrayList<BlockBean> at
                // runtime, so Gson builds BlockBean elements rather than generic maps.
                List<BlockBean> blockBeans = GsonUtil.fromJson(response, new TypeToken<ArrayList<BlockBean>>() {
                }.getType());
                view.loadDataSuccess(blockBeans);
            }

            @Override
            public void onFail(String error) {
                view.loadDataFailed(error);
            }
        });
    }

    /**
     * 黑名单添加
     * @param ids
     */
    public void getIndexAdd(final String ids) {
        final Map<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put("action", "shield");
        map.put("do", "add");
        map.put("ids", ids);
        OkHttpUtilManager.getInstance().post("people", map, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // The view is told before the default EventBus gets a MessageEvent with empty text
                // and code 10; neither happens when the request fails.
                view.addSuccess(ids);
                EventBus.getDefault().post(MessageEvent.getInstance("", 10));
            }

            @Override
            public void onFail(String error) {
                view.interactionFailed(error);
            }
        });
    }

    /**
     * Sends the coordinates as strings, together with the address fields when present, to
     * "getArea"; the location must be non-null because getAddress is called on it.
     */
    public void getLocationCity(String lat, String lon, BDLocation location) {
        final Map<String, Object> map = new HashMap<>();
        map.put("lat", lat);
        map.put("lon", lon);
        // Province and city are only sent when the BDLocation carries an address; otherwise the
        // server receives just lat and lon.
        if (location.getAddress() != null) {
            map.put("province", location.getAddress().province);
            map.put("city", location.getAddress().city);
        }
        OkHttpUtilManager.getInstance().post("getArea", map, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                List<Integer> ids = GsonUtil.fromJson(response, new TypeToken<ArrayList<Integer>>() {
                }.getType());
                // Only the first id in the returned list is kept, turned into a string by
                // concatenating it with "", so [4021, 88] gives "4021". It must be stored before
                // getCityNamebyId runs, because that step saves localBlockId to preferences.
                ApplicationConst.getInstance().localBlockId = ids.get(0) + "";
                getCityNamebyId(ApplicationConst.getInstance().localBlockId); //获取位置名称信息
            }

            @Override
            public void onFail(String errMsg) {
                // The preference keys depend on the view's runtime class. AccSearchActivity uses
                // the "Acc" pair and any other view uses the "Block" pair, so the two screens keep
                // separate current cities.
                if (view instanceof AccSearchActivity) {
                    SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putStringValue("currentCityAcc", "北京市");
                    SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putStringValue("currentCityIdAcc", "10100");
                } else {
                    SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putStringValue("currentCityBlock", "北京市");
                    SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putStringValue("currentCityIdBlock", "10100");
                }
                // The in-memory id and name get the same fixed fallback as the preferences, so
                // stored and live values agree before locationFailed reports the error.
                ApplicationConst.getInstance().localBlockId = "10100";
                ApplicationConst.getInstance().localBlockName = "北京市";
                view.locationFailed(errMsg);
            }
        });
    }

    /**
     * Second step of getLocationCity, called only from its success path after localBlockId has
     * been set.
     */
    private void getCityNamebyId(String cityId) {
        final Map<String, Object> map = new HashMap<>();
        map.put("id", cityId);
        OkHttpUtilManager.getInstance().post("getCityNameById", map, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                List<String> saveParam = GsonUtil.fromJson(response, new TypeToken<List<String>>() {
                }.getType());
                // The first string of the returned list becomes the city name.
                ApplicationConst.getInstance().localBlockName = saveParam.get(0);
                if (view instanceof AccSearchActivity) {
                    SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putStringValue("currentCityAcc",
                            ApplicationConst.getInstance().localBlockName);
                    SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putStringValue("currentCityIdAcc",
                            ApplicationConst.getInstance().localBlockId);
                } else {
                    SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putStringValue("currentCityBlock",
                            ApplicationConst.getInstance().localBlockName);
                    SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putStringValue("currentCityIdBlock",
                            ApplicationConst.getInstance().localBlockId);
                }
                // locationSuccess receives only the name; the matching id is available from
                // ApplicationConst or the preferences written just above.
                view.locationSuccess(ApplicationConst.getInstance().localBlockName);
            }

            @Override
            public void onFail(String error) {
                // A failure here falls back the same way as a getArea failure, overwriting the id
                // that the first step stored with the fixed fallback id.
                if (view instanceof AccSearchActivity) {
                    SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putStringValue("currentCityAcc", "北京市");
                    SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putStringValue("currentCityIdAcc", "10100");
                } else {
                    SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putStringValue("currentCityBlock", "北京市");
                    SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putStringValue("currentCityIdBlock", "10100");
                }
                ApplicationConst.getInstance().localBlockId = "10100";
                ApplicationConst.getInstance().localBlockName = "北京市";
                view.locationFailed(error);
            }
        });

    }


    /**
     * Identical to getIndexSearch except for action "report"; results are parsed as a BlockBean
     * list and failures go to loadDataFailed.
     */
    public void getIndexSearchAcc(String city, String keyword) {
        final Map<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put("action", "report");
        map.put("do", "search");
        map.put("city", city);
        map.put("name", keyword);
        OkHttpUtilManager.getInstance().post("people", map, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                List<BlockBean> blockBeans = GsonUtil.fromJson(response, new TypeToken<ArrayList<BlockBean>>() {
                }.getType());
                view.loadDataSuccess(blockBeans);
            }

            @Override
            public void onFail(String error) {
                view.loadDataFailed(error);
            }
        });
    }


    /**
     * loadDataSuccess receives a BlockItemData from the index request or a List<BlockBean> from
     * either search.
     */
    public interface IBlockSearchView extends IBaseView {
        void loadDataSuccess(Object data);

        void loadDataFailed(String errorMsg);

        void locationSuccess(String city);

        void locationFailed(String errorMsg);

        void addSuccess(String ids);

        void deleteSuccess(String ids, int blockId);
    }
}
