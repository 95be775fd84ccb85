package com.solbero.jyb.wedget.aliPlayer;

import android.content.Context;
import android.util.AttributeSet;

import com.aliyun.player.IPlayer;
import com.solbero.jyb.wedget.aliPlayer.manager.ViewAction;

/**
 * The AliPlayer view of a class camera or live room: a live stream whose screen may bring its
 * own controls.
 */
public class AliyunBBLivePlayerView extends AliyunVodPlayerView {

    public interface NetConnectedListener extends AliyunVodPlayerView.NetConnectedListener {
    }

    public interface OnFinishListener extends AliyunVodPlayerView.OnFinishListener {
    }

    public AliyunBBLivePlayerView(Context context) {
        super(context);
    }

    public AliyunBBLivePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AliyunBBLivePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Hides the view's own controls for good; taps no longer bring them up. */
    public void hintControl() {
        mControlEnabled = false;
        mControlView.hide(ViewAction.HideType.End);
    }

    public void setScaleMode(IPlayer.ScaleMode scaleMode) {
        mPlayer.setScaleMode(scaleMode);
    }
}
