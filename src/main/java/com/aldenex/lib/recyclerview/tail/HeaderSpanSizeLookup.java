/*
 * Tells a GridLayoutManager how many columns each adapter position spans. Header and footer
 * positions take the span given at construction, so they can fill a row, and every other item
 * takes one column.
 */
package com.aldenex.lib.recyclerview.tail;

import android.support.v7.widget.GridLayoutManager;

/**
 * GridLayoutManager中头部与尾部的适配
 */
public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private RecyclerViewTailAdapter adapter;
    private int mSpanSize = 1;

    public HeaderSpanSizeLookup(RecyclerViewTailAdapter adapter, int spanSize) {
        this.adapter = adapter;
        this.mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        boolean isHeaderOrFooter =
                adapter.isHeader(position) || adapter.isFooter(position);
        return isHeaderOrFooter ? mSpanSize : 1;
    }
}
