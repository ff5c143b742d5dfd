/*
 * Shows the paged reward records of one production, chosen by the id and type passed in the launch
 * route. initView injects those arguments, builds the list, and ties pull-to-refresh to a reload
 * from the first page; initData starts that refresh. loadRewardRecord sends a page request through
 * the shared impl. It also installs a callback that replaces or extends the list, reports paging
 * counts, and switches between the empty view and the error view.
 */
package com.ixvinix.wallet.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.activity.BasisLoadingActivity
import com.base.app.callback.InterfacesCallback
import com.base.app.util.BLoading
import com.base.app.widget.BasisWidgetLoading
import com.ixvinix.wallet.R
import com.ixvinix.wallet.adapter.WalletRewardAdapter
import com.ixvinix.wallet.entity.WalletRewardRecord
import com.ixvinix.wallet.impl.WalletProductionRewardRecordImpl
import com.network.fraemwork.model.NFBasisMeasureListContainer
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.aldenex.lib.recyclerview.tail.utils.RecyclerViewStateUtils
import kotlin.jvm.JvmField

@Route(path = "/wallet/activity/ProductionRewardRecord")
class WalletProductionRewardRecordActivity : BasisLoadingActivity() {
    lateinit var recyclerView: RecyclerView
    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var bloading: BasisWidgetLoading
    internal var rewardAdapter: WalletRewardAdapter? = null
    @Autowired(name = "user_id")
    @JvmField
    var userId = ""
    @Autowired(name = "wallet_production_id")
    @JvmField
    var productionId = ""
    @Autowired(name = "wallet_production_type")
    @JvmField
    var productionType = ""
    /**
     * This is the backing list handed to the adapter at 54; later changes in this file go through
     * the adapter, not this list.
     */
    private val rewards = ArrayList<WalletRewardRecord>()
    private val productionRewardRecordImpl = WalletProductionRewardRecordImpl()

    override fun getLayoutId(): Int {
        return R.layout.base_list_include_titlebar
    }

    override fun initView() {
        // This must run before any load, because loadRewardRecord reads productionId and
        // productionType from the injected fields.
        ARouter.getInstance().inject(this)
        setBaseTitle(getString(R.string.wallet_fund_detail))
        refreshLayout = findViewById<View>(R.id.refreshLayout) as SmartRefreshLayout
        recyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView
        bloading = findViewById<View>(R.id.bloading) as BasisWidgetLoading
        recyclerView.layoutManager = LinearLayoutManager(this)
        rewardAdapter = WalletRewardAdapter(this, R.layout.wallet_item_reward_record, rewards)
        setRefreshViewLayout(refreshLayout!!)
        setRecyclerview(recyclerView!!)
        initRecyclerViewTailAdapter(rewardAdapter!!)
        RecyclerViewStateUtils.canLoading(this, recyclerView!!)
        recyclerView.addOnScrollListener(mOnScrollListener)
        // Pull-to-refresh restarts paging from the first page
        refreshLayout!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                initPage()
                initCurrentAllLoadCount()
                loadRewardRecord()
            }
        })
    }

    override fun initData() {
        // This triggers the listener set at 61, so the first load also resets paging before
        // fetching.
        refreshLayout!!.autoRefresh()
    }

    override fun loadData() {
        super.loadData()
        // This fetches a further page without resetting paging, unlike the refresh listener.
        loadRewardRecord()
    }

    internal fun loadRewardRecord() {
        // pagePlus() supplies the page argument, and the error branch calls pageDecrease to step
        // paging back.
        productionRewardRecordImpl.onLoadProductionRewardRecord(this, productionId, productionType, pagePlus())
        // Each call hands the shared impl a new callback object for this request.
        productionRewardRecordImpl.setProductionRewardRecordCallback(object : InterfacesCallback<NFBasisMeasureListContainer<WalletRewardRecord>>() {
            override fun _onComplete() {
                super._onComplete()
                viewRefresh(refreshLayout)
            }

            override fun _onNext(t: NFBasisMeasureListContainer<WalletRewardRecord>?) {
                super._onNext(t)
                // A null result or null rows leaves the list unchanged, but the empty check below
                // still runs.
                if (t != null && t.rows != null) {
                    // Clearing on the first page makes a refresh replace the list instead of
                    // appending the same rows again.
                    if (isFirstPage()) {
                        rewardAdapter?.clear()
                    }
                    rewardAdapter?.addAll(t.rows!!)
                    // This reports the server total and this page's row count, for example 25 and
                    // 10.
                    loadComplete(t.total.toInt(), (t.rows?.size ?: 0))
                }
                // Hide the warning when there are records, otherwise show the empty state
                if ((rewardAdapter?.itemCount ?: 0) > 0) {
                    BLoading.init()?.setWarnning(bloading, false)
                } else {
                    BLoading.init()?.setWarnning(bloading, BasisWidgetLoading.Status.WARNNING, R.drawable.base_warnning_empty, getString(R.string.wallet_empty_reward_record), null)
                }
            }

            override fun _onError(message: String) {
                super._onError(message)
                // Passing false marks the refresh as failed, unlike the success path at 84.
                viewRefresh(refreshLayout!!, false)
                pageDecrease()
                loadError()
                // With nothing shown yet, offer a reload button on the error view
                if ((rewardAdapter?.itemCount ?: 0) <= 0) {
                    BLoading.init()?.setWarnning(bloading, BasisWidgetLoading.Status.WARNNING_BTN, R.drawable.base_warnning_net, message, false, object : BasisWidgetLoading.OnReloadClickListener() {
                        override fun onReload(view: View) {
                            initPage()
                            initCurrentAllLoadCount()
                            loadRewardRecord()
                        }
                    })
                }
            }

            // Returning false means this callback asks for no loading display of its own.
            override fun _showLoading(): Boolean {
                return false
            }
        })
    }
}
