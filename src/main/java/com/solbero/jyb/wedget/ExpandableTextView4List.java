package com.solbero.jyb.wedget;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text for list rows: collapsed it shows at most four lines, and when the text is longer an
 * expand label ("全文" unless set) under it. The list opens the full text elsewhere, so taps on
 * the text and on the label go to the click listeners the caller sets.
 */
public class ExpandableTextView4List extends LinearLayout {
    private static final int MAX_COLLAPSED_LINES = 4;

    private final TextView content;
    private final TextView label;
    private boolean expanded;

    public ExpandableTextView4List(Context context) {
        this(context, null);
    }

    public ExpandableTextView4List(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new TextView(context);
        content.setTextColor(Color.parseColor("#333333"));
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.setLineSpacing(0, 1.2f);
        content.setEllipsize(TextUtils.TruncateAt.END);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        label = new TextView(context);
        label.setText("全文");
        label.setTextColor(Color.parseColor("#2196F3"));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setPadding(0, (int) (4 * getResources().getDisplayMetrics().density), 0, 0);
        label.setVisibility(GONE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setExpanded(false);
    }

    /** The text, collapsed or in full. */
    public void setText(CharSequence text, boolean expanded) {
        content.setText(text);
        setExpanded(expanded);
    }

    /** The text in full, with no label. */
    public void setText(CharSequence text) {
        setText(text, true);
    }

    public CharSequence getText() {
        return content.getText();
    }

    /** The label shown under a cut text. */
    public void setExpandLabel(String text) {
        label.setText(text);
    }

    /** Taps on the text. */
    public void setExpandableTextViewClick(View.OnClickListener listener) {
        content.setOnClickListener(listener);
    }

    /** Taps on the expand label. */
    public void setTvExpandTextClick(View.OnClickListener listener) {
        label.setOnClickListener(listener);
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        content.setMaxLines(expanded ? Integer.MAX_VALUE : MAX_COLLAPSED_LINES);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured once without the label to see whether the collapsed text is cut.
        label.setVisibility(GONE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!expanded && isCut()) {
            label.setVisibility(VISIBLE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private boolean isCut() {
        Layout layout = content.getLayout();
        if (layout == null) {
            return false;
        }
        int lines = layout.getLineCount();
        return lines > 0 && (lines > MAX_COLLAPSED_LINES || layout.getEllipsisCount(lines - 1) > 0);
    }
}
