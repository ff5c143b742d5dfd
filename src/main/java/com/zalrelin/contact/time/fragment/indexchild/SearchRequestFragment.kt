/*
 * Runs a paged search for business projects or for users, depending on the search type a subclass
 * reports, and feeds each result page into the matching list adapter. getSerachTreasureData builds
 * the request and subscribes the generic observer from searchObserver, which clears the adapter on
 * the first page, appends the results and switches the loading widget between content, an
 * empty-result warning and a network warning with a reload button. The stored search text is only
 * used by that reload button, so setSearchText should be called with the current query before
 * searching.
 */
package com.zalrelin.contact.time.fragment.indexchild

import android.support.v7.widget.RecyclerView
import android.view.View
import com.base.app.fragment.BasisLoadingFragment
import com.base.app.model.UserInfo
import com.base.app.util.BLoading
import com.base.app.widget.BasisWidgetLoading
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.adapter.ProjectAllocationAdapter
import com.zalrelin.contact.time.adapter.PublishAddMarketCircleAdapter
import com.zalrelin.contact.time.adapter.SearchUserInfoAdapter
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.model.MarketCircleOnPublish
import com.zalrelin.contact.time.model.ProjectAllocation
import com.zalrelin.contact.time.util.AccountUtils
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.aldenex.lib.utils.StringUtil
import io.reactivex.Observable

abstract class SearchRequestFragment : BasisLoadingFragment() {
    protected var userInfos: java.util.ArrayList<UserInfo> = java.util.ArrayList()  // 用户数据
    protected var projects: java.util.ArrayList<ProjectAllocation> = java.util.ArrayList()// 项目
    protected var marketCircles: java.util.ArrayList<MarketCircleOnPublish> = java.util.ArrayList() // 市场圈数据

    protected var recyclerView: RecyclerView? = null
    protected var searchContent: String? = null
    protected var userInfoAdapter: SearchUserInfoAdapter? = null // 用户数据
    protected var projectAllAdapter: ProjectAllocationAdapter? = null // 项目

    var refreshLayout: SmartRefreshLayout? = null
        protected set
    var bloading: BasisWidgetLoading? = null
        protected set

    var marketCircleAdapter: PublishAddMarketCircleAdapter? = null
        protected set

    /**
     * The reload button reads this field, not the argument of the last search, so it must be kept
     * in step with the current query.
     */
    protected fun setSearchText(searchContent: String?) {
        this.searchContent = searchContent
    }

    /**
     * 按搜索类型从网络请求搜索数据
     *
     * @param searchContent
     */
    protected fun getSerachTreasureData(searchContent: String) {

        // Only types 0 (projects) and 1 (users) send a request; any other value does nothing.
        when ( searchType()) {
            //商业项目
            0 -> {
                val kotlin = ApiReq.connOnKotlin(context)
                // With no logged-in user the id falls back to an empty string. pagePlus() is
                // called while the request is built, so each call asks for the next page.
                val observable: Observable<NFBasisModel<java.util.ArrayList<ProjectAllocation>>>? = kotlin?.onProductionOnSearch(AccountUtils.getUser()?.id ?: "",searchContent, searchType(),pagePlus())
                observable?.compose(SchedulerProvider.applySchedulers())?.subscribe(searchObserver<ProjectAllocation>())
            }

            //人脉寻宝
            1 -> {
                val kotlin = ApiReq.connOnKotlin(context)
                val observable = kotlin?.onUserOnSearch(AccountUtils.getUser()?.id ?: "",searchContent, searchType(),pagePlus())
                observable?.compose(SchedulerProvider.applySchedulers())?.subscribe(searchObserver<UserInfo>())
            }
            else ->{

            }
        }


    }
    /**
     * 回调观察者
     */
    protected fun <T> searchObserver(): BaseObserver<java.util.ArrayList<T>> {
        return object : BaseObserver<java.util.ArrayList<T>>(context) {
            override fun onComplete() {
                super.onComplete()
                viewRefresh(this@SearchRequestFragment.refreshLayout)
                setLoadData()
            }

            /**
             * The target adapter is chosen from the type of the first element. So an empty or null
             * page neither clears nor fills anything. Example: type 1, first page, 10 users
             * returned gives clear, add 10, loadComplete(10).
             */
            override fun onSuccees(t: NFBasisModel<java.util.ArrayList<T>>) {
                if (t.data != null) {
                    if (t.data?.size ?: 0 > 0) {
                        if (isFirstPage()) {
                            if (t.data?.get(0) is ProjectAllocation) {
                                projectAllAdapter?.clear()
                            } else if (t.data?.get(0) is UserInfo) {
                                userInfoAdapter?.clear()
                            }
                        }
                        if (t.data?.get(0) is ProjectAllocation) {
                            // This unchecked cast is only reached after the first element has been
                            // checked as a ProjectAllocation.
                            projectAllAdapter?.addAll(t.data as java.util.ArrayList<ProjectAllocation>)
                        } else if (t.data?.get(0) is UserInfo) {
                            userInfoAdapter?.addAll(t.data as java.util.ArrayList<UserInfo>)
                        }
                    }
                    loadComplete(t.data?.size ?: 0)
                }
                // StringUtil.isTrue on the search type picks which adapter's count decides whether
                // the list has content; with no items the empty-search warning replaces the list.
                val isNotEmpty: Boolean = if (StringUtil.isTrue(searchType())) {
                    (userInfoAdapter?.itemCount ?: 0) > 0
                } else {
                    (projectAllAdapter?.itemCount ?: 0) > 0
                }
                if (isNotEmpty) {
                    BLoading.init()?.setWarnning(bloading, false)
                } else {
                    BLoading.init()?.setWarnning(bloading,
                            BasisWidgetLoading.Status.WARNNING,
                            R.drawable.base_warnning_empty,
                            getString(R.string.app_empty_search),
                            null)
                }
            }

            /**
             * The failure path refreshes the layout itself with false and reports a load error, so
             * it does not depend on onComplete.
             */
            override fun onFailure(message: String, isNetWorkError: Boolean) {
                viewRefresh(this@SearchRequestFragment.refreshLayout, false)
                loadError()
                // This undoes the page advance made by pagePlus() when the failed request was
                // built, so a retry asks for the same page.
                pageDecrease()
                val isNotEmpty: Boolean = if (StringUtil.isTrue(searchType())) (userInfoAdapter?.itemCount ?: 0) > 0 else (projectAllAdapter?.itemCount ?: 0) > 0
                // The network warning and reload button appear only when nothing is on screen;
                // items already shown stay visible after a failed page.
                if (!isNotEmpty) {
                    BLoading.init()?.setWarnning(bloading,
                            BasisWidgetLoading.Status.WARNNING_BTN,
                            R.drawable.base_warnning_net,
                            message,
                            false,
                            object : BasisWidgetLoading.OnReloadClickListener() {
                                override fun onReload(view: View) {
                                    // A null stored query is sent as an empty string.
                                    getSerachTreasureData(searchContent ?: "")
                                }
                            })
                }
            }

            /**
             * Every search request returns false here.
             */
            override fun isShowLoading(): Boolean {
                return false
            }
        }
    }

    /**
     * The default value 0 selects the project search; subclasses override it, and 1 selects the
     * user search.
     */
    protected open fun searchType() :Int {
        return 0;
    }

}
