/*
 * Hosts an EZOpenSDK live-camera player inside a RelativeLayout, stacking a SurfaceView, a gesture
 * layer, a control bar and a tips overlay, and switches between a small portrait mode and a full
 * landscape mode. start() creates or reuses an EZPlayer for a camera, shows a loading percentage
 * driven by a CountDownTimer, and gives the player a PlayerHandler. Play results and the outcome
 * of a background video-level request come back as messages on that handler, which hides loading,
 * shows error tips, retries or restarts play. The integer mStatus ties start, stop and the
 * lifecycle hooks together: onStop parks playback, onResume and surfaceCreated restart it, and
 * onDestroy releases the player and clears the handler so late messages are ignored. Orientation
 * callbacks, the full-screen button, back clicks and key presses all lead into changeScreenMode,
 * which either rotates the Activity or, when a portrait-lock listener is present, resizes the
 * view.
 */
package com.solbero.jyb.wedget.yinshi;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.example.codeutils.utils.EmptyUtils;
import com.example.codeutils.utils.ToastUtils;
import com.solbero.jyb.R;
import com.solbero.jyb.wedget.aliPlayer.manager.GestureControl;
import com.solbero.jyb.wedget.aliPlayer.manager.GestureView;
import com.solbero.jyb.wedget.aliPlayer.manager.LockPortraitListener;
import com.solbero.jyb.wedget.aliPlayer.manager.OnTipsViewBackClickListener;
import com.solbero.jyb.wedget.aliPlayer.manager.ScreenUtils;
import com.solbero.jyb.wedget.yinshi.manager.ErrorView;
import com.solbero.jyb.wedget.yinshi.manager.TipsView;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.util.ConnectionDetector;

import java.lang.ref.WeakReference;

/**
 * 类描述:播放器view
 */
public class YinshiPlayerView extends RelativeLayout implements SurfaceHolder.Callback {
    /**
     * Message code removed from the handler queue in onStop and onDestroy, so no pending
     * auto-start message survives once the host is stopped.
     */
    public static final int MSG_AUTO_START_PLAY = 202;
    /**
     * Read from the first attribute of the aliControlView styleable, default true; when false the
     * control bar is told it cannot show, and start() shows no error tip when it gets no camera.
     */
    private boolean showControView = true;
    private boolean isDestroy = false;
    private Context context;
    /**
     * When true, changeScreenMode forces Full, changedToPortrait does nothing, and onKeyDown
     * returns false for every key but HOME.
     */
    private boolean mIsFullScreenLocked = false;
    private ScreenMode mCurrentScreenMode = ScreenMode.Small;
    private LockPortraitListener mLockPortraitListener = null;
    private TipsView.OnTipClickListener mOutOnTipClickListener = null;
    private OnTimeExpiredErrorListener mOutTimeExpiredErrorListener = null;
    private OnTipsViewBackClickListener mOutOnTipsViewBackClickListener = null;
    private ErrorView.OnFeedbackListener mOnFeedbackListener = null;
    /**
     * Level sent to the SDK before play; setQualityMode overwrites it only after setVideoLevel
     * reports success, while setDefinition stores it directly.
     */
    private EZConstants.EZVideoLevel mCurrentQulityMode = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;
    private OrientationWatchDog mOrientationWatchDog;
    private SurfaceHolder mRealPlaySh = null;
    /**
     * Weak reference, but the SurfaceView is also added as a child, so the layout keeps it alive
     * while attached.
     */
    private WeakReference<SurfaceView> surfaceView = null;
    private EZPlayer player = null;
    private EZCameraInfo mCameraInfo = null;
    private String verifyCode = "";
    /**
     * Play state: 0 before any start with a camera, 1 after start() issues play, 2 after stop(), 4
     * after onStop() parked playback; onResume restarts from 2, 4 or 5.
     */
    private int mStatus = 0;
    private TipsView mTipsView;
    private YSControlView mControlView;
    private GestureView mGestureView;
    /**
     * Equals 9/16, the same proportion changeScreenMode uses for the small-mode height.
     */
    private float mRealRatio = 0.5625F;
    private PlayerHandler mVodPlayerHandler;
    private YSControlView.OnControlViewHideListener mOnControlViewHideListener;
    private OnOrientationChangeListener orientationChangeListener;
    private OnDefinitionClickListener mOnDefinitionClickListener;
    private boolean mIsOnStop = false;
    /**
     * Drives the loading percentage; start() cancels any previous timer before making a new one,
     * and hideLoading and onDestroy cancel it too.
     */
    private CountDownTimer countDownTimer;
    private OnOtherErrorListener otherErrorListener;

