package com.solbero.jyb.wedget.aliPlayer.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.RelativeLayout;

import com.solbero.jyb.R;

import java.lang.ref.WeakReference;

/**
 * Overlay of the AliPlayer views: a title bar (back, title) and a control bar (play/pause,
 * position, seek bar, length, screen mode). It hides itself 5 s after it was last shown; a hide
 * with HideType.End keeps it hidden until reset().
 */
public class ControlView extends RelativeLayout implements ViewAction {
    private static final int WHAT_HIDE = 0;
    private static final int DELAY_TIME = 5000;

    private View mTitleBar;
    private View mControlBar;
    private ImageView mTitlebarBackBtn;
    private TextView mTitlebarText;
    private ImageView mPlayStateBtn;
    private TextView mPositionText;
    private SeekBar mSeekBar;
    private TextView mDurationText;
    private ImageView mScreenModeBtn;

    private PlayState mPlayState = PlayState.NotPlaying;
    private AliyunScreenMode mScreenMode = AliyunScreenMode.Small;
    private int mMediaDuration = 0;
    private int mVideoPosition = 0;
    private boolean isSeekbarTouching = false;
    /** A live stream has no length, so the position, seek bar and length are not shown. */
    private boolean isLive = false;
    private HideType mHideType = null;
    private final HideHandler mHideHandler = new HideHandler(this);

    private OnPlayStateClickListener mOnPlayStateClickListener;
    private OnScreenModeClickListener mOnScreenModeClickListener;
    private OnSeekListener mOnSeekListener;
    private OnBackClickListener mOnBackClickListener;
    private OnControlViewHideListener mOnControlViewHideListener;

    public enum PlayState {
        Playing,
        NotPlaying
    }

    /** What is playing: the video itself (rather than an inserted clip). */
    public enum VideoState {
        VIDEO_SOURCE
    }

    /** Where inserted clips sit in a video: at its start, middle and end. */
    public enum AdvPosition {
        ALL,
        START_MIDDLE,
        START_END,
        MIDDLE_END,
        ONLY_MIDDLE,
        ONLY_END
    }

    /** What the player should play next at a position. */
    public enum IntentPlayVideo {
        NORMAL
    }

    public interface OnPlayStateClickListener {
        void onPlayStateClick();
    }

    public interface OnScreenModeClickListener {
        void onClick();
    }

    /** position is in milliseconds, as the seek bar holds it. */
    public interface OnSeekListener {
        void onSeekStart(int position);

        void onSeekEnd(int position);
    }

    public interface OnBackClickListener {
        void onClick();
    }

    public interface OnShowMoreClickListener {
        void showMore();
    }

    /** A choice in a list of the overlay, by its position. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /** A marked point of the progress bar, by its position in the list of points. */
    public interface OnDotViewClickListener {
        void onDotViewClick(int position);
    }

    /** The play position in milliseconds, about once a second while playing. */
    public interface OnVideoPrograssListener {
        void onProgress(int position);
    }

    /** isHide is true after the overlay hid and false after it showed. */
    public interface OnControlViewHideListener {
        void onControlViewHide(boolean isHide);
    }

