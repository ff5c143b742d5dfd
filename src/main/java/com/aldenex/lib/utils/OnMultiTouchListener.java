/*
 * Groups rapid successive ACTION_DOWN events into one onMultiTouch call that carries the number of
 * touches. Each down increments touchCount, cancels the pending Runnable and posts a new one. When
 * that Runnable runs, it reports the count and resets it. The Handler binds to the constructing
 * thread's Looper.
 */
package com.aldenex.lib.utils;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class OnMultiTouchListener  implements View.OnTouchListener {

    public abstract void onMultiTouch(View view,MotionEvent event,int num);
    private long lastTouchTime=0;
    private long doubleTouchInterval;
    private AtomicInteger touchCount = new AtomicInteger(0);
    private Runnable touchRun = null;
    private Handler touchHandler = new Handler();
    public OnMultiTouchListener(){
        this(250);
    }
    public OnMultiTouchListener(long doubleTouchInterval){
        this.doubleTouchInterval=doubleTouchInterval;
        lastTouchTime=0;
        touchCount.set(0);
    }
    private void removeCallback(){
        if(touchRun != null){
            touchHandler.removeCallbacks(touchRun);
            touchRun=null;
        }
    }
    /**
     * Protected so a subclass can override the grouping window.
     */
    protected long getMultiTouchInterval(){
        return doubleTouchInterval;
    }
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_DOWN){

            final long now=System.currentTimeMillis();
            lastTouchTime=now;
            // Copied because the framework may recycle the original event after onTouch returns,
            // and the callback runs later.
            final MotionEvent eventCopy = MotionEvent.obtain(event);
            touchCount.incrementAndGet();
            removeCallback();
            touchRun = new Runnable() {
                @Override
                public void run() {
                    // only the last touch in a series reports the accumulated count
                    if(now==lastTouchTime){
                        onMultiTouch(v,eventCopy,touchCount.get());
                        touchCount.set(0);
                    }
                }
            };

            // touchCount is at least 1 after the increment, so the post waits the interval.
            // Example: three downs 100 ms apart with a 250 ms interval give one call with num 3,
            // 250 ms after the third.
            touchHandler.postDelayed(touchRun, (touchCount.get() == 0 ? 0 : getMultiTouchInterval()));

        }
        // Consuming the down keeps the rest of the gesture coming to this listener.
        return true;
    }
}
