/*
 * The constructor stacks the layers and wires the AliPlayer, taken from the render view, to
 * callbacks that drive the tips, the cover, the controls and a once-a-second progress timer on the
 * main thread. A source is given by setLocalSource or setLiveSource, and both go through
 * prepareSource; reTry, rePlay and start reload the same source through it, and mStartPosition
 * carries a resume point to the next onPrepared. The host calls onStop, onResume and onDestroy
 * from its lifecycle and forwards onKeyDown; startNetWatch registers a receiver that only
 * onDestroy removes. Each inner event is handled here first and then passed to the matching outer
 * listener, if one is set.
 */
package com.solbero.jyb.wedget.aliPlayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.LiveSts;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.solbero.jyb.R;
import com.solbero.jyb.wedget.aliPlayer.manager.AliyunRenderView;
import com.solbero.jyb.wedget.aliPlayer.manager.AliyunScreenMode;
import com.solbero.jyb.wedget.aliPlayer.manager.ControlView;
import com.solbero.jyb.wedget.aliPlayer.manager.GestureControl;
import com.solbero.jyb.wedget.aliPlayer.manager.GestureView;
import com.solbero.jyb.wedget.aliPlayer.manager.GlobalPlayerConfig;
import com.solbero.jyb.wedget.aliPlayer.manager.OnTipsViewBackClickListener;
import com.solbero.jyb.wedget.aliPlayer.manager.TipsView;
import com.solbero.jyb.wedget.aliPlayer.manager.ViewAction;
import com.videogo.util.ConnectionDetector;

/**
 * AliPlayer view for a video or a live stream: from the bottom up, the picture, a cover image
 * (until the first frame), the gesture layer, the controls and the tips (buffering, errors).
 * Small mode sits in the page in portrait; full screen turns the activity to landscape.
 */
public class AliyunVodPlayerView extends RelativeLayout {
    private static final String TAG = "AliyunVodPlayerView";
    /** Milliseconds between two progress reports while playing. */
    private static final int PROGRESS_INTERVAL = 1000;

    protected AliyunRenderView mRenderView;
    /**
     * Owned by mRenderView and released with it in onDestroy; subclasses drive it directly.
     */
    protected AliPlayer mPlayer;
    protected ImageView mCoverView;
    protected GestureView mGestureView;
    protected ControlView mControlView;
    protected TipsView mTipsView;

    /**
     * At most one of the two sources is set, because each setter clears the other; prepareSource
     * uses mUrlSource first.
     */
    private UrlSource mUrlSource;
    private LiveSts mLiveSts;
    /**
     * Kept so that every reload in prepareSource shows the cover again until the next first frame.
     */
    private String mCoverUri;
    /**
     * Applied to the player again on each prepare; when false, a prepared source waits for
     * start().
     */
    private boolean mAutoPlay = false;
    private boolean mNativeLog = false;
    /** Where the next prepared source starts, in milliseconds; 0 is its beginning. */
    protected int mStartPosition = 0;
    /** When false, taps do not bring up the controls. */
    protected boolean mControlEnabled = true;
    /**
     * Written by onStop, then read and cleared by onResume.
     */
    private boolean mPlayingBeforeStop = false;
    /**
     * Small until the full-screen button or changedToLandForwardScape. The back handlers and
     * onKeyDown use it to choose between leaving full screen and closing.
     */
    private AliyunScreenMode mCurrentScreenMode = AliyunScreenMode.Small;

    /**
     * Outer listeners, each called after this view's own handling of the same event; null means
     * none.
     */
    private IPlayer.OnPreparedListener mOutPreparedListener;
    private IPlayer.OnRenderingStartListener mOutFirstFrameStartListener;
    private IPlayer.OnCompletionListener mOutCompletionListener;
    private IPlayer.OnErrorListener mOutErrorListener;
    private NetConnectedListener mNetConnectedListener;
    private OnFinishListener mOnFinishListener;
    private com.solbero.jyb.wedget.yinshi.manager.TipsView.OnTipClickListener mOutOnTipClickListener;
    private OnTipsViewBackClickListener mOutOnTipsViewBackClickListener;
    private ControlView.OnVideoPrograssListener mOutVideoProgressListener;
    private OnPlayStateBtnClickListener mOnPlayStateBtnClickListener;
    private ControlView.OnControlViewHideListener mOutControlViewHideListener;
    /**
     * The gesture layer's zoom reaches both this listener and the picture only while this is
     * non-null.
     */
    protected GestureControl.PlayerScaleListener mPlayerScaleListener;

