/*
 * Loads a user's circle groups page by page into a refreshable list, and subclasses configure it
 * through getUid and getReqType. initAdapter wires up the adapter, the tail-loading scroll
 * listener and pull-to-refresh. loadData, a pull and a retry each compare getUid() with the
 * signed-in account id to choose between the own-user request and the other-user request. Both
 * requests send their callbacks to shared handlers: __onSuccees fills or replaces the rows,
 * __onFailure steps the page back and offers a reload, and __onComplete ends the refresh.
 * initAdapter reads the view fields, so they must be assigned before it is called.
 */
package com.zalrelin.contact.time.fragment.mine

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import com.base.app.fragment.BasisLoadingFragment
import com.base.app.util.BLoading
import com.base.app.widget.BasisWidgetLoading
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.adapter.CircleGroupOnMypageAdapter
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.model.CircleGroup
import com.zalrelin.contact.time.util.AccountUtils
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisMeasureListContainer
import com.network.fraemwork.model.NFBasisModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.aldenex.lib.recyclerview.tail.utils.RecyclerViewStateUtils

/**
 * Subclasses assign the view fields and override getUid and getReqType, while the paging and
 * loading helpers it calls come from BasisLoadingFragment.
 */
abstract class AbstractCircleGroupReqFragment : BasisLoadingFragment() {

    protected var refreshLayout: SmartRefreshLayout? = null
    protected var listParent: LinearLayout? = null
    protected var bloading: BasisWidgetLoading? = null
    protected var recyclerView: RecyclerView? = null
    protected var circleGroupAdapter: CircleGroupOnMypageAdapter? = null
    protected var circleGroups: ArrayList<CircleGroup> = arrayListOf()

    fun initAdapter() {
        // context!! throws if the fragment is not attached, so this must run while a context is
        // available.
        circleGroupAdapter = CircleGroupOnMypageAdapter(context!!, R.layout.item_circle_group_on_mypage, circleGroups)
        var layoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = layoutManager

        setRefreshViewLayout(refreshLayout)//刷新列表
        setRecyclerview(recyclerView)
        initRecyclerViewTailAdapter(circleGroupAdapter)
        RecyclerViewStateUtils.canLoading(activity, recyclerView)
        recyclerView?.addOnScrollListener(mOnScrollListener)
        refreshLayout?.apply {
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    // A pull resets paging before the request, so __onSuccees sees the first page
                    // and clears the old rows instead of appending to them.
                    initPage()
                    initCurrentAllLoadCount()
                    if (TextUtils.equals(getUid(), AccountUtils.user?.id)) {
                        onLoadMyCircleGroup()
                    } else {
                        onLoadOtherUserCircleGroup()
                    }
                }
            })
        }
    }

    protected open fun getUid(): String {
        return ""
    }

    /**
     * Sent as the type argument of both list requests; it is "1" unless a subclass overrides it.
     */
    protected open fun getReqType(): String {
        return "1"
    }

    override fun loadData() {
        super.loadData()

        if (TextUtils.equals(getUid(), AccountUtils.user?.id)) {
            onLoadMyCircleGroup()
        } else {
            onLoadOtherUserCircleGroup()
        }
    }

    fun onLoadMyCircleGroup() {
        // pagePlus() supplies the page argument for this request; if the call fails, __onFailure
        // calls pageDecrease() to undo it.
        ApiReq.connOnKotlin(context)
            ?.onCircleGroupListByMe(getUid(), getReqType(), pagePlus())
            ?.compose(SchedulerProvider.applySchedulers())
            ?.subscribe(object : BaseObserver<NFBasisMeasureListContainer<CircleGroup>>(context) {
                override fun onComplete() {
                    super.onComplete()
                    __onComplete()
                }

                override fun onSuccees(t: NFBasisModel<NFBasisMeasureListContainer<CircleGroup>>) {
                    __onSuccees(t)
                }

                override fun onFailure(message: String, isNetWorkError: Boolean) {
                    __onFailure(message, isNetWorkError)
                }

                override fun isShowLoading(): Boolean {
                    return false
                }
            })
    }

    fun onLoadOtherUserCircleGroup() {
        // Unlike the own-user request, this one also sends the signed-in id, or an empty string
        // when no user is signed in.
        ApiReq.connOnKotlin(context)
            ?.onCircleGroupListByOtherUser(getUid(), AccountUtils.user?.id ?: "", getReqType(), pagePlus())
            ?.compose(SchedulerProvider.applySchedulers())
            ?.subscribe(object : BaseObserver<NFBasisMeasureListContainer<CircleGroup>>(context) {
                override fun onComplete() {
                    super.onComplete()
                    __onComplete()
                }

                override fun onSuccees(t: NFBasisModel<NFBasisMeasureListContainer<CircleGroup>>) {
                    __onSuccees(t)
                }

                override fun onFailure(message: String, isNetWorkError: Boolean) {
                    __onFailure(message, isNetWorkError)
                }

                override fun isShowLoading(): Boolean {
                    return false
                }
            })
    }

    /**
     * Called only from onComplete, so the failure path has to stop the refresh indicator itself.
     */
    fun __onComplete() {
        viewRefresh(refreshLayout)
        setLoadData()
    }

    fun __onSuccees(t: NFBasisModel<NFBasisMeasureListContainer<CircleGroup>>) {
        // When rows is null, the adapter and the load counters stay as they were, but the empty
        // check below still runs on the current item count.
        if (t.data?.rows != null) {
            if (isFirstPage()) {
                circleGroupAdapter?.clear()
            }
            circleGroupAdapter?.addAll(t.data?.rows!!)
            // For example, a total of 25 with 10 rows on this page calls loadComplete(25, 10); a
            // missing total counts as 0.
            loadComplete(
                t.data?.total?.toInt() ?: 0,
                t.data?.rows?.size ?: 0
            )
        }

        // Hides the warning when any row is shown, otherwise shows the empty-list message.
        if (circleGroupAdapter?.itemCount ?: 0 > 0) {
            BLoading.init()?.setWarnning(bloading, false)
        } else {
            BLoading.init()?.setWarnning(
                bloading,
                BasisWidgetLoading.Status.WARNNING,
                R.drawable.base_warnning_empty,
                getString(R.string.app_empty_circle_group),
                null
            )
        }
    }

    fun __onFailure(message: String, isNetWorkError: Boolean) {
        // Passes false to viewRefresh and calls loadError and pageDecrease, so the next request
        // reuses the failed page number.
        viewRefresh(refreshLayout, false)
        loadError()
        pageDecrease()
        // If rows are already on screen, the error leaves them visible and shows no warning; only
        // an empty list gets the retry button.
        if (circleGroupAdapter?.itemCount ?: 0 <= 0) {
            BLoading.init()?.setWarnning(
                bloading,
                BasisWidgetLoading.Status.WARNNING_BTN,
                R.drawable.base_warnning_net,
                message,
                false,
                object : BasisWidgetLoading.OnReloadClickListener() {
                    // Retry follows the same path as a pull: it resets paging, then chooses the
                    // request by comparing the uid with the signed-in id.
                    override fun onReload(view: View) {
                        initPage()
                        initCurrentAllLoadCount()

                        if (TextUtils.equals(getUid(), AccountUtils.user?.id)) {
                            onLoadMyCircleGroup()
                        } else {
                            onLoadOtherUserCircleGroup()
                        }
                    }
                })
        }
    }
}
