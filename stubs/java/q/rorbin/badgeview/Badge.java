// Stand-in for BadgeView's Badge (q.rorbin.badgeview), which no registry here serves: the chainable
// settings of a badge.
package q.rorbin.badgeview;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface Badge {
    /** A number above 0 shows it (over 99 as "99+"), 0 hides the badge, below 0 shows a dot. */
    Badge setBadgeNumber(int badgeNumber);

    Badge setShowShadow(boolean showShadow);

    /** Offsets from the target's top-right corner, in dp when isDpValue, else in pixels. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setBadgeBackground(Drawable drawable);

    /** Draws the badge over the target's top-right corner. */
    Badge bindTarget(View targetView);
}
