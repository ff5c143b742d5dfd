/*
 * Shows a user's Alipay accounts in a swipeable list, where they can pick one, delete one or open
 * the add screen, and reloads the list from the server on pull-to-refresh. initView builds the
 * views and the adapter over the shared aliAccounts list, and initData starts the first refresh,
 * which calls onLoadAlipayAccounts. The chosen account is saved per userId through WalletSPUtils.
 * Loading, picking and deleting each post a "wallet_selected_alipay_account" event on EventBus so
 * listeners learn the current account. A "wallet_add_alipay_account" string event triggers a
 * reload.
 */
package com.ixvinix.wallet.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.activity.BasisLoadingActivity
import com.base.app.util.BDialogAlertExistBtn
import com.base.app.util.BLoading
import com.base.app.util.BToast
import com.base.app.widget.BasisWidgetLoading
import com.ixvinix.wallet.R
import com.ixvinix.wallet.adapter.WalletAlipayAccountAdapter
import com.ixvinix.wallet.entity.WalletAlipayAccount
import com.ixvinix.wallet.http.WalletApiReq
import com.ixvinix.wallet.sharedperf.WalletSPUtils
import com.dravovio.shougong.util.kotlin.WalletEventBundle
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.aldenex.lib.sliding.widget.SlidingItemMenuOnRecyclerView
import org.greenrobot.eventbus.EventBus

@Route(path = "/wallet/activity/AlipayAccount")
class WalletAlipayAccountActivity : BasisLoadingActivity() {

    override fun getLayoutId(): Int {
        return R.layout.base_list_include_titlebar
    }

    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var recyclerView: RecyclerView

    /**
     * Filled from the "user_id" extra by the ARouter inject call in initView, and stays empty if
     * that extra is absent. It keys both the server requests and the saved selection.
     */
    @Autowired(name = "user_id")
    @JvmField
    var userId: String = ""
    /**
     * The adapter holds this same list, so it is changed in place with clear, addAll and removeAt
     * rather than reassigned.
     */
    private var aliAccounts: ArrayList<WalletAlipayAccount> = arrayListOf()
    private var aliAccountsAdapter: WalletAlipayAccountAdapter? = null
    lateinit var bloading: BasisWidgetLoading

    override fun initView() {
        // This must run before userId is used, including by the first load that initData starts.
        ARouter.getInstance().inject(this)
        setBaseTitle(getString(R.string.wallet_selected_alipay_account))
        refreshLayout = findViewById<View>(R.id.refreshLayout) as SmartRefreshLayout
        recyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView
        bloading = findViewById<View>(R.id.bloading) as BasisWidgetLoading

        refreshLayout.setBackgroundColor(resources.getColor(R.color.base_style_bg))
        recyclerView.addOnItemTouchListener(SlidingItemMenuOnRecyclerView.OnSwipeItemTouchListener(this))
        recyclerView.layoutManager = LinearLayoutManager(this)
        aliAccountsAdapter = WalletAlipayAccountAdapter(this, aliAccounts)
        recyclerView.adapter = aliAccountsAdapter
        aliAccountsAdapter?.mOnViewClickListener = object : WalletAlipayAccountAdapter.OnViewClickListener {
            override fun onViewClick(view: View?, position: Int) {
                // A position outside the current list is ignored, so a stale click after the list
                // shrank does nothing.
                if (aliAccounts.size > position) {
                    // Leaves exactly one item selected: clicking position 2 of 4 sets items 0, 1
                    // and 3 to false and item 2 to true.
                    for (i in 0 until aliAccounts.size) {
                        aliAccounts[i].isSelected = i == position
                    }
                    aliAccountsAdapter?.notifyDataSetChanged()
                    // The choice is saved before the event is posted, so a listener that reads
                    // WalletSPUtils sees the new account.
                    WalletSPUtils.saveAlipayAccountSelected(this@WalletAlipayAccountActivity, userId, aliAccounts[position].account)

                    val bundle = Intent()
                    bundle.putExtra("wallet_select_aliaccount", aliAccounts[position].account)
                    val event = WalletEventBundle("wallet_selected_alipay_account", bundle)
                    EventBus.getDefault().post(event)
                    // Picking an account closes the screen, and the result reaches other screens
                    // only through the EventBus post above.
                    finish()
                }
            }

            override fun onViewDelete(view: View?, position: Int) {
                onDeleteAlipayAccount(position)
            }

            override fun onViewAdd(view: View?, position: Int) {
                ARouter.getInstance()
                    .build("/wallet/activity/AddAlipayAccount")
                    .withString("user_id", userId)
                    .navigation()
            }

        }
        // Each refresh, including the autoRefresh from initData, reloads the whole list from the
        // server.
        refreshLayout.setOnRefreshListener { onLoadAlipayAccounts() }
    }

    override fun initData() {
        refreshLayout.autoRefresh()
    }

