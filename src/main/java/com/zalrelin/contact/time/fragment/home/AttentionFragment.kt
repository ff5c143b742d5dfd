/*
 * Builds the home tab that lists what the signed-in account follows, as one vLayout list of
 * stacked sections: joined circle groups and followed users (each a single row holding a
 * horizontal list), then a two-column staggered grid of projects, then a load-more footer.
 * Pull-to-refresh fires the circle-group, user and project requests together; scrolling near the
 * tail asks for the next project page. Section holders are captured when they bind, and the
 * request callbacks write status text into them through those fields. findView() must fill the
 * view fields before initViewOnKotlin() runs, and the page counters inherited from
 * BasisLoadingFragment are shared between refresh, tail loading and the project callbacks.
 */
package com.zalrelin.contact.time.fragment.home

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper
import com.base.app.R
import com.base.app.callback.InterfacesCallback
import com.base.app.fragment.BasisLoadingFragment
import com.base.app.holder.BasisViewHolder
import com.base.app.util.BLoading
import com.base.app.widget.BasisWidgetLoading
import com.zalrelin.contact.time.adapter.CircleGroupOnAttentionAdapter
import com.zalrelin.contact.time.adapter.LoadingMoreViewAdapter
import com.zalrelin.contact.time.adapter.ProjectOnUserAttentionAdapter
import com.zalrelin.contact.time.adapter.RecyclerViewOnVLayoutViewAdapter
import com.zalrelin.contact.time.adapter.UserAttentionAdapter
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.impl.AttentionReqImpl
import com.zalrelin.contact.time.model.CircleGroup
import com.zalrelin.contact.time.model.ProjectAllocation
import com.zalrelin.contact.time.model.UserAttention
import com.zalrelin.contact.time.util.AccountUtils
import com.zalrelin.contact.time.widget.WidgetLoadMore
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisMeasureListContainer
import com.network.fraemwork.model.NFBasisModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.aldenex.lib.recyclerview.tail.RecyclerViewTailOnScrollListener
import com.aldenex.lib.utils.LibDevice

import java.util.ArrayList
import java.util.LinkedList

@Route(path = "/app/home/fragment/attention")
class AttentionFragment : BasisLoadingFragment() {

    /**
     * Receives the whole adapters list in one setAdapters call at the end of initAdapterView();
     * stays null until initVLayoutAdapter() runs.
     */
    private var delegateAdapter: DelegateAdapter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Order of insertion is the top-to-bottom order of the sections on screen.
     */
    private var adapters = LinkedList<DelegateAdapter.Adapter<*>>()
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * Warning/empty view; every successful callback hides its warning, and lazyLoad() or the event
     * handler fills it when AccountUtils.isLine() is false.
     */
    private var bloading: BasisWidgetLoading? = null

    override fun getLayoutId(): Int {
        return com.zalrelin.contact.time.R.layout.base_list_include_titlebar
    }

    override fun findView() {
        super.findView()
        // View ids come from com.base.app.R, while the layout and the section ids come from the
        // app module's R.
        bloading = findId(R.id.bloading) as BasisWidgetLoading?
        refreshLayout = findId(R.id.refreshLayout) as SmartRefreshLayout?
        recyclerView = findId(R.id.recyclerView) as RecyclerView?
    }

