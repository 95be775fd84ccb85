package com.solbero.jyb.wedget.aliPlayer.manager;

/**
 * Back button of a player's tips (error) view.
 */
public interface OnTipsViewBackClickListener {
    void onBackClick();
}
