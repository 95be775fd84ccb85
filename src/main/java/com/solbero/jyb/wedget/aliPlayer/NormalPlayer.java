package com.solbero.jyb.wedget.aliPlayer;

import android.content.Context;
import android.util.AttributeSet;

import com.solbero.jyb.wedget.aliPlayer.manager.AliyunScreenMode;

/**
 * The AliPlayer view of a video album, which can start a section where it was left.
 */
public class NormalPlayer extends AliyunVodPlayerView {

    public NormalPlayer(Context context) {
        super(context);
    }

    public NormalPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The position in milliseconds where the next prepared (or retried) source starts. */
    public void setMoveTo(int position) {
        mStartPosition = position;
    }

    public AliyunScreenMode getCurrentScreenMode() {
        return getmCurrentScreenMode();
    }
}
