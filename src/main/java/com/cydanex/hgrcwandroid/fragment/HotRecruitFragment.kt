/*
 * Shows a paged list of hot job postings, built the same way as the resume list:
 * HotRecruitPresenter loads pages and calls back loadSuccess, finishLoad or interactionFailed. The
 * RecyclerView adapter wraps the list from presenter.getRecruitList(), and loadSuccess only
 * notifies it, so new rows appear only through changes the presenter makes to that list.
 * loadHotRecruit gets true on creation and from refreshData, and false from the load-more
 * listener.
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
import com.cydanex.hgrcwandroid.activity.RecruitDetailActivity
import com.cydanex.hgrcwandroid.adapter.RecruitRvAdapter
import com.cydanex.hgrcwandroid.bean.RecruitItem
import com.cydanex.hgrcwandroid.extension.toast
import com.cydanex.hgrcwandroid.presenter.HotRecruitPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import kotlin.jvm.JvmStatic

class HotRecruitFragment : Fragment(), HotRecruitPresenter.IHotRecruitView {
    private val presenter: HotRecruitPresenter by lazy {
        HotRecruitPresenter(this@HotRecruitFragment)
    }

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var peoplesRv: RecyclerView
    /**
     * Built lazily on first use in initViews, when the context is available.
     */
    private val recruitRvAdapter: RecruitRvAdapter by lazy {
        RecruitRvAdapter(
                context,
                presenter.getRecruitList()
        )
    }

    /**
     * Repeats the same call onCreateView makes, for use by the host.
     */
    fun refreshData() {
        presenter.loadHotRecruit(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.layout_refresh_recyclerview, container, false).also {
                initViews(it)
                presenter.loadHotRecruit(true)
            }


    private fun initViews(contentView: View) {
        refreshLayout = contentView.findViewById<SmartRefreshLayout>(R.id.layout_refresh).also {
            // Pull-down refresh is off, so the only user-driven load is load-more from the footer.
            it.setEnableRefresh(false)
            it.setOnLoadMoreListener {
                presenter.loadHotRecruit(false)
            }
        }

        peoplesRv = contentView.findViewById<RecyclerView>(R.id.rv).also { rv ->
            rv.layoutManager = LinearLayoutManager(rv.context).also {
                it.orientation = LinearLayoutManager.VERTICAL
            }
            recruitRvAdapter.addListener(object : RecruitRvAdapter.OnItemClickListener {
                override fun onClick(recruitItem: RecruitItem) {
                    RecruitDetailActivity.show(rv.context,recruitItem.id)
                }
            })
            rv.adapter = recruitRvAdapter
        }
    }

    fun moveToTop() {
        peoplesRv.smoothScrollToPosition(0)
    }

    override fun loadSuccess(hasMore: Boolean) {
        recruitRvAdapter.notifyDataSetChanged()

        // A false hasMore locks the footer in its no-more state; true clears it so the next
        // load-more can run.
        if (!hasMore) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            refreshLayout.setNoMoreData(false)
        }
    }

    override fun finishLoad() {
        // Ends the footer animation only if a load-more is running; other states are left alone.
        when (refreshLayout.state) {
            RefreshState.Loading -> refreshLayout.finishLoadMore()
            else -> {
            }
        }
    }

    override fun interactionFailed(msg: String?) {
        context?.toast(msg)
    }

    companion object {
        @JvmStatic
        fun newInstance(): HotRecruitFragment = HotRecruitFragment()
    }
}
