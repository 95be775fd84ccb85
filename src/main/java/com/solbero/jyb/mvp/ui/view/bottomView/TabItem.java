package com.solbero.jyb.mvp.ui.view.bottomView;

/** One tab of a {@link BottomTabNavigation}: its index, title and the icons of its two states. */
public interface TabItem {
    int getIndex();

    String getTitle();

    int getIconNormal();

    int getIconSelected();
}