    /**
     * 加载支付宝账号
     */
    private fun onLoadAlipayAccounts() {
        // If connOnKotlin returns null, the safe-call chain skips the rest and no request is sent.
        WalletApiReq.connOnKotlin(this)
            ?.onLoadAlipayAccount(userId)
            ?.compose(SchedulerProvider.applySchedulers())
            ?.subscribe(object : BaseObserver<ArrayList<WalletAlipayAccount>>(this) {
                override fun onSuccees(t: NFBasisModel<ArrayList<WalletAlipayAccount>>) {
                    // Hides the loading or warning overlay before the data is shown.
                    BLoading.init()?.setWarnning(bloading, false)
                    if (t.data != null) {
                        // Marks the item whose account equals the saved one. With saved "b" in [a,
                        // b, c], index 1 is marked. If nothing matches, index 0 is marked, so the
                        // first account becomes selected.
                        for (i in 0 until t.data!!.size) {
                            t.data?.get(i)?.apply {
                                isSelected = getPositionBySelectAccount(t.data!!) == i
                            }
                        }

                        // New data replaces the old entirely, while a null data field leaves the
                        // previous list as it was.
                        aliAccounts.clear()
                        aliAccounts.addAll(t.data!!)
                        aliAccountsAdapter?.notifyDataSetChanged()

                        // This holds for any non-empty list, because the index is 0 or a matching
                        // index below size. An empty response posts nothing and keeps the old
                        // saved value.
                        if (t.data!!.size > getPositionBySelectAccount(t.data!!)) {
                            // Writes back the resolved choice, so falling back to the first
                            // account also makes it the saved selection.
                            WalletSPUtils.saveAlipayAccountSelected(
                                this@WalletAlipayAccountActivity,
                                userId,
                                aliAccounts[getPositionBySelectAccount(t.data!!)].account
                            )

                            val bundle = Intent()
                            bundle.putExtra(
                                "wallet_select_aliaccount", aliAccounts[getPositionBySelectAccount(
                                    t.data!!
                                )].account
                            )
                            val event = WalletEventBundle("wallet_selected_alipay_account", bundle)
                            EventBus.getDefault().post(event)
                        }
                    }
                }

                // Loading feedback comes from the refresh header and the bloading widget, not from
                // the observer's own indicator.
                override fun isShowLoading(): Boolean {
                    return false
                }

                override fun onFailure(message: String, isNetWorkError: Boolean) {
                    viewRefresh(refreshLayout, false)
                    // The full-screen warning with a reload button appears only when the list is
                    // empty. If rows are already shown, they stay and the failure message is not
                    // displayed.
                    if ((aliAccountsAdapter?.itemCount ?: 0) <= 0) BLoading.init()?.setWarnning(
                        bloading,
                        BasisWidgetLoading.Status.WARNNING_BTN,
                        R.drawable.base_warnning_empty,
                        message,
                        false,
                        object : BasisWidgetLoading.OnReloadClickListener() {
                            override fun onReload(view: View) {
                                onLoadAlipayAccounts()
                            }
                        })
                }

                override fun onComplete() {
                    super.onComplete()
                    // Stops the refresh indicator once the request stream completes.
                    viewRefresh(refreshLayout)
                }
            })
    }

    /**
     * 获取已选账号position
     */
    private fun getPositionBySelectAccount(aliAccounts: ArrayList<WalletAlipayAccount>): Int {
        // Reads the saved account up to three times for each item. A null or empty saved value
        // never matches, so the loop falls through to 0.
        for (i in 0 until aliAccounts.size) {
            if (WalletSPUtils.getAlipayAccountSelected(
                    this,
                    userId
                ) != null && !TextUtils.isEmpty(
                    WalletSPUtils.getAlipayAccountSelected(
                        this,
                        userId
                    )
                )
                && aliAccounts[i].account == WalletSPUtils.getAlipayAccountSelected(this, userId)
            ) return i
        }
        // The fallback is 0 even for an empty list, so callers must check the size before
        // indexing, as the load code does.
        return 0
    }

    private fun onDeleteAlipayAccount(position: Int) {
        // Nothing is deleted until the user confirms with the right button, and the left button
        // does nothing.
        BDialogAlertExistBtn.getAlertDialog(this)
            ?.shows()
            ?.setMessage(getString(R.string.wallet_delete_account_yet))
            ?.setAlertClickListener(object : BDialogAlertExistBtn.AlertClickListener {
                override fun alertLeft() {
                }

                override fun alertRight() {
                    // Captures the item now, so it can be found again by equality after the
                    // response, even if positions have shifted.
                    val account = aliAccounts[position]
                    WalletApiReq.connOnKotlin(this@WalletAlipayAccountActivity)
                        ?.onDeleteAlipayAccount(userId, account.id)
                        ?.compose(SchedulerProvider.applySchedulers())
                        ?.subscribe(object : BaseObserver<String>(this@WalletAlipayAccountActivity) {
                            override fun onSuccees(t: NFBasisModel<String>) {
                                // Compared case-sensitively; the saved selection is cleared only
                                // when the deleted account was the selected one.
                                if (WalletSPUtils.getAlipayAccountSelected(this@WalletAlipayAccountActivity, userId).equals(account.account, false)) {
                                    WalletSPUtils.clearAlipayAccountSelected(this@WalletAlipayAccountActivity, userId)
                                }
                                // Looks up the captured object instead of reusing position,
                                // because the list may have been reloaded in the meantime. An
                                // index of -1 means the item is already gone, so nothing is
                                // removed.
                                val index = aliAccounts.indexOf(account)
                                if (index >= 0) {
                                    aliAccounts.removeAt(index)
                                    aliAccountsAdapter?.notifyItemRemoved(index)
                                }
                                // Rebinds all remaining rows so that any position-dependent
                                // binding in the adapter matches the shifted indices.
                                aliAccountsAdapter?.notifyItemRangeChanged(0, aliAccounts.size)
                                BToast.show(this@WalletAlipayAccountActivity, R.string.wallet_delete_account)
                                // Posts an empty Intent with no account extra, so listeners learn
                                // that the selection may have changed.
                                EventBus.getDefault().post(WalletEventBundle("wallet_selected_alipay_account", Intent()))
                            }

                            override fun onFailure(message: String, isNetWorkError: Boolean) {
                                BToast.show(this@WalletAlipayAccountActivity, message, false)
                            }
                        })
                }
            })
    }

    override fun onEventMainThread(event: Any) {
        super.onEventMainThread(event)
        // Raised after an account is added elsewhere, and the reload picks up the new entry.
        if (event is String && event == "wallet_add_alipay_account") onLoadAlipayAccounts()
    }

}
