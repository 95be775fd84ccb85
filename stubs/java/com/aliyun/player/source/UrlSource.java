// Stand-in for Aliyun's player SDK (com.aliyun.player.source.UrlSource), which no registry here
// serves: a media address to play.
package com.aliyun.player.source;

public class UrlSource {
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
