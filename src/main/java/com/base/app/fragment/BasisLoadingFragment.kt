/*
 * Adds paged load-more to the lazy fragment. The RecyclerView's adapter is wrapped in a
 * RecyclerViewTailAdapter, and the helpers here switch the footer between loading, can-load, ended
 * and failed. mOnScrollListener's onLoadNextPage decides whether to fetch another page; if so, it
 * sets the footer to Loading and calls the subclass's loadData, which reports back through
 * loadComplete or loadError. Whether more data exists is judged in one of two ways: a running
 * total compared with allLoadCount, or the size of the last page held in currentPageCount.
 */
package com.base.app.fragment

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.Toast

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.aldenex.lib.recyclerview.tail.RecyclerViewTailAdapter
import com.aldenex.lib.recyclerview.tail.RecyclerViewTailOnScrollListener
import com.aldenex.lib.recyclerview.tail.utils.RecyclerViewStateUtils
import com.aldenex.lib.recyclerview.tail.weight.LoadingFooter

/**
 * 底部加载框
 */
abstract class BasisLoadingFragment : BLazyFragment() {
    /**
     * 需要加载数据的rv
     */
    private var absRecyclerview: RecyclerView? = null
    /**
     * 总共的条数
     */
    var allLoadCount: Int = 0
    /**
     * 刷新控件
     */
    var refreshViewLayout: SmartRefreshLayout? = null
        /**
         * JvmName keeps the generated setter from clashing on the JVM with the explicit
         * setRefreshViewLayout below.
         */
        @JvmName("changeRefreshViewLayout") set

    fun setRefreshViewLayout(refreshViewLayout: SmartRefreshLayout?) {
        this.refreshViewLayout = refreshViewLayout
    }
    /**
     * 当前总共加载了多少条
     */
    private var currentAllLoadCount: Int = 0
    /**
     * 当前已经加载了多少页
     */
    protected var page: Int = 0
    /**
     * rv的适配器
     */
    protected var mRecyclerViewTailAdapter: RecyclerViewTailAdapter? = null
    /**
     * 当前页加载了多少条
     */
    var currentPageCount: Int = 0
    /**
     * 是否具有自动刷新数据
     */
    protected var isAutoRefresh: Boolean = true

    fun getCurrentAllLoadCount(): Int {
        return currentAllLoadCount
    }

    fun setCurrentAllLoadCount(loadCount: Int) {
        // Adds to the running total instead of setting it: calls with 20 and then 15 leave 35, so
        // initCurrentAllLoadCount has to reset it before reloading from the start.
        this.currentAllLoadCount += loadCount
    }

    /**
     * 初始化页面
     */
    fun initPage() {
        page = 0
    }

    /**
     * 当前页数+1
     *
     * @return
     */
    protected fun pagePlus(): Int {
        // Pre-increment returns the new value: after initPage the first pagePlus returns 1, which
        // isFirstPage reports as the first page, and pageDecrease steps back by one.
        return ++page
    }

    /**
     * 当前页数-1
     *
     * @return
     */
    fun pageDecrease(): Int {
        return --page
    }

    /**
     * 是否是第一页
     *
     * @return
     */
    fun isFirstPage(): Boolean {
        return page == 1
    }

    /**
     * 禁止自动刷新
     */
    protected fun setDenialAutoRefresh() {
        isAutoRefresh = false
    }

    /**
     * 响应自动刷新
     */
    protected fun setAllowAutoRefresh() {
        isAutoRefresh = true
    }

    /**
     * 刷新后的相关操作
     *
     * @param refreshLayout
     */
    fun viewRefresh(refreshLayout: RefreshLayout?) {
        viewRefresh(refreshLayout, true)
    }

    /**
     * 刷新后相关操作
     *
     * @param refreshLayout
     * @param isSuccess
     */
    fun viewRefresh(refreshLayout: RefreshLayout?, isSuccess: Boolean) {
        refreshLayout?.finishRefresh(isSuccess)
    }

    /**
     * 初始化所有加载的数量
     */
    fun initCurrentAllLoadCount() {
        currentAllLoadCount = 0
    }

    /**
     * 初始化当前页加载的数量
     */
    fun initCurrentPageCount() {
        currentPageCount = 0
    }

    /**
     * 是否还有下一页
     *
     * @return true有 flase没有
     */
    fun hasNextPage(): Boolean {
        // Only a last page of zero items means nothing follows; any other size, even a short page,
        // counts as more to load.
        return currentPageCount != 0
    }

    /**
     * 是否加载完毕
     *
     * @return true完毕  false未完毕
     */
    protected fun isLoadFinish(): Boolean {
        // True from the start, since both counters begin at 0, until loadComplete(total, ...) sets
        // a larger total.
        return getCurrentAllLoadCount() >= allLoadCount
    }

    /**
     * 设置需要加载的目标view
     *
     * @param recyclerview
     */
    fun setRecyclerview(recyclerview: RecyclerView?) {
        absRecyclerview = recyclerview
    }

    /**
     * 设置rv的适配器
     *
     * @param adapter
     */
    protected fun initRecyclerViewTailAdapter(adapter: RecyclerView.Adapter<*>?) {
        // Call setRecyclerview first; with no RecyclerView set, the wrapper is built but attached
        // to nothing.
        mRecyclerViewTailAdapter = RecyclerViewTailAdapter(adapter)
        absRecyclerview?.adapter = mRecyclerViewTailAdapter
    }

