/*
 * Draws a square busy indicator made of a composited background, a thin circle outline and a ring
 * of 60 tick marks that light up one after another while an endless animator runs. The constructor
 * reads colours and sizes from XML and builds the paints and the animator. onMeasure squares the
 * view and rebuilds the rectangles and bitmaps that onDraw uses. Each animator update advances the
 * shared counter num and invalidates, and onDraw colours the ticks from num. stopAnimation freezes
 * the circle and every tick in one colour, and startAnimation restores the running colour and
 * restarts the count at zero.
 */
package com.solbero.jyb.wedget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.example.codeutils.utils.SizeUtils;
import com.solbero.jyb.R;

public class McircleProgressView extends View implements ValueAnimator.AnimatorUpdateListener{
    private Paint mPaint;
    //默认色
    private int defaultColor = 0xffc71585;
    /**
     * The constructor overwrites all three, and an absent attribute gives defaultColor rather than
     * these literals.
     */
    private int circleStartColor = 0xffc71585, circleCenterColor = 0xffda70d6, circleEndColor = 0xffd8bfd8;
    /**
     * Side length in pixels used when the parent passes an UNSPECIFIED measure spec.
     */
    private int defaultSize = 100;
    private int width = 0;
    private int height = 0;

    /**
     * circleAlpha holds the latest animator value, from 360 down to 0, and it must be below
     * circleAlpha2 for an update to count.
     */
    private int circleAlpha = 0, circleAlpha2 = 360;
    /**
     * Tick counter from 0 to 119. Tick i is lit while i*2 <= num, so all 60 ticks are lit at 118
     * and 119.
     */
    private int num = 0;
    private Bitmap mDstB;
    private Bitmap mSrcB;
    private ValueAnimator animator;
    private RectF mRectF, mRectB;
    private float circleRadiusWidth, circleRingWidth, circleRingHeight;
    //刻度盘画笔
    private Paint mGrayPaint, linePaint, mcircleLinePaint;
    /**
     * While true, drawGraduation recolours each tick from num. Once false, linePaint keeps the
     * colour that stopAnimation gave it.
     */
    private boolean animationIng = true;

    public McircleProgressView(Context context) {
        this(context, null);
    }

