/*
 * Feeds a FragmentPagerAdapter with pages from a fragment list and titles from either a string
 * list or an array of string resource ids. Which title source is set depends on the constructor
 * used. getItem and getCount read the fragment list, while getPageTitle tries the string list,
 * then the resource ids, then returns an empty string.
 */
package com.base.app.adapter

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import java.util.LinkedList

/**
 * ViewPager页面适配器，页面标题可由标题列表或字符串资源ID数组提供。
 */

class PageAdapter : FragmentPagerAdapter {

    private var fragmentList: LinkedList<Fragment>? = null
    private var titleList: LinkedList<String>? = null
    private var titles: IntArray? = null
    private var context: Context? = null

    /**
     * Leaves the fragment list null, so getCount returns 0 and getItem must not be called.
     */
    constructor(fm: FragmentManager) : super(fm) {}

    /**
     * 通过指定的Fragment根据索引进行页面切换
     */
    constructor(fm: FragmentManager, fragmentList: LinkedList<Fragment>) : super(fm) {
        this.fragmentList = fragmentList
    }

    /**
     * 使用标题列表作为页面标题
     */
    constructor(fm: FragmentManager, fragmentList: LinkedList<Fragment>, titleList: LinkedList<String>) : super(fm) {
        this.fragmentList = fragmentList
        this.titleList = titleList
    }

    /**
     * 使用字符串资源ID数组作为页面标题
     */
    constructor(context: Context, fm: FragmentManager, fragmentList: LinkedList<Fragment>, titles: IntArray) : super(fm) {
        this.context = context
        this.fragmentList = fragmentList
        this.titles = titles
    }

    override fun getPageTitle(position: Int): CharSequence {
        // A non-empty string list wins; its size must cover every page position, or get throws.
        if ((titleList != null) && (titleList?.size ?: 0) > 0) {
            return titleList?.get(position) ?: ""
        }
        if (titles != null && (titles?.size ?: 0) > 0) {
            // Resource ids are resolved through the context stored by the resource-id constructor.
            return context?.getString(titles?.get(position) ?: 0).toString()
        }

        return ""
    }

    override fun getItem(position: Int): Fragment {
        // Throws if no fragment list was given to the constructor.
        return fragmentList!![position]
    }

    override fun getCount(): Int {
        return if (null != fragmentList) fragmentList!!.size else 0
    }
}
