/*
 * Adds paged loading for a RecyclerView on top of BasisActivity. A subclass passes its list to
 * setRecyclerview, wraps its adapter with initRecyclerViewTailAdapter, registers a
 * SmartRefreshLayout, attaches mOnScrollListener and implements loadData. When the list reaches
 * its end, the listener checks the footer state and the paging counters. If more data is possible
 * and no pull-to-refresh is running, it shows the loading footer and calls loadData. The subclass
 * reports back through loadComplete, showLoadMoreEmpty or loadError, which set the footer to
 * loadable, ended or failed. Two counting schemes coexist: a running total compared with
 * allLoadCount, and the last page size, where zero means no next page.
 */
package com.base.app.activity

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.Toast

import com.network.fraemwork.util.NFLoadDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.aldenex.lib.recyclerview.tail.RecyclerViewTailAdapter
import com.aldenex.lib.recyclerview.tail.RecyclerViewTailOnScrollListener
import com.aldenex.lib.recyclerview.tail.utils.RecyclerViewStateUtils
import com.aldenex.lib.recyclerview.tail.weight.LoadingFooter

// RecyclerView loading
abstract class BasisLoadingActivity : BasisActivity() {
    // 请求数据的页数
    protected var page: Int = 0
    // 是否获取数据默认去下拉上一次数据
    protected var isAutoRefresh = true
    private var absRecyclerview: RecyclerView? = null
    /**
     * A running sum of loaded items; setCurrentAllLoadCount adds to it and initCurrentAllLoadCount
     * resets it.
     */
    private var currentAllLoadCount: Int = 0
    /**
     * The total item count reported through loadComplete(total, ...); isLoadFinish compares the
     * running sum against it.
     */
    var allLoadCount: Int = 0
    // 加载进度dialog
    var loadingDialog: NFLoadDialog?=null
        /**
         * Assigned only after BasisActivity.onCreate returns, so it is still null inside initView
         * and initData.
         */
        protected set

    protected var mRecyclerViewTailAdapter: RecyclerViewTailAdapter?=null
    /**
     * The size of the most recent page; 0 means no next page. Both counters start at 0, so before
     * any result is reported the listener treats loading as finished.
     */
    var currentPageCount: Int = 0
    // 刷新控件
    var refreshViewLayout: SmartRefreshLayout?=null
        /**
         * The generated setter is renamed so it does not clash on the JVM with the explicit
         * setRefreshViewLayout, which has the same signature.
         */
        @JvmName("changeRefreshViewLayout") set

    fun setRefreshViewLayout(refreshViewLayout: SmartRefreshLayout?) {
        this.refreshViewLayout = refreshViewLayout
    }

    protected fun setDenialAutoRefresh() {
        isAutoRefresh = false
    }

    protected fun setAllowAutoRefresh() {
        isAutoRefresh = true
    }

    fun initPage() {
        this.page = 0
    }

    /**
     * The page starts at 0 after initPage, so the first call returns 1, the value isFirstPage
     * checks for.
     */
    protected fun pagePlus():Int{
        page++
        return page
    }

    fun pageDecrease():Int{
        page--
        return page
    }

    fun isFirstPage(): Boolean {
        return page == 1
    }

    fun viewRefresh(refreshLayout: RefreshLayout?) {
        this.viewRefresh(refreshLayout, true)
    }

