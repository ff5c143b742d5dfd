package com.alivc.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceView;

/**
 * Stand-in for the Aliyun AliVcMediaPlayer: only the members this app calls. It decodes no
 * video: prepareToPlay() reports onPrepared (posted) with a 720x1280 video size, the first play()
 * after it reports info 3 (first frame shown); play, pause and stop set or clear the playing
 * flag. The position is the time spent playing; the duration is unknown (0).
 */
public class AliVcMediaPlayer implements MediaPlayer {

    private final Handler main = new Handler(Looper.getMainLooper());
    private MediaPlayerPreparedListener preparedListener;
    private MediaPlayerInfoListener infoListener;
    private boolean prepared;
    private boolean rendered;
    private boolean playing;
    private long playedMs;
    private long playingSince;
    private boolean circlePlay;

    public AliVcMediaPlayer(Context context, SurfaceView surfaceView) {
    }

    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSizeMb) {
    }

    /** Play again from the start at the end; kept, as nothing plays to an end here. */
    public void setCirclePlay(boolean circlePlay) {
        this.circlePlay = circlePlay;
    }

    public void setVideoScalingMode(VideoScalingMode mode) {
    }

    public void setPreparedListener(MediaPlayerPreparedListener listener) {
        preparedListener = listener;
    }

    public void setPcmDataListener(MediaPlayerPcmDataListener listener) {
    }

    public void setCircleStartListener(MediaPlayerCircleStartListener listener) {
    }

    public void setInfoListener(MediaPlayerInfoListener listener) {
        infoListener = listener;
    }

    public void setErrorListener(MediaPlayerErrorListener listener) {
    }

    public void setCompletedListener(MediaPlayerCompletedListener listener) {
    }

    public void setRefer(String refer) {
    }

    public void enableNativeLog() {
    }

    public void setVideoSurface(Surface surface) {
    }

    public void setSurfaceChanged() {
    }

    public void prepareToPlay(String url) {
        prepared = true;
        rendered = false;
        playedMs = 0;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
    }

    public void play() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        if (!rendered) {
            rendered = true;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (playing && infoListener != null) {
                        infoListener.onInfo(3, 0);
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

    public void stop() {
        playing = false;
        prepared = false;
        playedMs = 0;
    }

    public void destroy() {
        stop();
        preparedListener = null;
        infoListener = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getCurrentPosition() {
        return (int) (playing ? playedMs + SystemClock.uptimeMillis() - playingSince : playedMs);
    }

    public int getDuration() {
        return 0;
    }

    public int getVideoWidth() {
        return 720;
    }

    public int getVideoHeight() {
        return 1280;
    }

    public int getRotation() {
        return 0;
    }
}
