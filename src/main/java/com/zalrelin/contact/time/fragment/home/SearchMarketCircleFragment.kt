/*
 * Searches market circles for the current search text and shows them in a two-column staggered
 * grid, with pull-to-refresh and paging as the list scrolls. A pull, onSearch or lazyLoad starts a
 * refresh through refreshLayout. That refresh resets the paging counters and calls
 * searchMarketCircle, which loadData also calls. Its callback clears the adapter on the first page
 * and appends rows otherwise, then passes the total and the row count to loadComplete. It then
 * shows or hides the bloading overlay based on how many items the adapter holds. Tapping an item
 * opens the detail route with that item's id and title.
 */
package com.zalrelin.contact.time.fragment.home

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.R
import com.base.app.callback.InterfacesCallback
import com.base.app.util.BARouter
import com.base.app.util.BLoading
import com.base.app.widget.BasisWidgetLoading
import com.zalrelin.contact.time.adapter.PublishAddMarketCircleAdapter
import com.zalrelin.contact.time.fragment.indexchild.SearchRequestFragment
import com.zalrelin.contact.time.impl.MarketCircleReqImpl
import com.zalrelin.contact.time.model.MarketCircleOnPublish
import com.zalrelin.contact.time.util.AccountUtils
import com.network.fraemwork.model.NFBasisMeasureListContainer
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.aldenex.lib.recyclerview.tail.ExStaggeredGridLayoutManager
import com.aldenex.lib.recyclerview.tail.HeaderSpanSizeLookup
import com.aldenex.lib.recyclerview.tail.RecyclerViewTailAdapter
import com.aldenex.lib.recyclerview.tail.utils.RecyclerViewStateUtils

@Route(path = "/app/search/fragment/marketCircleOnSearch")
class SearchMarketCircleFragment : SearchRequestFragment() {

    /**
     * This one request helper serves every search, and searchMarketCircle registers a new callback
     * on it each time it runs.
     */
    protected var marketCircleReqImpl = MarketCircleReqImpl()
    override fun getLayoutId(): Int {
        return com.zalrelin.contact.time.R.layout.fragment_search_market_circle
    }
    override fun findView() {
        super.findView()
        // The view ids come from the base library's R, while getLayoutId takes the layout from the
        // app's R.
        bloading = findId(R.id.bloading) as BasisWidgetLoading?
        refreshLayout = findId(R.id.refreshLayout) as SmartRefreshLayout?
        recyclerView = findId(R.id.recyclerView) as RecyclerView?
    }

    override fun initViewOnKotlin() {
        super.initViewOnKotlin()

        setRefreshViewLayout(refreshLayout)
        // The adapter is built over marketCircles, and the click handler below reads from that
        // same list by adapter position.
        marketCircleAdapter =
                PublishAddMarketCircleAdapter(context!!, com.zalrelin.contact.time.R.layout.item_hot_market_circle, marketCircles)

        val manager = ExStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        // The span lookup is installed only if the RecyclerView already has an adapter at this
        // point. That adapter must be a RecyclerViewTailAdapter, or the cast throws.
        if (recyclerView?.adapter != null) {
            val headerSpanSizeLookup = HeaderSpanSizeLookup(recyclerView?.adapter as RecyclerViewTailAdapter, manager.spanCount)
            manager.spanSizeLookup = headerSpanSizeLookup
        }
        recyclerView?.setLayoutManager(manager)

        setRecyclerview(recyclerView)
        initRecyclerViewTailAdapter(marketCircleAdapter)
        RecyclerViewStateUtils.canLoading(activity, recyclerView)
        recyclerView?.addOnScrollListener(mOnScrollListener)
        // Each refresh resets the paging counters through initPage and initCurrentPageCount before
        // it searches, so a refresh starts paging over.
        refreshLayout?.setOnRefreshListener {
            initPage()
            initCurrentPageCount()
            searchMarketCircle()
        }

        marketCircleAdapter?.setOnViewClickedListener(object :
                PublishAddMarketCircleAdapter.OnViewClickedListener {
            // Nothing is done when an item view is created.
            override fun onCreated(view: View, position: Int) {
            }

            override fun onViewClicked(view: View, position: Int) {
                // The detail screen gets the clicked item's marketCircleId and xuTitle, looked up
                // in marketCircles by position.
                BARouter.build("/market/activity/marketCircleDetail")
                        .withString("market_circle_id", marketCircles[position].marketCircleId)
                        .withString("market_circle_name", marketCircles[position].xuTitle)
                        .navigation()
            }
        })
    }

