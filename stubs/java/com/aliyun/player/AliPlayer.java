// Stand-in for Aliyun's player SDK (com.aliyun.player.AliPlayer), which no registry here serves:
// the player that takes an address (UrlSource) or a live stream (LiveSts).
package com.aliyun.player;

import com.aliyun.player.source.LiveSts;
import com.aliyun.player.source.UrlSource;

public interface AliPlayer extends IPlayer {

    void setDataSource(UrlSource source);

    void setDataSource(LiveSts source);
}
