/*
 * Creates a market circle from a name and a description. The name may arrive pre-filled from the
 * circle search, and the submit button sends both with the user's id. On success the new circle is
 * posted on EventBus as a selection before the screen closes.
 */
package com.zalrelin.contact.time.activity.publish

import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisActivity
import com.base.app.util.BEventBundle
import com.base.app.util.BToast
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.model.MarketCircleOnPublish
import com.zalrelin.contact.time.util.AccountUtils
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel
import kotlinx.android.synthetic.main.activity_create_market_circle.*
import org.greenrobot.eventbus.EventBus

/**
 * 创建圈子：名称（从圈子搜索进入时带上搜索的名称）与介绍
 */
@Route(path = "/publish/activity/createMarketCircle")
class CreateMarketCircleActivity : BasisActivity() {

    override fun getLayoutId(): Int = R.layout.activity_create_market_circle

    override fun initView() {
        setBaseTitle(getString(R.string.app_publish_create_market_circle))
        // Without the extra the name starts empty.
        create_circle_name.setText(intent.getStringExtra("publish_market_circle_name") ?: "")
        // Puts the cursor after any pre-filled name so typing continues it.
        create_circle_name.setSelection(create_circle_name.text.length)
        create_circle_submit.setOnClickListener { onCreateMarketCircle() }
    }

    override fun initData() {
    }

    private fun onCreateMarketCircle() {
        // With no logged-in user the id is sent as "". The name is trimmed but the description is
        // sent as typed, so "  tea  " goes as "tea".
        ApiReq.connOnKotlin(this)?.onCreateMarketCircle(AccountUtils.getUser()?.id ?: "",
                create_circle_name.text.toString().trim(), create_circle_desc.text.toString())
                ?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(object : BaseObserver<MarketCircleOnPublish>(this) {
                    // The new circle goes back as a picked one: a publish in progress takes it, and
                    // the circle search closes.
                    override fun onSuccees(t: NFBasisModel<MarketCircleOnPublish>) {
                        BToast.show(this@CreateMarketCircleActivity, getString(R.string.app_publish_create_market_circle_success))
                        val intent = Intent()
                        // The created circle from the response data travels under
                        // "publish_market_circle_info" in the event's intent.
                        intent.putExtra("publish_market_circle_info", t.data)
                        EventBus.getDefault().post(BEventBundle("publish_select_market_circle", intent))
                        finish()
                    }

                    // On failure only a toast shows; the form stays so it can be sent again.
                    override fun onFailure(message: String, isNetWorkError: Boolean) {
                        BToast.show(this@CreateMarketCircleActivity, message, false)
                    }
                })
    }
}
