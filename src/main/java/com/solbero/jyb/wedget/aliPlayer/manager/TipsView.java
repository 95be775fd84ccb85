package com.solbero.jyb.wedget.aliPlayer.manager;

import android.content.Context;

/**
 * The tips layer of the AliPlayer views: the same error and buffering tips as the EZVIZ player's.
 */
public class TipsView extends com.solbero.jyb.wedget.yinshi.manager.TipsView {

    /**
     * Answers to the tips of an AliPlayer view; the same as the EZVIZ player's, except that a
     * screen may leave out onExit (BBLiveActivity does).
     */
    public interface OnTipClickListener extends com.solbero.jyb.wedget.yinshi.manager.TipsView.OnTipClickListener {
        @Override
        default void onExit() {
        }
    }

    public TipsView(Context context) {
        super(context);
    }
}
