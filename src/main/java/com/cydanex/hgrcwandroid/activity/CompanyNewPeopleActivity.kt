/*
 * Shows a scrolling list of people that CompanyNewPeoplePresenter loads page by page, with
 * pull-to-refresh and load-more handled by a SmartRefreshLayout. The presenter holds the
 * peopleList that the adapter is built from. It reports back through loadSuccess, finishLoad and
 * interactionFailed, which close whichever refresh or load-more gesture is open. onCreate wires
 * the views before the first load, because those callbacks use the lateinit views. Tapping the
 * toolbar scrolls back to the top, and tapping an item opens PeopleResumeActivity with that item's
 * id.
 */
package com.cydanex.hgrcwandroid.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.adapter.PeopleRvAdapter
import com.cydanex.hgrcwandroid.bean.PeopleItem
import com.cydanex.hgrcwandroid.extension.getScreenWidth
import com.cydanex.hgrcwandroid.extension.toast
import com.cydanex.hgrcwandroid.presenter.CompanyNewPeoplePresenter
import com.jaeger.library.StatusBarUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState

class CompanyNewPeopleActivity : BaseActivity(), CompanyNewPeoplePresenter.ICompanyNewPeopleView {

    private val presenter by lazy { CompanyNewPeoplePresenter(this) }
    /**
     * Built lazily from the presenter's peopleList; loadSuccess passes no data to it and only
     * calls notifyDataSetChanged.
     */
    private val peopleRvAdapter by lazy { PeopleRvAdapter(this, presenter.peopleList) }
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var peoplesRv: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_new_people)
        StatusBarUtil.setTransparentForImageView(this, null)
        setupViews()
        // The first load passes true, the same argument as pull-to-refresh, while load-more passes
        // false; it runs after setupViews so the lateinit views exist when callbacks arrive.
        presenter.loadNewPeoples(true)
    }

    private fun setupViews() {
        // Must run first: the listeners and adapter setup below read refreshLayout and peoplesRv,
        // which stay unassigned until initViews runs.
        initViews()

        mToolbar.setOnClickListener {
            peoplesRv.smoothScrollToPosition(0)
        }

        refreshLayout.setOnRefreshListener {
            presenter.loadNewPeoples(true)
        }

        refreshLayout.setOnLoadMoreListener {
            presenter.loadNewPeoples(false)
        }

        peoplesRv.setLayoutManager(LinearLayoutManager(peoplesRv.context).apply {
            orientation = RecyclerView.VERTICAL
        })
        peoplesRv.setAdapter(peopleRvAdapter.apply {
            addListener(object : PeopleRvAdapter.OnItemClickListener {
                override fun onClick(peopleItem: PeopleItem) {
                    PeopleResumeActivity.show(peoplesRv.context, peopleItem.id)
                }
            })
        })
    }

    private fun initViews() {
        mToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(mToolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        mToolbar.setNavigationOnClickListener { this.onBackPressed() }

        // Toolbar height keeps a 236:750 ratio to the screen width
        val params = mToolbar.layoutParams as LinearLayout.LayoutParams
        // Multiplying before dividing keeps integer precision; a 1080-pixel-wide screen gives 1080
        // * 236 / 750 = 339 pixels, with the fraction truncated.
        params.height = getScreenWidth() * 236 / 750
        mToolbar.layoutParams = params

        refreshLayout = findViewById(R.id.layout_refresh)
        peoplesRv = findViewById(R.id.rv)
    }

    override fun loadSuccess(hasMore: Boolean) {
        peopleRvAdapter.notifyDataSetChanged()
        // The no-more-data mark is set or cleared before the active gesture is finished.
        if (!hasMore) refreshLayout.finishLoadMoreWithNoMoreData() else refreshLayout.setNoMoreData(false)
        // Ends only the gesture the layout is currently showing; when no gesture is active, such
        // as for a load the layout did not start, nothing is finished.
        when (refreshLayout.state) {
            RefreshState.Refreshing -> refreshLayout.finishRefresh()
            RefreshState.Loading -> refreshLayout.finishLoadMore()
            else -> {}
        }
    }

    /**
     * Only load-more is ended here; a failed refresh is ended in interactionFailed.
     */
    override fun finishLoad() {
        when (refreshLayout.state) {
            RefreshState.Loading -> refreshLayout.finishLoadMore()
            else -> {}
        }
    }

    override fun interactionFailed(msg: String?) {
        toast(msg)
        // Only an active refresh is closed, and the false argument flags it as unsuccessful.
        if (refreshLayout.state == RefreshState.Refreshing) refreshLayout.finishRefresh(false)
    }

    companion object {

        @JvmStatic
        fun show(ctx: Context) {
            ctx.startActivity(Intent(ctx, CompanyNewPeopleActivity::class.java))
        }
    }
}
