package com.solbero.jyb.wedget.aliPlayer.manager;

import android.content.Context;

import com.solbero.jyb.R;
import com.solbero.jyb.wedget.aliPlayer.AliyunVodPlayerView;
import com.solbero.jyb.wedget.yinshi.manager.ErrorView;

/**
 * The AliPlayer view of the class camera pager (NVR cameras): a live stream with pinch zoom, and
 * an error tip that the screen can word and that offers feedback.
 */
public class AliyunBBLivePlayerView2 extends AliyunVodPlayerView {

    public interface OnFinishListener extends AliyunVodPlayerView.OnFinishListener {
    }

    public AliyunBBLivePlayerView2(Context context) {
        super(context);
    }

    /** Shows the error tip with text, for example why the camera is not open now. */
    public void setErrorTipView(String text) {
        mTipsView.showErrorTipView(0, "", text, R.mipmap.ic_bb_live_back);
    }

    /** Back to the unzoomed picture. */
    public void setInitScale() {
        mGestureView.setInitScale();
    }

    public void setOnFeedbackListener(ErrorView.OnFeedbackListener listener) {
        mTipsView.setOnFeedbackListener(listener);
    }

    /** The picture zooms with pinches only while a listener is set. */
    public void setPlayerScaleListener(GestureControl.PlayerScaleListener listener) {
        mPlayerScaleListener = listener;
    }
}
