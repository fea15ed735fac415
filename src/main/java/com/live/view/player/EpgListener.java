package com.live.view.player;

import com.live.bean.EpgDate;

import java.util.ArrayList;

/**
 * Receives the loaded EPG dates together with the index of today among them.
 */
public interface EpgListener {

    void onEpgLoaded(ArrayList<EpgDate> epgList, int todayIndex);

}
