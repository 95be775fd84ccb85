/*
 * Player control overlay that inflates a title bar and a control bar, passes back, screen-mode and
 * definition taps on to listener callbacks, and fades itself in and out. Whether each bar is
 * visible is computed from the lock flag and the can-show flag, and is recomputed whenever either
 * flag changes. Becoming visible posts a delayed message to a handler that holds this view weakly.
 * When that message fires, the view fades out and reports the hide to the hide listener, so the
 * overlay hides itself 5 seconds after it was last made visible unless the timer is restarted.
 */
package com.solbero.jyb.wedget.yinshi;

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

import com.example.codeutils.utils.SizeUtils;
import com.solbero.jyb.R;
import com.solbero.jyb.util.ViewUtils;

import java.lang.ref.WeakReference;

public class YSControlView extends RelativeLayout implements ViewAction {
    
    /**
     * Message code for the auto-hide; DELAY_TIME is the wait, in milliseconds, before that message
     * is delivered.
     */
    private static final int WHAT_HIDE = 0;
    private static final int DELAY_TIME = 5000;

    private View mTitleBar;
    private ImageView mTitlebarBackBtn;
    private TextView mTitlebarText;



    private ImageView mScreenModeBtn;


    private TextView definition;



    private View mControlBar;

    

    /**
     * While true, both the title bar and the control bar stay INVISIBLE, whatever
     * mControlBarCanShow holds.
     */
    private boolean mScreenLocked = false;

    /**
     * Extra gate that affects only the control bar; the title bar ignores it.
     */
    private boolean mControlBarCanShow = true;


    private ScreenMode mScreenMode = ScreenMode.Small;

    // 隐藏handler
    private HideHandler mHideHandler = new HideHandler(this);

    public YSControlView(Context context) {
        super(context);
        init();
    }

    public YSControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YSControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化界面
     */
    private void init() {
        // Inflates with attachToRoot true so the layout's views become children of this layout;
        // findAllViews must run after this, or findViewById finds nothing.
        LayoutInflater.from(getContext()).inflate(R.layout.ys_live_control, this, true);

        findAllViews();
        // mMediaInfo has not been set yet at this point, so the title starts out empty.
        updateAllViews();
        setViewListener();
    }

    private void findAllViews() {
        mTitleBar = findViewById(R.id.titlebar);
        mControlBar = findViewById(R.id.controlbar);
        mTitlebarBackBtn = (ImageView) findViewById(R.id.alivc_live_title_back);

        mTitlebarText = (TextView) findViewById(R.id.alivc_title_title);
        mScreenModeBtn = (ImageView) findViewById(R.id.alivc_screen_mode);

        definition = (TextView) findViewById(R.id.definition);

    }

    private void updateAllViews() {
        updateTitleView();
        updateScreenModeBtn();

        updateAllTitleBar();
        updateAllControlBar();
    }

    /**
     * A tap is forwarded only when its listener has been set through a setter; taps made before
     * that are dropped.
     */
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


