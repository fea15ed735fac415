/*
 * Implements ChannelEpgListener by binding a Gson, a ChannelEpgDao, a list, a map and a String,
 * then passing all five with each ChannelEpg to one static EpgManager method.
 */
package com.live.epg;

import com.google.gson.Gson;
import com.live.db.ChannelEpgDao;
import com.live.epg.cache.ChannelEpgListener;
import com.rentarex.bean.ChannelEpg;

import java.util.ArrayList;
import java.util.HashMap;

public final class EpgManagerLambda9 implements ChannelEpgListener {
    public final Gson f$0;
    public final ChannelEpgDao f$1;
    public final ArrayList f$2;
    public final HashMap f$3;
    public final String f$4;

    /**
     * Only references are stored, so the list and map are shared with the creator and with every
     * callback.
     */
    public EpgManagerLambda9(Gson gson, ChannelEpgDao channelEpgDao, ArrayList arrayList, HashMap hashMap, String str) {
        this.f$0 = gson;
        this.f$1 = channelEpgDao;
        this.f$2 = arrayList;
        this.f$3 = hashMap;
        this.f$4 = str;
    }

    @Override // com.live.epg.cache.ChannelEpgListener
    public final void onStepObj(ChannelEpg channelEpg) {
        // Any changes the handler makes to the bound list or map persist into later onStepObj
        // calls, because each call receives the same objects.
        EpgManager._lambda$tyN5RSj4gSk6WZwCiJNp0dAZ1MM(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, channelEpg);
    }
}
