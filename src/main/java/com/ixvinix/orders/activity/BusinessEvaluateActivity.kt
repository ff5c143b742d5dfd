/*
 * Lets the user rate a merchant's service for one order. The screen shows the avatar and name
 * passed as route extras and offers three choices. It submits the choice together with the
 * logged-in user's id and the order's trade number. The single piece of state is
 * currentEvaluateStatus: three click listeners change it and setCurrentEvaluateStatus mirrors it
 * into the selected state of the logos. On success it toasts, posts "order_refresh" on EventBus
 * and finishes; on error it toasts the message.
 */
package com.ixvinix.orders.activity

import android.graphics.Color
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisActivity
import com.base.app.callback.InterfacesCallback
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BARouter
import com.base.app.util.BGlide
import com.base.app.util.BToast
import com.ixvinix.orders.R
import com.ixvinix.orders.impl.OrderReqImpl
import com.gyf.barlibrary.ImmersionBar
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.order_activity_business_evaluate.*
import org.greenrobot.eventbus.EventBus

/**
 * 商家服务评价页
 */
@Route(path = "/order/activity/businessEvalute")
class BusinessEvaluateActivity : BasisActivity() {

    /**
     * Filled in findView and only recoloured in initView.
     */
    private var titlebar: LinearLayout? = null
    /**
     * Defaults to NICE, so a submit without any tap sends 3.
     */
    private var currentEvaluateStatus = EvaluateType.NICE
    /**
     * One request object serves every submit tap.
     */
    private var orderReqImpl = OrderReqImpl()

    @JvmField
    @Autowired(name = "person_avatar")
    var personAvatar: String? = null
    @JvmField
    @Autowired(name = "person_username")
    var personUsername: String? = null
    @JvmField
    @Autowired(name = "order_trade_sn")
    var tradeSn: String? = null

    override fun getLayoutId() = R.layout.order_activity_business_evaluate

    override fun initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color.titlebar_bg)
                .init()
    }

    override fun findView() {
        super.findView()

        // The extras are injected here, before initView reads personAvatar and personUsername, so
        // this relies on findView running first.
        BARouter.inject(this)

        // A missing view or one that is not a LinearLayout makes this cast throw.
        titlebar = findId(R.id.titlebar) as LinearLayout
    }

    override fun initView() {
        setShowTitlebarDivider(true)

        setNavigation(R.drawable.base_back, true)
        setBaseTitle(getString(R.string.order_business_evaluate), R.color.deep_black)
        titlebar?.setBackgroundColor(Color.TRANSPARENT)

        // A null avatar is passed as an empty string. A null name simply leaves the text blank.
        BGlide.getInstance().loadImageAtHead(this, user_avatar, personAvatar ?: "")
        user_name.text = personUsername

        // Applied once up front so the default NICE choice is highlighted before any tap.
        setCurrentEvaluateStatus()

        evaluate_nice?.setOnClickListener {
            currentEvaluateStatus = EvaluateType.NICE
            setCurrentEvaluateStatus()
        }
        evaluate_middle?.setOnClickListener {
            currentEvaluateStatus = EvaluateType.MIDDLE
            setCurrentEvaluateStatus()
        }
        evaluate_poor?.setOnClickListener {
            currentEvaluateStatus = EvaluateType.POOR
            setCurrentEvaluateStatus()
        }

        submit?.setOnClickListener { orderEvaluate() }
    }

    override fun initData() {

    }

    /**
     * Exactly one of the three logos ends up selected, matching the current choice.
     */
    private fun setCurrentEvaluateStatus() {
        when(currentEvaluateStatus) {
            EvaluateType.NICE -> {
                evaluate_nice_logo.isSelected = true
                evaluate_middle_logo.isSelected = false
                evaluate_poor_logo.isSelected = false
            }
            EvaluateType.MIDDLE -> {
                evaluate_nice_logo.isSelected = false
                evaluate_middle_logo.isSelected = true
                evaluate_poor_logo.isSelected = false
            }
            EvaluateType.POOR -> {
                evaluate_nice_logo.isSelected = false
                evaluate_middle_logo.isSelected = false
                evaluate_poor_logo.isSelected = true
            }
        }
    }

    private fun orderEvaluate() {
        // A missing user or trade number is sent as an empty string. Each submit tap sends a new
        // request and then registers a fresh callback.
        orderReqImpl.onOrderEvaluate(this, BSPUtils.getUser(this)?.id?:"", tradeSn?:"" ,currentEvaluateStatus.toInt())
        orderReqImpl.setOrderEvaluateCallback(object : InterfacesCallback<String>() {
            public override fun _onNext(data: String?) {
                super._onNext(data)
                BToast.show(this@BusinessEvaluateActivity, getString(R.string.order_evaluate_success))
                // Screens subscribed to this plain string event can reload their order lists.
                EventBus.getDefault().post("order_refresh")
                finish()
            }

            override fun _onError(message: String) {
                super._onError(message)
                BToast.show(this@BusinessEvaluateActivity, message, false)
            }
        })
    }

    /**
     * Each rating maps to the number sent to the server: NICE 3, MIDDLE 2, POOR 1.
     */
    enum class EvaluateType(private val type: Int) {
        NICE(3),
        MIDDLE(2),
        POOR(1);

        fun toInt(): Int {
            return type
        }
    }

}
