package com.solbero.jyb.wedget.aliPlayer.manager;

import android.content.Context;
import android.os.Bundle;

import com.solbero.jyb.wedget.aliPlayer.AliyunVodPlayerView;

/**
 * Applies GlobalPlayerConfig to player views and brings it back from a saved state.
 */
public class GlobalPlayerConfigSet {
    /** Bundle key of the play type in a saved instance state. */
    public static final String KEY_PLAY_TYPE = "global_player_play_type";

    /**
     * Prepares a new player view for the global settings before it gets a source: the screen stays
     * on while it plays, and the play type starts over, to follow the source the view gets next.
     */
    public static void initPlayerConfig(AliyunVodPlayerView view, Context context) {
        if (view != null) {
            view.setKeepScreenOn(true);
        }
        GlobalPlayerConfig.mCurrentPlayType = GlobalPlayerConfig.PLAYTYPE.DEFAULT;
    }

    /**
     * The play type kept in a saved state (which then becomes the global one), else the global
     * one.
     */
    public static GlobalPlayerConfig.PLAYTYPE restoreSaveInstance(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String name = savedInstanceState.getString(KEY_PLAY_TYPE);
            if (name != null) {
                try {
                    GlobalPlayerConfig.mCurrentPlayType = GlobalPlayerConfig.PLAYTYPE.valueOf(name);
                } catch (IllegalArgumentException ignored) {
                    // an unknown name leaves the current type
                }
            }
        }
        return GlobalPlayerConfig.mCurrentPlayType;
    }
}
