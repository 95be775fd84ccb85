/*
 * Lists playback actions and seek bar events, each holding a status string that is a var, so other
 * code can reassign it.
 */
package com.solbero.jyb.enumType

enum class MusicStatus(var status: String) {
    PLAYING("playMusic"),
    PAUSE("pauseMusic"),
    STOP("stopMusic"),
    LSAT("lastMusic"),
    NEXT("nextMusic"),
    CHOOSE("chooseMusic"),
    BACK15S("back15Music"),
    GO15S("go15Music"),
    REMOVE("remove"),
    SEEKBARTOUCH("touch"),//点击了seekBar
    SEEKBARUP("up"),
    SEEKIN("in")

}
