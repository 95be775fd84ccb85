/*
 * Draws a circular progress ring with a centred percentage and a fixed caption under it. The
 * constructor reads the XML attributes into the paints, the colour array and the starting
 * progress. onMeasure fits a square arc box inside the padding and builds the gradient shader.
 * onDraw paints the full background ring, the progress arc and the two text lines. The setters
 * change the paints or the progress and call invalidate, and setProgress with a duration animates
 * the value frame by frame.
 */
package com.solbero.jyb.wedget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.example.codeutils.utils.SizeUtils;
import com.solbero.jyb.R;

/**
 * 描述：  扇形进度条
 */

public class CircleProgressView extends View {

    private Paint mBackPaint;
    private Paint mProgPaint;

    /**
     * 中间的文字
     */
    private Paint mtextPaint;
    private Paint mtextPaint2;

    /**
     * Square bounds shared by both arcs. onMeasure sets them, so onDraw depends on a measure pass
     * having run first.
     */
    private RectF mRectF;

    /**
     * Percentage of the ring to fill: 100 sweeps a full 360 degrees.
     */
    private float mProgress;
    /**
     * Gradient colours for the progress arc. When this is null, the solid progColor is used
     * instead.
     */
    private int[] mColorArray;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView);
        mBackPaint = new Paint();
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeCap(Paint.Cap.ROUND);
        mBackPaint.setAntiAlias(true);
        mBackPaint.setDither(true);
        mBackPaint.setStrokeWidth(ta.getDimension(R.styleable.CircularProgressView_backWidth, SizeUtils.dp2px(5.0F)));
        mBackPaint.setColor(ta.getColor(R.styleable.CircularProgressView_backColor, Color.LTGRAY));

        mProgPaint = new Paint();
        mProgPaint.setStyle(Paint.Style.STROKE);
        mProgPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgPaint.setAntiAlias(true);
        mProgPaint.setDither(true);
        mProgPaint.setStrokeWidth(ta.getDimension(R.styleable.CircularProgressView_progWidth, SizeUtils.dp2px(10.0F)));
        mProgPaint.setColor(ta.getColor(R.styleable.CircularProgressView_progColor, Color.BLUE));

        mtextPaint = new Paint();
        mtextPaint.setStyle(Paint.Style.FILL);
        mtextPaint.setStrokeCap(Paint.Cap.ROUND);
        mtextPaint.setAntiAlias(true);
        mtextPaint.setDither(true);
        mtextPaint.setStrokeWidth(ta.getDimension(R.styleable.CircularProgressView_progWidth, SizeUtils.dp2px(40.0F)));


        mtextPaint2 = new Paint();
        mtextPaint2.setStyle(Paint.Style.FILL);
        mtextPaint2.setStrokeCap(Paint.Cap.ROUND);
        mtextPaint2.setAntiAlias(true);
        mtextPaint2.setDither(true);
        mtextPaint2.setStrokeWidth(ta.getDimension(R.styleable.CircularProgressView_progWidth, SizeUtils.dp2px(12.0F)));


        int start = ta.getColor(R.styleable.CircularProgressView_progColorStart, Color.WHITE);
        int end = ta.getColor(R.styleable.CircularProgressView_progColorEnd, Color.WHITE);
        // White is the default for both attributes, so it works as the "not set" marker. A
        // gradient is kept only when both ends were given and neither is white.
        if (start != Color.WHITE && end != Color.WHITE) {
            mColorArray = new int[]{start, end};
        } else {
            mColorArray = null;
        }

        // Read as an integer attribute, so XML can only give whole percentages.
        mProgress = ta.getInteger(R.styleable.CircularProgressView_progress, 0);

        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // Side of the square is the smaller inner dimension minus the wider stroke, so strokes
        // centred on the edge stay inside. For example, inner 200 by 160 with strokes 15 and 30 px
        // gives max 130, left offset 35 and top offset 15.
        int max = (int) ((width > height ? height : width) - (mBackPaint.getStrokeWidth() > mProgPaint.getStrokeWidth() ?
                mBackPaint.getStrokeWidth() : mProgPaint.getStrokeWidth()));
        int left = getPaddingLeft() + (width - max) / 2;
        int top = getPaddingTop() + (height - max) / 2;
        mRectF = new RectF(left, top, left + max, top + max);

        if (mColorArray != null && mColorArray.length > 1) {
            // Vertical gradient from y 0 to a length equal to the measured width, mirrored beyond
            // it. It is rebuilt on every measure from mColorArray.
            mProgPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(), mColorArray, null, Shader.TileMode.MIRROR));
        }
    }

    /**
     * Scratch bounds for measuring text width. It is reassigned on each draw and reused for both
     * strings.
     */
    Rect rect;

    @Override
    protected void onDraw(Canvas canvas) {
        // The progress arc starts at 275 degrees, just clockwise of the top, and sweeps mProgress
        // times 3.6 degrees. For example, 50 gives 180.
        super.onDraw(canvas);

        //画背景圆弧
        canvas.drawArc(mRectF, 0, 360, false, mBackPaint);
        //画进度
        canvas.drawArc(mRectF, 275, mProgress * 360 / 100, false, mProgPaint);
        rect = new Rect();


        mtextPaint.setColor(Color.parseColor("#FF9B00"));
        mtextPaint.setTextSize(SizeUtils.dp2px(30.0F));
        mtextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mtextPaint.setStrokeWidth(SizeUtils.dp2px(5.0F));
        // Rounds any fractional part up for the label: 42.3 shows 43 and 42.0 shows 42.
        String text = (mProgress) > (int) ((mProgress)) ? ((int) (mProgress)) + 1 + "％" : ((int) (mProgress)) + "％";
        mtextPaint.getTextBounds(text, 0, text.length(), rect);

        Paint.FontMetricsInt fontMetricsInt = mtextPaint.getFontMetricsInt();// 获取字体度量对象
        // Vertically centres the font's top-to-bottom box in the full view height and returns the
        // baseline y.
        int baseline = (getMeasuredHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;//获得基线的y坐标.准备使用

        // Centred horizontally by the measured text width, then raised by a third of the line
        // height to leave room for the caption.
        canvas.drawText(text, getMeasuredWidth() / 2 - rect.width() / 2, baseline - (fontMetricsInt.bottom - fontMetricsInt.top) / 3, mtextPaint);


        mtextPaint2.setColor(Color.parseColor("#999999"));
        mtextPaint2.setTextSize(SizeUtils.dp2px(11.0F));
        mtextPaint2.setStrokeWidth(0);
        String text2 = "当日出勤率";
        mtextPaint2.getTextBounds(text2, 0, text2.length(), rect);

        Paint.FontMetricsInt fontMetricsInt2 = mtextPaint2.getFontMetricsInt();// 获取字体度量对象
        // The caption baseline sits half of its own line height below the percentage baseline.
        int baseline3 = baseline + (fontMetricsInt2.bottom - fontMetricsInt2.top) / 2;
        canvas.drawText(text2, getMeasuredWidth() / 2 - rect.width() / 2, baseline3, mtextPaint2);

    }

    /**
     * 获取进度
     *
     * @return int
     */
    public int getProgress() {
        // Truncates toward zero, so 42.9 returns 42, unlike the rounded-up label.
        return (int) mProgress;
    }

    /**
     * 设置进度
     *
     * @param progress
     */
    public void setProgress(float progress) {
        // No clamping is done here, so values above 100 produce a sweep larger than a full circle.
        mProgress = progress;
        invalidate();
    }

    public void setProgress(float progress, long duration) {
        // Animates linearly from the current value, so a second call continues from wherever the
        // first left off.
        ValueAnimator anim = ValueAnimator.ofFloat(this.mProgress, progress);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                // Non-positive frames are forced to 0, so the arc never sweeps backwards.
                if (mProgress <= 0) {
                    setProgress(0);
                }
                invalidate();
            }
        });
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(duration);
        anim.start();
    }

    /**
     * 设置背景圆弧画笔宽度
     *
     * @param width 圆弧宽度，单位px
     */
    public void setBackWidth(int width) {
        // invalidate only redraws, so mRectF keeps the inset computed at the last measure.
        mBackPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * 设置背景圆弧画笔颜色
     *
     * @param colorId 颜色资源
     */
    public void setBackColor(@ColorRes int colorId) {
        mBackPaint.setColor(ContextCompat.getColor(getContext(), colorId));
        invalidate();
    }

    /**
     * 设置进度条画笔宽度
     *
     * @param width 进度条宽度，单位px
     */
    public void setProgWidth(int width) {
        mProgPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * 设置进度条画笔颜色
     *
     * @param colorId 颜色资源
     */
    public void setProgColor(@ColorRes int colorId) {
        mProgPaint.setColor(ContextCompat.getColor(getContext(), colorId));
        // Drops any gradient, because a shader overrides the paint's colour.
        mProgPaint.setShader(null);
        invalidate();
    }

    /**
     * 设置进度条画笔颜色
     *
     * @param startA 颜色渐变开始
     * @param endB   颜色渐变结束
     */
    public void setProgColor(@ColorRes int startA, @ColorRes int endB) {
        mColorArray = new int[]{ContextCompat.getColor(getContext(), startA), ContextCompat.getColor(getContext(), endB)};
        // Uses the current measured width, which is 0 before layout. onMeasure later rebuilds the
        // shader from mColorArray.
        mProgPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(), mColorArray, null, Shader.TileMode.MIRROR));
        invalidate();
    }

    /**
     * 设置进度条画笔颜色,渐变色
     *
     * @param colorId 颜色色值ID数组
     */
    public void setProgColor(@ColorRes int[] colorId) {
        if (colorId == null) {
            return;
        }
        // LinearGradient needs at least two colours, so null or shorter arrays leave the current
        // colours unchanged.
        if (colorId.length < 2) {
            return;
        }
        // Resolves each resource id to a colour in order, and the gradient spreads them evenly
        // because positions are null.
        mColorArray = new int[colorId.length];
        for (int i = 0; i < colorId.length; i++) {
            mColorArray[i] = ContextCompat.getColor(getContext(), colorId[i]);
        }
        mProgPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(), mColorArray, null, Shader.TileMode.MIRROR));
        invalidate();
    }

}