    /**
     * Non-null exactly while registered, so it also marks that startNetWatch has run.
     */
    private BroadcastReceiver mNetReceiver;
    /**
     * Last known network state; broadcasts that report the same state are dropped.
     */
    private boolean mNetConnected = true;
    private final Handler mProgressHandler = new Handler(Looper.getMainLooper());
    /**
     * Reports, then schedules itself again, so while playing the position goes out at about 0, 1
     * and 2 seconds after the chain starts, and so on.
     */
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            reportProgress();
            mProgressHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    /**
     * Network changes while startNetWatch() is on. isReconnect is true when the network came back
     * after it was lost, false for the connection found when the watch starts.
     */
    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    /** The back button of the controls, in small mode: the screen should close. */
    public interface OnFinishListener {
        void onFinishClick();
    }

    /**
     * The play/pause button or switchPlayerState(); playerState is the player state before the
     * switch (an IPlayer state: 3 started means it now pauses, 2, 4 or 5 mean it now plays).
     */
    public interface OnPlayStateBtnClickListener {
        void onPlayBtnClick(int playerState);
    }

    public AliyunVodPlayerView(Context context) {
        super(context);
        initVideoView();
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView();
    }

    /**
     * The order of adding is the drawing order: each layer lies over the ones added before it, so
     * the tips are on top and the picture at the bottom. The player callbacks set up first use the
     * later layers, which all exist before any source is prepared.
     */
    private void initVideoView() {
        // Opaque black behind the picture, seen while nothing is rendered.
        setBackgroundColor(0xFF000000);
        initRenderView();
        initCoverView();
        initGestureView();
        initControlView();
        initTipsView();
    }

