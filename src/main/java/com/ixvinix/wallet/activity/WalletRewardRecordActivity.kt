/*
 * Shows a paged, pull-to-refresh list of wallet reward records for the user named by the "user_id"
 * route extra. initView injects that extra, then wires the refresh layout, recycler view and
 * adapter into the base class's paging helpers. initData starts the first refresh. Each refresh
 * resets the paging state and calls loadRewardRecord, which the loadData override also calls.
 * Results reach the shared rewards list through the adapter, and an empty list or a failed first
 * load shows a warning view instead.
 */
package com.ixvinix.wallet.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.activity.BasisLoadingActivity
import com.base.app.util.BLoading
import com.base.app.widget.BasisWidgetLoading
import com.ixvinix.wallet.R
import com.ixvinix.wallet.adapter.WalletRewardAdapter
import com.ixvinix.wallet.entity.WalletRewardRecord
import com.ixvinix.wallet.http.WalletApiReq
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisMeasureListContainer
import com.network.fraemwork.model.NFBasisModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.aldenex.lib.recyclerview.tail.utils.RecyclerViewStateUtils

@Route(path = "/wallet/activity/fundDetail")
class WalletRewardRecordActivity : BasisLoadingActivity() {
    @Autowired(name = "user_id")
    @JvmField
    var userId: String = ""
    /**
     * This is the backing list given to the adapter in initView, and rows are added and cleared
     * through the adapter rather than directly.
     */
    private val rewards = java.util.ArrayList<WalletRewardRecord>()

    override fun getLayoutId(): Int {
        return R.layout.base_list_include_titlebar
    }

    override fun initView() {
        // This must run before any request reads userId, since it fills userId from the intent;
        // the refresh started in initData depends on it.
        ARouter.getInstance().inject(this)
        setBaseTitle(getString(R.string.wallet_fund_detail))
        refreshLayout = findViewById(R.id.refreshLayout)
        recyclerView = findViewById(R.id.recyclerView)
        bloading = findViewById(R.id.bloading)
        recyclerView.layoutManager = LinearLayoutManager(this)
        rewardAdapter = WalletRewardAdapter(this, R.layout.wallet_item_reward_record, rewards)
        setRefreshViewLayout(refreshLayout)
        setRecyclerview(recyclerView)
        initRecyclerViewTailAdapter(rewardAdapter)
        RecyclerViewStateUtils.canLoading(this, recyclerView)
        recyclerView.addOnScrollListener(mOnScrollListener)
        // A refresh restarts from the first page by resetting the page and loaded-count state
        // before the request, so onSuccees takes the isFirstPage branch and clears old rows.
        refreshLayout.setOnRefreshListener {
            initPage()
            initCurrentAllLoadCount()
            loadRewardRecord()
        }
    }

    override fun initData() {
        refreshLayout.autoRefresh()
    }

    override fun loadData() {
        super.loadData()
        loadRewardRecord()
    }

    private fun loadRewardRecord() {
        // pagePlus() advances the page before the request, and onFailure steps it back with
        // pageDecrease so a retry asks for the same page. If connOnKotlin returns null, the whole
        // chain is skipped and nothing is shown.
        WalletApiReq.connOnKotlin(this)?.onLoadWalletRewardRecord(userId, pagePlus())
                ?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(object : BaseObserver<NFBasisMeasureListContainer<WalletRewardRecord>>(this) {

                    override fun onSuccees(t: NFBasisModel<NFBasisMeasureListContainer<WalletRewardRecord>>) {
                        // A response without rows leaves the list unchanged but still reaches the
                        // empty or non-empty check below.
                        t.data?.rows?.let {
                            if (isFirstPage()) {
                                rewardAdapter?.clear()
                            }
                            rewardAdapter?.addAll(t.data!!.rows!!)
                            // total arrives as a string, and a missing total counts as 0; for
                            // example, total "25" with 10 rows passes 25 and 10 to loadComplete.
                            loadComplete(Integer.parseInt(t.data?.total ?: "0"), t.data?.rows?.size ?: 0)
                        }

                        // The warning depends only on the adapter's count after this page, so an
                        // empty later page does not hide rows that are already shown.
                        if (rewardAdapter?.itemCount ?: 0 > 0) {
                            BLoading.init()?.setWarnning(bloading, false)
                        } else {
                            BLoading.init()?.setWarnning(bloading, BasisWidgetLoading.Status.WARNNING, R.drawable.base_warnning_empty, this@WalletRewardRecordActivity.getString(R.string.wallet_empty_reward_record), null)
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        // This stops the refresh indicator after a successful stream, while the
                        // failure path stops it in onFailure.
                        viewRefresh(refreshLayout)
                    }

                    override fun onFailure(message: String, isNetWorkError: Boolean) {
                        viewRefresh(refreshLayout, false)
                        pageDecrease()
                        loadError()
                        // The retry warning only replaces an empty list; when rows are already
                        // shown, the failure is left to loadError.
                        if ((rewardAdapter?.itemCount ?: 0) <= 0) {
                            BLoading.init()?.setWarnning(bloading, BasisWidgetLoading.Status.WARNNING_BTN, R.drawable.base_warnning_net, message, false, object : BasisWidgetLoading.OnReloadClickListener() {
                                override fun onReload(v: View) {
                                    initPage()
                                    initCurrentAllLoadCount()
                                    // Retrying resets the paging state just as a pull-to-refresh
                                    // does.
                                    loadRewardRecord()
                                }
                            })
                        }
                    }

                    // Returning false suppresses the observer's own loading display, so progress
                    // is shown only by the refresh layout.
                    override fun isShowLoading(): Boolean {
                        return false
                    }
                })
    }

    lateinit var bloading: BasisWidgetLoading
    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var recyclerView: RecyclerView
    /**
     * The adapter is created in initView and is nullable, so the callbacks reach it with safe
     * calls.
     */
    private var rewardAdapter: WalletRewardAdapter? = null
}
