/*
 * Contract for a playback overlay that can be shown, hidden with a reason, reset, and told the
 * screen mode.
 */
package com.solbero.jyb.wedget.yinshi;

public interface ViewAction {


    void show();

    void hide(HideType type);

    enum HideType {
        Normal,
        End
    }


    void reset();

    void setScreenModeStatus(ScreenMode mode);
}
