/*
 * Shows search results from ProjectAllocationAdapter in a two-column staggered grid with 3dp
 * spacing, pull-to-refresh and paging as the list scrolls. A pull, onSearch or lazyLoad starts a
 * refresh. That refresh resets the paging counters and calls the inherited getSerachTreasureData
 * with the current search text, which loadData also calls. At setup the adapter gets media list
 * type "6" and the search text. searchType reports 0 to the parent class.
 */
package com.zalrelin.contact.time.fragment.home

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.R
import com.base.app.widget.BasisGridDeciration
import com.base.app.widget.BasisWidgetLoading
import com.zalrelin.contact.time.adapter.ProjectAllocationAdapter
import com.zalrelin.contact.time.fragment.indexchild.SearchRequestFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.aldenex.lib.recyclerview.tail.ExStaggeredGridLayoutManager
import com.aldenex.lib.recyclerview.tail.HeaderSpanSizeLookup
import com.aldenex.lib.recyclerview.tail.RecyclerViewTailAdapter
import com.aldenex.lib.recyclerview.tail.utils.RecyclerViewStateUtils
import com.aldenex.lib.utils.LibDevice

@Route(path = "/app/search/fragment/treasure")
class SearchTreasureFragment : SearchRequestFragment() {

    override fun getLayoutId(): Int {
        return com.zalrelin.contact.time.R.layout.base_list_none_titlebar
    }

    override fun findView() {
        super.findView()
        bloading = findId(R.id.bloading) as BasisWidgetLoading?
        refreshLayout = findId(R.id.refreshLayout) as SmartRefreshLayout?
        recyclerView = findId(R.id.recyclerView) as RecyclerView?
    }

    override fun initViewOnKotlin() {
        super.initViewOnKotlin()
        setRefreshViewLayout(refreshLayout)
        // The 3dp gap is converted to pixels for the current device before it is handed to the
        // grid decoration.
        recyclerView?.addItemDecoration(BasisGridDeciration(LibDevice.dp2px(activity, 3f)))
        projectAllAdapter =
                ProjectAllocationAdapter(activity!!, com.zalrelin.contact.time.R.layout.item_project_allocation, projects)
        projectAllAdapter?.setProductionMediaListType("6")
        // The adapter gets searchContent as it stands at setup, and onSearch does not pass later
        // text to it.
        projectAllAdapter?.setProductionSearchText(searchContent)

        val manager = ExStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // The span lookup is set only if an adapter is already attached, and that adapter must be
        // a RecyclerViewTailAdapter or the cast throws.
        if (recyclerView?.adapter != null) {
            val headerSpanSizeLookup = HeaderSpanSizeLookup(recyclerView?.adapter as RecyclerViewTailAdapter, manager.spanCount)
            manager.spanSizeLookup = headerSpanSizeLookup
        }
        recyclerView?.setLayoutManager(manager)
        setRecyclerview(recyclerView)
        initRecyclerViewTailAdapter(projectAllAdapter)
        RecyclerViewStateUtils.canLoading(activity, recyclerView)
        recyclerView?.addOnScrollListener(mOnScrollListener)
        // This refresh resets paging with initPage and initCurrentAllLoadCount, while the market
        // circle search uses initCurrentPageCount.
        refreshLayout?.setOnRefreshListener {
            initPage()
            initCurrentAllLoadCount()
            // A null search text is sent as an empty string.
            getSerachTreasureData(searchContent ?: "")
        }
    }

    fun onSearch(searchContent: String) {
        // The text is stored first, so the refresh that autoRefresh triggers searches with it.
        setSearchText(searchContent)
        refreshLayout?.autoRefresh()
    }

    override fun lazyLoad() {
        super.lazyLoad()
        refreshLayout?.autoRefresh()
    }

    override fun loadData() {
        super.loadData()
        // This loads with the stored search text without resetting the paging counters, which only
        // a refresh does.
        getSerachTreasureData(searchContent ?: "")
    }

    /**
     * This overrides the parent's search type with 0.
     */
    override fun searchType(): Int {
        return 0
    }
}