    private fun initVLayoutAdapter() {
        // The non-null assertion requires the fragment to be attached when the views are set up.
        val manager = VirtualLayoutManager(context!!)
        manager.setRecycleOffset(0)
        recyclerView?.layoutManager = manager
        if (recyclerView != null) {
            (recyclerView?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            recyclerView?.itemAnimator = null
        }

        val pool = RecyclerView.RecycledViewPool()
        recyclerView?.setRecycledViewPool(pool)
        // View type 0 keeps at most 3 recycled views in this pool.
        pool.setMaxRecycledViews(0, 3)
        delegateAdapter = DelegateAdapter(manager)
        recyclerView?.adapter = delegateAdapter
    }

    override fun initViewOnKotlin() {
        super.initViewOnKotlin()
        // Event registration here pairs with unBindEvent() in onDestroy().
        bindEvent()
        var title: String = resources.getString(com.zalrelin.contact.time.R.string.app_home_tab_attention)
        setBaseTitle(title)
        setRefreshViewLayout(refreshLayout)
        // Must run before initAdapterView(), whose final setAdapters call would do nothing while
        // delegateAdapter is still null.
        initVLayoutAdapter()

        initAdapterView()
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // initPage() and initCurrentPageCount() run before getProjectData(), so its
                // pagePlus() and isFirstPage() read the counters they leave; the three requests
                // then run in parallel, and each one ends the refresh on its own.
                initPage()
                initCurrentPageCount()
                getCircleGroupOnAdd()
                getAttentionData()
                getProjectData()
            }
        })


        recyclerView?.addOnScrollListener(object : RecyclerViewTailOnScrollListener() {
            override fun onVisibleItemOnStartNext(): Int {
                return 2
            }

            override fun onLoadNextPage(view: View) {
                super.onLoadNextPage(view)
                // When no next page remains and loading is finished, the footer shows the finished
                // state. Otherwise the next project page is fetched, but only while no
                // pull-to-refresh is running, so a tail load never overlaps a refresh. Nothing
                // happens if refreshLayout is null.
                if (!hasNextPage() && isLoadFinish()) {
                    WidgetLoadMore.init(activity!!)?.loadFinish(loadMoreViewHolder)
                } else if (refreshLayout != null) {
                    if (refreshLayout?.isRefreshing == false) {
                        WidgetLoadMore.init(context!!)?.loadInit(loadMoreViewHolder)
                        getProjectData()
                    }
                }
            }
        })
    }

    /**
     * Both holders stay null until their section binds; calls made before that are skipped by the
     * safe calls.
     */
    private var userAttentionHolder: BasisViewHolder? = null
    private var circleGroupHolder: BasisViewHolder? = null
    private var productionOnAttentionAdapter: ProjectOnUserAttentionAdapter? = null
    private var attentionListOnVLayoutViewAdapter: RecyclerViewOnVLayoutViewAdapter<UserAttention, UserAttentionAdapter>? = null
    private var circleListOnVLayoutViewAdapter: RecyclerViewOnVLayoutViewAdapter<CircleGroup, CircleGroupOnAttentionAdapter>? = null

    private fun initAdapterView() {

        if (JOINED_CIRCLE_GROUP_LAYOUT) {
            // Single-row section that hosts a horizontal child list. Each bind saves the holder,
            // labels the row and makes its status view retry the circle-group request when
            // clicked.
            circleListOnVLayoutViewAdapter = object : RecyclerViewOnVLayoutViewAdapter<CircleGroup, CircleGroupOnAttentionAdapter>(activity!!, LinearLayoutHelper(), 1) {

                override fun onBindViewHolder(holder: BasisViewHolder, position: Int) {
                    super.onBindViewHolder(holder, position)
                    circleGroupHolder = holder
                    holder.setText(com.zalrelin.contact.time.R.id.correlation_label, "加入的圈群")
                    holder.setVisible(com.zalrelin.contact.time.R.id.base_divide_normal, true)
                    holder.setVisible(com.zalrelin.contact.time.R.id.correlation_label, true)
                    holder.setOnClickListener(com.zalrelin.contact.time.R.id.status, View.OnClickListener { view ->
                        getCircleGroupOnAdd()
                    })
                }
            }

            circleListOnVLayoutViewAdapter?.setChildLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false))
            // The child adapter is built over circleGroups, and getCircleGroupOnAdd() later
            // refills it through clear() and addAll().
            circleGroupAdapter = CircleGroupOnAttentionAdapter(activity!!, com.zalrelin.contact.time.R.layout.item_user_attention, circleGroups)
            circleListOnVLayoutViewAdapter?.setChildAdapter(circleGroupAdapter)
            adapters?.add(circleListOnVLayoutViewAdapter!!)
        }

        if (ATTENTION_USER_LAYOUT) {

            // Same single-row pattern as the circle section. Clicking the status view retries
            // getAttentionData().
            attentionListOnVLayoutViewAdapter = object : RecyclerViewOnVLayoutViewAdapter<UserAttention, UserAttentionAdapter>(activity!!, LinearLayoutHelper(), 1) {

                override fun onBindViewHolder(holder: BasisViewHolder, position: Int) {
                    super.onBindViewHolder(holder, position)
                    userAttentionHolder = holder
                    holder.setText(com.zalrelin.contact.time.R.id.correlation_label, "关注的抖客")
                    holder.setVisible(com.zalrelin.contact.time.R.id.correlation_label, true)
                    holder.setOnClickListener(com.zalrelin.contact.time.R.id.status, View.OnClickListener { view ->
                        getAttentionData()
                    })
                }
            }

            attentionListOnVLayoutViewAdapter?.setChildLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false))
            userAttentionAdapter = UserAttentionAdapter(activity!!, com.zalrelin.contact.time.R.layout.item_user_attention, userAttentions)
            attentionListOnVLayoutViewAdapter?.setChildAdapter(userAttentionAdapter)
            adapters?.add(attentionListOnVLayoutViewAdapter!!)
        }

        if (ATTENTION_PROJECT_LAYOUT) {
            // Two-column staggered grid with a 3dp gap converted to pixels, backed by
            // productionsOnAttention, which getProjectData() appends to.
            productionOnAttentionAdapter = ProjectOnUserAttentionAdapter(activity!!, StaggeredGridLayoutHelper(2).apply { setGap(LibDevice.dp2px(activity, 3f)) }, productionsOnAttention)
            productionOnAttentionAdapter?.setProductionMediaListType("4")
            adapters?.add(productionOnAttentionAdapter!!)
        }

        if (LOAD_MORE_LAYOUT) {
            adapters.add(object : LoadingMoreViewAdapter(context!!, LinearLayoutHelper(), 1) {

                override fun onBindViewHolder(holder: BasisViewHolder, position: Int) {
                    super.onBindViewHolder(holder, position)
                    // Saved so that WidgetLoadMore can switch the footer between its loading,
                    // failed and finished states. It stays null until the footer binds.
                    loadMoreViewHolder = holder
                }
            })
        }
        delegateAdapter?.setAdapters(adapters)
    }

    protected var loadMoreViewHolder: BasisViewHolder? = null

    override fun lazyLoad() {
        super.lazyLoad()
        // autoRefresh() shows the refresh header and fires the OnRefreshListener above, which runs
        // the first load; otherwise only the empty warning is shown.
        if (AccountUtils.isLine()) {
            refreshLayout?.autoRefresh()
        } else {
            BLoading.init()?.setWarnning(bloading, BasisWidgetLoading.Status.WARNNING, com.zalrelin.contact.time.R.drawable.base_warnning_attention, getString(com.zalrelin.contact.time.R.string.app_empty_attention), null)
        }
    }

    private var circleGroups = ArrayList<CircleGroup>()
    private var circleGroupAdapter: CircleGroupOnAttentionAdapter? = null

    private fun getCircleGroupOnAdd() {
        // The status text shows a loading state until a callback replaces it.
        circleGroupHolder?.setText(com.zalrelin.contact.time.R.id.status, "正在加载...")
        // The user id falls back to an empty string when AccountUtils.getUser() is null.
        ApiReq.connOnKotlin(context)
                ?.onAttentionByCircleGroup(
                        AccountUtils.getUser()?.id ?: "", 1
                )
                ?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(object : BaseObserver<NFBasisMeasureListContainer<CircleGroup>>(context) {
                    // Success or not, completion ends the pull-to-refresh animation for this
                    // request.
                    override fun onComplete() {
                        super.onComplete()
                        viewRefresh(refreshLayout)
                        setLoadData()
                    }

                    override fun onSuccees(t: NFBasisModel<NFBasisMeasureListContainer<CircleGroup>>) {
                        // A null rows value leaves the current circle groups on screen; a non-null
                        // list replaces them, even when it is empty.
                        if (t.data?.rows != null) {
                            //清空数据
                            circleGroupAdapter?.clear()
                            //添加数据
                            circleGroupAdapter?.addAll(t.data?.rows!!)
                        }

                        BLoading.init()?.setWarnning(bloading, false)
                        circleGroupHolder?.setVisible(com.zalrelin.contact.time.R.id.status, circleGroupAdapter?.itemCount ?: 0 <= 0)
                        // The empty-list text is written whatever the item count, so it is already
                        // in place whenever the status view is visible.
                        circleGroupHolder?.setText(com.zalrelin.contact.time.R.id.status, getString(com.zalrelin.contact.time.R.string.app_circle_group_empty))
                    }

                    override fun isShowLoading(): Boolean {
                        return false
                    }

                    override fun onFailure(message: String, isNetWorkError: Boolean) {
                        viewRefresh(refreshLayout)
                        loadError()

                        // The failure message replaces the status text only while the section has
                        // no items, so a failed refresh leaves earlier data visible.
                        if (circleGroupAdapter?.itemCount ?: 0 <= 0) {
                            circleGroupHolder?.setVisible(com.zalrelin.contact.time.R.id.status, true)
                            circleGroupHolder?.setText(com.zalrelin.contact.time.R.id.status, message)
                        }
                    }
                })
    }

    private var userAttentions = ArrayList<UserAttention>()
    private var userAttentionAdapter: UserAttentionAdapter? = null
    /**
     * One shared instance; getAttentionData() replaces its callback on every call, so the callback
     * must be set before onAttentionListByEachOther() sends the request.
     */
    private var attentionReqImpl = AttentionReqImpl()

    /**
     * 获取关注列表
     */
    private fun getAttentionData() {
        userAttentionHolder?.setText(com.zalrelin.contact.time.R.id.status, "正在加载...")
        attentionReqImpl.setAttentionListCallback(object : InterfacesCallback<java.util.ArrayList<UserAttention>>() {

            override fun _onNext(data: java.util.ArrayList<UserAttention>?) {
                super._onNext(data)

                userAttentionHolder?.setVisible(com.zalrelin.contact.time.R.id.correlation_label, true)
                // As with circle groups, a null list keeps the old users, and a non-null list
                // replaces them.
                if (data != null) {
                    userAttentionAdapter?.clear()
                    userAttentionAdapter?.addAll(data)
                }

                BLoading.init()?.setWarnning(bloading, false)
                userAttentionHolder?.setVisible(com.zalrelin.contact.time.R.id.status, userAttentionAdapter?.itemCount ?: 0 <= 0)
                userAttentionHolder?.setText(com.zalrelin.contact.time.R.id.status, getString(com.zalrelin.contact.time.R.string.app_attention_user_empty))
            }

            override fun _showLoading(): Boolean {
                return false
            }

            override fun _onComplete() {
                super._onComplete()
                viewRefresh(refreshLayout)
                setLoadData()
            }

            override fun _onError(message: String) {
                super._onError(message)
                viewRefresh(refreshLayout)
                loadError()
                // The error text is shown only when there are no users to display.
                if (userAttentionAdapter?.itemCount ?: 0 <= 0) {
                    userAttentionHolder?.setVisible(com.zalrelin.contact.time.R.id.status, true)
                    userAttentionHolder?.setText(com.zalrelin.contact.time.R.id.status, message)
                }
            }
        })
        attentionReqImpl.onAttentionListByEachOther(context!!, AccountUtils.getUser()?.id ?: "", "", "1", 1)
    }

    /**
     * 关注的发布列表 start
     */
    private var productionsOnAttention = ArrayList<ProjectAllocation>()
    private fun getProjectData() {
        // The page argument is the value returned by pagePlus(), so every call moves the inherited
        // page counter forward. The failure paths call pageDecrease() to step it back.
        ApiReq.connOnKotlin(context)
                ?.onAttentionByProduction(AccountUtils.getUser()?.id ?: "", pagePlus())
                ?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(object : BaseObserver<NFBasisMeasureListContainer<ProjectAllocation>>(context) {
                    override fun onComplete() {
                        super.onComplete()
                        viewRefresh(refreshLayout)
                        setLoadData()
                    }

                    override fun isShowLoading(): Boolean {
                        return false
                    }

                    override fun onSuccees(t: NFBasisModel<NFBasisMeasureListContainer<ProjectAllocation>>) {

                        if (t.data?.rows != null) {
                            // On the first page the list is emptied and the whole adapter is
                            // notified, so a refresh replaces older pages instead of appending to
                            // them.
                            if (isFirstPage()) {//这里判断是否是首页
                                productionsOnAttention.clear()
                                productionOnAttentionAdapter?.notifyDataSetChanged()
                            }
                            if (t.data?.rows?.size ?: 0 > 0) {
                                // Read before the rows are appended, so the range starts at the
                                // old count. Example: 20 items shown and 10 rows received gives
                                // notifyItemRangeInserted(20, 10).
                                val insertStart = productionOnAttentionAdapter?.itemCount ?: 0
                                productionsOnAttention.addAll(t.data?.rows!!)
                                if (productionOnAttentionAdapter != null) {
                                    productionOnAttentionAdapter?.notifyItemRangeInserted(insertStart, t.data?.rows?.size ?: 0)
                                }
                            }

                            // A positive total with an empty page means the end was passed, so the
                            // footer goes straight to finished. Example: total 40, rows 0 gives
                            // the finished footer; total 40, rows 20 goes to loadFinish(40, 20).
                            if (t.data?.total?.toInt() ?: 0 > 0 && t.data?.rows?.size ?: 0 <= 0) {
                                WidgetLoadMore.init(activity!!)?.loadFinish(loadMoreViewHolder)
                            } else {
                                loadFinish(t.data?.total?.toInt() ?: 0, t.data?.rows?.size ?: 0)
                            }

                        } else {
                            // A response without rows is handled like a failure: the footer offers
                            // a retry that resets it and refetches, and the page counter is
                            // stepped back.
                            WidgetLoadMore.init(context!!)?.loadFail(loadMoreViewHolder, object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    WidgetLoadMore.init(context!!)?.loadInit(loadMoreViewHolder)
                                    getProjectData()
                                }
                            })
                            pageDecrease()
                        }

                        // The warning view is hidden on every successful response, including one
                        // without rows.
                        BLoading.init()?.setWarnning(bloading, false)
                    }

                    override fun onFailure(message: String, isNetWorkError: Boolean) {
                        viewRefresh(refreshLayout, false)
                        loadError()
                        pageDecrease()

                        BLoading.init()?.setWarnning(bloading, false)
                        // The same retry footer as the no-rows case; the retry asks again for the
                        // page that pageDecrease() stepped back to.
                        WidgetLoadMore.init(activity!!)?.loadFail(loadMoreViewHolder, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                WidgetLoadMore.init(context!!)?.loadInit(loadMoreViewHolder)
                                getProjectData()
                            }
                        })
                    }
                })
    }

    /**
     * The parameters receive the response total and the number of rows in this page, not page
     * numbers. After storing them, isLoadFinish() decides whether the footer stays ready for more
     * or shows finished.
     */
    protected fun loadFinish(maxPage: Int, loadPage: Int) {
        allLoadCount = maxPage
        setCurrentAllLoadCount(loadPage)
        if (!isLoadFinish()) {
            WidgetLoadMore.init(activity!!)?.loadInit(loadMoreViewHolder)
        } else {
            WidgetLoadMore.init(activity!!)?.loadFinish(loadMoreViewHolder)
        }
    }

    /**
     * 关注的发布列表 end
     */


    /**
     * event
     */
    override fun onEventMainThread(event: Any) {
        super.onEventMainThread(event)
        // Only the String events "line_status" and "attention" are handled; any other event is
        // ignored.
        when (event) {
            is String -> {
                when (event) {
                    "line_status", "attention" -> {
                        if (AccountUtils.isLine()) {
                            // These events reset the page counters and reload the followed-user
                            // and project sections. Circle groups keep their current contents.
                            initPage()
                            initCurrentPageCount()
                            getAttentionData()
                            getProjectData()
                        } else {
                            BLoading.init()?.setWarnning(bloading, BasisWidgetLoading.Status.WARNNING, com.zalrelin.contact.time.R.drawable.base_warnning_attention, getString(com.zalrelin.contact.time.R.string.app_empty_attention), null)
                        }
                    }
                }
            }
            else -> {

            }
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        // Stops the event delivery that bindEvent() set up in initViewOnKotlin().
        unBindEvent()
    }

    /**
     * All four flags are true, so initAdapterView() adds every section. If one is set to false,
     * that section is never added and its holder or adapter field stays null, so the calls that
     * use it are skipped.
     */
    companion object {
        private val JOINED_CIRCLE_GROUP_LAYOUT = true//加入的圈群 展示
        private val ATTENTION_USER_LAYOUT = true//关注的人 展示
        private val ATTENTION_PROJECT_LAYOUT = true//我关注的人的 发布内容 列表 展示
        private val LOAD_MORE_LAYOUT = true//更多加载
    }
}
