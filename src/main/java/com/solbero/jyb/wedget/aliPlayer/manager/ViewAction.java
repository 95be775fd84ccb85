package com.solbero.jyb.wedget.aliPlayer.manager;

/**
 * What a player's overlay (control bar, title bar) does for its player.
 */
public interface ViewAction {

    void show();

    void hide(HideType type);

    /**
     * Reason passed to hide(): Normal for the auto-hide timer and taps, End when the overlay is to
     * stay hidden.
     */
    enum HideType {
        Normal,
        End
    }

    void reset();

    void setScreenModeStatus(AliyunScreenMode mode);
}