    /**
     * 滑动相应监听
     */
    protected var mOnScrollListener: RecyclerViewTailOnScrollListener = object : RecyclerViewTailOnScrollListener() {
        override fun onLoadNextPage(view: View) {
            super.onLoadNextPage(view)
            if (absRecyclerview == null) {
                Toast.makeText(activity, "RecyclerView is null, please initial the view!", Toast.LENGTH_SHORT).show()
                Log.e("TAG", "RecyclerView is null, please initial the view!")
                return
            }
            // A footer already in Loading means a request is running, so further scroll callbacks
            // are ignored to avoid duplicate loads.
            if (RecyclerViewStateUtils.getFooterViewState(absRecyclerview) == LoadingFooter.State.Loading) {
                Log.d("TAG", "the state is Loading, just wait..")
                return
            }

            // Ends only when both tests agree. loadComplete(loadCount) leaves allLoadCount at 0,
            // so isLoadFinish stays true and the page size decides: 10 items loads again, 0 items
            // ends. loadComplete(total, loadCount) leaves currentPageCount at 0, so the totals
            // decide: 40 of 50 loads again, 50 of 50 ends.
            if (!hasNextPage() && isLoadFinish()) {
                endLoading()
            } else {
                // No load-more runs while a pull-to-refresh is active, or at all when no refresh
                // layout has been set.
                if (refreshViewLayout == null || refreshViewLayout!!.isRefreshing()) {
                    return
                }
                RecyclerViewStateUtils.setLoading(activity, absRecyclerview)
                loadData()
            }
        }

        override fun onScroll(recyclerView: RecyclerView?, dx: Int, dy: Int) {
            this@BasisLoadingFragment.toScrolled(recyclerView, dx, dy)
        }

        override fun onScrollStateChange(recyclerView: RecyclerView?, newState: Int) {
            this@BasisLoadingFragment.toScrollStateChanged(recyclerView, newState)
        }

        override fun onScrollStateChange(recyclerView: RecyclerView?, newState: Int, lastVisibleItemPosition: Int) {
            this@BasisLoadingFragment.toScrollStateChanged(recyclerView, newState, lastVisibleItemPosition)
        }
    }
    /**
     * 底部点击事件，相应重试
     */
    private val mFooterClick = View.OnClickListener {
        // A retry from the failed footer skips the checks in onLoadNextPage and loads at once.
        RecyclerViewStateUtils.setLoading(activity, absRecyclerview)
        loadData()
    }

    /**
     * 加载更多
     */
    protected open fun loadData() {}

    open fun toScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {}

    open fun toScrollStateChanged(recyclerView: RecyclerView?, newState: Int, lastVisibleItemPosition: Int) {}

    open fun toScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {

    }

    /**
     * 结束加载，屏蔽再次划动加载任务
     */
    protected open fun endLoading() {
        RecyclerViewStateUtils.endLoading(activity, absRecyclerview)
    }

    /**
     * 空数据加载动作
     */
    protected fun emptyLoading() {
        RecyclerViewStateUtils.stayCanLoading(absRecyclerview)
    }

    /**
     * 加载完成
     *
     * @param total     数据总数
     * @param loadCount 加载数量
     */
    fun loadComplete(total: Int, loadCount: Int) {
        loadComplete(total, loadCount, true)
    }

    /**
     * 加载完成
     *
     * @param total         数据总数
     * @param loadCount     加载数量
     * @param isVisibleFoot 完成后是显示底部
     */
    protected fun loadComplete(total: Int, loadCount: Int, isVisibleFoot: Boolean) {
        allLoadCount = total
        setCurrentAllLoadCount(loadCount)
        // isVisibleFoot matters only once every item is in: true shows the end footer, false keeps
        // the footer in the can-load state.
        if (!isLoadFinish()) {
            RecyclerViewStateUtils.stayCanLoading(absRecyclerview);
        } else {
            if (isVisibleFoot) {
                RecyclerViewStateUtils.stayEndLoading(absRecyclerview)
            } else {
                RecyclerViewStateUtils.stayCanLoading(absRecyclerview)
            }
        }
    }

    /**
     * 加载完成
     *
     * @param loadCount 加载数量
     */
    fun loadComplete(loadCount: Int) {
        loadComplete(loadCount, true)
    }

    /**
     * 加载完成
     *
     * @param loadCount     加载数量
     * @param isVisibleFoot 是否显示底部
     */
    protected fun loadComplete(loadCount: Int, isVisibleFoot: Boolean) {
        // Overwrites the count, unlike setCurrentAllLoadCount, so only the latest page's size
        // counts.
        currentPageCount = loadCount
        if (hasNextPage()) {
            RecyclerViewStateUtils.stayCanLoading(absRecyclerview);
        } else {
            if (isVisibleFoot) {
                RecyclerViewStateUtils.stayEndLoading(absRecyclerview)
            } else {
                RecyclerViewStateUtils.stayCanLoading(absRecyclerview)
            }
        }
    }

    /**
     * 加载错误
     */
    fun loadError() {
        // The footer shows the failure and holds mFooterClick, so a tap on it calls loadData
        // again.
        RecyclerViewStateUtils.stayFailLoading(absRecyclerview, mFooterClick);
    }
}
