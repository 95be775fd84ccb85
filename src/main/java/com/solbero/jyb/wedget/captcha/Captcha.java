package com.solbero.jyb.wedget.captcha;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solbero.jyb.R;

import java.util.Random;

/**
 * The slider check before an SMS code is sent: a picture with a square hole, and the square piece
 * that the user slides with the bar below until it fills the hole. A close enough release passes,
 * others fail; after three failures onMaxFailed is reported. The listener's answers are shown as
 * the hint under the picture.
 */
public class Captcha extends LinearLayout {
    private static final int MAX_FAILED = 3;
    /** How far off the hole a release may be, as a part of the picture's width. */
    private static final float TOLERANCE = 0.03f;

    /** What the check reports; the returned texts are shown as its hint. */
    public interface CaptchaListener {
        /** Passed, time being how long the slide took in ms. */
        String onAccess(long time);

        /** Failed, for the failCount-th time in a row. */
        String onFailed(int failCount);

        /** Failed too often; the count starts again. */
        String onMaxFailed();

        /** The check is over: closed by the user, or passed. */
        void closeFinish();
    }

    private final PuzzleView puzzleView;
    private final TextSeekbar seekBar;
    private final TextView hint;
    private CaptchaListener captchaListener;
    private int failCount;
    private long dragStart;
    private boolean passed;

    public Captcha(Context context) {
        this(context, null);
    }

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.captcha_view, this, true);
        puzzleView = new PuzzleView(context);
        FrameLayout frame = findViewById(R.id.captcha_picture);
        frame.addView(puzzleView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        hint = findViewById(R.id.captcha_hint);
        seekBar = findViewById(R.id.captcha_seekbar);
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                puzzleView.setBlockOffset(progress / 1000f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragStart = SystemClock.elapsedRealtime();
                hint.setText("");
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                check();
            }
        });
        findViewById(R.id.captcha_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (captchaListener != null) {
                    captchaListener.closeFinish();
                }
            }
        });
        setBitmap();
    }

    public void setCaptchaListener(CaptchaListener listener) {
        this.captchaListener = listener;
    }

    /** A new picture with the hole somewhere else, the piece back at the start. */
    public void setBitmap() {
        passed = false;
        seekBar.setEnabled(true);
        seekBar.setProgress(0);
        puzzleView.newPuzzle();
    }

    private void check() {
        if (passed) {
            return;
        }
        if (Math.abs(puzzleView.blockX() - puzzleView.holeX()) <= TOLERANCE) {
            passed = true;
            failCount = 0;
            seekBar.setEnabled(false);
            String text = captchaListener == null ? "" : captchaListener.onAccess(SystemClock.elapsedRealtime() - dragStart);
            hint.setText(text == null || text.isEmpty() ? "验证通过" : text);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (captchaListener != null) {
                        captchaListener.closeFinish();
                    }
                }
            }, 500);
            return;
        }
        failCount++;
        String text;
        if (failCount >= MAX_FAILED) {
            failCount = 0;
            text = captchaListener == null ? null : captchaListener.onMaxFailed();
            setBitmap();
        } else {
            text = captchaListener == null ? null : captchaListener.onFailed(failCount);
            seekBar.setProgress(0);
        }
        hint.setText(text == null ? "" : text);
    }

    /**
     * The picture with its hole and the sliding piece. Positions are parts of the width and the
     * height, so they hold at any size.
     */
    private static class PuzzleView extends View {
        private static final int PICTURE_W = 600;
        private static final int PICTURE_H = 300;
        /** The piece's side, as a part of the picture's height. */
        private static final float BLOCK = 0.3f;

        private final Random random = new Random();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect src = new Rect();
        private final RectF dst = new RectF();
        private Bitmap picture;
        private float holeX;
        private float holeY;
        private float offset;

        PuzzleView(Context context) {
            super(context);
            holePaint.setColor(Color.argb(150, 0, 0, 0));
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(3);
            borderPaint.setColor(Color.WHITE);
        }

        /** Paints a new random picture and puts the hole in its right half. */
        void newPuzzle() {
            picture = Bitmap.createBitmap(PICTURE_W, PICTURE_H, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(picture);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setShader(new LinearGradient(0, 0, PICTURE_W, PICTURE_H,
                    randomColor(), randomColor(), Shader.TileMode.CLAMP));
            c.drawRect(0, 0, PICTURE_W, PICTURE_H, p);
            p.setShader(null);
            for (int i = 0; i < 14; i++) {
                p.setColor(randomColor());
                p.setAlpha(120 + random.nextInt(120));
                c.drawCircle(random.nextInt(PICTURE_W), random.nextInt(PICTURE_H), 15 + random.nextInt(50), p);
            }
            p.setStrokeWidth(6);
            for (int i = 0; i < 6; i++) {
                p.setColor(randomColor());
                c.drawLine(random.nextInt(PICTURE_W), random.nextInt(PICTURE_H),
                        random.nextInt(PICTURE_W), random.nextInt(PICTURE_H), p);
            }
            float blockW = blockWidth();
            holeX = 0.45f + random.nextFloat() * (1 - blockW - 0.5f);
            holeY = 0.1f + random.nextFloat() * (0.8f - BLOCK);
            offset = 0;
            invalidate();
        }

        /** Moves the piece: 0 at the left edge, 1 at the right. */
        void setBlockOffset(float fraction) {
            offset = fraction;
            invalidate();
        }

        float blockX() {
            return offset * (1 - blockWidth());
        }

        float holeX() {
            return holeX;
        }

        /** The piece's width as a part of the picture's width, for a square piece. */
        private float blockWidth() {
            return BLOCK * PICTURE_H / PICTURE_W;
        }

        private int randomColor() {
            return Color.rgb(60 + random.nextInt(196), 60 + random.nextInt(196), 60 + random.nextInt(196));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, width * PICTURE_H / PICTURE_W);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (picture == null) {
                return;
            }
            float w = getWidth();
            float h = getHeight();
            dst.set(0, 0, w, h);
            canvas.drawBitmap(picture, null, dst, paint);
            float bw = blockWidth();
            dst.set(holeX * w, holeY * h, (holeX + bw) * w, (holeY + BLOCK) * h);
            canvas.drawRoundRect(dst, 6, 6, holePaint);
            src.set((int) (holeX * PICTURE_W), (int) (holeY * PICTURE_H),
                    (int) ((holeX + bw) * PICTURE_W), (int) ((holeY + BLOCK) * PICTURE_H));
            float x = blockX();
            dst.set(x * w, holeY * h, (x + bw) * w, (holeY + BLOCK) * h);
            canvas.drawBitmap(picture, src, dst, paint);
            canvas.drawRoundRect(dst, 6, 6, borderPaint);
        }
    }
}
