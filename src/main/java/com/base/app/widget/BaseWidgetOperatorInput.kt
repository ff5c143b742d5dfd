/*
 * Builds a compound input row from an inflated layout with a title, a logo, an EditText, a
 * divider, an optional password eye toggle and an optional send-code button. Styled attributes are
 * read once at construction into the private fields and then pushed onto the child views, and
 * public setters change the same views afterwards. A send-code click goes only to the registered
 * listener, and the caller then starts the countdown. The countdown keeps an elapsed-realtime
 * deadline, so detaching cancels the ticking timer and reattaching either resumes it for the time
 * left or finishes it at once.
 */
package com.base.app.widget

import android.content.Context
import android.os.CountDownTimer
import android.os.SystemClock
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.base.app.R
import com.aldenex.lib.utils.LibDevice
import kotlinx.android.synthetic.main.base_widget_operator_input.view.*

/**
 * 账号输入框
 */
class BaseWidgetOperatorInput : LinearLayout {
    // Stays null until setOnViewClickListener is called, and until then send-code clicks do
    // nothing.
    private var onViewClickListener: OnViewClickListener? = null
    // Stays non-null after startCountDown, even once finished or cancelled, and onAttachedToWindow
    // uses that to decide whether to resume.
    private var countDownTimer: Timer? = null
    // Deadline in SystemClock.elapsedRealtime milliseconds, which is monotonic, so changing the
    // wall clock does not shift it.
    private var countDownEnd = 0L

    constructor(context: Context?) : this(context, null)
    // The one-argument constructor passes null attributes, so every field keeps the default
    // declared below.
    constructor(context: Context?, attr: AttributeSet?) : super(context, attr) {
        inflateView(context, attr)
    }

    private var inputTitle = ""
    private var isSendVertification = false
    private var inputBackground = 0
    private var inputTextColor = 0xffffffff.toInt()
    private var inputTextColorHint = 0xFF786C7A.toInt()
    private var isShowBottomDivier = true
    private var isShowEyes = false
    private var isShowEyesMarginRight = true
    private var dividerPaddingLeft = 16f
    private var dividerPaddingRight = 16f
    private var dividerColor = 0xFF3B333D.toInt()
    // Copies dividerColor's declared default at field initialisation, not the styled divider
    // colour, so it needs its own attribute to differ.
    private var vertificationDividerColor = dividerColor
    private var inputHint = ""
    private var logo = 0
    // Enforced through an InputFilter.LengthFilter, so by default at most 12 characters can be
    // typed.
    private var maxLength = 12
    // 0 keeps the EditText's layout input type, while 1, 2 and 3 are mapped in the when block of
    // inflateView.
    private var inputType = 0