    public YinshiPlayerView(Context context) {
        super(context);
        initVideoView(context, null);
    }

    public YinshiPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context, attrs);
    }

    public YinshiPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context, attrs);
    }

    /**
     * Each addSubView call places its view above the ones before, so the order of the init calls
     * sets the stacking: surface at the bottom, then gestures, controls, and the tips overlay on
     * top.
     */
    private void initVideoView(Context context, AttributeSet attrs) {
        this.context = context;

        // When the attribute is not set, as with the one-argument constructor's null AttributeSet,
        // getBoolean falls back to true.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.aliControlView);

        showControView = array.getBoolean(0, true);

        this.mVodPlayerHandler = new PlayerHandler(this);
        this.initPlayer();
        this.initGestureView();
        this.initControlView();
        this.initTipsView();
        this.initOrientationWatchdog();
        // Controls start hidden; they appear once start() creates a player or the user taps.
        if (this.mControlView != null) {
            this.mControlView.hide(ViewAction.HideType.Normal);
        }
    }


    /**
     * Resets the gesture view's zoom; changeScreenMode calls this on every mode change.
     */
    public void setInitScale() {
        this.mGestureView.setInitScale();
    }

    private void initGestureView() {
        this.mGestureView = new GestureView(this.context);
        // Gestures stay off until the handler receives play success, and are turned off again on
        // play failure.
        this.mGestureView.enableGesture(false);

        this.addSubView(mGestureView);


        mGestureView.setMultiWindow(false);

        // Zoom and pivot are forwarded outward and applied to the SurfaceView only when an
        // external scale listener is set; without one, pinch gestures change nothing on screen.
        mGestureView.setPlayerScaleListener(new GestureControl.PlayerScaleListener() {
            @Override
            public void pivot(float pivotX, float pivotY, float scale) {
                if (playerScaleListener != null) {
                    playerScaleListener.pivot(pivotX, pivotY, scale);
                    setPivot(pivotX, pivotY);
                }

            }

            @Override
            public void scale(float scaleFactor) {
                if (playerScaleListener != null) {
                    playerScaleListener.scale(scaleFactor);
                    setScale(scaleFactor);
                }

            }
        });
        this.mGestureView.setOnGestureListener(new GestureView.GestureListener() {
            // A tap toggles the control bar; onGestureEnd re-arms its auto-hide so the bar does
            // not stay up after a gesture.
            public void onSingleTap() {

                if (mControlView != null) {
                    if (mControlView.getVisibility() != View.VISIBLE) {
                        mControlView.show();
                    } else {
                        mControlView.hide(ViewAction.HideType.Normal);
                    }
                }

            }

            public void onDoubleTap() {
            }

            public void onHorizontalDistance(float dx, float dy) {

            }
            public void onLeftVerticalDistance(float dx, float dy) {
            }

            public void onRightVerticalDistance(float dx, float dy) {

            }

            public void onGestureEnd() {
                if (mControlView != null) {
                    mControlView.openAutoHide();
                }
            }
        });


    }

    private void initOrientationWatchdog() {
        this.mOrientationWatchDog = new OrientationWatchDog(this.context);
        this.mOrientationWatchDog.setOnOrientationListener(new InnerOrientationListener(this));
    }

    /**
     * The SurfaceView is added first so it lies under every overlay; registering this view as the
     * holder callback lets the surface callbacks below pass the holder on to the player.
     */
    private void initPlayer() {
        this.surfaceView = new WeakReference<>(new SurfaceView(this.context));
        this.addSubView(surfaceView.get());

        this.mRealPlaySh = this.surfaceView.get().getHolder();
        this.mRealPlaySh.addCallback(this);
    }

    private void initControlView() {
        this.mControlView = new YSControlView(this.context);

        if (!showControView) {
            mControlView.setControlBarCanShow(false);
        }

        this.addSubView(mControlView);
        // Small switches to forward landscape, any other mode back to portrait; both pass true so
        // the request is always acted on.
        this.mControlView.setOnScreenModeClickListener(new YSControlView.OnScreenModeClickListener() {
            public void onClick() {
                if (mCurrentScreenMode == ScreenMode.Small) {
                    YinshiPlayerView.this.changedToLandForwardScape(true);
                } else {
                    YinshiPlayerView.this.changedToPortrait(true);
                }

                if (mCurrentScreenMode == ScreenMode.Full) {

                } else {
                    if (mCurrentScreenMode == ScreenMode.Small) {

                    }
                }

            }
        });


        this.mControlView.setOnDefinitionClickListener(new YSControlView.OnDefinitionClickListener() {
            public void onClick() {
                mOnDefinitionClickListener.definitionOnClick();
            }
        });

        // Back from full screen only drops to small mode; from small mode it is passed outward,
        // and only when hosted in an Activity with a listener set.
        this.mControlView.setOnBackClickListener(new YSControlView.OnBackClickListener() {
            public void onClick() {
                if (mCurrentScreenMode == ScreenMode.Full) {
                    changeScreenMode(ScreenMode.Small, false);
                } else if (mCurrentScreenMode == ScreenMode.Small && getContext() instanceof Activity && mOutOnTipsViewBackClickListener != null) {
                    mOutOnTipsViewBackClickListener.onBackClick();
                }

            }
        });

        this.mControlView.setOnControlViewHideListener(new YSControlView.OnControlViewHideListener() {
            public void onControlViewHide(boolean isHide) {
                if (YinshiPlayerView.this.mOnControlViewHideListener != null) {
                    YinshiPlayerView.this.mOnControlViewHideListener.onControlViewHide(isHide);
                }

            }
        });

    }


    private void initTipsView() {
        this.mTipsView = new TipsView(this.context);

        // Most tip buttons just hide the overlay; stop-play also stops the stream and finishes the
        // host Activity, while retry, exit and refresh are handed to the outer listeners.
        this.mTipsView.setOnTipClickListener(new TipsView.OnTipClickListener() {
            public void onContinuePlay() {
                YinshiPlayerView.this.mTipsView.hideAll();
            }

            public void onStopPlay() {
                YinshiPlayerView.this.mTipsView.hideAll();
                YinshiPlayerView.this.stop();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }

            }

            public void onRetryPlay(int error) {
                if (mOutOnTipClickListener != null) {
                    mOutOnTipClickListener.onRetryPlay(error);
                }

            }

            @Override
            public void onRefreshSts() {
                if (mOutTimeExpiredErrorListener != null) {
                    mOutTimeExpiredErrorListener.onTimeExpiredError();
                }
            }

            @Override
            public void onReplay() {

            }

            @Override
            public void onWait() {
                YinshiPlayerView.this.mTipsView.hideAll();
            }

            @Override
            public void onExit() {
                YinshiPlayerView.this.mTipsView.hideAll();
                if (mOutOnTipClickListener != null) {
                    mOutOnTipClickListener.onExit();
                }
            }
        });
        // Unlike the control bar's back handler, this one does nothing at all unless an outer back
        // listener is set, even in full screen.
        this.mTipsView.setOnTipsViewBackClickListener(new OnTipsViewBackClickListener() {
            @Override
            public void onBackClick() {
                if (mOutOnTipsViewBackClickListener != null) {

                    if (mCurrentScreenMode == ScreenMode.Full) {
                        changeScreenMode(ScreenMode.Small, false);
                    } else if (mCurrentScreenMode == ScreenMode.Small && context instanceof Activity) {
                        mOutOnTipsViewBackClickListener.onBackClick();
                    }


                }
            }
        });
        this.mTipsView.setOnFeedbackListener(new ErrorView.OnFeedbackListener() {
            @Override
            public void onFeedbackClick(String code) {
                mOnFeedbackListener.onFeedbackClick(code);
            }
        });
        this.addSubView(mTipsView);
    }

    /**
     * -1 is MATCH_PARENT for both sides, so every layer fills this view and later layers cover
     * earlier ones.
     */
    private void addSubView(View view) {
        this.addView(view, new LayoutParams(-1, -1));
    }

    /**
     * isSetVideo ends false only when both the new and the current camera are non-empty and share
     * device serial and camera number. Example: with status 1, passing the same camera again
     * returns at once; passing a different camera while a player exists stops, releases and nulls
     * it, then calls start again, where the camera now matches but status is 2, so a fresh player
     * is built.
     */
    public void start(EZCameraInfo cameraInfo, String code) {

        Boolean isSetVideo = true;
        if (EmptyUtils.isNotEmpty(cameraInfo) && EmptyUtils.isNotEmpty(mCameraInfo)) {
            if (cameraInfo.getDeviceSerial().equals(mCameraInfo.getDeviceSerial()) && cameraInfo.getCameraNo() == mCameraInfo.getCameraNo()) {
                isSetVideo = false;
            } else {
                isSetVideo = true;
            }
        }
        this.mCameraInfo = cameraInfo;
        // Same camera while a play is already issued: the running session is left as it is.
        if (mStatus == 1 && !isSetVideo) {
            if (mCameraInfo == null) {
                if (showControView) {
                    mTipsView.showErrorTipView(0, "", "", R.mipmap.ic_bb_live_back);
                }
                stop();
            }

            return;
        }

        // The previous loading timer and error tip are cleared before a new attempt, so two timers
        // never update the percentage at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mTipsView != null) mTipsView.hideErrorTipView();
        if (mCameraInfo != null) {
            this.verifyCode = code;
            mStatus = 1;
            if (mTipsView != null) {
                mTipsView.showBufferLoadingTipView();
                final int[] num = {0};
                // Ten seconds at 100 ms ticks gives roughly a hundred ticks, each adding 1 to the
                // shown percentage, so the bar climbs toward 100 whether or not video has arrived;
                // the success or failure message cuts it short through hideLoading.
                countDownTimer = new CountDownTimer(10000, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        num[0]++;
                        sourceVideoPlayerLoadingProgress(num[0]);
                    }

                    @Override
                    public void onFinish() {
                        countDownTimer.cancel();
                    }
                }.start();
            }


            // No player yet, either on first play or after a failure nulled it: set the level,
            // create the player for the camera's serial and channel, and give it the verify code,
            // handler and current surface holder.
            if (this.player == null) {
                // setQualityMode runs its SDK call on a new thread; when the call succeeds or
                // throws, the handler stops and restarts play through setVideoModeRestart, so a
                // fresh start leads to a second startRealPlay once the level call returns.
                setQualityMode(mCurrentQulityMode);
                this.player = EZOpenSDK.getInstance().createPlayer(this.mCameraInfo.getDeviceSerial(),
                        this.mCameraInfo.getCameraNo());
                this.player.setPlayVerifyCode(code);
                if (mControlView != null) {
                    mControlView.show();
                }

                this.player.setHandler(this.mVodPlayerHandler);
                // mRealPlaySh may still be null if the surface has not been created yet;
                // surfaceCreated later hands the holder to the existing player.
                this.player.setSurfaceHold(this.mRealPlaySh);

                setQualityMode(mCurrentQulityMode);


            } else if (isSetVideo) {
                stop();
                this.player.release();
                this.player = null;

                start(cameraInfo, code);
                return;
            }
            // Reached for a new player and for an existing player with the same camera, such as a
            // restart after stop() or onStop().
            this.player.startRealPlay();
        } else {
            // No camera: show the error tip when controls are enabled, and stop only if a play had
            // been started before.
            if (showControView) {
                mTipsView.showErrorTipView(0, "", "", R.mipmap.ic_bb_live_back);
            }

            if (mCameraInfo == null && mStatus != 0) {
                this.stop();
            }
        }

    }

    /**
     * The tip hides only on exactly 100, the value stop() and hideLoading send to close the
     * loading overlay.
     */
    private void sourceVideoPlayerLoadingProgress(int progress) {
        if (this.mTipsView != null) {
            this.mTipsView.updateLoadingPercent(progress);
            if (progress == 100) {
                this.mTipsView.hideBufferLoadingTipView();
            }
        }
    }


    /**
     * Needs mCameraInfo set, since the thread reads its serial and camera number. Offline, only a
     * toast is shown and nothing is sent; online, the thread posts the success code when
     * setVideoLevel returns true, the failure code when it throws, and nothing when it returns
     * false.
     */
    private void setQualityMode(final EZConstants.EZVideoLevel qulityMode) {
        if (!ConnectionDetector.isNetworkAvailable(this.context)) {
            ToastUtils.showLongToast("设置失败，请检查您的网络");
        } else {
            (new Thread() {
                public void run() {
                    try {
                        boolean e = EZOpenSDK.getInstance().setVideoLevel(mCameraInfo.getDeviceSerial(),
                                mCameraInfo.getCameraNo(), qulityMode.getVideoLevel());
                        if (e) {
                            mCurrentQulityMode = qulityMode;
                            Message msg = Message.obtain();
                            msg.what = PlayerHandler.MSG_AUTO_SET_QUALITY_MODE_SUCCESS;
                            mVodPlayerHandler.sendMessage(msg);
                        }
                    } catch (BaseException exception) {
                        if (mVodPlayerHandler == null) {
                            otherErrorListener.onOtherError();
                        } else {
                            Message msg = Message.obtain();
                            msg.what = PlayerHandler.MSG_AUTO_SET_QUALITY_MODE_FAIL;
                            mVodPlayerHandler.sendMessage(msg);
                        }
                        exception.printStackTrace();
                    }

                }
            }).start();

        }
    }

    /**
     * Forces the loading value to 100 to close the overlay, marks status 2, and stops the stream
     * but keeps the EZPlayer so start() can reuse it.
     */
    private void stop() {
        sourceVideoPlayerLoadingProgress(100);
        this.mStatus = 2;
        if (this.player != null) {
            this.player.stopRealPlay();
        }

    }

    /**
     * Restarts with the saved camera and verify code only when playback was stopped (2) or parked
     * (4 or 5); status 0 or 1 is left alone.
     */
    public void onResume() {
        if (this.mStatus == 4 || this.mStatus == 5 || this.mStatus == 2) {
            if (this.mCameraInfo != null) {
                this.start(this.mCameraInfo, this.verifyCode);
            }
        }

        this.mIsOnStop = false;
    }

    /**
     * Returns before touching the player when no camera was ever given; otherwise status 4
     * replaces the 2 set by stop(), marking playback as parked by the lifecycle, while an
     * already-stopped view keeps 2.
     */
    public void onStop() {
        if (mOrientationWatchDog != null) {
            mOrientationWatchDog.stopWatch();
        }

        if (this.mVodPlayerHandler != null) {
            this.mVodPlayerHandler.removeMessages(MSG_AUTO_START_PLAY);
        }

        if (this.mCameraInfo == null) {
            return;
        }

        if (this.mStatus != 2) {
            mIsOnStop = true;
            this.stop();
            this.mStatus = 4;
        }

    }

    /**
     * The surface is detached before release so the player no longer draws; nulling
     * mVodPlayerHandler makes handleMessage skip every case, since it checks that field before the
     * switch.
     */
    public void onDestroy() {
        if (this.player != null) {
            this.player.setSurfaceHold(null);
            this.player.release();
        }

        if (this.mVodPlayerHandler != null) {
            this.mVodPlayerHandler.removeMessages(MSG_AUTO_START_PLAY);
            this.mVodPlayerHandler.removeCallbacksAndMessages(null);
            this.mVodPlayerHandler = null;
        }

        if (this.mRealPlaySh != null) {
            this.mRealPlaySh.removeCallback(this);
        }

        this.surfaceView = null;
        this.mRealPlaySh = null;
        this.player = null;
        this.mControlView = null;
        this.mTipsView = null;


        if (mOrientationWatchDog != null) {
            mOrientationWatchDog.destroy();
        }
        this.mOrientationWatchDog = null;


        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * Static and holding only a weak reference, so queued messages do not keep the view alive.
     * Play results reach it from the EZPlayer given this handler; the quality-mode codes come from
     * setQualityMode's worker thread.
     */
    private static class PlayerHandler extends Handler {

        public static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
        public static final int MSG_REALPLAY_PLAY_FAIL = 103;
        public static final int MSG_AUTO_SET_QUALITY_MODE_SUCCESS = 105;
        public static final int MSG_AUTO_SET_QUALITY_MODE_FAIL = 106;
        public static final int MSG_REALPLAY_CONNECT_FAIL = 134;
        private WeakReference<YinshiPlayerView> weakReference;

        public PlayerHandler(YinshiPlayerView reference) {
            this.weakReference = new WeakReference<>(reference);
        }

        /**
         * Stops the loading timer and sends 100 to close the overlay, but only while the view and
         * its tips view still exist.
         */
        private void hideLoading() {
            if (weakReference != null) {
                if (weakReference.get() != null && weakReference.get().mTipsView != null) {
                    weakReference.get().countDownTimer.cancel();
                    weakReference.get().sourceVideoPlayerLoadingProgress(100);
                }
            }
        }

        /**
         * Every case is skipped once the view is collected or onDestroy has nulled its handler
         * field.
         */
        public void handleMessage(Message msg) {

            if (weakReference.get() != null) {
                if (weakReference.get().mVodPlayerHandler != null) {
                    Log.e("------------","----msg--------"+msg.what);
                    switch (msg.what) {
                        case MSG_REALPLAY_PLAY_SUCCESS:
                            Log.e("------------", "----成功--------");
                            if (weakReference != null) {
                                if (weakReference.get() != null && weakReference.get().mTipsView != null) {
                                    weakReference.get().mTipsView.hideErrorTipView();
                                    weakReference.get().mGestureView.enableGesture(true);
                                }
                            }
                            hideLoading();
                            break;
                        // Failure tears the player down fully (stop, release, null) so any later
                        // start() builds a new one.
                        case MSG_REALPLAY_PLAY_FAIL:
                            try {
                                hideLoading();

                                ErrorInfo e = (ErrorInfo) msg.obj;
                                int code = e.errorCode;
                                String module = e.moduleCode;
                                String des = e.description;
                                String sign = e.sulution;
                                Log.e("------------", "----错误--------" + e.toString());
                                weakReference.get().stop();
                                weakReference.get().player.release();
                                weakReference.get().player = null;

                                weakReference.get().mGestureView.enableGesture(false);


                                String errorText = "";
                                // Code 391009 retries at once with the saved camera and verify
                                // code, and because player is now null the retry creates a new
                                // player. Other codes show an error tip: 395405 and 400901 get
                                // their own texts, any other code a generic one.
                                if (code == 391009) {
                                    weakReference.get().start(weakReference.get().mCameraInfo, weakReference.get().verifyCode);
                                } else {
                                    if (weakReference != null && weakReference.get() != null && weakReference.get().mTipsView != null) {
                                        if (code == 395405) {
                                            errorText = "播放超时";
                                        } else if (code == 400901) {
                                            errorText = "设备不在线";
                                        } else {
                                            errorText = "播放失败";
                                        }
                                        weakReference.get().mTipsView.showErrorTipView(0, "", errorText, R.mipmap.ic_bb_live_back);

                                    }
                                }
                            } catch (Exception e) {
                                // Any exception on this path, such as msg.obj not holding an
                                // ErrorInfo, is printed and the message dropped.
                                e.printStackTrace();
                            }

                            break;
                        // Whether the SDK accepted the level or threw, play is stopped and
                        // restarted so the level in force is used.
                        case MSG_AUTO_SET_QUALITY_MODE_SUCCESS:
                        case MSG_AUTO_SET_QUALITY_MODE_FAIL:
                            hideLoading();
                            weakReference.get().setVideoModeRestart();
                            break;
                        case MSG_REALPLAY_CONNECT_FAIL:
                            // Only logged; the view's state does not change.
                            Log.e("------------", "----改变--------");
                            break;
                    }
                }
            }
        }
    }

    /**
     * stop() sets status 2 first, which start() needs to get past its early return for an
     * already-started same camera.
     */
    private void setVideoModeRestart() {
        this.stop();
        this.start(this.mCameraInfo, this.verifyCode);
    }

    /**
     * In full mode, any key other than HOME and the volume keys asks for portrait and returns
     * false; when locked, every key but HOME returns false; otherwise true. Example: BACK in
     * unlocked full screen calls changedToPortrait(true), which switches to Small, and returns
     * false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.mCurrentScreenMode == ScreenMode.Full) {
            if (keyCode != KeyEvent.KEYCODE_HOME
                    && KeyEvent.KEYCODE_VOLUME_DOWN != keyCode
                    && KeyEvent.KEYCODE_VOLUME_UP != keyCode
            ) {
                changedToPortrait(true);
                return false;
            }
        }

        if (this.mIsFullScreenLocked && KeyEvent.KEYCODE_HOME != keyCode) {
            return false;
        }

        return true;
    }

    /**
     * Ignored when the flag is false; otherwise requests Full without reversing and tells the
     * orientation listener the resulting mode.
     */
    private void changedToLandForwardScape(boolean isBackToOrientation) {
        if (!isBackToOrientation) {
            return;
        }
        ScreenMode mode = ScreenMode.Full;
        this.changeScreenMode(mode, false);
        if (orientationChangeListener != null) {
            orientationChangeListener.orientationChange(isBackToOrientation, mCurrentScreenMode);
        }
    }

    /**
     * Same as the forward case but asks changeScreenMode for reverse landscape.
     */
    private void changedToLandReverseScape(boolean isBackToOrientation) {
        if (!isBackToOrientation) {
            return;
        }
        ScreenMode mode = ScreenMode.Full;
        this.changeScreenMode(mode, true);
        if (orientationChangeListener != null) {
            orientationChangeListener.orientationChange(isBackToOrientation, mCurrentScreenMode);
        }
    }

    /**
     * The zoom is reset first so a scaled picture does not carry into the new size. When locked,
     * Full is applied to the controls and the Activity whatever mode was asked for.
     */
    public void changeScreenMode(ScreenMode mode, boolean isReverse) {

        setInitScale();

        ScreenMode finalMode = mode;
        if (mIsFullScreenLocked) {
            finalMode = ScreenMode.Full;
        }

        // The requested mode decides whether the current mode is updated
        if (mode != mCurrentScreenMode) {
            mCurrentScreenMode = finalMode;
        }
        if (mControlView != null) {
            mControlView.setScreenModeStatus(finalMode);
        }

        // Without a portrait-lock listener the Activity is rotated; with one, only the layout
        // params change. Small height is 9/16 of ScreenUtils.getWidth, e.g. a width of 1080 gives
        // 9 × 1080 / 16 = 607.5, cut to 607.
        if (context instanceof Activity) {
            if (finalMode == ScreenMode.Full) {
                if (getLockPortraitMode() == null) {
                    if (isReverse) {
                        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    } else {
                        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                } else {
                    ViewGroup.LayoutParams lp = this.getLayoutParams();
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            } else if (finalMode == ScreenMode.Small) {
                if (getLockPortraitMode() == null) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    ViewGroup.LayoutParams lp = this.getLayoutParams();
                    lp.height = (int) (9.0f * ScreenUtils.getWidth(context) / 16.0f);
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }
        }

    }

    /**
     * When locked, nothing happens and the listener is not told. Otherwise full mode drops to
     * Small only when no portrait-lock listener is set and the flag is true, and the listener is
     * told the current mode either way.
     */
    private void changedToPortrait(boolean isBackToOrientation) {
        if (mIsFullScreenLocked) {
            return;
        }

        if (mCurrentScreenMode == ScreenMode.Full) {
            if (this.getLockPortraitMode() == null && isBackToOrientation) {
                this.changeScreenMode(ScreenMode.Small, false);
            }
        }
        if (orientationChangeListener != null) {
            orientationChangeListener.orientationChange(isBackToOrientation, mCurrentScreenMode);
        }

    }

    /**
     * Only stores the flag and passes it to the control view; the screen mode itself is forced on
     * the next changeScreenMode call.
     */
    public void lockScreen(boolean lock) {
        mIsFullScreenLocked = lock;
        if (mControlView != null) {
            mControlView.setScreenLockStatus(lock);
        }
    }


    /**
     * With isSet false, only the level and label are recorded; with true, the level is also sent
     * to the SDK, which needs a camera set, and play then restarts through the handler.
     */
    public void setDefinition(EZConstants.EZVideoLevel mCurrentQulityMode, String definitionStr, boolean isSet) {
        this.mCurrentQulityMode = mCurrentQulityMode;
        if (isSet) {
            setQualityMode(mCurrentQulityMode);
        }

        mControlView.setDefinitionContext(definitionStr);
    }

    public void setErrorTipView(String error) {
        mTipsView.showErrorTipView(0, "", error, R.mipmap.ic_bb_live_back);
    }


    public LockPortraitListener getLockPortraitMode() {
        return this.mLockPortraitListener;
    }

    public void showControView(boolean isShow) {
        if (isShow) {
            mControlView.show();
        } else {
            mControlView.hide(ViewAction.HideType.Normal);
        }
    }

    public ScreenMode getmCurrentScreenMode() {
        return mCurrentScreenMode;
    }


    public void setOnTipsViewBackClickListener(OnTipsViewBackClickListener listener) {
        this.mOutOnTipsViewBackClickListener = listener;
    }

    public void setOnDefinitionClickListener(OnDefinitionClickListener definitionClickListener) {
        this.mOnDefinitionClickListener = definitionClickListener;
    }

    public void setOnControlViewHideListener(YSControlView.OnControlViewHideListener listener) {
        this.mOnControlViewHideListener = listener;
    }

    public void setOnFeedbackListener(ErrorView.OnFeedbackListener listener) {
        this.mOnFeedbackListener = listener;
    }

    public void setOnTipClickListener(TipsView.OnTipClickListener listener) {
        this.mOutOnTipClickListener = listener;
    }

    /**
     * Hands the new surface to an existing player; with status 0 and a known camera, play starts
     * here.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        if (this.player != null) {
            this.player.setSurfaceHold(holder);
        }

        this.mRealPlaySh = holder;
        if (this.mStatus == 0) {
            if (this.mCameraInfo != null) {
                this.start(this.mCameraInfo, this.verifyCode);
            }
        }

    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (this.player != null) {
            this.player.setSurfaceHold(holder);
        }

        this.mRealPlaySh = holder;
    }

    /**
     * The player is detached so it does not draw to a dead surface; a player created before the
     * next surfaceCreated gets a null holder until that callback runs.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (this.player != null) {
            this.player.setSurfaceHold(null);
        }

        this.mRealPlaySh = null;
    }

    private GestureControl.PlayerScaleListener playerScaleListener;

    public void setPlayerScaleListener(GestureControl.PlayerScaleListener playerScaleListener) {
        this.playerScaleListener = playerScaleListener;
    }

    public void setOtherErrorListener(OnOtherErrorListener otherErrorListener) {
        this.otherErrorListener = otherErrorListener;
    }

    public interface OnOtherErrorListener {
        public void onOtherError();
    }


    /**
     * 错误回调
     */
    public interface OnTimeExpiredErrorListener {
        void onTimeExpiredError();
    }

    public interface OnDefinitionClickListener {
        void definitionOnClick();
    }

    /**
     * Receives the flag passed to the change method and the screen mode after the change.
     */
    public interface OnOrientationChangeListener {
        void orientationChange(boolean isBackToOrientation, ScreenMode screenMode);
    }

    /**
     * Applies pivot and scale directly to the SurfaceView's transform, so the zoom is a view-level
     * scale around the given point.
     */
    public void setPivot(float pivotX, float pivotY) {
                surfaceView.get().setPivotX(pivotX);
                surfaceView.get().setPivotY(pivotY);
    }

    private void setScale(float factor) {
        surfaceView.get().setScaleX(factor);
        surfaceView.get().setScaleY(factor);
    }

    /**
     * Holds the view weakly so the watchdog does not keep a destroyed view alive; callbacks
     * arriving after collection are dropped.
     */
    private static class InnerOrientationListener implements OrientationWatchDog.OnOrientationListener {
        private WeakReference<YinshiPlayerView> playerViewWeakReference;

        public InnerOrientationListener(YinshiPlayerView surfaceVideoView) {
            this.playerViewWeakReference = new WeakReference<>(surfaceVideoView);
        }

        public void changedToLandForwardScape(boolean isCurrentOrientation) {
            YinshiPlayerView surfaceVideoView = (YinshiPlayerView) this.playerViewWeakReference.get();
            if (surfaceVideoView != null) {
                surfaceVideoView.changedToLandForwardScape(isCurrentOrientation);
            }

        }

        public void changedToLandReverseScape(boolean isCurrentOrientation) {
            YinshiPlayerView surfaceVideoView = (YinshiPlayerView) this.playerViewWeakReference.get();
            if (surfaceVideoView != null) {
                surfaceVideoView.changedToLandReverseScape(isCurrentOrientation);
            }

        }

        public void changedToPortrait(boolean isCurrentOrientation) {
            YinshiPlayerView surfaceVideoView = (YinshiPlayerView) this.playerViewWeakReference.get();
            if (surfaceVideoView != null) {
                surfaceVideoView.changedToPortrait(isCurrentOrientation);
            }

        }
    }
}