    public McircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public McircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);//第二个参数是自定义属性数组
        circleStartColor = ta.getColor(R.styleable.CircleProgressView_circle_start_color, defaultColor);
        circleCenterColor = ta.getColor(R.styleable.CircleProgressView_circle_center_color, defaultColor);
        circleEndColor = ta.getColor(R.styleable.CircleProgressView_circle_end_color, defaultColor);

        // These defaults are raw pixels, not dp: radius 100, ring width 10 and tick length 40.
        circleRadiusWidth = ta.getDimensionPixelSize(R.styleable.CircleProgressView_circle_radius_width, 100);
        circleRingWidth = ta.getDimensionPixelSize(R.styleable.CircleProgressView_circle_ring_width, 10);
        circleRingHeight = ta.getDimensionPixelSize(R.styleable.CircleProgressView_circle_ring_height, 40);
        ta.recycle();//TypedArray用完需要recycle
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);

        // Counts 360 down to 0 linearly over one second and repeats forever. Only whether the
        // value is below 360 is used.
        animator = ValueAnimator.ofInt(360, 0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.addUpdateListener(this);

        /**
         * 圆圈旋转画笔
         * */
        mcircleLinePaint = new Paint();
        mcircleLinePaint.setStyle(Paint.Style.STROKE);
        mcircleLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mcircleLinePaint.setAntiAlias(true);
        mcircleLinePaint.setDither(true);
        mcircleLinePaint.setStrokeWidth(SizeUtils.dp2px(1.5f));
        mcircleLinePaint.setColor(Color.parseColor("#FF9223"));
        /**
         * 进度画笔
         * */
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStrokeWidth(SizeUtils.dp2px(1.5f));
        linePaint.setColor(Color.parseColor("#FF9223"));
        /**
         * 未点亮画笔
         * */
        mGrayPaint = new Paint();
        mGrayPaint.setStyle(Paint.Style.STROKE);
        mGrayPaint.setStrokeCap(Paint.Cap.ROUND);
        mGrayPaint.setAntiAlias(true);
        mGrayPaint.setDither(true);
        mGrayPaint.setStrokeWidth(SizeUtils.dp2px(1.5f));
        mGrayPaint.setColor(Color.parseColor("#E5E5E5"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both sides come from the parent's spec, and the larger is cut to the smaller so the view
        // stays square; for example, 300×200 becomes 200×200.
        width = getSize(widthMeasureSpec);
        height = getSize(heightMeasureSpec);
        if (width < height){
            height = width;
        } else {
            width = height;
        }

        // Centres the circle and pads it by 1.5 px on every side; for example, a 200 px view with
        // radius 100 gives bounds from -1.5 to 201.5.
        mRectF = new RectF(
                width / 2 - circleRadiusWidth - 1.5f,
                height / 2 - circleRadiusWidth - 1.5f,
                width / 2 + circleRadiusWidth + 1.5f,
                height / 2 + circleRadiusWidth + 1.5f);//矩形边界
        mRectB = new RectF(0f,0f, (float) width,(float) height);
        // The bitmaps are rebuilt on every measure pass. max(…,1) keeps Bitmap.createBitmap from
        // receiving a zero size, which it rejects. Both helpers read the width and height fields,
        // so those fields must be set first.
        mSrcB = makeSrc(Math.max(width, 1), Math.max(height, 1));
        mDstB = makeDst(Math.max(width, 1), Math.max(height, 1));
        setMeasuredDimension(width, height);
    }

    private int getSize(int widthMeasureSpec) {
        // EXACTLY and AT_MOST both take the parent's size, while UNSPECIFIED keeps defaultSize.
        int r = defaultSize;
        int mod=0, size=0;
        mod = MeasureSpec.getMode(widthMeasureSpec);
        size = MeasureSpec.getSize(widthMeasureSpec);
        switch (mod){
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                r = size;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }
        return r;
    }

    /**
     * Draws a circle of circleRadiusWidth at the view centre onto a transparent bitmap using
     * mPaint, so mPaint's current settings decide how it is drawn.
     */
    public Bitmap makeDst(int w, int h) {
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0xffffcc44);
        c.drawCircle(width / 2, height / 2, circleRadiusWidth, mPaint);
        return bm;
    }

    /**
     * Returns a bitmap filled opaque white over the measured width and height.
     */
    Bitmap makeSrc(int w, int h) {
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0xFFFFFFFF);
        c.drawRect(0f,0f, (float) width,(float) height,p);
        return bm;
    }

    /**
     * Set at the start of each onDraw so that drawCircleLine can reach it; it is only meaningful
     * during a draw pass.
     */
    private Canvas canvas;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        // Both bitmaps are drawn with DST_ATOP, so each one is blended against what the canvas
        // already holds instead of being painted over it.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));//switch mode
        canvas.drawBitmap(mDstB, 0, 0, mPaint);
        canvas.drawBitmap(mSrcB, 0, 0, mPaint);
        // Cleared so that mPaint, which makeDst also draws with on the next measure, does not keep
        // the transfer mode.
        mPaint.setXfermode(null);
        // Order matters here: drawGraduation moves the origin to the centre and never restores it,
        // so the circle must be drawn first, in untranslated coordinates.
        drawCircleLine();
        drawGraduation(canvas);
    }

    private void drawCircleLine(){
        canvas.translate(0, 0);
        canvas.drawArc(mRectF,0,360,false,mcircleLinePaint);
    }

    //绘制刻度
    private void drawGraduation(Canvas canvas) {
        canvas.translate(width / 2, height / 2);
        int length = 60;
        for (int i=0; i<length; i+=1) {
            canvas.save();
            // Six degrees per tick covers the full 360. The -90 puts tick 0 at twelve o'clock, and
            // later ticks run clockwise.
            canvas.rotate(i * 6 - 90);
            if (animationIng) {
                // For example, num 10 lights ticks 0 to 5 and greys the rest, and the lit arc
                // grows by one tick every two updates.
                if (i*2 > num) {
                    linePaint.setColor(Color.parseColor("#E5E5E5"));
                } else {
                    linePaint.setColor(circleStartColor);
                }
            }
            //绘制实际刻度
            canvas.translate(circleRadiusWidth+circleRingHeight/3f, 0);
            canvas.drawLine(0, 0, circleRingHeight, 0, linePaint);
            canvas.restore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Spinning starts once the view is attached and is cancelled on detach, so updates stop
        // invalidating a view that is off the window.
        if (animator != null) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each update below 360 adds one to num, and the count wraps from 119 to 0, so the ring
        // empties and refills. Progress is counted per update, so its speed follows the frame rate
        // rather than the one-second duration.
        circleAlpha = (int) animation.getAnimatedValue();
        if (circleAlpha < circleAlpha2) {//绘制
            num += 1;
            if (num >= 120) {
                num = 0;
            }
            invalidate();
        }
    }

    /**
     * Sets the circle and every tick to color and ends the animator. With animationIng false, the
     * ticks are no longer recoloured.
     */
    public void stopAnimation(int color) {
        mcircleLinePaint.setColor(color);
        linePaint.setColor(color);
        animator.end();
        animationIng = false;//播放状态
        invalidate();
    }

    /**
     * Restores the running colour, restarts the animator and empties the ring by setting num back
     * to zero.
     */
    public void startAnimation() {
        mcircleLinePaint.setColor(Color.parseColor("#FF9223"));
        linePaint.setColor(Color.parseColor("#FF9223"));
        animator.start();
        animationIng = true;//播放状态
        num = 0;
        invalidate();
    }


}
