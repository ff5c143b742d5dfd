package com.base.app.fragment

import android.os.Bundle

/**
 * 懒加载fragment
 */
abstract class BLazyFragment : BasisFragment() {

    protected var isPrepared = false//是否初始化
    protected var isVisibility = false//是否可见
    protected var isGetData = false//是否加载过数据

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Marks prepared before the check, so a fragment made visible before its activity was
        // created gets its first lazyLoad here.
        if (isLazyLoad) {
            setPrepared()
            lazyLoadData()
        }
    }

    /**
     * 设置初始化
     */
    @Synchronized
    protected fun setPrepared() {
        this.isPrepared = true
    }

    /**
     * 设置已经加载过数据
     */
    fun setLoadData() {
        this.isGetData = true
    }

    /**
     * 判断是否需要加载数据
     *
     * @return 已初始化、可见且未加载过数据时为true
     */
    protected fun isLoad(): Boolean {
        // isGetData turns true only through setLoadData, so lazyLoad runs again each time the
        // fragment becomes visible until a subclass calls it; a destroyed view clears it again.
        return isPrepared && isVisibility && !isGetData
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint) {
            isVisibility = true//可见
            onVisible()
        } else {
            isVisibility = false//不可见
            onInvisible()
        }
    }


    /**
     * 可见时调用
     */
    protected fun onVisible() {
        lazyLoadData()
    }

    /**
     * 逻辑处理
     */
    protected fun lazyLoadData() {
        if (isLoad()) {
            lazyLoad()
        }
    }

    /**
     * 业务逻辑需要操作:
     * 如：假如这里会调用接口请求数据,则请求成功后,调用[.setLoadData]
     */
    protected open fun lazyLoad() {
    }

    /**
     * 不可见
     */
    protected fun onInvisible() {

    }


    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 视图被销毁（如ViewPager移出的页面）后重建时重新加载，新视图的加载框由加载结果收起
        isGetData = false
    }


}
