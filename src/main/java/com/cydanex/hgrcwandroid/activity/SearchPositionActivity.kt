/*
 * Lets the user search for places in a chosen city and returns the picked place to the screen that
 * opened it. The presenter owns the result list, and the adapter shows that same list. Each text
 * edit starts a fresh search, or clears the list when the box is empty. Scrolling to the end asks
 * the presenter for the next page, and its callbacks refresh the list and the load-more footer.
 * Tapping a row returns that place as JSON under "poi" with RESULT_OK, and the city can be changed
 * through a chooser opened with request code 1004.
 */
package com.cydanex.hgrcwandroid.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.adapter.SearchPositionAdapter
import com.cydanex.hgrcwandroid.extension.remove
import com.cydanex.hgrcwandroid.extension.show
import com.cydanex.hgrcwandroid.extension.toast
import com.cydanex.hgrcwandroid.presenter.ContactAddressPresenter
import com.cydanex.hgrcwandroid.util.GsonUtil
import com.jaeger.library.StatusBarUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class SearchPositionActivity : BaseActivity(), ContactAddressPresenter.IContactAddressView {

    companion object {
        private val CITY = "city"

        /**
         * 显示附近位置界面
         */
        fun show(activity: BaseActivity, cityName: String, requestCode: Int) {
            val intent = Intent(activity, SearchPositionActivity::class.java)
            intent.putExtra(CITY, cityName)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Built lazily on first use, which happens in setupView after the activity exists, so the
     * presenter can hold this view.
     */
    private val searchPresenter: ContactAddressPresenter by lazy {
        ContactAddressPresenter(this@SearchPositionActivity)
    }

    private lateinit var cityLayout: LinearLayout
    private lateinit var locationTv: TextView
    private lateinit var searchEt: EditText
    private lateinit var cancelTv: TextView
    private lateinit var clearIv: ImageView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var positionLv: ListView

    private lateinit var positionAdapter: SearchPositionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_position)
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0)
        StatusBarUtil.setLightMode(this)
        setupView()
    }

    private fun setupView() {
        initViews()
        // The adapter gets the presenter's own searchResult list, so anything the presenter adds
        // shows only after notifyDataSetChanged.
        positionAdapter = SearchPositionAdapter(this, searchPresenter.searchResult)
        positionLv.adapter = positionAdapter
        positionLv.setOnItemClickListener { _, _, position, _ ->
            val intent = Intent()
            // The position indexes the same list the adapter displays, so the returned item is the
            // tapped row.
            intent.putExtra("poi", GsonUtil.toJson(searchPresenter.searchResult[position]))
            this@SearchPositionActivity.setResult(Activity.RESULT_OK, intent)
            this@SearchPositionActivity.finish()
        }
        refreshLayout.setOnLoadMoreListener {
            // false asks for the next page of the current text, while text edits pass true for a
            // fresh search.
            searchPresenter.poiSearch(searchEt.text.toString(), false)
        }
        cityLayout.setOnClickListener {
            val intent = Intent(this, CityMultiChooseActivity::class.java)
            intent.putExtra("title", "地区选择")
            intent.putExtra("isMultiChoice", false)
            startActivityForResult(intent, 1004)
        }
        locationTv.text = intent.getStringExtra(CITY)
        // Throws if the activity was started without the city extra.
        searchPresenter.city = intent.getStringExtra(CITY)!!
        cancelTv.setOnClickListener { this@SearchPositionActivity.finish() }
        searchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // An empty box clears results locally without a query and resets the highlight
                // keyword shown by the adapter.
                if (searchEt.text.isNullOrEmpty()) {
                    clearIv.remove()
                    searchPresenter.searchResult.clear()
                    positionAdapter.setKeyword("")
                    positionAdapter.notifyDataSetChanged()
                } else {
                    clearIv.show()
                    positionAdapter.setKeyword(searchEt.text.toString())
                    // Every edit sends a new query, and results come back through
                    // poiSearchSuccess.
                    searchPresenter.poiSearch(searchEt.text.toString(), true)
                }
            }
        })
        clearIv.setOnClickListener { searchEt.setText("") }
    }

    private fun initViews() {
        cityLayout = findViewById(R.id.layout_city)
        locationTv = findViewById(R.id.tv_location)
        searchEt = findViewById(R.id.et_search)
        cancelTv = findViewById(R.id.tv_cancel)
        clearIv = findViewById(R.id.iv_clear)
        refreshLayout = findViewById(R.id.layout_refresh)
        positionLv = findViewById(R.id.lv_position)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Only result code 1005 from the chooser carries a new city; any other result goes to
            // the base class.
            requestCode == 1004 && resultCode == 1005 -> {
                if (data != null) {
                    val cities = data.getStringExtra("city")!!
                    locationTv.text = cities
                    // The new city applies to later searches; results already shown are not
                    // fetched again.
                    searchPresenter.city = cities
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun poiSearchSuccess(isRefresh: Boolean, hasMore: Boolean) {
        // When no pages remain the footer is locked, and setNoMoreData(false) unlocks it again
        // after a new search that has more pages.
        if (hasMore) {
            refreshLayout.setNoMoreData(false)
            refreshLayout.finishLoadMore()
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
        // Only a fresh search scrolls back to the top, so loading more keeps the user's place.
        if (isRefresh) {
            positionLv.smoothScrollToPosition(0)
        }
        positionAdapter.notifyDataSetChanged()
    }

    override fun interactionFailed(msg: String?) {
        toast(msg)
    }
}
