// Stand-in for Aliyun's player SDK (com.aliyun.player.source.LiveSts), which no registry here
// serves: the address of a live stream.
package com.aliyun.player.source;

public class LiveSts {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
