package com.solbero.jyb.wedget.yinshi;

/**
 * What YSControlView shows of the camera stream on show: its title.
 */
public class MediaInfo {
    private final String title;

    public MediaInfo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
