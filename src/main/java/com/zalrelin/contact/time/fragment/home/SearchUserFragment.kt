/*
 * Shows user search results as a vertical list whose loading all goes through the pull-to-refresh
 * layout. findView binds the list views from the shared layout, and initViewOnKotlin then builds
 * the adapter, decoration and listeners on top of them. Both onSearch and lazyLoad start an
 * automatic refresh, whose listener resets paging and requests results for the current search
 * text. loadData requests with the same text but leaves paging as it is.
 */
package com.zalrelin.contact.time.fragment.home

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.R
import com.base.app.widget.BasisGridDeciration
import com.base.app.widget.BasisWidgetLoading
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zalrelin.contact.time.adapter.SearchUserInfoAdapter
import com.zalrelin.contact.time.fragment.indexchild.SearchRequestFragment
import com.aldenex.lib.recyclerview.tail.utils.RecyclerViewStateUtils
import com.aldenex.lib.utils.LibDevice

@Route(path = "/app/search/fragment/User")
class SearchUserFragment : SearchRequestFragment() {

    override fun findView() {
        super.findView()
        // The casts allow null, so a missing view leaves its field null and the later ?. calls on
        // it are skipped; this must run before initViewOnKotlin, which uses these fields.
        bloading = findId(R.id.bloading) as BasisWidgetLoading?
        refreshLayout = findId(R.id.refreshLayout) as SmartRefreshLayout?
        recyclerView = findId(R.id.recyclerView) as RecyclerView?
    }

    override fun getLayoutId(): Int {
        return com.zalrelin.contact.time.R.layout.base_list_none_titlebar
    }

    override fun initViewOnKotlin() {
        super.initViewOnKotlin()
        setRefreshViewLayout(refreshLayout)
        recyclerView?.addItemDecoration(BasisGridDeciration(LibDevice.dp2px(getActivity(), 3f)))
        // getActivity()!! throws if the fragment is no longer attached to an activity.
        userInfoAdapter = SearchUserInfoAdapter(getActivity()!!, com.zalrelin.contact.time.R.layout.item_user_message, userInfos)
        val manager = LinearLayoutManager(activity)
        recyclerView?.layoutManager = manager
        setRecyclerview(recyclerView)
        initRecyclerViewTailAdapter(userInfoAdapter)
        RecyclerViewStateUtils.canLoading(activity, recyclerView)
        recyclerView?.addOnScrollListener(mOnScrollListener)
        // Paging and load counters are reset before each request so a new search or pull starts
        // from the first page; a null searchContent is sent as an empty string.
        refreshLayout?.setOnRefreshListener { it ->
            initPage()
            initCurrentAllLoadCount()
            getSerachTreasureData(searchContent ?: "")
        }
    }

    /**
     * 搜索
     */
    fun onSearch(searchContent: String) {
        setSearchText(searchContent)
        // autoRefresh runs the refresh listener above, so a new search takes the same reset path
        // as a manual pull.
        refreshLayout?.autoRefresh()
    }

    override fun lazyLoad() {
        super.lazyLoad()
        refreshLayout?.autoRefresh()
    }

    override fun loadData() {
        super.loadData()
        getSerachTreasureData(searchContent ?: "")
    }

    override fun searchType(): Int {
        // Reports this fragment's search as type 1 to the base class.
        return 1
    }
}
