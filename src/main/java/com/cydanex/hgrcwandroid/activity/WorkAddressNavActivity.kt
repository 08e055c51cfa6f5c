/*
 * Shows a map route from the device's current position to an address whose coordinates arrive as
 * intent extras, and lets the user switch between driving, bus and walking routes. Once the map
 * loads, location tracking starts, and the first location fix sets the start point, places the
 * start and end markers and requests a driving route. Tapping a mode tile clears the tile
 * selection and all time labels, then starts an asynchronous search. The matching callback clears
 * the map, draws the first returned path and fills in the shared distance label and that mode's
 * time label.
 */
package com.cydanex.hgrcwandroid.activity

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.extension.toast
import com.cydanex.hgrcwandroid.map.overlay.BusRouteOverlay
import com.cydanex.hgrcwandroid.map.overlay.DrivingRouteOverlay
import com.cydanex.hgrcwandroid.map.overlay.WalkRouteOverlay
import com.cydanex.hgrcwandroid.map.util.AMapUtil
import com.jaeger.library.StatusBarUtil

/**
 * 工作地址导航
 */
class WorkAddressNavActivity : BaseActivity(), AMap.OnMyLocationChangeListener,
    RouteSearch.OnRouteSearchListener {

    private lateinit var map: AMap //地图对象
    private lateinit var mapView: MapView
    private lateinit var addressTv: TextView //工作地址
    private lateinit var distanceTv: TextView
    private lateinit var driveLayout: LinearLayout //驾车线路
    private lateinit var driveTimeTv: TextView
    private lateinit var busLayout: LinearLayout //公交路线
    private lateinit var busTimeTv: TextView
    private lateinit var walkLayout: LinearLayout //步行线路
    private lateinit var walkTimeTv: TextView

    private lateinit var mStartPoint: LatLonPoint//起点
    /**
     * The coordinates are parsed on first use, so the latitude and longitude extras must be
     * present and numeric, or the first route search fails with an exception.
     */
    private val mEndPoint: LatLonPoint by lazy { //终点
        LatLonPoint(intent.getStringExtra(LATITUDE)!!.toDouble(), intent.getStringExtra(
            LONGITUDE)!!.toDouble())
    }

    /**
     * Created on the first search, with this activity set as the listener, so every result comes
     * back through the on...RouteSearched callbacks below.
     */
    private val routeSearch: RouteSearch by lazy {
        val routeSearch = RouteSearch(this@WorkAddressNavActivity)
        routeSearch.setRouteSearchListener(this)
        routeSearch
    }

    /**
     * setupView must run before mapView.onCreate, because it reads mapView.map and registers the
     * map-loaded listener that starts location tracking.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_work_address_nav)
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0)
        StatusBarUtil.setLightMode(this)
        setTitle("工作地址导航")
        canBack()
        setupView()
        mapView.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    //在activity执行onPause时执行mapView.onPause()，暂停地图的绘制
    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    private fun setupView() {
        initViews()
        setupMap()
        addressTv.text = intent.getStringExtra(ADDRESS)
        // Driving starts selected because the first location fix requests a driving route. Its
        // click handler has no start-point check: driving can only become unselected after bus or
        // walk was chosen, and those handlers already require mStartPoint.
        driveLayout.isSelected = true
        driveLayout.setOnClickListener {
            if (!driveLayout.isSelected) {
                //驾车路线
                searchRouteResult(ROUTE_TYPE_DRIVE, 0)
                resetVehicleState()
                driveLayout.isSelected = true
            }
        }
        busLayout.setOnClickListener {
            // Bus and walk are ignored until the first location fix sets mStartPoint, since
            // searchRouteResult reads it directly.
            if (!busLayout.isSelected && ::mStartPoint.isInitialized) {
                //公交路线
                searchRouteResult(ROUTE_TYPE_BUS, 0)
                resetVehicleState()
                busLayout.isSelected = true
            }
        }
        walkLayout.setOnClickListener {
            if (!walkLayout.isSelected && ::mStartPoint.isInitialized) {
                //步行路线
                searchRouteResult(ROUTE_TYPE_WALK, 0)
                resetVehicleState()
                walkLayout.isSelected = true
            }
        }
    }

    private fun initViews() {
        mapView = findViewById(R.id.map)
        map = mapView.map
        addressTv = findViewById(R.id.tv_address)
        distanceTv = findViewById(R.id.tv_distance)
        driveLayout = findViewById(R.id.layout_drive)
        driveTimeTv = findViewById(R.id.tv_drive_time)
        busLayout = findViewById(R.id.layout_bus)
        busTimeTv = findViewById(R.id.tv_bus_time)
        walkLayout = findViewById(R.id.layout_walk)
        walkTimeTv = findViewById(R.id.tv_walk_time)
    }

    private fun setupMap() {
        map.uiSettings.isZoomControlsEnabled = false
        map.uiSettings.isRotateGesturesEnabled = false
        // Location tracking waits for the map to finish loading, so no start point or route exists
        // before then.
        map.setOnMapLoadedListener{ location() }
    }

    /**
     * Clears every tile and every time label, so only the newly selected mode shows a duration
     * once its result arrives.
     */
    private fun resetVehicleState() {
        driveLayout.isSelected = false
        busLayout.isSelected = false
        walkLayout.isSelected = false
        driveTimeTv.text = ""
        busTimeTv.text = ""
        walkTimeTv.text = ""
    }

    /**
     * 开启当前位置定位
     */
    private fun location() {
        val locationType: Int //定位模式
        val myLocationStyle = MyLocationStyle()//初始化定位蓝点样式类
        locationType = 1
        myLocationStyle.myLocationType(locationType)
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point))
        //将自定义的 myLocationStyle 对象添加到地图上
        map.myLocationStyle = myLocationStyle
        //设置是否可触发定位并显示定位层
        map.isMyLocationEnabled = true
        //定位监听
        map.setOnMyLocationChangeListener(this)
        //缩放级别设为15
        map.moveCamera(CameraUpdateFactory.zoomTo(15f))
    }

    /**
     * This runs on every location update and not only the first. Each non-null fix replaces
     * mStartPoint, adds a new pair of markers and requests a driving route, even if bus or walk is
     * currently selected. Null fixes are ignored.
     */
    override fun onMyLocationChange(location: Location?) {
        if (location != null) {
            mStartPoint = LatLonPoint(location.latitude, location.longitude)//我的位置
            val startMarkerOption = MarkerOptions()
            startMarkerOption.position(LatLng(mStartPoint.latitude, mStartPoint.longitude))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start))
            map.addMarker(startMarkerOption)
            //工作地址
            val endMarkerOption = MarkerOptions()
            endMarkerOption.position(LatLng(mEndPoint.latitude, mEndPoint.longitude))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end))
            map.addMarker(endMarkerOption)
            //驾车路线
            searchRouteResult(ROUTE_TYPE_DRIVE, 0)
        }
    }

    /**
     * Opens the progress dialog, which each result callback closes. The route type picks the query
     * and mode is passed to the bus and drive queries. If routType matches none of the three
     * constants, no search starts and the dialog stays open.
     */
    private fun searchRouteResult(routType: Int, mode: Int) {
        showProgressDialog()
        val fromAndTo = RouteSearch.FromAndTo(mStartPoint, mEndPoint)
        if (routType == ROUTE_TYPE_BUS) {
            // 公交路径规划
            val busRouteQuery = RouteSearch.BusRouteQuery(fromAndTo, mode, "潍坊", 0) // 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
            routeSearch.calculateBusRouteAsyn(busRouteQuery)// 异步路径规划公交模式查询
        } else if (routType == ROUTE_TYPE_DRIVE) {
            // 驾车路径规划
            val driveRouteQuery = RouteSearch.DriveRouteQuery(fromAndTo, mode, null, null, "") //第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            routeSearch.calculateDriveRouteAsyn(driveRouteQuery)// 异步路径规划驾车模式查询
        } else if (routType == ROUTE_TYPE_WALK) {
            // 步行路径规划
            val walkRouteQuery = RouteSearch.WalkRouteQuery(fromAndTo)// 参数表示路径规划的起点和终点
            routeSearch.calculateWalkRouteAsyn(walkRouteQuery)
        }
    }

    /**
     * The map is cleared before rCode is checked, so a failed search also removes the earlier
     * markers and overlay.
     */
    override fun onBusRouteSearched(result: BusRouteResult?, rCode: Int) {
        hideProgressDialog()
        map.clear()
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result == null) {
                toast("没有搜索到相关数据")
            } else if (result.paths.size == 0) {
                toast("没有搜索到相关数据")
            } else {
                // Only the first returned path is drawn and measured, and any other paths are
                // ignored.
                val busRouteOverlay = BusRouteOverlay(this, map, result.paths[0], result.startPos, result.targetPos)
                busRouteOverlay.removeFromMap()
                busRouteOverlay.addToMap()
                busRouteOverlay.zoomToSpan()

                val path = result.paths[0]
                // distanceTv is shared by all modes, so it always shows the distance of the most
                // recent successful search. Distance and duration are truncated to Int before
                // AMapUtil formats them.
                distanceTv.text = "距离当前距离" + AMapUtil.getFriendlyLength(path.distance.toInt())
                busTimeTv.text = AMapUtil.getFriendlyTime(path.duration.toInt())
            }
        } else {
            toast("搜索失败")
        }
    }

    /**
     * Handles driving results the same way as the bus callback. It also hides node markers and
     * colours the line by traffic.
     */
    override fun onDriveRouteSearched(result: DriveRouteResult?, rCode: Int) {
        hideProgressDialog()
        map.clear()
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result == null) {
                toast("没有搜索到相关数据")
            } else if (result.paths.size == 0) {
                toast("没有搜索到相关数据")
            } else {
                val driveRouteOverlay = DrivingRouteOverlay(this, map, result.paths[0], result.startPos, result.targetPos,null)
                driveRouteOverlay.setNodeIconVisibility(false)//设置节点marker是否显示
                driveRouteOverlay.setIsColorfulline(true)//是否用颜色展示交通拥堵情况
                driveRouteOverlay.removeFromMap()
                driveRouteOverlay.addToMap()
                driveRouteOverlay.zoomToSpan()

                val path = result.paths[0]
                distanceTv.text = "距离当前距离" + AMapUtil.getFriendlyLength(path.distance.toInt())
                driveTimeTv.text = AMapUtil.getFriendlyTime(path.duration.toInt())
            }
        } else {
            toast("搜索失败")
        }
    }

    /**
     * Handles walking results the same way as the bus callback, filling walkTimeTv.
     */
    override fun onWalkRouteSearched(result: WalkRouteResult?, rCode: Int) {
        hideProgressDialog()
        map.clear()
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result == null) {
                toast("没有搜索到相关数据")
            } else if (result.paths.size == 0) {
                toast("没有搜索到相关数据")
            } else {
                val walkRouteOverlay = WalkRouteOverlay(this, map, result.paths[0], result.startPos, result.targetPos)
                walkRouteOverlay.removeFromMap()
                walkRouteOverlay.addToMap()
                walkRouteOverlay.zoomToSpan()

                val path = result.paths[0]
                distanceTv.text = "距离当前距离" + AMapUtil.getFriendlyLength(path.distance.toInt())
                walkTimeTv.text = AMapUtil.getFriendlyTime(path.duration.toInt())
            }
        } else {
            toast("搜索失败")
        }
    }

    /**
     * searchRouteResult never requests a riding route, so this callback has nothing to handle.
     */
    override fun onRideRouteSearched(result: RideRouteResult?, rCode: Int) {

    }

    companion object {

        private const val LATITUDE = "latitude"
        private const val LONGITUDE = "longitude"
        private const val ADDRESS = "address"

        /**
         * These values only need to be distinct. searchRouteResult and the click handlers compare
         * against them.
         */
        private const val ROUTE_TYPE_DRIVE = 2
        private const val ROUTE_TYPE_BUS = 1
        private const val ROUTE_TYPE_WALK = 3

        @JvmStatic
        fun show(ctx: Context, address: String, latitude: String, longitude: String) {
            val intent = Intent(ctx, WorkAddressNavActivity::class.java)
            intent.putExtra(ADDRESS, address)
            intent.putExtra(LATITUDE, latitude)
            intent.putExtra(LONGITUDE, longitude)
            ctx.startActivity(intent)
        }
    }

}
