// Stand-in for the Aliyun player SDK (com.aliyun.player.IPlayer): only the loading-status callback.
package com.aliyun.player;

public interface IPlayer {

    interface OnLoadingStatusListener {
        void onLoadingBegin();

        void onLoadingProgress(int percent, float netSpeed);

        void onLoadingEnd();
    }
}
