/*
 * Lets the user change an order's price and postage. initView injects the routed string extras,
 * and initData reads them to fill the two inputs. Tapping the space around an input focuses that
 * input. The complete button checks the price and sends a modifyPrice request with the user id,
 * trade number, both amounts and an encrypted timestamp. On success it posts an "order_refresh"
 * event and closes; on failure it shows the message and stays open.
 */
package com.ixvinix.orders.activity

import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisActivity
import com.base.app.desencrypt.DES
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BARouter
import com.base.app.util.BToast
import com.ixvinix.orders.R
import com.ixvinix.orders.http.OrderApiReq
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel
import com.aldenex.lib.utils.InputUtils
import com.aldenex.lib.utils.LibDevice
import com.aldenex.lib.utils.StringUtil

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.order_activity_modify_order_price.*

import org.greenrobot.eventbus.EventBus

@Route(path = "/order/activity/modifyPrice")
class ModifyOrderPriceActivity : BasisActivity() {

    @Autowired(name = "order_price")
    @JvmField var orderPrice: String? = null
    @Autowired(name = "order_postage")
    @JvmField var orderPostage: String? = null
    @Autowired(name = "order_trade_sn")
    @JvmField var tradeSn: String? = null

    override fun getLayoutId(): Int {
        return R.layout.order_activity_modify_order_price
    }

    override fun initView() {
        BARouter.inject(this)
        setBaseTitle(getString(R.string.order_modify_price))
      InputUtils().checkInputEmpty(2, operator_complete, price)
    }

    override fun initData() {
        // Only the text before the first "." is kept, so a formatted value such as "12.50" appears
        // as "12"; postage below is handled the same way.
        price.setText(StringUtil.exePriceByServer(StringUtil.emptyExtra(orderPrice, "0")).split(".")[0])
        postage.setText(StringUtil.exePriceByServer(StringUtil.emptyExtra(orderPostage, "0")).split(".")[0])

        // Returning true consumes every touch on the space, so focus and the keyboard go to the
        // price field instead.
        price_space?.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                requestEditFocus(price)
                return true
            }
        })

        postage_space?.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                requestEditFocus(postage)
                return true
            }
        })

        operator_complete?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                modifyPrice()
            }
        })

    }

    /**
     * Makes the field focusable, focuses it, puts the cursor after its last character and opens
     * the soft keyboard.
     */
    private fun requestEditFocus(editText: EditText) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        editText.setSelection(editText.text.toString().length)
        LibDevice.showSoftKeyboard(editText)
    }

    private fun modifyPrice() {
        var currentFocus = window.currentFocus
        // Closes the soft keyboard of whichever view holds focus before the input is checked.
        hideSoftInput(currentFocus?.windowToken)
        var priceText = StringUtil.emptyExtra(price.text.toString(), "0")
        // Only the price is checked here: for example "0" fails, shows an error toast and sends
        // nothing, while postage is sent unchecked.
        if (priceText.toInt() <= 0) {
            BToast.show(this, getString(R.string.order_input_order_price_valid), false)
            return
        }

        // The last argument is the DES-encrypted current time in seconds
        OrderApiReq.connOnKotlin(this)?.modifyPrice(BSPUtils.getUser(this)?.id, tradeSn?:"", StringUtil.toServerPrice(price.text.toString()), StringUtil.toServerPrice(postage.text.toString()),
                 DES.encryptDES((System.currentTimeMillis()/1000).toString(), "CHANGEME"))
                ?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(object : BaseObserver<String>(this){
                    override fun onSuccees(t: NFBasisModel<String>) {
                        BToast.show(this@ModifyOrderPriceActivity, getString(R.string.order_modify_price_success))
                        // Broadcasts the "order_refresh" string on the default EventBus just
                        // before this screen finishes.
                        EventBus.getDefault().post("order_refresh")
                        finish()
                    }

                    // The screen stays open with the message shown, so the user can edit the
                    // values and submit again.
                    override fun onFailure(message: String, isNetWorkError: Boolean) {
                        BToast.show(this@ModifyOrderPriceActivity, message, false)
                    }
                })
    }

    /**
     * Whenever the window regains focus, the cursor goes back to the end of the price text.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            price.setSelection(price.text.toString().length)
        }
    }
}
