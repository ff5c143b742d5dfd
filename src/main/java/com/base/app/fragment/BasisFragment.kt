/*
 * Base fragment that inflates the layout from getLayoutId, offers lookups on the root view, and
 * fills a shared title bar (Toolbar, centre FrameLayout, divider, status-bar spacer) when the
 * layout has those ids. onCreateView stores the root in mRootView, then runs findView and
 * initView, and runs initData only when lazy loading is off. onActivityCreated sizes the
 * status-bar spacer, clears the toolbar title and runs initViewOnKotlin, then initDataOnKotlin
 * when not lazy. The title and navigation helpers read the fragment's view, so they act only after
 * onCreateView has returned, and most skip quietly when an id is missing.
 */
package com.base.app.fragment

import android.content.Context
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.base.app.R
import com.base.app.activity.BasisActivity
import com.aldenex.lib.utils.LibDevice

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BasisFragment : Fragment() {
    var mActivity: BasisActivity? = null
        protected set
    /**
     * 根视图
     */
    protected var mRootView: View? = null
    /**
     * 是否懒加载
     */
    protected var isLazyLoad = true
        /**
         * JvmName renames the generated setter so it does not clash on the JVM with the explicit
         * setLazyLoad(Boolean) below.
         */
        @JvmName("changeLazyLoad") set

    fun setLazyLoad(isLazyLoad: Boolean) {
        this.isLazyLoad = isLazyLoad
    }

    /**
     * 根视图，onCreateView返回之后才有
     */
    fun requireView(): View = view!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a BasisActivity; any other host makes this cast throw during attach.
        mActivity = activity as BasisActivity
    }

    /**
     * 根据id获取View
     *
     * @param id
     * @return
     */
    protected fun findId(id: Int): View? {
        return mRootView?.findViewById(id)
    }

    /**
     * 根据view和id获取View
     *
     * @param view
     * @param id
     * @return
     */
    protected fun findId(view: View, id: Int): View? {
        return view.findViewById(id)
    }

    /**
     * 设置标题栏分割线是否显示
     *
     * @param isShow
     */
    fun setShowTitlebarDivider(isShow: Boolean) {
        // Throws if called before the view exists or if the layout has no title_divider, since
        // neither lookup is null-checked.
        requireView().findViewById<View>(R.id.title_divider).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * 点击返回按钮，默认退出当前界面
     */
    open fun setNavigationClick() {
        activity?.finish()
    }

    /**
     * 设置返回按钮的状态
     *
     * @param isShow
     */
    fun setNavigation(isShow: Boolean) {
        setNavigation(R.drawable.base_back_white, isShow)
    }

    /**
     * 设置返回按钮的状态
     *
     * @param isShow
     */
    fun setNavigation(@DrawableRes resId: Int, isShow: Boolean) {
        if (isShow) {
            view?.findViewById<Toolbar>(R.id.toolbar)
                    ?.setNavigationIcon(resId)
        } else {
            view?.findViewById<Toolbar>(R.id.toolbar)
                    ?.navigationIcon = null
        }
    }

    /**
     * View加载
     *
     * @param resId
     * @return
     */
    fun inflateView(resId: Int): View {
        return inflateView(resId, null)
    }

    /**
     * View加载
     *
     * @param resId
     * @param root
     * @return
     */
    fun inflateView(resId: Int, root: ViewGroup?): View {
        // When root is non-null, LayoutInflater attaches the new view to it and returns root
        // rather than the inflated view.
        return LayoutInflater.from(context).inflate(resId, root)
    }

    /**
     * 设置默认title
     *
     * @param titles
     */
    fun setBaseTitle(titles: CharSequence) {
        // Any exception while building the title is caught and dropped, so on failure the call
        // simply has no effect.
        try {
            setBaseTitle(titles, R.color.white)
        } catch (e: Exception) {

        }
    }

    /**
     * 设置默认title，可以修改字色
     *
     * @param titles
     * @param colorId
     */
    fun setBaseTitle(titles: CharSequence, colorId: Int) {
        // Passing the centre layout as parent with attachToRoot false gives the title that
        // parent's layout params without adding it; setBaseCenterView adds it next.
        val view = LayoutInflater.from(context).inflate(R.layout.base_titlebar_title,
                this.view?.findViewById<FrameLayout>(R.id.toolbar_center_layout), false)
        val title_view = findId(view, R.id.toolbar_title) as TextView?
        title_view?.text = titles
        title_view?.setTextColor(resources.getColor(colorId))
        setBaseCenterView(view)
    }

    /**
     * 设置自定义中间view，默认的都会被移除
     *
     * @param view
     */
    fun setBaseCenterView(view: View) {
        // Clearing first keeps at most one centre view, so repeated title calls replace the title
        // instead of stacking copies.
        this.view
                ?.findViewById<FrameLayout>(R.id.toolbar_center_layout)
                ?.removeAllViews()
        this.view
                ?.findViewById<FrameLayout>(R.id.toolbar_center_layout)
                ?.addView(view)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // mRootView is set before findView and initView because getView() stays null until
        // onCreateView returns, so those hooks must use findId rather than requireView.
        mRootView = inflater.inflate(getLayoutId(), container, false)
        findView()
        init()
        // With lazy loading on, no data hook runs here; subclasses such as BLazyFragment load
        // later, when the page becomes visible.
        if (!isLazyLoad) {
            initData()
        }
        return mRootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs here rather than in onCreateView because the view now belongs to the fragment, so
        // view and requireView resolve.
        setStatusBarEnable(true)
        view?.findViewById<Toolbar>(R.id.toolbar)?.setTitle("")
        initViewOnKotlin()
        if (!isLazyLoad) {
            initDataOnKotlin()
        }
    }

    protected fun init() {
        initView()
    }

    protected abstract fun getLayoutId(): Int

    protected open fun findView() {}

    protected open fun initView() {}

    protected open fun initViewOnKotlin() {}

    protected open fun initData() {}

    protected open fun initDataOnKotlin() {}

    /**
     * 设置statusbar是否可以隐藏
     *
     * @param isEnable true为显示
     */
    protected fun setStatusBarEnable(isEnable: Boolean) {
        if (view?.findViewById<View>(R.id.status_bar) != null) {
            // Setting the params again through the setter makes the spacer request a new layout at
            // the new height.
            var layoutParams = requireView().findViewById<View>(R.id.status_bar).layoutParams
            layoutParams.height = LibDevice.getBarHeight(activity)
            requireView().findViewById<View>(R.id.status_bar).layoutParams = layoutParams
            requireView().findViewById<View>(R.id.status_bar).visibility = if (isEnable) View.VISIBLE else View.GONE
        }
    }

    /**
     * 设置statusbar的高度并显示
     *
     * @param view
     */
    protected fun setStatusBarEnable(view: View?) {
        if (view != null) {
            var layoutParams = view.layoutParams
            layoutParams.height = LibDevice.getBarHeight(activity)
            view.layoutParams = layoutParams
            view.visibility = View.VISIBLE
        }
    }

    protected fun bindEvent() {
        // Each bindEvent needs one matching unBindEvent; EventBus throws if the same fragment is
        // registered twice.
        EventBus.getDefault().register(this)
    }

    protected fun unBindEvent() {
        EventBus.getDefault().unregister(this)
    }


    /**
     * Declared for Any, so with EventBus's default event inheritance every posted event reaches it
     * on the main thread; subclasses override it to pick events out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: Any) {

    }
}
