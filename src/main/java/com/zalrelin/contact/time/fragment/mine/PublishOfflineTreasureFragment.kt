/*
 * Shows a user's published treasures with the adapter in offline mode, offering put-on-sale and
 * delete actions per row. The base class owns the list, adapter, views and treasureReqImpl. This
 * class supplies the uid and request type "0", binds the views in findView and configures the
 * adapter in initViewOnKotlin. lazyLoad starts a refresh, and loadData fetches through
 * onLoadTreasure. A successful action updates the list and posts "treasure_operator" on EventBus.
 */
package com.zalrelin.contact.time.fragment.mine

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.callback.InterfacesCallback
import com.base.app.util.BARouter
import com.base.app.util.BDialogAlertExistBtn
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

@Route(path = "/mine/fragment/publishedTreasureOfline")
class PublishOfflineTreasureFragment : AbstractPublishedTreasureReqFragment() {

    /**
     * Set from the "person_uid" argument by BARouter.inject in findView. Null means the list
     * belongs to the logged-in user.
     */
    @JvmField
    @Autowired(name = "person_uid")
    var userId: String? = null

    /**
     * Falls back to the logged-in user's id, then to an empty string when nobody is logged in.
     */
    override fun getUid(): String {
        return (userId ?: AccountUtils.getUser()?.id) ?: ""
    }

    override fun getReqType(): String = "0"

    override fun getLayoutId(): Int {
        return R.layout.base_list_none_titlebar
    }

    override fun findView() {
        super.findView()
        BARouter.inject(this)

        // Assigns the base class's view fields; each id must exist in base_list_none_titlebar, or
        // the cast fails.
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

        // Each row gets a 10 dp gap drawn in the background colour, converted to pixels for the
        // device.
        recyclerView?.addItemDecoration(RecycleViewDivider(context, RecyclerView.VERTICAL, LibDevice.dp2px(context, 10f), resources.getColor(R.color.background)))
        initAdapter()
        // These settings need treasureAdapter to have been created by initAdapter; while it is
        // null the calls are skipped.
        treasureAdapter?.isOnline = false
        treasureAdapter?.setProductionMediaListType("8")
        treasureAdapter?.setOnViewClickListener(object : WidgetPublishedTreasureControllerMerge.OnViewClickListener() {
            override fun onPutaway(view: View?, position: Int) {
                super.onPutaway(view, position)
                onPutawayTreasure(position)
            }

            override fun onDelete(view: View?, position: Int) {
                super.onDelete(view, position)
                // Deletion waits for confirmation: the left button does nothing, and the right one
                // deletes the item at the clicked position.
                val alertDialog = BDialogAlertExistBtn.getAlertDialog(context!!)
                alertDialog.shows()
                alertDialog.setMessage("宝贝删除后将无法恢复，\n是否继续?")
                alertDialog.setLeft("取消")
                alertDialog.setRight("确定")
                alertDialog.setAlertClickListener(object : BDialogAlertExistBtn.AlertClickListener {
                    override fun alertLeft() {

                    }

                    override fun alertRight() {
                        onDeleteTreasure(position)

                    }

                })
            }
        })
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // The list is filled by the refresh layout's automatic refresh, not by a direct call to
        // load.
        refreshLayout?.autoRefresh()
    }

    override fun loadData() {
        super.loadData()
        onLoadTreasure()
    }

    /**
     * position picks the item at click time. On success that item's row is removed, and
     * "treasure_operator" is posted so subscribers can reload.
     */
    private fun onPutawayTreasure(position: Int) {
        // Captured before the request so the success handler acts on this object rather than on
        // whatever sits at position later.
        val treasure = treasures[position]
        // The acting user id always comes from the logged-in account, even when person_uid names
        // someone else.
        treasureReqImpl.onOperatorTreasure(context!!, AccountUtils.getUser()?.id
                ?: "", "1", treasures[position]?.id ?: "")
        // Each tap replaces the previous operatorTreasureCallback on the shared treasureReqImpl.
        treasureReqImpl.operatorTreasureCallback = object : InterfacesCallback<String>() {
            override fun _onNext(data: String?) {
                super._onNext(data)
                treasureAdapter?.remove(treasure)
                BToast.show(context!!, getString(R.string.app_person_treasure_online_success))
                EventBus.getDefault().post("treasure_operator")
            }

            override fun _onError(error: String) {
                super._onError(error)
                // On failure the server's message is shown and the list is left unchanged.
                BToast.show(context!!, error, false)
            }

        }
    }

    /**
     * Same flow as putting on sale: remove the item's row, wherever it is now, then post
     * "treasure_operator".
     */
    private fun onDeleteTreasure(position: Int) {
        val treasure = treasures[position]
        treasureReqImpl.onDeleteTreasure(context!!, AccountUtils.getUser()?.id
                ?: "", treasures[position]?.id ?: "")
        // This uses deleteTreasureCallback, kept apart from the put-on-sale callback, so the two
        // actions do not overwrite each other's handler.
        treasureReqImpl.deleteTreasureCallback = object : InterfacesCallback<String>() {
            override fun _onNext(data: String?) {
                super._onNext(data)
                treasureAdapter?.remove(treasure)
                BToast.show(context!!, getString(R.string.app_person_treasure_delete_success))
                EventBus.getDefault().post("treasure_operator")
            }

            override fun _onError(error: String) {
                super._onError(error)
                BToast.show(context!!, error, false)
            }

        }
    }
}
