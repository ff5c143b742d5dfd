/*
 * Fetches paged project lists for a city and shows them in a subclass-supplied list, with empty
 * and error warnings over it. A request first makes sure a tourist UID is stored, obtaining one if
 * needed, then sends it with the city and the next page number. Successful rows are merged into
 * the adapter, either replacing or appending. Failures step the page back and show a retry warning
 * only when the list is empty. reqNum holds the state between responses: clearing it forces the
 * next result to replace the list.
 */
package com.zalrelin.contact.time.fragment.indexchild

import android.support.v7.widget.RecyclerView
import android.view.View
import com.base.app.callback.InterfacesCallback
import com.base.app.fragment.BasisLoadingFragment
import com.base.app.util.BLoading
import com.base.app.widget.BasisWidgetLoading
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.adapter.ProjectAllocationAdapter
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.impl.ObtainTouristImpl
import com.zalrelin.contact.time.model.ProjectAllocation
import com.zalrelin.contact.time.model.Tourist
import com.zalrelin.contact.time.sharedPerference.SPUtils
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisMeasureListContainer
import com.network.fraemwork.model.NFBasisModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.aldenex.lib.utils.StringUtil

abstract class IndexProductionRequestFragment : BasisLoadingFragment() {
    protected var recyclerView: RecyclerView? = null
    protected var bloading: BasisWidgetLoading? = null
    var refreshLayout: SmartRefreshLayout? = null
        protected set
    protected var projectAllAdapter: ProjectAllocationAdapter? = null

    /**
     * Holds the num of the last successful response; an empty value makes the next result clear
     * the adapter before adding rows.
     */
    protected var reqNum = ""

    protected var city = ""
    protected var projects: ArrayList<ProjectAllocation> = ArrayList()

    protected var obtainTourstImpl: ObtainTouristImpl = ObtainTouristImpl()

    /**
     * @param city 区域名称
     */
    protected fun onObtaninTourist(city: String) {
        this.city = city
        // With no stored UID, a tourist is obtained first and the projects are requested from its
        // callback on both success and error, so the list loads either way.
        if (StringUtil.isEmpty(SPUtils.getTouristUID(context!!))) {
            obtainTourstImpl.onObtainTourist(context!!)
            obtainTourstImpl.obtainTouristCallback = 
                object : InterfacesCallback<Tourist>() {
                    override fun _onNext(data: Tourist?) {
                        super._onNext(data)
                        getProjectData()
                    }

                    override fun _onError(message: String) {
                        super._onError(message)
                        getProjectData()
                    }
                }
        } else {
            getProjectData()
        }
    }

    /**
     * 获取主页项目数据
     */
    protected fun getProjectData() {
        // The page number comes from pagePlus(), which onFailure pairs with pageDecrease() so a
        // failed page is requested again next time.
        ApiReq.connOnKotlin(context)?.getIndexProjectLists(
            SPUtils.getTouristUID(context!!),
            city, pagePlus()
        )
            ?.compose(SchedulerProvider.applySchedulers())
            ?.subscribe(object :
                BaseObserver<NFBasisMeasureListContainer<ProjectAllocation>>(context) {
                // The shared loading dialog is turned off here; progress is shown by the refresh
                // layout and bloading instead.
                override fun isShowLoading(): Boolean {
                    return false
                }

                override fun onComplete() {
                    super.onComplete()
                    viewRefresh(refreshLayout)
                    setLoadData()
                }

                override fun onSuccees(t: NFBasisModel<NFBasisMeasureListContainer<ProjectAllocation>>) {
                    _onSuccees(t)
                }

                override fun onFailure(message: String, isNetWorkError: Boolean) {
                    // The refresh is finished as unsuccessful before the page is stepped back and
                    // the overridable failure handling runs.
                    viewRefresh(refreshLayout, false)
                    loadError()
                    pageDecrease()
                    _onFailure(message, isNetWorkError)
                }
            })
    }

    open fun _onSuccees(t: NFBasisModel<NFBasisMeasureListContainer<ProjectAllocation>>) {
        if (t.data != null) {
            if (t.data?.rows != null) {
                // Rows are replaced when reqNum is empty or on the first page, and appended
                // otherwise. Example: a first response clears the list and adds its rows; page 2,
                // with reqNum set, adds its rows after them.
                if (StringUtil.isEmpty(reqNum) || isFirstPage()) {
                    projectAllAdapter?.clear()
                }
                reqNum = t.data?.num ?: ""
                projectAllAdapter?.addAll((t.data?.rows)!!)
                loadComplete(1, 0)
            }
        }
        // This check also runs when data or rows were null, so an empty adapter always ends with
        // the empty-list warning.
        if ((projectAllAdapter?.itemCount ?: 0) > 0) {
            BLoading.init()?.setWarnning(bloading, false)
        } else {
            BLoading.init()
                ?.setWarnning(bloading, BasisWidgetLoading.Status.WARNNING, R.drawable.base_warnning_production
                    , getString(R.string.base_empty), null)
        }
    }

    open fun _onFailure(message: String, isNetWorkError: Boolean) {
        // If rows are already shown, a failure leaves them in place and shows no warning.
        if ((projectAllAdapter?.itemCount ?: 0) <= 0) {
            BLoading.init()
                ?.setWarnning(bloading, BasisWidgetLoading.Status.WARNNING_BTN, R.drawable.base_warnning_net
                    , message, false, object : BasisWidgetLoading.OnReloadClickListener() {
                        override fun onReload(view: View) {
                            // Clearing reqNum makes the retry's successful result replace the
                            // list, not append to it.
                            reqNum = ""
                            getProjectData()
                        }
                    })
        }
    }
}
