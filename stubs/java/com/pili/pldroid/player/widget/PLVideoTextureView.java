package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;

/**
 * Stand-in for PLDroidPlayer's PLVideoTextureView: only the members this app calls. It decodes no
 * video: start() sets the playing flag and, the first time for a path, reports
 * MEDIA_INFO_VIDEO_RENDERING_START to the info listener (posted); pause() and stopPlayback() clear
 * the flag. The position is the time spent playing.
 */
public class PLVideoTextureView extends FrameLayout {

    public static final int ASPECT_RATIO_ORIGIN = 0;
    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;

    private PLOnInfoListener infoListener;
    private PLOnErrorListener errorListener;
    private PLOnCompletionListener completionListener;
    private String videoPath;
    private boolean looping;
    private boolean playing;
    private boolean rendered;
    private long playedMs;
    private long playingSince;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAVOptions(AVOptions options) {
    }

    public void setDisplayAspectRatio(int ratio) {
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        completionListener = listener;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        rendered = false;
        playedMs = 0;
    }

    public void start() {
        if (playing || videoPath == null) {
            return;
        }
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        if (!rendered) {
            rendered = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (playing && infoListener != null) {
                        infoListener.onInfo(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    public void pause() {
        if (playing) {
            playedMs += SystemClock.uptimeMillis() - playingSince;
            playing = false;
        }
    }

    public void stopPlayback() {
        playing = false;
        rendered = false;
        playedMs = 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Nothing is decoded, so the length of the video is not known: 0, as before it is prepared. */
    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return playing ? playedMs + SystemClock.uptimeMillis() - playingSince : playedMs;
    }
}
