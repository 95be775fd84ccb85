package com.solbero.jyb.wedget.aliPlayer.manager;

/**
 * Set on a player that must stay in portrait: its full-screen mode then only resizes the view
 * instead of turning the activity.
 */
public interface LockPortraitListener {
    void onLockScreenMode(int type);
}