    public ControlView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.alivc_view_control, this, true);
        mTitleBar = findViewById(R.id.titlebar);
        mControlBar = findViewById(R.id.controlbar);
        mTitlebarBackBtn = findViewById(R.id.alivc_live_title_back);
        mTitlebarText = findViewById(R.id.alivc_title_title);
        mPlayStateBtn = findViewById(R.id.alivc_player_state);
        mPositionText = findViewById(R.id.alivc_info_small_position);
        mSeekBar = findViewById(R.id.alivc_info_small_seekbar);
        mDurationText = findViewById(R.id.alivc_info_small_duration);
        mScreenModeBtn = findViewById(R.id.alivc_screen_mode);
        setViewListener();
        updateAllViews();
    }

    private void setViewListener() {
        mTitlebarBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBackClickListener != null) {
                    mOnBackClickListener.onClick();
                }
            }
        });
        mScreenModeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnScreenModeClickListener != null) {
                    mOnScreenModeClickListener.onClick();
                }
            }
        });
        mPlayStateBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPlayStateClickListener != null) {
                    mOnPlayStateClickListener.onPlayStateClick();
                }
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mPositionText.setText(TimeFormater.formatMs(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While dragging, the overlay stays and the player's ticks do not move the bar.
                isSeekbarTouching = true;
                mHideHandler.removeMessages(WHAT_HIDE);
                if (mOnSeekListener != null) {
                    mOnSeekListener.onSeekStart(seekBar.getProgress());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeekbarTouching = false;
                mVideoPosition = seekBar.getProgress();
                if (mOnSeekListener != null) {
                    mOnSeekListener.onSeekEnd(seekBar.getProgress());
                }
                hideDelayed();
            }
        });
    }

    private void updateAllViews() {
        mPlayStateBtn.setImageResource(mPlayState == PlayState.Playing ? R.mipmap.ic_pause_narmal : R.mipmap.ic_play_narmal);
        mScreenModeBtn.setImageResource(mScreenMode == AliyunScreenMode.Full ? R.mipmap.bb_live_screen_small : R.mipmap.bb_live_screen_full);
        int progressVisibility = isLive ? GONE : VISIBLE;
        mPositionText.setVisibility(progressVisibility);
        mSeekBar.setVisibility(progressVisibility);
        mDurationText.setVisibility(progressVisibility);
        mSeekBar.setMax(mMediaDuration);
        mDurationText.setText(TimeFormater.formatMs(mMediaDuration));
        updatePosition();
    }

    private void updatePosition() {
        if (!isSeekbarTouching) {
            mSeekBar.setProgress(mVideoPosition);
            mPositionText.setText(TimeFormater.formatMs(mVideoPosition));
        }
    }

    public void setTitle(String title) {
        mTitlebarText.setText(title);
    }

    public void setPlayState(PlayState playState) {
        mPlayState = playState;
        updateAllViews();
    }

    /** Length in milliseconds; 0 when not known. */
    public void setMediaDuration(int duration) {
        mMediaDuration = Math.max(0, duration);
        updateAllViews();
    }

    public void setVideoPosition(int position) {
        mVideoPosition = position;
        updatePosition();
    }

    public void setTypeChangeLive() {
        isLive = true;
        updateAllViews();
    }

    @Override
    public void show() {
        if (mHideType == HideType.End) {
            return;
        }
        mHideType = null;
        setVisibility(VISIBLE);
        if (mOnControlViewHideListener != null) {
            mOnControlViewHideListener.onControlViewHide(false);
        }
        hideDelayed();
    }

    @Override
    public void hide(HideType type) {
        if (mHideType != HideType.End) {
            mHideType = type;
        }
        mHideHandler.removeMessages(WHAT_HIDE);
        setVisibility(GONE);
        if (mOnControlViewHideListener != null) {
            mOnControlViewHideListener.onControlViewHide(true);
        }
    }

    /** Clears the position, length, title and play state, and lets a kept-hidden overlay show. */
    @Override
    public void reset() {
        mHideType = null;
        mVideoPosition = 0;
        mMediaDuration = 0;
        mPlayState = PlayState.NotPlaying;
        mTitlebarText.setText("");
        updateAllViews();
    }

    @Override
    public void setScreenModeStatus(AliyunScreenMode mode) {
        mScreenMode = mode;
        updateAllViews();
    }

    /** Restarts the 5 s until the overlay hides. */
    public void openAutoHide() {
        if (getVisibility() == VISIBLE) {
            hideDelayed();
        }
    }

    private void hideDelayed() {
        mHideHandler.removeMessages(WHAT_HIDE);
        mHideHandler.sendEmptyMessageDelayed(WHAT_HIDE, DELAY_TIME);
    }

    public void setOnPlayStateClickListener(OnPlayStateClickListener listener) {
        mOnPlayStateClickListener = listener;
    }

    public void setOnScreenModeClickListener(OnScreenModeClickListener listener) {
        mOnScreenModeClickListener = listener;
    }

    public void setOnSeekListener(OnSeekListener listener) {
        mOnSeekListener = listener;
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        mOnBackClickListener = listener;
    }

    public void setOnControlViewHideListener(OnControlViewHideListener listener) {
        mOnControlViewHideListener = listener;
    }

    /**
     * Static, with a weak reference, so a queued hide does not keep the view alive.
     */
    private static class HideHandler extends Handler {
        private final WeakReference<ControlView> controlViewWeakReference;

        HideHandler(ControlView controlView) {
            super(Looper.getMainLooper());
            controlViewWeakReference = new WeakReference<>(controlView);
        }

        @Override
        public void handleMessage(Message msg) {
            ControlView controlView = controlViewWeakReference.get();
            if (controlView != null && !controlView.isSeekbarTouching) {
                controlView.hide(HideType.Normal);
            }
        }
    }
}
