/*
 * Playback time comes from SystemClock.uptimeMillis, which stops while the device sleeps, and
 * play, stop and release reset it to zero; the library reads the position from its video decoder
 * instead.
 */
package com.superplayer.library;

import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for SuperPlayer (com.superplayer.library): only the members this app calls. A
 * FrameLayout holding a cover ImageView; it decodes no video: play(url) sets the playing flag and
 * reports onPrepared (posted); pause/resume/stop clear or set the flag. The position is the time
 * spent playing. The control settings are kept for the call chains only.
 */
public class SuperPlayer extends FrameLayout {

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    private final ImageView cover;
    private OnPreparedListener preparedListener;
    private String url;
    private boolean playing;
    private boolean pausedByLifecycle;
    private long playedMs;
    private long playingSince;

    public SuperPlayer(Context context) {
        this(context, null);
    }

    public SuperPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The cover image shown over the video. */
    public ImageView getCoverViewId() {
        return cover;
    }

    public SuperPlayer setHideControl(boolean hide) {
        return this;
    }

    public SuperPlayer setCanDoubleClick(boolean can) {
        return this;
    }

    public SuperPlayer setNetChangeListener(boolean listen) {
        return this;
    }

    public SuperPlayer setTitle(String title) {
        return this;
    }

    public SuperPlayer setScaleType(String scaleType) {
        return this;
    }

    public SuperPlayer setShowTopControl(boolean show) {
        return this;
    }

    public SuperPlayer setSupportGesture(boolean support) {
        return this;
    }

    public SuperPlayer setPlayerWH(int width, int height) {
        return this;
    }

    public SuperPlayer setLooping(boolean looping) {
        return this;
    }

    /**
     * The listener is dropped, so no error is ever reported, whereas the library keeps it and
     * calls it when playback fails.
     */
    public SuperPlayer onError(OnErrorListener listener) {
        return this;
    }

    public SuperPlayer onPrepared(OnPreparedListener listener) {
        preparedListener = listener;
        return this;
    }

    /**
     * The callback is dropped and never run, unlike the library, which runs it when the video
     * ends.
     */
    public SuperPlayer onComplete(Runnable callback) {
        return this;
    }

    public void play(String url) {
        this.url = url;
        playedMs = 0;
        playing = false;
        resume();
        post(new Runnable() {
            @Override
            public void run() {
                if (playing && preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
    }

    public void pause() {
        if (playing) {
            playedMs += SystemClock.uptimeMillis() - playingSince;
            playing = false;
        }
    }

    public void resume() {
        if (!playing && url != null) {
            playing = true;
            playingSince = SystemClock.uptimeMillis();
        }
    }

    public void stop() {
        playing = false;
        playedMs = 0;
    }

    public void release() {
        stop();
        url = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getCurrentPosition() {
        return (int) (playing ? playedMs + SystemClock.uptimeMillis() - playingSince : playedMs);
    }

    public void onPause() {
        pausedByLifecycle = playing;
        pause();
    }

    public void onResume() {
        if (pausedByLifecycle) {
            pausedByLifecycle = false;
            resume();
        }
    }

    public void onDestroy() {
        release();
    }

    /** Full screen is left to the activity, so back is never used up here. */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
