/*
 * Shows the seller's order list with the same pull-to-refresh setup as the buyer list, but puts
 * the adapter in seller mode. getUid and getReqType give the shared AbstractOrderFragment logic
 * the user id and the seller role code. Apart from that mode and role code, the two screens behave
 * the same.
 */
package com.ixvinix.orders.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.util.BARouter
import com.base.app.widget.BasisWidgetLoading
import com.ixvinix.orders.R
import com.ixvinix.orders.WidgetOrderControllerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.aldenex.lib.utils.LibDevice
import com.aldenex.lib.utils.RecycleViewDivider

import kotlin.jvm.JvmField

@Route(path = "/order/fragment/sellerOrderFragment")
class OrderSellerFragment : AbstractOrderFragment() {
    /**用户 ID**/
    @Autowired(name = "person_uid")
    @JvmField
    var userId: String? = null

    /**
     * If injection found no person_uid, this returns an empty string rather than null.
     */
    override fun getUid(): String = userId ?: ""

    override fun getLayoutId(): Int {
        return R.layout.base_list_none_titlebar
    }

    override fun findView() {
        super.findView()
        // userId is filled only by this injection, so getUid returns an empty string before it
        // runs.
        BARouter.inject(this)
        // Nullable casts let a missing view leave its field null. The following ?. calls then skip
        // it.
        listParent = findId(R.id.list_parent) as LinearLayout?
        bloading = findId(R.id.bloading) as BasisWidgetLoading?
        refreshLayout = findId(R.id.refreshLayout) as SmartRefreshLayout?
        recyclerView = findId(R.id.recyclerView) as RecyclerView?
    }

    override fun initViewOnKotlin() {
        super.initViewOnKotlin()
        listParent?.setBackgroundColor(resources.getColor(R.color.white))
        refreshLayout?.setBackgroundColor(resources.getColor(R.color.background))
        bloading?.setBackground(R.color.white)
        // Rows are separated by 10dp, converted to pixels, in the background colour. With a
        // density of 3 that gives a 30px gap.
        recyclerView?.addItemDecoration(RecycleViewDivider(context, LinearLayoutManager.VERTICAL, LibDevice.dp2px(context, 10f), resources.getColor(R.color.background)))
        initAdapter()
        // This must follow initAdapter. If treasureAdapter is still null, the safe call drops the
        // seller mode without any error.
        treasureAdapter?.setUserType(WidgetOrderControllerView.UserType.SELLS)
    }

    override fun initDataOnKotlin() {
        super.initDataOnKotlin()
        // This triggers a refresh automatically, so the first page loads on open.
        refreshLayout?.autoRefresh()
    }

    override fun loadData() {
        super.loadData()
        // Seller orders are requested after the parent's loadData work completes.
        onLoadOrder()
    }

    /**
     * 记录当前请求状态
     *      0: 买家
     *      1: 卖家
     */
    override fun getReqType(): String = "1"

}
