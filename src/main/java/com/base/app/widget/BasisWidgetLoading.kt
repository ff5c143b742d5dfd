/*
 * Implements a full-screen status overlay that stands in for a page's content while data loads or
 * after a request fails. It inflates one merged layout holding seven panels: a progress view, a
 * placeholder image, a centred progress view, a retry page, a text-only notice, a notice with a
 * button, and an empty-address page. setShowStatus hides every panel and then shows the one chosen
 * by a Status value, so at most one panel is visible at a time. Clicks on the retry page, the
 * shared button and the add-address view go to a single OnReloadClickListener, which can be set at
 * any time.
 */
package com.base.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.base.app.R
import com.aldenex.lib.utils.LibDevice

class BasisWidgetLoading @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * Holds the only callback target. The click lambdas read this field when the click happens, so
     * setting it after setShowStatus or after init still takes effect.
     */
    private var mOnReloadClickListener: OnReloadClickListener? = null

    /**
     * This runs after the field initializer above, so the listener is already null while the first
     * status is applied.
     */
    init {
        inflateView(context, attrs)
    }

    private fun inflateView(context: Context, attrs: AttributeSet?) {
        // Inflating with this view as the root adds the merged children directly under this
        // RelativeLayout, without an extra wrapper.
        LayoutInflater.from(context).inflate(R.layout.base_widget_loading_warnning_merge, this)
        //-- 占位图铺满屏幕
        val listPlaceholder = findViewById<ImageView>(R.id.list_placeholder)
        // Changing the width and height on the params object does not relayout the view by itself.
        // Assigning the params back below is what requests the new size.
        val lp = listPlaceholder.layoutParams
        lp.width = LibDevice.getScreenWidth(context)
        lp.height = LibDevice.getScreenHeight(context)
        findViewById<ImageView>(R.id.list_placeholder)?.layoutParams = lp

        //-- init
        setShowStatus(Status.LOADING_PROGRESSBAR)

        //--  add background
        setBackgroundColor(context.resources.getColor(R.color.base_style_bg))

        // This click handler is bound once, during inflation. It works even though no listener
        // exists yet, because the field is only read when the view is clicked.
        findViewById<TextView>(R.id.add_new_address)?.setOnClickListener { view ->
            mOnReloadClickListener?.onAddAddress(view)
        }

    }

    /**
     * Takes a color resource id, not a drawable. A raw color value passed here would be looked up
     * as a resource id.
     */
    fun setBackground(resId: Int) {
        setBackgroundColor(context.resources.getColor(resId))
    }

    /**
     * This setter and the other visibility setters use GONE rather than INVISIBLE, so a hidden
     * panel takes no space in the layout. Each returns this so calls can be chained.
     */
    fun setLoadingPlaceHolderVisible(isShow: Boolean): BasisWidgetLoading {
        val widgetLoadingPlaceHolder = findViewById<LinearLayout>(R.id.widget_loading_placeholder)
        widgetLoadingPlaceHolder.visibility = if (isShow) View.VISIBLE else View.GONE
        return this
    }

    fun setLoadingPlaceholder(resId: Int): BasisWidgetLoading {
        findViewById<ImageView>(R.id.list_placeholder).setImageResource(resId)
        return this
    }

    fun setLoadSingleProgressVisible(isShow: Boolean): BasisWidgetLoading {
        val loadingSingleProgress = findViewById<LinearLayout>(R.id.widget_loading_single_progress)
        loadingSingleProgress.visibility = if (isShow) View.VISIBLE else View.GONE
        return this
    }

    fun setLoadingNormalVisible(isShow: Boolean): BasisWidgetLoading {
        val widgetLoadingNormal = findViewById<RelativeLayout>(R.id.widget_loading_normal)
        widgetLoadingNormal.visibility = if (isShow) View.VISIBLE else View.GONE
        return this
    }

    fun setWidgetWarnningNormalVisible(isShow: Boolean): BasisWidgetLoading {
        val widgetWarnningNormal = findViewById<LinearLayout>(R.id.widget_warnning_normal)
        widgetWarnningNormal.visibility = if (isShow) View.VISIBLE else View.GONE
        return this
    }

    /**
     * The same icon is applied to both the retry page and the button page. Whichever panel is
     * shown next already has it.
     */
    fun setWarnningLogo(logo: Int): BasisWidgetLoading {
        findViewById<ImageView>(R.id.warnning_logo).setImageResource(logo)
        findViewById<ImageView>(R.id.warnning_logo_on_btntype).setImageResource(logo)
        return this
    }

    /**
     * Writes the same text to the title of all four warning panels. A title set before or after
     * setShowStatus therefore appears on whichever of those panels becomes visible.
     */
    fun setWarnningTitle(title: String): BasisWidgetLoading {
        findViewById<TextView>(R.id.warnning_title).text = title
        findViewById<TextView>(R.id.warnning_title_text_single).text = title
        findViewById<TextView>(R.id.warnning_title_on_btntype).text = title
        findViewById<TextView>(R.id.warnning_title_addresses).text = title
        return this
    }

    /**
     * true selects R.color.medium_black and false selects R.color.grey. The choice applies to all
     * four titles that setWarnningTitle writes.
     */
    fun setWarnningTitleColorDeep(isDeep: Boolean) : BasisWidgetLoading {
        findViewById<TextView>(R.id.warnning_title).setTextColor(
                resources.getColor(if (isDeep) R.color.medium_black else R.color.grey))
        findViewById<TextView>(R.id.warnning_title_text_single).setTextColor(
                resources.getColor(if (isDeep) R.color.medium_black else R.color.grey))
        findViewById<TextView>(R.id.warnning_title_on_btntype).setTextColor(
                resources.getColor(if (isDeep) R.color.medium_black else R.color.grey))
        findViewById<TextView>(R.id.warnning_title_addresses).setTextColor(
                resources.getColor(if (isDeep) R.color.medium_black else R.color.grey))
        return this
    }

    // -- 文本提示
    fun setWidgetWarnningSingleTextVisible(isShow: Boolean): BasisWidgetLoading {
        val widgetWarnningTextSingle = findViewById<LinearLayout>(R.id.widget_warnning_text_single)
        widgetWarnningTextSingle.visibility = if (isShow) View.VISIBLE else View.GONE
        return this
    }

    /**
     * Unlike setWarnningTitle, this writes only the text-only panel's title, so the other three
     * panels keep their earlier text.
     */
    fun setWidgetWarnningSingleTextTitle(title: String): BasisWidgetLoading {
        //-- 文本标题
        findViewById<TextView>(R.id.warnning_title_text_single).text = title
        return this
    }

    // -- Warnning Page 警告页面
    fun setWidgetWarnningIncludeBtnVisible(isShow: Boolean): BasisWidgetLoading {
        val widgetWarnningBtnType = findViewById<LinearLayout>(R.id.widget_warnning_btntype)
        widgetWarnningBtnType.visibility = if (isShow) View.VISIBLE else View.GONE
        return this
    }

    // -- Address Null Page 收货地址为空
    fun setWidgetWarnningAddressVisible(isShow: Boolean): BasisWidgetLoading {
        val widgetWarnningBtnType = findViewById<LinearLayout>(R.id.widget_warnning_addresses)
        widgetWarnningBtnType.visibility = if (isShow) View.VISIBLE else View.GONE
        return this
    }

    /**
     * The result depends only on the status passed in, not on the previous status, because every
     * panel is reset first. For example, calling LOADING_PROGRESSBAR and then WARNING_TXT leaves
     * only the text panel visible.
     */
    fun setShowStatus(status: Status): BasisWidgetLoading {

        // -- 初始化 View
        initStatusIsNull()

        when (status) {

            // ---------------------------------------------------
            // -- 请求中 加载进度条
            // ---------------------------------------------------
            Status.LOADING_PROGRESSBAR -> {
                setLoadingNormalVisible(true)
            }

            // ---------------------------------------------------
            // -- 请求中 列表型占位图
            // ---------------------------------------------------
            Status.LOADING_PLACEHOLDER -> {
                setLoadingPlaceHolderVisible(true).setLoadingPlaceholder(R.drawable.base_placeholder_list)
            }

            // ---------------------------------------------------
            // -- 请求中 详情页占位图
            // ---------------------------------------------------
            Status.DETAIL_LOADING_PLACEHOLDER -> {
                setLoadingPlaceHolderVisible(true).setLoadingPlaceholder(R.drawable.base_placeholder_detail)
            }

            // ---------------------------------------------------
            // -- 请求中 详情页占位图
            // ---------------------------------------------------
            Status.DETAIL_LOADING_PROGRESSBAR -> {
                // This branch shows the detail placeholder image, exactly as
                // DETAIL_LOADING_PLACEHOLDER does. It does not show the centred progress view.
                setLoadingPlaceHolderVisible(true).setLoadingPlaceholder(R.drawable.base_placeholder_detail)
            }

            // ---------------------------------------------------
            // -- 请求完成 接口返回获取数据请求重试
            // ---------------------------------------------------
            Status.WARNNING -> {
                setWidgetWarnningNormalVisible(true)
                // A click listener is attached every time this status is applied. Each new
                // listener replaces the one before it, so repeated calls never stack handlers.
                findViewById<LinearLayout>(R.id.widget_warnning_normal)?.setOnClickListener { view ->
                    mOnReloadClickListener?.onReload(view)
                }
            }

            // ---------------------------------------------------
            // -- 请求完成 接口报错 文本提示
            // ---------------------------------------------------
            Status.WARNING_TXT -> {
                setWidgetWarnningSingleTextVisible(true)
            }

            // ---------------------------------------------------
            // -- 请求完成 异常 刷新按钮
            // ---------------------------------------------------
            Status.WARNNING_BTN -> {
                // WARNNING_BTN and WARNNING_UNLOGIN share one button. Each branch rewrites its
                // text, its icon slot and its click target. Switching from one status to the other
                // fully replaces all three.
                setWidgetWarnningIncludeBtnVisible(true)
                findViewById<TextView>(R.id.warnning_btn_on_btntype).text = "刷新"
                // The refresh icon goes in the start slot and the other three slots get 0, which
                // clears any icon a previous WARNNING_UNLOGIN left in the end slot.
                findViewById<TextView>(R.id.warnning_btn_on_btntype).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.base_warnning_refresh, 0, 0, 0
                )
                findViewById<TextView>(R.id.warnning_btn_on_btntype)?.setOnClickListener { view ->
                    mOnReloadClickListener?.onReload(view)
                }
            }

            // ---------------------------------------------------
            // -- 地址为空
            // ---------------------------------------------------
            Status.ADDRESS_NULL -> {
                setWidgetWarnningAddressVisible(true)
            }

            // ---------------------------------------------------
            // -- 用户未登录
            // ---------------------------------------------------
            Status.WARNNING_UNLOGIN -> {
                setWidgetWarnningIncludeBtnVisible(true)
                findViewById<TextView>(R.id.warnning_btn_on_btntype).text = "登录"

                // Here the go icon goes in the end slot, and the 0 in the start slot removes the
                // refresh icon set by WARNNING_BTN.
                findViewById<TextView>(R.id.warnning_btn_on_btntype).setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.base_warnning_go, 0
                )
                // Routes to onLogin instead of onReload, even though it is the same button as in
                // WARNNING_BTN.
                findViewById<TextView>(R.id.warnning_btn_on_btntype)?.setOnClickListener { view ->
                    mOnReloadClickListener?.onLogin(view)
                }
            }

            // ---------------------------------------------------
            // -- do nothing
            // ---------------------------------------------------
            Status.NONE -> {
            }
        }

        return this

    }

    /**
     * Hides all seven panels, including the centred progress panel, which no status currently
     * shows. The when block can then make exactly one panel visible, or none at all for NONE.
     */
    private fun initStatusIsNull() {
        // -- 1.加载进度条
        setLoadingNormalVisible(false)

        // -- 2.占位图界面
        setLoadingPlaceHolderVisible(false)

        // -- 3.中间带进度条的显示
        setLoadSingleProgressVisible(false)

        // -- 4.错误占位页面
        setWidgetWarnningNormalVisible(false)

        // -- 5.中间文本提示
        setWidgetWarnningSingleTextVisible(false)

        // -- 6.中间文本提示 + 刷新按钮
        setWidgetWarnningIncludeBtnVisible(false)

        // -- 7.收货地址为空
        setWidgetWarnningAddressVisible(false)

    }

    /**
     * Precondition: layoutParams must already be set, for example because the view has been added
     * to a parent. Otherwise reading width fails. Reassigning the params makes the new size take
     * effect.
     */
    fun available(): BasisWidgetLoading {
        val lp = layoutParams
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams = lp
        return this
    }

    /**
     * A class with empty default methods, so a caller only overrides the callbacks its page needs,
     * and unhandled clicks do nothing.
     */
    abstract class OnReloadClickListener {
        open fun onReload(view: View) {}
        open fun onAddAddress(view: View) {}
        open fun onLogin(view: View) {}
    }

    fun setOnReloadClickListener(mOnReloadClickListener: OnReloadClickListener): BasisWidgetLoading {
        this.mOnReloadClickListener = mOnReloadClickListener
        return this
    }


    /**
     * Only setShowStatus consumes these values. DETAIL_LOADING_PROGRESSBAR currently shows the
     * same detail placeholder as DETAIL_LOADING_PLACEHOLDER.
     */
    enum class Status {

        //-- 请求中 整个界面加载进度条
        LOADING_PROGRESSBAR,

        //-- 请求中 列表型占位图
        LOADING_PLACEHOLDER,

        //-- 请求中 详情页占位图
        DETAIL_LOADING_PLACEHOLDER,

        //-- 请求中 详情页占位图
        DETAIL_LOADING_PROGRESSBAR,

        //-- 请求完成 接口报错，获取数据请求重试
        WARNNING,


        //-- 请求完成 接口报错，文本提示
        WARNING_TXT,

        //-- 请求完成 接口报错，获取数据请求重试
        WARNNING_BTN,

        //-- do nothing
        NONE,

        //-- 收货地址为空的情况
        ADDRESS_NULL,

        //-- 用户未登录
        WARNNING_UNLOGIN

    }
}
