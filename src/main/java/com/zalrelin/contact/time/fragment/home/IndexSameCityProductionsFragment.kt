/*
 * Shows a two-phase feed: works from the user's stored city first, then recommended works appended
 * below once the city list runs out. One vlayout DelegateAdapter stacks sections in order: a
 * two-column staggered city grid and its footer, then a recommendation label, a recommended grid
 * and a second footer. The isAddRecommand flag records which phase is active, and loadData,
 * endLoading and the footer updates use it to choose a request and a footer. A city page arrives
 * in _onSuccees and goes to loadFinishOnSameAsCity. When city paging is finished,
 * getRecommandProductions resets the page counters, appends the recommendation section and pages
 * it through loadFinishOnRecommand.
 */
package com.zalrelin.contact.time.fragment.home

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper
import com.base.app.R
import com.base.app.holder.BasisViewHolder
import com.base.app.util.BLoading
import com.base.app.widget.BasisWidgetLoading
import com.zalrelin.contact.time.adapter.LoadingMoreViewAdapter
import com.zalrelin.contact.time.adapter.ProjectAllocationOnVLayoutAdapter
import com.zalrelin.contact.time.adapter.VLayoutBaseAdapterViewAdapter
import com.zalrelin.contact.time.fragment.indexchild.IndexProductionRequestFragment
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.model.ProjectAllocation
import com.zalrelin.contact.time.sharedPerference.SPUtils
import com.zalrelin.contact.time.widget.WidgetLoadMore
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisMeasureListContainer
import com.network.fraemwork.model.NFBasisModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.aldenex.lib.utils.LibDevice

import java.util.ArrayList
import java.util.LinkedList

@Route(path = "/app/index/fragment/sameCityRecommand")
class IndexSameCityProductionsFragment : IndexProductionRequestFragment() {


    /**
     * False while the city list is paging. It becomes true once addRecommandAdapterView has
     * appended the recommendation section. Pull-to-refresh and the full-page reload set it back to
     * false.
     */
    private var isAddRecommand: Boolean = false

    /**
     * The city adapter holds this same list, so every change here is followed by a notify call on
     * that adapter.
     */
    private var sameAsCityProductions: ArrayList<ProjectAllocation> = ArrayList()
    internal var recommandProductions: ArrayList<ProjectAllocation> = ArrayList()

    //改布局使用VlayoutAdapter
    private var sameAsCityproductionOnVLayoutAdapter: ProjectAllocationOnVLayoutAdapter? = null
    /**
     * A new adapter is built on each addRecommandAdapterView call, but it always wraps the same
     * recommandProductions list.
     */
    internal var recommandProductionOnVLayoutAdapter: ProjectAllocationOnVLayoutAdapter? = null
    private var sameAsLoadingAdapter: LoadingMoreViewAdapter? = null

    /**
     * Set when the city footer row binds, so it stays null until that row has been bound.
     * WidgetLoadMore uses it to switch the footer between init, finished and fail states.
     */
    protected var sameAsCityLoadMoreViewHolder: BasisViewHolder? = null
    /**
     * Set when the recommendation footer binds. It is null until the recommendation section has
     * been added and shown.
     */
    protected var entiretyLoadMoreViewHolder: BasisViewHolder? = null


    override fun findView() {
        super.findView()
        bloading = findId(R.id.bloading) as BasisWidgetLoading?
        refreshLayout = findId(R.id.refreshLayout) as SmartRefreshLayout?
        recyclerView = findId(R.id.recyclerView) as RecyclerView?
    }


