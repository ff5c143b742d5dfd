/*
 * Watches scrolling so that onLoadNextPage is called once when the list nears its end, and passes
 * scroll events on to overridable hooks. onScrolled records the last visible position, found
 * according to the layout manager's type, and then checks the threshold. requestedAtItemCount
 * blocks repeat calls until the item count changes or onScrollStateChanged sees a new drag.
 * Subclasses override onLoadNextPage, onVisibleItemOnStartNext and the onScroll and
 * onScrollStateChange hooks.
 */
package com.aldenex.lib.recyclerview.tail;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 滑动到底部时加载下一页。
 * While the list scrolls down and the last visible position comes within
 * onVisibleItemOnStartNext() of the end, onLoadNextPage is called once; it can fire again after
 * the item count changes or a new drag starts.
 */
public class RecyclerViewTailOnScrollListener extends RecyclerView.OnScrollListener
        implements OnListLoadNextPageListener {

    private int lastVisibleItemPosition = RecyclerView.NO_POSITION;
    /**
     * -1 means no request is pending; otherwise it is the item count at which the last load was
     * requested.
     */
    private int requestedAtItemCount = -1;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        lastVisibleItemPosition = findLastVisibleItemPosition(layoutManager);
        onScroll(recyclerView, dx, dy);

        int itemCount = layoutManager.getItemCount();
        if (itemCount != requestedAtItemCount) {
            // A changed count, for example after a page is appended, allows the next request.
            requestedAtItemCount = -1;
        }
        // With 20 items and a threshold of 3, this fires once the last visible position reaches
        // 17; a threshold below 1 counts as 1, meaning the last item. Only downward scrolling (dy
        // > 0) triggers it.
        if (dy > 0 && layoutManager.getChildCount() > 0 && requestedAtItemCount == -1
                && lastVisibleItemPosition >= itemCount - Math.max(1, onVisibleItemOnStartNext())) {
            requestedAtItemCount = itemCount;
            onLoadNextPage(recyclerView);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // A fresh drag may ask again, e.g. after a failed load at the same item count.
            requestedAtItemCount = -1;
        }
        onScrollStateChange(recyclerView, newState);
        // The second overload receives the position stored by the latest onScrolled.
        onScrollStateChange(recyclerView, newState, lastVisibleItemPosition);
    }

    private int findLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the manager allocate one entry per span; the largest entry is the
            // last visible position.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = RecyclerView.NO_POSITION;
            for (int position : positions) {
                max = Math.max(max, position);
            }
            return max;
        }
        // For any other manager, the position of the last attached child is used.
        int childCount = layoutManager.getChildCount();
        return childCount == 0 ? RecyclerView.NO_POSITION
                : layoutManager.getPosition(layoutManager.getChildAt(childCount - 1));
    }

    /**
     * 加载下一页，view 为滑动的 RecyclerView
     */
    @Override
    public void onLoadNextPage(View view) {
    }

    /**
     * 距离末尾还有几个条目时开始加载，默认1即最后一个条目可见时
     */
    @Override
    public int onVisibleItemOnStartNext() {
        return 1;
    }

    public void onScroll(RecyclerView recyclerView, int dx, int dy) {
    }

    public void onScrollStateChange(RecyclerView recyclerView, int newState) {
    }

    public void onScrollStateChange(RecyclerView recyclerView, int newState, int lastVisibleItemPosition) {
    }
}
