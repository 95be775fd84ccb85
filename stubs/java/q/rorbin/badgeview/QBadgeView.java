// Stand-in for BadgeView's QBadgeView (q.rorbin.badgeview), which no registry here serves: a badge
// (red circle, or the given background, with the count in white) drawn in the target view's
// overlay at its top-right corner, so the target's layout is left as it is.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Draws a badge holding a number or a dot at the target's top-right corner, painted by the overlay
 * drawable; each setter stores its value and redraws.
 */
public class QBadgeView extends View implements Badge {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int badgeNumber;
    private boolean showShadow = true;
    private float offsetX;
    private float offsetY;
    private Drawable background;
    private View target;
    private final Drawable overlay = new Drawable() {
        @Override
        public void draw(Canvas canvas) {
            drawBadge(canvas, getBounds().width());
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    };

    public QBadgeView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(10 * density);
        offsetX = offsetY = 1 * density;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
        refresh();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        refresh();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? offsetX * density : offsetX;
        this.offsetY = isDpValue ? offsetY * density : offsetY;
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeBackground(Drawable drawable) {
        background = drawable;
        refresh();
        return this;
    }

    /**
     * Real BadgeView puts the target in a container that also holds the badge, while this stub
     * adds a drawable to the target's own overlay and leaves the view tree as it is, so the badge
     * cannot reach past the target's edges.
     */
    @Override
    public Badge bindTarget(View targetView) {
        if (target != null) target.getOverlay().remove(overlay);
        target = targetView;
        if (target != null) {
            overlay.setBounds(0, 0, target.getWidth(), target.getHeight());
            target.getOverlay().add(overlay);
            target.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> overlay.setBounds(0, 0, r - l, b - t));
        }
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBadge(canvas, getWidth());
    }

    private void refresh() {
        invalidate();
        if (target != null) target.invalidate();
    }

    /** Draws the badge at the top-right corner of a box of the given width. */
    private void drawBadge(Canvas canvas, int width) {
        if (badgeNumber == 0) return;
        String text = badgeNumber < 0 ? "" : badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
        float height = text.isEmpty() ? 8 * density : 16 * density;
        float textWidth = paint.measureText(text);
        float badgeWidth = Math.max(height, textWidth + 8 * density);
        // Kept inside the box: the target clips what is drawn outside it.
        float right = Math.min(width, width - offsetX);
        float top = Math.max(0, offsetY);
        RectF box = new RectF(right - badgeWidth, top, right, top + height);
        if (background != null) {
            background.setBounds((int) box.left, (int) box.top, (int) box.right, (int) box.bottom);
            background.draw(canvas);
        } else {
            if (showShadow) paint.setShadowLayer(1.5f * density, 0, density / 2, 0x55000000);
            paint.setColor(0xFFE84E40);
            canvas.drawRoundRect(box, height / 2, height / 2, paint);
            paint.clearShadowLayer();
        }
        paint.setColor(Color.WHITE);
        canvas.drawText(text, box.centerX(), box.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
