// Stand-in for Aliyun's player SDK (com.aliyun.player.nativeclass.MediaInfo), which no registry
// here serves: what the player learned of the media when it prepared it.
package com.aliyun.player.nativeclass;

public class MediaInfo {
    private final String videoId;
    private final String title;
    private final int duration;

    public MediaInfo(String videoId, String title, int duration) {
        this.videoId = videoId;
        this.title = title;
        this.duration = duration;
    }

    /** Empty for an address source, which has no video id. */
    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    /** Milliseconds; 0 when the length is not known. */
    public int getDuration() {
        return duration;
    }
}
