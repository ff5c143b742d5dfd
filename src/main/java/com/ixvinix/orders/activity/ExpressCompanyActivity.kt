/*
 * Shows express company names grouped by the first letter of their pinyin, lets the user pick one,
 * and posts the chosen name through EventBus before closing. initData calls refresh, which either
 * reuses a list cached in shared preferences or fetches one from the network. Both paths end in
 * loadExpressCompanySuccess, which turns the JSON string into GroupMemberBean rows through
 * filledData, sorts them in place and notifies the adapter. The activity also acts as the
 * SectionIndexer over sourceDateList, where a section index is a letter's character code. The side
 * bar uses it to jump to a letter, and the scroll listener uses it to keep a floating letter
 * header in step with the list.
 */
package com.ixvinix.orders.activity

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.SectionIndexer
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisLoadingActivity
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BEventBundle
import com.ixvinix.orders.R
import com.ixvinix.orders.http.OrderApiReq
import com.google.gson.Gson
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel
import com.aldenex.lib.sort.listview.CharacterParser
import com.aldenex.lib.sort.listview.GroupMemberBean
import com.aldenex.lib.sort.listview.PinyinComparator
import com.aldenex.lib.sort.listview.SideBar
import com.aldenex.lib.sort.listview.SortGroupMemberAdapter
import com.aldenex.lib.utils.StringUtil
import kotlinx.android.synthetic.main.order_activity_express_company.*
import org.greenrobot.eventbus.EventBus
import java.util.Collections

@Route(path = "/order/activity/expressCompany")
class ExpressCompanyActivity : BasisLoadingActivity(), SectionIndexer {
    override fun getLayoutId(): Int {
        return R.layout.order_activity_express_company
    }

    /**
     * Built over sourceDateList itself (see initView), so clearing, refilling and sorting that
     * list and then calling notifyDataSetChanged is enough to update the view.
     */
    private var adapter: SortGroupMemberAdapter? = null
    /**
     * First visible row seen by the previous onScroll call; starting at -1 makes the first call
     * always reset the header.
     */
    private var lastFirstVisibleItem = -1

    private var characterParser: CharacterParser? = null
    private lateinit var pinyinComparator: PinyinComparator

    /**
     * Full list, kept sorted by pinyinComparator; getPositionForSection and getSectionForPosition
     * index into it.
     */
    private val sourceDateList: ArrayList<GroupMemberBean> = ArrayList()

    override fun initView() {
        adapter = SortGroupMemberAdapter(this, sourceDateList)
        express_company.adapter = adapter
        // 设置右侧SideBar触摸监听
        sidrbar.setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener{
            override fun onTouchingLetterChanged(s: String) {
                // 该字母首次出现的位置
                val position = adapter?.getPositionForSection(s[0].toInt())
                if (position != null) {
                    if (position != -1) {
                        express_company.setSelection(position)
                    }
                }else{
                    express_company.setSelection(0)
                }
            }
        })

        characterParser = CharacterParser.getInstance()
        pinyinComparator = PinyinComparator()
        // Hidden until loadExpressCompanySuccess has data to show.
        sidrbar.visibility = View.GONE
        sidrbar.setTextView(dialog)

