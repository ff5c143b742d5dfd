/*
 * Supplies a fragment pager with its pages and tab titles. The page count and each page come
 * straight from fragmentList. Titles are chosen in a fixed order: titleList when it is non-empty,
 * otherwise string resource ids from titles resolved through context, otherwise an empty string.
 * Each constructor fills only its own subset of the fields and leaves the rest null.
 */
package com.ixvinix.im.adapter

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import java.util.LinkedList

class PageAdapter : FragmentPagerAdapter {

    constructor(fm: FragmentManager) : super(fm)

    private var fragmentList: LinkedList<Fragment>? = null
    private var titles: IntArray? = null
    private var context: Context? = null
    private var titleList: LinkedList<String>?=null

    constructor(fm: FragmentManager, fragmentList: LinkedList<Fragment>?) : super(fm) {
        this.fragmentList = fragmentList
    }

    constructor(fm: FragmentManager, fragmentList: LinkedList<Fragment>?,titleList: LinkedList<String>?) : super(fm) {
        this.fragmentList = fragmentList
        this.titleList = titleList
    }

    constructor(context: Context, fm: FragmentManager, fragmentList: LinkedList<Fragment>?, titles: IntArray) : super(fm) {
        this.context = context
        this.fragmentList = fragmentList
        this.titles = titles
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // titleList wins over titles, and its position is not range-checked, so it needs at least
        // getCount() entries or LinkedList.get throws.
        if(titleList!=null&&(titleList?.size?:0)>0){
            return titleList?.get(position)
        }
        if (titles != null&&(titles?.size?:0)>0) {
            // Only the context-taking constructor sets titles and context together, so ids here
            // are always resolved with a context.
            return context?.getString(titles?.get(position) ?:0)
        }
        return ""
    }

    override fun getItem(position: Int): Fragment? {
        return fragmentList?.get(position)
    }

    override fun getCount(): Int {
        // A null fragmentList yields zero pages, so getItem is not reached for any position.
        return fragmentList?.size ?: 0
    }
}
