// Stand-in for the NetEase live player SDK (not served by any registry): the player type and the
// listener interfaces the app implements. No player is made here (the code has none of its own).
package com.netease.neliveplayer;

public interface NELivePlayer {

    interface OnPreparedListener {
        void onPrepared(NELivePlayer player);
    }

    interface OnErrorListener {
        boolean onError(NELivePlayer player, int what, int extra);
    }

    interface OnCompletionListener {
        void onCompletion(NELivePlayer player);
    }
}