        definition.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDefinitionClickListener != null) {
                    mOnDefinitionClickListener.onClick();
                }
            }
        });
    }


    /**
     * Falls back to empty text when there is no media info, when the title is null, or when the
     * title is the literal string "null".
     */
    private void updateTitleView() {
        // 更新标题
        if (mMediaInfo != null && mMediaInfo.getTitle() != null && !"null".equals(mMediaInfo.getTitle())) {
            mTitlebarText.setText(mMediaInfo.getTitle());
        } else {
            mTitlebarText.setText("");
        }
    }

    /**
     * Full mode gets the small-screen icon with a 26 dp right margin; any other mode gets the
     * full-screen icon with an 8 dp right margin.
     */
    private void updateScreenModeBtn() {
        if (mScreenMode == ScreenMode.Full) {
            mScreenModeBtn.setImageResource(R.mipmap.bb_live_screen_small);
            ViewUtils.setMargins(mScreenModeBtn,0,0,SizeUtils.dp2px(26),0);
        } else {
            mScreenModeBtn.setImageResource(R.mipmap.bb_live_screen_full);
            ViewUtils.setMargins(mScreenModeBtn,0,0,SizeUtils.dp2px(8),0);

        }
    }

    private void updateAllTitleBar() {
        boolean titleCanShow =  !mScreenLocked;
        if (mTitleBar != null) {
            // INVISIBLE rather than GONE keeps the space the bar takes up in the layout.
            mTitleBar.setVisibility(titleCanShow ? VISIBLE : INVISIBLE);
        }
    }

    private void updateAllControlBar() {
        // Example: can-show true and unlocked gives VISIBLE; can-show false or locked gives
        // INVISIBLE.
        boolean controlCanShow = mControlBarCanShow && !mScreenLocked;
        if (mControlBar != null) {
            mControlBar.setVisibility(controlCanShow ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Takes effect at once, and is also honoured by the later refreshes that show() and reset()
     * perform.
     */
    public void setControlBarCanShow(boolean controlCanShow) {
        mControlBarCanShow = controlCanShow;
        updateAllControlBar();
    }

   
    
    /**
     * Clearing the media info makes updateAllViews blank the title, which also overwrites any text
     * given through setTitle.
     */
    @Override
    public void reset() {
        // 重置整个界面
        mMediaInfo = null;
        updateAllViews();
    }

    @Override
    public void show() {
        // Fades alpha from 0 to 1 over 300 ms. The view is made VISIBLE before the fade starts, so a
        // GONE view fades in; becoming VISIBLE triggers onVisibilityChanged, which restarts the 5 s
        // auto-hide timer.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0, 1.0f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();

                // Only the final frame, where the animated value reaches 1, refreshes the views
                // and reports false to the hide listener.
                if (value >= 1.0f) {
                    updateAllViews();
                    YSControlView.this.setVisibility(VISIBLE);
                    if (mOnControlViewHideListener != null) {
                        mOnControlViewHideListener.onControlViewHide(false);
                    }
                }
            }
        });

        setVisibility(VISIBLE);
        animator.start();

    }

    /**
     * Fades alpha from 1 to 0 over 300 ms.
     */
    @Override
    public void hide(final HideType type) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // On the last frame the view becomes GONE, so a later show() has to set VISIBLE
                // again, and that restarts the auto-hide timer through onVisibilityChanged.
                if (value <= 0.0f) {
                    setVisibility(GONE);
                    if (mOnControlViewHideListener != null) {
                        mOnControlViewHideListener.onControlViewHide(true);
                    }
                }

            }
        });

        animator.start();


    }

    /**
     * Stores the mode and refreshes only the icon and margin of the screen-mode button.
     */
    @Override
    public void setScreenModeStatus(ScreenMode mode) {
        mScreenMode = mode;

        updateScreenModeBtn();
    }
    
    

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any change to VISIBLE, including the one at the start of show(), starts the countdown
        // again.
        if (visibility == VISIBLE) {
            // 设置默认显示5s
            hideDelayed();
        }
    }

    private MediaInfo mMediaInfo;

    private OnControlViewHideListener mOnControlViewHideListener;

    public void setMediaInfo(MediaInfo mediaInfo) {
        mMediaInfo = mediaInfo;
    }

    /**
     * 延时隐藏
     */
    private void hideDelayed() {
        // Removing any pending hide message first means repeated calls restart the 5 s countdown
        // instead of queuing several hides.
        mHideHandler.removeMessages(WHAT_HIDE);
        mHideHandler.sendEmptyMessageDelayed(WHAT_HIDE, DELAY_TIME);
    }

    /**
     * Restarts the auto-hide countdown without changing visibility.
     */
    public void openAutoHide() {
        if (mHideHandler != null) {
            hideDelayed();
        }
    }

    /**
     * 设置当前是否锁屏
     *
     * @param isOpen true为锁屏状态；false不是锁屏状态
     */
    public void setScreenLockStatus(boolean isOpen) {
        // Locking hides both bars; unlocking brings back the title bar, and the control bar only
        // when mControlBarCanShow is true.
        mScreenLocked = isOpen;

        // 更新显隐
        updateAllTitleBar();
        updateAllControlBar();
    }



    /**
     * Sets the title text directly; the next updateAllViews, from show() or reset(), replaces it
     * with the media info title or with empty text.
     */
    public void setTitle(String title) {
        mTitlebarText.setText(title);
    }



    /**
     * Sets the text of the definition label, whose taps go to the definition listener.
     */
    public void setDefinitionContext(String text) {
        definition.setText(text);
    }

    // 接口回调
    private OnScreenModeClickListener mOnScreenModeClickListener;
    private OnDefinitionClickListener mOnDefinitionClickListener;


    private OnBackClickListener mOnBackClickListener;


    public interface OnScreenModeClickListener {
        void onClick();
    }

    public interface OnDefinitionClickListener {
        void onClick();
    }


    public interface OnBackClickListener {
        void onClick();
    }

    public interface OnControlViewHideListener {
        /**
         * Receives true after a fade-out finishes and false after a fade-in finishes.
         */
        void onControlViewHide(boolean hideType);
    }

    public void setOnScreenModeClickListener(OnScreenModeClickListener listener) {
        mOnScreenModeClickListener = listener;
    }

    public void setOnDefinitionClickListener(OnDefinitionClickListener listener) {
        mOnDefinitionClickListener = listener;
    }


    public void setOnBackClickListener(OnBackClickListener listener) {
        mOnBackClickListener = listener;
    }


    public void setOnControlViewHideListener(OnControlViewHideListener listener) {
        this.mOnControlViewHideListener = listener;
    }

    /**
     * Holds the view through a WeakReference so that a pending delayed message does not keep it
     * reachable. It is built with the no-argument Handler constructor, so it delivers on the
     * looper of the thread that constructs the view.
     */
    private static class HideHandler extends Handler {

        private WeakReference<YSControlView> controlViewWeakReference;

        public HideHandler(YSControlView controlView) {
            controlViewWeakReference = new WeakReference<>(controlView);
        }

        @Override
        public void handleMessage(Message msg) {
            YSControlView controlView = controlViewWeakReference.get();
            if (controlView != null) {
                // Every message delivered is handled as the auto-hide with Normal type; if the
                // view has already been collected, the message does nothing.
                controlView.hide(HideType.Normal);
            }
            super.handleMessage(msg);
        }
    }
}
