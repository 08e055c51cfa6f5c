/*
 * Shows a paged list of recommended recruit items and, when that list is empty, a prompt that
 * leads to editing the user's resume. RecommendRecruitPresenter owns both the list and the
 * loading; the adapter reads the same list, so the fragment only redraws when the presenter
 * reports back through loadSuccess and finishLoad. The prompt button shows a progress dialog and
 * asks the presenter for resume info. That dialog is hidden either by loadPeopleInfoIdSuccess,
 * which opens PeopleInfoEditActivity, or by interactionFailed.
 */
package com.cydanex.hgrcwandroid.fragment

import android.content.Intent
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
import com.cydanex.hgrcwandroid.activity.BaseActivity
import com.cydanex.hgrcwandroid.activity.PeopleInfoEditActivity
import com.cydanex.hgrcwandroid.activity.RecruitDetailActivity
import com.cydanex.hgrcwandroid.adapter.RecruitRvAdapter
import com.cydanex.hgrcwandroid.bean.RecruitItem
import com.cydanex.hgrcwandroid.extension.toast
import com.cydanex.hgrcwandroid.presenter.RecommendRecruitPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState

class RecommendRecruitFragment : Fragment(), RecommendRecruitPresenter.IRecommendRecruitView {
    private val presenter by lazy { RecommendRecruitPresenter(this) }
    /**
     * The adapter is built on the presenter's own list, so notifyDataSetChanged picks up whatever
     * the presenter has added or cleared.
     */
    private val recruitRvAdapter by lazy { RecruitRvAdapter(context, presenter.getRecruitList()) }
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var peoplesRv: RecyclerView
    private lateinit var noDataLayout: NestedScrollView
    private lateinit var alertTv: TextView
    private lateinit var alertNextTv: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val contentView =
            inflater.inflate(R.layout.layout_refresh_recyclerview, container, false)
        initViews(contentView)
        // Passing true starts from the beginning; load-more passes false to append.
        presenter.loadRecommendRecruit(true)
        return contentView
    }

    private fun initViews(contentView: View) {
        refreshLayout = contentView.findViewById(R.id.layout_refresh)
        refreshLayout.apply {
            // Pull-to-refresh is off, so this list only reloads through refreshData.
            setEnableRefresh(false)
            setOnLoadMoreListener {
                presenter.loadRecommendRecruit(false)
            }
        }
        peoplesRv = contentView.findViewById(R.id.rv)
        peoplesRv.apply {
            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            adapter = recruitRvAdapter.apply {
                addListener(object : RecruitRvAdapter.OnItemClickListener {
                    override fun onClick(recruitItem: RecruitItem) {
                        RecruitDetailActivity.show(context, recruitItem.id)
                    }
                })
            }
        }
        noDataLayout = contentView.findViewById(R.id.layout_nodata)
        alertTv = contentView.findViewById(R.id.tv_alert)
        alertNextTv = contentView.findViewById(R.id.tv_alert_next)
        alertTv.text = "完善资料后查看推荐职位"
        alertNextTv.text = "立即完善"
        alertNextTv.setOnClickListener {
            // The dialog stays up until one of the presenter callbacks below hides it.
            activity?.apply {
                (this as BaseActivity).showProgressDialog()
                presenter.loadResumeInfo()
            }
        }
    }

    fun moveToTop() {
        // Skipped while the no-data panel replaces the list.
        if (refreshLayout.visibility == View.VISIBLE) {
            peoplesRv.smoothScrollToPosition(0)
        }
    }

    fun refreshData() {
        // Re-enables load-more after an earlier finishLoadMoreWithNoMoreData locked it.
        refreshLayout.setNoMoreData(false)
        presenter.loadRecommendRecruit(true)
    }

    override fun loadSuccess(hasMore: Boolean) {
        // An empty list swaps in the no-data panel and leaves the adapter un-notified.
        if (presenter.getRecruitList().isEmpty()) {
            noDataLayout.visibility = View.VISIBLE
            refreshLayout.visibility = View.GONE
        } else {
            noDataLayout.visibility = View.GONE
            refreshLayout.visibility = View.VISIBLE
            recruitRvAdapter.notifyDataSetChanged()
            if (!hasMore) {
                // Locks load-more until refreshData resets it.
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
    }

    override fun finishLoad() {
        // Only a running load-more animation is ended, so a call after the initial load does
        // nothing.
        when (refreshLayout.state) {
            RefreshState.Loading -> refreshLayout.finishLoadMore()
            else -> {}
        }
    }

    override fun loadPeopleInfoIdSuccess(info: String, infoid: String, edus: String, intros: String, weixin: String) {
        activity?.apply {
            // The five strings travel together in one nested Bundle under "bundle", next to a
            // "type" extra.
            startActivity(Intent(this, PeopleInfoEditActivity::class.java).apply {
                putExtra("type", "6001")
                putExtra("bundle", Bundle().apply {
                    putString("info", info)
                    putString("infoid", infoid)
                    putString("edus", edus)
                    putString("intros", intros)
                    putString("weixin", weixin)
                })
            })
            (this as BaseActivity).hideProgressDialog()
        }
    }

    override fun interactionFailed(msg: String?) {
        // msg may be null, and it is passed on as is.
        context?.toast(msg)
        (activity as? BaseActivity)?.hideProgressDialog()
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            RecommendRecruitFragment()
    }
}
