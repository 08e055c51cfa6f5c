/*
 * Shows a paged list of resumes with load-more at the bottom and pull-to-refresh turned off.
 * HotPeoplePresenter does the loading and reports back through the IHotPeopleView callbacks
 * loadSuccess, finishLoad and interactionFailed. The adapter is built over the list returned by
 * presenter.getPeopleList(), and loadSuccess only notifies it, so rows change only through changes
 * the presenter makes to that list. loadHotPeoples is called with true on creation and from
 * refreshData, and with false from the load-more listener.
 */
package com.cydanex.hgrcwandroid.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.activity.PeopleResumeActivity
import com.cydanex.hgrcwandroid.adapter.PeopleRvAdapter
import com.cydanex.hgrcwandroid.bean.PeopleItem
import com.cydanex.hgrcwandroid.extension.toast
import com.cydanex.hgrcwandroid.presenter.HotPeoplePresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import kotlin.jvm.JvmStatic

/**
 * 热聘简历展示Fragment
 */
class HotPeopleFragment : Fragment(), HotPeoplePresenter.IHotPeopleView {
    private val presenter: HotPeoplePresenter by lazy {
        HotPeoplePresenter(this@HotPeopleFragment)
    }

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var peoplesRv: RecyclerView
    /**
     * Lazy, so it is first built inside initViews while the fragment has a context.
     */
    private val peopleRvAdapter: PeopleRvAdapter by lazy {
        PeopleRvAdapter(
                context,
                presenter.getPeopleList()
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(): HotPeopleFragment = HotPeopleFragment()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = inflater.inflate(
            R.layout.layout_refresh_recyclerview,
            container,
            false
    ).also {
        initViews(it)
        // Runs after initViews so that refreshLayout and the adapter exist before any callback
        // arrives.
        presenter.loadHotPeoples(true)
    }

    fun refreshData() {
        presenter.loadHotPeoples(true)
    }

    private fun initViews(contentView: View) {
        refreshLayout = contentView.findViewById<SmartRefreshLayout>(R.id.layout_refresh)
                .also {
                    it.setEnableRefresh(false)
                    it.setOnLoadMoreListener {
                        presenter.loadHotPeoples(false)
                    }
                }

        peoplesRv = contentView.findViewById<RecyclerView>(R.id.rv)
                .also { rv ->
                    rv.layoutManager = LinearLayoutManager(rv.context).also {
                        it.orientation = LinearLayoutManager.VERTICAL
                    }
                    peopleRvAdapter.addListener(object : PeopleRvAdapter.OnItemClickListener {
                        override fun onClick(peopleItem: PeopleItem) {
                            PeopleResumeActivity.show(rv.context, peopleItem.id)
                        }
                    })
                    rv.adapter = peopleRvAdapter

                }
    }

    fun moveToTop() {
        peoplesRv.smoothScrollToPosition(0)
    }

    override fun loadSuccess(hasMore: Boolean) {
        peopleRvAdapter.notifyDataSetChanged()

        // Without more data, the footer switches to its no-more state and stops further load-more;
        // otherwise that state is cleared so paging works again after a fresh load.
        if (!hasMore) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            refreshLayout.setNoMoreData(false)
        }
    }

    override fun finishLoad() {
        // Only an in-progress load-more is ended; in any other state, such as a first load with no
        // footer showing, nothing is done.
        when (refreshLayout.state) {
            RefreshState.Loading -> refreshLayout.finishLoadMore()
            else -> {
            }
        }
    }

    /**
     * Toasts only while attached, since context is null otherwise.
     */
    override fun interactionFailed(msg: String?) {
        context?.toast(msg)
    }
}
