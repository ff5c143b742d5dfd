/*
 * Builds a reusable menu row as a LinearLayout that inflates a layout holding a logo, title,
 * content text, credit text, right arrow and divider. During construction it reads XML attributes
 * once into private fields, then pushes each value through the same public setters callers use
 * later. Every setter stores its value and updates the matching child view right away. Clicks on
 * the inner row are forwarded to an optional listener.
 */
package com.base.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.base.app.R
import com.aldenex.lib.utils.LibDevice

class BasisWidgetHorizontalMenu @JvmOverloads constructor(
    context: Context?,
    attr: AttributeSet? = null
) : LinearLayout(context, attr) {

    /**
     * The logo size defaults are in dp, but after construction they hold pixel values taken from
     * getDimension.
     */
    private var width = 13f
    private var height = 13f
    private var logo = 0
    private var label: String? = null
    private var content: String? = null
    /**
     * The divider margins stay in dp and are converted to pixels each time they are applied.
     */
    private var dividerMarginLeft = 14f
    private var dividerMarginRight = 0f

    private var isShowCredit = false
    private var isShowArrowRight = false
    private var isShowDivider = true

    private var isShowContent = false
    private var contentArrowDrawablePadding = 10f
    private var isShowContentArrowRight = false

    private var onViewClickListener: OnViewClickListener? = null


    /**
     * Only works after inflate(), because every setter looks up child views with findViewById.
     * When context is null, arr is null and each field keeps its default through the elvis
     * fallback.
     */
    private fun inflateView(context: Context?, attrs: AttributeSet?) {

        val arr = context?.obtainStyledAttributes(attrs, R.styleable.base_HorizontalMenu)

        // getDimension returns pixels, so the default is converted with dp2px and the field ends
        // up in pixels. setParamsOnDp then uses this value directly.
        this.width = arr?.getDimension(
            R.styleable.base_HorizontalMenu_base_ahmWidth,
            LibDevice.dp2px(context, width).toFloat()
        ) ?: LibDevice.dp2px(context, width).toFloat()

        this.height = arr?.getDimension(
            R.styleable.base_HorizontalMenu_base_ahmHeight,
            LibDevice.dp2px(context, height).toFloat()
        ) ?: LibDevice.dp2px(context, height).toFloat()

        this.logo = arr?.getResourceId(
            R.styleable.base_HorizontalMenu_base_ahmLogo, logo
        ) ?: logo

        // A missing label becomes an empty string, not null.
        this.label = arr?.getString(
            R.styleable.base_HorizontalMenu_base_ahmLabel
        ) ?: ""

        // The default is scaled up by density and the result divided back, so the field stays in
        // dp. For example, at density 2 with no attribute set, 14 becomes 28 px and then 14 dp
        // again. A set value of 20 px becomes 10 dp.
        this.dividerMarginLeft = arr?.getDimension(
            R.styleable.base_HorizontalMenu_base_ahmDividerMarginLeft,
            dividerMarginLeft * resources.displayMetrics.density
        )?.div(resources.displayMetrics.density) ?: dividerMarginLeft

        this.dividerMarginRight = arr?.getDimension(
            R.styleable.base_HorizontalMenu_base_ahmDividerMarginRight,
            dividerMarginRight * resources.displayMetrics.density
        )?.div(resources.displayMetrics.density) ?: dividerMarginRight

        this.isShowCredit = arr?.getBoolean(
            R.styleable.base_HorizontalMenu_base_ahmShowCredit, isShowCredit
        ) ?: isShowCredit

        this.isShowArrowRight = arr?.getBoolean(
            R.styleable.base_HorizontalMenu_base_ahmShowArrowRight, isShowArrowRight
        ) ?: isShowArrowRight

        this.isShowDivider = arr?.getBoolean(
            R.styleable.base_HorizontalMenu_base_ahmShowDivider, isShowDivider
        ) ?: isShowDivider

        this.isShowContent = arr?.getBoolean(
            R.styleable.base_HorizontalMenu_base_ahmShowContent, isShowContent
        ) ?: isShowContent

        this.isShowContentArrowRight = arr?.getBoolean(
            R.styleable.base_HorizontalMenu_base_ahmShowContentArrow, isShowContentArrowRight
        ) ?: isShowContentArrowRight

        this.contentArrowDrawablePadding = arr?.getDimension(
            R.styleable.base_HorizontalMenu_base_ahmArrowDrawablePadding,
            contentArrowDrawablePadding * resources.displayMetrics.density
        )?.div(resources.displayMetrics.density) ?: contentArrowDrawablePadding

        // The array is released once all attributes are read, so it must not be used after this
        // line.
        arr?.recycle()

        // Inflating the layout into this view must happen before any findViewById call below.
        inflate(context, R.layout.base_widget_horizontal_menu, this)
        findViewById<LinearLayout>(R.id.menu_layout).setOnClickListener {
            // The listener is read when the click happens, so one set after construction still
            // works. With no listener, the click does nothing.
            onViewClickListener?.onViewClicked(it)
        }

        setLogo(logo)
        setLabel(label)
        setDividerMarginLeft(dividerMarginLeft)
        setDividerMarginRight(dividerMarginRight)
        setShowArrowRight(isShowArrowRight)
        setShowCredit(isShowCredit)
        setShowContent(isShowContent)
        setShowContentArrowRight(isShowContentArrowRight)
        setShowArrowDrawablePadding(contentArrowDrawablePadding)

        findViewById<TextView>(R.id.menu_title).text = label

        val lp = findViewById<View>(R.id.menu_divide).layoutParams as MarginLayoutParams
        lp.leftMargin = LibDevice.dp2px(context, dividerMarginLeft)
        lp.rightMargin = LibDevice.dp2px(context, dividerMarginRight)
        findViewById<View>(R.id.menu_divide).layoutParams = lp

        // width and height are already pixels here, so they are passed through without conversion.
        setParamsOnDp(width, height)
        setShowDivider(isShowDivider)
    }

    fun setLogo(logo: Int) {
        this.logo = logo
        // Zero, or any non-positive id, hides the logo instead of loading an image.
        if (logo > 0) {
            findViewById<ImageView>(R.id.menu_logo).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.menu_logo).setImageResource(logo)
        } else {
            findViewById<ImageView>(R.id.menu_logo).visibility = View.GONE
        }
    }

    fun setLabel(label: String?) {
        this.label = label
        findViewById<TextView>(R.id.menu_title).text = label
    }

    fun setContent(content: String?) {
        this.content = content
        findViewById<TextView>(R.id.menu_content).text = content
    }

    /**
     * Both values are truncated to whole pixels and applied as the logo's size. The logo must sit
     * in a RelativeLayout, or the cast fails.
     */
    fun setParamsOnDp(width: Float, height: Float) {
        val lp = findViewById<ImageView>(R.id.menu_logo).layoutParams as RelativeLayout.LayoutParams
        lp.width = width.toInt()
        lp.height = height.toInt()
        findViewById<ImageView>(R.id.menu_logo).layoutParams = lp
    }

    /**
     * Both margins are reapplied from the fields, so changing one keeps the other's last value.
     */
    fun setDividerMarginLeft(margin: Float) {
        this.dividerMarginLeft = margin
        val lp = findViewById<View>(R.id.menu_divide).layoutParams as MarginLayoutParams
        lp.leftMargin = LibDevice.dp2px(context, dividerMarginLeft)
        lp.rightMargin = LibDevice.dp2px(context, dividerMarginRight)
        findViewById<View>(R.id.menu_divide).layoutParams = lp
    }

    fun setDividerMarginRight(margin: Float) {
        this.dividerMarginRight = margin
        val lp = findViewById<View>(R.id.menu_divide).layoutParams as MarginLayoutParams
        lp.leftMargin = LibDevice.dp2px(context, dividerMarginLeft)
        lp.rightMargin = LibDevice.dp2px(context, dividerMarginRight)
        findViewById<View>(R.id.menu_divide).layoutParams = lp
    }

    fun setShowContent(isShowContent: Boolean) {
        this.isShowContent = isShowContent
        findViewById<TextView>(R.id.menu_content).visibility =
            if (isShowContent) View.VISIBLE else View.GONE
    }

    fun setShowContentArrowRight(isShowContentArrowRight: Boolean) {
        this.isShowContentArrowRight = isShowContentArrowRight
        // Puts the arrow as the right-hand compound drawable. Passing 0 removes any drawable on
        // that side.
        findViewById<TextView>(R.id.menu_content).setCompoundDrawablesWithIntrinsicBounds(
            0, 0, if (isShowContentArrowRight) R.drawable.base_arrow_right_white else 0, 0
        )
    }

    fun setShowArrowDrawablePadding(contentArrowDrawablePadding: Float) {
        this.contentArrowDrawablePadding = contentArrowDrawablePadding
        findViewById<TextView>(R.id.menu_content).compoundDrawablePadding =
            LibDevice.dp2px(context, contentArrowDrawablePadding)
    }

    fun setShowArrowRight(isShowArrwoRight: Boolean) {
        this.isShowArrowRight = isShowArrwoRight
        findViewById<ImageView>(R.id.menu_arrow_right).visibility =
            if (isShowArrwoRight) View.VISIBLE else View.GONE
    }

    fun setShowCredit(isShowCredit: Boolean) {
        this.isShowCredit = isShowCredit
        findViewById<TextView>(R.id.menu_credit).visibility =
            if (isShowCredit) View.VISIBLE else View.GONE
    }

    fun setShowDivider(isShowDivider: Boolean) {
        this.isShowDivider = isShowDivider
        findViewById<View>(R.id.menu_divide).visibility = if (isShowDivider) View.VISIBLE else View.GONE
    }

    /**
     * Also forces the credit text and right arrow to be visible, whatever they were set to before.
     */
    fun setCreditText(creditStr: String) {
        setShowCredit(true)
        setShowArrowRight(true)
        findViewById<TextView>(R.id.menu_credit).setText(creditStr)
    }

    fun setOnViewClickListener(onViewClickListener: OnViewClickListener?) {
        this.onViewClickListener = onViewClickListener
    }

    /**
     * This runs after every property initializer above it, so inflateView starts from their
     * defaults. If it moved above them, those initializers would overwrite what it reads from the
     * attributes.
     */
    init {
        inflateView(context, attr)
    }

    /**
     * Reports the clicked inner row view, not this widget.
     */
    interface OnViewClickListener {
        fun onViewClicked(view: View)
    }
}
