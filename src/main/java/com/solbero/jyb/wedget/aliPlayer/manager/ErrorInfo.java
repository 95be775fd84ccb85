package com.solbero.jyb.wedget.aliPlayer.manager;

/**
 * The last network state a player screen was told of.
 */
public enum ErrorInfo {
    Normal,
    UnConnectInternet
}
