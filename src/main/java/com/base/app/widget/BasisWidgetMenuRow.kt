/*
 * A reusable menu row that inflates base_widget_menu_row into itself and offers setters for the
 * icon, title, hint, second title, content, operator text, colours, backgrounds and visibility.
 * Every setter looks up its child view by id at call time, so it works as soon as a constructor
 * returns. Clicks go to an optional OnViewClickListener: the whole inner layout reports
 * onViewClicked, and the operator text reports onBind or onUnbind. Which of those two fires
 * depends on the tag stored on base_menu_layout through setTags, which is the only state shared
 * between the setters and the click handlers.
 */
package com.base.app.widget

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.base.app.R
import com.aldenex.lib.utils.StringUtil
import com.aldenex.lib.widget.MeasureImageView

class BasisWidgetMenuRow : LinearLayout {
    /**
     * Stays null until setOnViewClickListener is called; the safe calls in the click handlers make
     * taps before then do nothing.
     */
    private var mListener : OnViewClickListener? = null

    /**
     * Passes null attrs so that both constructors inflate through the same path.
     */
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        inflateView(context, attrs)
    }

    private fun inflateView(context: Context?, attrs: AttributeSet?){
        // Inflates with the row itself as root, so the children attach directly to it; every
        // findViewById below depends on this having run.
        View.inflate(context, R.layout.base_widget_menu_row, this as ViewGroup)
        val mLayout = findViewById<LinearLayout>(R.id.base_menu_layout)
        mLayout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                mListener?.onViewClicked(v)
            }
        })

        val mOperator = findViewById<TextView>(R.id.base_menu_operator)
        mOperator.setOnClickListener(object : View.OnClickListener{
            // The tag is read at tap time, so after setTags("x") a tap calls onUnbind, and after
            // setTags("") the next tap calls onBind.
            override fun onClick(v: View) {
                // No tag yet means the row is unbound
                if(StringUtil.isEmpty(getTags())){
                    mListener?.onBind(v)
                }else{
                    mListener?.onUnbind(v)
                }
            }
        })
    }

    /**
     * The tag is kept on the inner layout, not on the row, so the row's own View.getTag does not
     * see it.
     */
    fun setTags(tags: String){
        val mLayout = findViewById<LinearLayout>(R.id.base_menu_layout)
        mLayout.tag = tags
    }

    fun getTags(): String{
        val mLayout = findViewById<LinearLayout>(R.id.base_menu_layout)
        // A missing tag becomes "", so callers and the operator click check never get null.
        return mLayout.tag?.toString() ?: ""
    }

    fun setBackgroundCol(colorRes: Int){
        val mLayout = findViewById<LinearLayout>(R.id.base_menu_layout)
        // colorRes is a colour resource id that is resolved through Resources, not a raw ARGB
        // value.
        mLayout.setBackgroundColor(context.resources.getColor(colorRes))
    }

    fun setBackgroundRes(drawableRes: Int){
        val mLayout = findViewById<LinearLayout>(R.id.base_menu_layout)
        mLayout.setBackgroundResource(drawableRes)
    }

    fun setMenuIcon(@DrawableRes resId: Int){
        // A resId of 0 or below hides the icon with GONE instead of loading an image.
        if(resId > 0){
            val mImage = findViewById<MeasureImageView>(R.id.base_menu_icon)
            mImage.visibility = View.VISIBLE
            mImage.setImageResource(resId)
        }else{
            findViewById<MeasureImageView>(R.id.base_menu_icon).visibility = View.GONE
        }
    }

    /**
     * Width and height are written into the icon's existing layout params, which were created when
     * the view was inflated into this row; assigning the params back requests a new layout.
     */
    fun setIconParams(width: Int, height: Int){
        val image = findViewById<MeasureImageView>(R.id.base_menu_icon)
        val params = image.layoutParams
        params.width = width
        params.height = height
        findViewById<MeasureImageView>(R.id.base_menu_icon).layoutParams = params
    }

    fun setMenuTitleHint(hint: CharSequence){
        findViewById<TextView>(R.id.base_menu_title).hint = hint
    }

    /**
     * The Int overloads treat their argument as a string resource id.
     */
    fun setMenuTitleHint(txtHintId: Int){
        findViewById<TextView>(R.id.base_menu_title).hint = context.getString(txtHintId)
    }

    fun setMenuTitle(title: CharSequence){
        findViewById<TextView>(R.id.base_menu_title).text = title
    }

    fun setMenuTitle(txtId: Int){
        findViewById<TextView>(R.id.base_menu_title).text = context.getString(txtId)
    }

    fun setMenuTitleSecond(title: CharSequence){
        findViewById<TextView>(R.id.base_menu_title_second).text = title
    }

    fun setMenuTitleSecond(txtId: Int){
        findViewById<TextView>(R.id.base_menu_title_second).text = context.getString(txtId)
    }


    fun setMenuContentTextColor(colorRes: Int){
        findViewById<TextView>(R.id.base_menu_content).setTextColor(context.resources.getColor(colorRes))
    }

    fun setMenuContent(text: String){
        findViewById<TextView>(R.id.base_menu_content).text = text
    }

    fun setMenuOperatorTextColor(colorRes: Int){
        findViewById<TextView>(R.id.base_menu_operator).setTextColor(context.resources.getColor(colorRes))
    }

    /**
     * Takes a colour state list resource, so the operator text can change colour with view state
     * such as pressed.
     */
    fun setMenuOperatorTextColors(colorRes: Int){
        findViewById<TextView>(R.id.base_menu_operator).setTextColor(resources.getColorStateList(colorRes))
    }

    fun setMenuOperatorContent(text: String){
        findViewById<TextView>(R.id.base_menu_operator).text = text
    }

    fun setMenuOperatorBg(resId: Int){
        findViewById<TextView>(R.id.base_menu_operator).setBackgroundResource(resId)
    }

    fun setOperatorVisible(isShow: Boolean){
        findViewById<TextView>(R.id.base_menu_operator).visibility = if(isShow) View.VISIBLE else View.GONE
    }

    fun setMenuTitleTextColor(colorRes: Int){
        findViewById<TextView>(R.id.base_menu_title).setTextColor(context.resources.getColor(colorRes))
    }

    /**
     * Toggles the base_menu_content text view; GONE also removes the space it takes in the layout.
     */
    fun setArrowVisible(isShow: Boolean){
        findViewById<TextView>(R.id.base_menu_content).visibility = if(isShow) View.VISIBLE else View.GONE
    }

    fun setSelect(isSelected: Boolean){
        findViewById<ImageView>(R.id.base_menu_selected).visibility = if(isSelected) View.VISIBLE else View.GONE
    }

    fun setOnViewClickListener(mListener: OnViewClickListener?){
        this.mListener = mListener
    }

    /**
     * The callbacks are empty by default, so a subclass overrides only the ones it needs.
     */
    abstract class OnViewClickListener{
        open fun onBind(view: View){}
        open fun onUnbind(view: View){}
        open fun onViewClicked(view: View){}
    }
}
