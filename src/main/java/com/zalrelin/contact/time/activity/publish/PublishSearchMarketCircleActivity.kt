/*
 * Lets the user pick a market circle for a post. An empty search box shows recommended circles.
 * Typed text runs a paged search, and a first page with no results offers one placeholder row for
 * creating a circle under that name. The list `marketCircles` is handed to the adapter, and the
 * placeholder is added straight to that list before `notifyDataSetChanged`, so the code relies on
 * the adapter reading that same list. Choosing an existing circle posts a
 * "publish_select_market_circle" EventBus event, which this activity also receives and answers by
 * finishing.
 */
package com.zalrelin.contact.time.activity.publish

import android.content.Intent
import android.os.IBinder
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisLoadingActivity
import com.base.app.callback.InterfacesCallback
import com.base.app.util.BARouter
import com.base.app.util.BEventBundle
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.adapter.PublishAddMarketCircleAdapter
import com.zalrelin.contact.time.impl.MarketCircleReqImpl
import com.zalrelin.contact.time.model.MarketCircleOnPublish
import com.zalrelin.contact.time.util.AccountUtils
import com.network.fraemwork.model.NFBasisMeasureListContainer
import com.aldenex.lib.recyclerview.tail.utils.RecyclerViewStateUtils
import com.aldenex.lib.utils.LibDevice
import kotlinx.android.synthetic.main.activity_add_market_circle.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/publish/activity/searchMarketCircle")
class PublishSearchMarketCircleActivity : BasisLoadingActivity() {
    private val marketCircleReqImpl: MarketCircleReqImpl = MarketCircleReqImpl()
    private var marketCircleAdapter: PublishAddMarketCircleAdapter?=null
    /**
     * The click handlers index this list by adapter position, so its contents must stay in step
     * with what the adapter shows.
     */
    private var marketCircles:ArrayList<MarketCircleOnPublish> = ArrayList()

