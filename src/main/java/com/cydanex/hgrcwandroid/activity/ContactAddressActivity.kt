/*
 * Lets the user pick an address on an AMap map: a marker pinned at the screen centre marks the
 * spot, and points of interest near the camera target are listed below for selection. Once
 * location permission is granted, location() turns on the my-location layer. Each fix then
 * resolves the city, pins the centre marker and starts a fresh POI search. After every camera move
 * the marker bounces and the list is searched again, unless the move came from a search result.
 * The presenter's searchResult list is shared with the adapter, and Save returns the selected POI
 * as JSON.
 */
package com.cydanex.hgrcwandroid.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.location.Location
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.animation.TranslateAnimation
import com.amap.api.services.core.PoiItem
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.adapter.ContactAddressAdapter
import com.cydanex.hgrcwandroid.extension.dip2px
import com.cydanex.hgrcwandroid.extension.toast
import com.cydanex.hgrcwandroid.presenter.ContactAddressPresenter
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.cydanex.hgrcwandroid.util.MyLog
import com.jaeger.library.StatusBarUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

import kotlin.math.sqrt

class ContactAddressActivity: BaseActivity(), ContactAddressPresenter.IContactAddressView, EasyPermissions.PermissionCallbacks, AMap.OnMyLocationChangeListener {
    /**
     * Used only with EasyPermissions callbacks; POSITIONCODE has the same value but is matched in
     * onActivityResult, a separate path.
     */
    private val PERMISSION_LOCATION_CODE = 1000

    private lateinit var map:AMap
    private lateinit var mapView:MapView
    private lateinit var mapLayout:RelativeLayout
    private lateinit var locationIv:ImageView
    private lateinit var addressLayout:LinearLayout
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var searchEt:EditText
    private lateinit var addressLv:ListView
    private lateinit var cancelBtn:Button
    private lateinit var saveBtn:Button

