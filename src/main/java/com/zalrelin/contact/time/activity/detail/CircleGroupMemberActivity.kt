/*
 * Lists the members of one circle group in a paged, pull-to-refresh list and lets members be
 * kicked out when targetUserId is the signed-in user. initView fills the route fields through
 * BARouter.inject. initData calls autoRefresh, whose listener resets paging and calls
 * loadCircleGroupMembers. Each response fills the adapter and switches the BasisWidgetLoading
 * between the list and an empty-state or retry warning. A kick-out goes through
 * MarketCircleReqImpl, then removes that member locally and posts an EventBus refresh string.
 */
package com.zalrelin.contact.time.activity.detail

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.R
import com.base.app.activity.BasisLoadingActivity
import com.base.app.callback.InterfacesCallback
import com.base.app.model.UserInfo
import com.base.app.util.BARouter
import com.base.app.util.BDialogMultiSelect
import com.base.app.util.BLoading
import com.base.app.util.BToast
import com.base.app.widget.BasisWidgetLoading
import com.zalrelin.contact.time.adapter.CircleGroupMemberAdapter
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.impl.MarketCircleReqImpl
import com.zalrelin.contact.time.util.AccountUtils
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisMeasureListContainer
import com.network.fraemwork.model.NFBasisModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.aldenex.lib.recyclerview.tail.utils.RecyclerViewStateUtils
import org.greenrobot.eventbus.EventBus

@Route(path = "/mine/activity/circleGroupMembers")
class CircleGroupMemberActivity : BasisLoadingActivity() {

    /**
     * Given to the adapter at construction. kickoutCircleGroup reads from it by the position the
     * adapter reports.
     */
    private val members = ArrayList<UserInfo>()
    /**
     * Set from the route extra of the same name. It is null when the extra is absent, and is then
     * sent to requests as an empty string.
     */
    @JvmField
    @Autowired(name = "circle_group_id")
    var circleGroupId: String? = null
    @JvmField
    @Autowired(name = "circle_group_name")
    var circleGroupName: String? = null
    /**
     * Compared with the signed-in user's id to decide whether the per-member more action is shown.
     * It is also passed to the kick-out request.
     */
    @JvmField
    @Autowired(name = "target_user_id")
    var targetUserId:String? = null
    internal var memberAdapter: CircleGroupMemberAdapter? = null
    protected var refreshLayout: SmartRefreshLayout? = null
    protected var recyclerView: RecyclerView? = null
    protected var bloading: BasisWidgetLoading? = null

    override fun getLayoutId(): Int {
        return com.zalrelin.contact.time.R.layout.base_list_include_titlebar
    }

    override fun findView() {
        super.findView()
        bloading = findId(R.id.bloading) as BasisWidgetLoading
        refreshLayout = findId(R.id.refreshLayout) as SmartRefreshLayout
        recyclerView = findId(R.id.recyclerView) as RecyclerView
    }

    override fun initView() {
        // Must run first, because the title and the show-more check below read the injected
        // fields.
        BARouter.inject(this)
        setBaseTitle(circleGroupName ?: getString(com.zalrelin.contact.time.R.string.app_circle_group_member))
        memberAdapter = CircleGroupMemberAdapter(this, com.zalrelin.contact.time.R.layout.item_circle_group_on_mypage, members)
        val manager = LinearLayoutManager(this)
        recyclerView?.layoutManager = manager

        setRefreshViewLayout(refreshLayout)
        setRecyclerview(recyclerView)
        initRecyclerViewTailAdapter(memberAdapter)
        RecyclerViewStateUtils.canLoading(this, recyclerView)
        recyclerView?.addOnScrollListener(mOnScrollListener)

        // A pull or autoRefresh resets the paging state with initPage and initCurrentAllLoadCount
        // before fetching, so the load starts over.
        refreshLayout?.setOnRefreshListener {
            initPage()
            initCurrentAllLoadCount()
            loadCircleGroupMembers()
        }
        memberAdapter?.setShowMore(TextUtils.equals(targetUserId,AccountUtils.getUser()?.id))
        memberAdapter?.setOnViewClickedListener(object :CircleGroupMemberAdapter.OnViewClickedListener{
            // cursor is the tapped member's position. Only option 0 ("kick out of circle group")
            // acts; choosing "cancel" does nothing here.
            override fun onClickedMore(view: View, cursor: Int) {
                val alertDialog = BDialogMultiSelect.getAlertDialog(this@CircleGroupMemberActivity)
                alertDialog.setSelectTexts(listOf("踢出圈群", "取消"))
                        .shows()
                alertDialog.setOnMultiClickListener(object :BDialogMultiSelect.OnMultiClickListener{
                            override fun onSelected(position: Int) {
                                if (position == 0){
                                    kickoutCircleGroup(cursor)
                                }
                            }

                        })
            }
            override fun onViewClicked(view: View, position: Int) {
            }
        })
    }

