package com.aldenex.lib.sliding.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 条目左滑显示菜单（如删除）的 RecyclerView。
 * A row that can slide is a ViewGroup (e.g. a FrameLayout) whose first child is the menu, placed
 * at the right end and drawn underneath, and whose last child is the row content on top of it.
 * Sliding left moves the content by up to the menu's width and uncovers the menu. Only one row is
 * open at a time; a touch anywhere else closes it, and a tap on an open row's menu runs the click
 * and then closes the row.
 */
public class SlidingItemMenuOnRecyclerView extends RecyclerView {

    public SlidingItemMenuOnRecyclerView(Context context) {
        this(context, null);
    }

    public SlidingItemMenuOnRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingItemMenuOnRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnItemTouchListener(new OnSwipeItemTouchListener(context));
    }

    /**
     * The sliding behaviour on its own, to add to any RecyclerView with addOnItemTouchListener.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private static final long SETTLE_DURATION = 150;

        private final int touchSlop;
        private View touchedContent;
        private int touchedMenuWidth;
        private View openContent;
        private float downX;
        private float downY;
        private float startTranslation;
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    View item = rv.findChildViewUnder(e.getX(), e.getY());
                    touchedContent = contentOf(item);
                    touchedMenuWidth = menuWidthOf(item);
                    startTranslation = touchedContent == null ? 0 : touchedContent.getTranslationX();
                    if (openContent != null) {
                        if (openContent != touchedContent || !isOnMenu(item, e)) {
                            // A touch outside the open row's menu only closes it.
                            close(openContent);
                            openContent = null;
                            touchedContent = null;
                            return true;
                        }
                    }
                    return false;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (touchedContent == null || touchedMenuWidth <= 0) {
                        return false;
                    }
                    float dx = e.getX() - downX;
                    float dy = e.getY() - downY;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                }
                case MotionEvent.ACTION_UP:
                    if (openContent != null && openContent == touchedContent) {
                        // The menu click goes through first, then the row closes.
                        final View content = openContent;
                        openContent = null;
                        rv.post(new Runnable() {
                            @Override
                            public void run() {
                                close(content);
                            }
                        });
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (!dragging || touchedContent == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE: {
                    float translation = startTranslation + e.getX() - downX;
                    translation = Math.max(-touchedMenuWidth, Math.min(0, translation));
                    touchedContent.setTranslationX(translation);
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    dragging = false;
                    if (touchedContent.getTranslationX() < -touchedMenuWidth / 2f) {
                        touchedContent.animate().translationX(-touchedMenuWidth).setDuration(SETTLE_DURATION).start();
                        openContent = touchedContent;
                    } else {
                        close(touchedContent);
                        if (openContent == touchedContent) {
                            openContent = null;
                        }
                    }
                    touchedContent = null;
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        private static void close(View content) {
            content.animate().translationX(0).setDuration(SETTLE_DURATION).start();
        }

        /**
         * A sliding row: a ViewGroup of two or more children whose last child covers the first
         * one from side to side. Rows laid out side by side (an ordinary LinearLayout) never slide.
         */
        private static boolean isSlidingRow(View item) {
            if (!(item instanceof ViewGroup) || ((ViewGroup) item).getChildCount() < 2) {
                return false;
            }
            ViewGroup group = (ViewGroup) item;
            View menu = group.getChildAt(0);
            View content = group.getChildAt(group.getChildCount() - 1);
            return menu.getWidth() > 0 && content.getLeft() <= menu.getLeft()
                    && content.getRight() >= menu.getRight();
        }

        private static View contentOf(View item) {
            if (!isSlidingRow(item)) {
                return null;
            }
            ViewGroup group = (ViewGroup) item;
            return group.getChildAt(group.getChildCount() - 1);
        }

        private static int menuWidthOf(View item) {
            return isSlidingRow(item) ? ((ViewGroup) item).getChildAt(0).getWidth() : 0;
        }

        private static boolean isOnMenu(View item, MotionEvent e) {
            if (!isSlidingRow(item)) {
                return false;
            }
            View menu = ((ViewGroup) item).getChildAt(0);
            Rect rect = new Rect();
            menu.getHitRect(rect);
            rect.offset(item.getLeft(), item.getTop());
            return rect.contains((int) e.getX(), (int) e.getY());
        }
    }
}
