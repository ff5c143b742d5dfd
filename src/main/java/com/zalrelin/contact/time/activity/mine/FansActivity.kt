/*
 * Shows a refreshable list for the person whose id comes in the person_uid route extra, and asks
 * the shared base class to load it with type "0" rather than AttentionActivity's "1". The
 * lifecycle matches that screen: views are bound in findView, initView injects the extra, builds
 * the title and sends follow clicks to attention(), and initData starts the refresh. Unlike that
 * screen, this one also broadcasts each successful follow change over EventBus.
 */
package com.zalrelin.contact.time.activity.mine

import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.R
import com.base.app.util.BARouter
import com.base.app.widget.BasisWidgetLoading
import com.zalrelin.contact.time.adapter.AttentionEachInfoAdapter
import com.zalrelin.contact.time.util.AccountUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.EventBus

/**
 * 相关-->粉丝
 */
@Route(path = "/operator/activity/fans")
class FansActivity: AbstractAttentionEachActivity(){

    override fun getLayoutId(): Int
        = com.zalrelin.contact.time.R.layout.base_list_include_titlebar

    override val loadType: String get() = "0"

    @Autowired(name = "person_uid")
    @JvmField var userId : String?=null

    override val uid: String? get() {
        return userId
    }

    override fun findView() {
        super.findView()
        bloading = findViewById<BasisWidgetLoading>(R.id.bloading) as BasisWidgetLoading
        refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout) as SmartRefreshLayout
        recyclerView = findViewById<RecyclerView>(R.id.recyclerView) as RecyclerView
    }

    override fun initView() {
        // Injected before the title is built, so userId is already set when it is compared with
        // the signed-in user's id.
        BARouter.inject(context@this)
        // Shows the "我的" wording only when the two ids match, which includes the case where both
        // are null.
        setBaseTitle(this.getString(com.zalrelin.contact.time.R.string.app_person_fans_relative,if(AccountUtils.getUser()?.id.equals(userId, false)) "我的" else "TA"))
        initAdapter()
        attentionEachAdapter?.setOnViewClickListener(object : AttentionEachInfoAdapter.OnViewClickListener{
            override fun onAttention(position: Int, clickView: TextView?, isAttention: Boolean) {
                attention(position, isAttention)
            }
        })
    }

    override fun initData() {
        refreshLayout?.autoRefresh()
    }

    override fun loadData() {
        super.loadData()
        onLoadAttentionEach()
    }

    override fun _onAttentionNext(data: String?,position:Int, isAttention:Boolean){
        super._onAttentionNext(data, position ,isAttention)
        //发送通知主页面刷新关注列表
        EventBus.getDefault().post("attention")
    }

    override fun _onAttentionError(message:String){
        super._onAttentionError(message)
    }
}
