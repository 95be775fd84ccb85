package com.solbero.jyb.wedget.aliPlayer.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;

/**
 * The picture of an AliPlayer: a surface filling this view, handed to the view's own player while
 * it exists.
 */
public class AliyunRenderView extends FrameLayout implements SurfaceHolder.Callback {
    private AliPlayer mAliPlayer;
    private SurfaceView mSurfaceView;

    public AliyunRenderView(Context context) {
        super(context);
        init();
    }

    public AliyunRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AliyunRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mAliPlayer = AliPlayerFactory.createAliPlayer(getContext().getApplicationContext());
        mSurfaceView = new SurfaceView(getContext());
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSurfaceView.getHolder().addCallback(this);
    }

    public AliPlayer getAliPlayer() {
        return mAliPlayer;
    }

    /** The point of this view that the picture grows from when zoomed. */
    public void setPicturePivot(float pivotX, float pivotY) {
        mSurfaceView.setPivotX(pivotX);
        mSurfaceView.setPivotY(pivotY);
    }

    /** Zooms the picture; 1 is unzoomed. */
    public void setPictureScale(float scale) {
        mSurfaceView.setScaleX(scale);
        mSurfaceView.setScaleY(scale);
    }

    /** Stops the player for good and lets go of the surface. */
    public void release() {
        mSurfaceView.getHolder().removeCallback(this);
        mAliPlayer.setDisplay(null);
        mAliPlayer.release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mAliPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mAliPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player must stop drawing on a surface that is gone; surfaceCreated gives the next.
        mAliPlayer.setDisplay(null);
    }
}
