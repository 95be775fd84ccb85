package com.solbero.jyb.wedget.aliPlayer.manager;

/**
 * Player settings shared by every player screen.
 */
public class GlobalPlayerConfig {

    /** How the current source is given: by address (URL) or as a live stream (LIVE). */
    public enum PLAYTYPE {
        URL,
        LIVE,
        DEFAULT
    }

    public static PLAYTYPE mCurrentPlayType = PLAYTYPE.DEFAULT;

    /** The address being played; screens clear it when they close. */
    public static String mUrlPath = "";

    public static class PlayConfig {
        /** When true, screens leave their player playing while in the background. */
        public static boolean mEnablePlayBackground = false;
    }
}