    override fun initView() {
        setBaseTitle(getString(R.string.app_publish_add_market_circle))

        refreshLayout.setEnableLoadMore(false)
        recyclerView.layoutManager = LinearLayoutManager(this)
        marketCircleAdapter = PublishAddMarketCircleAdapter(this,R.layout.item_market_circle,marketCircles)
        setRefreshViewLayout(refreshLayout)
        setRecyclerview(recyclerView)
        initRecyclerViewTailAdapter(marketCircleAdapter)

        circle_search_input_content.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Every edit resets paging and empties the list before the new request, so rows
                // from the previous query are never mixed in. Blank text goes back to
                // recommendations; any other text starts a search.
                initPage()
                marketCircleAdapter?.clear()
                initCurrentPageCount()
                if(TextUtils.isEmpty(s?.toString())){
                    recommendMarketCircles()
                }else{
                    searchMarketCircles()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        marketCircleAdapter?.setOnViewClickedListener(object :PublishAddMarketCircleAdapter.OnViewClickedListener{
            /**
             * 点击创建圈子
             */
            override fun onCreated(view: View,position: Int) {
                // For the placeholder row, `xuTitle` holds the trimmed search text, so the create
                // screen receives the name the user typed.
                BARouter.build("/publish/activity/createMarketCircle")
                        .withString("publish_market_circle_name",marketCircles[position].xuTitle)
                        .navigation()
            }

            /**
             * 点击已存在的圈子
             */
            override fun onViewClicked(view: View,position: Int) {
                // Placeholder rows have `isExist` false, so tapping their body does nothing; only
                // `onCreated` acts on them.
                if(marketCircles[position].isExist){
                    val intent = Intent()
                    intent.putExtra("publish_market_circle_info",marketCircles[position])
                    // The chosen circle travels inside an Intent, and this activity's own
                    // `onEventMainThread` handles the same code by finishing.
                    EventBus.getDefault().post(BEventBundle("publish_select_market_circle",intent))
                }
            }

        })

        RecyclerViewStateUtils.canLoading(this,recyclerView)
        recyclerView?.addOnScrollListener(mOnScrollListener)

        // Tapping the collapsed search bar swaps it for the input row, makes the field focusable,
        // focuses it and opens the keyboard.
        circle_search_layout.setOnClickListener({
            circle_search_layout.visibility = View.GONE
            circle_search_input_layout.visibility = View.VISIBLE

            circle_search_input_content?.isFocusable = true
            circle_search_input_content?.isFocusableInTouchMode = true

            circle_search_input_content.requestFocus()

            LibDevice.showSoftKeyboard(circle_search_input_content)
        })

    }

    override fun initData() {
        recommendMarketCircles()
    }

    override fun loadData() {
        super.loadData()
        // Further pages always go through the search request and use the current input text.
        searchMarketCircles()
    }

    override fun endLoading() {
        emptyLoading()
    }

    /**
     * 获取推荐的圈子
     */
    private fun recommendMarketCircles(){
        // The callback is set again before each request, replacing whatever callback was
        // registered on the shared `marketCircleReqImpl`. A null result leaves the list untouched;
        // a non-null one replaces it entirely.
        marketCircleReqImpl.setRecommandMarketCircleCallback(object : InterfacesCallback<ArrayList<MarketCircleOnPublish>?>(){
            override fun _showLoading(): Boolean {
                return false
            }

            override fun _onNext(data: ArrayList<MarketCircleOnPublish>?) {
                super._onNext(data)
                if(data != null){
                    marketCircleAdapter?.clear()
                    marketCircleAdapter?.addAll(data)
                }
            }
        })
        marketCircleReqImpl.onLoadRecommandMarketCircles(this,4)
    }

    /**
     * 根据圈子名称搜索
     */
    private fun searchMarketCircles(){
        marketCircleReqImpl.setSearchMarketCircleCallback(object :InterfacesCallback<NFBasisMeasureListContainer<MarketCircleOnPublish>>(){
            override fun _showLoading(): Boolean {
                return false
            }

            override fun _onError(message: String) {
                super._onError(message)
                // Undoes the `pagePlus()` made when the request was sent, so the next load asks
                // for the same page again.
                pageDecrease()
            }

            override fun _onNext(data: NFBasisMeasureListContainer<MarketCircleOnPublish>?) {
                super._onNext(data)
                if(data?.rows != null){
                    // The first page replaces the list; later pages are appended after the
                    // existing rows.
                    if(isFirstPage()){
                        marketCircleAdapter?.clear()
                    }
                    marketCircleAdapter?.addAll(data?.rows?: throw NullPointerException())
                    // The count passed on is only this page's row count, and it is passed only
                    // when the adapter holds at least one row.
                    if(marketCircleAdapter?.itemCount?:0 > 0){
                        setCurrentAllLoadCount(data?.rows?.size ?: 0)
                    }
                }

                // With no rows on the first page and a non-blank query, exactly one placeholder is
                // added. For example, typing " tea " with no matches yields one row titled "tea",
                // with `isExist` false.
                if(isFirstPage() && marketCircleAdapter?.itemCount?:0 <= 0){
                    val key = circle_search_input_content.text.toString()
                    if(!TextUtils.isEmpty(key.trim())){
                        var textBean: MarketCircleOnPublish = MarketCircleOnPublish()
                        textBean.xuTitle = circle_search_input_content.text.toString().trim()
                        textBean.isExist = false
                        textBean.xuDetail = getString(R.string.app_publish_unexist_market_circle_desc)
                        marketCircles.add(textBean)
                        marketCircleAdapter?.notifyDataSetChanged()
                    }
                }
                // Called after every successful response, whether or not it held rows.
                emptyLoading()
            }
        })
        // With no logged-in user, an empty id is sent. The query is the untrimmed text, and
        // `pagePlus()` advances the page as the request is made, before any result arrives.
        marketCircleReqImpl.onSearchMarketCircles(this,AccountUtils.getUser()?.id?: "",
                circle_search_input_content.text.toString(),2,pagePlus())
    }

    override fun getLayoutId(): Int = R.layout.activity_add_market_circle

    override fun onEventMainThread(event: Any) {
        super.onEventMainThread(event)
        if(event is BEventBundle){
            when(event.eventCode){
                "publish_select_market_circle" ->{
                    // Fires for selections made on this screen as well, since its click handler
                    // posts this code.
                    finish()
                }
            }
        }
    }

    /**
     * Hiding the keyboard also collapses the input row back to the search bar.
     */
    override fun hideSoftInput(token: IBinder?) {
        super.hideSoftInput(token)
        circle_search_layout.visibility = View.VISIBLE
        circle_search_input_layout.visibility = View.GONE
        circle_search_input_content?.clearFocus()
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Only the key-up of Back is handled. If the keyboard is open, the search collapses and
        // the event is consumed, so the screen stays. Otherwise the activity finishes, and the
        // event still reaches super.
        if(event?.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP){
            if(LibDevice.isShowSoftware(this)){
                circle_search_layout.visibility = View.VISIBLE
                circle_search_input_layout.visibility = View.GONE
                circle_search_input_content?.clearFocus()
                LibDevice.hideSoftKeyboard(circle_search_input_content)
                return true
            }else{
                finish()
            }
        }
        return super.dispatchKeyEvent(event)
    }

}
