/*
 * Shows the list of circle groups that one user has joined, inside a fragment opened through
 * ARouter. The user id arrives as the "person_uid" route argument and is injected in findView.
 * getUid and getReqType supply the values the base class reads for its requests. lazyLoad starts
 * loading by triggering the refresh layout. When the page belongs to the signed-in user, each item
 * offers a "more" dialog whose first option calls exitCircleGroup. A successful exit shows a
 * toast, broadcasts a refresh event, removes the item, and shows the empty-state warning once
 * nothing is left.
 */
package com.zalrelin.contact.time.fragment.mine

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.callback.InterfacesCallback
import com.base.app.util.BARouter
import com.base.app.util.BDialogMultiSelect
import com.base.app.util.BLoading
import com.base.app.util.BToast
import com.base.app.widget.BasisWidgetLoading
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.adapter.CircleGroupOnMypageAdapter
import com.zalrelin.contact.time.impl.MarketCircleReqImpl
import com.zalrelin.contact.time.util.AccountUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus
import java.util.Arrays

@Route(path = "/mine/fragment/joinedCircleGroupFragment")
class SomeoneJoinedCircleGroupFragment: AbstractCircleGroupReqFragment() {

    /**
     * Set by the generated Autowired class from the "person_uid" argument during BARouter.inject
     * in findView, and null until then.
     */
    @JvmField
    @Autowired(name = "person_uid")
    var userId: String? = null
    /**
     * One instance serves every exit request, and each exitCircleGroup call replaces its callback.
     */
    private var circleGroupReqImpl: MarketCircleReqImpl? = MarketCircleReqImpl()

    override fun getLayoutId(): Int {
        return R.layout.base_list_none_titlebar
    }

    /**
     * A missing uid becomes "", because this override must return a non-null String.
     */
    override fun getUid(): String {
        return userId?:""
    }

    override fun getReqType(): String {
        return "0"
    }

    override fun findView() {
        super.findView()
        // Injection runs here so userId is filled before later code compares it with the signed-in
        // user's id.
        BARouter.inject(this)
        listParent = findId(R.id.list_parent) as LinearLayout
        // These three ids come from the shared base layout's R class, while list_parent comes from
        // the app's own R.
        bloading = findId(com.base.app.R.id.bloading) as BasisWidgetLoading
        refreshLayout = findId(com.base.app.R.id.refreshLayout) as SmartRefreshLayout
        recyclerView = findId(com.base.app.R.id.recyclerView) as RecyclerView
    }

    override fun initViewOnKotlin() {
        super.initViewOnKotlin()
        listParent?.setBackgroundColor(resources.getColor(R.color.white))
        refreshLayout?.setBackgroundColor(resources.getColor(R.color.white))
        bloading?.setBackground(R.color.white)
        // Must run before the adapter calls below, or circleGroupAdapter is still null and the ?.
        // calls do nothing.
        initAdapter()
        // The "more" action is only offered on the current user's own page
        circleGroupAdapter?.setShowMore(TextUtils.equals(AccountUtils.getUser()?.id, userId))
        circleGroupAdapter?.setOnViewClickedListener(object : CircleGroupOnMypageAdapter.OnViewClickedListener {
            // cursor is the adapter position of the tapped item and is passed unchanged to
            // exitCircleGroup.
            override fun onClickedMore(view: View, cursor: Int) {
                val alertDialog = BDialogMultiSelect.getAlertDialog(context!!)
                alertDialog.setSelectTexts(Arrays.asList("退出圈群", "取消")).shows()
                alertDialog.setOnMultiClickListener(object : BDialogMultiSelect.OnMultiClickListener {
                            override fun onSelected(position: Int) {
                                // Only index 0, the first of the two texts, acts; index 1 does
                                // nothing.
                                if (position == 0) {
                                    exitCircleGroup(cursor)
                                }
                            }
                        })
            }

            override fun onViewClicked(view: View, position: Int) {

            }

        })
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // The list load begins through the refresh layout's auto refresh, not through a direct
        // request.
        refreshLayout?.autoRefresh()
    }

    /**
     * position must be a valid index into circleGroups, or the lookup throws.
     */
    fun exitCircleGroup(position: Int){
        // The item is captured before the request so that the success callback removes this same
        // object without looking up the position again.
        val circleGroup = circleGroups[position]
        // "" is sent when there is no signed-in user or no xuCircleId, and the last argument is
        // always "".
        circleGroupReqImpl?.onExitCircleGroup(context!!, AccountUtils.getUser()?.id?:"", circleGroups[position]?.xuCircleId?:"", "")
        circleGroupReqImpl?.setExitCircleGroupCallback(object: InterfacesCallback<String>() {
            override fun _onNext(data: String?) {
                super._onNext(data)
                BToast.show(context!!, getString(R.string.app_exit_circle_group_success))
                // The string event lets subscribers elsewhere reload their circle group data.
                EventBus.getDefault().post("circle_group_refresh")
                circleGroupAdapter?.remove(circleGroup)
                // For example, removing the only item leaves itemCount 0, which shows the empty
                // warning with its drawable and text; otherwise the warning is hidden.
                if ((circleGroupAdapter?.itemCount?:0) > 0)
                    BLoading.init()?.setWarnning(bloading, false)
                else
                    BLoading.init()?.setWarnning(bloading, BasisWidgetLoading.Status.WARNNING,
                                        R.drawable.base_warnning_empty, getString(R.string.app_empty_circle_group), null)
            }

            override fun _onError(message: String) {
                super._onError(message)
                // On failure only the message is shown and the list stays unchanged.
                BToast.show(context!!, message, false)
            }
        })
    }

}
