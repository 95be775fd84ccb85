/*
 * Subclasses AliyunRenderView with no added behaviour, forwarding each of its three constructors
 * to the matching superclass one so it can be created from code or layout XML.
 */
package com.solbero.jyb.wedget.aliPlayer;

import android.content.Context;
import android.util.AttributeSet;

import com.solbero.jyb.wedget.aliPlayer.manager.AliyunRenderView;

public class FullScreenVideoView extends AliyunRenderView {

    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
