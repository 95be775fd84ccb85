// Stand-in for Aliyun's player SDK (com.aliyun.player.AliPlayerFactory), which no registry here
// serves: makes a plain player that moves through the player states and calls the listeners as a
// player would, on the main thread, but decodes and draws nothing.
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.LiveSts;
import com.aliyun.player.source.UrlSource;

public class AliPlayerFactory {

    public static AliPlayer createAliPlayer(Context context) {
        return new PlainPlayer();
    }

    /**
     * Nothing is decoded, so the media has no known length, the position moves only by seekTo and
     * playback never reaches an end (onCompletion is kept but not called). A source with an empty
     * address fails at prepare, as a real player fails to open it.
     */
    private static class PlainPlayer implements AliPlayer {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private String url;
        private int state = idle;
        private boolean autoPlay;
        private boolean startWhenPrepared;
        private boolean firstFrameShown;
        private long position;
        private MediaInfo mediaInfo;
        private OnPreparedListener onPrepared;
        private OnRenderingStartListener onRenderingStart;
        private OnCompletionListener onCompletion;
        private OnErrorListener onError;

        @Override
        public void setDataSource(UrlSource source) {
            setUrl(source == null ? null : source.getUri());
        }

        @Override
        public void setDataSource(LiveSts source) {
            setUrl(source == null ? null : source.getUrl());
        }

        private void setUrl(String url) {
            handler.removeCallbacksAndMessages(null);
            this.url = url;
            state = initalized;
            position = 0;
            mediaInfo = null;
            startWhenPrepared = false;
        }

        @Override
        public void setDisplay(SurfaceHolder holder) {
        }

        @Override
        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }

        @Override
        public void setScaleMode(ScaleMode mode) {
        }

        @Override
        public void prepare() {
            if (state == idle) {
                return;
            }
            handler.removeCallbacksAndMessages(null);
            state = initalized;
            firstFrameShown = false;
            final String source = url;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(source)) {
                        state = error;
                        if (onError != null) {
                            onError.onError(new ErrorInfo(ErrorInfo.CODE_SOURCE_EMPTY, "source address is empty"));
                        }
                        return;
                    }
                    state = prepared;
                    mediaInfo = new MediaInfo("", "", 0);
                    if (onPrepared != null) {
                        onPrepared.onPrepared();
                    }
                    if (state == prepared && (autoPlay || startWhenPrepared)) {
                        start();
                    }
                }
            });
        }

        @Override
        public void start() {
            if (state == initalized) {
                startWhenPrepared = true;
                return;
            }
            if (state != prepared && state != paused && state != completion) {
                return;
            }
            startWhenPrepared = false;
            if (state == completion) {
                position = 0;
            }
            state = started;
            if (!firstFrameShown) {
                firstFrameShown = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (state == started && onRenderingStart != null) {
                            onRenderingStart.onRenderingStart();
                        }
                    }
                });
            }
        }

        @Override
        public void pause() {
            startWhenPrepared = false;
            if (state == started) {
                state = paused;
            }
        }

        @Override
        public void stop() {
            handler.removeCallbacksAndMessages(null);
            startWhenPrepared = false;
            if (state != idle) {
                state = stopped;
            }
        }

        @Override
        public void release() {
            handler.removeCallbacksAndMessages(null);
            state = idle;
            url = null;
            mediaInfo = null;
            onPrepared = null;
            onRenderingStart = null;
            onCompletion = null;
            onError = null;
        }

        @Override
        public void seekTo(long position) {
            this.position = Math.max(0, position);
        }

        @Override
        public long getCurrentPosition() {
            return position;
        }

        @Override
        public int getPlayerState() {
            return state;
        }

        @Override
        public MediaInfo getMediaInfo() {
            return mediaInfo;
        }

        @Override
        public void setOnPreparedListener(OnPreparedListener listener) {
            onPrepared = listener;
        }

        @Override
        public void setOnRenderingStartListener(OnRenderingStartListener listener) {
            onRenderingStart = listener;
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener listener) {
            onCompletion = listener;
        }

        @Override
        public void setOnErrorListener(OnErrorListener listener) {
            onError = listener;
        }
    }
}