    fun onSearch(searchContent: String) {
        setSearchText(searchContent)
        // autoRefresh fires the refresh listener set in initViewOnKotlin, so the new text goes
        // through the same reset-then-search path as a pull.
        refreshLayout?.autoRefresh()
    }

    override fun lazyLoad() {
        super.lazyLoad()
        refreshLayout?.autoRefresh()
    }

    override fun loadData() {
        super.loadData()
        searchMarketCircle()
    }

    /**
     * 获取市场圈数据
     */
    internal fun searchMarketCircle() {
        // A missing user id or search text is sent as an empty string. The 2 is a fixed argument,
        // and pagePlus() supplies the page value.
        marketCircleReqImpl?.onSearchMarketCircles(context!!, AccountUtils.getUser()?.id ?: "", searchContent
                ?: "", 2, pagePlus())
        marketCircleReqImpl?.setSearchMarketCircleCallback(object : InterfacesCallback<NFBasisMeasureListContainer<MarketCircleOnPublish>>() {
            override fun _onNext(data: NFBasisMeasureListContainer<MarketCircleOnPublish>?) {
                super._onNext(data)

                // When rows is null, the list is left as it is and loadComplete is not called, but
                // the overlay check below still runs.
                if (data?.rows != null) {

                    // The first page replaces the old results, and later pages are appended.
                    if (isFirstPage()) {
                        marketCircleAdapter?.clear()
                    }
                    marketCircleAdapter?.addAll(data?.rows!!)

                    // total arrives as a string. For example, total "25" with 10 rows gives
                    // loadComplete(25, 10).
                    val total: Int = java.lang.Integer.parseInt(data?.total)
                    val size = data?.rows?.size ?: 0
                    loadComplete(total, size)
                }

                // The overlay is hidden while any items are shown. Otherwise the empty-search
                // warning is displayed.
                if ((marketCircleAdapter?.itemCount ?: 0) > 0) {
                    BLoading.init()?.setWarnning(bloading, false)
                } else {
                    BLoading.init()?.setWarnning(bloading, BasisWidgetLoading.Status.WARNNING, com.zalrelin.contact.time.R.drawable.base_warnning_empty, getString(com.zalrelin.contact.time.R.string.app_empty_search), null)
                }
            }

            override fun _onComplete() {
                super._onComplete()
                // This stops the refresh indicator after a successful response.
                viewRefresh(refreshLayout)
                setLoadData()
            }

            override fun _onError(message: String) {
                super._onError(message)
                viewRefresh(refreshLayout, false)
                loadError()
                // pageDecrease() pairs with the pagePlus() call that produced this failed
                // request's page.
                pageDecrease()
                // The error overlay appears only when the list is empty, so earlier results stay
                // visible after a failed page. Its reload button runs searchMarketCircle again.
                if ((marketCircleAdapter?.itemCount ?: 0) <= 0) {
                    BLoading.init()?.setWarnning(bloading, BasisWidgetLoading.Status.WARNNING_BTN,
                            com.zalrelin.contact.time.R.drawable.base_warnning_net, message, false,
                            object : BasisWidgetLoading.OnReloadClickListener() {
                                override fun onReload(view: View) {
                                    searchMarketCircle()
                                }
                            })
                }
            }
        })
    }
}