    private fun inflateView(context: Context?, attr: AttributeSet?) {
        View.inflate(context, R.layout.base_widget_operator_input, this)
        // With a null context the array is null, and every elvis below falls back to the field's
        // current default.
        val typeArray = context?.obtainStyledAttributes(attr, R.styleable.base_AppWidgetInput)

        inputTitle = typeArray?.getString(R.styleable.base_AppWidgetInput_base_awiInputTitle) ?: ""
        isSendVertification = typeArray?.getBoolean(R.styleable.base_AppWidgetInput_base_awiSendVertification, false) ?: false
        inputBackground = typeArray?.getColor(R.styleable.base_AppWidgetInput_base_awiInputBackground, inputBackground)
            ?: inputBackground
        inputTextColor = typeArray?.getColor(R.styleable.base_AppWidgetInput_base_awiInputTextColor, inputTextColor)
            ?: inputTextColor
        inputTextColorHint = typeArray?.getColor(R.styleable.base_AppWidgetInput_base_awiInputTextColorHint, inputTextColorHint)
            ?: inputTextColorHint
        isShowBottomDivier = typeArray?.getBoolean(R.styleable.base_AppWidgetInput_base_awiShowBottomDivider, true) ?: true
        inputHint = typeArray?.getString(R.styleable.base_AppWidgetInput_base_awiInputHint) ?: ""
        isShowEyes = typeArray?.getBoolean(R.styleable.base_AppWidgetInput_base_awiShowPwdStatus, false) ?: false
        isShowEyesMarginRight = typeArray?.getBoolean(R.styleable.base_AppWidgetInput_base_awiShowEyeMarginRight, true) ?: true
        dividerPaddingLeft =
            typeArray?.getDimension(R.styleable.base_AppWidgetInput_base_awiShowDividerPaddingLeft, LibDevice.dp2px(context, dividerPaddingLeft).toFloat())
                ?: LibDevice.dp2px(context, dividerPaddingLeft).toFloat()
        dividerPaddingRight =
            typeArray?.getDimension(R.styleable.base_AppWidgetInput_base_awiShowDividerPaddingRight, LibDevice.dp2px(context, dividerPaddingRight).toFloat())
                ?: LibDevice.dp2px(context, dividerPaddingRight).toFloat()
        dividerColor = typeArray?.getColor(R.styleable.base_AppWidgetInput_base_awiDividerColor, dividerColor) ?: dividerColor
        vertificationDividerColor =
            typeArray?.getColor(R.styleable.base_AppWidgetInput_base_awiVertificationDividerColor, vertificationDividerColor) ?: vertificationDividerColor
        logo = typeArray?.getResourceId(R.styleable.base_AppWidgetInput_base_awiLogo, 0) ?: 0
        maxLength = typeArray?.getInt(R.styleable.base_AppWidgetInput_base_awiMaxLength, maxLength) ?: maxLength
        inputType = typeArray?.getInt(R.styleable.base_AppWidgetInput_base_awiInputType, 0) ?: 0
        // Recycled only after the last read, since a recycled TypedArray must not be read again.
        typeArray?.recycle()

        input_content.setTextColor(inputTextColor)
        input_content.setHintTextColor(inputTextColorHint)
        send_code_layout.visibility = if (isSendVertification) View.VISIBLE else View.GONE
        input_divider.visibility = if (isShowBottomDivier) View.VISIBLE else View.GONE
        input_content.hint = inputHint
        input_pwd_show_status.visibility = if (isShowEyes) View.VISIBLE else View.GONE
        // Branches are checked in order, so showing the eye wins over inputType; for example eye
        // on with inputType 3 still gives hidden password text, not a number pad.
        when {
            isShowEyes -> {
                input_pwd_show_status.isSelected = false
                input_content.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            inputType == 1 -> {
                input_content.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            inputType == 2 -> {
                input_content.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }
            inputType == 3 -> {
                input_content.inputType = InputType.TYPE_CLASS_NUMBER
            }
        }
        // The cast assumes the layout gives the divider margin-capable params, and toInt
        // truncates, so 16.7 px becomes 16.
        val deviderLayoutParams = input_divider.layoutParams as ViewGroup.MarginLayoutParams
        deviderLayoutParams.leftMargin = dividerPaddingLeft.toInt()
        deviderLayoutParams.rightMargin = dividerPaddingRight.toInt()
        input_divider.layoutParams = deviderLayoutParams

        // Reuses the public setters so the initial state matches what later calls would produce.
        setInputTitle(inputTitle)
        setInputBackground(inputBackground)
        input_divider.setBackgroundColor(dividerColor)
        input_code_divider.setBackgroundColor(vertificationDividerColor)
        // Replaces any filters set in the layout XML.
        input_content.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        // getResourceId returns the default 0 when no logo is given, which hides the logo.
        if (logo > 0) {
            input_logo.visibility = View.VISIBLE
            input_logo.setImageResource(logo)
        } else {
            input_logo.visibility = View.GONE
        }
        val pwshowStatusLayout = input_pwd_show_status.layoutParams as ViewGroup.MarginLayoutParams
        // When enabled the right margin is a fixed 16 dp, whatever the divider padding attributes
        // say.
        pwshowStatusLayout.rightMargin = if (isShowEyesMarginRight) LibDevice.dp2px(context, 16f) else 0
        input_pwd_show_status.layoutParams = pwshowStatusLayout

        input_pwd_show_status.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Selected means the password is shown, so the first tap reveals it.
                input_pwd_show_status.isSelected = !input_pwd_show_status.isSelected
                input_content.inputType = InputType.TYPE_CLASS_TEXT or
                        if (input_pwd_show_status.isSelected) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_TEXT_VARIATION_PASSWORD
                // Resetting inputType can move the cursor, so it is put back at the end of the
                // text.
                input_content.setSelection(input_content.text.toString().length)
            }
        })
        input_send_code.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onViewClickListener?.onSendCode(v)
            }
        })
    }

    fun setInputTitle(inputTitle: String) {
        input_title.text = inputTitle
        // An empty title hides the view entirely rather than leaving a blank gap.
        input_title.visibility = if (!TextUtils.isEmpty(inputTitle)) View.VISIBLE else View.GONE
    }

    fun setInputType(inputType: Int) {
        // Overrides whatever the attributes chose, but an eye tap later rewrites the type again.
        input_content.inputType = inputType
    }

    val inputWidget: EditText get() = input_content
    fun setInputBackground(bg: Int) = input_layout.setBackgroundColor(bg)
    fun setInputTextColor(inputTextColor: Int) = input_content.setTextColor(inputTextColor)
    fun setInputTextColorHint(inputTextColorHint: Int) = input_content.setHintTextColor(inputTextColorHint)
    fun setSendCode(isSendVertification: Boolean) {
        send_code_layout.visibility = if (isSendVertification) View.VISIBLE else View.GONE
    }

    val vertificationTextView: TextView get() = input_send_code
    fun setVertificationEnable(isEnable: Boolean) {
        input_send_code.isEnabled = isEnable
    }

    // Returns the trimmed string, which is never null even though the type allows it.
    val inputText: CharSequence? get() = input_content.text.toString().trim()
    fun setMaxLength(length: Int) {
        maxLength = length
        // A new LengthFilter acts on later edits and does not cut text already entered.
        input_content.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    fun setShowBottomDivier(isShowBottomDivier: Boolean) {
        this.isShowBottomDivier = isShowBottomDivier
        input_divider.visibility = if (isShowBottomDivier) View.VISIBLE else View.GONE
    }

    // Synchronized on this widget, and cancelling the previous timer first keeps two timers from
    // ticking at once.
    @Synchronized
    fun startCountDown() {
        input_send_code.isEnabled = false
        countDownTimer?.cancel()
        val timer = Timer(this, 60000, 1000)
        countDownTimer = timer
        // Uses the same 60000 ms as the timer, so a call at elapsed time 1000 sets the deadline to
        // 61000.
        countDownEnd = SystemClock.elapsedRealtime() + 60000
        timer.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // If no countdown was ever started, there is nothing to resume.
        val pending = countDownTimer ?: return
        val remaining = countDownEnd - SystemClock.elapsedRealtime()
        // Example: detached 20 s in and reattached at 50 s leaves remaining 10000, so a 10 s timer
        // runs; reattached at 70 s, onFinish restores the button immediately.
        if (remaining > 0) {
            countDownTimer = Timer(this, remaining, 1000).also { it.start() }
        } else {
            countDownTimer = null
            pending.onFinish()
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelled before super so no tick touches a detached view, while the field stays set for
        // onAttachedToWindow.
        countDownTimer?.cancel()
        super.onDetachedFromWindow()
    }

    // A nested class rather than an inner one, so it holds the widget only through the explicit
    // input reference.
    class Timer(private val input: BaseWidgetOperatorInput, millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Integer division floors, so 59999 ms shows 59, and the first tick arrives near 60000 and
         * shows 60.
         */
        override fun onTick(currentMills: Long) {
            // Disables again on every tick in case setVertificationEnable re-enabled the button
            // during the countdown.
            input.input_send_code.isEnabled = false
            input.input_send_code.text = input.context?.getString(R.string.base_resend_vertification, "${(currentMills / 1000)}")
        }

        override fun onFinish() {
            // Restores the initial send label and re-enables the button, whether called by the
            // timer or directly on reattach.
            input.input_send_code.text = input.context?.getString(R.string.base_send_vertification)
            input.input_send_code.isEnabled = true
        }
    }

    fun setOnViewClickListener(onViewClickListener: OnViewClickListener?) {
        this.onViewClickListener = onViewClickListener
    }

    // Single callback, invoked with the send-code view that was clicked.
    interface OnViewClickListener {
        fun onSendCode(view: View)
    }
}
