/*
 * A FrameLayout that shows an order status panel. It inflates a fixed shell at construction, and
 * every setStatus call clears the shell's inner container and inflates one of four sub-layouts,
 * chosen by matching the status string exactly. That sub-layout's label and schedule text are
 * filled from fields stored by the plain setters. Those setters only store values, so they must be
 * called before setStatus (or followed by setStatusView) for the values to appear.
 */
package com.ixvinix.orders

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.ixvinix.orders.widget.WidgetOrderUpperBeingController

/**
 * 订单状态栏
 */

class WidgetDetailUpperOrderControllerView: FrameLayout {

    /**
     * Defaults to empty, which matches no branch, so nothing is inflated into the container until
     * a known status is set.
     */
    private var currentStatus:String = ""
    private var currentUserType = UserType.BUYER
    private var currentBusinessType = ""
    private var currentBusinessCloseReason = ""
    /**
     * Passed unchanged as the format argument of order_placeholder. The formatted result becomes
     * the coloured prefix of the schedule text.
     */
    private var currentRemainTime = ""

    /**
     * Inflating here ensures the order_upper_status_controller container exists before findView
     * looks it up.
     */
    constructor(context: Context?, attr: AttributeSet?):super(context,attr){

        inflateView(context,attr)
    }

    constructor(context: Context?):this(context,null)

    private fun inflateView(context: Context?, attr: AttributeSet?){

        // With attachToRoot true, the shell's views become direct children of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.order_detail_upper_widget_status_controller, this as ViewGroup, true)
    }

    // Replaces the content of the status container with the given layout
    private fun findView(layoutRes:Int):View{

        (findViewById<FrameLayout?>(R.id.order_upper_status_controller))?.removeAllViews()
        // The view is inflated against this for layout params but not attached to it, because the
        // next line adds it to the inner container.
        val view = LayoutInflater.from(context).inflate(layoutRes, this, false)
        (findViewById<FrameLayout?>(R.id.order_upper_status_controller))?.addView(view)
        // If the container is missing, the removal and the add are both skipped, and the returned
        // view is left detached.
        return view
    }

    /**
     * Returns null when either the view or the id lookup is null.
     */
    private fun findId(view:View?,id:Int):View?{
        return view?.findViewById(id)
    }

    fun setUserType(currentUserType:UserType){
        this.currentUserType = currentUserType
    }

    fun setCurrentBusinessType(currentBusinessType:String){
        this.currentBusinessType = currentBusinessType
    }

    fun setCurrentBusinessCloseReason(currentBusinessCloseReason:String){
        this.currentBusinessCloseReason = currentBusinessCloseReason
    }

    fun setCurrentRemainTime(currentRemainTime:String){
        this.currentRemainTime = currentRemainTime
    }

    /**
     * Stores the status and then rebuilds the panel at once, reading the other fields as they are
     * at that moment.
     */
    fun setStatus(status:String){

        currentStatus = status
        setStatusView()
    }

    /**
     * A status outside the listed codes calls no builder, so the previously inflated content stays
     * on screen.
     */
    fun setStatusView(){

        when(currentStatus){

            "1.0","2.1","3.2"->{

                onBeingView()
            }

            "4.3"->{

                onBusinessSuccessView()

            }

            "6.2","6.3.1","6.3.2","6.3.2.1"->{

                onAppliedRefundView()
            }

            "7.6","7.7"->{

                onBusinessCloseView()
            }
        }

    }

