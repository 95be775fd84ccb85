package com.solbero.jyb.wedget.aliPlayer.manager;

/**
 * A marked point on the progress bar of BBLiveControlView, which keeps a list of them.
 */
public class DotBean {
}
