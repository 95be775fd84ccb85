/*
 * Overlays a title bar and a control bar on a video player, with a back button and a
 * full/small-screen toggle whose clicks are passed to listeners set by the host. Every constructor
 * inflates the layout, binds the child views, attaches click handlers and then refreshes the
 * title, icon and bar visibility, so the view fields are set once construction ends. show and hide
 * fade the whole view's alpha over 300 ms. Whenever the view becomes visible, onVisibilityChanged
 * queues a hide five seconds later through a handler that holds the view only weakly. Each bar is
 * shown only when its own can-show flag is true and the shared screen-lock flag is false.
 */
package com.solbero.jyb.wedget.aliPlayer.manager;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.player.nativeclass.MediaInfo;
import com.example.codeutils.utils.SizeUtils;
import com.solbero.jyb.R;
import com.solbero.jyb.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class BBLiveControlView extends RelativeLayout implements ViewAction {

    /**
     * Milliseconds the overlay stays visible before the handler hides it; hideDelayed uses it for
     * every reschedule.
     */
    private static final int DELAY_TIME = 5000;
    /**
     * Message code of the pending auto-hide; it is removed before each reschedule so at most one
     * hide is queued.
     */
    private static final int WHAT_HIDE = 0;

    private MediaInfo mAliyunMediaInfo;
    private ControlView.PlayState mPlayState = ControlView.PlayState.NotPlaying;
    private int mVideoPosition;
    /**
     * Chooses the screen-mode icon and its right margin in updateScreenModeBtn; starts in Small.
     */
    private AliyunScreenMode mAliyunScreenMode = AliyunScreenMode.Small;
    private View mTitleBar;
    private View mControlBar;
    /**
     * Per-bar permission flags, combined with mScreenLocked in updateAllTitleBar and
     * updateAllControlBar.
     */
    private boolean mTitleBarCanShow = true;
    private boolean mControlBarCanShow = true;
    private int speedViewStatus = 0;
    private TextView mTitlebarText;
    private ImageView mTitlebarBackBtn;
    private ImageView mScreenModeBtn;
    /**
     * When true, both bars are made invisible whatever the can-show flags say.
     */
    private boolean mScreenLocked = false;

    /**
     * Callbacks set by the host; each is null until its setter runs, and the click and fade
     * handlers check for null before calling.
     */
    private ControlView.OnPlayStateClickListener mOnPlayStateClickListener;
    private ControlView.OnScreenModeClickListener mOnScreenModeClickListener;
    private ControlView.OnSeekListener mOnSeekListener;
    private ControlView.OnBackClickListener mOnBackClickListener;
    private ControlView.OnShowMoreClickListener mOnShowMoreClickListener;
    private ControlView.OnItemClickListener mspeedItemClickListener;
    private ControlView.OnControlViewHideListener mOnControlViewHideListener;
    private ControlView.OnDotViewClickListener mOnDotViewClickListener;
    private ControlView.OnVideoPrograssListener mOnvideoPrograssListener;

    /**
     * Read by HideHandler: while true, a due auto-hide is skipped instead of fading the overlay
     * out.
     */
    private boolean isSeekbarTouching = false;
    private int mMediaDuration;
    private String mCurrentQuality;
    private boolean mForceQuality = false;
    private ControlView.AdvPosition mAdvPosition;
    /**
     * Source length and ad placement, set together by setMutiSeekBarInfo and read by
     * isNeedToPause.
     */
    private long mSourceDuration;
    private boolean isLive;
    private boolean isMtsSource;

    /**
     * Null until hide or setHideType sets it. Once it is End, show leaves the view GONE and hide
     * does not overwrite it; reset clears it to null.
     */
    private ViewAction.HideType mHideType = null;

    /**
     * Created with the field, so it exists before init runs and before any visibility change can
     * call hideDelayed.
     */
    private HideHandler mHideHandler = new HideHandler(this);
    private List<DotBean> mDotBean;
    private ControlView.VideoState mCurrentVideoState;
    private int mVideoBufferPosition;


    public BBLiveControlView(Context context) {
        super(context);
        init();
    }

    public BBLiveControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BBLiveControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Order matters: views must be found before listeners are attached and before updateAllViews
     * touches them, or those calls would hit null fields.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.alivc_bb_live_control_normal, this, true);
        findAllViews();
        setViewListener();
        updateAllViews();
    }

    private void findAllViews() {

        mTitleBar = findViewById(R.id.titlebar);
        mControlBar = findViewById(R.id.controlbar);

        mTitlebarBackBtn = (ImageView) findViewById(R.id.alivc_live_title_back);
        mTitlebarText = (TextView) findViewById(R.id.alivc_title_title);
        mScreenModeBtn = (ImageView) findViewById(R.id.alivc_screen_mode);
    }

    private void updateAllViews() {
        updateTitleView();
        updateScreenModeBtn();
        updateAllTitleBar();
        updateAllControlBar();
    }

    private void setViewListener() {
        // 顶部返回
        mTitlebarBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBackClickListener != null) {
                    mOnBackClickListener.onClick();
                }
            }
        });
        /**
         * 全屏或小屏
         */
        mScreenModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnScreenModeClickListener != null) {
                    mOnScreenModeClickListener.onClick();
                }
            }
        });

    }

    /**
    * @description 设置标题
    */
    private void updateTitleView() {
        // Treats a null title or the literal text "null" as no title and clears the label.
        if (mAliyunMediaInfo != null && mAliyunMediaInfo.getTitle() != null
                && !"null".equals(mAliyunMediaInfo.getTitle())) {
            mTitlebarText.setText(mAliyunMediaInfo.getTitle());
        } else {
            mTitlebarText.setText("");
        }
    }

    /**
    * @description 更新窗口模式UI
    */
    private void updateScreenModeBtn() {
        // Full mode shows the shrink icon with a 26 dp right margin; Small shows the expand icon
        // with an 8 dp margin, both converted to pixels by SizeUtils.dp2px.
        if (mAliyunScreenMode == AliyunScreenMode.Full) {
            mScreenModeBtn.setImageResource(R.mipmap.bb_live_screen_small);
            ViewUtils.setMargins(mScreenModeBtn, 0, 0, SizeUtils.dp2px(26), 0);
        } else {
            mScreenModeBtn.setImageResource(R.mipmap.bb_live_screen_full);
            ViewUtils.setMargins(mScreenModeBtn, 0, 0, SizeUtils.dp2px(8), 0);
        }
    }

    private void updateAllTitleBar() {
        // Example: can-show true and locked true give false, so the bar goes INVISIBLE and keeps
        // its layout space instead of collapsing.
        boolean shouldShow = mTitleBarCanShow && !mScreenLocked;
        if (mTitleBar != null) {
            mTitleBar.setVisibility(shouldShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Hides only the title bar and leaves mTitleBarCanShow untouched, so the next
     * updateAllTitleBar call (from reset, show, setTitleBarCanShow or setScreenLockStatus) can
     * show it again.
     */
    public void hintTitleBar() {
        mTitleBar.setVisibility(View.INVISIBLE);
    }

    private void updateAllControlBar() {
        boolean shouldShow = mControlBarCanShow && !mScreenLocked;
        if (mControlBar != null) {
            mControlBar.setVisibility(shouldShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setIsMtsSource(boolean mtsSource) {
        this.isMtsSource = mtsSource;
    }

    public void setForceQuality(boolean forceQuality) {
        mForceQuality = forceQuality;
    }

    public void setTitleBarCanShow(boolean canShow) {
        mTitleBarCanShow = canShow;
        updateAllTitleBar();
    }

    public void setControlBarCanShow(boolean canShow) {
        mControlBarCanShow = canShow;
        updateAllControlBar();
    }

    @Override
    public void reset() {
        // Clears media info, position and hide type, then refreshes so the title empties and the
        // bars follow the current flags; screen mode and lock state are kept.
        mHideType = null;
        mAliyunMediaInfo = null;
        mVideoPosition = 0;
        mPlayState = ControlView.PlayState.NotPlaying;
        isSeekbarTouching = false;
        updateAllViews();
    }

    @Override
    public void show() {
        // Fades alpha from 0 to 1 in 300 ms. The view is made VISIBLE before the fade unless the
        // hide type is End, so the fade can be seen; that visibility change also starts the
        // five-second auto-hide.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // At the last frame an End hide type keeps the view GONE; otherwise the title,
                // icon and bars are refreshed and the view made VISIBLE. Either way the listener
                // is told false.
                if (value >= 1) {
                    if (mHideType == ViewAction.HideType.End) {
                        setVisibility(View.GONE);
                    } else {
                        updateAllViews();
                        setVisibility(View.VISIBLE);
                    }
                    if (mOnControlViewHideListener != null) {
                        mOnControlViewHideListener.onControlViewHide(false);
                    }
                }
            }
        });
        if (mHideType != ViewAction.HideType.End) {
            setVisibility(View.VISIBLE);
        }
        animator.start();
    }

    @Override
    public void hide(ViewAction.HideType type) {
        // Fades alpha from 1 to 0 in 300 ms and sets GONE at the last frame, telling the listener
        // true.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        animator.setDuration(300);
        final HideType finalType = type;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (value <= 0) {
                    // An End hide type is sticky: a later Normal hide does not replace it, so show
                    // keeps the view hidden until reset or setHideType changes it.
                    if (mHideType != ViewAction.HideType.End) {
                        mHideType = finalType;
                    }
                    if (mOnControlViewHideListener != null) {
                        mOnControlViewHideListener.onControlViewHide(true);
                    }
                    setVisibility(View.GONE);
                }
            }
        });
        animator.start();

    }

    @Override
    public void setScreenModeStatus(AliyunScreenMode screenModeStatus) {
        mAliyunScreenMode = screenModeStatus;
        updateScreenModeBtn();
    }


    public void setPlayState(ControlView.PlayState playState) {
        mPlayState = playState;
    }

    /**
     * mediaInfo must not be null, because getDuration is called on it at once. The new title
     * reaches the label only when updateTitleView next runs, at the end of show.
     */
    public void setMediaInfo(MediaInfo mediaInfo, String quality) {
        mAliyunMediaInfo = mediaInfo;
        mMediaDuration = mediaInfo.getDuration();
    }

    public void setMediaDuration(int duration) {
        mMediaDuration = duration;
    }

    /**
     * Also sets the current video state to VIDEO_SOURCE, which getCurrentVideoState reports.
     */
    public void setVideoPosition(int position) {
        mVideoPosition = position;
        judgeCurrentPlayingVideo();
    }

    private void judgeCurrentPlayingVideo() {
        if (true) {
            mCurrentVideoState = ControlView.VideoState.VIDEO_SOURCE;
        }

    }

    public ControlView.VideoState getCurrentVideoState() {
        return mCurrentVideoState;
    }

    /**
     * Writes the same position field as setVideoPosition but leaves the video state as it is.
     */
    public void setAdvVideoPosition(int position) {
        mVideoPosition = position;
    }

    public void setCurrentQuality(String quality) {
        mCurrentQuality = quality;
    }

    public int getVideoPosition() {
        return mVideoPosition;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            hideDelayed();
        }
    }

    /**
     * Lets callers set or clear the End state directly; show reads it to choose between VISIBLE
     * and GONE.
     */
    public void setHideType(HideType hideType) {
        this.mHideType = hideType;
    }


    /**
     * Tells from progress and source length whether playback has reached an ad point, and returns
     * false while no positive length is set; mAdvPosition must then be non-null for the switch.
     * Example with length 1000: START_MIDDLE is true from 500, ONLY_MIDDLE also needs times 0,
     * MIDDLE_END and ALL need times 1 at 500 or any times at 1000, ONLY_END and START_END need
     * 1000. Half uses long division, so 1001 gives 500.
     */
    public boolean isNeedToPause(int progress, int times) {
        if (mSourceDuration <= 0) {
            return false;
        }

        switch (mAdvPosition) {
            case START_MIDDLE:
                if (progress >= mSourceDuration / 2) {
                    return true;
                }
                break;
            case ONLY_MIDDLE:
                if (progress >= mSourceDuration / 2 && times == 0) {
                    return true;
                }
                break;
            case MIDDLE_END:
            case ALL:
                // && binds tighter than ||, so this reads as (half reached and times is 1) or end
                // reached.
                if (progress >= mSourceDuration / 2 && times == 1 || progress >= mSourceDuration) {
                    return true;
                }
                break;
            case ONLY_END:
            case START_END:
                if (progress >= mSourceDuration) {
                    return true;
                }
                break;
            default:
                return false;
        }
        return false;
    }


    /**
     * Removing first keeps a single pending hide, so repeated calls push the deadline to five
     * seconds after the latest call.
     */
    private void hideDelayed() {
        mHideHandler.removeMessages(WHAT_HIDE);
        mHideHandler.sendEmptyMessageDelayed(WHAT_HIDE, DELAY_TIME);
    }


    /**
     * Static and holding the view weakly, so a queued hide message does not keep the view alive;
     * if the view is already collected the message does nothing.
     */
    private static class HideHandler extends Handler {

        private WeakReference<BBLiveControlView> controlViewWeakReference;

        public HideHandler(BBLiveControlView controlView) {
            controlViewWeakReference = new WeakReference<>(controlView);
        }

        @Override
        public void handleMessage(Message msg) {
            BBLiveControlView controlView = controlViewWeakReference.get();
            if (controlView != null) {
                // While the seek bar is touched the hide is skipped and no new one is queued, so
                // the overlay stays until it becomes visible again or openAutoHide runs.
                if (!controlView.isSeekbarTouching) {
                    controlView.hide(ViewAction.HideType.Normal);
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * The removal runs after show, so it also cancels the hide queued when show makes the view
     * visible; the overlay then stays until openAutoHide or an explicit hide.
     */
    public void closeAutoHide() {
        show();
        if (mHideHandler != null) {
            mHideHandler.removeMessages(WHAT_HIDE);
        }
    }

    /**
     * Restarts the five-second countdown from now, replacing any pending hide.
     */
    public void openAutoHide() {
        if (mHideHandler != null) {
            hideDelayed();
        }
    }

    /**
     * Applies both bars at once: locking hides them, unlocking restores each by its can-show flag.
     */
    public void setScreenLockStatus(boolean isScreenLocked) {
        mScreenLocked = isScreenLocked;
        updateAllTitleBar();
        updateAllControlBar();
    }

    public void setVideoBufferPosition(int position) {
        mVideoBufferPosition = position;
    }

    /**
     * Writes the label directly; the next updateTitleView, from show or reset, replaces it with
     * the media title or empty text.
     */
    public void setTitle(String title) {
        mTitlebarText.setText(title);
    }

    public void setProgressPosition(int current) {
        mVideoPosition = current;
    }

    public ControlView.IntentPlayVideo getIntentPlayVideo(int currentPosition, int times) {

        return ControlView.IntentPlayVideo.NORMAL;
    }

    /**
     * One-way switch: nothing here sets isLive back to false.
     */
    public void setTypeChangeLive(){
        isLive = true;
    }

    /**
     * Sets the values isNeedToPause compares against; length must be in the same units as the
     * progress passed there.
     */
    public void setMutiSeekBarInfo(long length, ControlView.AdvPosition position){
        mSourceDuration = length;
        mAdvPosition = position;
    }

    public void setOnPlayStateClickListener(ControlView.OnPlayStateClickListener onPlayStateClickListener) {
        this.mOnPlayStateClickListener = onPlayStateClickListener;
    }

    public void setOnSeekListener(ControlView.OnSeekListener onSeekListener) {
        mOnSeekListener = onSeekListener;
    }

    public void setOnScreenModeClickListener(ControlView.OnScreenModeClickListener onScreenModeClickListener) {
        this.mOnScreenModeClickListener = onScreenModeClickListener;
    }

    public void setOnBackClickListener(ControlView.OnBackClickListener onBackClickListener) {
        mOnBackClickListener = onBackClickListener;
    }

    public void setOnShowMoreClickListener(ControlView.OnShowMoreClickListener onShowMoreClickListener) {
        mOnShowMoreClickListener = onShowMoreClickListener;
    }

    public void setMspeedItemClickListener(ControlView.OnItemClickListener mspeedItemClickListener) {
        this.mspeedItemClickListener = mspeedItemClickListener;
    }


    public void setOnControlViewHideListener(ControlView.OnControlViewHideListener onControlViewHideListener) {
        mOnControlViewHideListener = onControlViewHideListener;
    }

    public void setVideoProgressListener(ControlView.OnVideoPrograssListener onvideoPrograssListener){
        mOnvideoPrograssListener = onvideoPrograssListener;
    }

    public void setOnDotViewClickListener(ControlView.OnDotViewClickListener onDotViewClickListener){
        mOnDotViewClickListener = onDotViewClickListener;
    }
}