    private fun onBeingView(){

        val rootView = findView(R.layout.order_detail_upper_widget_being_controller)
        // These non-null casts throw if the being layout lacks either id, so that layout must
        // contain both.
        val label:TextView = findId(rootView,R.id.order_refund_label) as TextView
        val scheduler= findId(rootView,R.id.order_scheduler) as TextView
        // The nested controller gets the same raw status string and interprets it itself.
        val statusControl = findId(rootView,R.id.order_upper_being) as WidgetOrderUpperBeingController?
        statusControl?.setStatus(currentStatus)

        when(currentStatus){

            "1.0"->{

                label.text = context.getString(R.string.order_detail_upper_status_unpaid)
                // The schedule text is the formatted remaining time followed by a fixed detail
                // string.
                val str = context.getString(R.string.order_placeholder,currentRemainTime)+context.getString(R.string.order_detail_upper_detail_unpaid)
                val spannable = SpannableString(str)
                val colorSpan = ForegroundColorSpan(context.resources.getColor(R.color.base_treasure_price))
                // The span runs from 0 up to the prefix length, exclusive, which is recomputed by
                // formatting again. For example, a 5-character prefix colours indices 0 to 4.
                spannable.setSpan(colorSpan,0,context.getString(R.string.order_placeholder,currentRemainTime).length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                scheduler.text = spannable

            }

            "2.1"->{

                label.text = context.getString(R.string.order_detail_upper_status_paid)
                // Each call inflates a fresh layout, so this GONE does not carry over to later
                // statuses.
                scheduler.visibility = GONE

            }

            "3.2"->{
                // Types "1" and "2" differ only in the label string. Any other value leaves both
                // views as inflated.
                when(currentBusinessType){

                    "1"->{

                        label.text = context.getString(R.string.order_detail_upper_status_delivered)
                        val str = context.getString(R.string.order_placeholder,currentRemainTime)+context.getString(R.string.order_detail_upper_detail_delivered)
                        val spannable = SpannableString(str)
                        val colorSpan = ForegroundColorSpan(context.resources.getColor(R.color.base_treasure_price))
                        spannable.setSpan(colorSpan,0,context.getString(R.string.order_placeholder,currentRemainTime).length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        scheduler.text = spannable

                    }
                    "2"->{

                        label.text = context.getString(R.string.order_detail_upper_status_delivered_virtual)
                        val str = context.getString(R.string.order_placeholder,currentRemainTime)+context.getString(R.string.order_detail_upper_detail_delivered)
                        val spannable = SpannableString(str)
                        val colorSpan = ForegroundColorSpan(context.resources.getColor(R.color.base_treasure_price))
                        spannable.setSpan(colorSpan,0,context.getString(R.string.order_placeholder,currentRemainTime).length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        scheduler.text = spannable

                    }
                }
            }

        }



    }

    private fun onBusinessSuccessView(){

        // This layout is shown as inflated, with no fields filled.
        findView(R.layout.order_detail_upper_widget_business_success_controller)

    }

    private fun onBusinessCloseView(){

        val rootView = findView(R.layout.order_detail_upper_widget_business_close_controller)
        // Unlike onBeingView, these casts are nullable, so a missing view is skipped instead of
        // throwing.
        val label = findId(rootView,R.id.order_close_label) as TextView?
        val scheduler = findId(rootView,R.id.order_scheduler) as TextView?

        when(currentStatus){

            "7.6"->{

                // Visibility is set explicitly in both branches, so neither branch depends on the
                // layout's default.
                scheduler?.visibility = VISIBLE
                label?.text = context.getString(R.string.order_business_close,currentBusinessCloseReason)
                // A fixed literal is passed as the format argument, independent of any field.
                scheduler?.text = context.getString(R.string.order_detail_upper_detail_refund_on_business_close,"抖价")

            }
            "7.7"->{
                scheduler?.visibility = GONE
                label?.text = context.getString(R.string.order_business_close,currentBusinessCloseReason)

            }
        }
    }

    private fun onAppliedRefundView(){

        // The same coloured-prefix pattern is used here, and it is identical for all four refund
        // codes.
        val rootView = findView(R.layout.order_detail_upper_widget_refund_deal_controller)
        val label = findId(rootView,R.id.order_refund_label) as TextView?
        val scheduler = findId(rootView,R.id.order_scheduler) as TextView?
        label?.text = context.getString(R.string.order_refund_dealing)
        val str = context.getString(R.string.order_placeholder,currentRemainTime)+context.getString(R.string.order_detail_upper_detail_refund)
        val spannable = SpannableString(str)
        val colorSpan = ForegroundColorSpan(context.resources.getColor(R.color.base_treasure_price))
        spannable.setSpan(colorSpan,0,context.getString(R.string.order_placeholder,currentRemainTime).length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        scheduler?.text = spannable
    }

    /**
     * This enum is the type of currentUserType, which defaults to BUYER.
     */
    enum class UserType{

        BUYER,
        SELLS
    }
}
