/*
 * Keeps refresh and load-more as bare flags: the finish calls clear them at once, with none of the
 * header closing or success state of SmartRefreshLayout, and load-more starts only from a pull,
 * not on reaching the end of the list as SmartRefreshLayout does by default.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.x: only the members this app calls. A small working
 * replacement: it holds one content child (the first child), pulling down at the top of the
 * content starts a refresh, pulling up at the end starts a load-more (when a load-more listener
 * is set and load-more is enabled). No header or footer is drawn; the content follows the finger.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;
    private boolean autoPending;

    private final int touchSlop;
    private final float triggerDistance;
    private float downY;
    private boolean dragging;
    private boolean pullDown;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Setting a load-more listener also enables load-more. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        // Only a pending post is checked, so this still starts a refresh while one is running or
        // when refresh is disabled, cases in which SmartRefreshLayout returns false and does
        // nothing.
        if (autoPending) {
            return false;
        }
        autoPending = true;
        post(new Runnable() {
            @Override
            public void run() {
                autoPending = false;
                startRefresh();
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    private void startRefresh() {
        refreshing = true;
        noMoreData = false;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        loading = true;
        loadMoreListener.onLoadMore(this);
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** Whether a drag of dy from the down point may start a pull, and which way. */
    private boolean canPull(float dy) {
        if (refreshing || loading) {
            return false;
        }
        View content = content();
        if (dy > touchSlop && enableRefresh) {
            pullDown = true;
            return content == null || !content.canScrollVertically(-1);
        }
        if (dy < -touchSlop && enableLoadMore && !noMoreData && loadMoreListener != null) {
            pullDown = false;
            return content == null || !content.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canPull(ev.getY() - downY)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canPull(dy)) {
                    dragging = true;
                }
                if (dragging) {
                    View content = content();
                    float shown = pullDown ? Math.max(0, dy) : Math.min(0, dy);
                    if (content != null) {
                        content.setTranslationY(shown / 2);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    View content = content();
                    if (content != null) {
                        content.setTranslationY(0);
                    }
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        if (pullDown && dy >= triggerDistance) {
                            startRefresh();
                        } else if (!pullDown && -dy >= triggerDistance) {
                            startLoadMore();
                        }
                    }
                }
                return true;
            default:
                return dragging;
        }
    }
}
