/*
 * A base Activity that fixes a startup order for its subclasses. onCreate locks portrait, sets up
 * the immersive status bar, inflates the subclass layout, hides the keyboard on start, registers
 * with EventBus, attaches the swipe-to-finish layout and configures the toolbar. Only then does it
 * call findView, initView and initData, and finally it records the activity with AppManager. The
 * toolbar helpers look up fixed ids (toolbar, toolbar_center_layout, title_divider, status_bar) in
 * whatever layout the subclass supplies. Touch dispatch hides the soft keyboard when a press lands
 * outside the focused EditText, and onDestroy undoes the EventBus, AppManager and ImmersionBar
 * setup.
 */
package com.base.app.activity

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.IBinder
import android.support.annotation.DrawableRes
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.base.app.R
import com.gyf.barlibrary.ImmersionBar
import com.aldenex.lib.sliding.close.activity.BaseSwipeFinishActivity
import com.aldenex.lib.utils.AppManager
import com.aldenex.lib.utils.Displays
import com.aldenex.lib.utils.LibDevice

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BasisActivity : BaseSwipeFinishActivity() {

    protected abstract fun getLayoutId(): Int

    protected fun findId(id: Int): View? {
        return findViewById<View>(id)
    }

    protected fun findId(view: View, id: Int): View? {
        return view.findViewById(id)
    }

    protected open fun findView() {}

    protected abstract fun initView()

    protected open fun setSoftInputMode() {
        this.window
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    protected fun setRequestedOrientation() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    protected abstract fun initData()

    /**
     * The subclass hooks run last, so by the time findView, initView and initData execute, the
     * layout, toolbar and event subscription already exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRequestedOrientation()
        initStatusBar()
        // This must come before initToolBar and findView, because findViewById returns null until
        // a content view is set.
        setContentView(getLayoutId())
        setSoftInputMode()
        // Registration happens before initData, so events posted during initialisation are
        // delivered. EventBus accepts the registration because onEventMainThread is annotated with
        // @Subscribe.
        bindEvent()
        addSwipeFinishLayout()
        initToolBar()

        findView()
        initView()
        initData()

        AppManager.getInstance().addActivity(this)
    }

    /**
     * The toolbar is optional. Its title is cleared and it becomes the support action bar only
     * when the layout has R.id.toolbar. The status bar and back icon calls still run, and each
     * tolerates missing views.
     */
    private fun initToolBar() {
        if (findViewById<Toolbar>(R.id.toolbar) != null) {
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            if (toolbar != null) {
                toolbar.setTitle("")
            }
            setSupportActionBar(findViewById(R.id.toolbar))
        }
        setStatusBarEnable(true)
        setNavigation(true)
    }

    /**
     * The layout must contain R.id.title_divider before this is called.
     */
    fun setShowTitlebarDivider(isShow: Boolean) {
        val divider = findViewById<View>(R.id.title_divider)
        divider.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Reached from the toolbar's home item through onOptionsItemSelected. By default it closes the
     * activity; override it to change what the back arrow does.
     */
    open fun setNavigationClick() {
        finish()
    }

    fun setNavigation(isShow: Boolean) {
        setNavigation(R.drawable.base_back_white, isShow)
    }

    /**
     * Passing false removes the icon. Nothing happens if the layout has no toolbar.
     */
    fun setNavigation(@DrawableRes resId: Int, isShow: Boolean) {
        if (isShow) { // back
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            toolbar?.setNavigationIcon(resId)
        } else {
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            toolbar?.setNavigationIcon(null)
        }
    }

    fun inflateView(resId: Int): View {
        return inflateView(resId, null)
    }

    /**
     * With a null root the view is not attached and receives no parent layout params.
     */
    fun inflateView(resId: Int, root: ViewGroup?): View {
        return LayoutInflater.from(this)
                .inflate(resId, root)
    }

    fun setBaseTitle(titles: CharSequence) {
        setBaseTitle(titles, R.color.white)
    }

    /**
     * i is a color resource id, not a color value; it is resolved through resources.getColor. The
     * view is inflated without attaching and then handed to setBaseCenterView, so it replaces any
     * earlier center content.
     */
    fun setBaseTitle(titles: CharSequence, i: Int) {
        val view = LayoutInflater.from(this).inflate(R.layout.base_titlebar_title,
                findViewById<FrameLayout>(R.id.toolbar_center_layout), false)
        setBaseCenterView(view)
        val title = findId(view, R.id.toolbar_title) as TextView?
        title?.setText(titles)
        title?.setTextColor(resources.getColor(i))
    }

    /**
     * Clearing before adding keeps at most one view in the center slot.
     */
    fun setBaseCenterView(view: View) {
        val layout = findViewById<FrameLayout>(R.id.toolbar_center_layout)
        layout?.removeAllViews()
        findViewById<FrameLayout>(R.id.toolbar_center_layout)?.addView(view)
    }

    /**
     * Override to return false to stop the keyboard from hiding on outside touches.
     */
    protected open fun isDispatchTouch(): Boolean {
        return true
    }

    protected fun bindEvent() {
        EventBus.getDefault().register(this)
    }

    protected fun unBindEvent() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * A catch-all subscriber that receives every posted event type on the main thread; subclasses
     * override it and filter by type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: Any) {

    }

    /**
     * Uses a light status bar font, suited to dark bars; override this for light backgrounds.
     */
    protected open fun initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .flymeOSStatusBarFontColor(R.color.white)
                .init()
    }

    /**
     * Sizes the status_bar placeholder to the system bar height so content below it clears the
     * bar; false hides it instead.
     */
    protected fun setStatusBarEnable(isEnable: Boolean) {
        if (findViewById<View>(R.id.status_bar) != null) {
            val view = findViewById<View>(R.id.status_bar)
            val params = view?.layoutParams
            if (params != null) {
                params.height = Displays.getBarHeight(this)
            }
            view?.layoutParams = params
            view?.visibility = if (isEnable) View.VISIBLE else View.GONE
        }
    }

    /**
     * Does the same for any given view, using LibDevice's height and always showing the view; null
     * is ignored.
     */
    protected fun setStatusBarEnable(view: View?) {
        if (view != null) {
            val params = view.layoutParams
            params.height = LibDevice.getBarHeight(this)
            view.layoutParams = params
            view.visibility = View.VISIBLE
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN is checked, so the keyboard hides once per gesture. The event is always
        // passed to super, so the touch still reaches its target.
        if (isDispatchTouch() && ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v?.windowToken)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Compares the touch point with the EditText's window bounds. Example: a field at (40,200)
     * sized 300x80 gives false for a touch at (100,250), keeping the keyboard, and true for
     * (100,400). The comparisons are strict, so edge pixels count as outside. The result is false
     * when nothing is focused or the focused view is not an EditText.
     */
    protected fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    open fun hideSoftInput(token: IBinder?) {
        if (token != null) {
            val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun onBackPressed() {
        // Back does not call super; closing is left to AppManager.
        AppManager.getInstance().finishActivity(this)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null) {
            val id = item.itemId
            if (id == android.R.id.home) {
                setNavigationClick()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Teardown mirrors onCreate: it unregisters the subscriber, drops the AppManager entry and
     * releases ImmersionBar.
     */
    override fun onDestroy() {
        super.onDestroy()
        unBindEvent()
        AppManager.getInstance().finishActivity(this)
        ImmersionBar.with(this).destroy()
    }

}