    internal var permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * Created on first use inside setupView, with this activity as the view that receives
     * poiSearchSuccess and interactionFailed.
     */
    private val searchPresenter:ContactAddressPresenter by lazy {
        ContactAddressPresenter(this)
    }
    private lateinit var addressAdapter: ContactAddressAdapter
    /**
     * Null until the first location fix adds it; startJumpAnimation only logs while it is null.
     */
    private var screenMarker: Marker? = null
    /**
     * True while the camera sits on a POI returned by the search screen, so camera-finish events
     * do not replace that single result; any touch on the map clears it.
     */
    var fromSearch = false

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        location()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied
        // calls.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (PERMISSION_LOCATION_CODE == requestCode) {
            // The settings dialog appears only for a "don't ask again" denial; an ordinary denial
            // does nothing here.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                AppSettingsDialog.Builder(this)
                    .setTitle("权限申请")
                    .setRationale("此功能需要定位权限，请在设置中修改权限，以便正常使用定位功能")
                    .setPositiveButton("去设置")
                    .setNegativeButton("取消")
                    .build().show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setTransparent(this)
        setContentView(R.layout.activity_contact_address)
        setupView()
        mapView.onCreate(savedInstanceState)
    }

    private fun setupView() {
        initViews()
        setupMap()
        // location() can also run again from the map-loaded callback, and every call clears the
        // map's overlays.
        if(EasyPermissions.hasPermissions(this, *permissions)) {
            location()
        } else {
            EasyPermissions.requestPermissions(this, "需要定位权限",
                PERMISSION_LOCATION_CODE, *permissions)
        }
        locationIv.setOnClickListener {
            location()
        }
        cancelBtn.setOnClickListener {
            this.finish()
        }

        // The adapter holds the presenter's own list, so presenter updates appear after a notify
        // with no copying.
        addressAdapter = ContactAddressAdapter(this, searchPresenter.searchResult)
        addressLv.adapter = addressAdapter
        addressLv.setOnItemClickListener { _, _, position, _ ->
            addressAdapter.setSelected(position)
        }
        searchEt.setOnClickListener {
            SearchPositionActivity.show(this, searchPresenter.locationCity, POSITIONCODE)
        }
        // Load-more searches around the current camera target with refresh false, so results are
        // appended as the next page.
        refreshLayout.setOnLoadMoreListener {
            val cameraPosition = map.cameraPosition
            val screenLatlng = cameraPosition.target
            searchPresenter.poiSearch(screenLatlng, false)
        }
        saveBtn.setOnClickListener {
            val intent = Intent()
            // Sent under "POI", whereas the search screen's result arrives under lowercase "poi".
            intent.putExtra("POI", GsonUtil.toJson(addressAdapter.getSelected()))
            setResult(Activity.RESULT_OK, intent)
            this.finish()
        }
    }

    private fun initViews() {
        cancelBtn = findViewById(R.id.btn_cancel)
        saveBtn = findViewById(R.id.btn_save)
        mapLayout = findViewById(R.id.layout_map)
        mapView = findViewById(R.id.map)
        map = mapView.map
        locationIv = findViewById(R.id.iv_location)
        addressLayout = findViewById(R.id.layout_address)
        searchEt = findViewById(R.id.et_search)
        refreshLayout = findViewById(R.id.layout_refresh)
        addressLv = findViewById(R.id.lv_address)
    }

    private fun setupMap() {
        map.uiSettings.isZoomControlsEnabled = false
        map.uiSettings.isRotateGesturesEnabled = false
        map.setOnMapLoadedListener {
            location()
        }
        map.setOnMapTouchListener {
            fromSearch = false
        }
        map.setOnCameraChangeListener(object: AMap.OnCameraChangeListener {
            override fun onCameraChange(p0: CameraPosition?) {

            }

            // Bounces the centre marker after every finished move, then searches afresh (refresh
            // true) around the new target.
            override fun onCameraChangeFinish(p0: CameraPosition?) {
                if(p0 != null) {
                    startJumpAnimation()
                    if(!fromSearch) {
                        val screenLatlng = map.cameraPosition.target
                        searchPresenter.poiSearch(screenLatlng, true)
                    }
                }
            }
        })
    }

    private fun location() {
        // Removes every overlay, including the centre marker, which onMyLocationChange adds again
        // on the next fix.
        map.clear()
        var myLocationStyle = MyLocationStyle()
        myLocationStyle!!.myLocationType(1)
        myLocationStyle!!.myLocationIcon(
            BitmapDescriptorFactory.fromResource(
                R.drawable.gps_point
            )
        )
        map.setMyLocationStyle(myLocationStyle)
        map.isMyLocationEnabled = true
        map.setOnMyLocationChangeListener(this)
        // Changes only the zoom level and keeps the current centre.
        val cu = CameraUpdateFactory.zoomTo(15f)
        map.moveCamera(cu)
    }

    fun startJumpAnimation() {
        if(screenMarker != null) {
            val latLng: LatLng = screenMarker!!.position
            val point: Point = map.projection.toScreenLocation(latLng)
            // Shifts the marker's screen point up by 125 dp converted to pixels, then maps it back
            // to a LatLng, giving the animation's destination.
            point.y -= dip2px(125)
            val target: LatLng = map.projection.fromScreenLocation(point)
            val animation =
                TranslateAnimation(target)
            // The curve rises and then falls: x=0 gives 0, x=0.5 gives 0.5 - 0 = 0.5, x=1 gives
            // 0.5 - sqrt(0.5*0.5) = 0. The marker climbs half of the 125 dp offset and lands back
            // where it started.
            animation.setInterpolator { input ->
                // 模拟重加速度的interpolator
                if (input <= 0.5) {
                    (0.5f - 2 * (0.5 - input) * (0.5 - input)).toFloat()
                } else {
                    (0.5f - sqrt(((input - 0.5f).toDouble()) * ((1.5f - input).toDouble())))
                        .toFloat()
                }
            }
            // 整个移动所需要的时间
            animation.setDuration(600)
            //设置动画
            screenMarker!!.setAnimation(animation)
            //开始动画
            screenMarker!!.startAnimation()
        } else {
            MyLog.e("map", "screenMarker is null")
        }

    }

    /**
     * Each non-null fix re-derives the city, pins a new centre marker and refreshes the list
     * around the camera target.
     */
    override fun onMyLocationChange(location: Location?) {
        if(location != null) {
            searchPresenter.locationToCity(location)
            addMarkerInScreenCenter()
            val screenLatlng = map.cameraPosition.target
            searchPresenter.poiSearch(screenLatlng, true)
        }

    }

    private fun addMarkerInScreenCenter() {
        val screenPosition: LatLng = map.cameraPosition.target
        // The pixel position of the camera target is used because setPositionByPixels keeps the
        // marker fixed on screen while the map pans beneath it.
        val markerLocation: Point = map.projection.toScreenLocation(screenPosition)
        screenMarker = map.addMarker(
            MarkerOptions().anchor(0.5f, 1f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker))
        )
        //设置Marker在屏幕上,不跟随地图移动
        screenMarker!!.setPositionByPixels(markerLocation.x, markerLocation.y);
    }

    /**
     * hasMore only decides whether the load-more footer stays active. A refresh also scrolls to
     * the top and selects the first item, while a page load just notifies the adapter of the
     * appended rows.
     */
    override fun poiSearchSuccess(isRefresh: Boolean, hasMore: Boolean) {
        if(hasMore) {
            refreshLayout.finishLoadMore()
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
        if(isRefresh) {
            addressLv.smoothScrollToPosition(0)
            addressAdapter.setSelected(0)
        } else {
            addressAdapter.notifyDataSetChanged()
        }
    }

    override fun interactionFailed(msg: String?) {
        toast(msg)
    }


    /**
     * fromSearch is set before moveCamera so the camera-finish event does not replace the chosen
     * POI with a nearby search. The list then holds only that POI, and hasMore false stops
     * load-more.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(POSITIONCODE == requestCode && Activity.RESULT_OK == resultCode) {
            data?.let {
                fromSearch = true
                val poiStr = it.getStringExtra("poi")
                val selectPoi = GsonUtil.fromJson(poiStr, PoiItem::class.java)
                val cameraUpdate: CameraUpdate = CameraUpdateFactory.newLatLng(
                    LatLng(selectPoi.latLonPoint.latitude,
                        selectPoi.latLonPoint.longitude))
                map.moveCamera(cameraUpdate)
                searchPresenter.searchResult.clear()
                searchPresenter.searchResult.add(selectPoi)
                poiSearchSuccess(true, false)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The MapView gets each lifecycle event forwarded from the matching activity callback, as the
     * AMap SDK requires.
     */
    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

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

    companion object {
        /**
         * Request code for SearchPositionActivity, matched in onActivityResult.
         */
        private const val POSITIONCODE = 1000

        /**
         * The caller gets RESULT_OK and the selected POI's JSON under "POI" in its own
         * onActivityResult for requestCode; a Cancel tap finishes without setting a result.
         */
        @JvmStatic
        fun show(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(
                Intent(
                    activity,
                    ContactAddressActivity::class.java
                ),
                requestCode
            )
        }
    }
}
