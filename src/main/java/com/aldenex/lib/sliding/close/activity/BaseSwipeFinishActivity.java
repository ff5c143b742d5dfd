/*
 * Lets a rightward drag from the left screen edge slide the activity's content and finish the
 * activity. dispatchTouchEvent sees each touch before the views do. ACTION_DOWN decides whether
 * the drag began at the edge. ACTION_MOVE turns it into a swipe once it is clearly horizontal.
 * ACTION_UP or ACTION_CANCEL passes the end to settle, which animates the content out or back.
 * Nothing happens until addSwipeFinishLayout has set swipeContent.
 */
package com.aldenex.lib.sliding.close.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 左边缘右滑关闭页面。
 * A drag that starts within EDGE_DP of the left edge moves the content with the finger; letting
 * go past a third of the width finishes the activity, otherwise the content slides back.
 */
public class BaseSwipeFinishActivity extends AppCompatActivity {
    /**
     * In pixels this is EDGE_DP times density, for example 60 px at density 3.
     */
    private static final float EDGE_DP = 20f;

    private boolean enableGesture = true;
    private View swipeContent;
    private float downX;
    private float downY;
    private boolean trackingEdge;
    private boolean swiping;

    /**
     * Call after setContentView: it takes the content view as the part that moves with the finger.
     */
    protected void addSwipeFinishLayout() {
        swipeContent = findViewById(android.R.id.content);
    }

    /**
     * 是否允许右滑关闭
     */
    public void setEnableGesture(boolean enable) {
        this.enableGesture = enable;
        if (!enable && swipeContent != null) {
            swipeContent.setTranslationX(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the gesture is off or no content has been set, touches are dispatched as usual.
        if (!enableGesture || swipeContent == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                swiping = false;
                trackingEdge = downX <= EDGE_DP * getResources().getDisplayMetrics().density;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!trackingEdge) {
                    break;
                }
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                if (!swiping) {
                    int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                    // A swipe starts only when the finger has moved right past the touch slop and
                    // further sideways than up or down.
                    if (dx > slop && dx > Math.abs(dy)) {
                        swiping = true;
                        // The views below stop seeing this gesture.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else if (Math.abs(dy) > slop) {
                        // A mostly vertical move ends edge tracking for this gesture, so scrolling
                        // below is not taken over.
                        trackingEdge = false;
                    }
                }
                if (swiping) {
                    // The content never moves left of its resting place.
                    swipeContent.setTranslationX(Math.max(0, dx));
                    // While swiping, moves are consumed and not dispatched to the views.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    trackingEdge = false;
                    // Only a release past a third of the width closes the activity, for example
                    // more than 360 px on content 1080 px wide; a cancel always slides back.
                    settle(ev.getActionMasked() == MotionEvent.ACTION_UP
                            && swipeContent.getTranslationX() > swipeContent.getWidth() / 3f);
                    return true;
                }
                trackingEdge = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void settle(final boolean close) {
        float target = close ? swipeContent.getWidth() : 0;
        swipeContent.animate().translationX(target).setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The listener is cleared so later animations of the content do not run
                        // this callback again.
                        swipeContent.animate().setListener(null);
                        if (close) {
                            finish();
                            // No window animation plays, because the content has already slid out.
                            overridePendingTransition(0, 0);
                        }
                    }
                }).start();
    }
}