    override fun initData() {
        refreshLayout?.autoRefresh()
    }

    internal fun loadCircleGroupMembers() {
        val kotlin = ApiReq.connOnKotlin(this)
        // Missing user or group ids are sent as empty strings. pagePlus supplies the page to
        // fetch, and onFailure calls pageDecrease to step it back.
        kotlin?.onCircleGroupMembers(AccountUtils.getUser()?.id ?: "", circleGroupId
                ?: "", pagePlus())
                ?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(object : BaseObserver<NFBasisMeasureListContainer<UserInfo>>(this) {

                    // Returning false keeps the base observer from showing its own loading
                    // indicator during list loads.
                    override fun isShowLoading(): Boolean {
                        return false
                    }

                    override fun onSuccees(t: NFBasisModel<NFBasisMeasureListContainer<UserInfo>>) {
                        if (t.data?.rows != null) {
                            // On the first page the old rows are cleared, so a refresh replaces
                            // the list instead of appending. loadComplete receives the total and
                            // the count just received, for example total 25 and 10 rows.
                            if (isFirstPage()) {
                                memberAdapter?.clear()
                            }
                            memberAdapter?.addAll(t.data?.rows!!)
                            loadComplete(t.data?.total?.toInt() ?: 0, t.data?.rows?.size ?: 0)
                        }

                        // Decides by what the adapter holds, not by this page alone. A later empty
                        // page keeps the list, while an empty first page shows the empty-group
                        // warning.
                        if ((memberAdapter?.itemCount ?: 0) > 0) {
                            BLoading.init()?.setWarnning(bloading, false)
                        } else {
                            BLoading.init()?.setWarnning(bloading,
                                    BasisWidgetLoading.Status.WARNNING, com.zalrelin.contact.time.R.drawable.base_warnning_net
                                    , getString(com.zalrelin.contact.time.R.string.app_empty_circle_group_member), null)
                        }
                    }

                    override fun onFailure(message: String, isNetWorkError: Boolean) {

                        // Stops the refresh header, reports the error through loadError and steps
                        // the page back, so the same page is asked for again.
                        viewRefresh(refreshLayout, false)
                        loadError()
                        pageDecrease()
                        // The retry warning replaces the list only when no rows are shown yet.
                        if ((memberAdapter?.itemCount ?: 0) <= 0) {
                            BLoading.init()?.setWarnning(bloading,
                                    BasisWidgetLoading.Status.WARNNING_BTN, com.zalrelin.contact.time.R.drawable.base_warnning_net
                                    , message, false, object : BasisWidgetLoading.OnReloadClickListener() {
                                // Retry repeats the refresh path: reset paging, then load again.
                                override fun onReload(view: View) {
                                    initPage()
                                    initCurrentAllLoadCount()
                                    loadCircleGroupMembers()
                                }
                            })
                        }

                    }

                    override fun onComplete() {
                        super.onComplete()
                        viewRefresh(refreshLayout)

                    }

                })
    }

    private val circleGroupReqImpl = MarketCircleReqImpl()

    internal fun kickoutCircleGroup(position:Int){
        // The member object is captured now, so the success callback removes that exact object
        // even if positions change before the response arrives.
        val member = members[position]
        circleGroupReqImpl.onExitCircleGroup(this,members[position].id?:"",circleGroupId?:"",targetUserId?:"")
        circleGroupReqImpl.setExitCircleGroupCallback(object : InterfacesCallback<String>(){
            override fun _onNext(data: String?) {
                super._onNext(data)
                BToast.show(this@CircleGroupMemberActivity,getString(com.zalrelin.contact.time.R.string.app_kick_out_circle_group_success))
                // Posts the plain string "circle_group_refresh" on the default EventBus for any
                // subscriber that reloads group data on it.
                EventBus.getDefault().post("circle_group_refresh")
                memberAdapter?.remove(member)
                // Same list or empty-warning switch as after loading, so removing the last member
                // shows the empty state.
                if ((memberAdapter?.itemCount ?: 0) > 0) {
                    BLoading.init()?.setWarnning(bloading, false)
                } else {
                    BLoading.init()?.setWarnning(bloading,
                            BasisWidgetLoading.Status.WARNNING, com.zalrelin.contact.time.R.drawable.base_warnning_net
                            , getString(com.zalrelin.contact.time.R.string.app_empty_circle_group_member), null)
                }
            }

            override fun _onError(message: String) {
                super._onError(message)
                BToast.show(this@CircleGroupMemberActivity,message,false)
            }
        })
    }

}
