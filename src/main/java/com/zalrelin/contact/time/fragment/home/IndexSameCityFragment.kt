/*
 * Shows same-city projects as a two-column vertical staggered grid inside a pull-to-refresh
 * layout, on top of the base production-request fragment. findView has to bind the loading widget,
 * refresh layout and list before initViewOnKotlin attaches the decoration, adapter and scroll
 * listener to them. Both a refresh and loadData request data for the city read from shared
 * preferences through onObtaninTourist. Only a refresh resets paging state first. lazyLoad starts
 * the first fetch by triggering that refresh.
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
import com.zalrelin.contact.time.sharedPerference.SPUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.aldenex.lib.recyclerview.tail.ExStaggeredGridLayoutManager
import com.aldenex.lib.recyclerview.tail.HeaderSpanSizeLookup
import com.aldenex.lib.recyclerview.tail.RecyclerViewTailAdapter
import com.aldenex.lib.recyclerview.tail.utils.RecyclerViewStateUtils
import com.aldenex.lib.utils.LibDevice

@Deprecated("请使用IndexSameCityProductionsFragment")
@Route(path = "/app/index/fragment/sameCity")
class IndexSameCityFragment : IndexProductionRequestFragment() {

    override fun findView() {
        super.findView()
        bloading = findId(R.id.bloading) as BasisWidgetLoading
        refreshLayout = findId(R.id.refreshLayout) as SmartRefreshLayout
        recyclerView = findId(R.id.recyclerView) as RecyclerView
    }

    override fun initViewOnKotlin() {
        super.initViewOnKotlin()
        setRefreshViewLayout(refreshLayout)
        recyclerView?.addItemDecoration(BasisGridDeciration(LibDevice.dp2px(activity, 3f)))
        projectAllAdapter = ProjectAllocationAdapter(activity!!, com.zalrelin.contact.time.R.layout.item_project_allocation, projects)
        projectAllAdapter?.setProductionMediaListType("2")
        val manager = ExStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Full-width header spans are set only if an adapter is already attached. That adapter
        // must be a RecyclerViewTailAdapter, or the cast throws.
        if (recyclerView?.adapter != null) {
            val tailAdapter = recyclerView?.adapter as RecyclerViewTailAdapter
            manager.setSpanSizeLookup(HeaderSpanSizeLookup(tailAdapter, manager.spanCount))
        }
        recyclerView?.layoutManager = manager
        setRecyclerview(recyclerView)
        initRecyclerViewTailAdapter(projectAllAdapter)
        RecyclerViewStateUtils.canLoading(activity, recyclerView)
        recyclerView?.addOnScrollListener(mOnScrollListener)
        // A pull-down calls initPage and clears reqNum before requesting again, so the list
        // restarts instead of continuing.
        refreshLayout?.setOnRefreshListener {
            initPage()
            reqNum = ""
            onObtaninTourist(SPUtils.getCityOnLoc(context!!))
        }
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // autoRefresh fires the listener set in initViewOnKotlin, so the first load goes through
        // the same reset path as a manual pull.
        refreshLayout?.autoRefresh()
    }

    override fun loadData() {
        super.loadData()
        // Unlike the refresh listener, this does not call initPage or clear reqNum before
        // requesting.
        onObtaninTourist(SPUtils.getCityOnLoc(context!!))
    }

    override fun getLayoutId() = com.zalrelin.contact.time.R.layout.base_list_none_titlebar


}
