package com.solbero.jyb.mvp.ui.view.bottomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's bottom bar: one {@link TabItemView} per {@link TabItem}, side by side. A tab is
 * named by its item's index. Tapping a tab selects it and tells the listeners; tapping the selected
 * tab again reports tabAgainClick instead.
 */
public class BottomTabNavigation extends LinearLayout {

    /** What the bar reports. */
    public interface TabSelectedListener {
        void tabSelected(TabItemView itemView, int position);

        void tabUnselected(TabItemView itemView);

        void tabAgainClick(TabItemView itemView, int position);
    }

    private final List<TabItem> tabList = new ArrayList<>();
    private final List<TabItemView> tabViews = new ArrayList<>();
    private final List<TabSelectedListener> listeners = new ArrayList<>();
    private TabItemView selectedView;

    public BottomTabNavigation(Context context) {
        this(context, null);
    }

    public BottomTabNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** The tabs set so far; empty until setTabItems. */
    public List<TabItem> getTabList() {
        return tabList;
    }

    /** Replaces the tabs; none is selected until a tap or setItemSelect. */
    public void setTabItems(List<TabItem> items) {
        tabList.clear();
        tabList.addAll(items);
        tabViews.clear();
        removeAllViews();
        selectedView = null;
        for (TabItem item : items) {
            final TabItemView view = new TabItemView(getContext(), item);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (view == selectedView) {
                        for (TabSelectedListener l : listeners) {
                            l.tabAgainClick(view, view.getItem().getIndex());
                        }
                    } else {
                        select(view);
                    }
                }
            });
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            tabViews.add(view);
        }
    }

    public void addOnTabSelectedListener(TabSelectedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Selects the tab as a tap would; selecting the selected tab reports tabSelected again. */
    public void setItemSelect(int position) {
        TabItemView view = find(position);
        if (view != null) {
            select(view);
        }
    }

    public void setItemGone(int position, boolean gone) {
        TabItemView view = find(position);
        if (view != null) {
            view.setVisibility(gone ? GONE : VISIBLE);
        }
    }

    /** Shows or hides the tab's unread dot. */
    public void setItemHasMessageTag(int position, boolean hasMessage) {
        TabItemView view = find(position);
        if (view != null) {
            view.setHasMessage(hasMessage);
        }
    }

    private void select(TabItemView view) {
        TabItemView previous = selectedView;
        if (previous != null && previous != view) {
            previous.setChecked(false);
            for (TabSelectedListener l : listeners) {
                l.tabUnselected(previous);
            }
        }
        selectedView = view;
        view.setChecked(true);
        for (TabSelectedListener l : listeners) {
            l.tabSelected(view, view.getItem().getIndex());
        }
    }

    private TabItemView find(int position) {
        for (TabItemView view : tabViews) {
            if (view.getItem().getIndex() == position) {
                return view;
            }
        }
        return null;
    }
}
