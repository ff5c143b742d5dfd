/*
 * Shows, as a routed fragment, the circle groups of request type 1 for the person whose uid
 * arrives in the person_uid argument. findView injects that argument and looks up the list views.
 * initViewOnKotlin then paints the backgrounds white and calls initAdapter. lazyLoad finally
 * triggers the first refresh.
 */
package com.zalrelin.contact.time.fragment.mine

import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.util.BARouter
import com.base.app.widget.BasisWidgetLoading
import com.zalrelin.contact.time.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import kotlin.jvm.JvmField

@Route(path = "/mine/fragment/createdCircleGroupFragment")
class SomeoneCreatedCircleGroupFragment : AbstractCircleGroupReqFragment() {

    @JvmField
    @Autowired(name = "person_uid")
    var userId : String? = null

    override fun getReqType(): String {
        return "1"
    }

    /**
     * A missing person_uid argument yields an empty uid rather than null.
     */
    override fun getUid(): String {
        return userId ?: ""
    }

    override fun getLayoutId(): Int {
        return R.layout.base_list_none_titlebar
    }

    override fun findView() {
        super.findView()
        // Injection must run before any request reads getUid, otherwise userId is still null.
        BARouter.inject(this)
        listParent = findId(R.id.list_parent) as LinearLayout?
        bloading = findId(com.base.app.R.id.bloading) as BasisWidgetLoading?
        refreshLayout = findId(com.base.app.R.id.refreshLayout) as SmartRefreshLayout?
        recyclerView = findId(com.base.app.R.id.recyclerView) as RecyclerView?
    }

    override fun initViewOnKotlin() {
        super.initViewOnKotlin()
        listParent?.setBackgroundColor(resources.getColor(R.color.white))
        refreshLayout?.setBackgroundColor(resources.getColor(R.color.white))
        bloading?.setBackground(R.color.white)
        initAdapter()
    }

    override fun lazyLoad() {
        super.lazyLoad()
        refreshLayout?.autoRefresh()
    }

}
