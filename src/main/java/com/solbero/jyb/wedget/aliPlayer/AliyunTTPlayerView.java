package com.solbero.jyb.wedget.aliPlayer;

import android.content.Context;

import com.solbero.jyb.wedget.aliPlayer.manager.ViewAction;

/**
 * The AliPlayer view that moves from item to item of a vertical video list; the list items bring
 * their own progress bar.
 */
public class AliyunTTPlayerView extends AliyunVodPlayerView {

    public AliyunTTPlayerView(Context context) {
        super(context);
    }

    /** Hides the controls until the next tap. */
    public void hideContro() {
        mControlView.hide(ViewAction.HideType.Normal);
    }

    /** The controls leave out position, seek bar and length from now on. */
    public void setTypeChangeLive() {
        mControlView.setTypeChangeLive();
    }
}
