/*
 * Loads paged lists of published treasures into a RecyclerView with pull-to-refresh and tail
 * loading, leaving subclasses to assign the view fields and supply the uid and request type.
 * Refresh, the error reload button and the treasure_operator event all reset the page helpers and
 * call onLoadTreasure. onLoadTreasure installs a fresh callback on the shared request object and
 * then asks for the page given by pagePlus. The callback fills the adapter and switches bloading
 * between hidden, empty and network-warning states.
 */
package com.zalrelin.contact.time.fragment.mine

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.base.app.callback.InterfacesCallback
import com.base.app.fragment.BasisLoadingFragment
import com.base.app.util.BLoading
import com.base.app.widget.BasisWidgetLoading
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.adapter.PublishedTreasureAdapter
import com.zalrelin.contact.time.impl.PublishedTreasureReqImpl
import com.zalrelin.contact.time.model.PublishedTreasure
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.aldenex.lib.recyclerview.tail.utils.RecyclerViewStateUtils

abstract class AbstractPublishedTreasureReqFragment : BasisLoadingFragment(){

    protected var listParent : LinearLayout? = null
    protected var bloading : BasisWidgetLoading? = null
    protected var refreshLayout : SmartRefreshLayout? = null
    protected var recyclerView : RecyclerView? = null

    protected var treasureAdapter : PublishedTreasureAdapter? = null
    protected var treasures : ArrayList<PublishedTreasure> = ArrayList()
    /**
     * One request object serves every page; each onLoadTreasure call replaces its
     * loadTreasureCallback, so only the newest callback gets results.
     */
    protected var treasureReqImpl : PublishedTreasureReqImpl = PublishedTreasureReqImpl()

    /**
     * Subclasses override this and getReqType to pick whose treasures and which kind are
     * requested; both are read on every load.
     */
    protected open fun getUid() : String{
        return ""
    }

    protected open fun getReqType() : String{
        return "1"
    }

    override fun initViewOnKotlin() {
        super.initViewOnKotlin()
        bindEvent()
    }

    fun initAdapter(){
        // The adapter wraps the treasures list itself, and context!! throws if the fragment is
        // detached when this runs.
        treasureAdapter = PublishedTreasureAdapter(context!!,R.layout.item_published_treasure, treasures)
        val layoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = layoutManager
        setRefreshViewLayout(refreshLayout)
        setRecyclerview(recyclerView)
        initRecyclerViewTailAdapter(treasureAdapter)
        RecyclerViewStateUtils.canLoading(activity, recyclerView)
        recyclerView?.addOnScrollListener(mOnScrollListener)
        // The reload button and the treasure_operator event repeat this same reset-then-load
        // sequence.
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                initPage()
                initCurrentPageCount()
                onLoadTreasure()
            }
        })
    }

    /**
     *  加载数据
     */
    fun onLoadTreasure(){
        treasureReqImpl.loadTreasureCallback = object : InterfacesCallback<ArrayList<PublishedTreasure>>(){

            override fun _showLoading(): Boolean {
                return false
            }

            override fun _onComplete() {
                super._onComplete()
                viewRefresh(refreshLayout)
                setLoadData()
            }

            override fun _onError(message: String) {
                super._onError(message)
                viewRefresh(refreshLayout,false)
                loadError()
                pageDecrease()
                // Elvis binds tighter than <=, so a null adapter counts as 0 rows; the retry
                // warning appears only when nothing is shown, e.g. a failed refresh over 10
                // visible rows keeps the list.
                if(treasureAdapter?.getItemCount() ?: 0 <= 0) {
                    BLoading.init()?.setWarnning(bloading,
                            BasisWidgetLoading.Status.WARNNING_BTN,
                            R.drawable.base_warnning_net, message,false,
                            object : BasisWidgetLoading.OnReloadClickListener(){
                                override fun onReload(view: View) {
                                    initPage()
                                    initCurrentPageCount()
                                    onLoadTreasure()
                                }
                            })
                }
            }

            override fun _onNext(data: ArrayList<PublishedTreasure>?) {
                super._onNext(data)
                data?.run {
                    // The first page clears old rows and later pages append, e.g. 10 rows on
                    // screen plus 10 returned leaves 20.
                    if(isFirstPage()) {
                        treasureAdapter?.clear()
                    }
                    treasureAdapter?.addAll(data)
                    loadComplete(data!!.size)
                }
                // This runs even when data is null, so a null or empty result with no rows shown
                // displays the empty-treasure warning.
                if(treasureAdapter?.getItemCount() ?: 0 > 0) {
                    BLoading.init()?.setWarnning(bloading,false)
                } else {
                    BLoading.init()?.setWarnning(bloading,
                            BasisWidgetLoading.Status.WARNNING,
                            R.drawable.base_warnning_empty, getString(R.string.app_empty_treasure), null)
                }
            }
        }
        // Results arrive only through the callback set above, for the page number pagePlus
        // returns.
        treasureReqImpl.onLoadTreasure(context!!,getUid(),getReqType(),pagePlus())
    }

    override fun onEventMainThread(any: Any) {
        super.onEventMainThread(any)
        // Only an event that is exactly the String treasure_operator reloads from the start; any
        // other event goes only to the parent.
        if(any is String && any == "treasure_operator"){
            initPage()
            initCurrentPageCount()
            onLoadTreasure()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with bindEvent in initViewOnKotlin so events stop once the fragment is destroyed.
        unBindEvent()
    }
}
