// Stand-in for Aliyun's player SDK (com.aliyun.player.AliPlayerFactory), which no registry here
// serves: makes a plain player that moves through the player states and calls the listeners as a
// player would, on the main thread, but decodes and draws nothing. A file (UrlSource) reports a
// length of FILE_MILLIS; while it plays its position runs on with the clock, and when it reaches
// that length the player reports completion. A live stream (LiveSts) has no length and no end.
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.LiveSts;
import com.aliyun.player.source.UrlSource;

public class AliPlayerFactory {

    /** The length that a file source reports: a short video. */
    public static final int FILE_MILLIS = 15_000;

    public static AliPlayer createAliPlayer(Context context) {
        return new PlainPlayer();
    }

    /**
     * Nothing is decoded: a file has the length FILE_MILLIS and plays to its end (onCompletion), a
     * live stream has no known length and never ends. A source with an empty address fails at
     * prepare, as a real player fails to open it.
     */
    private static class PlainPlayer implements AliPlayer {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private String url;
        private boolean file;
        private long playingSince;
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
            file = true;
        }

        @Override
        public void setDataSource(LiveSts source) {
            setUrl(source == null ? null : source.getUrl());
            file = false;
        }

        private void setUrl(String url) {
            handler.removeCallbacksAndMessages(null);
            this.url = url;
            state = initalized;
            position = 0;
            mediaInfo = null;
            startWhenPrepared = false;
        }

        /**
         * The holder is ignored in this stub and nothing is ever drawn, unlike Aliyun's player,
         * which renders the decoded video frames onto the surface it is given.
         */
        @Override
        public void setDisplay(SurfaceHolder holder) {
        }

        @Override
        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }

        /**
         * The mode is dropped in this stub, since no picture is drawn; Aliyun's player uses it to
         * fit or fill the surface.
         */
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
                    // The duration is fixed here (FILE_MILLIS for a file, 0 for a live stream),
                    // not read from the media, unlike Aliyun's player, which reports the length of
                    // the opened source.
                    mediaInfo = new MediaInfo("", "", file ? FILE_MILLIS : 0);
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
            playingSince = SystemClock.uptimeMillis();
            if (file) {
                handler.postDelayed(ending, Math.max(0, FILE_MILLIS - position));
            }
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
                position = getCurrentPosition();
                handler.removeCallbacks(ending);
                state = paused;
            }
        }

        @Override
        public void stop() {
            position = getCurrentPosition();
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
            this.position = Math.max(0, file ? Math.min(position, FILE_MILLIS) : position);
            if (state == started) {
                playingSince = SystemClock.uptimeMillis();
                if (file) {
                    handler.removeCallbacks(ending);
                    handler.postDelayed(ending, Math.max(0, FILE_MILLIS - this.position));
                }
            }
        }

        @Override
        public long getCurrentPosition() {
            if (state != started) {
                return position;
            }
            long at = position + SystemClock.uptimeMillis() - playingSince;
            return file ? Math.min(at, FILE_MILLIS) : at;
        }

        /** A playing file reached its length. */
        private final Runnable ending = new Runnable() {
            @Override
            public void run() {
                if (state != started) {
                    return;
                }
                position = FILE_MILLIS;
                state = completion;
                if (onCompletion != null) {
                    onCompletion.onCompletion();
                }
            }
        };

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
