/*
 * Runs a search screen: Enter on the search field opens the result screen with the trimmed
 * keyword, and below the field two sections show recommended market circles and recommended
 * persons. initView builds each RecyclerView and its adapter over this activity's lists, and
 * initData starts one request per section. Each success callback refills its adapter and shows the
 * section only if the adapter then has items; a failure hides it. The field's back listener, the
 * title bar back icon and the back key all finish the activity.
 */
package com.zalrelin.contact.time.activity.search

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.activity.BasisActivity
import com.base.app.callback.InterfacesCallback
import com.base.app.util.BARouter
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.adapter.PublishAddMarketCircleAdapter
import com.zalrelin.contact.time.adapter.RecommandUserInfoAdapter
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.impl.MarketCircleReqImpl
import com.zalrelin.contact.time.model.MarketCircleOnPublish
import com.zalrelin.contact.time.model.RecommandUserInfo
import com.gyf.barlibrary.ImmersionBar
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel
import com.aldenex.lib.utils.LibDevice
import com.aldenex.lib.widget.ImmBackEditText

@Route(path = "/app/search/activity/search")
class SearchActivity : BasisActivity() {

    /**
     * Created in initView and null before that, so the request callbacks reach them only through
     * safe calls.
     */
    private var marketCircleAdapter: PublishAddMarketCircleAdapter? = null
    private var recommandPersonsAdapter: RecommandUserInfoAdapter? = null

    private var marketCircleReqImpl = MarketCircleReqImpl()
    /**
     * onViewClicked reads this list by the clicked position, so the lookup relies on it holding
     * the same items the adapter shows.
     */
    private var marketCircles: ArrayList<MarketCircleOnPublish> = arrayListOf()
    private var recommandPersons: ArrayList<RecommandUserInfo> = arrayListOf()

