/*
 * Base for screens that list mutually attending users in pages, with pull-to-refresh and
 * load-more. A subclass must assign refreshLayout, recyclerView and bloading before calling
 * initAdapter, and may override uid and loadType to choose which list is requested. Each list
 * load, and each attend or cancel, first installs a new callback on attentionReqImpl and then
 * sends its request, so only the latest callback handles the reply. A successful attend or cancel,
 * a pull-to-refresh and an "attention" event all reload from the first page.
 */
package com.zalrelin.contact.time.activity.mine

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.base.app.activity.BasisLoadingActivity
import com.base.app.callback.InterfacesCallback
import com.base.app.util.BLoading
import com.base.app.util.BToast
import com.base.app.widget.BasisWidgetLoading
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.adapter.AttentionEachInfoAdapter
import com.zalrelin.contact.time.impl.AttentionReqImpl
import com.zalrelin.contact.time.model.UserAttention
import com.zalrelin.contact.time.util.AccountUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.aldenex.lib.recyclerview.tail.utils.RecyclerViewStateUtils

/**
 * Fuction:互相关注人,可复用抽象类
 */
abstract class AbstractAttentionEachActivity : BasisLoadingActivity() {
    protected var refreshLayout: SmartRefreshLayout? = null
    protected var recyclerView: RecyclerView? = null
    protected var bloading: BasisWidgetLoading? = null
    protected var attentionEachAdapter: AttentionEachInfoAdapter? = null
    protected var attentionReqImpl = AttentionReqImpl()
    protected var attentionEachs: ArrayList<UserAttention> = ArrayList()
    /**
     * Empty by default; it and loadType are sent unchanged in every list request.
     */
    open val uid: String? get() = ""
    open val loadType: String get() = "0"

    /**
     * 初始化互相关注adapter
     */
    fun initAdapter() {
        attentionEachAdapter = AttentionEachInfoAdapter(this, R.layout.item_user_message, attentionEachs)
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView?.layoutManager = linearLayoutManager
        setRefreshViewLayout(refreshLayout)
        setRecyclerview(recyclerView)
        initRecyclerViewTailAdapter(attentionEachAdapter!!)
        RecyclerViewStateUtils.canLoading(this, recyclerView)
        recyclerView?.addOnScrollListener(mOnScrollListener)
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            // Paging and load counts are reset before loading, so the first page comes back and
            // replaces the current rows.
            override fun onRefresh(it: RefreshLayout) {
                initPage()
                initCurrentAllLoadCount()
                onLoadAttentionEach()
            }
        })
    }


    /**
     * 加载互相关注列表
     */
    fun onLoadAttentionEach() {
        attentionReqImpl.setAttentionListCallback(object : InterfacesCallback<ArrayList<UserAttention>>() {
            // No blocking loading indicator is shown for list loads; progress shows through the
            // refresh view, and state through bloading.
            override fun _showLoading(): Boolean {
                return false
            }

            override fun _onComplete() {
                super._onComplete()
                viewRefresh(refreshLayout)
            }

            // Null data leaves the rows unchanged but still updates the warning; on the first page
            // old rows are cleared before appending, and loadComplete receives the page size.
            override fun _onNext(data: ArrayList<UserAttention>?) {
                super._onNext(data)
                if (data != null) {
                    if (isFirstPage())
                        attentionEachAdapter?.clear()
                    attentionEachAdapter?.addAll(data)
                    loadComplete(data.size)
                }

                // A null adapter counts as zero items, so the empty-list warning appears; one or
                // more rows hide it.
                if (attentionEachAdapter?.itemCount ?: 0 > 0) {
                    BLoading.init()?.setWarnning(bloading, false)
                } else {
                    BLoading.init()?.setWarnning(bloading, BasisWidgetLoading.Status.WARNNING, R.drawable.base_warnning_net,
                            getString(R.string.app_empty_attention), null)
                }
            }

            override fun _onError(message: String) {
                super._onError(message)
                viewRefresh(refreshLayout, false)
                loadError()
                pageDecrease()
                // The retry warning appears only when no rows are listed; otherwise the error just
                // stops the refresh and calls loadError.
                if (attentionEachAdapter?.itemCount ?: 0 <= 0) {
                    BLoading.init()?.setWarnning(bloading, BasisWidgetLoading.Status.WARNNING_BTN, R.drawable.base_warnning_net, message, false, object : BasisWidgetLoading.OnReloadClickListener() {
                        override fun onReload(view: View) {
                            initPage()
                            initCurrentPageCount()
                            onLoadAttentionEach()
                        }
                    })
                }
            }
        })
        // With no signed-in user or a null uid, an empty string is sent in its place.
        attentionReqImpl.onAttentionListByEachOther(this, AccountUtils.getUser()?.id ?: "", uid
                ?: "", loadType, pagePlus())
    }

    /**
     *加关取关某人
     */
    protected fun attention(position: Int, isAttention: Boolean) {
        // This check blocks attending oneself; TextUtils.equals treats two null ids as equal, so
        // that case is blocked too.
        if (!TextUtils.equals(AccountUtils.getUser()?.id, attentionEachs.get(position)?.id)) {
            attentionCallback(position, isAttention)
            // isAttention true sends 1 and false sends 0; the callback was installed on the line
            // before, so it is ready when the reply arrives.
            attentionReqImpl.onAttention(this, AccountUtils.getUser()?.id ?: "", attentionEachs.get(position)?.id
                    ?: "", if (isAttention) 1 else 0)
        } else {
            BToast.show(this, getString(R.string.app_attention_self_error), false)
        }
    }

    /**
     * 加关取关的回调
     */
    private fun attentionCallback(position: Int, isAttention: Boolean) {
        attentionReqImpl.setAttentionReqCallback(object : InterfacesCallback<String>() {
            // Unlike the list load, this shows a loading indicator while the request runs.
            override fun _showLoading() = true

            override fun _onNext(data: String?) {
                super._onNext(data)
                _onAttentionNext(data, position, isAttention)

            }

            override fun _onError(message: String) {
                super._onError(message)
                _onAttentionError(message)
            }
        })
    }

    open fun _onAttentionNext(data: String?, position: Int, isAttention: Boolean) {
        BToast.show(this, if (isAttention) getString(R.string.app_each_other_attention_success) else getString(R.string.app_each_other_unattention_success))
        initPage()
        initCurrentAllLoadCount()
        onLoadAttentionEach()
    }

    open fun _onAttentionError(message: String) {
        BToast.show(this, message)
    }

    /**
     * Only an event equal to the string "attention" reloads from the first page; every other event
     * goes only to the superclass.
     */
    override fun onEventMainThread(event: Any) {
        super.onEventMainThread(event)
        if (event is String && event.equals("attention")) {
            initPage()
            initCurrentAllLoadCount()
            onLoadAttentionEach()
        }
    }
}
