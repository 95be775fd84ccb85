/*
 * Lists playback commands and states, each paired with a string tag.
 */
package com.evdevan.lib_music.enumType

/**
 * status is a var, so changing it changes the tag for every use of that constant.
 */
enum class MusicStatus(var status:String) {
        PLAYING("playMusic"),
        PAUSE("pauseMusic"),
        STOP("stopMusic"),
        LSAT("lastMusic"),
        NEXT("nextMusic"),
        CHOOSE("chooseMusic"),
        BACK15S("back15Music"),
        GO15S("go15Music"),
        REMOVE("remove"),
        SEEKBARTOUCH("touch"),
        SEEKBARUP("up"),
        SEEKIN("in"),
    }