    /**
     * Every layer fills the whole view.
     */
    private void addSubView(View view) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void initRenderView() {
        mRenderView = new AliyunRenderView(getContext());
        addSubView(mRenderView);
        mPlayer = mRenderView.getAliPlayer();
        // On prepared, hides the buffering tip and gives the controls the duration (0 without
        // media info). It then applies any pending start position and shows that position before
        // play.
        mPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                log("prepared");
                mTipsView.hideBufferLoadingTipView();
                MediaInfo info = mPlayer.getMediaInfo();
                mControlView.setMediaDuration(info == null ? 0 : info.getDuration());
                // Consumed once: a reTry at 42000 ms seeks here to 42000 and resets the value, so
                // a later prepare starts from 0 unless the value is set again.
                if (mStartPosition > 0) {
                    mPlayer.seekTo(mStartPosition);
                    mStartPosition = 0;
                }
                reportProgress();
                if (mControlEnabled) {
                    mControlView.show();
                }
                if (mOutPreparedListener != null) {
                    mOutPreparedListener.onPrepared();
                }
            }
        });
        // The first frame is where the cover goes away. It is also where the progress timer starts
        // for auto-played sources, which never pass through start().
        mPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                log("first frame");
                // Hiding the cover here, and not at prepare, keeps it up until a picture can
                // replace it.
                mCoverView.setVisibility(GONE);
                onPlayStarted();
                if (mOutFirstFrameStartListener != null) {
                    mOutFirstFrameStartListener.onRenderingStart();
                }
            }
        });
        // Completion and error both stop the timer and set the controls to not playing.
        mPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                log("completion");
                onPlayStopped();
                if (mOutCompletionListener != null) {
                    mOutCompletionListener.onCompletion();
                }
            }
        });
        mPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                log("error " + (errorInfo == null ? "" : errorInfo.getCode() + " " + errorInfo.getMsg()));
                onPlayStopped();
                // With no error info the tip gets code 0; its retry button comes back through
                // onRetryPlay with that code.
                mTipsView.showErrorTipView(errorInfo == null ? 0 : errorInfo.getCode(), "", "播放失败", R.mipmap.ic_bb_live_back);
                if (mOutErrorListener != null) {
                    mOutErrorListener.onError(errorInfo);
                }
            }
        });
    }

    private void initCoverView() {
        mCoverView = new ImageView(getContext());
        mCoverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Hidden until setCoverUri gives a non-empty uri.
        mCoverView.setVisibility(GONE);
        addSubView(mCoverView);
    }

    private void initGestureView() {
        mGestureView = new GestureView(getContext());
        addSubView(mGestureView);
        // A single tap toggles the controls unless they are disabled, and a double tap toggles
        // play. Drags are ignored, and the end of any gesture lets the controls hide by themselves
        // again.
        mGestureView.setOnGestureListener(new GestureView.GestureListener() {
            @Override
            public void onSingleTap() {
                if (!mControlEnabled) {
                    return;
                }
                if (mControlView.getVisibility() != VISIBLE) {
                    mControlView.show();
                } else {
                    mControlView.hide(ViewAction.HideType.Normal);
                }
            }

            @Override
            public void onDoubleTap() {
                switchPlayerState();
            }

            @Override
            public void onHorizontalDistance(float dx, float dy) {
            }

            @Override
            public void onLeftVerticalDistance(float dx, float dy) {
            }

            @Override
            public void onRightVerticalDistance(float dx, float dy) {
            }

            @Override
            public void onGestureEnd() {
                mControlView.openAutoHide();
            }
        });
        // The picture zooms only for a screen that listens to the zoom.
        mGestureView.setPlayerScaleListener(new GestureControl.PlayerScaleListener() {
            @Override
            public void pivot(float pivotX, float pivotY, float scale) {
                if (mPlayerScaleListener != null) {
                    mPlayerScaleListener.pivot(pivotX, pivotY, scale);
                    // The outer listener hears the zoom first; then the picture is moved and
                    // scaled to match.
                    mRenderView.setPicturePivot(pivotX, pivotY);
                }
            }

            @Override
            public void scale(float scale) {
                if (mPlayerScaleListener != null) {
                    mPlayerScaleListener.scale(scale);
                    mRenderView.setPictureScale(scale);
                }
            }
        });
    }

    private void initControlView() {
        mControlView = new ControlView(getContext());
        addSubView(mControlView);
        // The controls start hidden; onPrepared or a tap shows them.
        mControlView.hide(ViewAction.HideType.Normal);
        mControlView.setOnBackClickListener(new ControlView.OnBackClickListener() {
            @Override
            public void onClick() {
                // In full screen, back returns to small mode; in small mode the screen closes.
                if (mCurrentScreenMode == AliyunScreenMode.Full) {
                    changedToPortrait(true);
                } else if (mOnFinishListener != null) {
                    mOnFinishListener.onFinishClick();
                }
            }
        });
        mControlView.setOnScreenModeClickListener(new ControlView.OnScreenModeClickListener() {
            @Override
            public void onClick() {
                if (mCurrentScreenMode == AliyunScreenMode.Small) {
                    // The button flips between the two modes; from small mode it always asks for
                    // full screen.
                    changedToLandForwardScape(true);
                } else {
                    changedToPortrait(true);
                }
            }
        });
        mControlView.setOnPlayStateClickListener(new ControlView.OnPlayStateClickListener() {
            @Override
            public void onPlayStateClick() {
                switchPlayerState();
            }
        });
        mControlView.setOnSeekListener(new ControlView.OnSeekListener() {
            @Override
            public void onSeekStart(int position) {
            }

            @Override
            public void onSeekEnd(int position) {
                // The position is applied only when the drag ends; onSeekStart does nothing.
                seekTo(position);
            }
        });
        mControlView.setOnControlViewHideListener(new ControlView.OnControlViewHideListener() {
            @Override
            public void onControlViewHide(boolean isHide) {
                if (mOutControlViewHideListener != null) {
                    mOutControlViewHideListener.onControlViewHide(isHide);
                }
            }
        });
    }

    private void initTipsView() {
        mTipsView = new TipsView(getContext());
        addSubView(mTipsView);
        mTipsView.setOnTipClickListener(new TipsView.OnTipClickListener() {
            @Override
            public void onContinuePlay() {
                mTipsView.hideAll();
                // start() first reloads the source when the player is idle, stopped or failed.
                start();
                if (mOutOnTipClickListener != null) {
                    mOutOnTipClickListener.onContinuePlay();
                }
            }

            @Override
            public void onStopPlay() {
                mTipsView.hideAll();
                pause();
                if (mOutOnTipClickListener != null) {
                    mOutOnTipClickListener.onStopPlay();
                }
            }

            @Override
            public void onRetryPlay(int errorCode) {
                // The screen decides how to retry; without one the view retries itself.
                if (mOutOnTipClickListener != null) {
                    mOutOnTipClickListener.onRetryPlay(errorCode);
                } else {
                    // reTry keeps the position, so this retry resumes where playback stopped.
                    reTry();
                }
            }

            @Override
            public void onReplay() {
                // Playback restarts from 0 before the outer listener hears of it.
                rePlay();
                if (mOutOnTipClickListener != null) {
                    mOutOnTipClickListener.onReplay();
                }
            }

            @Override
            public void onRefreshSts() {
                // Refreshing the live credentials is left wholly to the outer listener.
                if (mOutOnTipClickListener != null) {
                    mOutOnTipClickListener.onRefreshSts();
                }
            }

            @Override
            public void onWait() {
                mTipsView.hideAll();
                if (mOutOnTipClickListener != null) {
                    mOutOnTipClickListener.onWait();
                }
            }

            @Override
            public void onExit() {
                mTipsView.hideAll();
                if (mOutOnTipClickListener != null) {
                    mOutOnTipClickListener.onExit();
                }
            }
        });
        mTipsView.setOnTipsViewBackClickListener(new OnTipsViewBackClickListener() {
            @Override
            public void onBackClick() {
                // In full screen the tips' back does what the controls' back does; in small mode
                // it goes to its own outer listener instead of OnFinishListener.
                if (mCurrentScreenMode == AliyunScreenMode.Full) {
                    changedToPortrait(true);
                } else if (mOutOnTipsViewBackClickListener != null) {
                    mOutOnTipsViewBackClickListener.onBackClick();
                }
            }
        });
    }

    /**
     * The cover shown until the first frame; an empty uri shows none.
     */
    public void setCoverUri(String uri) {
        // Stored even when empty, so prepareSource knows whether to show the cover again.
        mCoverUri = uri;
        if (TextUtils.isEmpty(uri)) {
            mCoverView.setVisibility(GONE);
            mCoverView.setImageDrawable(null);
        } else {
            mCoverView.setVisibility(VISIBLE);
            // Glide loads the picture asynchronously and ties the request to this view's host.
            Glide.with(this).load(uri).into(mCoverView);
        }
    }

    /** Plays a video by its address; title goes into the title bar. */
    public void setLocalSource(UrlSource source, String title) {
        // A pending mStartPosition is not cleared here, so it applies to the new source.
        mUrlSource = source;
        mLiveSts = null;
        // A static setting shared by every player view in the process; the last source set decides
        // it.
        GlobalPlayerConfig.mCurrentPlayType = GlobalPlayerConfig.PLAYTYPE.URL;
        mControlView.setTitle(title);
        prepareSource();
    }

    /** Plays a live stream; title goes into the title bar. */
    public void setLiveSource(LiveSts source, String title) {
        mLiveSts = source;
        mUrlSource = null;
        GlobalPlayerConfig.mCurrentPlayType = GlobalPlayerConfig.PLAYTYPE.LIVE;
        mControlView.setTitle(title);
        prepareSource();
    }

    private boolean hasSource() {
        return mUrlSource != null || mLiveSts != null;
    }

    /** Loads the current source again from mStartPosition, with the buffering tip up. */
    private void prepareSource() {
        // The timer stops first, so no stale positions are reported while the new source loads.
        onPlayStopped();
        mTipsView.hideErrorTipView();
        mTipsView.showBufferLoadingTipView();
        if (!TextUtils.isEmpty(mCoverUri)) {
            mCoverView.setVisibility(VISIBLE);
        }
        // The current playback is stopped before the source is swapped.
        mPlayer.stop();
        if (mUrlSource != null) {
            log("source " + mUrlSource.getUri());
            mPlayer.setDataSource(mUrlSource);
        } else {
            log("live source " + mLiveSts.getUrl());
            mPlayer.setDataSource(mLiveSts);
        }
        // With auto play on, playback begins when preparing ends; otherwise it waits for start().
        mPlayer.setAutoPlay(mAutoPlay);
        mPlayer.prepare();
    }

    /** Loads the current source again and goes on from the current position. */
    public void reTry() {
        // Without a source there is nothing to reload, so the call is ignored.
        if (!hasSource()) {
            return;
        }
        // A start position already pending is kept; otherwise the current one is used, so a
        // failure at 42000 ms resumes at 42000 ms.
        if (mStartPosition <= 0) {
            mStartPosition = (int) mPlayer.getCurrentPosition();
        }
        prepareSource();
    }

    /** Loads the current source again from its beginning. */
    public void rePlay() {
        if (!hasSource()) {
            return;
        }
        mStartPosition = 0;
        prepareSource();
    }

    /** Plays; a stopped or failed player loads its source again first. */
    public void start() {
        int state = mPlayer.getPlayerState();
        // A paused or prepared player is only started; from idle, stopped or error the source is
        // prepared again first.
        if ((state == IPlayer.idle || state == IPlayer.stopped || state == IPlayer.error) && hasSource()) {
            prepareSource();
        }
        mPlayer.start();
        // The timer starts here only if the player is already playing; otherwise the first-frame
        // callback starts it.
        if (mPlayer.getPlayerState() == IPlayer.started) {
            onPlayStarted();
        }
    }

    public void pause() {
        mPlayer.pause();
        // The timer stops, so a paused view reports no progress until it plays again.
        onPlayStopped();
    }

    /** position in milliseconds. */
    public void seekTo(int position) {
        mPlayer.seekTo(position);
        // Reported at once, so the bar and the listener see the new position even while paused.
        reportProgress();
    }

    /** Pauses a playing player and plays any other. */
    public void switchPlayerState() {
        // Read before switching; the listener gets this old value, not the state after start() or
        // pause().
        int state = mPlayer.getPlayerState();
        if (state == IPlayer.started) {
            pause();
        } else {
            start();
        }
        if (mOnPlayStateBtnClickListener != null) {
            mOnPlayStateBtnClickListener.onPlayBtnClick(state);
        }
    }

    public boolean isPlaying() {
        return mPlayer.getPlayerState() == IPlayer.started;
    }

    /** What the player learned of the media, or null before it is prepared. */
    public MediaInfo getMediaInfo() {
        return mPlayer.getMediaInfo();
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        // Set on the player at once and kept for the next prepareSource, which applies it again.
        mPlayer.setAutoPlay(autoPlay);
    }

    public boolean isAutoPlay() {
        return mAutoPlay;
    }

    /** Logs the player's events. */
    public void enableNativeLog() {
        mNativeLog = true;
    }

    private void log(String msg) {
        // Once enabled, logging stays on for the life of the view.
        if (mNativeLog) {
            Log.d(TAG, msg);
        }
    }

    private void onPlayStarted() {
        mControlView.setPlayState(ControlView.PlayState.Playing);
        // Removing before posting keeps at most one timer chain, even when playback starts twice
        // in a row.
        mProgressHandler.removeCallbacks(mProgressRunnable);
        mProgressHandler.post(mProgressRunnable);
    }

    private void onPlayStopped() {
        mControlView.setPlayState(ControlView.PlayState.NotPlaying);
        mProgressHandler.removeCallbacks(mProgressRunnable);
    }

    private void reportProgress() {
        // Milliseconds as an int, which holds about 24.8 days of position.
        int position = (int) mPlayer.getCurrentPosition();
        mControlView.setVideoPosition(position);
        if (mOutVideoProgressListener != null) {
            mOutVideoProgressListener.onProgress(position);
        }
    }

    /**
     * Tells the NetConnectedListener when the network is lost or back, and shows a tip while it is
     * lost. It stops at onDestroy().
     */
    public void startNetWatch() {
        // A second call while already watching does nothing.
        if (mNetReceiver != null) {
            return;
        }
        // The starting state, so the first broadcast that repeats it is dropped.
        mNetConnected = ConnectionDetector.isNetworkAvailable(getContext());
        // the connection as it stands, as the system's sticky connectivity broadcast tells it next
        post(() -> {
            // Posted, so a listener set right after this call in the same pass still hears of the
            // initial connection; nothing is sent when the watch starts offline.
            if (mNetConnected && mNetConnectedListener != null) {
                mNetConnectedListener.onReNetConnected(false);
            }
        });
        mNetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only changes of state go on: a loss shows a tip and calls onNetUnConnected, and
                // a return hides the error tip and calls onReNetConnected(true).
                boolean connected = ConnectionDetector.isNetworkAvailable(context);
                if (connected == mNetConnected) {
                    return;
                }
                mNetConnected = connected;
                if (connected) {
                    mTipsView.hideErrorTipView();
                    if (mNetConnectedListener != null) {
                        mNetConnectedListener.onReNetConnected(true);
                    }
                } else {
                    mTipsView.showErrorTipView(0, "", "网络连接不可用，请检查网络设置", R.mipmap.ic_bb_live_back);
                    if (mNetConnectedListener != null) {
                        mNetConnectedListener.onNetUnConnected();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // From API 33 the receiver is registered as not exported; older versions use the
        // two-argument call.
        if (Build.VERSION.SDK_INT >= 33) {
            getContext().registerReceiver(mNetReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(mNetReceiver, filter);
        }
    }

    public AliyunScreenMode getmCurrentScreenMode() {
        return mCurrentScreenMode;
    }

    /** Full screen in landscape; only when the request really turns from portrait. */
    public void changedToLandForwardScape(boolean fromPort) {
        // The current mode is not checked, so a call in full screen sets full screen again and
        // resets the zoom.
        if (fromPort) {
            changeScreenMode(AliyunScreenMode.Full);
        }
    }

    /** Back to small mode in portrait; only when the request really turns from landscape. */
    public void changedToPortrait(boolean fromLand) {
        // Ignored in small mode, so repeated back presses cannot turn the activity again.
        if (fromLand && mCurrentScreenMode == AliyunScreenMode.Full) {
            changeScreenMode(AliyunScreenMode.Small);
        }
    }

    private void changeScreenMode(AliyunScreenMode mode) {
        // The mode is stored before the orientation request, so handlers that run after the turn
        // already see it.
        mCurrentScreenMode = mode;
        mControlView.setScreenModeStatus(mode);
        // Each mode change resets the picture zoom.
        mGestureView.setInitScale();
        // Without an Activity context only the mode and the controls change; the screen does not
        // turn.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(mode == AliyunScreenMode.Full
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** Plays on if it was playing when the screen stopped, or if it plays by itself. */
    public void onResume() {
        int state = mPlayer.getPlayerState();
        // Only a paused or prepared player is resumed, so a stopped or failed one stays as it is;
        // for example, a view that was playing at onStop comes back paused with the flag true, so
        // start() runs.
        if ((mPlayingBeforeStop || mAutoPlay) && (state == IPlayer.paused || state == IPlayer.prepared)) {
            start();
        }
        // Cleared each time, so one stop leads to at most one resume.
        mPlayingBeforeStop = false;
    }

    /** Pauses while the screen is not seen. */
    public void onStop() {
        // Recorded before pausing, because pausing changes the state that isPlaying reads.
        mPlayingBeforeStop = isPlaying();
        if (mPlayingBeforeStop) {
            pause();
        }
    }

    public void onDestroy() {
        // The timer goes first so no report reaches the player after it is released, then the
        // receiver, then the player.
        mProgressHandler.removeCallbacks(mProgressRunnable);
        if (mNetReceiver != null) {
            try {
                // Unregistered through the same context it was registered on.
                getContext().unregisterReceiver(mNetReceiver);
            } catch (IllegalArgumentException ignored) {
                // already gone with its context
            }
            mNetReceiver = null;
        }
        mPlayer.stop();
        mRenderView.release();
    }

    /**
     * In full screen any key but Home and the volume keys returns to small mode and is reported as
     * not handled (false); otherwise true.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the keys the host forwards here.
        if (mCurrentScreenMode == AliyunScreenMode.Full
                && keyCode != KeyEvent.KEYCODE_HOME
                && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                && keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
            changedToPortrait(true);
            return false;
        }
        return true;
    }

    /**
     * Each outer listener is a single slot: setting one replaces the previous one, and null
     * removes it.
     */
    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        mOutPreparedListener = listener;
    }

    public void setOnFirstFrameStartListener(IPlayer.OnRenderingStartListener listener) {
        mOutFirstFrameStartListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        mOutCompletionListener = listener;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        mOutErrorListener = listener;
    }

    public void setNetConnectedListener(NetConnectedListener listener) {
        mNetConnectedListener = listener;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        mOnFinishListener = listener;
    }

    public void setOnTipClickListener(com.solbero.jyb.wedget.yinshi.manager.TipsView.OnTipClickListener listener) {
        mOutOnTipClickListener = listener;
    }

    public void setOnTipsViewBackClickListener(OnTipsViewBackClickListener listener) {
        mOutOnTipsViewBackClickListener = listener;
    }

    /**
     * Called with the position in milliseconds on prepare, on each seek and about every second
     * while playing.
     */
    public void setVideoProgressListener(ControlView.OnVideoPrograssListener listener) {
        mOutVideoProgressListener = listener;
    }

    /**
     * Gets the state from before the switch, for play-button taps and double taps alike.
     */
    public void setOnPlayStateBtnClickListener(OnPlayStateBtnClickListener listener) {
        mOnPlayStateBtnClickListener = listener;
    }

    public void setOnControlViewHideListener(ControlView.OnControlViewHideListener listener) {
        mOutControlViewHideListener = listener;
    }
}
