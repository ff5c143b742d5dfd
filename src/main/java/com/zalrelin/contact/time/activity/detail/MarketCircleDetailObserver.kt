/*
 * Feeds market-circle detail responses into MarketCircleDetailActivity's paged list. On success
 * the first page clears the adapter and fills the header, then any videoSouce items are appended.
 * On failure it restores the tab state, hides progress and rolls the paging back through
 * pageDecrease. It also shows a retry warning if the list is left empty.
 */
package com.zalrelin.contact.time.activity.detail

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import com.base.app.util.BLoading
import com.base.app.util.BToast
import com.base.app.widget.BasisWidgetLoading
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.model.WholeOnMarketCircleDetail
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.model.NFBasisModel

class MarketCircleDetailObserver(private val detailActivity: MarketCircleDetailActivity,context: Context):BaseObserver<WholeOnMarketCircleDetail>(context) {

    /**
     * Ends the refresh, clears the loading warning and hides both production progress bars.
     */
    override fun onComplete() {
        super.onComplete()
        detailActivity.viewRefresh(detailActivity.findViewById(R.id.refreshLayout))
        BLoading.init()?.setWarnning(detailActivity.findViewById(R.id.loading_warnning),false)
        detailActivity.findViewById<ProgressBar>(R.id.suspension_circle_production_progressbar)?.visibility= View.GONE
        detailActivity.circleProductionProgressbar?.visibility= View.GONE
    }

    override fun onSuccees(t: NFBasisModel<WholeOnMarketCircleDetail>) {
        if(t.data!=null){
            detailActivity.circleDetail=t.data
            // Only the first page resets the list and header; later pages just append.
            if(detailActivity.isFirstPage()){
                detailActivity.projectAllAdapter?.clear()
                detailActivity.fillTopInfoOnDetail(t.data?.circle)
            }
            if (t.data?.videoSouce != null) {
                detailActivity.projectAllAdapter?.addAll(t.data?.videoSouce!!)
                // A null total counts as 0. For example, total "25" with 10 items calls
                // loadComplete(25, 10).
                detailActivity.loadComplete(Integer.parseInt(t.data?.total?:"0"),t.data?.videoSouce?.size?:0)
            }
        }
    }

    override fun onFailure(message: String, isNetWorkError: Boolean) {
        // A value above -1 means a tab click started this load, so tab 0 sets isSelectSameCity
        // false and tab 1 sets it true before replaying the tab animation.
        if(detailActivity.selectTabType>-1){
            when(detailActivity.selectTabType){
                0->detailActivity.isSelectSameCity=false
                1->detailActivity.isSelectSameCity=true
                else->{}
            }
            detailActivity.loadClickTabAnimation()
            BToast.show(detailActivity, message, false)
        }
        // These progress bars are hidden here as well as in onComplete, since this path hides them
        // on its own.
        detailActivity.findViewById<ProgressBar>(R.id.suspension_circle_production_progressbar)?.visibility= View.GONE
        detailActivity.circleProductionProgressbar?.visibility= View.GONE
        detailActivity.viewRefresh(detailActivity.findViewById(R.id.refreshLayout),false)
        detailActivity.loadError()
        detailActivity.pageDecrease()
        // Elvis binds tighter than <=, so a null adapter counts as 0 items and the reload warning
        // still appears.
        if(detailActivity.projectAllAdapter?.itemCount?:0<=0)
            BLoading.init()?.setWarnning(detailActivity.findViewById(R.id.loading_warnning), BasisWidgetLoading.Status.WARNNING_BTN,R.drawable.base_warnning_net,message, false,object : BasisWidgetLoading.OnReloadClickListener(){
                override fun onReload(view:View) {
                    // Reload restarts loading through initData on the same activity.
                    detailActivity.initData()
                }
            })
    }

    override fun isShowLoading(): Boolean = false
}
