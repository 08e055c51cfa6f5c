/*
 * Runs asynchronous POI searches and collects their results page by page, 15 per page. A search
 * can run around a coordinate within 10000 metres, or by keyword within the current city. This
 * presenter is its own listener. The isRefresh flag recorded at call time decides in onPoiSearched
 * whether to reset to page 1 and clear, or to advance pageNum. locationToCity reverse-geocodes a
 * location and assigns city; the setter for city clears the results and notifies the view.
 */
package com.cydanex.hgrcwandroid.presenter

import android.location.Location
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.cydanex.hgrcwandroid.application.MyApplication
import com.cydanex.hgrcwandroid.base.BasePresenter
import com.cydanex.hgrcwandroid.base.IBaseView
import com.cydanex.hgrcwandroid.util.MyLog

class ContactAddressPresenter(private val view: IContactAddressView) : BasePresenter(),
        PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener {
    private val poiItems = ArrayList<PoiItem>()
    /**
     * The last page reflected in poiItems; requests ask for pageNum + 1 but the counter only moves
     * in the callback. After page 1, a load-more queries page 2 and sets pageNum to 2 on success.
     */
    private var pageNum = 1
    /**
     * Shared by all searches; if two overlap, both callbacks read the flag of the later call.
     */
    private var isRefresh = true
    // 切换城市时清空已有搜索结果
    var city = "北京"
        set(value) {
            poiItems.clear()
            view.poiSearchSuccess(true, true)
            field = value
        }

    /**
     * Exposes the same mutable list the callbacks fill, not a copy.
     */
    val searchResult:MutableList<PoiItem>
        get() = poiItems

    val locationCity:String
        get() = city

    interface IContactAddressView : IBaseView {
        fun poiSearchSuccess(isRefresh: Boolean, hasMore: Boolean)
    }

    //搜索坐标位置
    fun poiSearch(position: LatLng, isRefresh: Boolean) {
        this.isRefresh = isRefresh
        val query = PoiSearch.Query("", "")// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(15)// 设置每页最多返回多少条poiItem
        query.pageNum = if (isRefresh) {
            1
        } else {
            pageNum + 1
        }// 刷新时查第一页，否则查下一页
        val poiSearch = PoiSearch(MyApplication.getMyApp(), query)
        poiSearch.setOnPoiSearchListener(this)
        val bound = PoiSearch.SearchBound(LatLonPoint(position.latitude, position.longitude), 10000)// 设置搜索区域为以position为圆心，其周围10000米范围
        poiSearch.bound = bound
        poiSearch.searchPOIAsyn()// 异步搜索
    }
   //输入关键字搜索
    fun poiSearch(keyWord: String, isRefresh: Boolean) {
        this.isRefresh = isRefresh
        val query = PoiSearch.Query(keyWord, "", city)
        query.setPageSize(15)// 设置每页最多返回多少条poiItem
        query.pageNum = if (isRefresh) {
            1
        } else {
            pageNum + 1
        }// 刷新时查第一页，否则查下一页

        val poiSearch = PoiSearch(MyApplication.getMyApp(), query)
        poiSearch.setOnPoiSearchListener(this)
        poiSearch.searchPOIAsyn()
    }

    //根据定位坐标获取城市
    fun locationToCity(location: Location) {
        val geocoderSearch = GeocodeSearch(MyApplication.getMyApp())
        geocoderSearch.setOnGeocodeSearchListener(this)
        // Looks up the address within a 200-metre radius, with the coordinate given in the AMAP
        // system.
        val query = RegeocodeQuery(LatLonPoint(location.latitude,location.longitude), 200f, GeocodeSearch.AMAP)
        geocoderSearch.getFromLocationAsyn(query)
    }


    /**
     * Required by the listener interface; single-item results are not used.
     */
    override fun onPoiItemSearched(poiItem: PoiItem?, i: Int) {

    }

    //poi查询回调
    override fun onPoiSearched(result: PoiResult?, i: Int) {
        // Any code other than 1000 is reported as a failure; code 1000 with a null result changes
        // nothing and tells the view nothing.
        if (1000 == i) {
            if (null != result) {
                if (isRefresh) {
                    pageNum = 1
                    poiItems.clear()
                }else{
                    // The counter advances even when the page turns out empty.
                    pageNum++
                }

                // An empty page reports hasMore as false and leaves the list as it is, or empty
                // after a refresh.
                if (result.pois.size > 0) {
                    poiItems.addAll(result.pois)
                    view.poiSearchSuccess(isRefresh,true)
                } else {
                    view.poiSearchSuccess(isRefresh,false)
                }

            }

        } else {
            view.interactionFailed("搜索失败")
        }

    }


    override fun onRegeocodeSearched(result: RegeocodeResult?, i: Int) {
        if (1000 == i) {
            if(null != result){
                // Goes through the city setter, so the current results are cleared and the view is
                // notified.
                city =  result.regeocodeAddress.city
                MyLog.e("定位",result.regeocodeAddress.formatAddress)
            }
        }

    }

    /**
     * Forward geocoding is not requested, so this callback stays empty.
     */
    override fun onGeocodeSearched(geocodeResult: GeocodeResult?, i: Int) {

    }
}
