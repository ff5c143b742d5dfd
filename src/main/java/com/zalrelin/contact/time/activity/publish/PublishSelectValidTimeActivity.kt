/*
 * Shows four fixed validity periods for a business post and returns the one the user confirms.
 * `initData` builds the rows and highlights either the first row or the row whose title matches a
 * `PublishValidTime` passed in under "publish_valid_time". Tapping a row moves both
 * `selectedValidTime` and the highlight. The confirm button posts the selection as a
 * "publish_valid_time" EventBus event and finishes.
 */
package com.zalrelin.contact.time.activity.publish

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisActivity
import com.base.app.util.BARouter
import com.base.app.util.BEventBundle
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.adapter.PublishBusinessValieTimeAdapter
import com.zalrelin.contact.time.model.PublishValidTime
import kotlinx.android.synthetic.main.activity_select_business_validtime.*
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

@Route(path = "/publish/activity/selectValidTime")
class PublishSelectValidTimeActivity : BasisActivity() {
    /**
     * Indexed 0–3 by `initValidTime`; the position of each title decides which `timeStampType` it
     * receives.
     */
    val validTimeInArray: Array<String> = arrayOf("不限时","15分钟","1小时","24小时")
    private var valieTimeAdapter: PublishBusinessValieTimeAdapter?=null
    private var validTimes: ArrayList<PublishValidTime> = ArrayList()
    private var selectedValidTime:PublishValidTime?=null

    /**
     * Intent 传入的时间类型
     * */
    private fun getValidTime():PublishValidTime?{
        // The nullable cast gives null when the extra is absent; an extra of another type throws
        // `ClassCastException`.
        return intent.getSerializableExtra("publish_valid_time") as PublishValidTime?
    }

    override fun initView() {
        BARouter.inject(this)
        setBaseTitle(getString(R.string.app_publish_select_business_validtime))
        recyclerView.layoutManager = LinearLayoutManager(this)
        valieTimeAdapter = PublishBusinessValieTimeAdapter(this,R.layout.item_publish_business_validtime,validTimes)
        recyclerView.adapter = valieTimeAdapter
        valieTimeAdapter?.setOnViewClickedListener(object : PublishBusinessValieTimeAdapter.OnViewClickedListener {
            /**
             * 点击列表
             */
            override fun onViewClicked(view: View, position: Int) {
                // Stores the row object itself, then updates the highlight to match.
                selectedValidTime = validTimes[position]
                setValidTime(position)
            }

        })

        publish_media?.setOnClickListener({
            // `initValidTime` normally sets a selection first; if it is still null, the button
            // does nothing.
            if(selectedValidTime != null){
                val intent = Intent()
                // Sent under the same key that `getValidTime` reads on entry.
                intent.putExtra("publish_valid_time",selectedValidTime as Serializable)
                var bundle = BEventBundle("publish_valid_time",intent)
                EventBus.getDefault().post(bundle)
                finish()
            }
        })

    }

    override fun initData() {
        initValidTime()
    }

    /**
     *
     * @desc：初始化有效时间
     * @param：
     */
    private fun initValidTime(){
        validTimes.clear()
        // The inclusive range builds four rows. Each row starts with the shared suffix text, and
        // index 0 then overrides it, becoming the default, selected row with type "0".
        for (i in 0..3){
            var timeBean: PublishValidTime = PublishValidTime()
            timeBean.timeTitle = validTimeInArray.get(i)
            timeBean.timeDesc = "后停止交易"
            when(i){
                0 ->{
                    timeBean.timeDesc = "默认"
                    timeBean.isSelected = true
                    timeBean.timeStampType ="0"
                }
                1 ->{
                    timeBean.timeStampType ="1"
                }
                2 ->{
                    timeBean.timeStampType = "2"
                }
                3 ->{
                    timeBean.timeStampType ="3"
                }
            }
            validTimes.add(timeBean)
        }
        valieTimeAdapter?.notifyDataSetChanged()
        // With an extra present, `selectedValidTime` is the passed-in object, not a row from the
        // list. If no title matches, `currentIndex` stays 0 and the first row is highlighted.
        if(getValidTime() == null){
            selectedValidTime = validTimes.get(0)
        }else{
            //取出传入的时间类型
            selectedValidTime = getValidTime()
            //锁定需要高亮显示的时间
            var currentIndex = 0
            // Titles are distinct, so at most one row matches.
            for(index in 0..validTimes.size -1){
                if (validTimes[index].timeTitle == selectedValidTime?.timeTitle)
                {
                    currentIndex = index
                }
            }
            setValidTime(currentIndex)
        }

    }

    /**
     *
     * @desc：修改有效时间
     * @param：index:当前选取的项
     */
    private fun setValidTime(index:Int){
        // Leaves exactly one row selected when `index` is in range, and none when it is out of
        // range.
        for (i in 0..(validTimes.size - 1)){
            validTimes[i].isSelected = if(i == index) true else false
        }
        valieTimeAdapter?.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int = R.layout.activity_select_business_validtime


}
