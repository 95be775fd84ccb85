package com.solbero.jyb.wedget.yinshi.manager;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbero.jyb.wedget.aliPlayer.manager.OnTipsViewBackClickListener;

/**
 * The tips layer of a player: the error view (message, retry, back, feedback) and the buffering
 * view (spinner and percentage). Touches pass through while neither is shown.
 */
public class TipsView extends RelativeLayout {
    private ErrorView mErrorView;
    private LinearLayout mLoadingView;
    private TextView mLoadingPercent;
    /** The code of the error on show, passed to onRetryPlay. */
    private int mErrorCode = 0;
    private OnTipClickListener mOnTipClickListener = null;

    /**
     * Answers to the tips. Retrying from the error view calls onRetryPlay with the error's code.
     */
    public interface OnTipClickListener {
        void onContinuePlay();

        void onStopPlay();

        void onRetryPlay(int errorCode);

        void onReplay();

        void onRefreshSts();

        void onWait();

        void onExit();
    }

    public TipsView(Context context) {
        super(context);
        init();
    }

    private void init() {
        mErrorView = new ErrorView(getContext());
        mErrorView.setVisibility(GONE);
        mErrorView.setOnRetryClickListener(new ErrorView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                if (mOnTipClickListener != null) {
                    mOnTipClickListener.onRetryPlay(mErrorCode);
                }
            }
        });
        addView(mErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mLoadingView = new LinearLayout(getContext());
        mLoadingView.setOrientation(LinearLayout.VERTICAL);
        mLoadingView.setGravity(Gravity.CENTER);
        mLoadingView.addView(new ProgressBar(getContext()));
        mLoadingPercent = new TextView(getContext());
        mLoadingPercent.setTextColor(Color.WHITE);
        mLoadingView.addView(mLoadingPercent);
        mLoadingView.setVisibility(GONE);
        LayoutParams loadingParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loadingParams.addRule(CENTER_IN_PARENT);
        addView(mLoadingView, loadingParams);
    }

    /**
     * Shows the error view with msg, in place of the buffering view; backRes is the back button's
     * icon. errorEvent is not shown.
     */
    public void showErrorTipView(int code, String errorEvent, String msg, int backRes) {
        mErrorCode = code;
        hideBufferLoadingTipView();
        mErrorView.updateTips(code, errorEvent, msg);
        mErrorView.setmBackImageView(backRes);
        mErrorView.setVisibility(VISIBLE);
    }

    public void hideErrorTipView() {
        mErrorView.setVisibility(GONE);
    }

    public void showBufferLoadingTipView() {
        updateLoadingPercent(0);
        mLoadingView.setVisibility(VISIBLE);
    }

    public void hideBufferLoadingTipView() {
        mLoadingView.setVisibility(GONE);
    }

    /** percent is shown as is, for example 37 as "37%". */
    public void updateLoadingPercent(int percent) {
        mLoadingPercent.setText(percent + "%");
    }

    public void hideAll() {
        hideErrorTipView();
        hideBufferLoadingTipView();
    }

    public void setOnTipClickListener(OnTipClickListener listener) {
        mOnTipClickListener = listener;
    }

    public void setOnTipsViewBackClickListener(OnTipsViewBackClickListener listener) {
        mErrorView.setOnBackClickListener(listener);
    }

    public void setOnFeedbackListener(ErrorView.OnFeedbackListener listener) {
        mErrorView.setOnFeedbackListener(listener);
    }
}
