/*
 * Drives a BasisWidgetLoading through its display states. The loading overloads make the widget
 * visible and then set a progress status. The warning overloads set the status, logo, title and
 * reload handling in one chain and then show the widget. Every method returns early when the
 * widget is null, and callers reach them through the shared instance from init.
 */
package com.base.app.util

import android.view.View
import com.base.app.widget.BasisWidgetLoading

/**
 * 各展示状态 使用封装
 */
class BLoading{
    companion object{
        private var loading :BLoading? = null
        /**
         * Returns the shared instance, creating it on the first call; later calls get the same
         * object back.
         */
        @JvmStatic fun init():BLoading?{
            if (loading==null){
                synchronized(BLoading::class.java){
                    loading = BLoading()
                }
            }
            return loading
        }
    }
    /**
     * 默认加载动画
     * @param loadingView
     */
    fun setLoading(loadingView: BasisWidgetLoading?) {
        // Uses the plain progress-bar status; setLoadingPlaceholder below differs only in passing
        // the detail progress-bar status.
        this.setLoading(loadingView, BasisWidgetLoading.Status.LOADING_PROGRESSBAR)
    }

    /**
     * 默认加载动画
     * @param loadingView
     */
    fun setLoadingPlaceholder(loadingView: BasisWidgetLoading?) {
        this.setLoading(loadingView, BasisWidgetLoading.Status.DETAIL_LOADING_PROGRESSBAR)
    }


    /**
     * 加载动画
     * @param loadingView
     * @param status                加载动画状态
     */
    fun setLoading(loadingView: BasisWidgetLoading?, status: BasisWidgetLoading.Status) {
        if (loadingView == null) return
        // Makes the widget visible before setting the status, so a widget hidden earlier by
        // setWarnning(view, false) shows the progress again.
        setWarnning(loadingView, true)
        loadingView.setShowStatus(status)
    }

    /**
     * 警告
     * @param loadingView                   loading动画组件
     * @param logo                          图标
     * @param title                         文案内容
     * @param txtDeep                       文案颜色
     * @param listener                      警告页面事件处理
     */
    fun setWarnning(loadingView: BasisWidgetLoading?, status: BasisWidgetLoading.Status, logo: Int, title: String, txtDeep: Boolean, listener: BasisWidgetLoading.OnReloadClickListener?) {
        if (loadingView == null) return
        // Writes the title both as the warning title and as the single-text title, so both fields
        // carry the same text.
        loadingView.setShowStatus(status)
                .setWarnningLogo(logo)
                .setWarnningTitleColorDeep(txtDeep)
                .setWarnningTitle(title)
                .setWidgetWarnningSingleTextTitle(title)
                .setOnReloadClickListener(object : BasisWidgetLoading.OnReloadClickListener() {
                    // A reload tap first switches the widget back to the progress bar and then
                    // forwards the tap; with a null listener the tap is ignored and the warning
                    // stays.
                    override fun onReload(view: View) {
                        if (listener!=null && loadingView!=null){
                            loadingView.setShowStatus(BasisWidgetLoading.Status.LOADING_PROGRESSBAR)
                            listener.onReload(view)
                        }
                    }
                    // Add-address and login taps run the base behaviour first, then forward to the
                    // listener if one was given.
                    override fun onAddAddress(view: View) {
                        super.onAddAddress(view)
                        listener?.onAddAddress(view);
                    }
                    override fun onLogin(view: View) {
                        super.onLogin(view)
                        listener?.onLogin(view)
                    }
                })
                .setVisibility(View.VISIBLE)
    }

    /**
     * 是否显示警告
     * @param loadingView       loading动画组件
     * @param isShow            是否显示
     */
    fun setWarnning(loadingView: BasisWidgetLoading?, isShow: Boolean) {
        if (loadingView == null) return
        // Hiding uses GONE, so the widget also gives up its layout space.
        loadingView.setVisibility(if (isShow) View.VISIBLE else View.GONE)
    }

    /**
     * 警告
     * @param loadingView
     * @param logo
     * @param title
     */
    fun setWarnning(loadingView: BasisWidgetLoading?, status: BasisWidgetLoading.Status, logo: Int, title: String) {
        // Shorthand with txtDeep false and no listener, so reload taps do nothing.
        setWarnning(loadingView, status, logo, title, false, null)
    }

    /**
     * 警告
     * @param loadingView
     * @param logo
     * @param title
     */
    fun setWarnning(loadingView: BasisWidgetLoading?, status: BasisWidgetLoading.Status, logo: Int, title: String, listener: BasisWidgetLoading.OnReloadClickListener?) {
        // Same as above but keeps the caller's listener.
        setWarnning(loadingView, status, logo, title, false, listener)
    }

}
