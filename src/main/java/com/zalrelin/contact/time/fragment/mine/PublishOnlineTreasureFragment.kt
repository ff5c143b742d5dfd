/*
 * Lists the user's items on sale in a refreshable list with 10dp gaps, and lets each row be edited
 * or taken off sale. findView injects the routed uid and binds the list views the base class uses.
 * initViewOnKotlin styles those views and sets up the adapter. lazyLoad starts a refresh, and
 * loadData hands the request to the base onLoadTreasure.
 */
package com.zalrelin.contact.time.fragment.mine

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.callback.InterfacesCallback
import com.base.app.util.BARouter
import com.base.app.util.BToast
import com.base.app.widget.BasisWidgetLoading
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.util.AccountUtils
import com.zalrelin.contact.time.widget.WidgetPublishedTreasureControllerMerge
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.aldenex.lib.utils.LibDevice
import com.aldenex.lib.utils.RecycleViewDivider

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.EventBus

/**
 * Tab 1 of PublishedTreasureActivity: the items on sale (request type "1", the base default).
 */
@Route(path = "/mine/fragment/publishedTreasureOnline")
class PublishOnlineTreasureFragment : AbstractPublishedTreasureReqFragment() {

    /**
     * Null when the route gave no "person_uid".
     */
    @JvmField
    @Autowired(name = "person_uid")
    var userId: String? = null

    // The routed person's list, else the logged-in user's, else "".
    override fun getUid(): String {
        return (userId ?: AccountUtils.getUser()?.id) ?: ""
    }

    override fun getLayoutId(): Int {
        return R.layout.base_list_none_titlebar
    }

    override fun findView() {
        super.findView()
        // Must run before uid is read.
        BARouter.inject(this)

        // Each cast throws if the id is absent from the layout.
        listParent = findId(R.id.list_parent) as LinearLayout
        bloading = findId(com.base.app.R.id.bloading) as BasisWidgetLoading
        refreshLayout = findId(com.base.app.R.id.refreshLayout) as SmartRefreshLayout
        recyclerView = findId(com.base.app.R.id.recyclerView) as RecyclerView
    }

    override fun initViewOnKotlin() {
        super.initViewOnKotlin()
        listParent?.setBackgroundColor(resources.getColor(R.color.white))
        refreshLayout?.setBackgroundColor(resources.getColor(R.color.background))
        bloading?.setBackground(R.color.white)

        // The divider uses the background colour and is 10dp, converted to pixels, between rows.
        recyclerView?.addItemDecoration(RecycleViewDivider(context, RecyclerView.VERTICAL, LibDevice.dp2px(context, 10f), resources.getColor(R.color.background)))
        // initAdapter must create treasureAdapter before the settings below, which are skipped
        // while it is null.
        initAdapter()
        // Online rows open the production detail feed.
        treasureAdapter?.isOnline = true
        treasureAdapter?.setProductionMediaListType("8")
        treasureAdapter?.setOnViewClickListener(object : WidgetPublishedTreasureControllerMerge.OnViewClickListener() {
            override fun onSoldout(view: View?, position: Int) {
                super.onSoldout(view, position)
                onSoldoutTreasure(position)
            }

            // The publish screen's edit mode reads the item from "production_detail".
            override fun onEdit(v: View?, position: Int) {
                super.onEdit(v, position)
                // The row's item is handed over as a Serializable under that key.
                BARouter.build("/publish/activity/publishMultimedia")
                        .withSerializable("production_detail", treasures[position])
                        .navigation()
            }
        })
    }

    override fun lazyLoad() {
        super.lazyLoad()
        refreshLayout?.autoRefresh()
    }

    override fun loadData() {
        super.loadData()
        onLoadTreasure()
    }

    /**
     * Takes the item off sale (type "0", the counterpart of putting on sale with "1"); on success
     * the row goes and "treasure_operator" makes the offline tab reload.
     */
    private fun onSoldoutTreasure(position: Int) {
        // The item is taken before the request, so the removal on success targets that object even
        // if the list has changed by then.
        val treasure = treasures[position]
        // A logged-out user is sent as "", and an item with no id as "".
        treasureReqImpl.onOperatorTreasure(context!!, AccountUtils.getUser()?.id
                ?: "", "0", treasures[position]?.id ?: "")
        treasureReqImpl.operatorTreasureCallback = object : InterfacesCallback<String>() {
            override fun _onNext(data: String?) {
                super._onNext(data)
                // Removal is by object, not by position, and happens on success only.
                treasureAdapter?.remove(treasure)
                EventBus.getDefault().post("treasure_operator")
            }

            override fun _onError(error: String) {
                super._onError(error)
                // On failure the row stays and the error is shown.
                BToast.show(context!!, error, false)
            }
        }
    }
}
