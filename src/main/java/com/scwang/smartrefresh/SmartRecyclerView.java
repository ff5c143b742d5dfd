package com.scwang.smartrefresh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.aldenex.lib.recyclerview.tail.RecyclerViewTailAdapter;

/**
 * RecyclerView that can take header views. Headers live in a RecyclerViewTailAdapter: when the
 * adapter set is not one already, addHeaderView wraps it in one, so getAdapter() then returns the
 * wrapper. Set the adapter first; a later setAdapter drops the headers.
 */
public class SmartRecyclerView extends RecyclerView {

    public SmartRecyclerView(Context context) {
        super(context);
    }

    public SmartRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View header) {
        Adapter adapter = getAdapter();
        RecyclerViewTailAdapter tailAdapter;
        if (adapter instanceof RecyclerViewTailAdapter) {
            tailAdapter = (RecyclerViewTailAdapter) adapter;
        } else {
            tailAdapter = new RecyclerViewTailAdapter(adapter);
            setAdapter(tailAdapter);
        }
        tailAdapter.addHeaderView(header);
    }
}
