package com.solbero.jyb.wedget.yinshi;

/**
 * Selects the screen-mode button icon and its right margin in YSControlView.
 */
public enum ScreenMode {
    Small,  // 小屏模式
    Full    // 全屏模式
}
