/*
 * Supplies a pager's fragments and tab titles from lists the caller passes in. The fragment list
 * sets both the page count and the page contents. Titles come from a string list, or from string
 * resource ids resolved through a Context, and are empty when neither is set.
 */
package com.aldenex.lib.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.LinkedList;

public class PageAdapter extends FragmentPagerAdapter {
    private LinkedList<Fragment> fragmentList;
    private int[] titles;
    private LinkedList<String> titleList;
    private Context context;

    public PageAdapter(FragmentManager fm) {
        super(fm);
    }

    public PageAdapter(FragmentManager fm, LinkedList<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    public PageAdapter(FragmentManager fm, LinkedList<Fragment> fragmentList, LinkedList<String> titleList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titleList = titleList;
    }

    /**
     * Resource-id titles need a Context to resolve, and only this constructor stores one.
     */
    public PageAdapter(Context context, FragmentManager fm, LinkedList<Fragment> fragmentList, int[] titles) {
        super(fm);
        this.context = context;
        this.fragmentList = fragmentList;
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A non-empty titleList wins over titles, and an empty list falls through to the resource
        // ids. With neither set, the page gets an empty title. The position must lie within
        // whichever source is used.
        if (titleList != null && titleList.size() > 0) {
            return titleList.get(position);
        } else if (titles != null && titles.length > 0) {
            return context.getString(titles[position]);
        }
        return "";
    }

    @Override
    public Fragment getItem(int position) {
        // Reads the caller's list directly, so the list the adapter was given decides both the
        // page content and the count below.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
