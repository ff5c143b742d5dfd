/*
 * Handles each paged response of ProjectAllocation rows for PersonalHomepageActivity, and writes
 * straight into the activity's list, adapters and view holders. On the first page it clears the
 * list and then moves the first two rows into the suspend area. Each successful page ends with a
 * ranged insert notice and a loadFinish call. On failure it shows a retry footer and calls
 * pageDecrease, and tapping retry resets the footer and calls onLoadPersonProduction again.
 */
package com.zalrelin.contact.time.activity.mine

import android.content.Context
import android.view.View
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.model.ProjectAllocation
import com.zalrelin.contact.time.widget.WidgetLoadMore
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.model.NFBasisMeasureListContainer
import com.network.fraemwork.model.NFBasisModel
import com.aldenex.lib.utils.StringUtil

internal class PersonalHomepageActivityOnLoadPersonProductionObserver(private val activity: PersonalHomepageActivity, context: Context) : BaseObserver<NFBasisMeasureListContainer<ProjectAllocation>>(context) {

    override fun isShowLoading(): Boolean {
        return false
    }

    /**
     * A response must carry rows: if data or rows is null, the addAll below throws.
     */
    override fun onSuccees(t: NFBasisModel<NFBasisMeasureListContainer<ProjectAllocation>>) {
        if (activity.isFirstPage()) {
            activity.personalProducations.clear()
            if (activity.personalProductionAdapter != null) {
                activity.personalProductionAdapter!!.notifyDataSetChanged()
            }
        }
        // start is read after the first-page clear, so it is 0 on the first page; on a later page
        // with 10 items already shown it is 10.
        val start = activity.personalProducations.size
        activity.personalProducations.addAll(t.data?.rows!!)

        if (activity.isFirstPage()) {
            // 前两个作品移到悬浮区展示
            if (activity.suspendTreasureAdapter != null) {
                activity.suspendTreasureAdapter!!.clear()
            }
            // These rows are removed from the list by equality after the addAll, so a first page
            // of 5 rows leaves 2 in the suspend adapter and 3 in the list.
            if ((t.data?.rows?.size ?: 0) > 0) {
                activity.suspendTreasureAdapter?.add(t.data?.rows?.get(0)!!)
                activity.personalProducations.remove(t.data?.rows?.get(0)!!)
            }
            if ((t.data?.rows?.size ?: 0) > 1) {
                activity.suspendTreasureAdapter?.add(t.data?.rows?.get(1)!!)
                activity.personalProducations.remove(t.data?.rows?.get(1)!!)
            }
        }
        //adapter通知局部刷新数据
        if (activity.personalProductionAdapter != null) {
            // The count is taken after the removals, so the first-page example above notifies the
            // range (0, 3).
            activity.personalProductionAdapter!!.notifyItemRangeInserted(start, activity.personalProducations.size - start)
        }
        //结束加载
        activity.loadFinish(t.data?.total?.toInt() ?: 0, t.data?.rows?.size ?: 0)
        if (activity.suspendViewHolder != null) {
            activity.suspendViewHolder!!.setText(R.id.treasure_total, activity.getString(R.string.app_person_cumulative_treasure, t.data?.total
                    ?: "0"))
        }
        if (activity.suspendViewHolder != null) {
            activity.suspendViewHolder!!.setVisible(R.id.treasure_total, StringUtil.emptyExtra(t.data?.total ?: "0", "0").toInt() > 0)
        }
    }

    override fun onFailure(message: String, isNetWorkError: Boolean) {
        WidgetLoadMore.init(activity)?.loadFail(activity.loadMoreViewHolder, PersonalHomepageActivityOnLoadPersonProductionObserver.OnFailureRetryListener(this))
        activity.pageDecrease()
    }

    internal class OnFailureRetryListener(private val observer: PersonalHomepageActivityOnLoadPersonProductionObserver) : View.OnClickListener {
        override fun onClick(v: View) {
            WidgetLoadMore.init(observer.activity)?.loadInit(observer.activity.loadMoreViewHolder)
            observer.activity.onLoadPersonProduction()
        }
    }

    internal class OnSucceesRetryListener(private val observer: PersonalHomepageActivityOnLoadPersonProductionObserver) : View.OnClickListener {
        override fun onClick(v: View) {
            WidgetLoadMore.init(observer.activity)?.loadInit(observer.activity.loadMoreViewHolder)
            observer.activity.onLoadPersonProduction()
        }
    }

}
