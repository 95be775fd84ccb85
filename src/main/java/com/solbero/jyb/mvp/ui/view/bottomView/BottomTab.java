/*
 * Holds one tab's fixed values for BottomTabNavigation, which finds a tab view by getIndex. With
 * two tabs sharing an index, lookups by that index reach only the first.
 */
package com.solbero.jyb.mvp.ui.view.bottomView;

/** A plain tab: an index, a title and two icon resources, normal and selected. */
public class BottomTab implements TabItem {
    private final int index;
    private final String title;
    private final int iconNormal;
    private final int iconSelected;

    public BottomTab(int index, String title, int iconNormal, int iconSelected) {
        this.index = index;
        this.title = title;
        this.iconNormal = iconNormal;
        this.iconSelected = iconSelected;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getIconNormal() {
        return iconNormal;
    }

    @Override
    public int getIconSelected() {
        return iconSelected;
    }
}
