// Stand-in for Aliyun's player SDK (com.aliyun.player.IPlayer), which no registry here serves: the
// calls, listeners and states of a player, for a player that draws and plays nothing.
package com.aliyun.player;

import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;

public interface IPlayer {

    /** Player states, as getPlayerState() reports them. */
    int idle = 0;
    int initalized = 1;
    int prepared = 2;
    int started = 3;
    int paused = 4;
    int stopped = 5;
    int completion = 6;
    int error = 7;

    /** How the picture fills the surface. */
    enum ScaleMode {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    /** The first frame is on the surface. */
    interface OnRenderingStartListener {
        void onRenderingStart();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    void setDisplay(SurfaceHolder holder);

    void setAutoPlay(boolean autoPlay);

    void setScaleMode(ScaleMode mode);

    /** Loads the source set last; onPrepared or onError follows. */
    void prepare();

    void start();

    void pause();

    void stop();

    void release();

    void seekTo(long position);

    /** Milliseconds from the start of the media. */
    long getCurrentPosition();

    int getPlayerState();

    /** The prepared media, or null before onPrepared. */
    MediaInfo getMediaInfo();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnRenderingStartListener(OnRenderingStartListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);
}
