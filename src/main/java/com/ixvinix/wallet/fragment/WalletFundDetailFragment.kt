/*
 * Shows one paged list of wallet fund records for a single record kind, taken from the "Type" int
 * argument. The first fetch happens lazily through an auto-refresh. Pull-to-refresh and the
 * warning's reload button reset the page state and call getFundDetail, while loadData also calls
 * it. getFundDetail asks for the next page for the stored user and fills the shared mFundDetails
 * list through the adapter. It then switches the loading widget between the list, an empty notice
 * and a network warning with a retry button. Page values come from pagePlus when a request is
 * built, and pageDecrease is called when a request fails.
 */
package com.ixvinix.wallet.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.fragment.BasisLoadingFragment
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BARouter
import com.base.app.util.BLoading
import com.base.app.widget.BasisWidgetLoading
import com.ixvinix.wallet.R
import com.ixvinix.wallet.adapter.WalletFundDetailAdapter
import com.ixvinix.wallet.entity.WalletFundDetail
import com.ixvinix.wallet.http.WalletApiReq
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisMeasureListContainer
import com.network.fraemwork.model.NFBasisModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.aldenex.lib.recyclerview.tail.utils.RecyclerViewStateUtils

@Route(path = "/wallet/fragment/fundsDetailFragment")
class WalletFundDetailFragment : BasisLoadingFragment() {

    /**
     * Sent to the server as a string, so a Type of 1 becomes "1".
     */
    private var mType = 0
    private var mAdapter: WalletFundDetailAdapter? = null
    private val mFundDetails = ArrayList<WalletFundDetail>()
    protected var listParent:LinearLayout?=null
    protected var bloading:BasisWidgetLoading?=null
    protected var refreshLayout: SmartRefreshLayout? = null
    protected var recyclerView: RecyclerView? = null

    /**
     * String codes for record kinds; they line up with mType.toString(), so a Type of 2 gives "2",
     * the WITHDRAWAL code.
     */
    class Type {
        companion object {
            const val EXPANDITURE = "0"     // 支出
            const val REVENCE = "1"         // 收入
            const val WITHDRAWAL = "2"      // 提现
            const val REFUND = "3"          // 退款
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.base_list_none_titlebar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was created without arguments; a bundle lacking "Type" yields 0,
        // which is sent as "0", the EXPANDITURE code.
        mType = arguments!!.getInt("Type")
    }

    override fun findView() {
        super.findView()
        BARouter.inject(this)
        // The casts throw ClassCastException if the layout's views change type.
        listParent = findId(R.id.list_parent) as LinearLayout
        bloading = findId(R.id.bloading) as BasisWidgetLoading
        refreshLayout = findId(R.id.refreshLayout) as SmartRefreshLayout
        recyclerView = findId(R.id.recyclerView) as RecyclerView
    }

    override fun initViewOnKotlin() {
        super.initViewOnKotlin()
        setRefreshViewLayout(refreshLayout)
        recyclerView?.setLayoutManager(LinearLayoutManager(mActivity))
        // The adapter is built over mFundDetails, so its clear and addAll calls below change this
        // same list.
        mAdapter = WalletFundDetailAdapter(getContext()!!, R.layout.wallet_item_fund_detail, mFundDetails)
        setRecyclerview(recyclerView)
        initRecyclerViewTailAdapter(mAdapter)
        RecyclerViewStateUtils.canLoading(activity, recyclerView)
        recyclerView?.addOnScrollListener(mOnScrollListener)
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting the page state before fetching makes the refresh replace the list
                // instead of appending to it.
                initPage()
                initCurrentPageCount()
                getFundDetail()
            }
        })
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // autoRefresh fires the refresh listener above, so the first load follows the same
        // reset-then-fetch path as a manual pull.
        refreshLayout?.autoRefresh()
    }

    override fun loadData() {
        super.loadData()
        getFundDetail()
    }

    private fun getFundDetail() {
        // When no stored user exists, the request carries an empty user id.
        val observable = WalletApiReq.connOnKotlin(getContext())?.getFundDetail(BSPUtils.getUser(getContext()!!)?.id
                ?: "", mType.toString(), pagePlus())
                ?.compose(SchedulerProvider.applySchedulers())

        observable?.subscribe(object : BaseObserver<NFBasisMeasureListContainer<WalletFundDetail>>(getContext()) {
            override fun onComplete() {
                super.onComplete()
                setLoadData()
                viewRefresh(refreshLayout)
            }

            override fun isShowLoading(): Boolean {
                return false
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
                // The refresh is ended as unsuccessful and the page is stepped back so the same
                // page is asked for again next time.
                viewRefresh(refreshLayout, false)
                pageDecrease()
                loadError()
                // The warning with a reload button replaces the list only when nothing is loaded
                // yet, so rows from earlier pages stay visible after a later page fails.
                if ((mAdapter?.itemCount ?: 0) <= 0) {
                    BLoading.init()?.setWarnning(bloading, BasisWidgetLoading.Status.WARNNING_BTN, R.drawable.base_warnning_net, message, false, object : BasisWidgetLoading.OnReloadClickListener() {
                        override fun onReload(view: View) {
                            initPage()
                            initCurrentPageCount()
                            getFundDetail()
                        }
                    })
                }
            }

            override fun onSuccees(t: NFBasisModel<NFBasisMeasureListContainer<WalletFundDetail>>) {
                if (t.data?.rows != null) {
                    // Only the first page clears old rows, so a refresh replaces the list while
                    // later pages append to it.
                    if (isFirstPage()) mAdapter?.clear()
                    mAdapter?.addAll(t.data?.rows!!)
                    // The total arrives as a string and is parsed, with null treated as "0"; for
                    // example, a total of "25" with 10 rows returned passes 25 and 10, and a
                    // non-numeric total throws NumberFormatException.
                    loadComplete(Integer.parseInt(t.data?.total ?: "0"), t.data?.rows?.size ?: 0)
                }
                // Any loaded rows hide the warning; an empty result instead shows the empty-record
                // notice, which has no reload action.
                if ((mAdapter?.itemCount ?: 0) > 0) {
                    BLoading.init()?.setWarnning(bloading, false)
                } else {
                    BLoading.init()?.setWarnning(bloading, BasisWidgetLoading.Status.WARNNING, R.drawable.base_warnning_empty, getString(R.string.wallet_empty_business_record), null)
                }
            }
        })
    }
}