        express_company.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val intent = Intent()
            // The tapped name is sent under "order_express_company", wrapped in a BEventBundle
            // tagged "express_company".
            val item = adapter?.getItem(position) as GroupMemberBean
            intent.putExtra("order_express_company", item.name)
            val bus = BEventBundle("express_company", intent)
            EventBus.getDefault().post(bus)
            finish()
        }

        express_company.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(
                    view: AbsListView,
                    firstVisibleItem: Int,
                    visibleItemCount: Int,
                    totalItemCount: Int
            ) {
                // With an empty list the section lookups return -1, and sourceDateList[-1] below
                // would throw.
                if (sourceDateList.size <= 0) {
                    return
                }
                // Example with rows A, A, B and firstVisibleItem 1: section is 65, nextSection is
                // 66, and nextSecPosition is 2, which equals 1 + 1, so the header is about to be
                // pushed.
                val section = getSectionForPosition(firstVisibleItem)
                val nextSection = getSectionForPosition(firstVisibleItem + 1)
                val nextSecPosition = getPositionForSection(nextSection)
                // Whenever the top row changes, the header goes back to margin 0 and shows the
                // letter of the section that starts the current group.
                if (firstVisibleItem != lastFirstVisibleItem) {
                    val params =
                            title_layout.layoutParams as ViewGroup.MarginLayoutParams
                    params.topMargin = 0
                    title_layout.layoutParams = params
                    title_layout_catalog.text =
                            sourceDateList[getPositionForSection(section)].sortLetters
                }
                // Only when the next row starts a new section does the header slide up to make
                // room for it.
                if (nextSecPosition == firstVisibleItem + 1) {
                    val childView = view.getChildAt(0)
                    if (childView != null) {
                        val titleHeight = title_layout.height
                        val bottom = childView.bottom
                        // Example: a title height of 40 and a child bottom of 25 give a topMargin
                        // of -15, so the header moves up by 15 px.
                        if (bottom < titleHeight) {
                            val pushedDistance = (bottom - titleHeight).toFloat()
                            val params =
                                    title_layout.layoutParams as ViewGroup.MarginLayoutParams
                            params.topMargin = pushedDistance.toInt()
                            // params is the same object the layout already holds; assigning
                            // layoutParams again makes the view lay itself out with the new
                            // margin.
                            title_layout.layoutParams = title_layout.layoutParams
                        } else {
                            if ((title_layout.layoutParams as ViewGroup.MarginLayoutParams).topMargin != 0) {
                                val params =
                                        title_layout.layoutParams as ViewGroup.MarginLayoutParams
                                params.topMargin = 0
                                title_layout.layoutParams = title_layout.layoutParams
                            }
                        }
                    }
                }
                lastFirstVisibleItem = firstVisibleItem
            }

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

            }
        })

        // The no-content text doubles as a retry button after a failure or a data error.
        title_layout_no_content.setOnClickListener {
            refresh()
        }
    }

    override fun initData() {
        refresh()
    }

    private var currentTimestamp: Long = 0
    private fun refresh(){
        // Shows the loading text first; it is hidden only when loadExpressCompanySuccess gets
        // non-empty data.
        currentTimestamp = System.currentTimeMillis()
        title_layout_no_content.visibility = View.VISIBLE
        title_layout_no_content.text = getString(R.string.base_loading)
        // 缓存有效期内直接使用本地数据
        if (currentTimestamp - BSPUtils.getExpressCompanySaveTimestamp(this) >= 0
                && currentTimestamp - BSPUtils.getExpressCompanySaveTimestamp(this) <
                432000L && BSPUtils.getExpressCompany(this).isNotEmpty()) {
            // The cache is used only when it holds a list and the saved stamp is not later than
            // now (a negative difference forces a reload) and is less than 432000 ms old, which is
            // 432 seconds, assuming the stamp uses currentTimeMillis units.
            val expressCompany = BSPUtils.getExpressCompany(this)
            loadExpressCompanySuccess(expressCompany)
        }else{
            // Outside the cache window the stored list is dropped before fetching, so a failed
            // fetch leaves nothing cached.
            BSPUtils.clearExpressCompany(this)
            loadExpressCompanyCallback()
        }
    }

    private fun loadExpressCompanyCallback(){
        // If connOnKotlin or onLoadExpressCompany returns null, the safe calls skip the request
        // and the loading text stays.
        OrderApiReq.connOnKotlin(this)?.onLoadExpressCompany()?.compose(SchedulerProvider.applySchedulers())
            ?.subscribe(object : BaseObserver<ArrayList<String>>(this) {
                override fun onSuccees(t: NFBasisModel<ArrayList<String>>) {
                    // A null or empty list becomes "". It is neither cached nor timestamped, and
                    // loadExpressCompanySuccess then shows the data error text.
                    val data = if (t.data.isNullOrEmpty()) "" else Gson().toJson(t.data)
                    if (!data.isNullOrEmpty()){
                        BSPUtils.saveExpressCompany(this@ExpressCompanyActivity, data)
                        // The timestamp is saved only together with a list, which starts its cache
                        // window.
                        BSPUtils.saveExpressCompanySaveTimestamp(this@ExpressCompanyActivity)
                    }
                    Log.e("Home", "==========>$data")
                    loadExpressCompanySuccess(data)
                }

                // The failure message is shown in the clickable no-content view, so the user can
                // tap to retry.
                override fun onFailure(message: String, isNetWorkError: Boolean) {
                    title_layout_no_content.visibility = View.VISIBLE
                    title_layout_no_content.text = message
                }

                // Tells BaseObserver not to show its own loading state; the text set in refresh
                // serves instead.
                override fun isShowLoading(): Boolean {
                    return false
                }
            })
    }

    private fun loadExpressCompanySuccess(data: String){
        if (!data.isNullOrEmpty()){
            title_layout_no_content.visibility = View.GONE
            sidrbar.visibility = View.VISIBLE
            title_layout.visibility = View.VISIBLE
            // Clearing first keeps a second refresh from duplicating rows.
            sourceDateList.clear()
            sourceDateList.addAll(filledData(StringUtil.jsonStrToList(data)))
            // Sorting in place is enough because the adapter holds this same list.
            Collections.sort(sourceDateList, pinyinComparator)
            adapter?.notifyDataSetChanged()
        }else{
            title_layout_no_content.visibility = View.VISIBLE
            title_layout_no_content.text = getString(R.string.base_data_error)
        }
    }

    /**
     * 为ListView填充数据
     */
    private fun filledData(data: List<String>): List<GroupMemberBean> {
        // Each name's letter is the uppercased first character of its pinyin. Anything outside A-Z
        // goes to "#", including the case where characterParser is null, because null.toString()
        // gives "null".
        val mSortList = ArrayList<GroupMemberBean>()

        for (i in 0 until data.size) {
            val sortModel = GroupMemberBean()
            sortModel.name = data[i]
            val pinyin = characterParser?.getSelling(data[i])
            val sortString = pinyin?.substring(0, 1)?.toUpperCase()
            if (sortString.toString().matches("[A-Z]".toRegex())) {
                sortModel.sortLetters = sortString?.toUpperCase()
            } else {
                sortModel.sortLetters = "#"
            }
            mSortList.add(sortModel)
        }
        return mSortList
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private fun filterData( filterStr: String) {
        // Does nothing until data has loaded.
        if (sourceDateList.size > 0) {
            val filterDateList: MutableList<GroupMemberBean>
            if (TextUtils.isEmpty(filterStr)) {
                // An empty filter restores the full list object and shows the side bar again.
                filterDateList = sourceDateList
                title_layout_no_content.visibility = View.GONE
                sidrbar.visibility = View.VISIBLE
            } else {
                filterDateList = ArrayList()
                for (sortModel in sourceDateList) {
                    val name = sortModel.name
                    // A row matches if its name contains the filter or its pinyin starts with it;
                    // both checks are case-sensitive.
                    if (name.indexOf(filterStr) != -1 ||
                            (characterParser?.getSelling(name) ?: "").startsWith(filterStr)
                    ) {
                        filterDateList.add(sortModel)
                    }
                }
            }
            // 根据a-z进行排序
            Collections.sort(filterDateList, pinyinComparator)
            adapter?.updateListView(filterDateList)
            // No match shows the "no express company" message and hides the side bar.
            if (filterDateList.size == 0){
                title_layout_no_content.visibility = View.VISIBLE
                title_layout_no_content.text = getString(R.string.order_non_express_company)
                sidrbar.visibility = View.GONE
            }
        }
    }

    /**
     * No section objects are supplied; lookups work only through letter codes.
     */
    override fun getSections(): Array<Any>? {
        return null
    }

    /**
     * Linear scan for the first row whose letter matches the code, which in the sorted list is the
     * start of that section; returns -1 if no row matches.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        for (i in 0 until sourceDateList.size) {
            val sortStr = sourceDateList[i].sortLetters
            val firstChar = sortStr.toUpperCase()[0]
            if (firstChar == sectionIndex.toChar()) {
                return i
            }
        }
        return -1
    }

    override fun getSectionForPosition(position: Int): Int {
        return if (position in sourceDateList.indices) {
            // sortLetters always holds one character here, because filledData sets either an A-Z
            // letter or "#".
            sourceDateList[position].sortLetters[0].toInt()
        } else -1
    }
}