    internal var delegateAdapter: DelegateAdapter? = null
    /**
     * Creates the DelegateAdapter, so this must run before initAdapterView and
     * addRecommandAdapterView, which add sections to it.
     */
    private fun initVLayoutAdapter() {
        val layoutManager = VirtualLayoutManager(context!!)
        layoutManager.setRecycleOffset(0)
        recyclerView?.layoutManager = layoutManager

        if (recyclerView != null) {
            (recyclerView?.getItemAnimator() as SimpleItemAnimator).supportsChangeAnimations = false
            recyclerView?.setItemAnimator(null)
        }
        //创建BaseViewHolder的视图缓存池
        val recycledViewPool = RecyclerView.RecycledViewPool()
        recyclerView?.setRecycledViewPool(recycledViewPool)
        // Keeps at most 5 spare holders for view type 0 in the pool.
        recycledViewPool.setMaxRecycledViews(0, 5)

        delegateAdapter = DelegateAdapter(layoutManager)
        recyclerView?.adapter = delegateAdapter

        // A refresh goes back to the city phase, resets paging and asks again for the stored city.
        // Both lazyLoad's autoRefresh and a user pull take this path.
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                isAddRecommand = false
                initPage()
                initCurrentAllLoadCount()
                initCurrentPageCount()
                reqNum = ""
                onObtaninTourist(SPUtils.getCityOnLoc(this@IndexSameCityProductionsFragment.context!!))
            }
        })
    }


    /**
     * Hands the refresh layout and RecyclerView to the parent before any adapters are built. The
     * parent's scroll listener is attached last, once the adapters exist.
     */
    override fun initViewOnKotlin() {
        super.initViewOnKotlin()
        refreshViewLayout = refreshLayout
        setRecyclerview(recyclerView)
        initVLayoutAdapter()
        initAdapterView()
        recyclerView?.addOnScrollListener(mOnScrollListener)
    }

    /**
     * 构建同城作品列表及其加载状态的adapter
     */
    private fun initAdapterView() {
        // Adapters are laid out top to bottom in the order they are added here: the city grid,
        // then the city footer.
        val adapters = LinkedList<DelegateAdapter.Adapter<*>>()

        if (SAME_AS_PRODUCTION_LAYOUT) {
            // Two columns with a 3dp gap, plus 3dp padding above the first row.
            val itemLayoutHelper = StaggeredGridLayoutHelper(2)
            itemLayoutHelper.setGap(LibDevice.dp2px(activity, 3f))
            itemLayoutHelper.setPaddingTop(LibDevice.dp2px(activity, 3f))
            sameAsCityproductionOnVLayoutAdapter = ProjectAllocationOnVLayoutAdapter(activity!!, itemLayoutHelper, sameAsCityProductions)
            sameAsCityproductionOnVLayoutAdapter?.setProductionMediaListType("2")
            adapters.add(sameAsCityproductionOnVLayoutAdapter!!)
        }

        if (SAME_AS_PRODUCTION_STATUS_LAYOUT) {
            // Inflates a city-specific footer layout. The holder is kept on each bind so later
            // state changes reach the row that is on screen.
            sameAsLoadingAdapter = object : LoadingMoreViewAdapter(context!!, LinearLayoutHelper(), 1) {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasisViewHolder {
                    val view = LayoutInflater.from(this@IndexSameCityProductionsFragment.context!!)
                            .inflate(com.zalrelin.contact.time.R.layout.layout_loading_more_on_same_as_city, parent, false)
                    return BasisViewHolder(view)
                }

                override fun onBindViewHolder(holder: BasisViewHolder, position: Int) {
                    super.onBindViewHolder(holder, position)
                    sameAsCityLoadMoreViewHolder = holder
                }
            }
            adapters.add(sameAsLoadingAdapter!!)
        }

        // setAdapters replaces the whole adapter list, so the recommendation section is never
        // present right after setup.
        delegateAdapter?.setAdapters(adapters)
    }

    internal var recommandAdapters: LinkedList<DelegateAdapter.Adapter<*>>? = null
    /**
     * Reuses one list object so that the removeAdapters calls in both success handlers detach
     * exactly the adapters added here. Clearing the list does not detach them, so callers remove
     * the old set first. getRecommandProductions does this on its first page.
     */
    internal fun addRecommandAdapterView() {
        if (recommandAdapters == null) {
            recommandAdapters = LinkedList<DelegateAdapter.Adapter<*>>()
        } else {
            recommandAdapters?.clear()
        }

        if (RECOMMAND_LABEL_LAYOUT) {
            recommandAdapters?.add(object : VLayoutBaseAdapterViewAdapter(context!!, LinearLayoutHelper(), 1) {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasisViewHolder {
                    val view = LayoutInflater.from(this@IndexSameCityProductionsFragment.context!!)
                            .inflate(com.zalrelin.contact.time.R.layout.item_recommand_production_label_on_same_as_city, parent, false)
                    return BasisViewHolder(view)
                }
            })
        }

        // The recommended grid has the same 2 columns and 3dp gap as the city grid but no top
        // padding.
        if (RECOMMAND_PRODUCTION_LAYOUT) {
            val itemLayoutHelper = StaggeredGridLayoutHelper(2)
            itemLayoutHelper.setGap(LibDevice.dp2px(activity, 3f))
            recommandProductionOnVLayoutAdapter = ProjectAllocationOnVLayoutAdapter(activity!!, itemLayoutHelper, recommandProductions)
            recommandProductionOnVLayoutAdapter?.setProductionMediaListType("2")
            recommandAdapters?.add(recommandProductionOnVLayoutAdapter!!)
        }

        if (LOAD_MORE_LAYOUT) {
            // Keeps the base footer layout and only captures the holder for WidgetLoadMore.
            recommandAdapters?.add(object : LoadingMoreViewAdapter(context!!, LinearLayoutHelper(), 1) {
                override fun onBindViewHolder(holder: BasisViewHolder, position: Int) {
                    super.onBindViewHolder(holder, position)
                    entiretyLoadMoreViewHolder = holder
                }
            })
        }

        //添加更多的adapter
        delegateAdapter?.addAdapters(recommandAdapters)
        // From here on loadData requests recommendations instead of city works.
        isAddRecommand = true
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // Loading is started through the refresh layout so that the first load runs the same reset
        // as a pull-to-refresh.
        refreshLayout?.autoRefresh()
    }

    /**
     * Loads the next page for the active phase and puts the matching footer into its loading state
     * first.
     */
    override fun loadData() {
        super.loadData()
        if (!isAddRecommand) {
            WidgetLoadMore.init(activity!!)?.loadInit(sameAsCityLoadMoreViewHolder)
            onObtaninTourist(SPUtils.getCityOnLoc(context!!))
        } else {
            WidgetLoadMore.init(activity!!)?.loadInit(entiretyLoadMoreViewHolder)
            getRecommandProductions()
        }
    }

    /**
     * In the city phase the footer shows a custom warning image and a message saying there are few
     * works in the city. In the recommendation phase it shows the plain finished state.
     */
    override fun endLoading() {
        if (isAddRecommand) {
            WidgetLoadMore.init(activity!!)?.loadFinish(entiretyLoadMoreViewHolder)
        } else {
            WidgetLoadMore.init(activity!!)?.loadFinishDefine(sameAsCityLoadMoreViewHolder, com.zalrelin.contact.time.R.drawable.fm_loading_warnning_same_as_city, getString(com.zalrelin.contact.time.R.string.app_few_production_same_as_city))
        }
    }


    /**
     * 加载同城作品成功
     */
    override fun _onSuccees(t: NFBasisModel<NFBasisMeasureListContainer<ProjectAllocation>>) {
        // A response with null rows is ignored entirely: no footer or loading-view update happens.
        if (t.data?.rows != null) {
            val isFirstPage = isFirstPage()
            // On the first page both lists are emptied and the recommendation section is detached.
            // Without this, a refresh would leave old recommendations under the new city results.
            if (isFirstPage) {
                sameAsCityProductions.clear()
                sameAsCityproductionOnVLayoutAdapter?.notifyDataSetChanged()
                recommandProductions.clear()
                recommandProductionOnVLayoutAdapter?.notifyDataSetChanged()
                if (recommandAdapters != null) {
                    if ((recommandAdapters?.size ?: 0) > 0) {
                        delegateAdapter?.removeAdapters(recommandAdapters)
                    }
                }
            }
            BLoading.init()?.setWarnning(bloading, false)

            val size = t.data?.rows?.size ?: 0
            if (size > 0) {
                // Inserts at the current end. For example, 10 items already shown and 6 received
                // gives notifyItemRangeInserted(10, 6).
                val positionStart = sameAsCityproductionOnVLayoutAdapter?.itemCount ?: 0
                sameAsCityProductions.addAll(t.data?.rows!!)
                sameAsCityproductionOnVLayoutAdapter?.notifyItemRangeInserted(positionStart, size)
                // Passes the server total. An empty page instead passes the current list size as
                // the total with a load count of 0.
                loadFinishOnSameAsCity(t.data?.total?.toInt() ?: 0, t.data?.rows?.size ?: 0)
            } else {
                loadFinishOnSameAsCity(sameAsCityProductions.size, t.data?.rows?.size ?: 0)
            }
        }
    }

    /**
     * 加载同城作品失败
     */
    override fun _onFailure(message: String, isNetWorkError: Boolean) {
        // The city footer offers a retry that calls loadData. A full-page warning appears only
        // when no city items are shown, and its reload repeats the refresh reset.
        WidgetLoadMore.init(context!!)?.loadFail(sameAsCityLoadMoreViewHolder, object : View.OnClickListener {
            override fun onClick(view: View?) {
                loadData()
            }
        })
        if ((sameAsCityproductionOnVLayoutAdapter?.itemCount ?: 0) <= 0) {
            BLoading.init()?.setWarnning(bloading, BasisWidgetLoading.Status.WARNNING_BTN, com.zalrelin.contact.time.R.drawable.base_warnning_net, message, false, object : BasisWidgetLoading.OnReloadClickListener() {
                override fun onReload(view: View) {
                    isAddRecommand = false
                    initPage()
                    initCurrentPageCount()
                    initCurrentAllLoadCount()
                    reqNum = ""
                    onObtaninTourist(SPUtils.getCityOnLoc(this@IndexSameCityProductionsFragment.context!!))
                }
            })
        }
    }


    /**
     * 获取推荐作品
     */
    protected fun getRecommandProductions() {
        // Requests recommendations by tourist uid, with the page number taken from pagePlus().
        ApiReq.connOnKotlin(context)
                ?.getIndexProjectLists(SPUtils.getTouristUID(context!!), "", pagePlus())
                ?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(object : BaseObserver<NFBasisMeasureListContainer<ProjectAllocation>>(context) {
                    override fun isShowLoading(): Boolean {
                        return false
                    }

                    override fun onComplete() {
                        super.onComplete()
                        // Ends the refresh animation whether the request succeeded or failed.
                        viewRefresh(refreshLayout)
                    }

                    override fun onSuccees(t: NFBasisModel<NFBasisMeasureListContainer<ProjectAllocation>>) {
                        if (t.data?.rows != null) {
                            val isFirstPage = isFirstPage()
                            if (isFirstPage) {
                                recommandProductions.clear()
                                recommandProductionOnVLayoutAdapter?.notifyDataSetChanged()
                                if (recommandAdapters != null) {
                                    if ((recommandAdapters?.size ?: 0) > 0) {
                                        delegateAdapter?.removeAdapters(recommandAdapters)
                                    }
                                }
                                // The label, grid and footer are appended only when the first
                                // recommendation page has rows, so an empty result adds no
                                // recommendation section.
                                val size = t.data?.rows?.size ?: 0
                                if(size>0){
                                    addRecommandAdapterView()
                                }
                            }

                            val size = t.data?.rows?.size ?: 0
                            if (size > 0) {
                                val positionStart = recommandProductionOnVLayoutAdapter?.itemCount ?: 0
                                recommandProductions.addAll(t.data?.rows!!)
                                recommandProductionOnVLayoutAdapter?.notifyItemRangeInserted(positionStart, size)
                            }
                            // Runs for empty pages too, so the footer still leaves its loading
                            // state.
                            loadFinishOnRecommand(t.data?.rows?.size ?: 0)
                        }
                    }

                    override fun onFailure(message: String, isNetWorkError: Boolean) {
                        viewRefresh(refreshLayout, false)
                        // Reverses the pagePlus() used for this request before any retry.
                        pageDecrease()
                        // The retry footer is offered only when some recommended items are already
                        // shown. Otherwise the failure leaves the footer unchanged.
                        if ((recommandProductionOnVLayoutAdapter?.itemCount ?: 0) > 0) {
                            WidgetLoadMore.init(this@IndexSameCityProductionsFragment.context!!)?.loadFail(entiretyLoadMoreViewHolder, object : View.OnClickListener {
                                override fun onClick(view: View?) {
                                    loadData()
                                }
                            })
                        }
                    }
                })
    }


    /**
     * 加载同城作品成功
     */
    protected fun loadFinishOnSameAsCity(total: Int, loadCount: Int) {
        // While more city pages remain, the city footer stays ready to load. Once city paging is
        // finished, the footer shows the few-works notice. If recommendations have not started
        // yet, it resets the page counters and requests the first recommendation page.
        loadComplete(total, loadCount)
        if (!isLoadFinish()) {
            WidgetLoadMore.init(activity!!)?.loadInit(sameAsCityLoadMoreViewHolder)
        } else {
            WidgetLoadMore.init(activity!!)?.loadFinishDefine(sameAsCityLoadMoreViewHolder, com.zalrelin.contact.time.R.drawable.fm_loading_warnning_same_as_city, getString(com.zalrelin.contact.time.R.string.app_few_production_same_as_city))
            if (!isAddRecommand) {
                initPage()
                initCurrentPageCount()
                getRecommandProductions()
            }
        }
    }

    /**
     * 获取推荐作品成功
     */
    protected fun loadFinishOnRecommand( loadCount: Int) {
        // Unlike the city phase, this uses the single-argument loadComplete and hasNextPage to
        // decide the footer state.
        loadComplete(loadCount)
        if (hasNextPage()) {
            WidgetLoadMore.init(activity!!)?.loadInit(entiretyLoadMoreViewHolder)
        } else {
            WidgetLoadMore.init(activity!!)?.loadFinish(entiretyLoadMoreViewHolder)
        }
    }

    /**
     * Must contain the bloading, refreshLayout and recyclerView ids that findView looks up.
     */
    override fun getLayoutId(): Int {
        return com.zalrelin.contact.time.R.layout.base_list_none_titlebar
    }

    //配置参数
    companion object {
        //==========控制参数
        private val SAME_AS_PRODUCTION_LAYOUT = true
        /**
         * These switches, together with SAME_AS_PRODUCTION_LAYOUT, decide which sections get
         * built. If the city grid is switched off, its adapter stays null and the null-safe notify
         * calls on it are skipped.
         */
        private val SAME_AS_PRODUCTION_STATUS_LAYOUT = true
        private val RECOMMAND_LABEL_LAYOUT = true
        private val RECOMMAND_PRODUCTION_LAYOUT = true
        private val LOAD_MORE_LAYOUT = true
    }

}