    /**
     * Requests an always-visible keyboard both on the window and through ImmersionBar's keyboard
     * mode, with the dark status bar font turned off.
     */
    override fun setSoftInputMode() {
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        /**
         * 键盘始终显示
         */
        ImmersionBar.with(this).statusBarDarkFont(false).flymeOSStatusBarFontColor(R.color.white).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE).init()
    }

    /**
     * <点击键盘以外区域隐藏键盘>
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only a finger-down is checked, so a drag or lift never hides the keyboard; the focused
        // view's window token is what the keyboard is hidden from.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (LibDevice.isShouldHideKeyboard(v, ev)) {
                LibDevice.hideKeyboard(this, v!!.windowToken)
            }
        }
        // The event is always passed on, so the touched view still handles it after the keyboard
        // is hidden.
        return super.dispatchTouchEvent(ev)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun initView() {
        setBaseTitle(getString(R.string.app_search))
        setStatusBarEnable(findViewById(R.id.status_bar))
        findViewById<ImmBackEditText>(R.id.search_content).setBackListener(object : ImmBackEditText.BackListener {
            override fun back(text: EditText) {
                finish()
            }
        })

        // Only Enter on ACTION_UP starts a search, so one press fires once and not on both down
        // and up.
        findViewById<ImmBackEditText>(R.id.search_content).setOnKeyListener { v, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_ENTER -> {
                    when (event!!.action) {
                        KeyEvent.ACTION_UP -> {
                            var search_content = findViewById<ImmBackEditText>(R.id.search_content)
                            // Trimming drops spaces and control characters at both ends, so "  tea
                            // " searches "tea" and all-blank input does nothing.
                            val str = search_content.text.toString().trim { it <= ' ' }
                            if (!TextUtils.isEmpty(str))
                                jumpToSearch(str, 0)
                        }
                    }
                }
            }
            // Returning false leaves the key unconsumed, so the field keeps its normal Enter
            // handling.
            false
        }
        findViewById<ImageView>(R.id.titlebar_back).setOnClickListener { finish() }
        // The adapters built here are what the request callbacks in initData fill.
        initRecommandMarketCircles()
        initRecommandPersons()
    }

    override fun initData() {
        recommandMarketCircles()
        loadRecommandPersons()
    }

    /**
     * searchType travels as the "search_type" extra; the Enter handler is the only caller here and
     * passes 0.
     */
    fun jumpToSearch(keyword: String, searchType: Int) {
        ARouter.getInstance().build("/app/search/activity/searchResult")
                .withString("search_keyword", keyword)
                .withInt("search_type", searchType)
                .navigation()
    }

    /**
     * 初始化推荐的集市
     */
    private fun initRecommandMarketCircles() {
        // Two columns per row.
        findViewById<RecyclerView>(R.id.hot_market_circles)?.layoutManager = GridLayoutManager(this, 2)
        marketCircleAdapter = PublishAddMarketCircleAdapter(this, R.layout.item_hot_market_circle, marketCircles)
        findViewById<RecyclerView>(R.id.hot_market_circles).adapter = marketCircleAdapter
        marketCircleAdapter?.setOnViewClickedListener(object : PublishAddMarketCircleAdapter.OnViewClickedListener {
            override fun onCreated(view: View, position: Int) {

            }

            override fun onViewClicked(view: View, position: Int) {
                BARouter.build("/market/activity/marketCircleDetail")
                        .withString("market_circle_id", marketCircles[position].marketCircleId)
                        .withString("market_circle_name", marketCircles[position].xuTitle)
                        .navigation()
            }
        })
    }

    private fun recommandMarketCircles() {
        // The callback is registered before the load call below, so the result has a receiver.
        marketCircleReqImpl?.setRecommandMarketCircleCallback(object : InterfacesCallback<ArrayList<MarketCircleOnPublish>?>() {
            override fun _onComplete() {
                super._onComplete()
            }

            // False means no loading indicator is shown for this background request.
            override fun _showLoading(): Boolean {
                return false
            }

            override fun _onError(message: String) {
                super._onError(message)
                findViewById<LinearLayout>(R.id.hot_market_circle_layout)?.visibility = View.GONE
            }

            // Null data keeps the current items, and visibility follows the adapter count rather
            // than the response, so an empty list hides the section.
            override fun _onNext(data: ArrayList<MarketCircleOnPublish>?) {
                super._onNext(data)
                if (data != null) {
                    marketCircleAdapter?.clear()
                    marketCircleAdapter?.addAll(data)
                }
                if ((marketCircleAdapter?.itemCount ?: 0) > 0) findViewById<LinearLayout>(R.id.hot_market_circle_layout)?.visibility = View.VISIBLE
                else findViewById<LinearLayout>(R.id.hot_market_circle_layout)?.visibility = View.GONE
            }
        })
        // Requests 4 circles, which fill two rows of the two-column grid.
        marketCircleReqImpl?.onLoadRecommandMarketCircles(this, 4)
    }

    /**
     * 初始化推荐的人
     */
    private fun initRecommandPersons() {
        // Persons scroll as one horizontal row.
        findViewById<RecyclerView>(R.id.popularity_persons).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recommandPersonsAdapter = RecommandUserInfoAdapter(this, R.layout.item_user_attention, recommandPersons)
        findViewById<RecyclerView>(R.id.popularity_persons)?.adapter = recommandPersonsAdapter
    }

    /**
     * 推荐的明星
     */
    private fun loadRecommandPersons() {
        // Asks for 10 persons, with the schedulers applied before subscribing; if a call in the
        // chain returns null, the safe calls skip the request and the section keeps its layout
        // default.
        ApiReq.connOnKotlin(this)?.onRecommandPerson(10)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object : BaseObserver<ArrayList<RecommandUserInfo>>(this) {
            override fun isShowLoading(): Boolean {
                return false
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
                findViewById<LinearLayout>(R.id.popularity_person_layout)?.visibility = View.GONE
            }

            // Same refill rule as the circles: null data leaves items untouched and an empty
            // adapter hides the section.
            override fun onSuccees(t: NFBasisModel<ArrayList<RecommandUserInfo>>) {
                if (t.data != null) {
                    recommandPersonsAdapter?.clear()
                    recommandPersonsAdapter?.addAll(t.data!!)
                }
                if ((recommandPersonsAdapter?.itemCount ?: 0) > 0) findViewById<LinearLayout>(R.id.popularity_person_layout)?.visibility = View.VISIBLE
                else findViewById<LinearLayout>(R.id.popularity_person_layout)?.visibility = View.GONE
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Focus is re-requested on each resume, so the keyboard targets the search field after
        // returning from another screen.
        findViewById<ImmBackEditText>(R.id.search_content).requestFocus()
    }

    /**
     * The back key closes the screen directly instead of going through the default handling.
     */
    override fun onBackPressed() = finish()
}
