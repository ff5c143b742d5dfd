/*
 * Makes a RecyclerView act as a pager showing one item per page, and reports page events to a
 * listener. On window attach, a PagerSnapHelper is attached so scrolling settles on whole pages.
 * When scrolling goes idle, the snapped page is reported as selected. Each child detached from the
 * window is reported as released, with a direction taken from the last scroll delta recorded by
 * the scroll overrides. The first layout that has children reports init complete, once per
 * instance.
 */
package com.aldenex.lib.viewpager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 整页滑动的 LayoutManager（PagerSnapHelper），通过 OnViewPagerListener 报告初始化完成、页面选中与页面释放
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mOnViewPagerListener;
    private RecyclerView mRecyclerView;
    /**
     * Last scroll delta: positive while moving to the next page.
     */
    private int mDrift;
    /**
     * Set once and never reset, so a later reattach does not fire onInitComplete again.
     */
    private boolean mInitComplete;

    private final RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    if (mOnViewPagerListener != null) {
                        // mDrift >= 0 reports true for forward movement or none. After dy = -40
                        // (scrolling back), a released page is reported with false. The position
                        // comes from the detached view.
                        mOnViewPagerListener.onPageRelease(mDrift >= 0, getPosition(view));
                    }
                }
            };

    public ViewPagerLayoutManager(Context context, int orientation) {
        this(context, orientation, false);
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.mOnViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The check stops the snap helper and the child listener from being added twice to the
        // same RecyclerView, which would repeat the release callbacks.
        if (mRecyclerView != view) {
            mPagerSnapHelper.attachToRecyclerView(view);
            view.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
            mRecyclerView = view;
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
        // Clearing the snap helper and mRecyclerView lets a later attach set everything up again.
        mPagerSnapHelper.attachToRecyclerView(null);
        mRecyclerView = null;
    }

    /**
     * onInitComplete fires once, after the first layout that shows a page.
     */
    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // If the listener is set after the first layout, the callback fires at the next completed
        // layout that has children.
        if (!mInitComplete && getChildCount() > 0 && mOnViewPagerListener != null) {
            mInitComplete = true;
            mOnViewPagerListener.onInitComplete();
        }
    }

    /**
     * Each time scrolling settles on a page, that page is reported as selected.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || mOnViewPagerListener == null) {
            return;
        }
        // findSnapView gives the child nearest the snap point. The second argument is true for the
        // last item, for example position 9 of 10 items.
        View snapView = mPagerSnapHelper.findSnapView(this);
        if (snapView == null) {
            return;
        }
        int position = getPosition(snapView);
        mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The delta is recorded before scrolling. A positive value moves toward later items.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}
