package com.live.view.player;

import com.live.bean.EpgDate;

import java.util.ArrayList;

/**
 * Receives the loaded EPG dates together with the match id they belong to.
 */
public interface EpgListener {

    void onEpgLoaded(ArrayList<EpgDate> epgList, int matchId);

}
