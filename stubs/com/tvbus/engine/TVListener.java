// Stands in for the TVBus P2P engine SDK's listener (a native SDK on no registry): each callback
// carries the engine's JSON.
package com.tvbus.engine;

public interface TVListener {
    void onInited(String result);

    void onStart(String result);

    void onPrepared(String result);

    void onInfo(String result);

    void onStop(String result);

    void onQuit(String result);
}
