package com.solbero.jyb.wedget.aliPlayer.manager;

/**
* @Description    屏幕模式（全屏或小屏）
*/
public enum AliyunScreenMode {
    /**
     * 小屏
     */
    Small,
    /**
     * 全屏
     */
    Full,
}
