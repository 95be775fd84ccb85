/*
 * Builds one bottom tab from the item_bottom_tab layout and keeps it in step with its TabItem:
 * setChecked swaps the icon and title colour between the item's two states, and setHasMessage
 * shows or hides the dot.
 */
package com.solbero.jyb.mvp.ui.view.bottomView;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbero.jyb.R;

/** The view of one tab: icon over title, with a red dot for unread messages. */
public class TabItemView extends FrameLayout {
    private static final int COLOR_NORMAL = Color.parseColor("#6A6A6A");
    private static final int COLOR_SELECTED = Color.parseColor("#FFB400");

    private final TabItem item;
    private final ImageView icon;
    private final TextView title;
    private final View dot;

    public TabItemView(Context context, TabItem item) {
        super(context);
        this.item = item;
        // Attaching to this view puts the layout's children inside it, so the lookups below find
        // them.
        LayoutInflater.from(context).inflate(R.layout.item_bottom_tab, this, true);
        icon = findViewById(R.id.tab_icon);
        title = findViewById(R.id.tab_title);
        dot = findViewById(R.id.tab_dot);
        title.setText(item.getTitle());
        // Runs after the lookups because it sets the icon and title; every tab starts unchecked.
        setChecked(false);
    }

    public TabItem getItem() {
        return item;
    }

    /** Shows the tab's selected or normal icon and title colour. */
    public void setChecked(boolean checked) {
        setSelected(checked);
        icon.setImageResource(checked ? item.getIconSelected() : item.getIconNormal());
        title.setTextColor(checked ? COLOR_SELECTED : COLOR_NORMAL);
    }

    public void setHasMessage(boolean hasMessage) {
        // GONE rather than INVISIBLE, so the hidden dot takes no space.
        dot.setVisibility(hasMessage ? VISIBLE : GONE);
    }
}
