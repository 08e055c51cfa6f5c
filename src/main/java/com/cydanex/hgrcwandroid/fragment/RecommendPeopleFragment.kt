/*
 * Lists recommended people in a list that only loads more and never pulls to refresh, and shows a
 * prompt to publish a recruitment when the list is empty. The presenter owns the data and the
 * paging. The fragment asks it for pages, and it reports back through loadSuccess, finishLoad or
 * interactionFailed, which switch between the list and the empty layout and settle the footer.
 * Tapping a row opens that person's resume.
 */
package com.cydanex.hgrcwandroid.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.activity.PeopleResumeActivity
import com.cydanex.hgrcwandroid.adapter.PeopleRvAdapter
import com.cydanex.hgrcwandroid.base.VersionControl
import com.cydanex.hgrcwandroid.bean.PeopleItem
import com.cydanex.hgrcwandroid.extension.toast
import com.cydanex.hgrcwandroid.presenter.RecommendPeoplePresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState

class RecommendPeopleFragment : Fragment(), RecommendPeoplePresenter.IRecommendPeopleView {

    private val presenter: RecommendPeoplePresenter by lazy { RecommendPeoplePresenter(this) }

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var noDataLayout: NestedScrollView
    private lateinit var alertTv: TextView
    private lateinit var alertNextTv: TextView
    private lateinit var peoplesRv: RecyclerView

    /**
     * Built once from presenter.getPeopleList(); loadSuccess passes it no new data and only calls
     * notifyDataSetChanged.
     */
    private val peopleRvAdapter: PeopleRvAdapter by lazy {
        PeopleRvAdapter(context, presenter.getPeopleList())
    }

    companion object {
        @JvmStatic
        fun newInstance() = RecommendPeopleFragment()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val contentView = inflater.inflate(R.layout.layout_refresh_recyclerview, container, false)
        // Views are bound before the first load because the presenter's callbacks write to the
        // lateinit fields and would throw if those were still unset.
        initViews(contentView)
        presenter.loadRecommendPeoples(true)
        return contentView
    }

    private fun initViews(contentView: View) {
        refreshLayout = contentView.findViewById(R.id.layout_refresh)
        // Pull-to-refresh is off, so new pages come only from load-more, which passes false; the
        // first load and refreshData pass true.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener {
            presenter.loadRecommendPeoples(false)
        }
        peoplesRv = contentView.findViewById(R.id.rv)
        val manager = LinearLayoutManager(peoplesRv.context)
        manager.orientation = LinearLayoutManager.VERTICAL
        peoplesRv.layoutManager = manager
        peoplesRv.adapter = peopleRvAdapter.apply {
            addListener(object : PeopleRvAdapter.OnItemClickListener {
                override fun onClick(peopleItem: PeopleItem) {
                    //跳转到人才详情
                    PeopleResumeActivity.show(peoplesRv.context, peopleItem.id)
                }
            })
        }
        noDataLayout = contentView.findViewById(R.id.layout_nodata)
        alertTv = contentView.findViewById(R.id.tv_alert)
        alertNextTv = contentView.findViewById(R.id.tv_alert_next)
        alertTv.text = "发布招聘后查看推荐人才"
        alertNextTv.text = "立即发布"
        alertNextTv.setOnClickListener {
            alertNextTv.context?.let {
                VersionControl.startRecruitManagement(it)
            }
        }
    }


    /**
     * Does nothing while the empty layout is showing, since the list is hidden then.
     */
    fun moveToTop() {
        if (refreshLayout.visibility == View.VISIBLE) {
            peoplesRv.smoothScrollToPosition(0)
        }
    }

    fun refreshData() {
        presenter.loadRecommendPeoples(true)
    }

    override fun loadSuccess(hasMore: Boolean) {
        if (presenter.getPeopleList().isEmpty()) {
            noDataLayout.visibility = View.VISIBLE
            refreshLayout.visibility = View.GONE
        } else {
            noDataLayout.visibility = View.GONE
            refreshLayout.visibility = View.VISIBLE
            peopleRvAdapter.notifyDataSetChanged()
            // When there are no more pages the footer shows its end state; otherwise the no-more
            // flag is cleared so load-more stays available, for example when refreshData follows
            // an earlier last page.
            if (!hasMore) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout.setNoMoreData(false)
            }
        }
    }

    override fun finishLoad() {
        // Only an active load-more is stopped; in any other state the layout is left as it is.
        when (refreshLayout.state) {
            RefreshState.Loading -> refreshLayout.finishLoadMore()
            else -> {
            }
        }
    }

    override fun interactionFailed(msg: String?) {
        // A null context, as after the fragment is detached, drops the message.
        context?.toast(msg)
    }
}
