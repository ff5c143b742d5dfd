/*
 * The discover tab of the home screen. It reuses the parent's request and paging logic but
 * supplies its own layout, a two-column staggered grid with item spacing, and a
 * ProjectAllocationAdapter wrapped in a tail adapter for loading more. Pull-to-refresh resets
 * paging and fetches again. lazyLoad starts that same refresh when the tab is first shown.
 */
package com.zalrelin.contact.time.fragment.home

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.R
import com.base.app.widget.BasisGridDeciration
import com.base.app.widget.BasisWidgetLoading
import com.zalrelin.contact.time.adapter.ProjectAllocationAdapter
import com.zalrelin.contact.time.fragment.indexchild.IndexProductionRequestFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.aldenex.lib.recyclerview.tail.ExStaggeredGridLayoutManager
import com.aldenex.lib.recyclerview.tail.HeaderSpanSizeLookup
import com.aldenex.lib.recyclerview.tail.RecyclerViewTailAdapter
import com.aldenex.lib.recyclerview.tail.utils.RecyclerViewStateUtils
import com.aldenex.lib.utils.LibDevice

@Route(path = "/app/index/fragment/discover")
class IndexDiscoverFragment : IndexProductionRequestFragment() {


    override fun findView() {
        super.findView()
        // These run after super.findView, so they override any views the parent found for the same
        // fields.
        bloading = findId(R.id.bloading) as BasisWidgetLoading?
        refreshLayout = findId(R.id.refreshLayout) as SmartRefreshLayout?
        recyclerView = findId(R.id.recyclerView) as RecyclerView?

    }

    override fun initViewOnKotlin() {
        super.initViewOnKotlin()
        refreshViewLayout = refreshLayout
        // Converts 3dp to pixels for the gap between grid items.
        recyclerView?.addItemDecoration(BasisGridDeciration(LibDevice.dp2px(activity, 3f)))
        projectAllAdapter = ProjectAllocationAdapter(activity!!, com.zalrelin.contact.time.R.layout.item_project_allocation, projects)
        projectAllAdapter?.setProductionMediaListType("3")

        val staggeredGridLayoutManager = ExStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // The header span lookup is added only if the view already has an adapter. That adapter
        // must be a RecyclerViewTailAdapter, or the cast fails.
        if (recyclerView?.getAdapter() != null) {
            staggeredGridLayoutManager.setSpanSizeLookup(HeaderSpanSizeLookup(recyclerView?.getAdapter() as RecyclerViewTailAdapter, staggeredGridLayoutManager.spanCount));
        }
        recyclerView?.layoutManager = staggeredGridLayoutManager
        setRecyclerview(recyclerView)
        // The adapter is wrapped only after the layout manager and recycler view are set, so the
        // tail adapter attaches to this grid.
        initRecyclerViewTailAdapter(projectAllAdapter)
        RecyclerViewStateUtils.canLoading(activity, recyclerView)
        recyclerView?.addOnScrollListener(mOnScrollListener)
        // On refresh, paging is reset and reqNum cleared before the fetch, so the request starts
        // from the first page.
        refreshLayout?.setOnRefreshListener { _ ->
            initPage()
            reqNum = ""
            onObtaninTourist("")
        }

    }

    override fun lazyLoad() {
        super.lazyLoad()
        // autoRefresh fires the refresh listener above, so the first load goes through the same
        // reset path.
        refreshLayout?.autoRefresh()
    }

    override fun loadData() {
        super.loadData()
        // Fetches without resetting the page, unlike the refresh path.
        onObtaninTourist("")
    }

    override fun getLayoutId(): Int {
        return com.zalrelin.contact.time.R.layout.base_list_none_titlebar
    }
}
