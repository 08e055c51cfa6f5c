/*
 * Runs a search screen that looks for either job postings or people, chosen by userType, and
 * reports every outcome through ISearchView callbacks. Each request is posted through
 * OkHttpUtilManager. Position-category data comes from a SharedPreferences cache when the cached
 * version matches ApplicationConst; otherwise it is fetched again and cached. Location lookup
 * chains two requests, first area id and then city name, and stores the result in both
 * ApplicationConst and preferences. It falls back to a fixed city when either step fails. search
 * collects results into one of two lists owned by the presenter, and when a city returns few or no
 * items it moves on to the next city in the server's city list.
 */
package com.cydanex.hgrcwandroid.presenter;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.google.gson.reflect.TypeToken;
import com.cydanex.hgrcwandroid.application.MyApplication;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.BasePresenter;
import com.cydanex.hgrcwandroid.base.IBaseView;
import com.cydanex.hgrcwandroid.bean.AvoidMsgBean;
import com.cydanex.hgrcwandroid.bean.PeopleItem;
import com.cydanex.hgrcwandroid.bean.RecruitItem;
import com.cydanex.hgrcwandroid.bean.SearchPeopleResult;
import com.cydanex.hgrcwandroid.bean.SearchPositionVer;
import com.cydanex.hgrcwandroid.bean.SearchRecruitResult;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchPresenter extends BasePresenter {
    ISearchView view;
    /**
     * 0 selects the "invitesNew" endpoint, the recruit result type and recruitDatas; 1 selects
     * "peoples", the people result type and peopleDatas.
     */
    int userType;//0表示找工作  1表示找人

    /**
     * These lists gather items across a refresh and all the auto-paged follow-up calls. The
     * getters hand out these same instances, so the view reads whatever the latest callback
     * appended.
     */
    private ArrayList<RecruitItem> recruitDatas = new ArrayList<>();
    private ArrayList<PeopleItem> peopleDatas = new ArrayList<>();

    public SearchPresenter(ISearchView view,int userType) {
        this.view = view;
        this.userType = userType;
    }

    /**
     * 加载搜索的职位类型数据
     */
    public void loadSearchPositionData(){
        // With nothing cached yet there is no version to compare, so it fetches from the server
        // and returns before any parse is attempted.
        if(TextUtils.isEmpty(SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getStringValue("searchPositionVer"))){
            loadSearchPositionDataFromServer();
            return;
        }

        SearchPositionVer searchPositionVer = GsonUtil.fromJson(SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getStringValue("searchPositionVer"), SearchPositionVer.class);
        // The cache is reused only when the stored ver equals the current ApplicationConst
        // version. A cache that fails to parse also leads to a refetch.
        if(searchPositionVer == null || !ApplicationConst.getInstance().searchPositionVer.equals(searchPositionVer.getVer())){
            loadSearchPositionDataFromServer();
        }else{
            view.loadSearchPositionDataSuccess(searchPositionVer.getDatas());
        }
    }

    /**
     * 加载搜索的职位类型数据(个人)
     */
    public void loadSearchPositionDataFromServerPereon(){
        // Unlike the private loader, this posts to "searchPositionsNew" and writes nothing to the
        // cache. Each call therefore goes to the network.
        OkHttpUtilManager.getInstance().post("searchPositionsNew",new ResultCallback(){
            @Override
            public void onSuccess(Object response) {
                // The response object is serialized back to JSON and then parsed into
                // SearchPositionVer.
                SearchPositionVer searchPositionVer = GsonUtil.fromJson(GsonUtil.toJson(response), SearchPositionVer.class);
                view.loadSearchPositionDataSuccess(searchPositionVer.getDatas());
            }
            @Override
            public void onFail(String msg) {
                view.interactionFailed(msg);
            }
        });
    }
    /**
     * 加载搜索的职位类型数据
     */
    private void loadSearchPositionDataFromServer() {
        OkHttpUtilManager.getInstance().post("searchPositions",new ResultCallback(){
            @Override
            public void onSuccess(Object response) {
                // The JSON text is kept so the same string is both parsed here and written to the
                // cache that loadSearchPositionData reads on later calls.
                String temp = GsonUtil.toJson(response);
                SearchPositionVer searchPositionVer = GsonUtil.fromJson(temp, SearchPositionVer.class);
                SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putStringValue("searchPositionVer", temp);
                view.loadSearchPositionDataSuccess(searchPositionVer.getDatas());
            }
            @Override
            public void onFail(String msg) {
                view.interactionFailed(msg);
            }
        });
    }

    /**
     * 获取小黑条信息
     */
    public void getAvoidTxt() {
        OkHttpUtilManager.getInstance().post("getText",new ResultCallback(){
            @Override
            public void onSuccess(Object response) {
                AvoidMsgBean avoidMsgBean = GsonUtil.fromJson(response, AvoidMsgBean.class);
                view.setAvoidMsg(avoidMsgBean);
            }
            @Override
            public void onFail(String msg) {
                view.interactionFailed(msg);
            }
        });
    }

    /**
     * Latitude and longitude are always sent. Province and city are added only when the BDLocation
     * carries an address.
     */
    public void getLocationCity(String latitude,String longitude,BDLocation location){
        HashMap<String,Object> map = new HashMap<>();
        map.put("lat",latitude);
        map.put("lon",longitude);

        if(location.getAddress() !=null ) {
            map.put("province", location.getAddress().province);
            map.put("city", location.getAddress().city);
        }
        OkHttpUtilManager.getInstance().post("getArea",map,new ResultCallback(){
            @Override
            public void onSuccess(Object response) {
                // The server's reply is read as a list of integer ids and only the first is used.
                // A null or empty list goes through onFail(""), so the fallback city is applied
                // and the view gets an empty message.
                ArrayList<Integer> list = (ArrayList<Integer>) GsonUtil.fromJson(response, new TypeToken<ArrayList<Integer>>(){}.getType());
                if(list == null || list.isEmpty()){
                    onFail("");
                    return;
                }
                // localId is set before the second request because getCityNamebyId and its success
                // path read it from ApplicationConst.
                ApplicationConst.getInstance().localId = list.get(0)+"";
                getCityNamebyId(ApplicationConst.getInstance().localId);
            }
            // On failure, preferences and ApplicationConst both receive the same fixed name and id
            // pair, so later reads from either place agree.
            @Override
            public void onFail(String msg) {
                //默认北京市
                SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putStringValue("currentCity", "北京市");
                SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putStringValue("currentCityId", "10100");
                ApplicationConst.getInstance().localId = "10100";
                ApplicationConst.getInstance().localName = "北京市";
                view.locationFailed(msg);
            }
        });
    }

    /**
     * Second step of the location lookup. Only on success are the resolved name and the id from
     * the first step saved to preferences, and then the view is told the name.
     */
    private void getCityNamebyId(String localId) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("id",localId);

        OkHttpUtilManager.getInstance().post("getCityNameById",map,new ResultCallback(){
            @Override
            public void onSuccess(Object response) {
                // The first string of the returned list is taken as the city name.
                List<String> list = (List<String>) GsonUtil.fromJson(response, new TypeToken<List<String>>(){}.getType());
                ApplicationConst.getInstance().localName = list.get(0);
                SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putStringValue("currentCity",ApplicationConst.getInstance().localName);
                SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putStringValue("currentCityId", ApplicationConst.getInstance().localId);
                view.locationSuccess(ApplicationConst.getInstance().localName);
            }
            // This is the same fallback as in getLocationCity, so a failure at either step leaves
            // the same default city in place.
            @Override
            public void onFail(String msg) {
                //默认北京市
                SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putStringValue("currentCity", "北京市");
                SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putStringValue("currentCityId", "10100");
                ApplicationConst.getInstance().localId = "10100";
                ApplicationConst.getInstance().localName = "北京市";
                view.locationFailed(msg);
            }
        });

    }


    /**
     * 搜索
     * @param type  城市id，0(找人为10000):全国搜索
     * @param keyWord   关键词
     * @param isRefresh 是否刷新，否则为自动翻页，携带排除参数noid。
     *
     */
    public void search(final String positionId, final String type, final String keyWord,final boolean isRefresh,final int orderType) {
        // Builds the request parameters, then interprets the reply for the current userType. It
        // may call itself again for the next city, which makes one user action a chain of requests
        // that share the accumulated list.
        HashMap<String,Object> map = new HashMap<>();

        // When paging, the ids of every item already loaded are sent as noid so the server leaves
        // them out. A refresh sends no noid, and its list is cleared only once the response
        // arrives.
        if(!isRefresh){  //进行自动翻页
            map.put("noid",getIds());
        }

        if(!TextUtils.isEmpty(type)){
            map.put("city",type);
        }

        if(!TextUtils.isEmpty(positionId)){
            map.put("position",positionId);
        }


        if(!TextUtils.isEmpty(keyWord)){
            map.put("keyword",keyWord);
        }

        // The login ordering is sent only when orderType is 1 and there is no keyword; keyword
        // searches never send an order.
        if(1 == orderType && TextUtils.isEmpty(keyWord) ){
            map.put("order","login");
        }

        if(ApplicationConst.getInstance().isOnline){
            // The session id is attached only when ApplicationConst reports the user is online.
            map.put("SID",ApplicationConst.getInstance().SESSIONID);
        }

        String url = userType == 0 ? "invitesNew" : "peoples";

        OkHttpUtilManager.getInstance().post(url,map,new ResultCallback(){
            @Override
            public void onSuccess(Object response) {
                if(userType == 0){
                    SearchRecruitResult recruitResult = GsonUtil.fromJson(response, SearchRecruitResult.class);
                    // Clearing happens in the callback, so the old results stay visible until the
                    // new page arrives.
                    if(isRefresh){
                        recruitDatas.clear();
                    }
                    if(recruitResult.getData().size()>0){
                        recruitDatas.addAll(recruitResult.getData());
                        // Auto-paging example: the city list is ["A","B","C"] and type "A" returns
                        // 4 items. Those 4 are added, and search runs again with "B", isRefresh
                        // false and noid holding the loaded ids. The chain stops at a city with
                        // more than 5 items or at the end of the list, and searchSuccess then
                        // receives the last city searched. The nationwide value "0" never pages.
                        if(recruitResult.getData().size()<=5 && ! ("0".equals(type)) ){  //产生自动翻页
                            // If type is not in the list, indexOf gives -1, so index+1 is 0 and
                            // the next search uses the first city.
                            int index = recruitResult.getCity().indexOf(type);  //居然不包含
                            if(recruitResult.getCity().size() > (index + 1)){
                                search(positionId,recruitResult.getCity().get(index+1), keyWord,false,orderType);
                            }else{
                                view.searchSuccess(type);
                            }
                        }else{
                            view.searchSuccess(type);
                        }
                    }else{
                        // A nationwide search with no items ends the chain, passing the server's
                        // first txt entry or "" when there is none.
                        if("0".equals(type)){
                            if(recruitResult.getTxt().size()>0){
                                view.nomoreData(recruitResult.getTxt().get(0));
                            }else{
                                view.nomoreData("");
                            }
                        }else{
                            int index = recruitResult.getCity().indexOf(type);
                            // An empty city moves on to the next one. After the last city the view
                            // gets nomoreData("").
                            if(recruitResult.getCity().size() > (index + 1)){
                                search(positionId,recruitResult.getCity().get(index+1), keyWord,false,orderType);
                            }else{
                                view.nomoreData("");
                            }
                        }
                    }
                }else if(userType == 1){
                    // This branch mirrors the recruit branch for people, with "10000" as the
                    // nationwide marker.
                    SearchPeopleResult searchPeopleResult = GsonUtil.fromJson(response,SearchPeopleResult.class);
                    if(isRefresh){
                        peopleDatas.clear();
                    }
                    if(searchPeopleResult.getData().size()>0){
                        peopleDatas.addAll(searchPeopleResult.getData());

                        // The ad index refers to the whole accumulated list, not just this page,
                        // and it must be above 0 and below the list size. For example, index 3
                        // with 10 items attaches the ads to the item at position 3.
                        if (peopleDatas.size() > searchPeopleResult.getIndex() && searchPeopleResult.getAds() != null && searchPeopleResult.getIndex() > 0){//添加广告
                            peopleDatas.get(searchPeopleResult.getIndex()).setAds(searchPeopleResult.getAds());
                        }

                        if(searchPeopleResult.getData().size()<=5 && !"10000".equals(type)){  //产生自动翻页
                            int index = searchPeopleResult.getCity().indexOf(type);  //居然不包含
                            if(searchPeopleResult.getCity().size() > (index + 1)){
                                search(positionId,searchPeopleResult.getCity().get(index+1), keyWord,false,orderType);
                            }else{
                                view.searchSuccess(type);
                            }
                        }else{
                            view.searchSuccess(type);
                        }
                    }else{
                        if("10000".equals(type)){
                            if(searchPeopleResult.getTxt().size()>0){
                                view.nomoreData(searchPeopleResult.getTxt().get(0));
                            }else{
                                view.nomoreData("");
                            }
                        }else{
                            int index = searchPeopleResult.getCity().indexOf(type);
                            if(searchPeopleResult.getCity().size() > (index + 1)){
                                search(positionId,searchPeopleResult.getCity().get(index+1), keyWord,false,orderType);
                            }else{
                                view.nomoreData("");
                            }
                        }
                    }
                }
            }
            @Override
            public void onFail(String msg) {
                // A failure on any page of the chain only reports the message. Items added by
                // earlier pages remain in the list.
                view.interactionFailed(msg);
            }
        });
    }

    public ArrayList<RecruitItem> getRecruitDatas() {
        return recruitDatas;
    }

    public ArrayList<PeopleItem> getPeopleDatas() {
        return peopleDatas;
    }

    /**
     * Empties both lists whatever the userType, so the next paged search sends no ids to exclude.
     */
    public void clearDatas(){
        if(peopleDatas.size()>0){
            peopleDatas.clear();
        }
        if(recruitDatas.size()>0){
            recruitDatas.clear();
        }
    }

    /**
     * Example: loaded ids 12, 34 and 56 give "12,34,56". The trailing comma is removed only after
     * at least one item was appended, so an empty list yields "".
     */
    private String getIds(){
        StringBuilder sb = new StringBuilder();
        if(userType==0 && recruitDatas.size()>0){
            for(RecruitItem recruitItem:recruitDatas){
                sb.append(recruitItem.getId());
                sb.append(",");
            }
            sb.deleteCharAt(sb.length()-1);
        }else if(userType == 1 && peopleDatas.size()>0){
            for(PeopleItem peopleItem:peopleDatas){
                sb.append(peopleItem.getId());
                sb.append(",");
            }
            sb.deleteCharAt(sb.length()-1);
        }
        return sb.toString();
    }

    /**
     * The view contract the presenter calls back into. Every request path ends in exactly one of
     * these methods or in interactionFailed.
     */
    public interface ISearchView extends IBaseView{
        void searchSuccess(String type);
        void nomoreData(String txt);

        /**
         * 设置小黑条信息
         */
        void setAvoidMsg(AvoidMsgBean avoidMsgBean);
        /**
         * Receives the datas part of a SearchPositionVer, whether it came from the cache or from
         * either server endpoint.
         */
        void loadSearchPositionDataSuccess(SearchPositionVer.SearchPosition searchPosition);
         void locationFailed(String msg);
         void locationSuccess(String localName);
    }
}
