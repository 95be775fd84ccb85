/*
 * An error panel that inflates ys_dialog_error into itself and forwards its retry, back and
 * feedback clicks to listeners set through the setters. Callers fill in the message with
 * updateTips or updateTipsWithoutCode. The feedback button sends whatever message text is showing
 * at the moment of the click. Listeners can be set before or after the panel is shown, since each
 * click handler checks its listener only when the click happens.
 */
package com.solbero.jyb.wedget.yinshi.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbero.jyb.R;
import com.solbero.jyb.wedget.aliPlayer.manager.OnTipsViewBackClickListener;

public class ErrorView extends RelativeLayout {

    private static final String TAG = ErrorView.class.getSimpleName();
    private ImageView mErrorIc;//错误图标
    private ImageView mErrorBg;//背景
    private TextView mMsgView;//错误信息
    private TextView mCodeView;//错误码
    private TextView mRetryBtn;//重试按钮
    private View mRetryView;//重试
    private ImageView mBackImageView;
    private TextView feedback;
    private LinearLayout mLinearLayout;
    private OnTipsViewBackClickListener mOnTipsViewBackClickListener = null;
    private OnRetryClickListener mOnRetryClickListener = null;
    private OnFeedbackListener onFeedbackListener;

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    public interface OnFeedbackListener {
        void onFeedbackClick(String message);
    }

    public ErrorView(Context context) {
        super(context);
        init();
    }

    public ErrorView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ErrorView(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Sets the given drawable resource on the back button view, not on the background, and only
     * makes the background view visible.
     */
    public void setmBackImageView(int id) {
        mBackImageView.setImageResource(id);
        mErrorBg.setVisibility(View.VISIBLE);//设置背景可见
    }

    private void init() {
        // Because the layout is inflated with this view as root, its children are attached here
        // and view is this same container.
        LayoutInflater inflate = (LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.ys_dialog_error, this);
        mRetryBtn = (TextView) view.findViewById(R.id.retry_btn);//重试按钮
        mMsgView = (TextView) view.findViewById(R.id.msg);//错误信息
        mCodeView = (TextView) view.findViewById(R.id.code);//错误码
        mRetryView = (View) view.findViewById(R.id.retry);
        mBackImageView = (ImageView) view.findViewById(R.id.iv_back);//返回按钮
        mErrorBg = view.findViewById(R.id.error_bg);//背景（可设置图片）
        mErrorIc = (ImageView) view.findViewById(R.id.ic_error);//icon(可设置图片)
        feedback = view.findViewById(R.id.feedback);//反馈按钮
        mLinearLayout = (LinearLayout) view.findViewById(R.id.error_layout);//可整体子view
        mLinearLayout.setVisibility(View.VISIBLE);//设置整体为可见
        // The listener is on the whole retry area, not only mRetryBtn, so a tap anywhere in that
        // area triggers a retry.
        mRetryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnRetryClickListener) {
                    mOnRetryClickListener.onRetryClick();
                }
            }
        });
        mBackImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnTipsViewBackClickListener) {
                    mOnTipsViewBackClickListener.onBackClick();
                }
            }
        });
        // Sends the message text from the last update call, so feedback always carries the error
        // currently shown.
        feedback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onFeedbackListener) {
                    onFeedbackListener.onFeedbackClick(mMsgView.getText().toString());
                }
            }
        });
    }

    /**
     * 更新错误信息
     *
     */
    public void updateTips(int code, String errorType, String errorMsg) {
        // The code and errorType arguments are not used; the code view is emptied but stays
        // visible.
        mMsgView.setText(errorMsg);
        mCodeView.setText("");
    }
    public void updateTipsWithoutCode(String errorMsg) {
        mMsgView.setText(errorMsg);
        // Nothing in this class makes the code view visible again, so later updateTips calls leave
        // it hidden.
        mCodeView.setVisibility(GONE);
    }

    /**
     * 重试按钮监听器
     */
    public void setOnRetryClickListener(OnRetryClickListener listener) {
        // Passing null turns retry clicks into no-ops, because the click handler skips a null
        // listener.
        mOnRetryClickListener = listener;
    }

    /**
     * 返回按钮监听器
     */
    public void setOnBackClickListener(OnTipsViewBackClickListener listener) {
        // Passing null turns back clicks into no-ops, because the click handler skips a null
        // listener.
        mOnTipsViewBackClickListener = listener;
    }
    /**
     * 反馈按钮监听器
     */
    public void setOnFeedbackListener(OnFeedbackListener listener) {
        // Passing null turns feedback clicks into no-ops, because the click handler skips a null
        // listener.
        onFeedbackListener = listener;
    }
}