    /**
     * Ends the pull-to-refresh animation with the given outcome; a null layout is ignored.
     */
    fun viewRefresh(refreshLayout: RefreshLayout?, isSuccess: Boolean) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(isSuccess)
        }
    }

    fun getCurrentAllLoadCount(): Int {
        return currentAllLoadCount
    }

    /**
     * Despite its name, this adds to the sum: two pages of 20 give 40.
     */
    fun setCurrentAllLoadCount(loadCount: Int) {
        this.currentAllLoadCount += loadCount
    }

    fun initCurrentAllLoadCount() {
        this.currentAllLoadCount = 0
    }

    // 请求数据的数量
    fun initCurrentPageCount() {
        this.currentPageCount = 0
    }

    fun hasNextPage(): Boolean {
        return currentPageCount != 0
    }

    /**
     * Example: with allLoadCount 45, pages of 20 and 20 give 40, which is not finished; a further
     * 5 makes 45, which is finished.
     */
    protected fun isLoadFinish(): Boolean {
        return getCurrentAllLoadCount() >= allLoadCount
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loadingDialog = NFLoadDialog(this)
    }

    /**
     * 添加自己的adapter
     * @param adapter 适配器
     */
    protected fun initRecyclerViewTailAdapter(adapter: RecyclerView.Adapter<*>?) {
        mRecyclerViewTailAdapter = RecyclerViewTailAdapter(adapter)
        // The wrapper is attached only if setRecyclerview was called first; otherwise it is
        // created but not shown.
        if (absRecyclerview != null && absRecyclerview != null) {
            absRecyclerview!!.adapter = mRecyclerViewTailAdapter
        }
    }

    protected open fun loadData() {
    }

    /**
     * 结束加载
     */
    protected open fun endLoading() {
        RecyclerViewStateUtils.endLoading(this, absRecyclerview)
    }

    /**
     * 空白时输出
     */
    protected fun emptyLoading() {
        RecyclerViewStateUtils.stayCanLoading(absRecyclerview)
    }

    /**
     * 用于loadmore是为空的情况
     */
    protected fun showLoadMoreEmpty(loadCount: Int) {
        // Feeds the same count into both schemes and keeps the footer loadable.
        setCurrentAllLoadCount(loadCount)//该用请求数据的总数加载
        currentPageCount = loadCount//改用请求数据的数量加载
        RecyclerViewStateUtils.stayCanLoading(absRecyclerview)
    }

    /**
     * 加载完成
     * @param total 总服务的数量
     * @param loadCount 请求页的数量
     */
    fun loadComplete(total: Int, loadCount: Int) {
        this.loadComplete(total, loadCount, true)
    }

    /**
     * 加载完成
     * @param total 总服务的数量
     * @param loadCount 请求页的数量
     * @param isVisibleFoot true:最底部显示‘没有更多数据html，false:不显示底部
     */
    protected fun loadComplete(total: Int, loadCount: Int, isVisibleFoot: Boolean) {
        // Example: total 45 and a third page of 5 after 40 reaches 45, so the footer ends, or
        // stays loadable if isVisibleFoot is false.
        this.allLoadCount = total//手动给与总的数量
        this.setCurrentAllLoadCount(loadCount)//该用请求数据的总数加载
        if (!this.isLoadFinish()) {
            RecyclerViewStateUtils.stayCanLoading(absRecyclerview)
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
     * 只能用于当前页加载（改服务端默认没有返回总数）
     * @param loadCount 请求页的数量
     */
    fun loadComplete(loadCount: Int) {
        loadComplete(loadCount, true)
    }

    /**
     * 只能用于当前页加载(改服务端默认没有返回总数)
     * @param loadCount 请求页的数量
     */
    protected fun loadComplete(loadCount: Int, isVisibleFoot: Boolean) {
        // Any nonzero page keeps loading possible: a page of 20 or of 3 stays loadable, and only 0
        // shows the end footer.
        this.currentPageCount = loadCount//改用请求数据的数量加载
        if (hasNextPage()) {
            RecyclerViewStateUtils.stayCanLoading(absRecyclerview)
        } else {
            if (isVisibleFoot) {
                RecyclerViewStateUtils.stayEndLoading(absRecyclerview)
            } else {
                RecyclerViewStateUtils.stayCanLoading(absRecyclerview)
            }
        }
    }

    /**
     * 加载失败
     */
    fun loadError() {
        // Shows the failed footer; tapping it runs mFooterClick, which retries.
        RecyclerViewStateUtils.stayFailLoading(absRecyclerview, mFooterClick)
    }

    fun setRecyclerview(recyclerview: RecyclerView?) {
        this.absRecyclerview = recyclerview
    }

    /**
     * The scroll hooks below receive callbacks forwarded by mOnScrollListener; they do nothing by
     * default.
     */
    open fun toScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {

    }

    open fun toScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {

    }

    open fun toScrollStateChanged(recyclerView: RecyclerView?, newState: Int, lastVisibleItemPosition: Int) {

    }

    protected var mOnScrollListener: RecyclerViewTailOnScrollListener = object : RecyclerViewTailOnScrollListener() {
        override fun onLoadNextPage(view: View) {
            super.onLoadNextPage(view)

            // Without a list there is no footer to update, so the load is refused with a warning.
            if (absRecyclerview == null) {
                Toast.makeText(this@BasisLoadingActivity, "RecyclerView is null, please initial the view!", Toast.LENGTH_SHORT).show()
                Log.e("TAG", "RecyclerView is null, please initial the view!")
                return
            }

            // Skips the request while a load is already in progress, preventing duplicate page
            // requests.
            if (RecyclerViewStateUtils.getFooterViewState(absRecyclerview) == LoadingFooter.State.Loading) {
                Log.d("TAG", "the state is Loading, just wait..")
                return
            }

            // Loading ends only when both schemes agree: the last page was empty and the running
            // total has reached allLoadCount.
            if (!hasNextPage() && isLoadFinish()) {
                endLoading()
            } else if (refreshViewLayout != null) {
                if (refreshViewLayout?.isRefreshing != true) {
                    //当前状态为正常状态且没有数据正在加载中
                    RecyclerViewStateUtils.setLoading(this@BasisLoadingActivity, absRecyclerview)
                    loadData()
                }
            }

        }

        open override fun onScroll(recyclerView: RecyclerView?, dx: Int, dy: Int) {
            this@BasisLoadingActivity.toScrolled(recyclerView, dx, dy)
        }

        open override fun onScrollStateChange(recyclerView: RecyclerView?, newState: Int) {
            this@BasisLoadingActivity.toScrollStateChanged(recyclerView, newState)
        }

        open override fun onScrollStateChange(recyclerView: RecyclerView?, newState: Int, lastVisibleItemPosition: Int) {
            this@BasisLoadingActivity.toScrollStateChanged(recyclerView, newState, lastVisibleItemPosition)
        }
    }

    /**
     * A retry handler for the failed footer: it shows loading again and repeats loadData with the
     * current page value.
     */
    private val mFooterClick = View.OnClickListener {
        RecyclerViewStateUtils.setLoading(this@BasisLoadingActivity, absRecyclerview)
        loadData()
    }

}
